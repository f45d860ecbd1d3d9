/*
 * Selects the first row of the SchedulePage's packages tree when focus arrives, and clears that
 * tree's selection when focus leaves.
 */
package com.pelvaro.ima.Plugins.IMSMgr;

import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

class OptionsListFocusListener implements FocusListener
{
    private final SchedulePage optionsPanel;

    OptionsListFocusListener(SchedulePage optionsPanel)
    {
        this.optionsPanel = optionsPanel;
    }

    public void focusGained(FocusEvent e)
    {
        // Because focusLost clears the selection, row 0 is selected again on every return of
        // focus.
        SchedulePage.getPackagesTree(optionsPanel).setSelectionInterval(0, 0);
    }

    public void focusLost(FocusEvent e)
    {
        SchedulePage.getPackagesTree(optionsPanel).clearSelection();
    }
}
