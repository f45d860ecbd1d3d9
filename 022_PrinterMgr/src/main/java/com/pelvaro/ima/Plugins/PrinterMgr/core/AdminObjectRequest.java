package com.pelvaro.ima.Plugins.PrinterMgr.core;

import com.pelvaro.ima.Ext.AdminMgrSAL.AdminObjectListener;
import com.pelvaro.ima.Ext.AdminMgrSAL.UsageCounter;
import com.pelvaro.ima.Ext.Framework.DataTypes.ResourceTreeNode;

/**
 * Asks the farm tree for the children of a node that is not loaded yet, and reports the node to
 * the listener as reloaded (change 0) once they are there.
 */
class AdminObjectRequest extends UsageCounter
{
    private final AdminObjectListener listener;

    AdminObjectRequest(AdminObjectListener listener)
    {
        this.listener = listener;
    }

    public void onObjectChanged(ResourceTreeNode node)
    {
        listener.OnAdminObjectChange(node, 0);
    }
}
