/*
 * ReplyHandler that hands each reply message to the owning service's changePackagePropertiesReply
 * and returns the int that method yields.
 */
package com.pelvaro.ima.Plugins.IMSMgr;

import com.pelvaro.ima.Ext.Framework.DataTypes.Message;
import com.pelvaro.ima.Ext.Framework.callback.ReplyHandler;

class ChangePackagePropertiesReplyHandler implements ReplyHandler {

	private final ImaMessageService owner;

	ChangePackagePropertiesReplyHandler(ImaMessageService owner) {
		this.owner = owner;
	}

	public int handleReply(Message message) {
		return owner.changePackagePropertiesReply(message);
	}

}
