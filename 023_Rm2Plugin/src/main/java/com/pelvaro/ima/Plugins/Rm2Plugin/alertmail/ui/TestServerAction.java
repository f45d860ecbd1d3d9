/*
 * Opens a test dialog for the server selected in the owner's table: the selected row index picks
 * an entry from the owner's visibleServers list, and a new ServerTestView built for it is shown
 * with openDialog.
 */
package com.pelvaro.ima.Plugins.Rm2Plugin.alertmail.ui;

import com.pelvaro.ima.Ext.Framework.DataTypes.BaseAction;
import java.awt.event.ActionEvent;

import com.pelvaro.ima.Plugins.Rm2Plugin.alerts.MapiServer;

class TestServerAction extends com.pelvaro.ima.Ext.Framework.DataTypes.BaseAction
{

    TestServerAction(MailConfigView owner, String name)
    {
        super(name);
        this.owner = owner;
    }

    public void actionPerformed(ActionEvent e)
    {
        // getSelectedRow is -1 when no row is selected, so the action does nothing then.
        if(owner.serverTable.getSelectedRow() < 0)
            return;
        // The table row index is used directly as the list index, so the table rows and
        // visibleServers must stay in the same order.
        MapiServer server = (MapiServer)owner.visibleServers.get(owner.serverTable.getSelectedRow());
        if(server != null)
            (new ServerTestView(owner, (MailConfigDocument)owner.getOwner(), server)).openDialog();
    }

    private final MailConfigView owner;
}
