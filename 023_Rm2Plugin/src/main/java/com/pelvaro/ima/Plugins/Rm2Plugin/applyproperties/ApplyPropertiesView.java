/*
 * Base Swing view for applying metric properties to other servers or applications. It is laid out
 * as a vertical split, with a metric check list and operation radios on top and a subclass-built
 * target panel below. The constructor resolves message keys, builds both halves through
 * layoutPanels, then registers applyItem with an ApplyKeyHandler. Applying goes through
 * ApplyKeyHandler, applyIfValid and isValidForApply before the subclass applyChanges runs, and
 * radio clicks reach operationChanged through OperationListener. targetList, applyLabel and
 * metricList are set by the panel builders and read by validation, refresh and the getters.
 */
package com.pelvaro.ima.Plugins.Rm2Plugin.applyproperties;

import com.pelvaro.ima.Ext.AdminMgrSAL.AdminMgr;
import com.pelvaro.ima.Ext.Framework.DataTypes.ComponentItem;
import com.pelvaro.ima.Ext.Framework.DataTypes.ResourceTreeNode;
import com.pelvaro.ima.Ext.Framework.Tools.ImaContext;
import com.pelvaro.ima.Ext.Framework.tabs.BaseView;
import com.pelvaro.ima.Ext.Framework.callbacks.StringEventListener;
import com.pelvaro.ima.Plugins.Rm2Plugin.RmPlugin;
import com.pelvaro.ima.Plugins.Rm2Plugin.checklist.CheckList2;
import com.pelvaro.ima.Plugins.Rm2Plugin.combo.EscapeAwareComboBox;
import com.pelvaro.ima.Plugins.Rm2Plugin.treeselect.TreeSelectorPanel;
import com.pelvaro.ima.Plugins.Rm2Plugin.listeners.RefreshListener;
import com.pelvaro.ima.Plugins.Rm2Plugin.ui.ComponentFactory;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.util.Vector;

import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JSplitPane;
import javax.swing.border.TitledBorder;

/**
 * Abstract class for applying metric properties to other servers/applications
 */

public abstract class ApplyPropertiesView extends BaseView
  implements StringEventListener , RefreshListener {


  /**
   * The dialog item this view is registered under as pending action; showDialog opens it,
   * commitOperation closes it, and its validator routes key operations back here.
   */
  private ComponentItem applyItem; 

  /**
   * Taken from RmPlugin's current object when the view is built and passed to every showDialog
   * call.
   */
  private ResourceTreeNode applyContext;

  // title for panel and views
  protected String title;
  
  /**
   * Null until createServerPanel or createApplicationPanel runs, which is why refresh checks it.
   */
  private JLabel applyLabel    = null;

  /**
   * Assigned by whichever target panel builder ran last; stays null if the detail panel uses
   * neither, a case isValidForApply allows.
   */
  protected TreeSelectorPanel targetList;

  protected   JCheckBox               checkBox;
  protected   JRadioButton            selectRadio,applyRadio,replicateRadio;


  protected EscapeAwareComboBox editor;

  // Operation IDs
  public static final int SELECT         = 0;
  public static final int APPLY_MODIFIED = 1;
  public static final int REPLICATE      = 2;
  
  // Metric item list we can check metrics on 
  protected CheckList2 metricList;

  /**
   * When false the replicate radio is created but never grouped, shown or given a listener.
   */
  protected boolean replicate;

  protected String          errorKey;
  protected String          errorMessage;
  protected String          serverErrorKey;
  protected String          serverErrorMessage;

  protected String applyText;
  protected String configText;
  protected String applyTooltip;

  /**
   * Constructor inputs; metrics fills the check list, while getMetrics and getMetricIds read the
   * current checks instead of these fields.
   */
  protected Vector metrics;
  protected int[] metricIds;

  protected JSplitPane splitPane;

  public ApplyPropertiesView(String title,String errorKey, String errorMessage, 
                             String serverErrorKey,String serverErrorMessage, String applyText,
                             String configText, String applyTooltip, Vector metrics , int[] metricIds, 
                             boolean replicate) {

    this.applyContext = RmPlugin.getInstance().getCurrentObject(); 
    this.title=title;
    // Message and label keys are resolved through RmPlugin.getString here, while title and
    // applyTooltip are kept as given and applyTooltip later becomes the item key.
    this.errorKey = RmPlugin.getString(errorKey);
    this.errorMessage = RmPlugin.getString(errorMessage);
    this.serverErrorKey  = RmPlugin.getString(serverErrorKey);
    this.serverErrorMessage = RmPlugin.getString(serverErrorMessage);
    this.applyText = RmPlugin.getString(applyText);
    this.configText = RmPlugin.getString(configText);
    this.applyTooltip = applyTooltip;
    this.metrics = metrics;
    this.metricIds = metricIds;
    this.replicate = replicate;

    // Must follow the assignments above: building the panels reads metrics and replicate, and
    // calls the subclass createDetailPanel before any subclass constructor body has run.
    initApplyControl();
  
  }

  protected void initApplyControl() { 

    layoutPanels();
    applyItem = new ComponentItem(RmPlugin.getInstance(),applyText,this,this);
    applyItem.setPriority(17);
    applyItem.setLevel(1);
    applyItem.markDirty(false);
    applyItem.setKey(applyTooltip);
    applyItem.setVisible(true);
    this.setPendingAction(applyItem);

    // The item hands operation codes to this handler, which sends 4 to commitOperation and 16 to
    // applyIfValid.
    ApplyKeyHandler keyHandler = new ApplyKeyHandler(this,20);
    applyItem.setValidator(keyHandler);
  }

  
  /**
   * applyChanges runs only when validation passes; otherwise the failed check has already shown
   * its info message.
   */
  public void applyIfValid() {
    if (isValidForApply()) {
      applyChanges();
    }
  }
  
  /**
   * Links the apply label to the target list component.
   */
  public void refresh()
  {
      // setLabelFor ties the label to the current tree component of targetList for mnemonics and
      // accessibility.
      if (applyLabel != null) {
          applyLabel.setLabelFor(targetList.getTreeComponent());
      }
  }

  protected abstract void applyChanges();

  /**
   * Runs from the base constructor through layoutPanels; calling createServerPanel or
   * createApplicationPanel in it is what sets targetList and applyLabel.
   */
  protected abstract JPanel createDetailPanel();

  protected abstract void operationChanged(int opID);
  
  // Error and info messages
  /**
   * Show error saying you have no metrics checked
   */
  public void showNoMetricsError() {
    ImaContext.getService().showInfo(errorKey,errorMessage,1); 
  }

  /**
   * Show error saying you have no specified server to apply to
   */
  public void showNoServerError() {  
      ImaContext.getService().showInfo(serverErrorKey,serverErrorMessage,1);
  }

  /**
   * Returns selected operation
   */
  protected int getSelectedOperation() {  
    // Checked in the order SELECT then APPLY_MODIFIED; any other state, including none selected,
    // reports REPLICATE.
    if (selectRadio.isSelected())
      return SELECT;
    if (applyRadio.isSelected())
      return APPLY_MODIFIED;
    else
      return REPLICATE;
  }

  protected String[] getTargetNames() {

    return targetList.getSelectedNames();
  }

  protected String[] getAllTargetNames()  {
    // Both this and getSelectedTargetNames delegate to getTargetNames, so they return the same
    // selected names.
    return getTargetNames();
  }

  protected String[] getSelectedTargetNames()  {    
    return getTargetNames();
  }

  
  protected Vector getMetrics() {
    // Reads the names currently checked, not the metrics vector given to the constructor;
    // getMetricIds likewise returns checked indices.
    return metricList.getCheckedNames();
  }

  protected int[] getMetricIds() {
    return metricList.getCheckedIndices();
  }


  /**
   * Is this ready to be applied?
   */
  protected boolean isValidForApply() {
      // Nothing to apply without checked metrics and a selected target
      if (metricList.getCheckedCount() <= 0) {
        showNoMetricsError();
        return false;
      }
      // Target list may be absent
      if (targetList != null) {
        // Only a null result from getSelectedNodes counts as no target selected.
        if ( targetList.getSelectedNodes() == null) {
          showNoServerError();
          return false;
        }
      }
      return true;
  }

  /**
   * Returns panel which handles selection of targets
   */
  protected JPanel createServerPanel() {
      
      // Replaces any earlier targetList and applyLabel with ones built over the Servers tree; the
      // short arrays are passed through as given.
      targetList = new TreeSelectorPanel( AdminMgr.findObjectByName("Servers"),
                                           new short [] {25}, 
                                           new short [] {361});
      applyLabel = ComponentFactory.createLabel( "METRIC_PROPERTIES_APPLY_TO_OTHER_SERVERS" , 
      		                                      targetList.getTreeComponent());
      targetList.addListener( this );
      
      JPanel mainPanel = new JPanel(new BorderLayout(5, 5));
	  mainPanel.add(applyLabel, BorderLayout.NORTH);
	  mainPanel.add(targetList, BorderLayout.CENTER);

	  // Panel for lists
	  JPanel padPanel = ComponentFactory.padPanel(mainPanel, 5, 5, 5, 5);
	  padPanel.setBorder( new TitledBorder(RmPlugin.getString( "METRIC_PROPERTIES_APPLY_TO_OTHER_SELECT_SRVR_TITLE")));
      
	  return padPanel;

  }

  /**
   * Returns panel which handles selection of target applications
   */
  protected JPanel createApplicationPanel() {

      
      // Same structure as createServerPanel over the Applications tree; calling both leaves the
      // later one's targetList in use.
      targetList = new TreeSelectorPanel( AdminMgr.findObjectByName("Applications"),
                                           new short [] {23}, 
                                           new short [] {9,354});
      applyLabel = ComponentFactory.createLabel( "METRIC_PROPERTIES_APPLY_TO_OTHER_APPS" , 
      		                                      targetList.getTreeComponent());
      targetList.addListener( this );
      JPanel mainPanel = new JPanel(new BorderLayout(5, 5));
	  mainPanel.add(applyLabel, BorderLayout.NORTH);
	  mainPanel.add(targetList, BorderLayout.CENTER);

	  // Panel for lists
	  JPanel padPanel = ComponentFactory.padPanel(mainPanel, 5, 5, 5, 5);
	  padPanel.setBorder( new TitledBorder(RmPlugin.getString( "METRIC_PROPERTIES_APPLY_TO_OTHER_SELECT_APP_TITLE")));
	  
	  return padPanel;
	  
  }

  /**
   * Creates metric configuration panel on top of split panel
   */
  protected JPanel createMetricConfigPanel() {

    JLabel metricsLabel;

    // metricList is created only here; validation, the metric getters and onFocus all depend on
    // it.
    metricList = new CheckList2(false, "");
    metricList.setItems(metrics);
    // allItemsAdded comes after the items are set, the same order the test frame uses after its
    // addItem calls.
    metricList.allItemsAdded();
    metricList.setPreferredSize(new Dimension(500, 100));
    metricList.getAccessibleContext().setAccessibleName(RmPlugin.getString("METRIC_CONFIG_CONFIGURED_METRICS"));

    selectRadio = ComponentFactory.createRadioButton("METRIC_CONFIG_SELECT_METRICS");
	applyRadio = ComponentFactory.createRadioButton("METRIC_CONFIG_APPLY_MODIFIED_METRICS");
	replicateRadio = ComponentFactory.createRadioButton("METRIC_CONFIG_REPLICATE_METRICS");

    selectRadio.setSelected(true);

    ButtonGroup group = new ButtonGroup();
    group.add(selectRadio);
    group.add(applyRadio);

    if (replicate)
       group.add(replicateRadio);

    // Three rows are reserved regardless of replicate, so with replicate false the third row stays
    // empty.
    JPanel opPanel = new JPanel(new GridLayout(3, 1));
    opPanel.add(selectRadio);
    opPanel.add(applyRadio);

    if (replicate)
       opPanel.add(replicateRadio);
    OperationListener opListener = new OperationListener(this);
    selectRadio.addActionListener(opListener);
    applyRadio .addActionListener(opListener);
    if (replicate)
       replicateRadio.addActionListener(opListener);
    metricsLabel = ComponentFactory.createLabel( "METRIC_CONFIG_CONFIGURED_METRICS" , metricList);
    // Add panels - one for operation choice and metrics list
	JPanel listPanel = new JPanel(new BorderLayout(5, 5));
	listPanel.add(metricsLabel, BorderLayout.NORTH);
	listPanel.add(metricList, BorderLayout.CENTER);

	JPanel mainPane = new JPanel(new BorderLayout(5, 5));
	mainPane.add(opPanel,BorderLayout.NORTH);
	mainPane.add(listPanel,BorderLayout.CENTER);
	

    // Panel for lists
	JPanel padPane = ComponentFactory.padPanel(mainPane, 5, 5, 5, 5);
	padPane.setBorder(new TitledBorder(RmPlugin.getString( "METRIC_CONFIG_METRIC_TITLE")));
	
	return padPane;

  }
  
  
  protected void layoutPanels() {

    // The metric panel is built first, so metricList and the radios already exist when the
    // subclass createDetailPanel runs.
    JPanel configPanel  = createMetricConfigPanel();
    JPanel serverPanel  = createDetailPanel();
  
    serverPanel.setPreferredSize(new Dimension(500, 180));
  
    // Split pane containing panels
    splitPane = new JSplitPane(JSplitPane.VERTICAL_SPLIT, false,
                                             configPanel, serverPanel); 

  
    this.setLayout(new BorderLayout(5, 5));
    this.add(splitPane, BorderLayout.CENTER);
  }

  public void showDialog() {
     ImaContext.getService().showDialog(applyItem,applyContext);
  }

  public void commitOperation() {
    ImaContext.getService().closeDialog(applyItem);
  }
  
  public void onActivate()
  {
  }

  public boolean setExpanded(boolean isOkay)
  {
      return true;
  }


  public void setActive2(boolean isEnabled)
  {
  }

  public void onAdd(String title)
  {
  }

  public void onRename(String message)
  {
  }

  public void onDelete(String key) {
    onFocus();
  }

  public void onFocus() {

    // Focus moves to the metric list and the split pane is re-enabled; splitPane is null only
    // before layoutPanels has run.
    metricList.requestFocus();
    if (splitPane !=null)
     splitPane.setEnabled(true);

  }

  
  public void onSelect(String key)
  {
  }

  public String toString()
  {
      return "ApplyPropertiesView :";
  }

}
