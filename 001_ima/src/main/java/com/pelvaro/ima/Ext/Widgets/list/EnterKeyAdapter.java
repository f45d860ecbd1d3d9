package com.pelvaro.ima.Ext.Widgets.list;

import java.awt.Component;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.JButton;

// Class that handles Enter-key semantics
class EnterKeyAdapter extends KeyAdapter
{
    /** The containing DualListPanel to which this adapter has been added */
    private final DualListPanel    owner;

    /**
     * Constructor
     * @param owner The DualListPanel to which this adapter has been added
     */
    EnterKeyAdapter(DualListPanel owner)
    {
        this.owner = owner;
    }

    /** Called when a key has been pressed */
    public void keyPressed(KeyEvent keyEvent)
    {
        // Only Enter on a JButton is handled; Enter on any other component passes through
        // unconsumed.
        if (keyEvent.getKeyCode() == KeyEvent.VK_ENTER)
        {
            Component component = keyEvent.getComponent();

            // If the Enter comes from a button, click it
            if (component instanceof JButton)
            {
                ((JButton) component).doClick();
                // Consumed so later listeners do not act on the same Enter again.
                keyEvent.consume();
            }
        }
    }
}
