/*
 * Keeps items in a Vector in insertion order until sort is called. sort requires every element to
 * be Orderable; any other element makes its cast fail.
 */
package com.pelvaro.ima.Plugins.Rm2Plugin.ui;

import java.util.Enumeration;
import java.util.Vector;

/**
 * A list of Orderable items (names, metrics, reports) that sorts itself by their order.
 */
public class HandleList
{
    private Vector items = new Vector();

    public void add(Object item)
    {
        items.addElement(item);
    }

    public boolean remove(Object item)
    {
        return items.removeElement(item);
    }

    public void clear()
    {
        items.removeAllElements();
    }

    public int size()
    {
        return items.size();
    }

    public int getCount()
    {
        return items.size();
    }

    public Object getAt(int index)
    {
        return items.elementAt(index);
    }

    public int indexOf(Object item)
    {
        return items.indexOf(item);
    }

    public Enumeration elements()
    {
        return items.elements();
    }

    /**
     * Returns the live vector, so changes made through it show in this list.
     */
    public Vector getBackingVector()
    {
        return items;
    }

    /**
     * Sorts by Orderable.compareTo; equal items keep their order.
     */
    public void sort()
    {
        // Insertion sort. Each item shifts left only past items that compare strictly greater,
        // which is what keeps equal items in order. For example, orders 3,1,2 become 1,3,2 and
        // then 1,2,3.
        for (int i = 1; i < items.size(); i++)
        {
            Orderable item = (Orderable) items.elementAt(i);
            int j = i - 1;
            while (j >= 0 && item.compareTo((Orderable) items.elementAt(j)) < 0)
            {
                items.setElementAt(items.elementAt(j), j + 1);
                j--;
            }
            items.setElementAt(item, j + 1);
        }
    }

    /**
     * The items' texts, one per line, in list order.
     */
    public String join()
    {
        StringBuffer text = new StringBuffer();
        for (int i = 0; i < items.size(); i++)
        {
            // Each item is appended as its string form and followed by a newline, including the
            // last one; an empty list gives an empty string.
            text.append(items.elementAt(i)).append('\n');
        }
        return text.toString();
    }
}
