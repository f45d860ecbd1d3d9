/*
 * Implements the framework scorer callback by reading an integer list for the event through the
 * plugin runtime; on success it updates the plugin-wide server version, and it returns the read's
 * result value as the score whether or not the read succeeded.
 */
package com.pelvaro.ima.Plugins.PrinterMgr;

import com.pelvaro.ima.Ext.Framework.DataTypes.ImaEvent;
import com.pelvaro.ima.Ext.Framework.DataTypes.OperationResult;
import com.pelvaro.ima.Ext.Framework.callbacks.Scorer;
import java.util.Enumeration;
import java.util.Vector;

class EnumResultHandler implements Scorer {

	EnumResultHandler(PrinterMgrPlugin manager) {
		this.manager = manager;
	}

	public int compare(ImaEvent request) {
		Vector responseList = new Vector(10);
		OperationResult result = PrinterMgrPlugin.getRuntime(manager).readIntList(request, responseList);
		if(result.value == OperationResult.IMA_RESULT_SUCCESS) {
			// keep the highest server version reported in the low 16 bits
			for(Enumeration iter = responseList.elements(); iter.hasMoreElements();) {
				// Masking keeps bits 0 to 15, e.g. 0x00030005 & 0xffff gives 5, so the high half
				// never takes part in the comparison.
				int mfVersion = ((Integer)iter.nextElement()).intValue() & 0xffff;
				// The stored version only rises; a failed read skips this loop and leaves it
				// unchanged.
				if(mfVersion > PrinterMgrPlugin.getServerVersion())
					PrinterMgrPlugin.setServerVersion(mfVersion);
			}
		}
		return result.value;
	}
	
	private final PrinterMgrPlugin manager;
}
