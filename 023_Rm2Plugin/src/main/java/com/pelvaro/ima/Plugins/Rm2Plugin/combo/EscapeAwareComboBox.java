package com.pelvaro.ima.Plugins.Rm2Plugin.combo;

import java.awt.event.KeyEvent;
import java.util.Vector;

import javax.swing.ComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.KeyStroke;

/**
 * JComboBox whose Enter and Escape presses are taken only while its popup is open, and are
 * otherwise left to other components.
 */
public class EscapeAwareComboBox extends JComboBox
{

    public EscapeAwareComboBox()
    {
        super();
    }

    public EscapeAwareComboBox(ComboBoxModel model)
    {
        super(model);
    }

    public EscapeAwareComboBox(Object[] items)
    {
        super(items);
    }

    public EscapeAwareComboBox(Vector items)
    {
        super(items);
    }

    /**
     *  Overrides the default <code>processKeyBinding</code> for KeyEvents that
     *  represent presses of the ENTER and ESCAPE keys. While the popup is
     *  visible the key is processed, <code>hidePopup()</code> is called and
     *  the event is consumed; while it is not visible the key is not handled.
     *
     * @param ks a KeyStroke to test for processing
     * @param e the key event
     * @param condition one of the following values:
     *  <ul>
     *  <li>JComponent.WHEN_FOCUSED
     *  <li>JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT
     *  <li>JComponent.WHEN_IN_FOCUSED_WINDOW
     *</ul>
     * @param pressed true if the key is pressed
     * @return true if there is a binding for <code>e</code>
     *
     */
    protected boolean processKeyBinding(KeyStroke ks, KeyEvent e, int condition, boolean pressed)
    {
        if ((e.getKeyCode() == KeyEvent.VK_ESCAPE || e.getKeyCode() == KeyEvent.VK_ENTER)
            && e.getID() == KeyEvent.KEY_PRESSED)
        {
            if (isPopupVisible())
            {
                // The default binding still runs before the popup is hidden. Consuming the event
                // keeps further key bindings from acting on it.
                super.processKeyBinding(ks, e, condition, pressed);
                hidePopup();
                e.consume();
                return true;
            }
            // With the popup closed, Enter and Escape presses skip the combo's own binding and
            // return false, so other components can handle them.
            return false;
        }
        else
        {
            return super.processKeyBinding(ks, e, condition, pressed);
        }
    }

}
