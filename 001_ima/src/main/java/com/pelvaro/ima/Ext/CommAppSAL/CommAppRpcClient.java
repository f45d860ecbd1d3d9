/*
 * Client for an application service built on ServiceAccessLayer: send methods pack a request code
 * and an optional CommandBuffer into an ImaEvent with createMessageWithHandle and pass it to
 * sendMessage, and the read and Interpret methods decode a reply event. Each decoder maps event
 * status 1 to an unknown failure and status 2 to a timeout before reading anything, then reads a
 * result value and, only on success, the payload. compare, the class's own Scorer method, parses
 * root-node events into a static UID that all instances share.
 */
package com.pelvaro.ima.Ext.CommAppSAL;

import com.pelvaro.ima.Ext.Framework.DataTypes.CommandBuffer;
import com.pelvaro.ima.Ext.Framework.DataTypes.HexId;
import com.pelvaro.ima.Ext.Framework.DataTypes.ImaEvent;
import com.pelvaro.ima.Ext.Framework.DataTypes.OperationResult;
import com.pelvaro.ima.Ext.Framework.Tools.Log;
import com.pelvaro.ima.Ext.Framework.callbacks.Scorer;
import com.pelvaro.ima.Ext.Framework.connection.EventPlugin;
import com.pelvaro.ima.Ext.Framework.sal.ServiceAccessLayer;

import java.util.Vector;

public class CommAppRpcClient extends ServiceAccessLayer implements Scorer {

    /**
     * Request and reply codes come in pairs, each reply being its request plus one: 0x0306/0x0307,
     * 0x0200/0x0201 and 0x0600/0x0601.
     */
    public static final short APP_LIST_REQUEST = 0x0306 ;
    public static final short APP_LIST_REPLY = 0x0307 ;
    public static final short ROOT_NODE_UID_REQUEST = 0x0200 ;
    public static final short ROOT_NODE_UID_REPLY = 0x0201 ;
    public static final short SEARCH_APPS_REQUEST = 0x0600 ;
    public static final short SEARCH_APPS_REPLY = 0x0601 ;

    public CommAppRpcClient(EventPlugin target) {
	super(target, (short) 13);
    }

    public OperationResult sendAppListRequest(Scorer callback) {
	OperationResult result = new OperationResult(OperationResult.IMA_RESULT_SUCCESS);	// init rtn value

	int failureValue = OperationResult.IMA_RESULT_OUT_OF_MEMORY;

	// The caller's Scorer is passed as the message handle, and the request carries an empty buffer
	// with no arguments.
	ImaEvent eventMsg = createMessageWithHandle(APP_LIST_REQUEST, callback, new CommandBuffer());

	if (eventMsg != null) {
	    sendMessage(eventMsg);
	}
	return result;
    }

    /**
     * Appends to appList without clearing it first, so the Vector must be non-null and may already
     * hold entries.
     */
    public OperationResult readAppList(ImaEvent imaEvent, Vector appList) {

	OperationResult result = new OperationResult(OperationResult.IMA_RESULT_SUCCESS);	// init rtn value

	if (imaEvent.getStatus() == 1) {

	    result.value = OperationResult.IMA_RESULT_UNKNOWN_FAILURE;

	} else if (imaEvent.getStatus() == 2) {

	    result.value = OperationResult.IMA_RESULT_TIMEOUT;

	} else {
	    try {
		result = imaEvent.readBfValue();
		if (result.value == OperationResult.IMA_RESULT_SUCCESS) {
		    String instruction;
		    // Names are read until an empty string comes back: a reply holding A, B and then an
		    // empty string adds exactly A and B, so an empty name can't travel inside the list.
		    instruction = imaEvent.readStringOrEmpty();

		    while (instruction.length() != 0) {
			appList.add(instruction);
			instruction = imaEvent.readStringOrEmpty();
		    }

		}
	    } catch (ArrayIndexOutOfBoundsException e) {
		// Reading past the end of the event's data ends up here and is reported with the
		// out-of-memory code.
		result.value = OperationResult.IMA_RESULT_OUT_OF_MEMORY;
	    }
	}
	return result;
    }

    /**
     * Sends a request for the application root node, and simply
     * allows the result to be parsed by a method inside the CommAppRpcClient.
     * The UID is stored in the class for future use.
     * If it is zero you can make a request again using this method.
     */
    public OperationResult requestRootNodeUID() {
	OperationResult result = new OperationResult(OperationResult.IMA_RESULT_SUCCESS);	// init rtn value
	int failureValue = OperationResult.IMA_RESULT_OUT_OF_MEMORY;

	// This class itself is the Scorer handle here, so no caller callback is involved.
	ImaEvent eventMsg = createMessageWithHandle(ROOT_NODE_UID_REQUEST, this, new CommandBuffer());

	if (eventMsg != null) {
	    sendMessage(eventMsg);
	}
	return result;
    }

    public OperationResult InterpretGetCommAppRootNodeUIDReply(ImaEvent imaEvent) {
	OperationResult result = new OperationResult(OperationResult.IMA_RESULT_SUCCESS);	// init rtn value

	if (imaEvent.getStatus() == 1) {

	    result.value = OperationResult.IMA_RESULT_UNKNOWN_FAILURE;

	} else if (imaEvent.getStatus() == 2) {

	    result.value = OperationResult.IMA_RESULT_TIMEOUT;

	} else {
	    try {
		result = imaEvent.readBfValue();
		if (result.value == OperationResult.IMA_RESULT_SUCCESS) {
		    // The static UID changes only when the result value is success; on any failure the
		    // earlier UID stays.
		    rootNodeUID = imaEvent.readBoValue();
		}
	    } catch (ArrayIndexOutOfBoundsException e) {
		result.value = OperationResult.IMA_RESULT_OUT_OF_MEMORY;
	    }
	}
	return result;
    }

    public OperationResult searchForApps(String searchKeyword, Vector searchFields, Scorer searchCallBack) {

	OperationResult result = new OperationResult(OperationResult.IMA_RESULT_SUCCESS);	// init rtn value

	int failureValue = OperationResult.IMA_RESULT_OUT_OF_MEMORY;

	CommandBuffer command = new CommandBuffer();
	// The keyword is written first and the field list second, and this order of writes is the
	// payload layout.
	command.writeString(searchKeyword);
	command.writeStringList(searchFields);

	ImaEvent eventMsg = createMessageWithHandle(SEARCH_APPS_REQUEST, searchCallBack, command);

	if (eventMsg != null) {
	    sendMessage(eventMsg);
	}

	return result;
    }

    public OperationResult InterpretSearchForAppsByUserReply(ImaEvent imaEvent) {
	OperationResult result = new OperationResult(OperationResult.IMA_RESULT_SUCCESS);	// init rtn value

	if (imaEvent.getStatus() == 1) {

	    result.value = OperationResult.IMA_RESULT_UNKNOWN_FAILURE;

	} else if (imaEvent.getStatus() == 2) {

	    result.value = OperationResult.IMA_RESULT_TIMEOUT;

	} else {
	    try {
		result = imaEvent.readBfValue();
		// Only the result value is read from this reply; it is logged in hex and returned.
		Log.log("CommAppSAL::SearchForAppsByName() rtnVal: " + toHexString(result.value));
	    } catch (ArrayIndexOutOfBoundsException e) {
		result.value = OperationResult.IMA_RESULT_OUT_OF_MEMORY;
	    }
	}
	return result;
    }

    public static HexId getRootNodeUID() {
	return rootNodeUID;
    }

    public int compare(ImaEvent imaEvent) {
	// Failed and timed-out events are ignored without parsing, and compare returns 0 on every
	// path.
	if (imaEvent.getStatus() == 2 || imaEvent.getStatus() == 1) {
	    return 0;
	}
	short code = imaEvent.getEventId();
	// The compound assignment keeps the value a short: an event id of 0x8200 becomes 0x0200 and
	// matches ROOT_NODE_UID_REQUEST.
	code &= 0x7FFF;	// clear the top bit

	switch (code) {
	case ROOT_NODE_UID_REQUEST:
	    // The returned result is discarded; only the stored rootNodeUID can change.
	    InterpretGetCommAppRootNodeUIDReply(imaEvent);
	    break;

	default:
	    break;
	}
	return 0;
    }

    /**
     * Static, so one UID is shared by all instances and read through getRootNodeUID; it starts as
     * a HexId of zero.
     */
    private static HexId rootNodeUID = new HexId(0L);
}
