/*
 * Scorer callback that forwards each event to the plugin's queryAllJobsReply and returns its
 * result unchanged.
 */
package com.pelvaro.ima.Plugins.IMSMgr;

import com.pelvaro.ima.Ext.Framework.DataTypes.ImaEvent;
import com.pelvaro.ima.Ext.Framework.callbacks.Scorer;

class QueryAllJobsReplyHandler implements Scorer {

	private final IMSIMAPlugin owner;

	QueryAllJobsReplyHandler(IMSIMAPlugin owner) {
		this.owner = owner;
	}

	public int compare(ImaEvent message) {
		return owner.queryAllJobsReply(message);
	}

}
