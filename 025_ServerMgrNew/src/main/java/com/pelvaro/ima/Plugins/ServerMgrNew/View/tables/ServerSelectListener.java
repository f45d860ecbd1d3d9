/*
 * Waits for a server's capability data to appear in ServerVersionRegistry, then pushes it into a
 * ServerTableModel. A null lookup leaves the listener registered, so a later event tries again.
 */
package com.pelvaro.ima.Plugins.ServerMgrNew.View.tables;

import com.pelvaro.ima.Ext.AdminMgrSAL.AdminMgr;
import com.pelvaro.ima.Ext.Framework.DataTypes.HexId;
import com.pelvaro.ima.Ext.MFServerSAL.ServerCapabilityV2;
import com.pelvaro.ima.Ext.MFServerSAL.ServerVersionRegistry;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ServerSelectListener implements ActionListener{

        private final HexId entry;
        private final ServerTableModel parent;

        ServerSelectListener(ServerTableModel parent, HexId entry){
            this.parent = parent;
            this.entry = entry;
        }

        public void actionPerformed(ActionEvent _e){
            ServerCapabilityV2 serverInfo = ServerVersionRegistry.findVersionByHost(entry);
            if(serverInfo != null){
                parent.updateFromStatus(serverInfo);

                // Unregisters only after a successful update, so the work runs once. The parent
                // goes to AdminMgr.setTableModel only after it already carries the status.
                ServerVersionRegistry.removeChangeListener(this);
                AdminMgr.setTableModel(parent);
            }
        }
}
