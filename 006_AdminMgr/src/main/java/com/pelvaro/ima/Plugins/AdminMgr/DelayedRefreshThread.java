package com.pelvaro.ima.Plugins.AdminMgr;

import javax.swing.SwingUtilities;

/**
 * Waits for the given delay, then clears the refresh-pending flag
 * and schedules the follow-up task on the event thread.
 */
public class DelayedRefreshThread extends Thread {
    private int delay;
    com.pelvaro.ima.Ext.Framework.DataTypes.ResourceTreeNode folder;
    int retries;
    private final AdminMgrPlugin session;

    public DelayedRefreshThread(AdminMgrPlugin session, int delay, com.pelvaro.ima.Ext.Framework.DataTypes.ResourceTreeNode folder, int retries) {
        this.session = session;
        this.delay = delay;
        this.folder = folder;
        this.retries = retries;
    }

    public void run() {
        try {
            // The delay is in milliseconds. An interrupt clears the pending flag but queues no
            // follow-up task.
            Thread.sleep(this.delay);
        } catch (InterruptedException e) {
            AdminMgrPlugin.setExpandPending(session, false);
            return;
        }

        // The flag is cleared, and the task queued, while holding the session's refresh lock.
        synchronized (AdminMgrPlugin.accessExpandLock(session)) {
            //reset the in-progress flags
            AdminMgrPlugin.setExpandPending(session, false);

            SwingUtilities.invokeLater(new SelectionRunnable(this));
        }
    }
}
