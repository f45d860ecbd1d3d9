/*
 * Makes a double click on the owner view's selected list press its remove button, running the same
 * remove action as a real click.
 */
package com.pelvaro.ima.Plugins.Rm2Plugin.billing2;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class SecondaryDoubleClickListener extends MouseAdapter
{
    private final BillByCostCenterView owner;

    SecondaryDoubleClickListener(BillByCostCenterView owner)
    {
        super();
        this.owner = owner;
    }

    public void mouseClicked(MouseEvent evt)
    {
        if (owner.getSelectedList().isEnabled())
        {
            // Exactly two: a third rapid click reports a count of 3 and removes nothing more.
            if (evt.getClickCount() == 2)
            {
                owner.getRemoveButton().doClick(); // animate button

            }
        }
    }    // end of mouseClicked
}
