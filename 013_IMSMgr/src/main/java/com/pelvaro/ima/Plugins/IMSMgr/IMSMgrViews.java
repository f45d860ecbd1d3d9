package com.pelvaro.ima.Plugins.IMSMgr;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.KeyStroke;

import com.pelvaro.ima.Ext.AdminMgrSAL.AdminManager;
import com.pelvaro.ima.Ext.Framework.DataTypes.ActionMenu;
import com.pelvaro.ima.Ext.Framework.DataTypes.AdminObject;
import com.pelvaro.ima.Ext.Framework.DataTypes.ConsoleAction;
import com.pelvaro.ima.Ext.Framework.DataTypes.MenuItemList;
import com.pelvaro.ima.Ext.Framework.DataTypes.ObjectUid;
import com.pelvaro.ima.Ext.Framework.DataTypes.ViewList;
import com.pelvaro.ima.Ext.Framework.images.ImageSource;
import com.pelvaro.ima.Ext.Framework.ui.Console;
import com.pelvaro.ima.Ext.Framework.ui.TextUtils;

/**
 * Manages the views, menus and actions of the installation management
 * plug-in for package folders, packages and scheduled jobs.
 */
public final class IMSMgrViews implements PropertyChangeListener
{
	/**
	 * Root panel for package folder view.
	 */
	private ConfigurationPanel folderView;

	/**
	 * Root panel for imported package configuration view.
	 */
	private PackagePropertiesPanel packageView;

	/**
	 * Root panel for application configuration view.
	 */
	private ApplicationPropertiesPanel serverView;

	/**
	 * Job properties view.
	 */
	private JobPropertiesView jobListView;

	/**
	 * Package group properties view.
	 */
	private PackageGroupProperties packageGroupView;

	/**
	 * Job Scheduler view object.
	 */
	private JobScheduler jobScheduler;

	/**
	 * Package status view object.
	 */
	private PackageViews packageStatus;

	/**
	 * Installation state view object.
	 */
	private SummaryViews installState;

	/**
	 * Server package view object.
	 */
	private ServerPackagesPanel serverState;

	/**
	 * Job scheduling wizard.
	 */
	private IMSWizard jobQueue;

	/**
	 * Package access logic object.
	 */
	private AddPackageDialog accessChecker;

	/**
	 * Tree node menu item container
	 */
	private ActionMenu rootMenu;

	/**
	 * Add package action
	 */
	protected static final int ACTION_ADD_PACKAGE = 0;

	/**
	 * Remove package action
	 */
	protected static final int ACTION_REMOVE_PACKAGE = 1;

	/**
	 * Install package action
	 */
	protected static final int ACTION_INSTALL_PACKAGE = 2;

	/**
	 * Uninstall package action
	 */
	protected static final int ACTION_UNINSTALL_PACKAGE = 3;

	/**
	 * Edit job action
	 */
	protected static final int ACTION_EDIT_JOB = 4;

	/**
	 * Delete job action
	 */
	protected static final int ACTION_DELETE_JOB = 5;

	/**
	 * Add package folder action
	 */
	protected static final int ACTION_ADD_FOLDER = 6;

	/**
	 * Remove package folder action
	 */
	protected static final int ACTION_REMOVE_FOLDER = 7;

	/**
	 * Copy package action
	 */
	protected static final int ACTION_COPY_PACKAGE = 8;

	/**
	 * Move package action
	 */
	protected static final int ACTION_MOVE_PACKAGE = 9;

	/**
	 * Paste package action
	 */
	protected static final int ACTION_PASTE_PACKAGE = 10;

	/**
	 * Install package group action
	 */
	protected static final int ACTION_INSTALL_GROUP = 11;

	/**
	 * Uninstall package group action
	 */
	protected static final int ACTION_UNINSTALL_GROUP = 12;

	/**
	 * Install patch action
	 */
	protected static final int ACTION_INSTALL_PATCH = 13;

	/**
	 * Rename folder action
	 */
	protected static final int ACTION_RENAME_FOLDER = 14;

	/**
	 * Properties action
	 */
	protected static final int ACTION_PROPERTIES = 15;

	/**
	 * Returns the properties action.
	 *
	 * @return properties action
	 */
	protected ConsoleAction getPropertiesAction()
	{
		// The properties action is kept apart from the three action arrays. Those arrays are sized
		// by ACTION_PROPERTIES and so hold only indices 0 to 14.
		return propertiesAction;
	}

	/**
	 * Object actions with enabled or disabled state depending
	 * on context.
	 */
	private ConsoleAction [] enabledActions = new ConsoleAction[ACTION_PROPERTIES];

	/**
	 * Object actions with enabled or disabled state depending
	 * on context and used by detailed views.
	 */
	private ConsoleAction [] detailActions = new ConsoleAction[ACTION_PROPERTIES];

	/**
	 * Object actions used by pop-up or context menus.
	 */
	private ConsoleAction [] popupActions = new ConsoleAction[ACTION_PROPERTIES];

	/**
	 * Source package UID for copy or move operation
	 */
	private ObjectUid sourcePackageUid = null;

	/**
	 * Source folder UID for copy or move operation
	 */
	private ObjectUid sourceFolderUid = null;

	/**
	 * Move or copy flag passed to the paste operation.
	 */
	private boolean pasteIsMove = true;

	/**
	 * Object property dialog launcher
	 */
	private ConsoleAction propertiesAction;

	/**
	 * Current active object
	 */
	private AdminObject activeObject;

	/**
	 * Current context object
	 */
	private AdminObject contextObject;

	/**
	 * Current selected object
	 */
	private AdminObject selectedObject;

 	// true if package view is active
	private boolean packageViewActive = false;

	/**
	 * Installation management plug-in view management object constructor.
	 */
	public IMSMgrViews()
	{
		// Register this object with the plug-in utilities
		PluginUtils.setSettings(this);
	}

	/**
	 * Initialize all plug-in viewers and controllers during plug-in startup.
	 */
	protected void initialize()
	{
		// Register this object as a listener
		AdminManager.addListener(this);

		// Create plug-in top-level actions and contextual menu items,
		// which are used for all views and multiple pages.
		createActions();

		// Create 'root' menu item
		createMenus();

		// Initialize static resources of the item and row classes
		ApplicationItem.initResources();
		ApplicationRow.initResources();
		EventRow.initResources();
		ServerDefaults.initResources();
		MenuDefaults.initResources();

		ServerTableRow.initColumns();
		JobsTableRow.initColumns();
		JobsTableRow2.initColumns();
		FileTableRow.initColumns();
		HostTableRow.initColumns();

		// Create job scheduling controller
		jobScheduler = new JobScheduler();

		// Create package status view controller
		packageStatus = new PackageViews();

		// Create installation summary view controller
		installState = new SummaryViews();

		// Create server view controller
		serverState = new ServerPackagesPanel();

		// Create view object for package folder
		folderView = new ConfigurationPanel();

		// Create view object for imported applications
		serverView = new ApplicationPropertiesPanel();

		// Create view object for imported packages
		packageView = new PackagePropertiesPanel();

		// Create view object for package groups
		packageGroupView = new PackageGroupProperties();

		// Create job queue controller
		jobQueue = new IMSWizard();

		// Create package access check logic
		accessChecker = new AddPackageDialog();
	}

	/**
	 * Re-build menus and reload the folder view.
	 */
	protected void refresh()
	{
		// Rebuild menus
		createMenus();

		// createMenus reuses the actions built by createActions in initialize and replaces
		// rootMenu, so callers holding the old menu keep the old one.
		folderView.loadPermissions();
	}

	/**
	 * Return the views for the selected object.  The views depend on the
	 * object type and the view type.
	 *
	 * @param         context selected object
	 * @param         type view type
	 * @param         activate indicate if the selected object is to be remembered
	 * @return        viewer object
	 */
	protected ViewList getViewList(AdminObject context, int type, boolean activate)
	{
		// Returns null for a null context or UID and for any type combination not handled below.
		// activate decides whether the object is remembered: detail views store it in
		// activeObject, property views in contextObject.
		ViewList tabs = null;

		if (DebugLog.debugEnabled)
			DebugLog.log("IMSMgrViews::getViewList " + (context == null ? null : context.getName()));

		// Clear the cache refresh flag while handling the view request
		PluginUtils.getCache().setRefreshMode(false);

		// The refresh flag is cleared before this check, so even a null context clears it.
		if (context == null) return null;

		ObjectUid context_uid = context.getUid();
		if (context_uid == null) return null;

		short context_type = context_uid.getType();
		int context_subtype = context_uid.getSubtype();

		// Detail view case
		if (type == 1)
		{
			// View type 1 is the detail view; any other value is treated as a property view. The
			// type 11 test comes first, so a type 11 object without type 59 gets no view even when
			// its UID type matches a later case.
			if (context.hasType((short) 11))
			{
				if (context.hasType((short) 59))
				{
					tabs = serverState.getPackageSource(context, type, activate);
					if (activate)
						activeObject = context;
				}
			}
			else if (context_type == 112)
			{
				if (context_subtype == 1)
				{
					tabs = installState.getContents(context, type, activate);
					if (activate)
						activeObject = context;
				}
			}
			else if (context_type == 122)
			{
				tabs = jobScheduler.createViews(context, type, activate);
				if (activate)
					activeObject = context;
			}
			else if (context_type == 55)
			{
				// packageViewActive is set even when activate is false, and it is only ever set to
				// true.
				packageViewActive = true;
				tabs = packageStatus.getTreeRoot(context, type, activate);
				if (activate)
					activeObject = context;
			}
		}
		// Properties view case
		else
		{
			if (context_type == 112)
			{
				if (context_subtype == 0)
				{
					tabs = folderView.getTabs(activate);
					if (activate)
						contextObject = context;
				}
			}
			else if (context_type == 55)
			{
				tabs = packageView.buildTabs(context, type, activate);
				if (activate)
					contextObject = context;
			}
			else if (context_type == 54)
			{
				tabs = serverView.ensureDialog(context, type, activate);
				if (activate)
					contextObject = context;
			}
			else if (context_type == 56)
			{
				// Each request replaces the job properties view. The latest one receives the job
				// updates sent by onJobAdded, onJobServerUpdated and onJobStatusUpdated, which
				// skip it while it is still null.
				jobListView = new JobPropertiesView();
				tabs = jobListView.createTabs(context, type, activate);
				if (activate)
					contextObject = context;
			}
			else if (context_type == 122)
			{
				if (DebugLog.debugEnabled)
					DebugLog.log("****do the package group thingy****");
				
				// Package group views are only shown above folder level 1
				if (IMSMgrPlugin.getFolderLevel() > 1)
				{
					// Package group properties exist only above folder level 1; at lower levels
					// this returns null.
					tabs = packageGroupView.buildTabData(context, type, activate);
					if (activate)
						contextObject = context;
				}
			}
		}

		return tabs;
	}

	/**
	 * Create table detail rows for the packages of a package folder or for the
	 * children of the installation folder that match the requested type.
	 *
	 * @param         context selected object
	 * @param         type selected object type
	 * @return        row data set
	 */
	protected Vector getDetailsViewRows(AdminObject context, short type)
	{
		if (DebugLog.debugEnabled)
			DebugLog.log("\nIMSMgrViews::getDetailsViewRows ");
		if (DebugLog.debugEnabled)
			DebugLog.log("\tParent object " + context.getLabel());
		if (DebugLog.debugEnabled)
			DebugLog.log("\tNumber of children " + context.getChildCount());

		// Configure root type and sub-type
		Vector rows = null;
		// Returns null unless the context is a package folder (type 122) or the installation
		// folder (type 112, subtype 2). A package folder missing from the cache gives an empty
		// vector.
		short root_type = context.getObjectType();
		int  root_subtype = context.getObjectSubtype();

		// handle package folder case
		if (root_type == 122)
		{
			// Build rows based on package folder
			rows = new Vector();
			ObjectUid folder_uid = context.getUid();
			PackageFolder folder = PluginUtils.getCache().getFolder(folder_uid);
			if (folder != null)
			{
				Enumeration e = folder.getPackageEnumeration();
				if (e != null)
				{
					while (e.hasMoreElements())
					{
						// Append package row to array
						ImsPackage pkg = (ImsPackage)e.nextElement();
						FileTableRow row = new FileTableRow(null, pkg);
						rows.add(row);
					}
				}
			}
		}

		// handle installation folder case
		if (root_type == 112 && root_subtype == 2)
		{
			rows = new Vector();
			Enumeration children = context.getChildren(true);

			if (children != null)
			{
				// Append object rows of the requested type to the table
				while (children.hasMoreElements())
				{
					AdminObject child = (AdminObject)children.nextElement();

					if (DebugLog.debugEnabled)
						DebugLog.log("\tAdding " + child.getLabel());

					// Load packages
					if ((child.getObjectType() == 55) &&
					    (child.getObjectType() == type))
					{
						// get package object
						ObjectUid uid = child.getUid();
						// Packages need both type 55 and the requested type. A type 55 child that
						// is not cached is skipped and does not fall through to the folder case.
						ImsPackage pkg = PluginUtils.getCache().getPackage(uid);

						if (pkg != null)
						{
							FileTableRow row = new FileTableRow(null, pkg);
							rows.add(row);
						}
					}
					// Load package folders
					else if (child.getObjectType() == type)
					{
						// get package folder
						ObjectUid uid = child.getUid();
						// Any other child of the requested type is looked up as a folder; children
						// of other types are left out.
						PackageFolder folder = PluginUtils.getCache().getFolder(uid);
						if (folder != null)
						{
							PackageFileTableRow row = new PackageFileTableRow(null, folder);
							rows.add(row);
						}
					}
				}
			}
		}

		return rows;
	}

	/**
	 * Refresh the plug-in object data and the associated views for the
	 * specified object.
	 *
	 * @param         context selected object
	 */
	protected void refreshViews(AdminObject context)
	{
		if (context == null)
			return;

		// Set the cache refresh flag
		PluginUtils.getCache().setRefreshMode(true);

		// The refresh flag is set before this check, so it stays set even when the UID is null.
		ObjectUid context_uid = context.getUid();
		if (context_uid == null)
			return;

		short context_type = context_uid.getType();
		int  context_subtype = context_uid.getSubtype();

		// save previously selected object
		AdminObject initial_selection =
			AdminManager.getSelectedObject();
		// The selection is saved by UID because re-enumeration can replace the objects; after the
		// reload, the UID finds the new entry.
		ObjectUid initial_uid = null;
		if (initial_selection != null)
			initial_uid = initial_selection.getUid();
		else
			if (DebugLog.debugEnabled)
				DebugLog.log("\tcurrent object UID is null");

		if (DebugLog.debugEnabled)
			DebugLog.log("++++++++++++++++++++++++\n");
		if (DebugLog.debugEnabled)
			DebugLog.log("object context  = " + context);
		if (DebugLog.debugEnabled)
			DebugLog.log("selected object = " + initial_selection);

		// Reload IM folder if context is root object
		if (context_type == 112 &&
			context_subtype == 0)
		{
			if (DebugLog.debugEnabled)
				DebugLog.log("refreshing IM folder");
			// Only the root object, type 112 with subtype 0, re-enumerates the whole folder found
			// under ROOT_KEY.
			PluginUtils.getPlugin().enumerateChildren(
				AdminManager.findObject(PluginUtils.ROOT_KEY),
				true);
		}

		// Re-enumerate the packages root
		AdminObject parent = PluginUtils.getPlugin().getPackagesRoot();
		if (parent != null)
		{
			PluginUtils.getPlugin().enumerateChildren(parent, true);
		}

		// enumerate package folders
		if (DebugLog.debugEnabled)
			DebugLog.log("#####enumerating folders");
		Enumeration e = PluginUtils.getCache().getFolders().elements();
		while (e.hasMoreElements())
		{
			PackageFolder folder = (PackageFolder)e.nextElement();
			// The default folder is skipped. Only folders that were already enumerated are
			// reloaded, so folders never expanded stay unloaded.
			if (folder != null &&
			    !PluginUtils.DEFAULT_KEY.equals(folder.getFolderKey()))
			{
				AdminObject folder_object = folder.getAdminObject();
				if (DebugLog.debugEnabled)
					DebugLog.log("#####folder     = " + folder_object);
				if (DebugLog.debugEnabled)
					DebugLog.log("#####enum state = " + (folder_object != null && folder_object.enumerated));

				if (folder_object != null && folder_object.enumerated)
				{
					PluginUtils.getPlugin().enumerateChildren(folder_object, true);
				}
			}
		}

		// retrieve new object entry using UID key
		AdminObject selected_object = initial_selection;
		// Without a saved UID the original object, possibly null, is kept and reselected as it is.
		if (initial_uid != null)
		{
			selected_object =
				AdminManager.findObject(initial_uid);
			if (DebugLog.debugEnabled)
				DebugLog.log("finding object = " + selected_object);
		}

		// reselect current object
		if (selected_object != null)
		{
			if (DebugLog.debugEnabled)
				DebugLog.log("selecting object = " + selected_object);
			AdminManager.selectObject(selected_object);
		}

		// Subtype 1 is tested before the type, so any context with subtype 1 takes this branch
		// whatever its type.
		if (context_subtype == 1)
		{
			installState.refreshViews();
			if (InstallMessages.testingEnabled)
				InstallMessages.runMessageSelfTest();
		}
		else if (context_type == 122)
			jobScheduler.refreshView();
		else if (context_type == 55)
			packageStatus.refreshView((ImsPackage)null);
	} // refreshViews

	/**
	 * Verifies that selected imported package can be opened.
	 */
	protected boolean isPackageAccessible(ImsPackage pkg, ObjectUid corp_uid)
	{
		// The access dialog's selection result decides the answer.
		if (accessChecker.selectPackage(pkg, corp_uid) == true)
			return true;

		return false;
	}

	/**
	 * Hides the package access dialog.
	 */
	public void clearAccessCache()
	{
		accessChecker.hideDialog();
	}

	/**
	 * Render package configuration dialog for the specified folder.
	 */
	protected void showPackageInfo(ImsPackage pkg, ObjectUid corp_uid)
	{
		AddTransformDialog dialog = new AddTransformDialog(pkg, PluginUtils.getCache().getFolder(corp_uid));
		dialog.showDialog();
	}

	/**
	 * Show the account dialog of the folder view.
	 */
	protected void showAccountDialog()
	{
		folderView.showAccountDialog();
	}

	/**
	 * Resolve all server handles and return the resulting
	 * vector containing the server entries found.
	 *
	 * @param   handles vector of server handle objects
	 * @return  vector of server entries
	 */
	private Vector resolveHandles(Vector handles)
	{
		Vector servers = new Vector();

		// handles must not be null, and each element must be an ObjectUid. UIDs with no cached
		// server are dropped, so an empty or unknown handle list gives an empty server list.
		Enumeration e = handles.elements();
		while (e.hasMoreElements())
		{
			ObjectUid server_uid = (ObjectUid)e.nextElement();

			ServerEntry entry =
				PluginUtils.getCache().getServer(server_uid);

			if (entry != null)
				servers.add(entry);
		}

		return servers;
	}

	/**
	 * Setup package installation by building server list and opening the job
	 * scheduling wizard.
	 */
	protected boolean queuePackageInstall(ImsPackage pkg, Vector handles)
	{
		return queuePackageJob(pkg, handles, false);
	}

	/**
	 * Setup package installation by building server list and opening the job
	 * scheduling wizard.
	 */
	protected boolean queuePackageJob(ImsPackage pkg, Vector handles, boolean valid_schedule)
	{
		// Resolve all server handles by ID
		Vector servers = resolveHandles(handles);

		// Build install job object
		ScheduledJob job =
			new ScheduledJob(0, pkg, servers);

		// The result is always true, whatever the wizard does.
		jobQueue.startWizard(false, job, valid_schedule);

		return true;
	}

	/**
	 * Setup package group installation by building server list and opening the job
	 * scheduling wizard.
	 */
	protected boolean queueFolderInstall(PackageFolder folder, Vector handles)
	{
		// resolve all server handles by ID
		Vector servers = resolveHandles(handles);

		// Install paths pass 0 as the first ScheduledJob argument and uninstall paths pass 1.
		ScheduledJob job =
			new ScheduledJob(0, folder, servers);

        // Display warning message related to package groups
        if (IMSMgrPlugin.getFolderLevel() == 2)
        {
			// The warning appears only at folder level exactly 2, and it is shown before the
			// wizard opens.
			Console.getInstance().showMessage(
				PluginUtils.localize("FR2FeatureWarning"),
				PluginUtils.localize("IM_FOLDER"),
				2);
        }

		jobQueue.startWizard(false, job, false);

		return true;
	}

	/**
	 * Open the package scheduler for a source and a target package job.
	 *
	 * @param   pkg source package
	 * @param   handles source servers
	 * @param   target_pkg target package
	 * @param   target_handles target servers
	 * @return  always true
	 */
	protected boolean queuePackageMove(ImsPackage pkg, Vector handles,
                                       ImsPackage target_pkg, Vector target_handles,
                                       boolean move_files)
	{
		// Resolve all server handles by ID
		Vector servers = resolveHandles(handles);
		Vector target_servers = resolveHandles(target_handles);

		// Build job objects
		ScheduledJob from_job =
			new ScheduledJob(0, pkg, servers);
		ScheduledJob to_job =
			new ScheduledJob(0, target_pkg, target_servers);
		// Both jobs use 0 and go to the package scheduler rather than the install wizard.
		jobQueue.showPackageScheduler(false, from_job, to_job, move_files);

		return true;
	}

	/**
	 * Setup package uninstall by building server list and opening the
	 * job wizard.
	 */
	protected void queuePackageUninstall(ImsPackage pkg, Vector handles)
	{
		// Resolve all server handles by ID
		Vector servers = resolveHandles(handles);

		// Build uninstall job object
		ScheduledJob job =
			new ScheduledJob(1, pkg, servers);

		// New uninstalls open the wizard with false; executeJob passes true for an existing job.
		jobQueue.runWizard(false, job);
	}

	/**
	 * Setup package group uninstall by building server list and opening the
	 * job wizard.
	 */
	protected void queueFolderUninstall(PackageFolder folder, Vector handles)
	{
		// Resolve all server handles by ID
		Vector servers = resolveHandles(handles);

		ScheduledJob job =
			new ScheduledJob(1, folder, servers);

		jobQueue.runWizard(false, job);
	}

	/**
	 * Open the job wizard for an existing job.
	 *
	 * @param job pending installation job
	 */
	protected void executeJob(ScheduledJob job)
	{
		jobQueue.runWizard(true, job);
	}

	/**
	 * Propagate a package change to the views.
	 *
	 * @param pkg local package object
	 */
	protected void onPackageRemoved(ImsPackage pkg)
	{
		packageView.showPackage(pkg);

		packageStatus.onPackageChanged(pkg);

		installState.onGroupChanged(pkg);

		serverState.onPackageChanged(pkg);
	}

	/**
	 * Re-load IMS folder configuration.
	 *
	 * @param object state change
	 */
	protected void onStateChanged(ConfigChange object)
	{
		folderView.reloadConfiguration();
	}

	/**
	 * Clear the package status and installation summary views.
	 */
	protected void clearViews()
	{
		packageStatus.clearSelection();
		installState.clearSelection();
	}

	/**
	 * Nothing to reset.
	 */
	protected void resetViews() {}

	/**
	 * Add job to job scheduling view and installation view objects.
	 *
	 * @param job selected object
	 */
	protected void onJobAdded(ScheduledJob job)
	{
		// jobListView stays null until a job properties view has been opened, hence the check
		// below.
		jobScheduler.addJob(job);

		packageStatus.onJobScheduleUpdated(job);

		// report job addition to local installation summary
		installState.onJobAdded(job);

		// Refresh job properties dialog if active
		if (jobListView != null)
			jobListView.updateJobSchedule(job);
	}

	/**
	 * Remove job from local scheduling and package status view objects.
	 *
	 * @param job selected object
	 */
	protected void onJobRemoved(ScheduledJob job)
	{
		if (DebugLog.debugEnabled)
			DebugLog.log("removeScheduledJob");

		// Refresh scheduling view component
		jobScheduler.removeJob(job);

		packageStatus.onJobScheduleChanged(job);

		// report job removal to local installation summary view
		installState.onJobRemoved(job);
	}

	/**
	 * Update the server state of a job in the views.
	 *
	 * @param job selected object
	 * @param job_server server data of the job
	 */
	protected void onJobServerUpdated(ScheduledJob job, JobServerData job_server)
	{
		if (DebugLog.debugEnabled)
			DebugLog.log("\nIMSMgrViews::updateJobServer");
		if (DebugLog.debugEnabled)
			DebugLog.log("\tjob name       = " + job.getName());
		if (DebugLog.debugEnabled)
			DebugLog.log("\tserver name    = " + job_server.getServer().getName());
		if (DebugLog.debugEnabled)
			DebugLog.log("\tserver status  = " + job_server.getStatus());

		// Update job properties dialog if active
		if (jobListView != null)
			jobListView.onEventLogChanged(job, job_server);

		packageStatus.updateJobServer(job, job_server);

		// Refresh the server status view
		serverState.onServerChanged(job, job_server);
	}

	/**
	 * Update job status in the views.
	 *
	 * @param job selected object
	 */
	protected void onJobStatusUpdated(ScheduledJob job)
	{
		if (DebugLog.debugEnabled)
			DebugLog.log("\nIMSMgrViews::updateJobStatus");
		if (DebugLog.debugEnabled)
			DebugLog.log("\tjob name   = " + job.getName());
		if (DebugLog.debugEnabled)
			DebugLog.log("\tjob status = " + job.getStatusText());

		jobScheduler.updateJob(job);

		packageStatus.updateJobStatus(job);

		// update active installation summary view
		installState.onJobUpdated(job);

		// Refresh job properties dialog if active
		if (jobListView != null)
			jobListView.updateJobStatus(job);
	}

	/**
	 * Create plug-in actions for the menu, detail and pop-up action sets
	 * and the properties action.
	 */
	private void createActions()
	{
		// add package (menu and toolbar items)
		enabledActions[ACTION_ADD_PACKAGE] =
			createAddPackageAction(true);
		// Each action exists three times, so the menu, detail and pop-up copies keep their own
		// enabled state and stored values. Only the copies created with true get a mnemonic.
		detailActions[ACTION_ADD_PACKAGE] =
			createAddPackageAction(true);
		popupActions[ACTION_ADD_PACKAGE] =
			createAddPackageAction(false);

		// remove package (menu and toolbar items)
		enabledActions[ACTION_REMOVE_PACKAGE] =
			createRemovePackageAction(true, true);
		// Only the menu copy gets the Delete key accelerator, so a single action answers that key.
		detailActions[ACTION_REMOVE_PACKAGE] =
			createRemovePackageAction(true, false);
		popupActions[ACTION_REMOVE_PACKAGE] =
			createRemovePackageAction(false, false);

		// install package (menu and toolbar items)
		enabledActions[ACTION_INSTALL_PACKAGE] =
			createInstallPackageAction(true);
		detailActions[ACTION_INSTALL_PACKAGE] =
			createInstallPackageAction(true);
		popupActions[ACTION_INSTALL_PACKAGE] =
			createInstallPackageAction(false);

		// uninstall package (menu and toolbar items)
		enabledActions[ACTION_UNINSTALL_PACKAGE] =
			createUninstallPackageAction(true);
		detailActions[ACTION_UNINSTALL_PACKAGE] =
			createUninstallPackageAction(true);
		popupActions[ACTION_UNINSTALL_PACKAGE] =
			createUninstallPackageAction(false);

		// edit job
		enabledActions[ACTION_EDIT_JOB] =
			createEditJobAction(true);
		detailActions[ACTION_EDIT_JOB] =
			createEditJobAction(true);
		popupActions[ACTION_EDIT_JOB] =
			createEditJobAction(false);

		// delete job
		enabledActions[ACTION_DELETE_JOB] =
			createDeleteJobAction(true);
		detailActions[ACTION_DELETE_JOB] =
			createDeleteJobAction(true);
		popupActions[ACTION_DELETE_JOB] =
			createDeleteJobAction(false);

		// add package folder
		enabledActions[ACTION_ADD_FOLDER] =
			createAddFolderAction(true);
		detailActions[ACTION_ADD_FOLDER] =
			createAddFolderAction(true);
		popupActions[ACTION_ADD_FOLDER] =
			createAddFolderAction(false);

		// remove package folder
		enabledActions[ACTION_REMOVE_FOLDER] =
			createRemoveFolderAction(true, true);
		detailActions[ACTION_REMOVE_FOLDER] =
			createRemoveFolderAction(true, false);
		popupActions[ACTION_REMOVE_FOLDER] =
			createRemoveFolderAction(false, false);

		// rename package folder
		enabledActions[ACTION_RENAME_FOLDER] =
			createRenameFolderAction();
		// Rename takes no arguments, so all three copies get a mnemonic.
		detailActions[ACTION_RENAME_FOLDER] =
			createRenameFolderAction();
		popupActions[ACTION_RENAME_FOLDER] =
			createRenameFolderAction();

		// copy package
		enabledActions[ACTION_COPY_PACKAGE] =
			createCopyPackageAction(true);
		detailActions[ACTION_COPY_PACKAGE] =
			createCopyPackageAction(true);
		popupActions[ACTION_COPY_PACKAGE] =
			createCopyPackageAction(false);

		// move package
		enabledActions[ACTION_MOVE_PACKAGE] =
			createMovePackageAction(true);
		detailActions[ACTION_MOVE_PACKAGE] =
			createMovePackageAction(true);
		popupActions[ACTION_MOVE_PACKAGE] =
			createMovePackageAction(false);

		// paste package
		enabledActions[ACTION_PASTE_PACKAGE] =
			createPastePackageAction(true);
		detailActions[ACTION_PASTE_PACKAGE] =
			createPastePackageAction(true);
		popupActions[ACTION_PASTE_PACKAGE] =
			createPastePackageAction(false);

		// install package group (menu and toolbar items)
		enabledActions[ACTION_INSTALL_GROUP] =
			createInstallGroupAction(true);
		detailActions[ACTION_INSTALL_GROUP] =
			createInstallGroupAction(true);
		popupActions[ACTION_INSTALL_GROUP] =
			createInstallGroupAction(false);

		// uninstall package group (menu and toolbar items)
		enabledActions[ACTION_UNINSTALL_GROUP] =
			createUninstallGroupAction(true);
		detailActions[ACTION_UNINSTALL_GROUP] =
			createUninstallGroupAction(true);
		popupActions[ACTION_UNINSTALL_GROUP] =
			createUninstallGroupAction(false);

		// install patch (menu and toolbar items)
		enabledActions[ACTION_INSTALL_PATCH] =
			createInstallPatchAction(true);
		detailActions[ACTION_INSTALL_PATCH] =
			createInstallPatchAction(true);
		popupActions[ACTION_INSTALL_PATCH] =
			createInstallPatchAction(false);

		// show property dialog
		propertiesAction =
			createPropertiesAction();
	}

	/**
	 * Create the top-level menus of the plug-in from the enabled actions.
	 */
	private void createMenus()
	{
		// create top-level menu items
		ActionMenu tree_groups =
			new ActionMenu(PluginUtils.getPlugin(),
									  createLocalizedAction("IMPackageGroupsMenu"));
		// Folder, copy, move and paste entries go in only at level 1 or above, and rename only
		// when the folder level is 1 or lower. The groups menu is attached to the root only at
		// level 1 or above.
		ActionMenu tree_files =
			new ActionMenu(PluginUtils.getPlugin(),
									  createLocalizedAction("IMPackageMenu"));
		ActionMenu tree_jobs =
			new ActionMenu(PluginUtils.getPlugin(),
									  createLocalizedAction("IMJobsMenu"));

		// add action to top-level package groups menu
		if (PluginUtils.getPlugin().isAtLeastLevel1())
		{
			((MenuItemList)tree_groups).addAction(enabledActions[ACTION_ADD_FOLDER]);
			((MenuItemList)tree_groups).addAction(enabledActions[ACTION_REMOVE_FOLDER]);

			// support rename action for FR1 only
			if (IMSMgrPlugin.getFolderLevel() <= 1)
				((MenuItemList)tree_groups).addAction(enabledActions[ACTION_RENAME_FOLDER]);

			((MenuItemList)tree_files).addAction(enabledActions[ACTION_COPY_PACKAGE]);
			((MenuItemList)tree_files).addAction(enabledActions[ACTION_MOVE_PACKAGE]);
			((MenuItemList)tree_files).addAction(enabledActions[ACTION_PASTE_PACKAGE]);

			// insert separator between groups
			((MenuItemList)tree_files).addSeparator();
		}

		// add action to top-level package menu
		((MenuItemList)tree_files).addAction(enabledActions[ACTION_ADD_PACKAGE]);
		((MenuItemList)tree_files).addAction(enabledActions[ACTION_REMOVE_PACKAGE]);
		((MenuItemList)tree_files).addSeparator();
		((MenuItemList)tree_files).addAction(enabledActions[ACTION_INSTALL_PACKAGE]);
		((MenuItemList)tree_files).addAction(enabledActions[ACTION_UNINSTALL_PACKAGE]);

		// add action to top-level jobs menu
		((MenuItemList)tree_jobs).addAction(enabledActions[ACTION_EDIT_JOB]);
		((MenuItemList)tree_jobs).addAction(enabledActions[ACTION_DELETE_JOB]);

		// add top-level menu items to root action
		rootMenu = new ActionMenu(PluginUtils.getPlugin(), null);
		if (PluginUtils.getPlugin().isAtLeastLevel1())
			rootMenu.addMenu(tree_groups);
		rootMenu.addMenu(tree_files);
		rootMenu.addMenu(tree_jobs);
	}

	/**
	 * Return the last selected object.
	 *
	 * @return selected object
	 */
	public AdminObject getSelectedObject()
	{
		return selectedObject;
	}

	/**
	 * Save pointer to selected object.
	 *
	 * @param object selected object
	 */
	public void setSelectedObject(AdminObject object)
	{
		selectedObject = object;
	}

	/**
	 * Return context object used to display property information.
	 *
	 * @return context object
	 */
	public AdminObject getContextObject()
	{
		return contextObject;
	}

	/**
	 * Update action states for the selected object and enable or disable actions
	 * depending on the type of the object.
	 *
	 * @param actions file actions
	 * @param context selected object
	 */
	private void updateActionStates(ConsoleAction [] actions, AdminObject context)
	{
		if (DebugLog.debugEnabled)
			DebugLog.log("object context = " + context);
		// A null context changes nothing. Otherwise the object is recorded as selected even when
		// the dirty flag then leaves every action disabled.
		if (context == null)
			return;

		// Save this object as global context
		setSelectedObject(context);

		// Disable all actions by default
		actions[ACTION_ADD_PACKAGE].setEnabled(false);
		actions[ACTION_REMOVE_PACKAGE].setEnabled(false);
		actions[ACTION_INSTALL_PACKAGE].setEnabled(false);
		actions[ACTION_UNINSTALL_PACKAGE].setEnabled(false);
		actions[ACTION_EDIT_JOB].setEnabled(false);
		actions[ACTION_DELETE_JOB].setEnabled(false);
		// Folder, copy, move and paste actions are reset only at level 1 or above, and group and
		// patch actions only above folder level 1. Below those levels their states are left as
		// they were.
		if (PluginUtils.getPlugin().isAtLeastLevel1())
		{
			actions[ACTION_ADD_FOLDER].setEnabled(false);
			actions[ACTION_REMOVE_FOLDER].setEnabled(false);
			actions[ACTION_RENAME_FOLDER].setEnabled(false);
			actions[ACTION_COPY_PACKAGE].setEnabled(false);
			actions[ACTION_MOVE_PACKAGE].setEnabled(false);
			actions[ACTION_PASTE_PACKAGE].setEnabled(false);

			// disable all package group actions by default
			if (IMSMgrPlugin.getFolderLevel() > 1)
			{
				actions[ACTION_INSTALL_GROUP].setEnabled(false);
				actions[ACTION_UNINSTALL_GROUP].setEnabled(false);
				actions[ACTION_INSTALL_PATCH].setEnabled(false);
			}
		}

		// Leave all actions disabled unless the dirty flag is set
		if (PluginUtils.getDirty() == false)
			return;

		// Get the type and sub-type, as well as the uid
		short context_type = context.getObjectType();
		int context_subtype = context.getObjectSubtype();
		ObjectUid context_uid = context.getUid();

		// canInstall decides whether an installed-package object offers install.
		boolean secondary_context =
			PluginUtils.getCache().canInstall();

		if (context.hasType((short) 11))
		{
			if (context.hasType((short) 59))
			{
				if (DebugLog.debugEnabled)
					DebugLog.log("\taction: " + actions[ACTION_INSTALL_PACKAGE]);
				if (DebugLog.debugEnabled)
					DebugLog.log("\tpackage: " + getPackageValue(actions[ACTION_INSTALL_PACKAGE], "PrimaryActionObject"));

				actions[ACTION_INSTALL_PACKAGE].setEnabled(true);

				// Clear primary package and put the owner uid in secondary action
				putPackageValue(actions[ACTION_INSTALL_PACKAGE], "PrimaryActionObject", (ImsPackage)null);
				// The install target is the owner of this object, as a new UID built from the
				// owner id. Without a context UID the secondary value is stored as empty and reads
				// back as null.
				ObjectUid farm_uid = null;
				if (context_uid != null)
					farm_uid = new ObjectUid(context_uid.getOwnerId());
				putUidValue(actions[ACTION_INSTALL_PACKAGE], "SecondaryActionObject", farm_uid);
			}
		}
		else if (context.hasType((short) 116))
		{
			// Install and uninstall are offered only when the object's UID id matches a cached
			// server entry. Install follows canInstall and uninstall follows cache visibility.
			if (isInstalledPackage(context))
			{
				actions[ACTION_INSTALL_PACKAGE].setEnabled(secondary_context);

				// Clear primary package and put selected object in secondary action
				putPackageValue(actions[ACTION_INSTALL_PACKAGE], "PrimaryActionObject", (ImsPackage)null);
				putUidValue(actions[ACTION_INSTALL_PACKAGE], "SecondaryActionObject", context_uid);

				boolean visible_selection =
					isPackageVisible(context.getUid());

				// Setup uninstall action
				actions[ACTION_UNINSTALL_PACKAGE].setEnabled(visible_selection);

				// Clear primary package and put selected object in secondary action
				putPackageValue(actions[ACTION_UNINSTALL_PACKAGE], "PrimaryActionObject", (ImsPackage)null);
				putUidValue(actions[ACTION_UNINSTALL_PACKAGE], "SecondaryActionObject", context_uid);
			}
			else
			{
				actions[ACTION_INSTALL_PACKAGE].setEnabled(false);
				actions[ACTION_UNINSTALL_PACKAGE].setEnabled(false);
			}
		}
		else if (context_type == 112)
		{
			// Only subtype 2 of type 112 allows adding. Paste is offered once a copy or move
			// source has been remembered, and stays offered because pasting never clears that
			// source.
			if (context_subtype == 2)
			{
				actions[ACTION_ADD_PACKAGE].setEnabled(true);
				actions[ACTION_ADD_FOLDER].setEnabled(true);

				// enable paste action as appropriate
				if (sourcePackageUid != null)
					actions[ACTION_PASTE_PACKAGE].setEnabled(true);
			}
		}
		else if (55 == context_type)
		{
			// Access package entry for selected object
			ImsPackage pkg =
				PluginUtils.getCache().getPackage(context_uid);
			boolean valid_package = (pkg != null);

			// Enable package actions
			actions[ACTION_ADD_PACKAGE].setEnabled(true);
			actions[ACTION_REMOVE_PACKAGE].setEnabled(valid_package);
			actions[ACTION_INSTALL_PACKAGE].setEnabled(valid_package);
			// getFormat and isMinimalMode run only when valid_package is true, because && stops at
			// the first false operand. Uninstall needs a cached package that is not format 3 and
			// is in minimal mode.
			actions[ACTION_UNINSTALL_PACKAGE].setEnabled(valid_package &&
														 3 != pkg.getFormat() &&
														 pkg.isMinimalMode());
			actions[ACTION_COPY_PACKAGE].setEnabled(true);
			actions[ACTION_MOVE_PACKAGE].setEnabled(true);

			actions[ACTION_COPY_PACKAGE].setEnabled(true);
			actions[ACTION_MOVE_PACKAGE].setEnabled(true);

			// Put package in primary action and clear secondary action
			putPackageValue(actions[ACTION_INSTALL_PACKAGE], "PrimaryActionObject", pkg);
			putUidValue(actions[ACTION_INSTALL_PACKAGE], "SecondaryActionObject", (ObjectUid)null);

			// For a format 3 package the uninstall action keeps whatever package and server it
			// held before; it was disabled just above in that case.
			if (valid_package &&
				3 != pkg.getFormat())
			{
				putPackageValue(actions[ACTION_UNINSTALL_PACKAGE], "PrimaryActionObject", pkg);
				putUidValue(actions[ACTION_UNINSTALL_PACKAGE], "SecondaryActionObject", (ObjectUid)null);
			}
		}
		else if (122 == context_type)
		{
			// The folder is stored in the group actions before the enable checks, so group install
			// and uninstall receive it even when they stay disabled.
			PackageFolder folder =
				PluginUtils.getCache().getFolder(context_uid);

			// Set folder data for install and uninstall actions
			putFolderValue(actions[ACTION_INSTALL_GROUP], "PrimaryActionObject", folder);
			putUidValue(actions[ACTION_INSTALL_GROUP], "SecondaryActionObject", (ObjectUid)null);
			putFolderValue(actions[ACTION_UNINSTALL_GROUP], "PrimaryActionObject", folder);
			putUidValue(actions[ACTION_UNINSTALL_GROUP], "SecondaryActionObject", (ObjectUid)null);
			actions[ACTION_ADD_PACKAGE].setEnabled(true);

			// Enable install and uninstall group actions
			if (folder != null && folder.getPackageCount() > 0 &&
			    IMSMgrPlugin.getFolderLevel() > 1)
			{
				// Group install needs at least one package and a folder level above 1. Group
				// uninstall also needs a package in minimal mode.
				actions[ACTION_INSTALL_GROUP].setEnabled(true);
				if (folder.hasMinimalPackage())
					actions[ACTION_UNINSTALL_GROUP].setEnabled(true);
			}

			// enable remove action
			actions[ACTION_REMOVE_FOLDER].setEnabled(true);

			// enable rename action
			actions[ACTION_RENAME_FOLDER].setEnabled(true);

			// update paste action based on source package
			if (sourcePackageUid != null)
				actions[ACTION_PASTE_PACKAGE].setEnabled(true);
		}
	}

	/**
	 * Update action states for a multiple selection.  Only the remove package
	 * action can be enabled, based on the first selected object.
	 *
	 * @param actions file actions
	 * @param items selected objects
	 */
	private void updateMultiActionStates(ConsoleAction [] actions, AdminObject [] items)
	{
		if (DebugLog.debugEnabled)
			DebugLog.log("object context = " + items[0]);
		// Only the first object decides the state. A null array or a null first element leaves
		// every action as it was.
		if (items == null || items[0] == null)
			return;

		// Save context object
		setSelectedObject(items[0]);

		// Disable all actions by default
		actions[ACTION_ADD_PACKAGE].setEnabled(false);
		actions[ACTION_REMOVE_PACKAGE].setEnabled(false);
		actions[ACTION_INSTALL_PACKAGE].setEnabled(false);
		actions[ACTION_UNINSTALL_PACKAGE].setEnabled(false);
		actions[ACTION_EDIT_JOB].setEnabled(false);
		actions[ACTION_DELETE_JOB].setEnabled(false);
		if (PluginUtils.getPlugin().isAtLeastLevel1())
		{
			actions[ACTION_ADD_FOLDER].setEnabled(false);
			actions[ACTION_REMOVE_FOLDER].setEnabled(false);
			actions[ACTION_RENAME_FOLDER].setEnabled(false);
			actions[ACTION_COPY_PACKAGE].setEnabled(false);
			actions[ACTION_MOVE_PACKAGE].setEnabled(false);
			actions[ACTION_PASTE_PACKAGE].setEnabled(false);

			// disable all package group actions by default
			if (IMSMgrPlugin.getFolderLevel() > 1)
			{
				actions[ACTION_INSTALL_GROUP].setEnabled(false);
				actions[ACTION_UNINSTALL_GROUP].setEnabled(false);
				actions[ACTION_INSTALL_PATCH].setEnabled(false);
			}
		}

		// Leave all actions disabled unless the dirty flag is set
		if (PluginUtils.getDirty() == false)
			return;

		// Get the type, as well as the uid
		short context_type = items[0].getObjectType();
		ObjectUid context_uid = items[0].getUid();

		PluginUtils.getCache().canInstall();

		// Only a package as first object can enable anything, and then only remove, when the
		// package is found in the cache. The other selected objects are not checked.
		if (55 == context_type)
		{
			// Access package object
			ImsPackage pkg =
				PluginUtils.getCache().getPackage(context_uid);
			boolean valid_package = (pkg != null);

			// Enable remove action for multiple file selection
			actions[ACTION_REMOVE_PACKAGE].setEnabled(valid_package);
		}
	}

	/**
	 * Return the root menu and update the enabled actions for the selected object.
	 *
	 * @param context object context
	 * @param type view type
	 */
	protected ActionMenu getActionMenuItems(AdminObject context, int type)
	{
		if (DebugLog.debugEnabled)
			DebugLog.log("IMSMgrViews::getActionMenuItems " + context + ", " + type);

		// Action states change only for view type 1. For other types the shared root menu comes
		// back with the states last set.
		if (type == 1)
			updateActionStates(enabledActions, context);

		return rootMenu;
	}

	/**
	 * Return the root menu and update the enabled actions for the selected objects.
	 *
	 * @param context selected objects
	 * @param type view type
	 */
	protected ActionMenu getActionMenuItemsArray(AdminObject [] context, int type)
	{
		if (DebugLog.debugEnabled)
			DebugLog.log("IMSMgrViews::getActionMenuItems[] " + context[0] + ", " + type);

		// Update the state of the action
		if (type == 1)
			updateMultiActionStates(enabledActions, context);

		return rootMenu;
	}

	/**
	 * Build action menu items for objects selected in the details view.  The proper
	 * actions are selected by the object type.
	 *
	 * @param context object context
	 * @param type view type
	 */
	protected MenuItemList buildDetailsMenu(AdminObject context, int type)
	{
		// Create popup menu
		MenuItemList popup_menu =
			new MenuItemList(PluginUtils.getPlugin());

		// Type 11 objects get install and uninstall only when they also have type 59, and type 116
		// objects get an empty menu. Every other object gets the full folder, package and job
		// list, and updateActionStates decides which entries are enabled.
		if (context.hasType((short) 11))
		{
			// add installation actions
			if (context.hasType((short) 59))
			{
				popup_menu.addAction(detailActions[ACTION_INSTALL_PACKAGE]);
				popup_menu.addAction(detailActions[ACTION_UNINSTALL_PACKAGE]);
			}
		}

		// build context menu for each supported object
		else if (!context.hasType((short) 116))
		{
			// folder and package actions
			popup_menu.addAction(detailActions[ACTION_ADD_FOLDER]);
			popup_menu.addAction(detailActions[ACTION_REMOVE_FOLDER]);
			popup_menu.addAction(detailActions[ACTION_ADD_PACKAGE]);
			popup_menu.addAction(detailActions[ACTION_REMOVE_PACKAGE]);

			popup_menu.addAction(detailActions[ACTION_COPY_PACKAGE]);
			popup_menu.addAction(detailActions[ACTION_MOVE_PACKAGE]);
			popup_menu.addAction(detailActions[ACTION_PASTE_PACKAGE]);

			// support package and group installation actions
			if (context.hasType((short) 55))
				popup_menu.addAction(detailActions[ACTION_INSTALL_PACKAGE]);
			else
			{
				// Objects without type 55 get the group actions in place of package install.
				popup_menu.addAction(detailActions[ACTION_INSTALL_GROUP]);
				popup_menu.addAction(detailActions[ACTION_UNINSTALL_GROUP]);
			}
			popup_menu.addAction(detailActions[ACTION_UNINSTALL_PACKAGE]);

			// support job action management
			popup_menu.addAction(detailActions[ACTION_EDIT_JOB]);
			popup_menu.addAction(detailActions[ACTION_DELETE_JOB]);
		}

		// Update the state of the action
		if (type == 1)
			updateActionStates(detailActions, context);

		return popup_menu;
	}

	/**
	 * Build action menu items for multiple objects selected in the details view.
	 *
	 * @param context selected objects
	 * @param type view type
	 */
	protected MenuItemList buildDetailsMenuArray(AdminObject [] context, int type)
	{
		// Create popup menu
		MenuItemList popup_menu =
			new MenuItemList(PluginUtils.getPlugin());

		// Support multiple package selection if all objects are the same type
		boolean same_type = true;
		// context must hold at least one element. The loop also compares the first element with
		// itself. Any differing type suppresses the remove entry, and the menu is then returned
		// empty rather than null.
		short first_type = context[0].getObjectType();
		for (int k = 0; k < context.length; k++)
		{
			if (context[k].getObjectType() != first_type)
				same_type = false;
		}

		if (same_type && 55 == first_type)
		{
			// build context menu for selected packages
			popup_menu.addAction(detailActions[ACTION_REMOVE_PACKAGE]);
		}

		// Update the state of the action
		if (type == 1)
			updateMultiActionStates(detailActions, context);

		return popup_menu;
	}

	/**
	 * Build the pop-up menu for the selected object.  The menu is only created
	 * for supported object types.
	 *
	 * @param  context object context
	 * @return pop-up menu or null
	 */
	protected ActionMenu getPopupMenuItems(AdminObject context)
	{
		if (DebugLog.debugEnabled)
			DebugLog.log("~IMSMgrViews::getPopupMenuItems - " + context.getFullName());

		// Clear the cache refresh flag while handling the menu request
		PluginUtils.getCache().setRefreshMode(false);

		// Used to specify complete or partial menu
		ActionMenu root_menu = null;
		ImsPackage pkg = null;

		// No menu unless the dirty flag is set
		if (PluginUtils.getDirty() == false)
			return root_menu;

		// Install entries appear in the pop-up only when canInstall is true; other object types do
		// not consult it.
		boolean secondary_context =
			PluginUtils.getCache().canInstall();

		if (context.hasType((short) 11))
		{
			if (context.hasType((short) 59) &&
				secondary_context)
			{
				if (DebugLog.debugEnabled)
					DebugLog.log("\taction: " + popupActions[ACTION_INSTALL_PACKAGE]);
				if (DebugLog.debugEnabled)
					DebugLog.log("\tpackage: " + getPackageValue(popupActions[ACTION_INSTALL_PACKAGE], "PrimaryActionObject"));

				// Create pop-up menu
				root_menu = new ActionMenu(PluginUtils.getPlugin(), null);

				// Enable install action for the specified object
				((MenuItemList)root_menu).addAction(popupActions[ACTION_INSTALL_PACKAGE]);
			}
		}

		else if (context.hasType((short) 116))
		{
			if (secondary_context &&
				isInstalledPackage(context))
			{
				// Generate pop-up menu object
				root_menu = new ActionMenu(PluginUtils.getPlugin(), null);

				// Enable install action for the specified object
				((MenuItemList)root_menu).addAction(popupActions[ACTION_INSTALL_PACKAGE]);

				boolean visibility_check =
					isPackageVisible(context.getUid());

				// Add uninstall action for visible selection only
				if (visibility_check)
					((MenuItemList)root_menu).addAction(popupActions[ACTION_UNINSTALL_PACKAGE]);
			}
		}
		else
		{
			// Extract type and sub-type
			short type = context.getObjectType();
			int subtype = context.getObjectSubtype();
			ObjectUid context_uid = context.getUid();

			if (type == 112)
			{
				if (subtype == 2)
				{
					// Generate pop-up menu object
					root_menu = new ActionMenu(PluginUtils.getPlugin(), null);

					// Enable add package action for the specified object
					((MenuItemList)root_menu).addAction(popupActions[ACTION_ADD_PACKAGE]);

					// Enable add folder action for the specified object
					((MenuItemList)root_menu).addAction(popupActions[ACTION_ADD_FOLDER]);

					// enable paste action as appropriate
					if (sourcePackageUid != null)
						((MenuItemList)root_menu).addAction(popupActions[ACTION_PASTE_PACKAGE]);
				}
			}
			else if (55 == type)
			{
				// request the current state of the package
				pkg = PluginUtils.getCache().getPackage(context_uid);
				// The status request goes out before the menu is built, even when the package is
				// not cached. In that case the menu is still created, but empty.
				ReplyContext update_request =
					new ReplyContext(null, pkg, 0);
				PluginUtils.getDatabase().requestPackageStatus(pkg, update_request);

				// pop-up menu
				root_menu = new ActionMenu(PluginUtils.getPlugin(), null);
				if (pkg != null)
				{
					// set the selection of the remove action to the selected package
					AdminObject [] selection = new AdminObject[1];
					// A one-element selection binds remove to this object rather than to the admin
					// manager's current selection. The value stays on the shared pop-up action
					// until the next pop-up replaces it.
					selection[0] = context;
					((SelectionAction)popupActions[ACTION_REMOVE_PACKAGE]).selections = selection;
					((MenuItemList)root_menu).addAction(popupActions[ACTION_REMOVE_PACKAGE]);

					// enable install action for the specified object
					((MenuItemList)root_menu).addAction(popupActions[ACTION_INSTALL_PACKAGE]);

					((MenuItemList)root_menu).addSeparator();
					((MenuItemList)root_menu).addAction(popupActions[ACTION_COPY_PACKAGE]);
					((MenuItemList)root_menu).addAction(popupActions[ACTION_MOVE_PACKAGE]);

					// Enable uninstall action for the specified object
					if (pkg.isMinimalMode())
						((MenuItemList)root_menu).addAction(popupActions[ACTION_UNINSTALL_PACKAGE]);
					((MenuItemList)root_menu).addSeparator();
				}
			}
			// package folders
			else if (type == 122)
			{
				// Get folder object
				PackageFolder folder = PluginUtils.getCache().getFolder(context_uid);

				// request the current state of the folder
				ReplyContext update_request =
					new ReplyContext(null, folder, 0);
				// Folder status is requested and the folder is stored in both group actions before
				// the menu is built. A folder missing from the cache is stored as empty and reads
				// back as null.
				PluginUtils.getDatabase().requestFolderStatus(folder, update_request);

				// Update install and uninstall actions
				putFolderValue(popupActions[ACTION_INSTALL_GROUP], "PrimaryActionObject", folder);
				putUidValue(popupActions[ACTION_INSTALL_GROUP], "SecondaryActionObject", (ObjectUid)null);
				putFolderValue(popupActions[ACTION_UNINSTALL_GROUP], "PrimaryActionObject", folder);
				putUidValue(popupActions[ACTION_UNINSTALL_GROUP], "SecondaryActionObject", (ObjectUid)null);

				// support package actions
				root_menu = new ActionMenu(PluginUtils.getPlugin(), null);
				((MenuItemList)root_menu).addAction(popupActions[ACTION_ADD_PACKAGE]);

				// Enable install and uninstall group actions based on level
				if (IMSMgrPlugin.getFolderLevel() > 1)
				{
					((MenuItemList)root_menu).addAction(popupActions[ACTION_INSTALL_GROUP]);
					// Group uninstall needs a cached folder that holds a minimal-mode package.
					if (folder != null && folder.hasMinimalPackage())
						((MenuItemList)root_menu).addAction(popupActions[ACTION_UNINSTALL_GROUP]);
				}

				// support remove folder action
				((MenuItemList)root_menu).addAction(popupActions[ACTION_REMOVE_FOLDER]);

				// support rename action on FR1 only
				if (IMSMgrPlugin.getFolderLevel() <= 1) {
					// Rename is offered only at folder level 1 or lower. It carries the clicked
					// object in its AdminObject value; an empty value reads back as null.
					putAdminObject(popupActions[ACTION_RENAME_FOLDER], context);
					((MenuItemList)root_menu).addAction(popupActions[ACTION_RENAME_FOLDER]);
				}

				// update paste action based on source package
				if (sourcePackageUid != null)
					((MenuItemList)root_menu).addAction(popupActions[ACTION_PASTE_PACKAGE]);

			}
		}

		// Update action state if a menu was created
		if (root_menu != null)
		{
			// Entries are added first and enabled afterwards. updateActionStates sets the enabled
			// state and targets of these same pop-up actions, and also records the object as
			// selected.
			updateActionStates(popupActions, context);
		}

		return root_menu;
	}

	/**
	 * Build the pop-up menu for multiple selected objects.  A menu with the
	 * remove package action is created if all selected objects are packages.
	 *
	 * @param context selected objects
	 * @return pop-up menu or null
	 */
	protected ActionMenu getPopupMenuItemsArray(AdminObject [] context)
	{
		if (DebugLog.debugEnabled)
			DebugLog.log("~IMSMgrViews::getPopupMenuItems[] - " + context[0].getFullName());

		// Clear the cache refresh flag while handling the menu request
		PluginUtils.getCache().setRefreshMode(false);

		// used to specify complete or partial menu
		ActionMenu root_menu = null;
		ImsPackage pkg = null;

		// no menu unless the dirty flag is set
		if (PluginUtils.getDirty() == false)
			return root_menu;

		PluginUtils.getCache().canInstall();

		// support multiple package selection if all objects are the same type
		boolean same_type = true;
		short first_type = context[0].getObjectType();
		ObjectUid first_uid = context[0].getUid();
		for (int k = 0; k < context.length; k++)
		{
			if (context[k].getObjectType() != first_type)
				same_type = false;
		}

		// Remove is offered only when every selected object is a package and the first one is
		// cached. All selected objects are bound to the action.
		if (same_type && 55 == first_type)
		{
			// access package object
			pkg = PluginUtils.getCache().getPackage(first_uid);

			// create pop-up menu
			root_menu = new ActionMenu(PluginUtils.getPlugin(), null);

			// enable action only if a package object exists
			if (pkg != null)
			{
				// set the selection of the remove action to the selected packages
				((MenuItemList)root_menu).addAction(popupActions[ACTION_REMOVE_PACKAGE]);
				((SelectionAction)popupActions[ACTION_REMOVE_PACKAGE]).selections = context;
			}
		}

		// update action state if a menu was created
		if (root_menu != null)
		{
			updateMultiActionStates(popupActions, context);
		}

		return root_menu;
	}

	/**
	 * Get admin object associated with the specified action.
	 *
	 * @return current object
	 */
	private AdminObject getAdminObject(ConsoleAction action)
	{
		AdminObject obj = null;

		// Absent values and values that are not AdminObject, including the empty string stored for
		// null, read back as null.
		Object value = action.getValue("AdminObject");
		if (value != null && value instanceof AdminObject)
			obj = (AdminObject)value;

		return obj;
	}

	/**
	 * Set admin object associated with the specified action.
	 */
	protected void putAdminObject(ConsoleAction action, AdminObject obj)
	{
		// Null is stored as an empty string; getAdminObject turns it back into null through its
		// type check.
		if (obj == null)
			action.putValue("AdminObject", "");
		else
			action.putValue("AdminObject", obj);
	}

	/**
	 * Get installation package object associated with the specified action.
	 *
	 * @return current package object
	 */
	private ImsPackage getPackageValue(ConsoleAction action, String key)
	{
		ImsPackage pkg = null;

		Object value = action.getValue(key);
		if (value != null && value instanceof ImsPackage)
			pkg = (ImsPackage)value;

		return pkg;
	}

	/**
	 * Set string value associated with the specified action.
	 */
	protected void putStringValue(ConsoleAction action, String key, String value)
	{
		// Null becomes an empty string, which getStringValue returns unchanged.
		if (value == null)
			action.putValue(key, "");
		else
			action.putValue(key, value);
	}

	/**
	 * Set installation package object associated with the specified action.
	 */
	protected void putPackageValue(ConsoleAction action, String key, ImsPackage pkg)
	{
		// Null is stored as an empty string, which getPackageValue reads back as null.
		if (pkg == null)
			action.putValue(key, "");
		else
			action.putValue(key, pkg);
	}

	/**
	 * Get installation package group object associated with the specified action.
	 *
	 * @return current folder object
	 */
	private PackageFolder getFolderValue(ConsoleAction action, String key)
	{
		PackageFolder folder = null;

		Object value = action.getValue(key);
		if (value != null && value instanceof PackageFolder)
			folder = (PackageFolder)value;

		return folder;
	}

	/**
	 * Set installation package group object associated with the specified action.
	 */
	protected void putFolderValue(ConsoleAction action, String key, PackageFolder folder)
	{
		// Null is stored as an empty string, which getFolderValue reads back as null.
		if (folder == null)
			action.putValue(key, "");
		else
			action.putValue(key, folder);
	}

	/**
	 * Get installation UID associated with the specified action.
	 *
	 * @return current UID
	 */
	private ObjectUid getUidValue(ConsoleAction action, String key)
	{
		ObjectUid uid = null;

		Object value = action.getValue(key);
		if (value != null && value instanceof ObjectUid)
			uid = (ObjectUid)value;

		return uid;
	}

	/**
	 * Set installation UID associated with the specified action.
	 */
	protected void putUidValue(ConsoleAction action, String key, ObjectUid uid)
	{
		// Null is stored as an empty string, which getUidValue reads back as null.
		if (uid == null)
			action.putValue(key, "");
		else
			action.putValue(key, uid);
	}

	/**
	 * Get job object associated with the specified action.
	 *
	 * @return job object
	 */
	private ScheduledJob getJobValue(ConsoleAction action, String key)
	{
		ScheduledJob job = null;

		Object value = action.getValue(key);
		if (value != null && value instanceof ScheduledJob)
			job = (ScheduledJob)value;

		return job;
	}

	/**
	 * Set job object associated with the specified action.
	 *
	 * @param action selected action
	 * @param job job object
	 */
	protected void putJobValue(ConsoleAction action, String key, ScheduledJob job)
	{
		// Null is stored as an empty string, which getJobValue reads back as null.
		if (job == null)
			action.putValue(key, "");
		else
			action.putValue(key, job);
	}

	/**
	 * Return the string associated with the specified action.
	 *
	 * @param   action selected action
	 * @param   key search key
	 * @return  resulting string, empty if none
	 */
	private String getStringValue(ConsoleAction action, String key)
	{
		String value = null;

		// Never returns null: an absent or non-string value gives an empty string.
		Object ui_value = action.getValue(key);
		if (ui_value != null && ui_value instanceof String)
			value = (String)ui_value;

		// convert to empty string
		if (value == null)
			value = "";

		return value;
	}

	/**
	 * Add package folder to list.
	 */
	private void OnAddPackageFolder()
	{
		// Folder level 1 or lower uses the simple name dialog, and nothing is added when display
		// returns false. Higher levels use the package group create dialog.
		if (IMSMgrPlugin.getFolderLevel() <= 1)
		{
			// Display dialog to get name
			AddPackageFolderDialog dialog =
				new AddPackageFolderDialog();
			dialog.setValue(PluginUtils.localize("AddPackageFolderCaption"));
			if (dialog.display("") == false)
				return;

			PluginUtils.getDatabase().addFolder(dialog.folderName);
		}
		else
		{
			packageGroupView.showCreateDialog();
		}
	}

	/**
	 * Remove package folder from the list.
	 */
	private void OnRemovePackageFolder()
	{
		if (DebugLog.debugEnabled)
			DebugLog.log("IMSMgrViews::OnRemovePackageFolder");

		// Verify object context and use that to get folder data
		AdminObject folder_object = selectedObject;
		// Works on selectedObject, the last object passed to updateActionStates, and only when
		// that object is a package folder.
		if (folder_object == null || folder_object.getObjectType() != 122)
		{
			if (DebugLog.debugEnabled)
				DebugLog.log("\tFolder admin object is not valid");

			// current object is not a package folder
			return;
		}

		// access folder using local cache
		PackageFolder folder =
			PluginUtils.getCache().getFolder(folder_object.getUid());
		if (folder == null)
			return;

		// get confirmation on remove action
		String msg2 =
			PluginUtils.buildObjectLabel("RemoveFolderQuestion", folder.getName(), true);
		String title2 =
			TextUtils.getCaption(PluginUtils.localize("InstallationManagement"));
		// Only a result of 0 goes ahead with the removal.
		int result = Console.getInstance().showConfirmDialog(msg2, title2, 0);
		if (result != 0)
			return;

		// issue database request to remove folder
		PluginUtils.getDatabase().removeFolder(folder_object.getUid(),
			folder.getName());
	}

	/**
	 * Rename package folder.
	 */
	private void OnRenamePackageFolder(AdminObject folder_object)
	{
		if (DebugLog.debugEnabled)
			DebugLog.log("IMSMgrViews::OnRenamePackageFolder");

		if (folder_object == null)
		{
			// extract first folder from selected objects
			AdminObject [] objects = AdminManager.getSelectedObjects();
			// When the action carries no object, the first selected object is renamed.
			folder_object = objects[0];
		}

		// access folder using local cache
		PackageFolder folder =
			PluginUtils.getCache().getFolder(folder_object.getUid());
		if (folder == null)
			return;

		// Display dialog to rename folder
		AddPackageFolderDialog dialog =
			new AddPackageFolderDialog();
		dialog.setValue(PluginUtils.localize("RenamePackageFolderCaption"));
		if (dialog.display(folder.getName()) == false)
			return;

		// perform rename operation if a name was entered
		if (dialog.folderName != null)
		{
			// The rename is keyed by the folder key rather than the UID. A null name from the
			// dialog leaves the folder unchanged.
			PluginUtils.getDatabase().renameFolder(folder.getFolderKey(),
				dialog.folderName);
		}
	}

	/**
	 * Remember the selected package as source of a move or copy.
	 */
	private void OnMoveOrCopyPackage(boolean move_files)
	{
		AdminObject selected_object = selectedObject;
		// Relies on selectedObject having been set by updateActionStates. The parent is read
		// before the type check.
		AdminObject folder_object = selected_object.getParent();

		if (selected_object.getObjectType() != 55)
		{
			if (DebugLog.debugEnabled)
				DebugLog.log("\tError:Not a package");

			// current object is not a package
			return;
		}

		// get source package object
		sourcePackageUid = selected_object.getUid();
		// A parent that is not a cached folder falls back to DEFAULT_KEY as the source folder.
		sourceFolderUid = folder_object.getUid();

		// fallback to default folder
		if (PluginUtils.getCache().getFolder(sourceFolderUid) == null)
			sourceFolderUid = PluginUtils.DEFAULT_KEY;

		if (DebugLog.debugEnabled)
			DebugLog.log("\tSource pacakge UID " + sourcePackageUid.toString());
		if (DebugLog.debugEnabled)
			DebugLog.log("\tSource folder UID " + sourceFolderUid.toString());

		// The source and mode stay until the next copy or move. Pasting does not clear them, so
		// one source can be pasted several times.
		pasteIsMove = move_files;
	}

	/**
	 * Paste the remembered package into the selected folder.
	 */
	private void OnPastePackage()
	{
		if (DebugLog.debugEnabled)
			DebugLog.log("IMSMgrViews::OnPastePackage");

		AdminObject selected_object = selectedObject;
		short type = selected_object.getObjectType();

		// paste package either to selected folder or root folder
		if (type != 122 &&
		    type != 112)
		{
			if (DebugLog.debugEnabled)
				DebugLog.log("\tType of selected node is not valid");

			// current object is not a package folder or container
			return;
		}

		if (sourcePackageUid == null)
		{
			if (DebugLog.debugEnabled)
				DebugLog.log("\tSource pacakge UID is empty");

			// Source package not set
			return;
		}

		// The destination is either a cached folder or, for type 112, the default folder. A type
		// 122 object missing from the cache aborts the paste.
		ObjectUid destination_uid = selected_object.getUid();
		PackageFolder folder =
			PluginUtils.getCache().getFolder(destination_uid);

		// get source package object
		ImsPackage pkg =
			PluginUtils.getCache().getPackage(sourcePackageUid);
		if (pkg == null)
		{
			if (DebugLog.debugEnabled)
				DebugLog.log("\tCan't find pacakge in hashtable");

			// Source package not found
			return;
		}

		// Folder is null if destination is root folder
		if (folder != null)
		{
			// Abort operation if new package name conflicts
			if (PluginUtils.getCache().containsPackageName(
			    pkg.getName(), destination_uid) == true) {
				// The paste is refused when the destination already holds a package with the same
				// name.
				InstallMessages.showPackageNameExistsError(
					PluginUtils.localize("PastePackageCaption"));
				return;
			}
		}
		else if (type == 112)
		{
			destination_uid = PluginUtils.DEFAULT_KEY;

			// Abort operation if new package name conflicts
			if (PluginUtils.getCache().containsPackageName(
			    pkg.getName(), destination_uid) == true) {
				InstallMessages.showPackageNameExistsError(
					PluginUtils.localize("PastePackageCaption"));
				return;
			}
		}
		else
		{
			if (DebugLog.debugEnabled)
				DebugLog.log("\tCan't get destination folder");

			// Destination folder not found
			return;
		}

		// perform paste action on selected or root folder
		PluginUtils.getDatabase().pastePackage(sourcePackageUid,
			sourceFolderUid, destination_uid, pasteIsMove);
	}

	/**
	 * Invoke add package action via the cache.
	 */
	private void OnAddPackage()
	{
		if (DebugLog.debugEnabled)
			DebugLog.log("IMSMgrViews::OnAddPackage");

		PluginUtils.getCache().addPackage();
	}

	/**
	 * Remove the selected packages after confirmation.
	 *
	 * @param action remove package action
	 * @param event action event
	 */
	private void OnRemovePackage(SelectionAction action, ActionEvent event)
	{
		// Pop-up menus store their targets in the action's selections field, and the field keeps
		// them until another pop-up replaces them. When it is null, the admin manager's current
		// selection is used.
		AdminObject [] selections = action.selections;

		// use the current selection if the action holds none
		if (selections == null)
			selections = AdminManager.getSelectedObjects();

		// build array of related installation package objects
		Vector objects = new Vector(selections.length);

		// add selected packages to the modification list
		int installed_packages = 0;
		for (int k = 0; k < selections.length; k++)
		{
			// access current package object
			ImsPackage pkg = null;
			// With several selections, or with selections set on the action by a pop-up menu, each
			// object is looked up by its own UID. A single selection taken from the admin manager
			// uses this class's selectedObject instead, which is the object updateActionStates saw
			// last.
			if (selections.length > 1 ||
			    action.selections != null)
			{
				pkg = PluginUtils.getCache().getPackage(
					selections[k].getUid());
			}
			else
				pkg = PluginUtils.getCache().getPackage(
					getSelectedObject().getUid());

			// add to list in non-null case only
			if (null != pkg)
			{
				objects.add(pkg);

				// keep track of installation state
				if (pkg.isMinimalMode())
					installed_packages++;
			}
		}

		// display warning message if packages are installed
		int result;
		// Any installed package among those found switches to the warning dialog. The text is
		// singular only when exactly one package was found. Example: three selected objects, two
		// of them cached and one of those in minimal mode, give the plural installed-package
		// warning. Objects missing from the cache are neither counted nor removed.
		if (installed_packages != 0)
		{
			// get singular or plural message based on selection
			String msg;
			if (objects.size() == 1)
				msg = PluginUtils.localize("RemoveInstalledPackageMsg");
			else
				msg = PluginUtils.localize("RemoveInstalledPackagesMsg");

			// request admin confirmation on installed package
			result = Console.getInstance().showOptionDialog(
				msg,
				TextUtils.getCaption(PluginUtils.localize("InstallationManagement")),
				0,
				2);
		}
		else
		{
			// request admin confirmation on removal
			result = Console.getInstance().showConfirmDialog(
				PluginUtils.localize("RemovePackagesQuestion"),
				TextUtils.getCaption(PluginUtils.localize("InstallationManagement")),
				0);
		}

		// abort unless confirmed
		if (result != 0)
			return;

		// Each removal is issued with the package's own folder key and flags the console for
		// refresh. When no cached package was found, nothing is sent and no refresh is requested.
		for (int k = 0; k < objects.size(); k++)
		{
			// access package entry for selected object
			ImsPackage pkg = (ImsPackage)objects.get(k);

			PluginUtils.getDatabase().removePackage(
				pkg, pkg.getFolderKey(), true);

			Console.getInstance().setRefreshNeeded(true);
		}
	}

	/**
	 * Start the installation of the package held by the action.
	 *
	 * @param action install package action
	 * @param event action event
	 */
	private void OnInstallPackage(ConsoleAction action, ActionEvent event)
	{
		if (DebugLog.debugEnabled)
			DebugLog.log("\nIMSMgrViews::OnInstallPackage");

		// Both values may read back as null from an empty stored value, and the server list then
		// holds no handle. Example: a package selected in the tree stores no secondary UID, so its
		// install job starts with an empty server list.
		ImsPackage pkg = getPackageValue(action, "PrimaryActionObject");
		ObjectUid install_uid = getUidValue(action, "SecondaryActionObject");
		if (DebugLog.debugEnabled)
			DebugLog.log("\tpackage data = " + pkg);

		// build server handle list
		Vector servers = new Vector();
		if (install_uid != null)
			servers.add(install_uid);

		queuePackageInstall(pkg, servers);
	}

	/**
	 * Start the installation of the package group held by the action.
	 *
	 * @param action install package group action
	 * @param event action event
	 */
	private void OnInstallPackageGroup(ConsoleAction action, ActionEvent event)
	{
		// As for packages, a missing folder or server UID reads back as null, and the server list
		// then stays empty.
		PackageFolder folder = getFolderValue(action, "PrimaryActionObject");
		ObjectUid install_uid = getUidValue(action, "SecondaryActionObject");

		// build server handle list
		Vector servers = new Vector();
		if (install_uid != null)
			servers.add(install_uid);

		queueFolderInstall(folder, servers);
	}

	/**
	 * Start the uninstall of the package held by the action.
	 *
	 * @param action uninstall package action
	 * @param event action event
	 */
	private void OnUninstallPackage(ConsoleAction action, ActionEvent event)
	{
		ImsPackage pkg = getPackageValue(action, "PrimaryActionObject");
		ObjectUid install_uid = getUidValue(action, "SecondaryActionObject");

		// build server handle list
		Vector servers = new Vector();
		if (install_uid != null)
			servers.add(install_uid);

		queuePackageUninstall(pkg, servers);
	}

	/**
	 * Start the uninstall of the package group held by the action.
	 *
	 * @param action uninstall package group action
	 * @param event action event
	 */
	private void OnUninstallPackageGroup(ConsoleAction action, ActionEvent event)
	{
		PackageFolder folder = getFolderValue(action, "PrimaryActionObject");
		ObjectUid install_uid = getUidValue(action, "SecondaryActionObject");

		// build server handle list
		Vector servers = new Vector();
		if (install_uid != null)
			servers.add(install_uid);

		queueFolderUninstall(folder, servers);
	}

	/**
	 * Delete the job held by the action.
	 *
	 * @param action selected action
	 * @param event action event
	 */
	public void OnDeleteJob(ConsoleAction action, ActionEvent event)
	{
		ScheduledJob job = getJobValue(action, "PrimaryActionObject");

		// A missing job, stored as an empty value, only produces a debug log entry.
		if (job != null)
			PluginUtils.getCache().deleteJob(job);
		else if (DebugLog.debugEnabled)
			DebugLog.log("IMSMgrViews::OnDeleteJob - invalid action object");
	}

	/**
	 * Open the job wizard for the job held by the action.
	 *
	 * @param action selected action
	 * @param event action event
	 */
	public void OnEditJob(ConsoleAction action, ActionEvent event)
	{
		ScheduledJob job =
			getJobValue(action, "PrimaryActionObject");

		// invoke wizard for modify
		if (job != null)
			executeJob(job);
		else if (DebugLog.debugEnabled)
			DebugLog.log("IMSMgrViews::OnEditJob - invalid action object");
	}

	/**
	 * Activate the properties view of the object held by the action.
	 *
	 * @param action selected action
	 * @param event action event
	 */
	public void OnProperties(ConsoleAction action, ActionEvent event)
	{
		if (DebugLog.debugEnabled)
			DebugLog.log("\nIMSMgrViews::OnProperties");

		ObjectUid obj_uid = getUidValue(action, "PrimaryActionObject");
		String obj_name = getStringValue(action, "SecondaryActionObject");

		if (obj_uid != null)
		{
			// A temporary object carries the stored UID and name, so the console can activate view
			// type 2 for it. A missing name gives an empty string.
			AdminObject temp =
				AdminManager.createObject();
			temp.setUid(obj_uid);
			temp.setName(obj_name);

			if (DebugLog.debugEnabled)
				DebugLog.log("\tactivating view for uid = " + obj_uid);
			Console.getInstance().activateView(temp, 2);
		}
		else if (DebugLog.debugEnabled)
			DebugLog.log("IMSMgrViews::OnProperties - invalid action object");
	}

	/**
	 * Create an action with a localized caption and mnemonic.
	 */
	private ConsoleAction createLocalizedAction(String key)
	{
		// get the localized value for the key specified
		String local_value = PluginUtils.localize(key);

		// Menu headers use a NoOpAction whose caption and mnemonic both come from one localized
		// string.
		ConsoleAction action = new NoOpAction(this, TextUtils.getCaption(local_value));
		action.setMnemonic(TextUtils.getMnemonic(local_value));

		return action;
	}

	/**
	 * Create action to add a package folder.
	 *
	 * @param wants_menu set the mnemonic
	 * @return action object
	 */
	private ConsoleAction createAddFolderAction(boolean wants_menu)
	{
		// load package folder icon for toolbar display
		ImageIcon toolbar_image =
			((ImageSource)PluginUtils.getPlugin()).loadIcon(
			"Resources/addpackagefolder.gif", "addpackagefolder");
		ImageIcon toolbar_disabled =
			((ImageSource)PluginUtils.getPlugin()).loadIcon(
			"Resources/addpackagefolder_dis.gif", "addpackagefolder_dis");

		// load package folder caption for menu display
		String caption =
			TextUtils.getCaption(PluginUtils.localize("AddPackageFolderAction"));

		ConsoleAction action =
			new RefreshAction2(this, caption, toolbar_image, toolbar_disabled);

		if (wants_menu == true)
		{
			// load mnemonic information for menu display
			int mnemonic =
				TextUtils.getMnemonic(PluginUtils.localize("AddPackageFolderAction"));
			action.setMnemonic(mnemonic);
		}

		return action;
	}

	/**
	 * Create action to remove a package folder.
	 *
	 * @param wants_menu set the mnemonic
	 * @param show_selection set the delete key accelerator
	 * @return action object
	 */
	private ConsoleAction createRemoveFolderAction(boolean wants_menu, boolean show_selection)
	{
		// load package folder icon for toolbar display
		ImageIcon toolbar_image =
			((ImageSource)PluginUtils.getPlugin()).loadIcon(
			"Resources/removepackagefolder.gif", "removepackagefolder");
		ImageIcon toolbar_disabled =
			((ImageSource)PluginUtils.getPlugin()).loadIcon(
			"Resources/removepackagefolder_dis.gif", "removepackagefolder_dis");

		// load package folder caption for menu display
		String caption =
			TextUtils.getCaption(PluginUtils.localize("RemovePackageFolderAction"));

		ConsoleAction action =
			new StartJobAction(this, caption, toolbar_image, toolbar_disabled);

		if (wants_menu == true)
		{
			// load mnemonic information for menu display
			int mnemonic =
				TextUtils.getMnemonic(PluginUtils.localize("RemovePackageFolderAction"));
			action.setMnemonic(mnemonic);
		}

		// support delete key for this action
		if (show_selection == true)
		{
			KeyStroke stroke =
				KeyStroke.getKeyStroke(KeyEvent.VK_DELETE, 0);
			action.setAccelerator(stroke);
		}

		return action;
	}

	/**
	 * Create action to rename a package folder.
	 *
	 * @return action object
	 */
	private ConsoleAction createRenameFolderAction()
	{
		// load package folder icon for toolbar display
		ImageIcon toolbar_image =
			((ImageSource)PluginUtils.getPlugin()).loadIcon(
			"Resources/renamepackagefolder.gif", "renamepackagefolder");
		ImageIcon toolbar_disabled =
			((ImageSource)PluginUtils.getPlugin()).loadIcon(
			"Resources/renamepackagefolder_dis.gif", "renamepackagefolder_dis");

		// load package folder caption for menu display
		String caption =
			TextUtils.getCaption(PluginUtils.localize("RenamePackageFolderAction"));
		ConsoleAction action =
			new ApplyFilterAction(this, caption, toolbar_image, toolbar_disabled);

		// load mnemonic information for menu display
		int mnemonic =
			TextUtils.getMnemonic(PluginUtils.localize("RenamePackageFolderAction"));
		action.setMnemonic(mnemonic);

		return action;
	}

	/**
	 * Create action to copy a package to a new folder.
	 *
	 * @param wants_menu set the mnemonic
	 * @return action object
	 */
	private ConsoleAction createCopyPackageAction(boolean wants_menu)
	{
		// load package icon for toolbar display
		ImageIcon toolbar_image =
			((ImageSource)PluginUtils.getPlugin()).loadIcon(
			"Resources/copypackage.gif", "copypackage");
		ImageIcon toolbar_disabled =
			((ImageSource)PluginUtils.getPlugin()).loadIcon(
			"Resources/copypackage_dis.gif", "copypackage_dis");

		// load package caption for menu display
		String caption = TextUtils.getCaption(
			PluginUtils.localize("CopyPackageAction"));
		ConsoleAction action =
			new DisableAction(this, caption, toolbar_image, toolbar_disabled);

		if (wants_menu == true)
		{
			// load mnemonic information for menu display
			int mnemonic = TextUtils.getMnemonic(
				PluginUtils.localize("CopyPackageAction"));
			action.setMnemonic(mnemonic);
		}

		return action;
	}

	/**
	 * Create action to move a package to a new folder.
	 *
	 * @param wants_menu set the mnemonic
	 * @return action object
	 */
	private ConsoleAction createMovePackageAction(boolean wants_menu)
	{
		// load package icon for toolbar display
		ImageIcon toolbar_image =
			((ImageSource)PluginUtils.getPlugin()).loadIcon(
			"Resources/movepackage.gif", "movepackage");
		ImageIcon toolbar_disabled =
			((ImageSource)PluginUtils.getPlugin()).loadIcon(
			"Resources/movepackage_dis.gif", "movepackage_dis");

		// load package caption for menu display
		String caption = TextUtils.getCaption(
			PluginUtils.localize("MovePackageAction"));
		ConsoleAction action =
			new EnableAction(this, caption, toolbar_image, toolbar_disabled);

		if (wants_menu == true)
		{
			// load mnemonic information for menu display
			int mnemonic = TextUtils.getMnemonic(
				PluginUtils.localize("MovePackageAction"));
			action.setMnemonic(mnemonic);
		}

		return action;
	}

	/**
	 * Create action to paste a package to a new folder.
	 *
	 * @param wants_menu set the mnemonic
	 * @return action object
	 */
	private ConsoleAction createPastePackageAction(boolean wants_menu)
	{
		// load package icon for toolbar display
		ImageIcon toolbar_image =
			((ImageSource)PluginUtils.getPlugin()).loadIcon(
			"Resources/pastepackage.gif", "pastepackage");
		ImageIcon toolbar_disabled =
			((ImageSource)PluginUtils.getPlugin()).loadIcon(
			"Resources/pastepackage_dis.gif", "pastepackage_dis");

		// load package caption for menu display
		String caption = TextUtils.getCaption(
			PluginUtils.localize("PastePackageAction"));
		ConsoleAction action =
			new ActionCAction(this, caption, toolbar_image, toolbar_disabled);

		if (wants_menu == true)
		{
			// load mnemonic information for menu display
			int mnemonic = TextUtils.getMnemonic(
				PluginUtils.localize("PastePackageAction"));
			action.setMnemonic(mnemonic);
		}

		return action;
	}

	/**
	 * Create action to add a package.
	 *
	 * @param wants_menu set the mnemonic
	 * @return action object
	 */
	private ConsoleAction createAddPackageAction(boolean wants_menu)
	{
		// load package icon for toolbar display
		ImageIcon toolbar_image =
			((ImageSource)PluginUtils.getPlugin()).loadIcon(
			"Resources/addpackage.gif", "addpackage");
		ImageIcon toolbar_disabled =
			((ImageSource)PluginUtils.getPlugin()).loadIcon(
			"Resources/addpackage_dis.gif", "addpackage_dis");

		// load package caption for menu display
		String resource_bundle_str = PluginUtils.localize("AddPackageAction");
		String caption = TextUtils.getCaption(resource_bundle_str);
		ConsoleAction action =
			new ActionDAction(this, caption, toolbar_image, toolbar_disabled);

		if (wants_menu == true)
		{
			// load mnemonic information for menu display
			int mnemonic = TextUtils.getMnemonic(resource_bundle_str);
			action.setMnemonic(mnemonic);
		}

		return action;
	}

	/**
	 * Create action to remove packages.
	 *
	 * @param wants_menu set the mnemonic
	 * @param show_selection set the delete key accelerator
	 * @return action object
	 */
	private ConsoleAction createRemovePackageAction(boolean wants_menu, boolean show_selection)
	{
		// load package image for toolbar display
		ImageIcon toolbar_image =
			((ImageSource)PluginUtils.getPlugin()).loadIcon(
			"Resources/removepackage.gif", "removepackage");
		ImageIcon toolbar_disabled =
			((ImageSource)PluginUtils.getPlugin()).loadIcon(
			"Resources/removepackage_dis.gif", "removepackage_dis");

		// load package caption for menu display
		String caption =
			TextUtils.getCaption(PluginUtils.localize("RemovePackageAction"));

		ConsoleAction action =
			new SelectionAction(this, caption, toolbar_image, toolbar_disabled);

		if (wants_menu == true)
		{
			// load mnemonic information for menu display
			int mnemonic =
				TextUtils.getMnemonic(PluginUtils.localize("RemovePackageAction"));
			action.setMnemonic(mnemonic);
		}

		// support delete key for this action
		if (show_selection == true)
		{
			KeyStroke stroke =
				KeyStroke.getKeyStroke(KeyEvent.VK_DELETE, 0);
			action.setAccelerator(stroke);
		}

		return action;
	}

	/**
	 * Create action to install a package.
	 *
	 * @param wants_menu set the mnemonic
	 */
	protected ConsoleAction createInstallPackageAction(boolean wants_menu)
	{
		// load install action image for toolbar display
		ImageIcon toolbar_image =
			((ImageSource)PluginUtils.getPlugin()).loadIcon(
			"Resources/install.gif", "install");
		ImageIcon toolbar_disabled =
			((ImageSource)PluginUtils.getPlugin()).loadIcon(
			"Resources/install_dis.gif", "install_dis");

		// load install action caption for menu display
		String caption =
			TextUtils.getCaption(PluginUtils.localize("InstallPackageAction"));
		ConsoleAction action =
			new ActionWithSourceAction(this, caption, toolbar_image, toolbar_disabled);

		if (wants_menu == true)
		{
			// load mnemonic information for menu display
			int mnemonic =
				TextUtils.getMnemonic(PluginUtils.localize("InstallPackageAction"));
			action.setMnemonic(mnemonic);
		}

		return action;
	}

	/**
	 * Create action to install a package group.
	 *
	 * @param wants_menu set the mnemonic
	 */
	protected ConsoleAction createInstallGroupAction(boolean wants_menu)
	{
		// load install action image for toolbar display
		ImageIcon toolbar_image =
			((ImageSource)PluginUtils.getPlugin()).loadIcon(
			"Resources/install.gif", "install");
		ImageIcon toolbar_disabled =
			((ImageSource)PluginUtils.getPlugin()).loadIcon(
			"Resources/install_dis.gif", "install_dis");

		// load install action caption for menu display
		String caption =
			TextUtils.getCaption(PluginUtils.localize("InstallPackageGroupAction"));
		ConsoleAction action =
			new ToolbarAction(this, caption, toolbar_image, toolbar_disabled);

		if (wants_menu == true)
		{
			// load mnemonic information for menu display
			int mnemonic =
				TextUtils.getMnemonic(PluginUtils.localize("InstallPackageGroupAction"));
			action.setMnemonic(mnemonic);
		}

		// disable action by default
		action.setEnabled(false);

		return action;
	}

	/**
	 * Create action to install a patch.
	 *
	 * @param wants_menu set the mnemonic
	 */
	protected ConsoleAction createInstallPatchAction(boolean wants_menu)
	{
		// load install action image for toolbar display
		ImageIcon toolbar_image =
			((ImageSource)PluginUtils.getPlugin()).loadIcon(
			"Resources/install.gif", "install");
		ImageIcon toolbar_disabled =
			((ImageSource)PluginUtils.getPlugin()).loadIcon(
			"Resources/install_dis.gif", "install_dis");

		// load install action caption for menu display
		String caption =
			TextUtils.getCaption(PluginUtils.localize("InstallPatchAction"));
		ConsoleAction action =
			new ToolbarAction2(this, caption, toolbar_image, toolbar_disabled);

		if (wants_menu == true)
		{
			// load mnemonic information for menu display
			int mnemonic =
				TextUtils.getMnemonic(PluginUtils.localize("InstallPatchAction"));
			action.setMnemonic(mnemonic);
		}

		return action;
	}

	/**
	 * Create action to uninstall a package.
	 *
	 * @param wants_menu set the mnemonic
	 */
	protected ConsoleAction createUninstallPackageAction(boolean wants_menu)
	{
		// load package image for toolbar display
		ImageIcon toolbar_image =
			((ImageSource)PluginUtils.getPlugin()).loadIcon(
			"Resources/uninstall.gif", "uninstall");
		ImageIcon toolbar_disabled =
			((ImageSource)PluginUtils.getPlugin()).loadIcon(
			"Resources/uninstall_dis.gif", "uninstall_dis");

		// load package caption for menu display
		String caption =
			TextUtils.getCaption(PluginUtils.localize("UninstallPackageAction"));
		ConsoleAction action =
			new NewJobAction(this, caption, toolbar_image, toolbar_disabled);

		if (wants_menu == true)
		{
			// load mnemonic information for menu display
			int mnemonic =
				TextUtils.getMnemonic(PluginUtils.localize("UninstallPackageAction"));
			action.setMnemonic(mnemonic);
		}

		return action;
	}

	/**
	 * Create action to uninstall a package group.
	 *
	 * @param wants_menu set the mnemonic
	 */
	protected ConsoleAction createUninstallGroupAction(boolean wants_menu)
	{
		// load package icon for toolbar display
		ImageIcon toolbar_image =
			((ImageSource)PluginUtils.getPlugin()).loadIcon(
			"Resources/uninstall.gif", "uninstall");
		ImageIcon toolbar_disabled =
			((ImageSource)PluginUtils.getPlugin()).loadIcon(
			"Resources/uninstall_dis.gif", "uninstall_dis");

		// load package caption for menu display
		String caption =
			TextUtils.getCaption(PluginUtils.localize("UninstallPackageGroupAction"));
		ConsoleAction action =
			new CopyJobAction(this, caption, toolbar_image, toolbar_disabled);

		if (wants_menu == true)
		{
			// load mnemonic information for menu display
			int mnemonic =
				TextUtils.getMnemonic(PluginUtils.localize("UninstallPackageGroupAction"));
			action.setMnemonic(mnemonic);
		}

		return action;
	}

	/**
	 * Create action to modify the selected job.
	 *
	 * @param    wants_menu set the mnemonic
	 * @return    action object
	 */
	protected ConsoleAction createEditJobAction(boolean wants_menu)
	{
		// load edit action image for toolbar display
		ImageIcon toolbar_image =
			((ImageSource)PluginUtils.getPlugin()).loadIcon(
			"Resources/editjob.gif", "editjob");
		ImageIcon toolbar_disabled =
			((ImageSource)PluginUtils.getPlugin()).loadIcon(
			"Resources/editjob_dis.gif", "editjob_dis");

		// load edit action text for menu display
		String caption =
			TextUtils.getCaption(PluginUtils.localize("EditJobAction"));
		ConsoleAction action =
			new EditJobAction(this, caption, toolbar_image, toolbar_disabled);

		if (wants_menu == true)
		{
			// load mnemonic information for menu display
			int mnemonic =
				TextUtils.getMnemonic(PluginUtils.localize("EditJobAction"));
			action.setMnemonic(mnemonic);
		}

		return action;
	}

	/**
	 * Create action to delete the selected job.
	 *
	 * @param    wants_menu set the mnemonic
	 * @return    action object
	 */
	protected ConsoleAction createDeleteJobAction(boolean wants_menu)
	{
		// load job image for toolbar display
		ImageIcon toolbar_image =
			((ImageSource)PluginUtils.getPlugin()).loadIcon(
			"Resources/deletejob.gif", "deletejob");
		ImageIcon toolbar_disabled =
			((ImageSource)PluginUtils.getPlugin()).loadIcon(
			"Resources/deletejob_dis.gif", "deletejob_dis");

		// load delete action caption for menu display
		String caption =
			TextUtils.getCaption(PluginUtils.localize("DeleteJobAction"));

		ConsoleAction action =
			new DeleteJobAction(this, caption, toolbar_image, toolbar_disabled);

		if (wants_menu == true)
		{
			// load mnemonic information for menu display
			int mnemonic =
				TextUtils.getMnemonic(PluginUtils.localize("DeleteJobAction"));
			action.setMnemonic(mnemonic);
		}

		return action;
	}

	/**
	 * Create the action that opens the properties view.
	 *
	 * @return properties action
	 */
	private ConsoleAction createPropertiesAction()
	{
		// load caption and icons
		String caption = PluginUtils.localize("PropertiesAction");
		// The localized caption also serves as the description of both icons.
		ConsoleAction action =
			new PropertiesAction(this,
											   TextUtils.getCaption(caption),
											   ((ImageSource)PluginUtils.getPlugin()).loadIcon(
			"Resources/properties.gif", caption),
											   ((ImageSource)PluginUtils.getPlugin()).loadIcon(
			"Resources/properties_dis.gif", caption));

		return action;
	}

	/**
	 * Update all actions with latest package object.
	 *
	 * @param  pkg selected package
	 */
	protected void updatePackageActions(ImsPackage pkg)
	{
		// Install needs a package and the dirty flag; uninstall also needs minimal mode.
		// Properties depends only on whether a package was given. When a condition fails, the
		// stored values stay as before and the action is only disabled. Pop-up actions are not
		// touched here.
		boolean valid_state = (pkg != null &&
													  PluginUtils.getDirty());
		boolean valid_pkg = valid_state &&
											pkg.isMinimalMode();

		setPropertiesEnabled(pkg != null);

		if (valid_state == true)
		{
			// Set package for install actions
			putPackageValue(enabledActions[ACTION_INSTALL_PACKAGE], "PrimaryActionObject", pkg);
			putPackageValue(detailActions[ACTION_INSTALL_PACKAGE], "PrimaryActionObject", pkg);
			putUidValue(enabledActions[ACTION_INSTALL_PACKAGE], "SecondaryActionObject", (ObjectUid)null);
			putUidValue(detailActions[ACTION_INSTALL_PACKAGE], "SecondaryActionObject", (ObjectUid)null);
		}

		if (valid_pkg == true)
		{
			// Set package for uninstall actions
			putPackageValue(enabledActions[ACTION_UNINSTALL_PACKAGE], "PrimaryActionObject", pkg);
			putPackageValue(detailActions[ACTION_UNINSTALL_PACKAGE], "PrimaryActionObject", pkg);
			putUidValue(enabledActions[ACTION_UNINSTALL_PACKAGE], "SecondaryActionObject", (ObjectUid)null);
			putUidValue(detailActions[ACTION_UNINSTALL_PACKAGE], "SecondaryActionObject", (ObjectUid)null);
		}

		enabledActions[ACTION_ADD_PACKAGE].setEnabled(false);
		enabledActions[ACTION_REMOVE_PACKAGE].setEnabled(false);
		enabledActions[ACTION_INSTALL_PACKAGE].setEnabled(valid_state);
		enabledActions[ACTION_UNINSTALL_PACKAGE].setEnabled(valid_pkg);
		enabledActions[ACTION_EDIT_JOB].setEnabled(false);
		enabledActions[ACTION_DELETE_JOB].setEnabled(false);
		detailActions[ACTION_ADD_PACKAGE].setEnabled(false);
		detailActions[ACTION_REMOVE_PACKAGE].setEnabled(false);
		detailActions[ACTION_INSTALL_PACKAGE].setEnabled(valid_state);
		detailActions[ACTION_UNINSTALL_PACKAGE].setEnabled(valid_pkg);
		detailActions[ACTION_EDIT_JOB].setEnabled(false);
		detailActions[ACTION_DELETE_JOB].setEnabled(false);
	}

	/**
	 * Update all actions with latest job object.
	 *
	 * @param  job selected job
	 */
	protected void updateJobActions(ScheduledJob job)
	{
		// Edit needs status 2 and delete accepts any job; both need the dirty flag. The job is
		// stored even when null, as an empty value that the handlers read back as null.
		boolean valid_state = (job != null &&
													  PluginUtils.getDirty());
		// only jobs with status 2 can be edited
		boolean can_edit = (valid_state &&
												job.getStatus() == 2);

		setPropertiesEnabled(job != null);

		putJobValue(enabledActions[ACTION_EDIT_JOB], "PrimaryActionObject", job);
		putJobValue(detailActions[ACTION_EDIT_JOB], "PrimaryActionObject", job);
		putJobValue(enabledActions[ACTION_DELETE_JOB], "PrimaryActionObject", job);
		putJobValue(detailActions[ACTION_DELETE_JOB], "PrimaryActionObject", job);

		enabledActions[ACTION_ADD_PACKAGE].setEnabled(false);
		enabledActions[ACTION_REMOVE_PACKAGE].setEnabled(false);
		enabledActions[ACTION_INSTALL_PACKAGE].setEnabled(false);
		enabledActions[ACTION_UNINSTALL_PACKAGE].setEnabled(false);
		enabledActions[ACTION_EDIT_JOB].setEnabled(valid_state && can_edit);
		enabledActions[ACTION_DELETE_JOB].setEnabled(valid_state);
		detailActions[ACTION_ADD_PACKAGE].setEnabled(false);
		detailActions[ACTION_REMOVE_PACKAGE].setEnabled(false);
		detailActions[ACTION_INSTALL_PACKAGE].setEnabled(false);
		detailActions[ACTION_UNINSTALL_PACKAGE].setEnabled(false);
		detailActions[ACTION_EDIT_JOB].setEnabled(valid_state && can_edit);
		detailActions[ACTION_DELETE_JOB].setEnabled(valid_state);
	}

	/**
	 * Update all actions with latest UID and package object.
	 *
	 * @param  pkg selected package
	 * @param  server_uid selected server
	 * @param  visible_state enable the properties action
	 */
	protected void updatePackageActionStates(ImsPackage pkg, ObjectUid server_uid, boolean visible_state)
	{
		// Install and uninstall share one condition: the dirty flag, a package and a server.
		// Properties follows visible_state alone.
		boolean valid_state = PluginUtils.getDirty();
		valid_state = (valid_state && 
					   pkg != null && 
		               server_uid != null);

		setPropertiesEnabled(visible_state);

		if (valid_state == true)
		{
			// Set package and server for install actions
			putPackageValue(enabledActions[ACTION_INSTALL_PACKAGE], "PrimaryActionObject", pkg);
			putPackageValue(detailActions[ACTION_INSTALL_PACKAGE], "PrimaryActionObject", pkg);
			putUidValue(enabledActions[ACTION_INSTALL_PACKAGE], "SecondaryActionObject", server_uid);
			putUidValue(detailActions[ACTION_INSTALL_PACKAGE], "SecondaryActionObject", server_uid);

			// Set package and server for uninstall actions
			putPackageValue(enabledActions[ACTION_UNINSTALL_PACKAGE], "PrimaryActionObject", pkg);
			putPackageValue(detailActions[ACTION_UNINSTALL_PACKAGE], "PrimaryActionObject", pkg);
			putUidValue(enabledActions[ACTION_UNINSTALL_PACKAGE], "SecondaryActionObject", server_uid);
			putUidValue(detailActions[ACTION_UNINSTALL_PACKAGE], "SecondaryActionObject", server_uid);
		}

		enabledActions[ACTION_ADD_PACKAGE].setEnabled(false);
		enabledActions[ACTION_REMOVE_PACKAGE].setEnabled(false);
		enabledActions[ACTION_INSTALL_PACKAGE].setEnabled(valid_state);
		enabledActions[ACTION_UNINSTALL_PACKAGE].setEnabled(valid_state);
		enabledActions[ACTION_EDIT_JOB].setEnabled(false);
		enabledActions[ACTION_DELETE_JOB].setEnabled(false);
		detailActions[ACTION_ADD_PACKAGE].setEnabled(false);
		detailActions[ACTION_REMOVE_PACKAGE].setEnabled(false);
		detailActions[ACTION_INSTALL_PACKAGE].setEnabled(valid_state);
		detailActions[ACTION_UNINSTALL_PACKAGE].setEnabled(valid_state);
		detailActions[ACTION_EDIT_JOB].setEnabled(false);
		detailActions[ACTION_DELETE_JOB].setEnabled(false);
	}

	/**
	 * Update action states when the admin manager gets the focus.
	 */
	public void propertyChange(PropertyChangeEvent event)
	{
		String property_name = event.getPropertyName();
		Object new_value = event.getNewValue();

		// Only a focus change to the IMA admin manager matters. States are reset only when the
		// current selection is the object last activated by a detail view; activeObject stays null
		// until then.
		if (property_name.equals("AdminMgr_PrimaryFocusComponent"))
		{
			if (new_value != null && "IMAAdminMgr".equals(
				new_value.toString()))
			{
				// Get the current selected object
				AdminObject selected_object =
					AdminManager.getSelectedObject();

				// update the actions if the selected object is the active object
				if ((selected_object != null) &&
					(activeObject != null))
				{
					// All three action sets are recomputed for the active object, which also
					// records it as selected.
					if (selected_object.isSameAs(activeObject))
					{
						// reset menu and action states for active object
						updateActionStates(enabledActions, activeObject);
						updateActionStates(detailActions, activeObject);
						updateActionStates(popupActions, activeObject);

						if (selected_object.getObjectType() == 55)
						{
							// set the package for the properties action
							PluginUtils.getViews().putUidValue(propertiesAction, "PrimaryActionObject", activeObject.getUid());
							PluginUtils.getViews().putStringValue(propertiesAction, "SecondaryActionObject", activeObject.getName());
							setPropertiesEnabled(true);
						}
					}
				}
			}
		}
	}

	/**
	 * Set enable state of the properties action.
	 *
	 * @param  enable_state control flag
	 */
	private void setPropertiesEnabled(boolean enable_state)
	{
		Console.getInstance().setActionEnabled(
			propertiesAction, enable_state);
	}

	/**
	 * Check if the object matches a cached server entry.
	 *
	 * @param  context selected object
	 * @return true if a server entry has the same id
	 */
	public boolean isInstalledPackage(AdminObject context)
	{
		// Only the id fields are compared, not type or subtype, so any object whose id equals a
		// cached server's id counts. An empty server cache gives false.
		Enumeration e =
			PluginUtils.getCache().getServers().elements();
		while (e.hasMoreElements())
		{
			ServerEntry server_entry =
				(ServerEntry)e.nextElement();

			// check entry against current UID
			if (server_entry.getUid().id == context.getUid().id)
				return true;
		}

		return false;
	}

	/**
	 * Determine if selected UID is visible in the cache.
	 *
	 * @param  pkg_uid selected object
	 * @return package visibility
	 */
	private boolean isPackageVisible(ObjectUid pkg_uid)
	{
		return PluginUtils.getCache().isVisible(pkg_uid);
	}

	/**
	 * These package-private static entry points let the action classes in this package call the
	 * private handlers.
	 */
	static void invokeAddPackageFolder(IMSMgrViews views)
	{
		views.OnAddPackageFolder();
	}

	static void invokeRemovePackageFolder(IMSMgrViews views)
	{
		views.OnRemovePackageFolder();
	}

	static AdminObject adminObjectOf(IMSMgrViews views, ConsoleAction action)
	{
		return views.getAdminObject(action);
	}

	static void invokeRenamePackageFolder(IMSMgrViews views, AdminObject folder_object)
	{
		views.OnRenamePackageFolder(folder_object);
	}

	static void invokeMoveOrCopyPackage(IMSMgrViews views, boolean move_files)
	{
		views.OnMoveOrCopyPackage(move_files);
	}

	static void invokePastePackage(IMSMgrViews views)
	{
		views.OnPastePackage();
	}

	static void invokeAddPackage(IMSMgrViews views)
	{
		views.OnAddPackage();
	}

	static void invokeRemovePackage(IMSMgrViews views, SelectionAction action, ActionEvent event)
	{
		views.OnRemovePackage(action, event);
	}

	static void invokeInstallPackage(IMSMgrViews views, ConsoleAction action, ActionEvent event)
	{
		views.OnInstallPackage(action, event);
	}

	static void invokeInstallPackageGroup(IMSMgrViews views, ConsoleAction action, ActionEvent event)
	{
		views.OnInstallPackageGroup(action, event);
	}

	static void invokeUninstallPackage(IMSMgrViews views, ConsoleAction action, ActionEvent event)
	{
		views.OnUninstallPackage(action, event);
	}

	static void invokeUninstallPackageGroup(IMSMgrViews views, ConsoleAction action, ActionEvent event)
	{
		views.OnUninstallPackageGroup(action, event);
	}
}
