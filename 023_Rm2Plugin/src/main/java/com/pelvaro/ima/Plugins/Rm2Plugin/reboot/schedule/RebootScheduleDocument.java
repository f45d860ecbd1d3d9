/*
 * Holds one server's reboot schedule: it loads the schedule on activation, keeps the edited values
 * beside a snapshot of the last loaded ones, and saves only when the two differ. The get reply
 * fills both copies and marks the document loaded, setSchedule edits the working copy, and OnOK
 * warns about licensing and then saves. pushToServers sends the same values to a server list given
 * by setServers and setServerMode, and a feature flag chooses which of two services sends them.
 */
package com.pelvaro.ima.Plugins.Rm2Plugin.reboot.schedule;

import com.pelvaro.ima.Ext.Framework.DataTypes.ImaEvent;
import com.pelvaro.ima.Ext.Framework.DataTypes.DataTypeException;
import com.pelvaro.ima.Ext.Framework.DataTypes.ResourceTreeNode;
import com.pelvaro.ima.Ext.Framework.DataTypes.OperationResult;
import com.pelvaro.ima.Ext.Framework.Tools.ImaContext;
import com.pelvaro.ima.Ext.Framework.tabs.BaseDocument;
import com.pelvaro.ima.Plugins.Rm2Plugin.RmPlugin;
import com.pelvaro.ima.Plugins.Rm2Plugin.alerts.MonitorSal;
import com.pelvaro.ima.Plugins.Rm2Plugin.alerts.RmMonitorSdbsal;
import com.pelvaro.ima.Plugins.Rm2Plugin.processors.LicenseProcessor;
import com.pelvaro.ima.Plugins.Rm2Plugin.servercache.RmServerCache;
import com.pelvaro.ima.Plugins.Rm2Plugin.ui.DocumentUtils;
import com.pelvaro.ima.Plugins.Rm2Plugin.ui.FeatureFlags;

import java.util.Enumeration;
import java.util.Vector;

public class RebootScheduleDocument extends BaseDocument
{
    private ResourceTreeNode document;

    private MonitorSal captureService;
    private RmMonitorSdbsal rebootService;

    /**
     * Read from the tree node once in the constructor; it is also the id moved to the front in
     * setServers and passed to the captureService calls.
     */
    private int serverId;
    private String scheduleName;
    private byte enabled;
    private int startHour;
    private int startMinute;
    private int days;
    private int interval;
    /**
     * Exposed as getRepeatCount and set from setSchedule's lastSun argument.
     */
    private int onLoad;
    private int retryCount;

    private Vector servers;
    /**
     * Snapshot of the last loaded values, which hasChanges compares against the working fields.
     */
    private byte savedEnabled;
    private int savedStartHour;
    private int savedStartMinute;
    private int savedDays;
    private int savedInterval;
    private int savedRepeatCount;
    private int savedRetryCount;
    /**
     * Stagger minutes from the server selector; only the feature-flagged push passes them on.
     */
    private int serverMode;

    /**
     * Becomes true after a complete get reply; it gates isReady, hasChanges and saveDetails.
     */
    private boolean loaded;

    public RebootScheduleDocument(ResourceTreeNode document)
    {
        super(document);

        this.captureService = new MonitorSal();
        this.rebootService = new RmMonitorSdbsal(RmPlugin.getInstance());
        this.servers = null;
        this.serverMode = 0;
        this.loaded = false;

        this.document = document;
        this.serverId = DocumentUtils.getServerId(document);

        // The event mappings are registered in the constructor, before any onActivate request.
        setupViews();
    }

    public boolean isLoaded()
    {
        return this.loaded;
    }

    protected void setupViews()
    {
        // Event 22 feeds the get handler, and 23 and 1303 reach a handler that does nothing.
        createMapping(23, (short) 22, "getRebootSchedule_Hnd");
        createMapping(23, (short) 23, "setRebootSchedule_Hnd");
        createMapping(23, (short) 1303, "setRebootSchedule_Hnd");
    }

    protected void onActivate()
    {
        refreshFromServer();
    }

    public void refreshFromServer()
    {
        // On failure DataUpdated is called at once so the views still refresh; on success nothing
        // more happens here.
        int id = DocumentUtils.getServerId(this.document);
        OperationResult status = this.captureService.queryStatusById(this, id);

        if (status.isFailure())
        {
            DataUpdated();
        }
    }

    public void getRebootSchedule_Hnd(ImaEvent tlama)
    {
        if (tlama.getStatus() == 0)
        {
            // Only status 0 is read. The reads run one byte, then six ints, in the order of the
            // reply layout. A reply too short for all seven ends in the empty catch: fields read
            // before the overrun keep their new values, but the snapshot and the loaded flag are
            // left unchanged.
            try
            {
                this.enabled = tlama.readByte();
                this.startHour = tlama.readInt();
                this.startMinute = tlama.readInt();
                this.days = tlama.readInt();
                this.interval = tlama.readInt();
                this.onLoad = tlama.readInt();
                this.retryCount = tlama.readInt();

                // The snapshot is taken from the same values, so straight after a load hasChanges
                // returns false.
                this.savedEnabled = this.enabled;
                this.savedStartHour = this.startHour;
                this.savedStartMinute = this.startMinute;
                this.savedDays = this.days;
                this.savedInterval = this.interval;
                this.savedRepeatCount = this.onLoad;
                this.savedRetryCount = this.retryCount;

                this.loaded = true;
            }
            catch (ArrayIndexOutOfBoundsException e)
            {
            }
        }

        // Called for any status, so the views refresh even when nothing was read.
        DataUpdated();
    }

    public void setRebootSchedule_Hnd(ImaEvent tlama)
    {
    }

    public void setSchedule(String sName, boolean enabledState, int hour, int minute,
                            int eachDays, int eachWeeks, int lastSun, int retryNum)
    {
        this.scheduleName = sName;
        this.startHour = hour;
        this.startMinute = minute;
        this.days = eachDays;
        this.interval = eachWeeks;
        this.onLoad = lastSun;
        this.retryCount = retryNum;

        // true is stored as 1 and false as 0, the value that isEnabled tests.
        if (enabledState)
        {
            this.enabled = (byte) 1;
        }
        else
        {
            this.enabled = (byte) 0;
        }
    }

    public void setServers(Vector newServers)
    {
        // With serverId 5, the list [7, 3, 5] becomes [5, 7, 3]. The vector passed in is changed
        // in place, and only the first matching entry moves.
        if (newServers != null)
        {
            // move this document's own server to the front of the list
            Enumeration e = newServers.elements();
            while (e.hasMoreElements())
            {
                Integer serverItem = (Integer) e.nextElement();

                if (serverItem.intValue() == this.serverId)
                {
                    newServers.remove(serverItem);
                    newServers.add(0, serverItem);
                    // Leaving right after the change keeps the enumeration from walking the
                    // reordered list.
                    break;
                }
            }
        }

        // A null list is stored as given.
        this.servers = newServers;
    }

    public void setServerMode(int newMode)
    {
        this.serverMode = newMode;
    }

    public boolean isEnabled()
    {
        return (this.enabled == 1);
    }

    public int getStartMinute()
    {
        return this.startMinute;
    }

    public int getDays()
    {
        return this.days;
    }

    public int getInterval()
    {
        return this.interval;
    }

    public int getRepeatCount()
    {
        return this.onLoad;
    }

    public int getRetryCount()
    {
        return this.retryCount;
    }

    public int getStartHour()
    {
        return this.startHour;
    }

    public boolean isReady()
    {
        boolean response = true;

        if (!this.loaded)
        {
            response = false;
        }

        return response;
    }

    /**
     * Returns false before a load; after a load, any field that differs from its snapshot counts
     * as a change.
     */
    public boolean hasChanges()
    {
        boolean response = false;

        if (this.loaded)
        {
            if ((this.savedEnabled != this.enabled) ||
                    (this.savedStartHour != this.startHour) ||
                    (this.savedStartMinute != this.startMinute) ||
                    (this.savedDays != this.days) ||
                    (this.savedInterval != this.interval) ||
                    (this.savedRepeatCount != this.onLoad) ||
                    (this.savedRetryCount != this.retryCount))
            {
                response = true;
            }
        }

        return response;
    }

    public boolean saveSchedule()
    {
        boolean response = true;

        if (!this.captureService.submitRecord(this.scheduleName, this.enabled, this.startHour, this.startMinute,
                this.days, this.interval, this.onLoad, this.retryCount, this, this.serverId))
        {
            response = false;
        }

        return response;
    }

    public boolean pushToServers()
    {
        boolean response = true;

        // A flag value of 1 routes the push to the reboot service. Its arguments run hour,
        // interval, days, minute, unlike the list call below, so keep each call's own order.
        if (FeatureFlags.getFlag(0, (short) 23, (short) 5) == 1)
        {
            OperationResult status;

            status = this.rebootService.encodeDetailedRecord(this, this.scheduleName, this.enabled != 0,
                    this.startHour, this.interval, this.days, this.startMinute,
                    this.onLoad, this.retryCount, this.serverMode, this.servers);

            if (status.isFailure())
            {
                response = false;
            }
        }
        else if (!this.captureService.submitRecordList(this.scheduleName, this.enabled, this.startHour,
                this.startMinute, this.days, this.interval,
                this.onLoad, this.retryCount, this, this.serverId, this.servers))
        {
            response = false;
        }

        return response;
    }

    public void saveDetails()
    {
        if (this.loaded && hasChanges())
        {
            // Nothing is sent while the document is unloaded or unchanged.
            saveSchedule();
        }
    }

    protected void OnOK() throws DataTypeException
    {
        // super.OnOK runs first; if it throws DataTypeException, neither the warning nor the save
        // happens.
        super.OnOK();

        // The license warning appears for an enabled schedule on a licensed server, before the
        // save and whatever the save's outcome.
        if (LicenseProcessor.isServerLicensed(this.serverId) && (this.enabled == 1))
        {
            String serverName = RmServerCache.getNameById(this.serverId);
            String warning = RmPlugin.getFormattedString("REBOOT_SCHDL_SINGLE_SRVR_LIC_WARNIGN", new String[]{serverName});
            String warnTitle = RmPlugin.getString("REBOOT_SCHDL_TITLE");

            ImaContext.getService().showInfo(warning, warnTitle, 2);
        }

        saveDetails();
    }

    public String toString()
    {
        return "RebootScheduleDocument : ";
    }
}
