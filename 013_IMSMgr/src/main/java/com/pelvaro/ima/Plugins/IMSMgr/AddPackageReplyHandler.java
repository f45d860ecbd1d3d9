/*
 * Scorer callback that forwards each event to the owner's addPackageReply, the same target the Alt
 * handler uses, and returns its result as is.
 */
package com.pelvaro.ima.Plugins.IMSMgr;

import com.pelvaro.ima.Ext.Framework.DataTypes.ImaEvent;
import com.pelvaro.ima.Ext.Framework.callbacks.Scorer;

class AddPackageReplyHandler implements Scorer {

	private final IMSIMAPlugin owner;

	AddPackageReplyHandler(IMSIMAPlugin owner) {
		this.owner = owner;
	}

	public int compare(ImaEvent message) {
		return owner.addPackageReply(message);
	}

}
