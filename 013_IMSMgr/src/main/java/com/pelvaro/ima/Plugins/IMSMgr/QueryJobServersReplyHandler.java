package com.pelvaro.ima.Plugins.IMSMgr;

import com.pelvaro.ima.Ext.Framework.DataTypes.Message;
import com.pelvaro.ima.Ext.Framework.callback.ReplyHandler;

class QueryJobServersReplyHandler implements ReplyHandler {

	private final ImaMessageService owner;
	
	QueryJobServersReplyHandler(ImaMessageService owner) {
		this.owner = owner;
	}
	
	/**
	 * Forwards job-server replies to the service, which supplies the returned status.
	 */
	public int handleReply(Message message) {
		return owner.queryJobServersReply(message);
	}

}
