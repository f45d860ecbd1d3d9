package com.pelvaro.ima.Plugins.PolicyMgr.Views.filters;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

/**
 * KeyListener class that processes key input for selecting the
 * first item of the list.
 */
class SpaceSelectKeyListener extends KeyAdapter
{
    /**
     * The panel is reached through FilterListPanel.listOf on every key press, so the listener
     * always acts on the panel's current list.
     */
    private final FilterListPanel panel;

    SpaceSelectKeyListener(FilterListPanel panel)
    {
        this.panel = panel;
    }


    /**
     * Handle key presses relating to the list selection mechanism.
     */
    public void keyPressed(KeyEvent e)
    {
        // select the first item in the list if the spacebar is pressed
        if (FilterListPanel.getFilterList(panel).getSelectedIndex() == -1 &&
            e.getKeyCode() == KeyEvent.VK_SPACE &&
            FilterListPanel.getFilterList(panel).getModel().getSize() > 0)
        {
            // Space selects row 0 only when nothing is selected and the list has rows; in every
            // other case the key passes through untouched.
            FilterListPanel.getFilterList(panel).setSelectedIndex(0);
            // Consuming the event keeps the list's own key bindings from also acting on this space
            // press.
            e.consume();
       }
    }


}
