package com.pelvaro.ima.Ext.MFServerSAL;

import com.pelvaro.ima.Ext.Framework.DataTypes.BooleanValue;
import com.pelvaro.ima.Ext.Framework.DataTypes.ByteValue;
import com.pelvaro.ima.Ext.Framework.DataTypes.CommandBuffer;
import com.pelvaro.ima.Ext.Framework.DataTypes.DataValue;
import com.pelvaro.ima.Ext.Framework.DataTypes.HexId;
import com.pelvaro.ima.Ext.Framework.DataTypes.ImaEvent;
import com.pelvaro.ima.Ext.Framework.DataTypes.IntValue;
import com.pelvaro.ima.Ext.Framework.DataTypes.OperationResult;
import com.pelvaro.ima.Ext.Framework.DataTypes.StringValue;
import com.pelvaro.ima.Ext.Framework.callbacks.Scorer;
import com.pelvaro.ima.Ext.Framework.connection.EventPlugin;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Client side of the server requests that are declared by MFServerOperations (and the farm VIP
 * settings) but have no sender in ServerSalClient. Each request packs its arguments into a
 * CommandBuffer in parameter order and goes to the server service (8) under its command code; the
 * reply to a request carries the same code. Every reply starts with a version byte and the result;
 * the body follows only when the result is not an error and the version is at least 1.
 */
public class MFServerClient extends ServerSalClient
{
	/** Command codes; the reply to each request carries the same code. */
	public static final short GET_UID_BY_HOST_ID = 10;
	public static final short GET_UID_BY_NAME = 12;
	public static final short GET_NAME_BY_UID = 14;
	public static final short SEND_MESSAGE_TO_SESSION = 42;
	public static final short ENUMERATE_PROCESSES = 44;
	public static final short DISCONNECT_SESSION = 38;
	public static final short RESET_SESSION = 40;
	public static final short GET_PROCESS_INFORMATION = 46;
	public static final short KILL_PROCESS = 48;
	public static final short CONNECT_SESSION = 50;
	public static final short GET_SESSION_PROPERTY = 76;
	public static final short GET_SESSION_STATUS = 97;
	public static final short GET_THINWIRE_INFORMATION = 132;
	public static final short SET_THINWIRE_INFORMATION = 134;
	public static final short SET_SNMP_INFORMATION = 156;
	public static final short GET_SNMP_INFORMATION = 158;
	public static final short GET_AUTO_RECONNECT_INFO = 167;
	public static final short SET_AUTO_RECONNECT_INFO = 169;
	public static final short GET_ICA_KEEP_ALIVE_INFO = 232;
	public static final short SET_ICA_KEEP_ALIVE_INFO = 234;
	public static final short GET_SERVER_PROPERTY_OFFLINE = 236;
	public static final short GET_SPEED_BROWSE_INFO = 240;
	public static final short SET_SPEED_BROWSE_INFO = 242;
	public static final short GET_VIP_SETTINGS_IN_FARM = 556;
	/**
	 * Remote console state of a server. No command code for it survives in the core; 616 follows
	 * the highest code ServerSalClient uses (615) and is answered by the stand-in.
	 */
	public static final short GET_REMOTE_CONSOLE_STATE = 616;
	/** Interoperability license usage per subnet and the farm's connection license counts. */
	public static final short GET_INTEROPERABILITY_LICENSE_USAGE = 146;
	public static final short GET_CONNECTION_LICENSE_INFO = 202;
	/**
	 * Whether the farm runs in compatibility mode with older servers; like 616, no command code
	 * for it survives in the core, so it takes the next free one.
	 */
	public static final short QUERY_MF_COMPATIBILITY_MODE = 617;
	/**
	 * A server's logons, the protocols its browser listens on, and its virtual IP settings: no
	 * command code for these survives in the core either, so they take the next free ones.
	 */
	public static final short QUERY_ENABLE_LOGON = 618;
	public static final short ENABLE_LOGON = 619;
	public static final short QUERY_BROWSER_PROTOCOL_SUPPORT = 620;
	public static final short GET_VIP_SERVER_SETTINGS = 621;
	public static final short SET_VIP_SERVER_SETTINGS = 622;
	public static final short SET_VLOOPBACK_SERVER = 623;

	/** Format byte passed to the records' readFrom and writeTo. */
	private static final byte RECORD_FORMAT = 1;

	public MFServerClient(EventPlugin connection)
	{
		super(connection);
	}

	public String toString()
	{
		return "MFServerClient";
	}

	/** Reads the body of a reply whose result is not an error. */
	private interface Body
	{
		void read(ImaEvent reader, byte version);
	}

	private OperationResult send(short command, Scorer session, CommandBuffer writer, Object state)
	{
		ImaEvent request = createMessageWithHandle(command, session, writer);
		request.setTimeout(TIMEOUT_SECONDS2);
		request.setPayload(state);
		return new OperationResult(sendMessage(request));
	}

	/**
	 * Transport status first (2 timeout, 1 failure), then the version byte and the result. The
	 * body is read only when the result is not an error and the version is at least 1; a short
	 * reply gives IMA_RESULT_READEXCEPTION.
	 */
	private OperationResult read(ImaEvent reader, Body body)
	{
		if(reader == null)
			return new OperationResult(OperationResult.IMA_RESULT_POINTER_IS_NULL);
		if(reader.getStatus() == 2)
			return new OperationResult(OperationResult.IMA_RESULT_TIMEOUT);
		if(reader.getStatus() == 1)
			return new OperationResult(OperationResult.IMA_RESULT_UNKNOWN_FAILURE);
		try {
			byte version = reader.readByte();
			OperationResult result = reader.readBfValue();
			if(result.isFailure())
				return result;
			if(version >= 1 && body != null)
				body.read(reader, version);
			return result;
		}
		catch(ArrayIndexOutOfBoundsException e)
		{
			return new OperationResult(OperationResult.IMA_RESULT_READEXCEPTION);
		}
	}

	private static void writeSession(CommandBuffer writer, HexId server, int sessionId, String userName, String clientName)
	{
		writer.writePayload(server);
		writer.writeInt(sessionId);
		writer.writeString(userName);
		writer.writeString(clientName);
	}

	// ---------------------------------------------------------------- server look-up by host id (10)

	public OperationResult getUidByHostId(Scorer session, int hostId, Object wrapper)
	{
		CommandBuffer writer = new CommandBuffer();
		writer.writeInt(hostId);
		return send(GET_UID_BY_HOST_ID, session, writer, wrapper);
	}

	/**
	 * Body: the server's uid.
	 */
	public OperationResult GetUIDByHostID_R(ImaEvent dataReader, final HexId reference)
	{
		if(reference == null)
			return new OperationResult(OperationResult.IMA_RESULT_POINTER_IS_NULL);
		return read(dataReader, new Body() {
			public void read(ImaEvent reader, byte version) { reference.readFrom(reader); }
		});
	}

	// ---------------------------------------------------------------- server look-up (12)

	public OperationResult getUidByName(Scorer session, String name)
	{
		return getUidByName(session, name, null);
	}

	public OperationResult getUidByName(Scorer session, String name, Object wrapper)
	{
		CommandBuffer writer = new CommandBuffer();
		writer.writeString(name);
		return send(GET_UID_BY_NAME, session, writer, wrapper);
	}

	public OperationResult GetUIDByName_R(ImaEvent dataReader, final HexId reference)
	{
		if(reference == null)
			return new OperationResult(OperationResult.IMA_RESULT_POINTER_IS_NULL);
		return read(dataReader, new Body() {
			public void read(ImaEvent reader, byte version) { reference.readFrom(reader); }
		});
	}

	// ---------------------------------------------------------------- server name (14)

	public OperationResult getNameByReference(Scorer session, HexId reference, Object wrapper)
	{
		CommandBuffer writer = new CommandBuffer();
		writer.writePayload(reference);
		return send(GET_NAME_BY_UID, session, writer, wrapper);
	}

	public OperationResult GetNameByUID_R(ImaEvent dataReader, final StringValue name)
	{
		if(name == null)
			return new OperationResult(OperationResult.IMA_RESULT_POINTER_IS_NULL);
		return read(dataReader, new Body() {
			public void read(ImaEvent reader, byte version) { name.readFrom(reader); }
		});
	}

	// ---------------------------------------------------------------- server property (236)

	public OperationResult getServerPropertyOffline(Scorer session, HexId reference, byte value)
	{
		return getServerPropertyOffline(session, reference, value, null);
	}

	public OperationResult getServerPropertyOffline(Scorer session, HexId reference, byte value, Object wrapper)
	{
		CommandBuffer writer = new CommandBuffer();
		writer.writePayload(reference);
		writer.writeByte(value);
		return send(GET_SERVER_PROPERTY_OFFLINE, session, writer, wrapper);
	}

	/**
	 * Body: the server property record with the licensed flag and the ICA port (read as
	 * ServerDetails.readWithRetry, whose last int is that port).
	 */
	public OperationResult GetServerPropertyOffline_R(ImaEvent dataReader, final ServerDetails property)
	{
		if(property == null)
			return new OperationResult(OperationResult.IMA_RESULT_POINTER_IS_NULL);
		return read(dataReader, new Body() {
			public void read(ImaEvent reader, byte version) { property.readWithRetry(reader, version); }
		});
	}

	// ---------------------------------------------------------------- sessions (38, 40, 50, 76, 97)

	public OperationResult connect(Scorer session, HexId reference, int sessionId, int targetId, String text1, String text2, int value, byte[] data, boolean flag)
	{
		return connect(session, reference, sessionId, targetId, text1, text2, value, data, flag, null);
	}

	/**
	 * Payload: server, session id, target (logon) id, user name, client name, password length,
	 * the password bytes, then the flag.
	 */
	public OperationResult connect(Scorer session, HexId reference, int sessionId, int targetId, String text1, String text2, int value, byte[] data, boolean flag, Object wrapper)
	{
		CommandBuffer writer = new CommandBuffer();
		writer.writePayload(reference);
		writer.writeInt(sessionId);
		writer.writeInt(targetId);
		writer.writeString(text1);
		writer.writeString(text2);
		writer.writeInt(value);
		writer.writeBytes(data);
		writer.writeBoolean(flag);
		return send(CONNECT_SESSION, session, writer, wrapper);
	}

	public OperationResult ConnectSession_R(ImaEvent dataReader)
	{
		return read(dataReader, null);
	}

	public OperationResult disconnect(Scorer session, HexId reference, int sessionId, String text1, String text2)
	{
		return disconnect(session, reference, sessionId, text1, text2, null);
	}

	public OperationResult disconnect(Scorer session, HexId reference, int sessionId, String text1, String text2, Object wrapper)
	{
		CommandBuffer writer = new CommandBuffer();
		writeSession(writer, reference, sessionId, text1, text2);
		return send(DISCONNECT_SESSION, session, writer, wrapper);
	}

	public OperationResult DisconnectSession_R(ImaEvent dataReader)
	{
		return read(dataReader, null);
	}

	public OperationResult reset(Scorer session, HexId reference, int sessionId, String text1, String text2)
	{
		return reset(session, reference, sessionId, text1, text2, null);
	}

	public OperationResult reset(Scorer session, HexId reference, int sessionId, String text1, String text2, Object wrapper)
	{
		CommandBuffer writer = new CommandBuffer();
		writeSession(writer, reference, sessionId, text1, text2);
		return send(RESET_SESSION, session, writer, wrapper);
	}

	public OperationResult ResetSession_R(ImaEvent dataReader)
	{
		return read(dataReader, null);
	}

	public OperationResult getSessionProperty(Scorer session, HexId reference, int sessionId, String text1, String text2)
	{
		return getSessionProperty(session, reference, sessionId, text1, text2, null);
	}

	public OperationResult getSessionProperty(Scorer session, HexId reference, int sessionId, String text1, String text2, Object wrapper)
	{
		CommandBuffer writer = new CommandBuffer();
		writeSession(writer, reference, sessionId, text1, text2);
		return send(GET_SESSION_PROPERTY, session, writer, wrapper);
	}

	public OperationResult AdminToolGetSessionProperty_R(ImaEvent dataReader, final SessionProperty property)
	{
		if(property == null)
			return new OperationResult(OperationResult.IMA_RESULT_POINTER_IS_NULL);
		return read(dataReader, new Body() {
			public void read(ImaEvent reader, byte version) { property.readFrom(reader, version); }
		});
	}

	public OperationResult getSessionStatus(Scorer session, HexId reference, int sessionId, String text1, String text2)
	{
		return getSessionStatus(session, reference, sessionId, text1, text2, null);
	}

	public OperationResult getSessionStatus(Scorer session, HexId reference, int sessionId, String text1, String text2, Object wrapper)
	{
		CommandBuffer writer = new CommandBuffer();
		writeSession(writer, reference, sessionId, text1, text2);
		return send(GET_SESSION_STATUS, session, writer, wrapper);
	}

	public OperationResult AdminToolGetSessionStatus_R(ImaEvent dataReader, final SessionRecord status)
	{
		if(status == null)
			return new OperationResult(OperationResult.IMA_RESULT_POINTER_IS_NULL);
		return read(dataReader, new Body() {
			public void read(ImaEvent reader, byte version) { status.readFrom(reader, version); }
		});
	}

	public OperationResult sendMessage(Scorer session, HexId reference, int sessionId, String text1, String text2, String text3, String text4, int value1, int value2, boolean flag)
	{
		return sendMessage(session, reference, sessionId, text1, text2, text3, text4, value1, value2, flag, null);
	}

	/**
	 * Payload: server, session id, user name, client name, message title, message text, the two
	 * ints and the flag.
	 */
	public OperationResult sendMessage(Scorer session, HexId reference, int sessionId, String text1, String text2, String text3, String text4, int value1, int value2, boolean flag, Object wrapper)
	{
		CommandBuffer writer = new CommandBuffer();
		writeSession(writer, reference, sessionId, text1, text2);
		writer.writeString(text3);
		writer.writeString(text4);
		writer.writeInt(value1);
		writer.writeInt(value2);
		writer.writeBoolean(flag);
		return send(SEND_MESSAGE_TO_SESSION, session, writer, wrapper);
	}

	public OperationResult SendMessageToSession_R(ImaEvent dataReader)
	{
		return read(dataReader, null);
	}

	// ---------------------------------------------------------------- processes (46)

	/** Payload: server. */
	public OperationResult enumerateProcesses(Scorer session, HexId reference, Object wrapper)
	{
		CommandBuffer writer = new CommandBuffer();
		writer.writePayload(reference);
		return send(ENUMERATE_PROCESSES, session, writer, wrapper);
	}

	/** Body: count, then one NtProcessMinimal record each (its user among them). */
	public OperationResult EnumerateProcess_R(ImaEvent dataReader, final Vector processes)
	{
		return read(dataReader, new Body() {
			public void read(ImaEvent reader, byte version)
			{
				for(int i = reader.readInt(); i > 0; i--)
				{
					NtProcessMinimal process = new NtProcessMinimal();
					process.readFrom(reader, version);
					processes.add(process);
				}
			}
		});
	}

	public OperationResult getProcessInfo(Scorer session, HexId reference, Vector processes)
	{
		return getProcessInfo(session, reference, processes, null);
	}

	/**
	 * Payload: server, the count of process ids, then each id (Integer elements).
	 */
	public OperationResult getProcessInfo(Scorer session, HexId reference, Vector processes, Object wrapper)
	{
		CommandBuffer writer = new CommandBuffer();
		writer.writePayload(reference);
		writer.writeInt(processes.size());
		for(Enumeration e = processes.elements(); e.hasMoreElements(); )
			writer.writeInt(((Number) e.nextElement()).intValue());
		return send(GET_PROCESS_INFORMATION, session, writer, wrapper);
	}

	/**
	 * Body: count, then one NtProcess record each. The list is replaced only on success.
	 */
	public OperationResult GetProcessInformation_R(ImaEvent dataReader, final Vector processes)
	{
		if(processes == null)
			return new OperationResult(OperationResult.IMA_RESULT_POINTER_IS_NULL);
		return read(dataReader, new Body() {
			public void read(ImaEvent reader, byte version)
			{
				int count = reader.readInt();
				Vector received = new Vector();
				for(int i = 0; i < count; i++)
				{
					NtProcess process = new NtProcess();
					process.readFrom(reader, version);
					received.add(process);
				}
				processes.clear();
				processes.addAll(received);
			}
		});
	}

	public OperationResult killProcess(Scorer session, HexId reference, int processId)
	{
		return killProcess(session, reference, processId, null);
	}

	/** Payload: server, process id. */
	public OperationResult killProcess(Scorer session, HexId reference, int processId, Object wrapper)
	{
		CommandBuffer writer = new CommandBuffer();
		writer.writePayload(reference);
		writer.writeInt(processId);
		return send(KILL_PROCESS, session, writer, wrapper);
	}

	public OperationResult KillProcess_R(ImaEvent dataReader)
	{
		return read(dataReader, null);
	}

	// ---------------------------------------------------------------- thinwire (132, 134)

	public OperationResult getThinwireInformation(Scorer session, HexId reference, boolean flag)
	{
		return getThinwireInformation(session, reference, flag, null);
	}

	/**
	 * Payload: server (the farm when null), then whether the farm settings are meant.
	 */
	public OperationResult getThinwireInformation(Scorer session, HexId reference, boolean flag, Object wrapper)
	{
		CommandBuffer writer = new CommandBuffer();
		writer.writePayload(reference == null ? new HexId(0L) : reference);
		writer.writeBoolean(flag);
		return send(GET_THINWIRE_INFORMATION, session, writer, wrapper);
	}

	public OperationResult GetThinwireInformation_R(ImaEvent dataReader, final BooleanValue flag1, final BooleanValue flag2, final BooleanValue flag3, final BooleanValue flag4, final BooleanValue flag5, final BooleanValue flag6, final IntValue value)
	{
		if(flag1 == null || flag2 == null || flag3 == null || flag4 == null || flag5 == null || flag6 == null || value == null)
			return new OperationResult(OperationResult.IMA_RESULT_POINTER_IS_NULL);
		return read(dataReader, new Body() {
			public void read(ImaEvent reader, byte version)
			{
				flag1.readFrom(reader);
				flag2.readFrom(reader);
				flag3.readFrom(reader);
				flag4.readFrom(reader);
				flag5.readFrom(reader);
				flag6.readFrom(reader);
				value.readFrom(reader);
			}
		});
	}

	public OperationResult setThinwireInformation(Scorer session, HexId reference, boolean flag1, boolean flag2, boolean flag3, boolean flag4, boolean flag5, boolean flag6, boolean flag7, int value)
	{
		return setThinwireInformation(session, reference, flag1, flag2, flag3, flag4, flag5, flag6, flag7, value, null);
	}

	/**
	 * Payload: server (the farm when null), the farm flag, the six thinwire flags as the reply
	 * carries them, then the buffer size.
	 */
	public OperationResult setThinwireInformation(Scorer session, HexId reference, boolean flag1, boolean flag2, boolean flag3, boolean flag4, boolean flag5, boolean flag6, boolean flag7, int value, Object wrapper)
	{
		CommandBuffer writer = new CommandBuffer();
		writer.writePayload(reference == null ? new HexId(0L) : reference);
		writer.writeBoolean(flag1);
		writer.writeBoolean(flag2);
		writer.writeBoolean(flag3);
		writer.writeBoolean(flag4);
		writer.writeBoolean(flag5);
		writer.writeBoolean(flag6);
		writer.writeBoolean(flag7);
		writer.writeInt(value);
		return send(SET_THINWIRE_INFORMATION, session, writer, wrapper);
	}

	public OperationResult SetThinwireInformation_R(ImaEvent dataReader)
	{
		return read(dataReader, null);
	}

	// ---------------------------------------------------------------- SNMP (156, 158)

	/**
	 * Payload: server (the farm when null), then whether the farm settings are meant.
	 */
	public OperationResult GetSNMPInformation_S(Scorer session, HexId reference, boolean farm)
	{
		CommandBuffer writer = new CommandBuffer();
		writer.writePayload(reference == null ? new HexId(0L) : reference);
		writer.writeBoolean(farm);
		return send(GET_SNMP_INFORMATION, session, writer, null);
	}

	/**
	 * Body: enabled, timeout (seconds), maximum retries, automatic connection.
	 */
	public OperationResult GetSNMPInformation_R(ImaEvent dataReader, final BooleanValue enabled, final IntValue timeout, final IntValue maxRetries, final BooleanValue autoConnect)
	{
		if(enabled == null || timeout == null || maxRetries == null || autoConnect == null)
			return new OperationResult(OperationResult.IMA_RESULT_POINTER_IS_NULL);
		return read(dataReader, new Body() {
			public void read(ImaEvent reader, byte version)
			{
				enabled.readFrom(reader);
				timeout.readFrom(reader);
				maxRetries.readFrom(reader);
				autoConnect.readFrom(reader);
			}
		});
	}

	/**
	 * Payload: server (the farm when null), the farm flag, enabled, automatic connection, timeout
	 * (seconds), maximum retries.
	 */
	public OperationResult SetSNMPInformation_S(Scorer session, HexId reference, boolean farm, boolean enabled, boolean autoConnect, int timeout, int maxRetries)
	{
		CommandBuffer writer = new CommandBuffer();
		writer.writePayload(reference == null ? new HexId(0L) : reference);
		writer.writeBoolean(farm);
		writer.writeBoolean(enabled);
		writer.writeBoolean(autoConnect);
		writer.writeInt(timeout);
		writer.writeInt(maxRetries);
		return send(SET_SNMP_INFORMATION, session, writer, null);
	}

	public OperationResult SetSNMPInformation_R(ImaEvent dataReader)
	{
		return read(dataReader, null);
	}

	// ---------------------------------------------------------------- auto reconnect (167, 169)

	public OperationResult getAutoReconnect(Scorer session, String name)
	{
		return getAutoReconnect(session, name, null);
	}

	/** Payload: the server name ("" for the farm). */
	public OperationResult getAutoReconnect(Scorer session, String name, Object wrapper)
	{
		CommandBuffer writer = new CommandBuffer();
		writer.writeString(name);
		return send(GET_AUTO_RECONNECT_INFO, session, writer, wrapper);
	}

	public OperationResult GetAutoReconnectInfo_R(ImaEvent dataReader, final AutoReconnectInfo info)
	{
		if(info == null)
			return new OperationResult(OperationResult.IMA_RESULT_POINTER_IS_NULL);
		return read(dataReader, new Body() {
			public void read(ImaEvent reader, byte version) { info.readFrom(reader, version); }
		});
	}

	public OperationResult setAutoReconnect(Scorer session, String name, AutoReconnectInfo info)
	{
		return setAutoReconnect(session, name, info, null);
	}

	public OperationResult setAutoReconnect(Scorer session, String name, AutoReconnectInfo info, Object wrapper)
	{
		CommandBuffer writer = new CommandBuffer();
		writer.writeString(name);
		info.writeTo(writer, RECORD_FORMAT);
		return send(SET_AUTO_RECONNECT_INFO, session, writer, wrapper);
	}

	public OperationResult SetAutoReconnectInfo_R(ImaEvent dataReader)
	{
		return read(dataReader, null);
	}

	// ---------------------------------------------------------------- ICA keep-alive (232, 234)

	public OperationResult getIcaKeepAliveInfo(Scorer session, String name)
	{
		return getIcaKeepAliveInfo(session, name, null);
	}

	/** Asks for the ICA keep-alive settings. Payload: the server name ("" for the farm). */
	public OperationResult getIcaKeepAliveInfo(Scorer session, String name, Object wrapper)
	{
		CommandBuffer writer = new CommandBuffer();
		writer.writeString(name);
		return send(GET_ICA_KEEP_ALIVE_INFO, session, writer, wrapper);
	}

	public OperationResult GetICAKeepAliveInfo_R(ImaEvent dataReader, final KeepAliveInfo info)
	{
		if(info == null)
			return new OperationResult(OperationResult.IMA_RESULT_POINTER_IS_NULL);
		return read(dataReader, new Body() {
			public void read(ImaEvent reader, byte version) { info.readFrom(reader, version); }
		});
	}

	public OperationResult setKeepAliveInfo(Scorer session, String name, KeepAliveInfo info)
	{
		return setKeepAliveInfo(session, name, info, null);
	}

	public OperationResult setKeepAliveInfo(Scorer session, String name, KeepAliveInfo info, Object wrapper)
	{
		CommandBuffer writer = new CommandBuffer();
		writer.writeString(name);
		info.writeTo(writer, RECORD_FORMAT);
		return send(SET_ICA_KEEP_ALIVE_INFO, session, writer, wrapper);
	}

	public OperationResult SetICAKeepAliveInfo_R(ImaEvent dataReader)
	{
		return read(dataReader, null);
	}

	// ---------------------------------------------------------------- speed browse (240, 242)

	public OperationResult getSpeedBrowse(Scorer session, String name)
	{
		return getSpeedBrowse(session, name, null);
	}

	/** Payload: the server name ("" for the farm). */
	public OperationResult getSpeedBrowse(Scorer session, String name, Object wrapper)
	{
		CommandBuffer writer = new CommandBuffer();
		writer.writeString(name);
		return send(GET_SPEED_BROWSE_INFO, session, writer, wrapper);
	}

	public OperationResult GetSpeedBrowseInfo_R(ImaEvent dataReader, final SpeedBrowseInfo info)
	{
		if(info == null)
			return new OperationResult(OperationResult.IMA_RESULT_POINTER_IS_NULL);
		return read(dataReader, new Body() {
			public void read(ImaEvent reader, byte version) { info.readFrom(reader, version); }
		});
	}

	public OperationResult setSpeedBrowse(Scorer session, String name, SpeedBrowseInfo info)
	{
		return setSpeedBrowse(session, name, info, null);
	}

	public OperationResult setSpeedBrowse(Scorer session, String name, SpeedBrowseInfo info, Object wrapper)
	{
		CommandBuffer writer = new CommandBuffer();
		writer.writeString(name);
		info.writeTo(writer, RECORD_FORMAT);
		return send(SET_SPEED_BROWSE_INFO, session, writer, wrapper);
	}

	public OperationResult SetSpeedBrowseInfo_R(ImaEvent dataReader)
	{
		return read(dataReader, null);
	}

	// ---------------------------------------------------------------- farm VIP settings (556)

	/** No payload. */
	public OperationResult GetVIPSettingsInFarm_S(Scorer session)
	{
		return send(GET_VIP_SETTINGS_IN_FARM, session, new CommandBuffer(), null);
	}

	/**
	 * Body: the logging flag, the range count, then per range its id, start, end, netmask and
	 * entry count followed by one server id and connection id per entry (the layout VipRange
	 * writes, after the id). Entries name their server through serversByAddress (server HexId to
	 * ListItem); a server missing from it gets a new ListItem labelled with its id.
	 */
	public OperationResult GetVIPSettingsInFarm_R(ImaEvent dataReader, final Hashtable serversByAddress, final Vector ranges, final BooleanValue loggingEnabled)
	{
		if(serversByAddress == null || ranges == null || loggingEnabled == null)
			return new OperationResult(OperationResult.IMA_RESULT_POINTER_IS_NULL);
		return read(dataReader, new Body() {
			public void read(ImaEvent reader, byte version)
			{
				loggingEnabled.readFrom(reader);
				int count = reader.readInt();
				for(int i = 0; i < count; i++)
				{
					HexId rangeId = reader.readBoValue();
					VipRange range = new VipRange(reader.readInt(), reader.readInt(), reader.readInt());
					range.setIpType(rangeId);
					int entries = reader.readInt();
					for(int j = 0; j < entries; j++)
					{
						HexId server = reader.readBoValue();
						long connectionId = reader.readInt() & 0xffffffffL;
						ListItem item = (ListItem) serversByAddress.get(server);
						if(item == null)
							item = new ListItem(server.toString(), server);
						range.getEntries().add(new ServerEntry(item, connectionId));
					}
					ranges.add(range);
				}
			}
		});
	}

	// ---------------------------------------------------------------- remote console state (616)

	/** Asks for the remote console state of a server. Payload: the server name. */
	public OperationResult getRemoteConsoleState(Scorer session, String name)
	{
		CommandBuffer writer = new CommandBuffer();
		writer.writeString(name);
		return send(GET_REMOTE_CONSOLE_STATE, session, writer, null);
	}

	/**
	 * Body: whether the server's own setting applies (instead of the farm's), the farm setting,
	 * then the server's own setting.
	 */
	public OperationResult GetRemoteConsoleState_R(ImaEvent dataReader, final BooleanValue flag1, final BooleanValue flag2, final BooleanValue flag3)
	{
		if(flag1 == null || flag2 == null || flag3 == null)
			return new OperationResult(OperationResult.IMA_RESULT_POINTER_IS_NULL);
		return read(dataReader, new Body() {
			public void read(ImaEvent reader, byte version)
			{
				flag1.readFrom(reader);
				flag2.readFrom(reader);
				flag3.readFrom(reader);
			}
		});
	}

	// ---------------------------------------------------------------- a server's logons and browser protocols (618-620)

	/** Asks whether the server takes logons. Payload: server. */
	public OperationResult queryEnableLogon(Scorer session, HexId reference)
	{
		return sendServer(QUERY_ENABLE_LOGON, session, reference);
	}

	/** Body: a byte, 1 when the server takes logons. */
	public OperationResult QueryEnableLogon_R(ImaEvent dataReader, final ByteValue result)
	{
		return readValue(dataReader, result);
	}

	/** Lets the server take logons (1) or not (0). Payload: server, the byte. */
	public OperationResult enableLogon(Scorer session, HexId reference, byte value)
	{
		CommandBuffer writer = new CommandBuffer();
		writer.writePayload(reference);
		writer.writeByte(value);
		return send(ENABLE_LOGON, session, writer, null);
	}

	/** Asks which protocols the server's browser listens on. Payload: server. */
	public OperationResult queryBrowserProtocolSupport(Scorer session, HexId reference)
	{
		return sendServer(QUERY_BROWSER_PROTOCOL_SUPPORT, session, reference);
	}

	/** Body: an int, the protocols' bits (1 UDP, 2 IPX, 4 NetBIOS). */
	public OperationResult QueryBrowserProtocolSupport_R(ImaEvent dataReader, final IntValue result)
	{
		return readValue(dataReader, result);
	}

	// ---------------------------------------------------------------- a server's virtual IP settings (621-623)

	/** Asks for the server's virtual IP settings. Payload: server. */
	public OperationResult getVipServerSettings(Scorer session, HexId reference)
	{
		return sendServer(GET_VIP_SERVER_SETTINGS, session, reference);
	}

	/**
	 * Body: whether virtual IP is on for the server, the count of the farm's ranges it holds
	 * addresses of, per range its start, end and netmask (added to values as VipRanges), whether
	 * it logs as the farm does, whether it logs, and whether its virtual loopback is on.
	 */
	public OperationResult GetVipServerSettings_R(ImaEvent dataReader, final BooleanValue flag1, final Vector values, final BooleanValue flag2, final BooleanValue flag3, final BooleanValue flag4)
	{
		if(flag1 == null || values == null || flag2 == null || flag3 == null || flag4 == null)
			return new OperationResult(OperationResult.IMA_RESULT_POINTER_IS_NULL);
		return read(dataReader, new Body() {
			public void read(ImaEvent reader, byte version)
			{
				flag1.readFrom(reader);
				for(int n = reader.readInt(); n > 0; n--)
					values.add(new VipRange(reader.readInt(), reader.readInt(), reader.readInt()));
				flag2.readFrom(reader);
				flag3.readFrom(reader);
				flag4.readFrom(reader);
			}
		});
	}

	/**
	 * Writes the server's virtual IP settings. Payload: server, virtual IP on, logs as the farm
	 * does, logs. The reply is the result alone.
	 */
	public OperationResult setVipServerSettings(Scorer session, boolean flag1, boolean flag2, boolean flag3, HexId reference)
	{
		CommandBuffer writer = new CommandBuffer();
		writer.writePayload(reference);
		writer.writeBoolean(flag1);
		writer.writeBoolean(flag2);
		writer.writeBoolean(flag3);
		return send(SET_VIP_SERVER_SETTINGS, session, writer, null);
	}

	/** Turns the server's virtual loopback on or off. Payload: server, the flag. */
	public OperationResult setVirtualLoopback(Scorer session, boolean enabled, HexId reference)
	{
		CommandBuffer writer = new CommandBuffer();
		writer.writePayload(reference);
		writer.writeBoolean(enabled);
		return send(SET_VLOOPBACK_SERVER, session, writer, null);
	}

	private OperationResult sendServer(short command, Scorer session, HexId reference)
	{
		CommandBuffer writer = new CommandBuffer();
		writer.writePayload(reference);
		return send(command, session, writer, null);
	}

	/** Body: the one value. */
	private OperationResult readValue(ImaEvent dataReader, final DataValue value)
	{
		if(value == null)
			return new OperationResult(OperationResult.IMA_RESULT_POINTER_IS_NULL);
		return read(dataReader, new Body() {
			public void read(ImaEvent reader, byte version) { value.readFrom(reader); }
		});
	}

	// ---------------------------------------------------------------- licensing (146, 202, 617)

	/** Asks for the interoperability license usage of each subnet. */
	public OperationResult getInteroperabilityLicense(Scorer session)
	{
		return send(GET_INTEROPERABILITY_LICENSE_USAGE, session, new CommandBuffer(), null);
	}

	/** Body: a count, then that many LicenseUsage records. */
	public OperationResult GetInteroperabilityLicenseUsage_R(ImaEvent dataReader, final Vector usage)
	{
		if(usage == null)
			return new OperationResult(OperationResult.IMA_RESULT_POINTER_IS_NULL);
		return read(dataReader, new Body() {
			public void read(ImaEvent reader, byte version)
			{
				for(int n = reader.readInt(); n > 0; n--)
				{
					LicenseUsage entry = new LicenseUsage();
					entry.readFrom(reader, version);
					usage.add(entry);
				}
			}
		});
	}

	/** Asks for the farm's connection license counts by product and by edition. */
	public OperationResult requestConnectionLicenseInfo(Scorer session)
	{
		return send(GET_CONNECTION_LICENSE_INFO, session, new CommandBuffer(), null);
	}

	/**
	 * Body: a count and that many (product code, count) pairs, then a count and that many
	 * (edition, count) pairs, each a DoubleInteger.
	 */
	public OperationResult parseConnectionLicenseInfo(ImaEvent dataReader, final java.util.List products, final java.util.List editions)
	{
		if(products == null || editions == null)
			return new OperationResult(OperationResult.IMA_RESULT_POINTER_IS_NULL);
		return read(dataReader, new Body() {
			public void read(ImaEvent reader, byte version)
			{
				readCounts(reader, version, products);
				readCounts(reader, version, editions);
			}
		});
	}

	private static void readCounts(ImaEvent reader, byte version, java.util.List counts)
	{
		for(int n = reader.readInt(); n > 0; n--)
		{
			DoubleInteger count = new DoubleInteger();
			count.readFrom(reader, version);
			counts.add(count);
		}
	}

	/** Asks whether the farm runs in compatibility mode. */
	public OperationResult queryCompatibilityMode(Scorer session)
	{
		return send(QUERY_MF_COMPATIBILITY_MODE, session, new CommandBuffer(), null);
	}

	/** Body: the mode flag. */
	public OperationResult QueryMFCompatibilityMode_R(ImaEvent dataReader, final BooleanValue compatible)
	{
		if(compatible == null)
			return new OperationResult(OperationResult.IMA_RESULT_POINTER_IS_NULL);
		return read(dataReader, new Body() {
			public void read(ImaEvent reader, byte version)
			{
				compatible.readFrom(reader);
			}
		});
	}
}
