package com.pelvaro.ima.Plugins.IMSMgr;

import com.pelvaro.ima.Ext.Framework.DataTypes.ImaEvent;
import com.pelvaro.ima.Ext.Framework.events.ServiceCallback;
import com.pelvaro.ima.Ext.RuntimeSAL.ServiceLocator;

class ServiceIdRequestCallback implements ServiceCallback {

	private final IMSMgrPlugin owner;
	private final ServiceLocator request;
	private short attempts;

	ServiceIdRequestCallback(IMSMgrPlugin owner, ServiceLocator aServce) {
		this.owner= owner;
		request= aServce;
		// Allows one retry. A failed reply drops attempts from 2 to 1 and requests again; a second
		// failure reaches 0 and stops.
		attempts= 2;
	}

	public int onServiceReply(ImaEvent srv) {
		if (request.getResult(srv).isSuccess()) {
			IMSMgrPlugin.writeLevel(owner, attempts);
			if (DebugLog.traceEnabled) DebugLog.trace("IM Subsystem ServiceID = "+IMSMgrPlugin.readLevel(owner));
		} else {
			--attempts;
			// retry while attempts remain
			if (0 < attempts) request.requestService(this, 0, attempts, ResourceStrings.SERVICE_CODE);
		}
		return 0;
	}
}
