/*
 * Forwards each key press, release and typed event to PaperSettingsPanel.refreshCollateState for
 * the panel given at construction.
 */
package com.pelvaro.ima.Plugins.PrinterMgr.dialogs;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class FilterKeyAdapter extends KeyAdapter
{
    private final PaperSettingsPanel _panel;

    FilterKeyAdapter(PaperSettingsPanel panel)
    {
        _panel = panel;
    }

    /**
     * A single keystroke can run this refresh up to three times, once from each callback.
     */
    public void keyPressed(KeyEvent keyEvent)
    {
        PaperSettingsPanel.refreshCollateState(_panel);
    }

    public void keyReleased(KeyEvent keyEvent)
    {
        PaperSettingsPanel.refreshCollateState(_panel);
    }

    public void keyTyped(KeyEvent keyEvent)
    {
        PaperSettingsPanel.refreshCollateState(_panel);
    }
}
