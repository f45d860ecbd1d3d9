package com.pelvaro.ima.Plugins.IMSMgr;

import com.pelvaro.ima.Ext.Framework.DataTypes.Message;
import com.pelvaro.ima.Ext.Framework.callback.ReplyHandler;

class QueryAllApplicationsReplyHandler implements ReplyHandler {

	private final ImaMessageService owner;
	
	QueryAllApplicationsReplyHandler(ImaMessageService owner) {
		this.owner = owner;
	}
	
	/**
	 * Forwards application-list replies to the service, returning its status unchanged.
	 */
	public int handleReply(Message message) {
		return owner.queryAllApplicationsReply(message);
	}

}
