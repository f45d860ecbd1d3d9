package com.pelvaro.ima.Plugins.ServerMgrNew.serverinfo;

import com.pelvaro.ima.Ext.AdminMgrSAL.AdminManager;
import com.pelvaro.ima.Ext.AdminMgrSAL.AdminObjectListener;
import com.pelvaro.ima.Ext.AdminMgrSAL.AdminObjectWatcher;
import com.pelvaro.ima.Ext.CommSrvSAL.ServerDetails;
import com.pelvaro.ima.Ext.CommSrvSAL.ServerHandle;
import com.pelvaro.ima.Ext.CommSrvSAL.SessionData;
import com.pelvaro.ima.Ext.Framework.DataTypes.IMAMessage;
import com.pelvaro.ima.Ext.Framework.DataTypes.IMAResult;
import com.pelvaro.ima.Ext.Framework.DataTypes.PageData;
import com.pelvaro.ima.Ext.Framework.DataTypes.ServerId;
import com.pelvaro.ima.Ext.Framework.Tools.ErrorLog;
import com.pelvaro.ima.Ext.Framework.Tools.Licensing;
import com.pelvaro.ima.Ext.Framework.context.PluginContext;
import com.pelvaro.ima.Ext.MFServerSAL.MFServerInfo;
import com.pelvaro.ima.Plugins.ServerMgrNew.ServerMgrPlugin;
import com.pelvaro.ima.Plugins.ServerMgrNew.View.table.ServerTableModel;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.Timer;

/**
 * Document for a server folder. It gathers sessions, server details, OS info and VIP address
 * counts through asynchronous requests, and merges the replies into the cached table rows only
 * once every reply it waits on has arrived.
 */
public class ServerFolderDocument extends SessionContainer
    implements ActionListener, AdminObjectListener
{

    protected Vector serverSessions;
    protected Vector serverKeys;
    protected ServerMgrPlugin model;
    protected Hashtable osInfoByKey;
    protected Hashtable serverDetails;
    protected Hashtable vipCounts;
    protected Hashtable folderKeys;
    protected Hashtable sessionEntries;
    private AdminObjectWatcher adminObserver;
    private boolean initialized;
    private boolean lastMgrMode;
    private int pendingRequests;
    private boolean hidden;
    private boolean dataReady;
    private boolean sessionsStale;
    private boolean detailsStale;
    private boolean serverListReady;
    private boolean osInfoReady;
    private boolean vipCountsReady;
    private boolean vipCountsRequested;
    /**
     * Ticks every 5000 ms. After a disconnect or reset reply it gets a FolderRefreshListener,
     * which re-reads sessions until no request of that name is pending.
     */
    private final Timer retryTimer;

    public Hashtable getServerDetails()
    {
        return serverDetails;
    }

    /**
     * In folder mode this returns the held list only when the last collection also ran in folder
     * mode and every reply is in; otherwise it returns an empty vector. Outside folder mode, a
     * completed folder-mode list is narrowed to sessions whose user domain matches a server entry
     * name. Otherwise the held vector itself is returned.
     */
    public Vector getSessions()
    {
        Vector vector;
        if (ServerMgrPlugin.isFolderMode())
        {
            if (lastMgrMode && dataReady)
            {
                vector = serverSessions;
            } else
            {
                vector = new Vector();
            }
        } else
        {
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

    /**
     * Before the first folder load this only requests folder members. Outside folder mode with
     * children not yet loaded, it registers the watcher and asks for children, and
     * OnAdminObjectChange finishes the work. updateView runs on every path, even while data is
     * still loading.
     */
    public void refresh()
    {
        if (ServerMgrPlugin.isFolderMode())
        {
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
        } else if (!serverMgrDialog.childrenLoaded)
        {
            AdminManager.addWatcher(adminObserver);
            AdminManager.requestChildren(serverMgrDialog);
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
        updateView();
    }

    public void requestFolderData()
    {
        AdminManager.loadFolderMembers(serverMgrDialog, new AdminEventListener(this));
    }

    /**
     * Defers by marking sessions stale while children are unloaded or, in folder mode, before
     * initialization. Does nothing while an enumeration is pending, so replies never land in a
     * list cleared under them. When no licensed server is found, nothing is sent and an empty list
     * is published at once.
     */
    public void refreshSessions()
    {
        if (!serverMgrDialog.childrenLoaded)
        {
            sessionsStale = true;
            return;
        }
        boolean folderMode = ServerMgrPlugin.isFolderMode();
        if (folderMode && !initialized)
        {
            sessionsStale = true;
            return;
        }
        if (pendingRequests > 0)
        {
            return;
        }
        serverSessions.clear();
        Vector vector = new Vector();
        collectSessions(serverMgrDialog, vector, folderMode);
        requestSessionInfo(vector);
        // Records which mode the collected list belongs to, so getSessions can tell whether it
        // still fits the current mode.
        lastMgrMode = folderMode;
        if (pendingRequests == 0)
        {
            dataReady = true;
            DataUpdated();
        }
    }

    public void requestSessionInfo(Vector vector)
    {
        if (vector.size() > 0)
        {
            SalServices.commSrv.enumServersSessionInfo(this, vector);
            addPendingRequest("EnumServersSessionInfo");
            // This counter is separate from the named pending requests. Only
            // HandleEnumServersSessionInfoReply decrements it, and the list is published when it
            // reaches zero.
            pendingRequests++;
        }
    }

    /**
     * Adds a handle for each type 11 child, but only when this folder passes the licence check.
     * The check is made per folder, so each sub-folder is checked again on recursion.
     */
    public void collectSessions(PageData pagedata, Vector vector, boolean recursive)
    {
        boolean licensed = Licensing.getChecker().isLicensed(pagedata.getId(), 71);
        Enumeration enumeration = pagedata.children();
        while (enumeration != null && enumeration.hasMoreElements())
        {
            PageData child = (PageData)enumeration.nextElement();
            short type = child.getType();
            if (type == 11 && licensed)
            {
                ServerHandle handle = new ServerHandle();
                handle.setName(child.getName());
                handle.setId(new ServerId(child.getId()));
                vector.add(handle);
            }
            // type 25 entries are sub-folders
            if (recursive && type == 25)
            {
                collectSessions(child, vector, recursive);
            }
        }
    }

    /**
     * Deferred while children are unloaded. It is ignored while an earlier round is outstanding,
     * because the ready flags stay false from the request until the replies. Details are keyed by
     * child id, while OS info and VIP counts are keyed by the id linked through link 12.
     */
    public void refreshServerDetails()
    {
        if (!serverMgrDialog.childrenLoaded)
        {
            detailsStale = true;
            return;
        }
        if (!serverListReady || !osInfoReady)
        {
            return;
        }
        Enumeration enumeration = serverMgrDialog.children();
        if (enumeration == null)
        {
            return;
        }
        int count = serverMgrDialog.getChildCount();
        Vector vector = new Vector(count);
        setBusy(true);
        // Clearing these flags holds off updateServerRows until both replies have been handled.
        serverListReady = false;
        osInfoReady = false;
        serverKeys.clear();
        serverKeys.ensureCapacity(count);
        serverDetails.clear();
        osInfoByKey.clear();
        folderKeys.clear();
        while (enumeration.hasMoreElements())
        {
            PageData pagedata = (PageData)enumeration.nextElement();
            // Children without link 12 are left out of every request and every cache.
            if (!pagedata.hasLink((short)12))
            {
                continue;
            }
            ServerId serverid = pagedata.getId();
            serverKeys.addElement(serverid);
            ServerId linkedId = pagedata.getLink((short)12);
            vector.addElement(linkedId);
            // Joins the two key spaces, so updateServerRows can find the OS info and VIP count for
            // a child id.
            folderKeys.put(serverid, linkedId);
        }
        SalServices.commSrv.getServerDetails(this, serverKeys);
        SalServices.mfServer.getOSInfo(this, vector);
        addPendingRequest("GetServerDetails");
        addPendingRequest("GetOSInfo");
        // VIP counts are requested only when the ADV 3.1 feature check passes. Otherwise they are
        // marked ready at once, so row updates never wait for them.
        vipCountsReady = !MFServerInfo.hasFeature("ADV", "3.1");
        if (!vipCountsReady)
        {
            // The reply handler reads the request data back as the key list, so the order of these
            // ids is the order of the counts.
            SalServices.mfServer.getVIPAddressCounts(this, vector, vector);
            addPendingRequest("GetVIPAddressCounts");
        }
    }

    public void HandleGetServerDetailsReply(IMAMessage message)
    {
        Vector vector = new Vector();
        IMAResult imaresult = SalServices.commSrv.GetServerDetails_R(message, vector);
        // On failure nothing is stored, but the flag below is still set, so rows update without
        // details rather than stalling.
        if (imaresult.succeeded())
        {
            ErrorLog.log("Got successful reply from GetServerDetails");
            Enumeration enumeration = vector.elements();
            while (enumeration.hasMoreElements())
            {
                ServerDetails details = (ServerDetails)enumeration.nextElement();
                serverDetails.put(details.getServerId(), details);
            }
        }
        serverListReady = true;
        updateServerRows();
        ErrorLog.log((new StringBuffer()).append(" CIMAObjectDocument_ServerFolder.java - GetServerDetails_R returned result = ").append(imaresult.describe()).toString());
    }

    public void HandleGetVIPAddressCountsReply(IMAMessage message)
    {
        Vector vector = new Vector();
        IMAResult imaresult = SalServices.mfServer.parseVIPAddressCounts(message, vector);
        if (imaresult.succeeded())
        {
            Vector requested = (Vector)message.getRequestData();
            // Counts match requested ids by position: the count at index i belongs to the i-th
            // linked id sent.
            for (int i = 0; i < vector.size(); i++)
            {
                Object count = vector.get(i);
                Object key = requested.get(i);
                vipCounts.put(key, count);
            }

        }
        vipCountsReady = true;
        updateServerRows();
    }

    /**
     * Called as a busy listener once MFServerInfo is no longer busy. It unregisters first, so each
     * busy period triggers one retry.
     */
    public void actionPerformed(ActionEvent actionevent)
    {
        MFServerInfo.removeBusyListener(this);
        vipCountsRequested = false;
        updateServerRows();
    }

    /**
     * Runs only with a non-empty view cache and all three replies in. While MFServerInfo is busy,
     * it registers a single busy listener and returns. A row receives only the values that are
     * present, but loadServerStatus runs for every row that has both a model and a linked id.
     */
    public void updateServerRows()
    {
        Hashtable hashtable = model.getViewCache();
        if (hashtable.isEmpty())
        {
            return;
        }
        if (!serverListReady || !osInfoReady || !vipCountsReady)
        {
            return;
        }
        if (MFServerInfo.isBusy())
        {
            // retried from actionPerformed once the server info is available
            if (!vipCountsRequested)
            {
                MFServerInfo.addBusyListener(this);
                vipCountsRequested = true;
            }
            return;
        }
        for (int i = 0; i < serverKeys.size(); i++)
        {
            ServerId serverid = (ServerId)serverKeys.get(i);
            ServerDetails details = (ServerDetails)serverDetails.get(serverid);
            ServerTableModel servertablemodel = (ServerTableModel)hashtable.get(serverid);
            ServerId linkedId = (ServerId)folderKeys.get(serverid);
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

        AdminManager.refreshViews((Vector)null);
    }

    /**
     * Failed replies still decrement the counter, so a failed enumeration cannot keep the data
     * from ever becoming ready.
     */
    public synchronized void HandleEnumServersSessionInfoReply(IMAMessage message)
    {
        Vector vector = new Vector();
        IMAResult imaresult = SalServices.commSrv.EnumServersSessionInfo_R(message, vector);
        if (imaresult.succeeded())
        {
            Enumeration enumeration = vector.elements();
            while (enumeration.hasMoreElements())
            {
                SessionData sessionData = (SessionData)enumeration.nextElement();
                SessionInfo sessioninfo = new SessionInfo();
                sessioninfo.loadFromClientInfo(sessionData);
                serverSessions.addElement(sessioninfo);
            }
        }
        pendingRequests--;
        if (pendingRequests == 0)
        {
            dataReady = true;
            DataUpdated();
        }
        ErrorLog.log((new StringBuffer()).append(" CIMAObjectDocument_ServerFolder.java - EnumServerSessionInfo_R returned result = ").append(imaresult.describe()).toString());
    }

    public void HandleGetOSInfoReply(IMAMessage message)
    {
        // Replies are written straight into the cache keyed by linked id. There is no success
        // check, so the ready flag is set whatever the result.
        SalServices.mfServer.GetOSInfo_R(message, osInfoByKey);
        osInfoReady = true;
        updateServerRows();
    }

    public void HandleDisconnectSessionReply(IMAMessage message)
    {
        IMAResult imaresult = SalServices.mfServer.DisconnectSession_R(message);
        if (imaresult.failed())
        {
            int codes[] = {
                1313, imaresult.code
            };
            Licensing.getDefault().showError(Licensing.getDefault().getFrame(), ServerMgrPlugin.localize("Error_SessionDisconnect_Failed"), codes);
        }
        // Sessions are re-read whether or not the disconnect failed. Arming only a stopped timer
        // keeps repeated replies from stacking listeners.
        if (!retryTimer.isRunning())
        {
            retryTimer.addActionListener(new FolderRefreshListener(this, "DisconnectSession", retryTimer));
            retryTimer.setInitialDelay(1000);
            retryTimer.start();
        }
    }

    public void HandleResetSessionReply(IMAMessage message)
    {
        IMAResult imaresult = SalServices.mfServer.ResetSession_R(message);
        if (imaresult.failed())
        {
            int codes[] = {
                1315, imaresult.code
            };
            Licensing.getDefault().showError(Licensing.getDefault().getFrame(), ServerMgrPlugin.localize("Error_SessionReset_Failed"), codes);
        }
        // Same as for disconnect: refresh either way, and arm the timer only when it is stopped.
        if (!retryTimer.isRunning())
        {
            retryTimer.addActionListener(new FolderRefreshListener(this, "ResetSession", retryTimer));
            retryTimer.setInitialDelay(1000);
            retryTimer.start();
        }
    }

    /**
     * Handles replies addressed to services 28 or 8 with kind 1 or 2, and any message whose source
     * is one of those services. Masking with 0x7fff ignores the top bit of the function id. Ids
     * not listed go to super.dispatch.
     */
    public int dispatch(IMAMessage message)
    {
        if ((message.getTargetService() == 28 || message.getTargetService() == 8) && (message.getMessageKind() == 2 || message.getMessageKind() == 1))
        {
            switch (message.getFunctionId() & 0x7fff)
            {
            case 38:
                removePendingRequest("DisconnectSession");
                HandleDisconnectSessionReply(message);
                break;

            case 40:
                removePendingRequest("ResetSession");
                HandleResetSessionReply(message);
                break;

            // Here the enumeration reply only clears its pending name. The session list is read
            // only in the source-service block below.
            case 82:
                removePendingRequest("EnumServersSessionInfo");
                break;

            case 86:
                removePendingRequest("GetServerDetails");
                HandleGetServerDetailsReply(message);
                // Busy is cleared only on the details reply, not on the OS info or VIP replies.
                setBusy(false);
                break;

            case 152:
                removePendingRequest("GetOSInfo");
                HandleGetOSInfoReply(message);
                break;

            case 590:
                removePendingRequest("GetVIPAddressCounts");
                HandleGetVIPAddressCountsReply(message);
                break;

            default:
                return super.dispatch(message);
            }
        }
        if (message.getSourceService() == 28 || message.getSourceService() == 8)
        {
            switch (message.getFunctionId() & 0x7fff)
            {
            case 38:
                removePendingRequest("DisconnectSession");
                HandleDisconnectSessionReply(message);
                break;

            case 40:
                removePendingRequest("ResetSession");
                HandleResetSessionReply(message);
                break;

            case 82:
                HandleEnumServersSessionInfoReply(message);
                break;

            case 86:
                removePendingRequest("GetServerDetails");
                HandleGetServerDetailsReply(message);
                setBusy(false);
                break;

            case 152:
                removePendingRequest("GetOSInfo");
                HandleGetOSInfoReply(message);
                break;

            case 590:
                removePendingRequest("GetVIPAddressCounts");
                HandleGetVIPAddressCountsReply(message);
                break;

            default:
                return super.dispatch(message);
            }
        }
        return IMAResult.IMA_RESULT_SUCCESS;
    }

    /**
     * The view updates only after the last group member request finishes, and only while the view
     * is active.
     */
    public void refreshGroupMembers()
    {
        removePendingRequest("GroupMemberInformation");
        if (getPendingCount("GroupMemberInformation") == 0 && isViewActive())
        {
            updateView();
        }
    }

    public boolean hasSessionEntry(String s)
    {
        return sessionEntries.containsKey(s);
    }

    /**
     * When turned on: a complete folder-mode list is republished, and any other list is marked
     * stale and reloaded from folder members. When turned off it only republishes, since
     * getSessions filters per mode.
     */
    public void folderAggregationChanged(boolean flag)
    {
        if (flag)
        {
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
            DataUpdated();
        }
    }

    public void OnAdminObjectChange(PageData pagedata, int i)
    {
        // Reacts only to change code 0 for this folder. Removing the watcher makes the work run
        // once per children request.
        if (serverMgrDialog.matches(pagedata) && i == 0)
        {
            AdminManager.removeWatcher(adminObserver);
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

    /**
     * Entries are keyed by name, so duplicate names keep the last one. Only type 11 children
     * count, and getSessions matches user domains against these names.
     */
    private void rebuildEntries()
    {
        sessionEntries.clear();
        Enumeration enumeration = serverMgrDialog.children();
        while (enumeration != null && enumeration.hasMoreElements())
        {
            PageData pagedata = (PageData)enumeration.nextElement();
            ServerHandle handle = new ServerHandle();
            handle.setName(pagedata.getName());
            handle.setId(pagedata.getId());
            if (pagedata.getType() == 11)
            {
                sessionEntries.put(handle.getName(), handle);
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
     * Static accessors let other classes in this package read and set private state. The setters
     * return the value assigned.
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

    public ServerFolderDocument(PageData pagedata, PluginContext pluginContext, RequestPoller requestpoller)
    {
        super(pagedata, pluginContext, requestpoller);
        initialized = false;
        lastMgrMode = false;
        serverKeys = new Vector();
        serverSessions = new Vector();
        dataReady = false;
        sessionsStale = false;
        detailsStale = false;
        // The ready flags start true so the first refreshServerDetails is not blocked by replies
        // that were never requested.
        serverListReady = true;
        osInfoReady = true;
        vipCountsReady = true;
        vipCountsRequested = false;
        model = (ServerMgrPlugin)super.context;
        serverDetails = new Hashtable(20);
        osInfoByKey = new Hashtable(20);
        vipCounts = new Hashtable(20);
        folderKeys = new Hashtable(20);
        sessionEntries = new Hashtable(20);
        adminObserver = new AdminObjectWatcher(this);
        adminObserver.setObjectType(25);
        pendingRequests = 0;
        retryTimer = new Timer(5000, new FolderIdleListener(this));
    }
}
