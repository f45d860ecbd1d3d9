package com.pelvaro.ima.Plugins.PrinterMgr.dialogs;

import com.pelvaro.ima.Ext.AdminMgrSAL.ThemeColors;

import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

/**
 * Switches the server list between focused and inactive selection colours.
 */
class FocusColorHandler implements FocusListener {

    private final ServerDriverPanel panel;

    FocusColorHandler(ServerDriverPanel serverdriverpanel) {
        panel = serverdriverpanel;
    }

    public void focusGained(FocusEvent focusevent) {
        panel.serverList.setSelectionBackground(ThemeColors.focusSelectionBackground);
        panel.serverList.setSelectionForeground(ThemeColors.focusSelectionForeground);
        if (panel.serverList.isSelectionEmpty()) {
            // Selecting the first row gives the keyboard something to act on; JList ignores this
            // index when the list is empty.
            panel.serverList.setSelectedIndex(0);
        }
    }

    public void focusLost(FocusEvent focusevent) {
        // Temporary losses, such as to a popup, keep the focused colours.
        if (!focusevent.isTemporary()) {
            panel.serverList.setSelectionBackground(ThemeColors.inactiveSelectionBackground);
            panel.serverList.setSelectionForeground(ThemeColors.inactiveSelectionForeground);
        }
    }
}
