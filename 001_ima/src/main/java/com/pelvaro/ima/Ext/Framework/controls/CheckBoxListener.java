/*
 * Action listener that reads its CheckBoxControl's view on each event through the static accessor
 * and marks that view dirty.
 */
package com.pelvaro.ima.Ext.Framework.controls;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CheckBoxListener implements ActionListener
{
    CheckBoxListener(CheckBoxControl model)
    {
        this.owner = model;
    }

    public void actionPerformed(ActionEvent ae)
    {
        CheckBoxControl.getModel(owner).setDirty(true);
    }

    private final CheckBoxControl owner;
}
