package com.pelvaro.ima.Ext.Framework.controls;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Flags the view behind the owning combo box as changed on every action event.
 */
class ComboListener implements ActionListener
{
    ComboListener(ComboBoxControl model)
    {
        this.owner = model;
    }

    public void actionPerformed(ActionEvent ae)
    {
        ComboBoxControl.getModel(owner).setDirty(true);
    }

    private final ComboBoxControl owner;
}
