/*
 * Builds and runs a dialog for copying chosen settings from one source metric onto other metrics.
 * The constructor stores the candidate metrics, the source metric and the lookup source, then lays
 * out two panels: a checkbox tree of property groups, and a checklist of target metrics with the
 * source removed. Applying first validates the choices. It then maps each checked name back to a
 * MetricProperties through the property source and copies the checked leaf properties from the
 * source onto it. The dialog closes only if every step passes. The framework window is built after
 * the layout, and showDialog and closeDialog hand that window to the framework service.
 */
package com.pelvaro.ima.Plugins.Rm2Plugin.copymetrics;

import com.pelvaro.ima.Ext.Framework.DataTypes.ComponentItem;
import com.pelvaro.ima.Ext.Framework.DataTypes.ResourceTreeNode;
import com.pelvaro.ima.Ext.Framework.Tools.ImaContext;
import com.pelvaro.ima.Ext.Framework.callbacks.StringEventListener;
import com.pelvaro.ima.Ext.Framework.tabs.BaseView;
import com.pelvaro.ima.Ext.Widgets.tree.TreeWidget;
import com.pelvaro.ima.Ext.Widgets.tree.CheckboxTreeNode;
import com.pelvaro.ima.Plugins.Rm2Plugin.RmPlugin;
import com.pelvaro.ima.Plugins.Rm2Plugin.checklist.CheckList2;
import com.pelvaro.ima.Plugins.Rm2Plugin.ui.ComponentFactory;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.util.Vector;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;
import javax.swing.tree.DefaultTreeModel;

/**
 * This dialog class lets the user specify which metrics, and which properties, or
 * portions of properties, should be copied to other metrics.
 */
class ApplyMetricConfigDialog extends BaseView implements StringEventListener
{	
    /**
     * Framework window wrapping this view; created in initDialog and used by showDialog,
     * closeDialog and the validator.
     */
    private ComponentItem dialogWindow;
    /**
     * Resource node that was current when the dialog was built; showDialog passes it along with
     * the window.
     */
    private ResourceTreeNode context;
    
    // The list of metrics
    protected CheckList2 metricChecklist;
    /**
     * Created at field initialization, so it already exists when createMetricPanel adds it to the
     * layout and attaches its listener.
     */
    protected JCheckBox selectAllBox = ComponentFactory.createCheckBox("COPY_METRIC_PROPS_SELECT_ALL_METRICS");
    
    // The metric objects to which the properties could be copied
    protected Vector metricProperties;
    
    // The source metric
    protected MetricProperties sourceMetric;
    
    // The property source...
    protected MetricPropertiesSource propertySource;
    
    // The dialog panel
    protected JPanel content;
    
    // The tree of properties
    private CheckboxTreeNode entireConfigNode;
    /**
     * The group nodes only organize the tree: validation and apply read the seven leaf nodes
     * (thresholds, snooze, store in SDB, email, SMS, SNMP, script), never entireConfigNode,
     * metricConfigNode or alertsNode.
     */
    private CheckboxTreeNode metricConfigNode;
    private CheckboxTreeNode thresholdsNode;
    private CheckboxTreeNode snoozeNode;
    private CheckboxTreeNode storeInSdbNode;
    private CheckboxTreeNode alertsNode;
    private CheckboxTreeNode emailNode;
    private CheckboxTreeNode smsNode;
    private CheckboxTreeNode snmpNode;
    private CheckboxTreeNode scriptNode;
    private TreeWidget propertyTree;
    
    public static final boolean FLAG_ENABLED = true;
    public static final boolean FLAG_DISABLED = false;
    
    /**
     * context is captured from the plugin's current object here, so a later change of current
     * object does not change where showDialog places the dialog.
     */
    public ApplyMetricConfigDialog(Vector metricProperties, MetricProperties sourceMetric, MetricPropertiesSource propertySource, boolean scriptSupported)
    {
    	this.context = RmPlugin.getInstance().getCurrentObject();
    	this.metricProperties = metricProperties;
    	this.sourceMetric = sourceMetric;
    	this.propertySource = propertySource;
    	initDialog(scriptSupported);
    }
    
    /**
     * Initialize the Apply dialog
     */    
    protected void initDialog(boolean scriptSupported)
    {
        // Layout comes first because the ComponentItem below receives this view, and
        // metricChecklist and the tree nodes must exist before any validation or apply call reads
        // them.
        initLayout(scriptSupported);
        String title = RmPlugin.getString("COPY_METRIC_PROPS_DIALOG_TITLE");
        dialogWindow = new ComponentItem(RmPlugin.getInstance(), title, this, this);
        dialogWindow.setStatus(17);
        dialogWindow.markDirty(false);
		dialogWindow.setKey("rmsApplying_properties_to_other_metrics");
        dialogWindow.setStatus(dialogWindow.getStatus() | 1);
        setPendingAction(dialogWindow);
		AppViewEventHandler eventHandler = new AppViewEventHandler(this, 20);
        dialogWindow.setValidator(eventHandler);
    }
    
    /**
     * Runs the apply operation.
     */
    public void applyToMetrics()
    {
    	// A failed check returns with the dialog still open, so the user can change the selection
    	// and try again.
    	if (!validateSelection())
    		return;
    	
    	// Get the metrics to which we are copying properties.
    	Vector metrics = this.getSelectedMetrics();
    	
		// Copy the necessary stuff to each metric.
		for (int i = 0; i < metrics.size(); i++)
		{
			// Every target gets the same set of flags, read from the leaf nodes, and the three
			// trailing arguments are passed as false for every target.
			MetricProperties targetMetric = (MetricProperties)metrics.elementAt(i);
			// Copy the selected properties...
			targetMetric.copySelectedFrom(sourceMetric,
				thresholdsNode.getChecked(),
				snoozeNode.getChecked(), storeInSdbNode.getChecked(),
				emailNode.getChecked(), smsNode.getChecked(),
				snmpNode.getChecked(), scriptNode.getChecked(),
				false, false, false);
		}
		// Closing happens only after the loop has updated every selected target.
		this.closeDialog();
    }
    
    public void showSelectTargetWarning()
    {
        ImaContext.getService().showInfo(RmPlugin.getString("COPY_METRIC_PROPS_SELECT_TARGET"), RmPlugin.getString("COPY_METRIC_PROPS_SELECT_TARGET_TITLE"), 1);    	
    }
    
    public void showSelectPropsWarning()
    {
        ImaContext.getService().showInfo(RmPlugin.getString("COPY_METRIC_PROPS_SELECT_PROPS"), RmPlugin.getString("COPY_METRIC_PROPS_SELECT_PROPS_TITLE"), 1);    	
    }
    
    protected Vector getSelectedMetrics()
    {
    	// Names the property source cannot resolve are skipped, so the result can hold fewer
    	// entries than are checked; for example, three checked names with one unknown give two
    	// metrics.
    	Vector checkedMetrics = metricChecklist.getCheckedNames();
    	Vector selectedMetrics = new Vector();
    	
    	for (int i = 0; i < checkedMetrics.size(); i++)
    	{
    		String name = (String)checkedMetrics.elementAt(i);
    		MetricProperties metric = this.propertySource.getMetricProperty(name);
    		if (metric != null)
    			selectedMetrics.addElement(metric);
    	}
    	return selectedMetrics;
    }
    
    /**
     * Checks run in a fixed order and stop at the first failure: at least one leaf property, then
     * at least one target, then a confirmation when thresholds are included. Returns true only if
     * every check passes.
     */
    protected boolean validateSelection()
    {
    	// We want to make sure that at least one property has been selected.
		if (!thresholdsNode.getChecked() && !snoozeNode.getChecked() && !storeInSdbNode.getChecked() &&
			!emailNode.getChecked() && !smsNode.getChecked() && !snmpNode.getChecked() && !scriptNode.getChecked())
		{
			showSelectPropsWarning();
			return false;
		}
		
		// We also want to make sure that at least one metric has been selected.
		if (metricChecklist.getCheckedCount() <= 0)
		{
			this.showSelectTargetWarning();
			return false;
		}
		
		// Copying thresholds replaces the other metrics' thresholds, so ask first.
		if (thresholdsNode.getChecked())
		{
			int answer = ImaContext.getService().showChoice(RmPlugin.getString("COPY_METRIC_PROPS_THRESHOLD_WARNING"), RmPlugin.getString("COPY_METRIC_PROPS_THRESHOLD_WARNING_TITLE"), JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE);
			// Only an explicit Yes proceeds; No or any other answer the service returns cancels
			// the apply.
			if (answer == JOptionPane.YES_OPTION)
				return true;
			else
				return false;
		}
		return true;
    }
    
    /**
     * Creates the tree panel with the selectable properties to copy.
     */    
    protected JPanel createCopyTree(boolean metricSupportsScript)
    {
	    // Setup all the nodes
	    this.entireConfigNode = new CheckboxTreeNode(RmPlugin.getString("COPY_METRIC_PROPS_COPY_ENTIRE_CONFIG"), null);
	    this.metricConfigNode = new CheckboxTreeNode(RmPlugin.getString("COPY_METRIC_PROPS_COPY_METRIC_CONFIG"), null);
	    this.thresholdsNode = new CheckboxTreeNode(RmPlugin.getString("COPY_METRIC_PROPS_COPY_METRIC_THRESHOLDS"), null);
	    this.snoozeNode = new CheckboxTreeNode(RmPlugin.getString("COPY_METRIC_PROPS_COPY_SNOOZE_TIME"), null);
	    this.storeInSdbNode = new CheckboxTreeNode(RmPlugin.getString("COPY_METRIC_PROPS_COPY_STORE_IN_SDB"), null);
	    this.alertsNode = new CheckboxTreeNode(RmPlugin.getString("COPY_METRIC_PROPS_COPY_ALERTS"), null);
	    this.emailNode = new CheckboxTreeNode(RmPlugin.getString("COPY_METRIC_PROPS_COPY_EMAIL"), null);
	    this.smsNode = new CheckboxTreeNode(RmPlugin.getString("COPY_METRIC_PROPS_COPY_SMS"), null);
	    this.snmpNode = new CheckboxTreeNode(RmPlugin.getString("COPY_METRIC_PROPS_COPY_SNMP"), null);
	    // scriptNode is built even when scripts are unsupported, so the getChecked calls in
	    // validateSelection and applyToMetrics always have a node to read. It is attached to the
	    // tree below only when scripts are supported.
	    this.scriptNode = new CheckboxTreeNode(RmPlugin.getString("COPY_METRIC_PROPS_COPY_SCRIPT"), null);
	    
	    // Set up the various check boxes
	    entireConfigNode.add(metricConfigNode);
	    entireConfigNode.add(alertsNode);
	    if (metricSupportsScript)
			entireConfigNode.add(scriptNode);
			
	    // Resulting shape: the root, then metric config (thresholds, snooze, store in SDB), alerts
	    // (email, SMS, SNMP) and, when supported, script.
	    metricConfigNode.add(thresholdsNode);
	    metricConfigNode.add(snoozeNode);
	    metricConfigNode.add(storeInSdbNode);
	    
	    alertsNode.add(emailNode);
	    alertsNode.add(smsNode);
	    alertsNode.add(snmpNode);
	    
	    // Make the tree
        propertyTree = new TreeWidget(new DefaultTreeModel(entireConfigNode));
        propertyTree.validate();
        
        // expand every row
        for(int i=0; i<propertyTree.getRowCount(); ++i)
        {
            // getRowCount is re-read on each pass, so rows exposed by expanding an earlier row are
            // reached too and the whole tree ends up open.
            propertyTree.expandRow(i);
        }

        // configure select area...
        propertyTree.setShowsRootHandles(true);
        // With the root hidden, its children become the top-level rows, and row 0 selected below
        // is the first of them.
        propertyTree.setRootVisible(false);
        
        // Make a border
        propertyTree.setBorder(new EtchedBorder());

        // Pretty it all up
        JPanel panel = new JPanel(new BorderLayout());
        panel.add(ComponentFactory.padComponent(ComponentFactory.createLabel("COPY_METRIC_PROPS_PROP_LABEL", propertyTree), 0, 0, 0, 5), BorderLayout.NORTH);
        panel.add(ComponentFactory.padComponent(propertyTree, 5, 5, 5, 5), BorderLayout.CENTER);
        panel.setBorder(new TitledBorder(RmPlugin.getString("COPY_METRIC_PROPS_PROP_BORDER")));

        // have '1st item' row selected
        propertyTree.setSelectionRow(0);        
        
        return panel;
    }
    
    /**
     * Creates the metric panel, allowing for selection of the metrics to which
     * the properties should be copied.
     */
	protected JPanel createMetricPanel()
	{
		// Put together the list of metrics
	    metricChecklist = new CheckList2(false, "");
	    // Every metric passed in is listed first; the source is then removed by its display name,
	    // so it cannot be a target of its own copy.
	    metricChecklist.setItems(metricProperties);
        
	    // Remove the affected metric from the list of metrics
	    metricChecklist.removeItem(sourceMetric.displayName);
	        
        // let the double-list calculate size of available selected lists...
        metricChecklist.allItemsAdded();

        metricChecklist.addStatusBar();
		JLabel metricLabel = ComponentFactory.createLabel("METRIC_CONFIG_CONFIGURED_METRICS", metricChecklist);
		metricChecklist.getAccessibleContext().setAccessibleName(RmPlugin.getString("METRIC_CONFIG_CONFIGURED_METRICS"));
        JPanel boxContainer = new JPanel(new BorderLayout(5, 5));
	    boxContainer.add(metricLabel, BorderLayout.NORTH);
	    boxContainer.add(metricChecklist, BorderLayout.CENTER);
	    boxContainer.add(selectAllBox, BorderLayout.SOUTH);
	    selectAllBox.addActionListener(new CheckBoxActionListener(this));

		JPanel panel = new JPanel(new BorderLayout(5, 5));
	    panel.add(boxContainer, BorderLayout.CENTER); 	
		JPanel result = ComponentFactory.padPanel(panel, 5, 5, 5, 5);
		result.setBorder(new TitledBorder(RmPlugin.getString("COPY_METRIC_PROPS_METRIC_BORDER")));
		return result;
	}
	

    /**
     * Initialize the panel layout.
     */
    protected void initLayout(boolean metricSupportsScript)
    {
		// Handle the metric selection.
		JPanel metricPanel = createMetricPanel();
        // createMetricPanel must run before this line, since it is what assigns metricChecklist.
        metricChecklist.setPreferredSize(new Dimension(400, 130));
        JPanel metricContainer = new JPanel(new BorderLayout(5, 3));
        metricContainer.add(metricPanel, BorderLayout.CENTER);
		
		// Create the property selection tree.
		JPanel treePanel = createCopyTree(metricSupportsScript);
        treePanel.setPreferredSize(new Dimension(400, 210));
		
		// Create the main panel
		this.setLayout(new BorderLayout(0, 0));
		this.add(ComponentFactory.padPanel(treePanel, 5, 5, 0, 5), BorderLayout.NORTH);
		this.add(ComponentFactory.padPanel(metricContainer, 0, 5, 5, 5), BorderLayout.CENTER);
    }
    
    public void showDialog()
    {
    	ImaContext.getService().showDialog(dialogWindow, context);
    }
    
    public void closeDialog()
    {
    	ImaContext.getService().closeDialog(dialogWindow);
    }

	public void onFocus()
	{
		// propertyTree is set by createCopyTree, which runs during construction, so it is present
		// for any later focus call.
		this.propertyTree.requestFocus();
	}
	
	/**
	 * Callbacks with empty bodies take no action for this dialog; setExpanded always answers true.
	 */
	public void setActive2(boolean yep)
	{
	}
	
	public boolean setExpanded(boolean forceClose)
	{
		return true;
	}

	public void onAdd(String title)
	{
	}

	public void onRename(String message)
	{
	}

	public void onDelete(String hint)
	{
		// A delete notification just returns focus to the property tree.
		this.onFocus();
	}

	public void onSelect(String errorMsg)
	{
	}
	
    public String toString()
    {
        // Fixed label that does not depend on the source metric.
        return "ApplyMetricConfigToOtherMetrics :";
    }
}
