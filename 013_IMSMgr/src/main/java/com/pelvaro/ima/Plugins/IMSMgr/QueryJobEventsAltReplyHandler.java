/*
 * ReplyHandler that forwards each reply to queryJobEventsReply, the same method the non-Alt
 * handler calls, and returns its result.
 */
package com.pelvaro.ima.Plugins.IMSMgr;

import com.pelvaro.ima.Ext.Framework.DataTypes.Message;
import com.pelvaro.ima.Ext.Framework.callback.ReplyHandler;

class QueryJobEventsAltReplyHandler implements ReplyHandler {

	private final ImaMessageService owner;
	
	QueryJobEventsAltReplyHandler(ImaMessageService owner) {
		this.owner = owner;
	}
	
	public int handleReply(Message message) {
		return owner.queryJobEventsReply(message);
	}

}
