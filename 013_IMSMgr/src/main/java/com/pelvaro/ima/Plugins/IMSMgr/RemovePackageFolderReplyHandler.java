/*
 * Scorer callback that forwards each event to the plugin's removePackageFolderReply and returns
 * its result unchanged.
 */
package com.pelvaro.ima.Plugins.IMSMgr;

import com.pelvaro.ima.Ext.Framework.DataTypes.ImaEvent;
import com.pelvaro.ima.Ext.Framework.callbacks.Scorer;

class RemovePackageFolderReplyHandler implements Scorer {

	private final IMSIMAPlugin owner;

	RemovePackageFolderReplyHandler(IMSIMAPlugin owner) {
		this.owner = owner;
	}

	public int compare(ImaEvent message) {
		return owner.removePackageFolderReply(message);
	}

}
