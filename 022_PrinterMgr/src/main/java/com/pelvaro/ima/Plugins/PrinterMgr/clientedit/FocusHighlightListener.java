/*
 * Switches a PrinterSelectPanel list between active and inactive selection colours as it gains and
 * loses focus, and selects the first row on focus gain when nothing is selected.
 */
package com.pelvaro.ima.Plugins.PrinterMgr.clientedit;


import com.pelvaro.ima.Ext.AdminMgrSAL.AdminMgr;
import java.awt.Component;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

class FocusHighlightListener implements FocusListener
{
    FocusHighlightListener(PrinterSelectPanel parent)
    {
        this.owner = parent;
    }

    public void focusGained(FocusEvent e)
    {
        owner.list.setSelectionBackground(AdminMgr.TEXT_HIGHLIGHT_COLOR);
        owner.list.setSelectionForeground(AdminMgr.TEXT_HIGHLIGHT_TEXT_COLOR);
        // JList ignores index 0 when the model is empty, so an empty list stays without a
        // selection.
        if(owner.list.isSelectionEmpty())
        {
            owner.list.setSelectedIndex(0);
        }
    }

    public void focusLost(FocusEvent e)
    {
        Component c = e.getComponent();
        // Temporary losses, such as to a popup or another window, keep the active colours.
        if(!e.isTemporary())
        {
            owner.list.setSelectionBackground(AdminMgr.INACTIVE_CAPTION_BORDER_COLOR);
            owner.list.setSelectionForeground(AdminMgr.TREE_FOREGROUND_COLOR);

        }
    }

  private final PrinterSelectPanel owner;

}
