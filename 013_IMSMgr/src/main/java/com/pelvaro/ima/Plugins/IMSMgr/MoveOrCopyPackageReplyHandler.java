package com.pelvaro.ima.Plugins.IMSMgr;

import com.pelvaro.ima.Ext.Framework.DataTypes.ImaEvent;
import com.pelvaro.ima.Ext.Framework.callback.ReplyHandler;

class MoveOrCopyPackageReplyHandler implements ReplyHandler {

	private final IMSIMAPlugin owner;

	MoveOrCopyPackageReplyHandler(IMSIMAPlugin owner) {
		this.owner = owner;
	}

	/**
	 * Forwards move-or-copy replies to moveOrCopyPackageReply and returns its status.
	 */
	public int handleReply(ImaEvent message) {
		return owner.moveOrCopyPackageReply(message);
	}

}
