/*
 * Listens for clicks on the hosted applications table and, on a double click, asks the tab to open
 * the selected application.
 */
package com.pelvaro.ima.Plugins.MetaFramePubAppMgr.clientsettings.tabs;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * Opens the hosted application of the double-clicked row.
 */
class TableMouseHandler extends MouseAdapter
{
    private final HostedAppsTab tab;

    TableMouseHandler(HostedAppsTab tab)
    {
        this.tab = tab;
    }

    public void mouseClicked(MouseEvent e)
    {
        if (e.getClickCount() == 2)
            tab.openSelectedApp();
    }
}
