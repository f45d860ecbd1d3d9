package com.pelvaro.ima.Plugins.ServerMgrNew;

import com.pelvaro.ima.Ext.Framework.DataTypes.RankedItem;
import com.pelvaro.ima.Ext.Framework.core.RankProvider;

/**
 * Returns 0 for every item, so rank never places one item ahead of another.
 */
class ZeroRankProvider implements RankProvider
{
    private final FileTypeUpdateItem owner;

    ZeroRankProvider(FileTypeUpdateItem owner)
    {
        this.owner = owner;
    }

    // every item gets the same rank
    public int getRank(RankedItem inItem)
    {
        return 0;
    }
}
