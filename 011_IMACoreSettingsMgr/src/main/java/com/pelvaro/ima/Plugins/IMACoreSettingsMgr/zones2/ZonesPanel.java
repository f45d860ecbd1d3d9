/*
 * Builds the Zones tab: a description at the top, a scrolled tree of zones and servers on the left
 * and a column of five buttons on the right. The constructor lets BaseTabbedView set up first,
 * then lays out every component and ends by registering the button and tree panels through
 * addPanels. Button, menu-item and role-radio events all arrive at actionPerformed. That method
 * hands zone operations to static ZoneController methods, or sets the role of the single selected
 * ServerNode. Package-level static accessors give the tree listeners and KeyboardFocusTree the
 * panel's private widgets, and the active popup is shared state that every completed action
 * clears.
 */
package com.pelvaro.ima.Plugins.IMACoreSettingsMgr.zones2;

import com.pelvaro.ima.Ext.Framework.DataTypes.ResourceTreeNode;
import com.pelvaro.ima.Ext.Framework.tabs.BasePanel;
import com.pelvaro.ima.Ext.Framework.tabs.BaseTabbedView;
import com.pelvaro.ima.Ext.Framework.Tools.MnemonicUtil;
import com.pelvaro.ima.Ext.Framework.Tools.ImaContext;
import com.pelvaro.ima.Ext.Widgets.popupmenu.CachingPopupMenu;
import com.pelvaro.ima.Ext.Widgets.labeltext.LabelTextArea;
import com.pelvaro.ima.Plugins.IMACoreSettingsMgr.ZonesPlugin;
import com.pelvaro.ima.Plugins.IMACoreSettingsMgr.zones.ZonesDocument;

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
 * GUI form class for Zones view
 */
public class ZonesPanel extends BaseTabbedView implements ActionListener {
	/**
	 * Only the button and tree panels are passed to initChildren and disposeChildren; the
	 * description panel is laid out but goes through neither.
	 */
	private BasePanel buttonPanel = new BasePanel(false, false);

	private BasePanel treePanel = new BasePanel(false, false);

	private BasePanel descriptionPanel = new BasePanel(false, false);

	private JButton newZoneButton = new JButton();

	private JButton removeZoneButton = new JButton();

	private JButton renameZoneButton = new JButton();

	private JButton moveServersButton = new JButton();

	private JButton rankHostsButton = new JButton();

	private LabelTextArea descriptionText = new LabelTextArea();

	/**
	 * Package-private because KeyboardFocusTree reads zoneTree and treeScrollPane directly through
	 * its owner reference when Tab is pressed.
	 */
	DragDropTree zoneTree;

	JScrollPane treeScrollPane = new JScrollPane();

	private TreeSelectionListener selectionListener = null;

	private KeyListener keyListener = null;

	/**
	 * Written through setActiveDialog and reset to null at the end of every actionPerformed call
	 * that does not return early.
	 */
	private CachingPopupMenu activeDialog;

	/**
	 * The four menu items stay null until their static setters are called; actionPerformed
	 * compares event sources by identity, so an unset item simply never matches.
	 */
	private JMenuItem newZoneMenuItem;

	private JMenuItem removeZoneMenuItem;

	private JMenuItem renameZoneMenuItem;

	private JMenuItem moveServersMenuItem;

	/**
	 * Each role radio gets its icon from ZoneTreeCellRenderer; setRadioSelected and the radio
	 * branch of actionPerformed select them by ServerNode role.
	 */
	private JRadioButtonMenuItem backupRadio;

	private JRadioButtonMenuItem masterRadio;

	private JRadioButtonMenuItem noMasterRadio;

	private JRadioButtonMenuItem memberRadio;

	public static final int DEFAULT_FLAGS = 0x100;

	// Construct the panel
	private void initComponents() {
		backupRadio = new JRadioButtonMenuItem(ZonesPlugin
				.getString("ZONES_BECOME_BACKUP_NO_HOTKEY"),
				ZoneTreeCellRenderer.upIcon);

		masterRadio = new JRadioButtonMenuItem(ZonesPlugin
				.getString("ZONES_BECOME_MASTER_NO_HOTKEY"),
				ZoneTreeCellRenderer.checkmarkIcon);

		noMasterRadio = new JRadioButtonMenuItem(ZonesPlugin
				.getString("ZONES_DONT_BECOME_MASTER_NO_HOTKEY"),
				ZoneTreeCellRenderer.downIcon);

		memberRadio = new JRadioButtonMenuItem(ZonesPlugin
				.getString("ZONES_MEMBER_NO_HOTKEY"),
				ZoneTreeCellRenderer.blankIcon);
		// Set properties on components
		// Buttons

		String newZoneStr = ZonesPlugin.getRawString("ZONES_NEW_ZONE");
		// The buttons take raw strings because setText gets the stripped form while
		// MnemonicUtil.setHotKey below reads the raw form of the same string.
		String removeZoneStr = ZonesPlugin.getRawString("ZONES_REMOVE_ZONE");
		String renameZoneStr = ZonesPlugin.getRawString("ZONES_RENAME_ZONE");
		String moveServerStr = ZonesPlugin.getRawString("ZONES_MOVE_SERVERS");
		String rankHostsStr = ZonesPlugin.getRawString("ZONES_RANK_HOSTS");

		newZoneButton.setRolloverEnabled(true);

		newZoneButton.setText(MnemonicUtil.stripMnemonics(newZoneStr));
		newZoneButton.addActionListener(this);

		removeZoneButton.setText(MnemonicUtil.stripMnemonics(removeZoneStr));
		removeZoneButton.addActionListener(this);

		renameZoneButton.setText(MnemonicUtil.stripMnemonics(renameZoneStr));
		renameZoneButton.addActionListener(this);

		moveServersButton.setText(MnemonicUtil.stripMnemonics(moveServerStr));
		moveServersButton.addActionListener(this);

		rankHostsButton.setText(MnemonicUtil.stripMnemonics(rankHostsStr));
		rankHostsButton.addActionListener(this);

		MnemonicUtil.setHotKey(newZoneButton, newZoneStr);
		MnemonicUtil.setHotKey(removeZoneButton, removeZoneStr);
		MnemonicUtil.setHotKey(renameZoneButton, renameZoneStr);
		MnemonicUtil.setHotKey(moveServersButton, moveServerStr);
		MnemonicUtil.setHotKey(rankHostsButton, rankHostsStr);

		// Lay them out

		// the five buttons go into the button panel
		buttonPanel.setLayout(new GridBagLayout());

		// All five buttons share column 0 in rows 0 to 4; the first has a top inset of 27 and the
		// rest 18.
		buttonPanel.add(newZoneButton, new GridBagConstraints(0, 0, 1, 1, 1.0,
				0.0, GridBagConstraints.NORTH, GridBagConstraints.HORIZONTAL,
				new Insets(27, 16, 0, 5), 0, 0));

		buttonPanel.add(removeZoneButton, new GridBagConstraints(0, 1, 1, 1,
				1.0, 0.0, GridBagConstraints.NORTH,
				GridBagConstraints.HORIZONTAL, new Insets(18, 16, 0, 5), 0, 0));

		buttonPanel.add(renameZoneButton, new GridBagConstraints(0, 2, 1, 1,
				1.0, 0.0, GridBagConstraints.NORTH,
				GridBagConstraints.HORIZONTAL, new Insets(18, 16, 0, 5), 0, 0));

		buttonPanel.add(moveServersButton, new GridBagConstraints(0, 3, 1, 1,
				1.0, 0.0, GridBagConstraints.NORTH,
				GridBagConstraints.HORIZONTAL, new Insets(18, 16, 0, 5), 0, 0));

		// Only this last row has weighty 1.0, so all spare height goes to it, and with anchor
		// NORTH the five buttons stay packed at the top.
		buttonPanel.add(rankHostsButton, new GridBagConstraints(0, 4, 1, 1,
				1.0, 1.0, GridBagConstraints.NORTH,
				GridBagConstraints.HORIZONTAL, new Insets(18, 16, 0, 5), 0, 0));

		// The description panel

		// The description sits in the description panel

		descriptionPanel.setLayout(new GridBagLayout());

		descriptionText.setText(ZonesPlugin.getString("ZONES_TAB_VERBAGE"));

		descriptionPanel.add(descriptionText, new GridBagConstraints(0, 0, 1,
				1, 1.0, 1.0, GridBagConstraints.NORTHWEST,
				GridBagConstraints.HORIZONTAL, new Insets(5, 5, 0, 5), 0, 0));

		// the Tree Panel
		treePanel.setLayout(new GridBagLayout());

		// create tree
		zoneTree = new KeyboardFocusTree(this, this);

		zoneTree.setRequestFocusEnabled(true);

		// The controller receives the tree and this panel; actionPerformed afterwards reaches it
		// only through static calls.
		ZoneController tc = new ZoneController(zoneTree, this);

		// Delete Key Listener
		keyListener = new DeleteKeyListener(this);
		zoneTree.addKeyListener(keyListener);

		// Selection Listener on tree nodes
		DefaultTreeSelectionModel zoneSelModel = (DefaultTreeSelectionModel) (zoneTree
				.getSelectionModel());
		// Kept in a field so that setButtonsEnabled can later remove this exact listener instance
		// from the selection model.
		selectionListener = new SelectionListener(this);
		zoneSelModel.addTreeSelectionListener(selectionListener);

		// Popup Listener for Tree
		TreePopupListener popupListener = new TreePopupListener(this);
		// The popup listener is registered on both the tree and its scroll pane, so clicks on the
		// empty viewport area below the rows reach it too.
		zoneTree.addMouseListener(popupListener);

		// rest of tree
		treeScrollPane.getViewport().add(zoneTree, null);
		treeScrollPane.addMouseListener(popupListener);

		// Preferred and maximum size are both 140 by 300, which keeps the tree column from growing
		// wider under GridBag.
		treeScrollPane.setPreferredSize(new Dimension(140, 300));
		treeScrollPane.setMaximumSize(new Dimension(140, 300));

		treeScrollPane.setBorder(BorderFactory.createEtchedBorder());
		treeScrollPane.getViewport().setOpaque(true);

		// Painting the viewport in the tree's background colour makes the area past the last row
		// look like part of the tree.
		treeScrollPane.getViewport().setBackground(zoneTree.getBackground());

		// tree focus listener
		TreeFocusListener handler = new TreeFocusListener(this);
		zoneTree.addFocusListener(handler);

		treePanel.add(treeScrollPane, new GridBagConstraints(0, 0, 1, 1, 1.0,
				1.0, GridBagConstraints.NORTH, GridBagConstraints.HORIZONTAL,
				new Insets(5, 5, 5, 5), 0, 0));

		// Finally, put it all together
		this.setLayout(new GridBagLayout());

		// The description spans both columns (gridwidth 2) in row 0; row 1 holds the tree in
		// column 0 and the buttons in column 1.
		this.add(descriptionPanel, new GridBagConstraints(0, 0, 2, 1, 1.0, 1.0,
				GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL,
				new Insets(5, 5, 5, 5), 0, 0));

		this.add(treePanel, new GridBagConstraints(0, 1, 1, 1, 1.0, 1.0,
				GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL,
				new Insets(10, 5, 5, 10), 0, 0));

		this.add(buttonPanel, new GridBagConstraints(1, 1, 1, 1, 1.0, 1.0,
				GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL,
				new Insets(0, 10, 5, 5), 0, 0));

		// Called only after every component has been added to its panel, so initChildren sees the
		// finished panels.
		addPanels();
	}

	/**
	 * The flags go to BaseTabbedView. Components are built only after the superclass constructor
	 * returns.
	 */
	public ZonesPanel(int flags) {
		// The superclass constructor must run before initComponents because Java runs the field
		// initialisers in between; the panels and buttons that initComponents uses are created
		// there.
		super(flags, true, false);
		initComponents();
	}

	/**
	 * A role byte outside the four ServerNode constants matches no case and leaves the radio
	 * selection unchanged.
	 */
	public void setRadioSelected(byte role) {
		switch (role) {
		case ServerNode.ROLE_MASTER:
			masterRadio.setSelected(true);
			break;
		case ServerNode.ROLE_BACKUP:
			backupRadio.setSelected(true);
			break;
		case ServerNode.ROLE_MEMBER:
			memberRadio.setSelected(true);
			break;
		case ServerNode.ROLE_NO_MASTER:
			noMasterRadio.setSelected(true);
			break;
		}
	}

	public void actionPerformed(ActionEvent ae) // handles events for the
												// zones ui
	{
		// Dispatch is by object identity against the panel's own buttons, menu items and radios,
		// checked in the order of the branches below.
		Object o = ae.getSource();

		if ((o == newZoneButton) || (o == newZoneMenuItem)) {
			ZoneController.addZone();
		} else if ((o == removeZoneButton) || (o == removeZoneMenuItem)) {
			ZoneController.deleteZone();
		} else if ((o == renameZoneButton) || (o == renameZoneMenuItem)) {
			ZoneController.renameZone();
		} else if ((o == moveServersButton) || (o == moveServersMenuItem)) {
			ZoneController.moveServers();
		} else if (o == rankHostsButton) {
			ZoneController.editServerType();
		} else if ((o == masterRadio) || (o == backupRadio) || (o == memberRadio) || (o == noMasterRadio)) {
			// The role branch needs exactly one selected path whose last component is a
			// ServerNode; for example, two selected rows give length 2 and return at once,
			// skipping the repaint and the activeDialog reset.
			TreePath[] selPaths = zoneTree.getSelectionModel()
					.getSelectionPaths();
			if (selPaths == null) {
				return; // nothing selected
			}
			if (selPaths.length != 1) {
				return; // can only edit one at a time
			}
			ServerNode server = (ServerNode) selPaths[0].getLastPathComponent();
			if (o == masterRadio) {
				server.setRole(ServerNode.ROLE_MASTER);
				masterRadio.setSelected(true);
			} else if (o == backupRadio) {
				server.setRole(ServerNode.ROLE_BACKUP);
				backupRadio.setSelected(true);
			} else if (o == memberRadio) {
				server.setRole(ServerNode.ROLE_MEMBER);
				memberRadio.setSelected(true);
			} else if (o == noMasterRadio) {
				server.setRole(ServerNode.ROLE_NO_MASTER);
				noMasterRadio.setSelected(true);
			}

			((DefaultTreeModel) zoneTree.getModel()).nodeChanged(server);

			// nodeChanged lets the renderer redraw the row with its new role; the changed flag
			// then marks the server's role as edited.
			server.setChanged(true);
		}
		this.repaint();
		activeDialog = null;
	}

	/**
	 * addPanels and removePanels act on the same two panels, and setActive2 calls them as a pair.
	 */
	public void addPanels() {
		initChildren(buttonPanel);
		initChildren(treePanel);
	}

	public void removePanels() {
		disposeChildren(buttonPanel);
		disposeChildren(treePanel);
	}

	public void onPanelClosed() {
	}

	public boolean isApplicable() {
		return true;
	}

	/**
	 * Only a call with fromBackEnd set disposes and re-initialises the panels; false does nothing.
	 */
	public void setActive2(boolean fromBackEnd) {
		if (fromBackEnd) {
			removePanels();
			addPanels();
		}
	}

	/**
	 * FarmTree's constructor installs a null model, so until this is called getModel returns null,
	 * a case that hasEmptyZone handles.
	 */
	public void setTreeModel(DefaultTreeModel model) {
		this.zoneTree.setModel(model);
		this.zoneTree.repaint();
	}

	/**
	 * Looks only at the direct children of the root and stops at the first one with no children;
	 * for example, zones A with two servers and B with none give true at B. A null model gives
	 * false.
	 */
	private boolean hasEmptyZone() {
		DefaultTreeModel model = (DefaultTreeModel) this.zoneTree.getModel();
		if (model == null) {
			return false;
		}
		TypedTreeNode root = (TypedTreeNode) model.getRoot();
		Enumeration children = root.children();
		while (children.hasMoreElements()) {
			ZoneNode child = (ZoneNode) children.nextElement();
			if (child.getChildCount() == 0) {
				return true;
			}
		}
		return false;
	}

	/**
	 * A zone can't be empty
	 */
	public boolean setExpanded(boolean showWarning) {
		// Returns false while any zone is empty; only when showWarning is set does it pass the
		// message text and 1602 to the service's setIntProperty.
		if (hasEmptyZone()) {
			if (showWarning) {
				ImaContext.getService().setIntProperty(
						ZonesPlugin.getString("ZONE_IS_EMPTY_TEXT"), 1602);
			}
			return false;
		} else {
			return true;
		}
	}

	/**
	 * Enables the new-zone button as given; the other buttons start disabled.
	 * Without permission the tree selection listener is removed.
	 */
	private void setButtonsEnabled(boolean enabled) {
		// Whatever the argument, the remove, rename, move and rank buttons are disabled here.
		newZoneButton.setEnabled(enabled);
		removeZoneButton.setEnabled(false);
		renameZoneButton.setEnabled(false);
		moveServersButton.setEnabled(false);
		rankHostsButton.setEnabled(false);
		// Without the selection listener, later tree selections no longer reach SelectionListener.
		if (!enabled) {
			DefaultTreeSelectionModel zoneSelModel = (DefaultTreeSelectionModel) (zoneTree
					.getSelectionModel());
			zoneSelModel.removeTreeSelectionListener(selectionListener);
		}
	}

	public void tabCreated(String tabName, ResourceTreeNode dataParam) {
		super.tabCreated(tabName, dataParam);
	}

	/**
	 * Unlike onTabClosed, this does not call the superclass. getOwner() must return a
	 * ZonesDocument for these casts.
	 */
	public void onTabSelected(String tabName, ResourceTreeNode dataParam) {
		((ZonesDocument) getOwner()).setFirstActivation(true);
		((ZonesDocument) getOwner()).removeView(this, false);
	}

	public void onTabClosed(String tabName, ResourceTreeNode dataParam) {
		super.onTabClosed(tabName, dataParam);
		// The single isVisible(63) result sets both this panel's buttons and the owner's
		// action-handler buttons for 16.
		boolean enabled = ImaContext.getSettings().isVisible(63);
		setButtonsEnabled(enabled);
		getOwner().getActionHandler().setButtonsEnabled(16, enabled);
	}

	/**
	 * Delegates unchanged to BaseTabbedView.
	 */
	public boolean canCloseTab(String tabName, ResourceTreeNode dataParam) {
		return super.canCloseTab(tabName, dataParam);
	}

	/**
	 * Gives keyboard focus to the tree, where KeyboardFocusTree handles Tab.
	 */
	public void onFocus() {
		zoneTree.requestFocus();
	}

	/**
	 * These static accessors let the listeners in this package reach the panel's private fields.
	 * Each setter returns the value it stored.
	 */
	static DragDropTree getZoneTree(ZonesPanel panel) { return panel.zoneTree; }

	static JScrollPane getTreeScrollPane(ZonesPanel panel) { return panel.treeScrollPane; }

	static JButton getRemoveZoneButton(ZonesPanel panel) { return panel.removeZoneButton; }

	static JButton getRenameZoneButton(ZonesPanel panel) { return panel.renameZoneButton; }

	static JButton getMoveServersButton(ZonesPanel panel) { return panel.moveServersButton; }

	static JButton getRankHostsButton(ZonesPanel panel) { return panel.rankHostsButton; }

	static CachingPopupMenu setActiveDialog(ZonesPanel panel, CachingPopupMenu value) {
		return (panel.activeDialog = value);
	}

	/**
	 * Returns null after any actionPerformed call that ran to its end, until setActiveDialog
	 * stores a new popup.
	 */
	static CachingPopupMenu getActiveDialog(ZonesPanel panel) { return panel.activeDialog; }

	static JMenuItem setNewZoneMenuItem(ZonesPanel panel, JMenuItem value) {
		return (panel.newZoneMenuItem = value);
	}

	static JMenuItem getNewZoneMenuItem(ZonesPanel panel) { return panel.newZoneMenuItem; }

	static JMenuItem setRemoveZoneMenuItem(ZonesPanel panel, JMenuItem value) {
		return (panel.removeZoneMenuItem = value);
	}

	static JMenuItem getRemoveZoneMenuItem(ZonesPanel panel) { return panel.removeZoneMenuItem; }

	static JMenuItem setRenameZoneMenuItem(ZonesPanel panel, JMenuItem value) {
		return (panel.renameZoneMenuItem = value);
	}

	static JMenuItem getRenameZoneMenuItem(ZonesPanel panel) { return panel.renameZoneMenuItem; }

	static JMenuItem setMoveServersMenuItem(ZonesPanel panel, JMenuItem value) {
		return (panel.moveServersMenuItem = value);
	}

	static JMenuItem getMoveServersMenuItem(ZonesPanel panel) { return panel.moveServersMenuItem; }

	/**
	 * The role radios have getters only; initComponents creates them, so none is null after
	 * construction.
	 */
	static JRadioButtonMenuItem getMasterRadio(ZonesPanel panel) { return panel.masterRadio; }

	static JRadioButtonMenuItem getBackupRadio(ZonesPanel panel) { return panel.backupRadio; }

	static JRadioButtonMenuItem getMemberRadio(ZonesPanel panel) { return panel.memberRadio; }

	static JRadioButtonMenuItem getNoMasterRadio(ZonesPanel panel) { return panel.noMasterRadio; }
}
