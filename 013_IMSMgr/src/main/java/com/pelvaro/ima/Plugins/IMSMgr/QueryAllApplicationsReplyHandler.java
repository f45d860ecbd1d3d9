/*
 * Scorer callback that forwards each event to the owning plugin's queryAllApplicationsReply and
 * returns that method's result.
 */
package com.pelvaro.ima.Plugins.IMSMgr;

import com.pelvaro.ima.Ext.Framework.DataTypes.ImaEvent;
import com.pelvaro.ima.Ext.Framework.callbacks.Scorer;

class QueryAllApplicationsReplyHandler implements Scorer {

	private final IMSIMAPlugin owner;
	
	QueryAllApplicationsReplyHandler(IMSIMAPlugin owner) {
		this.owner = owner;
	}
	
	public int compare(ImaEvent message) {
		return owner.queryAllApplicationsReply(message);
	}

}
