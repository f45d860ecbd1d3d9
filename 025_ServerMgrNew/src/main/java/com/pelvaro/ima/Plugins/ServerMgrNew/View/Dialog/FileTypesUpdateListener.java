/*
 * Reacts to an object-change notification by clearing the panel's server list and calling
 * expandServer for the panel's selected server. If the list then holds any entries, it queues a
 * ProductVersionRefresher on the event thread; otherwise it shows a localized information message.
 */
package com.pelvaro.ima.Plugins.ServerMgrNew.View.Dialog;

import javax.swing.SwingUtilities;

import com.pelvaro.ima.Ext.AdminMgrSAL.UsageCounter;
import com.pelvaro.ima.Ext.Framework.DataTypes.ResourceTreeNode;
import com.pelvaro.ima.Ext.Framework.Tools.ImaContext;
import com.pelvaro.ima.Plugins.ServerMgrNew.ServerMgrPlugin;

/**
 * Local class to handle the file types refresh
 */

class FileTypesUpdateListener extends UsageCounter {
    private final FtaUpdatePanel panel;

    FileTypesUpdateListener(FtaUpdatePanel panel) {
        this.panel = panel;
    }

    public void onObjectChanged(ResourceTreeNode page) {
        // Clear all data and reload
        FtaUpdatePanel.getServerList(panel).clear();
        FtaUpdatePanel.expandServer(panel, FtaUpdatePanel.getSelectedServer(panel));

        // The size check runs after expandServer, so it sees whatever that call put back into the
        // just-cleared list.
        if (FtaUpdatePanel.getServerList(panel).size() > 0)
            SwingUtilities.invokeLater(new ProductVersionRefresher(this));
        else {
            ImaContext.getService().showInfoIn(null,
                ServerMgrPlugin.localize("No_Server_Message"),
                ServerMgrPlugin.localize("Update_FileTypes_From_Registry_Title"),
                1);
        }
    }

    /**
     * Static accessor that lets ProductVersionRefresher reach the panel held in the private field.
     */
    static FtaUpdatePanel getPanel(FileTypesUpdateListener listener) {
        return listener.panel;
    }
}
