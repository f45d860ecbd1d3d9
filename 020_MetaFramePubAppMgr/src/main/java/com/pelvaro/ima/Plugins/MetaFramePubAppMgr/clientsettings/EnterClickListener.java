/*
 * On an Enter press (key code 10, KeyEvent.VK_ENTER) it clicks the page's browseButton in code and
 * consumes the event, so the button's own action listeners do the work.
 */
package com.pelvaro.ima.Plugins.MetaFramePubAppMgr.clientsettings;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class EnterClickListener extends KeyAdapter
{

    private final ApplicationLocationPage container;

    EnterClickListener(ApplicationLocationPage page)
    {
        container = page;
    }

    public void keyPressed(KeyEvent e)
    {
        if(e.getKeyCode() == 10)
        {
            container.browseButton.doClick();
            e.consume();
        }
    }
}
