package com.pelvaro.ima.Plugins.ServerMgrNew.View.tables;

import com.pelvaro.ima.Ext.AdminMgrSAL.ChangeNotifier;
import com.pelvaro.ima.Ext.Framework.DataTypes.ServerId;
import com.pelvaro.ima.Ext.MFServerSAL.ServerInfo;
import com.pelvaro.ima.Ext.MFServerSAL.ServerInfoProvider;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Waits until info for one server is available, then updates the parent table model once.
 */
class ServerSelectListener implements ActionListener{

        private final ServerId entry;
        private final ServerTableModel parent;

        ServerSelectListener(ServerTableModel parent, ServerId entry){
            this.parent = parent;
            this.entry = entry;
        }

        public void actionPerformed(ActionEvent _e){
            ServerInfo serverInfo = ServerInfoProvider.getServerInfo(entry);
            // Null means the info is not ready yet; the listener stays registered and tries again
            // on the next event.
            if(serverInfo != null){
                parent.updateFromStatus(serverInfo);

                // Deregisters so later events do not update the row again.
                ServerInfoProvider.removeActionListener(this);
                // Runs after updateFromStatus so that observers see the new values.
                ChangeNotifier.notifyChanged(parent);
            }
        }
}
