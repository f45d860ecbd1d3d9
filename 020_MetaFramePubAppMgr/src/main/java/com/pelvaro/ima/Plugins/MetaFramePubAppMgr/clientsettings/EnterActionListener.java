/*
 * On key code 10 (KeyEvent.VK_ENTER) it opens the icon chooser of its ClientSettingsPanel and
 * consumes the press; other keys pass through untouched.
 */
package com.pelvaro.ima.Plugins.MetaFramePubAppMgr.clientsettings;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class EnterActionListener extends KeyAdapter
{

    private final ClientSettingsPanel container;

    EnterActionListener(ClientSettingsPanel panel)
    {
        container = panel;
    }

    public void keyPressed(KeyEvent e)
    {
        if(e.getKeyCode() == 10)
        {
            container.showIconChooser();
            e.consume();
        }
    }
}
