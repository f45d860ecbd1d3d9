package com.pelvaro.ima.Plugins.IMACoreSettingsMgr;

import com.pelvaro.ima.Ext.Framework.DataTypes.ResultCodes;
import com.pelvaro.ima.Ext.Framework.DataTypes.ReplyRow;
import com.pelvaro.ima.Ext.Framework.callbacks.ResultHandler;
import com.pelvaro.ima.Ext.RuntimeSAL.SalClient;

/**
 * Stores the boolean from a zone backup reply in CoreSettingsMgrPlugin.backupAllowed. The plugin
 * reference is kept but never read.
 */
class ZoneBackupCallback implements ResultHandler {
	
    private final SalClient sal;

    private final CoreSettingsMgrPlugin plugin;

    ZoneBackupCallback( CoreSettingsMgrPlugin plugin, SalClient sal ){
        this.plugin = plugin;
        this.sal    = sal;
    }

    /**
     * Method that handles reply messages to the IMA command to get the zone backup setting.
     * @param reply - a reply row that will have the value of the IMA setting
     * @return a status determining whether or not reply processing succeeded or failed
     */
    public int handleResult( ReplyRow reply){
        // The reply is decoded through the SalClient that registered this callback. The static
        // flag always holds the latest reply.
        CoreSettingsMgrPlugin.backupAllowed  = sal.readReply(reply).readBoolean();
        
        return ResultCodes.IMA_RESULT_SUCCESS;
    }
}
