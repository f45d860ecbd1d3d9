/*
 * Moves keyboard focus from an octet field to the next component in the current focus cycle when a
 * key is released. It fires when the user types space, a period or the keypad decimal, or when a
 * character key leaves the caret at position 3. IpAddressField attaches one instance to each octet
 * field, so the cast below needs the source to be that IntegerField type.
 */
package com.pelvaro.ima.Ext.Widgets.ipaddress;

import com.pelvaro.ima.Ext.Widgets.input.IntegerField;

import java.awt.Component;
import java.awt.Container;
import java.awt.FocusTraversalPolicy;
import java.awt.KeyboardFocusManager;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class AutoAdvanceKeyListener
    extends KeyAdapter
{
    private final IpAddressField owner;

    AutoAdvanceKeyListener(IpAddressField owner)
    {
        this.owner = owner;
    }

    public void keyReleased(KeyEvent e)
    {
        IntegerField src = (IntegerField)e.getComponent();
        // The && terms bind tighter than ||, so the three separator keys always advance. The caret
        // test counts only for keys with a real character other than Enter: typing "192" leaves
        // the caret at 3 and advances, while an arrow key there does not.
        if (e.getKeyCode() == KeyEvent.VK_SPACE                                // spacebar
          || e.getKeyCode() == KeyEvent.VK_PERIOD                              // period on main keyboard
          || e.getKeyCode() == KeyEvent.VK_DECIMAL                             // decimal on numberpad
          || src.getCaretPosition() == 3                                       // field is full
              && e.getKeyChar() != KeyEvent.CHAR_UNDEFINED                     // not a nav key
              && e.getKeyCode() != KeyEvent.VK_ENTER                           // not CR
       )
        {
            KeyboardFocusManager fm = KeyboardFocusManager.getCurrentKeyboardFocusManager();
            Container root = fm.getCurrentFocusCycleRoot();
            FocusTraversalPolicy policy = root.getFocusTraversalPolicy();
            Component nextControl = policy.getComponentAfter(root, (Component)src);
            nextControl.requestFocus();
        }
    }
};
