package com.pelvaro.ima.Plugins.IMSMgr;

import com.pelvaro.ima.Ext.Framework.DataTypes.Message;
import com.pelvaro.ima.Ext.Framework.callback.ReplyHandler;

class AddPackageAltReplyHandler implements ReplyHandler {

	private final ImaMessageService owner;

	AddPackageAltReplyHandler(ImaMessageService owner) {
		this.owner = owner;
	}

	/**
	 * Same target as AddPackageReplyHandler; both reach addPackageReply and return its status.
	 */
	public int handleReply(Message message) {
		return owner.addPackageReply(message);
	}

}
