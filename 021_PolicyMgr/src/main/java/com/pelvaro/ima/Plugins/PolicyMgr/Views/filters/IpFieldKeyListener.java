package com.pelvaro.ima.Plugins.PolicyMgr.Views.filters;

import com.pelvaro.ima.Ext.Widgets.ipaddress.IpAddressField;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

/**
 * KeyListener class that processes key input for automatically
 * setting focus to the next IP address field.
 */
class IpFieldKeyListener
    extends KeyAdapter
{
    /**
     * octetFields is indexed 0 to 3, and index is this field's position in it.
     */
    private final IpAddressField fields;
    private int index;
    
    public IpFieldKeyListener(IpAddressField fields, int index)
    {
        this.fields = fields;
        this.index = index;
    }

    /** 
     * Handle key presses relating to focus traversal when entering
     * an IP address.
     */
    public void keyPressed(KeyEvent e)
    {
        // Space, keypad decimal and period always advance. Any other printable key advances once
        // the caret is past the third character, the widest an octet like 255 can be. Enter is
        // excluded so it still reaches the field.
        if (
            e.getKeyCode() == KeyEvent.VK_SPACE ||
            e.getKeyCode() == KeyEvent.VK_DECIMAL ||
            e.getKeyCode() == KeyEvent.VK_PERIOD ||
            (
                fields.octetFields[index].getCaretPosition() == 3 &&
                (
                    e.getKeyChar() != KeyEvent.CHAR_UNDEFINED &&
                    e.getKeyCode() != KeyEvent.VK_ENTER
                )
            )
        )
        {
            // The fourth field has no successor, so focus stays where it is.
            if (index < 3)
            {
                fields.octetFields[index + 1].requestFocus();
            }

            // Only separator keys are consumed, so they never land in a field; a character that
            // triggered the move is left unconsumed.
            if (e.getKeyCode() == KeyEvent.VK_SPACE ||
                        e.getKeyCode() == KeyEvent.VK_DECIMAL ||
                        e.getKeyCode() == KeyEvent.VK_PERIOD)
            {
                e.consume();
            }
        }
        else
        {
            if ((fields.octetFields[index].getCaretPosition() == 0) && (e.getKeyCode() == KeyEvent.VK_BACK_SPACE))
            {
                // at the start of the field the back space moves the
                // focus back to the previous text field.
                if (index > 0)
                {
                    fields.octetFields[index - 1].requestFocus();
                }
                // The key is consumed even in the first field, so backspace at its start does
                // nothing.
                e.consume();
            }
        }
    }

}
