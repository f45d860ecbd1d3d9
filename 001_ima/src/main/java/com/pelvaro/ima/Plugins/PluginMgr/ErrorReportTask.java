/*
 * Runnable that PluginMap.startPlugins queues on the Swing event thread: it shows one load-error
 * message for each pending file name, then sets the pending list to null.
 */
package com.pelvaro.ima.Plugins.PluginMgr;

import java.util.Enumeration;

class ErrorReportTask implements Runnable {
    private final PluginMap owner;

    ErrorReportTask(PluginMap owner) {
        this.owner = owner;
    }

    public void run() {
        Enumeration e = PluginMap.getPendingNames(owner).elements();

        while (e.hasMoreElements()) {
            PluginMap.reportLoadError(owner, e.nextElement());
        }

        PluginMap.setPendingNames(owner, null);
    }
}
