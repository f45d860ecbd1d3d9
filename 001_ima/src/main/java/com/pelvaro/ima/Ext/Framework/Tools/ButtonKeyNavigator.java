package com.pelvaro.ima.Ext.Framework.Tools;

import java.awt.Component;
import java.awt.Container;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.util.Vector;

import javax.swing.JButton;

/**
 * Keyboard handling for the buttons of a dialog pane: the left and right arrow keys move the
 * focus to the previous or next enabled button, and Enter clicks the focused button.
 */
class ButtonKeyNavigator extends KeyAdapter
{
    private final Vector buttons = new Vector();

    /**
     * Listens on every button inside the pane as it is now.
     */
    ButtonKeyNavigator(Container pane)
    {
        collectButtons(pane);
        for (int i = 0; i < buttons.size(); i++)
            ((JButton) buttons.elementAt(i)).addKeyListener(this);
    }

    private void collectButtons(Container container)
    {
        Component[] children = container.getComponents();
        for (int i = 0; i < children.length; i++) {
            if (children[i] instanceof JButton)
                buttons.add(children[i]);
            else if (children[i] instanceof Container)
                collectButtons((Container) children[i]);
        }
    }

    public void keyPressed(KeyEvent evt)
    {
        int current = buttons.indexOf(evt.getSource());
        if (current < 0)
            return;
        switch (evt.getKeyCode()) {
            case KeyEvent.VK_LEFT:
            case KeyEvent.VK_RIGHT:
                int step = evt.getKeyCode() == KeyEvent.VK_LEFT ? -1 : 1;
                // Stops at either end of the row; the key is consumed only when the focus moved.
                for (int i = current + step; i >= 0 && i < buttons.size(); i += step) {
                    JButton next = (JButton) buttons.elementAt(i);
                    if (next.isEnabled() && next.isShowing()) {
                        next.requestFocus();
                        evt.consume();
                        break;
                    }
                }
                break;
            case KeyEvent.VK_ENTER:
                ((JButton) buttons.elementAt(current)).doClick();
                evt.consume();
                break;
        }
    }
}
