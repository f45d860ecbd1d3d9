/*
 * Presents one package group in three tabs, Applications, Jobs and Installations, each a table
 * with its own popup handler and focus listener, and keeps five shared actions enabled and aimed
 * at the current selection. getTabGroup with saveState picks the group from the cache by the tab's
 * key and triggers a refresh. refreshAll reloads applications and jobs from the cache and sends a
 * server query whose reply returns through processReply, where the context's requestId chooses the
 * handler. Table selections arrive in onItemSelected and set action state, handleMouse fills the
 * clicked table's popup, and a double click runs the default action.
 */
package com.pelvaro.ima.Plugins.IMSMgr;

import java.awt.Component;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.BoxLayout;
import javax.swing.JPanel;
import javax.swing.JTable;

import com.pelvaro.ima.Ext.Framework.DataTypes.ActionBase;
import com.pelvaro.ima.Ext.Framework.DataTypes.ActionGroup;
import com.pelvaro.ima.Ext.Framework.DataTypes.ActionList;
import com.pelvaro.ima.Ext.Framework.DataTypes.ImaResult;
import com.pelvaro.ima.Ext.Framework.DataTypes.ObjectId;
import com.pelvaro.ima.Ext.Framework.DataTypes.Tab;
import com.pelvaro.ima.Ext.Framework.DataTypes.TabBase;
import com.pelvaro.ima.Ext.Framework.DataTypes.TabGroup;
import com.pelvaro.ima.Ext.Framework.DataTypes.TabNode;
import com.pelvaro.ima.Ext.Framework.tabs.TabListener;
import com.pelvaro.ima.Ext.Widgets.table.TableWidget;

public class PackageGroupViews implements MouseClickHandler, ItemEventListener, TabListener, ReplyHandler {


	public String toString(){return "PackageGroupViews";}


	///////////////////////////////////////////////////////////////////
	// PackageGroupViews Constructor
	///////////////////////////////////////////////////////////////////

	public PackageGroupViews () {
		super();


		// Actions are fetched first so that every later step touching them finds them set.
		initActions();

		m_tabGroup = new TabGroup();

		//
		// applications
		//
		m_applicationsPanel = createApplicationsPanel();
		Tab tab1 = new Tab(
				AppServices.getPlugin(),
				AppServices.localize("Applications"),
				m_applicationsPanel,
				this);
		((TabBase)tab1).setHelpTopic("IMSApplProps");
		m_tabGroup.addTab(tab1);


		//
		// jobs
		//

		m_jobsPanel = createJobsPanel();
		Tab tab2 = new Tab(
				AppServices.getPlugin(),
				AppServices.localize("Jobs"),
				m_jobsPanel,
				this);
		((TabBase)tab2).setHelpTopic("IMSJobs");
		m_tabGroup.addTab(tab2);


		//
		// installations
		//

		m_installationsCaption = AppServices.localize("Installations");
		m_installationsPanel = createInstallationsPanel();
		// The stored caption is reused here because tabSelected and tabDeselected recognize the
		// installations tab only by comparing captions.
		Tab tab3 = new Tab(
				AppServices.getPlugin(),
				m_installationsCaption,
				m_installationsPanel,
				this);
		((TabBase)tab3).setHelpTopic("IMSinstallationproperties");
		m_tabGroup.addTab(tab3);
		// No server is selected yet, so this returns false and leaves the popup untouched.
		buildInstallationsPopup();
	}


	protected void requestRefresh() {
		// mark all tabs as stale and refresh them

		m_needsRefresh = true;
		// Setting the flag first guarantees refreshAll passes its guard, so every call here
		// reloads all three tables.
		refreshAll();
	}


	protected void refreshAll() {
		// bring the tabs/panels up to date with state in the UI/business objects

		if (! m_needsRefresh) {
			return;
		}


		// Applications and jobs are read from the cache directly; the installations table keeps
		// its old rows until the query below is answered.
		reloadApplications();

		reloadJobs();

		requestPackageGroupServers();

	}


	 protected void onJobStatusChanged(JobsData job) {
		if (DebugLog.debugEnabled) {
			DebugLog.log("PackageGroupViews::updateJobStatus");
		}

		// With no group chosen, status changes are ignored; otherwise both the jobs table and the
		// installations table are refreshed.
		if (m_currentPackageGroup == null) {
			return;
		}

		if (DebugLog.debugEnabled) {
			DebugLog.log("\tRefreshing");
		}

		reloadJobs();
		requestPackageGroupServers();

		return;
	}


	protected void onJobScheduleChanged(JobsData job) {
		if (DebugLog.debugEnabled) {
			DebugLog.log("PackageGroupViews::updateJobSchedule");
		}

		if (m_currentPackageGroup == null) {
			return;
		}


		if (DebugLog.debugEnabled) {
			DebugLog.log("\tm_currentPackageGroup: " + m_currentPackageGroup.getFolderKey().toString());
		}

		// Schedule changes reload only the jobs table; unlike status changes, installations are
		// not queried again.
		reloadJobs();
	}




	protected void onScheduledJobRemoved(JobsData job) {
		// Here we remove the job from the Schedules Jobs table.
		if (DebugLog.debugEnabled) {
			DebugLog.log("PackageGroupViews::removeScheduledJob");
		}

		if (m_currentPackageGroup == null) {
			return;
		}

		if (DebugLog.debugEnabled) {
			DebugLog.log("\tm_currentPackageGroup: " + m_currentPackageGroup.getFolderKey().toString());
		}

		// The whole jobs table is rebuilt from the cache instead of a single row being deleted.
		reloadJobs();
	}


	private void reloadJobs() {
		// Load the jobs of the current group into the jobs table

		m_jobsTableWidget.clearRows();

		PackageFolder group = m_currentPackageGroup;

		// Each cached job of the group becomes a new JobsTableRow; the cast expects the cache to
		// hold JobsData elements.
		for (Enumeration e = AppServices.getCache().getJobs(group).elements(); e.hasMoreElements(); ) {
			JobsData job = (JobsData)e.nextElement();
			m_jobsTableWidget.addRow(new JobsTableRow(job));
		}

		int sortColumns[] = {0, 2};
		// Rows are sorted by column 0, then by column 2.
		m_jobsTableWidget.sortRows(sortColumns, true);
	}


	private void requestPackageGroupServers() {
		// Ask for the servers of the current group; the reply arrives in processReply

		PackageFolder p = m_currentPackageGroup;
		// The request id lets processReply route the answer to queryPackageGroupServersReply.
		ReplyContext queuedContext = new ReplyContext(this,
														p,
														REQUEST_PACKAGE_GROUP_SERVERS);
		AppServices.getDatabase().queryPackageGroupServers(p, queuedContext);
	}


	private void initActions() {

		// The same five action objects serve every table; later code changes only their enabled
		// state and action objects.
		m_primaryAction = AppServices.getSettings().getPrimaryAction(false);
		m_secondaryAction = AppServices.getSettings().getSecondaryAction(false);
		m_jobSpecialAction = AppServices.getSettings().getJobSpecialAction(false);
		m_jobAction = AppServices.getSettings().getJobAction(false);
		m_defaultAction = AppServices.getSettings().getDefaultAction();
	}



	private void updateActionStates(boolean wholeGroup) {
		// updateActionStates is called for selection and focus changes

 		PackageFolder applicationsGroup = null;

		// initial state
        m_primaryAction.setEnabled(false);
        m_secondaryAction.setEnabled(false);

        // The default action starts enabled, so it stays enabled even when the early return below
        // is taken.
        m_defaultAction.setEnabled(true);


		// Without wholeGroup, nothing more happens unless the applications table has focus.
		if ((wholeGroup == false) && !m_applicationsFocused) {
			return;
		}

		// When wholeGroup is true, applicationsGroup stays null, so only the initial state set
		// above applies.
		if (wholeGroup == false) {
			if (m_selectedApplication != null) {
				applicationsGroup = m_currentPackageGroup;
			}
		}


		if (applicationsGroup != null) {
			if (AppServices.getDirty()) {
				// Primary needs getDirty and at least one package, and secondary also needs
				// hasMinimalPackage; both get the group as primary object and a null secondary
				// object.
				if (applicationsGroup.getPackageCount() > 0) {
					m_primaryAction.setEnabled(true);
					AppServices.getSettings().setActionObject(m_primaryAction, "PrimaryActionObject", applicationsGroup);
					AppServices.getSettings().setActionObject(m_primaryAction, "SecondaryActionObject", (ObjectId)null);
					if (applicationsGroup.hasMinimalPackage()) {
							m_secondaryAction.setEnabled(true);
							AppServices.getSettings().setActionObject(m_secondaryAction, "PrimaryActionObject", applicationsGroup);
							AppServices.getSettings().setActionObject(m_secondaryAction, "SecondaryActionObject", (ObjectId)null);
					}
				}
			}

			m_defaultAction.setEnabled(true);
			// The default action is aimed at the selected application's uid and name.
			AppServices.getSettings().setActionObject(m_defaultAction, "PrimaryActionObject", m_selectedApplication.getUid());
			AppServices.getSettings().setActionObject(m_defaultAction, "SecondaryActionObject", m_selectedApplication.getName());
		}
	}


	private boolean buildApplicationsPopup() {
		// Without a selected application no popup is built, and false is handed back through
		// handleMouse.
		boolean gotItems = (m_selectedApplication != null);
		if (gotItems) {
			m_applicationPopup.reset();

			if (AppServices.getDirty()) {
				// This first group is added only when getDirty holds and follows the same package
				// count and hasMinimalPackage rules as updateActionStates, so it may end up empty.
				ActionGroup addActions = new ActionGroup(null, null);

				if (m_currentPackageGroup != null) {
					if (m_currentPackageGroup.getPackageCount() > 0) {
						((ActionList)addActions).addAction(m_primaryAction);

						if (m_currentPackageGroup.hasMinimalPackage()) {
								((ActionList)addActions).addAction(m_secondaryAction);
						}
					}
				}
				m_applicationPopup.addActions(addActions);
			}

			// The default action always forms the last group.
			ActionGroup addActions = new ActionGroup(null, null);

			((ActionList)addActions).addAction(m_defaultAction);
			m_applicationPopup.addActions(addActions);

		}
		return gotItems;
	}


	private boolean buildJobsPopup() {
		if (DebugLog.debugEnabled) {
			DebugLog.log("buildJobsTablePopup");
		}


		int	   menuDefs = 0;
		boolean gotItems = (m_selectedJob != null);

		if (gotItems) {
				m_jobsPopup.reset();

				// Only status 2 adds the special action; the job action is added whenever getDirty
				// holds.
				boolean gotJobScheduled = (m_selectedJob.getStatus() == 2);




				if (AppServices.getDirty()) {
					ActionGroup addActions = new ActionGroup(null, null);
					if (gotJobScheduled) {
						((ActionList)addActions).addAction(m_jobSpecialAction);
					}
					((ActionList)addActions).addAction(m_jobAction);
					m_jobsPopup.addActions(addActions);
				}

				ActionGroup addActions = new ActionGroup(null, null);

				((ActionList)addActions).addAction(m_defaultAction);
				m_jobsPopup.addActions(addActions);

		}
		return gotItems;
	}

	private boolean buildInstallationsPopup() {

		// This popup needs both getDirty and a selected server; unlike the other two it has no
		// default action, and it adds primary and secondary without checking package counts.
		boolean gotItems = AppServices.getDirty() && (m_selectedServer != null);

		if (gotItems) {
			m_installationsPopup.reset();

			if (AppServices.getDirty()) {
				ActionGroup addActions = new ActionGroup(null, null);
				((ActionList)addActions).addAction(m_primaryAction);
				((ActionList)addActions).addAction(m_secondaryAction);
				m_installationsPopup.addActions(addActions);
			}
		}
		return gotItems;
	}


	public boolean handleMouse(java.awt.event.MouseEvent e, PopupMenuMouseHandler sender) {
		// build the popup of the table that was clicked

		if (sender == m_applicationPopup) {
			return buildApplicationsPopup();
		}
		else if (sender == m_jobsPopup) {
			return buildJobsPopup();
		}
		else if (sender == m_installationsPopup) {
			return buildInstallationsPopup();
		}
		else {
			return false;
		}
	}


	public void onItemSelected(Object item) {
		// handle item selection

		if (item instanceof ApplicationRow) {
			// Selecting an application only records it, and updateActionStates decides enabling,
			// which also depends on focus.
			m_selectedApplication = ((ApplicationRow)item).getRow();
			updateActionStates(false);
		}
		else if (item instanceof JobsTableRow) {
			m_selectedJob = ((JobsTableRow)item).getRow();

			if (m_selectedJob != null) {

				if (AppServices.getDirty()) {
					// The same status 2 rule as buildJobsPopup. The special action is disabled
					// here for other statuses.
					boolean gotJobScheduled = (m_selectedJob.getStatus() == 2);
					m_jobSpecialAction.setEnabled(gotJobScheduled);
					if (gotJobScheduled) {
						AppServices.getSettings().setActionObject(m_jobSpecialAction, "PrimaryActionObject", m_selectedJob);
					}
					m_jobAction.setEnabled(true);
					AppServices.getSettings().setActionObject(m_jobAction, "PrimaryActionObject", m_selectedJob);

					m_defaultAction.setEnabled(true);
					AppServices.getSettings().setActionObject(m_defaultAction, "PrimaryActionObject", m_selectedJob.getUid());
					AppServices.getSettings().setActionObject(m_defaultAction, "SecondaryActionObject", m_selectedJob.getName());

					// The selected job is also stored in the settings, and cleared there when
					// getDirty is false.
					AppServices.getSettings().setSelectedJob(m_selectedJob);
				}
				else {
					AppServices.getSettings().setSelectedJob(null);
				}
			}
		}
		else if (item instanceof MenuDefaults) {
			// Primary and secondary are switched off before the new row is read, so a null row
			// leaves them off.
			m_primaryAction.setEnabled(false);
			m_secondaryAction.setEnabled(false);

			m_selectedServer = ((MenuDefaults)item).getRow();

			if (m_selectedServer != null) {

				ObjectId objectId = null;

				ServerEntry serverEntry = m_selectedServer.getServerEntry();
				if ( serverEntry != null) {
					// The server's data object becomes the actions' secondary object; it stays
					// null when the row has no ServerEntry.
					objectId = serverEntry.getDataObject();
				}

				// The default action is turned off while an installation row is selected.
				m_defaultAction.setEnabled(false);

				if (AppServices.getDirty()) {
					if (m_currentPackageGroup != null) {
						if (m_currentPackageGroup.getPackageCount() > 0) {
							m_primaryAction.setEnabled(true);
							if (m_currentPackageGroup.hasMinimalPackage()) {
									m_secondaryAction.setEnabled(true);
							}
						}
					}

					// Action objects are assigned even when the enabling rules above fail or the
					// group is null.
					AppServices.getSettings().setActionObject(m_primaryAction, "PrimaryActionObject", m_currentPackageGroup);
					AppServices.getSettings().setActionObject(m_secondaryAction, "PrimaryActionObject", m_currentPackageGroup);
					AppServices.getSettings().setActionObject(m_primaryAction, "SecondaryActionObject", objectId);
					AppServices.getSettings().setActionObject(m_secondaryAction, "SecondaryActionObject", objectId);
				}
			}
		}
	}


	public void onItemEvent(int clickType, Object item, int focusIdx) {
		// a double click runs the default action of the selected row

		if (DebugLog.debugEnabled) {
			DebugLog.log("processViewSelection");
		}


		if (DebugLog.debugEnabled) {
			DebugLog.log("click count = " + clickType);
		}

		if (item == null) {
			return;
		}

		if (clickType != 2) {
			return;
		}

		// Double clicks rely on the selection fields that onItemSelected set; installation rows do
		// nothing here.
		if (item instanceof ApplicationRow) {
			if (m_selectedApplication != null) {
				m_defaultAction.actionPerformed(null);
			}
		}
		else if (item instanceof JobsTableRow) {
			if (m_selectedJob != null) {
				m_defaultAction.actionPerformed(null);
			}
		}
		else if (item instanceof MenuDefaults) {
		}


	}


	// no op
	public void tabAdded(String caption) {}
    public void tabRemoved(String caption) {}
	public void tabChanged(String caption) {}
	public void tabCreated(String caption, TabNode tab) {}
	public void tabDestroyed(String caption, TabNode tab) {}

	public void tabSelected(String caption, TabNode tab) {
		m_needsRefresh = true;

		// Switching to the installations tab queries servers again; any other tab, Applications
		// included, reloads only the jobs table.
		if (caption.equals(m_installationsCaption)) {
			requestPackageGroupServers();
		}
		else {
			reloadJobs();
		}

	}


    public boolean tabDeselected(String caption, TabNode tab) {
		// Clears the refresh flag; the method always returns true.
		m_needsRefresh = false;

        if (caption.equals(m_installationsCaption)) {
		}

        return true;
    }


	protected TabGroup getTabGroup(TabNode tab, int fromIndex, boolean saveState) {
		// when saveState is set, switch to the tab's package group and refresh

		if (saveState) {
			if (tab != null) {
				// The group changes only when a tab is given, looked up in the cache by its key; a
				// null tab keeps the current group but still refreshes.
				m_currentPackageGroup = AppServices.getCache().getPackageFolder(tab.getKey());
			}
			requestRefresh();
		}

		return m_tabGroup;
	}



	private JPanel createApplicationsPanel() {
		JPanel newPanel = new JPanel();

		// This object and an ApplicationRow with null data are passed to ImsTableView to build the
		// table.
		ApplicationRow applicationRow = new ApplicationRow(null);

		m_applicationTable = new ImsTableView(this, applicationRow);
		m_applicationTable.setAlignmentX(Component.LEFT_ALIGNMENT);
		m_applicationTableWidget = m_applicationTable.getTable();
		((JTable)m_applicationTableWidget).setRowSelectionAllowed(true);

        newPanel.setLayout(new BoxLayout(newPanel, BoxLayout.Y_AXIS));
		// Focus and mouse listeners go on the inner table widget: the focus listener drives
		// m_applicationsFocused, and the popup handler calls handleMouse with itself as sender,
		// where the menu is filled on demand.
		newPanel.add(m_applicationTable);
		((Component)m_applicationTableWidget).addFocusListener(new PackagesFocusListener(this));

		// add popups here, with no actions

		m_applicationPopup = new PopupMenuMouseHandler(this);
		((Component)m_applicationTableWidget).addMouseListener(m_applicationPopup);

		return newPanel;
	}

	private JPanel createJobsPanel() {
		JPanel newPanel = new JPanel();


		JobsTableRow jobRow = new JobsTableRow(null);

		m_jobsTable = new ImsTableView(this, jobRow);
		m_jobsTable.setAlignmentX(Component.LEFT_ALIGNMENT);
		m_jobsTableWidget = m_jobsTable.getTable();
		((JTable)m_jobsTableWidget).setRowSelectionAllowed(true);
		// Row refreshes from the jobs table come back through processReply under
		// REQUEST_JOB_REFRESH, with a JobsTableRow as the context result.
		m_jobsTable.setRowHandler(new ReplyContext(this, null, REQUEST_JOB_REFRESH));

		newPanel.setLayout(new BoxLayout(newPanel, BoxLayout.Y_AXIS));
		newPanel.add(m_jobsTable);
		((Component)m_jobsTableWidget).addFocusListener(new JobsFocusListener(this));

		// add popups here, with no actions

		m_jobsPopup = new PopupMenuMouseHandler(this);
		((Component)m_jobsTableWidget).addMouseListener(m_jobsPopup);

		return newPanel;
	}

	private JPanel createInstallationsPanel() {

		JPanel newPanel = new JPanel();

		// Installation rows are MenuDefaults objects; one with null data is given to the view
		// here.
		MenuDefaults menuDefault = new MenuDefaults(null, null);

		m_installationsTable = new ImsTableView(this, menuDefault);
		m_installationsTable.setAlignmentX(Component.LEFT_ALIGNMENT);
		m_installationsTableWidget = m_installationsTable.getTable();
		((JTable)m_installationsTableWidget).setRowSelectionAllowed(true);

		newPanel.setLayout(new BoxLayout(newPanel, BoxLayout.Y_AXIS));
		newPanel.add(m_installationsTable);
		((Component)m_installationsTableWidget).addFocusListener(new InstallationsFocusListener(this));

		// add popups here, with no actions

		m_installationsPopup = new PopupMenuMouseHandler(this);
		((Component)m_installationsTableWidget).addMouseListener(m_installationsPopup);

		return newPanel;
	}


	public int processReply(int result, ReplyContext context) {
		// A null context just returns the result; a job refresh updates the cache only when the
		// row holds a job and getDirty holds, and the result is returned unchanged.
		if (context != null) {
			if (context.requestId == REQUEST_PACKAGE_GROUP_SERVERS) {
				return queryPackageGroupServersReply(result, context);
			}
			if (context.requestId == REQUEST_JOB_REFRESH ) {
				if (context.result != null) {
					JobsData job = ((JobsTableRow)context.result).getRow();
					if (job != null) {
						if (AppServices.getDirty()) {
							AppServices.getCache().updateJob(job);
						}
					}
				}
			}
		}

		return result;
	}


	protected int queryPackageGroupServersReply(int result, ReplyContext context) {

		// The table is cleared before the result is checked, so a failed query leaves it empty.
		m_installationsTableWidget.clearRows();

		if ( result == ImaResult.IMA_RESULT_SUCCESS ) {
			Vector entriesCache = (Vector)context.result;

			// The reply's result is a Vector of JobSchedule; null entries are skipped and each
			// other entry becomes one MenuDefaults row.
			for (Enumeration<JobSchedule> e = entriesCache.elements(); e.hasMoreElements(); ) {
				JobSchedule tdp = e.nextElement();
				if (tdp != null) {
					m_installationsTableWidget.addRow(new MenuDefaults(null, tdp));
				}
			}
		}
		return result;
	}



	private void reloadApplications() {

		// The previous selection is kept so it can be selected again once the table is rebuilt.
		ApplicationData previousSelection = m_selectedApplication;
		m_selectedApplication = null;

		m_applicationTableWidget.clearRows();

		PackageFolder applicationsGroup = m_currentPackageGroup;

		Vector packages = new Vector();
		AppServices.getCache().getPackages(applicationsGroup, packages);

		// row counts model rows up to the match: for packages A, B, C with B selected before, it
		// is 0 at A and 1 at B, where the match stops counting, so row 1 is selected.
		int row = -1;

		if (packages != null) {
			for (Enumeration e = packages.elements(); e.hasMoreElements(); ) {
				ApplicationData td = (ApplicationData)e.nextElement();
				ApplicationRow tdRow = new ApplicationRow(td);
				m_applicationTableWidget.addRow(tdRow);

				// count rows up to the previously selected package

				if (m_selectedApplication == null) {
					row++;
					if (td.equals(previousSelection)) {
						m_selectedApplication = previousSelection;
					}
				}
			}
		}

		if (m_selectedApplication != null) {
			// The model index is converted to a view index because the displayed order may differ
			// from insertion order.
			row = m_applicationTableWidget.toViewRow(row);
			((JTable)m_applicationTableWidget).setRowSelectionInterval(row, row);
		}
		else {
			// If the previous application is gone, no row is selected and the actions are reset
			// for an empty selection.
			updateActionStates(false);
		}
	}

	/**
	 * Static accessors let the focus listener classes in this package reach private state;
	 * setApplicationsFocused returns the value it stored.
	 */
	static boolean setApplicationsFocused(PackageGroupViews views, boolean focused) {
		views.m_applicationsFocused = focused;
		return focused;
	}

	static TableWidget getApplicationsWidget(PackageGroupViews views) {
		return views.m_applicationTableWidget;
	}

	static void updateActionStates(PackageGroupViews views, boolean wholeGroup) {
		views.updateActionStates(wholeGroup);
	}

	static TableWidget getJobsWidget(PackageGroupViews views) {
		return views.m_jobsTableWidget;
	}

	static TableWidget getInstallationsWidget(PackageGroupViews views) {
		return views.m_installationsTableWidget;
	}

    /**
     * Request ids carried in ReplyContext, which processReply uses to tell server query replies
     * from job row refreshes.
     */
    private static final int REQUEST_PACKAGE_GROUP_SERVERS = 1;
    private static final int REQUEST_JOB_REFRESH = 2;


	private TabGroup m_tabGroup;

	private ImsTableView m_applicationTable;
	private TableWidget m_applicationTableWidget;
	private PopupMenuMouseHandler m_applicationPopup;
	private JPanel m_applicationsPanel;
	/**
	 * True while the applications table has focus; updateActionStates checks it before enabling
	 * actions.
	 */
	private boolean m_applicationsFocused;

	private ImsTableView m_jobsTable;
	private TableWidget m_jobsTableWidget;
   	private PopupMenuMouseHandler m_jobsPopup;
	private JPanel m_jobsPanel;

	private String m_installationsCaption;

	private ImsTableView m_installationsTable;
	private TableWidget m_installationsTableWidget;
	private PopupMenuMouseHandler m_installationsPopup;
	private JPanel m_installationsPanel;

	private ActionBase m_primaryAction;
	private ActionBase m_secondaryAction;
	private ActionBase m_jobSpecialAction;
	private ActionBase m_jobAction;
	private ActionBase m_defaultAction;

	/**
	 * Set by requestRefresh and tabSelected and cleared by tabDeselected; refreshAll does nothing
	 * while it is false.
	 */
	private boolean m_needsRefresh;

	private ApplicationData m_selectedApplication;
	/**
	 * Group whose data the three tables show; null until getTabGroup sets it, and the job event
	 * handlers return early while it is null.
	 */
	private PackageFolder m_currentPackageGroup;
	private JobsData m_selectedJob;
	/**
	 * Row selected in the installations table; its popup is built only when this is set.
	 */
	private JobSchedule m_selectedServer;

}
