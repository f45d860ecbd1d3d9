/*
 * Scorer that holds a FileTypeUpdateItem and answers compare with 0 for every ImaEvent, giving all
 * events equal rank.
 */
package com.pelvaro.ima.Plugins.ServerMgrNew;

import com.pelvaro.ima.Ext.Framework.DataTypes.ImaEvent;
import com.pelvaro.ima.Ext.Framework.callbacks.Scorer;

class ZeroRankProvider implements Scorer
{
    private final FileTypeUpdateItem owner;

    ZeroRankProvider(FileTypeUpdateItem owner)
    {
        this.owner = owner;
    }

    // every item gets the same rank
    public int compare(ImaEvent inItem)
    {
        return 0;
    }
}
