/*
 * Keeps the data behind a server folder view, each part fetched by an asynchronous request.
 * Sessions are handed out by getSessions, while server details, OS info and VIP address counts are
 * merged into the plugin's table models by updateServerRows. The refresh methods defer work
 * through stale flags while the folder node is not yet sticky or initialized, and refresh or
 * OnAdminObjectChange replays that work. Replies arrive through compare, which routes them by
 * event id to the Handle...Reply methods and decrements the per-method counters raised by
 * increment. Rows update only once all three detail replies are in, and a session load ends when
 * pendingRequests returns to zero.
 */
package com.pelvaro.ima.Plugins.ServerMgrNew.serverinfo;

import com.pelvaro.ima.Ext.AdminMgrSAL.AdminMgr;
import com.pelvaro.ima.Ext.AdminMgrSAL.AdminObjectListener;
import com.pelvaro.ima.Ext.AdminMgrSAL.AdminSubscriber;
import com.pelvaro.ima.Ext.CommSrvSAL.NodeInfo;
import com.pelvaro.ima.Ext.Framework.DataTypes.ImaEvent;
import com.pelvaro.ima.Ext.Framework.DataTypes.OperationResult;
import com.pelvaro.ima.Ext.Framework.DataTypes.ResourceTreeNode;
import com.pelvaro.ima.Ext.Framework.DataTypes.HexId;
import com.pelvaro.ima.Ext.Framework.Tools.Log;
import com.pelvaro.ima.Ext.Framework.Tools.ImaContext;
import com.pelvaro.ima.Ext.Framework.connection.EventPlugin;
import com.pelvaro.ima.Ext.MFServerSAL.ServerVersionRegistry;
import com.pelvaro.ima.Plugins.ServerMgrNew.ServerMgrPlugin;
import com.pelvaro.ima.Plugins.ServerMgrNew.View.tables.ServerTableModel;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.Timer;

public class ServerFolderDocument extends SessionContainer
    implements ActionListener, AdminObjectListener
{

    /**
     * Sessions from EnumServersSessionInfo replies. refreshSessions empties it before a new load,
     * and each reply appends to it.
     */
    protected Vector serverSessions;
    /**
     * Ids of the child servers that carry value 12, in child order. updateServerRows walks this
     * list to find rows.
     */
    protected Vector serverKeys;
    protected ServerMgrPlugin model;
    /**
     * Filled by GetServerOSInfo_R and keyed by linked id; updateServerRows reads each entry as the
     * server name string.
     */
    protected Hashtable osInfoByKey;
    /**
     * Server UID to CommSrvSAL.ServerInfo, filled from GetServerDetails replies.
     */
    protected Hashtable serverDetails;
    /**
     * Linked id to VIP address count. refreshServerDetails never clears it, so counts from an
     * earlier load stay until the same id is overwritten.
     */
    protected Hashtable vipCounts;
    /**
     * Server id to the linked id found in the child's value 12. It ties serverKeys to the keys of
     * osInfoByKey and vipCounts.
     */
    protected Hashtable folderKeys;
    /**
     * Node name to NodeInfo for the direct type-11 children. rebuildEntries rebuilds it, and
     * getSessions filters against it.
     */
    protected Hashtable sessionEntries;
    private AdminSubscriber adminObserver;
    private boolean initialized;
    /**
     * Aggregation mode in effect at the last session load. getSessions hands out the loaded list
     * only if this matches the way it is asked.
     */
    private boolean lastMgrMode;
    /**
     * Session info requests in flight. refreshSessions refuses to start a new load while this is
     * above zero.
     */
    private int pendingRequests;
    private boolean hidden;
    private boolean dataReady;
    /**
     * Set when a session refresh was asked for before the node was ready. It is cleared after
     * refresh or OnAdminObjectChange replays the refresh.
     */
    private boolean sessionsStale;
    private boolean detailsStale;
    /**
     * The three ready flags start true. refreshServerDetails clears them when it sends its
     * requests, and each matching reply sets its own flag again.
     */
    private boolean serverListReady;
    private boolean osInfoReady;
    private boolean vipCountsReady;
    /**
     * Prevents more than one registry listener from being registered during a single busy period.
     */
    private boolean vipCountsRequested;
    /**
     * Repeats every 5000 ms after the initial delay set by the disconnect and reset handlers.
     */
    private final Timer retryTimer;

    public Hashtable getServerDetails()
    {
        return serverDetails;
    }

    public Vector getSessions()
    {
        Vector vector;
        // With aggregation on, the loaded list is returned only if it was loaded in aggregation
        // mode and is complete; otherwise an empty vector is returned.
        if (ServerMgrPlugin.isServerFolderAggregation())
        {
            if (lastMgrMode && dataReady)
            {
                // Returns the field itself, so callers see later replies appended to it and see it
                // cleared.
                vector = serverSessions;
            } else
            {
                vector = new Vector();
            }
        } else
        {
            // With aggregation off, a complete list that was loaded in aggregation mode is
            // narrowed to sessions whose user domain equals the name of a direct type-11 child.
            // Any other list is returned raw, even one still loading.
            if (lastMgrMode && dataReady)
            {
                Vector filtered = new Vector();
                for (int i = 0; i < serverSessions.size(); i++)
                {
                    SessionInfo sessioninfo = (SessionInfo)serverSessions.elementAt(i);
                    if (hasSessionEntry(sessioninfo.getUserDomain()))
                    {
                        filtered.add(sessioninfo);
                    }
                }
                return filtered;
            }
            vector = serverSessions;
        }
        return vector;
    }

    public boolean isDataReady()
    {
        return dataReady;
    }

    public void setDataReady(boolean flag)
    {
        dataReady = flag;
    }

    public void refresh()
    {
        if (ServerMgrPlugin.isServerFolderAggregation())
        {
            // Within this class, initialized is only set through the static setInitialized
            // accessor, so this branch keeps requesting folder data until another class sets it.
            if (!initialized)
            {
                requestFolderData();
            } else
            {
                rebuildEntries();
                if (sessionsStale)
                {
                    refreshSessions();
                    sessionsStale = false;
                }
                if (detailsStale)
                {
                    refreshServerDetails();
                    detailsStale = false;
                }
            }
        } else if (!info.sticky)
        {
            AdminMgr.addSubscriber(adminObserver);
            AdminMgr.refreshNode(info);
        } else
        {
            rebuildEntries();
            if (sessionsStale)
            {
                refreshSessions();
                sessionsStale = false;
            }
            if (detailsStale)
            {
                refreshServerDetails();
                detailsStale = false;
            }
        }
        // Runs on every path, even when the data is only requested here and has not yet arrived.
        DataUpdated();
    }

    public void requestFolderData()
    {
        AdminMgr.updateObject(info, new AdminEventListener(this));
    }

    public void refreshSessions()
    {
        // The node is not ready, so the request is remembered as stale, to be replayed later.
        if (!info.sticky)
        {
            sessionsStale = true;
            return;
        }
        boolean folderMode = ServerMgrPlugin.isServerFolderAggregation();
        if (folderMode && !initialized)
        {
            sessionsStale = true;
            return;
        }
        // A load is already in flight. No stale flag is set, so this call is dropped.
        if (pendingRequests > 0)
        {
            return;
        }
        // Emptied before any request is sent because each reply appends to it.
        serverSessions.clear();
        Vector vector = new Vector();
        collectSessions(info, vector, folderMode);
        requestSessionInfo(vector);
        lastMgrMode = folderMode;
        // When no type-11 node was collected, no request went out, so the now-empty list is marked
        // ready at once.
        if (pendingRequests == 0)
        {
            dataReady = true;
            DataUpdated();
        }
    }

    public void requestSessionInfo(Vector vector)
    {
        // All nodes go out in one batched request, so a load raises pendingRequests by at most 1.
        // An empty vector sends nothing.
        if (vector.size() > 0)
        {
            commSrv.requestServersSessionInfo(this, vector);
            increment("EnumServersSessionInfo");
            pendingRequests++;
        }
    }

    public void collectSessions(ResourceTreeNode pagedata, Vector vector, boolean recursive)
    {
        // The check runs once per folder against that folder's own value. An unlicensed folder
        // adds none of its direct servers, but its sub-folders are still walked and checked
        // separately.
        boolean licensed = ImaContext.getSettings().canOpen(pagedata.getTypeValue(), 71);
        Enumeration enumeration = pagedata.children();
        while (enumeration != null && enumeration.hasMoreElements())
        {
            ResourceTreeNode child = (ResourceTreeNode)enumeration.nextElement();
            short type = child.getType();
            if (type == 11 && licensed)
            {
                NodeInfo handle = new NodeInfo();
                handle.setNodeName(child.getName());
                handle.setNodeUID(new HexId(child.getTypeValue()));
                vector.add(handle);
            }
            // type 25 entries are sub-folders
            if (recursive && type == 25)
            {
                collectSessions(child, vector, recursive);
            }
        }
    }

    public void refreshServerDetails()
    {
        if (!info.sticky)
        {
            detailsStale = true;
            return;
        }
        // An earlier detail load is still waiting for its server-list or OS-info reply, so this
        // call is dropped without marking anything stale.
        if (!serverListReady || !osInfoReady)
        {
            return;
        }
        Enumeration enumeration = info.children();
        // Returning here leaves all three ready flags and the cached tables unchanged.
        if (enumeration == null)
        {
            return;
        }
        int count = info.getChildCount();
        Vector vector = new Vector(count);
        // Only a GetServerDetails reply clears busy again, in compare.
        setBusy(true);
        // Both ready flags are cleared so updateServerRows waits for the two new replies. Because
        // of the check above, only one detail load can be in flight at a time.
        serverListReady = false;
        osInfoReady = false;
        serverKeys.clear();
        serverKeys.ensureCapacity(count);
        serverDetails.clear();
        osInfoByKey.clear();
        folderKeys.clear();
        while (enumeration.hasMoreElements())
        {
            ResourceTreeNode pagedata = (ResourceTreeNode)enumeration.nextElement();
            // Children without value 12 are left out of every request and never get a row update.
            if (!pagedata.hasValue((short)12))
            {
                continue;
            }
            HexId serverid = pagedata.getTypeValue();
            serverKeys.addElement(serverid);
            HexId linkedId = pagedata.findValue((short)12);
            // vector holds the linked ids in the same order as serverKeys holds the server ids.
            vector.addElement(linkedId);
            folderKeys.put(serverid, linkedId);
        }
        commSrv.requestServerDetails(this, serverKeys);
        mfServer.requestObjectList(this, vector, null);
        increment("GetServerDetails");
        increment("GetOSInfo");
        // VIP counts are requested only when the registry reports "ADV" at most 3.1. Otherwise no
        // request is sent and the counts are marked ready at once.
        vipCountsReady = !ServerVersionRegistry.isVersionAtMost("ADV", "3.1");
        if (!vipCountsReady)
        {
            mfServer.sendVectorJWithState(this, vector, vector);
            increment("GetVIPAddressCounts");
        }
    }

    public void HandleGetServerDetailsReply(ImaEvent message)
    {
        Vector vector = new Vector();
        OperationResult imaresult = commSrv.GetServerDetails_R(message, vector);
        if (imaresult.isSuccess())
        {
            Log.log("Got successful reply from GetServerDetails");
            Enumeration enumeration = vector.elements();
            while (enumeration.hasMoreElements())
            {
                com.pelvaro.ima.Ext.CommSrvSAL.ServerInfo details = (com.pelvaro.ima.Ext.CommSrvSAL.ServerInfo)enumeration.nextElement();
                serverDetails.put(details.getServerUID(), details);
            }
        }
        // Set even on failure, so rows still update with the other values. serverDetails was
        // emptied at request time, so a failed reply leaves it empty.
        serverListReady = true;
        updateServerRows();
        Log.log((new StringBuffer()).append(" CIMAObjectDocument_ServerFolder.java - GetServerDetails_R returned result = ").append(imaresult.describe(false)).toString());
    }

    public void HandleGetVIPAddressCountsReply(ImaEvent message)
    {
        Vector vector = new Vector();
        OperationResult imaresult = mfServer.readIntegerList(message, vector);
        if (imaresult.isSuccess())
        {
            // The i-th count is paired with the i-th requested id read back from the message
            // payload.
            Vector requested = (Vector)message.getPayload();
            for (int i = 0; i < vector.size(); i++)
            {
                Object count = vector.get(i);
                Object key = requested.get(i);
                vipCounts.put(key, count);
            }

        }
        // Set even on failure. vipCounts then keeps whatever earlier loads put there.
        vipCountsReady = true;
        updateServerRows();
    }

    /**
     * Called as a busy listener once the server version registry is no longer busy. It unregisters first, so each
     * busy period triggers one retry.
     */
    public void actionPerformed(ActionEvent actionevent)
    {
        ServerVersionRegistry.removeChangeListener(this);
        // Cleared before the update so that, if the registry is busy again, updateServerRows can
        // register anew.
        vipCountsRequested = false;
        updateServerRows();
    }

    /**
     * Runs only with a non-empty view cache and all three replies in. While the server version registry is busy,
     * it registers a single busy listener and returns. A row receives only the values that are
     * present, but loadServerStatus runs for every row that has both a model and a linked id.
     */
    public void updateServerRows()
    {
        // The plugin's view cache maps server ids to table models; servers with no cached model
        // are skipped.
        Hashtable hashtable = model.getViewCache();
        if (hashtable.isEmpty())
        {
            return;
        }
        if (!serverListReady || !osInfoReady || !vipCountsReady)
        {
            return;
        }
        if (ServerVersionRegistry.isEnumerationPending())
        {
            // retried from actionPerformed once the server info is available
            if (!vipCountsRequested)
            {
                ServerVersionRegistry.addChangeListener(this);
                vipCountsRequested = true;
            }
            return;
        }
        for (int i = 0; i < serverKeys.size(); i++)
        {
            // For server id S with linked id L, the details come from serverDetails[S], the name
            // from osInfoByKey[L] and the count from vipCounts[L].
            HexId serverid = (HexId)serverKeys.get(i);
            com.pelvaro.ima.Ext.CommSrvSAL.ServerInfo details = (com.pelvaro.ima.Ext.CommSrvSAL.ServerInfo)serverDetails.get(serverid);
            ServerTableModel servertablemodel = (ServerTableModel)hashtable.get(serverid);
            HexId linkedId = (HexId)folderKeys.get(serverid);
            if (servertablemodel != null && linkedId != null)
            {
                String s = (String)osInfoByKey.get(linkedId);
                Integer integer = (Integer)vipCounts.get(linkedId);
                if (details != null)
                {
                    servertablemodel.setCommServer(details);
                }
                if (s != null)
                {
                    servertablemodel.setServerName(s);
                }
                if (integer != null)
                {
                    servertablemodel.setVipAddressCount(integer);
                }
                servertablemodel.loadServerStatus(linkedId);
            }
        }

        // Runs once after the loop, even when no row matched.
        AdminMgr.nodeChanged(info);
    }

    public synchronized void HandleEnumServersSessionInfoReply(ImaEvent message)
    {
        Vector vector = new Vector();
        OperationResult imaresult = commSrv.EnumServersSessionInfo_R(message, vector);
        if (imaresult.isSuccess())
        {
            Enumeration enumeration = vector.elements();
            while (enumeration.hasMoreElements())
            {
                com.pelvaro.ima.Ext.CommSrvSAL.SessionInfo sessionData = (com.pelvaro.ima.Ext.CommSrvSAL.SessionInfo)enumeration.nextElement();
                SessionInfo sessioninfo = new SessionInfo();
                sessioninfo.loadFromCommSrvSession(sessionData);
                serverSessions.addElement(sessioninfo);
            }
        }
        // Failed replies are counted too, so a failure still completes the load with whatever
        // sessions arrived.
        pendingRequests--;
        if (pendingRequests == 0)
        {
            dataReady = true;
            DataUpdated();
        }
        Log.log((new StringBuffer()).append(" CIMAObjectDocument_ServerFolder.java - EnumServerSessionInfo_R returned result = ").append(imaresult.describe(false)).toString());
    }

    public void HandleGetOSInfoReply(ImaEvent message)
    {
        // The reply result is not checked. The OS info is parsed straight into osInfoByKey and the
        // flag is set regardless.
        mfServer.GetServerOSInfo_R(message, osInfoByKey);
        osInfoReady = true;
        updateServerRows();
    }

    public void HandleDisconnectSessionReply(ImaEvent message)
    {
        OperationResult imaresult = mfServer.DisconnectSession_R(message);
        if (imaresult.isFailure())
        {
            // The failure is reported on the service's main frame with the pair 1313 and the
            // result value.
            int codes[] = {
                1313, imaresult.value
            };
            ImaContext.getService().setArrayPropertyOn(ImaContext.getService().getMainFrame(), ServerMgrPlugin.localize("Error_SessionDisconnect_Failed"), codes);
        }
        // When the timer is already running, no listener is added, and the existing one keeps the
        // method name it was given. Otherwise sessions are refreshed after 1000 ms and then every
        // 5000 ms until the DisconnectSession count is zero.
        if (!retryTimer.isRunning())
        {
            retryTimer.addActionListener(new FolderRefreshListener(this, "DisconnectSession", retryTimer));
            retryTimer.setInitialDelay(1000);
            retryTimer.start();
        }
    }

    public void HandleResetSessionReply(ImaEvent message)
    {
        OperationResult imaresult = mfServer.ResetSession_R(message);
        if (imaresult.isFailure())
        {
            // Same pattern as the disconnect reply, using 1315 and the "ResetSession" counter.
            int codes[] = {
                1315, imaresult.value
            };
            ImaContext.getService().setArrayPropertyOn(ImaContext.getService().getMainFrame(), ServerMgrPlugin.localize("Error_SessionReset_Failed"), codes);
        }
        if (!retryTimer.isRunning())
        {
            retryTimer.addActionListener(new FolderRefreshListener(this, "ResetSession", retryTimer));
            retryTimer.setInitialDelay(1000);
            retryTimer.start();
        }
    }

    public int compare(ImaEvent message)
    {
        // Only replies from source 28 or 8 are handled here; any other source falls through to the
        // success return. For statuses 1 and 2, every case except 82 returns from this first
        // switch.
        if ((message.getSrcId() == 28 || message.getSrcId() == 8) && (message.getStatus() == 2 || message.getStatus() == 1))
        {
            // The mask keeps bits 0 to 14, so an id of 0x8052 is treated as 0x52, which is 82.
            switch (message.getEventId() & 0x7fff)
            {
            case 38:
                decrement("DisconnectSession");
                HandleDisconnectSessionReply(message);
                return OperationResult.IMA_RESULT_SUCCESS;

            case 40:
                decrement("ResetSession");
                HandleResetSessionReply(message);
                return OperationResult.IMA_RESULT_SUCCESS;

            case 82:
                // Only the counter is decremented here. Control then leaves the switch and reaches
                // the second switch below, which handles the reply.
                decrement("EnumServersSessionInfo");
                break;

            case 86:
                decrement("GetServerDetails");
                HandleGetServerDetailsReply(message);
                setBusy(false);
                return OperationResult.IMA_RESULT_SUCCESS;

            case 165:
                decrement("GetOSInfo");
                HandleGetOSInfoReply(message);
                return OperationResult.IMA_RESULT_SUCCESS;

            case 590:
                decrement("GetVIPAddressCounts");
                HandleGetVIPAddressCountsReply(message);
                return OperationResult.IMA_RESULT_SUCCESS;

            default:
                return super.compare(message);
            }
        }
        // Reached for any other status, and for case 82 from above. The handlers are the same,
        // except that case 82 decrements its counter only for statuses 1 and 2.
        if (message.getSrcId() == 28 || message.getSrcId() == 8)
        {
            switch (message.getEventId() & 0x7fff)
            {
            case 38:
                decrement("DisconnectSession");
                HandleDisconnectSessionReply(message);
                break;

            case 40:
                decrement("ResetSession");
                HandleResetSessionReply(message);
                break;

            case 82:
                HandleEnumServersSessionInfoReply(message);
                break;

            case 86:
                decrement("GetServerDetails");
                HandleGetServerDetailsReply(message);
                setBusy(false);
                break;

            case 165:
                decrement("GetOSInfo");
                HandleGetOSInfoReply(message);
                break;

            case 590:
                decrement("GetVIPAddressCounts");
                HandleGetVIPAddressCountsReply(message);
                break;

            default:
                return super.compare(message);
            }
        }
        return OperationResult.IMA_RESULT_SUCCESS;
    }

    public void refreshGroupMembers()
    {
        decrement("GroupMemberInformation");
        // The view updates only when this was the last outstanding group member request and
        // isFinished is false.
        if (getCount("GroupMemberInformation") == 0 && !isFinished())
        {
            DataUpdated();
        }
    }

    public boolean hasSessionEntry(String s)
    {
        // This is an exact, case-sensitive match on the node name. Hashtable throws
        // NullPointerException for a null key, so s must not be null.
        return sessionEntries.containsKey(s);
    }

    public void folderAggregationChanged(boolean flag)
    {
        if (flag)
        {
            // When switching aggregation on, sessions already loaded in aggregation mode are
            // reused. Otherwise the load is marked stale and folder data is requested, so it can
            // be replayed later.
            if (lastMgrMode)
            {
                if (dataReady)
                {
                    DataUpdated();
                }
            } else
            {
                sessionsStale = true;
                requestFolderData();
            }
        } else
        {
            // When switching off, no reload is needed because getSessions filters the existing
            // list.
            DataUpdated();
        }
    }

    public void OnAdminObjectChange(ResourceTreeNode pagedata, int i)
    {
        // Only change kind 0 on this node's own path counts. Removing the subscriber makes each
        // refresh-triggered subscription fire once.
        if (info.samePathAs(pagedata) && i == 0)
        {
            AdminMgr.removeSubscriber(adminObserver);
            rebuildEntries();
            if (sessionsStale)
            {
                refreshSessions();
                sessionsStale = false;
            }
            if (detailsStale)
            {
                refreshServerDetails();
                detailsStale = false;
            }
        }
    }

    private void rebuildEntries()
    {
        // Only direct type-11 children are kept. Entries are keyed by name, so with duplicate
        // names the last one wins.
        sessionEntries.clear();
        Enumeration enumeration = info.children();
        while (enumeration != null && enumeration.hasMoreElements())
        {
            ResourceTreeNode pagedata = (ResourceTreeNode)enumeration.nextElement();
            NodeInfo handle = new NodeInfo();
            handle.setNodeName(pagedata.getName());
            handle.setNodeUID(pagedata.getTypeValue());
            if (pagedata.getType() == 11)
            {
                sessionEntries.put(handle.getNodeName(), handle);
            }
        }
    }

    public boolean isVisible()
    {
        return !hidden;
    }

    public String toString()
    {
        return "CIMAObjectDocument_ServerFolder";
    }

    /**
     * These static accessors give other classes access to the private flags. Each setter returns
     * the value it assigned.
     */
    static boolean setInitialized(ServerFolderDocument serverfolderdocument, boolean flag)
    {
        return serverfolderdocument.initialized = flag;
    }

    static void rebuildEntriesFor(ServerFolderDocument serverfolderdocument)
    {
        serverfolderdocument.rebuildEntries();
    }

    static boolean isSessionsStale(ServerFolderDocument serverfolderdocument)
    {
        return serverfolderdocument.sessionsStale;
    }

    static boolean setSessionsStale(ServerFolderDocument serverfolderdocument, boolean flag)
    {
        return serverfolderdocument.sessionsStale = flag;
    }

    static boolean isDetailsStale(ServerFolderDocument serverfolderdocument)
    {
        return serverfolderdocument.detailsStale;
    }

    static boolean setDetailsStale(ServerFolderDocument serverfolderdocument, boolean flag)
    {
        return serverfolderdocument.detailsStale = flag;
    }

    public ServerFolderDocument(ResourceTreeNode pagedata, EventPlugin pluginContext, RequestPoller requestpoller)
    {
        super(pagedata, pluginContext, requestpoller);
        initialized = false;
        lastMgrMode = false;
        serverKeys = new Vector();
        serverSessions = new Vector();
        dataReady = false;
        sessionsStale = false;
        detailsStale = false;
        // The ready flags start true so the first refreshServerDetails is not blocked.
        serverListReady = true;
        osInfoReady = true;
        vipCountsReady = true;
        vipCountsRequested = false;
        // The context must be a ServerMgrPlugin, or this cast throws ClassCastException.
        model = (ServerMgrPlugin)super.context;
        serverDetails = new Hashtable(20);
        osInfoByKey = new Hashtable(20);
        vipCounts = new Hashtable(20);
        folderKeys = new Hashtable(20);
        sessionEntries = new Hashtable(20);
        adminObserver = new AdminSubscriber(this);
        // Only type-25 nodes are passed on, the same type that collectSessions treats as
        // sub-folders.
        adminObserver.setTypeFilter(25);
        pendingRequests = 0;
        // The base listener does nothing; the refresh listeners added by the reply handlers do the
        // work on each tick.
        retryTimer = new Timer(5000, new FolderIdleListener(this));
    }
}
