package com.pelvaro.ima.Plugins.IMACoreSettingsMgr;

import com.pelvaro.ima.Ext.Framework.DataTypes.OperationResult;
import com.pelvaro.ima.Ext.Framework.DataTypes.ImaEvent;
import com.pelvaro.ima.Ext.Framework.callbacks.Scorer;
import com.pelvaro.ima.Ext.RuntimeSAL.RuntimeZoneClient;

/**
 * Stores the boolean from a zone backup reply in ZonesPlugin.backupAllowed. The plugin
 * reference is kept but never read.
 */
class ZoneBackupCallback implements Scorer {
	
    private final RuntimeZoneClient sal;

    private final ZonesPlugin plugin;

    ZoneBackupCallback( ZonesPlugin plugin, RuntimeZoneClient sal ){
        this.plugin = plugin;
        this.sal    = sal;
    }

    /**
     * Method that handles reply messages to the IMA command to get the zone backup setting.
     * @param reply - a reply row that will have the value of the IMA setting
     * @return a status determining whether or not reply processing succeeded or failed
     */
    public int compare( ImaEvent reply){
        // The reply is decoded through the RuntimeZoneClient that registered this callback. The static
        // flag always holds the latest reply.
        ZonesPlugin.backupAllowed  = sal.parseResult(reply).isSuccess();
        
        return OperationResult.IMA_RESULT_SUCCESS;
    }
}
