/*
 * Runs on each tick of the monitor's one-second timer. A cancelled monitor gets its waiting thread
 * released and its task cancelled; otherwise the dialog is refreshed.
 */
package com.pelvaro.ima.Ext.Framework.Tools;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class MonitorTimerListener implements ActionListener
{
    private final ProgressMonitor monitor;

    MonitorTimerListener(ProgressMonitor monitor)
    {
	this.monitor = monitor;
    }

    public void actionPerformed(ActionEvent event)
    {
	if (monitor.isCancelled()) {
	    ProgressMonitor.mutexOf(monitor).release();
	    ProgressMonitor.taskOf(monitor).cancel();
	} else {
	    ProgressMonitor.refreshOf(monitor);
	}
    }
}
