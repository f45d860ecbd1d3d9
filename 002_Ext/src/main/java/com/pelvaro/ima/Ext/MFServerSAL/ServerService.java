package com.pelvaro.ima.Ext.MFServerSAL;

import com.pelvaro.ima.Ext.Framework.DataTypes.CommandBuffer;
import com.pelvaro.ima.Ext.Framework.DataTypes.ImaEvent;
import com.pelvaro.ima.Ext.Framework.DataTypes.ImaEvent2;
import com.pelvaro.ima.Ext.Framework.DataTypes.OperationResult;
import com.pelvaro.ima.Ext.Framework.DataTypes.StringValue;
import com.pelvaro.ima.Ext.Framework.callbacks.Scorer;
import com.pelvaro.ima.Ext.Framework.sal.ServiceAccessLayer;

/**
 * Asks the server channel (8) for the farm's preferred NDS tree, the tree the account
 * browser offers. Request and reply follow MetaFrameServerSal: the request has no body, and the
 * reply is a count byte, the result and, when the count is at least 1, the tree name.
 */
public class ServerService extends ServiceAccessLayer {
    /**
     * Command of the preferred NDS tree request; MetaFrameServerSal and ServerSalClient do not use
     * this number.
     */
    public static final short GET_PREFERRED_NDS_TREE = 525;

    public ServerService(short clientId) {
        super(clientId, (short)8);
    }

    public OperationResult queryServer(Scorer callback) {
        CommandBuffer temp = new CommandBuffer();
        ImaEvent2 rm = createNotificationWithHandle(GET_PREFERRED_NDS_TREE, callback, temp);
        rm.setServiceId((short)4);
        rm.setTimeout(60);
        rm.setOpcodeBytes((byte)1, (byte)0);
        return new OperationResult(sendMessage(rm));
    }

    /**
     * Status 2 maps to a timeout and status 1 to an unknown failure, both checked before any byte
     * is read. The tree name is read only on success with a count of at least 1.
     */
    public OperationResult GetPreferredNDSTree_R(ImaEvent rr, StringValue treeName) {
        if (rr == null || treeName == null) {
            return new OperationResult(OperationResult.IMA_RESULT_POINTER_IS_NULL);
        }
        if (rr.getStatus() == 2) {
            return new OperationResult(OperationResult.IMA_RESULT_TIMEOUT);
        }
        if (rr.getStatus() == 1) {
            return new OperationResult(OperationResult.IMA_RESULT_UNKNOWN_FAILURE);
        }
        try {
            byte count = rr.readByte();
            OperationResult imaret = rr.readBfValue();
            if (imaret.isFailure()) {
                return imaret;
            }
            if (count >= (byte)1) {
                treeName.readFrom(rr);
            }
            return imaret;
        }
        catch (ArrayIndexOutOfBoundsException e) {
            return new OperationResult(OperationResult.IMA_RESULT_READEXCEPTION);
        }
    }
}
