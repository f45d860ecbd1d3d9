/*
 * Holds one server's weekly alarm data capture schedule as four parallel seven-entry lists (start
 * hour, stop hour, monitor flag and whole-day flag), and moves it to and from the server through
 * an RmMonitorSdbsal handler. setupViews creates the handler and routes its completion event to
 * handleDataCaptureScheduleCompleted. onActivate sends the request, and a successful decode swaps
 * in new lists and marks the schedule loaded. Edits come back through setSchedule, which marks the
 * document busy; OnOK then sends them for this server, but only when the document is both busy and
 * loaded. sendUpdate and sendUpdateByNames push the same lists to any chosen servers.
 */
package com.pelvaro.ima.Plugins.Rm2Plugin.alarmschedule;

import com.pelvaro.ima.Ext.Framework.DataTypes.ImaEvent;
import com.pelvaro.ima.Ext.Framework.DataTypes.DataTypeException;
import com.pelvaro.ima.Ext.Framework.DataTypes.ResourceTreeNode;
import com.pelvaro.ima.Ext.Framework.tabs.BaseDocument;
import com.pelvaro.ima.Plugins.Rm2Plugin.RmPlugin;
import com.pelvaro.ima.Plugins.Rm2Plugin.alerts.RmMonitorSdbsal;
import com.pelvaro.ima.Plugins.Rm2Plugin.ui.DocumentUtils;

import java.util.ArrayList;
import java.util.List;

public class AlarmDataCaptureScheduleDocument extends BaseDocument
{
    private RmMonitorSdbsal handler;

    /**
     * Stays false until a decode succeeds, and nothing here sets it back; while it is false, OnOK
     * and sendUpdate send nothing.
     */
    private boolean scheduleLoaded = false;

    private final int dayCount = 7;

    /**
     * Indexed by day from 0 to 6. This class keeps the four lists parallel and replaces them whole
     * rather than editing them in place.
     */
    private List startHours = new ArrayList(dayCount);
    private List stopHours = new ArrayList(dayCount);
    private List monitorFlags = new ArrayList(dayCount);
    private List wholeDayFlags = new ArrayList(dayCount);

    public ResourceTreeNode context;

    //-----------------------------------------------------------------------

    public AlarmDataCaptureScheduleDocument(ResourceTreeNode context)
    {
        super(context);
        this.context = context;
        setupViews();
    }

    //-----------------------------------------------------------------------

    public boolean isScheduleLoaded()
    {
        return scheduleLoaded;
    }

    //-----------------------------------------------------------------------

    protected void setupViews()
    {
        // The handler must exist before the mapping, because its channel is what gets mapped.
        // Every request and update goes through it.
        handler = new RmMonitorSdbsal(RmPlugin.getInstance());

        // Route the schedule-completed event to handleDataCaptureScheduleCompleted.
        createMapping(handler.getChannel(),
            (short) 1284,
            "handleDataCaptureScheduleCompleted");
    }

    //-----------------------------------------------------------------------
    // Request the current schedule data for this server.

    protected void onActivate()
    {
        // Asks again on each activation, so the lists are refreshed from the server whenever the
        // document becomes active.
        sendScheduleRequest();
    }

    public void sendScheduleRequest()
    {
        // The server id comes from the tree node. The schedule arrives later as the event routed
        // to handleDataCaptureScheduleCompleted, not as a return value.
        if (handler.encodeInt(this, DocumentUtils.getServerId(context)).isFailure())
        {
        }
    }

    public void handleDataCaptureScheduleCompleted(ImaEvent msg)
    {
        // The decode fills fresh lists, so whatever it writes before failing never reaches the
        // lists the getters return.
        List newStartHours = new ArrayList(dayCount);
        List newStopHours = new ArrayList(dayCount);
        List newMonitorFlags = new ArrayList(dayCount);
        List newWholeDayFlags = new ArrayList(dayCount);

        // On failure scheduleLoaded and the current lists keep their earlier values. The views
        // are refreshed either way.
        if (handler.encodeListRecord(msg, newStartHours, newStopHours, newMonitorFlags, newWholeDayFlags).isSuccess())
        {
            startHours = newStartHours;
            stopHours = newStopHours;
            monitorFlags = newMonitorFlags;
            wholeDayFlags = newWholeDayFlags;
            scheduleLoaded = true;
        }
        DataUpdated();
    }

    //-----------------------------------------------------------------------

    public List getStartHours()
    {
        // Returns the stored list itself, not a copy. After a new decode, callers must call again
        // to see the replacement list.
        return startHours;
    }

    public List getStopHours()
    {
        return stopHours;
    }

    public List getMonitorFlags()
    {
        return monitorFlags;
    }

    public List getWholeDayFlags()
    {
        return wholeDayFlags;
    }

    //-----------------------------------------------------------------------
    // Sets the schedule data directly without updating the server.

    public void setSchedule(List sh, List th, List mf, List df)
    {
        // The lists are stored as given, so each must hold seven entries in day order. The view
        // passes its own whole-day list here, and the document then shares that object with it.
        startHours = sh;
        stopHours = th;
        monitorFlags = mf;
        wholeDayFlags = df;

        // Busy is the mark OnOK checks before sending, so a later OK sends these values.
        setBusy(true);
    }

    //-----------------------------------------------------------------------

    @Override
    protected void OnOK() throws DataTypeException {
        super.OnOK();

        // Sends only when the document is busy and a schedule was loaded, so an OK before the
        // first reply sends nothing.
        if (isBusy() && scheduleLoaded)
        {
            List serverIds = new ArrayList(1);

            serverIds.add(new Integer(DocumentUtils.getServerId(context)));

            this.sendUpdate(serverIds);
        }
    }

    // Sends the current schedule to the given servers.

    public boolean sendUpdate(List serverIds)
    {
        // Returns true when no schedule is loaded, because nothing was sent that could fail.
        boolean result = true;

        if (scheduleLoaded)
        {
            // All target ids go in one call, with the four lists in the same day order the decode
            // produced.
            result = handler.encodeListGroup(new ScheduleDocumentIndexer(this), serverIds, getStartHours(),
                getStopHours(), getMonitorFlags(), getWholeDayFlags()).isSuccess();
        }

        return result;
    }

    // Applies the current schedule to the named servers.

    public void sendUpdateByNames(String[] serverNames)
    {
        // A null or empty array sends nothing.
        if (serverNames == null || serverNames.length <= 0)
        {
            return;
        }

        DocumentUtils documentUtils = DocumentUtils.getInstance();

        if (documentUtils == null)
        {
            return;
        }

        ArrayList serverIds = new ArrayList(serverNames.length);

        for (int i = 0; i < serverNames.length; i++)
        {
            // Names that do not resolve give -1 and are skipped. For example, with three names
            // where only the second resolves, only that one id is sent.
            int id = documentUtils.getIdByName(serverNames[i]);
            if (id != -1)
            {
                serverIds.add(new Integer(id));
            }
        }

        // If no name resolved, no update is sent at all.
        if (serverIds.size() > 0)
        {
            this.sendUpdate(serverIds);
        }
    }

    //-----------------------------------------------------------------------

    public String toString() {
        return "AlarmDataCaptureScheduleDocument : ";
    }

    //-----------------------------------------------------------------------
    // Gives the indexer access to the handler.

    static RmMonitorSdbsal handlerOf(AlarmDataCaptureScheduleDocument document)
    {
        // Package-level so that ScheduleDocumentIndexer can reach the private handler.
        return document.handler;
    }
}
