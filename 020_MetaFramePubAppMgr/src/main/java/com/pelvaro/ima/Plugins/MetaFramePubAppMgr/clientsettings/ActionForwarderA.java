/*
 * Passes every action event it receives to the ClientAppearancePanel given at construction, by
 * calling its onSizeChanged with the same event.
 */
package com.pelvaro.ima.Plugins.MetaFramePubAppMgr.clientsettings;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ActionForwarderA implements ActionListener
{

    private final ClientAppearancePanel container;

    ActionForwarderA(ClientAppearancePanel panel)
    {
        container = panel;
    }

    public void actionPerformed(ActionEvent e)
    {
        container.onSizeChanged(e);
    }
}
