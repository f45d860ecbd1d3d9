/*
 * Holds the progress of one paged account enumeration: the node, the flags, whether more pages
 * remain, a running count, and the page size read from the profile.
 */
package com.pelvaro.ima.Ext.UserSAL;

import com.pelvaro.ima.Ext.Framework.Tools.ImaContext;
import com.pelvaro.ima.Ext.Framework.callbacks.Scorer;

public class EnumState
{

    public EnumState(DomainNode node, int flags, boolean hasAlias, Scorer callback)
    {
        entry = node;
        this.flags = flags;
        // hasMore always starts true, whatever the third argument.
        hasMore = true;
        maxCount = ImaContext.getProfile().getInt("userEnumMaxCount", 10, 900);
        // Kept between 10 and 10000.
        maxCount = Math.min(maxCount, 10000);
        maxCount = Math.max(maxCount, 10);
        entries = new AccountEntry();
        this.callback = callback;
    }

    public DomainNode entry;
    public int flags;
    public boolean hasMore;
    public int count;
    public AccountEntry entries;
    public Scorer callback;
    public int maxCount;
}
