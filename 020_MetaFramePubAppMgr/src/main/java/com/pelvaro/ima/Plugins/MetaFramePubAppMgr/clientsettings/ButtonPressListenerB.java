/*
 * Calls resetToDefaults on its PerServerSettingsPanel for each action event received; the event's
 * contents play no part in what happens.
 */
package com.pelvaro.ima.Plugins.MetaFramePubAppMgr.clientsettings;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ButtonPressListenerB implements ActionListener
{

    private final PerServerSettingsPanel container;

    ButtonPressListenerB(PerServerSettingsPanel panel)
    {
        container = panel;
    }

    public void actionPerformed(ActionEvent e)
    {
        container.resetToDefaults();
    }
}
