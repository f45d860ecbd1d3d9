package com.pelvaro.ima.Plugins.IMSMgr;

import com.pelvaro.ima.Ext.Framework.DataTypes.Message;
import com.pelvaro.ima.Ext.Framework.callback.ReplyHandler;

class MoveOrCopyPackageReplyHandler implements ReplyHandler {

	private final ImaMessageService owner;

	MoveOrCopyPackageReplyHandler(ImaMessageService owner) {
		this.owner = owner;
	}

	/**
	 * Forwards move-or-copy replies to moveOrCopyPackageReply and returns its status.
	 */
	public int handleReply(Message message) {
		return owner.moveOrCopyPackageReply(message);
	}

}
