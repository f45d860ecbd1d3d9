/*
 * Makes a double click on the owner view's available list press its add button, running the same
 * add action as a real click.
 */
package com.pelvaro.ima.Plugins.Rm2Plugin.billing2;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class PrimaryDoubleClickListener extends MouseAdapter
{
    private final BillByCostCenterView owner;

    PrimaryDoubleClickListener(BillByCostCenterView owner)
    {
        super();
        this.owner = owner;
    }

    public void mouseClicked(MouseEvent evt)
    {
        if (owner.getAvailableList().isEnabled())
        {
            // Exactly two: a third rapid click reports a count of 3 and adds nothing more.
            if (evt.getClickCount() == 2)
            {
                owner.getAddButton().doClick(); // animate button
            }
        }
    }    // end of mouseClicked
}
