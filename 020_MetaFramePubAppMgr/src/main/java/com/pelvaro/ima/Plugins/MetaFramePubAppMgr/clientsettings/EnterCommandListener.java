/*
 * Calls showFilterDialog on its ServerListPanel when Enter (key code 10) is pressed; the key event
 * is left unconsumed for other listeners.
 */
package com.pelvaro.ima.Plugins.MetaFramePubAppMgr.clientsettings;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class EnterCommandListener extends KeyAdapter
{

    private final ServerListPanel container;

    EnterCommandListener(ServerListPanel panel)
    {
        container = panel;
    }

    public void keyPressed(KeyEvent e)
    {
        if(e.getKeyCode() == 10)
            container.showFilterDialog();
    }
}
