/*
 * Recolors a JList's selection with AdminMgr colors when the list gains or loses focus. On gaining
 * focus it selects the first visible row if nothing is selected yet.
 */
package com.pelvaro.ima.Ext.Widgets.list;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

import javax.swing.JList;

import com.pelvaro.ima.Ext.AdminMgrSAL.AdminMgr;

class FocusHighlightListener
    extends FocusAdapter
{
    private final DualListPanel owner;

    FocusHighlightListener(DualListPanel dlp)
    {
        owner = dlp;
    }

    public void focusGained(FocusEvent fe)
    {
        // The cast assumes this listener is only added to JList components.
        JList list = (JList)fe.getComponent();
        list.setSelectionBackground(AdminMgr.TEXT_HIGHLIGHT_COLOR);
        list.setSelectionForeground(AdminMgr.TEXT_HIGHLIGHT_TEXT_COLOR);
        int firstIndex = list.getFirstVisibleIndex();
        // getFirstVisibleIndex gives -1 for an empty or unshown list, and an existing selection is
        // left untouched.
        if ((firstIndex != -1) && (list.getMinSelectionIndex() == -1))
        {
            list.ensureIndexIsVisible(firstIndex);
            list.setSelectedIndex(firstIndex);
        }
    }

    public void focusLost(FocusEvent fe)
    {
        JList list = (JList)fe.getComponent();
        list.setSelectionBackground(AdminMgr.INACTIVE_CAPTION_BORDER_COLOR);
        list.setSelectionForeground(AdminMgr.TREE_FOREGROUND_COLOR);
    }
}
