/*
 * Builds requests for a monitoring service on top of RmOperations, which it binds to code 0x17.
 * Sending methods pack their arguments, in a fixed order, into a CommandBuffer or into a message's
 * extra info. They send them under an opcode through execute or executeWithLimitedWait. Callers
 * get back an OperationResult, or a boolean from isSuccess or reportFailure. The start and stop
 * notices read the current object from RmPlugin.getInstance(), and several payloads begin with
 * RmPlugin.getUserName().
 */
package com.pelvaro.ima.Plugins.Rm2Plugin.alerts;

import com.pelvaro.ima.Ext.Framework.DataTypes.ImaEvent;
import com.pelvaro.ima.Ext.Framework.DataTypes.HexId;
import com.pelvaro.ima.Ext.Framework.DataTypes.OperationResult;
import com.pelvaro.ima.Ext.Framework.DataTypes.CommandBuffer;
import com.pelvaro.ima.Ext.Framework.callbacks.Scorer;
import com.pelvaro.ima.Ext.Framework.connection.EventPlugin;
import com.pelvaro.ima.Plugins.Rm2Plugin.RmPlugin;
import com.pelvaro.ima.Plugins.Rm2Plugin.ui.DocumentUtils;

import java.util.Enumeration;
import java.util.Vector;

public class MonitorSal extends RmOperations {

	public MonitorSal() {
		super((short) 0x17);
	}

	public MonitorSal(EventPlugin config) {
		super(config, (short) 0x17);
	}

	public OperationResult queryById(int instanceId, Scorer handle) {
		// The instanceId goes in the message's extra info, not in the empty payload, and the
		// handle is attached when the message is built.
		ImaEvent msg = createMessageWithHandle((short) 1, handle, new CommandBuffer());
		msg.setExtraInfo(instanceId);
		return execute(msg);
	}

	public OperationResult fetchById(int appId) {
		OperationResult status = executeWithLimitedWait((short) 4, appId, EMPTY_ARGS);
		if (status.isSuccess()) {
		}
		return status;
	}

	public OperationResult queryByName(String name, Scorer handle) {
		return null;
	}

	public OperationResult fetchByName(String name, Scorer handle) {
		return null;
	}

	public OperationResult removeByName(String name, Scorer handle) {
		return null;
	}

	public OperationResult clearAll() {
		return null;
	}

	public OperationResult refresh() {
		return null;
	}

	public OperationResult reset() {
		return null;
	}

	public OperationResult flush() {
		return null;
	}

	public OperationResult deleteById(int appId, Scorer handle) {
		createMessageWithHandle((short) 3, handle, new CommandBuffer());
		return execute((short) 3, appId, EMPTY_ARGS, handle);
	}

	public OperationResult queryByKey(String name, Scorer handle) {
		return null;
	}

	public OperationResult fetchByKey(String appName, Scorer handle) {
		return null;
	}

	public OperationResult renameById(int id, String name, Scorer handle) {
		// The new name is the only payload content; the id goes to execute as a separate argument.
		CommandBuffer payload = new CommandBuffer();
		payload.writeString(name);
		return execute((short) 5, id, payload, handle);
	}

	public boolean verifyResult(int instanceId, CommandBuffer payload, String errorMsg,
			int errorMsgID) {
		// Sends the caller's payload unchanged under opcode 0x13 and returns reportFailure's
		// boolean for that status, error message and id.
		return reportFailure(executeWithLimitedWait((short) 0x13, instanceId,
				payload), errorMsg, errorMsgID);
	}

	public boolean submitUserFlags(int instanceId, int[] flags,
			boolean[] flagList, boolean[] flagList2, String errorMsg,
			int errorMsgID) {
		// Layout: user name, then every int in flags with no length prefix, then seven byte pairs.
		// flagList and flagList2 each need at least seven elements, or
		// ArrayIndexOutOfBoundsException is thrown. For example, flagList[0] true and flagList2[0]
		// false write bytes 1 then 0.
		CommandBuffer userFlags = new CommandBuffer();
		userFlags.writeString(RmPlugin.getUserName());
		for (int i = 0; i < flags.length; i++) {
			userFlags.writeInt(flags[i]);
		}
		// one pair of flags per day of the week
		for (int i = 0; i < 7; i++) {
			userFlags.writeByte(flagList[i] ? (byte) 1 : (byte) 0);
			userFlags.writeByte(flagList2[i] ? (byte) 1 : (byte) 0);
		}
		return reportFailure(executeWithLimitedWait((short) 0x9, instanceId,
				userFlags), errorMsg, errorMsgID);
	}

	public void notifyStarted(String appName, String userName, String isLive) {
		HexId appId = RmPlugin.getInstance().getCurrentObject().getPrimaryValue();
		// A notice is sent only when the mid is 0x0B, 0x0C or 0x169, and nothing is sent for any
		// other mid. The id's low part serves as the instance id, and the result is discarded.
		switch (appId.getMid()) {
		case 0x0B:
		case 0x0C:
		case 0x169:
			CommandBuffer startdata = new CommandBuffer();
			startdata.writeString(RmPlugin.getUserName());
			startdata.writeString(appName);
			startdata.writeString(userName);
			startdata.writeString(isLive);
			executeWithLimitedWait((short) 0xc, appId.getLow(),
					startdata);
		}
	}

	public void notifyStopped(String appName, String userName, String isLive) {
		HexId appId = RmPlugin.getInstance().getCurrentObject().getPrimaryValue();
		// Same gate and payload as notifyStarted; only the opcode differs, 0xd instead of 0xc.
		switch (appId.getMid()) {
		case 0x0B:
		case 0x0C:
		case 0x169:
			CommandBuffer startdata = new CommandBuffer();
			startdata.writeString(RmPlugin.getUserName());
			startdata.writeString(appName);
			startdata.writeString(userName);
			startdata.writeString(isLive);
			executeWithLimitedWait((short) 0xd, appId.getLow(),
					startdata);
		}
	}

	public boolean submitRecord(String userName, byte resources, int oc,
			int rs, int ds, int msc, int sc, int cc, Scorer handle, int instanceId) {
		CommandBuffer packet = new CommandBuffer();
		packet.writeString(userName);
		packet.writeByte(resources);
		packet.writeInt(oc);
		packet.writeInt(rs);
		packet.writeInt(ds);
		packet.writeInt(msc);
		packet.writeInt(sc);
		packet.writeInt(cc);
		// Sent through execute with the caller's handle, and only the boolean from isSuccess
		// reaches the caller.
		OperationResult status = execute((short) 0x17, instanceId, packet, handle);
		return isSuccess(status);
	}

	public boolean submitRecordList(String login, byte resources, int oc,
			int rs, int ds, int msc, int cc, int sc, Scorer handle, int instanceId,
			Vector infoRecords) {
		// Writes cc before sc, following this method's parameter order, whereas submitRecord
		// writes sc before cc; this list is sent through executeWithLimitedWait.
		CommandBuffer xml = new CommandBuffer();
		xml.writeString(login);
		xml.writeByte(resources);
		xml.writeInt(oc);
		xml.writeInt(rs);
		xml.writeInt(ds);
		xml.writeInt(msc);
		xml.writeInt(cc);
		xml.writeInt(sc);
		// The count comes before the identifiers. Every element must be an HexId, or the cast
		// throws ClassCastException.
		xml.writeInt(infoRecords.size());
		Enumeration en = infoRecords.elements();
		while (en.hasMoreElements()) {
			HexId record = (HexId) en.nextElement();
			xml.writePayload(record);
		}
		OperationResult status = executeWithLimitedWait((short) 0x1202, instanceId, xml);
		return isSuccess(status);
	}

	public OperationResult queryStatusById(Scorer handle, int id) {
		return execute((short) 0x16, id, EMPTY_ARGS, handle, 30, (short) 257);
	}

	// the fractional part is carried in ten-thousandths
	public static double combineTime(long mtime, long time) {
		// Time 5 with mtime 2500 gives 5.25; mtime above 9999 carries over, so 1 with 15000 gives
		// 2.5.
		return (double) time + (double) mtime / 10000D;
	}

	/**
	 * Reverses combineTime but returns {mtime, time}, fractional part first. Both casts truncate
	 * toward zero, so 5.25 gives {2500, 5} and -1.5 gives {-5000, -1}. Fractions that are not
	 * exact in binary can come out one unit low.
	 */
	public long[] splitTime(double timeStamp) {
		long t = 0;
		long mt = 0;
		t = (long) timeStamp;
		mt = (long) ((timeStamp - (double) t) * 10000D);
		return (new long[] { mt, t });
	}

	public OperationResult setMonitorConfig(Scorer handle, int val) {
		ImaEvent msg = createMessageWithHandle((short) 0x19, handle, EMPTY_ARGS);
		msg.setExtraInfo(val);
		// val goes in extra info, and the opcode bytes and a timeout of 120 are set on the message
		// before it is executed.
		msg.setOpcodeBytes((byte) 0x81, (byte) 0x1);
		msg.setTimeout(120);
		return execute(msg);
	}

	public String toString() {
		return "Monitor Sal : ";
	}
}
