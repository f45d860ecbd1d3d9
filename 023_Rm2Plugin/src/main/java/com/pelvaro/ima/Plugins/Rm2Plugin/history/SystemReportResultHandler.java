/*
 * Handles a server reply for a CurrentSystemView, acting on its content only when the payload's
 * server id is the selected one. For that server it decodes a handle and sequence pair. On success
 * it stores the handle on the refresh timer, enables the generate button, applies a pending
 * auto-refresh once, and restarts refreshing. On failure it disables the button, stops refreshing,
 * and reports the server as down. A reply for any other server also disables the button and stops
 * refreshing, and returns 0.
 */
package com.pelvaro.ima.Plugins.Rm2Plugin.history;

import com.pelvaro.ima.Ext.Framework.DataTypes.ImaEvent;
import com.pelvaro.ima.Ext.Framework.DataTypes.OperationResult;
import com.pelvaro.ima.Ext.Framework.DataTypes.LongValue;
import com.pelvaro.ima.Ext.Framework.callbacks.Scorer;

// ****************************************************************************
// Message handler for the server responses of the current system view
// ****************************************************************************
class SystemReportResultHandler implements Scorer {
	
	private final CurrentSystemView owner;
	
	SystemReportResultHandler(CurrentSystemView owner) {
		this.owner = owner;
	}
	
	public int compare(ImaEvent message) {

		// The payload must be an Integer; a payload of any other type throws ClassCastException at
		// this cast.
		if (((Integer)message.getPayload()).intValue() == owner.getSelectedServerId()) {
			
			LongValue handle = new LongValue();
			LongValue sequence = new LongValue();
		
			OperationResult status = owner.serverRequester.encodeLongPair(message, handle, sequence);
			if (status.isSuccess()) { // NO ERROR

				owner.refreshTimer.setRequestHandle(handle.value);
				owner.generateButton.setEnabled(true);

				if (owner.autoRefresh) {
					owner.adjustReportTime();
					// Clearing the flag means adjustReportTime runs only for the first successful
					// reply after autoRefresh is set.
					owner.autoRefresh = false;
				}
				owner.startRefresh();
			}
			else {
				owner.generateButton.setEnabled(false);
				owner.stopRefresh();
				owner.showServerDown(owner.getSelectedServerName());
			}

			// For the selected server, the method returns the decode status value, whether the
			// decode succeeded or failed.
			return status.value;
		} else {
			owner.generateButton.setEnabled(false);
			owner.stopRefresh();
		}
		return 0;
	}

}
