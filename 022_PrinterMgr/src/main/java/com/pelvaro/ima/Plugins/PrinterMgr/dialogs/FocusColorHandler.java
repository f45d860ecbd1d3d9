/*
 * Switches the server list's selection colours between an active and an inactive scheme as the
 * list gains and loses focus, and makes sure a row is selected on focus.
 */
package com.pelvaro.ima.Plugins.PrinterMgr.dialogs;


import com.pelvaro.ima.Ext.AdminMgrSAL.AdminMgr;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

class FocusColorHandler implements FocusListener {

    private final ServerDriverPanel panel;

    FocusColorHandler(ServerDriverPanel serverdriverpanel) {
        panel = serverdriverpanel;
    }

    public void focusGained(FocusEvent focusevent) {
        panel.serverList.setSelectionBackground(AdminMgr.TEXT_HIGHLIGHT_COLOR);
        panel.serverList.setSelectionForeground(AdminMgr.TEXT_HIGHLIGHT_TEXT_COLOR);
        // With nothing selected the first row is chosen so the highlight is visible; on an empty
        // list JList ignores index 0 and nothing is selected.
        if (panel.serverList.isSelectionEmpty()) {
            panel.serverList.setSelectedIndex(0);
        }
    }

    public void focusLost(FocusEvent focusevent) {
        // Temporary losses, such as to a popup menu or another window, keep the active colours.
        if (!focusevent.isTemporary()) {
            panel.serverList.setSelectionBackground(AdminMgr.INACTIVE_CAPTION_BORDER_COLOR);
            panel.serverList.setSelectionForeground(AdminMgr.TREE_FOREGROUND_COLOR);
        }
    }
}
