package com.pelvaro.ima.Plugins.IMSMgr;

import com.pelvaro.ima.Ext.Framework.DataTypes.Message;
import com.pelvaro.ima.Ext.Framework.callback.ReplyHandler;

class RenamePackageFolderReplyHandler implements ReplyHandler {

	private final ImaMessageService owner;

	RenamePackageFolderReplyHandler(ImaMessageService owner) {
		this.owner = owner;
	}

	/**
	 * Forwards folder-rename replies to the service and returns its status unchanged.
	 */
	public int handleReply(Message message) {
		return owner.renamePackageFolderReply(message);
	}

}
