package com.pelvaro.ima.Plugins.IMSMgr;

import com.pelvaro.ima.Ext.Framework.DataTypes.Message;
import com.pelvaro.ima.Ext.Framework.callback.ReplyHandler;

class RemovePackageFolderReplyHandler implements ReplyHandler {

	private final ImaMessageService owner;

	RemovePackageFolderReplyHandler(ImaMessageService owner) {
		this.owner = owner;
	}

	/**
	 * Forwards folder-removal replies; the service's int result is returned as is.
	 */
	public int handleReply(Message message) {
		return owner.removePackageFolderReply(message);
	}

}
