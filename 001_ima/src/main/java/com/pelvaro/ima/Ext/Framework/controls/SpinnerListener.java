package com.pelvaro.ima.Ext.Framework.controls;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Flags the host view of the owning number field as changed on every action event.
 */
class SpinnerListener implements ActionListener
{
    SpinnerListener(RangedNumberField field)
    {
        owner = field;
    }

    public void actionPerformed(ActionEvent ae)
    {
        RangedNumberField.getHost(owner).setDirty(true);
    }

    private final RangedNumberField owner;
}
