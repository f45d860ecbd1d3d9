/*
 * Asks the shared roots panel to update its buttons whenever focus is gained or lost.
 */
package com.pelvaro.ima.Plugins.IsolationMgr.dialogs;

import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

class FocusRefreshListener implements FocusListener
{
    private final ServerRootsPanel3 panel;

    FocusRefreshListener(ServerRootsPanel3 panel)
    {
        this.panel = panel;
    }

    public void focusLost(FocusEvent e)
    {
        panel.updateButtons();

    }

    public void focusGained(FocusEvent e)
    {
        panel.updateButtons();
        // Gaining focus also repaints the root combo.
        panel.rootCombo.repaint();
    }
}
