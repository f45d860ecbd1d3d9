package com.pelvaro.ima.Plugins.IMSMgr;

import com.pelvaro.ima.Ext.Framework.DataTypes.ImaEvent;
import com.pelvaro.ima.Ext.Framework.callbacks.Scorer;
import com.pelvaro.ima.Ext.RuntimeSAL.RuntimeZoneClient;

class ServiceIdRequestCallback implements Scorer {

	private final IMSMgrPlugin owner;
	private final RuntimeZoneClient request;
	private short attempts;

	ServiceIdRequestCallback(IMSMgrPlugin owner, RuntimeZoneClient aServce) {
		this.owner= owner;
		request= aServce;
		// Allows one retry. A failed reply drops attempts from 2 to 1 and requests again; a second
		// failure reaches 0 and stops.
		attempts= 2;
	}

	public int compare(ImaEvent srv) {
		if (request.parseResult(srv).isSuccess()) {
			IMSMgrPlugin.setLevel(owner, attempts);
			// the data cache's first refresh registers again; until then the events reach the plug-in too
			owner.registerRemoteAccessHandlers();
			if (DebugLog.traceEnabled) DebugLog.trace("IM Subsystem ServiceID = "+IMSMgrPlugin.levelOf(owner));
		} else {
			--attempts;
			// retry while attempts remain
			if (0 < attempts) request.changeZoneForHost(this, 0, attempts, ResourceStrings.SERVICE_CODE);
		}
		return 0;
	}
}
