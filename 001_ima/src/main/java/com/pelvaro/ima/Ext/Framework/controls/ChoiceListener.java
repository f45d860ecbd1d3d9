/*
 * Action listener that marks dirty the view returned by NumericField.getHost for its field on
 * every action event.
 */
package com.pelvaro.ima.Ext.Framework.controls;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ChoiceListener implements ActionListener
{
    ChoiceListener(NumericField field)
    {
        this.owner = field;
    }

    public void actionPerformed(ActionEvent ae)
    {
        NumericField.getHost(owner).setDirty(true);
    }

    private final NumericField owner;
}
