/*
 * Builds and drives the servers tab of the LMS admin plugin. The top row holds a table of
 * available servers, add/remove buttons and a list of configured servers. Below it is a list of
 * evaluators, with the selected one's description and rule names shown underneath. buildUi
 * assembles the widgets, loads the evaluators and asks the plugin for servers; the plugin answers
 * through loadServers. valueChanged keeps the buttons and text areas in step with the three
 * selections. Helper classes (action, mouse and focus handlers) receive this panel and reach its
 * private fields through the static accessors near the end.
 */
package com.pelvaro.ima.Plugins.LMSAdmin;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Insets;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.DefaultListModel;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.ListSelectionModel;
import javax.swing.border.EmptyBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import com.pelvaro.ima.Ext.Framework.DataTypes.ObjectId;
import com.pelvaro.ima.Ext.Framework.DataTypes.StateFlags;
import com.pelvaro.ima.Ext.Framework.gui.MnemonicUtil;
import com.pelvaro.ima.Ext.Framework.plugin.PluginBase;
import com.pelvaro.ima.Ext.LMS.Evaluator;
import com.pelvaro.ima.Ext.LMS.LmsListModel;
import com.pelvaro.ima.Ext.LMS.LmsObject;
import com.pelvaro.ima.Ext.LMS.Rule;
import com.pelvaro.ima.Ext.Widgets.table.ModelTable;
import com.pelvaro.ima.Ext.Widgets.table.TableScrollPane;
import com.pelvaro.ima.Ext.Widgets.text.PlainTextAreaUI;

public class LmsServersPanel extends LmsAdminPanel
implements ListSelectionListener
{

 /**
  * The fields are set to null explicitly, so stateSet stays null until createHandler runs.
  * selectEvaluator and loadServers call setFlag on it, so createHandler must have run before
  * either is called. Any exception from buildUi is only printed, which can leave a partly built
  * panel with some widget fields still null.
  */
 public LmsServersPanel(LmsCache lmscache1, LmsPlugin lmplugin)
 {
     super(lmscache1, lmplugin);
     serverTable = null;
     configList = null;
     currentList = null;
     rulesArea = null;
     descriptionArea = null;
     currentModel = null;
     configModel = null;
     serverModel = null;
     addButton = null;
     removeButton = null;
     addAllButton = null;
     removeAllButton = null;
     serverSelection = null;
     stateSet = null;
     // A placeholder evaluator with id 0, the localized NONE name and an empty description. It is
     // kept apart from the evaluator list and handed out through getNoneEvaluator.
     noneEvaluator = new Evaluator(getString("NONE"), new ObjectId(0L), "");
     try
     {
         buildUi();
     }
     catch(Exception exception)
     {
         exception.printStackTrace();
     }
 }

 /**
  * Lays out three BorderLayout regions: North is the server/buttons/configured row, Center is the
  * evaluator list, and South is the description and rules areas. The last two calls fill the
  * evaluator list and start the server request, so every widget they touch must already exist.
  */
 public void buildUi()
     throws Exception
 {
     // One handler serves all four buttons and tells them apart by the action command strings set
     // below.
     actionHandler = new ServerActionHandler(this);
     setLayout(new BorderLayout());
     setBorder(new EmptyBorder(5, 0, 0, 0));
     JPanel serversPanel = new JPanel();
     JPanel serverSelectPanel = new JPanel();
     serversPanel.setLayout(new BoxLayout(serversPanel, BoxLayout.X_AXIS));
     serverModel = new ServerListModel(this);
     bd.setPlugin(plugin);
     // The table model class is loaded by name once and cached in the static tableModelClass, so
     // later panels reuse the same Class object. A missing class surfaces as NoClassDefFoundError
     // from classForName.
     serverTable = new ModelTable(tableModelClass != null ? tableModelClass : (tableModelClass = classForName("com.pelvaro.ima.Plugins.LMSAdmin.bd")));
     serverSelection = serverTable.getSelectionModel();
     // Server-table selection changes arrive in valueChanged, where they enable or disable the add
     // button.
     serverSelection.addListSelectionListener(this);
     // Mode 4 is JTable.AUTO_RESIZE_ALL_COLUMNS, so the columns share the table width.
     serverTable.setAutoResizeMode(4);
     serverTable.addMouseListener(new ServerTableMouseHandler(this));
     JScrollPane tableScroll = new TableScrollPane();
     tableScroll.getViewport().setBackground(serverTable.getBackground());
     tableScroll.setViewportView(serverTable);
     // Policies 30 and 20 are the Swing constants for horizontal and vertical scroll bars shown
     // only as needed.
     tableScroll.setHorizontalScrollBarPolicy(30);
     tableScroll.setVerticalScrollBarPolicy(20);
     tableScroll.setPreferredSize(new Dimension(250, 150));
     String labelText = getString("ServersList");
     JLabel serverListLabel = new JLabel(MnemonicUtil.stripMnemonic(labelText));
     MnemonicUtil.setMnemonic(serverListLabel, labelText);
     serverSelectPanel.setLayout(new BorderLayout());
     serverSelectPanel.setBorder(new EmptyBorder(new Insets(0, 5, 0, 0)));
     serverListLabel.setLabelFor(serverTable);
     serverSelectPanel.add("North", serverListLabel);
     JPanel spacerPanel = new JPanel();
     spacerPanel.setPreferredSize(new Dimension(2, 3));
     serverSelectPanel.add(spacerPanel);
     serverSelectPanel.add("South", tableScroll);
     serversPanel.add(serverSelectPanel);
     JPanel addRemPanel = new JPanel();
     addRemPanel.setBorder(new EmptyBorder(new Insets(25, 5, 10, 5)));
     addRemPanel.setLayout(new BorderLayout());
     ImageIcon eastImage = ((PluginBase)plugin).getIcon("Resources/EastArrow.gif", "LMSPluginTitle");
     labelText = getString("AddButton");
     addButton = new JButton(MnemonicUtil.stripMnemonic(labelText), eastImage);
     MnemonicUtil.setMnemonic(addButton, labelText);
     addButton.setDisabledIcon(((PluginBase)plugin).getIcon("Resources/EastArrow_dis.gif", ""));
     // Vertical 0 is CENTER and horizontal 2 is LEFT, so the text sits left of the arrow icon. The
     // remove buttons below use 4 (RIGHT), which puts their text right of their west-pointing
     // icon.
     addButton.setVerticalTextPosition(0);
     addButton.setHorizontalTextPosition(2);
     addButton.setActionCommand("add");
     addButton.setMargin(new Insets(0, 0, 0, 0));
     addButton.addActionListener(actionHandler);
     // Add starts disabled because nothing is selected yet. Add-all starts enabled, while remove
     // and remove-all start disabled because the configured list is empty.
     addButton.setEnabled(false);
     ImageIcon eastImage_All = ((PluginBase)plugin).getIcon("Resources/DoubleEastArrow.gif", "LMSPluginTitle");
     labelText = getString("AddAllButton");
     addAllButton = new JButton(MnemonicUtil.stripMnemonic(labelText), eastImage_All);
     MnemonicUtil.setMnemonic(addAllButton, labelText);
     addAllButton.setDisabledIcon(((PluginBase)plugin).getIcon("Resources/DoubleEastArrow_dis.gif", ""));
     addAllButton.setVerticalTextPosition(0);
     addAllButton.setHorizontalTextPosition(2);
     addAllButton.setActionCommand("addall");
     addAllButton.setMargin(new Insets(0, 0, 0, 0));
     addAllButton.addActionListener(actionHandler);
     addAllButton.setEnabled(true);
     addRemPanel.add(addButton, "North");
     JPanel eastWestPanel = new JPanel();
     eastWestPanel.setBorder(new EmptyBorder(new Insets(5, 0, 5, 0)));
     eastWestPanel.setLayout(new BorderLayout());
     eastWestPanel.add(addAllButton, "North");
     eastWestPanel.add(Box.createVerticalGlue(), "Center");
     ImageIcon westImage = ((PluginBase)plugin).getIcon("Resources/WestArrow.gif", "LMSPluginTitle");
     labelText = getString("RemoveButton");
     removeButton = new JButton(MnemonicUtil.stripMnemonic(labelText), westImage);
     MnemonicUtil.setMnemonic(removeButton, labelText);
     removeButton.setDisabledIcon(((PluginBase)plugin).getIcon("Resources/WestArrow_dis.gif", ""));
     removeButton.setVerticalTextPosition(0);
     removeButton.setHorizontalTextPosition(4);
     removeButton.setActionCommand("remove");
     removeButton.setMargin(new Insets(0, 0, 0, 0));
     removeButton.addActionListener(actionHandler);
     removeButton.setEnabled(false);
     ImageIcon westImage_All = ((PluginBase)plugin).getIcon("Resources/DoubleWestArrow.gif", "LMSPluginTitle");
     labelText = getString("RemoveAllButton");
     removeAllButton = new JButton(MnemonicUtil.stripMnemonic(labelText), westImage_All);
     MnemonicUtil.setMnemonic(removeAllButton, labelText);
     removeAllButton.setDisabledIcon(((PluginBase)plugin).getIcon("Resources/DoubleWestArrow_dis.gif", ""));
     removeAllButton.setVerticalTextPosition(0);
     removeAllButton.setHorizontalTextPosition(4);
     removeAllButton.setActionCommand("removeall");
     removeAllButton.setMargin(new Insets(0, 0, 0, 0));
     removeAllButton.addActionListener(actionHandler);
     removeAllButton.setEnabled(false);
     eastWestPanel.add(removeButton, "South");
     addRemPanel.add(eastWestPanel, "Center");
     addRemPanel.add(removeAllButton, "South");
     serversPanel.add(addRemPanel);
     JPanel configListPanel = new JPanel();
     configListPanel.setLayout(new BorderLayout());
     configListPanel.setBorder(new EmptyBorder(new Insets(0, 0, 0, 4)));
     configModel = new LmsListModel();
     // The configured-servers list fills in through the helper classes. Its selection events
     // enable the remove button in valueChanged.
     configList = new JList(configModel);
     configList.addMouseListener(new ConfigListMouseHandler(this));
     configList.addListSelectionListener(this);
     configList.setFont(new Font("SansSerif", 0, 10));
     configList.addFocusListener(new ConfigListFocusHandler(this));
     javax.swing.JScrollPane configScrollPane = new JScrollPane();
     configScrollPane.setOpaque(true);
     configScrollPane.setPreferredSize(new Dimension(190, 150));
     configScrollPane.setViewportView(configList);
     // Policy 31 is HORIZONTAL_SCROLLBAR_NEVER. The same value is used for the evaluator,
     // description and rules panes.
     configScrollPane.setHorizontalScrollBarPolicy(31);
     configScrollPane.setVerticalScrollBarPolicy(20);
     labelText = getString("ConfigServersList");
     JLabel configLabel = new JLabel(MnemonicUtil.stripMnemonic(labelText));
     MnemonicUtil.setMnemonic(configLabel, labelText);
     configLabel.setLabelFor(configList);
     configListPanel.add("North", configLabel);
     configListPanel.add("South", configScrollPane);
     serversPanel.add(configListPanel);
     add(serversPanel, "North");
     JPanel evaluatorPanel = new JPanel();
     evaluatorPanel.setLayout(new BoxLayout(evaluatorPanel, BoxLayout.Y_AXIS));
     evaluatorPanel.setBorder(new EmptyBorder(5, 0, 0, 0));
     JPanel listPanel = new JPanel();
     String currentEvalString = getString("CurrentEvaluator");
     String boldString = MnemonicUtil.stripMnemonic(currentEvalString);
     JLabel currentEvalLabel = new JLabel(boldString);
     MnemonicUtil.setMnemonic(currentEvalLabel, currentEvalString);
     currentModel = new LmsListModel();
     currentList = new JList(currentModel);
     currentList.addListSelectionListener(this);
     // Mode 0 is SINGLE_SELECTION, so getSelectedValue in valueChanged refers to the only selected
     // evaluator.
     currentList.setSelectionMode(0);
     JScrollPane currentListScroll = new JScrollPane();
     currentListScroll.setOpaque(true);
     currentListScroll.setPreferredSize(new Dimension(200, 75));
     currentListScroll.setViewportView(currentList);
     currentListScroll.setHorizontalScrollBarPolicy(31);
     currentListScroll.setVerticalScrollBarPolicy(20);
     listPanel.setLayout(new BorderLayout(0, 3));
     listPanel.setBorder(new EmptyBorder(new Insets(0, 5, 0, 6)));
     currentEvalLabel.setLabelFor(currentList);
     listPanel.add("North", currentEvalLabel);
     listPanel.add("Center", currentListScroll);
     evaluatorPanel.add(listPanel);
     add(evaluatorPanel, "Center");
     JPanel bottomPanel = new JPanel();
     JPanel textJPanel = new JPanel();
     descriptionArea = new JTextArea();
     descriptionArea.setUI(new PlainTextAreaUI());
     descriptionArea.setLineWrap(true);
     descriptionArea.setWrapStyleWord(true);
     // With no highlighter and no request-focus, the read-only text cannot be selected or
     // highlighted. The area only displays what valueChanged writes.
     descriptionArea.setHighlighter(null);
     descriptionArea.setEditable(false);
     descriptionArea.setRequestFocusEnabled(false);
     descriptionArea.setFont(new Font("SansSerif", 0, 12));
     descriptionArea.setOpaque(true);
     JScrollPane descriptionScrollPane = new JScrollPane();
     descriptionScrollPane.setPreferredSize(new Dimension(300, 100));
     descriptionScrollPane.setViewportView(descriptionArea);
     descriptionScrollPane.setHorizontalScrollBarPolicy(31);
     descriptionScrollPane.setVerticalScrollBarPolicy(20);
     textJPanel.setLayout(new BoxLayout(textJPanel, BoxLayout.Y_AXIS));
     JLabel descriptionLabel = new JLabel(MnemonicUtil.toLabelText(getString("Description")));
     textJPanel.setBorder(new EmptyBorder(new Insets(0, 5, 0, 0)));
     JPanel temp = new JPanel();
     temp.setLayout(new BorderLayout(0, 2));
     temp.setBorder(new EmptyBorder(new Insets(3, 0, 4, 0)));
     temp.add("North", descriptionLabel);
     temp.add("West", descriptionScrollPane);
     textJPanel.add(temp);
     bottomPanel.setLayout(new BoxLayout(bottomPanel, BoxLayout.X_AXIS));
     bottomPanel.add(textJPanel);
     JPanel rulesJPanel = new JPanel();
     rulesArea = new JTextArea();
     rulesArea.setUI(new PlainTextAreaUI());
     rulesArea.setLineWrap(true);
     rulesArea.setWrapStyleWord(true);
     rulesArea.setHighlighter(null);
     rulesArea.setEditable(false);
     rulesArea.setRequestFocusEnabled(false);
     rulesArea.setFont(new Font("SansSerif", 0, 12));
     rulesArea.setOpaque(true);
     JScrollPane rulesScrollPane = new JScrollPane();
     rulesScrollPane.setPreferredSize(new Dimension(300, 100));
     rulesScrollPane.setViewportView(rulesArea);
     rulesScrollPane.setHorizontalScrollBarPolicy(31);
     rulesScrollPane.setVerticalScrollBarPolicy(20);
     rulesJPanel.setLayout(new BoxLayout(rulesJPanel, BoxLayout.Y_AXIS));
     rulesJPanel.setBorder(new EmptyBorder(3, 4, 0, 0));
     JLabel rulesLabel = new JLabel(getString("RulesInEvaluator"));
     temp = new JPanel();
     temp.setLayout(new BorderLayout(0, 2));
     temp.setBorder(new EmptyBorder(new Insets(0, 5, 4, 4)));
     temp.add("North", rulesLabel);
     temp.add("West", rulesScrollPane);
     rulesJPanel.add(temp);
     bottomPanel.add(rulesJPanel);
     add(bottomPanel, "South");
     // Minimum, maximum and preferred sizes are all set to 620x425, so layouts that respect these
     // hints treat the panel as fixed-size.
     setMaximumSize(new Dimension(620, 425));
     setMinimumSize(new Dimension(620, 425));
     setPreferredSize(new Dimension(620, 425));
     refreshEvaluators();
     // The object id 0 and the cache are passed to the plugin. The reply is expected through
     // loadServers, which fills the server table.
     plugin.requestServers(new ObjectId(0L), cache);
 }

 public void cacheChanged()
 {
     refreshEvaluators();
 }

 /**
  * Selects the evaluator whose id equals id, found by a linear scan of the evaluator list. If no
  * id matches or id is null, the first entry is selected instead, and nothing is selected when the
  * list is empty. For example, a match at the third element selects index 2. Setting the selection
  * fires valueChanged, which refreshes the description and rules.
  */
 public void selectEvaluator(ObjectId id, boolean sendUpdate)
 {
     Evaluator newSelection = null;
     // While the updating flag is set, the server list is requested again, and the notifyUpdate at
     // the end is suppressed.
     if(updating)
         plugin.requestServers(new ObjectId(0L), cache);
     // Flags 16, 4 and 1 are set on the state handler, whose count of 21 in createHandler equals
     // their sum.
     stateSet.setFlag(16, true);
     stateSet.setFlag(4, true);
     stateSet.setFlag(1, true);
     if(id != null)
     {
         // The casts assume LmsListModel is a DefaultListModel. Every element is cast to
         // Evaluator, so any other element type throws ClassCastException.
         Enumeration elems = ((DefaultListModel)currentModel).elements();
         do
         {
             if(!elems.hasMoreElements())
                 break;
             LmsObject tempEval = (Evaluator)elems.nextElement();
             if(id.equals(tempEval.getId()))
             {
                 newSelection = (Evaluator)tempEval;
                 break;
             }
         } while(true);
     }
     if(newSelection != null)
         currentList.setSelectedIndex(((DefaultListModel)currentModel).indexOf(newSelection));
     else
     if(((DefaultListModel)currentModel).getSize() > 0)
         currentList.setSelectedIndex(0);
     // notifyUpdate runs only when the caller asks for it and no update is already in progress.
     if(sendUpdate && !updating)
         notifyUpdate();
 }

 /**
  * Rebuilds the evaluator list from the plugin's current vector, in vector order, and selects the
  * first entry if there is one. The clear comes first so repeated calls (for example from
  * cacheChanged) do not duplicate entries. When the new list is empty, valueChanged clears the
  * description and rules areas.
  */
 public void refreshEvaluators()
 {
     Vector evalList = plugin.getEvaluators();
     ((DefaultListModel)currentModel).clear();
     for(Enumeration elems = evalList.elements(); elems.hasMoreElements();)
     {
         Evaluator nextEval = (Evaluator)elems.nextElement();
         currentModel.addElement(nextEval);
     }

     if(((DefaultListModel)currentModel).getSize() > 0)
         currentList.setSelectedIndex(0);
 }

 /**
  * Dispatches on the event source, which is one of the evaluator list, the configured-servers list
  * or the server table's selection model. This method does not check getValueIsAdjusting, so it
  * may run several times during one mouse drag.
  */
 public void valueChanged(ListSelectionEvent ev)
 {
     Object source = ev.getSource();
     if(currentList == source)
     {
         Evaluator eval = (Evaluator)currentList.getSelectedValue();
         String description = "";
         String name = "";
         // Both areas are cleared first so that an empty selection leaves them blank.
         rulesArea.setText("");
         descriptionArea.setText("");
         if(eval != null)
         {
             description = eval.getDescription();
             // A null or empty description is replaced by the localized NOLEDESC text.
             if(description == null || description.equals(""))
                 description = getString("NOLEDESC");
             String nextName;
             // Each rule name is followed by a newline, so rules named A and B produce "A\nB\n".
             // An evaluator with no children leaves the rules area empty.
             for(Enumeration rules = eval.children(); rules.hasMoreElements(); name = name + nextName + "\n")
             {
                 LmsObject nextRule = (Rule)rules.nextElement();
                 nextName = nextRule.getName();
             }

             rulesArea.setText(name);
             // Moving the caret to 0 scrolls each area back to the top for the new evaluator.
             rulesArea.setCaretPosition(0);
             descriptionArea.setText(description);
             descriptionArea.setCaretPosition(0);
         }
     } else
     if(configList == source)
     {
         // Remove is enabled only while some configured server is selected, since getSelectedIndex
         // returns -1 for no selection.
         if(configList.getSelectedIndex() > -1)
             removeButton.setEnabled(true);
         else
             removeButton.setEnabled(false);
     } else
     if(serverSelection == source)
         if(serverSelection.isSelectionEmpty())
             addButton.setEnabled(false);
         else
             addButton.setEnabled(true);
 }

 public String getTitleKey()
 {
     return "LMSServers";
 }

 /**
  * Called from outside this file; it creates the state handler that selectEvaluator and
  * loadServers later update with setFlag.
  */
 public StateFlags createHandler()
 {
     stateSet = new ServersStateFlags(this, 21);
     return stateSet;
 }

 /**
  * Receives the servers the plugin sends back after requestServers. Nothing happens if the server
  * model was never created, for example when buildUi failed before that step. The configured list
  * is cleared before the new servers reach the table model, and flag 1 is then set on the state
  * handler.
  */
 public void loadServers(Vector servers)
 {
     if(serverModel != null)
     {
         ((DefaultListModel)configModel).clear();
         serverModel.setServers(servers);
         stateSet.setFlag(1, true);
     }
 }

 // Accessors used by the helper classes of this panel.
 static ModelTable getServerTable(LmsServersPanel panel)
 {
     // These static accessors take the panel as an argument so helper classes holding a panel
     // reference can read its private widgets and models.
     return panel.serverTable;
 }

 static ServerListModel getServerModel(LmsServersPanel panel)
 {
     return panel.serverModel;
 }

 static LmsListModel getConfigModel(LmsServersPanel panel)
 {
     return panel.configModel;
 }

 static ListSelectionModel getServerSelection(LmsServersPanel panel)
 {
     return panel.serverSelection;
 }

 static JButton getAddButton(LmsServersPanel panel)
 {
     return panel.addButton;
 }

 static JList getConfigList(LmsServersPanel panel)
 {
     return panel.configList;
 }

 static JButton getRemoveButton(LmsServersPanel panel)
 {
     return panel.removeButton;
 }

 /**
  * Turns the checked ClassNotFoundException into an unchecked NoClassDefFoundError, so the call
  * can sit inside the constructor expression in buildUi.
  */
 static Class classForName(String className)
 {
     try
     {
         return Class.forName(className);
     }
     catch(ClassNotFoundException exception)
     {
         throw new NoClassDefFoundError(exception.getMessage());
     }
 }

 static JList getCurrentList(LmsServersPanel panel)
 {
     return panel.currentList;
 }

 /**
  * Returns the value just assigned. Helpers set this flag around their own changes so that
  * selectEvaluator skips notifyUpdate during them.
  */
 static boolean setUpdating(LmsServersPanel panel, boolean updating)
 {
     return panel.updating = updating;
 }

 static JButton getAddAllButton(LmsServersPanel panel)
 {
     return panel.addAllButton;
 }

 static JButton getRemoveAllButton(LmsServersPanel panel)
 {
     return panel.removeAllButton;
 }

 static Evaluator getNoneEvaluator(LmsServersPanel panel)
 {
     return panel.noneEvaluator;
 }

 private ModelTable serverTable;
 private JList configList;
 private JList currentList;
 private JTextArea rulesArea;
 private JTextArea descriptionArea;
 private LmsListModel currentModel;
 private LmsListModel configModel;
 private ServerListModel serverModel;
 private JButton addButton;
 private JButton removeButton;
 private JButton addAllButton;
 private JButton removeAllButton;
 private ListSelectionModel serverSelection;
 private StateFlags stateSet;
 private Evaluator noneEvaluator;
 private ServerActionHandler actionHandler;
 /**
  * While true, selectEvaluator re-requests servers and does not call notifyUpdate. Only
  * setUpdating changes it.
  */
 private boolean updating;
 /**
  * Static, so it is shared by all panels and filled lazily on the first buildUi.
  */
 static Class tableModelClass;
}
