package com.pelvaro.ima.Plugins.IMSMgr;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

import javax.swing.JList;

/**
 * Selects the first visible item of the list when it gains focus and nothing
 * is selected yet.
 */
class ListFocusSelector extends FocusAdapter 
{
    private final PackageGroupProperties owner;
    ListFocusSelector(final PackageGroupProperties owner)
    {
        this.owner = owner;
    }
    
    /**
     * Casts the event source to JList, so this listener must only be added to lists. It selects
     * only when nothing is selected yet, so an existing selection survives refocus.
     */
    public void focusGained(FocusEvent focusEvent)
    {
        JList list = (JList) focusEvent.getComponent();
        // select the top item
        int index = list.getFirstVisibleIndex();

        // -1 means there is no visible row, for example in an empty list.
        if( index != -1 )
        {
            if( list.getMinSelectionIndex() == -1 ) //select the first item
            {
                list.ensureIndexIsVisible( index );
                list.setSelectedIndex( index );
            }
        }
    }

}
