/*
 * Builds a permissions page with a folder tree of administration objects on the left, a task tree
 * on the right, and buttons for propagating and bulk-selecting tasks. Each folder node wraps an
 * AdminObjectTasks whose task list starts as the ranks of the items the owning document reports as
 * selected for that object's type, and loadPermissions writes the current ticks back before a save
 * or a propagation. Folder children load lazily: reactivate builds the root once, and
 * treeWillExpand either fills a node at once or asks AdminMgr for a refresh, with pendingExpansion
 * and nodeMap linking that request to OnAdminObjectChange. setActive2(false) walks the whole
 * folder tree and writes each node's tasks back into the document, as flat privilege ids or as
 * per-value group lists. Most methods cast getOwner() to NewUsersDocument2 or PermissionsDocument,
 * so the page only works under such an owner.
 */
package com.pelvaro.ima.Plugins.AdminUserMgr.dialogs;

import com.pelvaro.ima.Ext.AdminMgrSAL.AdminMgr;
import com.pelvaro.ima.Ext.Framework.DataTypes.ResourceTreeNode;
import com.pelvaro.ima.Ext.Framework.DataTypes.HexId;
import com.pelvaro.ima.Ext.Framework.Tools.MnemonicUtil;
import com.pelvaro.ima.Ext.Framework.Tools.ImaContext;
import com.pelvaro.ima.Ext.Framework.Tools.ResourceUtils;
import com.pelvaro.ima.Ext.Widgets.wizard.WizardPanel;
import com.pelvaro.ima.Ext.Widgets.table.FocusFreeScrollPane;
import com.pelvaro.ima.Plugins.AdminUserMgr.AdminUserMgrPlugin;
import com.pelvaro.ima.Plugins.AdminUserMgr.document.PermissionTreeNode;
import com.pelvaro.ima.Plugins.AdminUserMgr.document.PermissionsDocument;
import com.pelvaro.ima.Plugins.AdminUserMgr.document.UserInfoDocument;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionListener;
import java.awt.event.KeyListener;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.SwingConstants;
import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeWillExpandListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

/**
 * Serves as its own action listener for both buttons and all three popup items, as the folder
 * tree's expansion listener, as the AdminMgr object listener and as a tab listener, so each
 * callback branches on the event source, the operation or getViewType.
 */
public class PermissionsPanel2 extends com.pelvaro.ima.Ext.Widgets.wizard.BaseTabbedView
		implements ActionListener, TreeWillExpandListener,
		com.pelvaro.ima.Ext.AdminMgrSAL.AdminObjectListener,
		com.pelvaro.ima.Ext.Framework.callbacks.TabListener {

	public static final String TITLE = AdminUserMgrPlugin
			.getString("Permissions");

	private JLabel foldersLabel;
	private JLabel tasksLabel;

	private com.pelvaro.ima.Ext.Widgets.tree.TreeWidget taskTree;
	private com.pelvaro.ima.Ext.Widgets.tree.RestrictedTree folderTree;

	/**
	 * Stays null until reactivate first builds the folder tree, so it also marks whether that
	 * build has happened; setActive2(false) returns early while it is null.
	 */
	private DefaultMutableTreeNode rootNode = null;
	/**
	 * The first child created by populateChildren whose object has value 295; onFocus and the
	 * access-level switch in reactivate select it, and it stays null if no such child was loaded.
	 */
	private DefaultMutableTreeNode initialSelectionNode = null;
	private JPanel contentPanel;
	private JScrollPane folderScroll;
	private JScrollPane taskScroll;

	/**
	 * Lets onFocus select the initial node only on the first focus, so later focus changes keep
	 * the user's selection.
	 */
	private boolean firstTime = true;
	private com.pelvaro.ima.Ext.Widgets.labeltext.LabelTextArea selectTasksHeader;
	private JButton propagateButton;
	private JButton selectButton;
	private JMenuItem clearAllItem;
	private JMenuItem selectViewItem;
	private JMenuItem selectAllItem;
	private JPopupMenu selectPopup;
	/**
	 * Maps each ResourceTreeNode to its folder-tree node; reactivate and populateChildren fill it,
	 * and OnAdminObjectChange uses it to find the node to fill after a refresh.
	 */
	private Hashtable nodeMap;
	private com.pelvaro.ima.Ext.AdminMgrSAL.AdminSubscriber adminListener;
	private com.pelvaro.ima.Ext.AdminMgrSAL.AdminSubscriber taskListener;
	/**
	 * Objects whose refresh treeWillExpand has requested but whose change has not yet arrived;
	 * both sides lock it before checking and changing it, so expanding the same node twice sends
	 * only one refresh.
	 */
	private Vector pendingExpansion = new Vector();
	/**
	 * Root of the task tree model; it is hidden (setRootVisible(false)), so only its children
	 * show.
	 */
	private PermissionTreeNode emptyRoot = new com.pelvaro.ima.Plugins.AdminUserMgr.document.PermissionTreeNode(
			"");

	/**
	 * Access level seen at the last reactivate or save, with 0 meaning none yet, so the
	 * switch-into-16 branches are skipped on the first pass.
	 */
	private int lastMode = 0;
	private boolean readOnly;
	private AdminUserMgrPlugin owner = null;

	/**
	 * Lays out a header, a two-column content panel and a button row, then subscribes to AdminMgr;
	 * when editable is false, setOwner adds the wizard navigation keys to the trees and buttons.
	 */
	public PermissionsPanel2(com.pelvaro.ima.Plugins.AdminUserMgr.AdminUserMgrPlugin plugin,
			boolean editable) {
		super(false, false);
		readOnly = !editable;
		owner = plugin;

		nodeMap = new Hashtable();

		this.setLayout(new GridBagLayout());

		GridBagConstraints gb = new GridBagConstraints();
		gb.fill = GridBagConstraints.HORIZONTAL;
		gb.gridx = 0;
		gb.gridy = GridBagConstraints.RELATIVE;
		gb.anchor = GridBagConstraints.NORTHWEST;
		gb.insets = new Insets(10, 10, 5, 10);

		selectTasksHeader = new com.pelvaro.ima.Ext.Widgets.labeltext.LabelTextArea(
				AdminUserMgrPlugin
						.getString("SelectTasks"), 280);

		this.add(selectTasksHeader, gb);
		gb.insets = new Insets(2, 10, 2, 10);

		foldersLabel = new javax.swing.JLabel();
		String text = AdminUserMgrPlugin
				.getLocalizedString("Folders");
		foldersLabel.setText(MnemonicUtil.stripMnemonics(text));
		MnemonicUtil.setHotKey(foldersLabel, text);

		tasksLabel = new javax.swing.JLabel();
		text = AdminUserMgrPlugin
				.getLocalizedString("Tasks");
		tasksLabel.setText(MnemonicUtil.stripMnemonics(text));
		MnemonicUtil.setHotKey(tasksLabel, text);

		// The folder model starts with an empty placeholder root, which reactivate replaces with
		// the real root node on its first run.
		folderTree = new com.pelvaro.ima.Ext.Widgets.tree.RestrictedTree(new FolderTreeModel(this,
				new DefaultMutableTreeNode()));
		folderTree.setShowsRootHandles(true);
		folderTree.setRootVisible(true);

		AdminTreeCellRenderer renderer = new AdminTreeCellRenderer();
		folderTree.setCellRenderer(renderer);
		folderTree.addTreeWillExpandListener(this);
		folderTree.addKeyListener(new SpaceKeyBlocker(this));

		folderScroll = new JScrollPane(folderTree);
		folderScroll.setBorder(BorderFactory.createEtchedBorder());
		folderScroll.getViewport().setOpaque(true);
		folderScroll.getViewport().setBackground(folderTree.getBackground());
		FocusFreeScrollPane.disableScrollBarFocus(folderScroll);
		foldersLabel.setLabelFor(folderTree);

		taskTree = new com.pelvaro.ima.Ext.Widgets.tree.TreeWidget(new DefaultTreeModel(
				emptyRoot));
		taskTree.setShowsRootHandles(true);
		taskTree.setRootVisible(false);
		taskScroll = new JScrollPane();
		taskScroll.setBorder(BorderFactory.createEtchedBorder());
		taskScroll.getViewport().add(taskTree, null);
		taskScroll.getViewport().setOpaque(true);
		taskScroll.getViewport().setBackground(taskTree.getBackground());
		FocusFreeScrollPane.disableScrollBarFocus(taskScroll);
		tasksLabel.setLabelFor(taskTree);

		folderTree.getSelectionModel().setSelectionMode(
				TreeSelectionModel.SINGLE_TREE_SELECTION);
		folderTree.addTreeSelectionListener(new TreeSelectionHandler(this));

		contentPanel = new JPanel();
		contentPanel.setLayout(new GridBagLayout());
		// Both columns have weightx .5, so the trees split the width evenly, and only row 1 has
		// weighty 1, so only the trees grow vertically.
		contentPanel.add(foldersLabel, new GridBagConstraints(0, 0, 1, 1, .5,
				0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL,
				new Insets(0, 0, 0, 5), 0, 0));
		contentPanel.add(tasksLabel, new GridBagConstraints(1, 0, 1, 1, .5, 0,
				GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL,
				new Insets(0, 5, 0, 0), 0, 0));
		contentPanel.add(folderScroll, new GridBagConstraints(0, 1, 1, 1, .5, 1,
				GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(0,
						0, 0, 5), 0, 0));
		contentPanel.add(taskScroll, new GridBagConstraints(1, 1, 1, 1, .5, 1,
				GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(0,
						5, 0, 0), 0, 0));

		gb.fill = GridBagConstraints.BOTH;
		gb.weightx = 1;
		gb.weighty = 1;

		this.add(contentPanel, gb);

		propagateButton = new JButton();
		text = AdminUserMgrPlugin
				.getLocalizedString("PropageteToSubFolders");
		propagateButton.setText(MnemonicUtil.stripMnemonics(text));
		MnemonicUtil.setHotKey(propagateButton, text);

		propagateButton.addActionListener(this);
		ImageIcon icon = plugin.getImage("Resources/triangle.gif", "Triangle");
		text = AdminUserMgrPlugin.getLocalizedString("Select");
		selectButton = new JButton(MnemonicUtil.stripMnemonics(text), icon);
		MnemonicUtil.setHotKey(selectButton, text);

		selectButton.setVerticalTextPosition(SwingConstants.CENTER);
		selectButton.setHorizontalTextPosition(SwingConstants.LEADING);

		selectButton.addActionListener(this);
		selectPopup = new JPopupMenu();

		clearAllItem = new JMenuItem(
				com.pelvaro.ima.Plugins.AdminUserMgr.AdminUserMgrPlugin.getString("ClearAll"));

		clearAllItem.addActionListener(this);

		selectViewItem = new JMenuItem(
				com.pelvaro.ima.Plugins.AdminUserMgr.AdminUserMgrPlugin
						.getString("SelectView"));
		selectViewItem.addActionListener(this);

		selectAllItem = new JMenuItem(
				com.pelvaro.ima.Plugins.AdminUserMgr.AdminUserMgrPlugin
						.getString("SelectAll"));
		selectAllItem.addActionListener(this);

		selectPopup.add(clearAllItem);
		selectPopup.add(selectViewItem);
		selectPopup.add(selectAllItem);

		JPanel buttonPanel = new JPanel();
		buttonPanel.setLayout(new java.awt.BorderLayout());
		buttonPanel.add(propagateButton, java.awt.BorderLayout.WEST);
		buttonPanel.add(selectButton, java.awt.BorderLayout.EAST);

		gb.fill = GridBagConstraints.HORIZONTAL;
		gb.weightx = 1;
		gb.weighty = 0;

		this.add(buttonPanel, gb);

		this.setPreferredSize(new Dimension(550, 400));
		this.setMinimumSize(this.getPreferredSize());

		// Gives both scroll panes the same starting size; reactivate and selectInitialNode repeat
		// this after the content changes.
		folderScroll.setPreferredSize(taskScroll.getPreferredSize());
		folderScroll.setMinimumSize(folderScroll.getPreferredSize());
		taskScroll.setMinimumSize(taskScroll.getPreferredSize());

		// Two subscribers, with type filters 23 and 25, both take this panel as their listener;
		// finalize removes both.
		adminListener = new com.pelvaro.ima.Ext.AdminMgrSAL.AdminSubscriber(this);
		adminListener.setTypeFilter(23);
		com.pelvaro.ima.Ext.AdminMgrSAL.AdminMgr.addSubscriber(adminListener);
		taskListener = new com.pelvaro.ima.Ext.AdminMgrSAL.AdminSubscriber(this);
		taskListener.setTypeFilter(25);
		com.pelvaro.ima.Ext.AdminMgrSAL.AdminMgr.addSubscriber(taskListener);
	}

	/**
	 * getRowCount is read on every pass and grows as rows expand, so rows revealed by earlier
	 * expansions are reached too and the whole tree ends up open.
	 */
	public void expandAll(com.pelvaro.ima.Ext.Widgets.tree.RestrictedTree tree) {
		for (int i = 0; i < tree.getRowCount(); i++) {
			tree.expandRow(i);
		}
		tree.repaint();
	}

	/**
	 * Only a read-only page owned by a NewUsersDocument gets the navigator's forward and back key
	 * listeners on both trees and both buttons, so those keys still move the wizard while focus is
	 * inside them.
	 */
	public void setOwner(com.pelvaro.ima.Ext.Framework.tabs.BaseDocument doc) {
		super.setOwner(doc);
		if (readOnly
				&& doc instanceof com.pelvaro.ima.Plugins.AdminUserMgr.document.NewUsersDocument) {
			com.pelvaro.ima.Plugins.AdminUserMgr.document.NewUsersDocument userDoc = (com.pelvaro.ima.Plugins.AdminUserMgr.document.NewUsersDocument) doc;
			WizardPanel helper = userDoc.getNavigator();
			KeyListener l = helper.getForwardKeyListener();
			KeyListener t = helper.getBackKeyListener();
			taskTree.addKeyListener(l);
			taskTree.addKeyListener(t);
			folderTree.addKeyListener(l);
			folderTree.addKeyListener(t);
			propagateButton.addKeyListener(l);
			propagateButton.addKeyListener(t);
			selectButton.addKeyListener(l);
			selectButton.addKeyListener(t);
		}

	}

	/**
	 * Returns early while a UserInfoDocument owner is not loaded yet, because both the first build
	 * and the access-level handling read its trees and privilege ids.
	 */
	public void reactivate() {
		com.pelvaro.ima.Plugins.AdminUserMgr.document.NewUsersDocument2 doc = (com.pelvaro.ima.Plugins.AdminUserMgr.document.NewUsersDocument2) this.getOwner();

		if (doc instanceof UserInfoDocument
				&& !((UserInfoDocument) doc).isLoaded())
			return;

		/* Build the list of administration objects the first time */
		if (rootNode == null) {
			// First run only: the root's task list is built by filtering the root type's tree with
			// the current privilege ids, collecting the selected items and keeping each item's
			// rank as an Integer.
			ResourceTreeNode rootObject = AdminMgr
					.findObjectByName(
							"");

			com.pelvaro.ima.Plugins.AdminUserMgr.document.NewUsersDocument2 usersDoc = (com.pelvaro.ima.Plugins.AdminUserMgr.document.NewUsersDocument2) this.getOwner();

			AdminObjectTasks rootInfo = new AdminObjectTasks(
					rootObject);

			com.pelvaro.ima.Plugins.AdminUserMgr.document.PermissionTreeNode node = doc
					.getTree(rootObject.getType());
			doc.applyFilter(node, doc.getPrivilegeIds());
			doc.clearSelected();
			doc.collectSelected(node);
			Vector permissions = new Vector();
			java.util.ArrayList selected = doc.getSelected();
			for (int i = 0; i < selected.size(); i++) {
				com.pelvaro.ima.Ext.Framework.DataTypes.VersionedItem task = (com.pelvaro.ima.Ext.Framework.DataTypes.VersionedItem) selected
						.get(i);
				permissions.add(new Integer(task.getRank()));
			}
			rootInfo.setTasks(permissions);
			rootNode = new DefaultMutableTreeNode(rootInfo);
			nodeMap.put(rootObject, rootNode);
			((DefaultTreeModel) this.folderTree.getModel()).setRoot(rootNode);
			// Fills only the first level (deep is false); deeper levels load on expansion through
			// treeWillExpand.
			populateChildren(rootNode, false);
		}

		folderScroll.setPreferredSize(taskScroll.getPreferredSize());
		super.reactivate();

		// The branches below use the currently selected folder node; levels 1 and 3 reset or tick
		// every task for that node's type, and do nothing when no node is selected.
		DefaultMutableTreeNode parent = (DefaultMutableTreeNode) folderTree
				.getLastSelectedPathComponent();
		if (doc instanceof UserInfoDocument) {
			int accessLevel = doc.getAccessLevel();
			if (accessLevel == 1) {
				if (parent != null)
					doc
							.resetChecks(doc
									.getTree(((AdminObjectTasks) parent
											.getUserObject()).getAdminObject()
											.getType()));
			} else if (accessLevel == 3) {
				if (parent != null)
					doc.checkAll(doc.getTree(((AdminObjectTasks) parent
							.getUserObject()).getAdminObject().getType()));

			} else if (accessLevel == 16) {
				// Runs only when switching into 16 from another level that has already been
				// recorded: privilege ids are cleared and every folder node is reset, with nodes
				// whose object has value 295 getting the single task 23 and all others none.
				// Example: lastMode 3 and level 16 runs this, while lastMode 0 or 16 skips it.
				if (lastMode != accessLevel && lastMode != 0) {
					doc.clearPrivilegeIds();
					Enumeration nodes = ((DefaultMutableTreeNode) ((DefaultTreeModel) this.folderTree
							.getModel()).getRoot()).depthFirstEnumeration();
					while (nodes.hasMoreElements()) {
						DefaultMutableTreeNode child = (DefaultMutableTreeNode) nodes
								.nextElement();
						AdminObjectTasks obj = (AdminObjectTasks) child
								.getUserObject();
						ResourceTreeNode admin = obj.getAdminObject();
						PermissionTreeNode treeNode = doc.getTree(admin.getType());
						if (admin.hasValue((short) 295)) {
							Vector permissions = new Vector();
							permissions.add(new Integer(23));
							obj.setTasks(permissions);
							// The filter is applied with null before the new list, as
							// clearPermissions also does when it empties a node.
							doc.applyFilter(treeNode, null);
							doc.applyFilter(treeNode, obj.getTasks());
						} else {
							obj.setTasks((Vector) null);
							doc.applyFilter(treeNode, null);
						}
					}
					// Reselects the initial node so the task tree shows the node that now holds
					// the default task.
					selectInitialNode();
				}
			}
			lastMode = accessLevel;
		}
	}

	/**
	 * With edit true only the enable state changes: level 16 unlocks the controls as the settings
	 * allow, and every other level locks them. With edit false the tree's tasks are written into
	 * the owner document.
	 */
	public void setActive2(boolean edit) {
		if (edit) {
			int accessLevel = ((PermissionsDocument) this.getOwner())
					.getAccessLevel();
			if (accessLevel == 16) {
				updateControlsEnabled();
			} else {
				disableControls();
			}
		} else { // We are saving the data.
			if (rootNode == null) {
				return;
			}
			DefaultMutableTreeNode node = (DefaultMutableTreeNode) folderTree
					.getLastSelectedPathComponent();
			// Captures the ticks in the task tree into the selected folder node first, so the walk
			// below sees the latest edits.
			loadPermissions(node, false);
			com.pelvaro.ima.Plugins.AdminUserMgr.document.NewUsersDocument2 doc = (com.pelvaro.ima.Plugins.AdminUserMgr.document.NewUsersDocument2) this.getOwner();
			DefaultMutableTreeNode userRooNode = (DefaultMutableTreeNode) ((DefaultTreeModel) folderTree
					.getModel()).getRoot();
			int accessLevel = doc.getAccessLevel();
			// Same switch-into-16 test as in reactivate: after a switch all privilege ids are
			// cleared, and otherwise only the ids of the root's type and each first-level child's
			// type are removed before the walk adds ticked ones back.
			if (accessLevel == 16
					&& lastMode != accessLevel
					&& lastMode != 0) {
				doc.clearPrivilegeIds();
			} else { // The tasks of the top node's and the first-level nodes' types are taken
				// out, and the walk below puts back those ticked (added, they all read back ticked).
				doc
						.removePrivilegeIds(doc
								.getEntryIds(((AdminObjectTasks) userRooNode
										.getUserObject()).getAdminObject()
										.getType()));
				for (int childNum = 0; childNum < userRooNode.getChildCount(); childNum++) {
					DefaultMutableTreeNode child = (DefaultMutableTreeNode) userRooNode
							.getChildAt(childNum);
					doc
							.removePrivilegeIds(doc
									.getEntryIds(((AdminObjectTasks) child
											.getUserObject()).getAdminObject()
											.getType()));
				}
			}

			Enumeration nodes = userRooNode.breadthFirstEnumeration();
			while (nodes.hasMoreElements()) {
				DefaultMutableTreeNode child = (DefaultMutableTreeNode) nodes
						.nextElement();
				AdminObjectTasks obj = (AdminObjectTasks) child.getUserObject();
				ResourceTreeNode admin = obj.getAdminObject();
				// Repeats reactivate's reset when switching into 16, so a save right after the
				// switch writes the same defaults that reactivate sets.
				if (accessLevel == 16
						&& lastMode != accessLevel
						&& lastMode != 0) {
					if (admin.hasValue((short) 295)) {
						Vector permissions = new Vector();
						permissions.add(new Integer(23));
						obj.setTasks(permissions);
					} else {
						obj.setTasks((Vector) null);
					}
				}
				short type = admin.getType();
				// Objects of type 23 or 25 keep their tasks as a group list keyed by their type
				// value, and all other objects add their tasks to the flat privilege id list.
				if (type == 23
						|| type == 25) {
					doc.setGroupsFor(admin.getTypeValue(), obj.getTasks());
				} else {
					doc.addPrivilegeIds(obj.getTasks());
				}
			}
			// Merges every stored group list into the flat privilege ids after the walk; a null
			// key enumeration is allowed and skips this step.
			Enumeration e = doc.getUserKeys();
			while (e != null && e.hasMoreElements()) {
				HexId uo = (HexId) e.nextElement();
				Vector perms = doc.getGroupsFor(uo);
				doc.addPrivilegeIds(perms);
			}
			// Recording the level here means a save directly after the switch does not clear the
			// ids again on the next save.
			lastMode = accessLevel;
		}
	}

	public void onClose() {
	}

	/**
	 * Always returns true, so canCloseTab always lets the tab close after saving.
	 */
	public boolean setExpanded(boolean changing) {
		return true;
	}

	public void refresh() {
	}

	public boolean canApply() {
		return true;
	}

	/**
	 * Always reports no changes; canCloseTab marks the page dirty itself after a save.
	 */
	public boolean hasChanges() {
		return false;
	}

	public String getHelpTopic() {
		return "";
	}

	public String getTitle() {
		return PermissionsPanel.setPermissionsLabel;
	}

	public String getTitle2() {
		return "jatAddAdminWizPermit";
	}

	/**
	 * Defers the initial selection until first focus; if no node had value 295 when children were
	 * loaded, nothing gets selected.
	 */
	public void onFocus() {
		if (firstTime) {
			selectInitialNode();
			firstTime = false;
		}
	}

	private void selectInitialNode() {
		if (initialSelectionNode != null) {
			TreePath path = new TreePath(initialSelectionNode.getPath());
			folderTree.setSelectionPath(path);
			folderScroll.setPreferredSize(taskScroll.getPreferredSize());
		}

	}

	/**
	 * The task tree's lock follows settings visibility 22, and the propagate button also needs a
	 * selected folder node of type 23 or 25. Example: visible and a type 25 node selected enables
	 * it; visible and no selection disables it.
	 */
	public void updateControlsEnabled() {
		boolean taskTreeEnabled = ImaContext.getSettings().isVisible(
				22);

		reloadTaskTree(taskTreeEnabled);
		DefaultMutableTreeNode node = (DefaultMutableTreeNode) folderTree
				.getLastSelectedPathComponent();
		if (node != null) {
			ResourceTreeNode admin = ((AdminObjectTasks) node
					.getUserObject()).getAdminObject();
			short type = admin.getType();
			propagateButton.setEnabled(taskTreeEnabled
					&& (type == 23 || type == 25));
		} else {
			propagateButton.setEnabled(false);
		}
		selectButton.setEnabled(taskTreeEnabled);
	}

	/**
	 * Locks the task tree and disables both buttons, which setActive2 does for every access level
	 * other than 16.
	 */
	public void disableControls() {
		reloadTaskTree(false);

		propagateButton.setEnabled(false);
		selectButton.setEnabled(false);
	}

	/**
	 * Propagation asks for confirmation and, on OK, sets the owner flag and stores the current
	 * ticks into the start node before handing the object to AdminMgr.updateObject; the three
	 * popup items also work through updateObject and the callback each one passes.
	 */
	public void actionPerformed(java.awt.event.ActionEvent e) {
		Object o = e.getSource();
		if (o == propagateButton) {
			DefaultMutableTreeNode start = (DefaultMutableTreeNode) folderTree
					.getLastSelectedPathComponent();

			if (start != null) {
				ResourceTreeNode adminObject = ((AdminObjectTasks) start
						.getUserObject()).getAdminObject();
				Object[] parameters = { adminObject.toString() };
				String message = ResourceUtils
						.formatMessage(AdminUserMgrPlugin
								.getString("PropagateWarningForThisAdmin"),
								parameters);
				int val = ImaContext.getService()
						.showConfirmIn(
								this,
								message, AdminUserMgrPlugin
										.getString("PropageteToSubFolders"),
								JOptionPane.OK_CANCEL_OPTION);
				if (val == JOptionPane.OK_OPTION) {
					setOwnerFlag(true);
					loadPermissions(start, false);
					AdminMgr.updateObject(adminObject,
							new NodeAddedCallback(this));
				}
			}
		} else if (o == selectButton) {
			// Opens the popup just below the Select button, at an offset equal to its height.
			selectPopup.show((Component) e.getSource(), 0, ((Component) e
					.getSource()).getSize().height);
		} else if (o == clearAllItem) {
			((com.pelvaro.ima.Plugins.AdminUserMgr.document.NewUsersDocument2) this.getOwner())
					.clearPrivilegeIds();
			AdminMgr.updateObject(AdminMgr
					.findObjectByName(""),
					new NodeChangedCallback(this));
		} else if (o == selectViewItem) {
			AdminMgr.updateObject(AdminMgr
					.findObjectByName(""),
					new NodeRemovedCallback(this));
		} else if (o == selectAllItem) {
			AdminMgr.updateObject(AdminMgr
					.findObjectByName(""),
					new ItemRefreshListener(this));
		}
	}

	/**
	 * Only nodes of type 23 or 25 load lazily: a sticky object is filled at once if it has no
	 * children yet, and any other object is queued and refreshed, with its children arriving in
	 * OnAdminObjectChange.
	 */
	public void treeWillExpand(TreeExpansionEvent tee) {
		DefaultMutableTreeNode parentNode = (DefaultMutableTreeNode) tee
				.getPath().getLastPathComponent();
		ResourceTreeNode adminObject = ((AdminObjectTasks) parentNode
				.getUserObject()).getAdminObject();
		short type = adminObject.getType();
		if (type == 23
				|| type == 25) {
			if (adminObject.sticky) {
				if (parentNode.getChildCount() == 0) {
					populateChildren(parentNode, false);
				}
			} else {
				synchronized (pendingExpansion) {
					if (!pendingExpansion.contains(adminObject)) {
						pendingExpansion.add(adminObject);
						AdminMgr.refreshNode(adminObject);
					}
				}
			}
		}
	}

	/**
	 * Adds children only to a node that has none, so repeated calls do not duplicate entries,
	 * while deep recurses into every child, including ones already filled.
	 */
	public void populateChildren(DefaultMutableTreeNode parentNode,
			boolean deep) {
		ResourceTreeNode adminObject = ((AdminObjectTasks) parentNode
				.getUserObject()).getAdminObject();
		com.pelvaro.ima.Plugins.AdminUserMgr.document.NewUsersDocument2 doc = (com.pelvaro.ima.Plugins.AdminUserMgr.document.NewUsersDocument2) this.getOwner();
		if (parentNode.getChildCount() == 0) {
			DefaultTreeModel model = (DefaultTreeModel) folderTree.getModel();
			Enumeration children = adminObject.children();
			while (children != null && children.hasMoreElements()) {
				ResourceTreeNode childObject = (ResourceTreeNode) children
						.nextElement();
				// A type 117 child under the top node (the node with no parent) first gets a
				// synthetic node of type 363 inserted before it, with tasks built from the
				// document's filtered type 363 tree.
				if (childObject.getType() == 117
						&& parentNode.getParent() == null) {

					ResourceTreeNode object = new ResourceTreeNode(
							null);
					object.setName("MonitoringAndAlerting");
					object
							.setDisplayName(AdminUserMgrPlugin
									.getString("MONITOR_AND_ALERTING"));
					object
							.setType((short) 363);
					object.setPrimaryValue(owner.getRecord(object));
					AdminObjectTasks obj = new AdminObjectTasks(object);
					com.pelvaro.ima.Plugins.AdminUserMgr.document.PermissionTreeNode node = doc
							.getTree((short) 363);
					doc.applyFilter(node, doc.getPrivilegeIds());
					doc.clearSelected();
					doc.collectSelected(node);
					Vector permissions = new Vector();
					java.util.ArrayList selected = doc.getSelected();
					for (int i = 0; i < selected.size(); i++) {
						com.pelvaro.ima.Ext.Framework.DataTypes.VersionedItem task = (com.pelvaro.ima.Ext.Framework.DataTypes.VersionedItem) selected
								.get(i);
						permissions.add(new Integer(task.getRank()));
					}
					obj.setTasks(permissions);
					DefaultMutableTreeNode alertNode = new DefaultMutableTreeNode(
							obj);
					model
							.insertNodeInto(alertNode, parentNode, parentNode
									.getChildCount());
					nodeMap.put(object, alertNode);
				}
				// A child is shown only if its type equals its parent's type or the parent is of
				// type 294. Example: under a 294 parent, children of types 23 and 5 are both
				// added, the 23 child taking its group list and the 5 child its filtered
				// selection.
				if (childObject.getType() == adminObject.getType()
						|| adminObject.getType() == 294) {
					AdminObjectTasks obj = new AdminObjectTasks(childObject);
					if (childObject.getType() == 23
							|| childObject.getType() == 25) {
						obj.setTasks(doc.getGroupsFor(childObject.getTypeValue()));
					} else {
						com.pelvaro.ima.Plugins.AdminUserMgr.document.PermissionTreeNode node = doc
								.getTree(childObject.getType());
						// Skips a child whose type has no task tree in the document, so no folder
						// node is made for it.
						if (node == null)
							continue; // an object no task is granted on
						doc.applyFilter(node, doc.getPrivilegeIds());
						doc.clearSelected();
						doc.collectSelected(node);
						Vector permissions = new Vector();
						java.util.ArrayList selected = doc.getSelected();
						for (int i = 0; i < selected.size(); i++) {
							com.pelvaro.ima.Ext.Framework.DataTypes.VersionedItem task = (com.pelvaro.ima.Ext.Framework.DataTypes.VersionedItem) selected
									.get(i);
							permissions.add(new Integer(task.getRank()));
						}
						obj.setTasks(permissions);
					}
					DefaultMutableTreeNode childNode = new DefaultMutableTreeNode(
							obj);
					model.insertNodeInto(childNode, parentNode, parentNode
							.getChildCount());
					nodeMap.put(childObject, childNode);
					// Remembers the first child with value 295, in load order, as the node onFocus
					// selects.
					if (initialSelectionNode == null
							&& childObject
									.hasValue((short) 295)) {
						initialSelectionNode = childNode;
					}
				}
			}
		}
		if (deep) {
			for (int i = 0; i < parentNode.getChildCount(); i++) {
				populateChildren((DefaultMutableTreeNode) parentNode
						.getChildAt(i), deep);
			}
		}
	}

	/**
	 * Passes the inverted flag to setUnlocked, then reloads the model, which collapses the tree,
	 * and expands every row again.
	 */
	private void reloadTaskTree(boolean enabled) {
		taskTree.setUnlocked(!enabled);
		((DefaultTreeModel) taskTree.getModel()).reload();
		this.expandAll(taskTree);

	}

	public void treeWillCollapse(TreeExpansionEvent tee) {
	}

	public void OnAdminObjectChange(ResourceTreeNode adminObject,
			int operation) {
		// Reacts only to operation 0 and only for objects that treeWillExpand queued; the entry is
		// removed before filling, so a later expansion can request again.
		if (operation == 0) {
			synchronized (pendingExpansion) {
				if (pendingExpansion.contains(adminObject)) {
					pendingExpansion.remove(adminObject);
					DefaultMutableTreeNode parent = (DefaultMutableTreeNode) nodeMap
							.get(adminObject);
					if (parent != null) {
						populateChildren(parent, false);
					}
				}
			}
		}
	}

	/**
	 * Overridden to remove admin listeners
	 */
	public void finalize() throws Throwable {
		AdminMgr.removeSubscriber(adminListener);
		AdminMgr.removeSubscriber(taskListener);
		super.finalize();
	}

	/**
	 * Each child gets its own clone of the parent's task Vector, so editing one node later does
	 * not change the others; all repeats this through every level.
	 */
	public void propagateDown(DefaultMutableTreeNode parent, boolean all) {
		Vector permissions = ((AdminObjectTasks) parent
				.getUserObject()).getTasks();
		for (int i = 0; i < parent.getChildCount(); i++) {
			DefaultMutableTreeNode child = (DefaultMutableTreeNode) parent
					.getChildAt(i);
			((AdminObjectTasks) child.getUserObject()).setTasks((Vector) permissions
					.clone());
			if (all) {
				propagateDown(child, all);
			}
		}
	}

	/**
	 * Sets an empty Vector rather than null and resets the type's task tree filter with null,
	 * recursing into children when all is true.
	 */
	public void clearPermissions(DefaultMutableTreeNode node, boolean all) {
		com.pelvaro.ima.Plugins.AdminUserMgr.document.PermissionsDocument doc = (com.pelvaro.ima.Plugins.AdminUserMgr.document.PermissionsDocument) this.getOwner();
		AdminObjectTasks obj = (AdminObjectTasks) node.getUserObject();
		obj.setTasks(new Vector());
		PermissionTreeNode treeNode = doc.getTree(obj.getAdminObject().getType());
		doc.applyFilter(treeNode, null);
		if (all) {
			for (int i = 0; i < node.getChildCount(); i++) {
				DefaultMutableTreeNode child = (DefaultMutableTreeNode) node
						.getChildAt(i);
				clearPermissions(child, all);
			}
		}
	}

	/**
	 * A no-op for access levels 1 and 3, whose ticks reactivate sets with resetChecks and
	 * checkAll; otherwise the node's tasks become the ranks of the items currently selected in its
	 * type's tree.
	 */
	public void loadPermissions(DefaultMutableTreeNode node, boolean all) {
		if (node == null) {
			return;
		}
		com.pelvaro.ima.Plugins.AdminUserMgr.document.PermissionsDocument doc = (com.pelvaro.ima.Plugins.AdminUserMgr.document.PermissionsDocument) this.getOwner();
		if (doc.getAccessLevel() != 1
				&& doc.getAccessLevel() != 3) {
			AdminObjectTasks obj = (AdminObjectTasks) node.getUserObject();
			doc.clearSelected();
			doc.collectSelected(doc.getTree(obj.getAdminObject().getType()));
			Vector permissions = new Vector();
			java.util.ArrayList selected = doc.getSelected();
			for (int i = 0; i < selected.size(); i++) {
				com.pelvaro.ima.Ext.Framework.DataTypes.VersionedItem task = (com.pelvaro.ima.Ext.Framework.DataTypes.VersionedItem) selected
						.get(i);
				permissions.add(new Integer(task.getRank()));
			}
			obj.setTasks(permissions);
			if (all) {
				for (int i = 0; i < node.getChildCount(); i++) {
					DefaultMutableTreeNode child = (DefaultMutableTreeNode) node
							.getChildAt(i);
					loadPermissions(child, all);
				}
			}
		}
	}

	/**
	 * For view type 2, closing a tab rebuilds the page's state through reactivate.
	 */
	public void onTabClosed(String tabname, ResourceTreeNode tabProps) {
		if (this.getViewType() == 2) {
			reactivate();
		}
	}

	/**
	 * For view type 2 the tree is saved into the document first, and the page is marked dirty once
	 * closing is allowed.
	 */
	public boolean canCloseTab(String tabname, ResourceTreeNode tabProps) {
		boolean shouldClose = true;
		if (this.getViewType() == 2) {
			setActive2(false);
			shouldClose = setExpanded(true);
			if (shouldClose) {
				setDirty(true);
			}
		}
		return shouldClose;
	}

	public void tabCreated(String newTabName, ResourceTreeNode tabProps) {
	}

	public void onTabSelected(String tabname, ResourceTreeNode tabProps) {
		if (this.getViewType() == 2) {
		}
	}

	/**
	 * The last page of the wizard: Finish ends it, and Back returns to the privileges page.
	 */
	public boolean isSelected() {
		return true;
	}

	/**
	 * Always reports false, whatever the Swing enabled state of the panel.
	 */
	public boolean isEnabled() {
		return false;
	}

	public String getDescription() {
		return PrivilegesWizardPanel.pageKey;
	}

	/**
	 * These static accessors give other classes in this package access to the panel's private
	 * trees, node map, empty root and propagate button.
	 */
	static Hashtable getNodeMap(PermissionsPanel2 panel) {
		return panel.nodeMap;
	}

	static com.pelvaro.ima.Ext.Widgets.tree.TreeWidget getTaskTree(PermissionsPanel2 panel) {
		return panel.taskTree;
	}

	static com.pelvaro.ima.Ext.Widgets.tree.RestrictedTree getFolderTree(PermissionsPanel2 panel) {
		return panel.folderTree;
	}

	static PermissionTreeNode getEmptyRoot(PermissionsPanel2 panel) {
		return panel.emptyRoot;
	}

	static JButton getPropagateButton(PermissionsPanel2 panel) {
		return panel.propagateButton;
	}

}
