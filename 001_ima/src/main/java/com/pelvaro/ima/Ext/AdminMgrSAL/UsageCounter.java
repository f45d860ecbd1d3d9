package com.pelvaro.ima.Ext.AdminMgrSAL;

import com.pelvaro.ima.Ext.Framework.DataTypes.ResourceTreeNode;

/**
 * Reference counter target.
 */
public abstract class UsageCounter {

    private int refCount;

    public UsageCounter() {
    	refCount = 0;
    }

    /**
     * Return the current count.
     * 
     * @return count number of references.
     */
    public int getRefCount() {
        return refCount;
    }

    /**
     * Adjust the reference count.
     * 
     * @param wishCount boolean true increments the count, false decrements it.
     */
    public void adjustRefCount(boolean wishCount) {
        // No bounds are enforced. Decrements without matching increments drive the count below
        // zero, and nothing reacts when it reaches zero.
        if (wishCount) {
            refCount++;
        }
        else {
            refCount--;
        }
    }

    /**
     * Called when the referenced object changes.
     * 
     * @param whichObj the changed object.
     */
    public abstract void onObjectChanged(ResourceTreeNode whichObj);
}
