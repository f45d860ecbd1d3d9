package com.pelvaro.ima.Plugins.IMSMgr;

import com.pelvaro.ima.Ext.Framework.DataTypes.Message;
import com.pelvaro.ima.Ext.Framework.callback.ReplyHandler;

class QueryAllJobsReplyHandler implements ReplyHandler {

	private final ImaMessageService owner;

	QueryAllJobsReplyHandler(ImaMessageService owner) {
		this.owner = owner;
	}

	/**
	 * Basic job-list replies; extended ones use QueryAllJobsExtendedReplyHandler instead.
	 */
	public int handleReply(Message message) {
		return owner.queryAllJobsReply(message);
	}

}
