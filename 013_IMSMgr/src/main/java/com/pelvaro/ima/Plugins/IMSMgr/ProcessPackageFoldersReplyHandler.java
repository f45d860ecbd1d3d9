/*
 * ReplyHandler that passes each reply message to the owning service's processPackageFolders and
 * returns the int it yields.
 */
package com.pelvaro.ima.Plugins.IMSMgr;

import com.pelvaro.ima.Ext.Framework.DataTypes.Message;
import com.pelvaro.ima.Ext.Framework.callback.ReplyHandler;

class ProcessPackageFoldersReplyHandler implements ReplyHandler {

	private final ImaMessageService owner;

	ProcessPackageFoldersReplyHandler(ImaMessageService owner) {
		this.owner = owner;
	}

	public int handleReply(Message message) {
		return owner.processPackageFolders(message);
	}

}
