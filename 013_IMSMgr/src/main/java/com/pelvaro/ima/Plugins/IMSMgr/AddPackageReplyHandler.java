package com.pelvaro.ima.Plugins.IMSMgr;

import com.pelvaro.ima.Ext.Framework.DataTypes.Message;
import com.pelvaro.ima.Ext.Framework.callback.ReplyHandler;

class AddPackageReplyHandler implements ReplyHandler {

	private final ImaMessageService owner;

	AddPackageReplyHandler(ImaMessageService owner) {
		this.owner = owner;
	}

	/**
	 * Shares addPackageReply with AddPackageAltReplyHandler; the result passes through unchanged.
	 */
	public int handleReply(Message message) {
		return owner.addPackageReply(message);
	}

}
