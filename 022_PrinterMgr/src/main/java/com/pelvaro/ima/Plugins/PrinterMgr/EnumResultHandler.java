package com.pelvaro.ima.Plugins.PrinterMgr;

import com.pelvaro.ima.Ext.Framework.DataTypes.ImaRequest;
import com.pelvaro.ima.Ext.Framework.DataTypes.ImaResult;
import com.pelvaro.ima.Ext.Framework.core.RequestHandler;

import java.util.Enumeration;
import java.util.Vector;

class EnumResultHandler implements RequestHandler {

	EnumResultHandler(PrinterMgrPlugin manager) {
		this.manager = manager;
	}

	public int handleResult(ImaRequest request) {
		Vector responseList = new Vector(10);
		ImaResult result = PrinterMgrPlugin.getRuntime(manager).execute(request, responseList);
		// Versions are read only from a successful enumeration. Each response must be an Integer.
		if(result.code == ImaResult.IMA_RESULT_SUCCESS) {
			// keep the highest server version reported in the low 16 bits
			for(Enumeration iter = responseList.elements(); iter.hasMoreElements();) {
				// Only the low 16 bits count, so 0x00020005 gives 5. The stored version only ever
				// rises.
				int mfVersion = ((Integer)iter.nextElement()).intValue() & 0xffff;
				if(mfVersion > PrinterMgrPlugin.getServerVersion())
					PrinterMgrPlugin.setServerVersion(mfVersion);
			}
		}
		return result.code;
	}
	
	private final PrinterMgrPlugin manager;
}
