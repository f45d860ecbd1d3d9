/*
 * Loads and saves the global reboot schedule details for the reboot message dialog: enabled flag,
 * start time, recurrence, message and, in the extended form, a timeout. onActivate and saveDetails
 * send a request and count it as pending under a command name. The replies arrive through the
 * handlers mapped in setupViews, which decrement that count, copy or check the result, and report
 * failures with the status code in hex. Closing the views is held back while a save is pending and
 * is completed by the save reply.
 */
package com.pelvaro.ima.Plugins.Rm2Plugin.reboot.schedule;

import com.pelvaro.ima.Ext.Framework.DataTypes.BooleanValue;
import com.pelvaro.ima.Ext.Framework.DataTypes.ImaEvent;
import com.pelvaro.ima.Ext.Framework.DataTypes.IntValue;
import com.pelvaro.ima.Ext.Framework.DataTypes.OperationResult;
import com.pelvaro.ima.Ext.Framework.DataTypes.StringValue;
import com.pelvaro.ima.Ext.Framework.Tools.ImaContext;
import com.pelvaro.ima.Ext.Framework.tabs.BaseDocument;
import com.pelvaro.ima.Plugins.Rm2Plugin.RmMessages;
import com.pelvaro.ima.Plugins.Rm2Plugin.RmPlugin;
import com.pelvaro.ima.Plugins.Rm2Plugin.alerts.RmMonitorSdbsal;
import com.pelvaro.ima.Plugins.Rm2Plugin.ui.SafeWaitCursor;

public class RebootMessageDialogDocument extends BaseDocument
{
    private final RebootMessageDialog dialog;
    /**
     * Shown when a request is sent and hidden by the matching reply handler.
     */
    private SafeWaitCursor changeTracker;

    private RmMonitorSdbsal rebootService;

    private boolean readOnly;

    private static final String GET_DETAILS_COMMAND = "GetGlobalRebootScheduleDetails";
    private static final String SET_DETAILS_COMMAND = "SetGlobalRebootScheduleDetails";

    /**
     * Working copy of the details: filled by the get reply, edited through the setters, and sent
     * by saveDetails.
     */
    boolean scheduleEnabled;
    int startHour;
    int startMinute;
    boolean recurring;
    String message;
    int timeout;

    /**
     * Set by finishViews when it had to defer because a save was still outstanding; the save reply
     * then finishes the views.
     */
    private boolean savePending;

    public RebootMessageDialogDocument(RebootMessageDialog dialog, boolean readOnly)
    {
        super(null);

        this.dialog = dialog;
        this.readOnly = false;

        rebootService = new RmMonitorSdbsal(RmPlugin.getInstance());
        changeTracker = new SafeWaitCursor();

        scheduleEnabled = false;
        startHour = 0;
        startMinute = 0;
        recurring = false;
        message = "";
        timeout = 0;

        savePending = false;

        this.readOnly = readOnly;
    }

    public String toString()
    {
        return "RebootMessageDialogDoc: ";
    }

    public void onActivate()
    {
        OperationResult status;

        // The same hasExtendedOptions test picks the request encoding here and in saveDetails.
        if (RebootMessageDialog.hasExtendedOptions(dialog))
        {
            status = rebootService.encodeShort(this);
        }
        else
        {
            status = rebootService.encodeFlag(this);
        }

        if (status.isSuccess())
        {
            // Only a request that was actually sent is counted, so the get handler's decrement
            // matches exactly one increment.
            changeTracker.show();
            increment(GET_DETAILS_COMMAND);
        }
        else
        {
            // On failure nothing is counted or shown as busy; the status code appears in hex, so a
            // value of 255 is shown as "ff".
            String failedMessage = RmPlugin.getFormattedString("REBOOT_SCHDL_MSGDLG_GET_ERROR", new String[]{Integer.toHexString(status.value)});
            int dis = RmMessages.rebootSchdlMsgdlgGetError;
            ImaContext.getService().setIntProperty(failedMessage, dis);
        }
    }

    public void saveDetails()
    {
        OperationResult status;

        if (RebootMessageDialog.hasExtendedOptions(dialog))
        {
            // Only the extended variant passes timeout; the other one does not send it.
            status = rebootService.encodeFlaggedIndexedString(this, scheduleEnabled, startHour, startMinute, recurring, message, timeout);
        }
        else
        {
            status = rebootService.encodeFlaggedString(this, scheduleEnabled, startHour, startMinute, recurring, message);
        }

        if (status.isSuccess())
        {
            changeTracker.show();
            increment(SET_DETAILS_COMMAND);
        }
        else
        {
            String failedMessage = RmPlugin.getFormattedString("REBOOT_SCHDL_MSGDLG_SET_ERROR", new String[]{Integer.toHexString(status.value)});
            int dis = RmMessages.rebootSchdlMsgdlgSetError;
            ImaContext.getService().setIntProperty(failedMessage, dis);
        }
    }

    public void OnOK()
    {
        // The dialog is deactivated before the save request goes out.
        dialog.setActive2(false);
        saveDetails();
    }

    protected void finishViews()
    {
        // With one save outstanding the count is 1, so savePending becomes true and the base
        // finishViews is skipped until the set reply arrives; with a count of 0 the views finish
        // at once.
        savePending = getCount(SET_DETAILS_COMMAND) > 0;
        if (getCount(SET_DETAILS_COMMAND) <= 0)
        {
            super.finishViews();
        }
    }

    public void setupViews()
    {
        // Two event ids map to each handler; the get handler checks for 1301 to decide whether the
        // reply holds a timeout.
        createMapping(23, (short) 1296, "handleGetGlobalRebootScheduleDetails");
        createMapping(23, (short) 1297, "handleSetGlobalRebootScheduleDetails");
        createMapping(23, (short) 1301, "handleGetGlobalRebootScheduleDetails");
        createMapping(23, (short) 1302, "handleSetGlobalRebootScheduleDetails");
    }

    public void handleGetGlobalRebootScheduleDetails(ImaEvent cmd)
    {
        OperationResult status;

        decrement(GET_DETAILS_COMMAND);
        changeTracker.hide();

        // Values are decoded into holders and copied to the fields only on success, so a failed
        // reply leaves the previous details in place.
        BooleanValue tstatusEnabled = new BooleanValue();
        IntValue thour = new IntValue();
        IntValue tminute = new IntValue();
        BooleanValue trecurr = new BooleanValue();
        StringValue tmessage = new StringValue();
        IntValue ttimeout = new IntValue();

        // The top bit is masked off before comparing, so 0x8515, which is 1301 with bit 15 set,
        // still selects the full record.
        if ((cmd.getEventId() & 0x7FFF) == 1301)
        {
            status = rebootService.encodeFullRecord(cmd, tstatusEnabled, thour, tminute, trecurr, tmessage, ttimeout);
        }
        else
        {
            // This form does not fill ttimeout, so the timeout field takes the holder's untouched
            // value.
            status = rebootService.encodeMixedRecord(cmd, tstatusEnabled, thour, tminute, trecurr, tmessage);
        }

        if (status.isSuccess())
        {
            scheduleEnabled = tstatusEnabled.value;
            startHour = thour.value;
            startMinute = tminute.value;
            recurring = trecurr.value;
            message = tmessage.value;
            timeout = ttimeout.value;
        }
        else
        {
            String failedMessage = RmPlugin.getFormattedString("REBOOT_SCHDL_MSGDLG_GET_ERROR", new String[]{Integer.toHexString(status.value)});
            int dis = RmMessages.rebootSchdlMsgdlgGetError;
            ImaContext.getService().setIntProperty(failedMessage, dis);
        }

        // Called on success and on failure alike, so the views refresh either way.
        DataUpdated();
    }

    public void handleSetGlobalRebootScheduleDetails(ImaEvent cmd)
    {
        // Pairs with increment(SET_DETAILS_COMMAND) in saveDetails, as the get handler pairs
        // with fetchDetails.
        decrement(SET_DETAILS_COMMAND);
        changeTracker.hide();

        OperationResult status = rebootService.encodeMarker(cmd);

        if (status.isFailure())
        {
            String failedMessage = RmPlugin.getFormattedString("REBOOT_SCHDL_MSGDLG_SET_ERROR", new String[]{Integer.toHexString(status.value)});
            int dis = RmMessages.rebootSchdlMsgdlgSetError;
            ImaContext.getService().setIntProperty(failedMessage, dis);
        }
        // savePending is true only when finishViews was deferred; this completes the close after
        // the save reply, even if that reply reported a failure.
        if (savePending)
        {
            super.finishViews();
        }
    }

    public boolean isScheduleEnabled()
    {
        return scheduleEnabled;
    }

    public int getStartHour()
    {
        return startHour;
    }

    public int getStartMinute()
    {
        return startMinute;
    }

    public boolean isRecurring()
    {
        return recurring;
    }

    public String getMessage()
    {
        return message;
    }

    public int getTimeout()
    {
        return timeout;
    }

    public void setScheduleEnabled(boolean newEnabled)
    {
        scheduleEnabled = newEnabled;
    }

    public void setStartHour(int h)
    {
        startHour = h;
    }

    public void setStartMinute(int m)
    {
        startMinute = m;
    }

    public void setRecurring(boolean r)
    {
        recurring = r;
    }

    public void setMessage(String m)
    {
        message = m;
    }

    public void setTimeout(int t)
    {
        timeout = t;
    }
}
