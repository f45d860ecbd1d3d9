package com.pelvaro.ima.Ext.Widgets.table;

import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

import com.pelvaro.ima.Ext.AdminMgrSAL.AdminMgr;

/**
 * Switches the selection colours of the table's column list between the
 * active and the inactive colours as focus comes and goes.
 */

class TableFocusListener implements FocusListener
{
    /**
     * The owner's columnList and sortModel are read on every focus change, so they must be set
     * before focus can reach the list.
     */
    private final SortableTable owner;
    TableFocusListener(SortableTable owner) { this.owner = owner; }
    
    /*
     * Use the highlight colours, and select the primary sort column
     * (or the first entry) if nothing is selected yet.
     */ 
    public void focusGained (FocusEvent e)
    {
        e.getComponent();
        owner.columnList.setSelectionBackground (AdminMgr.TEXT_HIGHLIGHT_COLOR);
        owner.columnList.setSelectionForeground (AdminMgr.TEXT_HIGHLIGHT_TEXT_COLOR);
        // Only an empty selection is filled in, so a selection made earlier survives refocusing.
        if (owner.columnList.isSelectionEmpty())
        {
            int newSelection = owner.sortModel.getPrimarySortColumn();
            // A negative primary sort column falls back to the first entry, index 0.
            owner.columnList.setSelectedIndex (newSelection < 0 ? 0 : newSelection);
        }
    }
 
    public void focusLost (FocusEvent e)
    {
        e.getComponent();
        // A temporary loss, such as to a popup or another window, keeps the highlight colours.
        if (!e.isTemporary ())
        {
            // permanent loss of focus: use the inactive colours
            owner.columnList.setSelectionBackground (AdminMgr.INACTIVE_CAPTION_BORDER_COLOR);
            owner.columnList.setSelectionForeground (AdminMgr.TREE_FOREGROUND_COLOR);
        }
    }
}
