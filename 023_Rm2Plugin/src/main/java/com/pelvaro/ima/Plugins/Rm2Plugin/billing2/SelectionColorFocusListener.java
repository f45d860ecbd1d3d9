package com.pelvaro.ima.Plugins.Rm2Plugin.billing2;

import com.pelvaro.ima.Ext.AdminMgrSAL.AdminMgr;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

import javax.swing.JList;

/**
 * Swaps a cost centre list's selection colours on focus changes, so the selection looks dimmed
 * while the list does not have focus.
 */
class SelectionColorFocusListener extends FocusAdapter
{
    private final JList owner;

    SelectionColorFocusListener(JList owner)
    {
        super();
        this.owner = owner;
    }

    public void focusGained(FocusEvent evt)
    {
        // if focus is on the list, use standard selection color
        owner.setSelectionBackground(AdminMgr.TEXT_HIGHLIGHT_COLOR);
        owner.setSelectionForeground(AdminMgr.TEXT_HIGHLIGHT_TEXT_COLOR);
    }

    public void focusLost(FocusEvent evt)
    {
        // if focus is not on the list, use the no-focus selection colors
        owner.setSelectionBackground(AdminMgr.INACTIVE_CAPTION_BORDER_COLOR);
        owner.setSelectionForeground(AdminMgr.TREE_FOREGROUND_COLOR);
    }
}
