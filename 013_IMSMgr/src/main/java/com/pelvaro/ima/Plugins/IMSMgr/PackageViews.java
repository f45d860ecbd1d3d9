/*
 * Presents one package as three tabs (applications, jobs and installations) and keeps each tab's
 * table, popup menu and shared actions in step with the selected row. getTreeRoot loads the
 * package and refreshes all tables, and the tab callbacks set m_fDisplayView and
 * m_fDisplayServersTab, which every refresh and notification path checks first. Applications and
 * jobs are read from the cache at once. Installations are requested asynchronously and arrive
 * through processReply, which drops a reply for a package no longer shown. Selection, focus and
 * refresh all end in the update*Actions methods, which enable the actions and bind them to the
 * selection.
 */
package com.pelvaro.ima.Plugins.IMSMgr;

import java.awt.Component;
import java.awt.event.MouseEvent;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.JPanel;
import javax.swing.JTable;

import com.pelvaro.ima.Ext.Framework.DataTypes.ActionGroup;
import com.pelvaro.ima.Ext.Framework.DataTypes.BaseAction;
import com.pelvaro.ima.Ext.Framework.DataTypes.OperationResult;
import com.pelvaro.ima.Ext.Framework.DataTypes.ModelItem;
import com.pelvaro.ima.Ext.Framework.DataTypes.HexId;
import com.pelvaro.ima.Ext.Framework.DataTypes.ResourceTreeNode;
import com.pelvaro.ima.Ext.Framework.DataTypes.ComponentRegistry;
import com.pelvaro.ima.Ext.Framework.callbacks.StringEventListener;
import com.pelvaro.ima.Ext.Framework.DataTypes.ActionNode;
import com.pelvaro.ima.Ext.Widgets.table.SortableTable;

//------------------------------------------------------------------------------
/**
 * Tabbed detail view for a package: applications, jobs and installations.
 */
public class PackageViews
	implements PopupHandler, TabListener, StringEventListener, com.pelvaro.ima.Ext.Framework.callbacks.TabListener, ReplyHandler {

	/**
	 * Request kinds carried in AsyncRequest.kind; processReply uses them to send a reply either to
	 * queryPackageServersReply or to the job-removal branch.
	 */
	private static final int REQUEST_QUERY_SERVERS = 1;
	private static final int REQUEST_DELETE_JOB = 2;

	private AsyncRequest serversRequest;

	public String toString() { return "PackageViews"; }

	//------------------------------------------------------------------------------
	public PackageViews() {

		// The actions are created before any panel is built, so they are set before the panel
		// listeners that read them are attached.
		initActions();
		// This single context is reused for every servers query. m_serversQueryPackage tells
		// which package a reply belongs to.
		serversRequest = new AsyncRequest(this, null, REQUEST_QUERY_SERVERS);

		// Registry handed back by getTreeRoot; the tabs are added to it in the order applications,
		// jobs, installations.
		packageRoot = new ComponentRegistry();

		// add Applications tab
		applicationsLabel = ResourceStrings.getString ("Applications");
		applicationsPanel = createApplicationsPanel();
		ModelItem tab = new ModelItem (ResourceStrings.getPlugin(), applicationsLabel, applicationsPanel, this);
		tab.setHint("IMSApplProps");
		packageRoot.addEntry(tab);

		// add Jobs tab
		jobsLabel = ResourceStrings.getString ("Jobs");
		jobsPanel = createJobsPanel();
		tab = new ModelItem (ResourceStrings.getPlugin(), jobsLabel, jobsPanel, this);
		tab.setHint("IMSJobs");
		packageRoot.addEntry(tab);

		// add Installations tab
		installationsLabel = ResourceStrings.getString ("Installations");
		// The label strings are kept in fields because onTabClosed and canCloseTab compare the
		// incoming tab name with installationsLabel to tell whether the installations tab is the
		// one involved.
		serversPanel = createServersPanel();
		tab = new ModelItem (ResourceStrings.getPlugin(), installationsLabel, serversPanel, this);
		tab.setHint("IMSinstallationproperties");
		packageRoot.addEntry(tab);
	}

	//------------------------------------------------------------------------------
	private void initActions()
	{
		// Each action is created once here and later rebound to the current object on every
		// selection change; commonAction, the properties action, is shared by all three tabs.
		applicationsPrimaryAction = ResourceStrings.getViews().createInstallPackageAction(false);
		applicationsSecondaryAction = ResourceStrings.getViews().createUninstallPackageAction(false);
		jobsPrimaryAction = ResourceStrings.getViews().createEditJobAction(false);
		jobsSecondaryAction = ResourceStrings.getViews().createDeleteJobAction(false);
		commonAction = ResourceStrings.getViews().createPropertiesAction();
	}

	//------------------------------------------------------------------------------
	private void updateApplicationsActions(boolean fForce) {
		// Nothing changes unless fForce is true or the applications table has focus. With fForce
		// true, enable stays false, so every action is disabled and the package update gets null;
		// with fForce false, the actions follow the selected row.
		boolean enable = false;
		Package pkg = null;

		if (DebugLog.traceEnabled)
			DebugLog.trace( "\nPackageViews::validateApplicationsAction "
						+ fForce);

		if (fForce || m_fApplicationsFocused)
		{
			// enable becomes true only when a row is selected and m_currentPackage is loaded.
			if ((fForce == false) && (m_currentApplication != null)) {
				pkg = m_currentPackage;
				enable = (pkg != null);
			}

			applicationsPrimaryAction.setEnabled(enable && ResourceStrings.isFlagO());
			// Uninstall also needs the package in minimal mode; pkg is dereferenced only after
			// enable is true, so a null package never reaches isMinimalMode.
			applicationsSecondaryAction.setEnabled(enable && ResourceStrings.isFlagO() && pkg.isMinimalMode());
			commonAction.setEnabled(enable);

			if (enable == true)
			{
				if (ResourceStrings.isFlagO())
				{
					ResourceStrings.getViews().setActionPackage(applicationsPrimaryAction,
                              "PrimaryActionObject",
                              pkg);

					// The install action's secondary object is cleared to a null id here, whereas
					// the installations tab binds a server id in the same slot.
					ResourceStrings.getViews().setActionObjectId(applicationsPrimaryAction,
										   "SecondaryActionObject",
										   (HexId)null);
                    
                    // Uninstall is bound only in minimal mode, the same condition under which it
                    // is enabled and listed in the popup.
                    if(pkg.isMinimalMode()) {
    					ResourceStrings.getViews().setActionPackage(applicationsSecondaryAction,
                                  "PrimaryActionObject",
                                  pkg);

                        ResourceStrings.getViews().setActionObjectId(applicationsSecondaryAction,
                                               "SecondaryActionObject",
                                               (HexId)null);
                    }
				}

				// The properties action targets the selected application by its source id and its
				// name.
				ResourceStrings.getViews().setActionObjectId(commonAction,
									   "PrimaryActionObject",
									   m_currentApplication.getSource());

				ResourceStrings.getViews().setActionString(commonAction,
									   "SecondaryActionObject",
									   m_currentApplication.getName());

			ResourceStrings.getViews().updateActionsForPackage(pkg);
			}
			else
			{
				// With no selection, the package-level update still runs, given a null package.
				ResourceStrings.getViews().updateActionsForPackage((Package)null);
			}
		}
	}

	//------------------------------------------------------------------------------
	private void updateJobsActions(boolean fForce) {

		// Follows the same rules as updateApplicationsActions: it acts only when forced or when
		// the jobs table is focused, and forcing alone disables every action.
		boolean enable = false;
		boolean enablePrimary = false;

		if (DebugLog.traceEnabled)
			DebugLog.trace( "\nPackageViews::validateJobsAction " +
						   fForce);

		if (fForce || m_fJobsFocused)
		{
			if ((fForce == false) && (m_currentJob != null))
			{
				enable = true;
				// Edit is enabled only for a job whose status equals 2, while delete needs only a
				// selection. Example: a selected job with status 1 enables delete and properties
				// but not edit.
				enablePrimary = (m_currentJob.getStatus() == 2);
			}

			jobsPrimaryAction.setEnabled(enable && enablePrimary && ResourceStrings.isFlagO());
			jobsSecondaryAction.setEnabled(enable && ResourceStrings.isFlagO());
			commonAction.setEnabled(enable);

			if (enable == true)
			{
				if (ResourceStrings.isFlagO())
				{
					// Both job actions are bound to the selected job whether or not edit is
					// enabled.
					ResourceStrings.getViews().setActionJob(jobsPrimaryAction,
                                  "PrimaryActionObject",
                                  m_currentJob);

					ResourceStrings.getViews().setActionJob(jobsSecondaryAction,
                                  "PrimaryActionObject",
                                  m_currentJob);
				}

				// Binding the job's uid and name here is what the double-click path in
				// processViewSelection relies on when it fires commonAction.
				ResourceStrings.getViews().setActionObjectId(commonAction,
									   "PrimaryActionObject",
									   m_currentJob.getUid());

				ResourceStrings.getViews().setActionString(commonAction,
									   "SecondaryActionObject",
									   m_currentJob.getName());

			ResourceStrings.getViews().updateActionsForJob(m_currentJob);	          
			}
			else
			{
				ResourceStrings.getViews().updateActionsForJob(null);
			}
		}
	}

	//------------------------------------------------------------------------------
	private void updateServersActions(boolean fForce) {

        // i acts as a flag: it becomes 1 only when the selected row carries a server entry, and
        // uid then holds that entry's data object id.
        int i = 0;
		Package pkg = null;
        HexId uid = null;
        HexId serverId = null;

		if (DebugLog.traceEnabled)
			DebugLog.trace( "\nPackageViews::validateServersAction " +
						   fForce);

		if (fForce || m_fServersFocused)
		{
			if ((fForce == false) && (m_currentServer != null))
			{
				// Get the Server Id
				ServerEntry server = m_currentServer.getJob();
				if (server != null)
				{
					uid = server.getDataObject();
					i = 1;
				}
			}

			// The current package is passed on even with no server selected, so
			// updateActionsForPackageTarget always runs, possibly with a null uid.
			pkg = m_currentPackage;

			// The installations tab reuses the applications install and uninstall actions, aimed
			// at the package on one server; the properties action is always disabled on this tab.
			applicationsPrimaryAction.setEnabled(i != 0 &&  ResourceStrings.isFlagO());
			applicationsSecondaryAction.setEnabled(i != 0 && ResourceStrings.isFlagO());
			commonAction.setEnabled(false);

			if (i != 0)
			{
				if (ResourceStrings.isFlagO())
				{
					ResourceStrings.getViews().setActionPackage(applicationsPrimaryAction,
                              "PrimaryActionObject",
                              m_currentPackage);

					ResourceStrings.getViews().setActionPackage(applicationsSecondaryAction,
                              "PrimaryActionObject",
                              m_currentPackage);

					// The secondary object here is the server id, so the action targets that one
					// installation rather than the package as a whole.
					ResourceStrings.getViews().setActionObjectId(applicationsPrimaryAction,
										   "SecondaryActionObject",
										   uid);

					ResourceStrings.getViews().setActionObjectId(applicationsSecondaryAction,
										   "SecondaryActionObject",
										   uid);
				}
			}

			ResourceStrings.getViews().updateActionsForPackageTarget(pkg, uid, false);
		}
	}

	//------------------------------------------------------------------------------
	private boolean buildApplicationsTablePopup() {
		// Returning false with nothing selected tells the popup handler to show no menu. The menu
		// is emptied with reset and rebuilt on every call, so it reflects the current package's
		// minimal mode.
		boolean result = false;

		if (DebugLog.traceEnabled)
			DebugLog.trace("buildApplicationsTablePopup");

		// Build the popup window
		result = (m_currentApplication != null) ? true : false;
		if (result == true)
		{
			applicationsPopup.reset();

			if (ResourceStrings.isFlagO())
			{
				// When isFlagO is true, install is always listed and uninstall is listed only for
				// a loaded package in minimal mode.
				ActionNode applicationsMenu = new ActionNode(null, null);
			    applicationsMenu.addAction(applicationsPrimaryAction);
			    if (m_currentPackage != null && m_currentPackage.isMinimalMode()) {
	                applicationsMenu.addAction(applicationsSecondaryAction);
			    }
				applicationsPopup.addMenuActions(applicationsMenu);
			}

			// The properties action sits in its own menu group after the package actions.
			ActionNode commonMenu = new ActionNode(null, null);
			commonMenu.addAction(commonAction);
			applicationsPopup.addMenuActions(commonMenu);
		}

		return (result);
	}

	//------------------------------------------------------------------------------
	private boolean buildJobsTablePopup() {
		// Edit is listed only for a job with status 2, matching the enable rule in
		// updateJobsActions; delete is always listed when isFlagO is true.
		boolean result;
		boolean same;
		int mask;

		if (DebugLog.traceEnabled)
			DebugLog.trace("buildJobsTablePopup");

		// Build the popup window
		result = (m_currentJob != null) ? true : false;
		mask = 0;
		if (result == true)
		{
			jobsPopup.reset();

			if (ResourceStrings.isFlagO())
			{
				same = (m_currentJob.getStatus() == 2);
				ActionNode jobsMenu = new ActionNode(null, null);

				if (same == true)
				{
					jobsMenu.addAction(jobsPrimaryAction);
				}

				jobsMenu.addAction(jobsSecondaryAction);
				jobsPopup.addMenuActions(jobsMenu);
			}

			ActionNode commonMenu = new ActionNode(null, null);
			commonMenu.addAction(commonAction);
			jobsPopup.addMenuActions(commonMenu);
		}

		return (result);
	}

	//------------------------------------------------------------------------------
	private boolean buildServersTablePopup() {
		// Requires isFlagO as well as a selected server, and the menu holds only install and
		// uninstall; if either condition is missing, false is returned and no menu appears.
		boolean result;

		if (DebugLog.traceEnabled)
			DebugLog.trace("buildServersTablePopup");

		// Build the popup window
		result = ((ResourceStrings.isFlagO() == true) &&
				  (m_currentServer != null));
		if (result == true)
		{
			serversPopup.reset();

			if (ResourceStrings.isFlagO())
			{
				if (DebugLog.traceEnabled) DebugLog.trace("adding menu actions");
				ActionNode menu = new ActionNode(null, null);

				menu.addAction(applicationsPrimaryAction);
				menu.addAction(applicationsSecondaryAction);

				serversPopup.addMenuActions(menu);
			}
		}

		return (result);
	}

	//------------------------------------------------------------------------------
	/*
		Mouse handler
	*/
	public boolean handle(MouseEvent ev,
							   PopupMenuMouseHandler handler) {
		// Called by each PopupMenuMouseHandler created in the panel builders. The handler's
		// identity picks which menu to build, and the return value says whether to show it; any
		// other handler gets false.
		boolean result = false;

		if (DebugLog.traceEnabled)
			DebugLog.trace("buildPopup - popup = " + handler);

		{
			// Call popup creation method for the handler
			if (handler == applicationsPopup)
			{
				result = buildApplicationsTablePopup();
			}
			else if (handler == jobsPopup)
			{
				result = buildJobsTablePopup();
			}
			else if (handler == serversPopup)
			{
				result = buildServersTablePopup();	
			}
		}

		return (result);
	}
	
	//------------------------------------------------------------------------------
	public void processListSelection(Object selection) {

		// The row object's class identifies the tab: PackageListTableModel for applications,
		// JobsTableRow for jobs and ServerTableRow for installations. Each branch records the
		// selection and then recomputes that tab's actions.
		if (DebugLog.traceEnabled)
			DebugLog.trace("processListSelection");

		{
			// Depending on the tab we run the applicable
			// update action button code.
			if (selection instanceof PackageListTableModel)
			{
				m_currentApplication = ((PackageListTableModel)selection).getFolder();

				if (DebugLog.traceEnabled)
					DebugLog.trace (
						"current application selection = "
						+ m_currentApplication.getName());

				updateApplicationsActions(false);
			}
			else if (selection instanceof JobsTableRow)
			{
				m_currentJob = ((JobsTableRow)selection).getJob();

				if (DebugLog.traceEnabled)
					DebugLog.trace (
						"current job selection = "
						+ m_currentJob.getName());

				updateJobsActions(false);
			}
			else if (selection instanceof ServerTableRow)
			{
				m_currentServer = ((ServerTableRow)selection).getItem();

				if (DebugLog.traceEnabled)
					DebugLog.trace (
						"current server selection = "
						+ m_currentServer.getJob());

				updateServersActions(false);
			}
		}
	}

	//------------------------------------------------------------------------------
	public void processViewSelection(int click_count, Object selection, int modifier) {
		if (DebugLog.traceEnabled)
			DebugLog.trace("\nPackageViews::processViewSelection");

		if (DebugLog.traceEnabled)
			DebugLog.trace("\tclick count = " + click_count);

		// Only a double click on a row does anything: it fires commonAction, which the matching
		// update method has already bound to that row. Installations rows have no double-click
		// action.
		if (selection == null ||  click_count != 2)
		{
			return;
		} 

		{
			// Depending on the tab we run the applicable
			// update action button code.
			if (selection instanceof PackageListTableModel)
			{
				if (m_currentApplication != null)
				{
					commonAction.actionPerformed(null);
				}
			}
			else if (selection instanceof JobsTableRow)
			{
				if (m_currentJob != null)
				{
					commonAction.actionPerformed(null);
				}
			}
			else if (selection instanceof ServerTableRow)
			{
			}
		}
	}

	//------------------------------------------------------------------------------
	//
	//	Pane management methods
	//
	//------------------------------------------------------------------------------
	protected void displayView(ResourceTreeNode svo)
	{
		// A null node keeps the package already shown. Both display flags are set to true, so
		// refreshView reloads all three tables, including a new servers query, whichever tab was
		// last active.
		if (svo != null)
		{
			m_currentPackage = ResourceStrings.getCache().getPackage(
				svo.getTypeValue());
		}

		if (DebugLog.traceEnabled)
			DebugLog.trace("\nPackageViews::displayView object = " +
						  svo.getName());

		m_fDisplayView       = true;
		m_fDisplayServersTab = true;

		// Refresh View information
		refreshView(m_currentPackage);
	}

	//------------------------------------------------------------------------------
	protected void refreshView(Package newPackage)
	{
		if (DebugLog.traceEnabled)
			DebugLog.trace("\nPackageViews::refreshView");

		if (DebugLog.traceEnabled)
			DebugLog.trace("\tm_fDisplayView       = " + m_fDisplayView);

		if (DebugLog.traceEnabled)
			DebugLog.trace("\tm_fDisplayServersTab = " + m_fDisplayServersTab);

		// With a null argument the current package is read again from the cache by its key; a
		// non-null argument leaves m_currentPackage unchanged.
		if (newPackage == null && m_currentPackage != null)
			m_currentPackage = ResourceStrings.getCache().getPackage(m_currentPackage.getPackageKey());

		if (m_currentPackage != null)
		{ 
			if (DebugLog.traceEnabled)
				DebugLog.trace("\tcurrent package      = " + m_currentPackage.getName());
		}

		// The package is re-read even while hidden, but the tables wait until the view is shown
		// again.
		if (m_fDisplayView == false)
		{
			return;
		}

		// Refresh the tables
		refreshApplicationsTable();
		refreshJobsTable();
		refreshServersTable();
	}

	//------------------------------------------------------------------------------
	protected void refreshApplicationsList()
	{
		// Refreshes only the applications table and leaves jobs and servers untouched.
		if (m_fDisplayView == false)
		{
			return;
		}

		refreshApplicationsTable();	
	}

	//------------------------------------------------------------------------------
	protected void onPackageChanged(Package newPackage)
	{
		// Only the applications action state is recomputed, not the table, and only when the
		// changed package equals the one displayed.
		if (m_fDisplayView == false)
		{
			return;
		}

		if (newPackage != null && m_currentPackage != null &&
			newPackage.equals(m_currentPackage))
		{ 
				updateApplicationsActions(false);

		}
	}

	//------------------------------------------------------------------------------
	protected void onJobScheduleUpdated(ScheduledJob jobData)
	{
		// Any job change rebuilds the whole jobs table while a package is shown; jobData itself is
		// not inspected.
		if (DebugLog.traceEnabled)
			DebugLog.trace("PackageViews::updateJobSchedule");

		if (DebugLog.traceEnabled)
			DebugLog.trace("\tm_fDisplayView: " + m_fDisplayView);

		if (m_fDisplayView == false)
		{
			return;
		}

		if (m_currentPackage != null)
		{
			if (DebugLog.traceEnabled)
				DebugLog.trace("\tm_currentPackage: " + m_currentPackage.getPackageKey().toString());

			refreshJobsTable();
		}
	}

	//------------------------------------------------------------------------------
	protected void onJobScheduleChanged(ScheduledJob jobData)
	{
		// Same body as onJobScheduleUpdated, including its trace text.
		if (DebugLog.traceEnabled)
			DebugLog.trace("PackageViews::updateJobSchedule");

		if (DebugLog.traceEnabled)
			DebugLog.trace("\tm_fDisplayView: " + m_fDisplayView);

		if (m_fDisplayView == false)
		{
			return;
		}

		if (m_currentPackage != null)
		{
			if (DebugLog.traceEnabled)
				DebugLog.trace("\tm_currentPackage: " + m_currentPackage.getPackageKey().toString());

			refreshJobsTable();
		}
	}

	//------------------------------------------------------------------------------
	protected void updateJobServer(ScheduledJob jobData, JobServerData serverData)
	{
		if (DebugLog.traceEnabled)
			DebugLog.trace("PackageViews::updateJobServer");

		// The servers view refresh is delayed by 10 seconds, so that
		// consecutive job server updates cause only one refresh.
		if (m_fDisplayView == false)
		{
			return;
		}

		// Only updates for the displayed package's application count. A running timer is not
		// restarted, so updates at 0, 3 and 7 seconds give a single refresh at 10 seconds, timed
		// from the first update.
		if (m_currentPackage != null)
		{
			if (m_currentPackage.equals(jobData.getApplication()))
			{
				if (DebugLog.traceEnabled)
					DebugLog.trace("PackageViews::updateJobServer refreshing");

				// Start the servers refresh timer unless it is already running
				if (m_serverRefreshTimer == null)
				{
					// The timer is created once and reused. Its listener stops it after the first
					// firing because a Swing Timer repeats by default.
					m_serverRefreshTimer =
						new javax.swing.Timer(
							10000,
							new java.awt.event.ActionListener()
							{
								public void actionPerformed(
									java.awt.event.ActionEvent e)
								{
									// Refresh the servers data
									refreshServersTable();
	       
									// Stop the timer
									m_serverRefreshTimer.stop();
								}
							});
	 
					m_serverRefreshTimer.start();
				}
				else if (m_serverRefreshTimer.isRunning() == false)
				{
					// A stopped timer, whether it has fired or was stopped by a tab callback, is
					// restarted for the next burst of updates.
					m_serverRefreshTimer.start();
				}
			}
		}
	}

	//------------------------------------------------------------------------------
	protected void updateJobStatus(ScheduledJob jobData)
	{
		if (DebugLog.traceEnabled)
			DebugLog.trace("PackageViews::updateJobStatus");

		if (m_fDisplayView == false)
		{
			return;
		}

		if (m_currentPackage != null)
		{
			if (DebugLog.traceEnabled)
				DebugLog.trace("\tRefreshing");

			// Rebuilding the jobs table also re-applies the status rule for the edit action to the
			// restored selection.
			refreshJobsTable();
		}
	}

	//------------------------------------------------------------------------------
	//
	//	Refresh methods
	//
	//------------------------------------------------------------------------------
	private void refreshApplicationsTable() {
		ImsItem oldItem;
		int left;

		// The previous selection is saved and then cleared, so if that row no longer exists,
		// nothing stays selected.
		oldItem = m_currentApplication;
		m_currentApplication = null;

		applicationsGrid.clearRows();

		// index counts rows up to and including the first one equal to the old selection, then
		// stops, giving that row's model position. Example: rows A, B, C with B selected before
		// give index 1; if B is gone, index ends at 2 but is not used.
		int index = -1;
		if (m_currentPackage != null)
		{
			Vector appList = new Vector();

			ResourceStrings.getCache().getApplicationsForPackage(m_currentPackage, appList);
			Enumeration e = appList.elements();

			while (e.hasMoreElements())
			{
				ImsItem thisItem = (ImsItem)e.nextElement();

				applicationsGrid.addRow(
					new PackageListTableModel(thisItem)
				);

				if (m_currentApplication == null)
				{
					index++;
					if (thisItem.equals(oldItem))
					{
						// The old object is kept rather than the new row item, because matching is
						// done by equals.
						m_currentApplication = oldItem;
					}
				}
			}
		}

		// Restore the selection. This will cause a table selection
		// event which in turn will update the pane's associated
		// buttons.
		if (m_currentApplication != null)
		{
			// index is the insertion position. getViewRow maps it to the row actually
			// displayed. Selecting that row fires a table selection event, which updates the
			// buttons through onItemSelected.
			left = applicationsGrid.getViewRow(index);
			((JTable)applicationsGrid).setRowSelectionInterval(left, left);
		}
		else
		{
			// No row gets selected in this case, so the actions are recomputed directly.
			updateApplicationsActions(false);
		}
	}

	//------------------------------------------------------------------------------
	private void refreshJobsTable() {
		ScheduledJob oldItem;
		int left;

		// Uses the same save, clear and rematch scheme as the applications table.
		oldItem = m_currentJob;
		m_currentJob = null;

		jobsGrid.clearRows();

		int index = -1;
		if (m_currentPackage != null)
		{
			Vector jobsList = ResourceStrings.getCache().getJobsForPackage(m_currentPackage);
				
			// A null list from the cache leaves the jobs table empty and nothing selected.
			if (jobsList != null)
			{
				Enumeration e = jobsList.elements();

				while (e.hasMoreElements())
				{
					ScheduledJob thisItem = (ScheduledJob)e.nextElement();

					jobsGrid.addRow(new JobsTableRow(thisItem));

					if (m_currentJob == null)
					{
						index++;
						if (thisItem.equals(oldItem))
						{
							m_currentJob = oldItem;
						}
					}
				}

				// Jobs are sorted by columns 0 and 2 after filling, which is why the selection is
				// restored through getViewRow rather than by raw index.
				int[] cols = new int[] { 0, 2 };
				jobsGrid.sortByColumns(cols, true);	
			}
		}

		// Restore the selection. This will cause a table selection
		// event which in turn will update the pane's associated
		// buttons.
		if (m_currentJob != null)
		{
			// index is the model position found before sorting; getViewRow converts it to the
			// row's position after the sort.
			left = jobsGrid.getViewRow(index);
			((JTable)jobsGrid).setRowSelectionInterval(left, left);
		}
		else
		{
			updateJobsActions(false);
		}
	}

	//------------------------------------------------------------------------------
	private void refreshServersTable() {

		if (DebugLog.traceEnabled)
			DebugLog.trace("\nPackageViews::refreshServersTable");

		if (DebugLog.traceEnabled)
			DebugLog.trace("\tm_fDisplayServersTab = " + m_fDisplayServersTab);

		// We do not refresh this tab if the user is looking at another tab
		// but we do remember to perform the refresh the next time we
		// get onto this tab for this package.
		if (m_fDisplayServersTab == false)
		{
			m_fServerUpdatePending = true;
			return;
		}
		else
		{
			m_fServerUpdatePending = false;
 
			// With no package, no query is sent; the selection is cleared and the actions are
			// updated at once.
			if (m_currentPackage == null)
			{ 
				m_currentServer = null;
				updateServersActions(false);
				return;
			}
 
			// Recorded before the request so that queryPackageServersReply can drop a reply that
			// arrives after m_currentPackage has changed.
			m_serversQueryPackage = m_currentPackage;
			
			// The table is not cleared here; it keeps its old rows until the reply is handled.
			ResourceStrings.getImaPlugin().queryPackageServers(m_currentPackage, serversRequest);
		}
	}

	//------------------------------------------------------------------------------
	//
	//	Base Partner methods
	//
	//------------------------------------------------------------------------------
	public void onAdd(String transactionId)
	{
	}

	//------------------------------------------------------------------------------
	public void onDelete(String transactionId)
	{
	}

	//------------------------------------------------------------------------------
	public void onRename(String  transactionId)
	{
	}

	//------------------------------------------------------------------------------
	public void onSelect(String transactionId)
	{
	}

	//------------------------------------------------------------------------------
	//
	//	Base View methods
	//
	//------------------------------------------------------------------------------
	public void tabCreated(String tabName, ResourceTreeNode object) {
	}

	//------------------------------------------------------------------------------
	/**
		Called when it is no longer responsible for the contents
		of a tab (the console removes the tabs).
	*/
	public void onTabSelected(String tabName,
								ResourceTreeNode object) {

		// Marks the whole view hidden and stops the servers refresh timer, so later job and
		// package notifications return early until the view is shown again.
		if (DebugLog.traceEnabled)
			DebugLog.trace("PackageViews::tabDestroyed " + tabName + ", " + object);

		m_fDisplayView       = false;
		m_fDisplayServersTab = false;

		if (m_serverRefreshTimer != null)
		{
			m_serverRefreshTimer.stop();
		}
	}

	//------------------------------------------------------------------------------
	/**
		Called when the view receives focus (the console shows the tab).
	*/
	public void onTabClosed(
		String	tabName,
		ResourceTreeNode object)
	{
		if (DebugLog.traceEnabled)
			DebugLog.trace("\nPackageViews::tabFocusGained " +
						  tabName + ", " + object);

		// Marks the view shown and records whether the installations tab is the one showing, by
		// comparing the tab name with the stored label. A servers refresh deferred while another
		// tab was showing runs now.
		m_fDisplayView = true;
		m_fDisplayServersTab = (tabName.equals(installationsLabel) == true);

		if (DebugLog.traceEnabled)
			DebugLog.trace("\tm_fDisplayServersTab   = " + m_fDisplayServersTab);

		if (DebugLog.traceEnabled)
			DebugLog.trace("\tm_fServerUpdatePending = " + m_fServerUpdatePending);

		if (m_fDisplayServersTab == true &&
			m_fServerUpdatePending == true)
		{
			refreshServersTable();
		}
	}

	//------------------------------------------------------------------------------
	/*
		Indicates that this view is losing focus.
	*/
	public boolean canCloseTab(String tabName,
								 ResourceTreeNode guiObject) {

		if (DebugLog.traceEnabled)
			DebugLog.trace("\nPackageViews::tabFocusLost " + tabName + ", " + guiObject);

		// Marks the view hidden. The timer is stopped only when the tab losing focus is the
		// installations tab, and the method always returns true.
		m_fDisplayView = false;
		m_fDisplayServersTab = (tabName.equals(installationsLabel) == true);

		if (DebugLog.traceEnabled)
			DebugLog.trace("\tm_fDisplayServersTab   = " + m_fDisplayServersTab);

		if (DebugLog.traceEnabled)
			DebugLog.trace("\tm_fServerUpdatePending = " + m_fServerUpdatePending);

		// Stop any pending update timer...
		if (m_fDisplayServersTab == true &&
			m_serverRefreshTimer != null)
		{
			m_serverRefreshTimer.stop();
		}

		return(true);
	}

	//------------------------------------------------------------------------------
	protected ComponentRegistry getTreeRoot(
		ResourceTreeNode object,
		int tabIndex,
		boolean fShowDetail)
	{
		// The same registry is returned on every call; the package is loaded and the tables
		// refreshed only when fShowDetail is true. tabIndex is not used.
		if (fShowDetail == true)
		{
			displayView(object);
		}

		return(packageRoot);
	}

	private JPanel createApplicationsPanel()
	{
		JPanel applicationsPanel = new JPanel();

		PackageListTableModel item = new PackageListTableModel(null);
		applicationsTable = new IMSTableView(this, item);
		applicationsTable.setAlignmentX(Component.LEFT_ALIGNMENT);
		applicationsGrid = applicationsTable.getTable();
		((JTable)applicationsGrid).setRowSelectionAllowed(true);
		applicationsPanel.setLayout(
			new javax.swing.BoxLayout(applicationsPanel, javax.swing.BoxLayout.Y_AXIS));
		applicationsPanel.add(applicationsTable);
		((Component)applicationsGrid).addFocusListener(
			new java.awt.event.FocusListener()
			{
				public void focusGained(java.awt.event.FocusEvent event)
				{
					if (DebugLog.traceEnabled)
					{
						DebugLog.trace ("PackageViews::focusGained (createApplicationsPanel)");
					}

					// The focus flag decides which tab may rebind the shared commonAction; gaining
					// focus recomputes this tab's actions at once.
					m_fApplicationsFocused = true;
					// The grid is registered with AdminMgr only while it has focus and removed
					// again when focus is lost.
					com.pelvaro.ima.Ext.AdminMgrSAL.AdminMgr.addUserData(applicationsGrid);
					updateApplicationsActions(false);
				}

				public void focusLost(java.awt.event.FocusEvent event)
				{
					if (DebugLog.traceEnabled)
					{
						DebugLog.trace ("\nPackageViews::focusLost (createApplicationsPanel)");
					}

					m_fApplicationsFocused = false;
					com.pelvaro.ima.Ext.AdminMgrSAL.AdminMgr.removeUserData(applicationsGrid);
				}
			}
		);

		// The handler calls back handle on mouse events, which compares it with this field to pick
		// the applications menu.
		applicationsPopup = new PopupMenuMouseHandler(this);
		((Component)applicationsGrid).addMouseListener(applicationsPopup);
		return(applicationsPanel);
	}

	private JPanel createJobsPanel()
	{
		JPanel jobsPanel = new JPanel();
		JobsTableRow item = new JobsTableRow(null);
		jobsTable = new IMSTableView(this, item);
		jobsTable.setAlignmentX(Component.LEFT_ALIGNMENT);
		jobsGrid = jobsTable.getTable();
		((JTable)jobsGrid).setRowSelectionAllowed(true);
		// The jobs table view is given an AsyncRequest of kind REQUEST_DELETE_JOB; replies
		// carrying that kind reach the delete branch of processReply.
		jobsTable.setSelectionListener(new AsyncRequest(this, null, REQUEST_DELETE_JOB));
		jobsPanel.setLayout(
			new javax.swing.BoxLayout(jobsPanel, javax.swing.BoxLayout.Y_AXIS));
		jobsPanel.add(jobsTable);
		((Component)jobsGrid).addFocusListener(
			new java.awt.event.FocusListener()
			{
				public void focusGained(java.awt.event.FocusEvent event)
				{
					m_fJobsFocused = true;
					com.pelvaro.ima.Ext.AdminMgrSAL.AdminMgr.addUserData(jobsGrid);
					updateJobsActions(false);
				}

				public void focusLost(java.awt.event.FocusEvent event)
				{
					m_fJobsFocused = false;
					com.pelvaro.ima.Ext.AdminMgrSAL.AdminMgr.removeUserData(jobsGrid);
				}
			});

		jobsPopup = new PopupMenuMouseHandler(this);
		((Component)jobsGrid).addMouseListener(jobsPopup);

		return(jobsPanel);
	}

	private JPanel createServersPanel()
	{
		JPanel serversPanel = new JPanel();
		ServerTableRow item = new ServerTableRow(null, null);
		serversTable = new IMSTableView(this, item);
		serversTable.setAlignmentX(Component.LEFT_ALIGNMENT);
		serversGrid = serversTable.getTable();
		((JTable)serversGrid).setRowSelectionAllowed(true);
		serversPanel.setLayout(
			new javax.swing.BoxLayout(serversPanel, javax.swing.BoxLayout.Y_AXIS));
		serversPanel.add(serversTable);
		((Component)serversGrid).addFocusListener(
			new java.awt.event.FocusListener()
			{
				public void focusGained(java.awt.event.FocusEvent event)
				{
					// Gaining focus on the installations table rebinds the shared install and
					// uninstall actions to the selected server.
					m_fServersFocused = true;
					com.pelvaro.ima.Ext.AdminMgrSAL.AdminMgr.addUserData(serversGrid);
					updateServersActions(false);
				}

				public void focusLost(java.awt.event.FocusEvent event)
				{
					m_fServersFocused = false;
					com.pelvaro.ima.Ext.AdminMgrSAL.AdminMgr.removeUserData(serversGrid);
				}
			});

		serversPopup = new PopupMenuMouseHandler(this);
		((Component)serversGrid).addMouseListener(serversPopup);
		return(serversPanel);
	}

	/**
	 * process server reply
	 * process job delete reply
	 */
	public int processReply(int result, AsyncRequest context) 
	{
		// A null context is ignored and result is returned unchanged. For a servers reply, the
		// handler's return value replaces result.
		if (context != null)
		{
			if (context.kind == REQUEST_QUERY_SERVERS)
			{
				result = queryPackageServersReply(result, context);			
			}
			else if (context.kind == REQUEST_DELETE_JOB)
			{
				if (DebugLog.traceEnabled)
					 DebugLog.trace("PackageViews::processReply - delete job");
				if (context.result != null)
				{
					// context.result holds the table row that was deleted. The job is removed from
					// the cache only when ResourceStrings.isFlagO() is true.
					ScheduledJob job = ((JobsTableRow)context.result).getJob();
					if (job != null && ResourceStrings.isFlagO())
					{
						// removeJobs is called with a one-element Vector holding the deleted job's
						// uid.
						ResourceStrings.getCache().removeJobs(new java.util.Vector(java.util.Arrays.asList(new Object[] { job.getUid() })));
					}
				}
			}
		}

		return result;
	}

	/*
		Handles the reply to the package servers query
	*/
	protected int queryPackageServersReply(int result, AsyncRequest context) {
		Enumeration e;
		JobSchedule serverData;
		JobSchedule oldItem;
		int left;

		// Trap bad context
		if (m_currentPackage == null ||
			m_serversQueryPackage == null)
		{
			return(result);
		}

		// Ignore replies for another package
		if (m_currentPackage.equals(m_serversQueryPackage) == false)
		{
			return(result);
		}

		oldItem = m_currentServer;
		m_currentServer = null;

		serversGrid.clearRows();

		int index = -1;
		// On success, context.result is read as a Vector of JobSchedule entries. On failure, the
		// table stays empty and the actions are recomputed with no selection.
		if (result == OperationResult.IMA_RESULT_SUCCESS)
		{
			// Loop through each entry and add it to the list
			e = ((Vector)context.result).elements();

			while (e.hasMoreElements())
			{
				serverData = (JobSchedule)e.nextElement();

				// Null entries are skipped before index is advanced, so index still matches the
				// position of added rows.
				if (serverData == null) continue;

				serversGrid.addRow(new ServerTableRow(null, serverData));

				if (m_currentServer == null)
				{
					index++;
					// Same rule as the other tables: index stops at the first row equal to the old
					// selection.
					if (serverData.equals(oldItem))
					{
						m_currentServer = oldItem;
					}
				}
			}
		}

		// Restore the selection. This will cause a table selection
		// event which in turn will update the pane's associated
		// buttons.
		if (m_currentServer != null)
		{
			left = serversGrid.getViewRow(index);
			((JTable)serversGrid).setRowSelectionInterval(left, left);
		}
		else
		{
			updateServersActions(false);
		}

		DebugLog.trace("m_currentServerSelection = " + m_currentServer);

		return(result);
	}

	//==============================================================================
	//
	//	Member fields
	//
	private ComponentRegistry		 		packageRoot;

	private String			applicationsLabel;
	private JPanel			applicationsPanel;
	private IMSTableView             	applicationsTable;
	private SortableTable         	applicationsGrid;
	private PopupMenuMouseHandler		applicationsPopup;
	/**
	 * The selected application; set in processListSelection and cleared, then possibly restored,
	 * by refreshApplicationsTable.
	 */
	private ImsItem	m_currentApplication;
	/**
	 * True while the applications table has focus; updateApplicationsActions does nothing without
	 * it unless forced.
	 */
	private boolean			m_fApplicationsFocused;

	private String			jobsLabel;
	private JPanel			jobsPanel;
	private IMSTableView          	jobsTable;
	private SortableTable         	jobsGrid;
	private PopupMenuMouseHandler		jobsPopup;
	/**
	 * The selected job; its status decides whether the edit action is enabled and offered.
	 */
	private ScheduledJob		m_currentJob;
	private boolean 		m_fJobsFocused;

	/**
	 * Compared with the tab name in onTabClosed and canCloseTab to set m_fDisplayServersTab.
	 */
	private String			installationsLabel;
	private JPanel			serversPanel;
	private IMSTableView         	serversTable;
	private SortableTable        	serversGrid;
	private PopupMenuMouseHandler		serversPopup;
	/**
	 * The selected installations row; its getJob entry provides the server id bound to the install
	 * and uninstall actions.
	 */
	private JobSchedule			m_currentServer;
	private boolean			m_fServersFocused;

	// Apps tab actions
	private BaseAction  	applicationsPrimaryAction;
	/**
	 * Both applications actions are also used by the installations tab, which binds a server id as
	 * their secondary object.
	 */
	private BaseAction  	applicationsSecondaryAction;

	// Jobs tab actions
	private BaseAction		jobsPrimaryAction;
	private BaseAction		jobsSecondaryAction;

	// The common actions
	private BaseAction  	commonAction;

	// Indicates that the view is showing - used to limit partner messages
	private boolean			m_fDisplayView;

	// Indicates that the servers tab should be updated on table refresh
	private boolean			m_fDisplayServersTab;

	// Indicates that the servers table requires an update
	private boolean			m_fServerUpdatePending;

	// Temporarily used to delay server update
	private javax.swing.Timer				m_serverRefreshTimer;

	// Used to store the current application package
	private Package m_currentPackage;

	// The package of the last servers query
	private Package m_serversQueryPackage;
}
