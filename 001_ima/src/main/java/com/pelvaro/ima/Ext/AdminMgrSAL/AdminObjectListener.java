package com.pelvaro.ima.Ext.AdminMgrSAL;

import com.pelvaro.ima.Ext.Framework.DataTypes.ResourceTreeNode;

/**
 * Standard listener interface. Implementers can be added to specific notifications.
 */
public interface AdminObjectListener {

    /**
     * Notification of some type of change.
     * @param location data object that changed.
     * @param targetState change type.
     */
    public void OnAdminObjectChange(ResourceTreeNode location, int targetState);
}
