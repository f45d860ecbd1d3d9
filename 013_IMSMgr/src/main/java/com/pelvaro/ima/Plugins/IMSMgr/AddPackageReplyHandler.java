package com.pelvaro.ima.Plugins.IMSMgr;

import com.pelvaro.ima.Ext.Framework.DataTypes.ImaEvent;
import com.pelvaro.ima.Ext.Framework.callback.ReplyHandler;

class AddPackageReplyHandler implements ReplyHandler {

	private final IMSIMAPlugin owner;

	AddPackageReplyHandler(IMSIMAPlugin owner) {
		this.owner = owner;
	}

	/**
	 * Shares addPackageReply with AddPackageAltReplyHandler; the result passes through unchanged.
	 */
	public int handleReply(ImaEvent message) {
		return owner.addPackageReply(message);
	}

}
