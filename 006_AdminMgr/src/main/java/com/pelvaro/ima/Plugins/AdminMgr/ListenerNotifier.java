package com.pelvaro.ima.Plugins.AdminMgr;

import java.util.Vector;

import com.pelvaro.ima.Ext.AdminMgrSAL.LoadMonitor;
import com.pelvaro.ima.Ext.Framework.DataTypes.Item;
import com.pelvaro.ima.Ext.Framework.Tools.BackgroundTask;

// Waits until the monitor has no pending work, then notifies and drops the
// listeners registered for the folder.
class ListenerNotifier extends BackgroundTask {
    private final LoadMonitor lock;
    private final Item key;
    private final AdminMgrPlugin owner;

    ListenerNotifier(AdminMgrPlugin plugin, LoadMonitor monitor, Item folder) {
        owner = plugin;
        lock = monitor;
        key = folder;
    }

    public Object awaitIdle() {
        synchronized (lock) {
            // Waits at most once: a single notify or an interrupt ends the wait even if work is
            // still pending, and the interrupt is swallowed.
            if (lock.getPendingCount() > 0)
                try {
                    lock.wait();
                } catch (InterruptedException e) {
                }
        }
        return this;
    }

    public void notifyAndRemove() {
        // Listeners are told in registration order, and the folder's entry is removed only after
        // all of them were called.
        Vector listeners = (Vector) AdminMgrPlugin.listenersOf(owner).get(key);

        for (int i = 0; i < listeners.size(); ++i) {
            ((LoadMonitor) listeners.get(i)).loadComplete(key);
        }

        AdminMgrPlugin.listenersOf(owner).remove(key);
    }
}
