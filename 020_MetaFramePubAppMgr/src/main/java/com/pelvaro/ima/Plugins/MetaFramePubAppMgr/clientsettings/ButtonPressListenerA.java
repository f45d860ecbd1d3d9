/*
 * Answers any action event by calling resetToDefaults on the PerServerSettingsPanel passed to the
 * constructor, ignoring the event's source and command.
 */
package com.pelvaro.ima.Plugins.MetaFramePubAppMgr.clientsettings;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ButtonPressListenerA implements ActionListener
{

    private final PerServerSettingsPanel container;

    ButtonPressListenerA(PerServerSettingsPanel panel)
    {
        container = panel;
    }

    public void actionPerformed(ActionEvent e)
    {
        container.resetToDefaults();
    }
}
