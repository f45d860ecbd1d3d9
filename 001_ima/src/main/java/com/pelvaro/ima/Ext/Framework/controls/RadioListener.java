package com.pelvaro.ima.Ext.Framework.controls;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Flags the host view of the owning radio button as changed on every action event.
 */
class RadioListener implements ActionListener
{
    RadioListener(HostedRadioButton radio)
    {
        owner = radio;
    }

    public void actionPerformed(ActionEvent ae)
    {
        HostedRadioButton.getHost(owner).setDirty(true);
    }

    private final HostedRadioButton owner;
}
