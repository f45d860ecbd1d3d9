/*
 * ReplyHandler that forwards each reply to queryConfigurationReply, the same method the non-Alt
 * handler calls, and returns its result.
 */
package com.pelvaro.ima.Plugins.IMSMgr;

import com.pelvaro.ima.Ext.Framework.DataTypes.Message;
import com.pelvaro.ima.Ext.Framework.callback.ReplyHandler;

class QueryConfigurationAltReplyHandler implements ReplyHandler {

	private final ImaMessageService owner;

	QueryConfigurationAltReplyHandler(ImaMessageService owner) {
		this.owner = owner;
	}

	public int handleReply(Message message) {
		return owner.queryConfigurationReply(message);
	}

}
