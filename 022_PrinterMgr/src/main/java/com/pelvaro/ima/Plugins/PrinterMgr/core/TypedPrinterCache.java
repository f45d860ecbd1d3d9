package com.pelvaro.ima.Plugins.PrinterMgr.core;

import com.pelvaro.ima.Ext.Framework.Tools.ImaContext;
import com.pelvaro.ima.Plugins.PrinterMgr.model.Driver;
import com.pelvaro.ima.Plugins.PrinterMgr.model.Platform;

import java.util.Enumeration;
import java.util.Vector;

/**
 * Cache whose entries are looked up by name and platform.
 */
public abstract class TypedPrinterCache extends PrinterDataCache
{
    protected TypedPrinterCache()
    {
        super(ImaContext.getService().getCurrentObject());
    }

    /**
     * 
     * @param name
     * @param type
     * @return the named entry of the given type, or null if it is not in the table.
     */
    public Driver findPrinter(String name, Platform type)
    {
        // Only entries that accept the platform are searched. The first exact, case-sensitive name
        // match wins.
        Enumeration elements = getPrintersOfType(type);
        while (elements.hasMoreElements())
        {
            Driver next = (Driver)elements.nextElement();
            if (next.getName().equals(name))
                return next;
        }
        return null;
    }
    /**
     * Return the platforms of the entries whose name matches the search key.
     */
    public Vector findByName(String name)
    {
        // One platform per matching entry, so a name present on three platforms yields three
        // results.
        Vector result = new Vector();
        Enumeration all = elements();
        while (all.hasMoreElements())
        {
            Driver matchTest = (Driver)all.nextElement();
            if (matchTest.getName().equals (name))
                result.add (matchTest.getPlatform());
        }
        return result;
    }
}
