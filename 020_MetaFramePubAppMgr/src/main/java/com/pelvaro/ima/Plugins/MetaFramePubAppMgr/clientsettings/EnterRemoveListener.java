/*
 * When Enter (key code 10) is pressed, calls beginRefresh on its ServerListPanel; other keys do
 * nothing and the event is not consumed.
 */
package com.pelvaro.ima.Plugins.MetaFramePubAppMgr.clientsettings;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class EnterRemoveListener extends KeyAdapter
{

    private final ServerListPanel container;

    EnterRemoveListener(ServerListPanel panel)
    {
        container = panel;
    }

    public void keyPressed(KeyEvent e)
    {
        if(e.getKeyCode() == 10)
            container.beginRefresh();
    }
}
