package com.pelvaro.ima.Plugins.Rm2Plugin.billing2;

import com.pelvaro.ima.Ext.AdminMgrSAL.AdminMgr;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

/**
 * Dims the selected cost centre list's selection while the list does not have focus.
 */
class SelectedFocusListener extends FocusAdapter
{
    private final BillByCostCenterView owner;

    SelectedFocusListener(BillByCostCenterView owner)
    {
        this.owner = owner;
    }

    public void focusGained(FocusEvent evt)
    {
        owner.getSelectedList().setSelectionBackground(AdminMgr.TEXT_HIGHLIGHT_COLOR);
        owner.getSelectedList().setSelectionForeground(AdminMgr.TEXT_HIGHLIGHT_TEXT_COLOR);
    }

    public void focusLost(FocusEvent evt)
    {
        owner.getSelectedList().setSelectionBackground(AdminMgr.INACTIVE_CAPTION_BORDER_COLOR);
        owner.getSelectedList().setSelectionForeground(AdminMgr.TREE_FOREGROUND_COLOR);
    }
}
