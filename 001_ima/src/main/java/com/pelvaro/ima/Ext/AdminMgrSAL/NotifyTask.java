package com.pelvaro.ima.Ext.AdminMgrSAL;

import com.pelvaro.ima.Ext.Framework.DataTypes.ResourceTreeNode;

/**
 * Queued notification of changes.
 */

class NotifyTask implements Runnable {

    private final AdminSubscriber subscriber;

    /**
     * Common constructor.
     */
    NotifyTask(AdminSubscriber sourceClass) {

        // Assign.
        subscriber = sourceClass;
    }

    /**
     * Deliver pending changes for the subscriber through its listener.
     */
    public void run() {
        // The lock is held while listeners run on the event thread, so queueChange on another
        // thread blocks until delivery ends. A listener that queues a change on this thread
        // re-enters the lock, and because size() is re-read, the new entry is delivered in this
        // same pass.
        synchronized (subscriber.pendingChanges) {
            for (int nTraverse = 0; nTraverse < subscriber.pendingChanges.size(); nTraverse++) {
                // Obtain a pending change as defined.
                PendingChange cursor = (PendingChange) subscriber.pendingChanges
                        .elementAt(nTraverse);

                ResourceTreeNode primary = cursor.getObject();
                int changeType = cursor.getChangeType();

                subscriber.listener.OnAdminObjectChange(primary, changeType);
            }

            // We are done in this copy of the list.
            subscriber.pendingChanges.clear();
        }
    }

}
