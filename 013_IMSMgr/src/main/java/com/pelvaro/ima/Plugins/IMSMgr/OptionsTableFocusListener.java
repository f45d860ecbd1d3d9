/*
 * Mirrors the packages-tree handling for the servers tree: gaining focus selects row 0 and losing
 * it clears all selection.
 */
package com.pelvaro.ima.Plugins.IMSMgr;

import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

class OptionsTableFocusListener implements FocusListener
{
    private final SchedulePage optionsPanel;

    OptionsTableFocusListener(SchedulePage optionsPanel)
    {
        this.optionsPanel = optionsPanel;
    }

    public void focusGained(FocusEvent e)
    {
        SchedulePage.getServersTree(optionsPanel).setSelectionInterval(0, 0);
    }

    public void focusLost(FocusEvent e)
    {
        SchedulePage.getServersTree(optionsPanel).clearSelection();
    }
}
