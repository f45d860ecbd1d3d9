package com.pelvaro.ima.Plugins.IMACoreSettingsMgr.zones2;

import com.pelvaro.ima.Ext.Framework.DataTypes.TabData;
import com.pelvaro.ima.Ext.Framework.panels.BasePanel;
import com.pelvaro.ima.Ext.Framework.panels.TabbedViewPanel;
import com.pelvaro.ima.Ext.Framework.util.MnemonicHelper;
import com.pelvaro.ima.Ext.Framework.util.Services;
import com.pelvaro.ima.Ext.Widgets.popup.PopupWindow;
import com.pelvaro.ima.Ext.Widgets.text.MultiLineLabel;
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
public class ZonesPanel extends TabbedViewPanel implements ActionListener {
	/**
	 * The button, tree and description panels are laid out in initComponents, but only the button
	 * and tree panels are registered as sub-panels.
	 */
	private BasePanel buttonPanel = new BasePanel(false, false);

	private BasePanel treePanel = new BasePanel(false, false);

	private BasePanel descriptionPanel = new BasePanel(false, false);

	private JButton newZoneButton = new JButton();

	private JButton removeZoneButton = new JButton();

	private JButton renameZoneButton = new JButton();

	private JButton moveServersButton = new JButton();

	private JButton rankHostsButton = new JButton();

	private MultiLineLabel descriptionText = new MultiLineLabel();

	DragDropTree zoneTree;

	JScrollPane treeScrollPane = new JScrollPane();

	private TreeSelectionListener selectionListener = null;

	private KeyListener keyListener = null;

	private PopupWindow activeDialog;

	private JMenuItem newZoneMenuItem;

	private JMenuItem removeZoneMenuItem;

	private JMenuItem renameZoneMenuItem;

	private JMenuItem moveServersMenuItem;

	private JRadioButtonMenuItem backupRadio;

	private JRadioButtonMenuItem masterRadio;

	private JRadioButtonMenuItem noMasterRadio;

	private JRadioButtonMenuItem memberRadio;

	public static final int DEFAULT_FLAGS = 0x100;

	// Construct the panel
	private void initComponents() {
		// The four role items use the same icons as ZoneTreeCellRenderer.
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
		// Raw strings keep the mnemonic marker. Each button's text is the stripped string, and its
		// mnemonic is then set from the same raw string.
		String removeZoneStr = ZonesPlugin.getRawString("ZONES_REMOVE_ZONE");
		String renameZoneStr = ZonesPlugin.getRawString("ZONES_RENAME_ZONE");
		String moveServerStr = ZonesPlugin.getRawString("ZONES_MOVE_SERVERS");
		String rankHostsStr = ZonesPlugin.getRawString("ZONES_RANK_HOSTS");

		newZoneButton.setRolloverEnabled(true);

		newZoneButton.setText(MnemonicHelper.stripMnemonic(newZoneStr));
		newZoneButton.addActionListener(this);

		removeZoneButton.setText(MnemonicHelper.stripMnemonic(removeZoneStr));
		removeZoneButton.addActionListener(this);

		renameZoneButton.setText(MnemonicHelper.stripMnemonic(renameZoneStr));
		renameZoneButton.addActionListener(this);

		moveServersButton.setText(MnemonicHelper.stripMnemonic(moveServerStr));
		moveServersButton.addActionListener(this);

		rankHostsButton.setText(MnemonicHelper.stripMnemonic(rankHostsStr));
		rankHostsButton.addActionListener(this);

		MnemonicHelper.setMnemonic(newZoneButton, newZoneStr);
		MnemonicHelper.setMnemonic(removeZoneButton, removeZoneStr);
		MnemonicHelper.setMnemonic(renameZoneButton, renameZoneStr);
		MnemonicHelper.setMnemonic(moveServersButton, moveServerStr);
		MnemonicHelper.setMnemonic(rankHostsButton, rankHostsStr);

		// Lay them out

		// the five buttons go into the button panel
		buttonPanel.setLayout(new GridBagLayout());

		// The first button gets a larger top inset (27) than the others (18), which spaces it
		// below the panel edge.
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

		// Only the last button has a vertical weight of 1.0. It takes up all spare height, so with
		// the NORTH anchor the five buttons stay packed at the top.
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

		// The controller is built with the tree and this panel before any event can reach the
		// ZoneController static methods that actionPerformed calls.
		ZoneController tc = new ZoneController(zoneTree, this);

		// Delete Key Listener
		keyListener = new DeleteKeyListener(this);
		zoneTree.addKeyListener(keyListener);

		// Selection Listener on tree nodes
		DefaultTreeSelectionModel zoneSelModel = (DefaultTreeSelectionModel) (zoneTree
				.getSelectionModel());
		// This is kept in a field so that setButtonsEnabled can remove this exact listener
		// instance.
		selectionListener = new SelectionListener(this);
		zoneSelModel.addTreeSelectionListener(selectionListener);

		// Popup Listener for Tree
		TreePopupListener popupListener = new TreePopupListener(this);
		zoneTree.addMouseListener(popupListener);

		// rest of tree
		treeScrollPane.getViewport().add(zoneTree, null);
		// The popup listener is also added to the scroll pane, so it receives clicks on the pane
		// outside the tree component.
		treeScrollPane.addMouseListener(popupListener);

		// Preferred and maximum size are both 140x300, so the layout cannot widen the tree beyond
		// 140 pixels.
		treeScrollPane.setPreferredSize(new Dimension(140, 300));
		treeScrollPane.setMaximumSize(new Dimension(140, 300));

		treeScrollPane.setBorder(BorderFactory.createEtchedBorder());
		treeScrollPane.getViewport().setOpaque(true);

		// The viewport takes the tree's background, so the area below the last row matches the
		// rows.
		treeScrollPane.getViewport().setBackground(zoneTree.getBackground());

		// tree focus listener
		TreeFocusListener handler = new TreeFocusListener(this);

		treePanel.add(treeScrollPane, new GridBagConstraints(0, 0, 1, 1, 1.0,
				1.0, GridBagConstraints.NORTH, GridBagConstraints.HORIZONTAL,
				new Insets(5, 5, 5, 5), 0, 0));

		// Finally, put it all together
		this.setLayout(new GridBagLayout());

		// The description spans two columns (gridwidth 2) above the tree in column 0 and the
		// buttons in column 1.
		this.add(descriptionPanel, new GridBagConstraints(0, 0, 2, 1, 1.0, 1.0,
				GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL,
				new Insets(5, 5, 5, 5), 0, 0));

		this.add(treePanel, new GridBagConstraints(0, 1, 1, 1, 1.0, 1.0,
				GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL,
				new Insets(10, 5, 5, 10), 0, 0));

		this.add(buttonPanel, new GridBagConstraints(1, 1, 1, 1, 1.0, 1.0,
				GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL,
				new Insets(0, 10, 5, 5), 0, 0));

		addPanels();
	}

	/**
	 * The flags go to TabbedViewPanel. Components are built only after the superclass constructor
	 * returns.
	 */
	public ZonesPanel(int flags) {
		super(flags, true, false);
		initComponents();
	}

	/**
	 * Any value other than the four ServerNode roles leaves every radio item unchanged.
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

	/**
	 * Each button and its menu item share one ZoneController action; rank hosts has only a button.
	 * Role items act on a single selected server. After every event, matched or not, the panel
	 * repaints and activeDialog is cleared.
	 */
	public void actionPerformed(ActionEvent ae) // handles events for the
												// zones ui
	{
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
			TreePath[] selPaths = zoneTree.getSelectionModel()
					.getSelectionPaths();
			// getSelectionPaths returns null, not an empty array, when nothing is selected.
			if (selPaths == null) {
				return; // nothing selected
			}
			if (selPaths.length != 1) {
				return; // can only edit one at a time
			}
			// The role items need the only selected node to be a ServerNode; the cast requires it.
			ServerNode server = (ServerNode) selPaths[0].getLastPathComponent();
			if (o == masterRadio) {
				server.setRole(ServerNode.ROLE_MASTER);
				// The radio item is selected again so its state follows the role just set.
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

			// nodeChanged above makes the tree redraw this row with its new role. The changed flag
			// marks the role as edited.
			server.setChanged(true);
		}
		this.repaint();
		activeDialog = null;
	}

	public void addPanels() {
		addSubPanel(buttonPanel);
		addSubPanel(treePanel);
	}

	public void removePanels() {
		removeSubPanel(buttonPanel);
		removeSubPanel(treePanel);
	}

	public void onPanelClosed() {
	}

	public boolean isApplicable() {
		return true;
	}

	/**
	 * Only a back-end refresh re-registers the sub-panels: they are removed first and then added
	 * again.
	 */
	public void refreshPanels(boolean fromBackEnd) {
		if (fromBackEnd) {
			removePanels();
			addPanels();
		}
	}

	public void setTreeModel(DefaultTreeModel model) {
		this.zoneTree.setModel(model);
		this.zoneTree.repaint();
	}

	/**
	 * Returns true if any direct child of the root has no children. With no model there are no
	 * zones, so the result is false. Every child of the root is cast to ZoneNode.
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
	public boolean validateZones(boolean showWarning) {
		// Returns false while any zone has no servers. The warning is shown only when showWarning
		// is set.
		if (hasEmptyZone()) {
			if (showWarning) {
				Services.getMessageService().showMessage(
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
		newZoneButton.setEnabled(enabled);
		// Remove, rename, move and rank start disabled even when permission is granted.
		removeZoneButton.setEnabled(false);
		renameZoneButton.setEnabled(false);
		moveServersButton.setEnabled(false);
		rankHostsButton.setEnabled(false);
		if (!enabled) {
			DefaultTreeSelectionModel zoneSelModel = (DefaultTreeSelectionModel) (zoneTree
					.getSelectionModel());
			zoneSelModel.removeTreeSelectionListener(selectionListener);
		}
	}

	public void tabCreated(String tabName, TabData dataParam) {
		super.tabCreated(tabName, dataParam);
	}

	/**
	 * Unlike onTabLoaded, this does not call the superclass. getDocument() must return a
	 * ZonesDocument for these casts.
	 */
	public void onTabActivated(String tabName, TabData dataParam) {
		((ZonesDocument) getDocument()).setActive(true);
		((ZonesDocument) getDocument()).registerView(this, false);
	}

	public void onTabLoaded(String tabName, TabData dataParam) {
		super.onTabLoaded(tabName, dataParam);
		// One permission check drives both the buttons and action 16, so the two always agree.
		boolean enabled = Services.getPermissionService().hasPermission(63);
		setButtonsEnabled(enabled);
		getDocument().getActionManager().setActionEnabled(16, enabled);
	}

	public boolean canLeaveTab(String tabName, TabData dataParam) {
		return super.canLeaveTab(tabName, dataParam);
	}

	public void focusTree() {
		zoneTree.requestFocus();
	}
}
