/*
 * Its constructor closes the worker's monitor, then blocks in the monitor's completion wait.
 */
package com.pelvaro.ima.Ext.Framework.Tools;

class MonitorStarter
{
    private final QueueDrainer worker;

    MonitorStarter(QueueDrainer worker)
    {
	this.worker = worker;
	QueueDrainer.getMonitor(worker).close();
	ProgressMonitor.awaitOf(QueueDrainer.getMonitor(worker));
    }
}
