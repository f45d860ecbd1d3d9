/*
 * A Vector of ListEntry objects whose findEntry returns the first entry whose getValue2 is the
 * very same object, compared with == rather than equals, or null.
 */
package com.pelvaro.ima.Ext.Widgets.list;

import java.util.Enumeration;
import java.util.Vector;

class EntryList
    extends Vector
{
    public EntryList()
    {
        super();
    }

    public ListEntry findEntry(Object obj)
    {
        ListEntry entry = null;
        Enumeration e = elements();
        while(e.hasMoreElements())
        {
            ListEntry test = (ListEntry)(e.nextElement());
            if (obj == test.getValue2())
            {
                entry = test;
                break;
            }
        }
        return entry;
    }
}
