package com.pelvaro.ima.Plugins.Rm2Plugin.views.mastermonitor;

import com.pelvaro.ima.Ext.Framework.DataTypes.ImaEvent;
import com.pelvaro.ima.Ext.Framework.DataTypes.OperationResult;
import com.pelvaro.ima.Ext.Framework.callbacks.Scorer;
import com.pelvaro.ima.Plugins.Rm2Plugin.alerts.RmMasterMonitorSAL;
import com.pelvaro.ima.Plugins.Rm2Plugin.views.progress.ProgressView;

/**
 * Pings the selected primary and secondary servers and shows a progress
 * dialog until both replies have been handled.
 * <BR>
 * Call isPrimaryReachable and isSecondaryReachable afterwards to learn
 * which of the servers responded without errors.
 */
class ServerPingTask
        extends ProgressView
        implements Scorer
{
    public ServerPingTask(MasterMonitorDoc d)
    {
        super("MASTERMONITOR_PING_PROGRESS_TITLE", "MASTERMONITOR_PING_PROGRESS_MSG");

        doc = d;

        // handleMessage compares tags by reference, so replies must carry these same String
        // objects.
        primaryTag = "PRIMARY";
        secondaryTag = "SECONDARY";

        sendFailed = false;
        primaryReachable = false;
        secondaryReachable = false;
        // One reply is expected per server, and run loops until this count reaches 0.
        pendingReplies = 2;

        // Progress is elapsed milliseconds against a range of 10000. For example, 2500 ms elapsed
        // fills a quarter of the bar.
        setRange(0, 10000);
    }

    /**
     * Ask if the primary server was pingable
     * @return Was the server pingable?
     */
    public boolean isPrimaryReachable()
    {
        return primaryReachable;
    }

    /**
     * Ask if the secondary server was pingable
     * @return Was the server pingable?
     */
    public boolean isSecondaryReachable()
    {
        return secondaryReachable;
    }


    /**
     * Start pinging the servers and show the progress dialog when the pings were sent.
     * @return true if the pings were sent
     */
    public boolean startPing()
    {
        if (pingServers())
        {
            showDialog();
            return true;
        }

        return false;
    }

    public void showDialog()
    {
        startTime = System.currentTimeMillis();
        dialog.markDirty(true);
        super.showDialog();
    }

    public String toString()
    {
        return "ServerPingThread: ";
    }

    /**
     * Issue the pings to the desired servers.
     * @return boolean If all the pings were sent out.
     */
    public boolean pingServers()
    {
        RmMasterMonitorSAL masterMonitor = MasterMonitorDoc.getMasterClient(doc);
        // The secondary ping is sent even when the primary send fails. Both results decide
        // success.
        OperationResult primaryResult = masterMonitor.execute((short)0x1003,
                MasterMonitorDoc.getSelectedPrimaryId(doc), RmMasterMonitorSAL.EMPTY_ARGS, this, 10, (short) 256, primaryTag);

        OperationResult secondaryResult = masterMonitor.execute((short)0x1003,
                MasterMonitorDoc.getSelectedSecondaryId(doc), RmMasterMonitorSAL.EMPTY_ARGS, this, 10, (short) 256, secondaryTag);

        boolean success = primaryResult.isSuccess() &&
                secondaryResult.isSuccess();

        if (!success)
            sendFailed = true;

        return success;
    }

    public int compare(ImaEvent msg) {
        // After a failed send, the first reply ends the wait without being read.
        if (sendFailed)
        {
            pendingReplies = 0;
            return 0;
        }

        if (MasterMonitorDoc.getMasterClient(doc).isSuccess(msg))
        {
            try
            {
                Object tag = msg.getPayload();
                int value = msg.readInt();
                msg.readInt();

                // A server counts as reachable only when the first int is 0. The second int is
                // read and discarded.
                if (value == 0)
                {
                    if (tag == primaryTag)
                    {
                        primaryReachable = true;
                    }
                    else
                    {
                        secondaryReachable = true;
                    }
                }
                // Every handled reply lowers the count, whether or not the server was reachable.
                --pendingReplies;
                return 0;
            }
            catch (Exception e)
            {
                --pendingReplies;
            }
        }
        else
            --pendingReplies;

        // Unsuccessful or unreadable replies return Integer.MIN_VALUE, and read replies return 0.
        return Integer.MIN_VALUE;
    }

    public void run()
    {
        long currentTime;

        // Polls every 250 ms until both replies are handled, then closes the progress dialog.
        while (pendingReplies > 0)
        {
            try
            {
                Thread.sleep(250); //every 250ms...
                currentTime = System.currentTimeMillis();

                setProgress((int) (currentTime - startTime));
            }

            catch (InterruptedException e)
            {
            }
        }

        finishProgress();
        closeDialog();
    }

    private final String primaryTag;
    private final String secondaryTag;

    private long startTime;
    private final MasterMonitorDoc doc;
    private boolean sendFailed;
    private boolean primaryReachable;
    private boolean secondaryReachable;
    private int pendingReplies;
}
