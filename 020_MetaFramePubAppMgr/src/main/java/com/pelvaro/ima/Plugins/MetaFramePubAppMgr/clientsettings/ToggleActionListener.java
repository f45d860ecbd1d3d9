/*
 * On each action, starts a browse on its ApplicationLocationPage, for content or for an executable
 * depending on the page's isContent flag at that moment.
 */
package com.pelvaro.ima.Plugins.MetaFramePubAppMgr.clientsettings;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ToggleActionListener implements ActionListener
{

    private final ApplicationLocationPage container;

    ToggleActionListener(ApplicationLocationPage page)
    {
        container = page;
    }

    public void actionPerformed(ActionEvent e)
    {
        if(container.isContent)
            container.browseForContent();
        else
            container.browseForExecutable();
    }
}
