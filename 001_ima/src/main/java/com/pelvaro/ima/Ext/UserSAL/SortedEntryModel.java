/*
 * List model that inserts each account entry at its sorted position. While sorting is off and
 * hiding is on, it skips user entries.
 */
package com.pelvaro.ima.Ext.UserSAL;

import com.pelvaro.ima.Ext.Framework.Tools.ImaContext;
import com.pelvaro.ima.Ext.Widgets.list.EntryListModel;
import com.pelvaro.ima.Ext.Widgets.list.ListEntry;

import java.util.Vector;

public class SortedEntryModel extends EntryListModel
{

    public SortedEntryModel(boolean hideOwners)
    {
        sorted = false;
        hideHidden = hideOwners;
    }

    /**
     * Scans for the first existing entry that the new one compares below and inserts there, so an
     * entry equal to existing ones goes after them; with [A, C], B goes in at index 1.
     */
    public void addEntry(ListEntry entry)
    {
        int dx;
        ImaContext.getCollator();
        AccountEntry account = (AccountEntry)entry.getValue2();
        for(dx = 0; dx < getSize(); dx++)
        {
            if(account.compareEntry((AccountEntry)((ListEntry)getElementAt(dx)).getValue2()) < 0)
                break;
        }

        // Users are left out while not sorted and hiding is on.
        if(!sorted && hideHidden)
        {
            if(!account.isUser())
                add(dx, entry);
        } else
        {
            add(dx, entry);
        }
    }

    /**
     * Adds from the last item back, so items that compare equal end up in reverse order: equal
     * inputs [X1, X2] become [X2, X1].
     */
    public void addEntries(Vector entries)
    {
        for(int dx = entries.size() - 1; dx >= 0; dx--)
            addEntry((ListEntry)entries.get(dx));

    }

    public void setSorted(boolean listSorted)
    {
        sorted = listSorted;
    }

    /**
     * For an AccountEntry, matching is by identity with each row's getValue2, not by equals; -1
     * when no row holds that object.
     */
    public int indexOf(Object entry)
    {
        if(entry instanceof AccountEntry)
        {
            for(int dx = 0; dx < getSize(); dx++)
            {
                ListEntry list = (ListEntry)getElementAt(dx);
                if(entry == list.getValue2())
                    return dx;
            }

            return -1;
        } else
        {
            return super.indexOf(entry);
        }
    }

    private boolean sorted;
    private boolean hideHidden;
}
