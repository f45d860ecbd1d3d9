/*
 * Builds and drives the zones settings page: a draggable zone tree in a scroll pane, a column of
 * zone buttons, explanatory text and two option controls. Buttons and popup menu items route
 * through actionPerformed to static ZoneActions calls, while the four role items write a role code
 * onto the single selected server node. syncWithData copies the two option flags between the
 * controls and the ZonesDocument, and validateZones refuses a tree containing a zone with no
 * children. The constructor runs buildLayout first, since the other methods use the tree and
 * option controls it creates. The static accessors at the end expose private controls and menu
 * items to other classes in the package.
 */
package com.pelvaro.ima.Plugins.IMACoreSettingsMgr.zones;

import com.pelvaro.ima.Ext.Framework.Tools.MnemonicHelper;
import com.pelvaro.ima.Ext.Framework.Tools.Services;
import com.pelvaro.ima.Ext.MFServerSAL.ServerInfo;
import com.pelvaro.ima.Plugins.IMACoreSettingsMgr.CoreSettingsMgrPlugin;
import com.pelvaro.ima.Plugins.IMACoreSettingsMgr.documents.ZonesDocument;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyListener;
import java.util.Enumeration;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JMenuItem;
import javax.swing.JRadioButtonMenuItem;
import javax.swing.JScrollPane;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.DefaultTreeSelectionModel;
import javax.swing.tree.TreePath;

/**
 * GUI for the zones panel
 */

public class ZonesPanel extends com.pelvaro.ima.Ext.Framework.panels.SettingsPanel implements ActionListener {
    /**
     * These are the right-hand column of zone buttons, the left-hand tree area and the top text
     * area. enableControls and disableControls toggle the first two as units.
     */
    private com.pelvaro.ima.Ext.Framework.panels.ControlPanel buttonPanel = new com.pelvaro.ima.Ext.Framework.panels.ControlPanel(false, false);
    private com.pelvaro.ima.Ext.Framework.panels.ControlPanel treePanel = new com.pelvaro.ima.Ext.Framework.panels.ControlPanel(false, false);
    private com.pelvaro.ima.Ext.Framework.panels.ControlPanel zonesTabPanel = new com.pelvaro.ima.Ext.Framework.panels.ControlPanel(false, false);
    private JButton newZoneButton = new JButton();
    private JButton removeZoneButton = new JButton();
    private JButton renameZoneButton = new JButton();
    private JButton moveServersButton = new JButton();
    private JButton rankHostsButton = new JButton();
    private com.pelvaro.ima.Ext.Widgets.text.MultiLineLabel zonesTabText = 
    		new com.pelvaro.ima.Ext.Widgets.text.MultiLineLabel();
    /**
     * Built in buildLayout as a ZoneTreeView; the key, selection and mouse listeners and
     * ZoneActions are all attached to this instance.
     */
    private DraggableZoneTree zoneTree;
    private JScrollPane treeScrollPane = new JScrollPane();
    /**
     * Kept so setControlsEnabled can detach it from the selection model when editing is not
     * allowed.
     */
    private TreeSelectionListener selectionListener = null;
    private KeyListener keyListener = null;
    /**
     * Set through setPendingMenu and cleared to null at the end of every actionPerformed call that
     * is not cut short.
     */
    private com.pelvaro.ima.Ext.Widgets.menu.ContextMenu pendingMenu;
    /**
     * These four items are assigned through the static setters below; until then they are null and
     * never match an event source in actionPerformed.
     */
    private JMenuItem newZoneItem;
    private JMenuItem removeZoneItem;
    private JMenuItem renameZoneItem;
    private JMenuItem moveServersItem;
    /**
     * Created in buildLayout with role icons; selectType and actionPerformed mark one of them
     * selected using role codes 1 to 4.
     */
    private JRadioButtonMenuItem backupItem;
    private JRadioButtonMenuItem masterItem;
    private JRadioButtonMenuItem memberItem;
    private JRadioButtonMenuItem dontBecomeMasterItem;
    /**
     * Bits 0 through 6 are set: 1 + 2 + 4 + 8 + 16 + 32 + 64 = 127.
     */
    public static final int ALL_BITS = (1 << 0) | (1 << 1) | (1 << 2) | (1 << 3) |
        (1 << 4) | (1 << 5) | (1 << 6);
    /**
     * Both option controls are created in buildLayout in mode 2 when access check 63 passes,
     * otherwise in mode 1. syncWithData keeps them in step with the document.
     */
    private com.pelvaro.ima.Ext.Framework.panels.options.OptionControl usesZmPanel;
    private com.pelvaro.ima.Ext.Framework.panels.options.OptionControl shareZonePanel;

    /**
    * Constructor
    */
    public ZonesPanel(int id) {
        // buildLayout must run here, because the other methods dereference the tree, buttons and
        // option controls it creates.
        super(id, true, false);
        buildLayout();
    }

    /**
    * Set a radio button selected
    */
    public void selectType(byte type) {
        switch (type) {
        case 1:
            masterItem.setSelected(true);
            break;
        case 2:
            backupItem.setSelected(true);
            break;
        case 3:
            memberItem.setSelected(true);
            break;
        case 4:
            dontBecomeMasterItem.setSelected(true);
            break;
        }
    }

    /**
    * Action initiated by the user against one of the buttons
    * or the Zones-Tree popup menu
    */
    public void actionPerformed(ActionEvent event) {
        // Each button and its popup item trigger the same ZoneActions call; rank hosts has a
        // button only.
        Object source;
        source = event.getSource();
        
        if ((source == newZoneButton) || (source == newZoneItem)) {
            ZoneActions.newZone();
        }
        else if ((source == removeZoneButton) || (source == removeZoneItem)) {
            ZoneActions.removeZone();
        }
        else if ((source == renameZoneButton) || (source == renameZoneItem)) {
            ZoneActions.renameZone();
        }
        else if ((source == moveServersButton) || (source == moveServersItem)) {
            ZoneActions.moveServers();
        }
        else if (source == rankHostsButton) {
           ZoneActions.rankHosts();
        }
        else if ((source == masterItem) || (source == backupItem)
            || (source == memberItem) || (source == dontBecomeMasterItem)) {
            // Role items act on exactly one selected node. A missing or multiple selection returns
            // before the repaint and before pendingMenu is cleared.
            TreePath [] selPaths = zoneTree.getSelectionModel().getSelectionPaths();
            
            // Should never get here if these are null!
            if (selPaths == null)
                return;
            
            // Should never get here with a selection count other than 1 either.
            if (selPaths.length != 1)
                return;
            
            // The cast assumes the single selection is a server row.
            ServerNode serverNode = (ServerNode)selPaths[0].getLastPathComponent();
            if (source == masterItem) {
                // Each branch stores a code and selects the matching item; for example, choosing
                // backupItem stores 2 and selects backupItem.
                serverNode.setRole((byte) 1);
                masterItem.setSelected(true);
            }
            else if (source == backupItem) {
                serverNode.setRole((byte) 2);
                backupItem.setSelected(true);
            }
            else if (source == memberItem) {
                serverNode.setRole((byte) 3);
                memberItem.setSelected(true);
            }
            else if (source == dontBecomeMasterItem) {
                serverNode.setRole((byte) 4);
                dontBecomeMasterItem.setSelected(true);
            }
            
            ((DefaultTreeModel)zoneTree.getModel()).nodeChanged(serverNode);
            // nodeChanged tells the model the row changed so the tree redraws it; the node is then
            // flagged as modified.
            serverNode.setModified(true);
        }
        // Reached by every path that does not return early, including sources that match no
        // branch.
        repaint();
        pendingMenu = null;
    }

    /**
    * Enabling dependent controls of this panel
    */
    public void enableControls() {
        // Toggles the button and tree panels, then calls the inherited enableDependents;
        // disableControls mirrors this.
        enablePanel(buttonPanel);
        enablePanel(treePanel);
        enableDependents();
    }

    /**
    * Disabling dependent controls of this panel
    */
    public void disableControls() {
        disablePanel(buttonPanel);
        disablePanel(treePanel);
        disableDependents();
    }

    public boolean allowsNavigation() {
        return true;
    }
    
    /**
     * With toUI true, it copies the two document flags into the option controls between
     * disableControls and enableControls, so the panels finish enabled whatever their prior state.
     * With toUI false, it copies the control states back into the document.
     */
    public void syncWithData(boolean toUI) {
    	ZonesDocument doc;
    	
    	doc = (ZonesDocument)getDocument();
    	if (toUI) {
            disableControls();
	    	usesZmPanel.setSelected(doc.isPnEnumMode());
	    	shareZonePanel.setSelected(doc.isShareLoadAcrossZones());
	    	enableControls();
    	}
    	else {
    		doc.setPnEnumMode(usesZmPanel.isSelected());
	    	doc.setShareLoadAcrossZones(shareZonePanel.isSelected());
    	}
    }
    
    /**
    * Set the model of this widget
    */
    public void setTreeModel(DefaultTreeModel model) {
        // Replaces the whole model of the tree and repaints it.
        zoneTree.setModel(model);
        zoneTree.repaint();
    }

    /**
     * Walks only the root's direct children, casting each to ZoneNode, and returns true at the
     * first one with no children. With no model it returns false. For example, zones A with two
     * servers and B with none give true when B is reached.
     */
    private boolean hasEmptyZone() {
        ZoneNode zoneNode;
		
		DefaultTreeModel treeModel = (DefaultTreeModel)zoneTree.getModel();
        if (treeModel == null) {
            return false;
        }
		
		SettingsTreeNode rootNode = (SettingsTreeNode)treeModel.getRoot();
 		Enumeration e = rootNode.children();
        while (e.hasMoreElements()) {
            zoneNode = (ZoneNode)e.nextElement();
            if (zoneNode.getChildCount() == 0) {
                return true;
            }
        }
        return false;
    }
	
    /**
     * This is called to validate zones. If 'doUi' arg is set, then 
     * ui messages may be presented.
     */
    public boolean validateZones(boolean doUi) {
    	// With doUi false the check shows nothing but still returns false for an empty zone; with
    	// doUi true the translated text is shown with code 1602.
    	if (hasEmptyZone()) {
    		if (doUi) {
	    		Services.getMessenger().showMessage(
	    		    CoreSettingsMgrPlugin.translate("ZONE_IS_EMPTY_TEXT"), 
	                1602);
			}
			return false;
        }
        else { //Happy case...
            return true;
        }
    }

    
   /**
    * Used to enable/disable controls on this panel.
    */
    private void setControlsEnabled(boolean enable) {
        // Only the new zone button follows enable; the other four buttons are turned off here
        // whatever enable is.
        newZoneButton.setEnabled(enable);
        removeZoneButton.setEnabled(false);
        renameZoneButton.setEnabled(false);
        moveServersButton.setEnabled(false);
        rankHostsButton.setEnabled(false);
    	    	
        // Needs both edit rights and server version 3 or later; with version 2 it stays disabled
        // even when enable is true.
        usesZmPanel.setEnabled(enable && ServerInfo.getVersion() >= 3);
        // Also requires the plugin-wide backupAllowed flag.
        shareZonePanel.setEnabled(enable && CoreSettingsMgrPlugin.backupAllowed);

        // When editing is not allowed, the selection handler is detached. This method never adds
        // it back, so a later call with true leaves it off.
        if (!enable)
            ((DefaultTreeSelectionModel)zoneTree.getSelectionModel())
                .removeTreeSelectionListener(selectionListener);
    }

    public void tabCreated(String tabID, com.pelvaro.ima.Ext.Framework.DataTypes.ContentInfo contentInfo) {
        super.tabCreated(tabID, contentInfo);
    }
    
    /**
     * Marks the document active and binds this panel to it each time the tab becomes active.
     */
    public void onTabActivated(String tabID, com.pelvaro.ima.Ext.Framework.DataTypes.ContentInfo contentInfo) {
        ((ZonesDocument)getDocument()).setPanelActive(true);
        ((ZonesDocument)getDocument()).bindPanel(this, false);
    }

    /**
     * After the base class loads the tab, access check 63 sets both the enabled state of the
     * controls and command 16 on the document.
     */
    public void onTabLoaded(String source, com.pelvaro.ima.Ext.Framework.DataTypes.ContentInfo contentInfo) {
        super.onTabLoaded(source, contentInfo);
		boolean canEdit = Services.getAccess().isAllowed(63);
        setControlsEnabled(canEdit);
        getDocument().getCommandState().setCommandEnabled(16, canEdit);
    }

    public boolean canDeactivateTab(String tabID, com.pelvaro.ima.Ext.Framework.DataTypes.ContentInfo contentInfo) {
        return super.canDeactivateTab(tabID, contentInfo);
    }

    /**
     * Grab focus for the tree.
     */
    public void focusTree() {
        zoneTree.requestFocus();
    }

    /**
     * Builds the role items, buttons, tree with its listeners, option controls and the overall
     * grid, then enables the button and tree panels.
     */
    private void buildLayout() {
        // Menu items for the server's zone role
        backupItem = new JRadioButtonMenuItem(
            CoreSettingsMgrPlugin.translate("ZONES_BECOME_BACKUP_NO_HOTKEY"),
            ZoneTreeRenderer.BACKUP_ICON);
        masterItem = new JRadioButtonMenuItem(
            CoreSettingsMgrPlugin.translate("ZONES_BECOME_MASTER_NO_HOTKEY"), 
            ZoneTreeRenderer.MASTER_ICON);
        dontBecomeMasterItem = new JRadioButtonMenuItem(
            CoreSettingsMgrPlugin.translate("ZONES_DONT_BECOME_MASTER_NO_HOTKEY"), 
            ZoneTreeRenderer.DONT_BECOME_MASTER_ICON);
        memberItem = new JRadioButtonMenuItem(
            CoreSettingsMgrPlugin.translate("ZONES_MEMBER_NO_HOTKEY"), 
            ZoneTreeRenderer.MEMBER_ICON);
        
        // The raw strings are kept whole so each serves twice: stripMnemonic gives the button
        // label, and setMnemonic takes the same string for the key.
        String newZoneText = CoreSettingsMgrPlugin.translateRaw("ZONES_NEW_ZONE");
        String removeZoneText = CoreSettingsMgrPlugin.translateRaw("ZONES_REMOVE_ZONE");
        String renameZoneText = CoreSettingsMgrPlugin.translateRaw("ZONES_RENAME_ZONE");
        String moveServersText = CoreSettingsMgrPlugin.translateRaw("ZONES_MOVE_SERVERS");
        String rankHostsText = CoreSettingsMgrPlugin.translateRaw("ZONES_RANK_HOSTS");
        
        newZoneButton.setRolloverEnabled(true);
        newZoneButton.setText(MnemonicHelper.stripMnemonic(newZoneText));
        newZoneButton.addActionListener(this);
        removeZoneButton.setText(MnemonicHelper.stripMnemonic(removeZoneText));
        removeZoneButton.addActionListener(this);
        renameZoneButton.setText(MnemonicHelper.stripMnemonic(renameZoneText));
        renameZoneButton.addActionListener(this);
        moveServersButton.setText(MnemonicHelper.stripMnemonic(moveServersText));
        moveServersButton.addActionListener(this);
        rankHostsButton.setText(MnemonicHelper.stripMnemonic(rankHostsText));
        rankHostsButton.addActionListener(this);
        
        MnemonicHelper.setMnemonic(newZoneButton, newZoneText);
        MnemonicHelper.setMnemonic(removeZoneButton, removeZoneText);
        MnemonicHelper.setMnemonic(renameZoneButton, renameZoneText);
        MnemonicHelper.setMnemonic(moveServersButton, moveServersText);
        MnemonicHelper.setMnemonic(rankHostsButton, rankHostsText);
        
        buttonPanel.setLayout(new GridBagLayout());
        // Buttons stack in column 0, rows 0 to 4. Only the last has weighty 1.0, so it absorbs
        // spare height and the buttons stay packed at the top.
        buttonPanel.add(newZoneButton, new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0, GridBagConstraints.NORTH, GridBagConstraints.HORIZONTAL, new Insets(27, 16, 0, 5), 0, 0));
        buttonPanel.add(removeZoneButton, new GridBagConstraints(0, 1, 1, 1, 1.0, 0.0, GridBagConstraints.NORTH, GridBagConstraints.HORIZONTAL, new Insets(18, 16, 0, 5), 0, 0));
        buttonPanel.add(renameZoneButton, new GridBagConstraints(0, 2, 1, 1, 1.0, 0.0, GridBagConstraints.NORTH, GridBagConstraints.HORIZONTAL, new Insets(18, 16, 0, 5), 0, 0));
        buttonPanel.add(moveServersButton, new GridBagConstraints(0, 3, 1, 1, 1.0, 0.0, GridBagConstraints.NORTH, GridBagConstraints.HORIZONTAL, new Insets(18, 16, 0, 5), 0, 0));
        buttonPanel.add(rankHostsButton, new GridBagConstraints(0, 4, 1, 1, 1.0, 1.0, GridBagConstraints.NORTH, GridBagConstraints.HORIZONTAL, new Insets(18, 16, 0, 5), 0, 0));
        
        zonesTabPanel.setLayout(new GridBagLayout());
        zonesTabText.setText(CoreSettingsMgrPlugin.translate("ZONES_TAB_VERBAGE"));
        zonesTabPanel.add(zonesTabText, new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(5, 5, 0, 5), 0, 0));
        
        treePanel.setLayout(new GridBagLayout());
        
        // The tree must exist before ZoneActions, the listeners, the scroll pane and
        // ZoneTreeInitializer, since each of them receives the tree or the panel that holds it.
        zoneTree = new ZoneTreeView(this, this);
        zoneTree.setRequestFocusEnabled(true);
        // The ZoneActions instance is not stored here; actionPerformed uses only its static
        // methods.
        new ZoneActions(zoneTree, this);
        
        // Key Listener
        keyListener = new ZoneTreeKeyListener(this);
        zoneTree.addKeyListener(keyListener);
        
        // Selection Model
        DefaultTreeSelectionModel selModel = (DefaultTreeSelectionModel)zoneTree.getSelectionModel();
        selectionListener = new TreeSelectionHandler(this);
        selModel.addTreeSelectionListener(selectionListener);
        
        // Mouse Listener
        TreePopupListener treePopupListener = new TreePopupListener(this);
        zoneTree.addMouseListener(treePopupListener);
        
        treeScrollPane.getViewport().add(zoneTree, null);
        // The popup listener is registered on the scroll pane too, so presses on the pane that
        // miss the tree can still reach it.
        treeScrollPane.addMouseListener(treePopupListener);
        // Preferred and maximum size are both 140 by 250, and minimum copies preferred, so the
        // pane asks for 140 by 250 and no less.
        treeScrollPane.setPreferredSize(new Dimension(140, 250));
        treeScrollPane.setMaximumSize(new Dimension(140, 250));
        treeScrollPane.setMinimumSize(treeScrollPane.getPreferredSize());
        treeScrollPane.setBorder(BorderFactory.createEtchedBorder());
        treeScrollPane.getViewport().setOpaque(true);
        // Matching the viewport background to the tree keeps the area below the last row the same
        // color as the rows.
        treeScrollPane.getViewport().setBackground(zoneTree.getBackground());
        com.pelvaro.ima.Ext.Widgets.panes.ScrollPaneHelper.configure(treeScrollPane);
        
        // Constructed after the tree is in its scroll pane and after all its listeners are
        // attached.
        new ZoneTreeInitializer(this);
        treePanel.add(treeScrollPane, new GridBagConstraints(0 ,0, 1, 1, 1.0, 1.0, GridBagConstraints.NORTH, GridBagConstraints.HORIZONTAL, new Insets(5, 5, 5, 5), 0, 0));
        
        // Evaluated once at layout time; onTabLoaded repeats the same check 63 for the controls'
        // enabled state.
        boolean canEditVal = Services.getAccess().isAllowed(63);
        usesZmPanel = new com.pelvaro.ima.Ext.Framework.panels.options.OptionControl(this, 
        	canEditVal ? 2 : 1);
        String titleStr =
        	CoreSettingsMgrPlugin.translateRaw("PN_USES_ZM");
        usesZmPanel.setText(MnemonicHelper.stripMnemonic(titleStr));
        MnemonicHelper.setMnemonic(usesZmPanel, titleStr);
        	
        shareZonePanel = new com.pelvaro.ima.Ext.Framework.panels.options.OptionControl(
        	this, canEditVal ? 2 : 1);
        titleStr = CoreSettingsMgrPlugin.translateRaw("SHARE_ZONE_INFO");
        shareZonePanel.setText(MnemonicHelper.stripMnemonic(titleStr));
        MnemonicHelper.setMnemonic(shareZonePanel, titleStr);
        
        // The panel's grid: row 0 is the text spanning both columns, and row 1 holds the tree in
        // column 0 and the buttons in column 1. Rows 2 and 3 hold the option controls spanning
        // both columns.
        setLayout(new GridBagLayout());
        add(zonesTabPanel, new GridBagConstraints(0, 0, 2, 1, 1.0, 1.0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(5, 5, 5, 5), 0, 0));
        add(treePanel, new GridBagConstraints(0, 1, 1, 1, 1.0, 1.0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(10, 5, 5, 10), 0, 0));
        add(buttonPanel, new GridBagConstraints(1, 1, 1, 1, 1.0, 1.0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(0, 10, 5, 5), 0, 0));
        add(usesZmPanel.getComponent(), new GridBagConstraints(0, 2, 2, 1, 1.0, 1.0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(5, 10, 5, 5), 0, 0));
        add(shareZonePanel.getComponent(), new GridBagConstraints(0, 3, 2, 1, 1.0, 1.0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(0, 10, 5, 5), 0, 0));
        
        // Leaves the button and tree panels enabled; the access-based state comes from
        // setControlsEnabled in onTabLoaded.
        enableControls();
    }
    
    /**
     * These package-level static accessors let other classes in this package reach the private
     * tree, scroll pane, buttons and menu items.
     */
    static DraggableZoneTree getZoneTree(ZonesPanel panel) { return panel.zoneTree; }

    static JScrollPane getTreeScrollPane(ZonesPanel panel) { return panel.treeScrollPane; }

    static JButton getRemoveZoneButton(ZonesPanel panel) { return panel.removeZoneButton; }

    static JButton getRankHostsButton(ZonesPanel panel) { return panel.rankHostsButton; }

    static JButton getMoveServersButton(ZonesPanel panel) { return panel.moveServersButton; }

    static JButton getRenameZoneButton(ZonesPanel panel) { return panel.renameZoneButton; }

    /**
     * Each setter stores the value on the given panel and returns it, so a caller can assign and
     * use the item in one expression.
     */
    static com.pelvaro.ima.Ext.Widgets.menu.ContextMenu setPendingMenu(ZonesPanel panel, com.pelvaro.ima.Ext.Widgets.menu.ContextMenu value) {
        return (panel.pendingMenu = value);
    }

    static JMenuItem setNewZoneItem(ZonesPanel panel, JMenuItem value) {
        return (panel.newZoneItem = value);
    }

    static com.pelvaro.ima.Ext.Widgets.menu.ContextMenu getPendingMenu(ZonesPanel panel) { return panel.pendingMenu; }

    static JMenuItem getNewZoneItem(ZonesPanel panel) { return panel.newZoneItem; }

    static JMenuItem setRemoveZoneItem(ZonesPanel panel, JMenuItem value) {
            return (panel.removeZoneItem = value);
    }

    static JMenuItem getRemoveZoneItem(ZonesPanel panel) { return panel.removeZoneItem; }

    static JMenuItem setRenameZoneItem(ZonesPanel panel, JMenuItem value) {
        return (panel.renameZoneItem = value);
    }

    static JMenuItem getRenameZoneItem(ZonesPanel panel) { return panel.renameZoneItem; }

    static JRadioButtonMenuItem getMasterItem(ZonesPanel panel) { return panel.masterItem; }

    static JRadioButtonMenuItem getBackupItem(ZonesPanel panel) { return panel.backupItem; }

    static JRadioButtonMenuItem getMemberItem(ZonesPanel panel) { return panel.memberItem; }

    static JRadioButtonMenuItem getDontBecomeMasterItem(ZonesPanel panel) {
        return panel.dontBecomeMasterItem;
    }

    static JMenuItem setMoveServersItem(ZonesPanel panel, JMenuItem value) {
        return (panel.moveServersItem = value);
    }

    static JMenuItem getMoveServersItem(ZonesPanel panel) { return panel.moveServersItem; }
}
