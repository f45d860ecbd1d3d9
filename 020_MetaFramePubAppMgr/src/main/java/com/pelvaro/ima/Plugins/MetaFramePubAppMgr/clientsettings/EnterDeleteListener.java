/*
 * On Enter (key code 10) it calls showConfiguration on the ServerListPanel it holds, leaving the
 * event unconsumed and ignoring other keys.
 */
package com.pelvaro.ima.Plugins.MetaFramePubAppMgr.clientsettings;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class EnterDeleteListener extends KeyAdapter
{

    private final ServerListPanel container;

    EnterDeleteListener(ServerListPanel panel)
    {
        container = panel;
    }

    public void keyPressed(KeyEvent e)
    {
        if(e.getKeyCode() == 10)
            container.showConfiguration();
    }
}
