/*
 * Provides the wizard page where a package is chosen for a scheduled job. It shows folders and
 * packages from the shared cache in a single-selection tree and answers the wizard's ActionButton
 * callbacks. Most callbacks reach shared state through static JobQueue accessors keyed by the
 * owning queue: the current job, the server page, the wizard panel and the packages page held for
 * that owner. Showing the page with setChecked(true) triggers refreshTree. refresh enables wizard
 * button 2 only while hasSelection finds an application, or a group with a non-zero folder key and
 * an application list.
 */
package com.pelvaro.ima.Plugins.IMSMgr;

import com.pelvaro.ima.Ext.Framework.DataTypes.HexId;
import com.pelvaro.ima.Ext.Framework.Tools.IMAHelpMgr;
import com.pelvaro.ima.Ext.Framework.Tools.ResourceUtils;
import com.pelvaro.ima.Ext.Framework.Tools.ImaContext;
import com.pelvaro.ima.Ext.Framework.callbacks.ActionButton;
import com.pelvaro.ima.Ext.Widgets.tree.TreeWidget;

import java.awt.event.KeyListener;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

class PackagesPage extends JPanel implements ActionButton {

	private String title;
	private ImageIcon icon;
	private JTree packageTree;
	private DefaultTreeModel treeModel;
	private final JobQueue owner;

	/**
	 * Looks up the localized string on every call and stores it in title before returning it.
	 */
	public String getName() {
		title = ResourceStrings.getString("Packages");
		return title;
	}

	/**
	 * Chooses the help topic by the current job's action type; any value other than 1 falls back
	 * to the install topic.
	 */
	public void reset() {
		// task type 1 is an uninstall
		if (JobQueue.getJob(owner).getActionType() == 1)
			IMAHelpMgr.showHelp("IMSSchedUninst");
		else
			IMAHelpMgr.showHelp("IMSSchedInstall");
	}

	public String getTitle() {
		return JobQueue.getServerPage( owner ).getName();
	}

	public String getDescription() {
		return null;
	}

	/**
	 * Only a true argument acts: it rebuilds the tree of the packages page that JobQueue holds for
	 * the owner.
	 */
	public void setChecked(boolean visible) {
		if (visible) 
			JobQueue.getPackagesPage( owner ).refreshTree();
	}

	/**
	 * Never blocks the page change, since it always returns true; it only shows an informational
	 * message when the job has an application group and the plugin's shared level is 2.
	 */
	public boolean setActive(boolean next) {
		if( (JobQueue.getJob(owner).getApplicationGroup() != null) && (IMSMgrPlugin.getSharedLevel() == 2) ) {
			ImaContext.getService().showInfo(ResourceStrings.getString("FR2FeatureWarning"), ResourceStrings.getString("IM_FOLDER"), 2 );
		}
		return true;
	}

	public void refresh() {
		// Wizard button 2 follows hasSelection, so its state is re-evaluated each time refresh
		// runs.
		JobQueue.getWizardPanel(owner).setButtonEnabled( 2, JobQueue.getPackagesPage(owner).hasSelection() );
	}

	public boolean isSelected() {
		return false;
	}

	public boolean isEnabled() {
		return true;
	}

	public ImageIcon getIcon() {
		// The icon is loaded on the first request and the cached instance is returned afterwards.
		if (icon == null) {
			icon = ResourceUtils.loadIcon(this,"com/pelvaro/ima/Plugins/IMSMgr",
					"Resources/wizard.gif","");
		}

		return icon;
	}

	public boolean setExpanded(boolean stopOnInvalid) {
		return true;
	}

	/**
	 * Key listeners passed to this panel are not registered; both methods do nothing.
	 */
	public void addKeyListener(KeyListener k) {
	}

	public void removeKeyListener(KeyListener k) {
	}

	protected boolean hasContent()  {
		return true;
	}

	/**
	 * A single application is enough. For a group, the folder key must exist with a non-zero value
	 * and the job must also carry an application list. A null job yields false.
	 */
	protected boolean hasSelection()  {
		ScheduledJob j = JobQueue.getJob(owner);
		if (j != null) {
			if (j.getApplication() != null) {
				return true;
			}
			if (j.getApplicationGroup() != null) {
				HexId pc = j.getApplicationGroup().getFolderKey();
				if ((pc != null) && (pc.value != 0) && (j.getApplications() != null)) {
					return true;
				}
			}
		}
		return false;
	}

	public PackagesPage (JobQueue owner) {
		super();

		this.owner = owner;

		// Starts with an empty, hidden root; refreshTree later replaces it with the cache's root
		// folder and makes the root visible.
		treeModel = new DefaultTreeModel(new DefaultMutableTreeNode(""));

		packageTree = new TreeWidget(treeModel);
		packageTree.getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
		packageTree.putClientProperty("JTree.lineStyle", "Angled");
		packageTree.setShowsRootHandles(true);
		packageTree.setRootVisible(false);
		packageTree.setCellRenderer(new TreeNodeCellRenderer());
		packageTree.addTreeSelectionListener(new TreeSelectionHandler(this));

		JScrollPane treeScroll = new JScrollPane(packageTree);
		treeScroll.setAlignmentX(0.0f);

		// Build the Panel
		JLabel packageTreeLabel = new JLabel( ResourceStrings.getString("AvailablePackagesLabel") );
		packageTreeLabel.setAlignmentX(0.0f);
		packageTreeLabel.setLabelFor(packageTree);

		JPanel labelPanel = new JPanel();
		labelPanel.setLayout(new javax.swing.BoxLayout(labelPanel, BoxLayout.X_AXIS));
		labelPanel.setAlignmentX(0.0f);
		labelPanel.add(packageTreeLabel, "North");
		// The label and list areas take their preferred sizes from the owner's small and medium
		// sizes.
		labelPanel.setPreferredSize( JobQueue.getSmallSize(owner) );

		// List Panel
		JPanel listPanel = new JPanel();
		listPanel.setLayout(new javax.swing.BoxLayout(listPanel, BoxLayout.X_AXIS));
		listPanel.add(treeScroll);
		listPanel.setPreferredSize( JobQueue.getMediumSize(owner) );
		listPanel.setAlignmentX(0.0f);

		setLayout(new javax.swing.BoxLayout(this, BoxLayout.Y_AXIS));
		add(labelPanel);
		add(listPanel);
	}

	/**
	 * Rebuilds the package tree from the available folders and packages.
	 * If no package data is available, the job's selected package is cleared.
	 */
	public void refreshTree() {

		if(DebugLog.traceEnabled) {
			DebugLog.trace("refresh");
		}

		// reset our tree model
		Object root = treeModel.getRoot();
		// Clearing and reloading first removes the previous nodes, even when the cache has no
		// packages and no new root is set afterwards.
		if (root != null && root instanceof DefaultMutableTreeNode) {
			DefaultMutableTreeNode rootNode = (DefaultMutableTreeNode)root;
			rootNode.removeAllChildren();
			treeModel.reload();
		}

		// show packages
		if (ResourceStrings.getCache().hasPackages()) {

			SelectedPackageGroup rootFolder;
			DefaultMutableTreeNode rootNode;		
			Vector folderList;
			Vector packageList;
			Enumeration e;
			boolean display = false;

			ServerEntry selectedItem = null;

			// if exactly one item is selected...
			Vector items = JobQueue.getJob(owner).getApplications();
			// Only a single selected item can restrict the tree; with zero or several items the
			// full folder list is shown. Items must be ServerEntry instances.
			if (items.size() == 1) {
				selectedItem = (ServerEntry)items.elementAt(0);
				// an item of type 116 in an uninstall task
				// shows only its own contents
				if (selectedItem.getDataObject().getMid() == 116 && JobQueue.getJob(owner).getActionType() == 1) {
					// display switches the tree to the contents of that one item; otherwise all
					// cached folders and the root folder's packages are shown.
					display = true;
				}
			}

			if (DebugLog.traceEnabled) {
				DebugLog.trace("populating packages tree");
			}

			rootFolder = ResourceStrings.getCache().getFolder(ResourceStrings.emptyObjectA);
			rootNode = new DefaultMutableTreeNode(rootFolder.getName(), true);
			rootNode.setUserObject(rootFolder);
			treeModel.setRoot(rootNode);
			treeModel.reload();
			packageTree.setRootVisible(true);

			boolean selectedItemFound = false;

			// build the package tree from the selected item's contents
			if (display) {
				Vector nodes;
				packageList = new Vector();
				folderList = new Vector();
				// The item's entry list is split by mid: 55 entries become packages and 122
				// entries become folders, each kept only if the cache resolves it. Other mids are
				// ignored.
				nodes = ResourceStrings.getCache().getEntryList(selectedItem.getDataObject());
				// get a list of all packages and folders in this item
				e = nodes.elements();
				while (e.hasMoreElements()) {
					HexId importKey = ((HexId)e.nextElement());
					short type = importKey.getMid();
					if (type == 55) {
						// if the package is not valid, ignore it...
						Package vobNode = ResourceStrings.getCache().getPackage(importKey);
						if (vobNode != null) {
							packageList.add(vobNode);
						}
					} else if (type == 122) {
						SelectedPackageGroup f = ResourceStrings.getCache().getFolder(importKey);
						if (f != null) {
							folderList.add(f); 
						}    			       
					}
				}
				// Only the packages found in the item are later added directly under the root.
				e = packageList.elements();
			} else {
				folderList = ResourceStrings.getCache().getFolders();
				e = rootFolder.getPackageEnumeration();
			}

			// add a node to the tree for each folder
			for (int i = 0; i < folderList.size(); i++) {
				SelectedPackageGroup f = (SelectedPackageGroup)folderList.elementAt(i);
				// A folder whose key equals the root key is skipped, since the root node already
				// holds that folder. Every other folder gets a node with one leaf for each package
				// it contains, including in display mode.
				if (!ResourceStrings.emptyObjectA.equals(f.getFolderKey())) {
					DefaultMutableTreeNode newNode = new DefaultMutableTreeNode(f.getName(), true);
					newNode.setUserObject(f);
					treeModel.insertNodeInto(newNode, rootNode, rootNode.getChildCount());
					if(DebugLog.traceEnabled) {
						DebugLog.trace("added node "+newNode);
					}
					Enumeration packages = f.getPackageEnumeration();
					while(packages.hasMoreElements()) {
						Package pack = (Package)packages.nextElement();							
						DefaultMutableTreeNode nc = new DefaultMutableTreeNode(pack.getName(), false);
						nc.setUserObject(pack);
						treeModel.insertNodeInto(nc, newNode, newNode.getChildCount());
					}
					// selectedItemFound is set by whichever node is added first, folder or
					// package, so the tree scrolls only to that node.
					if (!selectedItemFound) {
						// scroll to the first node added
						selectedItemFound = true;
						packageTree.scrollPathToVisible(new TreePath(newNode.getPath()));
					}
				}
			}

			// add a node to the tree for each package
			while (e.hasMoreElements()) {
				// Packages from e are inserted as leaves directly under the root after all
				// folders, so they appear below them.
				Package pack = (Package)e.nextElement();
				DefaultMutableTreeNode packageNode = new DefaultMutableTreeNode(pack.getName(), false);
				packageNode.setUserObject(pack);
				treeModel.insertNodeInto(packageNode, rootNode, rootNode.getChildCount());
				if (!selectedItemFound) {
					// scroll to the first node added
					selectedItemFound = true;
					packageTree.scrollPathToVisible(new TreePath(packageNode.getPath()));
				}
			}
		} else {
			// With no packages in the cache, the job's application is cleared and the tree keeps
			// only its emptied root.
			JobQueue.getJob( owner ).setApplication( null );
		}
	}

	/**
	 * These static accessors expose the tree and the owner while the fields stay private.
	 */
	static JTree getTree(PackagesPage thiz) {
		return thiz.packageTree;
	}

	static JobQueue getOwner(PackagesPage thiz) {
		return thiz.owner;
	}
}
