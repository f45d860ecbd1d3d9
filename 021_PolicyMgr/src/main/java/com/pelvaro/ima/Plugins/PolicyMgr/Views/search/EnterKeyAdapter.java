package com.pelvaro.ima.Plugins.PolicyMgr.Views.search;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

/**
 * <p>
 * Enter key listener for the farm and condition fields of the access control filter panel.
 * </p>
 */
class EnterKeyAdapter extends KeyAdapter
{
    private final AccessControlFilterPanel panel;

    EnterKeyAdapter(AccessControlFilterPanel panel)
    {
        this.panel = panel;
    }

    /**
     * Only Enter is handled. The result of getOwner() is used without a null check, so the panel
     * must sit in a dialog by then.
     */
    public void keyPressed(KeyEvent e)
    {
        if (e.getKeyCode() == KeyEvent.VK_ENTER)
        {
            // presses button 16 of the owning dialog
            panel.getOwner().getActionHandler().press(16);
        }
    }
}
