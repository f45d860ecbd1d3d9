/*
 * Pairs the parent tree node that is waiting for an object with the subscription that delivers it.
 */
package com.pelvaro.ima.Plugins.PolicyMgr.Views.filters;

import com.pelvaro.ima.Ext.AdminMgrSAL.AdminSubscriber;

class PolicyNodeHandle
{
    public PolicyTreeNode node;
    public AdminSubscriber handle;
    
    public PolicyNodeHandle(PolicyTreeNode node, AdminSubscriber handle)
    {
        this.node = node;
        this.handle = handle;
    }
}
