package com.pelvaro.ima.Plugins.ServerMgrNew;

import com.pelvaro.ima.Ext.Framework.DataTypes.PageData;
import com.pelvaro.ima.Ext.Framework.DataTypes.ServerId;
import com.pelvaro.ima.Ext.Framework.Tools.Licensing;
import com.pelvaro.ima.Ext.MFPubAppSAL.FileTypeUpdater;

import java.awt.event.ActionEvent;

class FileTypeUpdateItem extends MenuActionItem {

    /**
     * Must be set and non-empty before the action runs.
     */
    public PageData[] servers;

    ServerMgrPlugin owner;

    public FileTypeUpdateItem(ServerMgrPlugin owner, String label) {
        super(label);
        this.owner = owner;
    }

    public void actionPerformed(ActionEvent e) {

        // Under restricted licensing the action does nothing and no confirmation is shown.
        if (Licensing.getInstance().isRestricted())
            return;

        String msg1 = ServerMgrPlugin.localizeKey("Update_FileTypes_From_Registry_Confirmation");
        String msg2 = ServerMgrPlugin.localizeKey("Update_FileTypes_From_Registry_Title");
        // Proceed only when the confirmation returns 0
        if (Licensing.getInstance().showConfirm(msg1, msg2, 2) != 0)
            return;

        // Only the first server is updated, even when several are set.
        ServerId sid = servers[0].getIdByType((short) 12);

        FileTypeUpdater winpe = new FileTypeUpdater(owner);
        winpe.update(sid.getValue(), new ZeroRankProvider(this));
    }
}
