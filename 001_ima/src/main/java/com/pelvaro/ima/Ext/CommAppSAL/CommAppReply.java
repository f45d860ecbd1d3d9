package com.pelvaro.ima.Ext.CommAppSAL;

import com.pelvaro.ima.Ext.Framework.DataTypes.HexId;
import com.pelvaro.ima.Ext.Framework.DataTypes.ImaEvent;
import com.pelvaro.ima.Ext.Framework.DataTypes.OperationResult;

/**
 * One entry of the list a write reply carries when the record was stored on some servers only:
 * the entry version, the result code for one server and that server's id, read in this order.
 * Subclasses read what later versions add after these fields.
 */
public class CommAppReply {

    protected int version;
    protected int code;
    protected HexId server;

    public CommAppReply(ImaEvent event) {
        version = event.readInt();
        code = event.readInt();
        server = event.readBoValue();
    }

    /**
     * The localized text of the result code when there is one, else the code, then the server.
     */
    public String toString() {
        OperationResult result = new OperationResult(code);
        String text = result.getMessage();
        if (text == null) {
            text = result.toString();
        }
        return text + " " + server.toGuidString();
    }
}
