/*
 * Gathers process-summary data through four requests sent together: one summary request giving
 * per-process counts, user labels and the unfiltered list, and three process-list requests for the
 * other filter pairs. Each request sets a bit in pendingReplies and carries a two-letter tag as
 * payload. The handlers mapped in setupViews route replies by tag, store the list and clear the
 * bit through onReplyReceived. When the last bit clears, complete is true only if every reply
 * succeeded, and views are told through DataUpdated; getProcessList then picks a list by the two
 * filter flags.
 */
package com.pelvaro.ima.Plugins.Rm2Plugin.processreport.views;

import com.pelvaro.ima.Ext.Framework.DataTypes.ImaEvent;
import com.pelvaro.ima.Ext.Framework.DataTypes.HexId;
import com.pelvaro.ima.Ext.Framework.DataTypes.OperationResult;
import com.pelvaro.ima.Ext.Framework.DataTypes.ResourceTreeNode;
import com.pelvaro.ima.Ext.Framework.tabs.BaseDocument;
import com.pelvaro.ima.Plugins.Rm2Plugin.RmPlugin;
import com.pelvaro.ima.Plugins.Rm2Plugin.ui.DcsHost;
import com.pelvaro.ima.Plugins.Rm2Plugin.ui.SafeWaitCursor;
import com.pelvaro.ima.Plugins.Rm2Plugin.reports.AnalysisReportsSal;
import com.pelvaro.ima.Plugins.Rm2Plugin.reports.ReportLabel;
import com.pelvaro.ima.Plugins.Rm2Plugin.reports.UserLabel;

import java.util.Vector;

public class ProcessSummaryDocument extends BaseDocument
{

    public ProcessSummaryDocument(ResourceTreeNode context)
    {
        super(context);
        processSummaries = new Vector();
        bothProcesses = new Vector();
        firstOnlyProcesses = new Vector();
        secondOnlyProcesses = new Vector();
        neitherProcesses = new Vector();
        userSummaries = new Vector();
        hasListener = false;
        progress = new SafeWaitCursor();
        complete = false;
        started = false;
        count = 0;
        tab = context;
        dataSource = new AnalysisReportsSal(RmPlugin.getInstance());
        setupViews();
    }

    public Vector getProcessSummaries()
    {
        return processSummaries;
    }

    public Vector getProcessList(boolean filter1, boolean filter2)
    {
        // (true, true) gives bothProcesses, (false, true) secondOnlyProcesses, (true, false)
        // firstOnlyProcesses and (false, false) neitherProcesses, matching the tags tt, ft, tf and
        // ff sent in onActivate.
        if(filter1 && filter2)
            return bothProcesses;
        if(!filter1 && filter2)
            return secondOnlyProcesses;
        if(filter1 && !filter2)
            return firstOnlyProcesses;
        if(!filter1 && !filter2)
            return neitherProcesses;
        else
            return neitherProcesses;
    }

    public Vector getUserSummaries()
    {
        return userSummaries;
    }

    public boolean isComplete()
    {
        return complete;
    }

    public void setupViews()
    {
        createMapping(dataSource.getChannel(), (short)293, "handleProcessList_S");
        createMapping(dataSource.getChannel(), (short)289, "handleProcessSummaryLists_S");
    }

    protected void addPendingReply(int flag)
    {
        // Each bit stands for one outstanding reply: 16 summary, 8 ft, 4 tf, 2 tt.
        pendingReplies |= flag;
    }

    // The data is complete once every reply bit has been cleared by a successful reply.
    protected void onReplyReceived(int flag, boolean error)
    {
        // Example: timeout starts at 30, which is 16 + 8 + 4 + 2. Every reply clears its bit in
        // pendingReplies, but only a successful one clears it in timeout, so four good replies
        // leave timeout 0 and complete true, while one failed tt reply leaves 2 and complete
        // false.
        pendingReplies &= ~flag;
        if(!error)
            timeout &= ~flag;
        // A repeated reply after the mask reaches 0 clears nothing new and runs this block again,
        // notifying views once more.
        if(pendingReplies == 0)
        {
            if(timeout == 0)
                complete = true;
            else
                complete = false;
            if(hasListener)
                progress.hide();
            DataUpdated();
        }
    }

    public void onActivate()
    {
        boolean error = false;
        complete = false;
        OperationResult e = null;
        // Without an enabled DCS host no request is sent and views are told with complete false.
        if(!DcsHost.isEnabled())
        {
            DataUpdated();
            return;
        }
        String secid = RmPlugin.getUserSecurityId();
        // Both masks are reset before sending; they are static, so every instance of this class
        // shares them.
        pendingReplies = 0;
        timeout = 30;
        String tag6 = "ff";
        HexId dcsId = DcsHost.getDcsHandle();
        e = dataSource.requestProcessSummaryLists(this, dcsId, false, false, secid, tag6);
        // The bit is set whether or not the send succeeded.
        addPendingReply(16);
        if(e.isFailure())
            error = true;
        tag6 = "ft";
        e = dataSource.requestProcessList(this, dcsId, false, true, secid, tag6);
        addPendingReply(8);
        if(e.isFailure())
            error = true;
        tag6 = "tf";
        e = dataSource.requestProcessList(this, dcsId, true, false, secid, tag6);
        addPendingReply(4);
        if(e.isFailure())
            error = true;
        tag6 = "tt";
        e = dataSource.requestProcessList(this, dcsId, true, true, secid, tag6);
        addPendingReply(2);
        if(e.isFailure())
            error = true;
        // On any send failure views are updated at once, while the bits already set stay pending.
        if(!error)
        {
            incrementCount();
            if(hasListener)
                progress.show();
        } else
        {
            DataUpdated();
        }
    }

    /**
     * Replies for tf, ft and tt are matched by the tag carried as payload; a null payload or any
     * other tag is ignored and clears no bit.
     */
    public void handleProcessList_S(ImaEvent msg)
    {
        Object o = msg.getPayload();
        if(o != null)
        {
            String tag6 = (String)o;
            Vector data1 = new Vector();
            OperationResult e = dataSource.ProcessList_R(msg, data1);
            for(int i = 0; i < data1.size();)
                break;

            if(tag6.equals("tf"))
            {
                // The list is reset before the check, so a failed reply leaves it empty instead of
                // holding stale data.
                firstOnlyProcesses = new Vector();
                if(!e.isFailure())
                    firstOnlyProcesses = data1;
                onReplyReceived(4, e.isFailure());
            } else
            if(tag6.equals("ft"))
            {
                secondOnlyProcesses = new Vector();
                if(!e.isFailure())
                    secondOnlyProcesses = data1;
                onReplyReceived(8, e.isFailure());
            } else
            if(tag6.equals("tt"))
            {
                bothProcesses = new Vector();
                if(!e.isFailure())
                    bothProcesses = data1;
                onReplyReceived(2, e.isFailure());
            }
        }
    }

    public void handleProcessSummaryLists_S(ImaEvent msg)
    {
        Object o = msg.getPayload();
        if(o != null)
        {
            String tag6 = (String)o;
            Vector data1 = new Vector();
            Vector data2 = new Vector();
            Vector data3 = new Vector();
            Vector data4 = new Vector();
            Vector data5 = new Vector();
            // data1 and data2 hold process counts and names by matching index, data3 and data4
            // user ids and names, data5 the unfiltered list; data2 must have at least as many
            // entries as data1, and data4 as data3.
            OperationResult e = dataSource.ProcessSummaryLists_R(msg, data1, data2, data3, data4, data5);
            for(int i = 0; i < data5.size();)
                break;

            neitherProcesses = new Vector();
            processSummaries = new Vector();
            userSummaries = new Vector();
            if(!e.isFailure())
            {
                // neitherProcesses is filled only on success. On error it stays empty.
                neitherProcesses = data5;
                for(int i = 0; i < data1.size(); i++)
                {
                    String processName = (String)data2.elementAt(i);
                    Integer processCount = (Integer)data1.elementAt(i);
                    processSummaries.addElement(new ReportLabel(processName, processCount.intValue()));
                }

                for(int i = 0; i < data3.size(); i++)
                {
                    String userName = (String)data4.elementAt(i);
                    Integer userId = (Integer)data3.elementAt(i);
                    userSummaries.addElement(new UserLabel(userName, userId.intValue()));
                }

            }
            // The summary bit is cleared after the lists are set, on failure as well as success.
            onReplyReceived(16, e.isFailure());
        }
    }

    public String toString()
    {
        return "ProcessSummaryDocument : ";
    }

    protected ResourceTreeNode tab;
    protected AnalysisReportsSal dataSource;
    protected Vector processSummaries;
    protected Vector bothProcesses;
    protected Vector firstOnlyProcesses;
    protected Vector secondOnlyProcesses;
    protected Vector neitherProcesses;
    protected Vector userSummaries;
    protected boolean hasListener;
    protected SafeWaitCursor progress;
    protected boolean complete;
    protected boolean started;
    protected int count;
    protected static final int PENDING_BASE = 1;
    protected static final int PENDING_TT = 2;
    protected static final int PENDING_TF = 4;
    protected static final int PENDING_FT = 8;
    protected static final int PENDING_SUMMARY = 16;
    protected static int pendingReplies = 0;
    protected static int timeout = 30;

}
