package com.pelvaro.ima.Plugins.IMSMgr;

import com.pelvaro.ima.Ext.Framework.DataTypes.Message;
import com.pelvaro.ima.Ext.Framework.callback.ReplyHandler;

class QueryAllJobsExtendedReplyHandler implements ReplyHandler {

	private final ImaMessageService owner;

	QueryAllJobsExtendedReplyHandler(ImaMessageService owner) {
		this.owner = owner;
	}

	/**
	 * Routes to queryAllJobsReplyExtended, a separate method from the basic queryAllJobsReply.
	 */
	public int handleReply(Message message) {
		return owner.queryAllJobsReplyExtended(message);
	}

}
