/*
 * On its first action it queries all servers with the byte -128, the same value as MODE_MASK_ALL,
 * and then unregisters itself from ServerMonitor so later events do not repeat the query.
 */
package com.pelvaro.ima.Plugins.IMSMgr;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import com.pelvaro.ima.Ext.MFServerSAL.ServerMonitor;

class OneShotActionListener
implements ActionListener
{
    private final IMSMgrPlugin owner;
    
    OneShotActionListener(final IMSMgrPlugin owner) {
        super();
        this.owner = owner;
    }
    
    public void actionPerformed(final ActionEvent actionEvent) {
        IMSMgrPlugin.getConfigHandler(this.owner).queryAllServers2((byte)(-128));
        ServerMonitor.removeListener(this);
    }
}
