package com.pelvaro.ima.Plugins.Rm2Plugin.servercache;

import com.pelvaro.ima.Ext.Framework.DataTypes.HexId;
import com.pelvaro.ima.Ext.Framework.DataTypes.OperationResult;

/**
 * One blocking lookup of the server cache: the caller waits on it until a reply handler fills it
 * in and sets done.
 */
class RequestState
{
    boolean done;
    OperationResult result = new OperationResult(OperationResult.IMA_RESULT_UNKNOWN_FAILURE);
    int index;
    String name;
    HexId value = new HexId(0L);

    RequestState(RmServerCache cache, String name)
    {
        this.name = name;
    }

    RequestState(RmServerCache cache, int index)
    {
        this.index = index;
    }
}
