/*
 * ReplyHandler that forwards each reply message to the owning service's queryConfigurationReply
 * and returns the int it yields.
 */
package com.pelvaro.ima.Plugins.IMSMgr;

import com.pelvaro.ima.Ext.Framework.DataTypes.Message;
import com.pelvaro.ima.Ext.Framework.callback.ReplyHandler;

class QueryConfigurationReplyHandler implements ReplyHandler {

	private final ImaMessageService owner;

	QueryConfigurationReplyHandler(ImaMessageService owner) {
		this.owner = owner;
	}

	public int handleReply(Message message) {
		return owner.queryConfigurationReply(message);
	}

}
