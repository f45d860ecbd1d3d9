package com.pelvaro.ima.Plugins.Rm2Plugin.alerts;

import com.pelvaro.ima.Ext.Framework.DataTypes.DataMessage;
import com.pelvaro.ima.Ext.Framework.DataTypes.EntityId;
import com.pelvaro.ima.Ext.Framework.DataTypes.ImaResult;
import com.pelvaro.ima.Ext.Framework.DataTypes.PayloadBuffer;
import com.pelvaro.ima.Ext.Framework.comm.RequestHandle;
import com.pelvaro.ima.Ext.Framework.config.Configuration;
import com.pelvaro.ima.Plugins.Rm2Plugin.RmPlugin;
import com.pelvaro.ima.Plugins.Rm2Plugin.documents.DocumentUtils;

import java.util.Enumeration;
import java.util.Vector;

/**
 * Both constructors pass 0x17 to RmOperations, so the two values have to stay equal.
 */
public class MonitorSal extends RmOperations {

	public MonitorSal() {
		super((short) 0x17);
	}

	public MonitorSal(Configuration config) {
		super(config, (short) 0x17);
	}

	/**
	 * The message is built first so its destination can be set to instanceId before execute sends
	 * it.
	 */
	public ImaResult queryById(int instanceId, RequestHandle handle) {
		DataMessage msg = executeWithPayload((short) 1, handle, new PayloadBuffer());
		msg.setDestination(instanceId);
		return execute(msg);
	}

	public ImaResult fetchById(int appId) {
		ImaResult status = executeWithNotification((short) 4, appId, EMPTY_PAYLOAD);
		if (status.isSuccess()) {
		}
		return status;
	}

	public ImaResult queryByName(String name, RequestHandle handle) {
		return null;
	}

	public ImaResult fetchByName(String name, RequestHandle handle) {
		return null;
	}

	public ImaResult removeByName(String name, RequestHandle handle) {
		return null;
	}

	public ImaResult clearAll() {
		return null;
	}

	public ImaResult refresh() {
		return null;
	}

	public ImaResult reset() {
		return null;
	}

	public ImaResult flush() {
		return null;
	}

	public ImaResult deleteById(int appId, RequestHandle handle) {
		executeWithPayload((short) 3, handle, new PayloadBuffer());
		return execute((short) 3, appId, EMPTY_PAYLOAD, handle);
	}

	public ImaResult queryByKey(String name, RequestHandle handle) {
		return null;
	}

	public ImaResult fetchByKey(String appName, RequestHandle handle) {
		return null;
	}

	public ImaResult renameById(int id, String name, RequestHandle handle) {
		PayloadBuffer payload = new PayloadBuffer();
		payload.write(name);
		return execute((short) 5, id, payload, handle);
	}

	public boolean verifyResult(int instanceId, PayloadBuffer payload, String errorMsg,
			int errorMsgID) {
		return reportFailure(executeWithNotification((short) 0x13, instanceId,
				payload), errorMsg, errorMsgID);
	}

	/**
	 * Payload order is the plugin user name, every int in flags, then seven interleaved byte
	 * pairs. flagList and flagList2 need at least seven entries each, or the loop throws
	 * ArrayIndexOutOfBoundsException.
	 */
	public boolean submitUserFlags(int instanceId, int[] flags,
			boolean[] flagList, boolean[] flagList2, String errorMsg,
			int errorMsgID) {
		PayloadBuffer userFlags = new PayloadBuffer();
		userFlags.write(RmPlugin.getUserName());
		for (int i = 0; i < flags.length; i++) {
			userFlags.write(flags[i]);
		}
		// one pair of flags per day of the week
		for (int i = 0; i < 7; i++) {
			userFlags.write(flagList[i] ? (byte) 1 : (byte) 0);
			userFlags.write(flagList2[i] ? (byte) 1 : (byte) 0);
		}
		return reportFailure(executeWithNotification((short) 0x9, instanceId,
				userFlags), errorMsg, errorMsgID);
	}

	/**
	 * Only entity types 0x0B, 0x0C and 0x169 send anything, and for any other type the call does
	 * nothing. notifyStopped follows the same rule and differs only in using operation 0xd.
	 */
	public void notifyStarted(String appName, String userName, String isLive) {
		EntityId appId = RmPlugin.getInstance().getEntityId();
		switch (appId.getType()) {
		case 0x0B:
		case 0x0C:
		case 0x169:
			PayloadBuffer startdata = new PayloadBuffer();
			startdata.write(RmPlugin.getUserName());
			startdata.write(appName);
			startdata.write(userName);
			startdata.write(isLive);
			executeWithNotification((short) 0xc, DocumentUtils.getInstanceId(appId),
					startdata);
		}
	}

	public void notifyStopped(String appName, String userName, String isLive) {
		EntityId appId = RmPlugin.getInstance().getEntityId();
		switch (appId.getType()) {
		case 0x0B:
		case 0x0C:
		case 0x169:
			PayloadBuffer startdata = new PayloadBuffer();
			startdata.write(RmPlugin.getUserName());
			startdata.write(appName);
			startdata.write(userName);
			startdata.write(isLive);
			executeWithNotification((short) 0xd, DocumentUtils.getInstanceId(appId),
					startdata);
		}
	}

	/**
	 * Values are written in parameter order, with sc before cc. submitRecordList takes and writes
	 * cc before sc.
	 */
	public boolean submitRecord(String userName, byte resources, int oc,
			int rs, int ds, int msc, int sc, int cc, RequestHandle handle, int instanceId) {
		PayloadBuffer packet = new PayloadBuffer();
		packet.write(userName);
		packet.write(resources);
		packet.write(oc);
		packet.write(rs);
		packet.write(ds);
		packet.write(msc);
		packet.write(sc);
		packet.write(cc);
		ImaResult status = execute((short) 0x17, instanceId, packet, handle);
		return isSuccess(status);
	}

	public boolean submitRecordList(String login, byte resources, int oc,
			int rs, int ds, int msc, int cc, int sc, RequestHandle handle, int instanceId,
			Vector infoRecords) {
		PayloadBuffer xml = new PayloadBuffer();
		xml.write(login);
		xml.write(resources);
		xml.write(oc);
		xml.write(rs);
		xml.write(ds);
		xml.write(msc);
		xml.write(cc);
		xml.write(sc);
		// The count comes before the identifiers. Every element must be an EntityId, or the cast
		// throws ClassCastException.
		xml.write(infoRecords.size());
		Enumeration en = infoRecords.elements();
		while (en.hasMoreElements()) {
			EntityId record = (EntityId) en.nextElement();
			xml.write(record.getIdentifier().getValue());
		}
		ImaResult status = executeWithNotification((short) 0x1202, instanceId, xml);
		return isSuccess(status);
	}

	public ImaResult queryStatusById(RequestHandle handle, int id) {
		return execute((short) 0x16, id, EMPTY_PAYLOAD, handle, 30, (short) 257);
	}

	// the fractional part is carried in ten-thousandths
	public static double combineTime(long mtime, long time) {
		// For example, time 12 and mtime 5000 give 12.5.
		return (double) time + (double) mtime / 10000D;
	}

	/**
	 * This is the inverse of combineTime and returns {mtime, time}, fractional part first, so 12.5
	 * gives {5000, 12}. The casts truncate toward zero, so -1.5 gives {-5000, -1}. Floating-point
	 * error can leave mtime one below the expected value.
	 */
	public long[] splitTime(double timeStamp) {
		long t = 0;
		long mt = 0;
		t = (long) timeStamp;
		mt = (long) ((timeStamp - (double) t) * 10000D);
		return (new long[] { mt, t });
	}

	/**
	 * Destination, option and timeout must all be set on msg before execute sends it.
	 */
	public ImaResult setMonitorConfig(RequestHandle handle, int val) {
		DataMessage msg = executeWithPayload((short) 0x19, handle, EMPTY_PAYLOAD);
		msg.setDestination(val);
		msg.setOption((byte) 0x81, (byte) 0x1);
		msg.setTimeout(120);
		return execute(msg);
	}

	public String toString() {
		return "Monitor Sal : ";
	}
}
