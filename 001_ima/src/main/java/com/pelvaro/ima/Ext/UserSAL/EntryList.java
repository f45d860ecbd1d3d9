package com.pelvaro.ima.Ext.UserSAL;

import java.util.Enumeration;
import java.util.Vector;

public class EntryList extends Vector
{

    public EntryList()
    {
    }

    /**
     * Returns the first stored entry that node.isSameAs accepts, or null. node must be non-null.
     */
    public d findMatch(d node)
    {
        d found = null;
        for(Enumeration elements = elements(); elements.hasMoreElements();)
        {
            d test = (d)elements.nextElement();
            if(node.isSameAs(test))
            {
                found = test;
                break;
            }
        }

        return found;
    }

    /**
     * Compares account names ignoring case and returns the first hit, or null. name must be
     * non-null.
     */
    public d findByName(String name)
    {
        d found = null;
        for(Enumeration elements = elements(); elements.hasMoreElements();)
        {
            d test = (d)elements.nextElement();
            if(name.equalsIgnoreCase(test.getAccountName()))
            {
                found = test;
                break;
            }
        }

        return found;
    }
}
