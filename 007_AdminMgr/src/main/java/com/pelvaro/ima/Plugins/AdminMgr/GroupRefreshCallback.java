/*
 * Handles one group-enumeration reply in a recursive refresh: the reply's nodes are parsed, each
 * node's children are fetched with the same shared counter, and the counter is then released.
 */
package com.pelvaro.ima.Plugins.AdminMgr;

import java.util.Enumeration;
import java.util.Vector;

import com.pelvaro.ima.Ext.AdminMgrSAL.UsageCounter;
import com.pelvaro.ima.Ext.Framework.DataTypes.ResourceTreeNode;
import com.pelvaro.ima.Ext.Framework.DataTypes.ImaEvent;
import com.pelvaro.ima.Ext.Framework.callbacks.Scorer;

class GroupRefreshCallback implements Scorer {
    private final UsageCounter target;
    private final AdminMgrPlugin panel;

    GroupRefreshCallback (AdminMgrPlugin panel, UsageCounter target) {
        this.panel = panel;
        this.target = target;
    }

    public int compare (ImaEvent reply) {
        Vector parsed = new Vector ();
        int retVal = AdminMgrPlugin.accessEnumerateGroupReplyInto (panel, reply, parsed);
        for (Enumeration addCurObj = parsed.elements (); addCurObj.hasMoreElements () ; ) {
            ResourceTreeNode obj = (ResourceTreeNode)addCurObj.nextElement ();
            AdminMgrPlugin.accessFetchChildrenRecursive (panel, obj, target);
        }

        // The decrement and zero test run under the counter's monitor, which notify requires;
        // reaching zero wakes one thread waiting on the counter.
        synchronized (target) {
            target.adjustRefCount (false);
            if (target.getRefCount () == 0)
                target.notify ();
        }

        return retVal;
    }
}
