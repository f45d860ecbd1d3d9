package com.pelvaro.ima.Plugins.Rm2Plugin.processors;

import com.pelvaro.ima.Ext.Framework.DataTypes.ImaEvent;
import com.pelvaro.ima.Ext.Framework.DataTypes.IntValue;
import com.pelvaro.ima.Ext.Framework.DataTypes.OperationResult;
import com.pelvaro.ima.Ext.Framework.callbacks.Scorer;

/** 
 * request that reads the farm license state and stores it in
 * {@link LicenseProcessor}, notifying its listeners when the state changed.
 */
class FarmLicenseQuery implements Scorer {
    
    /**
     * Fills licenseResult through the request queue. On success it stores the value and notifies
     * only on a change, all under the instance lock. Example: old 0x2 and new 0x6 notify; 0x6
     * again does not. On failure the state is kept and only the code is returned.
     */
    public int compare(ImaEvent req)
    {
	IntValue licenseResult = new IntValue(0);
	
	OperationResult result = LicenseProcessor.getRequestQueue(LicenseProcessor.getInstance()).encodeSingle(req, licenseResult);
    	if (result.isSuccess()) {
    		// successfully contacted server and got an answer
		synchronized(LicenseProcessor.getInstance()) {
			int oldval = LicenseProcessor.readLicenseState(LicenseProcessor.getInstance()); // store old value
			LicenseProcessor.writeLicenseState(LicenseProcessor.getInstance(), licenseResult.value); // store new value
			if (oldval != LicenseProcessor.readLicenseState(LicenseProcessor.getInstance())) {
				LicenseProcessor.notifyFarmLicenseChanged(LicenseProcessor.getInstance()); // generate events
		    }
		}			
    	}
    	return result.value;
}
}
