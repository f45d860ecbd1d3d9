/*
 * Keeps a set of plugin filters and, for a given node, sends a notify request carrying the node's
 * path to each distinct plugin whose filter matches it. The node is marked busy, its reference
 * count is set to the number of requests, and all requests share one ReplyHandler. Adding,
 * removing and matching are synchronized on the registry, while sending happens outside that lock.
 */
package com.pelvaro.ima.Plugins.AdminMgr;

import java.util.HashSet;
import java.util.Iterator;

public class ListenerRegistry
{
    /**
     * A HashSet, so adding a filter already present returns false and leaves the set unchanged.
     */
    private HashSet listeners = new HashSet();
    private AdminMgrPlugin session;

    /**
     * The constructor.
     */
    public ListenerRegistry(AdminMgrPlugin session)
    {
        this.session = session;
    }

    /**
     * Adds a new listener to the registry.
     */
    public synchronized boolean addListener(com.pelvaro.ima.Ext.AdminMgrSAL.PluginFilter listener)
    {
        return listeners.add(listener);
    }

    public synchronized boolean removeListener(com.pelvaro.ima.Ext.AdminMgrSAL.PluginFilter listener)
    {
        return listeners.remove(listener);
    }

    /**
     * Collects plugin ids as Short values into a set, so filters sharing an id yield one entry:
     * filters with ids 5, 5 and 7 give {5, 7}.
     */
    private synchronized HashSet collectListenerIds(com.pelvaro.ima.Ext.Framework.DataTypes.ResourceTreeNode theNode)
    {
        HashSet myListeners = listeners;
        Iterator iter;
        HashSet ret = new HashSet(10);

        for (iter = myListeners.iterator(); iter.hasNext();) {
            com.pelvaro.ima.Ext.AdminMgrSAL.PluginFilter listener = (com.pelvaro.ima.Ext.AdminMgrSAL.PluginFilter) iter.next();

            if (listener.matches(theNode, 2)) {
                ret.add(new Short(listener.getPluginId()));
            }
        }

        return ret;
    }

    /**
     * Sends a notification request to every listener interested
     * in the node.  Returns true if there is none.
     */
    public boolean notifyListeners(com.pelvaro.ima.Ext.Framework.DataTypes.ResourceTreeNode theNode)
    {
        HashSet listenerIds = collectListenerIds(theNode);
        ReplyHandler replyHandler;
        Iterator iter;

        if (listenerIds.size() == 0) {
            return true;
        }

        replyHandler = new ReplyHandler(this, theNode);

        theNode.setBusy(true);
        // The count equals the number of distinct ids, which is also the number of requests sent
        // below.
        theNode.setRefCount(listenerIds.size());

        com.pelvaro.ima.Ext.Framework.DataTypes.CommandBuffer nameBuf = new com.pelvaro.ima.Ext.Framework.DataTypes.CommandBuffer();

        nameBuf.writeString(theNode.getPath());

        for (iter = listenerIds.iterator(); iter.hasNext();) {
            Short listenerId = (Short) iter.next();
            com.pelvaro.ima.Ext.Framework.DataTypes.ImaEvent request = session.createMessageWithHandler(listenerId.shortValue(),
                                                                                 com.pelvaro.ima.Ext.AdminMgrSAL.AdminMgrMessages.NOTIFY,
                                                                                 nameBuf, replyHandler);

            request.setExpired(true);
            request.setExtraInfo(-1);
            request.setTimeout(120);
            session.sendEvent(request);
        }

        return false;
    }
}
