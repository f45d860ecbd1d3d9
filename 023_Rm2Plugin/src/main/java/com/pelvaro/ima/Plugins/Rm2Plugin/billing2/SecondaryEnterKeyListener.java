/*
 * Makes Enter on the owner view's selected list press its remove button, provided both the list
 * and the button are enabled.
 */
package com.pelvaro.ima.Plugins.Rm2Plugin.billing2;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class SecondaryEnterKeyListener extends KeyAdapter
{
    private final BillByCostCenterView owner;

    SecondaryEnterKeyListener(BillByCostCenterView owner)
    {
        super();
        this.owner = owner;
    }

    public void keyPressed(KeyEvent evt)
    {
        if (evt.getKeyCode() == KeyEvent.VK_ENTER)
        {
            if (owner.getSelectedList().isEnabled() && owner.getRemoveButton().isEnabled())
            {
                owner.getRemoveButton().doClick(); // animate button
                // Marked consumed so later handling of this key event, such as key bindings, skips
                // it.
                evt.consume();
            }
        }
    }    // end of keyPressed
}
