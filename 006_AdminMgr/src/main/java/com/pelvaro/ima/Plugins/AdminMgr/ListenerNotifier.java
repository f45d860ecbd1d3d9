package com.pelvaro.ima.Plugins.AdminMgr;

import com.pelvaro.ima.Ext.AdminMgrSAL.UsageCounter;
import com.pelvaro.ima.Ext.Framework.DataTypes.ResourceTreeNode;
import com.pelvaro.ima.Ext.Framework.Tools.BackgroundTask;

// Waits until the monitor has no pending work, then notifies the monitor
// that the folder has been fetched.
class ListenerNotifier extends BackgroundTask {
    private final UsageCounter lock;
    private final ResourceTreeNode key;
    private final AdminMgrPlugin owner;
    private volatile boolean cancelled;

    ListenerNotifier(AdminMgrPlugin plugin, UsageCounter monitor, ResourceTreeNode folder) {
        owner = plugin;
        lock = monitor;
        key = folder;
    }

    public Object compute() {
        synchronized (lock) {
            // Waits until no work is pending; an interrupt ends the wait, keeps the
            // interrupt status and cancels the notification.
            while (lock.getRefCount() > 0)
                try {
                    lock.wait();
                } catch (InterruptedException e) {
                    cancelled = true;
                    Thread.currentThread().interrupt();
                    break;
                }
        }
        return this;
    }

    public void onStart() {
        // Runs on the event thread once the fetch is complete.
        if (!cancelled)
            lock.onObjectChanged(key);
    }

}
