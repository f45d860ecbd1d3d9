package com.pelvaro.ima.Ext.Widgets.dateformat;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

/**
 * This class listens for arrow keys on date selectors and increments or
 * decrements the date accordingly
 *
 */
class ArrowKeyListener extends KeyAdapter
{

    private final TimeSelectorField owner;

    ArrowKeyListener(TimeSelectorField owner)
  {
        this.owner = owner;
    }

    public void keyPressed(KeyEvent evt)
  {

        switch (evt.getKeyCode()) {

            case KeyEvent.VK_UP:
                // Up increments and Down decrements; every other key is ignored and the event is
                // not consumed.
                TimeSelectorField.getOwner(owner).increment();
                break;
            case KeyEvent.VK_DOWN:
                TimeSelectorField.getOwner(owner).decrement();
                break;
        }
    }
}
