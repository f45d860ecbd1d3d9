package com.pelvaro.ima.Ext.UserSAL;

/**
 * The three flag words sent with each account entry that is pushed to the server, in the order
 * primary, secondary, extended. A new set has every flag clear.
 */
public class EntryFlags
{

    public EntryFlags()
    {
    }

    public int getPrimaryFlags()
    {
        return primaryFlags;
    }

    public int getSecondaryFlags()
    {
        return secondaryFlags;
    }

    public int getExtendedFlags()
    {
        return extendedFlags;
    }

    private int primaryFlags;
    private int secondaryFlags;
    private int extendedFlags;
}
