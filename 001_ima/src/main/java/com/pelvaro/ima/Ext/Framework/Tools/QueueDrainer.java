package com.pelvaro.ima.Ext.Framework.Tools;

import com.pelvaro.ima.Ext.Framework.callbacks.StateAction;

/**
 * The background work of a ProgressMonitor: runs the action's onStart on its own thread, then
 * closes the progress dialog and waits until the monitor's listeners are gone or the user
 * cancelled. Back on the event thread it stops the monitor's timer and calls the action's onStop
 * and the monitor's onDone.
 */
class QueueDrainer extends BackgroundTask
{
    private final ProgressMonitor monitor;
    private final StateAction action;

    QueueDrainer(ProgressMonitor monitor, StateAction action)
    {
	this.monitor = monitor;
	this.action = action;
    }

    public Object compute()
    {
	action.onStart();
	new MonitorStarter(this);
	return null;
    }

    public void onStart()
    {
	ProgressMonitor.tickerOf(monitor).stop();
	monitor.close();
	action.onStop();
	monitor.onDone();
    }

    /** The monitor whose dialog is closed and whose listeners are waited for. */
    static ProgressMonitor getMonitor(QueueDrainer drainer)
    {
	return drainer.monitor;
    }
}
