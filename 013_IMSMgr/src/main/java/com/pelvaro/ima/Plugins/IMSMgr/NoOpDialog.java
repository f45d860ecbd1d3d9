package com.pelvaro.ima.Plugins.IMSMgr;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.util.Calendar;
import java.util.Date;
import java.util.Enumeration;
import java.util.GregorianCalendar;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.Timer;

import com.pelvaro.ima.Ext.Framework.DataTypes.ImaResult;
import com.pelvaro.ima.Ext.Framework.DataTypes.Tab;
import com.pelvaro.ima.Ext.Framework.DataTypes.TabBase;
import com.pelvaro.ima.Ext.Framework.DataTypes.TabContext;
import com.pelvaro.ima.Ext.Framework.DataTypes.TabSet;
import com.pelvaro.ima.Ext.Framework.events.ItemObserver;
import com.pelvaro.ima.Ext.Framework.events.TabObserver;

/**
 * Job properties and event log tabs, each built in two layout variants chosen by whether the job's
 * retry count is 2. Database queries run asynchronously. Each reply is accepted only if it is the
 * request object still held in the matching pending field. Selection changes are collected by a
 * 650 ms Swing timer before the events query runs.
 */
public class NoOpDialog implements TabListener, TabObserver, ItemObserver, SelectionListener
{

    /**
     * The pending job events query.
     */
    private ServerRequest pendingEventsQuery;

    /**
     * The pending query for the detailed log text.
     */
    private ServerRequest pendingDetailedLogQuery;

    /**
     * The asynchronous query of job servers.
     */
    private ServerRequest pendingServersQuery;

    /**
     * Request id of the job events query.
     */
    private static final int QUERY_JOB_EVENTS = 1;

    /**
     * Request id of the detailed log query.
     */
    private static final int QUERY_DETAILED_LOG = 2;

    /**
     * Request id of the job servers query.
     */
    private static final int QUERY_JOB_SERVERS = 3;

    private JLabel nameValue;

    private JLabel typeValue;

    private JLabel packageValue;

    private JLabel formatValue;

    private JLabel statusValue;

    /**
     * The date and time when the job was scheduled.
     */
    private JLabel scheduledValue;

    /**
     * The flag indicating whether the job forces reboot.
     */
    private JLabel forceRebootValue;

    /**
     * The job schedule dates.
     */
    private JLabel scheduleDatesValue;

    /**
     * The job start time.
     */
    private JLabel startTimeValue;

    private JPanel mainPanel;

    private JPanel detailsPanel;

    private JLabel forceRebootNileValue;

    private JLabel delayRebootValue;

    /**
     * Button to launch schedule dialog.
     */
    private JButton scheduleButton;

    /**
     * The scheduled servers host table.
     */
    private PackageTable scheduledServersTable;

    private com.pelvaro.ima.Ext.Widgets.table.DataGrid scheduledServersGrid;

    /**
     * Button to launch detailed event log dialog.
     */
    private JButton detailedEventLogButton;

    private PackageTable eventsTable;

    /**
     * The job servers event log table.
     */
    private JobsServerTableView eventsTableBuilder;

    private com.pelvaro.ima.Ext.Widgets.table.DataGrid eventsGrid;

    private PackageTable detailsTable;

    private com.pelvaro.ima.Ext.Widgets.table.DataGrid detailsGrid;

    /**
     * The detailed event description.
     */
    private JTextArea detailText;

    /**
     * The action executed by the detailed log button.
     */
    private com.pelvaro.ima.Ext.Framework.DataTypes.BaseAction detailedLogAction;

    /**
     * The currently selected job server.
     */
    private JobServerData selectedServer;

    /**
     * Package cell selected with the server in the ServerListRow variant. Null means events for
     * the whole server.
     */
    private Package selectedServerEntry;

    /**
     * Server status recorded when a server is selected. It is compared with the server's current
     * status to decide whether the detail refresh is needed.
     */
    private int selectedEventKey;

    /**
     * While updateEventLogView restores a selection, this is false when the selected server's
     * status has not changed. At all other times it is true.
     */
    private boolean shouldRefreshDetail;

    /**
     * Row index in the event list to reselect after the next events reply. -1 means none.
     */
    private int selectedEventIndex;

    /**
     * The dialog displaying the detailed event log.
     */
    private OkOnlyDialog detailedLogView;

    /**
     * The cached reference to the job.
     */
    private ScheduledJob job;

    /**
     * Labels are fixed at 140 px in rows 420 px wide, so every value starts 140 px in and has up
     * to 280 px before the glue.
     */
    private static final int LABEL_WIDTH = 0x8c;

    private static final int PANEL_WIDTH = 0x1a4;

    /**
     * The detailed log button is fixed at 150 px wide and keeps its preferred height.
     */
    private static final int BUTTON_WIDTH = 0x96;

    /**
     * The sizes below share the 420 px panel width. Rows are 20 px high, the button row 40 px, and
     * the tables 190, 140 and 100 px.
     */
    private Dimension headerSize = new Dimension(0x1a4, 0x18);

    private Dimension rowSize = new Dimension(0x1a4, 0x14);

    private Dimension buttonRowSize = new Dimension(0x1a4, 40);

    private Dimension scheduledServersSize = new Dimension(0x1a4, 190);

    private Dimension serverEventsSize = new Dimension(0x1a4, 140);

    private Dimension eventDescriptionSize = new Dimension(0x1a4, 100);

    private Dimension detailTextSize = new Dimension(0x1a4, 50);

    private TabSet tabSet;

    /**
     * The timer started when the server selection changes.
     */
    private Timer refreshTimer;

    /**
     * Always this instance. It is passed as the reply target of every request and read through
     * getReplyHandler.
     */
    private SelectionListener replyHandler;

    public String toString()
    {
        return "JobProperties";
    }

    public NoOpDialog()
    {
        // Every ServerRequest built by this instance names this field as its reply target. Replies
        // come back through processReply.
        replyHandler = this;
    }

    protected void onTabShown( TabContext tabContext )
    {
        // look up the plugin instance
        AppServices.getPlugin();
        int retryCount = 0;

        if ( null != tabContext )
        {
            // The job is looked up again on every show, so it follows the current tab key. An
            // unknown key leaves job null and the retry count 0.
            ScheduleManager scheduleManager = AppServices.getCache();
            job = scheduleManager.findJob( tabContext.getKey() );

            if ( null != job )
            {
                retryCount = job.getRetryCount();
            }
        }

        // Selection state is reset before the refresh, so updateEventLogView finds no remembered
        // server and clears the detail views.
        selectedServer = null;
        selectedServerEntry = null;
        selectedEventKey = 0;
        shouldRefreshDetail = true;
        selectedEventIndex = -1;

        AppServices.getPlugin();
        // A retry count of 2 selects the refresh matching the panels that createTabs built for the
        // same count. The two refresh paths use different label fields and query calls.
        if ( 2 == retryCount )
        {
            refreshJobView();
        }
        else
        {
            refreshViewNile();
        }

        // Runs even when job is null, so the detailed log button is hidden and disabled for an
        // unknown job.
        updateDetailButton();
    }


    /**
     * Refresh all the properties.
     */
    private void refreshJobView()
    {
        if ( null == job )
        {
            return;
        }
        if ( DebugLog.debugEnabled )
        {
            DebugLog.log( "\nJobProperties::refreshView" );
        }

        // job name, type, package name and format
        nameValue.setText( job.getName() );
        typeValue.setText( job.getActionName() );
        packageValue.setText( job.getApplicationName() );
        formatValue.setText( job.getApplicationId() );

        // walk the schedule dates
        GregorianCalendar gc;
        for ( Enumeration enumeration = job.getScheduleTimes().elements(); enumeration.hasMoreElements(); gc = (GregorianCalendar) enumeration
                .nextElement() );

        // job schedule
        updateScheduleDates( job.getScheduleTimes() );

        // job start time
        startTimeValue.setText( AppServices.formatTime( job.getTimestamp() ) );

        // job status
        statusValue.setText( job.getStatusText() );

        // force reboot flag
        forceRebootNileValue.setText( AppServices.localize( job.isActive() ? "YesText" : "NoText" ) );

        // delay notification
        delayRebootValue.setText( AppServices.localize( job.isNotified() ? "YesText" : "NoText" ) );

        // show the schedule options button
        scheduleButton.setVisible( job.hasApplicationGroup() );

        // scheduled servers grid
        if ( DebugLog.debugEnabled )
        {
            DebugLog.log( "\trefresh job servers = " + job.getJobServersChanged() );
        }

        // When the job servers changed, the views are cleared first so no stale rows show while
        // the asynchronous query is pending. The query reply repopulates both grids.
        if ( job.getJobServersChanged() )
        {
            // clear the server views
            clearScheduledServers();
            resetEventView();

            // query the database for job servers
            pendingServersQuery = new ServerRequest( replyHandler, null, QUERY_JOB_SERVERS );
            // The job is attached as the request data. queryJobServersReply compares this data
            // object as part of its identity check.
            pendingServersQuery.data = job;
            AppServices.getDatabase().queryJobServers( job, pendingServersQuery );
        }
        else
        {
            // use the existing job servers to update the views
            populateScheduledServers();
            updateEventLogView();
        }
    }

    /**
     * Clear the scheduled servers grid.
     */
    private void clearScheduledServers()
    {
        scheduledServersGrid.clearRows();
    }

    /**
     * Clear the server details views.
     */
    private void resetEventView()
    {
        // clear the events list view
        eventsGrid.clearRows();

        // clear the event details view
        detailsGrid.clearRows();

        // clear the detail text
        detailText.setText( "" );

        // reset the selection and disable the detailed log button
        selectedServer = null;
        selectedServerEntry = null;
        selectedEventKey = 0;
        selectedEventIndex = -1;
        detailedEventLogButton.setEnabled( false );
    }

    /**
     * Update the properties if the schedule changed.
     *
     * @param changedJob
     *            The job whose schedule may have changed.
     */
    protected void updateJobSchedule( ScheduledJob changedJob )
    {
        if ( DebugLog.debugEnabled )
        {
            DebugLog.log( "\nJobProperties::updateJobSchedule" );
        }
        if ( DebugLog.debugEnabled )
        {
            DebugLog.log( "\tJob name   = " + changedJob.getName() );
        }
        if ( DebugLog.debugEnabled )
        {
            DebugLog.log( "\tJob status = " + changedJob.getStatusText() );
        }

        // Only a change to the displayed job triggers a full refresh. After tabDestroyed, job is
        // null, so every change is only logged.
        if ( null != job && job.equals( changedJob ) )
        {
            refreshJobView();
        }
        else
        {
            if ( null != job )
            {
                if ( DebugLog.debugEnabled )
                {
                    DebugLog.log( "\tcurrent job name   = " + job.getName() );
                }
                if ( DebugLog.debugEnabled )
                {
                    DebugLog.log( "\tcurrent job status = " + job.getStatusText() );
                }
            }
            else if ( DebugLog.debugEnabled )
            {
                DebugLog.log( "\tjob properties view is currently hidden" );
            }
        }
    }

    /**
     * Update the event log views if the same job was changed.
     *
     * @param changedJob
     *            The job having an event log change.
     * @param changedServer
     *            The server having an event log change.
     */
    protected void onEventLogChanged( ScheduledJob changedJob, JobServerData changedServer )
    {
        // Only the displayed job's event log is rebuilt. The changed server is not used to narrow
        // the refresh.
        if ( null != job && job.equals( changedJob ) )
        {
            updateEventLogView();
        }
    }

    /**
     * Update the detailed status.
     *
     * @param changedJob
     *            The job whose status may have changed.
     */
    protected void updateJobStatus( ScheduledJob changedJob )
    {
        // Only the status label is updated here. The server and event views stay as they are.
        if ( null != job && job.equals( changedJob ) )
        {
            if ( DebugLog.debugEnabled )
            {
                DebugLog.log( "\nJobProperties::updateJobStatus" );
            }
            if ( DebugLog.debugEnabled )
            {
                DebugLog.log( "\tJob name   = " + changedJob.getName() );
            }
            if ( DebugLog.debugEnabled )
            {
                DebugLog.log( "\tJob status = " + changedJob.getStatusText() );
            }
            statusValue.setText( job.getStatusText() );
        }
    }

    /**
     * Fill the scheduled servers grid from the job servers.
     */
    private void populateScheduledServers()
    {
        scheduledServersGrid.clearRows();

        // get the vector of job servers
        Vector jobServers = job.getServerInfos();
        if ( null != jobServers )
        {
            // create host table rows from job servers
            for ( Enumeration enumeration = jobServers.elements(); enumeration.hasMoreElements(); )
            {
                ServerEntry serverEntry = (ServerEntry) enumeration.nextElement();
                if ( null != serverEntry )
                {
                    scheduledServersGrid.addRow( new HostTableRow( scheduledServersGrid, serverEntry ) );
                }
            }
        }
    }

    /**
     * Repopulate the server events list and restore the server selection.
     */
    private void updateEventLogView()
    {
        if ( DebugLog.debugEnabled )
        {
            DebugLog.log( "\nJobProperties::updateEventLogView" );
        }

        // clear the events list view
        eventsGrid.clearRows();

        // repopulate the event log table
        if ( null != eventsTableBuilder )
        {
            // Applications are pruned before the row descriptor is built, as at panel creation.
            // rebuildTable returns a new grid, so eventsGrid is replaced on every refresh in this
            // variant, and any reference to the old grid held elsewhere no longer matches the
            // displayed table.
            job.pruneApplications();
            ServerListRow rowDescriptor = new ServerListRow( job );
            eventsGrid = eventsTableBuilder.rebuildTable( rowDescriptor );
        }

        // if any rows are selected locate the enumerated target
        int scrollSelection = -1;

        // the row type depends on the job's retry count
        int retryCount = 0;

        int rowIndex = 0;
        for ( Enumeration enumeration = job.getServerStatuses(); enumeration.hasMoreElements(); rowIndex++ )
        {
            // The retry count is re-read for every element. A count of 2 means the enumeration
            // yields ExtendedJobServerData shown as ServerListRow; otherwise it yields
            // JobServerData shown as ServerTableRow. The cast must match whatever
            // getServerStatuses returns.
            AppServices.getPlugin();
            retryCount = ( null != job ) ? job.getRetryCount() : 0;
            AppServices.getPlugin();
            if ( 2 == retryCount )
            {
                ExtendedJobServerData server = (ExtendedJobServerData) enumeration.nextElement();
                if ( null != server )
                {
                    eventsGrid.addRow( new ServerListRow( eventsGrid, server ) );

                    // if we need to do an initial selection
                    if ( ( scrollSelection < 0 ) && ( null != selectedServer ) && selectedServer.equals( server ) )
                    {
                        // Only the first row matching the remembered server is taken, because
                        // scrollSelection leaves -1 only once. rowIndex counts every enumerated
                        // element, null ones included, so it is a model index, not a view index.
                        scrollSelection = rowIndex;

                        // detail key changed?
                        shouldRefreshDetail = ( selectedEventKey != server.getStatus() );
                    }
                }
            }
            else
            {
                JobServerData server = (JobServerData) enumeration.nextElement();
                if ( null != server )
                {
                    eventsGrid.addRow( new ServerTableRow( eventsGrid, server ) );

                    // if we need to do an initial selection
                    if ( ( scrollSelection < 0 ) && ( null != selectedServer ) && selectedServer.equals( server ) )
                    {
                        scrollSelection = rowIndex;

                        // detail key changed?
                        shouldRefreshDetail = ( selectedEventKey != server.getStatus() );
                    }
                }
            }
        }

        // scroll to the initial selection if we found one
        if ( scrollSelection >= 0 )
        {
            // adjust the row index for any child entries
            scrollSelection = eventsGrid.getViewRow( scrollSelection );
            if ( null != eventsTableBuilder )
            {
                eventsTableBuilder.selectRow( scrollSelection );
            }
            if ( null != eventsTable )
            {
                eventsTable.selectRow( scrollSelection );
            }

            // schedule the refresh timer
            scheduleRefreshTimer();
        }

        else
        {
            // When the remembered server is no longer listed, the selection is dropped, and the
            // button and event list are cleared so they cannot show data for a server that is
            // gone.
            selectedServer = null;
            selectedServerEntry = null;
            selectedEventKey = 0;

            // disable the detailed log button and clear the event details
            detailedEventLogButton.setEnabled( false );
            detailsGrid.clearRows();
        }

        // done refreshing
        shouldRefreshDetail = true;
    }

    /**
     * Show/hide the detailed event log button.
     *
     */
    private void updateDetailButton()
    {
        boolean visible = false;

        // display the button only for package format 1
        if ( null != job )
        {
            // The button is shown only when the job's application has format 1. It is always
            // disabled here and is enabled only when events are queried for a selected server.
            Package application = job.getApplication();
            if ( null != application &&
                    application.getFormat() == 1 )
            {
                visible = true;
            }
        }

        // set the visibility
        detailedEventLogButton.setVisible( visible );

        // disable the detailed log button for good measure
        detailedEventLogButton.setEnabled( false );
    }

    /**
     * {@inheritDoc}
     */
    public void onTabPreShow( String title )
    {
    }

    /**
     * {@inheritDoc}
     */
    public void onTabPostShow( String title )
    {
    }

    /**
     * {@inheritDoc}
     */
    public void onTabPreHide( String tabName )
    {
    }

    /**
     * {@inheritDoc}
     */
    public void onTabPostHide( String tabName )
    {
    }

    /**
     * {@inheritDoc}
     */
    public void tabCreated( String tabName, TabContext tabContext )
    {
    }

    /**
     * {@inheritDoc}
     * <p>
     * Stop the refresh timer and drop any pending queries.
     */
    public void tabDestroyed( String tabName, TabContext tabContext )
    {
        if ( DebugLog.debugEnabled )
        {
            DebugLog.log( "\nJobProperties::tabDestroyed" );
        }

        // Cleanup runs only when a job is set. Nulling the pending requests makes any reply still
        // on its way fail the identity checks in the reply handlers, so nothing is written into a
        // destroyed tab.
        if ( null != job )
        {
            // cancel the refresh timer if running
            if ( null != refreshTimer )
            {
                refreshTimer.stop();
            }
            // drop any outstanding job queries
            if ( null != pendingServersQuery )
            {
                // drop the job servers query
                pendingServersQuery = null;
            }
            pendingEventsQuery = null;
            pendingDetailedLogQuery = null;

            // clear our member variables
            job = null;
        }
    }

    /**
     * {@inheritDoc}
     * <p>
     * Removes the details panel from the main panel unless the plugin reports level 1.
     */
    public void onTabUnloading( String tabName, TabContext tabContext )
    {
        // mainPanel is set only by createJobPanel, so the guard covers the case where the other
        // variant built the tab.
        if ( !AppServices.getPlugin().isAtLeastLevel1() && null != mainPanel && null != detailsPanel )
        {
            mainPanel.remove( detailsPanel );
        }
    }

    /**
     * {@inheritDoc}
     */
    public boolean canCloseTab( String tabName, TabContext tabContext )
    {
        return true;
    }

    /**
     * Create the shared tab set for the job properties.
     */
    protected TabSet createTabs( TabContext tabContext, int tab,
            boolean ensureVisible )
    {
        // create the shared tab set if necessary
        if ( null == tabSet )
        {
            tabSet = new TabSet();

            // look up the plugin instance
            AppServices.getPlugin();

            // get the job pointer from the tab context
            int retryCount = 0;
            // The job must be known before the panels are built, because createEventLogPanel calls
            // job.pruneApplications. A retry count of 2 is possible only when a job was found, so
            // job is non-null on that path.
            if ( null != tabContext )
            {
                ScheduleManager scheduleManager = AppServices.getCache();
                job = scheduleManager.findJob( tabContext.getKey() );

                if ( null != job )
                {
                    retryCount = job.getRetryCount();
                }
            }

            // Add the job info tab
            AppServices.getPlugin();
            Tab tab1 = new Tab(
                    AppServices.getPlugin(),
                    AppServices.localize( "JobPropertiesCaption" ),
                    ( 2 == retryCount ) ? createJobPanel() : createJobPanelNile(),
                    this );

            ( (TabBase) tab1 ).setHelpTopic( "IMSJobProps" );
            ( (TabBase) tab1 ).setButtonListener(
                    new NoOpButtonListener(
                            this,
                            16 ) );
            tabSet.addTab( tab1 );

            // Add the event log tab
            AppServices.getPlugin();
            Tab tab2 =
                    new Tab(
                            AppServices.getPlugin(),
                            AppServices.localize( "EventLogCaption" ),
                            ( 2 == retryCount ) ? createEventLogPanel() : createEventLogPanelNile(),
                            this );

            ( (TabBase) tab2 ).setHelpTopic( "IMSJobProps" );

            tabSet.addTab( tab2 );
        }
        // With ensureVisible the lookup and refresh run immediately, not on a later tab event.
        if ( ensureVisible )
        {
            // process the activation now
            onTabShown( tabContext );
        }

        // return the existing tab set
        return tabSet;
    }

    /**
     * Create the job properties tab panel.
     *
     */
    private JPanel createJobPanel()
    {
        // create a panel to house everything
        mainPanel = new JPanel();
        mainPanel.setBorder( BorderFactory.createEmptyBorder(
                10, 10, 10, 10 ) );

        mainPanel.setLayout(
                new BoxLayout(
                        mainPanel,
                        BoxLayout.Y_AXIS ) );

        mainPanel.setAlignmentY(
                JComponent.TOP_ALIGNMENT );

        // add the simple, left-justified labels of the default tab
        JComponent label = new JLabel(
                AppServices.localize(
                        "JobNameLabel" ) );

        label.setAlignmentX(
                JComponent.LEFT_ALIGNMENT );

        // One fixed size (140 px by the label's natural height) is reused as minimum, preferred
        // and maximum for every label in this panel, so BoxLayout cannot stretch or shrink them.
        Dimension maxSize = new Dimension(
                LABEL_WIDTH,
                label.getPreferredSize().height );

        label.setMaximumSize(
                maxSize );

        label.setPreferredSize(
                maxSize );

        label.setMinimumSize(
                maxSize );

        // set the alignment of the job name field
        nameValue = new JLabel();
        nameValue.setAlignmentX(
                JComponent.LEFT_ALIGNMENT );

        // add the composite row object
        JPanel eachRow = new JPanel();
        eachRow.setLayout(
                new BoxLayout(
                        eachRow,
                        BoxLayout.X_AXIS ) );

        // pack the components and add to the main
        eachRow.add(
                label );

        eachRow.add(
                nameValue );

        eachRow.add(
                Box.createHorizontalGlue() );

        eachRow.setMaximumSize(
                rowSize );

        eachRow.setPreferredSize(
                rowSize );

        eachRow.setMinimumSize(
                rowSize );

        mainPanel.add(
                eachRow );

        // add the simple, left-justified labels of the default tab
        label = new JLabel(
                AppServices.localize(
                        "JobTypeLabel" ) );

        label.setAlignmentX(
                JComponent.LEFT_ALIGNMENT );

        label.setMaximumSize(
                maxSize );

        label.setPreferredSize(
                maxSize );

        label.setMinimumSize(
                maxSize );

        // set the alignment of the job type field
        typeValue = new JLabel();
        typeValue.setAlignmentX(
                JComponent.LEFT_ALIGNMENT );

        // add the composite row object
        eachRow = new JPanel();
        eachRow.setLayout(
                new BoxLayout(
                        eachRow,
                        BoxLayout.X_AXIS ) );

        // pack the components and add to the main
        eachRow.add(
                label );

        eachRow.add(
                typeValue );

        eachRow.add(
                Box.createHorizontalGlue() );

        eachRow.setMaximumSize(
                rowSize );

        eachRow.setPreferredSize(
                rowSize );

        eachRow.setMinimumSize(
                rowSize );

        mainPanel.add(
                eachRow );

        // add the simple, left-justified labels of the default tab
        label = new JLabel(
                AppServices.localize(
                        "PackageLabel" ) );

        label.setAlignmentX(
                JComponent.LEFT_ALIGNMENT );

        label.setMaximumSize(
                maxSize );

        label.setPreferredSize(
                maxSize );

        label.setMinimumSize(
                maxSize );

        // set the alignment of the package field
        packageValue = new JLabel();
        packageValue.setAlignmentX(
                JComponent.LEFT_ALIGNMENT );

        // add the composite row object
        eachRow = new JPanel();
        eachRow.setLayout(
                new BoxLayout(
                        eachRow,
                        BoxLayout.X_AXIS ) );

        // pack the components and add to the main
        eachRow.add(
                label );

        eachRow.add(
                packageValue );

        eachRow.add(
                Box.createHorizontalGlue() );

        eachRow.setMaximumSize(
                rowSize );

        eachRow.setPreferredSize(
                rowSize );

        eachRow.setMinimumSize(
                rowSize );

        mainPanel.add(
                eachRow );

        // add the simple, left-justified labels of the default tab
        label = new JLabel(
                AppServices.localize(
                        "FormatLabel" ) );

        label.setAlignmentX(
                JComponent.LEFT_ALIGNMENT );

        label.setMaximumSize(
                maxSize );

        label.setPreferredSize(
                maxSize );

        label.setMinimumSize(
                maxSize );

        // set the alignment of the format field
        formatValue = new JLabel();
        formatValue.setAlignmentX(
                JComponent.LEFT_ALIGNMENT );

        // add the composite row object
        eachRow = new JPanel();
        eachRow.setLayout(
                new BoxLayout(
                        eachRow,
                        BoxLayout.X_AXIS ) );

        // pack the components and add to the main
        eachRow.add(
                label );

        eachRow.add(
                formatValue );

        eachRow.add(
                Box.createHorizontalGlue() );

        eachRow.setMaximumSize(
                rowSize );

        eachRow.setPreferredSize(
                rowSize );

        eachRow.setMinimumSize(
                rowSize );

        mainPanel.add(
                eachRow );

        // add the simple, left-justified labels of the default tab
        label = new JLabel(
                AppServices.localize(
                        "ScheduledLabel" ) );

        label.setAlignmentX(
                JComponent.LEFT_ALIGNMENT );

        label.setMaximumSize(
                maxSize );

        label.setPreferredSize(
                maxSize );

        label.setMinimumSize(
                maxSize );

        // set the alignment of the schedule dates field
        scheduleDatesValue = new JLabel();
        scheduleDatesValue.setAlignmentX(
                JComponent.LEFT_ALIGNMENT );

        // add the composite row object
        eachRow = new JPanel();
        eachRow.setLayout(
                new BoxLayout(
                        eachRow,
                        BoxLayout.X_AXIS ) );

        // pack the components
        eachRow.add(
                label );

        eachRow.add(
                scheduleDatesValue );

        eachRow.add(
                Box.createHorizontalGlue() );

        eachRow.setMaximumSize(
                rowSize );

        eachRow.setPreferredSize(
                rowSize );

        // This schedule dates row is added to mainPanel further down, just before the start time
        // row, once that row is built.
        eachRow.setMinimumSize(
                rowSize );

        // add the simple, left-justified labels of the default tab
        String strStartTime = AppServices.localize( "StartTimeLabel" );
        label = new JLabel(
                com.pelvaro.ima.Ext.Framework.util.Mnemonics.stripMnemonic(
                        strStartTime ) );
        label.setAlignmentX( JComponent.LEFT_ALIGNMENT );

        label.setMaximumSize(
                maxSize );
        label.setPreferredSize(
                maxSize );
        label.setMinimumSize(
                maxSize );

        // set the alignment of the start time field
        startTimeValue = new JLabel();
        startTimeValue.setAlignmentX(
                JComponent.LEFT_ALIGNMENT );

        // add the composite row object
        JPanel eachRow1 = new JPanel();
        eachRow1.setLayout(
                new BoxLayout(
                        eachRow1,
                        BoxLayout.X_AXIS ) );

        // pack the components
        eachRow1.add(
                label );

        eachRow1.add(
                startTimeValue );

        eachRow1.add(
                Box.createHorizontalGlue() );

        eachRow1.setMaximumSize(
                rowSize );

        eachRow1.setPreferredSize(
                rowSize );

        eachRow1.setMinimumSize(
                rowSize );

        // add the finished panels
        mainPanel.add(
                eachRow );

        mainPanel.add(
                eachRow1 );

        // add the simple, left-justified labels of the default tab
        label = new JLabel(
                AppServices.localize(
                        "DelayRebootLabel" ) );

        label.setAlignmentX(
                JComponent.LEFT_ALIGNMENT );

        label.setMaximumSize(
                maxSize );

        label.setPreferredSize(
                maxSize );

        label.setMinimumSize(
                maxSize );

        // set the alignment of the delay notification field
        delayRebootValue = new JLabel();
        delayRebootValue.setAlignmentX(
                JComponent.LEFT_ALIGNMENT );

        // add the composite row object
        eachRow = new JPanel();
        eachRow.setLayout(
                new BoxLayout(
                        eachRow,
                        BoxLayout.X_AXIS ) );

        // pack the components and add to the main
        eachRow.add(
                label );

        eachRow.add(
                delayRebootValue );

        eachRow.add(
                Box.createHorizontalGlue() );

        eachRow.setMaximumSize(
                rowSize );

        eachRow.setPreferredSize(
                rowSize );

        eachRow.setMinimumSize(
                rowSize );

        mainPanel.add(
                eachRow );

        // add the simple, left-justified labels of the default tab
        label = new JLabel(
                AppServices.localize(
                        "ForceRebootLabelNile" ) );

        label.setAlignmentX(
                JComponent.LEFT_ALIGNMENT );

        label.setMaximumSize(
                maxSize );

        label.setPreferredSize(
                maxSize );

        label.setMinimumSize(
                maxSize );

        // set the alignment of the force reboot field
        forceRebootNileValue = new JLabel();
        forceRebootNileValue.setAlignmentX(
                JComponent.LEFT_ALIGNMENT );

        // add the composite row object
        eachRow = new JPanel();
        eachRow.setLayout(
                new BoxLayout(
                        eachRow,
                        BoxLayout.X_AXIS ) );

        // pack the components and add to the main
        eachRow.add(
                label );

        eachRow.add(
                forceRebootNileValue );

        eachRow.add(
                Box.createHorizontalGlue() );

        eachRow.setMaximumSize(
                rowSize );

        eachRow.setPreferredSize(
                rowSize );

        eachRow.setMinimumSize(
                rowSize );

        mainPanel.add(
                eachRow );
        // add the simple, left-justified labels of the default tab
        label = new JLabel(
                AppServices.localize(
                        "StatusLabel" ) );

        label.setAlignmentX(
                JComponent.LEFT_ALIGNMENT );

        label.setMaximumSize(
                maxSize );

        label.setPreferredSize(
                maxSize );

        label.setMinimumSize(
                maxSize );

        // set the alignment of the status field
        statusValue = new JLabel();
        statusValue.setAlignmentX(
                JComponent.LEFT_ALIGNMENT );

        // add the composite row object
        eachRow = new JPanel();
        eachRow.setLayout(
                new BoxLayout(
                        eachRow,
                        BoxLayout.X_AXIS ) );

        // pack the components and add to the main
        eachRow.add(
                label );

        eachRow.add(
                statusValue );

        eachRow.add(
                Box.createHorizontalGlue() );

        eachRow.setMaximumSize(
                rowSize );

        eachRow.setPreferredSize(
                rowSize );

        eachRow.setMinimumSize(
                rowSize );

        mainPanel.add(
                eachRow );

        // add the schedule options button
        String strSchedOpt = AppServices.localize( "ScheduleOptionsCaption" );
        scheduleButton = new JButton();
        com.pelvaro.ima.Ext.Framework.util.Mnemonics.setMnemonic( scheduleButton,
                strSchedOpt );
        scheduleButton.setDefaultCapable( false );
        scheduleButton.setText( com.pelvaro.ima.Ext.Framework.util.Mnemonics.stripMnemonic(
                strSchedOpt ) );
        scheduleButton.setAlignmentX( JComponent.LEFT_ALIGNMENT );
        scheduleButton.addActionListener( new CountdownOptionButtonListener(
                this ) );
        eachRow = new JPanel();
        eachRow.setLayout( new BoxLayout(
                eachRow,
                BoxLayout.X_AXIS ) );
        eachRow.add( scheduleButton );
        eachRow.add( Box.createHorizontalGlue() );
        mainPanel.add( eachRow );

        // create the host table
        HostTableRow rowDescriptor = new HostTableRow(
                null,
                null );
        scheduledServersTable = new PackageTable(
                this, rowDescriptor );
        // Rows in the scheduled servers table cannot be selected, so it raises no server selection
        // of its own.
        scheduledServersGrid = scheduledServersTable.getTable();
        ( (JTable) scheduledServersGrid ).setRowSelectionAllowed( false );

        label = new JLabel(
                AppServices.localize(
                        "ScheduledServersLabel" ) );
        label.setAlignmentX(
                JComponent.LEFT_ALIGNMENT );

        eachRow = new JPanel();
        eachRow.setLayout(
                new BoxLayout(
                        eachRow,
                        BoxLayout.X_AXIS ) );
        eachRow.add(
                label );
        eachRow.add(
                Box.createHorizontalGlue() );
        eachRow.setMaximumSize(
                rowSize );
        eachRow.setPreferredSize(
                rowSize );
        eachRow.setMinimumSize(
                rowSize );

        // add the host table to a panel
        JPanel serversTableRow = new JPanel();
        serversTableRow.setLayout(
                new BoxLayout(
                        serversTableRow,
                        BoxLayout.X_AXIS ) );
        serversTableRow.add(
                scheduledServersTable );
        serversTableRow.add(
                Box.createHorizontalGlue() );
        serversTableRow.setMaximumSize(
                scheduledServersSize );
        serversTableRow.setPreferredSize(
                scheduledServersSize );
        serversTableRow.setMinimumSize(
                scheduledServersSize );

        // add the host table and label
        mainPanel.add(
                Box.createRigidArea(
                        new Dimension(
                                0,
                                5 ) ) );
        mainPanel.add(
                eachRow );
        mainPanel.add(
                serversTableRow );

        // return the main panel
        return mainPanel;
    }

    /**
     * Create the event log tab panel. JobsServerTableView is used to create the events grid, rather than a
     * PackageTable.
     *
     * @see JPanel
     */
    private JPanel createEventLogPanel()
    {
        // create the detailed log dialog
        detailedLogView = new OkOnlyDialog( this );

        // prune applications with no jobservers
        job.pruneApplications();

        // create the server list table
        ServerListRow rowDescriptor = new ServerListRow(
                job );
        eventsTableBuilder = new JobsServerTableView( this,
                rowDescriptor );

        // The initial grid comes from the builder. updateEventLogView replaces it with the result
        // of rebuildTable.
        eventsGrid = eventsTableBuilder.getTable();

        // create the events table
        EventRow eventRowDescriptor = new EventRow(
                null );

        detailsTable = new PackageTable( this,
                eventRowDescriptor );
        detailsGrid = detailsTable.getTable();
        ( (JTable) detailsGrid ).setRowSelectionAllowed( true );

        // create the detail text area
        detailText = new JTextArea();
        detailText.setLineWrap( true );
        detailText.setWrapStyleWord( true );
        // The description box is read-only and wraps at word boundaries.
        detailText.setEditable( false );
        detailText.setFont( AppServices.getDefaultFont() );

        // create the detailed log action and button
        createDetailedLogAction();

        // String to localize button text
        String strDetLog = AppServices.localize( "DetailedEventLogAction" );
        detailedEventLogButton = new JButton();
        com.pelvaro.ima.Ext.Framework.util.Mnemonics.setMnemonic( detailedEventLogButton,
                strDetLog );
        detailedEventLogButton.setText( com.pelvaro.ima.Ext.Framework.util.Mnemonics.stripMnemonic(
                strDetLog ) );
        detailedEventLogButton.setAlignmentX(
                JComponent.LEFT_ALIGNMENT );

        // set the size of the detailed log button
        Dimension buttonSize = new Dimension(
                BUTTON_WIDTH,
                detailedEventLogButton.getPreferredSize().height );
        detailedEventLogButton.setPreferredSize(
                buttonSize );
        detailedEventLogButton.setMinimumSize(
                buttonSize );
        detailedEventLogButton.setMaximumSize(
                buttonSize );

        // add the action handler
        detailedEventLogButton.addActionListener(
                detailedLogAction );

        // add the installation status label and header
        JComponent label;
        label = new JLabel(
                AppServices.localize(
                        "InstallationStatusLabel" ) );
        label.setAlignmentX(
                JComponent.LEFT_ALIGNMENT );

        JPanel eachRow = new JPanel();
        eachRow.setLayout(
                new BoxLayout(
                        eachRow,
                        BoxLayout.X_AXIS ) );
        eachRow.setAlignmentX(
                JComponent.LEFT_ALIGNMENT );
        eachRow.add(
                label,
                BorderLayout.NORTH );

        eachRow.setPreferredSize(
                rowSize );

        // add the events table and its enclosing row
        JPanel eventsTableRow = new JPanel();
        eventsTableRow.setLayout(
                new BoxLayout(
                        eventsTableRow,
                        BoxLayout.X_AXIS ) );
        eventsTableRow.setAlignmentX(
                JComponent.LEFT_ALIGNMENT );
        eventsTableRow.add(
                eventsTableBuilder,
                BorderLayout.NORTH );

        eventsTableRow.setPreferredSize(
                serverEventsSize );

        // add the server events label
        label = new JLabel(
                AppServices.localize(
                        "ServerEventsLabel" ) );
        label.setAlignmentX(
                JComponent.LEFT_ALIGNMENT );

        JPanel serverEventsRow = new JPanel();
        serverEventsRow.setLayout(
                new BoxLayout(
                        serverEventsRow,
                        BoxLayout.X_AXIS ) );
        serverEventsRow.setAlignmentX(
                JComponent.LEFT_ALIGNMENT );
        serverEventsRow.add(
                label,
                BorderLayout.NORTH );

        serverEventsRow.setPreferredSize(
                rowSize );

        // add the server event table and enclosing panel
        JPanel detailEventsRow = new JPanel();
        detailEventsRow.setLayout(
                new BoxLayout(
                        detailEventsRow,
                        BoxLayout.X_AXIS ) );
        detailEventsRow.setAlignmentX(
                JComponent.LEFT_ALIGNMENT );
        detailEventsRow.add(
                detailsTable,
                BorderLayout.NORTH );

        detailEventsRow.setPreferredSize(
                eventDescriptionSize );

        // add the event description label
        label = new JLabel(
                AppServices.localize(
                        "EventDescriptionLabel" ) );
        label.setAlignmentX(
                JComponent.LEFT_ALIGNMENT );

        JPanel eventDescriptionRow = new JPanel();
        eventDescriptionRow.setLayout(
                new BoxLayout(
                        eventDescriptionRow,
                        BoxLayout.X_AXIS ) );
        eventDescriptionRow.setAlignmentX(
                JComponent.LEFT_ALIGNMENT );
        eventDescriptionRow.add(
                label,
                BorderLayout.NORTH );

        eventDescriptionRow.setPreferredSize(
                rowSize );

        // create an enclosing panel for the description area
        JPanel detailTextRow = new JPanel();
        detailTextRow.setLayout(
                new BoxLayout(
                        detailTextRow,
                        BoxLayout.X_AXIS ) );
        detailTextRow.setAlignmentX(
                JComponent.LEFT_ALIGNMENT );

        // add the description area and scroll pane
        label = new JScrollPane(
                detailText );
        label.setAlignmentX(
                JComponent.LEFT_ALIGNMENT );

        detailTextRow.add(
                label,
                BorderLayout.NORTH );

        detailTextRow.setPreferredSize(
                detailTextSize );

        // add the button to the button panel
        JPanel buttonRow = new JPanel();
        buttonRow.setLayout(
                new BoxLayout(
                        buttonRow,
                        BoxLayout.X_AXIS ) );
        buttonRow.setAlignmentX(
                JComponent.LEFT_ALIGNMENT );
        buttonRow.add(
                detailedEventLogButton,
                BorderLayout.NORTH );

        buttonRow.setPreferredSize(
                buttonRowSize );

        // create the tab panel contents
        JPanel mainPanel = new JPanel();
        mainPanel.setLayout(
                new BoxLayout(
                        mainPanel,
                        BoxLayout.Y_AXIS ) );
        mainPanel.setBorder( BorderFactory.createEmptyBorder(
                10, 10, 10, 10 ) );

        mainPanel.add(
                eachRow );
        mainPanel.add(
                eventsTableRow );
        mainPanel.add(
                Box.createRigidArea(
                        new Dimension(
                                0,
                                10 ) ) );
        mainPanel.add(
                serverEventsRow );
        mainPanel.add(
                detailEventsRow );
        mainPanel.add(
                Box.createRigidArea(
                        new Dimension(
                                0,
                                10 ) ) );
        mainPanel.add(
                eventDescriptionRow );
        mainPanel.add(
                detailTextRow );
        mainPanel.add(
                Box.createRigidArea(
                        new Dimension(
                                0,
                                10 ) ) );
        mainPanel.add(
                buttonRow );

        // return the main panel
        return mainPanel;
    }

    /**
     * Create a new action to launch the detailed log view.
     *
     * @see PendingLogAction
     */
    private void createDetailedLogAction()
    {
        // create the detailed log action
        detailedLogAction = new PendingLogAction(
                this,
                AppServices.localize(
                        "DetailedEventLogAction" ) );
    }

    /**
     * Query the events of the selected server.
     *
     */
    private void queryJobEvents()
    {
        if ( DebugLog.debugEnabled )
        {
            DebugLog.log( "\nJobProperties::queryJobEvents" );
        }

        if ( DebugLog.debugEnabled )
        {
            // The debug lines and both query calls dereference selectedServer, so it must be set
            // before this runs.
            DebugLog.log( "\tcurrent server name    = " + selectedServer.getServerInfo().getName() );
        }

        if ( DebugLog.debugEnabled )
        {
            DebugLog.log( "\tcurrent server status  = " + selectedServer.getStatusText() );
        }

        // enable the detailed log button
        detailedEventLogButton.setEnabled( true );

        // clear the detail text
        detailText.setText( "" );

        // remember the event query request
        pendingEventsQuery = new ServerRequest( replyHandler,
                null, QUERY_JOB_EVENTS );

        // set the data object to the selected server
        pendingEventsQuery.data = selectedServer;

        // send the query variant given whether we're a package or not
        if ( null == selectedServerEntry )
        {
            AppServices.getDatabase().queryJobEvents(
                    job,
                    selectedServer.getServerInfo(),
                    pendingEventsQuery );
        }
        else
        {
            AppServices.getDatabase().queryPackageEvents(
                    job,
                    selectedServer.getServerInfo(),
                    selectedServerEntry.getPackageKey(),
                    pendingEventsQuery );
        }
    }

    /**
     * Log a list selection.
     *
     * @param selected
     *            the selected item
     */
    public void onItemSelected( Object selected )
    {
        if ( DebugLog.debugEnabled )
        {
            DebugLog.log( "\nJobProperties::processListSelection" );
        }
    }

    /**
     * Schedule the refresh timer for later.
     */
    private void scheduleRefreshTimer()
    {
        // start/restart the refresh timer
        if ( null == refreshTimer )
        {
            // A Swing Timer repeats by default, so ticks keep arriving every 650 ms until
            // something stops it. restart() resets the countdown, so a burst of selection changes
            // yields one tick 650 ms after the last change, not one tick per change.
            refreshTimer = new Timer(
                    650, new CountdownTickListener(
                            this ) );

            refreshTimer.start();
        }
        else
        {
            // The same timer is reused once created. tabDestroyed stops it only when a job is set.
            refreshTimer.restart();
        }
    }

    /**
     * Process a selection change in either table.
     *
     */
    public void onItemEvent( int iEventType, Object objeAssociatedItem, int column )
    {
        if ( objeAssociatedItem == null )
        {
            return;
        }

        if ( objeAssociatedItem instanceof ServerListRow )
        {
            ServerListRow row = (ServerListRow) objeAssociatedItem;

            // get the selected server entry
            ExtendedJobServerData server = row.getRow();

            if ( null != server )
            {
                // get the optional application entry
                Package application = server.findApplicationByName( row.getColumnName( column ) );

                // don't reselect
                if ( ( null != selectedServer ) && selectedServer.equals( server ) )
                {
                    // if our server entry already selected
                    if ( null != selectedServerEntry )
                    {
                        if ( selectedServerEntry.equals( application ) )
                        {
                            return;
                        }
                    }
                    else
                    {
                        if ( null == application )
                        {
                            return;
                        }
                    }
                }

                // reset the event selection
                selectedEventIndex = -1;

                // set the selection data
                selectedServer = server;

                // A null result means the server's own events are queried. A non-null result means
                // that package's events are queried (see queryJobEvents).
                selectedServerEntry = server.findApplicationByName( row.getColumnName( column ) );

                // Recorded so updateEventLogView can tell whether this server's status changed
                // since it was selected.
                selectedEventKey = server.getStatus();

                // schedule the refresh timer
                if ( shouldRefreshDetail )
                {
                    scheduleRefreshTimer();
                }
            }
        }
        else if ( objeAssociatedItem instanceof ServerTableRow )
        {
            ServerTableRow serverRow = (ServerTableRow) objeAssociatedItem;
            JobServerData server = serverRow.getRow();

            if ( null != server )
            {
                // a different server resets the event selection
                if ( ( null == selectedServer ) ||
                        !selectedServer.equals( server ) )
                {
                    selectedEventIndex = -1;
                }

                // set the selection data
                selectedServer = server;

                selectedEventKey = selectedServer.getStatus();

                // Rows in this table carry no package, so events are always queried for the whole
                // server.
                selectedServerEntry = null;

                // schedule the refresh timer
                if ( shouldRefreshDetail )
                {
                    scheduleRefreshTimer();
                }
            }
        }
        else if ( objeAssociatedItem instanceof EventRow )
        {
            EventRow eventRow = (EventRow) objeAssociatedItem;
            Event event = eventRow.getEvent();

            // event.getMessage() fills the description box. Moving the caret to 0 makes the scroll
            // pane show the start of a long message.
            detailText.setText( event.getMessage() );
            detailText.setCaretPosition( 0 );

            // Remembered so queryJobEventsReply can reselect this row after the next refresh of
            // the events list.
            selectedEventIndex = detailsTable.getSelectedRow();
            if ( DebugLog.debugEnabled )
            {
                DebugLog.log( "\tcurrent event selection = " + selectedEventIndex );
            }
        }
    }

    /**
     * <p>
     * Dispatch a query reply to its handler by request id.
     * </p>
     *
     * @param status
     *            the status
     * @param user
     *            the request being answered
     */
    public int processReply( int status, ServerRequest user )
    {
        // Replies are routed by the request id fixed when each ServerRequest was built: 1 for
        // events, 2 for the detailed log, 3 for job servers. A null request or an unknown id
        // returns the incoming status unchanged. Each handler returns the status it was given, so
        // this method never alters it.
        if ( null != user )
        {
            if ( QUERY_JOB_EVENTS == user.requestId )
            {
                status = queryJobEventsReply( status, user );
            }
            else if ( QUERY_DETAILED_LOG == user.requestId )
            {
                status = queryDetailedLogReply( status, user );
            }
            else if ( QUERY_JOB_SERVERS == user.requestId )
            {
                status = queryJobServersReply( status, user );
            }
        }

        return status;
    }

    /**
     * Handle the reply to the job events query.
     *
     * @param status
     * @param user
     */
    protected int queryJobEventsReply( int status, ServerRequest user )
    {
        if ( DebugLog.debugEnabled )
        {
            DebugLog.log( "\nJobProperties::queryJobEventsReply" );
        }

        // make sure the cookies are OK
        if ( ( null != pendingEventsQuery ) && ( null != user ) &&
                ( pendingEventsQuery == user ) && ( pendingEventsQuery.data == user.data ) )
        {
            // The pending field is cleared before the view is touched, so a second delivery of the
            // same reply fails the identity check above.
            pendingEventsQuery = null;

            // if the query was a success, update the view
            if ( status == ImaResult.IMA_RESULT_SUCCESS )
            {
                // clear the detail list table
                detailsGrid.clearRows();
                // The event list and description are cleared only on success. A failed query
                // leaves the previous server's events in view.
                detailText.setText( "" );

                // redraw the events list table
                Vector events = ( (Vector) user.result );
                // user.result is read as a Vector of Event objects, one row each, in vector order.
                for ( Enumeration enumeration = events.elements(); enumeration.hasMoreElements(); )
                {
                    Event event = (Event) enumeration.nextElement();
                    detailsGrid.addRow( new EventRow( event ) );
                }

                // scroll to the selected event
                detailsTable.selectRow( selectedEventIndex );
            }

            // if the query failed, do nothing right now
        }

        // the cookies do not match
        else if ( DebugLog.debugEnabled )
        {
            DebugLog.log( "\tcookie does not match!" );
        }

        return status;
    }

    /**
     * Handle the reply to the detailed log query.
     *
     * @param status
     * @param user
     */
    protected int queryDetailedLogReply( int status, ServerRequest user )
    {
        if ( DebugLog.debugEnabled )
        {
            DebugLog.log( "\nJobProperties::queryDetailedLogReply" );
        }

        // the cookies had better match!
        if ( ( null != pendingDetailedLogQuery ) && ( null != user ) &&
                ( pendingDetailedLogQuery == user ) && ( pendingDetailedLogQuery.data == user.data ) )
        {
            // clear the pending query
            pendingDetailedLogQuery = null;

            // get the detailed log text
            String text = (String) user.result;
            // A null result is replaced with a localized error message, so the dialog always
            // receives text to show.
            if ( null == text )
            {
                text = AppServices.localize( "DetailedLogError" );
            }

            // set and display the text log on the detail log view
            detailedLogView.setLogText( text );
        }

        // the cookies do not match
        else if ( DebugLog.debugEnabled )
        {
            DebugLog.log( "\tcookie does not match!" );
        }

        return status;
    }

    /**
     * Handle the reply to the job servers query.
     *
     * @param status
     * @param user
     */
    protected int queryJobServersReply( int status, ServerRequest user )
    {
        if ( DebugLog.debugEnabled )
        {
            DebugLog.log( "\nJobProperties::queryJobServersReply" );
        }

        // make sure the cookies match
        if ( ( null != pendingServersQuery ) && ( null != user ) &&
                ( pendingServersQuery == user ) && ( pendingServersQuery.data == user.data ) )
        {
            pendingServersQuery = null;

            // if the query was a success, update the view
            if ( status == ImaResult.IMA_RESULT_SUCCESS )
            {
                // populate the scheduled servers
                populateScheduledServers();
                updateEventLogView();
            }

            // if the query failed, do nothing right now
            else if ( DebugLog.debugEnabled )
            {
                DebugLog.log( "\tjob servers query failed (status = " + status + ")" );
            }
        }

        // the cookies do not match
        else if ( DebugLog.debugEnabled )
        {
            DebugLog.log( "\tcookie does not match!" );
        }

        return status;
    }

    /**
     * Open the schedule options dialog for the job.
     */
    public void OnClickOptionButton()
    {
        // Opens the schedule options for the displayed job, starting at its timestamp. job must be
        // set when the button is clicked.
        new ServerDialog( job, new Date( job.getTimestamp() ) ).showDialog( false );
    }

    /**
     * Update the schedule dates label.
     *
     * @param scheduleTimes
     *            The new schedule master dates.
     */
    public void updateScheduleDates( Vector scheduleTimes )
    {
        // Each schedule entry is written as month/day/year and entries are joined with "; ". An
        // empty vector gives an empty label.
        StringBuffer dateText = new StringBuffer();
        boolean isFirstTime = true;

        for ( Enumeration enumeration = scheduleTimes.elements(); enumeration.hasMoreElements(); )
        {
            // Every element must be a GregorianCalendar, or the cast fails.
            GregorianCalendar gc = (GregorianCalendar) enumeration.nextElement();
            if ( isFirstTime )
            {
                isFirstTime = false;
            }
            else
            {
                dateText.append( "; " );
            }
            // Calendar.MONTH is zero-based, so 1 is added. MONTH 0 is shown as 1.
            dateText.append( gc.get( Calendar.MONTH ) + 1 ).append( '/' );
            dateText.append( gc.get( Calendar.DATE ) ).append( '/' );
            dateText.append( gc.get( Calendar.YEAR ) );
        }

        // update the schedule dates label
        scheduleDatesValue.setText( dateText.toString() );

        // remember the new schedule dates in the job
        if ( null != job )
        {
            job.setScheduleTimes( scheduleTimes );
        }
    }

    /**
     * Create the Nile job properties tab panel.
     *
     */
    private JPanel createJobPanelNile()
    {
        // create a panel to house everything
        JPanel mainPanel = new JPanel();
        mainPanel.setBorder( BorderFactory.createEmptyBorder(
                10, 10, 10, 10 ) );

        mainPanel.setLayout(
                new BoxLayout(
                        mainPanel,
                        BoxLayout.Y_AXIS ) );

        mainPanel.setAlignmentY(
                JComponent.TOP_ALIGNMENT );

        // add the simple, left-justified labels of the default tab
        JComponent label = new JLabel(
                AppServices.localize(
                        "JobNameLabel" ) );

        label.setAlignmentX(
                JComponent.LEFT_ALIGNMENT );

        Dimension maxSize = new Dimension(
                LABEL_WIDTH,
                label.getPreferredSize().height );

        label.setMaximumSize(
                maxSize );

        label.setPreferredSize(
                maxSize );

        label.setMinimumSize(
                maxSize );

        // set the alignment of the job name field
        nameValue = new JLabel();
        nameValue.setAlignmentX(
                JComponent.LEFT_ALIGNMENT );

        // add the composite row object
        JPanel eachRow = new JPanel();
        eachRow.setLayout(
                new BoxLayout(
                        eachRow,
                        BoxLayout.X_AXIS ) );

        // pack the components and add to the main
        eachRow.add(
                label );

        eachRow.add(
                nameValue );

        eachRow.add(
                Box.createHorizontalGlue() );

        eachRow.setMaximumSize(
                rowSize );

        eachRow.setPreferredSize(
                rowSize );

        eachRow.setMinimumSize(
                rowSize );

        mainPanel.add(
                eachRow );


        // add the simple, left-justified labels of the default tab
        label = new JLabel(
                AppServices.localize(
                        "JobTypeLabel" ) );

        label.setAlignmentX(
                JComponent.LEFT_ALIGNMENT );

        label.setMaximumSize(
                maxSize );

        label.setPreferredSize(
                maxSize );

        label.setMinimumSize(
                maxSize );

        // set the alignment of the job type field
        typeValue = new JLabel();
        typeValue.setAlignmentX(
                JComponent.LEFT_ALIGNMENT );

        // add the composite row object
        eachRow = new JPanel();
        eachRow.setLayout(
                new BoxLayout(
                        eachRow,
                        BoxLayout.X_AXIS ) );

        // pack the components and add to the main
        eachRow.add(
                label );

        eachRow.add(
                typeValue );

        eachRow.add(
                Box.createHorizontalGlue() );

        eachRow.setMaximumSize(
                rowSize );

        eachRow.setPreferredSize(
                rowSize );

        eachRow.setMinimumSize(
                rowSize );

        mainPanel.add(
                eachRow );

        // add the simple, left-justified labels of the default tab
        label = new JLabel(
                AppServices.localize(
                        "PackageLabel" ) );

        label.setAlignmentX(
                JComponent.LEFT_ALIGNMENT );

        label.setMaximumSize(
                maxSize );

        label.setPreferredSize(
                maxSize );

        label.setMinimumSize(
                maxSize );

        // set the alignment of the package field
        packageValue = new JLabel();
        packageValue.setAlignmentX(
                JComponent.LEFT_ALIGNMENT );

        // add the composite row object
        eachRow = new JPanel();
        eachRow.setLayout(
                new BoxLayout(
                        eachRow,
                        BoxLayout.X_AXIS ) );

        // pack the components and add to the main
        eachRow.add(
                label );

        eachRow.add(
                packageValue );

        eachRow.add(
                Box.createHorizontalGlue() );

        eachRow.setMaximumSize(
                rowSize );

        eachRow.setPreferredSize(
                rowSize );

        eachRow.setMinimumSize(
                rowSize );

        mainPanel.add(
                eachRow );

        // add the simple, left-justified labels of the default tab
        label = new JLabel(
                AppServices.localize(
                        "FormatLabel" ) );

        label.setAlignmentX(
                JComponent.LEFT_ALIGNMENT );

        label.setMaximumSize(
                maxSize );

        label.setPreferredSize(
                maxSize );

        label.setMinimumSize(
                maxSize );

        // set the alignment of the format field
        formatValue = new JLabel();
        formatValue.setAlignmentX(
                JComponent.LEFT_ALIGNMENT );

        // add the composite row object
        eachRow = new JPanel();
        eachRow.setLayout(
                new BoxLayout(
                        eachRow,
                        BoxLayout.X_AXIS ) );

        // pack the components and add to the main
        eachRow.add(
                label );

        eachRow.add(
                formatValue );

        eachRow.add(
                Box.createHorizontalGlue() );

        eachRow.setMaximumSize(
                rowSize );

        eachRow.setPreferredSize(
                rowSize );

        eachRow.setMinimumSize(
                rowSize );

        mainPanel.add(
                eachRow );

        // add the simple, left-justified labels of the default tab
        label = new JLabel(
                AppServices.localize(
                        "ScheduledLabel" ) );

        label.setAlignmentX(
                JComponent.LEFT_ALIGNMENT );

        label.setMaximumSize(
                maxSize );

        label.setPreferredSize(
                maxSize );

        label.setMinimumSize(
                maxSize );

        // set the alignment of the scheduled field
        scheduledValue = new JLabel();
        scheduledValue.setAlignmentX(
                JComponent.LEFT_ALIGNMENT );

        // add the composite row object
        eachRow = new JPanel();
        eachRow.setLayout(
                new BoxLayout(
                        eachRow,
                        BoxLayout.X_AXIS ) );

        // pack the components and add to the main
        eachRow.add(
                label );

        eachRow.add(
                scheduledValue );

        eachRow.add(
                Box.createHorizontalGlue() );

        eachRow.setMaximumSize(
                rowSize );

        eachRow.setPreferredSize(
                rowSize );

        eachRow.setMinimumSize(
                rowSize );

        mainPanel.add(
                eachRow );

        // add the simple, left-justified labels of the default tab
        label = new JLabel(
                AppServices.localize(
                        "ForceRebootLabelNile" ) );

        label.setAlignmentX(
                JComponent.LEFT_ALIGNMENT );

        label.setMaximumSize(
                maxSize );

        label.setPreferredSize(
                maxSize );

        label.setMinimumSize(
                maxSize );

        // set the alignment of the force reboot field
        forceRebootValue = new JLabel();
        forceRebootValue.setAlignmentX(
                JComponent.LEFT_ALIGNMENT );

        // add the composite row object
        eachRow = new JPanel();
        eachRow.setLayout(
                new BoxLayout(
                        eachRow,
                        BoxLayout.X_AXIS ) );

        // pack the components and add to the main
        eachRow.add(
                label );

        eachRow.add(
                forceRebootValue );

        eachRow.add(
                Box.createHorizontalGlue() );

        eachRow.setMaximumSize(
                rowSize );

        eachRow.setPreferredSize(
                rowSize );

        eachRow.setMinimumSize(
                rowSize );

        mainPanel.add(
                eachRow );

        // add the simple, left-justified labels of the default tab
        label = new JLabel(
                AppServices.localize(
                        "StatusLabel" ) );

        label.setAlignmentX(
                JComponent.LEFT_ALIGNMENT );

        label.setMaximumSize(
                maxSize );

        label.setPreferredSize(
                maxSize );

        label.setMinimumSize(
                maxSize );

        // set the alignment of the status field
        statusValue = new JLabel();
        statusValue.setAlignmentX(
                JComponent.LEFT_ALIGNMENT );

        // add the composite row object
        eachRow = new JPanel();
        eachRow.setLayout(
                new BoxLayout(
                        eachRow,
                        BoxLayout.X_AXIS ) );

        // pack the components and add to the main
        eachRow.add(
                label );

        eachRow.add(
                statusValue );

        eachRow.add(
                Box.createHorizontalGlue() );

        eachRow.setMaximumSize(
                rowSize );

        eachRow.setPreferredSize(
                rowSize );

        eachRow.setMinimumSize(
                rowSize );

        mainPanel.add(
                eachRow );

        // create the host table
        HostTableRow rowDescriptor = new HostTableRow(
                null,
                null );
        scheduledServersTable = new PackageTable(
                this, rowDescriptor );
        scheduledServersGrid = scheduledServersTable.getTable();
        ( (JTable) scheduledServersGrid ).setRowSelectionAllowed( false );

        label = new JLabel(
                AppServices.localize(
                        "ScheduledServersLabel" ) );
        label.setAlignmentX(
                JComponent.LEFT_ALIGNMENT );

        eachRow = new JPanel();
        eachRow.setLayout(
                new BoxLayout(
                        eachRow,
                        BoxLayout.X_AXIS ) );
        eachRow.add(
                label );
        eachRow.add(
                Box.createHorizontalGlue() );
        eachRow.setMaximumSize(
                rowSize );
        eachRow.setPreferredSize(
                rowSize );
        eachRow.setMinimumSize(
                rowSize );

        // add the host table to a panel
        JPanel serversTableRow = new JPanel();
        serversTableRow.setLayout(
                new BoxLayout(
                        serversTableRow,
                        BoxLayout.X_AXIS ) );
        serversTableRow.add(
                scheduledServersTable );
        serversTableRow.add(
                Box.createHorizontalGlue() );
        serversTableRow.setMaximumSize(
                scheduledServersSize );
        serversTableRow.setPreferredSize(
                scheduledServersSize );
        serversTableRow.setMinimumSize(
                scheduledServersSize );

        // add the host table and label
        mainPanel.add(
                Box.createRigidArea(
                        new Dimension(
                                0,
                                5 ) ) );
        mainPanel.add(
                eachRow );
        mainPanel.add(
                serversTableRow );

        // return the main panel
        return mainPanel;
    }

    /**
     * Create the Nile event log tab panel, using a PackageTable for the server events.
     *
     * @see JPanel
     */
    private JPanel createEventLogPanelNile()
    {
        // create the detailed log dialog
        detailedLogView = new OkOnlyDialog( this );

        // create the server table
        ServerTableRow rowDescriptor = new ServerTableRow(
                null, null );
        eventsTable = new PackageTable( this,
                rowDescriptor );
        // In this variant the events grid is created once and only cleared and refilled on
        // refresh.
        eventsGrid = eventsTable.getTable();
        ( (JTable) eventsGrid ).setRowSelectionAllowed( true );

        // create the events table
        EventRow eventRowDescriptor = new EventRow(
                null );

        detailsTable = new PackageTable( this,
                eventRowDescriptor );
        detailsGrid = detailsTable.getTable();
        ( (JTable) detailsGrid ).setRowSelectionAllowed( true );


        // create the detail text area
        detailText = new JTextArea();
        detailText.setLineWrap( true );
        detailText.setWrapStyleWord( true );
        detailText.setEditable( false );
        detailText.setFont( AppServices.getDefaultFont() );

        // create the detailed log action and button
        createDetailedLogAction();

        // String to localize button text
        String strDetLog = AppServices.localize( "DetailedEventLogAction" );
        detailedEventLogButton = new JButton();
        com.pelvaro.ima.Ext.Framework.util.Mnemonics.setMnemonic( detailedEventLogButton,
                strDetLog );
        detailedEventLogButton.setText( com.pelvaro.ima.Ext.Framework.util.Mnemonics.stripMnemonic(
                strDetLog ) );
        detailedEventLogButton.setAlignmentX(
                JComponent.LEFT_ALIGNMENT );

        // set the size of the detailed log button
        Dimension buttonSize = new Dimension(
                BUTTON_WIDTH,
                detailedEventLogButton.getPreferredSize().height );
        detailedEventLogButton.setPreferredSize(
                buttonSize );
        detailedEventLogButton.setMinimumSize(
                buttonSize );
        detailedEventLogButton.setMaximumSize(
                buttonSize );

        // add the action handler
        detailedEventLogButton.addActionListener(
                detailedLogAction );

        // add the installation status label and header
        JComponent label;
        label = new JLabel(
                AppServices.localize(
                        "InstallationStatusLabel" ) );
        label.setAlignmentX(
                JComponent.LEFT_ALIGNMENT );

        JPanel eachRow = new JPanel();
        eachRow.setLayout(
                new BoxLayout(
                        eachRow,
                        BoxLayout.X_AXIS ) );
        eachRow.setAlignmentX(
                JComponent.LEFT_ALIGNMENT );
        eachRow.add(
                label,
                BorderLayout.NORTH );

        eachRow.setPreferredSize(
                rowSize );

        // add the events table and its enclosing row
        JPanel eventsTableRow = new JPanel();
        eventsTableRow.setLayout(
                new BoxLayout(
                        eventsTableRow,
                        BoxLayout.X_AXIS ) );
        eventsTableRow.setAlignmentX(
                JComponent.LEFT_ALIGNMENT );
        eventsTableRow.add(
                eventsTable,
                BorderLayout.NORTH );

        eventsTableRow.setPreferredSize(
                serverEventsSize );

        // add the server events label
        label = new JLabel(
                AppServices.localize(
                        "ServerEventsLabel" ) );
        label.setAlignmentX(
                JComponent.LEFT_ALIGNMENT );

        JPanel serverEventsRow = new JPanel();
        serverEventsRow.setLayout(
                new BoxLayout(
                        serverEventsRow,
                        BoxLayout.X_AXIS ) );
        serverEventsRow.setAlignmentX(
                JComponent.LEFT_ALIGNMENT );
        serverEventsRow.add(
                label,
                BorderLayout.NORTH );

        serverEventsRow.setPreferredSize(
                rowSize );

        // add the server event table and enclosing panel
        JPanel detailEventsRow = new JPanel();
        detailEventsRow.setLayout(
                new BoxLayout(
                        detailEventsRow,
                        BoxLayout.X_AXIS ) );
        detailEventsRow.setAlignmentX(
                JComponent.LEFT_ALIGNMENT );
        detailEventsRow.add(
                detailsTable,
                BorderLayout.NORTH );

        detailEventsRow.setPreferredSize(
                eventDescriptionSize );

        // add the event description label
        label = new JLabel(
                AppServices.localize(
                        "EventDescriptionLabel" ) );
        label.setAlignmentX(
                JComponent.LEFT_ALIGNMENT );

        JPanel eventDescriptionRow = new JPanel();
        eventDescriptionRow.setLayout(
                new BoxLayout(
                        eventDescriptionRow,
                        BoxLayout.X_AXIS ) );
        eventDescriptionRow.setAlignmentX(
                JComponent.LEFT_ALIGNMENT );
        eventDescriptionRow.add(
                label,
                BorderLayout.NORTH );

        eventDescriptionRow.setPreferredSize(
                rowSize );

        // create an enclosing panel for the description area
        JPanel detailTextRow = new JPanel();
        detailTextRow.setLayout(
                new BoxLayout(
                        detailTextRow,
                        BoxLayout.X_AXIS ) );
        detailTextRow.setAlignmentX(
                JComponent.LEFT_ALIGNMENT );

        // add the description area and scroll pane
        label = new JScrollPane(
                detailText );
        label.setAlignmentX(
                JComponent.LEFT_ALIGNMENT );

        detailTextRow.add(
                label,
                BorderLayout.NORTH );

        detailTextRow.setPreferredSize(
                detailTextSize );

        // add the button to the button panel
        JPanel buttonRow = new JPanel();
        buttonRow.setLayout(
                new BoxLayout(
                        buttonRow,
                        BoxLayout.X_AXIS ) );
        buttonRow.setAlignmentX(
                JComponent.LEFT_ALIGNMENT );
        buttonRow.add(
                detailedEventLogButton,
                BorderLayout.NORTH );

        buttonRow.setPreferredSize(
                buttonRowSize );

        // create the tab panel contents
        JPanel mainPanel = new JPanel();
        mainPanel.setLayout(
                new BoxLayout(
                        mainPanel,
                        BoxLayout.Y_AXIS ) );
        mainPanel.setBorder( BorderFactory.createEmptyBorder(
                10, 10, 10, 10 ) );

        mainPanel.add(
                eachRow );
        mainPanel.add(
                eventsTableRow );
        mainPanel.add(
                Box.createRigidArea(
                        new Dimension(
                                0,
                                10 ) ) );
        mainPanel.add(
                serverEventsRow );
        mainPanel.add(
                detailEventsRow );
        mainPanel.add(
                Box.createRigidArea(
                        new Dimension(
                                0,
                                10 ) ) );
        mainPanel.add(
                eventDescriptionRow );
        mainPanel.add(
                detailTextRow );
        mainPanel.add(
                Box.createRigidArea(
                        new Dimension(
                                0,
                                10 ) ) );
        mainPanel.add(
                buttonRow );

        // return the main panel
        return mainPanel;
    }

    /**
     * Refresh all the properties of the Nile view.
     *
     */
    private void refreshViewNile()
    {
        // A hidden or unknown job leaves all labels as they were.
        if ( null == job )
        {
            return;
        }
        if ( DebugLog.debugEnabled )
        {
            DebugLog.log( "\nJobProperties::refreshViewNile" );
        }

        // update the job name, action name, package name and format labels
        nameValue.setText( job.getName() );

        typeValue.setText( job.getActionName() );

        packageValue.setText( job.getApplicationName() );
        formatValue.setText( job.getApplicationId() );

        // job scheduled time
        scheduledValue.setText( AppServices.formatShortDateTime( job.getTimestamp() ) );

        // job status
        statusValue.setText( job.getStatusText() );

        // force reboot flag
        forceRebootValue.setText( AppServices.localize( job.isJobActive() ? "YesText" : "NoText" ) );

        // scheduled servers grid
        if ( DebugLog.debugEnabled )
        {
            DebugLog.log( "\trefresh job servers = " + job.getJobServersChanged() );
        }

        // Same order as refreshJobView, but the servers are requested with queryJobServersNile.
        if ( job.getJobServersChanged() )
        {
            // clear the server views
            clearScheduledServers();
            resetEventView();

            // query the database for job servers
            pendingServersQuery = new ServerRequest( replyHandler, null, QUERY_JOB_SERVERS );
            pendingServersQuery.data = job;
            AppServices.getDatabase().queryJobServersNile( job, pendingServersQuery );
        }
        else
        {
            // use the existing job servers to update the views
            populateScheduledServers();
            updateEventLogView();
        }
    }


    /**
     * Package-private static accessor giving helper classes the selected server.
     */
    static JobServerData getSelectedServer( NoOpDialog noOpDialog )
    {
        return noOpDialog.selectedServer;
    }


    /**
     * Stores the detailed log request that queryDetailedLogReply later checks by identity, and
     * returns it.
     */
    static ServerRequest setDetailedLogQuery( NoOpDialog noOpDialog, ServerRequest request )
    {
        return noOpDialog.pendingDetailedLogQuery = request;
    }


    static SelectionListener getReplyHandler( NoOpDialog noOpDialog )
    {
        return noOpDialog.replyHandler;
    }


    static ServerRequest getDetailedLogQuery( NoOpDialog noOpDialog )
    {
        return noOpDialog.pendingDetailedLogQuery;
    }


    static ScheduledJob getJob( NoOpDialog noOpDialog )
    {
        return noOpDialog.job;
    }


    static OkOnlyDialog getDetailedLogView( NoOpDialog noOpDialog )
    {
        return noOpDialog.detailedLogView;
    }


    /**
     * Runs the events query for the current selection. selectedServer must be set before this is
     * called.
     */
    static void runJobEventsQuery( NoOpDialog noOpDialog )
    {
        noOpDialog.queryJobEvents();
    }


    static Timer getRefreshTimer( NoOpDialog noOpDialog )
    {
        return noOpDialog.refreshTimer;
    }
}
