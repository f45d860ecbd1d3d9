/*
 * Builds folder requests for the service access layer. Each method writes its arguments into a
 * CommandBuffer in a fixed order. It then wraps the buffer, an op code from FolderOpCodes and the
 * caller's Scorer in an event from the inherited factory methods, sets a timeout and sends it. The
 * int returned by sendMessage comes back wrapped in an OperationResult. Four methods send
 * messages; updateObject sends a notification addressed to a service id the caller gives.
 */
package com.pelvaro.ima.Ext.CommonFolderSAL;

import com.pelvaro.ima.Ext.Framework.DataTypes.OperationResult;
import com.pelvaro.ima.Ext.Framework.DataTypes.HexId;
import com.pelvaro.ima.Ext.Framework.DataTypes.CommandBuffer;
import com.pelvaro.ima.Ext.Framework.DataTypes.ImaEvent;
import com.pelvaro.ima.Ext.Framework.DataTypes.ImaEvent2;
import com.pelvaro.ima.Ext.Framework.callbacks.Scorer;
import com.pelvaro.ima.Ext.Framework.connection.EventPlugin;
import com.pelvaro.ima.Ext.Framework.sal.ServiceAccessLayer;

import java.util.Vector;

public class FolderService extends ServiceAccessLayer {

    //
    // Default timeout
    //
    public static final int TIMEOUT = 30;

    public FolderService(EventPlugin plugin, short serviceId) {
        super(plugin, serviceId);
    }

    public OperationResult createFolder(HexId hid, String szId, Scorer bean) {
    	CommandBuffer cmd = new CommandBuffer();
    	// The id is written before the string, and reordering these writes changes the buffer
    	// layout sent with op code 96.
    	cmd.writePayload(hid);
    	cmd.writeString(szId);
    	ImaEvent msg = this.createMessageWithHandleAndFlag(FolderOpCodes.opCode96, bean, cmd, false);
    	msg.setTimeout(TIMEOUT);

    	return new OperationResult(sendMessage(msg));
    }
    
    public OperationResult updateObject(HexId hid, String szId,
			boolean b, short serviceId , Scorer bean) {
		OperationResult operationResult;
		CommandBuffer cmd = new CommandBuffer();
		cmd.writePayload(hid);
		cmd.writeString(szId);
		cmd.writeBoolean(b);
		// Built with the notification factory instead of the message one, and then given the
		// caller's serviceId argument as its service id.
		ImaEvent2 notice = this.createNotificationWithHandleAndFlag(FolderOpCodes.opCode104, bean, cmd, false);
		notice.setTimeout(TIMEOUT);
		notice.setServiceId(serviceId);
		int result = sendMessage(notice);
		operationResult = new OperationResult(result);
		return operationResult;
	}
    
    public OperationResult renameFolder(HexId hid, String szId, Scorer bean) {
		OperationResult operationResult = new OperationResult(OperationResult.IMA_RESULT_SUCCESS);
		CommandBuffer cmd = new CommandBuffer();
		cmd.writePayload(hid);
		cmd.writeString(szId);
		ImaEvent msg = this.createMessageWithHandleAndFlag(FolderOpCodes.opCode98, bean, cmd, false);
		msg.setTimeout(TIMEOUT);
		operationResult = new OperationResult(sendMessage(msg));
		return operationResult;
	}
    
    public OperationResult moveObjects(Vector vector, HexId hidSource, HexId hidTarget,
			Scorer bean) {
		OperationResult operationResult = new OperationResult(OperationResult.IMA_RESULT_SUCCESS);
		CommandBuffer cmd = new CommandBuffer();
		// The buffer holds the element count, each HexId in vector order, then source and target;
		// an empty vector writes a count of 0, and every element must be a HexId or the cast
		// throws ClassCastException.
		int nCount = vector.size();
		cmd.writeInt(nCount);
		for (int idx = 0; idx < nCount; idx++) {
			cmd.writePayload( (HexId)vector.get(idx));
		}
		cmd.writePayload(hidSource);
		cmd.writePayload(hidTarget);
		ImaEvent msg = this.createMessageWithHandleAndFlag(FolderOpCodes.opCode102, bean, cmd, false);
		// The timeout grows with the batch, one base per object plus one: three objects give 30 +
		// 30 * 3 = 120.
		msg.setTimeout(TIMEOUT + TIMEOUT * vector.size());
		operationResult = new OperationResult(sendMessage(msg));
		return operationResult;
	}
    
    public OperationResult deleteFolder(HexId hidFolder, Scorer bean) {
		OperationResult operationResult = new OperationResult(OperationResult.IMA_RESULT_SUCCESS);
		CommandBuffer cmd = new CommandBuffer();
		// Only the folder id is sent; no name or flag accompanies op code 100.
		cmd.writePayload(hidFolder);
		ImaEvent msg = this.createMessageWithHandleAndFlag(FolderOpCodes.opCode100, bean, cmd, false);
		msg.setTimeout(TIMEOUT);
		operationResult = new OperationResult(sendMessage(msg));
		return operationResult;
	}
    
}
