/*
 * Scorer callback that passes every event it is given to the owning plugin's addPackageReply and
 * returns that method's int result unchanged.
 */
package com.pelvaro.ima.Plugins.IMSMgr;

import com.pelvaro.ima.Ext.Framework.DataTypes.ImaEvent;
import com.pelvaro.ima.Ext.Framework.callbacks.Scorer;

class AddPackageAltReplyHandler implements Scorer {

	private final IMSIMAPlugin owner;

	AddPackageAltReplyHandler(IMSIMAPlugin owner) {
		this.owner = owner;
	}

	public int compare(ImaEvent message) {
		return owner.addPackageReply(message);
	}

}
