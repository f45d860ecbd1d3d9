/*
 * Scorer whose compare returns 0 for every event without reading the event or its plugin.
 */
package com.pelvaro.ima.Plugins.MetaFramePubAppMgr;

import com.pelvaro.ima.Ext.Framework.DataTypes.ImaEvent;
import com.pelvaro.ima.Ext.Framework.callbacks.Scorer;
class ZeroResultHandler implements Scorer
{
    private final MetaFramePubAppPlugin owner;

    ZeroResultHandler(MetaFramePubAppPlugin plugin)
    {
        this.owner = plugin;
    }

    public int compare(ImaEvent context)
	{
		return 0;
	}
}
