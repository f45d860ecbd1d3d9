package com.pelvaro.ima.Plugins.IMSMgr;

import com.pelvaro.ima.Ext.Framework.DataTypes.ImaEvent;
import com.pelvaro.ima.Ext.Framework.callbacks.Scorer;

class DeleteJobReplyHandler implements Scorer {

	private final IMSIMAPlugin owner;

	DeleteJobReplyHandler(IMSIMAPlugin owner) {
		this.owner = owner;
	}

	/**
	 * Forwards job-deletion replies and returns the service's status unchanged.
	 */
	public int compare(ImaEvent message) {
		return owner.deleteJobReply(message);
	}

}
