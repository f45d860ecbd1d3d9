/*
 * List-backed model whose init creates the item vector and a ListPanel view, then queues that
 * panel to run on the Swing event thread. The list methods delegate to the model base or to the
 * panel.
 */
package com.pelvaro.ima.Ext.Widgets.list2;

import javax.swing.SwingUtilities;

/**
 * Class to operate on list model.
 */
public class ListCheckboxModel extends CheckboxModel
{
    protected void init()
    {
        initItems();
        view = new ListPanel(this);
        setView(view);
        // The panel's run method executes later on the event dispatch thread, after the
        // constructor has returned.
        SwingUtilities.invokeLater((ListPanel)view);
    }
    
    public boolean addListItem(CheckboxItem toAdd)
    {
        // A null item is rejected with false and reaches neither the vector nor the view.
        return super.addItem(toAdd);    
    }
    
    public boolean removeListItem(CheckboxItem toRemove)
    {
        return removeItem(toRemove);
    }
    
    public int getSelectedIndex()
    {
        return ((ListPanel)getView()).getSelectedIndex();
    }
    
    public int getItemCount()
    {
        return ((ListPanel)getView()).getItemCount();
    }
    
    public void setSelectedIndex(int index)
    {
        ((ListPanel)getView()).setSelectedIndex(index); 
    }
    
}
