package com.pelvaro.ima.Plugins.Rm2Plugin.ui;

import com.pelvaro.ima.Ext.Framework.DataTypes.OperationResult;

/**
 * One service level asked of one host; the reply handler fills in the answer and wakes the
 * thread that waits on it.
 */
class ServiceLevelTarget
{
    final int hostId;
    final short serviceId;
    final short optionId;
    boolean queried;
    OperationResult result = new OperationResult(OperationResult.IMA_RESULT_UNKNOWN_FAILURE);

    ServiceLevelTarget(int hostId, short serviceId, short optionId)
    {
        this.hostId = hostId;
        this.serviceId = serviceId;
        this.optionId = optionId;
    }
}
