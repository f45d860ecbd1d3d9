/*
 * ReplyHandler that forwards each reply to the service's queryAllPackagesReply, the same method
 * the non-Alt handler calls, and returns its result.
 */
package com.pelvaro.ima.Plugins.IMSMgr;

import com.pelvaro.ima.Ext.Framework.DataTypes.Message;
import com.pelvaro.ima.Ext.Framework.callback.ReplyHandler;

class QueryAllPackagesAltReplyHandler implements ReplyHandler {

	private final ImaMessageService owner;
	
	QueryAllPackagesAltReplyHandler(ImaMessageService owner) {
		this.owner = owner;
	}
	
	public int handleReply(Message message) {
		return owner.queryAllPackagesReply(message);
	}

}
