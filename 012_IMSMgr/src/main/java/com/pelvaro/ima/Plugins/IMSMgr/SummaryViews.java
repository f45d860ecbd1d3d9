package com.pelvaro.ima.Plugins.IMSMgr;
import com.pelvaro.ima.Ext.Framework.callbacks.StringEventListener;

import java.awt.BorderLayout;
import java.awt.event.MouseEvent;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

import com.pelvaro.ima.Ext.Framework.DataTypes.ActionGroup;
import com.pelvaro.ima.Ext.Framework.DataTypes.ResourceTreeNode;
import com.pelvaro.ima.Ext.Framework.DataTypes.ModelItem;
import com.pelvaro.ima.Ext.Framework.DataTypes.ComponentRegistry;
import com.pelvaro.ima.Ext.Framework.DataTypes.ActionNode;
import com.pelvaro.ima.Ext.Framework.DataTypes.HexId;
import com.pelvaro.ima.Ext.Widgets.table.RowCountLabel;

/**
 * This class manages the top-level summary views for the All Applications
 * and All Jobs pages of the IMS Applications plugin.
 *
 */
public class SummaryViews
    implements PopupHandler, TabListener, StringEventListener, com.pelvaro.ima.Ext.Framework.callbacks.TabListener, ReplyHandler {

    public String toString() {return "SummaryViews";}
    
    // --------------------------------------------------------------------
    // Constants
    // --------------------------------------------------------------------

    private static final int DOUBLE_CLICK = 2;

    // --------------------------------------------------------------------
    // Members
    // --------------------------------------------------------------------
    
    private ComponentRegistry tabModel;

    /**
     * appsPanel and the fields indented under it belong to the All Applications page; selectedApp
     * and selectedAppData are set together from one row and cleared together on refresh.
     */
    private JPanel appsPanel;
        private String allAppsName;
        private IMSTableView appsView;
        com.pelvaro.ima.Ext.Widgets.table.SortableTable appsTable;
        private PopupMenuMouseHandler appsMouseHandler;
        private ImsItem selectedApp = null;
        private com.pelvaro.ima.Plugins.IMSMgr.Package selectedAppData = null;
        /**
         * Written by AllApplicationsFocusListener; while false, updateAppActions(false) leaves the
         * actions untouched.
         */
        boolean appsFocused;
    
    private JPanel jobsPanel;
        private String allJobsName;
        private IMSTableView jobsView;
        com.pelvaro.ima.Ext.Widgets.table.SortableTable jobsTable;
        private PopupMenuMouseHandler jobsMouseHandler;
        private ScheduledJob selectedJob = null;
        /**
         * Written by AllJobsFocusListener; gates updateJobActions(false) the same way appsFocused
         * gates the apps page.
         */
        boolean jobsFocused;

    private com.pelvaro.ima.Ext.Framework.DataTypes.BaseAction appsPrimaryAction;
    private com.pelvaro.ima.Ext.Framework.DataTypes.BaseAction appsDetailsAction;
    
    private com.pelvaro.ima.Ext.Framework.DataTypes.BaseAction jobsPrimaryAction;
    private com.pelvaro.ima.Ext.Framework.DataTypes.BaseAction jobsDetailsAction;
    
    /**
     * Shared by both pages: its action objects are whatever the last apps or jobs update wrote, so
     * it acts on the most recently updated selection.
     */
    private com.pelvaro.ima.Ext.Framework.DataTypes.BaseAction defaultAction;
    
    // True if this tab is the currently active (selected) tab
    private boolean refreshable;

    
    // --------------------------------------------------------------------
    // Initialization
    // --------------------------------------------------------------------

    /**
     * CTOR
     */
    public SummaryViews () {

        // Actions are created before the panels; the update methods and popup menus dereference
        // them without null checks.
        initActions();

        // The panels must exist before the ModelItem objects below, which take them as content.
        appsPanel = createAppsPanel();
        jobsPanel = createJobsPanel();

        tabModel = new ComponentRegistry();

        allAppsName = ResourceStrings.getString("AllApplications");
        ModelItem appsTabPage =
            new ModelItem(ResourceStrings.getPlugin(),
                            allAppsName,
                            appsPanel,
                            this);
        appsTabPage.setHint("IMSApplProps");

        tabModel.addEntry(appsTabPage);

        allJobsName = ResourceStrings.getString("AllJobs");
        ModelItem jobsTabPage =
            new ModelItem(ResourceStrings.getPlugin(),
                            allJobsName,
                            jobsPanel,
                            this);
        jobsTabPage.setHint("IMSJobProps");

        tabModel.addEntry(jobsTabPage);

        // Starts true so refresh and list-change events rebuild the tables before any tab event
        // arrives.
        refreshable = true;

    }

    /**
     * Initialize all actions and do any other one-time initialization
     */
    private void initActions() {

        appsPrimaryAction = ResourceStrings.getViews()
            .createInstallPackageAction(/*titles*/ false);
        appsDetailsAction = ResourceStrings.getViews()
            .createUninstallPackageAction(/*titles*/ false);

        jobsPrimaryAction = ResourceStrings.getViews()
            .createEditJobAction(/*titles*/ false);
        jobsDetailsAction = ResourceStrings.getViews()
            .createDeleteJobAction(/*titles*/ false);

        defaultAction = ResourceStrings.getViews()
            .createPropertiesAction();

    } // initActions

    
    // --------------------------------------------------------------------
    // Context menu triggering and creation support.
    // --------------------------------------------------------------------
    

    /**
     * Enable and disable actions on the apps page
     * @param updateAllowed true to force the update, which disables the actions;
     *                      false to update from the current selection while
     *                      the applications table has focus.
     */
    void updateAppActions ( boolean updateAllowed ) {
        // A forced update runs regardless of focus; otherwise only the focused table may rewrite
        // the shared actions.
        if ( updateAllowed || appsFocused ) {

            com.pelvaro.ima.Plugins.IMSMgr.Package selPkg = null;
            // A forced update leaves selPkg null, which disables every action and clears the
            // selected package.
            if ( !updateAllowed && selectedApp != null ) {
                selPkg = selectedAppData;
            }

            boolean enable = selPkg != null;

            appsPrimaryAction.setEnabled(enable && ResourceStrings.isFlagN());
            // Short-circuit evaluation keeps selPkg.isContainer() from running when selPkg is
            // null.
            appsDetailsAction.setEnabled(enable && ResourceStrings.isFlagN()
                                            && selPkg.isContainer());

            // The default action needs no connection, unlike the primary and details actions.
            defaultAction.setEnabled(enable);

            if ( enable ) {
                if ( ResourceStrings.isFlagN() ) {
                    ResourceStrings.getViews()
                        .setActionPackage(appsPrimaryAction,
                                         "PrimaryActionObject",
                                         selPkg);
                    ResourceStrings.getViews()
                        .setActionObjectId(appsPrimaryAction,
                                         "SecondaryActionObject",
                                         (HexId)null);
                    if ( selPkg.isContainer() ) {
                        ResourceStrings.getViews()
                            .setActionPackage(appsDetailsAction,
                                             "PrimaryActionObject",
                                             selPkg);
                        ResourceStrings.getViews()
                            .setActionObjectId(appsDetailsAction,
                                             "SecondaryActionObject",
                                             (HexId)null);
                    }
                } // if connected

                // selectedApp is non-null here, since selPkg is only taken when selectedApp is
                // set.
                ResourceStrings.getViews()
                    .setActionObjectId(defaultAction,
                                     "PrimaryActionObject",
                                     selectedApp.getSource());
                ResourceStrings.getViews()
                    .setActionString(defaultAction,
                                     "SecondaryActionObject",
                                     selectedApp.getName());
            }

            // Runs for both enabled and disabled states, so a cleared selection is also published
            // as null.
            ResourceStrings.getViews().updateActionsForPackage(selPkg);
        } // update allowed
    } // updateAppActions

    /**
     * Enable and disable actions on the job tab
     * @param updateAllowed true to force the update, which disables the actions;
     *                      false to update from the current selection while
     *                      the jobs table has focus.
     */
    void updateJobActions ( boolean updateAllowed ) {
        if ( updateAllowed || jobsFocused ) {

            boolean selected = false;
            boolean isInstall = false;

            // Same forcing rule as updateAppActions: a forced update treats the jobs page as
            // having no selection.
            if ( !updateAllowed && selectedJob != null ) {
                selected = true;
                // The primary job action is offered only for jobs of type 2; showJobMenu applies
                // the same test.
                isInstall = (selectedJob.getActionType() == 2);
            }

            jobsPrimaryAction.setEnabled(selected && isInstall && ResourceStrings.isFlagN());

            jobsDetailsAction.setEnabled(selected && ResourceStrings.isFlagN());

            defaultAction.setEnabled(selected);

            if ( selected ) {

                if ( ResourceStrings.isFlagN() ) {

                    ResourceStrings.getViews()
                        .setActionJob(jobsPrimaryAction,
                                         "PrimaryActionObject",
                                         selectedJob);

                    ResourceStrings.getViews()
                        .setActionJob(jobsDetailsAction,
                                         "PrimaryActionObject",
                                         selectedJob);
                }

                // For jobs the default action receives the job's content and name, where the apps
                // page passes the item's source and name.
                ResourceStrings.getViews()
                    .setActionObjectId(defaultAction,
                                     "PrimaryActionObject",
                                     selectedJob.getUid());
                ResourceStrings.getViews()
                    .setActionString(defaultAction,
                                     "SecondaryActionObject",
                                     selectedJob.getName());

                ResourceStrings.getViews().updateActionsForJob(selectedJob);
            }
            else {
                // Cleared explicitly because the selected branch above is the only other place
                // that sets it.
                ResourceStrings.getViews().updateActionsForJob((ScheduledJob)null);
            }
        } // update allowed
    } // updateJobActions
        
    /**
     * Create a context menu for the All Applications table.
     * @return true if any menu items were added.
     */
    private boolean showAppMenu() {
        boolean showActions = false;
        if ( selectedApp != null ) {
            showActions = true;

            // Cleared first so menu items from an earlier popup are not repeated.
            appsMouseHandler.reset();

            // Connection-dependent actions go in their own group ahead of the default group.
            if ( ResourceStrings.isFlagN() ) {

                boolean isContainer = selectedAppData != null
                                      && selectedAppData.isContainer();

                ActionNode popup = new ActionNode(ResourceStrings.getPlugin(), null);
                popup.addAction(appsPrimaryAction);
                if ( isContainer )
                    popup.addAction(appsDetailsAction);

                appsMouseHandler.addMenuActions(popup);
            }

            // The default actions are shown even when not connected.

            ActionNode popup = new ActionNode(ResourceStrings.getPlugin(), null);
            popup.addAction(defaultAction);

            appsMouseHandler.addMenuActions(popup);

        }
        // True whenever a row is selected, even if only the default action was added.
        return showActions;
    }

    /**
     * Create a context menu for the All Jobs table.
     * @return true if any menu items were added.
     */
    private boolean showJobMenu() {
        boolean showActions = false;
        if ( selectedJob != null ) {
            showActions = true;

            jobsMouseHandler.reset();

            if ( ResourceStrings.isFlagN() ) {

                boolean isInstall = (selectedJob.getActionType() == 2);

                ActionNode popup = new ActionNode(ResourceStrings.getPlugin(), null);

                if ( isInstall )
                    popup.addAction(jobsPrimaryAction);
                popup.addAction(jobsDetailsAction);

                jobsMouseHandler.addMenuActions(popup);
            }

            // The default actions are shown even when not connected.

            ActionNode popup = new ActionNode(ResourceStrings.getPlugin(), null);
            popup.addAction(defaultAction);

            jobsMouseHandler.addMenuActions(popup);

        }
        return showActions;
    }

    /**
     * Implement PopupHandler.
     */
    public boolean handle(MouseEvent event, PopupMenuMouseHandler source) {

        // Sources are matched by identity against the two handlers created in the panel builders;
        // any other source gets no menu.
        if ( source == appsMouseHandler )
            return showAppMenu();

        if ( source == jobsMouseHandler )
            return showJobMenu();

        return false;
    }


    /**
     * Track the selected application or job row.
     */
    public void processListSelection(Object o) {

        if (DebugLog.traceEnabled) DebugLog.trace("\nSummaryViews::processListSelection");

        // Null selections are ignored, so the previous selection and action state stay in place.
        if (o == null)
            return;

        if (o instanceof PackageListTableModel) {
            PackageListTableModel selAppsRow =
                                (PackageListTableModel)o;
            selectedApp = selAppsRow.getFolder();
            selectedAppData = selAppsRow.getPackage();
            // false means update from the selection, which only takes effect while the apps table
            // has focus.
            updateAppActions(/*update*/ false);
        }
        else if (o instanceof JobsTableRow2) {
            JobsTableRow2 selRow = (JobsTableRow2)o;
            selectedJob = selRow.getJob();
            updateJobActions(/*update*/ false);
        }
    } // processListSelection

    /**
     * Handle the double-click of an app or job name to run the default action.
     */
    public void processViewSelection(int clickCount, Object o, int columnIndex) {

        if (DebugLog.traceEnabled) DebugLog.trace("\nSummaryViews::processViewSelection");
        if (DebugLog.traceEnabled) DebugLog.trace("\tclick count = "+clickCount);

        if (o == null)
            return;

        // Only an exact click count of 2 runs the action; single and triple clicks are ignored.
        if (clickCount != DOUBLE_CLICK)
            return;

        if (o instanceof PackageListTableModel) {
            if ( selectedApp != null ) {
                // Runs with whatever objects the last action update stored on the shared default
                // action; the event argument is null.
                defaultAction.actionPerformed(null);
            }
        }
        else if (o instanceof JobsTableRow2) {
            if ( selectedJob != null ) {
                defaultAction.actionPerformed(null);
            }
        }
    } // processViewSelection

    /**
     * Turn refresh back on and refresh the views.
     */
    protected void enableRefresh() {
        // Re-enables refreshing and rebuilds both tables, catching up on list events dropped while
        // refresh was off.
        refreshable = true;
        refresh();
    } // enableRefresh


    /**
     * Refresh all applications or jobs pages.
     */
    protected void refresh() {
        // While the tab is inactive or closing, refresh requests are dropped rather than queued.
        if (!refreshable)
            return;

        refreshApplications();
        refreshJobs();
    } // refresh

    private void refreshApplications() {
        // Counts rows up to and including the match; stays -1 if the list is empty.
        int rowCnt = -1; // no rows yet

        ImsItem savedSelectedApp = selectedApp;
        com.pelvaro.ima.Plugins.IMSMgr.Package savedSelectedAppData = selectedAppData;
        // Cleared so it can mark whether the saved app was found; it is restored only if an equal
        // item is still listed.
        selectedApp = null;
        selectedAppData = null;

        appsTable.clearRows();

        Vector apps = ResourceStrings.getCache().getApplications();
        if (apps != null) {
            Enumeration ea = apps.elements();
            while (ea.hasMoreElements()) {
                ImsItem nextApp = (ImsItem) ea.nextElement();
                PackageListTableModel row = new PackageListTableModel(nextApp);

                appsTable.addRow(row);

                // If we have already located our selected app, then there's
                // no point in continuing to search row by row.
                if ( selectedApp == null ) {
                    // Example: a saved app in the third row gives rowCnt 2 when matched; later
                    // rows no longer change it.
                    ++rowCnt;
                    if (nextApp.equals(savedSelectedApp)) {
                        selectedApp = savedSelectedApp;
                        selectedAppData = row.getPackage();
                    }
                }
            } // while more apps
        } // if apps != null

        if ( selectedApp != null ) {
            // rowCnt is a position in insertion order; it goes through convertRowIndex before
            // being used as a selection index.
            rowCnt = appsTable.getViewRow(rowCnt);
            appsTable.setRowSelectionInterval(rowCnt, rowCnt);
        }
        else {
            // No match: refresh the actions so they reflect the lost selection.
            updateAppActions(/*update*/ false);
        }
    } // refreshApplications

    // --------------------------------------------------------------------
    // Supporting Methods
    // --------------------------------------------------------------------

    void refreshJobs () {

        // Same saved-selection scheme as refreshApplications.
        int rowCnt = -1; // no rows yet

        ScheduledJob savedSelectedJob = selectedJob;
        selectedJob = null;

        jobsTable.clearRows();

        Vector jobs = ResourceStrings.getCache().getJobs();
        if (jobs != null) {
            Enumeration je = jobs.elements();

            while (je.hasMoreElements()) {
                ScheduledJob nextJob = (ScheduledJob) je.nextElement();
                JobsTableRow2 row = new JobsTableRow2(nextJob);

                jobsTable.addRow(row);

                // If we have already located our selected job, then there's
                // no point in continuing to search row by row.
                if ( selectedJob == null ) {
                    ++rowCnt;
                    if (nextJob.equals(savedSelectedJob)) {
                        selectedJob = savedSelectedJob;
                    }
                }
            } // while more jobs

            // sort by the first and fourth columns
            int[] cols = {0, 3};
            // Sorting happens after rowCnt is computed, so rowCnt stays an insertion-order
            // position and is converted below.
            jobsTable.sortByColumns ( cols, true );
        } // if jobs != null

        if ( selectedJob != null ) {
            rowCnt = jobsTable.getViewRow(rowCnt);
            jobsTable.setRowSelectionInterval(rowCnt, rowCnt);
        }
        else {
            updateJobActions(/*update*/ false);
        }
    } // refreshJobs


    protected void onAppListChanged () {
        if (!refreshable)
            return;
        refreshApplications();
    } // onAppListChanged

    /**
     * Only the actions are re-evaluated; the table rows are not rebuilt.
     */
    protected void onAppModified (Package mod) {
        if (!refreshable)
            return;
        updateAppActions(/*update*/ false);
    } // onAppModified

    
    /**
     * Every job change rebuilds the whole jobs table while keeping the selected job.
     */
    protected void onJobAdded (ScheduledJob job) {
        if (!refreshable)
            return;
        refreshJobs();
    }

    protected void onJobRemoved (ScheduledJob job) {
        if (!refreshable)
            return;
        refreshJobs();
    }

    protected void onJobModified (ScheduledJob job) {
        if (!refreshable)
            return;
        refreshJobs();
    }

    

    // --------------------------------------------------------------------
    // Tab listener implementation
    // --------------------------------------------------------------------

    /**
     * Implement StringEventListener interface
     */
    public void onSelect(String tabName) { }

    public void onAdd(String tabName) { }

    public void onDelete(String tabName) { }

    public void onRename(String tabName) { }

    public void tabCreated(String tabName, com.pelvaro.ima.Ext.Framework.DataTypes.ResourceTreeNode eventData) { }

    /**
     * Cleared here, when the console removes the tabs, and restored when a tab is shown (the
     * console's onTabClosed) or by getContent with refresh true.
     */
    public void onTabSelected(String tabName, com.pelvaro.ima.Ext.Framework.DataTypes.ResourceTreeNode eventData) {
        refreshable = false;
    }

    public void onTabClosed(String tabName, ResourceTreeNode eventData) {
        refreshable = true;
    }

    /**
     * Disable refreshing when the tab is closing.
     */
    public boolean canCloseTab(String tabName, ResourceTreeNode eventData) {
        refreshable = false;
        // The close is always allowed.
        return true;
    }


    /**
     * Get the tab contents.
     * @param eventData tab event data
     * @param parameters operation parameters
     * @param refresh refresh if the tab contents are refreshable.
     * @return tab model
     */
    protected ComponentRegistry getContent(
                    ResourceTreeNode eventData,
                    int parameters,
                    boolean refresh) {

        // With refresh false the tab model is returned as is and the refresh flag is left
        // unchanged.
        if (refresh) {
            enableRefresh();
        }
        return tabModel;
    }

    // --------------------------------------------------------------------
    // UI Creation
    // --------------------------------------------------------------------

    /**
     * Create 'all applications' User Interface
     */
    private JPanel createAppsPanel () {

        JPanel newSummaryPanel = new JPanel();

        // A row with a null item serves as the prototype that defines the table.
        PackageListTableModel rowModel = new PackageListTableModel(null);

        appsView = new IMSTableView(this,rowModel);
        appsView.setAlignmentX ( JScrollPane.LEFT_ALIGNMENT );

        appsTable = appsView.getTable();
        appsTable.setRowSelectionAllowed ( true );

        newSummaryPanel.setLayout(new BorderLayout());

        newSummaryPanel.add(appsView, BorderLayout.CENTER);


        // put the refresh button at the bottom of the page

        JComponent refreshPanel = new RowCountLabel(appsTable);

        // pad the button
        refreshPanel.setBorder(
            BorderFactory.createEmptyBorder(
                5,
                5,
                5,
                5));
        newSummaryPanel.add(refreshPanel, BorderLayout.SOUTH);

        appsMouseHandler = new PopupMenuMouseHandler(this);
        // One handler per table, so handlePopupTrigger can tell the tables apart by source.
        appsTable.addMouseListener(appsMouseHandler);

        // Track table focus so that the actions follow the focused table.
        appsTable.addFocusListener(new AllApplicationsFocusListener(this));

        return newSummaryPanel;
    } // createAppsPanel


    /**
     * Create 'all jobs' summary view
     */
    private JPanel createJobsPanel () {

        JPanel newSummaryPanel = new JPanel();

        // Prototype row used to create the table.
        JobsTableRow2 rowModel = new JobsTableRow2(null);

        jobsView = new IMSTableView(this, rowModel);
        jobsView.setAlignmentX ( JScrollPane.LEFT_ALIGNMENT );

        jobsTable = jobsView.getTable();
        jobsTable.setRowSelectionAllowed ( true );

        // processReply handles requests of type 2 by treating req.data as a JobsTableRow2.
        jobsView.setSelectionListener(new AsyncRequest(this,null,2));

        newSummaryPanel.setLayout(new BorderLayout());

        newSummaryPanel.add(jobsView, BorderLayout.CENTER);

        // put the refresh button at the bottom of the page
        
        JComponent refreshPanel = new RowCountLabel(jobsTable);

        // pad the button
        refreshPanel.setBorder(
            BorderFactory.createEmptyBorder(
                5,
                5,
                5,
                5));
        newSummaryPanel.add(refreshPanel, BorderLayout.SOUTH);

        jobsMouseHandler = new PopupMenuMouseHandler(this);
        jobsTable.addMouseListener(jobsMouseHandler);

        // see comments in createAppsPanel about focus listener
        jobsTable.addFocusListener(new AllJobsFocusListener(this));

        return newSummaryPanel;
    } // createJobsPanel

    /**
     * Implement ReplyHandler; handles replies to job deletion requests.
     */
    public int processReply ( int reply, AsyncRequest req ) {

        // Null requests and requests of other types pass through untouched.
        if ( req != null && req.kind == 2 ) {
            if (DebugLog.traceEnabled) DebugLog.trace("SummaryViews::processReply - delete job");
            if ( req.target != null ) {
                ScheduledJob job = ((JobsTableRow2)req.target).getJob();
                // The job is only removed while connected; otherwise the reply has no effect.
                if ( job != null && ResourceStrings.isFlagN() )
                    ResourceStrings.getCache().removeJobs(new java.util.Vector(java.util.Arrays.asList(new Object[] { job.getUid() })));
            }
        }
        // The reply code is returned unchanged.
        return reply;
    } // processReply


} // class SummaryViews
