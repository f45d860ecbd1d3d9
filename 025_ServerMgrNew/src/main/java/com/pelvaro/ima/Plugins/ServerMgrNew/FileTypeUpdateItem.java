/*
 * Menu action that, once the user confirms, asks a PublishedAppCommand to refresh the applications
 * of one server. It does nothing while the service is waiting or when showConfirm returns anything
 * but 0.
 */
package com.pelvaro.ima.Plugins.ServerMgrNew;

import com.pelvaro.ima.Ext.Framework.DataTypes.ResourceTreeNode;
import com.pelvaro.ima.Ext.Framework.DataTypes.HexId;
import com.pelvaro.ima.Ext.Framework.Tools.ImaContext;
import com.pelvaro.ima.Ext.MFPubAppSAL.PublishedAppCommand;

import java.awt.event.ActionEvent;

class FileTypeUpdateItem extends MenuActionItem {

    public ResourceTreeNode[] servers;

    ServerMgrPlugin owner;

    public FileTypeUpdateItem(ServerMgrPlugin owner, String label) {
        super(label);
        this.owner = owner;
    }

    public void actionPerformed(ActionEvent e) {

        if(ImaContext.getService().isWaiting())
            return;

        String msg1 = ServerMgrPlugin.localizeKey("Update_FileTypes_From_Registry_Confirmation");
        String msg2 = ServerMgrPlugin.localizeKey("Update_FileTypes_From_Registry_Title");
        // Proceed only when the confirmation returns 0
        if(ImaContext.getService().showConfirm(msg1, msg2, 2) != 0)
            return;

        // Only the first node of servers is used, so servers must be set and non-empty before the
        // action fires, or this line throws.
        HexId sid = servers[0].findValue((short) 12);

        PublishedAppCommand winpe = new PublishedAppCommand(owner);
        winpe.refreshServerApps(sid.value, 0, new java.util.Vector(), new ZeroRankProvider(this));
    }
}
