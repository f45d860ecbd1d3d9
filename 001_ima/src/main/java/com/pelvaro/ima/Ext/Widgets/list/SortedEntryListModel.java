package com.pelvaro.ima.Ext.Widgets.list;

import java.text.Collator;

import com.pelvaro.ima.Ext.Framework.Tools.ImaContext;

public class SortedEntryListModel
    extends EntryListModel
{

    public SortedEntryListModel()
    {
        super();
    }

    /**
     * This is a simple mechanism to allow the entry list to go into 
     *   sorted order.  This is going to do a linear search for the
     *   slot to let the row be inserted...
     */
    public void addEntry(ListEntry entry)
    {
        // Inserts before the first entry whose getValue2().toString() sorts after the new one, so
        // equal keys go after existing ones. The ordering uses the backing value, not the
        // displayed text, and getValue2 must be non-null.
        Collator collator = ImaContext.getCollator();
        int i = 0;
        for (i = 0; i < getSize(); i++)
        {
            if (collator.compare(entry.getValue2().toString(),
                    ((ListEntry)(getElementAt(i))).getValue2().toString()) < 0)
                break;
        }
         add(i, entry);
    }
}
