/*
 * Keeps Comparable elements in ascending order by overriding addItem, which
 * BatchListModel.addAllItems also calls, so bulk adds are placed the same way; elements that are
 * not Comparable are appended unchanged.
 */
package com.pelvaro.ima.Ext.Widgets.accounts;

import java.util.Arrays;

import com.pelvaro.ima.Ext.UserSAL.AccountEntry;

public class SortedListModel extends BatchListModel
{
    public boolean containsUser(AccountEntry name)
    {
        return contains(name);
    }

    
    public void addItem(Object o)
    {
        // cheap ways out
        if(!(o instanceof Comparable))
        {
            super.addItem(o);
            return;
        }
        
        Comparable obj = (Comparable) o;
        
        int size = size();
        
        if(size == 0)
        {
            addElement(obj);
            return;
        }
        
        Object head = get(0);
        
        // An item above the last element is appended, and one below the first is put at the front,
        // without searching.
        if(obj.compareTo(get(size-1)) > 0)
        {
            addElement(obj);
            return;
        }
        
        if(obj.compareTo(head) < 0)
        {
            add(0,obj);
            return;
        }
        
        int searchStart = 0;
        int searchEnd = 0;
        
        // The search needs the model to be sorted already; for {2,5,8} and 6 it returns -3, which
        // the step below turns into insertion point 2.
        int index = Arrays.binarySearch(toArray(),obj);
        
        // a negative result encodes the insertion point
        if(index < 0)
        {
            index = - (index + 1);
        }
        
        if(index >= 0) add(index,obj);
        else addElement(obj);
    }
}
