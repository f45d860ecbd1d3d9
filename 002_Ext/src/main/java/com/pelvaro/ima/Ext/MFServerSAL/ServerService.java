package com.pelvaro.ima.Ext.MFServerSAL;

import com.pelvaro.ima.Ext.Framework.DataTypes.CommandBuffer;
import com.pelvaro.ima.Ext.Framework.DataTypes.HexId;
import com.pelvaro.ima.Ext.Framework.DataTypes.ImaEvent;
import com.pelvaro.ima.Ext.Framework.DataTypes.ImaEvent2;
import com.pelvaro.ima.Ext.Framework.DataTypes.OperationResult;
import com.pelvaro.ima.Ext.Framework.DataTypes.StringValue;
import com.pelvaro.ima.Ext.Framework.callbacks.Scorer;
import com.pelvaro.ima.Ext.Framework.sal.ServiceAccessLayer;

import java.util.Enumeration;
import java.util.Vector;

/**
 * Asks the server channel (8) for the farm's preferred NDS tree, the tree the account
 * browser offers. Request and reply follow MetaFrameServerSal: the request has no body, and the
 * reply is a count byte, the result and, when the count is at least 1, the tree name.
 * It also asks for the names of servers by their ids (MFServerOperations' getServerNodes): the
 * request is a count and the ids, the reply the result, a count and an id and a name per server.
 */
public class ServerService extends ServiceAccessLayer {
    /**
     * Command of the preferred NDS tree request; MetaFrameServerSal and ServerSalClient do not use
     * this number.
     */
    public static final short GET_PREFERRED_NDS_TREE = 525;

    /**
     * Command of the server names request (MFServerOperations.getServerNodes).
     */
    public static final short GET_SERVER_NODES = 162;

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

    public OperationResult getServerNodes(Scorer session, Vector references) {
        CommandBuffer temp = new CommandBuffer();
        temp.writeInt(references.size());
        for (Enumeration e = references.elements(); e.hasMoreElements();) {
            temp.writePayload((HexId) e.nextElement());
        }
        return new OperationResult(sendMessage(createMessageWithHandle(GET_SERVER_NODES, session, temp)));
    }

    /**
     * Adds one ServerValue (id and name) per server of the reply to nodes.
     */
    public OperationResult CMCGetServerNodesFromUIDs_R(ImaEvent dataReader, Vector nodes) {
        if (dataReader.getStatus() != 0) {
            return new OperationResult(OperationResult.IMA_RESULT_TIMEOUT);
        }
        try {
            OperationResult imaret = dataReader.readBfValue();
            if (imaret.isFailure()) {
                return imaret;
            }
            int count = dataReader.readInt();
            for (int i = 0; i < count; i++) {
                ServerValue node = new ServerValue();
                node.readFrom(dataReader, (short) 0);
                nodes.addElement(node);
            }
            return imaret;
        }
        catch (ArrayIndexOutOfBoundsException e) {
            return new OperationResult(OperationResult.IMA_RESULT_READEXCEPTION);
        }
    }
}
