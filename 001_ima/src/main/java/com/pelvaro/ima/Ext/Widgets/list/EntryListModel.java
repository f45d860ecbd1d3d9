package com.pelvaro.ima.Ext.Widgets.list;

import java.util.Vector;

import javax.swing.DefaultListModel;

public class EntryListModel
    extends DefaultListModel
{
    public EntryListModel()
    {
        super();
    }

    public void addEntry(ListEntry entry)
    {
         addElement(entry);
    }

    public void addEntries(Vector entries)
    {
        // Goes through addEntry, so a subclass override such as sorted insertion applies to each
        // entry. Every element must be a ListEntry.
        for (int i = 0; i < entries.size(); i++)
            addEntry((ListEntry)(entries.get(i)));
    }

    public void removeIndices(int[] indices)
    {
        int []copy = sortedCopy(indices);
        // Removes from the highest index down so that earlier removals do not shift later indices.
        // Example: removing {1, 3} from [a, b, c, d] takes d and then b, leaving [a, c].
        for (int i = indices.length - 1; i >= 0; i--)
        {
            remove(copy[i]);
        }
    }

    /**
     * The contents are removed from the list in reverse 
     *   order, so the indices have to be sorted.
     * This checks if the list passed is sorted.  If not, then it sorts a clone.
     *   
     */
    public static int[] sortedCopy(int []indices)
    {
        boolean needsSorting = false;

        // First, do I need to sort?
        for (int i = 0; i < indices.length - 1; i++)
        {
            if (indices[i] > indices[i+1])
            {
                needsSorting = true;
                break;
            }
        }
        if (!needsSorting)
            return indices;

        // Okay, lets sort it here...
        int temp;
        int []copy = new int[indices.length];
        System.arraycopy(indices, 0, copy, 0, indices.length);
        for (int i = 0; i < (indices.length - 1); i++)
        {
            for (int j = i+1; j < indices.length; j++)
            {
                if (copy[i] > copy[j])
                {
                    temp = copy[i];
                    copy[i] = copy[j];
                    copy[j] = temp;
                }
            }
        }
        return copy;
    }    
}
