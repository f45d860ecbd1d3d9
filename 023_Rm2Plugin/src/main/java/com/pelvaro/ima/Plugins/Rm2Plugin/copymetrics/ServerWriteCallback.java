/*
 * Receives the reply to a replication write and hands its result code to the waiting
 * ServerMetricReplicateThread.
 */
package com.pelvaro.ima.Plugins.Rm2Plugin.copymetrics;

import com.pelvaro.ima.Ext.Framework.DataTypes.OperationResult;
import com.pelvaro.ima.Ext.Framework.DataTypes.ImaEvent;

// Callback to parse the SetServerThresholds call.
class ServerWriteCallback implements com.pelvaro.ima.Ext.Framework.callbacks.Scorer	// SetServerThresholds() callback class
{
	private final ServerMetricReplicateThread owner;

	ServerWriteCallback(ServerMetricReplicateThread owner0) // ctor
	{
		owner = owner0;
	}

	public int compare(com.pelvaro.ima.Ext.Framework.DataTypes.ImaEvent msg)
	{
		com.pelvaro.ima.Ext.Framework.DataTypes.OperationResult res = (com.pelvaro.ima.Ext.Framework.DataTypes.OperationResult)msg.getPayload();
		// The event payload is the same OperationResult the thread waits on. notify runs in
		// finally, so the thread wakes even if encodeGroup throws and leaves the value unchanged.
		synchronized (res)
		{
			try { res.value = ServerMetricPropertiesView.getThresholdHelper(ServerMetricReplicateThread.getOwner(owner)).encodeGroup(msg).value; } // store the result code of the reply
			finally { res.notify(); }
		}
		return 0;
	}
}
