/*
 * Swing property view for one scheduled job that supplies two tabs, a details tab and an event log
 * tab, built once on the first getTabContainer call with one layout for jobs of action type 2 and
 * another for every other type. showTab and the update callbacks copy the cached job into labels
 * and tables; when the job's server list is marked as changed, the view clears itself and sends an
 * asynchronous server query instead of reading the cached list. Each query stores its AsyncRequest
 * as a cookie in a field, and replies come back through processReply, which only acts on a reply
 * whose cookie is still the stored one. Selecting a server row can start a 650 ms Swing timer, and
 * selecting an event row shows its detail text. onTabSelected drops the cookies and sets
 * currentJob to null, so late replies and update notifications then do nothing.
 */
package com.pelvaro.ima.Plugins.IMSMgr;
import com.pelvaro.ima.Ext.Framework.callbacks.StringEventListener;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.text.DateFormat;
import java.util.Date;
import java.util.Enumeration;
import java.util.GregorianCalendar;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.Timer;

import com.pelvaro.ima.Ext.AdminMgrSAL.AdminMgr;
import com.pelvaro.ima.Ext.Framework.DataTypes.OperationResult;
import com.pelvaro.ima.Ext.Framework.DataTypes.ResourceTreeNode;
import com.pelvaro.ima.Ext.Framework.DataTypes.BaseAction;
import com.pelvaro.ima.Ext.Framework.DataTypes.ModelItem;
import com.pelvaro.ima.Ext.Framework.DataTypes.ComponentRegistry;
import com.pelvaro.ima.Ext.Framework.Tools.ImaContext;
import com.pelvaro.ima.Ext.Framework.Tools.MnemonicUtil;
import com.pelvaro.ima.Ext.MFServerSAL.ServerVersionRegistry;
import com.pelvaro.ima.Ext.Widgets.table.SortableTable;

/**
 * Acts as its own ReplyHandler, because the constructor stores this in replyHandler, so every
 * AsyncRequest it creates routes its reply back to processReply. The tab and string callbacks let
 * the tab container drive the view.
 */
public class JobProperties implements TabListener, StringEventListener, com.pelvaro.ima.Ext.Framework.callbacks.TabListener, ReplyHandler {
    /**
     * Returns a fixed string, the same for every instance, whatever job is shown.
     */
    public String toString ()
    {
        return "JobProperties";     
    }

    // Private fields    
    private JLabel              jobNameValue;    
    /**
     * These value labels are created by whichever details builder ran. Both builders assign the
     * name, type, package, format and status labels, but the schedule, start time, reboot,
     * isolation and options controls exist only after buildDetailsPanel.
     */
    private JLabel              jobTypeValue;        
    private JLabel              packageValue;        
    private JLabel              formatValue;        
    private JLabel              statusValue;         
    
    /**
     * Created only by buildNileDetailsPanel and filled only by refreshViewNile.
     */
    private JLabel              nileScheduledValue;
    private JLabel              nileForceRebootValue;
    
    private JLabel              scheduleValue;
    private JLabel              startTimeValue;
    private JPanel              propertiesPanel;
    private JPanel              optionsPanel;
    private JLabel              forceRebootValue;
    private JLabel              delayRebootValue;
    private JButton             scheduleOptionsButton;
    /**
     * Left blank while the isolation lookup started in refreshView is pending, or set to the
     * NotApplicable text when the job has no isolation flags.
     */
    JLabel              isolationValue;        
    /**
     * Shows one PlatformTableRow per entry of currentJob.getServerInfos; row selection is
     * disabled, so the table is for display only.
     */
    private IMSTableView        scheduledServersPanel;
    private SortableTable           scheduledServersTable;
    private JButton             detailedLogButton;     

    /**
     * Only one of serverEventsPanel and eventsPanel is built for a layout: eventsPanel for type 2
     * and serverEventsPanel otherwise. serverEventsTable points at the table of whichever one
     * exists, so code that selects rows null-checks both panels.
     */
    private IMSTableView        serverEventsPanel;        
    private JobsServerTableView eventsPanel;        
    private SortableTable           serverEventsTable;    

    /**
     * Lists the EventTableModel rows from the last accepted events reply; eventDescriptionArea
     * shows the detail of the selected row.
     */
    private IMSTableView        eventDescriptionPanel;            
    private SortableTable           eventDescriptionTable;
    private JTextArea           eventDescriptionArea;

    private BaseAction        detailedLogAction;
    /**
     * The server chosen last in the events table. updateEventLogView matches it with equals
     * against the rebuilt rows to restore the selection after fresh data arrives.
     */
    JobServerData           selectedJobServer;
    /**
     * The Package picked by column in a type-2 server row; null means queryJobEvents asks for all
     * events of the server.
     */
    private Package             selectedEvent;
    /**
     * Server status captured when the server was selected, 0 when nothing is selected;
     * updateEventLogView compares it with the fresh status to decide whether the server changed.
     */
    private int                 selectedEventKey;
    /**
     * Gates startRefreshTimer in processViewSelection; a server click only starts the timer while
     * this is true.
     */
    private boolean             selectionChanged;
    /**
     * -1 means no event row; the value survives a new events query so queryJobEventsReply can
     * select the same row index again.
     */
    private int                 selectedEventRow; // event row selected within the current server event selection.
    /**
     * Receives the log text in queryDetailedLogReply; both event log builders create it.
     */
    JobDetailsPanel     detailedLogView;    
    
    /**
     * Null means no job is shown; every update notification and refresh returns early in that
     * case.
     */
    ScheduledJob                 currentJob;    

    /**
     * Built on the first getTabContainer call and returned unchanged by every later call.
     */
    private ComponentRegistry       tabContainer;
    /**
     * Created lazily by startRefreshTimer; onTabSelected stops it.
     */
    Timer               refreshTimer;

    // AsyncRequest operations.
    private static final int    JOB_EVENTS_REQUEST   = 1;
    private static final int    DETAILED_LOG_REQUEST = 2;
    private static final int    JOB_SERVERS_REQUEST = 3;

    /**
     * Each field holds the request of its kind that was sent most recently. A reply is handled
     * only if its cookie is this same object, and the field is set to null on a match so a second
     * delivery is ignored. Sending a new request of the same kind replaces the field, which turns
     * any earlier reply stale. The kind constants above select the reply method in processReply.
     */
    private AsyncRequest        jobEventsRequest;
    AsyncRequest        detailedLogRequest;
    private AsyncRequest        jobServersRequest;

    /**
     * Always this; kept as a field so every AsyncRequest is built with the same handler.
     */
    ReplyHandler        replyHandler;
    /**
     * Maps each server's info data object to its row in serverEventsTable. It is rebuilt with the
     * table in updateEventLogView and cleared in clearEventLog. updateJobServer uses it to find a
     * row without scanning. As a Hashtable it rejects null keys, so put throws
     * NullPointerException if a server's data object is null.
     */
    private Hashtable           serverRowTable;

    // Sizing constants.
    private static final int LABEL_WIDTH = 200;
    /**
     * LABEL_WIDTH of 200 pixels fixes the caption column so every value starts at the same x. All
     * bands share CONTENT_WIDTH of 420 pixels, and the Dimension heights fix each band, for
     * example 420×20 for a caption row and 420×190 for the scheduled servers table.
     */
    private static final int CONTENT_WIDTH = 420;
    private static final int BUTTON_WIDTH = 150;    
    private Dimension singleLineSize = new Dimension (CONTENT_WIDTH, 24);
    private Dimension rowSize = new Dimension (CONTENT_WIDTH, 20);
    private Dimension buttonRowSize = new Dimension (CONTENT_WIDTH, 40);
    private Dimension scheduledServersSize = new Dimension (CONTENT_WIDTH, 190);    
    private Dimension serverEventsSize = new Dimension (CONTENT_WIDTH, 140);
    private Dimension eventLogSize = new Dimension (CONTENT_WIDTH, 100);        
    private Dimension descriptionSize = new Dimension (CONTENT_WIDTH, 50);

    /**
     * Only the row map and the reply routing are set up here. Widgets are created later by the
     * panel builders, so any method that touches a label or table needs getTabContainer to have
     * run first.
     */
    public JobProperties () 
    {
        serverRowTable = new Hashtable ();
        replyHandler = this;
    }

    // Protected methods.
    protected void showTab (ResourceTreeNode indexItem)
    {
        // Looks the job up in the plugin cache by the node's type value. A cache miss sets
        // currentJob to null; a null node keeps the earlier currentJob. In both cases jobType
        // stays 0, so control goes to refreshViewNile.
        ResourceStrings.getPlugin ();
        int jobType = 0;
        if (indexItem != null)
        {
            currentJob = ResourceStrings.getCache ().getJob (indexItem.getTypeValue ());
            if (currentJob != null)
            {
                jobType = currentJob.getActionType ();
            }
        }
        // Clear the view data.
        selectedJobServer = null;
        selectedEvent     = null;
        selectedEventKey  = 0;
        // Setting selectionChanged to true means the first server the user picks starts the timer,
        // and the -1 keeps an event row index from the previous job from being reselected.
        selectionChanged  = true;
        selectedEventRow = -1;
        
        ResourceStrings.getPlugin ();
        // Jobs of action type 2 use the fuller details layout; every other type, including a
        // missing job, goes to refreshViewNile, which returns at once when currentJob is null.
        if (2 == jobType)
        {
            refreshView ();
        }
        else
        {
            refreshViewNile ();
        }
        // Runs after the refresh so the detailed log button's visibility follows the newly shown
        // job; the button always starts disabled.
        updateButtons ();
    }

    /**
     * Fills the type-2 details labels from currentJob and then either queries the servers or uses
     * the cached lists. It reads scheduleValue, startTimeValue, the reboot labels, isolationValue
     * and scheduleOptionsButton, which only buildDetailsPanel creates, so it relies on the type-2
     * panels being the ones built.
     */
    private void refreshView ()
    {
        if (currentJob == null)
        {
            return;
        }
        if (DebugLog.traceEnabled) DebugLog.trace ("\nJobProperties::refreshView");
        // Refresh job properties.

        jobNameValue.setText (currentJob.getName ());
        jobTypeValue.setText (currentJob.getActionName ());
        packageValue.setText (currentJob.getApplicationName ());
        formatValue.setText (currentJob.getActionName ());
        GregorianCalendar gcal;
        java.util.Enumeration tempenumer = currentJob.getScheduleTimes ().elements();
        while ( tempenumer.hasMoreElements() )
        {
            gcal = (GregorianCalendar)tempenumer.nextElement();
        }
        // setScheduleDates also stores the same vector back into currentJob through
        // setScheduleTimes.
        setScheduleDates(currentJob.getScheduleTimes ());        
        startTimeValue.setText (ResourceStrings.formatTime (currentJob.getTimestamp ()));
        statusValue.setText (currentJob.getStatusText ());
        // Both reboot flags map to the YesText or NoText resource string.
        forceRebootValue.setText (ResourceStrings.getString (currentJob.isForceReboot () ? "YesText" : "NoText"));
        delayRebootValue.setText (ResourceStrings.getString (currentJob.isDelayReboot () ? "YesText" : "NoText"));
        
        // A nonzero isolation flag word starts a lookup whose result arrives later; a zero word is
        // settled at once.
        if (currentJob.getIsolationFlags ().value != 0L)
        {
            // Blanked first so a name from a previously shown job does not stay visible while the
            // lookup is pending.
            isolationValue.setText ("");
            // Resolve the first child node of type 545 asynchronously.
            Enumeration children = AdminMgr.getRootObject ().children ();
            while (children.hasMoreElements())
            {
                ResourceTreeNode path = (ResourceTreeNode)children.nextElement();
                if (path.hasValue ((short) 545))
                {
                    // Only the first matching child is searched. The outcome is handled by the
                    // PathStatusUpdater built with this view and the matched node, and nothing
                    // here waits for it.
                    AdminMgr.findObjectIn (
                            "This DN is impossible to find",
                            path,
                            new PathStatusUpdater(this, path));
                    break;
                }
            }
        }
        else
        {
            isolationValue.setText (ResourceStrings.getString ("NotApplicable"));
        }
        // The options button is shown only for jobs that report schedule options.
        scheduleOptionsButton.setVisible(currentJob.hasScheduleOptions ());

        if (DebugLog.traceEnabled) DebugLog.trace ("\trefresh job servers = " + currentJob.getJobServersChanged ());
        // When the server list changed, the cached server data is not trusted; the view clears and
        // asks the plugin again, and queryJobServersReply later fills the tables.
        if (currentJob.getJobServersChanged ())
        {
            // Clearing before the request keeps the old rows and the old selection from being
            // shown or used while the query is pending; clearEventLog also disables the log
            // button.
            refreshScheduledServers ();
            clearEventLog ();
            // Request job servers.
            jobServersRequest = new AsyncRequest (replyHandler, null, JOB_SERVERS_REQUEST);
            // Setting target to the job lets queryJobServersReply check it together with the
            // identity of the cookie.
            jobServersRequest.target = currentJob;
            ResourceStrings.getImaPlugin ().queryJobServers (currentJob, jobServersRequest);
        }
        else
        {
            // Unchanged servers are drawn straight from the cache, in the same order the reply
            // path uses: scheduled servers first, then the events table and the selection restore.
            populateServers ();
            updateEventLogView ();
        }
    }

    /**
     * Only empties the table; populateServers refills it once the server query succeeds.
     */
    private void refreshScheduledServers ()
    {
        scheduledServersTable.clearRows ();
    }

    /**
     * Resets the events table, the row map, the description views and the whole selection,
     * including selectedEventRow, but leaves selectionChanged as it was.
     */
    private void clearEventLog ()
    {
        serverEventsTable.clearRows ();
        serverRowTable.clear ();
        eventDescriptionTable.clearRows ();
        eventDescriptionArea.setText ("");
        selectedJobServer = null;
        selectedEvent     = null;
        selectedEventKey  = 0;
        selectedEventRow  = -1;
        detailedLogButton.setEnabled (false);
    }


    /**
     * Notification that a job's schedule changed. It returns unless j equals the shown job;
     * otherwise it repeats the type-based refresh of showTab without clearing the selection, so
     * updateEventLogView can restore the selected server.
     */
    protected void updateJobSchedule (ScheduledJob j)
    {
        if (DebugLog.traceEnabled) DebugLog.trace ("\nJobProperties::updateJobSchedule");
        if (DebugLog.traceEnabled) DebugLog.trace ("\tJob name   = " + j.getName ());
        if (DebugLog.traceEnabled) DebugLog.trace ("\tJob status = " + j.getStatusText ());

        if (null == currentJob || !(currentJob.equals (j))) 
        {
            if (null != currentJob)
            {
                if (DebugLog.traceEnabled) DebugLog.trace ("\tcurrent job name   = " + currentJob.getName ());
                if (DebugLog.traceEnabled) DebugLog.trace ("\tcurrent job status = " + currentJob.getStatusText ());
            }
            else
            {
                if (DebugLog.traceEnabled) DebugLog.trace ("\tjob properties view is currently hidden");
            }
            return;
        }

        if (2 == currentJob.getActionType ())
        {
            refreshView ();
        }
        else
        {
            refreshViewNile ();
        }
    }

    /**
     * Updates one server's status in place instead of re-querying the whole job. Nothing happens
     * for another job, for jobs other than type 2, or for a server that has no row yet.
     */
    protected void updateJobServer (ScheduledJob j, JobServerData js)
    {
        if (DebugLog.traceEnabled) DebugLog.trace ("\tJobProperties::updateJobServer entry");

        // Check if this event is applicable to the currently displayed job.
        if (null == currentJob || !(currentJob.equals (j))) 
        {
            return;
        }

        // Only FR2 jobs are refreshed per server.
        int jobType = currentJob.getActionType ();
        ResourceStrings.getPlugin ();
        if(jobType != 2)
        {
            if (DebugLog.traceEnabled) DebugLog.trace ("\t- Pre-FR2 job, not refreshing");
            return;
        }

        // Check that the job info is applicable to one
        // of the currently scheduled servers.
        ServerListTableRow item = (ServerListTableRow) serverRowTable.get (js.getServerInfo ().getDataObject ());
        if (item == null)
        {
            if (DebugLog.traceEnabled) DebugLog.trace ("\t- Server not found in job table");
            return;
        }
        if (DebugLog.traceEnabled) DebugLog.trace ("\t- Server found in job table");
        boolean selected = false;
        ServerListTableRow row = null;
        try
        {
            row = (ServerListTableRow) serverEventsTable.getSelectedRowObject ();
        }
        catch (Exception e) {} // Ignored; treated as no selection.
        // Compares the data objects by reference. With server A selected, an update for A sets
        // selected and starts the timer; an update for B only repaints B's row.
        if (row != null && row.getItem ().getServerInfo ().getDataObject () == js.getServerInfo ().getDataObject ())
        {
            selected = true;
        }
        
        // The status is written into the row's own item before updateRow repaints it, and
        // selectionChanged is set so the next server click starts the timer.
        item.getItem ().setStatus (js.getStatus ());    
        serverEventsTable.updateRow (item); 
        selectionChanged = true;

        if (selected)
        {
            startRefreshTimer ();
        }
    }

    /**
     * Changes only the status label, leaving the tables and the selection as they are.
     */
    protected void updateJobStatus (ScheduledJob j)
    {
        if (null == currentJob || !(currentJob.equals (j))) 
            return;

        if (DebugLog.traceEnabled) DebugLog.trace ("\nJobProperties::updateJobStatus");
        if (DebugLog.traceEnabled) DebugLog.trace ("\tJob name   = " + j.getName ());
        if (DebugLog.traceEnabled) DebugLog.trace ("\tJob status = " + j.getStatusText ());

        statusValue.setText (currentJob.getStatusText ());
    }

    /**
     * Rebuilds the scheduled servers table from currentJob. A null vector leaves the table empty,
     * and null entries are skipped.
     */
    private void populateServers ()
    {
        scheduledServersTable.clearRows ();

        Vector packages = currentJob.getServerInfos ();
        if (packages != null)
        {
            for (Enumeration e = packages.elements (); e.hasMoreElements ();)
            {
                ServerEntry pack = (ServerEntry) e.nextElement();
                if (pack != null)
                {
                    scheduledServersTable.addRow (
                            new PlatformTableRow(scheduledServersTable,pack));
                }
            }            
        }
    }

    /**
     * Rebuilds the events table and the row map from currentJob's server statuses, then restores
     * the previous server selection if that server is still present, or clears the selection when
     * it is not.
     */
    private void updateEventLogView ()
    {
        if (DebugLog.traceEnabled) DebugLog.trace ("\nJobProperties::updateEventLogView");

        // Add job servers and events to the events table.
        serverEventsTable.clearRows ();
        serverRowTable.clear ();        

        // selectedIndex stays -1 until a match is found, and the selectedIndex < 0 test keeps only
        // the first match. serverIndex counts the enumerated elements and is used as the model row
        // index.
        int selectedIndex = -1;
        int serverIndex = 0;
        int rowIndex = 0;        

        // The element type depends on the job type: ExtendedJobServerData for type 2,
        // JobServerData otherwise. The enumeration must hold the matching type, or the cast throws.
        for (Enumeration e = currentJob.getServerStatuses (); e.hasMoreElements (); )
        {
            ResourceStrings.getPlugin ();
            int jobType = 0;
            if (currentJob != null)
            {
            jobType = currentJob.getActionType ();
            }
            ResourceStrings.getPlugin ();
            if(2 == jobType)
            {
                ExtendedJobServerData size = (ExtendedJobServerData) e.nextElement ();
                if (size != null)
                {
                    ServerListTableRow row = new ServerListTableRow (serverEventsTable,size);
                    serverEventsTable.addRow (row);
                    serverRowTable.put (size.getServerInfo ().getDataObject (), row);
                    // Matching uses equals against the previously selected server, so the
                    // selection survives rows rebuilt from fresh data. For example, with a stored
                    // selectedEventKey of 3, a matching server now reporting status 4 sets
                    // selectionChanged to true, and one still at 3 sets it to false.
                    if (selectedIndex < 0 && 
                            selectedJobServer != null && 
                            selectedJobServer.equals (size))
                    {
                        selectedIndex = serverIndex;
                        // Only fetch events from server if the selected
                        // server was modified.
                        selectionChanged = (selectedEventKey != size.getStatus ());
                    }
                }
            }
            else
            {
                JobServerData pack = (JobServerData) e.nextElement ();
                if (pack != null)
                {
                    ServerStatusTableRow row = new ServerStatusTableRow (serverEventsTable, pack);
                    serverEventsTable.addRow (row);
                    serverRowTable.put (pack.getServerInfo ().getDataObject (), row);
                    if (selectedIndex < 0 && 
                            selectedJobServer != null && 
                            selectedJobServer.equals (pack))
                    {
                        selectedIndex = serverIndex;
                        // Only fetch events from server if the selected
                        // server was modified.
                        selectionChanged = (selectedEventKey != pack.getStatus ());
                    }
                }                
            }       
            serverIndex++;
        }

        if (selectedIndex >= 0)
        {
            // The index is the position in the model; getViewRow maps it to the displayed row,
            // which can differ once the table is sorted.
            int temp = serverEventsTable.getViewRow (selectedIndex);
            // Only the panel built for the current layout is non-null, so the two checks select
            // the row in that one.
            if (eventsPanel != null)
            {
                eventsPanel.selectRow(temp);
            }
            if (serverEventsPanel != null)
            {
                serverEventsPanel.selectRow(temp);
            }
            // The timer restarts whenever the previous server is found again, whatever value
            // selectionChanged received in the loop.
            startRefreshTimer ();
        }
        else
        {
            // Clear the view data.
            selectedJobServer = null;
            selectedEvent     = null;
            selectedEventKey  = 0;
            // With no server left selected there is nothing to log, so the button is disabled;
            // selectedEventRow is not reset in this branch.
            detailedLogButton.setEnabled (false);
            eventDescriptionTable.clearRows ();
        }
        // Whatever the loop computed, the flag leaves this method as true, so the next server
        // click in processViewSelection starts the timer.
        selectionChanged = true;
    }

    /**
     * The detailed log button is visible only when the job's application reports format 1, and it
     * is always disabled here; queryJobEvents enables it once a server has been queried.
     */
    private void updateButtons ()
    {
        boolean visible = false;
        if (currentJob != null)
        {
            Package size = currentJob.getApplication ();
            if (size != null && size.getFormat () == 1)
            {
                visible = true;
            }
        }
        detailedLogButton.setVisible (visible);

        // Set button enabled flags.
        detailedLogButton.setEnabled (false);
    }   

    /**
     * The string event callbacks and tabCreated take no action; the view updates through showTab,
     * the update methods and the replies.
     */
    public void onSelect (String obj)
    {
    }

    public void onAdd (String obj)
    {
    }

    public void onDelete (String obj)
    {
    }

    public void onRename (String obj)
    {
    }    
    
    public void tabCreated (String obj, ResourceTreeNode indexItem)
    {
    }

    /**
     * Stops the timer and drops the request cookies so that any reply that arrives later fails the
     * cookie check and is ignored. Setting currentJob to null turns the update notifications into
     * no-ops. The console calls it when it removes the tabs.
     */
    public void onTabSelected (String obj, ResourceTreeNode indexItem)
    {
        if (DebugLog.traceEnabled) DebugLog.trace ("\nJobProperties::tabDestroyed");    	   

        // The teardown only runs while a job is shown; with currentJob already null, the timer and
        // the cookies are left as they are.
        if (currentJob != null)
        {
            // Stop the refresh timer.
            if (refreshTimer != null)
            {
                refreshTimer.stop ();
            }

            // Drop pending request cookies without cancelling them.
            if (jobServersRequest != null)
            {
                jobServersRequest = null;
            }
            if (jobEventsRequest != null)
            {
                jobEventsRequest = null;
            }
            if (detailedLogRequest != null)
            {
                detailedLogRequest = null;
            }

            currentJob = null;
        }
    }

    /**
     * When the plugin is disabled, the options panel is detached from the properties panel. Both
     * fields are null-checked because either may not exist. The console calls it when a tab is shown.
     */
    public void onTabClosed (String obj, ResourceTreeNode indexItem)
    {
        if ( ResourceStrings.getPlugin ().isAtLeastMax () == false)
        {  if(null != propertiesPanel && null != optionsPanel){
            propertiesPanel.remove( optionsPanel );}
            }
    }
    /**
     * The view never vetoes closing, even while a request is pending.
     */
    public boolean canCloseTab (String obj, ResourceTreeNode indexItem)
    {
        return true;
    }

    /**
     * Builds the two tabs only on the first call and reuses them afterwards, so the layout is
     * fixed by the job type of the node passed that first time. jobType stays 0 unless the cache
     * returned a job, so the type-2 builders, which dereference currentJob, only run with a job
     * present. When objectHasFocus is true, showTab reloads the job on every call.
     */
    protected ComponentRegistry getTabContainer(ResourceTreeNode indexItem, int iNumSelectedItems, boolean objectHasFocus)
    {
        if (tabContainer == null)
        {
        	tabContainer = new ComponentRegistry();

        	ResourceStrings.getPlugin ();
        	int jobType = 0;
        	if (indexItem != null)
        	{
        		currentJob = ResourceStrings.getCache ().getJob (indexItem.getTypeValue ());
        		if (currentJob != null)
        		{
        			jobType = currentJob.getActionType ();
        		}
        	}

        	ResourceStrings.getPlugin ();
        	ModelItem detailsTab = new ModelItem (
        		        ResourceStrings.getPlugin (),
        		        ResourceStrings.getString ("JobPropertiesCaption"), 
        		        (2 == jobType)?buildDetailsPanel ():buildNileDetailsPanel(),this);
        	detailsTab.setHint("IMSJobProps");
        	detailsTab.setHandler (new NoOpButtonHandler (this, 16));
        	// Entries are added in order, details first and event log second, and both carry the
        	// same hint string.
        	tabContainer.addEntry (detailsTab);
        
        	ResourceStrings.getPlugin ();
        	ModelItem eventLogTab = new ModelItem (
        		        ResourceStrings.getPlugin (),
        		        ResourceStrings.getString ("EventLogCaption"), 
        		        (2 == jobType)?buildEventLogPanel ():buildNileEventLogPanel(),this);
        	eventLogTab.setHint("IMSJobProps");
        	tabContainer.addEntry (eventLogTab);
        }

        if (objectHasFocus)
        {
            showTab(indexItem);
        }
        return tabContainer;
    }

    /**
     * Stacks caption and value rows vertically inside a 10 pixel empty border, followed by the
     * options button and the scheduled servers table. Each row is a horizontal box holding the
     * caption at dim, the value label and glue that takes the spare width, and the row itself is
     * pinned to rowSize.
     */
    private JPanel buildDetailsPanel ()
    {
        propertiesPanel = new JPanel ();
        // Setup top-level panel.
        propertiesPanel.setBorder (BorderFactory.createEmptyBorder (10, 10, 10, 10));
        propertiesPanel.setLayout (new BoxLayout (propertiesPanel, BoxLayout.Y_AXIS));
        propertiesPanel.setAlignmentY(Component.TOP_ALIGNMENT);

        // Create general properties controls.
        JLabel jobNameLabel = new JLabel (ResourceStrings.getString ("JobNameLabel"));
        jobNameLabel.setAlignmentX (Component.LEFT_ALIGNMENT);
        // The caption width is fixed at 200 pixels and the height comes from the first caption's
        // preferred height; the same dim is reused for every caption so the value column lines up.
        Dimension dim = new Dimension (LABEL_WIDTH, jobNameLabel.getPreferredSize ().height); 
        jobNameLabel.setMaximumSize (dim);
        jobNameLabel.setPreferredSize (dim);
        jobNameLabel.setMinimumSize (dim);
        jobNameValue = new JLabel ();
        jobNameValue.setAlignmentX (Component.LEFT_ALIGNMENT);

        JPanel jobNamePanel = new JPanel ();
        jobNamePanel.setLayout (new BoxLayout (jobNamePanel, BoxLayout.X_AXIS));
        jobNamePanel.add (jobNameLabel);
        jobNamePanel.add (jobNameValue);
        jobNamePanel.add (Box.createHorizontalGlue ());
        jobNamePanel.setMaximumSize (rowSize);
        jobNamePanel.setPreferredSize (rowSize);
        jobNamePanel.setMinimumSize (rowSize);
        propertiesPanel.add (jobNamePanel);

        JLabel jobTypeLabel = new JLabel (ResourceStrings.getString ("JobTypeLabel"));
        jobTypeLabel.setAlignmentX (Component.LEFT_ALIGNMENT);
        jobTypeLabel.setMaximumSize (dim);
        jobTypeLabel.setPreferredSize (dim);
        jobTypeLabel.setMinimumSize (dim);
        jobTypeValue = new JLabel ();
        jobTypeValue.setAlignmentX (Component.LEFT_ALIGNMENT);

        JPanel jobTypePanel = new JPanel ();
        jobTypePanel.setLayout (new BoxLayout (jobTypePanel, BoxLayout.X_AXIS));
        jobTypePanel.add (jobTypeLabel);
        jobTypePanel.add (jobTypeValue);
        jobTypePanel.add (Box.createHorizontalGlue ());
        jobTypePanel.setMaximumSize (rowSize);
        jobTypePanel.setPreferredSize (rowSize);
        jobTypePanel.setMinimumSize (rowSize);
        propertiesPanel.add (jobTypePanel);

        JLabel packageLabel = new JLabel (ResourceStrings.getString ("PackageLabel"));
        packageLabel.setAlignmentX (Component.LEFT_ALIGNMENT);
        packageLabel.setMaximumSize (dim);
        packageLabel.setPreferredSize (dim);
        packageLabel.setMinimumSize (dim);
        packageValue = new JLabel ();
        packageValue.setAlignmentX (Component.LEFT_ALIGNMENT);

        JPanel packagePanel = new JPanel ();
        packagePanel.setLayout (new BoxLayout (packagePanel, BoxLayout.X_AXIS));
        packagePanel.add (packageLabel);
        packagePanel.add (packageValue);
        packagePanel.add (Box.createHorizontalGlue ());
        packagePanel.setMaximumSize (rowSize);
        packagePanel.setPreferredSize (rowSize);
        packagePanel.setMinimumSize (rowSize);
        propertiesPanel.add (packagePanel);

        JLabel formatLabel = new JLabel (ResourceStrings.getString ("FormatLabel"));
        formatLabel.setAlignmentX (Component.LEFT_ALIGNMENT);
        formatLabel.setMaximumSize (dim);
        formatLabel.setPreferredSize (dim);
        formatLabel.setMinimumSize (dim);
        formatValue = new JLabel ();
        formatValue.setAlignmentX (Component.LEFT_ALIGNMENT);

        JPanel formatPanel = new JPanel ();
        formatPanel.setLayout (new BoxLayout (formatPanel, BoxLayout.X_AXIS));
        formatPanel.add (formatLabel);
        formatPanel.add (formatValue);
        formatPanel.add (Box.createHorizontalGlue ());
        formatPanel.setMaximumSize (rowSize);
        formatPanel.setPreferredSize (rowSize);
        formatPanel.setMinimumSize (rowSize);
        propertiesPanel.add (formatPanel);
        
        JLabel scheduleLabel = new JLabel (ResourceStrings.getString ("ScheduledLabel"));
        scheduleLabel.setAlignmentX (Component.LEFT_ALIGNMENT);
        scheduleLabel.setMaximumSize (dim);
        scheduleLabel.setPreferredSize (dim);
        scheduleLabel.setMinimumSize (dim);
        scheduleValue = new JLabel ();
        scheduleValue.setAlignmentX (Component.LEFT_ALIGNMENT);

        JPanel schedulePanel = new JPanel ();
        schedulePanel.setLayout (new BoxLayout (schedulePanel, BoxLayout.X_AXIS));
        schedulePanel.add (scheduleLabel);
        schedulePanel.add (scheduleValue);
        schedulePanel.add (Box.createHorizontalGlue ());
        schedulePanel.setMaximumSize (rowSize);
        schedulePanel.setPreferredSize (rowSize);
        schedulePanel.setMinimumSize (rowSize);

        String startTimeText = ResourceStrings.getString ("StartTimeLabel");
        JLabel startTimeLabel = new JLabel (MnemonicUtil.stripMnemonics (startTimeText));
        startTimeLabel.setAlignmentX (Component.LEFT_ALIGNMENT);
        startTimeLabel.setMaximumSize (dim);
        startTimeLabel.setPreferredSize (dim);
        startTimeLabel.setMinimumSize (dim);
        startTimeValue = new JLabel ();
        startTimeValue.setAlignmentX (Component.LEFT_ALIGNMENT);

        JPanel startTimePanel = new JPanel ();
        startTimePanel.setLayout (new BoxLayout (startTimePanel, BoxLayout.X_AXIS));
        startTimePanel.add (startTimeLabel);
        startTimePanel.add (startTimeValue);
        startTimePanel.add (Box.createHorizontalGlue ());
        startTimePanel.setMaximumSize (rowSize);
        startTimePanel.setPreferredSize (rowSize);
        startTimePanel.setMinimumSize (rowSize);
        
        // The schedule and start time rows are built first and added here, so they appear in that
        // order below the format row.
        propertiesPanel.add (schedulePanel);
        propertiesPanel.add (startTimePanel);

        JLabel delayRebootLabel = new JLabel (ResourceStrings.getString ("DelayRebootLabel"));
        delayRebootLabel.setAlignmentX (Component.LEFT_ALIGNMENT);
        delayRebootLabel.setMaximumSize (dim);
        delayRebootLabel.setPreferredSize (dim);
        delayRebootLabel.setMinimumSize (dim);
        delayRebootValue = new JLabel ();
        delayRebootValue.setAlignmentX (Component.LEFT_ALIGNMENT);
        
        JPanel delayRebootPanel = new JPanel();
        delayRebootPanel.setLayout (new BoxLayout (delayRebootPanel, BoxLayout.X_AXIS));
        delayRebootPanel.add (delayRebootLabel);
        delayRebootPanel.add (delayRebootValue);
        delayRebootPanel.add (Box.createHorizontalGlue ());
        delayRebootPanel.setMaximumSize (rowSize);
        delayRebootPanel.setPreferredSize (rowSize);
        delayRebootPanel.setMinimumSize (rowSize);
        propertiesPanel.add (delayRebootPanel);

        JLabel forceRebootLabel = new JLabel (ResourceStrings.getString ("ForceRebootLabelNile"));
        forceRebootLabel.setAlignmentX (Component.LEFT_ALIGNMENT);
        forceRebootLabel.setMaximumSize (dim);
        forceRebootLabel.setPreferredSize (dim);
        forceRebootLabel.setMinimumSize (dim);
        forceRebootValue = new JLabel ();
        forceRebootValue.setAlignmentX (Component.LEFT_ALIGNMENT);        
        
        JPanel forceRebootPanel = new JPanel();
        forceRebootPanel.setLayout (new BoxLayout (forceRebootPanel, BoxLayout.X_AXIS));
        forceRebootPanel.add (forceRebootLabel);
        forceRebootPanel.add (forceRebootValue);
        forceRebootPanel.add (Box.createHorizontalGlue ());
        forceRebootPanel.setMaximumSize (rowSize);
        forceRebootPanel.setPreferredSize (rowSize);
        forceRebootPanel.setMinimumSize (rowSize);
        propertiesPanel.add (forceRebootPanel);                        
        
        JLabel statusLabel = new JLabel (ResourceStrings.getString ("StatusLabel"));
        statusLabel.setAlignmentX (Component.LEFT_ALIGNMENT);
        statusLabel.setMaximumSize (dim);
        statusLabel.setPreferredSize (dim);
        statusLabel.setMinimumSize (dim);
        statusValue = new JLabel ();
        statusValue.setAlignmentX (Component.LEFT_ALIGNMENT);

        JPanel statusPanel = new JPanel ();
        statusPanel.setLayout (new BoxLayout (statusPanel, BoxLayout.X_AXIS));
        statusPanel.add (statusLabel);
        statusPanel.add (statusValue);
        statusPanel.add (Box.createHorizontalGlue ());
        statusPanel.setMaximumSize (rowSize);
        statusPanel.setPreferredSize (rowSize);
        statusPanel.setMinimumSize (rowSize);
        propertiesPanel.add (statusPanel);

        JLabel isolationLabel = new JLabel (MnemonicUtil.stripMnemonics (ResourceStrings.getString ("Isolation_Environment")));
        isolationLabel.setAlignmentX (Component.LEFT_ALIGNMENT);
        isolationLabel.setMaximumSize (dim);
        isolationLabel.setPreferredSize (dim);
        isolationLabel.setMinimumSize (dim);
        isolationValue = new JLabel ();
        isolationValue.setAlignmentX (Component.LEFT_ALIGNMENT);

        JPanel isolationPanel = new JPanel ();
        isolationPanel.setLayout (new BoxLayout (isolationPanel, BoxLayout.X_AXIS));
        isolationPanel.add (isolationLabel);
        isolationPanel.add (isolationValue);
        isolationPanel.add (Box.createHorizontalGlue ());
        isolationPanel.setMaximumSize (rowSize);
        isolationPanel.setPreferredSize (rowSize);
        isolationPanel.setMinimumSize (rowSize);
        
        // The isolation environment row is shown only where the product level supports it.
        if (ServerVersionRegistry.isVersionAtMost (
            "ENT",
            "4.0"))
        {
            propertiesPanel.add (isolationPanel);
        }

        String scheduleOptionsText = ResourceStrings.getString ("ScheduleOptionsCaption");
        // Not default-capable, so it can never become the root pane's default button; refreshView
        // sets its visibility per job, and its clicks go to a CountdownOptionButtonListener built
        // with this view.
        scheduleOptionsButton = new JButton ();
        scheduleOptionsButton.setDefaultCapable (false);
        scheduleOptionsButton.setText (MnemonicUtil.stripMnemonics (scheduleOptionsText));
        MnemonicUtil.setHotKey (scheduleOptionsButton, scheduleOptionsText);
        scheduleOptionsButton.setAlignmentX (Component.LEFT_ALIGNMENT);
        scheduleOptionsButton.addActionListener (new CountdownOptionButtonListener(this));
        
        JPanel scheduleOptionsPanel = new JPanel (); 
        scheduleOptionsPanel.setLayout (new BoxLayout (scheduleOptionsPanel, BoxLayout.X_AXIS));
        scheduleOptionsPanel.add (scheduleOptionsButton);
        scheduleOptionsPanel.add (Box.createHorizontalGlue ());
        propertiesPanel.add (scheduleOptionsPanel);

        JPanel scheduledServersPanelContainer = new JPanel ();
        // A row built from nulls is handed to IMSTableView before any data exists; populateServers
        // adds the real rows later.
        PlatformTableRow placeholder = new PlatformTableRow(null,null);
        scheduledServersPanel = new IMSTableView (this, placeholder);
        scheduledServersTable    = scheduledServersPanel.getTable ();
        scheduledServersTable.setRowSelectionAllowed (false);
        JLabel scheduledServersPanelLabel = new JLabel (ResourceStrings.getString ("ScheduledServersLabel"));
        scheduledServersPanelLabel.setAlignmentX (Component.LEFT_ALIGNMENT);
        
        JPanel scheduledServersLabelPanel = new JPanel ();
        scheduledServersLabelPanel.setLayout (new BoxLayout (scheduledServersLabelPanel, BoxLayout.X_AXIS));
        scheduledServersLabelPanel.add (scheduledServersPanelLabel);
        scheduledServersLabelPanel.add (Box.createHorizontalGlue ());
        scheduledServersLabelPanel.setMaximumSize (rowSize);
        scheduledServersLabelPanel.setPreferredSize (rowSize);
        scheduledServersLabelPanel.setMinimumSize (rowSize);

        scheduledServersPanelContainer.setLayout(new BoxLayout(scheduledServersPanelContainer,BoxLayout.X_AXIS));
        scheduledServersPanelContainer.add(scheduledServersPanel);
        scheduledServersPanelContainer.add ( Box.createHorizontalGlue ());
        scheduledServersPanelContainer.setMaximumSize(scheduledServersSize);
        scheduledServersPanelContainer.setPreferredSize(scheduledServersSize);
        scheduledServersPanelContainer.setMinimumSize(scheduledServersSize);
      

        // A fixed 5 pixel gap separates the options button from the scheduled servers caption.
        propertiesPanel.add (Box.createRigidArea (new Dimension (0, 5)));
        propertiesPanel.add (scheduledServersLabelPanel);
        propertiesPanel.add (scheduledServersPanelContainer);
        return propertiesPanel;
    }

    /**
     * Needs currentJob to be non-null, because it calls pruneApplications on it before building
     * the server row template. getTabContainer only calls it for job type 2, which implies a job
     * was found. eventsPanel is set here, and serverEventsPanel stays null for this layout.
     */
    private JPanel buildEventLogPanel ()
    {
        // Create detail log view.
        detailedLogView = new JobDetailsPanel (this);
        
        // Top panel
        currentJob.pruneApplications ();
        ServerListTableRow row = new ServerListTableRow(currentJob);
        eventsPanel = new JobsServerTableView (this, row);        
        serverEventsTable = eventsPanel.getTable ();

        // Bottom panel
        EventTableModel  stub       = new EventTableModel(null);
        // A template EventTableModel with no event sets up the event table; queryJobEventsReply
        // adds the real rows.
        eventDescriptionPanel = new IMSTableView (this, stub);
        eventDescriptionTable = eventDescriptionPanel.getTable ();
        eventDescriptionTable.setRowSelectionAllowed(true);            
        // Extra description area.
        eventDescriptionArea = new JTextArea ();
        // The area wraps at word boundaries and is read-only; processViewSelection fills it with
        // the selected event's detail.
        eventDescriptionArea.setLineWrap (true);
        eventDescriptionArea.setWrapStyleWord (true);
        eventDescriptionArea.setEditable (false);
        eventDescriptionArea.setFont (ResourceStrings.getFont ());

        // Detailed log button
        createDetailedLogAction ();
        String buttonText = ResourceStrings.getString ("DetailedEventLogAction");
        detailedLogButton = new JButton ();
        detailedLogButton.setText (MnemonicUtil.stripMnemonics (buttonText));
        MnemonicUtil.setHotKey (detailedLogButton, buttonText);
        detailedLogButton.setAlignmentX (Component.LEFT_ALIGNMENT);
        // The button is fixed at 150 pixels wide at its preferred height.
        Dimension dim = new Dimension (BUTTON_WIDTH, detailedLogButton.getPreferredSize ().height);
        detailedLogButton.setPreferredSize (dim);
        detailedLogButton.setMinimumSize (dim);
        detailedLogButton.setMaximumSize (dim);
        detailedLogButton.addActionListener (detailedLogAction);

        JLabel installationStatusLabel = new JLabel (ResourceStrings.getString ("InstallationStatusLabel"));
        installationStatusLabel.setAlignmentX (Component.LEFT_ALIGNMENT);

        JPanel installationStatusLabelPanel = new JPanel();
        installationStatusLabelPanel.setLayout(new BoxLayout (installationStatusLabelPanel,BoxLayout.X_AXIS));
        installationStatusLabelPanel.setAlignmentX (Component.LEFT_ALIGNMENT);
        // BoxLayout ignores the BorderLayout.NORTH constraint passed to add, so each container
        // simply lays out its children in the order they were added.
        installationStatusLabelPanel.add(installationStatusLabel,BorderLayout.NORTH);
        installationStatusLabelPanel.setPreferredSize(rowSize);

        JPanel installationPanelContainer = new JPanel();
        installationPanelContainer.setLayout(new BoxLayout (installationPanelContainer,BoxLayout.X_AXIS));
        installationPanelContainer.setAlignmentX(Component.LEFT_ALIGNMENT);
        installationPanelContainer.add(eventsPanel,BorderLayout.NORTH); 
        
        // Only the preferred size is set on these containers, unlike the details rows, which also
        // fix the minimum and maximum, so the vertical BoxLayout may stretch them.
        installationPanelContainer.setPreferredSize(serverEventsSize);
        
        
        
        JLabel serverEventsLabel = new JLabel (ResourceStrings.getString ("ServerEventsLabel"));
        serverEventsLabel.setAlignmentX (Component.LEFT_ALIGNMENT);        

        JPanel serverEventLabelPanel = new JPanel();
        serverEventLabelPanel.setLayout(new BoxLayout(serverEventLabelPanel,BoxLayout.X_AXIS));
        serverEventLabelPanel.setAlignmentX(Component.LEFT_ALIGNMENT);
        serverEventLabelPanel.add(serverEventsLabel,BorderLayout.NORTH);
        serverEventLabelPanel.setPreferredSize(rowSize);

        JPanel eventLogViewContainer = new JPanel();
        
        eventLogViewContainer.setLayout(new BoxLayout (eventLogViewContainer,BoxLayout.X_AXIS));
        eventLogViewContainer.setAlignmentX(Component.LEFT_ALIGNMENT);
        eventLogViewContainer.add(eventDescriptionPanel,BorderLayout.NORTH);
        eventLogViewContainer.setPreferredSize(eventLogSize);

        JLabel eventDescriptionLabel = new JLabel (ResourceStrings.getString ("EventDescriptionLabel"));
        eventDescriptionLabel.setAlignmentX (Component.LEFT_ALIGNMENT);
        
        JPanel eventDescriptionLabelPanel = new JPanel();
        eventDescriptionLabelPanel.setLayout(new BoxLayout(eventDescriptionLabelPanel,BoxLayout.X_AXIS));
        eventDescriptionLabelPanel.setAlignmentX(Component.LEFT_ALIGNMENT);
        eventDescriptionLabelPanel.add(eventDescriptionLabel,BorderLayout.NORTH);
        eventDescriptionLabelPanel.setPreferredSize(rowSize);
        
        JPanel descriptionContainer = new JPanel();
        descriptionContainer.setLayout(new BoxLayout(descriptionContainer,BoxLayout.X_AXIS));
        descriptionContainer.setAlignmentX(Component.LEFT_ALIGNMENT);
        JScrollPane eventAreaScrollPanel = new JScrollPane (eventDescriptionArea);
        eventAreaScrollPanel.setAlignmentX(Component.LEFT_ALIGNMENT);
        descriptionContainer.add(eventAreaScrollPanel,BorderLayout.NORTH);
        descriptionContainer.setPreferredSize(descriptionSize);

        JPanel detailedLogButtonContainer = new JPanel();
        detailedLogButtonContainer.setLayout(new BoxLayout (detailedLogButtonContainer,BoxLayout.X_AXIS));
        detailedLogButtonContainer.setAlignmentX(Component.LEFT_ALIGNMENT);
        detailedLogButtonContainer.add(detailedLogButton,BorderLayout.NORTH);     
        detailedLogButtonContainer.setPreferredSize(buttonRowSize);

        // The final order is status caption, server table, gap, events caption, event table, gap,
        // description caption, description, gap and button, with 10 pixel gaps.
        JPanel superPanel = new JPanel ();
        superPanel.setLayout (new BoxLayout (superPanel, BoxLayout.Y_AXIS));
        superPanel.setBorder (BorderFactory.createEmptyBorder (10, 10, 10, 10));
        superPanel.add (installationStatusLabelPanel);
        superPanel.add (installationPanelContainer);
        superPanel.add(Box.createRigidArea (new Dimension (0, 10)));
        superPanel.add (serverEventLabelPanel);

        superPanel.add(eventLogViewContainer);
        
        superPanel.add(Box.createRigidArea (new Dimension (0, 10)));
        superPanel.add(eventDescriptionLabelPanel);
        superPanel.add (descriptionContainer);

        superPanel.add(Box.createRigidArea (new Dimension (0, 10)));
        superPanel.add (detailedLogButtonContainer);
        
        return superPanel;
    }

    /**
     * Wraps the detailed log request in a DetailedLogRequestAction built with this view and the
     * localized action text.
     */
    private void createDetailedLogAction ()
    {
        detailedLogAction = new DetailedLogRequestAction (this, ResourceStrings.getString ("DetailedEventLogAction"));
    }

    /**
     * Needs selectedJobServer to be non-null, because its server info is read for the query. Each
     * call replaces jobEventsRequest, so only the reply to the last call is shown. A null
     * selectedEvent asks for every event of the server; otherwise the query is narrowed by the
     * package key.
     */
    void queryJobEvents ()
    {
        if (DebugLog.traceEnabled) DebugLog.trace ("\nJobProperties::queryJobEvents");
        if (DebugLog.traceEnabled) DebugLog.trace ("\tcurrent server name    = " + selectedJobServer.getServerInfo ().getName ());
        if (DebugLog.traceEnabled) DebugLog.trace ("\tcurrent server status  = " + selectedJobServer.getStatusText ());

        // A server is now known, so the detailed log button becomes usable, and the old
        // description text is cleared before the new events arrive.
        detailedLogButton.setEnabled (true);
        eventDescriptionArea.setText ("");
        jobEventsRequest = new AsyncRequest (replyHandler, null, JOB_EVENTS_REQUEST);
        jobEventsRequest.target = selectedJobServer;
        if (selectedEvent == null)
        {
            ResourceStrings.getImaPlugin ().queryJobEvents (currentJob, selectedJobServer.getServerInfo (), jobEventsRequest);
        }
        else
        {
            ResourceStrings.getImaPlugin ().queryJobEvents (currentJob, selectedJobServer.getServerInfo (), selectedEvent.getPackageKey (), jobEventsRequest);
        }
       
    }

    /**
     * Only traces; list selections do not change the view.
     */
    public void processListSelection (Object row)
    {
        if (DebugLog.traceEnabled) DebugLog.trace ("\nJobProperties::processListSelection");
    }

    /**
     * The first call creates and starts the timer, and later calls restart it, which resets the
     * 650 ms delay. Clicks at 0 and 400 ms therefore give the first tick at about 1050 ms. A Swing
     * Timer repeats by default, and nothing here turns that off.
     */
    private void startRefreshTimer ()
    {
        if (refreshTimer == null)
        {
            refreshTimer = new Timer (650, new CountdownTickListener(this));
            refreshTimer.start ();
        }
        else
        {
            refreshTimer.restart ();
        }
    }

    /**
     * Dispatches on the class of the clicked row: type-2 server rows, other server rows, and event
     * rows. A null row is ignored.
     */
    public void processViewSelection (
            int state,
            Object row,
            int col)
    {
        if (row == null)
            return;
        if (row instanceof ServerListTableRow)
        {
            ServerListTableRow c = (ServerListTableRow) row;
            ExtendedJobServerData size  = c.getItem ();
            if (size != null)
            {
                // The clicked column's name selects a package of that server; a column that names
                // no package gives null.
                Package pack = size.findApplicationByName (c.getColumnName (col));
                // Ignore a reselection of the same server and package.
                if (selectedJobServer != null && selectedJobServer.equals (size))
                {
                    if (selectedEvent != null)
                    {
                        if (selectedEvent.equals (pack))
                        {
                            return;
                        }
                    }
                    else if (pack == null)
                    {
                        return;
                    }
                }
                // A new server or package always resets the event row, and selectedEventKey
                // records the status used later to detect a change.
                selectedEventRow  = -1;
                selectedJobServer = size;
                selectedEvent     = size.findApplicationByName (c.getColumnName (col));
                selectedEventKey  = size.getStatus ();
                // The timer only starts while selectionChanged is true; updateEventLogView and
                // updateJobServer leave it true.
                if (selectionChanged)
                {
                    startRefreshTimer ();
                }
            }
        }
        else if (row instanceof ServerStatusTableRow)
        {
            ServerStatusTableRow c = (ServerStatusTableRow) row;
            JobServerData server  = c.getItem ();
            if (server != null)
            {
                // Reselecting the same server keeps selectedEventRow, so the event row chosen
                // before comes back after the next reply.
                if (selectedJobServer == null || 
                        !(selectedJobServer.equals (server)))
                {
                    selectedEventRow = -1;
                }

                selectedJobServer = server;
                selectedEventKey = server.getStatus ();
                // Rows of this kind carry no package, so the events query asks for all events of
                // the server.
                selectedEvent = null;
              
                if (selectionChanged)
                {
                    startRefreshTimer ();
                }
            }
        }
        else if (row instanceof EventTableModel)
        {
            // Shows the event's detail and scrolls the area to the top with the caret at 0, then
            // records the row so queryJobEventsReply can select it again.
            EventTableModel c = (EventTableModel) row;
            EventRecord event = c.getEvent();
            eventDescriptionArea.setText (event.getDetail ());
            eventDescriptionArea.setCaretPosition (0);
            selectedEventRow = eventDescriptionPanel.getSelectedRow ();
            if (DebugLog.traceEnabled) DebugLog.trace ("\tcurrent event selection = " + selectedEventRow);                                    
        }
    }
    
    /**
     * Routes a reply to the handler for its kind. A null cookie or an unknown kind returns st
     * unchanged, and each handler also returns st as it received it.
     */
    public int processReply (
            int st,
            AsyncRequest cookie)
    {
        if (cookie != null)
        {
            if (cookie.kind == JOB_EVENTS_REQUEST)
            {
                st = queryJobEventsReply (st, cookie);
            }
            else if (cookie.kind == DETAILED_LOG_REQUEST)
            {
                st = queryDetailedLogReply (st, cookie);
            }
            else if (cookie.kind == JOB_SERVERS_REQUEST)
            {
                st = queryJobServersReply (st, cookie);
            }
        }
        return st;
    }

    /**
     * Shows the events of an accepted reply. A stale or foreign cookie returns without touching
     * the view, and a failed status only clears the cookie, keeping the rows already shown.
     */
    protected int queryJobEventsReply (
            int st,
            AsyncRequest cookie)
    {
        if (DebugLog.traceEnabled) DebugLog.trace ("\nJobProperties::queryJobEventsReply");

        // The reply is accepted only if its cookie is the stored request object and the targets
        // match; onTabSelected nulling the field makes every late reply fail this test.
        if (jobEventsRequest == null || 
                cookie == null ||
                jobEventsRequest != cookie ||
                jobEventsRequest.target != cookie.target)
        {
            if (DebugLog.traceEnabled) DebugLog.trace ("\tcookie does not match!");
            return st;
        }

        // Clear the cookie.
        jobEventsRequest = null;

        if (st == OperationResult.IMA_RESULT_SUCCESS)
        {
            eventDescriptionTable.clearRows ();
            eventDescriptionArea.setText ("");

            // The result must be a Vector of EventRecord; each one becomes an EventTableModel row
            // in reply order.
            for (Enumeration e = ((Vector) cookie.result).elements (); 
                    e.hasMoreElements (); )
            {
                EventRecord evt = (EventRecord) e.nextElement ();
                EventTableModel pack = new EventTableModel(evt);                        
                eventDescriptionTable.addRow (pack);
            }
            // Reselects the row index kept from before the query; after a server change that index
            // is -1.
            eventDescriptionPanel.selectRow (selectedEventRow);
        }

        return st;
    }

    /**
     * Puts the log text into detailedLogView without looking at st; a null result is replaced by
     * the DetailedLogError resource string.
     */
    protected int queryDetailedLogReply (
            int st,
            AsyncRequest cookie)
    {
        if (DebugLog.traceEnabled) DebugLog.trace ("\nJobProperties::queryDetailedLogReply");

        if (detailedLogRequest == null || 
            cookie == null ||
            detailedLogRequest != cookie ||
            detailedLogRequest.target != cookie.target)
        {
            if (DebugLog.traceEnabled) DebugLog.trace ("\tcookie does not match!");
            return st;
        }

        // Clear the cookie.
        detailedLogRequest = null;

        String detailedLog = ((String) cookie.result);
        if (detailedLog == null)
        {
            detailedLog = ResourceStrings.getString ("DetailedLogError");
        }

        detailedLogView.setLogText (detailedLog);

        return st;
    }

    /**
     * On success the scheduled servers and the events table are rebuilt from the job. On failure
     * only a trace is written, so the tables stay as clearEventLog left them.
     */
    protected int queryJobServersReply (
            int st,
            AsyncRequest cookie)
    {
        if (DebugLog.traceEnabled) DebugLog.trace ("\nJobProperties::queryJobServersReply");

        if (jobServersRequest == null || 
                cookie == null ||
                jobServersRequest != cookie ||
                jobServersRequest.target != cookie.target)
        {
            if (DebugLog.traceEnabled) DebugLog.trace ("\tcookie does not match!");
            return st;
        }

        // Clear the cookie.
        jobServersRequest = null;

        if (st == OperationResult.IMA_RESULT_SUCCESS)
        {
            populateServers ();
            updateEventLogView ();
        }
        else
        {
            if (DebugLog.traceEnabled) DebugLog.trace ("\tjob servers query failed (status = " + st + ")");
        }

        return st;
    }

    /**
     * Needs currentJob to be non-null; the dialog receives the job and its timestamp as a Date.
     */
    public void OnClickOptionButton ()
    {
        // getTimestamp is used as epoch milliseconds here and as input to formatTime in
        // refreshView.
        Date d = new Date (currentJob.getTimestamp ());
        
        ScheduleOptionsDlg dialog = new ScheduleOptionsDlg (currentJob , d);
        dialog.showDialog(false);
        
    }
    
    /**
     * Joins the dates with "; " in a medium date style for the ImaContext locale, with no time
     * part; bFirst keeps the separator out of the front, so three calendars give "A; B; C". An
     * empty vector gives an empty label. Every element must be a GregorianCalendar or the cast
     * throws.
     */
    public void setScheduleDates(Vector Date)
    {
        StringBuffer sb = new StringBuffer();
        boolean bFirst = false;
        DateFormat dateformat = null;
        for ( Enumeration e2 = Date.elements(); e2.hasMoreElements(); )
        {
            GregorianCalendar gcal = (GregorianCalendar)e2.nextElement();
            if ( bFirst == false )
            {
                bFirst = true;                
            }
            else
            {
                sb.append("; ");        
            }
            
            // The formatter is fetched on each pass, so every date uses the locale ImaContext
            // reports at that moment.
            dateformat = DateFormat.getDateInstance( DateFormat.MEDIUM, ImaContext.getLocale() );
            sb.append( dateformat.format( gcal.getTime()));
            gcal = null;
        }
        scheduleValue.setText(sb.toString());
        // The vector is stored back into the shown job, if there is one.
        if ( currentJob != null )
        {
            currentJob.setScheduleTimes (Date);
        }
    }

    // Builds the details panel for Nile jobs.
    private JPanel buildNileDetailsPanel  ()
    {
        // Uses the same row pattern as buildDetailsPanel with fewer rows: name, type, package,
        // format, scheduled, force reboot and status, followed by the scheduled servers table. It
        // creates no options button, isolation, start time or delay reboot controls, and it does
        // not set propertiesPanel.
        JPanel jobPanel = new JPanel (); 
        // Setup top-level panel.
        jobPanel.setBorder (BorderFactory.createEmptyBorder (10, 10, 10, 10));
        jobPanel.setLayout (new BoxLayout (jobPanel, BoxLayout.Y_AXIS));
        jobPanel.setAlignmentY(Component.TOP_ALIGNMENT);

        // Create general properties controls.
        JLabel jobNameLabel = new JLabel (ResourceStrings.getString ("JobNameLabel"));
        jobNameLabel.setAlignmentX (Component.LEFT_ALIGNMENT);
        Dimension dim = new Dimension (LABEL_WIDTH, jobNameLabel.getPreferredSize ().height); 
        jobNameLabel.setMaximumSize (dim);
        jobNameLabel.setPreferredSize (dim);
        jobNameLabel.setMinimumSize (dim);
        jobNameValue = new JLabel ();
        jobNameValue.setAlignmentX (Component.LEFT_ALIGNMENT);

        JPanel jobNamePanel = new JPanel ();
        jobNamePanel.setLayout (new BoxLayout (jobNamePanel, BoxLayout.X_AXIS));
        jobNamePanel.add (jobNameLabel);
        jobNamePanel.add (jobNameValue);
        jobNamePanel.add (Box.createHorizontalGlue ());
        jobNamePanel.setMaximumSize (rowSize);
        jobNamePanel.setPreferredSize (rowSize);
        jobNamePanel.setMinimumSize (rowSize);
        jobPanel.add (jobNamePanel);

        JLabel jobTypeLabel = new JLabel (ResourceStrings.getString ("JobTypeLabel"));
        jobTypeLabel.setAlignmentX (Component.LEFT_ALIGNMENT);
        jobTypeLabel.setMaximumSize (dim);
        jobTypeLabel.setPreferredSize (dim);
        jobTypeLabel.setMinimumSize (dim);
        jobTypeValue = new JLabel ();
        jobTypeValue.setAlignmentX (Component.LEFT_ALIGNMENT);

        JPanel jobTypePanel = new JPanel ();
        jobTypePanel.setLayout (new BoxLayout (jobTypePanel, BoxLayout.X_AXIS));
        jobTypePanel.add (jobTypeLabel);
        jobTypePanel.add (jobTypeValue);
        jobTypePanel.add (Box.createHorizontalGlue ());
        jobTypePanel.setMaximumSize (rowSize);
        jobTypePanel.setPreferredSize (rowSize);
        jobTypePanel.setMinimumSize (rowSize);
        jobPanel.add (jobTypePanel);

        JLabel packageLabel = new JLabel (ResourceStrings.getString ("PackageLabel"));
        packageLabel.setAlignmentX (Component.LEFT_ALIGNMENT);
        packageLabel.setMaximumSize (dim);
        packageLabel.setPreferredSize (dim);
        packageLabel.setMinimumSize (dim);
        packageValue = new JLabel ();
        packageValue.setAlignmentX (Component.LEFT_ALIGNMENT);

        JPanel packagePanel = new JPanel ();
        packagePanel.setLayout (new BoxLayout (packagePanel, BoxLayout.X_AXIS));
        packagePanel.add (packageLabel);
        packagePanel.add (packageValue);
        packagePanel.add (Box.createHorizontalGlue ());
        packagePanel.setMaximumSize (rowSize);
        packagePanel.setPreferredSize (rowSize);
        packagePanel.setMinimumSize (rowSize);
        jobPanel.add (packagePanel);

        JLabel formatLabel = new JLabel (ResourceStrings.getString ("FormatLabel"));
        formatLabel.setAlignmentX (Component.LEFT_ALIGNMENT);
        formatLabel.setMaximumSize (dim);
        formatLabel.setPreferredSize (dim);
        formatLabel.setMinimumSize (dim);
        formatValue = new JLabel ();
        formatValue.setAlignmentX (Component.LEFT_ALIGNMENT);

        JPanel formatPanel = new JPanel ();
        formatPanel.setLayout (new BoxLayout (formatPanel, BoxLayout.X_AXIS));
        formatPanel.add (formatLabel);
        formatPanel.add (formatValue);
        formatPanel.add (Box.createHorizontalGlue ());
        formatPanel.setMaximumSize (rowSize);
        formatPanel.setPreferredSize (rowSize);
        formatPanel.setMinimumSize (rowSize);
        jobPanel.add (formatPanel);
        
        JLabel nileScheduleLabel = new JLabel (ResourceStrings.getString ("ScheduledLabel"));
        nileScheduleLabel.setAlignmentX (Component.LEFT_ALIGNMENT);
        nileScheduleLabel.setMaximumSize (dim);
        nileScheduleLabel.setPreferredSize (dim);
        nileScheduleLabel.setMinimumSize (dim);
        nileScheduledValue = new JLabel ();
        nileScheduledValue.setAlignmentX (Component.LEFT_ALIGNMENT);

        JPanel nilescheduledPanel = new JPanel ();
        nilescheduledPanel.setLayout (new BoxLayout (nilescheduledPanel, BoxLayout.X_AXIS));
        nilescheduledPanel.add (nileScheduleLabel);
        nilescheduledPanel.add (nileScheduledValue);
        nilescheduledPanel.add (Box.createHorizontalGlue ());
        nilescheduledPanel.setMaximumSize (rowSize);
        nilescheduledPanel.setPreferredSize (rowSize);
        nilescheduledPanel.setMinimumSize (rowSize);      
        
        JLabel nileforceRebootLabel = new JLabel (ResourceStrings.getString ("ForceRebootLabelNile"));
        nileforceRebootLabel.setAlignmentX (Component.LEFT_ALIGNMENT);
        nileforceRebootLabel.setMaximumSize (dim);
        nileforceRebootLabel.setPreferredSize (dim);
        nileforceRebootLabel.setMinimumSize (dim);
        nileForceRebootValue = new JLabel ();
        nileForceRebootValue.setAlignmentX (Component.LEFT_ALIGNMENT);             
        
        
        JPanel nileforceRebootPanel = new JPanel();
        nileforceRebootPanel.setLayout (new BoxLayout (nileforceRebootPanel, BoxLayout.X_AXIS));
        nileforceRebootPanel.add (nileforceRebootLabel);
        nileforceRebootPanel.add (nileForceRebootValue);
        nileforceRebootPanel.add (Box.createHorizontalGlue ());
        nileforceRebootPanel.setMaximumSize (rowSize);
        nileforceRebootPanel.setPreferredSize (rowSize);
        nileforceRebootPanel.setMinimumSize (rowSize);        
        
        // The scheduled row is added before the force reboot row, so it appears directly under the
        // format row.
        jobPanel.add (nilescheduledPanel);
        
        jobPanel.add (nileforceRebootPanel);
        JLabel statusLabel = new JLabel (ResourceStrings.getString ("StatusLabel"));
        statusLabel.setAlignmentX (Component.LEFT_ALIGNMENT);
        statusLabel.setMaximumSize (dim);
        statusLabel.setPreferredSize (dim);
        statusLabel.setMinimumSize (dim);
        statusValue = new JLabel ();
        statusValue.setAlignmentX (Component.LEFT_ALIGNMENT);

        JPanel statusPanel = new JPanel ();
        statusPanel.setLayout (new BoxLayout (statusPanel, BoxLayout.X_AXIS));
        statusPanel.add (statusLabel);
        statusPanel.add (statusValue);
        statusPanel.add (Box.createHorizontalGlue ());
        statusPanel.setMaximumSize (rowSize);
        statusPanel.setPreferredSize (rowSize);
        statusPanel.setMinimumSize (rowSize);
        jobPanel.add (statusPanel);
        
        // Same null template as in buildDetailsPanel; populateServers adds the real rows.
        PlatformTableRow placeholder = new PlatformTableRow(null,null);
        
        scheduledServersPanel = new IMSTableView (this, placeholder);
        scheduledServersTable    = scheduledServersPanel.getTable ();
        scheduledServersTable.setRowSelectionAllowed (false);
        JLabel scheduledServersPanelLabel = new JLabel (ResourceStrings.getString ("ScheduledServersLabel"));
        scheduledServersPanelLabel.setAlignmentX (Component.LEFT_ALIGNMENT);
        
        JPanel scheduledServersLabelPanel = new JPanel ();
        scheduledServersLabelPanel.setLayout (new BoxLayout (scheduledServersLabelPanel, BoxLayout.X_AXIS));
        scheduledServersLabelPanel.add (scheduledServersPanelLabel);
        scheduledServersLabelPanel.add (Box.createHorizontalGlue ());
        scheduledServersLabelPanel.setMaximumSize (rowSize);
        scheduledServersLabelPanel.setPreferredSize (rowSize);
        scheduledServersLabelPanel.setMinimumSize (rowSize);
        
        JPanel scheduledServersPanelContainer = new JPanel ();
        scheduledServersPanelContainer.setLayout(new BoxLayout(scheduledServersPanelContainer,BoxLayout.X_AXIS));
        
        scheduledServersPanelContainer.add(scheduledServersPanel);
        scheduledServersPanelContainer.add ( Box.createHorizontalGlue ());
        
        scheduledServersPanelContainer.setMaximumSize(scheduledServersSize);
        scheduledServersPanelContainer.setPreferredSize(scheduledServersSize);
        scheduledServersPanelContainer.setMinimumSize(scheduledServersSize);
        
        jobPanel.add (Box.createRigidArea (new Dimension (0, 5)));
        jobPanel.add (scheduledServersLabelPanel);
        jobPanel.add (scheduledServersPanelContainer);
        
        return jobPanel;
    }       
    
    
    /**
     * Builds the event log for jobs other than type 2 without reading currentJob.
     * serverEventsPanel is set here, and eventsPanel stays null. The rest of the layout matches
     * buildEventLogPanel band for band.
     */
    private JPanel buildNileEventLogPanel ()
    {
        
        // Create detail log view.
        detailedLogView = new JobDetailsPanel (this);
        
        // Top panel
        EventTableModel  stub       = null;
        
            // The server table uses ServerStatusTableRow, which matches the JobServerData elements
            // added in updateEventLogView for jobs other than type 2.
            ServerStatusTableRow ssRow = new ServerStatusTableRow(null,null);
            
            serverEventsPanel = new IMSTableView (this, ssRow);
            serverEventsTable = serverEventsPanel.getTable ();           
            // Row selection is enabled on this server table, unlike the scheduled servers table.
            serverEventsTable.setRowSelectionAllowed(true);
            // Bottom panel
            stub = new EventTableModel(null);
        
        eventDescriptionPanel = new IMSTableView (this, stub);
        eventDescriptionTable = eventDescriptionPanel.getTable ();
        eventDescriptionTable.setRowSelectionAllowed(true); 
        // Extra description area.
        eventDescriptionArea = new JTextArea ();
        eventDescriptionArea.setLineWrap (true);
        eventDescriptionArea.setWrapStyleWord (true);
        eventDescriptionArea.setEditable (false);
        eventDescriptionArea.setFont (ResourceStrings.getFont ());

        // Detailed log button
        createDetailedLogAction ();
        String buttonText = ResourceStrings.getString ("DetailedEventLogAction");
        detailedLogButton = new JButton ();
        detailedLogButton.setText (MnemonicUtil.stripMnemonics (buttonText));
        MnemonicUtil.setHotKey (detailedLogButton, buttonText);
        detailedLogButton.setAlignmentX (Component.LEFT_ALIGNMENT);
        Dimension dim = new Dimension (BUTTON_WIDTH, detailedLogButton.getPreferredSize ().height);
        detailedLogButton.setPreferredSize (dim);
        detailedLogButton.setMinimumSize (dim);
        detailedLogButton.setMaximumSize (dim);
        detailedLogButton.addActionListener (detailedLogAction);
        

        JLabel installationStatusLabel = new JLabel (ResourceStrings.getString ("InstallationStatusLabel"));
        installationStatusLabel.setAlignmentX (Component.LEFT_ALIGNMENT);

        JPanel installationStatusLabelPanel = new JPanel();
        installationStatusLabelPanel.setLayout(new BoxLayout (installationStatusLabelPanel,BoxLayout.X_AXIS));
        installationStatusLabelPanel.setAlignmentX (Component.LEFT_ALIGNMENT);
        installationStatusLabelPanel.add(installationStatusLabel,BorderLayout.NORTH);
        installationStatusLabelPanel.setPreferredSize(rowSize);

        JPanel installationPanelContainer = new JPanel();
        installationPanelContainer.setLayout(new BoxLayout (installationPanelContainer,BoxLayout.X_AXIS));
        installationPanelContainer.setAlignmentX(Component.LEFT_ALIGNMENT);
        installationPanelContainer.add(serverEventsPanel,BorderLayout.NORTH); 
        
        installationPanelContainer.setPreferredSize(serverEventsSize);
        
        
        
        JLabel serverEventsLabel = new JLabel (ResourceStrings.getString ("ServerEventsLabel"));
        serverEventsLabel.setAlignmentX (Component.LEFT_ALIGNMENT);        

        JPanel serverEventLabelPanel = new JPanel();
        serverEventLabelPanel.setLayout(new BoxLayout(serverEventLabelPanel,BoxLayout.X_AXIS));
        serverEventLabelPanel.setAlignmentX(Component.LEFT_ALIGNMENT);
        serverEventLabelPanel.add(serverEventsLabel,BorderLayout.NORTH);
        serverEventLabelPanel.setPreferredSize(rowSize);

        JPanel eventLogViewContainer = new JPanel();
        
        eventLogViewContainer.setLayout(new BoxLayout (eventLogViewContainer,BoxLayout.X_AXIS));
        eventLogViewContainer.setAlignmentX(Component.LEFT_ALIGNMENT);
        eventLogViewContainer.add(eventDescriptionPanel,BorderLayout.NORTH);
        eventLogViewContainer.setPreferredSize(eventLogSize);

        JLabel eventDescriptionLabel = new JLabel (ResourceStrings.getString ("EventDescriptionLabel"));
        eventDescriptionLabel.setAlignmentX (Component.LEFT_ALIGNMENT);
        
        JPanel eventDescriptionLabelPanel = new JPanel();
        eventDescriptionLabelPanel.setLayout(new BoxLayout(eventDescriptionLabelPanel,BoxLayout.X_AXIS));
        eventDescriptionLabelPanel.setAlignmentX(Component.LEFT_ALIGNMENT);
        eventDescriptionLabelPanel.add(eventDescriptionLabel,BorderLayout.NORTH);
        eventDescriptionLabelPanel.setPreferredSize(rowSize);
        
        JPanel descriptionContainer = new JPanel();
        descriptionContainer.setLayout(new BoxLayout(descriptionContainer,BoxLayout.X_AXIS));
        descriptionContainer.setAlignmentX(Component.LEFT_ALIGNMENT);
        JScrollPane eventAreaScrollPanel = new JScrollPane (eventDescriptionArea);
        eventAreaScrollPanel.setAlignmentX(Component.LEFT_ALIGNMENT);
        descriptionContainer.add(eventAreaScrollPanel,BorderLayout.NORTH);
        descriptionContainer.setPreferredSize(descriptionSize);

        JPanel detailedLogButtonContainer = new JPanel();
        detailedLogButtonContainer.setLayout(new BoxLayout (detailedLogButtonContainer,BoxLayout.X_AXIS));
        detailedLogButtonContainer.setAlignmentX(Component.LEFT_ALIGNMENT);
        detailedLogButtonContainer.add(detailedLogButton,BorderLayout.NORTH);     
        detailedLogButtonContainer.setPreferredSize(buttonRowSize);

        JPanel superPanel = new JPanel ();
        superPanel.setLayout (new BoxLayout (superPanel, BoxLayout.Y_AXIS));
        superPanel.setBorder (BorderFactory.createEmptyBorder (10, 10, 10, 10));
        superPanel.add (installationStatusLabelPanel);
        superPanel.add (installationPanelContainer);
        superPanel.add(Box.createRigidArea (new Dimension (0, 10)));
        superPanel.add (serverEventLabelPanel);

        superPanel.add(eventLogViewContainer);
        
        superPanel.add(Box.createRigidArea (new Dimension (0, 10)));
        superPanel.add(eventDescriptionLabelPanel);
        superPanel.add (descriptionContainer);

        superPanel.add(Box.createRigidArea (new Dimension (0, 10)));
        superPanel.add (detailedLogButtonContainer);
        
        return superPanel;
    }    
     
    /**
     * Like refreshView but for the other layout: it fills the name, type, package, format, status
     * and the two nile labels, and takes the same changed or unchanged branch for the servers. It
     * reads no isolation, options or start time controls, so it works with the panels from
     * buildNileDetailsPanel.
     */
    private void refreshViewNile ()
    {
        if (currentJob == null)
        {
            return;
        }
        if (DebugLog.traceEnabled) DebugLog.trace ("\nJobProperties::refreshViewNile");
        // Refresh job properties.

        jobNameValue.setText (currentJob.getName ());
        jobTypeValue.setText (currentJob.getActionName ());
        packageValue.setText (currentJob.getApplicationName ());
        formatValue.setText (currentJob.getActionName ());
        
        // Here the timestamp is shown with formatDateTime as the scheduled value, where
        // refreshView uses formatTime for the start time.
        String datetime = ResourceStrings.formatDateTime (currentJob.getTimestamp ());
        nileScheduledValue.setText(datetime);
        statusValue.setText (currentJob.getStatusText ());
        
        nileForceRebootValue.setText (ResourceStrings.getString (currentJob.isForceReboot () ? "YesText" : "NoText"));
        if (DebugLog.traceEnabled) DebugLog.trace ("\trefresh job servers = " + currentJob.getJobServersChanged ());
        // Same branching as in refreshView: a changed server list clears the view and queries the
        // plugin, and an unchanged one is drawn from the cache.
        if (currentJob.getJobServersChanged ())
        {
            refreshScheduledServers ();
            clearEventLog ();
            // Request job servers.
            jobServersRequest = new AsyncRequest (replyHandler, null, JOB_SERVERS_REQUEST);
            jobServersRequest.target = currentJob;
            ResourceStrings.getImaPlugin ().queryJobServers (currentJob, jobServersRequest);
        }
        else
        {
            populateServers ();
            updateEventLogView ();
        }
    }
    
}
