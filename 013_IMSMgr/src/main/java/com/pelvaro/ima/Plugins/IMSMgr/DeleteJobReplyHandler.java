package com.pelvaro.ima.Plugins.IMSMgr;

import com.pelvaro.ima.Ext.Framework.DataTypes.Message;
import com.pelvaro.ima.Ext.Framework.callback.ReplyHandler;

class DeleteJobReplyHandler implements ReplyHandler {

	private final ImaMessageService owner;

	DeleteJobReplyHandler(ImaMessageService owner) {
		this.owner = owner;
	}

	/**
	 * Forwards job-deletion replies and returns the service's status unchanged.
	 */
	public int handleReply(Message message) {
		return owner.deleteJobReply(message);
	}

}
