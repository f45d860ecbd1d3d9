package com.pelvaro.ima.Plugins.IMSMgr;

import com.pelvaro.ima.Ext.Framework.DataTypes.ImaEvent;
import com.pelvaro.ima.Ext.Framework.callback.ReplyHandler;

class RenamePackageFolderReplyHandler implements ReplyHandler {

	private final IMSIMAPlugin owner;

	RenamePackageFolderReplyHandler(IMSIMAPlugin owner) {
		this.owner = owner;
	}

	/**
	 * Forwards folder-rename replies to the service and returns its status unchanged.
	 */
	public int handleReply(ImaEvent message) {
		return owner.renamePackageFolderReply(message);
	}

}
