/*
 * Callback that completes a waiting ResultHolder: it locks the holder carried as the event
 * payload, stores the result parsed from the event through the panel's helper, and wakes the
 * waiter.
 */
package com.pelvaro.ima.Plugins.Rm2Plugin.alarm.properties;

import com.pelvaro.ima.Ext.Framework.DataTypes.ImaEvent;
import com.pelvaro.ima.Ext.Framework.DataTypes.ResultHolder;
import com.pelvaro.ima.Ext.Framework.callbacks.Scorer;

class ResultCallback implements Scorer {
    private final ServerReplicationThread owner;
    
    ResultCallback(ServerReplicationThread owner) {
        this.owner = owner;
    }
    
    public int compare(ImaEvent msg) {
        ResultHolder con = (ResultHolder)msg.getPayload();
        synchronized(con) {
            try{
                // notify sits in finally so the waiter wakes even if parsing throws; the holder's
                // lock must be held for notify to be legal.
                con.result = AlarmPropertiesPanel.getHelper(ServerReplicationThread.getPanel(owner)).parseReply(msg).result;
            }
            finally{
                // wake the thread waiting on the holder
                con.notify();
            }
        }
        return 0;
    }
}
