package com.pelvaro.ima.Ext.Framework.DataTypes;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class KeyHandler extends KeyAdapter
{
    KeyHandler(InputBinding parent)
    {
        this.parent = parent;
    }
    
    /**
     * Escape, Enter and F1 map to 4, 16 and 32; the event is consumed only when the parent reports
     * a button for that code, otherwise it passes on untouched.
     */
    public void keyPressed(KeyEvent evt)
    {
        if (evt.getKeyCode() == KeyEvent.VK_ESCAPE)
        {
            if (parent.hasButton(4))
            {
                parent.press(4);
                evt.consume();
            }

            return;
        }

        if (evt.getKeyCode() == KeyEvent.VK_ENTER)
        {
            if (parent.hasButton(16))
            {
                parent.press(16);
                evt.consume();
            }

            return;
        }

        if (evt.getKeyCode() == KeyEvent.VK_F1)
        {
            if (parent.hasButton(32))
            {
                parent.press(32);
                evt.consume();
            }

            return;
        }        
    }   

    private final InputBinding parent;

}
