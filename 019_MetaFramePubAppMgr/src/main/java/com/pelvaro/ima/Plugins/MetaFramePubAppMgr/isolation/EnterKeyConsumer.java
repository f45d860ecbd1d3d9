package com.pelvaro.ima.Plugins.MetaFramePubAppMgr.isolation;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

/**
 * Marks Enter key presses as consumed so that later Swing key handling skips them. Every other key
 * passes through unchanged.
 */
class EnterKeyConsumer extends KeyAdapter
{
    private final ServerListPanel panel;

    EnterKeyConsumer(ServerListPanel parent)
    {
        panel = parent;
    }

    public
    void keyPressed(KeyEvent e)
    {
        if (e.getKeyCode() == KeyEvent.VK_ENTER)
        {
            e.consume();
        }
    } // keyPressed
} // class EnterKeyConsumer
