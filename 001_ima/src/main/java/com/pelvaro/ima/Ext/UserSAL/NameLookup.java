/*
 * Pairs a lookup key with the Scorer that handles the reply.
 */
package com.pelvaro.ima.Ext.UserSAL;

import com.pelvaro.ima.Ext.Framework.callbacks.Scorer;

public class NameLookup
{

    public NameLookup(String key, Scorer callback)
    {
        name = key;
        this.callback = callback;
    }

    String name;
    public Scorer callback;
}
