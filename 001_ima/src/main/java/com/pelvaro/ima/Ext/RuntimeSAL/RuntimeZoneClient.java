package com.pelvaro.ima.Ext.RuntimeSAL;

import com.pelvaro.ima.Ext.Framework.DataTypes.CommandBuffer;
import com.pelvaro.ima.Ext.Framework.DataTypes.ImaEvent;
import com.pelvaro.ima.Ext.Framework.DataTypes.ImaEvent2;
import com.pelvaro.ima.Ext.Framework.DataTypes.OperationResult;
import com.pelvaro.ima.Ext.Framework.DataTypes.StringValue;
import com.pelvaro.ima.Ext.Framework.callbacks.Scorer;
import com.pelvaro.ima.Ext.Framework.connection.EventPlugin;
import com.pelvaro.ima.Ext.Framework.sal.ServiceAccessLayer;

import java.util.Iterator;
import java.util.List;

/**
 * Client for service 45. Each request is sent asynchronously, and a matching reader (the _R
 * methods, parseResult, readIntList) decodes the reply event.
 */
public final class RuntimeZoneClient extends ServiceAccessLayer {

	/**
	 * In seconds or the framework's unit. listAllServers waits three times this, 90.
	 */
	public static final int RESPONSE_TIMEOUT = 30;

	/**
	 * Initializes a new instance of the RuntimeZoneClient.
	 * @param conn EventPlugin to initialize the superclass.
	 */
	public RuntimeZoneClient(EventPlugin conn) {
		// Both constructors bind to service 45 and must stay in step.
		super(conn, (short) 45);
	}

	/**
	 * Initializes a new instance of the RuntimeZoneClient with the middle-ware service.
	 * @param serviceId The middle-ware service sub-level access layer (service ID)
	 */
	public RuntimeZoneClient(short serviceId) {
		super(serviceId, (short) 45);
	}


	/**
	 * Get the Name of the SAL.
	 * @return string that is name of the SAL
	 */
	public String toString() {
		return "RuntimeSAL";
	}

	/**
	 * A convenience overload of GetZone.
	 * @param scorer The callback method for this operation.
	 * @param primaryServerName Name of the primary server.
	 * @return an OperationResult for the asynchronous call.
	 */
	public OperationResult getZone(Scorer scorer, String primaryServerName) {
		// Sends no caller state.
		return getZone(scorer, primaryServerName, null);
	}
	
	/**
	 * Get the zone associated with the server name.
	 * @param scorer callback
	 * @param primaryServerName string that is the name of the primary server
	 * @param state Any state information the client wishes to carry with the event.
	 * returns OperationResult
	 */
	public OperationResult getZone(Scorer scorer, String primaryServerName, Object state) {
		CommandBuffer cb = new CommandBuffer();
		cb.writeString(primaryServerName);
		ImaEvent ev = createMessageWithHandle(RuntimeOpcodes.OP_GET_ZONE, scorer, cb);
		ev.setTimeout(RESPONSE_TIMEOUT);
		ev.setPayload(state);
		// Every request here sets opcode bytes 1 and 0. The readers decide whether to parse a body
		// from the reply's high opcode byte.
		ev.setOpcodeBytes((byte) 1, (byte) 0);
		return new OperationResult(sendMessage(ev));
	}

	/**
	 * Event result.
	 * @param ev Event of result.
	 * @param AdminToolQueryMasterRes string that is the result
	 * @return OperationResult 
	 */
	 public OperationResult AdminToolQueryMaster_R(ImaEvent ev, StringValue AdminToolQueryMasterRes) {
			// Null arguments give POINTER_IS_NULL, status 2 gives TIMEOUT and status 1 gives
			// UNKNOWN_FAILURE. A failed bf value is returned as is. The body is read only when the
			// high opcode byte is 0 or more, and a short read becomes READEXCEPTION.
			if (ev == null || AdminToolQueryMasterRes == null) return new OperationResult(OperationResult.IMA_RESULT_POINTER_IS_NULL); if ((ev.getStatus() == 2)) return new OperationResult(OperationResult.IMA_RESULT_TIMEOUT); if ((ev.getStatus() == 1)) return new OperationResult(OperationResult.IMA_RESULT_UNKNOWN_FAILURE); OperationResult bfr; try { byte opcodeHigh = ev.getOpcodeHigh(); bfr = ev.readBfValue(); if (bfr.isFailure()) return bfr; if(opcodeHigh >= 0) AdminToolQueryMasterRes.readFrom(ev);
}catch(ArrayIndexOutOfBoundsException e) {return new OperationResult(OperationResult.IMA_RESULT_READEXCEPTION);}
return bfr;
}
/**
 * Convenience overload of CreateZone.
 * @param scorer The callback method for this operation.
 * @param psn Name of the primary server.
 * @param he List of host entries in the zone.
 * @return an OperationResult for the asynchronous call.
 */
public OperationResult createZone(Scorer scorer, String psn, List he) {
	// Sends no caller state.
	return createZone(scorer, psn, he, null);
}

/**
 * Creates a zone.
 * @param scorer The callback method for this operation.
 * @param psn Name of the primary server.
 * @param he List of host entries in the zone.
 * @param state Any state information the client wishes to carry with the event.
 * @return an OperationResult for the asynchronous call.
 */
public OperationResult createZone(Scorer scorer, String psn, List he, Object state) {
	CommandBuffer cb = new CommandBuffer();
	cb.writeString(psn);
	// The entry count comes first, then each entry written with opcode byte 1. he must not be
	// null, and every element must be a HostEntry or the cast fails.
	cb.writeInt(he.size());
	Iterator it = he.iterator();
	while (it.hasNext()) {
		((HostEntry) it.next()).writeTo(cb, (byte) 1);
	}
	ImaEvent ev = createMessageWithHandle(RuntimeOpcodes.OP_CREATE_ZONE, scorer, cb);
	ev.setTimeout(RESPONSE_TIMEOUT);
	ev.setPayload(state);
	ev.setOpcodeBytes((byte) 1, (byte) 0);
	return new OperationResult(sendMessage(ev));
}

/**
 * returns a result.
 * @param ev The event.
 * @return OperationResult
 */
public OperationResult ChangeZoneForHost_R(ImaEvent ev) {
	// This reply has no body; the high opcode byte is read but its value is not used.
	if (ev == null) return new OperationResult(OperationResult.IMA_RESULT_POINTER_IS_NULL); if ((ev.getStatus() == 2)) return new OperationResult(OperationResult.IMA_RESULT_TIMEOUT); if ((ev.getStatus() == 1)) return new OperationResult(OperationResult.IMA_RESULT_UNKNOWN_FAILURE); OperationResult bfr; try { ev.getOpcodeHigh(); bfr = ev.readBfValue(); if (bfr.isFailure()) return bfr; 
return bfr;
}catch(ArrayIndexOutOfBoundsException e) {return new OperationResult(OperationResult.IMA_RESULT_READEXCEPTION);}
}
/**
 * A convenience overload of ListAllServer.
 * @param scorer The callback method for this operation.
 * @return an OperationResult for the asynchronous call.
 */
public OperationResult listAllServers(Scorer scorer) {
	return listAllServers(scorer, null);
}

/**
 * List all servers in all the zones.
 * @param scorer The callback method for this operation.
 * @param state Any state information the client wishes to carry with the event.
 * @return an OperationResult for the asynchronous call.
 */
public OperationResult listAllServers(Scorer scorer, Object state) {
	CommandBuffer cb = new CommandBuffer();
	ImaEvent ev = createMessageWithHandle(RuntimeOpcodes.OP_LIST_SERVERS, scorer, cb);
	// Listing every server in every zone gets three times the usual wait, 90.
	ev.setTimeout(3 * RESPONSE_TIMEOUT);
	ev.setPayload(state);
	ev.setOpcodeBytes((byte) 1, (byte) 0);
	return new OperationResult(sendMessage(ev));
}

/**
 * List of zones.
 * @param ev the event of list of zones.
 * @param listZoneInfo the collection of zones
 * @return OperationResult.
 */
 public OperationResult EnumerateAllServersInAllZones_R(ImaEvent ev, List listZoneInfo) {
			// Same status handling as the other readers. The body is a count followed by that many
			// ZoneInfo records.
			if (ev == null || listZoneInfo == null) return new OperationResult(OperationResult.IMA_RESULT_POINTER_IS_NULL); if ((ev.getStatus() == 2)) return new OperationResult(OperationResult.IMA_RESULT_TIMEOUT); if ((ev.getStatus() == 1)) return new OperationResult(OperationResult.IMA_RESULT_UNKNOWN_FAILURE); OperationResult bfr; try { byte opcodeHigh = ev.getOpcodeHigh(); bfr = ev.readBfValue(); if (bfr.isFailure()) return bfr; if(opcodeHigh >= 0) {
int count = ev.readInt();
// The list is cleared only after the count is read, so an earlier failure leaves the caller's list
// untouched. A failure during the loop leaves it partly filled, and a negative count leaves it
// empty.
listZoneInfo.clear();
for (int i = 0; i < count; i++) { ZoneInfo zoneInfo = new ZoneInfo();
// The reply's high opcode byte is passed in as the entries' opcodeLow argument.
zoneInfo.readFrom(ev, opcodeHigh);
listZoneInfo.add(zoneInfo);
}
}
}catch(ArrayIndexOutOfBoundsException e) {return new OperationResult(OperationResult.IMA_RESULT_READEXCEPTION);}
return bfr;
}
/**
 * Convenience overload of RenameZone.
 * @param scorer The Scorer callback method for this operation.
 * @param oldName the Old name of the zone.
 * @param newName New name for the zone.
 * @return an OperationResult for the asynchronous call.
 */
public OperationResult renameZone(Scorer scorer, String oldName, String newName) {
	return renameZone(scorer, oldName, newName, null);
}

/**
 * Renames a zone.
 * @param scorer The Scorer callback method for this operation.
 * @param oldName the Old name of the zone.
 * @param newName New name for the zone.
 * @param state Any state information the client wishes to carry with the event.
 * @return an OperationResult for the asynchronous call.
 */
public OperationResult renameZone(Scorer scorer, String oldName, String newName, Object state) {
	CommandBuffer cb = new CommandBuffer();
	cb.writeString(oldName);
	cb.writeString(newName);
	ImaEvent ev = createMessageWithHandle(RuntimeOpcodes.OP_RENAME_ZONE, scorer, cb);
	ev.setTimeout(RESPONSE_TIMEOUT);
	ev.setPayload(state);
	ev.setOpcodeBytes((byte) 1, (byte) 0);
	return new OperationResult(sendMessage(ev));
}

/**
 * Result of the RenameZone operation.
* @param ev Event of result returned by the event.
* @return OperationResult.
 */
public OperationResult RenameZone_R(ImaEvent ev) {
	// This reply has no body; only the status and bf value count.
	if (ev == null) return new OperationResult(OperationResult.IMA_RESULT_POINTER_IS_NULL); if ((ev.getStatus() == 2)) return new OperationResult(OperationResult.IMA_RESULT_TIMEOUT); if ((ev.getStatus() == 1)) return new OperationResult(OperationResult.IMA_RESULT_UNKNOWN_FAILURE); OperationResult bfr; try { ev.getOpcodeHigh(); bfr = ev.readBfValue(); if (bfr.isFailure()) return bfr; 
return bfr;
}catch(ArrayIndexOutOfBoundsException e) {return new OperationResult(OperationResult.IMA_RESULT_READEXCEPTION);}
}
/**
 * Changes the zone of the host.
 * @param scorer The Scorer callback method for this operation.
 * @param serverId Id of the server.
 * @param requestFlags Flag for the request.
 * @param zoneName The zone.
 * @return OperationResult.
 */
public OperationResult changeZoneForHost(Scorer scorer, int serverId,short requestFlags, short zoneName) {
	// Defaults to no state and expired false.
	return changeZoneForHost(scorer, serverId, requestFlags, zoneName, null, false);
}

/**
 * Convenience overload of ChangeZoneForHost.
 * @param scorer The Scorer callback method for this operation.
 * @param serverId Id of the server.
 * @param requestFlags Flag for the request.
 * @param zoneName The zone.
 * @param state Any state information the client wishes to carry with the event.
 * @return OperationResult.
 */
public OperationResult changeZoneForHost(Scorer scorer, int serverId, short requestFlags, short zoneName, Object state) {
	return changeZoneForHost(scorer, serverId, requestFlags, zoneName, state, false);
}

/**
 * Overloaded method of ChangeZoneForHost.
 * @param scorer The Scorer callback method for this operation.
 * @param serverId Id of the server.
 * @param requestFlags Flag for the request.
 * @param zoneName The zone.
 * @param state Any state information the client wishes to carry with the event.
 * @param expired True if it is expired, false otherwise.
 * @return OperationResult.
 */
public OperationResult changeZoneForHost(Scorer scorer, int serverId, short requestFlags, short zoneName, Object state, boolean expired) {
	CommandBuffer cb = new CommandBuffer();
	cb.writeInt(serverId);
	cb.writeShort(requestFlags);
	// The zone goes out as a short here but as an int in changeZoneForHosts.
	cb.writeShort(zoneName);
	// Sent as a notification with service id 1, and it is the only request here that sets the
	// expired flag.
	ImaEvent2 ev = createNotificationWithHandle(RuntimeOpcodes.OP_CHANGE_HOST_ZONE, scorer, cb);
	ev.setServiceId((short) 1);
	ev.setTimeout(RESPONSE_TIMEOUT);
	ev.setPayload(state);
	ev.setOpcodeBytes((byte) 1, (byte) 0);
	ev.setExpired(expired);
	return new OperationResult(sendMessage(ev));
}

/**
 * Return result of the event.
 * @param ev the event of result.
 * @return OperationResult
 */
public OperationResult parseResult(ImaEvent ev) {
	// Generic reader for replies that carry only a status and a bf value.
	if (ev == null) return new OperationResult(OperationResult.IMA_RESULT_POINTER_IS_NULL); if ((ev.getStatus() == 2)) return new OperationResult(OperationResult.IMA_RESULT_TIMEOUT); if ((ev.getStatus() == 1)) return new OperationResult(OperationResult.IMA_RESULT_UNKNOWN_FAILURE); OperationResult bfr; try { ev.getOpcodeHigh(); bfr = ev.readBfValue(); if (bfr.isFailure()) return bfr; 
return bfr;
}catch(ArrayIndexOutOfBoundsException e) {return new OperationResult(OperationResult.IMA_RESULT_READEXCEPTION);}
}
/**
 * Convenience overload of ChangeZoneForHosts.
 * @param scorer the Scorer callback method for the opertaion.
 * @param zoneName Name of the zone.
 * @param serverIdList List of server Ids.
 * @return an OperationResult for the asynchronous call.
 */
public OperationResult changeZoneForHosts(Scorer scorer, int zoneName, List serverIdList) {
	return changeZoneForHosts(scorer, zoneName, serverIdList, null);
}

/**
 * Changes the zone of the host.
 * @param scorer The Scorer callback method for this operation.
 * @param zoneName Name of the zone.
 * @param serverIdList List of server id.
 * @param state Any state information the client wishes to carry with the event.
 * @return an OperationResult for the asynchronous call.
 */
public OperationResult changeZoneForHosts(Scorer scorer, int zoneName, List serverIdList, Object state) {
	CommandBuffer cb = new CommandBuffer();

	// Layout: zone as an int, the id count as an int, then one short per id. Every element must be
	// a Short, or the cast fails.
	cb.writeInt(zoneName);
	cb.writeInt(serverIdList.size());
	Iterator it = serverIdList.iterator();
	while (it.hasNext()) {
		cb.writeShort(((Short) it.next()).shortValue());
	}

	ImaEvent2 ev = createNotificationWithHandle(RuntimeOpcodes.OP_CHANGE_HOSTS_ZONE, scorer, cb);
	ev.setServiceId((short) 1);
	ev.setTimeout(RESPONSE_TIMEOUT);
	ev.setPayload(state);
	ev.setOpcodeBytes((byte) 1, (byte) 0);
	return new OperationResult(sendMessage(ev));
}

/**
 * Reads a list of integer values.
 * @param ev the event of list of integer values.
 * @param IntegerValueList the list of integer values.
 * @return OperationResult.
 */
 public OperationResult readIntList(ImaEvent ev, List IntegerValueList) {
			// Unlike the other readers, this one needs a high opcode byte of at least 1. At 0 the
			// list is left as it was, and the bf result is still returned.
			if (ev == null || IntegerValueList == null) return new OperationResult(OperationResult.IMA_RESULT_POINTER_IS_NULL); if ((ev.getStatus() == 2)) return new OperationResult(OperationResult.IMA_RESULT_TIMEOUT); if ((ev.getStatus() == 1)) return new OperationResult(OperationResult.IMA_RESULT_UNKNOWN_FAILURE); OperationResult bfr; try { byte opcodeHigh = ev.getOpcodeHigh(); bfr = ev.readBfValue(); if (bfr.isFailure()) return bfr; if(opcodeHigh >= 1) {
// A negative count skips the loop, so the list ends up empty.
int count = ev.readInt();
IntegerValueList.clear();
for (int i = 0; i < count; i++) { IntegerValueList.add(new Integer(ev.readInt()));
}
}
}catch(ArrayIndexOutOfBoundsException e) {return new OperationResult(OperationResult.IMA_RESULT_READEXCEPTION);}
return bfr;
}
}
