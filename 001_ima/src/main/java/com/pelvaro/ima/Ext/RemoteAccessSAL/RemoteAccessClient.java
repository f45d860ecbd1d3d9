package com.pelvaro.ima.Ext.RemoteAccessSAL;

import com.pelvaro.ima.Ext.Framework.DataTypes.CommandBuffer;
import com.pelvaro.ima.Ext.Framework.DataTypes.ImaEvent;
import com.pelvaro.ima.Ext.Framework.DataTypes.ImaEvent2;
import com.pelvaro.ima.Ext.Framework.DataTypes.OperationResult;
import com.pelvaro.ima.Ext.Framework.callbacks.Scorer;
import com.pelvaro.ima.Ext.Framework.connection.EventPlugin;
import com.pelvaro.ima.Ext.Framework.sal.ServiceAccessLayer;

/**
 * Client for the Remote Access service.
 */
public class RemoteAccessClient extends ServiceAccessLayer implements Scorer {
	/**
	 * A Get operation.
	 */
	public static final short GET_TYPE = 2;
	/**
	 * A Set operation.
	 */
	public static final short SET_TYPE = 3;
	/**
	 * An update notification.
	 */
	public static final short NOTIFY_TYPE = 9;
	/**
	 * A reset notification.
	 */
	public static final short RESET_TYPE = 10;
	/**
	 * DEFAULT_MODE is the mode the query and update overloads without a mode argument send.
	 */
	public static final int MODE_NONE = 0;
	public static final int MODE_SINGLE = 1;
	public static final int DEFAULT_MODE = 2;
	/**
	 * Response timeout.
	 */
	public static final int RESPONSE_TIMEOUT = 10;

	/**
	 * Construct RemoteAccessClient using the connection.
	 * @param conn the connection to the IMA server.
	 */
	public RemoteAccessClient(EventPlugin conn) {
		// Both constructors bind to service 48, so the two must be kept equal.
		super(conn, (short) 48);
	}
	
	/**
	 * Creates an instance of RemoteAccessClient for ServiceAccessLayer monitoring. 
	 * @param serviceSAL the SAL of the middleware service to be used for Remote Access
	 */
	public RemoteAccessClient(short serviceSAL){
		super(serviceSAL,(short) 48);
	}
	
	/**
	 * A query for a (key, value) in the datastore.
	 * @param keyLen The key length.
	 * @param valueLen The value length.
	 * @see #queryWithMode.
	 */
	public OperationResult query(short keyLen, short valueLen) {
		return queryWithMode(keyLen,valueLen,DEFAULT_MODE);
	}
	
	/**
	 * A query for a (key, value) in the datastore.
	 * @param keyLen The key length.
	 * @param valueLen The value length.
	 * @param mode The mode value.
	 */
	public OperationResult queryWithMode(short keyLen, short valueLen, int mode) {
		
		// Request layout: key length, value length and this client's service id as shorts, then
		// the mode as an int.
		CommandBuffer cBuf = new CommandBuffer();
    	cBuf.writeShort(keyLen);
    	cBuf.writeShort(valueLen);
    	cBuf.writeShort(this.serviceId);
		cBuf.writeInt(mode);
    	// This client passes itself as the Scorer, so replies to query are scored by compare.
    	ImaEvent msg = createMessageWithHandleAndFlag(GET_TYPE, this, cBuf,false);
    	msg.setTimeout(RESPONSE_TIMEOUT);
		return new OperationResult(sendMessage(msg));
	}
	/**
	 * An update of (key, value) in the datastore.
	 * @param keyLen The key length.
	 * @param valueLen The value length.
	 */
	public OperationResult update(short keyLen, short valueLen) {
		return updateWithMode(keyLen,valueLen,DEFAULT_MODE);
	}
	
	/**
	 * An update of (key, value) in the datastore.
	 * @param keyLen The key length.
	 * @param valueLen The value length.
	 * @param mode The mode.
	 */
	public OperationResult updateWithMode(short keyLen, short valueLen, int mode) {
		
		// Same layout as queryWithMode; only the opcode (SET_TYPE) differs.
		CommandBuffer cBuf = new CommandBuffer();
    	cBuf.writeShort(keyLen);
    	cBuf.writeShort(valueLen);
    	cBuf.writeShort(this.serviceId);
		cBuf.writeInt(mode);
		
    	ImaEvent msg = createMessageWithHandleAndFlag(SET_TYPE, this, cBuf,false);
    	msg.setTimeout(RESPONSE_TIMEOUT);
		return new OperationResult(sendMessage(msg));
	}		
	/**
	 * A notification is used to indicate updates to data in a observed key.
	 * @param timeout the operation time out.
	 * @param buffer the Buffer associated with the operation.
	 * @param scorer The Scorer for the callback.
	 */
	public ImaEvent notify(int timeout, byte[] buffer, Scorer scorer) {
		
		CommandBuffer cBuf = new CommandBuffer();
    	// The timeout goes into the payload ahead of the buffer, not into setTimeout. The event is
    	// returned to the caller, not sent.
    	cBuf.writeInt(timeout);
    	cBuf.writeBytes(buffer);
    	
    	ImaEvent2 msg = createNotificationWithHandleAndFlag(NOTIFY_TYPE, scorer, cBuf,false);
    	// Notify events carry GET_TYPE as their service id, while reset uses SET_TYPE.
    	msg.setServiceId(GET_TYPE);
		return msg;		
	}	
	/**
	 * A reset notification.
	 * @param timeout the operation time out.
	 * @param buffer the Buffer associated with the operation.
	 * @param scorer The Scorer for the callback.
	 */
	public ImaEvent reset(int timeout, byte[] buffer, Scorer scorer) {
		CommandBuffer cBuf = new CommandBuffer();
    	cBuf.writeInt(timeout);
    	cBuf.writeBytes(buffer);
    	ImaEvent2 msg = createNotificationWithHandleAndFlag(RESET_TYPE, scorer, cBuf,false);
    	msg.setServiceId(SET_TYPE);
		return msg;		
	}	
	
	@Override
	public int compare(ImaEvent response) {
		// Returns 0 for every response, whatever its status or event id.
		int res = 0;
		if (response.getStatus() != 0) {		
			switch (response.getEventId()) {
			case GET_TYPE:
				break;
			case SET_TYPE:
				break;
			default:
			}
		}
		
		return res;
	}

}
