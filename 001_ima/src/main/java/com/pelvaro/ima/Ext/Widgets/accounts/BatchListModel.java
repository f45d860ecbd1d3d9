/*
 * A DefaultListModel that applies many additions or removals as one batch. While suppressEvents is
 * set, its overrides of the three fire methods drop the per-element events that the superclass
 * would send. Each batch then ends with one contents-changed event over the whole list.
 * addAllItems sends every element through addItem, so a subclass that overrides addItem, such as
 * SortedListModel, keeps its own placement during bulk adds.
 */
package com.pelvaro.ima.Ext.Widgets.accounts;

import java.util.Vector;

import javax.swing.DefaultListModel;

public class BatchListModel extends DefaultListModel
{
    /**
     * Set for the duration of addAllItems and removeIndices, and checked by each fire override
     * below.
     */
    protected boolean suppressEvents = false;
    
    public void addItem(Object o)
    {
        addElement(o);
    }
    
    
    public void addAllItems(Vector items)
    {
        suppressEvents = true;
        
        ensureCapacity(getSize() + items.size());
        
        for(int idx=0; idx<items.size(); ++idx)
        {
            addItem(items.get(idx));
        }
        
        // The flag is cleared before firing; otherwise the override would drop this summary event
        // as well.
        suppressEvents = false;
        
        fireContentsChanged(this,0,getSize());
    }
    
    
    public void removeIndices(int[] indices)
    {
        suppressEvents = true;
        
        int[] sorted = sortedCopy(indices);
        
        // Removing from the highest index down keeps the lower indices valid. For {2,5}, element 5
        // goes first and index 2 still names the same element, whereas removing 2 first would
        // shift the old element 5 to index 4.
        for(int i = indices.length - 1; i >= 0; --i)
        {
            remove(sorted[i]);
        }
        
        suppressEvents = false;
        
        fireContentsChanged(this,0,size());
    }
    
    
    /**
     * Returns the argument itself when it is already ascending, and otherwise an ascending copy
     * built by an exchange sort, so the caller's array is never reordered. For example, {4,1,3}
     * fails at the first pair and yields {1,3,4}.
     */
    public static int[] sortedCopy(int[] indices)
    {
        boolean unsorted = false;
        
        for(int i = 0; i < indices.length - 1; ++i)
        {
            if(indices[i] > indices[i+1])
            {
                unsorted = true;
                break;
            }
        }
        
        if(unsorted)
        {
            int[] sorted = new int[indices.length];
            
            System.arraycopy(indices,0,sorted,0,indices.length);
            
            for(int i = 0; i < indices.length - 1; ++i)
            {
                for(int j = i + 1; j < indices.length; ++j)
                {
                    if(sorted[i] > sorted[j])
                    {
                        int temp = sorted[i];
                        sorted[i] = sorted[j];
                        sorted[j] = temp;
                    }
                }
            }
            
            return sorted;
        }
        return indices;
    }
    
    
    protected void fireContentsChanged(Object source, int index0, int index1)
    {
        if(suppressEvents) return;
        
        super.fireContentsChanged(source,index0, index1);
    }
    
        
    protected void fireIntervalAdded(Object source, int index0, int index1)
    {
        if(suppressEvents) return;
        
        super.fireIntervalAdded(source,index0, index1);
    }
    
    
    protected void fireIntervalRemoved(Object source, int index0, int index1)
    {
        if(suppressEvents) return;
        
        super.fireIntervalRemoved(source,index0, index1);
    }
}
