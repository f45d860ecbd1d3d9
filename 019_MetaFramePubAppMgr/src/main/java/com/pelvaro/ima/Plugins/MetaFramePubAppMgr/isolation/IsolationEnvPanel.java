/*
 * Lets the user edit three values through a tree of isolation environments, an installed-app
 * checkbox, an app combo and an arguments field: the environment id, the app id and the command
 * line. editIsolationSettings takes a snapshot of these values, seeds the controls and shows the
 * panel in a wizard dialog. If selectionChanged is set when the dialog returns, it reads the
 * values back from the tree and the combo. compare caches a server's app list in appsByKey by
 * server id, and refills the combo when that server is the selected node. itemStateChanged keeps
 * the selected app's default arguments in the arguments field.
 */
package com.pelvaro.ima.Plugins.MetaFramePubAppMgr.isolation;

import com.pelvaro.ima.Ext.AdminMgrSAL.AdminMgr;
import com.pelvaro.ima.Ext.Framework.DataTypes.ImaEvent;
import com.pelvaro.ima.Ext.Framework.DataTypes.HexId;
import com.pelvaro.ima.Ext.Framework.DataTypes.ResourceTreeNode;
import com.pelvaro.ima.Ext.Framework.DataTypes.InputBinding;
import com.pelvaro.ima.Ext.Framework.DataTypes.ComponentItem;
import com.pelvaro.ima.Ext.Framework.Tools.MnemonicUtil;
import com.pelvaro.ima.Ext.Framework.Tools.ImaContext;
import com.pelvaro.ima.Ext.Widgets.combo.PopupAwareComboBox;
import com.pelvaro.ima.Ext.Widgets.textfield.ThemedTextField;
import com.pelvaro.ima.Ext.aiesal.ItemRecord;
import com.pelvaro.ima.Ext.aiesal.AiesalClient;
import com.pelvaro.ima.Plugins.MetaFramePubAppMgr.MetaFramePubAppPlugin;
import com.pelvaro.ima.Plugins.MetaFramePubAppMgr.Resources.ResourceManager;
import com.pelvaro.ima.Plugins.MetaFramePubAppMgr.document.ResultCodes;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.border.Border;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeSelectionModel;

/**
 *   IsolationEnvPanel lets the user pick an isolation environment and an
 *   installed application for a published app.
 */
public class IsolationEnvPanel extends JPanel implements com.pelvaro.ima.Ext.Framework.callbacks.StringEventListener, com.pelvaro.ima.Ext.Framework.callbacks.Scorer, ItemListener {

    protected static final boolean debugMode = false;
    /**
     * Zero id used as the empty value for every id field; hasValidSelection tests the numeric
     * value against 0 rather than comparing with this object.
     */
    public static final HexId NO_ID = new HexId(0L);

    protected HexId currentId = NO_ID;
    /**
     * savedId, savedSelectedId and savedCommandLine are taken when editIsolationSettings starts,
     * and its return value compares the live fields with them.
     */
    protected HexId savedId = NO_ID;
    protected HexId selectedId = NO_ID;
    protected HexId savedSelectedId = NO_ID;
    protected String commandLine = ""; // always reflects the correct value, taking into account "installedCheckBox"
    protected String savedCommandLine = "";
    /**
     * Set from the chosen app's notes after the dialog, and cleared when no app is chosen.
     */
    protected String installPath = "";

    protected JTree appTree = new JTree (new DefaultTreeModel(new DefaultMutableTreeNode()));
    protected JButton newButton = new JButton();
    protected JCheckBox installedCheckBox = new JCheckBox();
    protected JLabel chooseLabel = new JLabel();
    protected JComboBox installedCombo = new PopupAwareComboBox();
    protected JLabel argsLabel = new JLabel();
    protected ThemedTextField argsField = new ThemedTextField(20,150);
    /**
     * Filtered installed-app lists per server id, filled by compare.
     */
    protected Hashtable appsByKey = new Hashtable();
    protected com.pelvaro.ima.Ext.Framework.tabs.BaseView context;
    /**
     * Reset to false at the start of each edit; this class only ever resets it, and values are
     * copied back from the controls only if it is true when the dialog returns.
     */
    protected boolean selectionChanged = false;
    protected InputBinding stepHandler;
    protected AiesalClient appReader = new AiesalClient(MetaFramePubAppPlugin.getInstance());

    public HexId getCurrentId() {
	return currentId;
    }
    
    public void setCurrentId(HexId currentId) {
	this.currentId = currentId;
    }
    
    public HexId getSelectedId() {
	return selectedId;
    }
    
    public void setSelectedId(HexId selectedId) {
	this.selectedId = selectedId;
    }

    public String getCommandLine() {
	return commandLine;
    }
    
    public void setCommandLine(String commandLine) {
	this.commandLine = commandLine;
    }

    public String getInstallPath() {
	return installPath;
    }
    
    public void setInstallPath(String installPath) {
	this.installPath = installPath;
    }
    
    /**
     * Validity comes from the stored ids, but the app comes from the live combo. The result is
     * NO_ID when the selection is invalid, the combo has no item, or the app has no parent.
     */
    public HexId getTargetId() {
	ItemRecord app = (ItemRecord)installedCombo.getSelectedItem();
        if (!hasValidSelection() || app == null) {
	    return NO_ID;
	} else {
	    HexId id = app.getParent();
	    return (id == null) ? NO_ID : id;
	}
    }

    public IsolationEnvPanel(com.pelvaro.ima.Ext.Framework.tabs.BaseView context) {

	super(new GridBagLayout());

	this.context = context;

	// One constraints object is reused for every add; GridBagLayout copies it on each add, so each
	// change carries forward to all following rows until it is changed again.
	GridBagConstraints left = new GridBagConstraints();

	String treeText = ResourceManager.getFallbackString("Isolation_Environment");
	JLabel appTreeLabel = new JLabel(MnemonicUtil.stripMnemonics(treeText));
	MnemonicUtil.setHotKey(appTreeLabel, treeText);
	appTreeLabel.setLabelFor(appTree);

	left.insets = new Insets(10,12,0,12);
	left.anchor = GridBagConstraints.NORTHWEST;
	left.fill = GridBagConstraints.BOTH;

	add(appTreeLabel, left);

	appTree.getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);

	JScrollPane appTreePane = new JScrollPane(appTree);
	appTreePane.setBorder(BorderFactory.createEtchedBorder());
	appTreePane.getViewport().setOpaque(true);
	appTreePane.getViewport().setBackground(appTree.getBackground());
	appTreePane.setPreferredSize(new Dimension(300,150));

	left.gridy = 1;
	// Weight 10 on the tree row, against 1 on the later rows, gives the tree most of any extra
	// space.
	left.weightx = 10;
	left.weighty = 10;
	left.insets = new Insets(3,12,0,12);
	add(appTreePane, left);

	Border focusedSelectedBorder = BorderFactory.createLineBorder(AdminMgr.TEXT_HIGHLIGHT_COLOR,1);
	Border selectedBorder = BorderFactory.createLineBorder(AdminMgr.INACTIVE_CAPTION_BORDER_COLOR,1);
	// The empty 1-pixel border matches the width of the line borders, so cell text keeps its place
	// when selection changes.
	Border unselectedBorder = BorderFactory.createEmptyBorder(1,1,1,1);

	appTree.setCellRenderer(new IsolationTreeRenderer(this, focusedSelectedBorder, selectedBorder, unselectedBorder));

	appTree.addTreeSelectionListener(new TreeSelectionHandler(this));

	String newText = ResourceManager.getFallbackString("New_AIE");
  	newButton.setText(MnemonicUtil.stripMnemonics(newText));
 	MnemonicUtil.setHotKey(newButton, newText);

	left.gridy = 2;
	left.weightx = 1;
	left.weighty = 1;
	left.fill = GridBagConstraints.NONE;
	add(newButton, left);

	newButton.addActionListener(new AddNodeListener(this));

	String selectedText = ResourceManager.getFallbackString("Installed_App");
	installedCheckBox.setText(MnemonicUtil.stripMnemonics(selectedText));
	MnemonicUtil.setHotKey(installedCheckBox, selectedText);

	left.gridy = 3;
	left.fill = GridBagConstraints.HORIZONTAL;
	left.insets = new Insets(9,12,0,12);

	add(installedCheckBox, left);

	installedCheckBox.addActionListener(new AccessToggleListener(this));

	String chooseText = ResourceManager.getFallbackString("Choose_Installed");
	chooseLabel.setText(MnemonicUtil.stripMnemonics(chooseText));
	MnemonicUtil.setHotKey(chooseLabel, chooseText);
	chooseLabel.setLabelFor(installedCombo);

	left.gridy = 4;
	left.insets = new Insets(3,30,0,12);

	add(chooseLabel, left);

	installedCombo.setRenderer(new IsolationComboRenderer(this));
	installedCombo.addItemListener(this);

	left.gridy = 5;

	add(installedCombo, left);

	String argsText = ResourceManager.getFallbackString("Cmd_Line_Args");
	argsLabel.setText(MnemonicUtil.stripMnemonics(argsText));
	MnemonicUtil.setHotKey(argsLabel, argsText);
	argsLabel.setLabelFor(argsField);

	left.gridy = 6;

	add(argsLabel, left);

	left.gridy = 7;
	left.insets = new Insets(3,30,10,12);

	add(argsField, left);

	// Starts from an empty list so the installed-app controls stay disabled until compare
	// supplies apps.
	populateInstalledApps(new Vector());
	// The tree is usable only when the view type is 2, the same test populateInstalledApps applies
	// to the app controls.
	appTree.setEnabled(context.getViewType() == 2);

    }

    /**
     * Shows the isolation settings wizard and applies the chosen values.
     * Returns whether any of the values changed.
     */
    public boolean editIsolationSettings() {

	selectionChanged = false;

	savedId = currentId;
	savedSelectedId = selectedId;
	savedCommandLine = commandLine;

	ComponentItem wizard = new ComponentItem (
	    MetaFramePubAppPlugin.getInstance(),
	    ResourceManager.getString("Isolate_Settings_Title"),
	    this);

	stepHandler = new ModeActionHandler(this, wizard, 20);

	wizard.setValidator(stepHandler);
	wizard.setModel(this);

	wizard.markDirty(true);

	wizard.setKey("jatPublishAppWiz2a");

	// Listens on the first server that has attribute 545 and then stops. compare turns the wait
	// cursor back off.
	Enumeration allServers = AdminMgr.getRootObject().children();
	while (allServers.hasMoreElements()) {
	    ResourceTreeNode server = (ResourceTreeNode)allServers.nextElement();
	    if (server.hasValue((short) 545)) {
		ImaContext.getService().setWaitCursor(true);
		AdminMgr.findObjectIn(
		    "This DN is impossible to find",
		    server,
		    new TreeModelRefresher(this, server));
		break;
	    }
	}

	// The checkbox is ticked only when both ids are set; the arguments are whatever follows the
	// quoted program part of commandLine.
	if (hasValidSelection()) {
	    installedCheckBox.setSelected(true);
	    String args = "";
	    if (commandLine.startsWith("\"")) {
		// This skips the closing quote and the space after it. For "app" -x the closing quote is
		// at 4, so argsStart is 6 and args become -x. With no closing quote, indexOf gives -1,
		// argsStart 1 fails the check, and args stay empty.
		int argsStart = commandLine.indexOf("\"", 1) + 2;
		if ((argsStart > 1) && (argsStart < commandLine.length())) {
		    args = commandLine.substring(argsStart);
		}
	    }
	    argsField.setText(args);
	} else {
	    installedCheckBox.setSelected(false);
	    argsField.setText("");
	}

	// The steps below read the tree, checkbox, combo and arguments field as they stand when
	// showDialog returns.
	ImaContext.getService().showDialog(wizard, context.getData());

	if (selectionChanged) {
	    AppTreeNode targetNode = (AppTreeNode)appTree.getLastSelectedPathComponent();
	    if (targetNode == null) {
		return false;
	    }

	    currentId = targetNode.getKey();
	    ItemRecord targetApp = (ItemRecord)installedCombo.getSelectedItem();

	    if (installedCheckBox.isSelected() && targetApp != null) {
		selectedId = targetApp.getId();
		// Rebuilds the form that is parsed above: label app with arguments -x gives "app" -x, and
		// with no arguments a trailing space remains.
		commandLine = "\"" + targetApp.getLabel() + "\" " + argsField.getText();
		installPath = targetApp.getNotes();
	    } else {
		// An unticked box or an empty combo clears the app id, command line and install path,
		// while the environment id from the tree is kept.
		selectedId = NO_ID;
		commandLine = "";
		installPath = "";
	    }
	}

	return (!(currentId.equals(savedId))) ||
		(!(selectedId.equals(savedSelectedId))) ||
		(!(commandLine.equals(savedCommandLine)));

    }

    /**
     * Whether both an isolation environment and an installed app are set.
     */
    public boolean hasValidSelection() {

	// Judged from the stored ids, not from the controls, so it reflects the last applied values.
	return (currentId.value != 0) && (selectedId.value != 0);

    }

    /**
     * Load the installed applications configured on the specified server.
     */
    public int compare(ImaEvent request) {
  
	ImaContext.getService().setWaitCursor(false);

	Vector vec = new Vector();

	// On success the list is filtered in place and cached; on failure an error status is set on
	// the main frame and nothing is cached.
	if (appReader.invokeRefListAlt(request, vec).isSuccess()) {
	      // keep only the apps whose type is 0
		for(Iterator i = vec.iterator(); i.hasNext();){
			if(((ItemRecord)i.next()).getKind() !=  0)
				i.remove();
		}
	    // The request payload is taken as the server id. It keys the cache, so a later list for
	    // the same server replaces the earlier one.
	    HexId serverId = (HexId)request.getPayload();
	    appsByKey.put(serverId, vec);

	    AppTreeNode selectedNode = (AppTreeNode)appTree.getLastSelectedPathComponent();
	    // Lists for servers other than the selected node are only cached, not shown.
	    if (selectedNode != null && selectedNode.getKey().equals(serverId)) {
		populateInstalledApps(vec);
	    }
	} else {
            ImaContext.getService().setIntPropertyOn(ImaContext.getService().getMainFrame(), ResourceManager.getString("Read_AIE_Apps_Error"), ResultCodes.ERROR);
        }

	return 0;
    }

    /**
     * Refresh the combobox with new app options.
     */
    protected void populateInstalledApps(Vector apps) {

	// force the method to treat the current combobox item as unselected
	itemStateChanged(new ItemEvent(installedCombo, ItemEvent.ITEM_STATE_CHANGED, installedCombo.getSelectedItem(), ItemEvent.DESELECTED));

	installedCombo.setModel(new DefaultComboBoxModel(apps));

	boolean isWriteable = (context.getViewType() == 2);
	// The controls are usable only in view type 2 with a non-empty list, so an empty list disables
	// all three. The combo and the arguments field also need the checkbox ticked.
	boolean isEnabled =  isWriteable && (installedCombo.getItemCount() != 0);

	// clarify enabling choose application controls
	installedCheckBox.setEnabled(isEnabled);
	installedCombo.setEnabled(isEnabled && installedCheckBox.isSelected());
	argsField.setEnabled(isEnabled && installedCheckBox.isSelected());

	// if there's an item in the list, make sure one is selected
	int theIndex = (installedCombo.getItemCount() != 0) ? 0 : -1;
	// The index starts at the first item, or -1 for an empty list, then moves to the app whose id
	// equals selectedId. For apps A, B, C with B's id stored the index is 1; with no match it
	// stays 0.
	for(int i = 0; i < apps.size(); i++) {
	    if (((ItemRecord)apps.get(i)).getId().equals(selectedId)) {
		theIndex = i;
		break;
	    }
	}
	installedCombo.setSelectedIndex(theIndex);

	// force the method to treat the selected combobox item as selected
	if (theIndex != -1) {
	    itemStateChanged(new ItemEvent(installedCombo, ItemEvent.ITEM_STATE_CHANGED, apps.get(theIndex), ItemEvent.SELECTED));
	}

    }

    /**
     * determine what to fill in the args field for this selection
     */
    public void itemStateChanged(ItemEvent event) {

	ItemRecord app = (ItemRecord)event.getItem();

	// On selection the field gets the app's tag only if it is empty, and on deselection it is
	// cleared only if it still equals that tag, so typed arguments survive a change of app. With
	// tag /s, selecting into an empty field gives /s and moving away clears it, but /q typed by
	// the user stays through both.
	String defaultArgs = null;
	String proposedArgs = argsField.getText();

	// A null item, as when the combo had no selection before a refill, changes nothing.
	if (app == null) {
	    return;
	} else if (event.getStateChange() == ItemEvent.SELECTED) {
	    if (proposedArgs.equals("")) defaultArgs = app.getTag();
	} else if (event.getStateChange() == ItemEvent.DESELECTED) {
	    if (proposedArgs.equals(app.getTag())) defaultArgs = "";
	}

        if (defaultArgs != null)
	    argsField.setText(defaultArgs);
    }

    /**
     * Updates the wizard button state from the selected tree node.
     */
    public void onDelete(String nodeType) {

        AppTreeNode lastSelectedNode = (AppTreeNode)appTree.getLastSelectedPathComponent();
        // Button 16 is enabled only when a node is selected and that node carries flag 544.
        stepHandler.setButtonsEnabled(16, (lastSelectedNode != null && lastSelectedNode.hasFlag((short) 544)));

    }

    /**
     *  Listener callbacks with nothing to do here.
     */

    public void onAdd(String resellerName) {

    }

    public void onRename(String customerName) {

    }

    public void onSelect(String serverName) {

    }

}
