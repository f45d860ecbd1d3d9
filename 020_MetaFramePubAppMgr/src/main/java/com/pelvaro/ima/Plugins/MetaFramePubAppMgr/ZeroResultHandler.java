package com.pelvaro.ima.Plugins.MetaFramePubAppMgr;

import com.pelvaro.ima.Ext.Framework.DataTypes.ImaMessage;
import com.pelvaro.ima.Ext.Framework.callbacks.ResponseHandler;

class ZeroResultHandler implements ResponseHandler
{
    private final MetaFramePubAppPlugin owner;

    ZeroResultHandler(MetaFramePubAppPlugin plugin)
    {
        this.owner = plugin;
    }

    /**
     * Every response is answered with 0; the message is never inspected.
     */
    public int onResponse(ImaMessage context)
	{
		return 0;
	}
}
