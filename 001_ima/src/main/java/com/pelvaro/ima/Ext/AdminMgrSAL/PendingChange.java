package com.pelvaro.ima.Ext.AdminMgrSAL;

import com.pelvaro.ima.Ext.Framework.DataTypes.ResourceTreeNode;

/**
 * Implementation container for the change.
 */
class PendingChange {

    private final AdminSubscriber source;

    private ResourceTreeNode object;

    private int changeType;

    /**
     * Bundle up and hold the pending change state.
     * 
     * @param sourceRef owning subscriber.
     * @param objRef the changed object.
     * @param delta state of this change. 
     */
    public PendingChange(AdminSubscriber sourceRef, ResourceTreeNode objRef, int delta) {

        source = sourceRef;
        object = objRef;
        changeType = delta;
    }

    /**
     * Return the changed object.
     * 
     * @return changed object.
     */
    public ResourceTreeNode getObject() {
        return object;
    }

    /**
     * Return the change type.
     * 
     * @return change type.
     */
    public int getChangeType() {
        return changeType;
    }

    /**
     * Check if the type change and the path are consistent
     */
    public boolean equals(Object o) {
        if (o instanceof PendingChange) {
            PendingChange pc = (PendingChange) o;
            // Equality uses the node's path and the change type, so different node instances for
            // the same path are equal. The owning subscriber is not compared, and a null object
            // throws NullPointerException.
            return object.samePathAs(pc.getObject()) && (changeType == pc.getChangeType());
        }

        return false;
    }
}
