package com.pelvaro.ima.Plugins.PolicyMgr.Views.b;

import com.pelvaro.ima.Ext.Framework.DataTypes.TaskContext;
import com.pelvaro.ima.Ext.Framework.tasks.TaskListener;

import java.util.Vector;

/**
 * Task listener that ignores every callback. getItems always returns null.
 */
class NoOpListener implements TaskListener {

	public void itemsReceived(Vector items, boolean completed, boolean success) {
	}

	public Vector getItems() {
		return null;
	}

	public void taskStarted(TaskContext view) {}

	public void taskFinished() {}

}
