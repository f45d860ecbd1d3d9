/*
 * Builds the actions, menus and property views of the installation plugin, picks the view to show
 * for a selected tree node, and turns action events into cache, plugin or job-queue calls. The
 * constructor registers the instance with ResourceStrings, and initViews must run before any view,
 * queue or dialog field is used. Selection callbacks (getActionMenuItems, getToolbarItems,
 * getPopupMenuItems, their ForObjects forms and propertyChange) enable actions and store the
 * package, folder, job or uid each action later reads back under "PrimaryActionObject" and
 * "SecondaryActionObject". The private On* handlers read those stored values and queue
 * ScheduledJobs or call the plugin; they are reached through the static forwarders at the end.
 * Copy and move record a source uid and a move flag that a later paste consumes.
 */
package com.pelvaro.ima.Plugins.IMSMgr;

import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.KeyStroke;

import com.pelvaro.ima.Ext.AdminMgrSAL.AdminMgr;
import com.pelvaro.ima.Ext.Framework.DataTypes.ActionGroup;
import com.pelvaro.ima.Ext.Framework.DataTypes.ActionNode;
import com.pelvaro.ima.Ext.Framework.DataTypes.BaseAction;
import com.pelvaro.ima.Ext.Framework.DataTypes.ResourceTreeNode;
import com.pelvaro.ima.Ext.Framework.DataTypes.HexId;
import com.pelvaro.ima.Ext.Framework.DataTypes.ComponentRegistry;
import com.pelvaro.ima.Ext.Framework.Tools.ImaContext;
import com.pelvaro.ima.Ext.Framework.Tools.MnemonicUtil;

/**
 * Creates the views, menus and actions of the installation management
 * plugin and handles their events.
 */
public final class IMSMgrViews implements PropertyChangeListener {
	/**
	 * Views created once in initViews and reused for every request; getViewList routes selections
	 * to them and the job and package callbacks below notify them of changes.
	 */
	private ConfigurationPanel folderView;
	private PackagePropertiesPage packageView;
	private ApplicationPropertiesPanel jobView;
	/**
	 * Not created in initViews: getViewList builds a new one on each property request for type 56
	 * and replaces the previous one, so it stays null until then; the job callbacks check it for
	 * null.
	 */
	private JobProperties serverGroupView;
	private PackageGroupProperties packageGroupView;
	private PackageGroupViews scheduledJobView;
	private PackageViews jobStatusView;
	private SummaryViews serverView;
	private ServerPackages jobListView;
	/**
	 * Receives every install, uninstall and edit job built by the queue methods.
	 */
	private JobQueue jobQueue;
	/**
	 * Used by canDropPackage to prompt for a dropped package and closed by resetInstallChecks.
	 */
	private AddPackageDialog installChecker;
	/**
	 * Root menu built by createMenus and returned by getActionMenuItems for any node without value
	 * 116.
	 */
	private ActionNode actionMenu;

	/**
	 * Slot indexes into the toolbar, menu and popup action arrays; they run from 0 to 14, so
	 * PROPERTIES (15) also serves as the array length.
	 */
	protected static final int ADD_PACKAGE = 0;
	protected static final int REMOVE_PACKAGE = 1;
	protected static final int INSTALL_PACKAGE = 2;
	protected static final int UNINSTALL_PACKAGE = 3;
	protected static final int EDIT_JOB = 4;
	protected static final int DELETE_JOB = 5;
	protected static final int ADD_PACKAGE_FOLDER = 6;
	protected static final int REMOVE_PACKAGE_FOLDER = 7;
	protected static final int COPY_PACKAGE = 8;
	protected static final int MOVE_PACKAGE = 9;
	protected static final int PASTE_PACKAGE = 10;
	protected static final int INSTALL_PACKAGE_GROUP = 11;
	protected static final int UNINSTALL_PACKAGE_GROUP = 12;
	protected static final int INSTALL_PATCH = 13;
	protected static final int RENAME_PACKAGE_FOLDER = 14;
	protected static final int PROPERTIES = 15;

	/**
	 * Each array holds its own instance of every action, so the toolbar, the menu and the popup
	 * keep separate enabled states and separate stored objects.
	 */
	private BaseAction[] toolbarActions = new BaseAction[PROPERTIES];
	private BaseAction[] menuActions = new BaseAction[PROPERTIES];
	private BaseAction[] popupActions = new BaseAction[PROPERTIES];
	/**
	 * Extra install action placed in the server group menu; updateActionStates copies its enabled
	 * state and both stored objects from the toolbar install action.
	 */
	private BaseAction mirrorAction;

	/**
	 * Root menu returned for nodes with value 116; unlike actionMenu it starts with the server
	 * group submenu.
	 */
	private ActionNode packageMenu;

	/**
	 * Set by copy or move; while it is non-null, paste is offered. updateActionStates sets it back
	 * to null once the cache no longer holds that package.
	 */
	private HexId copySourceUid = null;
	/**
	 * Folder uid of the copied package's parent, or ResourceStrings.emptyObjectA when the parent
	 * is not a cached folder; passed to the plugin on paste.
	 */
	private HexId copyTargetUid = null;
	/**
	 * Move flag of the last copy or move; paste passes it to the plugin.
	 */
	private boolean isMove = true;

	private BaseAction propertiesAction;
	/**
	 * Node recorded by getViewList for activationType 1 when create is true; propertyChange
	 * compares the primary selection with it.
	 */
	private ResourceTreeNode lastContextObject;
	/**
	 * Node recorded by getViewList for the other activation types when create is true.
	 */
	private ResourceTreeNode lastViewObject;
	/**
	 * Written by updateActionStates and its multi-object form; the folder, move, copy, paste and
	 * remove handlers act on it rather than on the action's stored objects.
	 */
	private ResourceTreeNode selectedObject;
	private boolean packageSelected = false;

	/**
	 * Sets the paste source directly; copyTargetUid and isMove keep whatever the last copy or move
	 * left in them.
	 */
	protected void setCopySourceUid(HexId uid) {
		copySourceUid = uid;
	}

	protected BaseAction getPropertiesAction() {
		return propertiesAction;
	}

    /**
     * Registers this instance so ResourceStrings.getViews() reaches it; nothing else is set up
     * until initViews runs.
     */
    public IMSMgrViews() {
		ResourceStrings.setViews(this);
	}

	/**
	 * Actions are created before menus because createMenus places the array entries into menus and
	 * would add empty slots otherwise. The column setup of the table models and rows runs before
	 * any view is constructed, so a view that builds tables in its constructor finds its columns
	 * already set.
	 */
	protected void initViews() {
		// Registers for AdminMgr property changes; propertyChange acts only on primary focus
		// changes.
		AdminMgr.addPropertyChangeListener(this);

		createActions();

		createMenus();

		PackageTableModel.initColumns();
		PackageListTableModel.initColumns();
		EventTableModel.initColumns();
		PackageTableRow.initColumns();
		ServerTableRow.initColumns();
		ServerStatusTableRow.initColumns();
		JobsTableRow.initColumns();
		JobsTableRow2.initColumns();
		FileTableRow.initColumns();
		PlatformTableRow.initColumns();
		FileOrPlatformTableRow.initColumns();

		scheduledJobView = new PackageGroupViews();
		jobStatusView = new PackageViews();
		serverView = new SummaryViews();
		jobListView = new ServerPackages();

		folderView = new ConfigurationPanel();
		jobView = new ApplicationPropertiesPanel();
		packageView = new PackagePropertiesPage();
		packageGroupView = new PackageGroupProperties();
		jobQueue = new JobQueue();
		installChecker = new AddPackageDialog();
	}

	/**
	 * Rebuilds both menu trees from the existing action instances, so the isAtLeastMid and
	 * shared-level checks are taken again while enabled states and stored objects are kept.
	 */
	protected void reloadViews() {
		createMenus();
		folderView.checkEditable();
	}

	/**
	 * Picks the view for a node by the mid and low parts of its uid: activationType 1 routes to
	 * context views, any other value to property views. Returns null when no branch matches. For
	 * example, mid 112 with low 1 under activationType 1 gives serverView.getContent, while mid
	 * 112 with low 0 under activationType 2 gives the folder property sheet. With create true the
	 * node is recorded in lastContextObject or lastViewObject.
	 */
	protected ComponentRegistry getViewList(ResourceTreeNode adminObject,
			int activationType, boolean create) {
		if (DebugLog.traceEnabled && adminObject != null)
			DebugLog.trace("IMSMgrViews::getViewList " + adminObject.getName());

		ComponentRegistry viewList = null;
		// The data-ready flag is cleared before the null checks, so even a request that returns
		// null leaves it false until refreshAfterSelection sets it again.
		IMSMgrDataCache.setDataReady(ResourceStrings.getCache(), false);

		if (adminObject == null)
			return null;

		HexId uid = adminObject.getTypeValue();
		if (uid == null)
			return null;

		// The type comes from the uid's mid part, not from adminObject.getType() as in the other
		// methods.
		short type = uid.getMid();
		int id = uid.getLow();

		if (activationType == 1) {

			// Nodes with value 11 take this branch whatever their type; only those that also have
			// value 59 get a view, the rest get null.
			if (adminObject.hasValue((short) 11)) {
				if (adminObject.hasValue((short) 59)) {
					viewList = jobListView.getPackageSource(adminObject,
							activationType, create);
					// Recording only when create is true means lookups made without creating a
					// view do not change what propertyChange compares against.
					if (create)
						lastContextObject = adminObject;
				}
			} else {
				if (type == 112) {
					if (id == 1) {
						viewList = serverView.getContent(adminObject,
								activationType, create);
						if (create)
							lastContextObject = adminObject;
					}
				}
				else if (type == 122) {
					viewList = scheduledJobView.loadPackageGroups(adminObject,
							activationType, create);
					if (create)
						lastContextObject = adminObject;
				}
				else if (type == 55) {
					// Set on every context request for a type 55 node; this class never sets it
					// back to false.
					packageSelected = true;
					viewList = jobStatusView.getTreeRoot(adminObject,
							activationType, create);
					if (create)
						lastContextObject = adminObject;
				}
			}

		} else {

			if (type == 112) {
				if (id == 0) {
					viewList = folderView.getPropertySheet(create);
					if (create)
						lastViewObject = adminObject;
				}
			}
			else if (type == 55) {
				viewList = packageView.getTabsFor(adminObject,
						activationType, create);
				if (create)
					lastViewObject = adminObject;
			}
			else if (type == 54) {
				viewList = jobView.getTabSettings(adminObject,
						activationType, create);
				if (create)
					lastViewObject = adminObject;
			}
			else if (type == 56) {
				// A fresh view each time, so the job callbacks notify only the most recently shown
				// one.
				serverGroupView = new JobProperties();
				viewList = serverGroupView.getTabContainer(adminObject,
						activationType, create);
				if (create)
					lastViewObject = adminObject;
			}
			else if (type == 122) {
				if (DebugLog.traceEnabled)
					DebugLog.trace("****do the package group thingy****");
				// Package group properties exist only above shared level 1; at level 0 or 1 the
				// result is null.
				if(IMSMgrPlugin.getSharedLevel() > 1) {
					viewList = packageGroupView.getPropertiesTab(adminObject,
						activationType, create);
					if (create)
						lastViewObject = adminObject;
				}
			}
		}
		return viewList;
	}

	/**
	 * Builds table rows for a parent: for type 122 one FileTableRow per package of the cached
	 * folder, for type 112 at type index 2 one row per matching child. Any other parent returns
	 * null rather than an empty vector. With subtype 122 and children of types 55, 122 and 122,
	 * only the two type 122 children whose folders are cached produce FileOrPlatformTableRows.
	 */
	protected Vector getDetailsViewRows(ResourceTreeNode parent, short subtype) {

		if (DebugLog.traceEnabled)
			DebugLog.trace("\nIMSMgrViews::getDetailsViewRows ");

		if (DebugLog.traceEnabled)
			DebugLog.trace("\tParent object " + parent.getLabel());
		if (DebugLog.traceEnabled)
			DebugLog.trace("\tNumber of children " + parent.getChildCount());

		Vector vector = null;

		short parentType = parent.getType();
		int parentLevel = parent.getTypeIndex();

		if (parentType == 122) {
			vector = new Vector();
			// When the folder is not cached the result is an empty vector, not null.
			SelectedPackageGroup folderNode = ResourceStrings.getCache().getFolder(parent.getTypeValue());
			if (folderNode != null) {

				// The elements of getPackages are cast to Package, so that collection must hold
				// only packages.
				Enumeration enumeration = folderNode.getPackages().elements();

				if (enumeration != null) {

					while (enumeration.hasMoreElements()) {
						Package packageNode
								= (Package) enumeration.nextElement();

						vector.add(new FileTableRow(null, packageNode));
					}
				}
			}
		}

		// This check is separate from the type 122 one, so a vector built above is never replaced
		// here.
		if ((parentType == 112)
				&& (parentLevel == 2)) {

			vector = new Vector();

			Enumeration enumeration = parent.getChildren(true);

			if (enumeration != null) {

				while (enumeration.hasMoreElements()) {

					ResourceTreeNode child = (ResourceTreeNode) enumeration.nextElement();
					if (DebugLog.traceEnabled)
						DebugLog.trace("\tAdding " + child.getLabel());

					// A type 55 child is added only when subtype is also 55, and it never falls
					// through to the folder branch even if subtype differs.
					if (child.getType() == 55) {
						if (child.getType() == subtype) {
							Package packageNode
									= ResourceStrings.getCache().getPackage(child.getTypeValue());
							if (packageNode != null)
								vector.add(new FileTableRow(null, packageNode));
						}
					}
					else if (child.getType() == subtype) {
						SelectedPackageGroup folderNode
								= ResourceStrings.getCache().getFolder(child.getTypeValue());
						if (folderNode != null)
							vector.add(new FileOrPlatformTableRow(null, folderNode));
					}
				}
			}
		}
		return vector;
	}

	/**
	 * Returns a single row for one node: a package row for a cached type 55 node, a folder row for
	 * a cached type 122 node, and null for anything else or for a cache miss. An uncached type 122
	 * node runs on into default and ends at the return null.
	 */
	protected PackageTableModelBase getViewItem(ResourceTreeNode object) {

		switch (object.getType()) {
		case 55:
			Package packageNode = null;
			packageNode = ResourceStrings.getCache().getPackage(object.getTypeValue());
			if (packageNode != null)
				return new FileTableRow(null, packageNode);
			break;

		case 122:

			SelectedPackageGroup folderNode = ResourceStrings.getCache().getFolder(object.getTypeValue());
			if (folderNode != null)
				return new FileOrPlatformTableRow(null, folderNode);
		default:
			break;
		}

		return null;
	}

	/**
	 * Sets the data-ready flag, re-enumerates the root folder when the uid has mid 112 and low 0,
	 * then the plugin's current object, then every cached sticky folder, and finally reselects the
	 * previous primary selection and refreshes the view that matches the uid.
	 */
	protected void refreshAfterSelection(ResourceTreeNode object) {
		if (object == null)
			return;
		IMSMgrDataCache.setDataReady(ResourceStrings.getCache(), true);

		HexId uid = object.getTypeValue();
		if (uid == null)
			return;

		short type = uid.getMid();
		int id = uid.getLow();

		// The primary selection's uid is read before any re-enumeration, and the node is looked up
		// again by that uid afterwards.
		ResourceTreeNode current = AdminMgr.getPrimarySelection();
		HexId selectedUid = null;

		if (current != null)
			selectedUid = current.getTypeValue();
		else if (DebugLog.traceEnabled)
			DebugLog.trace("\tcurrent object UID is null");

		if (DebugLog.traceEnabled)
			DebugLog.trace("++++++++++++++++++++++++\n");
		if (DebugLog.traceEnabled)
			DebugLog.trace("object context  = " + object);
		if (DebugLog.traceEnabled)
			DebugLog.trace("selected object = " + current);

		if ((type == 112)
				&& (id == 0)) {
			if (DebugLog.traceEnabled)
				DebugLog.trace("refreshing IM folder");
			ResourceStrings.getPlugin().enumerateChildren(AdminMgr.findObjectByUid(ResourceStrings.emptyObjectC), true);
		}

		ResourceTreeNode lastFolder = ResourceStrings.getPlugin().getCurrentObject();
		if (lastFolder != null)
			ResourceStrings.getPlugin().enumerateChildren(lastFolder, true);

		if (DebugLog.traceEnabled)
			DebugLog.trace("#####enumerating folders");
		Enumeration enumeration = ResourceStrings.getCache().getFolders().elements();
		while (enumeration.hasMoreElements()) {
			SelectedPackageGroup folderNode
					= (SelectedPackageGroup) enumeration.nextElement();

			// The folder keyed by ResourceStrings.emptyObjectA is skipped, and only folders whose
			// admin node is sticky are re-enumerated.
			if (folderNode != null && !ResourceStrings.emptyObjectA.equals(folderNode.getFolderKey())) {
				ResourceTreeNode folderObject = folderNode.getAdminObject();
				if (DebugLog.traceEnabled)
					DebugLog.trace("#####folder     = " + folderObject);
				if (DebugLog.traceEnabled && folderObject != null)
					DebugLog.trace("#####enum state = " + folderObject.sticky);
				if (folderObject != null && folderObject.sticky)
					ResourceStrings.getPlugin().enumerateChildren(folderObject, true);
			}
		}

		// If the uid was captured but no node carries it any more, current becomes null and
		// nothing is selected.
		if (selectedUid != null) {
			current = AdminMgr.findObjectByUid(selectedUid);
			if (DebugLog.traceEnabled)
				DebugLog.trace("finding object = " + current);
		}

		if(current != null) {
			if (DebugLog.traceEnabled)
				DebugLog.trace("selecting object = " + current);
			ImaContext.getService().selectAt(current, 1);
		}

		// The low part is checked before the type, so a uid with mid 122 and low 1 refreshes
		// serverView, not scheduledJobView.
		if (id == 1) {

			serverView.refresh();

			if (MessageBoxes.testEnabled) {
				MessageBoxes.showAllTestMessages();
			}

		} else if (type == 122) {

			scheduledJobView.refreshViews();

		} else if (type == 55) {

			jobStatusView.refreshView((Package) null);

		}

	}

	/**
	 * Returns exactly what the install checker's prompt returns.
	 */
	protected boolean canDropPackage(Package data, HexId targetUid) {
		if (installChecker.promptForPackage(data, targetUid))
			return true;
		return false;
	}

	public void resetInstallChecks() {
		installChecker.close();
	}

	/**
	 * The folder passed to the dialog is a cache lookup by uid and is null when that folder is not
	 * cached.
	 */
	protected void startPackageOperation(Package package_data,
			HexId uid) {
		AddTransformDialog transformDlg = new AddTransformDialog(package_data,
				ResourceStrings.getCache().getFolder(uid));
		transformDlg.showDialog();
	}

	protected void refreshFolderView() {
		folderView.reloadConfiguration();
	}

	/**
	 * Maps target uids to cached ServerEntry objects in input order; uids with no cached entry are
	 * dropped, so an empty or unknown list gives an empty vector.
	 */
	private Vector toPackageHandles(Vector targetUidArray) {
		Vector targetPackageArray = new Vector();
		Enumeration elements = targetUidArray.elements();
		while (elements.hasMoreElements()) {
			HexId targetUid
					= (HexId) elements.nextElement();
			ServerEntry targetPackage
					= ResourceStrings.getCache().getServer(targetUid);
			if (targetPackage != null)
				targetPackageArray.add(targetPackage);
		}
		return targetPackageArray;
	}

	/**
	 * Same as the three-argument form with inheritConfiguration false.
	 */
	protected boolean queueInstallPackage(Package packageNode, Vector targetUidArray) {
		return queueInstallPackage(packageNode, targetUidArray, false);
	}

	protected boolean queueInstallPackage(
			Package packageNode, Vector targetUidArray,
			boolean inheritConfiguration) {
		Vector targetPackageArray = toPackageHandles(targetUidArray);

		// Install jobs are built with 0 as the first constructor argument and uninstall jobs with
		// 1; queueJob gets false here, while editJob passes true with an existing job.
		ScheduledJob newJob = new ScheduledJob(0, packageNode,
				targetPackageArray);

		jobQueue.queueJob(false, newJob, inheritConfiguration);
		// Always returns true; nothing from queueJob is reflected in the result.
		return true;
	}

	protected boolean queueInstallPackageGroup(
			SelectedPackageGroup folderNode, Vector targetUidArray) {
		return queueInstallPackageGroup(folderNode, targetUidArray, false);
	}

	protected boolean queueInstallPackageGroup(
			SelectedPackageGroup folderNode, Vector targetUidArray,
			boolean inheritConfiguration) {
		Vector targetPackageArray = toPackageHandles(targetUidArray);

		ScheduledJob newJob = new ScheduledJob(0, folderNode,
				targetPackageArray);
		// At shared level exactly 2 an information message is shown first, and the job is queued
		// anyway.
		if(IMSMgrPlugin.getSharedLevel() == 2) {
			ImaContext.getService().showInfo(
				ResourceStrings.getString("FR2FeatureWarning"),
				ResourceStrings.getString("IM_FOLDER"),
				2);
		}
		jobQueue.queueJob(false, newJob, inheritConfiguration);
		return true;
	}

	/**
	 * Expects each key to be a Package and each value a Vector of target uids; builds one install
	 * job per key and hands them all to the queue in one call. Order follows the Hashtable's key
	 * enumeration, and an empty table queues an empty list. Always returns true.
	 */
	protected boolean queueJobs(Hashtable folderTable,
			boolean inheritConfiguration) {

		Vector jobs = new Vector(folderTable.size());

		Enumeration enumKeys = folderTable.keys();
		while (enumKeys.hasMoreElements()) {
			Package packageNode
					= (Package) enumKeys.nextElement();

			Vector parents = (Vector) folderTable.get(packageNode);
			Vector targetPackageArray
					= toPackageHandles(parents);

			jobs.add(new ScheduledJob(0, packageNode,
					targetPackageArray));
		}
		jobQueue.queueJobs(false, jobs, inheritConfiguration);
		return true;
	}

	/**
	 * The uninstall methods call the queueJob form without an inheritConfiguration argument.
	 */
	protected void queueUninstallPackage(
			Package packageNode, Vector targetUidArray) {
		Vector targetPackageArray = toPackageHandles(targetUidArray);

		ScheduledJob newJob = new ScheduledJob(1, packageNode,
				targetPackageArray);

		jobQueue.queueJob(false, newJob);
	}

	protected void queueUninstallPackageGroup(
			SelectedPackageGroup folderNode, Vector targetUidArray) {
		Vector targetPackageArray = toPackageHandles(targetUidArray);

		ScheduledJob newJob = new ScheduledJob(1, folderNode,
				targetPackageArray);

		jobQueue.queueJob(false, newJob);
	}

	/**
	 * Passes true as the first argument, which the queue methods above never do.
	 */
	protected void editJob(ScheduledJob job) {
		jobQueue.queueJob(true, job);
	}

	/**
	 * Reloads the folder view's configuration exactly as refreshFolderView does.
	 */
	protected void refreshFolderTree(ConfigurationData newData) {
		folderView.reloadConfiguration();
	}

	/**
	 * Hands the package to the property page and to the three list views so each can update its
	 * display.
	 */
	protected void onPackageRemoved(Package packageNode) {
		packageView.fillFields(packageNode);

		jobStatusView.onPackageChanged(packageNode);

		serverView.onAppModified(packageNode);
		jobListView.onPackageChanged(packageNode);
	}

	protected void refreshJobViews() {

		jobStatusView.refreshApplicationsList();

		serverView.refreshJobs();
	}

	protected void onShutdown() {
	}

	/**
	 * Informs each view of a newly scheduled job; serverGroupView is skipped until a type 56
	 * property view has been requested.
	 */
	protected void onJobAdded(ScheduledJob job) {
		scheduledJobView.handleJobScheduleUpdate(job);

		jobStatusView.onJobScheduleUpdated(job);

		serverView.onJobAdded(job);

		if (serverGroupView != null)
			serverGroupView.updateJobSchedule(job);
	}

	protected void removeScheduledJob(ScheduledJob job) {
		if (DebugLog.traceEnabled)
			DebugLog.trace("removeScheduledJob");

		scheduledJobView.handleScheduledJobRemoved(job);

		jobStatusView.onJobScheduleChanged(job);

		serverView.onJobRemoved(job);
	}

	/**
	 * The server name and status are read only when tracing is enabled.
	 */
	protected void onJobServerUpdated(ScheduledJob job,
			JobServerData jobServer) {
		if (DebugLog.traceEnabled)
			DebugLog.trace("\nIMSMgrViews::updateJobServer");
		if (DebugLog.traceEnabled)
			DebugLog.trace("\tjob name       = " + job.getName());
		if (DebugLog.traceEnabled)
			DebugLog.trace("\tserver name    = " + jobServer.getServerInfo().getName());
		if (DebugLog.traceEnabled)
			DebugLog.trace("\tserver status  = "
					+ jobServer.getStatus());

		// serverGroupView exists only after a type 56 property request, hence the null check.
		if (serverGroupView != null)
			serverGroupView.updateJobServer(job, jobServer);

		jobStatusView.updateJobServer(job, jobServer);

		jobListView.onItemUpdated(job, jobServer);
	}

	protected void onJobStatusUpdated(ScheduledJob job) {
		if (DebugLog.traceEnabled)
			DebugLog.trace("\nIMSMgrViews::updateJobStatus");
		if (DebugLog.traceEnabled)
			DebugLog.trace("\tjob name   = " + job.getName());
		if (DebugLog.traceEnabled)
			DebugLog.trace("\tjob status = " + job.getStatus());

		scheduledJobView.handleJobStatusUpdate(job);

		jobStatusView.updateJobStatus(job);

		serverView.onJobModified(job);

		if (serverGroupView != null)
			serverGroupView.updateJobStatus(job);
	}

	/**
	 * Builds each action three times so the toolbar, menu and popup never share an instance;
	 * toolbar and menu copies get a mnemonic, popup copies do not. Only the toolbar remove-folder
	 * action gets the Delete accelerator, and the rename action is built the same way for all
	 * three. mirrorAction is a fourth install action and propertiesAction is a single shared one.
	 */
	private void createActions() {
		toolbarActions[ADD_PACKAGE] = createAddPackageAction(true);
		menuActions[ADD_PACKAGE] = createAddPackageAction(true);
		popupActions[ADD_PACKAGE] = createAddPackageAction(false);

		toolbarActions[REMOVE_PACKAGE] = createRemovePackageAction(true);
		menuActions[REMOVE_PACKAGE] = createRemovePackageAction(true);
		popupActions[REMOVE_PACKAGE] = createRemovePackageAction(false);

		toolbarActions[INSTALL_PACKAGE] = createInstallPackageAction(true);
		menuActions[INSTALL_PACKAGE] = createInstallPackageAction(true);
		popupActions[INSTALL_PACKAGE] = createInstallPackageAction(false);

		toolbarActions[UNINSTALL_PACKAGE] = createUninstallPackageAction(true);
		menuActions[UNINSTALL_PACKAGE] = createUninstallPackageAction(true);
		popupActions[UNINSTALL_PACKAGE] = createUninstallPackageAction(false);

		toolbarActions[EDIT_JOB] = createEditJobAction(true);
		menuActions[EDIT_JOB] = createEditJobAction(true);
		popupActions[EDIT_JOB] = createEditJobAction(false);

		toolbarActions[DELETE_JOB] = createDeleteJobAction(true);
		menuActions[DELETE_JOB] = createDeleteJobAction(true);
		popupActions[DELETE_JOB] = createDeleteJobAction(false);

		toolbarActions[ADD_PACKAGE_FOLDER] = createAddPackageFolderAction(true);
		menuActions[ADD_PACKAGE_FOLDER] = createAddPackageFolderAction(true);
		popupActions[ADD_PACKAGE_FOLDER] = createAddPackageFolderAction(false);

		// The second argument adds the Delete key stroke, so only the toolbar copy has it.
		toolbarActions[REMOVE_PACKAGE_FOLDER] = createRemovePackageFolderAction(true, true);
		menuActions[REMOVE_PACKAGE_FOLDER] = createRemovePackageFolderAction(true, false);
		popupActions[REMOVE_PACKAGE_FOLDER] = createRemovePackageFolderAction(false, false);

		toolbarActions[RENAME_PACKAGE_FOLDER] = createRenamePackageFolderAction();
		menuActions[RENAME_PACKAGE_FOLDER] = createRenamePackageFolderAction();
		popupActions[RENAME_PACKAGE_FOLDER] = createRenamePackageFolderAction();

		toolbarActions[COPY_PACKAGE] = createCopyPackageAction(true);
		menuActions[COPY_PACKAGE] = createCopyPackageAction(true);
		popupActions[COPY_PACKAGE] = createCopyPackageAction(false);

		toolbarActions[MOVE_PACKAGE] = createMovePackageAction(true);
		menuActions[MOVE_PACKAGE] = createMovePackageAction(true);
		popupActions[MOVE_PACKAGE] = createMovePackageAction(false);

		toolbarActions[PASTE_PACKAGE] = createPastePackageAction(true);
		menuActions[PASTE_PACKAGE] = createPastePackageAction(true);
		popupActions[PASTE_PACKAGE] = createPastePackageAction(false);

		toolbarActions[INSTALL_PACKAGE_GROUP] = createInstallPackageGroupAction(true);
		menuActions[INSTALL_PACKAGE_GROUP] = createInstallPackageGroupAction(true);
		popupActions[INSTALL_PACKAGE_GROUP] = createInstallPackageGroupAction(false);

		toolbarActions[UNINSTALL_PACKAGE_GROUP] = createUninstallPackageGroupAction(true);
		menuActions[UNINSTALL_PACKAGE_GROUP] = createUninstallPackageGroupAction(true);
		popupActions[UNINSTALL_PACKAGE_GROUP] = createUninstallPackageGroupAction(false);

		toolbarActions[INSTALL_PATCH] = createInstallPatchAction(true);
		menuActions[INSTALL_PATCH] = createInstallPatchAction(true);
		popupActions[INSTALL_PATCH] = createInstallPatchAction(false);

		mirrorAction = createInstallPackageAction(true);
		propertiesAction = createPropertiesAction();
	}

	/**
	 * Builds four submenus from toolbarActions, so updateActionStates on that array drives them,
	 * then hangs the same submenu nodes under two roots. Group actions and copy, move and paste
	 * appear only when isAtLeastMid holds, and rename only at shared level 1 or lower.
	 */
	private void createMenus() {

		ActionNode packageGroupsMenu = new ActionNode(ResourceStrings.getPlugin(),
			createActionByKey("IMPackageGroupsMenu"));
		ActionNode packageItemsMenu = new ActionNode(ResourceStrings.getPlugin(),
			createActionByKey("IMPackageMenu"));
		ActionNode jobsMenu = new ActionNode(ResourceStrings.getPlugin(),
			createActionByKey("IMJobsMenu"));
		ActionNode serverGroupMenu = new ActionNode(ResourceStrings.getPlugin(),
			createActionByKey("IMServerGroupMenu"));

		if (ResourceStrings.getPlugin().isAtLeastMid()) {
			packageGroupsMenu.addAction(toolbarActions[ADD_PACKAGE_FOLDER]);
			packageGroupsMenu.addAction(toolbarActions[REMOVE_PACKAGE_FOLDER]);
			packageGroupsMenu.addAction(toolbarActions[INSTALL_PACKAGE_GROUP]);
			packageGroupsMenu.addAction(toolbarActions[UNINSTALL_PACKAGE_GROUP]);
			if(IMSMgrPlugin.getSharedLevel() <= 1)
				packageGroupsMenu.addAction(toolbarActions[RENAME_PACKAGE_FOLDER]);

			packageItemsMenu.addAction(toolbarActions[COPY_PACKAGE]);
			packageItemsMenu.addAction(toolbarActions[MOVE_PACKAGE]);
			packageItemsMenu.addAction(toolbarActions[PASTE_PACKAGE]);
			// This separator is added only in the mid branch, so below that level the package
			// submenu opens directly with add and remove.
			packageItemsMenu.addSeparator();
		}

		packageItemsMenu.addAction(toolbarActions[ADD_PACKAGE]);
		packageItemsMenu.addAction(toolbarActions[REMOVE_PACKAGE]);
		packageItemsMenu.addSeparator();
		packageItemsMenu.addAction(toolbarActions[INSTALL_PACKAGE]);
		packageItemsMenu.addAction(toolbarActions[UNINSTALL_PACKAGE]);

		jobsMenu.addAction(toolbarActions[EDIT_JOB]);
		jobsMenu.addAction(toolbarActions[DELETE_JOB]);

		serverGroupMenu.addAction(mirrorAction);

		// Both roots are created with a null action and only hold submenus.
		actionMenu = new ActionNode(ResourceStrings.getPlugin(),null);
		if (ResourceStrings.getPlugin().isAtLeastMid())
			actionMenu.addChild(packageGroupsMenu);
		actionMenu.addChild(packageItemsMenu);
		actionMenu.addChild(jobsMenu);

		packageMenu = new ActionNode(ResourceStrings.getPlugin(),null);
		// packageMenu differs from actionMenu only in starting with the server group submenu
		// holding mirrorAction.
		packageMenu.addChild(serverGroupMenu);
		if (ResourceStrings.getPlugin().isAtLeastMid())
			packageMenu.addChild(packageGroupsMenu);
		packageMenu.addChild(packageItemsMenu);
		packageMenu.addChild(jobsMenu);
	}

	public ResourceTreeNode getSelectedObject() {
		return selectedObject;
	}

	/**
	 * Called by both updateActionStates methods, so the last node whose actions were updated
	 * becomes the target of the selection-based handlers.
	 */
	public void setSelectedObject(ResourceTreeNode adminObject) {
		selectedObject = adminObject;
	}

	public ResourceTreeNode getLastViewObject() {
		return lastViewObject;
	}

	/**
	 * Records the node as the selection, disables every relevant action, then re-enables by the
	 * first matching case in this order: value 11, value 116, type 112, type 55, type 122. When
	 * isFlagN is false it returns with everything disabled. It ends by copying the toolbar install
	 * action's state into mirrorAction, whichever array was passed in.
	 */
	private void updateActionStates(BaseAction[] actions, ResourceTreeNode adminObject) {
		if (DebugLog.traceEnabled)
			DebugLog.trace("object context = " + adminObject);

		// A null node returns before the selection or any action changes.
		if (adminObject == null)
			return;

		setSelectedObject(adminObject);

		actions[ADD_PACKAGE].setEnabled(false);
		actions[REMOVE_PACKAGE].setEnabled(false);
		actions[INSTALL_PACKAGE].setEnabled(false);
		actions[UNINSTALL_PACKAGE].setEnabled(false);
		actions[EDIT_JOB].setEnabled(false);
		actions[DELETE_JOB].setEnabled(false);

		if (ResourceStrings.getPlugin().isAtLeastMid()) {
			actions[ADD_PACKAGE_FOLDER].setEnabled(false);
			actions[REMOVE_PACKAGE_FOLDER].setEnabled(false);
			actions[RENAME_PACKAGE_FOLDER].setEnabled(false);

			actions[COPY_PACKAGE].setEnabled(false);
			actions[MOVE_PACKAGE].setEnabled(false);
			actions[PASTE_PACKAGE].setEnabled(false);

			// The group and patch actions are reset only above shared level 1; at lower levels
			// they keep their earlier state, and the group install action starts disabled.
			if(IMSMgrPlugin.getSharedLevel() > 1) {
				actions[INSTALL_PACKAGE_GROUP].setEnabled(false);
				actions[UNINSTALL_PACKAGE_GROUP].setEnabled(false);

				actions[INSTALL_PATCH].setEnabled(false);
			}
		}

		// Without flag N every action stays disabled and mirrorAction keeps its earlier state,
		// since the copy at the end is skipped.
		if (!ResourceStrings.isFlagN())
			return;

		short type = adminObject.getType();
		int level = adminObject.getTypeIndex();
		HexId uid = adminObject.getTypeValue();

		// modifyAllowed is consulted only in the value 116 branch.
		boolean modifyAllowed = ResourceStrings.isFlagO();

		// Value 11 nodes enable install only when they also have value 59; install then carries no
		// package and a new HexId built from the node's uid value as its target.
		if (adminObject.hasValue((short) 11)) {
			if (adminObject.hasValue((short) 59)) {
				if (DebugLog.traceEnabled)
					DebugLog.trace("\taction: " + actions[INSTALL_PACKAGE]);
				if (DebugLog.traceEnabled)
					DebugLog.trace("\tpackage: " + getActionPackage(actions[INSTALL_PACKAGE],
							"PrimaryActionObject"));

				actions[INSTALL_PACKAGE].setEnabled(true);

				setActionPackage(actions[INSTALL_PACKAGE],"PrimaryActionObject",
						(Package) null);

				HexId selectedUid = null;
				if (uid != null)
					selectedUid = new HexId(uid.value);

				setActionObjectId(actions[INSTALL_PACKAGE],
						"SecondaryActionObject", selectedUid);
			}

		} else if (adminObject.hasValue((short) 116)) {
			// Value 116 nodes need a cached server whose data object matches the uid; install then
			// follows modifyAllowed, and uninstall is enabled only when the uid is also a cached
			// folder. Both carry no package and the node's uid as target.
			if (isPackageRegistered(adminObject)) {
				actions[INSTALL_PACKAGE].setEnabled(modifyAllowed);

				setActionPackage(actions[INSTALL_PACKAGE],"PrimaryActionObject",
						(Package) null);

				setActionObjectId(actions[INSTALL_PACKAGE],
						"SecondaryActionObject", uid);

				actions[UNINSTALL_PACKAGE]
						.setEnabled((isFolderUid(adminObject.getTypeValue())));

				setActionPackage(actions[UNINSTALL_PACKAGE],
						"PrimaryActionObject",
						(Package) null);

				setActionObjectId(actions[UNINSTALL_PACKAGE],
						"SecondaryActionObject", uid);
			} else {
				actions[INSTALL_PACKAGE].setEnabled(false);
				actions[UNINSTALL_PACKAGE].setEnabled(false);
			}

		} else if (type == 112) {

			// Type 112 nodes enable anything only at type index 2.
			if (level == 2) {
				actions[ADD_PACKAGE].setEnabled(true);
				actions[ADD_PACKAGE_FOLDER].setEnabled(true);

				// Paste is enabled only while the copied package is still cached; otherwise the
				// source is forgotten, which also removes paste from later popups.
				if (copySourceUid != null) {
					Package srcPackage
							= ResourceStrings.getCache().getPackage(copySourceUid);
					if (srcPackage != null)
						actions[PASTE_PACKAGE].setEnabled(true);
					else
						copySourceUid = null;
				}
			}

		} else if (55 == type) {
			// Example: a cached installed package of format 3 enables remove and install but not
			// uninstall, and the uninstall action's stored objects are left as they were.
			Package packageData
					= ResourceStrings.getCache().getPackage(uid);
			boolean isPackage = packageData != null;
			actions[ADD_PACKAGE].setEnabled(true);
			actions[REMOVE_PACKAGE].setEnabled(isPackage);
			actions[INSTALL_PACKAGE].setEnabled(isPackage);
			// This relies on short-circuit evaluation. When no package is found, isPackage is
			// false and getFormat is never called on null. Uninstall also needs a package
			// type other than 3 and an installed package.
			actions[UNINSTALL_PACKAGE].setEnabled(isPackage
				&& 3 != packageData.getFormat() && packageData.isInstalled());

			actions[COPY_PACKAGE].setEnabled(true);
			actions[MOVE_PACKAGE].setEnabled(true);

			actions[COPY_PACKAGE].setEnabled(true);
			actions[MOVE_PACKAGE].setEnabled(true);

			// Install carries the package with no target, so OnInstallPackage queues a job with an
			// empty target list.
			setActionPackage(actions[INSTALL_PACKAGE],
					"PrimaryActionObject",
					packageData);

			setActionObjectId(actions[INSTALL_PACKAGE],
					"SecondaryActionObject", (HexId) null);

			// When there is no package or its format is 3, uninstall keeps whatever an earlier
			// call stored; it is disabled in that case.
			if (isPackage && 3 != packageData.getFormat()) {

				setActionPackage(actions[UNINSTALL_PACKAGE],
						"PrimaryActionObject",
						packageData);

				setActionObjectId(actions[UNINSTALL_PACKAGE],
						"SecondaryActionObject", (HexId) null);
			}

		} else if (122 == type) {

			// The folder is stored in both group actions even when it is not cached; the setter
			// then stores the empty placeholder and the getter returns null.
			SelectedPackageGroup folderNode
					= ResourceStrings.getCache().getFolder(uid);

			setActionFolder(actions[INSTALL_PACKAGE_GROUP],
					"PrimaryActionObject",
					folderNode);

			setActionObjectId(actions[INSTALL_PACKAGE_GROUP],
					"SecondaryActionObject", (HexId) null);

			setActionFolder(actions[UNINSTALL_PACKAGE_GROUP],
					"PrimaryActionObject",
					folderNode);

			setActionObjectId(actions[UNINSTALL_PACKAGE_GROUP],
					"SecondaryActionObject", (HexId) null);

			actions[ADD_PACKAGE].setEnabled(true);
			// Example: a cached folder with three packages at shared level 2 enables install
			// group; uninstall group also needs the folder installed with at least one installed
			// target.
			if (folderNode != null && folderNode.getPackageCount() > 0 && IMSMgrPlugin.getSharedLevel() > 1) {
				actions[INSTALL_PACKAGE_GROUP].setEnabled(true);
				if (folderNode.isInstalled() && folderNode.getInstalledTargets().size() > 0)
					actions[UNINSTALL_PACKAGE_GROUP].setEnabled(true);
			}

			actions[REMOVE_PACKAGE_FOLDER].setEnabled(true);
			actions[RENAME_PACKAGE_FOLDER].setEnabled(true);

			// The same cache check as for type 112 nodes decides paste here.
			if (copySourceUid != null) {
				Package srcPackage
						= ResourceStrings.getCache().getPackage(copySourceUid);
				if (srcPackage != null)
					actions[PASTE_PACKAGE].setEnabled(true);
				else
					copySourceUid = null;
			}
		}

		// mirrorAction always follows the toolbar install action, not the array just updated.
		mirrorAction.setEnabled(toolbarActions[INSTALL_PACKAGE].isEnabled());
		mirrorAction.putValue("PrimaryActionObject",
				toolbarActions[INSTALL_PACKAGE]
						.getValue("PrimaryActionObject"));
		mirrorAction.putValue("SecondaryActionObject",
				toolbarActions[INSTALL_PACKAGE]
						.getValue("SecondaryActionObject"));
	}

	/**
	 * Multi-selection form: the same disable pass, then only remove package can be re-enabled, and
	 * only the first node's type and cache entry decide it. The other nodes are not examined here.
	 */
	private void updateActionStatesForObjects(BaseAction[] actions, ResourceTreeNode[] adminObject) {
		if (DebugLog.traceEnabled)
			DebugLog.trace("object context = " + adminObject[0]);

		if (adminObject == null || adminObject[0] == null)
			return;

		// Only the first node becomes the selection.
		setSelectedObject(adminObject[0]);

		actions[ADD_PACKAGE].setEnabled(false);
		actions[REMOVE_PACKAGE].setEnabled(false);
		actions[INSTALL_PACKAGE].setEnabled(false);
		actions[UNINSTALL_PACKAGE].setEnabled(false);
		actions[EDIT_JOB].setEnabled(false);
		actions[DELETE_JOB].setEnabled(false);

		if (ResourceStrings.getPlugin().isAtLeastMid()) {
			actions[ADD_PACKAGE_FOLDER].setEnabled(false);
			actions[REMOVE_PACKAGE_FOLDER].setEnabled(false);
			actions[RENAME_PACKAGE_FOLDER].setEnabled(false);

			actions[COPY_PACKAGE].setEnabled(false);
			actions[MOVE_PACKAGE].setEnabled(false);
			actions[PASTE_PACKAGE].setEnabled(false);

			if(IMSMgrPlugin.getSharedLevel() > 1) {
				actions[INSTALL_PACKAGE_GROUP].setEnabled(false);
				actions[UNINSTALL_PACKAGE_GROUP].setEnabled(false);

				actions[INSTALL_PATCH].setEnabled(false);
			}
		}

		if (!ResourceStrings.isFlagN())
			return;

		short type = adminObject[0].getType();
		HexId uid = adminObject[0].getTypeValue();

		ResourceStrings.isFlagO();

		if (55 == type) {
			Package packageData
					= ResourceStrings.getCache().getPackage(uid);
			boolean isPackage = packageData != null;
			actions[REMOVE_PACKAGE].setEnabled(isPackage);
		}
		mirrorAction.setEnabled(toolbarActions[INSTALL_PACKAGE].isEnabled());
		mirrorAction.putValue("PrimaryActionObject",
				toolbarActions[INSTALL_PACKAGE]
						.getValue("PrimaryActionObject"));
		mirrorAction.putValue("SecondaryActionObject",
				toolbarActions[INSTALL_PACKAGE]
						.getValue("SecondaryActionObject"));
	}

	/**
	 * Scans the cached servers and returns true on the first whose data object value equals the
	 * node's uid value; false when none match or the cache holds no servers.
	 */
	public boolean isPackageRegistered(ResourceTreeNode adminObject) {
		Enumeration elements = ResourceStrings.getCache().getServers()
				.elements();
		while (elements.hasMoreElements()) {
			ServerEntry packageItem
					= (ServerEntry) elements.nextElement();
			if (packageItem.getDataObject().value == adminObject.getTypeValue().value)
				return true;
		}
		return false;
	}

	/**
	 * True only when the uid is a key of a cached folder.
	 */
	private boolean isFolderUid(HexId uid) {
		return ResourceStrings.getCache().getFolder(uid) != null;
	}

	/**
	 * Makes the label-only actions used as submenu headers: the label has its mnemonic marker
	 * stripped and the hot key is taken from the unstripped message.
	 */
	private BaseAction createActionByKey(String actionKey) {
		String message = ResourceStrings.getString(actionKey);
		BaseAction action = new NoOpAction(this,MnemonicUtil.stripMnemonics(message));
		MnemonicUtil.setHotKey(action,message);
		return action;
	}

	/**
	 * Every factory below strips the mnemonic marker from the label and passes the mnemonic to
	 * moveUp only when includemnemonic is true.
	 */
	private BaseAction createAddPackageFolderAction(boolean includemnemonic) {
		ImageIcon icon
				= ResourceStrings.getPlugin().getImage("Resources/addpackagefolder.gif",
						"addpackagefolder");
		String label = MnemonicUtil.stripMnemonics(ResourceStrings.getString("AddPackageFolderAction"));
		BaseAction action = new AddPackageFolderAction(this,label, icon);
		if (includemnemonic)
			action.moveUp(MnemonicUtil.getMnemonic(ResourceStrings
					.getString("AddPackageFolderAction")));
		return action;
	}

	private BaseAction createRemovePackageFolderAction(boolean includemnemonic,
			boolean includekeystroke) {
		ImageIcon icon
				= ResourceStrings.getPlugin().getImage("Resources/removepackagefolder.gif",
						"removepackagefolder");
		String label = MnemonicUtil.stripMnemonics(ResourceStrings.getString("RemovePackageFolderAction"));
		BaseAction action = new RemovePackageFolderAction(this,label, icon);
		if (includemnemonic)
			action.moveUp(MnemonicUtil.getMnemonic(ResourceStrings
					.getString("RemovePackageFolderAction")));
		if (includekeystroke)
			action.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_DELETE, 0));
		return action;
	}

	/**
	 * The rename action always gets its mnemonic, so all three instances are identical.
	 */
	private BaseAction createRenamePackageFolderAction() {
		ImageIcon icon
				= ResourceStrings.getPlugin().getImage("Resources/renamepackagefolder.gif",
						"renamepackagefolder");
		String label = MnemonicUtil.stripMnemonics(ResourceStrings.getString("RenamePackageFolderAction"));
		BaseAction action = new RenamePackageFolderAction(this,label, icon);
		action.moveUp(MnemonicUtil.getMnemonic(ResourceStrings
				.getString("RenamePackageFolderAction")));
		return action;
	}

	/**
	 * Ctrl+C is set on all three instances whatever includemnemonic is; move and paste likewise
	 * get Ctrl+X and Ctrl+V.
	 */
	private BaseAction createCopyPackageAction(boolean includemnemonic) {
		ImageIcon icon
				= ResourceStrings.getPlugin()
				.getImage("Resources/copypackage.gif", "copypackage");
		String label = MnemonicUtil.stripMnemonics(ResourceStrings.getString("CopyPackageAction"));
		BaseAction action = new CopyPackageAction(this,label, icon);
		if (includemnemonic)
			action.moveUp(MnemonicUtil.getMnemonic(ResourceStrings.getString("CopyPackageAction")));
		action.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_C, InputEvent.CTRL_MASK));
		return action;
	}

	private BaseAction createMovePackageAction(boolean includemnemonic) {
		ImageIcon icon
				= ResourceStrings.getPlugin()
				.getImage("Resources/movepackage.gif", "movepackage");
		String label = MnemonicUtil.stripMnemonics(ResourceStrings.getString("MovePackageAction"));
		BaseAction action = new MovePackageAction(this,label, icon);
		if (includemnemonic)
			action.moveUp(MnemonicUtil.getMnemonic(ResourceStrings.getString("MovePackageAction")));
		action.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_X, InputEvent.CTRL_MASK));
		return action;
	}

	private BaseAction createPastePackageAction(boolean includemnemonic) {
		ImageIcon icon
				= ResourceStrings.getPlugin().getImage("Resources/pastepackage.gif",
						"pastepackage");
		String label = MnemonicUtil.stripMnemonics(ResourceStrings.getString("PastePackageAction"));
		BaseAction action = new PastePackageAction(this,label, icon);
		if (includemnemonic)
			action.moveUp(MnemonicUtil.getMnemonic(ResourceStrings.getString("PastePackageAction")));
		action.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_V, InputEvent.CTRL_MASK));
		return action;
	}

	private BaseAction createAddPackageAction(boolean includemnemonic) {
		ImageIcon icon = ResourceStrings.getPlugin().getImage("Resources/addpackage.gif",
				"addpackage");
		String message = ResourceStrings.getString("AddPackageAction");
		BaseAction action = new AddPackageAction(this,MnemonicUtil.stripMnemonics(message),icon);
		if (includemnemonic)
			action.moveUp(MnemonicUtil.getMnemonic(message));
		return action;
	}

	/**
	 * The Delete key is set on every remove-package instance; the toolbar remove-folder action is
	 * also bound to Delete.
	 */
	private BaseAction createRemovePackageAction(boolean includemnemonic) {
		ImageIcon icon
				= ResourceStrings.getPlugin()
				    .getImage("Resources/removepackage.gif",
				            "removepackage");
		String label = MnemonicUtil.stripMnemonics(ResourceStrings.getString("RemovePackageAction"));
		BaseAction action = new RemovePackageAction(this,label, icon);
		if (includemnemonic)
			action.moveUp(MnemonicUtil.getMnemonic(ResourceStrings.getString("RemovePackageAction")));
		action.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_DELETE, 0));
		return action;
	}

	protected BaseAction createInstallPackageAction(boolean includemnemonic) {
		ImageIcon icon
				= ResourceStrings.getPlugin().getImage("Resources/install.gif",
						"install");
		String label = MnemonicUtil.stripMnemonics(ResourceStrings.getString("InstallPackageAction"));
		BaseAction action = new InstallPackageAction(this,label, icon);
		if (includemnemonic)
			action.moveUp(MnemonicUtil.getMnemonic(ResourceStrings.getString("InstallPackageAction")));
		action.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_I, InputEvent.CTRL_MASK));
		return action;
	}

	/**
	 * Starts disabled; updateActionStates turns it back on only above shared level 1 for a folder
	 * that has packages.
	 */
	protected BaseAction createInstallPackageGroupAction(boolean
			includemnemonic) {
		ImageIcon icon
				= ResourceStrings.getPlugin().getImage("Resources/install.gif",
						"install");
		String label = MnemonicUtil.stripMnemonics(ResourceStrings.getString("InstallPackageGroupAction"));
		BaseAction action = new InstallPackageGroupAction(this,label, icon);
		if (includemnemonic)
			action.moveUp(MnemonicUtil.getMnemonic(ResourceStrings.getString("InstallPackageGroupAction")));
		action.setEnabled(false);
		return action;
	}

	protected BaseAction createInstallPatchAction(boolean includemnemonic) {
		ImageIcon icon
				= ResourceStrings.getPlugin().getImage("Resources/install.gif",
						"install");
		String label = MnemonicUtil.stripMnemonics(ResourceStrings.getString("InstallPatchAction"));
		BaseAction action = new InstallPatchAction(this,label, icon);
		if (includemnemonic)
			action.moveUp(MnemonicUtil.getMnemonic(ResourceStrings.getString("InstallPatchAction")));
		return action;
	}

	protected BaseAction createUninstallPackageAction(boolean includemnemonic) {
		ImageIcon icon
				= ResourceStrings.getPlugin().getImage("Resources/uninstall.gif",
						"uninstall");
		String label = MnemonicUtil.stripMnemonics(ResourceStrings.getString("UninstallPackageAction"));
		BaseAction action = new UninstallPackageAction(this,label, icon);
		if (includemnemonic)
			action.moveUp(MnemonicUtil.getMnemonic(ResourceStrings.getString("UninstallPackageAction")));
		action.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_U, InputEvent.CTRL_MASK));
		return action;
	}

	protected BaseAction createUninstallPackageGroupAction(boolean
			includemnemonic) {
		ImageIcon icon
				= ResourceStrings.getPlugin().getImage("Resources/uninstall.gif",
						"uninstall");
		String label = MnemonicUtil.stripMnemonics(ResourceStrings.getString("UninstallPackageGroupAction"));
		BaseAction action = new UninstallPackageGroupAction(this,label, icon);
		if (includemnemonic)
			action.moveUp(MnemonicUtil.getMnemonic(ResourceStrings
					.getString("UninstallPackageGroupAction")));
		return action;
	}

	protected BaseAction createEditJobAction(boolean includemnemonic) {
		ImageIcon icon = ResourceStrings.getPlugin().getImage("Resources/editjob.gif",
				"editjob");
		String label = MnemonicUtil.stripMnemonics(ResourceStrings.getString("EditJobAction"));
		BaseAction action = new EditJobAction(this,label,icon);
		if (includemnemonic)
			action.moveUp(MnemonicUtil.getMnemonic(ResourceStrings.getString("EditJobAction")));
		return action;
	}

	protected BaseAction createDeleteJobAction(boolean includemnemonic) {
		ImageIcon icon = ResourceStrings.getPlugin().getImage("Resources/deletejob.gif",
				"deletejob");
		String label = MnemonicUtil.stripMnemonics(ResourceStrings.getString("DeleteJobAction"));
		BaseAction action = new
			DeleteJobAction(this,label, icon);
		if (includemnemonic)
			action.moveUp(MnemonicUtil.getMnemonic(ResourceStrings.getString("DeleteJobAction")));
		return action;
	}

	/**
	 * The icon lookup uses the unstripped message as its description.
	 */
	BaseAction createPropertiesAction() {
		String message = ResourceStrings.getString("PropertiesAction");
		return new PropertiesAction(this,
				MnemonicUtil.stripMnemonics(message),
				ResourceStrings.getPlugin()
						.getImage("Resources/properties.gif",message));
	}

	/**
	 * Sets up the toolbar and menu arrays, not the popup one, for a package chosen inside a view.
	 * Properties follows only whether a package was given, even when flag N is off. Example: an
	 * installed package with flag N enables install and uninstall and disables add, remove, edit
	 * and delete; stored objects are written only for the actions that end up enabled.
	 */
	protected void updateActionsForPackage(Package selectedPackage) {
		boolean isValidObject = selectedPackage != null;
		boolean success = isValidObject && ResourceStrings.isFlagN();
		boolean isInstalled = success && selectedPackage.isInstalled();

		setPropertiesEnabled(isValidObject);

		if (success) {
			setActionPackage(toolbarActions[INSTALL_PACKAGE],
					"PrimaryActionObject", selectedPackage);

			setActionPackage(menuActions[INSTALL_PACKAGE],
					"PrimaryActionObject", selectedPackage);

			setActionObjectId(toolbarActions[INSTALL_PACKAGE],
					"SecondaryActionObject", (HexId) null);

			setActionObjectId(menuActions[INSTALL_PACKAGE],
					"SecondaryActionObject", (HexId) null);

		}

		if (isInstalled) {
			setActionPackage(toolbarActions[UNINSTALL_PACKAGE],
					"PrimaryActionObject", selectedPackage);

			setActionPackage(menuActions[UNINSTALL_PACKAGE],
					"PrimaryActionObject", selectedPackage);

			setActionObjectId(toolbarActions[UNINSTALL_PACKAGE],
					"SecondaryActionObject", (HexId) null);

			setActionObjectId(menuActions[UNINSTALL_PACKAGE],
					"SecondaryActionObject", (HexId) null);

		}

		toolbarActions[ADD_PACKAGE].setEnabled(false);
		toolbarActions[REMOVE_PACKAGE].setEnabled(false);
		toolbarActions[INSTALL_PACKAGE].setEnabled(success);
		toolbarActions[UNINSTALL_PACKAGE].setEnabled(isInstalled);
		toolbarActions[EDIT_JOB].setEnabled(false);
		toolbarActions[DELETE_JOB].setEnabled(false);

		menuActions[ADD_PACKAGE].setEnabled(false);
		menuActions[REMOVE_PACKAGE].setEnabled(false);
		menuActions[INSTALL_PACKAGE].setEnabled(success);
		menuActions[UNINSTALL_PACKAGE].setEnabled(isInstalled);
		menuActions[EDIT_JOB].setEnabled(false);
		menuActions[DELETE_JOB].setEnabled(false);
	}

	/**
	 * Stores the job in edit and delete even when it is null; the setter then stores the empty
	 * placeholder. Edit needs status 2 and delete only needs a job with flag N; all package
	 * actions are disabled.
	 */
	protected void updateActionsForJob(ScheduledJob job) {
		boolean isValidObject = job != null;
		boolean success = isValidObject && ResourceStrings.isFlagN();
		boolean isEditable
				= success
				&& job.getStatus() == 2;

		setPropertiesEnabled(isValidObject);

		setActionJob(toolbarActions[EDIT_JOB],
				"PrimaryActionObject", job);

		setActionJob(menuActions[EDIT_JOB],
				"PrimaryActionObject", job);

		setActionJob(toolbarActions[DELETE_JOB],
				"PrimaryActionObject", job);

		setActionJob(menuActions[DELETE_JOB],
				"PrimaryActionObject", job);

		toolbarActions[ADD_PACKAGE].setEnabled(false);
		toolbarActions[REMOVE_PACKAGE].setEnabled(false);
		toolbarActions[INSTALL_PACKAGE].setEnabled(false);
		toolbarActions[UNINSTALL_PACKAGE].setEnabled(false);
		toolbarActions[EDIT_JOB].setEnabled(success && isEditable);
		toolbarActions[DELETE_JOB].setEnabled(success);

		menuActions[ADD_PACKAGE].setEnabled(false);
		menuActions[REMOVE_PACKAGE].setEnabled(false);
		menuActions[INSTALL_PACKAGE].setEnabled(false);
		menuActions[UNINSTALL_PACKAGE].setEnabled(false);
		menuActions[EDIT_JOB].setEnabled(success && isEditable);
		menuActions[DELETE_JOB].setEnabled(success);
	}

	/**
	 * Install and uninstall are enabled together only when flag N holds and both the package and
	 * target are given; properties follows the caller's flag instead.
	 */
	protected void updateActionsForPackageTarget(Package selectedPackage,
			HexId selectedTargetUid, boolean isPropertiesValid) {

		boolean success = ResourceStrings.isFlagN() && selectedPackage != null
				&& selectedTargetUid != null;

		setPropertiesEnabled(isPropertiesValid);

		if (success) {
			setActionPackage(toolbarActions[INSTALL_PACKAGE],
					"PrimaryActionObject", selectedPackage);

			setActionPackage(menuActions[INSTALL_PACKAGE],
					"PrimaryActionObject", selectedPackage);

			setActionObjectId(toolbarActions[INSTALL_PACKAGE],
					"SecondaryActionObject", selectedTargetUid);

			setActionObjectId(menuActions[INSTALL_PACKAGE],
					"SecondaryActionObject", selectedTargetUid);

			setActionPackage(toolbarActions[UNINSTALL_PACKAGE],
					"PrimaryActionObject", selectedPackage);

			setActionPackage(menuActions[UNINSTALL_PACKAGE],
					"PrimaryActionObject", selectedPackage);

			setActionObjectId(toolbarActions[UNINSTALL_PACKAGE],
					"SecondaryActionObject", selectedTargetUid);

			setActionObjectId(menuActions[UNINSTALL_PACKAGE],
					"SecondaryActionObject", selectedTargetUid);

		}

		toolbarActions[ADD_PACKAGE].setEnabled(false);
		toolbarActions[REMOVE_PACKAGE].setEnabled(false);
		toolbarActions[INSTALL_PACKAGE].setEnabled(success);
		toolbarActions[UNINSTALL_PACKAGE].setEnabled(success);
		toolbarActions[EDIT_JOB].setEnabled(false);
		toolbarActions[DELETE_JOB].setEnabled(false);

		menuActions[ADD_PACKAGE].setEnabled(false);
		menuActions[REMOVE_PACKAGE].setEnabled(false);
		menuActions[INSTALL_PACKAGE].setEnabled(success);
		menuActions[UNINSTALL_PACKAGE].setEnabled(success);
		menuActions[EDIT_JOB].setEnabled(false);
		menuActions[DELETE_JOB].setEnabled(false);
	}

	/**
	 * Reacts only to a primary focus change whose new value prints as "IMAAdminMgr", and only when
	 * the primary selection has the same path as the node last shown in a context view. It then
	 * recomputes all three action arrays and, for a type 55 selection, stores that node's uid and
	 * name in the properties action for OnProperties.
	 */
	public void propertyChange(PropertyChangeEvent e) {
		String propertyName = e.getPropertyName();
		Object newValue = e.getNewValue();

		if (propertyName
				.equals("AdminMgr_PrimaryFocusComponent")) {
			if(newValue != null
				&& "IMAAdminMgr"
					.equals(newValue.toString())) {
				ResourceTreeNode obj = AdminMgr.getPrimarySelection();
				if(obj != null
					&& lastContextObject != null
					&& obj.samePathAs(lastContextObject)) {
					updateActionStates(toolbarActions, lastContextObject);
					updateActionStates(menuActions, lastContextObject);
					updateActionStates(popupActions, lastContextObject);
					if (obj.getType() == 55) {
						ResourceStrings.getViews().setActionObjectId(
							propertiesAction, "PrimaryActionObject",
							lastContextObject.getTypeValue());
						ResourceStrings.getViews().setActionString(
							propertiesAction, "SecondaryActionObject",
							lastContextObject.getName());
						setPropertiesEnabled(true);
					}
				}
			}
		}
	}

	private void setPropertiesEnabled(boolean enabled) {
		propertiesAction.setEnabled(enabled);
	}

	/**
	 * At shared level 1 or lower the name dialog opens empty and a cancel stops the add; above
	 * that the package group view shows its own create dialog.
	 */
	private void OnAddPackageFolder() {
		if(IMSMgrPlugin.getSharedLevel() <= 1) {
			PackageFolderNameDlg pfnDlg = new PackageFolderNameDlg();
			pfnDlg.updateCaption(ResourceStrings.getString("AddPackageFolderCaption"));
			if (!pfnDlg.showDialog(""))
				return;
			ResourceStrings.getImaPlugin().addPackageFolder(pfnDlg.folderName);
		}
		else {
			packageGroupView.showCreateDialog();
		}
	}

	/**
	 * Works on selectedObject rather than on the action's stored objects, and does nothing unless
	 * it is a type 122 node with a cached folder. Only a confirm result of 0 goes on to the
	 * removal.
	 */
	private void OnRemovePackageFolder() {
		if (DebugLog.traceEnabled)
			DebugLog.trace("IMSMgrViews::OnRemovePackageFolder");
		ResourceTreeNode selectedAdminObject = selectedObject;
		if (selectedAdminObject != null
				&& selectedAdminObject.getType()
				== 122) {

			SelectedPackageGroup folderData = ResourceStrings.getCache().getFolder(
					selectedAdminObject.getTypeValue());
			if (folderData == null)
				return;

			int result
					= ImaContext.getService().showConfirm(
							ResourceStrings.formatObjectName("RemoveFolderQuestion",
									folderData.getName(), true),
							MnemonicUtil.stripMnemonics(ResourceStrings.getString("InstallationManagement")),
							0);
			if (result
					!= 0)
				return;
			ResourceStrings.getImaPlugin().removePackageFolder(selectedAdminObject.getTypeValue(),
					folderData.getName());
		} else {
			if (DebugLog.traceEnabled)
				DebugLog.trace("\tFolder admin object is not valid");
		}

	}

	/**
	 * Falls back to the first of AdminMgr's selected objects when no node is passed. The dialog
	 * opens with the current name, and the rename is sent by folder key, not by uid.
	 */
	private void OnRenamePackageFolder(ResourceTreeNode selectedAdminObject) {
		if (DebugLog.traceEnabled)
			DebugLog.trace("IMSMgrViews::OnRenamePackageFolder");
		if (selectedAdminObject == null) {
			ResourceTreeNode[] actionObjectArray
					= AdminMgr.getSelectedObjects();
			selectedAdminObject = actionObjectArray[0];
		}
		SelectedPackageGroup folderData = ResourceStrings.getCache().getFolder(
				selectedAdminObject.getTypeValue());
		if (folderData == null)
			return;

		PackageFolderNameDlg pfnDlg = new PackageFolderNameDlg();
		pfnDlg.updateCaption(ResourceStrings.getString("RenamePackageFolderCaption"));
		if (!pfnDlg.showDialog(folderData.getName()))
			return;
		if (null != pfnDlg.folderName)
			ResourceStrings.getImaPlugin().renamePackageFolder(folderData.getFolderKey(),
					pfnDlg.folderName);
	}

	/**
	 * Records the selected package and its parent folder for a later paste; a node of any other
	 * type leaves the stored state unchanged. Example: a package whose parent is not a cached
	 * folder records ResourceStrings.emptyObjectA as its source folder.
	 */
	private void OnMoveOrCopyPackage(boolean move) {
		ResourceTreeNode obj = selectedObject;
		ResourceTreeNode parentObj = obj.getParentNode();

		/* Store the info for the MOVE/PASTE */
		if (obj.getType()
				== 55) {
			copySourceUid = obj.getTypeValue();
			copyTargetUid = parentObj.getTypeValue();

			/* Determine if target UID is valid */
			SelectedPackageGroup folderData
					= ResourceStrings.getCache().getFolder(
						copyTargetUid);
			if (folderData == null) {
				copyTargetUid = ResourceStrings.emptyObjectA;
			}

			if (DebugLog.traceEnabled)
				DebugLog.trace("\tSource pacakge UID "
						+ copySourceUid.toString());
			if (DebugLog.traceEnabled)
				DebugLog.trace("\tSource folder UID "
						+ copyTargetUid.toString());

			isMove = move;
		} else {
			if (DebugLog.traceEnabled)
				DebugLog.trace("\tError:Not a package");
		}
	}

	/**
	 * Pastes into a type 122 or type 112 node; a type 112 target that is not a cached folder uses
	 * ResourceStrings.emptyObjectA as the target. A package of the same name already in the target
	 * stops the paste. The source is not cleared afterwards, so the same package can be pasted
	 * again.
	 */
	private void OnPastePackage() {
		if (DebugLog.traceEnabled)
			DebugLog.trace("IMSMgrViews::OnPastePackage");
		ResourceTreeNode obj = selectedObject;
		short selectedType = obj.getType();
		if (selectedType != 122
				&& selectedType != 112) {
			if (DebugLog.traceEnabled)
				DebugLog.trace("\tType of selected node is not valid");
			return;
		}
		if (copySourceUid == null) {
			if (DebugLog.traceEnabled)
				DebugLog.trace("\tSource pacakge UID is empty");
			return;
		}

		HexId targetUid = obj.getTypeValue();

		SelectedPackageGroup folderData
				= ResourceStrings.getCache().getFolder(targetUid);

		Package srcPackage
				= ResourceStrings.getCache().getPackage(copySourceUid);
		if (srcPackage == null) {
			if (DebugLog.traceEnabled)
				DebugLog.trace("\tCan't find pacakge in hashtable");
			return;
		}
		// A type 122 node whose folder is not cached reaches the final else and aborts.
		if (folderData != null) {
			if (ResourceStrings.getCache().isPackageInFolder(srcPackage.getName(), targetUid)) {
				MessageBoxes.showPackageNameExists(ResourceStrings.getString("PastePackageCaption"));
				return;
			}
		} else if (selectedType
				== 112) {
			targetUid = ResourceStrings.emptyObjectA;
			if (ResourceStrings.getCache().isPackageInFolder(srcPackage.getName(), targetUid)) {
				MessageBoxes.showPackageNameExists(ResourceStrings.getString("PastePackageCaption"));
				return;
			}
		} else {
			if (DebugLog.traceEnabled)
				DebugLog.trace("\tCan't get destination folder");
			return;
		}

		// Passes the source package, its original folder, the target and the move flag from the
		// last copy or move.
		ResourceStrings.getImaPlugin().moveOrCopyPackage(copySourceUid, copyTargetUid,
				targetUid, isMove);
	}

	/**
	 * Adding is handled entirely by the cache.
	 */
	private void OnAddPackage() {
		if (DebugLog.traceEnabled)
			DebugLog.trace("IMSMgrViews::OnAddPackage");
		ResourceStrings.getCache().addPackage();
	}

	/**
	 * Removes packages from the popup's stored nodes when set, otherwise from AdminMgr's
	 * selection. Example: two selected packages, one installed, give count 1, so the choice dialog
	 * shows the plural message. Only a result of 0 proceeds; each package is removed from its own
	 * folder and the view refreshes after each removal.
	 */
	private void OnRemovePackage(
		RemovePackageAction action, ActionEvent actionEvent) {
		ResourceTreeNode[] actionObjects = action.items;

		if(actionObjects == null) {

			actionObjects = AdminMgr.getSelectedObjects();

		}

		Vector packageData = new Vector(actionObjects.length);
		int i = 0;
		int count = 0;
		int choice;
		for (i=0; i<actionObjects.length; i++) {

			Package targetFile = null;
			// With a single node and no popup nodes, the package is looked up from selectedObject
			// instead of the selection array.
			if((actionObjects.length > 1)
					|| (action.items != null)) {
				targetFile = ResourceStrings.getCache().getPackage(
					actionObjects[i].getTypeValue());
			} else {
				targetFile = ResourceStrings.getCache().getPackage(
					getSelectedObject().getTypeValue());
			}

			if(null != targetFile) {
				packageData.add(targetFile);
				if(targetFile.isInstalled())
					count++;
			}
		}
		// Any installed package switches from the plain confirm to a choice dialog; the message is
		// singular only when exactly one package was collected.
		if (count != 0) {

			String message = (packageData.size() == 1)
				? ResourceStrings.getString(
					"RemoveInstalledPackageMsg")
				: ResourceStrings.getString(
					"RemoveInstalledPackagesMsg");

			choice
					= ImaContext.getService().showChoice(
							message,
							MnemonicUtil.stripMnemonics(ResourceStrings.getString("InstallationManagement")),
							0,
							2);
		} else {
			choice
					= ImaContext.getService().showConfirm(
							ResourceStrings.getString("RemovePackagesQuestion"),
							MnemonicUtil.stripMnemonics(ResourceStrings.getString("InstallationManagement")),
							0);
		}

		if (0
				!= choice) {
			return;
		}

		for (i=0; i<packageData.size(); i++) {

			Package targetFile = (Package) packageData.get(i);

			ResourceStrings.getImaPlugin().removePackage(
					targetFile, targetFile.getFolderKey(), true);

			ImaContext.getService().refresh();
		}
	}

	/**
	 * A missing package arrives as null and is passed to the queue unchanged; the target list
	 * holds the stored uid or is empty.
	 */
	private void OnInstallPackage(BaseAction action,
			ActionEvent actionEvent) {
		if (DebugLog.traceEnabled)
			DebugLog.trace("\nIMSMgrViews::OnInstallPackage");
		Package packageNode
				= getActionPackage(action,"PrimaryActionObject");
		HexId uid = getActionObjectId(action,"SecondaryActionObject");
		if (DebugLog.traceEnabled)
			DebugLog.trace("\tpackage data = "
					+ packageNode);
		Vector vector = new Vector();
		if (uid != null)
			vector.add(uid);
		queueInstallPackage(packageNode, vector);
	}

	/**
	 * Same shape as OnInstallPackage, but reads a folder and queues a group install.
	 */
	private void OnInstallPackageGroup(BaseAction action,
			ActionEvent actionEvent) {
		SelectedPackageGroup folderNode
				= getActionFolder(action,"PrimaryActionObject");
		HexId uid = getActionObjectId(action,"SecondaryActionObject");

		Vector packages = new Vector();
		if (uid != null)
			packages.add(uid);
		queueInstallPackageGroup(folderNode, packages);
	}

	/**
	 * Queues an uninstall of the stored package for the stored target, or for no target when none
	 * is stored.
	 */
	private void OnUninstallPackage(BaseAction action,
			ActionEvent actionEvent) {
		Package packageNode
				= getActionPackage(action,"PrimaryActionObject");
		HexId uid = getActionObjectId(action,"SecondaryActionObject");

		Vector packages = new Vector();
		if (uid != null)
			packages.add(uid);
		queueUninstallPackage(packageNode, packages);
	}

	/**
	 * Queues a group uninstall of the stored folder for the stored target, or for no target when
	 * none is stored.
	 */
	private void OnUninstallPackageGroup(BaseAction action,
			ActionEvent actionEvent) {
		SelectedPackageGroup folderNode
				= getActionFolder(action,"PrimaryActionObject");
		HexId uid = getActionObjectId(action,"SecondaryActionObject");

		Vector packages = new Vector();
		if (uid != null)
			packages.add(uid);
		queueUninstallPackageGroup(folderNode, packages);
	}

	/**
	 * Handles the DELETE_JOB action. If the action object for the
	 * action is valid, the job is deleted through the plugin services.
	 *
	 * @param  action	A DELETE_JOB action.
	 * @param  actionEvent	A DELETE_JOB action event.
	 */
	public void OnDeleteJob(BaseAction action,
			ActionEvent actionEvent) {
		// The empty placeholder stored for a null job fails the type check, so it is treated as
		// missing.
		ScheduledJob job = getActionJob(action,"PrimaryActionObject");
		if (job != null)
			ResourceStrings.getCache().deleteJob(job);
		else if (DebugLog.traceEnabled)
			DebugLog.trace("IMSMgrViews::OnDeleteJob - invalid action object");
	}

	/**
	 * Handles the EDIT_JOB action. If the action object for the
	 * action is valid, the job is opened for editing.
	 *
	 * @param  action	An EDIT_JOB action.
	 * @param  actionEvent	An EDIT_JOB action event.
	 */
	public void OnEditJob(BaseAction action,ActionEvent actionEvent) {
		// The job was stored by updateActionsForJob, which also stores the placeholder for a null
		// job.
		ScheduledJob job = getActionJob(action,"PrimaryActionObject");
		if (job != null)
			editJob(job);
		else if (DebugLog.traceEnabled)
			DebugLog.trace("IMSMgrViews::OnEditJob - invalid action object");
	}

	/**
	 * Reads the uid and name stored by propertyChange, builds a new selection object from them and
	 * selects it with 2, where refreshAfterSelection uses 1. With no uid stored nothing is
	 * selected.
	 */
	public void OnProperties(BaseAction action,
			ActionEvent actionEvent) {
		if (DebugLog.traceEnabled)
			DebugLog.trace("\nIMSMgrViews::OnProperties");
		HexId packageUid
				= getActionObjectId(action,"PrimaryActionObject");
		String packageName
				= getActionString(action,"SecondaryActionObject");
		if (packageUid != null) {
			ResourceTreeNode adminObject
					= AdminMgr.newSelectionObject();
			adminObject.setTypeValue(packageUid);
			adminObject.setName(packageName);
			if (DebugLog.traceEnabled)
				DebugLog.trace("\tactivating view for uid = "
						+ packageUid);
			ImaContext.getService().selectAt(
						adminObject,
						2);
		} else if (DebugLog.traceEnabled)
			DebugLog.trace("IMSMgrViews::OnProperties - invalid action object");
	}

	/**
	 * The same shared menu instances are returned on every call; only mode 1 recomputes the
	 * toolbar actions that those menus contain.
	 */
	protected ActionNode getActionMenuItems(ResourceTreeNode adminObject,
			int mode) {

		if (DebugLog.traceEnabled)
			DebugLog.trace("IMSMgrViews::getActionMenuItems "+adminObject+", "+mode);
		if (mode == 1) {
			updateActionStates(toolbarActions, adminObject);
		}
		if( adminObject.hasValue((short) 116)) {
			return packageMenu;
		}
		return actionMenu;
	}

	/**
	 * Multi-selection form; both the menu choice and the action states depend on the first node
	 * only.
	 */
	protected ActionNode getActionMenuItemsForObjects(ResourceTreeNode[] adminObject,
			int mode) {

		if (DebugLog.traceEnabled)
			DebugLog.trace("IMSMgrViews::getActionMenuItems[] "+adminObject[0]+", "+mode);
		if (mode == 1) {
			updateActionStatesForObjects(toolbarActions, adminObject);
		}
		if( adminObject[0].hasValue((short) 116)) {
			return packageMenu;
		}
		return actionMenu;
	}

	/**
	 * Builds a new group from menuActions on each call. Value 11 nodes get install and uninstall
	 * only with value 59; value 116 nodes get an empty group; all others get the full list, with
	 * install package when the node has value 55 and the group actions otherwise. Mode 1 updates
	 * menuActions after the group is built.
	 */
	protected ActionGroup getToolbarItems(ResourceTreeNode adminObject, int mode) {

		ActionGroup itemList = new ActionGroup(ResourceStrings.getPlugin());

		if(adminObject.hasValue((short) 11)) {
			if(adminObject.hasValue((short) 59)) {
				itemList.addAction(menuActions[INSTALL_PACKAGE]);
				itemList.addAction(menuActions[UNINSTALL_PACKAGE]);
			}
		} else {
			if(!adminObject.hasValue((short) 116)) {
				itemList.addAction(menuActions[ADD_PACKAGE_FOLDER]);
				itemList.addAction(menuActions[REMOVE_PACKAGE_FOLDER]);
				itemList.addAction(menuActions[ADD_PACKAGE]);
				itemList.addAction(menuActions[REMOVE_PACKAGE]);
				itemList.addAction(menuActions[COPY_PACKAGE]);
				itemList.addAction(menuActions[MOVE_PACKAGE]);
				itemList.addAction(menuActions[PASTE_PACKAGE]);
				if(adminObject.hasValue((short) 55))
					itemList.addAction(menuActions[INSTALL_PACKAGE]);
				else {
					itemList.addAction(menuActions[INSTALL_PACKAGE_GROUP]);
					itemList.addAction(menuActions[UNINSTALL_PACKAGE_GROUP]);
				}

				itemList.addAction(menuActions[UNINSTALL_PACKAGE]);
				itemList.addAction(menuActions[EDIT_JOB]);
				itemList.addAction(menuActions[DELETE_JOB]);
			}
		}

		if (mode == 1) {
			updateActionStates(menuActions, adminObject);
		}
		return itemList;
	}

	/**
	 * Example: types 55, 55 and 122 are not all the same, so the group stays empty; three type 55
	 * nodes give just the remove action.
	 */
	protected ActionGroup getToolbarItemsForObjects(ResourceTreeNode[] adminObject, int mode) {

		ActionGroup itemList = new ActionGroup(ResourceStrings.getPlugin());
		boolean allSame = true;
		short type = 0;

		type = adminObject[0].getType();
		for(int i=0; i<adminObject.length; i++) {
			if(adminObject[i].getType() != type) {
				allSame = false;
			}
		}

		if(allSame) {
			if(55 == type) {
				itemList.addAction(menuActions[REMOVE_PACKAGE]);
			}
		}

		if (mode == 1) {
			updateActionStatesForObjects(menuActions, adminObject);
		}
		return itemList;
	}

	/**
	 * Clears the data-ready flag and returns null when flag N is off or no case applies. Otherwise
	 * builds a fresh popup for the node and then updates the popup actions for it, which rewrites
	 * the stored objects set in the branches.
	 */
	protected ActionNode getPopupMenuItems(ResourceTreeNode adminObject) {

		if (DebugLog.traceEnabled)
			DebugLog.trace("~IMSMgrViews::getPopupMenuItems - "+adminObject.getPath());

		IMSMgrDataCache.setDataReady(ResourceStrings.getCache(), false);

		ActionNode popupMenuItem = null;

		if (!ResourceStrings.isFlagN())
			return popupMenuItem;

		boolean modifyAllowed = ResourceStrings.isFlagO();

		// Value 11 nodes get a popup only with value 59 and modifyAllowed; otherwise the result is
		// null.
		if (adminObject.hasValue((short) 11)) {
			if(adminObject.hasValue((short) 59)
					&& modifyAllowed) {
				if (DebugLog.traceEnabled)
					DebugLog.trace("\taction: " + popupActions[INSTALL_PACKAGE]);
				if (DebugLog.traceEnabled)
					DebugLog.trace("\tpackage: " + getActionPackage(popupActions[INSTALL_PACKAGE],
							"PrimaryActionObject"));

				popupMenuItem = new ActionNode(ResourceStrings.getPlugin(),null);
				popupMenuItem.addAction(popupActions[INSTALL_PACKAGE]);
			}

		} else if (adminObject.hasValue((short) 116)) {
			// Value 116 nodes need modifyAllowed and a matching cached server; uninstall is added
			// only when the uid is also a cached folder.
			if(modifyAllowed && isPackageRegistered(adminObject)) {

				popupMenuItem = new ActionNode(ResourceStrings.getPlugin(),null);
				popupMenuItem.addAction(popupActions[INSTALL_PACKAGE]);

				if (isFolderUid(adminObject.getTypeValue())) {
					popupMenuItem.addAction(popupActions[UNINSTALL_PACKAGE]);
				}
			}

		} else {

			short type = adminObject.getType();
			int level = adminObject.getTypeIndex();
			HexId uid = adminObject.getTypeValue();

			if (type == 112) {

				// Type 112 nodes get a popup only at type index 2.
				if (level == 2) {
					popupMenuItem = new ActionNode(ResourceStrings.getPlugin(),null);
					popupMenuItem.addAction(popupActions[ADD_PACKAGE]);
					popupMenuItem.addAction(popupActions[ADD_PACKAGE_FOLDER]);

					if (null != copySourceUid)
						popupMenuItem.addAction(popupActions[PASTE_PACKAGE]);
				}

			} else if (55 == type) {
				Package packageData
						= ResourceStrings.getCache().getPackage(uid);

				// The server query is started even when the package is not cached, and the popup
				// is then returned empty.
				AsyncRequest request
						= new AsyncRequest(null, packageData, 0);
				ResourceStrings.getImaPlugin().queryPackageServers(packageData, request);

				popupMenuItem = new ActionNode(ResourceStrings.getPlugin(),null);

				if (packageData != null) {
					ResourceTreeNode[] adminObjectArray
							= new ResourceTreeNode[1];
					adminObjectArray[0] = adminObject;
					((RemovePackageAction) popupActions[REMOVE_PACKAGE]).items = adminObjectArray;
					// The single-node array stored in the remove action makes OnRemovePackage act
					// on this node instead of the selection.
					popupMenuItem.addAction(popupActions[REMOVE_PACKAGE]);
					popupMenuItem.addAction(popupActions[INSTALL_PACKAGE]);

					popupMenuItem.addSeparator();

					popupMenuItem.addAction(popupActions[COPY_PACKAGE]);
					popupMenuItem.addAction(popupActions[MOVE_PACKAGE]);

					if (packageData.isInstalled())
						popupMenuItem.addAction(popupActions[UNINSTALL_PACKAGE]);

					popupMenuItem.addSeparator();
				}
			} else if (type == 122) {
				SelectedPackageGroup folderNode
						= ResourceStrings.getCache().getFolder(uid);

				AsyncRequest request
						= new AsyncRequest(null, folderNode, 0);
				ResourceStrings.getImaPlugin().queryPackageGroupServers(folderNode,
						request);

				setActionFolder(popupActions[INSTALL_PACKAGE_GROUP],
						"PrimaryActionObject", folderNode);

				setActionObjectId(popupActions[INSTALL_PACKAGE_GROUP],
						"SecondaryActionObject", (HexId) null);

				setActionFolder(popupActions[UNINSTALL_PACKAGE_GROUP],
						"PrimaryActionObject", folderNode);

				setActionObjectId(popupActions[UNINSTALL_PACKAGE_GROUP],
						"SecondaryActionObject", (HexId) null);

				popupMenuItem
						= new ActionNode(ResourceStrings.getPlugin(),null);
				popupMenuItem.addAction(popupActions[ADD_PACKAGE]);

				// Group install and uninstall appear only above shared level 1, and uninstall also
				// needs the folder installed with at least one installed target.
				if(IMSMgrPlugin.getSharedLevel() > 1) {
					popupMenuItem.addAction(popupActions[INSTALL_PACKAGE_GROUP]);
					if (folderNode != null && folderNode.isInstalled() && folderNode.getInstalledTargets().size() > 0)
						popupMenuItem.addAction(popupActions[UNINSTALL_PACKAGE_GROUP]);
				}

				popupMenuItem.addAction(popupActions[REMOVE_PACKAGE_FOLDER]);
				if(IMSMgrPlugin.getSharedLevel() <= 1) {
					// The rename action carries this node, which renamePackageFolder callers read
					// back through actionAdminObject.
					setActionAdminObject(popupActions[RENAME_PACKAGE_FOLDER], adminObject);
					popupMenuItem.addAction(popupActions[RENAME_PACKAGE_FOLDER]);
				}

				if (null != copySourceUid)
					popupMenuItem.addAction(popupActions[PASTE_PACKAGE]);
			}
		}

		if (null != popupMenuItem)
			updateActionStates(popupActions, adminObject);

		return popupMenuItem;
	}

	/**
	 * Multi-selection form: only when every node has type 55 and the first is cached does the
	 * popup get remove, which is given the whole array. Otherwise the result is null.
	 */
	protected ActionNode getPopupMenuItemsForObjects(ResourceTreeNode[] adminObject) {

		if (DebugLog.traceEnabled)
			DebugLog.trace("~IMSMgrViews::getPopupMenuItems[] - "+adminObject[0].getPath());

		IMSMgrDataCache.setDataReady(ResourceStrings.getCache(), false);

		ActionNode popupMenuItem = null;

		if (!ResourceStrings.isFlagN())
			return popupMenuItem;

		ResourceStrings.isFlagO();
		boolean allSame = true;
		short type = 0;

		type = adminObject[0].getType();
		HexId uid = adminObject[0].getTypeValue();

		for(int i=0; i<adminObject.length; i++) {
			if(adminObject[i].getType() != type) {
				allSame = false;
			}
		}

		if(allSame) {
			if (55 == type) {
				Package packageData = ResourceStrings.getCache().getPackage(uid);
				popupMenuItem = new ActionNode(ResourceStrings.getPlugin(),null);

				if (packageData != null) {
					popupMenuItem.addAction(popupActions[REMOVE_PACKAGE]);
					((RemovePackageAction) popupActions[REMOVE_PACKAGE]).items = adminObject;
				}
			}
		}

		if (null != popupMenuItem)
			updateActionStatesForObjects(popupActions, adminObject);

		return popupMenuItem;
	}

	/**
	 * Returns the stored node, or null when nothing or the empty placeholder is stored.
	 */
	ResourceTreeNode getActionAdminObject(BaseAction action) {

		ResourceTreeNode adminObject = null;

		Object objValue = action.getValue("AdminObject");
		if (null != objValue && objValue instanceof ResourceTreeNode)
			adminObject = (ResourceTreeNode)objValue;
		return adminObject;
	}

	protected void setActionAdminObject(BaseAction action,
			ResourceTreeNode adminObject) {

		// All setters store an empty string for null; the getters reject it by type and return
		// null.
		if (null == adminObject)
			action.putValue("AdminObject", "");
		else
			action.putValue("AdminObject", adminObject);
	}

	private Package getActionPackage(BaseAction action,
			String key) {

		Package packageNode = null;

		Object objValue = action.getValue(key);
		if (null != objValue && objValue instanceof Package)
			packageNode = (Package)objValue;
		return packageNode;
	}

	protected void setActionPackage(BaseAction action,
			String key, Package packageNode) {

		if (null == packageNode)
			action.putValue(key, "");
		else
			action.putValue(key, packageNode);
	}

	private SelectedPackageGroup getActionFolder(BaseAction action,
			String key) {

		SelectedPackageGroup folderNode = null;

		Object objValue = action.getValue(key);
		if (null != objValue && objValue instanceof SelectedPackageGroup)
			folderNode = (SelectedPackageGroup)objValue;
		return folderNode;
	}

	protected void setActionFolder(BaseAction action, String key,
			SelectedPackageGroup folderNode) {

		if (null == folderNode)
			action.putValue(key, "");
		else
			action.putValue(key, folderNode);
	}

	private HexId getActionObjectId(BaseAction action, String key) {

		HexId ido = null;

		Object objValue = action.getValue(key);
		if (null != objValue && objValue instanceof HexId)
			ido = (HexId)objValue;
		return ido;
	}

	protected void setActionObjectId(BaseAction action, String key, HexId id) {

		if (null == id)
			action.putValue(key, "");
		else
			action.putValue(key, id);
	}

	private ScheduledJob getActionJob(BaseAction action, String key) {

		ScheduledJob job = null;

		Object objValue = action.getValue(key);
		if (null != objValue && objValue instanceof ScheduledJob)
			job = (ScheduledJob)objValue;
		return job;
	}

	protected void setActionJob(BaseAction action, String key, ScheduledJob job) {

		if (null == job)
			action.putValue(key, "");
		else
			action.putValue(key, job);
	}

	/**
	 * Unlike the other getters, this one returns an empty string instead of null.
	 */
	private String getActionString(BaseAction action, String key) {

		String string = null;

		Object objValue = action.getValue(key);
		if (null != objValue && objValue instanceof String)
			string = (String)objValue;
		if (null == string)
			string = "";
		return string;
	}

	protected void setActionString(BaseAction action, String key, String string) {

		if (null == string)
			action.putValue(key, "");
		else
			action.putValue(key, string);
	}

	// Entry points used by the action classes of this package.

	static void addPackageFolder(IMSMgrViews views) {
		// Each forwarder gives the action classes access to one private handler of the given
		// instance.
		views.OnAddPackageFolder();
	}

	static void removePackageFolder(IMSMgrViews views) {
		views.OnRemovePackageFolder();
	}

	/**
	 * Returns the node stored on the action, or null for the placeholder.
	 */
	static ResourceTreeNode actionAdminObject(IMSMgrViews views, BaseAction action) {
		return views.getActionAdminObject(action);
	}

	static void renamePackageFolder(IMSMgrViews views, ResourceTreeNode adminObject) {
		views.OnRenamePackageFolder(adminObject);
	}

	static void moveOrCopyPackage(IMSMgrViews views, boolean move) {
		views.OnMoveOrCopyPackage(move);
	}

	static void pastePackage(IMSMgrViews views) {
		views.OnPastePackage();
	}

	static void addPackage(IMSMgrViews views) {
		views.OnAddPackage();
	}

	static void removePackage(IMSMgrViews views, RemovePackageAction action, ActionEvent actionEvent) {
		// The action's stored nodes, when set, decide which packages are removed.
		views.OnRemovePackage(action, actionEvent);
	}

	static void installPackage(IMSMgrViews views, BaseAction action, ActionEvent actionEvent) {
		views.OnInstallPackage(action, actionEvent);
	}

	static void installPackageGroup(IMSMgrViews views, BaseAction action, ActionEvent actionEvent) {
		views.OnInstallPackageGroup(action, actionEvent);
	}

	static void uninstallPackage(IMSMgrViews views, BaseAction action, ActionEvent actionEvent) {
		views.OnUninstallPackage(action, actionEvent);
	}

	static void uninstallPackageGroup(IMSMgrViews views, BaseAction action, ActionEvent actionEvent) {
		views.OnUninstallPackageGroup(action, actionEvent);
	}
}
