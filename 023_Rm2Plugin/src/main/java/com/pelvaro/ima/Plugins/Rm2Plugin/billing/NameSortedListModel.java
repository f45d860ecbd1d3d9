package com.pelvaro.ima.Plugins.Rm2Plugin.billing;

import java.util.Arrays;
import java.util.Collection;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.DefaultListModel;

import com.pelvaro.ima.Ext.Framework.Tools.ImaContext;

/**
 * A list model that keeps its items in name order, as the fee profile and cost centre lists show
 * them. Billing objects are ordered by name, other items by their text, with the console's
 * collator.
 */
public class NameSortedListModel extends DefaultListModel {

    /**
     * Inserts the item after every item that sorts before or equal to it, and returns the index it
     * was put at, so the caller can select it.
     */
    public int addItem(Object item) {
        int index = 0;
        while (index < size() && compare(get(index), item) <= 0) {
            index++;
        }
        add(index, item);
        return index;
    }

    /**
     * Removes the first item equal to the given one; false when there is none.
     */
    public boolean removeItem(Object item) {
        return removeElement(item);
    }

    /**
     * A copy of the items in list order, so callers may add or remove items while going through
     * it.
     */
    public Collection getItems() {
        return new Vector(Arrays.asList(toArray()));
    }

    /**
     * Replaces the contents with the given items, sorted.
     */
    public void setAll(Collection items) {
        clear();
        for (Iterator i = items.iterator(); i.hasNext();) {
            addItem(i.next());
        }
    }

    private static int compare(Object a, Object b) {
        return ImaContext.getCollator().compare(nameOf(a), nameOf(b));
    }

    private static String nameOf(Object item) {
        if (item instanceof BillingObject) {
            return ((BillingObject) item).getName();
        }
        return String.valueOf(item);
    }
}
