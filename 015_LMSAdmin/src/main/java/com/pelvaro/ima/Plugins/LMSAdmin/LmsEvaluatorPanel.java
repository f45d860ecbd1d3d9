/*
 * A Swing configuration panel that lets servers be moved from a table of available servers into a
 * configured-server list, and lets the user browse evaluators with their descriptions and rule
 * names. buildLayout, run from the constructor, builds every component and wires this panel as the
 * selection listener for the servers table's selection model, the configured-server list and the
 * evaluator list. It then fills the evaluator list and registers for cache notifications.
 * valueChanged routes each selection event by its source, either refreshing the rule names and
 * description or enabling the add and remove buttons. reloadEvaluators rebuilds the evaluator list
 * at startup and on each cacheChanged call, always putting a placeholder entry first, and
 * selectEvaluator picks an entry by id.
 */
package com.pelvaro.ima.Plugins.LMSAdmin;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Insets;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.border.EmptyBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import com.pelvaro.ima.Ext.AdminMgrSAL.Theme;
import com.pelvaro.ima.Ext.Framework.DataTypes.ObjectId;
import com.pelvaro.ima.Ext.Framework.DataTypes.UpdateListener;
import com.pelvaro.ima.Ext.Framework.Tools.IconUtils;
import com.pelvaro.ima.Ext.Framework.Tools.Mnemonics;
import com.pelvaro.ima.Ext.LMS.Evaluator;
import com.pelvaro.ima.Ext.LMS.LmsListModel;
import com.pelvaro.ima.Ext.LMS.Rule;
import com.pelvaro.ima.Ext.Widgets.table.DataTable;
import com.pelvaro.ima.Ext.Widgets.table.TableScrollPane;
import com.pelvaro.ima.Ext.Widgets.text.TextAreaUI;

public class LmsEvaluatorPanel
  extends ConfigPanel
  implements ListSelectionListener
{
  /**
   * Servers table on the left of the top row; its selection model drives whether the add button is
   * enabled.
   */
  private DataTable serversTable = null;
  /**
   * List on the right of the top row, backed by configServerModel; selecting an entry in it
   * enables the remove button.
   */
  private JList configServerList = null;
  /**
   * Single-selection list of evaluators; each selection change repopulates rulesList and
   * descriptionArea.
   */
  private JList evaluatorList = null;
  private JList rulesList = null;
  private JTextArea descriptionArea = null;
  private LmsListModel evaluatorModel = null;
  private LmsListModel configServerModel = null;
  /**
   * Created in buildLayout and fed by updateServers; that method skips it while it is still null.
   */
  private ItemList serverListController = null;
  private javax.swing.JButton addButton = null;
  private javax.swing.JButton removeButton = null;
  private javax.swing.JButton addAllButton = null;
  private javax.swing.JButton removeAllButton = null;
  /**
   * Kept so that valueChanged can match table selection events by identity and query
   * isSelectionEmpty.
   */
  private javax.swing.ListSelectionModel selectionModel = null;
  /**
   * Stays null until createRefreshListener runs, so updateServers sets flags only after that call.
   */
  private UpdateListener refreshListener = null;
  /**
   * Placeholder that reloadEvaluators puts at index 0 of the evaluator list on every rebuild.
   */
  private Evaluator noneEvaluator = null;
  private TransferButtonListener actionHandler = null;
  /**
   * Changed only through setRefreshing; while true, selectEvaluator does not close the panel and
   * registers the cache listener again.
   */
  private boolean refreshing = false;
  // Lazily resolved row class for the servers table
  static Class cachedClass;
  
  public LmsEvaluatorPanel(EvaluatorView paramEvaluatorView, PluginSession paramPluginSession)
  {
    super(paramEvaluatorView, paramPluginSession);
    // Built before buildLayout because reloadEvaluators, called at the end of the layout, adds
    // this object to the model.
    noneEvaluator = new Evaluator(translate("NONE"), new ObjectId(0L), "");
    // Any exception from buildLayout is only printed, so construction still succeeds and fields
    // assigned after the failing step stay null.
    try
    {
      buildLayout();
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
  }
  

  /**
   * Lays out three bands: a top row (servers table, transfer buttons, configured-server list), a
   * centre band with the evaluator list, and a bottom band with the description and rule-name
   * lists side by side.
   */
  public void buildLayout()
    throws Exception
  {
    actionHandler = new TransferButtonListener(this);
    FocusRequestHandler localFocusRequestHandler = new FocusRequestHandler(this);
    setLayout(new BorderLayout());
    setBorder(new EmptyBorder(5, 0, 0, 0));
    JPanel localJPanel1 = new JPanel();
    JPanel localJPanel2 = new JPanel();
    // BoxLayout axis 0 is X_AXIS, which puts the three top-row panels side by side.
    localJPanel1.setLayout(new javax.swing.BoxLayout(localJPanel1, 0));
    serverListController = new ItemList(this);
    bd.setContext(context);
    // The table's row class is looked up by name, and a missing class surfaces as
    // NoClassDefFoundError from classForName.
    serversTable = new DataTable(cachedClass == null ? (cachedClass = classForName("com.pelvaro.ima.Plugins.LMSAdmin.bd")) : cachedClass);
    selectionModel = serversTable.getSelectionModel();
    selectionModel.addListSelectionListener(this);
    // Mode 4 is JTable.AUTO_RESIZE_ALL_COLUMNS, so column widths follow the table width.
    serversTable.setAutoResizeMode(4);
    serversTable.addMouseListener(new RowDoubleClickListener(this));
    TableScrollPane serversScrollPane = new TableScrollPane();
    serversScrollPane.getViewport().setBackground(serversTable
      .getBackground());
    serversScrollPane.setViewportView(serversTable);
    // Policy 30 shows the horizontal scrollbar only when needed, and 20 does the same for the
    // vertical one.
    serversScrollPane.setHorizontalScrollBarPolicy(30);
    serversScrollPane.setVerticalScrollBarPolicy(20);
    serversScrollPane.setPreferredSize(new Dimension(250, 150));
    String str1 = translate("ServersList");
    javax.swing.JLabel localJLabel1 = new javax.swing.JLabel(
      Mnemonics.getText(str1));
    Mnemonics.apply(localJLabel1, str1);
    localJPanel2.setLayout(new BorderLayout());
    localJPanel2.setBorder(new EmptyBorder(new Insets(0, 5, 0, 0)));
    localJLabel1.setLabelFor(serversTable);
    localJPanel2.add("North", localJLabel1);
    JPanel localJPanel3 = new JPanel();
    // Small spacer panel that holds the label and the table scroll pane apart in the centre slot.
    localJPanel3.setPreferredSize(new Dimension(2, 3));
    localJPanel2.add(localJPanel3);
    localJPanel2.add("South", serversScrollPane);
    localJPanel1.add(localJPanel2);
    JPanel localJPanel4 = new JPanel();
    localJPanel4.setBorder(new EmptyBorder(new Insets(25, 5, 10, 5)));
    localJPanel4.setLayout(new BorderLayout());
    ImageIcon localImageIcon1 = context.loadIcon("Resources/EastArrow.gif", "East");
    String str2 = translate("AddButton");
    addButton = new javax.swing.JButton(Mnemonics.getText(str2), localImageIcon1);
    Mnemonics.apply(addButton, str2);
    // Vertical position 0 centres the text, and horizontal position 2 puts it left of the east
    // arrow icon; the remove buttons below use 4 to put their text right of the west arrow.
    addButton.setVerticalTextPosition(0);
    addButton.setHorizontalTextPosition(2);
    // TransferButtonListener receives all four buttons' events, so it can tell them apart by the
    // command strings add, addall, remove and removeall.
    addButton.setActionCommand("add");
    addButton.setMargin(new Insets(0, 0, 0, 0));
    addButton.addActionListener(actionHandler);
    // Starts disabled; valueChanged enables it once the servers table has a selection. Only the
    // add-all button starts enabled.
    addButton.setEnabled(false);
    ImageIcon localImageIcon2 = context.loadIcon("Resources/DoubleEastArrow.gif", "LMSPluginTitle");
    String str3 = translate("AddAllButton");
    addAllButton = new javax.swing.JButton(Mnemonics.getText(str3), localImageIcon2);
    Mnemonics.apply(addAllButton, str3);
    addAllButton.setVerticalTextPosition(0);
    addAllButton.setHorizontalTextPosition(2);
    addAllButton.setActionCommand("addall");
    addAllButton.setMargin(new Insets(0, 0, 0, 0));
    addAllButton.addActionListener(actionHandler);
    addAllButton.setEnabled(true);
    localJPanel4.add(addButton, "North");
    JPanel localJPanel5 = new JPanel();
    localJPanel5.setBorder(new EmptyBorder(new Insets(5, 0, 5, 0)));
    localJPanel5.setLayout(new BorderLayout());
    localJPanel5.add(addAllButton, "North");
    localJPanel5.add(javax.swing.Box.createVerticalGlue(), "Center");
    ImageIcon localImageIcon3 = IconUtils.convert(
      context.loadIcon("Resources/WestArrow.gif", "West"));
    String str4 = translate("RemoveButton");
    removeButton = new javax.swing.JButton(Mnemonics.getText(str4), localImageIcon3);
    Mnemonics.apply(removeButton, str4);
    removeButton.setVerticalTextPosition(0);
    removeButton.setHorizontalTextPosition(4);
    removeButton.setActionCommand("remove");
    removeButton.setMargin(new Insets(0, 0, 0, 0));
    removeButton.addActionListener(actionHandler);
    // Starts disabled; valueChanged enables it while configServerList has a selected index.
    removeButton.setEnabled(false);
    ImageIcon localImageIcon4 = context.loadIcon("Resources/DoubleWestArrow.gif", "LMSPluginTitle");
    String str5 = translate("RemoveAllButton");
    removeAllButton = new javax.swing.JButton(Mnemonics.getText(str5), localImageIcon4);
    Mnemonics.apply(removeAllButton, str5);
    removeAllButton.setVerticalTextPosition(0);
    removeAllButton.setHorizontalTextPosition(4);
    removeAllButton.setActionCommand("removeall");
    removeAllButton.setMargin(new Insets(0, 0, 0, 0));
    removeAllButton.addActionListener(actionHandler);
    removeAllButton.setEnabled(false);
    localJPanel5.add(removeButton, "South");
    localJPanel4.add(localJPanel5, "Center");
    localJPanel4.add(removeAllButton, "South");
    localJPanel1.add(localJPanel4);
    JPanel localJPanel6 = new JPanel();
    localJPanel6.setLayout(new BorderLayout());
    localJPanel6.setBorder(new EmptyBorder(new Insets(0, 0, 0, 4)));
    configServerModel = new LmsListModel();
    configServerList = new JList(configServerModel);
    configServerList.addMouseListener(new EvaluatorMouseHandler(this));
    configServerList.addListSelectionListener(this);
    configServerList.setFont(new Font("SansSerif", 0, 10));
    configServerList.addFocusListener(localFocusRequestHandler);
    JScrollPane localJScrollPane = new JScrollPane();
    localJScrollPane.setOpaque(true);
    localJScrollPane.setPreferredSize(new Dimension(190, 150));
    localJScrollPane.setViewportView(configServerList);
    // Policy 31 means never show a horizontal scrollbar, so long entries are clipped rather than
    // scrolled.
    localJScrollPane.setHorizontalScrollBarPolicy(31);
    localJScrollPane.setVerticalScrollBarPolicy(20);
    TableScrollPane.decorate(localJScrollPane);
    String str6 = translate("ConfigServersList");
    javax.swing.JLabel localJLabel2 = new javax.swing.JLabel(
      Mnemonics.getText(str6));
    Mnemonics.apply(localJLabel2, str6);
    localJLabel2.setLabelFor(configServerList);
    localJPanel6.add("North", localJLabel2);
    localJPanel6.add("South", localJScrollPane);
    localJPanel1.add(localJPanel6);
    add(localJPanel1, "North");
    JPanel localJPanel7 = new JPanel();
    localJPanel7.setLayout(new javax.swing.BoxLayout(localJPanel7, 1));
    localJPanel7.setBorder(new EmptyBorder(5, 0, 0, 0));
    String str7 = translate("CurrentEvaluator");
    String str8 = Mnemonics.getText(str7);
    javax.swing.JLabel localJLabel3 = new javax.swing.JLabel(str8);
    Mnemonics.apply(localJLabel3, str7);
    JPanel localJPanel8 = new JPanel();
    evaluatorModel = new LmsListModel();
    evaluatorList = new JList(evaluatorModel);
    evaluatorList.addListSelectionListener(this);
    // Mode 0 is SINGLE_SELECTION, so getSelectedValue in valueChanged always refers to the one
    // evaluator shown.
    evaluatorList.setSelectionMode(0);
    evaluatorList.addFocusListener(localFocusRequestHandler);
    evaluatorList.setSelectionBackground(Theme.selectionBackground);
    evaluatorList.setSelectionForeground(Theme.selectionForeground);
    JScrollPane localJScrollPane2 = new JScrollPane();
    localJScrollPane2.setOpaque(true);
    localJScrollPane2.setPreferredSize(new Dimension(200, 75));
    localJScrollPane2.setViewportView(evaluatorList);
    localJScrollPane2.setHorizontalScrollBarPolicy(31);
    localJScrollPane2.setVerticalScrollBarPolicy(20);
    TableScrollPane.decorate(localJScrollPane2);
    localJPanel8.setLayout(new BorderLayout(0, 3));
    localJPanel8.setBorder(new EmptyBorder(new Insets(0, 5, 0, 6)));
    localJLabel3.setLabelFor(evaluatorList);
    localJPanel8.add("North", localJLabel3);
    localJPanel8.add("Center", localJScrollPane2);
    localJPanel7.add(localJPanel8);
    add(localJPanel7, "Center");
    JPanel localJPanel9 = new JPanel();
    JPanel localJPanel10 = new JPanel();
    descriptionArea = new JTextArea();
    descriptionArea.setUI(new TextAreaUI());
    descriptionArea.setLineWrap(true);
    descriptionArea.setWrapStyleWord(true);
    descriptionArea.setFont(new Font("SansSerif", 0, 12));
    JScrollPane localJScrollPane3 = new JScrollPane();
    localJScrollPane3.setPreferredSize(new Dimension(300, 100));
    localJScrollPane3.setViewportView(descriptionArea);
    localJScrollPane3.setHorizontalScrollBarPolicy(31);
    localJScrollPane3.setVerticalScrollBarPolicy(20);
    TableScrollPane.decorate(localJScrollPane3);
    localJPanel10.setLayout(new javax.swing.BoxLayout(localJPanel10, 1));
    String str9 = translate("Description");
    javax.swing.JLabel localJLabel4 = new javax.swing.JLabel(
      Mnemonics.getText(str9));
    Mnemonics.apply(localJLabel4, str9);
    localJLabel4.setLabelFor(descriptionArea);
    localJPanel10.setBorder(new EmptyBorder(new Insets(0, 5, 0, 0)));
    JPanel localJPanel11 = new JPanel();
    localJPanel11.setLayout(new BorderLayout(0, 2));
    localJPanel11.setBorder(new EmptyBorder(new Insets(3, 0, 4, 0)));
    localJPanel11.add("North", localJLabel4);
    localJPanel11.add("West", localJScrollPane3);
    localJPanel10.add(localJPanel11);
    localJPanel9.setLayout(new javax.swing.BoxLayout(localJPanel9, 0));
    localJPanel9.add(localJPanel10);
    JPanel localJPanel12 = new JPanel();
    // Plain DefaultListModel, because valueChanged casts the model back to DefaultListModel to
    // clear and refill it.
    rulesList = new JList(new javax.swing.DefaultListModel());
    rulesList.addFocusListener(localFocusRequestHandler);
    JScrollPane localJScrollPane4 = new JScrollPane();
    localJScrollPane4.setPreferredSize(new Dimension(300, 100));
    localJScrollPane4.setViewportView(rulesList);
    localJScrollPane4.setHorizontalScrollBarPolicy(31);
    localJScrollPane4.setVerticalScrollBarPolicy(20);
    TableScrollPane.decorate(localJScrollPane4);
    localJPanel12.setLayout(new javax.swing.BoxLayout(localJPanel12, 1));
    localJPanel12.setBorder(new EmptyBorder(3, 4, 0, 0));
    String str10 = translate("RulesInEvaluator");
    javax.swing.JLabel localJLabel5 = new javax.swing.JLabel(
      Mnemonics.getText(str10));
    Mnemonics.apply(localJLabel5, str10);
    localJLabel5.setLabelFor(rulesList);
    JPanel localJPanel13 = new JPanel();
    localJPanel13.setLayout(new BorderLayout(0, 2));
    localJPanel13.setBorder(new EmptyBorder(new Insets(0, 5, 4, 4)));
    localJPanel13.add("North", localJLabel5);
    localJPanel13.add("West", localJScrollPane4);
    localJPanel12.add(localJPanel13);
    localJPanel9.add(localJPanel12);
    
    add(localJPanel9, "South");
    // Minimum, maximum and preferred size are all 620 by 425, which fixes the panel size within
    // its layout.
    setMaximumSize(new Dimension(620, 425));
    setMinimumSize(new Dimension(620, 425));
    setPreferredSize(new Dimension(620, 425));
    // Fills the evaluator list and selects index 0. This fires valueChanged, which in turn needs
    // rulesList and descriptionArea, both created above.
    reloadEvaluators();
    context.registerCacheListener(cacheOwner.getCacheKey(), cacheOwner);
  }
  
  /**
   * Rebuilds the evaluator list from the context on each cache notification, which resets the
   * selection to the placeholder entry.
   */
  public void cacheChanged()
  {
    reloadEvaluators();
  }
  
  /**
   * Does a linear search of evaluatorModel for an entry whose id equals paramId and selects it. If
   * paramId is null or nothing matches, it falls back to index 0, the placeholder. For example,
   * with ids [0, 7, 9] and paramId 9, index 2 is selected. When paramBoolean is true and the
   * refreshing flag is false, the panel is closed afterwards.
   */
  public void selectEvaluator(ObjectId paramId, boolean paramBoolean)
  {
    Evaluator found = null;
    if (refreshing)
    {
      context.registerCacheListener(cacheOwner.getCacheKey(), cacheOwner);
    }
    if (paramId != null)
    {
      java.util.Enumeration localEnumeration = evaluatorModel.elements();
      while (localEnumeration.hasMoreElements())
      {
        Evaluator candidate = (Evaluator)localEnumeration.nextElement();
        if (paramId.equals(candidate.getId()))
        {
          found = candidate;
          break;
        }
      }
    }
    if (found != null) {
      evaluatorList.setSelectedIndex(evaluatorModel.indexOf(found));
    } else if (evaluatorModel.getSize() > 0) {
      evaluatorList.setSelectedIndex(0);
    }
    if ((paramBoolean) && (!refreshing)) {
      close();
    }
  }
  

  /**
   * Clears the model, inserts the placeholder first, then appends each evaluator from
   * context.getEvaluators() in order. With two evaluators A and B, the model holds [placeholder,
   * A, B] and index 0 is selected.
   */
  public void reloadEvaluators()
  {
    Vector localVector = context.getEvaluators();
    evaluatorModel.clear();
    evaluatorModel.addElement(noneEvaluator);
    java.util.Enumeration localEnumeration = localVector.elements();
    while (localEnumeration.hasMoreElements())
    {
      Evaluator evaluator = (Evaluator)localEnumeration.nextElement();
      evaluatorModel.addElement(evaluator);
    }
    // The placeholder has just been added, so the size is at least one here and index 0 is always
    // selected.
    if (evaluatorModel.getSize() > 0) {
      evaluatorList.setSelectedIndex(0);
    }
  }
  

  /**
   * Compares the event source by identity against the three registered sources; events from any
   * other source are ignored.
   */
  public void valueChanged(ListSelectionEvent paramListSelectionEvent)
  {
    Object source = paramListSelectionEvent.getSource();
    if (((source instanceof JList)) && (evaluatorList == (JList)source))
    {
      Evaluator selected = (Evaluator)evaluatorList.getSelectedValue();
      javax.swing.DefaultListModel rulesModel = (javax.swing.DefaultListModel)rulesList.getModel();
      // The old rules and description are cleared before the null check, so an empty selection
      // leaves both areas blank.
      rulesList.clearSelection();
      rulesModel.clear();
      descriptionArea.setText("");
      if (selected != null)
      {
        String str = selected.getDescription();
        // A null or empty description is replaced by the translated NOLEDESC text, so the area is
        // never left blank for a selected evaluator.
        if ((str == null) || (str.equals(""))) {
          str = translate("NOLEDESC");
        }
        java.util.Enumeration localEnumeration = selected.getRules();
        while (localEnumeration.hasMoreElements())
        {
          Rule rule = (Rule)localEnumeration.nextElement();
          rulesModel.addElement(rule.getName());
        }
        descriptionArea.setText(str);
        // Resets the caret to 0 so that long descriptions are shown from their start rather than
        // scrolled to the end.
        descriptionArea.setCaretPosition(0);
        // Sets the accessible name to the translated label, " - ", and the description text, so a
        // screen reader announces the content along with the label.
        descriptionArea.getAccessibleContext().setAccessibleName(
          new StringBuffer().append(
          Mnemonics.getText(translate("Description"))).append(" - ").append(str).toString());
      }
    }
    else if (((source instanceof JList)) && (configServerList == (JList)source))
    {
      if (configServerList.getSelectedIndex() > -1) {
        removeButton.setEnabled(true);
      } else {
        removeButton.setEnabled(false);
      }
    }
    else if (((source instanceof javax.swing.ListSelectionModel)) && (selectionModel == (javax.swing.ListSelectionModel)source)) {
      if (selectionModel.isSelectionEmpty()) {
        addButton.setEnabled(false);
      } else {
        addButton.setEnabled(true);
      }
    }
  }
  

  public String getAppKey()
  {
    return "LMSApp";
  }
  
  public UpdateListener createRefreshListener()
  {
    refreshListener = new RefreshListener(this, 21);
    return refreshListener;
  }
  
  /**
   * Clears the configured-server model before handing the new items to the list controller. Once a
   * refresh listener exists, it also sets flags 4, 16 and 1 on it.
   */
  public void updateServers(Vector paramVector)
  {
    if (serverListController != null)
    {
      configServerModel.clear();
      serverListController.setItems(paramVector);
    }
    if (refreshListener != null)
    {
      refreshListener.setFlag(4, true);
      refreshListener.setFlag(16, true);
      refreshListener.setFlag(1, true);
    }
  }
  

  /**
   * These static accessors give other classes in the package access to the panel's private fields
   * through an explicit panel argument.
   */
  static DataTable getServersTable(LmsEvaluatorPanel paramLmsEvaluatorPanel)
  {
    return paramLmsEvaluatorPanel.serversTable;
  }
  
  static ItemList getServerListController(LmsEvaluatorPanel paramLmsEvaluatorPanel)
  {
    return paramLmsEvaluatorPanel.serverListController;
  }
  
  static LmsListModel getConfigServerModel(LmsEvaluatorPanel paramLmsEvaluatorPanel)
  {
    return paramLmsEvaluatorPanel.configServerModel;
  }
  
  static javax.swing.ListSelectionModel getServersSelectionModel(LmsEvaluatorPanel paramLmsEvaluatorPanel)
  {
    return paramLmsEvaluatorPanel.selectionModel;
  }
  
  static javax.swing.JButton getAddButton(LmsEvaluatorPanel paramLmsEvaluatorPanel)
  {
    return paramLmsEvaluatorPanel.addButton;
  }
  
  static JList getConfigServerList(LmsEvaluatorPanel paramLmsEvaluatorPanel)
  {
    return paramLmsEvaluatorPanel.configServerList;
  }
  
  static javax.swing.JButton getRemoveButton(LmsEvaluatorPanel paramLmsEvaluatorPanel)
  {
    return paramLmsEvaluatorPanel.removeButton;
  }
  
  /**
   * Turns a ClassNotFoundException into a NoClassDefFoundError that carries the same message, so
   * callers such as the cachedClass initializer need no checked-exception handling.
   */
  static Class classForName(String paramString)
  {
    try
    {
      return Class.forName(paramString);
    }
    catch (ClassNotFoundException localClassNotFoundException)
    {
      throw new NoClassDefFoundError(localClassNotFoundException.getMessage());
    }
  }
  
  static JList getEvaluatorList(LmsEvaluatorPanel paramLmsEvaluatorPanel)
  {
    return paramLmsEvaluatorPanel.evaluatorList;
  }
  
  /**
   * Returns the value it stores, so a caller can set the flag and use the result in one
   * expression.
   */
  static boolean setRefreshing(LmsEvaluatorPanel paramLmsEvaluatorPanel, boolean paramBoolean)
  {
    paramLmsEvaluatorPanel.refreshing = paramBoolean;
    return paramBoolean;
  }
  
  static javax.swing.JButton getAddAllButton(LmsEvaluatorPanel paramLmsEvaluatorPanel)
  {
    return paramLmsEvaluatorPanel.addAllButton;
  }
  
  static javax.swing.JButton getRemoveAllButton(LmsEvaluatorPanel paramLmsEvaluatorPanel)
  {
    return paramLmsEvaluatorPanel.removeAllButton;
  }
  
  static Evaluator getNoneEvaluator(LmsEvaluatorPanel paramLmsEvaluatorPanel)
  {
    return paramLmsEvaluatorPanel.noneEvaluator;
  }
}
