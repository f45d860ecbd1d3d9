package com.pelvaro.ima.Plugins.IMSMgr;

import java.util.Enumeration;

/**
 * An interface to designate objects that can supply an enumeration.
 */
public interface EnumerationSource
{
    /**
     * This is a raw Enumeration: elements come back as Object and callers cast them.
     */
    public abstract Enumeration getEnumeration();
}
