/*
 * Probes service ids downward from 2, keeping the highest one that answers with success. The
 * constructor sends nothing, so the caller must send the first request, with id 2. Each failed
 * reply decrements the id and resends, and the first success records the id on the plugin as its
 * server version. Example: if 2 fails, id 1 is sent; if 1 also fails, the id drops to 0, probing
 * stops and nothing is recorded.
 */
package com.pelvaro.ima.Plugins.IMSMgr;

import com.pelvaro.ima.Ext.Framework.DataTypes.ImaMessage;
import com.pelvaro.ima.Ext.Framework.callback.ReplyCallback;
import com.pelvaro.ima.Ext.RuntimeSAL.RuntimeService;

class ServiceIdPoller
implements ReplyCallback
{
    private short serviceId;
    private final RuntimeService serviceProbe;
    private final IMSMgrPlugin owner;
    
    ServiceIdPoller(final IMSMgrPlugin owner, final RuntimeService serviceProbe) {
        super();
        this.owner = owner;
        this.serviceProbe = serviceProbe;
        this.serviceId = 2;
    }
    
    public int onReply(final ImaMessage result) {
        if (this.serviceProbe.getResult(result).isSuccess()) {
            IMSMgrPlugin.setServerVersion(this.owner, this.serviceId);
            if (fb.debugEnabled) {
                fb.log("IM Subsystem ServiceID = " + IMSMgrPlugin.readServerVersion(this.owner));
            }
        }
        // retry with the next lower value until it reaches zero
        else if (--this.serviceId > 0) {
            // The request is sent with this same object as the callback, so the next reply comes
            // back to onReply with the lowered id.
            this.serviceProbe.sendRequest(this, 0, this.serviceId, AppServices.SERVICE_ID);
        }
        return 0;
    }
}
