/*
 * Enumeration state that also carries a domain filter string and a prefix that callers may set
 * after construction.
 */
package com.pelvaro.ima.Ext.UserSAL;

import com.pelvaro.ima.Ext.Framework.callbacks.Scorer;

public class DomainEnumState extends EnumState
{

    public DomainEnumState(DomainNode node, int flags, boolean hasMore, Scorer callback,
            String domain)
    {
        super(node, flags, hasMore, callback);
        domainFilter = domain;
    }

    public String prefix;
    public String domainFilter;
}
