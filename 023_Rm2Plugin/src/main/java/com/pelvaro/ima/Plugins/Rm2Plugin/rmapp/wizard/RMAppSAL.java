/*
 * Builds RM application request messages, sends them through the base ServiceAccessLayer, and
 * decodes each reply into objects the caller supplies. Each request writes its fields into a
 * CommandBuffer in a fixed order, wraps them with createMessageWithHandle under its own opcode and
 * the caller's Scorer handle, then sends them. The returned OperationResult only reports the send.
 * Each reply method first maps null input and event status 2 or 1 to fixed failure codes. It then
 * reads a version byte and a result value, and fills its output arguments in place only when the
 * result is not a failure and the version is at least 1.
 */
package com.pelvaro.ima.Plugins.Rm2Plugin.rmapp.wizard;

import java.util.Iterator;
import java.util.List;

import com.pelvaro.ima.Ext.Framework.DataTypes.ImaEvent;
import com.pelvaro.ima.Ext.Framework.DataTypes.DataValue;
import com.pelvaro.ima.Ext.Framework.DataTypes.HexId;
import com.pelvaro.ima.Ext.Framework.DataTypes.CommandBuffer;
import com.pelvaro.ima.Ext.Framework.DataTypes.OperationResult;
import com.pelvaro.ima.Ext.Framework.sal.ServiceAccessLayer;
import com.pelvaro.ima.Ext.Framework.callbacks.Scorer;
import com.pelvaro.ima.Ext.Framework.connection.EventPlugin;

/**
 * Access layer for RM application requests. Each request method sends a
 * message and each matching *_R method parses the reply.
 */
public final class RMAppSAL extends ServiceAccessLayer implements RmServerApi {
	public static final int DEFAULT_LIMIT = 10;

	public RMAppSAL(EventPlugin mgr) {
		// The short 59 is handed to the base constructor together with mgr; no other state is kept
		// in this class.
		super(mgr, (short) 59);
	}

	public String toString() {
		return "RMAppSAL";
	}

	public OperationResult move(Scorer folder_id, HexId new_parent, HexId all_services, HexId all_apps) {
		// Every short overload delegates to its WithToken form with a null token, so both forms
		// build the same message.
		return moveWithToken(folder_id, new_parent, all_services, all_apps, null);
	}

	public OperationResult moveWithToken(Scorer folder_id, HexId new_parent, HexId all_services, HexId all_apps,
			Object token) {
		CommandBuffer writer = new CommandBuffer();
		// The buffer is written sequentially, so the call order here is the message layout;
		// swapping two writes changes what the receiver sees.
		writer.writePayload(new_parent);
		writer.writePayload(all_services);
		writer.writePayload(all_apps);
		// Opcode 1; the other request methods use 2 to 10 and 12, each paired with its own field
		// layout.
		ImaEvent message = createMessageWithHandle((short) 1, folder_id, writer);
		// Every request method in this class sets the same timeout of 300, stores the token on the
		// message and sets the opcode bytes to (1, 0).
		message.setTimeout(300);
		message.setPayload(token);
		message.setOpcodeBytes((byte) 1, (byte) 0);
		// This OperationResult carries only what dispatcher.send returned. Reply data is read by the
		// matching *_R method.
		return new OperationResult(sendMessage(message));
	}

	/**
	 * Status 2 maps to a timeout and status 1 to an unknown failure; any other status is treated
	 * as a reply to parse.
	 */
	public OperationResult Move_R(ImaEvent msg) {
		if (msg == null) {
			return new OperationResult(OperationResult.IMA_RESULT_POINTER_IS_NULL);
		}
		if (msg.getStatus() == 2) {
			return new OperationResult(OperationResult.IMA_RESULT_TIMEOUT);
		}
		if (msg.getStatus() == 1) {
			return new OperationResult(OperationResult.IMA_RESULT_UNKNOWN_FAILURE);
		}

		try {
			// The leading version byte is read only to advance past it, since this reply carries
			// nothing beyond the result value.
			msg.readByte();
			OperationResult result = msg.readBfValue();
			if (result.isFailure()) {
				return result;
			}
			return result;
		} catch (ArrayIndexOutOfBoundsException ae) {
			return new OperationResult(OperationResult.IMA_RESULT_READEXCEPTION);
		}
	}

	public OperationResult createApp(Scorer hApp, String pubName, String affinity, String address, HexId id,
			RmAppIconData icon, RmAppServerList servers) {
		// icon and servers are dereferenced unconditionally in createAppWithToken, so passing null
		// for either throws NullPointerException.
		return createAppWithToken(hApp, pubName, affinity, address, id, icon, servers, null);
	}

	public OperationResult createAppWithToken(Scorer hApp, String pubName, String affinity, String address, HexId id,
			RmAppIconData icon, RmAppServerList servers, Object token) {
		CommandBuffer writer = new CommandBuffer();
		// The three strings come before the id here, while addAppWithToken writes the id first;
		// each layout must stay as it is for its opcode.
		writer.writeString(pubName);
		writer.writeString(affinity);
		writer.writeString(address);
		writer.writePayload(id);
		// Both nested structures are serialized with version 1 regardless of any version later
		// read from a reply.
		icon.serialize(writer, (short) 1);
		servers.serialize(writer, (short) 1);
		ImaEvent message = createMessageWithHandle((short) 2, hApp, writer);
		message.setTimeout(300);
		message.setPayload(token);
		message.setOpcodeBytes((byte) 1, (byte) 0);
		return new OperationResult(sendMessage(message));
	}

	public OperationResult Create_R(ImaEvent msg, HexId folder_id, HexId app_id) {
		// The output ids are checked before the status, so a null output gives POINTER_IS_NULL
		// even for a timed-out reply.
		if (msg == null || folder_id == null || app_id == null) {
			return new OperationResult(OperationResult.IMA_RESULT_POINTER_IS_NULL);
		}
		if (msg.getStatus() == 2) {
			return new OperationResult(OperationResult.IMA_RESULT_TIMEOUT);
		}
		if (msg.getStatus() == 1) {
			return new OperationResult(OperationResult.IMA_RESULT_UNKNOWN_FAILURE);
		}

		try {
			byte version = msg.readByte();
			OperationResult result = msg.readBfValue();
			if (result.isFailure()) {
				return result;
			}
			// A version-0 reply returns its result but leaves folder_id and app_id untouched, so
			// callers must not assume they were filled.
			if (version >= 1) {
				folder_id.readFrom(msg);
				app_id.readFrom(msg);
			}
			return result;
		} catch (ArrayIndexOutOfBoundsException ae) {
			return new OperationResult(OperationResult.IMA_RESULT_READEXCEPTION);
		}
	}
	
	public OperationResult addApp(Scorer hApp, HexId id, String pubName, String affinity, String address,
			RmAppServerList servers) {
		// Same as createApp but with opcode 3, the id written first and no icon data.
		return addAppWithToken(hApp, id, pubName, affinity, address, servers, null);
	}

	public OperationResult addAppWithToken(Scorer hApp, HexId id, String pubName, String affinity, String address,
			RmAppServerList servers, Object token) {
		CommandBuffer writer = new CommandBuffer();
		writer.writePayload(id);
		writer.writeString(pubName);
		writer.writeString(affinity);
		writer.writeString(address);
		servers.serialize(writer, (short) 1);
		ImaEvent message = createMessageWithHandle((short) 3, hApp, writer);
		message.setTimeout(300);
		message.setPayload(token);
		message.setOpcodeBytes((byte) 1, (byte) 0);
		return new OperationResult(sendMessage(message));
	}

	/**
	 * Same structure as Move_R: status checks, version byte skipped, result value returned.
	 */
	public OperationResult Write_R(ImaEvent msg) {
		if (msg == null) {
			return new OperationResult(OperationResult.IMA_RESULT_POINTER_IS_NULL);
		}
		if (msg.getStatus() == 2) {
			return new OperationResult(OperationResult.IMA_RESULT_TIMEOUT);
		}
		if (msg.getStatus() == 1) {
			return new OperationResult(OperationResult.IMA_RESULT_UNKNOWN_FAILURE);
		}

		try {
			msg.readByte();
			OperationResult result = msg.readBfValue();
			if (result.isFailure()) {
				return result;
			}
			return result;
		} catch (ArrayIndexOutOfBoundsException ae) {
			return new OperationResult(OperationResult.IMA_RESULT_READEXCEPTION);
		}
	}

	public OperationResult setIcon(Scorer folder_id, HexId id, RmAppIconData icon) {
		return setIconWithToken(folder_id, id, icon, null);
	}

	/**
	 * The icon data is serialized at version 1 directly after the id.
	 */
	public OperationResult setIconWithToken(Scorer folder_id, HexId id, RmAppIconData I, Object token) {
		CommandBuffer writer = new CommandBuffer();
		writer.writePayload(id);
		I.serialize(writer, (short) 1);
		ImaEvent message = createMessageWithHandle((short) 4, folder_id, writer);
		message.setTimeout(300);
		message.setPayload(token);
		message.setOpcodeBytes((byte) 1, (byte) 0);
		return new OperationResult(sendMessage(message));
	}

	/**
	 * Same structure as Move_R; no fields follow the result value.
	 */
	public OperationResult SetIcon_R(ImaEvent msg) {
		if (msg == null) {
			return new OperationResult(OperationResult.IMA_RESULT_POINTER_IS_NULL);
		}
		if (msg.getStatus() == 2) {
			return new OperationResult(OperationResult.IMA_RESULT_TIMEOUT);
		}
		if (msg.getStatus() == 1) {
			return new OperationResult(OperationResult.IMA_RESULT_UNKNOWN_FAILURE);
		}

		try {
			msg.readByte();
			OperationResult result = msg.readBfValue();
			if (result.isFailure()) {
				return result;
			}
			return result;
		} catch (ArrayIndexOutOfBoundsException ae) {
			return new OperationResult(OperationResult.IMA_RESULT_READEXCEPTION);
		}
	}

	public OperationResult rename(Scorer folder_id, HexId id, String pubName) {
		return renameWithToken(folder_id, id, pubName, null);
	}

	/**
	 * Opcode 8: the id followed by the new name string.
	 */
	public OperationResult renameWithToken(Scorer folder_id, HexId id, String pubName, Object token) {
		CommandBuffer writer = new CommandBuffer();
		writer.writePayload(id);
		writer.writeString(pubName);
		ImaEvent message = createMessageWithHandle((short) 8, folder_id, writer);
		message.setTimeout(300);
		message.setPayload(token);
		message.setOpcodeBytes((byte) 1, (byte) 0);
		return new OperationResult(sendMessage(message));
	}

	/**
	 * Same structure as Move_R.
	 */
	public OperationResult Rename_R(ImaEvent msg) {
		if (msg == null) {
			return new OperationResult(OperationResult.IMA_RESULT_POINTER_IS_NULL);
		}
		if (msg.getStatus() == 2) {
			return new OperationResult(OperationResult.IMA_RESULT_TIMEOUT);
		}
		if (msg.getStatus() == 1) {
			return new OperationResult(OperationResult.IMA_RESULT_UNKNOWN_FAILURE);
		}

		try {
			msg.readByte();
			OperationResult result = msg.readBfValue();
			if (result.isFailure()) {
				return result;
			}
			return result;
		} catch (ArrayIndexOutOfBoundsException ae) {
			return new OperationResult(OperationResult.IMA_RESULT_READEXCEPTION);
		}
	}

	public OperationResult delete(Scorer folder_id, HexId id) {
		return deleteWithToken(folder_id, id, null);
	}

	/**
	 * Opcode 5 with only the target id in the body.
	 */
	public OperationResult deleteWithToken(Scorer folder_id, HexId id, Object token) {
		CommandBuffer writer = new CommandBuffer();
		writer.writePayload(id);
		ImaEvent message = createMessageWithHandle((short) 5, folder_id, writer);
		message.setTimeout(300);
		message.setPayload(token);
		message.setOpcodeBytes((byte) 1, (byte) 0);
		return new OperationResult(sendMessage(message));
	}

	/**
	 * Same structure as Move_R.
	 */
	public OperationResult Delete_R(ImaEvent msg) {
		if (msg == null) {
			return new OperationResult(OperationResult.IMA_RESULT_POINTER_IS_NULL);
		}
		if (msg.getStatus() == 2) {
			return new OperationResult(OperationResult.IMA_RESULT_TIMEOUT);
		}
		if (msg.getStatus() == 1) {
			return new OperationResult(OperationResult.IMA_RESULT_UNKNOWN_FAILURE);
		}

		try {
			msg.readByte();
			OperationResult result = msg.readBfValue();
			if (result.isFailure()) {
				return result;
			}
			return result;
		} catch (ArrayIndexOutOfBoundsException ae) {
			return new OperationResult(OperationResult.IMA_RESULT_READEXCEPTION);
		}
	}

	public OperationResult get(Scorer folder_id, HexId id) {
		return getWithToken(folder_id, id, null);
	}

	/**
	 * Opcode 6 with only the id in the body; Get_R reads the fields of this shape of reply.
	 */
	public OperationResult getWithToken(Scorer folder_id, HexId id, Object token) {
		CommandBuffer writer = new CommandBuffer();
		writer.writePayload(id);
		ImaEvent message = createMessageWithHandle((short) 6, folder_id, writer);
		message.setTimeout(300);
		message.setPayload(token);
		message.setOpcodeBytes((byte) 1, (byte) 0);
		return new OperationResult(sendMessage(message));
	}

	public OperationResult Get_R(ImaEvent msg, DataValue pubName, DataValue affinity, DataValue address, HexId id,
			HexId child_id, RmAppServerList servers) {
		// All seven arguments must be non-null, because a version 1 or later reply writes into
		// each of them.
		if (msg == null || pubName == null || affinity == null || address == null || id == null || child_id == null
				|| servers == null) {
			return new OperationResult(OperationResult.IMA_RESULT_POINTER_IS_NULL);
		}
		if (msg.getStatus() == 2) {
			return new OperationResult(OperationResult.IMA_RESULT_TIMEOUT);
		}
		if (msg.getStatus() == 1) {
			return new OperationResult(OperationResult.IMA_RESULT_UNKNOWN_FAILURE);
		}

		try {
			byte version = msg.readByte();
			OperationResult result = msg.readBfValue();
			if (result.isFailure()) {
				return result;
			}
			if (version >= 1) {
				// The six items are read strictly in this order; if the reply ends partway, the
				// items read before that point keep their new values and the method returns a read
				// exception.
				pubName.readFrom(msg);
				affinity.readFrom(msg);
				address.readFrom(msg);
				id.readFrom(msg);
				child_id.readFrom(msg);
				// The reply's own version byte is passed on, so a version 2 reply is decoded by
				// RmAppServerList with its version 2 layout, while the request side always
				// serializes at 1.
				servers.deserialize(msg, (short) version);
			}
			return result;
		} catch (ArrayIndexOutOfBoundsException ae) {
			return new OperationResult(OperationResult.IMA_RESULT_READEXCEPTION);
		}
	}

	public OperationResult getServers(Scorer folder_id, HexId all_apps) {
		return getServersWithToken(folder_id, all_apps, null);
	}

	/**
	 * The id argument receives the value passed to getServers as all_apps; opcode 9 with only that
	 * id in the body.
	 */
	public OperationResult getServersWithToken(Scorer folder_id, HexId id, Object token) {
		CommandBuffer writer = new CommandBuffer();
		writer.writePayload(id);
		ImaEvent message = createMessageWithHandle((short) 9, folder_id, writer);
		message.setTimeout(300);
		message.setPayload(token);
		message.setOpcodeBytes((byte) 1, (byte) 0);
		return new OperationResult(sendMessage(message));
	}

	public OperationResult GetForServer_R(ImaEvent msg, DataValue pubName, DataValue affinity, DataValue address,
			HexId id, HexId server_id) {
		// Like Get_R without the server list; the fifth id is read into server_id.
		if (msg == null || pubName == null || affinity == null || address == null || id == null || server_id == null) {
			return new OperationResult(OperationResult.IMA_RESULT_POINTER_IS_NULL);
		}
		if (msg.getStatus() == 2) {
			return new OperationResult(OperationResult.IMA_RESULT_TIMEOUT);
		}
		if (msg.getStatus() == 1) {
			return new OperationResult(OperationResult.IMA_RESULT_UNKNOWN_FAILURE);
		}

		try {
			byte version = msg.readByte();
			OperationResult result = msg.readBfValue();
			if (result.isFailure()) {
				return result;
			}
			if (version >= 1) {
				pubName.readFrom(msg);
				affinity.readFrom(msg);
				address.readFrom(msg);
				id.readFrom(msg);
				server_id.readFrom(msg);
			}
			return result;
		} catch (ArrayIndexOutOfBoundsException ae) {
			return new OperationResult(OperationResult.IMA_RESULT_READEXCEPTION);
		}
	}

	public OperationResult getIcon(Scorer folder_id, HexId id) {
		return getIconWithToken(folder_id, id, null);
	}

	/**
	 * Opcode 7 with only the id in the body.
	 */
	public OperationResult getIconWithToken(Scorer folder_id, HexId id, Object token) {
		CommandBuffer writer = new CommandBuffer();
		writer.writePayload(id);
		ImaEvent message = createMessageWithHandle((short) 7, folder_id, writer);
		message.setTimeout(300);
		message.setPayload(token);
		message.setOpcodeBytes((byte) 1, (byte) 0);
		return new OperationResult(sendMessage(message));
	}

	public OperationResult GetIcon_R(ImaEvent msg, RmAppIconData icon) {
		if (msg == null || icon == null) {
			return new OperationResult(OperationResult.IMA_RESULT_POINTER_IS_NULL);
		}
		if (msg.getStatus() == 2) {
			return new OperationResult(OperationResult.IMA_RESULT_TIMEOUT);
		}
		if (msg.getStatus() == 1) {
			return new OperationResult(OperationResult.IMA_RESULT_UNKNOWN_FAILURE);
		}

		try {
			byte version = msg.readByte();
			OperationResult result = msg.readBfValue();
			if (result.isFailure()) {
				return result;
			}
			if (version >= 1) {
				// The icon is decoded with the reply's version, not the fixed version 1 used when
				// setIcon serializes it.
				icon.deserialize(msg, (short) version);
			}
			return result;
		} catch (ArrayIndexOutOfBoundsException ae) {
			return new OperationResult(OperationResult.IMA_RESULT_READEXCEPTION);
		}
	}

	public OperationResult enumerateApps(Scorer folder_id, List servers, List arguments) {
		// The list named arguments becomes the string list written second in
		// enumerateAppsWithToken.
		return enumerateAppsWithToken(folder_id, servers, arguments, null);
	}

	/**
	 * The first list must hold only HexId and the second only String, or the casts below throw
	 * ClassCastException. Both counts are taken from size(), so the lists must not change while
	 * this runs.
	 */
	public OperationResult enumerateAppsWithToken(Scorer folder_id, List service_folder_ids, List unused_servers,
			Object token) {
		CommandBuffer writer = new CommandBuffer();
		// The count is written first so the receiver knows how many length-prefixed entries
		// follow.
		writer.writeInt(service_folder_ids.size());
		// each entry is written as its byte length followed by the value
		for (Iterator i = service_folder_ids.iterator(); i.hasNext();) {
			HexId fid = (HexId) i.next();
			// The length prefix 8 matches the eight bytes of the long written next, so one id
			// always occupies a prefix of 8 plus its long value.
			writer.writeInt(8);
			writer.writeLong(fid.value);
		}
		writer.writeInt(unused_servers.size());
		for (Iterator e = unused_servers.iterator(); e.hasNext();) {
			String s = (String) e.next();
			// The prefix is (length + 1) * 2, for example "abc" gives (3 + 1) * 2 = 8;
			// EnumerateLocalApps_R uses the same formula when skipping.
			writer.writeInt((s.length() + 1) * 2);
			writer.writeString(s);
		}
		ImaEvent message = createMessageWithHandle((short) 10, folder_id, writer);
		message.setTimeout(300);
		message.setPayload(token);
		message.setOpcodeBytes((byte) 1, (byte) 0);
		return new OperationResult(sendMessage(message));
	}

	/**
	 * Both lists are outputs: their old contents are replaced with the decoded ids and strings.
	 */
	public OperationResult EnumerateLocalApps_R(ImaEvent msg, List all_apps_by_service, List all_soft_services) {
		if (msg == null || all_apps_by_service == null || all_soft_services == null) {
			return new OperationResult(OperationResult.IMA_RESULT_POINTER_IS_NULL);
		}
		if (msg.getStatus() == 2) {
			return new OperationResult(OperationResult.IMA_RESULT_TIMEOUT);
		}
		if (msg.getStatus() == 1) {
			return new OperationResult(OperationResult.IMA_RESULT_UNKNOWN_FAILURE);
		}

		try {
			byte version = msg.readByte();
			OperationResult result = msg.readBfValue();
			if (result.isFailure()) {
				return result;
			}
			if (version >= 1) {
				// The count is read before clear(), so a reply that ends right here leaves the
				// list unchanged; one that ends mid-loop leaves it partly refilled.
				int map_size = msg.readInt();
				all_apps_by_service.clear();
				for (int i = 0; i < map_size; i++) {
					int len1 = msg.readInt();
					HexId key = msg.readBoValue();
					// Any bytes the prefix declares beyond the eight just read are skipped: len1 =
					// 8 skips 0, len1 = 12 skips 4.
					msg.skipBytes(len1 - 8);
					all_apps_by_service.add(key);
				}
				int map_size_1 = msg.readInt();
				all_soft_services.clear();
				for (int i = 0; i < map_size_1; i++) {
					int len1 = msg.readInt();
					String key = msg.readString();
					// For len1 = 10 and key "abc", 10 - 2 * 4 = 2 bytes are skipped before the
					// next entry.
					msg.skipBytes(len1 - 2 * (key.length() + 1));
					all_soft_services.add(key);
				}
			}
			return result;
		} catch (ArrayIndexOutOfBoundsException ae) {
			return new OperationResult(OperationResult.IMA_RESULT_READEXCEPTION);
		}
	}

	public OperationResult filterApps(Scorer folder_id, List candidates_ids) {
		return filterAppsWithToken(folder_id, candidates_ids, null);
	}

	/**
	 * Opcode 12 with the same count and length-prefixed id encoding as the first list in
	 * enumerateAppsWithToken.
	 */
	public OperationResult filterAppsWithToken(Scorer folder_id, List candidates_ids, Object token) {
		CommandBuffer writer = new CommandBuffer();
		writer.writeInt(candidates_ids.size());
		for (Iterator i = candidates_ids.iterator(); i.hasNext();) {
			HexId id = (HexId) i.next();
			writer.writeInt(8);
			writer.writeLong(id.value);
		}
		ImaEvent message = createMessageWithHandle((short) 12, folder_id, writer);
		message.setTimeout(300);
		message.setPayload(token);
		message.setOpcodeBytes((byte) 1, (byte) 0);
		return new OperationResult(sendMessage(message));
	}

	/**
	 * candidates_ids is an output here; on a version 1 or later reply its contents are cleared and
	 * replaced by the ids the reply lists.
	 */
	public OperationResult FilterAssignableRMServers_R(ImaEvent msg, List candidates_ids) {
		if (msg == null || candidates_ids == null) {
			return new OperationResult(OperationResult.IMA_RESULT_POINTER_IS_NULL);
		}
		if (msg.getStatus() == 2) {
			return new OperationResult(OperationResult.IMA_RESULT_TIMEOUT);
		}
		if (msg.getStatus() == 1) {
			return new OperationResult(OperationResult.IMA_RESULT_UNKNOWN_FAILURE);
		}

		try {
			byte version = msg.readByte();
			OperationResult result = msg.readBfValue();
			if (result.isFailure()) {
				return result;
			}
			if (version >= 1) {
				int map_size = msg.readInt();
				candidates_ids.clear();
				for (int i = 0; i < map_size; i++) {
					int len1 = msg.readInt();
					HexId key = msg.readBoValue();
					// Extra declared bytes past the eight-byte id are skipped, as in
					// EnumerateLocalApps_R, so the next prefix is read at the right position.
					msg.skipBytes(len1 - 8);
					candidates_ids.add(key);
				}
			}
			return result;
		} catch (ArrayIndexOutOfBoundsException ae) {
			return new OperationResult(OperationResult.IMA_RESULT_READEXCEPTION);
		}
	}
}
