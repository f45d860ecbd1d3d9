/*
 * Turns folder, server, browser-name, host-id and session queries into ImaEvent messages and
 * decodes their replies. Operations come in pairs. A request method writes its arguments in a
 * fixed order into a fresh CommandBuffer and wraps it with createMessageWithHandle under a numeric
 * message code and the caller's Scorer. It then sets a timeout and an optional payload, sends the
 * event, and returns sendMessage's value wrapped in an OperationResult. The matching _R method
 * takes a reply event, rejects a null reply (most also reject a null holder), maps status 2 to a
 * timeout and status 1 to an unknown failure, and reads the leading result with readBfValue. Only
 * when that result is not a failure does it fill the caller's holder objects or vectors, reading
 * every field in sequence from the same event, so the read order must match the reply layout
 * exactly.
 */
package com.pelvaro.ima.Ext.CommSrvSAL;

import com.pelvaro.ima.Ext.Framework.DataTypes.BooleanValue;
import com.pelvaro.ima.Ext.Framework.DataTypes.CommandBuffer;
import com.pelvaro.ima.Ext.Framework.DataTypes.HexId;
import com.pelvaro.ima.Ext.Framework.DataTypes.ImaEvent;
import com.pelvaro.ima.Ext.Framework.DataTypes.IntValue;
import com.pelvaro.ima.Ext.Framework.DataTypes.OperationResult;
import com.pelvaro.ima.Ext.Framework.DataTypes.StringValue;
import com.pelvaro.ima.Ext.Framework.callbacks.Scorer;
import com.pelvaro.ima.Ext.MFServerSAL.ServerVersionRegistry;
import com.pelvaro.ima.Ext.Framework.connection.EventPlugin;
import com.pelvaro.ima.Ext.Framework.sal.ServiceAccessLayer;

import java.util.Vector;

/**
 * Has no instance fields, so the only shared state is whatever ServiceAccessLayer keeps. Each
 * request builds its own CommandBuffer and event, and each reply reader works only on the event
 * and holders it is given.
 */
public final class CommonServerSAL extends ServiceAccessLayer
implements CommSrvRequests
{
	/**
	 * Passed to setTimeout by most requests. EnumServerByType uses 50; the detail, session and
	 * zone requests use 120; requestUninstallServer computes its own value.
	 */
	public static final int DEFAULT_TIMEOUT = 10;

	/**
	 * Both constructors pass the same fixed value 28 to the superclass. They differ only in
	 * whether the layer is bound through an EventPlugin or through a context id.
	 */
	public CommonServerSAL(EventPlugin eventPlugin) {
		super(eventPlugin, (short) 28);
	}

	public CommonServerSAL(short contextId) {
		super(contextId, (short) 28);
	}

	public String toString() {
		return "CommonServerSAL";
	}

	public OperationResult requestRootFolderID(Scorer scorer) {
		return requestRootFolderID(scorer, (Object)null);
	}

	/**
	 * Sends code 35 with an empty CommandBuffer because the root folder takes no arguments. The
	 * payload is attached to the event unchanged. The returned result wraps what sendMessage gives
	 * back, while the folder id itself is read from a reply event passed to GetRootFolderID_R.
	 */
	public OperationResult requestRootFolderID(Scorer scorer, Object payload) {
		ImaEvent  msg = createMessageWithHandle
		((short) 35,
			scorer,
			new CommandBuffer());
		msg.setTimeout      (DEFAULT_TIMEOUT);
		msg.setPayload      (payload        );
		return new OperationResult(sendMessage(msg));
	}

	public OperationResult GetRootFolderID_R
	(ImaEvent msg,
	HexId     nodeID)
	{
		// Null checks come first, so a missing reply or holder yields POINTER_IS_NULL before the
		// status is looked at.
		if (msg == null || nodeID == null) {
			return new OperationResult(OperationResult.IMA_RESULT_POINTER_IS_NULL);
		}
		// Status 2 is reported as a timeout and status 1 as an unknown failure. Any other status
		// falls through to reading the reply body.
		if (msg.getStatus() == 2) {
			return new OperationResult(OperationResult.IMA_RESULT_TIMEOUT);
		}
		if (msg.getStatus() == 1) {
			return new OperationResult(OperationResult.IMA_RESULT_UNKNOWN_FAILURE);
		}
		try {
			// The first field of the reply body is the operation result. On failure nothing more
			// is read and that result is returned as it is, so the holder keeps its previous
			// contents.
			final OperationResult result = msg.readBfValue();
			if (result.isFailure()) {
				return result;
			}
			// Version is fixed at 1, so this branch always runs; the same guard recurs in most
			// reply readers below.
			int Version = 1;
			if (Version >= 1) {
				// Fills the caller's HexId in place; the caller reads the id from that object, and
				// the return value carries only the result code.
				nodeID.readFrom(msg);
			}
			return result;
		}
		catch(ArrayIndexOutOfBoundsException e) {
			// A reply shorter than the expected layout surfaces as this exception and becomes an
			// unknown-failure result. Other exception types are not caught here.
			return new OperationResult(OperationResult.IMA_RESULT_UNKNOWN_FAILURE);
		}
	} //GetRootFolderID_R



	public OperationResult requestCreateFolder
	(Scorer    scorer,
	HexId      parentFolderID,
	String     folderName)
	{
		return requestCreateFolder(scorer, parentFolderID, folderName, null);
	}
	/**
	 * Overload that does the work; the three-argument form above passes a null payload.
	 */
	public OperationResult requestCreateFolder
	(Scorer    scorer,
	HexId      parentFolderID,
	String     folderName,
	Object     payload)
	{
		// The body holds the parent folder id first and then the folder name, sent under code 5.
		// CreateFolder_R reads back a result followed by one id.
		CommandBuffer	cb = new CommandBuffer();
		cb.writePayload(parentFolderID);
		cb.writeString(folderName);

		ImaEvent msg = createMessageWithHandle
		((short) 5,
			scorer,
			cb);
		msg.setTimeout(DEFAULT_TIMEOUT);
		msg.setPayload(payload);
		return new OperationResult(sendMessage(msg));
	}
	public OperationResult CreateFolder_R
	(ImaEvent msg,
	HexId     newFolderID)
	{
		// newFolderID is an output holder and must be non-null. readFrom fills it only after a
		// non-failure result.
		if (msg == null || newFolderID == null) {
			return new OperationResult(OperationResult.IMA_RESULT_POINTER_IS_NULL);
		}
		if (msg.getStatus() == 2) {
			return new OperationResult(OperationResult.IMA_RESULT_TIMEOUT);
		}
		if (msg.getStatus() == 1) {
			return new OperationResult(OperationResult.IMA_RESULT_UNKNOWN_FAILURE);
		}
		try {
			final OperationResult result = msg.readBfValue();
			if (result.isFailure()) {
				return result;
			}
			int Version = 1;
			if (Version >= 1) {
				newFolderID.readFrom(msg) ;
			}
			return result;
		}
		catch(ArrayIndexOutOfBoundsException e) {
			return new OperationResult(OperationResult.IMA_RESULT_UNKNOWN_FAILURE);
		}
	}//CreateFolder_R


	public OperationResult requestRenameFolder
	(Scorer    scorer,
	HexId      folderToRename,
	String     newFolderName)
	{
		return requestRenameFolder(scorer,folderToRename,newFolderName,null);
	}
	public OperationResult requestRenameFolder
	(Scorer    scorer,
	HexId      folderToRename,
	String     newFolderName,
	Object     payload)
	{
		// Same layout as requestCreateFolder: the target folder id, then the new name, under code
		// 7.
		CommandBuffer cb = new CommandBuffer();
		cb.writePayload(folderToRename);
		cb.writeString(newFolderName);
		ImaEvent msg = createMessageWithHandle
		((short) 7,
			scorer,
			cb);
		msg.setTimeout(DEFAULT_TIMEOUT);
		msg.setPayload(payload) ;
		return new OperationResult(sendMessage(msg));
	}
	public OperationResult RenameFolder_R
	(ImaEvent msg)
	{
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
			// A rename reply carries only the result code. The empty Version branch reads no
			// further fields, so any trailing bytes are left unread.
			final OperationResult result = msg.readBfValue();
			if (result.isFailure()) {
				return result;
			}
			int Version = 1;
			if (Version >= 1) {
			}
			return result;
		}
		catch(ArrayIndexOutOfBoundsException e) {
			return new OperationResult(OperationResult.IMA_RESULT_UNKNOWN_FAILURE);
		}
	}//RenameFolder_R



	public OperationResult requestMoveServer
	(Scorer scorer,
	HexId newParentID,
	HexId serverID)
	{
		return requestMoveServer(scorer, newParentID, serverID, null);
	}
	public OperationResult requestMoveServer
	(Scorer scorer,
	HexId newParentID,
	HexId serverID,
	Object payload)
	{
		// The new parent id is written before the server id. Because both are HexId, a call with
		// the two swapped still compiles but puts the ids in the wrong places on the wire.
		CommandBuffer cb = new CommandBuffer();
		cb.writePayload(newParentID);
		cb.writePayload(serverID);
		ImaEvent msg = createMessageWithHandle
		((short) 9,
			scorer,
			cb);
		msg.setTimeout(DEFAULT_TIMEOUT);
		msg.setPayload(payload);
		return new OperationResult(sendMessage(msg));
	}
	public OperationResult MoveServer_R
	(ImaEvent msg)
	{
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
			// Decoded the same way as RenameFolder_R, returning only the result code.
			final OperationResult result = msg.readBfValue();
			if (result.isFailure()) {
				return result;
			}
			int Version = 1;
			if (Version >= 1) {
			}
			return result;
		}
		catch(ArrayIndexOutOfBoundsException e) {
			return new OperationResult(OperationResult.IMA_RESULT_UNKNOWN_FAILURE);
		}
	}//MoveServer_R



	public OperationResult requestDeleteFolder
	(Scorer scorer,
	HexId  folderToDelete)
	{
		return requestDeleteFolder(scorer, folderToDelete, null);
	}
	public OperationResult requestDeleteFolder
	(Scorer scorer,
	HexId  folderToDelete,
	Object payload)
	{
		// The body is just the folder id, under code 11.
		CommandBuffer cb = new CommandBuffer();
		cb.writePayload(folderToDelete);
		ImaEvent msg = createMessageWithHandle
		((short) 11,
			scorer,
			cb);
		msg.setTimeout(DEFAULT_TIMEOUT);
		msg.setPayload(payload);
		return new OperationResult(sendMessage(msg));
	}
	public OperationResult DeleteFolder_R
	(ImaEvent msg)
	{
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
			// Result-only reply; no holder is taken, so only msg is null-checked.
			final OperationResult result = msg.readBfValue();
			if (result.isFailure()) {
				return result;
			}
			int Version = 1;
			if (Version >= 1) {
			}
			return result;
		}
		catch(ArrayIndexOutOfBoundsException e) {
			return new OperationResult(OperationResult.IMA_RESULT_UNKNOWN_FAILURE);
		}
	}//DeleteFolder_R


	public OperationResult requestEnumerateFolder
	(Scorer scorer,
	HexId  folderID)
	{
		return requestEnumerateFolder(scorer, folderID, null);
	}
	public OperationResult requestEnumerateFolder
	(Scorer scorer,
	HexId  folderID,
	Object payload)
	{
		// The body is the folder id under code 13. The listing comes back through
		// EnumerateFolder_R as NodeInfo records.
		CommandBuffer cb = new CommandBuffer();
		cb.writePayload(folderID);  
		ImaEvent msg = createMessageWithHandle
		((short) 13,
			scorer,
			cb);
		msg.setTimeout(DEFAULT_TIMEOUT);
		msg.setPayload(payload) ;
		return new OperationResult(sendMessage(msg));
	}
	public OperationResult EnumerateFolder_R
	(ImaEvent msg,
	Vector    nodes) // of <NodeInfo>
	{
		if (msg == null || nodes == null) {
			return new OperationResult(OperationResult.IMA_RESULT_POINTER_IS_NULL);
		}
		if (msg.getStatus() == 2) {
			return new OperationResult(OperationResult.IMA_RESULT_TIMEOUT);
		}
		if (msg.getStatus() == 1) {
			return new OperationResult(OperationResult.IMA_RESULT_UNKNOWN_FAILURE);
		}
		try {
			final OperationResult result = msg.readBfValue();
			if (result.isFailure()) {
				return result;
			}
			int Version = 1;
			if (Version >= 1) {
				// The reply carries a count and then that many NodeInfo records. The vector is
				// emptied only after the count is read, so a reply cut off before the count leaves
				// the caller's vector untouched.
				int nameCount = msg.readInt();
				nodes.removeAllElements();
				for (int i = 0; i < nameCount; ++i) {
					NodeInfo ni = new NodeInfo();
					// Each record is parsed with Version cast to a byte, so NodeInfo reads the
					// version-1 layout. A count of 0 or a negative count leaves nodes empty
					// because the loop does not run.
					ni.readFrom(msg, (byte) Version);
					nodes.addElement(ni);
				}
			}
			return result;
		}
		catch(ArrayIndexOutOfBoundsException e) {
			return new OperationResult(OperationResult.IMA_RESULT_UNKNOWN_FAILURE);
		}
	}//EnumerateFolder_R



	public OperationResult requestFolderName
	(Scorer scorer,
	HexId  folderID)
	{
		return requestFolderName(scorer, folderID, null);
	}
	public OperationResult requestFolderName
	(Scorer scorer,
	HexId  folderID,
	Object payload)
	{
		// The body is the folder id under code 15. GetFolderName_R reads the name that follows the
		// result.
		CommandBuffer cb = new CommandBuffer();
		cb.writePayload(folderID);
		ImaEvent msg = createMessageWithHandle
		((short) 15,
			scorer,
			cb);
		msg.setTimeout(DEFAULT_TIMEOUT);
		msg.setPayload(payload);
		return new OperationResult(sendMessage(msg));
	}
	public OperationResult GetFolderName_R
	(ImaEvent msg,
	StringValue     folderName)
	{
		if (msg == null || folderName == null) {
			return new OperationResult(OperationResult.IMA_RESULT_POINTER_IS_NULL);
		}
		if (msg.getStatus() == 2) {
			return new OperationResult(OperationResult.IMA_RESULT_TIMEOUT);
		}
		if (msg.getStatus() == 1) {
			return new OperationResult(OperationResult.IMA_RESULT_UNKNOWN_FAILURE);
		}
		try {
			final OperationResult result = msg.readBfValue();
			if (result.isFailure()) {
				return result;
			}
			int Version = 1;
			if (Version >= 1) {
				// The name is read into the caller's StringValue, which must be non-null per the
				// check above.
				folderName.readFrom(msg);     
			}
			return result;
		}
		catch(ArrayIndexOutOfBoundsException e) {
			return new OperationResult(OperationResult.IMA_RESULT_UNKNOWN_FAILURE);
		}
	}//GetFolderName_R


	public OperationResult requestParent
	(Scorer scorer,
	HexId  nodeID)
	{
		return requestParent(scorer,nodeID,null);
	}
	public OperationResult requestParent
	(Scorer scorer,
	HexId  nodeID,
	Object payload)
	{
		// The body is the node id under code 17. GetParent_R fills parentID with the single id
		// read after the result.
		CommandBuffer cb = new CommandBuffer();
		cb.writePayload(nodeID);
		ImaEvent msg = createMessageWithHandle
		((short) 17,
			scorer,
			cb);
		msg.setTimeout(DEFAULT_TIMEOUT);
		msg.setPayload(payload);
		return new OperationResult(sendMessage(msg));
	}
	public OperationResult GetParent_R
	(ImaEvent msg,
	HexId     parentID)
	{
		if (msg == null || parentID == null) {
			return new OperationResult(OperationResult.IMA_RESULT_POINTER_IS_NULL);
		}
		if (msg.getStatus() == 2) {
			return new OperationResult(OperationResult.IMA_RESULT_TIMEOUT);
		}
		if (msg.getStatus() == 1) {
			return new OperationResult(OperationResult.IMA_RESULT_UNKNOWN_FAILURE);
		}
		try {
			final OperationResult result = msg.readBfValue();
			if (result.isFailure()) {
				return result;
			}
			int Version = 1;
			if (Version >= 1) {
				// The parent id overwrites the caller's HexId in place.
				parentID.readFrom(msg);
			}
			return result;
		}
		catch(ArrayIndexOutOfBoundsException e) {
			return new OperationResult(OperationResult.IMA_RESULT_UNKNOWN_FAILURE);
		}
	}//GetParent_R



	public OperationResult requestDeleteServer
	(Scorer scorer,
	int    timeout,
	HexId  serverID)
	{
		return requestDeleteServer(scorer,timeout,serverID,null);
	}
	public OperationResult requestDeleteServer
	(Scorer scorer,
	int    timeout,
	HexId  serverID,
	Object payload)
	{
		// The timeout argument is written into the body as data, ahead of the server id. The
		// event's own timeout is still set to DEFAULT_TIMEOUT, independently of it.
		CommandBuffer cb = new CommandBuffer();
		cb.writeInt(timeout);
		cb.writePayload(serverID);
		ImaEvent msg = createMessageWithHandle
		((short) 23,
			scorer,
			cb);
		msg.setTimeout(DEFAULT_TIMEOUT);
		msg.setPayload(payload) ;
		return new OperationResult(sendMessage(msg));
	}
	public OperationResult DeleteServer_R
	(ImaEvent msg)
	{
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
			// Result-only reply for the server deletion; nothing is read after the result code.
			final OperationResult result = msg.readBfValue();
			if (result.isFailure()) {
				return result;
			}
			int Version = 1;
			if (Version >= 1) {
			}
			return result;
		}
		catch(ArrayIndexOutOfBoundsException e) {
			return new OperationResult(OperationResult.IMA_RESULT_UNKNOWN_FAILURE);
		}
	}//DeleteServer_R


	public OperationResult requestEnumerateAllBrowserNames
	(Scorer scorer)
	{
		return requestEnumerateAllBrowserNames(scorer,null);
	}
	public OperationResult requestEnumerateAllBrowserNames
	(Scorer    scorer,
	Object     payload)
	{
		// Sends an empty body under code 25; the names come back through
		// EnumerateAllBrowserNames_R.
		CommandBuffer cb = new CommandBuffer();
		ImaEvent msg = createMessageWithHandle
		((short) 25,
			scorer,
			cb);
		msg.setTimeout(DEFAULT_TIMEOUT);
		msg.setPayload (payload);
		return new OperationResult(sendMessage(msg));
	}
	public OperationResult EnumerateAllBrowserNames_R
	(ImaEvent msg,
	Vector    names)//of <String>
	{
		if (msg == null || names == null) {
			return new OperationResult(OperationResult.IMA_RESULT_POINTER_IS_NULL);
		}
		if (msg.getStatus() == 2) {
			return new OperationResult(OperationResult.IMA_RESULT_TIMEOUT);
		}
		if (msg.getStatus() == 1) {
			return new OperationResult(OperationResult.IMA_RESULT_UNKNOWN_FAILURE);
		}
		try {
			final OperationResult result = msg.readBfValue();
			if (result.isFailure()) {
				return result;
			}
			int Version = 1;
			if (Version >= 1) {
				// Each entry has its own length prefix. The loop reads the string and then skips
				// whatever remains of that entry, so extra data inside an entry does not shift the
				// start of the next one.
				int nameCount = msg.readInt();
				names.removeAllElements();
				for (int i = 0; i < nameCount ; ++i) {
					int msgLen = msg.readInt();
					String name = msg.readString();
					// The bytes skipped are msgLen minus the name length minus one. With msgLen 12
					// and a five-character name, 6 bytes are skipped before the next length prefix
					// is read.
					msg.skipBytes(msgLen - name.length() - 1);
					names.addElement(name);
				}
			}
			return result;
		}
		catch(ArrayIndexOutOfBoundsException e) {
			return new OperationResult(OperationResult.IMA_RESULT_UNKNOWN_FAILURE);
		}
	}//EnumerateAllBrowserNames_R


	public OperationResult requestServerVersion
	(Scorer scorer,
	HexId  serverID)
	{
		return requestServerVersion(scorer,serverID,null);
	}
	public OperationResult requestServerVersion
	(Scorer scorer,
	HexId  serverID,
	Object payload)
	{
		CommandBuffer cb = new CommandBuffer();
		// The body is the server id under code 27. GetServerVersion_R reads an IntValue after the
		// result.
		cb.writePayload(serverID);
		ImaEvent msg = createMessageWithHandle
		((short) 27,
			scorer,
			cb);
		msg.setTimeout(DEFAULT_TIMEOUT);
		msg.setPayload(payload) ;
		return new OperationResult(sendMessage(msg));
	}
	public OperationResult GetServerVersion_R
	(ImaEvent msg,
	IntValue     version)
	{
		if (msg == null || version == null) {
			return new OperationResult(OperationResult.IMA_RESULT_POINTER_IS_NULL);
		}
		if (msg.getStatus() == 2) {
			return new OperationResult(OperationResult.IMA_RESULT_TIMEOUT);
		}
		if (msg.getStatus() == 1) {
			return new OperationResult(OperationResult.IMA_RESULT_UNKNOWN_FAILURE);
		}
		try {
			final OperationResult result = msg.readBfValue();
			if (result.isFailure()) {
				return result;
			}
			int Version = 1;
			if (Version >= 1) {
				// The version number is read into the caller's IntValue holder.
				version.readFrom(msg);      
			}
			return result;
		}
		catch(ArrayIndexOutOfBoundsException e) {
			return new OperationResult(OperationResult.IMA_RESULT_UNKNOWN_FAILURE);
		}
	}//GetServerVersion_R



	public OperationResult requestServerFolder
	(Scorer scorer,
	HexId  serverID)
	{
		return requestServerFolder(scorer,serverID,null);
	}
	public OperationResult requestServerFolder
	(Scorer scorer,
	HexId  serverID,
	Object payload)
	{
		CommandBuffer cb = new CommandBuffer();
		// The body is the server id under code 29. GetServerFolder_R fills a HexId with the folder
		// that holds the server.
		cb.writePayload(serverID);
		ImaEvent msg = createMessageWithHandle
		((short) 29,
			scorer,
			cb);
		msg.setTimeout(DEFAULT_TIMEOUT);
		msg.setPayload(payload) ;
		return new OperationResult(sendMessage(msg));
	}
	public OperationResult GetServerFolder_R
	(ImaEvent msg,
	HexId     folderID)
	{
		if (msg == null || folderID == null) {
			return new OperationResult(OperationResult.IMA_RESULT_POINTER_IS_NULL);
		}
		if (msg.getStatus() == 2) {
			return new OperationResult(OperationResult.IMA_RESULT_TIMEOUT);
		}
		if (msg.getStatus() == 1) {
			return new OperationResult(OperationResult.IMA_RESULT_UNKNOWN_FAILURE);
		}
		try {
			final OperationResult result = msg.readBfValue();
			if (result.isFailure()) {
				return result;
			}
			int Version = 1;
			if (Version >= 1) {
				folderID.readFrom(msg);
			}
			return result;
		}
		catch(ArrayIndexOutOfBoundsException e) {
			return new OperationResult(OperationResult.IMA_RESULT_UNKNOWN_FAILURE);
		}
	}//GetServerFolder_R


	public OperationResult requestServerUIDs
	(Scorer scorer,
	HexId  serverID)
	{
		return requestServerUIDs(scorer,serverID,null);
	}
	public OperationResult requestServerUIDs
	(Scorer scorer,
	HexId  serverID,
	Object payload)
	{
		CommandBuffer cb = new CommandBuffer();
		// The body is the server id under code 57. GetServerUIDs_R returns a vector of HexId built
		// from length-prefixed entries.
		cb.writePayload(serverID);
		ImaEvent msg = createMessageWithHandle
		((short) 57,
			scorer,
			cb);
		msg.setTimeout(DEFAULT_TIMEOUT);
		msg.setPayload(payload) ;
		return new OperationResult(sendMessage(msg));
	}
	public OperationResult GetServerUIDs_R
	(ImaEvent msg,
	Vector    NodeUIDs)//of <HexId>
	{
		if (msg == null || NodeUIDs == null) {
			return new OperationResult(OperationResult.IMA_RESULT_POINTER_IS_NULL);
		}
		if (msg.getStatus() == 2) {
			return new OperationResult(OperationResult.IMA_RESULT_TIMEOUT);
		}
		if (msg.getStatus() == 1) {
			return new OperationResult(OperationResult.IMA_RESULT_UNKNOWN_FAILURE);
		}
		try {
			final OperationResult result = msg.readBfValue();
			if (result.isFailure()) {
				return result;
			}
			int Version = 1;
			if (Version >= 1) {
				// Entries are length-prefixed like the browser names. The vector is cleared only
				// once the count has been read.
				int nameCount = msg.readInt();
				NodeUIDs.removeAllElements();
				for (int i = 0; i < nameCount ; ++i) {
					int msgLen = msg.readInt();
					// readBoValue returns a new HexId for each entry, so the vector receives fresh
					// objects rather than filled holders.
					HexId nodeUID = msg.readBoValue();
					// The rest of the entry is skipped on the basis that the id took 8 bytes of
					// it: an entry length of 20 skips 12 bytes, and a length of exactly 8 skips
					// none.
					msg.skipBytes(msgLen - 8);
					NodeUIDs.addElement(nodeUID);
				}
			}
			return result;
		}
		catch(ArrayIndexOutOfBoundsException e) {
			return new OperationResult(OperationResult.IMA_RESULT_UNKNOWN_FAILURE);
		}
	}//GetServerUIDs_R


	public OperationResult requestServerBrowserName
	(Scorer scorer,
	HexId  serverID)
	{
		return requestServerBrowserName(scorer,serverID,null);
	}
	public OperationResult requestServerBrowserName
	(Scorer scorer,
	HexId  serverID,
	Object payload)
	{
		CommandBuffer cb = new CommandBuffer();
		// The body is the server id under code 33. GetServerBrowserName_R reads the name into a
		// StringValue.
		cb.writePayload(serverID);
		ImaEvent msg = createMessageWithHandle
		((short) 33,
			scorer,
			cb);
		msg.setTimeout(DEFAULT_TIMEOUT);
		msg.setPayload(payload) ;
		return new OperationResult(sendMessage(msg));
	}
	public OperationResult GetServerBrowserName_R
	(ImaEvent msg,
	StringValue     name)
	{
		if (msg == null || name == null) {
			return new OperationResult(OperationResult.IMA_RESULT_POINTER_IS_NULL);
		}
		if (msg.getStatus() == 2) {
			return new OperationResult(OperationResult.IMA_RESULT_TIMEOUT);
		}
		if (msg.getStatus() == 1) {
			return new OperationResult(OperationResult.IMA_RESULT_UNKNOWN_FAILURE);
		}
		try {
			final OperationResult result = msg.readBfValue();
			if (result.isFailure()) {
				return result;
			}
			int Version = 1;
			if (Version >= 1) {
				name.readFrom(msg);
			}
			return result;
		}
		catch(ArrayIndexOutOfBoundsException e) {
			return new OperationResult(OperationResult.IMA_RESULT_UNKNOWN_FAILURE);
		}
	}//GetServerBrowserName_R


	public OperationResult requestIcaBrowserEnumServers
	(Scorer scorer,
	int    icaBrowserHostId,
	int    timeout)
	{
		// Both shorter overloads end here with nonidempotent set to false; this one also passes a
		// null payload.
		return requestIcaBrowserEnumServers(scorer,icaBrowserHostId,timeout,null,false);
	}
	public OperationResult requestIcaBrowserEnumServers
	(Scorer scorer,
	int    icaBrowserHostId,
	int    timeout,
	Object payload)
	{
		return requestIcaBrowserEnumServers(scorer,icaBrowserHostId,timeout,payload,false);
	}
	public OperationResult requestIcaBrowserEnumServers
	(Scorer scorer,
	int    icaBrowserHostId,
	int    timeout,
	Object payload,
	boolean nonidempotent)
	{
		CommandBuffer cb = new CommandBuffer();
		// The host id and then the timeout value go into the body under code 39. As in
		// requestDeleteServer, the body timeout is separate from the event's DEFAULT_TIMEOUT.
		cb.writeInt(icaBrowserHostId);
		cb.writeInt(timeout);
		ImaEvent msg = createMessageWithHandle
		((short) 39,
			scorer,
			cb);
		msg.setTimeout(DEFAULT_TIMEOUT);
		msg.setPayload(payload) ;
		// The nonidempotent flag is handed to setExpired on the event.
		msg.setExpired(nonidempotent);
		return new OperationResult(sendMessage(msg));
	}
	public OperationResult IcaBrowserEnumServers_R
	(ImaEvent msg,
	Vector    names)//of <String>
	{
		if (msg == null || names == null) {
			return new OperationResult(OperationResult.IMA_RESULT_POINTER_IS_NULL);
		}
		if (msg.getStatus() == 2) {
			return new OperationResult(OperationResult.IMA_RESULT_TIMEOUT);
		}
		if (msg.getStatus() == 1) {
			return new OperationResult(OperationResult.IMA_RESULT_UNKNOWN_FAILURE);
		}
		try {
			final OperationResult result = msg.readBfValue();
			if (result.isFailure()) {
				return result;
			}
			// Unlike the other list readers, this one neither clears names nor uses the Version
			// guard, so entries are appended to whatever the vector already holds.
			int count = msg.readInt();
			for (int i = 0; i < count; ++i) {
				String name = msg.readString();
				// Each entry is a string followed by two ints. The two ints are read to move past
				// them, and only the string is added to names.
				int hostID     = msg.readInt();
				int securityID = msg.readInt();
				names.addElement(name);
			}
			return result;
		}
		catch(ArrayIndexOutOfBoundsException e) {
			return new OperationResult(OperationResult.IMA_RESULT_UNKNOWN_FAILURE);
		}
	}//IcaBrowserEnumServers_R

	public OperationResult requestEnumerateServerBrowserNames
	(Scorer scorer,
	boolean showCpmBrowsers)
	{
		return requestEnumerateServerBrowserNames(scorer,showCpmBrowsers,null);
	}
	public OperationResult requestEnumerateServerBrowserNames
	(Scorer scorer,
	boolean showCpmBrowsers,
	Object payload)
	{
		CommandBuffer cb = new CommandBuffer();
		// The flag is written as a boolean under code 49. The event's opcode is set to 1, and
		// EnumerateServerBrowserNames_R checks the opcode it finds on the reply.
		cb.writeBoolean(showCpmBrowsers);
		ImaEvent msg = createMessageWithHandle
		((short) 49,
			scorer,
			cb);
		msg.setTimeout(DEFAULT_TIMEOUT);
		msg.setPayload(payload) ;
		msg.setOpcode ((short) 1);
		return new OperationResult(sendMessage(msg));
	}
	public OperationResult EnumerateServerBrowserNames_R
	(ImaEvent msg,
	Vector    names)//of <String>
	{
		if (msg == null || names == null) {
			return new OperationResult(OperationResult.IMA_RESULT_POINTER_IS_NULL);
		}
		if (msg.getStatus() == 2) {
			return new OperationResult(OperationResult.IMA_RESULT_TIMEOUT);
		}
		if (msg.getStatus() == 1) {
			return new OperationResult(OperationResult.IMA_RESULT_UNKNOWN_FAILURE);
		}
		try {
			// The opcode is taken from the reply event before the body is read. Names are parsed
			// only when it is 1 or more, so with opcode 0 the result is returned and names stays
			// as passed in.
			short opcode = msg.getOpcode();
			final OperationResult result = msg.readBfValue();
			if (result.isFailure()) {
				return result;
			}
			if (opcode >= 1) {
				msg.readStringVectorInto(names);
			}   
			return result;
		}
		catch(ArrayIndexOutOfBoundsException e) {
			return new OperationResult(OperationResult.IMA_RESULT_UNKNOWN_FAILURE);
		}
	}//EnumerateServerBrowserNames_R


	public OperationResult requestResolveClientName
	(Scorer scorer,
	String  name)
	{
		return requestResolveClientName(scorer,name,null);
	}
	public OperationResult requestResolveClientName
	(Scorer scorer,
	String  name,
	Object payload)
	{
		CommandBuffer cb = new CommandBuffer();
		// The client name is the only body field, sent under code 2053.
		cb.writeString(name);
		ImaEvent msg = createMessageWithHandle
		((short) 2053,
			scorer,
			cb);
		msg.setTimeout(DEFAULT_TIMEOUT);  
		msg.setPayload(payload) ;
		return new OperationResult(sendMessage(msg));
	}
	public OperationResult ResolveClientNameToServerName_R
	(ImaEvent msg,
	StringValue     name)
	{
		if (msg == null || name == null) {
			return new OperationResult(OperationResult.IMA_RESULT_POINTER_IS_NULL);
		}
		if (msg.getStatus() == 2) {
			return new OperationResult(OperationResult.IMA_RESULT_TIMEOUT);
		}
		if (msg.getStatus() == 1) {
			return new OperationResult(OperationResult.IMA_RESULT_UNKNOWN_FAILURE);
		}
		try {
			final OperationResult result = msg.readBfValue();
			if (result.isFailure()) {
				return result;
			}
			int Version = 1;
			if (Version >= 1) {
				// The resolved server name is read into the caller's StringValue.
				name.readFrom(msg);
			}
			return result;
		}
		catch(ArrayIndexOutOfBoundsException e) {
			return new OperationResult(OperationResult.IMA_RESULT_UNKNOWN_FAILURE);
		}
	}//ResolveClientNameToServerName_R

	public OperationResult requestHostIDByServerID
	(Scorer scorer,
	HexId  serverID)
	{
		return requestHostIDByServerID(scorer,serverID,null);
	}
	public OperationResult requestHostIDByServerID
	(Scorer scorer,
	HexId  serverID,
	Object payload)
	{
		CommandBuffer cb = new CommandBuffer();
		// The body is the server id under code 47. GetHostIDByServerID_R fills an IntValue.
		cb.writePayload(serverID);
		ImaEvent msg = createMessageWithHandle
		((short) 47,
			scorer,
			cb);
		msg.setTimeout(DEFAULT_TIMEOUT);
		msg.setPayload(payload) ;
		return new OperationResult(sendMessage(msg));
	}
	public OperationResult GetHostIDByServerID_R
	(ImaEvent msg,
	IntValue     hostID)
	{
		if (msg == null || hostID == null) {
			return new OperationResult(OperationResult.IMA_RESULT_POINTER_IS_NULL);
		}
		if (msg.getStatus() == 2) {
			return new OperationResult(OperationResult.IMA_RESULT_TIMEOUT);
		}
		if (msg.getStatus() == 1) {
			return new OperationResult(OperationResult.IMA_RESULT_UNKNOWN_FAILURE);
		}
		try {
			final OperationResult result = msg.readBfValue();
			if (result.isFailure()) {
				return result;
			}
			int Version = 1;
			if (Version >= 1) {
				hostID.readFrom(msg);
			}
			return result;
		}
		catch(ArrayIndexOutOfBoundsException e) {
			return new OperationResult(OperationResult.IMA_RESULT_UNKNOWN_FAILURE);
		}
	} //GetHostIDByServerID_R



	public OperationResult requestHostIDByServerName
	(Scorer scorer,
	String  serverName)
	{
		// Both overloads route to GetHostIDByServerName, which builds the request for this
		// operation, with nonidempotent set to false.
		return GetHostIDByServerName(scorer,serverName,null,false);
	}
	public OperationResult requestHostIDByServerName
	(Scorer scorer,
	String  serverName,
	Object payload)
	{
		return GetHostIDByServerName(scorer,serverName,payload,false);
	}
	public OperationResult GetHostIDByServerName
	(Scorer scorer,
	String  serverName,
	Object payload,
	boolean nonidempotent)
	{
		CommandBuffer cb = new CommandBuffer();
		// The body holds only the server name, under code 55. nonidempotent reaches setExpired as
		// in requestIcaBrowserEnumServers.
		cb.writeString(serverName);
		ImaEvent msg = createMessageWithHandle
		((short) 55,
			scorer,
			cb);
		msg.setTimeout(DEFAULT_TIMEOUT);
		msg.setPayload(payload) ;
		msg.setExpired(nonidempotent);
		return new OperationResult(sendMessage(msg));
	}
	public OperationResult GetHostIDByServerName_R
	(ImaEvent msg,
	IntValue   hostID)
	{
		if (msg == null || hostID == null) {
			return new OperationResult(OperationResult.IMA_RESULT_POINTER_IS_NULL);
		}
		if (msg.getStatus() == 2) {
			return new OperationResult(OperationResult.IMA_RESULT_TIMEOUT);
		}
		if (msg.getStatus() == 1) {
			return new OperationResult(OperationResult.IMA_RESULT_UNKNOWN_FAILURE);
		}
		try {
			final OperationResult result = msg.readBfValue();
			if (result.isFailure()) {
				return result;
			}
			int Version = 1;
			if (Version >= 1) {
				// Decoded the same way as GetHostIDByServerID_R: one IntValue after the result.
				hostID.readFrom(msg);
			}
			return result;
		}
		catch(ArrayIndexOutOfBoundsException e) {
			return new OperationResult(OperationResult.IMA_RESULT_UNKNOWN_FAILURE);
		}
	}//GetHostIDByServerName_R



	public OperationResult requestServerNameByHostID
	(Scorer scorer,
	int    hostID)
	{
		return requestServerNameByHostID(scorer,hostID,null);
	}
	public OperationResult requestServerNameByHostID
	(Scorer scorer,
	int    hostId,
	Object payload)
	{
		CommandBuffer cb = new CommandBuffer();
		// The host id is written as a plain int under code 45. GetServerNameByHostID_R reads back
		// a StringValue.
		cb.writeInt(hostId);
		ImaEvent msg = createMessageWithHandle
		((short) 45,
			scorer,
			cb);
		msg.setTimeout(DEFAULT_TIMEOUT); 
		msg.setPayload(payload) ;
		return new OperationResult(sendMessage(msg));
	}
	public OperationResult GetServerNameByHostID_R
	(ImaEvent msg,
	StringValue     serverName)
	{
		if (msg == null || serverName == null) {
			return new OperationResult(OperationResult.IMA_RESULT_POINTER_IS_NULL);
		}
		if (msg.getStatus() == 2) {
			return new OperationResult(OperationResult.IMA_RESULT_TIMEOUT);
		}
		if (msg.getStatus() == 1) {
			return new OperationResult(OperationResult.IMA_RESULT_UNKNOWN_FAILURE);
		}
		try {
			final OperationResult result = msg.readBfValue();
			if (result.isFailure()) {
				return result;
			}
			int Version = 1;
			if (Version >= 1) {
				serverName.readFrom(msg);   
			}
			return result;
		}
		catch(ArrayIndexOutOfBoundsException e) {
			return new OperationResult(OperationResult.IMA_RESULT_UNKNOWN_FAILURE);
		}
	}//GetServerNameByHostID_R

	public OperationResult requestBrowserNameUnique
	(Scorer scorer,
	String  name)
	{
		return requestBrowserNameUnique(scorer,name,null);
	}
	public OperationResult requestBrowserNameUnique
	(Scorer scorer,
	String  name,
	Object payload)
	{
		CommandBuffer cb = new CommandBuffer();
		// The name is the only body field, sent under code 43. IsBrowserNameUnique_R reads a
		// BooleanValue.
		cb.writeString(name);
		ImaEvent msg = createMessageWithHandle
		((short) 43,
			scorer,
			cb);
		msg.setTimeout(DEFAULT_TIMEOUT);
		msg.setPayload(payload) ;
		return new OperationResult(sendMessage(msg));
	}
	public OperationResult IsBrowserNameUnique_R
	(ImaEvent msg,
	BooleanValue  isUnique)
	{
		if (msg == null || isUnique == null) {
			return new OperationResult(OperationResult.IMA_RESULT_POINTER_IS_NULL);
		}
		if (msg.getStatus() == 2) {
			return new OperationResult(OperationResult.IMA_RESULT_TIMEOUT);
		}
		if (msg.getStatus() == 1) {
			return new OperationResult(OperationResult.IMA_RESULT_UNKNOWN_FAILURE);
		}
		try {
			final OperationResult result = msg.readBfValue();
			if (result.isFailure()) {
				return result;
			}
			int Version = 1;
			if (Version >= 1) {
				// The uniqueness flag is read into the caller's BooleanValue, which must be
				// non-null.
				isUnique.readFrom(msg);
			}
			return result;
		}
		catch(ArrayIndexOutOfBoundsException e) {
			return new OperationResult(OperationResult.IMA_RESULT_UNKNOWN_FAILURE);
		}
	}//IsBrowserNameUnique_R

	public OperationResult requestBrowserNameUniqueAsServer
	(Scorer scorer,
	String     name)
	{
		return requestBrowserNameUniqueAsServer(scorer,name,null);
	}
	public OperationResult requestBrowserNameUniqueAsServer
	(Scorer scorer,
	String     name,
	Object payload)
	{
		CommandBuffer cb = new CommandBuffer();
		// Same body as requestBrowserNameUnique but under code 51; IsBrowserNameUniqueAsServer_R
		// decodes the reply identically.
		cb.writeString(name);
		ImaEvent msg = createMessageWithHandle
		((short) 51,
			scorer,
			cb);
		msg.setTimeout(DEFAULT_TIMEOUT);
		msg.setPayload(payload) ;
		return new OperationResult(sendMessage(msg));
	}
	public OperationResult IsBrowserNameUniqueAsServer_R
	(ImaEvent msg,
	BooleanValue  isUnique)
	{
		if (msg == null || isUnique == null) {
			return new OperationResult(OperationResult.IMA_RESULT_POINTER_IS_NULL);
		}
		if (msg.getStatus() == 2) {
			return new OperationResult(OperationResult.IMA_RESULT_TIMEOUT);
		}
		if (msg.getStatus() == 1) {
			return new OperationResult(OperationResult.IMA_RESULT_UNKNOWN_FAILURE);
		}
		try {
			final OperationResult result = msg.readBfValue();
			if (result.isFailure()) {
				return result;
			}
			int Version = 1;
			if (Version >= 1) {
				isUnique.readFrom(msg);   
			}
			return result;
		}
		catch(ArrayIndexOutOfBoundsException e) {
			return new OperationResult(OperationResult.IMA_RESULT_UNKNOWN_FAILURE);
		}
	}//IsBrowserNameUniqueAsServer_R

	public OperationResult EnumServerByType
	(Scorer scorer,
	short  serverType)
	{
		// The default overload passes false for nonidempotent.
		return EnumServerByType(scorer,serverType,false);
	}
	public OperationResult EnumServerByType
	(Scorer scorer,
	short  serverType,
	boolean nonidempotent)
	{
		CommandBuffer cb = new CommandBuffer();
		// The server type is written as a short under code 59. This event gets no payload, and its
		// timeout is 50 rather than DEFAULT_TIMEOUT.
		cb.writeShort(serverType);
		ImaEvent msg = createMessageWithHandle
		((short) 59,
			scorer,
			cb);
		msg.setTimeout(50);
		msg.setExpired(nonidempotent);
		return new OperationResult(sendMessage(msg));
	}
	public OperationResult EnumServerByType_R
	(ImaEvent msg,
	Vector    nodes) // of < NodeInfo >
	{
		if (msg == null || nodes == null) {
			return new OperationResult(OperationResult.IMA_RESULT_POINTER_IS_NULL);
		}
		if (msg.getStatus() == 2) {
			return new OperationResult(OperationResult.IMA_RESULT_TIMEOUT);
		}
		if (msg.getStatus() == 1) {
			return new OperationResult(OperationResult.IMA_RESULT_UNKNOWN_FAILURE);
		}
		try {
			final OperationResult result = msg.readBfValue();
			if (result.isFailure()) {
				return result;
			}
			int Version = 1;
			if (Version >= 1) {
				// Uses the same count-then-NodeInfo layout as EnumerateFolder_R, and empties nodes
				// only after the count is read.
				int nameCount = msg.readInt();
				nodes.removeAllElements();
				for (int i = 0; i < nameCount ; ++i) {
					NodeInfo ni = new NodeInfo();
					ni.readFrom(msg, (byte) Version);
					nodes.addElement(ni);
				}
			}
			return result;
		}
		catch(ArrayIndexOutOfBoundsException e) {
			return new OperationResult(OperationResult.IMA_RESULT_UNKNOWN_FAILURE);
		}
	}//EnumServerByType_R

	    
	public OperationResult requestUninstallServer
	(Scorer scorer,
	int    serverID)
	{
		return requestUninstallServer(scorer,serverID,null);
	}
	/**
	 * The timeout grows in steps with the server count from ServerVersionRegistry, using integer division.
	 * A count of 0 to 99 gives 300, 250 gives 300 + 60 * 2 = 420, and 1000 gives 900.
	 */
	public OperationResult requestUninstallServer
	(Scorer scorer,
	int    serverID,
	Object payload)
	{
		CommandBuffer cb = new CommandBuffer();
		// The server id here is a plain int, not the HexId that requestDeleteServer writes.
		cb.writeInt(serverID);
		ImaEvent msg = createMessageWithHandle
		((short) 76,
			scorer,
			cb);
		// base timeout plus one minute per hundred counted by the server session
		msg.setTimeout(300 + 60 * (ServerVersionRegistry.getServerCount() / 100));
		msg.setPayload(payload) ;
		msg.setOpcode ((short) 1);
		return new OperationResult(sendMessage(msg));
	}
	public OperationResult UninstallServer_R
	(ImaEvent msg)
	{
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
			short opcode = msg.getOpcode();
			final OperationResult result = msg.readBfValue();
			if (result.isFailure()) {
				return result;
			}
			return result;
		}
		catch(ArrayIndexOutOfBoundsException e) {
			// Reader failures here map to READEXCEPTION rather than the UNKNOWN_FAILURE used by
			// the earlier readers; the same holds for the session, detail and zone readers below.
			return new OperationResult(OperationResult.IMA_RESULT_READEXCEPTION);
		}
	}//UninstallServer_R

	public OperationResult requestServerDetails
	(Scorer scorer,
	Vector     nodes)//of <HexId>            
	{
		return requestServerDetails(scorer,nodes,null);
	}
	public OperationResult requestServerDetails
	(Scorer scorer,
	Vector     nodes,  //of <HexId>
	Object     payload)
	{
		CommandBuffer cb = new CommandBuffer();
		// Writes the count and then each element as a HexId. nodes must be non-null and hold only
		// HexId objects, or the cast throws ClassCastException. An empty vector sends a count of 0
		// alone.
		final int nameCount = nodes.size();
		cb.writeInt(nameCount);  
		for (int i = 0; i < nameCount; ++i) {
			HexId index = (HexId) nodes.elementAt(i);
			cb.writePayload(index);
		}
		ImaEvent msg = createMessageWithHandle
		((short) 86,
			scorer,
			cb);
                                
		msg.setTimeout(120);        
		msg.setPayload(payload);
		msg.setOpcode ((short) 1);
                         
                                
		return new OperationResult(sendMessage(msg));
	}
	public OperationResult GetServerDetails_R
	(ImaEvent   msg,
	Vector nodeStatus) //of <ServerInfo>
	{
		// Only msg is null-checked, so nodeStatus must be non-null whenever the reply count is
		// above zero.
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
			short opcode = msg.getOpcode();
			final OperationResult result = msg.readBfValue();
			if (result.isFailure()) {
				return result;
			}
			int nameCount = msg.readInt();
			// NOTE: nodeStatus is not cleared here; the caller should clear it before calling this method
			for (int i = 0; i < nameCount; ++i) {
				ServerInfo si = new ServerInfo();
				// Each record is a full ServerInfo parsed by its own readFrom. If a record is cut
				// short, the caught exception ends the loop and records already appended stay in
				// the vector.
				si.readFrom(msg);
				nodeStatus.addElement(si);
			}   
			return result;
		}
		catch(ArrayIndexOutOfBoundsException e) {
			return new OperationResult(OperationResult.IMA_RESULT_READEXCEPTION);
		}
	}//GetServerDetails_R


	public OperationResult requestServersSessionInfo
	(Scorer scorer,
	Vector     nodes)//of <NodeInfo>            
	{
		return requestServersSessionInfo(scorer,nodes,null);
	}
	public OperationResult requestServersSessionInfo
	(Scorer scorer,
	Vector     nodes, //of <NodeInfo>
	Object     payload)
	{
		CommandBuffer cb = new CommandBuffer();
		// Sends one int per node after the count: only the high part of each NodeInfo's UID, not
		// the whole HexId. Elements must be NodeInfo.
		int nameCount = nodes.size();
		cb.writeInt(nameCount);  
		for (int i = 0; i < nameCount; ++i) {
			NodeInfo ni = (NodeInfo) nodes.elementAt(i);
			cb.writeInt(ni.getNodeUID().getHigh());
		}
		ImaEvent msg = createMessageWithHandle
		((short) 82,
			scorer,
			cb);
                                
		msg.setTimeout(120);        //Request Timeout
		msg.setPayload(payload);
		msg.setOpcode ((short) 1);
                         
                                
		return new OperationResult(sendMessage(msg));
	}
	public OperationResult EnumServersSessionInfo_R
	(ImaEvent   msg,
	Vector nodeStatus) //of <SessionInfo>
	{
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
			short opcode = msg.getOpcode();
			final OperationResult result = msg.readBfValue();
			if (result.isFailure()) {
				return result;
			}
			int nameCount = msg.readInt();
			// NOTE: nodeStatus is not cleared here; the caller should clear it before calling this method
			for (int i = 0; i < nameCount; ++i) {
				SessionInfo si = new SessionInfo();
				// Same shape as GetServerDetails_R, but each record is decoded as a SessionInfo.
				si.readFrom(msg);
				nodeStatus.addElement(si);
			}   
			return result;
		}
		catch(ArrayIndexOutOfBoundsException e) {
			return new OperationResult(OperationResult.IMA_RESULT_READEXCEPTION);
		}
	}//EnumServersSessionInfo_R

	public OperationResult requestAppSessionInfo
	(Scorer scorer,
	HexId  appId)
	{
		return requestAppSessionInfo(scorer,appId,null);
	}
	public OperationResult requestAppSessionInfo
	(Scorer scorer,
	HexId  appId,
	Object payload)
	{
		CommandBuffer cb = new CommandBuffer();
		// The body is the application id under code 84, with the same 120 timeout and opcode 1 as
		// the other session query.
		cb.writePayload(appId);
		ImaEvent msg = createMessageWithHandle
		((short) 84,
			scorer,
			cb);
		msg.setTimeout(120);        //Request Timeout
		msg.setPayload(payload);
		msg.setOpcode ((short) 1);
		return new OperationResult(sendMessage(msg));
	}
	public OperationResult EnumAppSessionInfo_R
	(ImaEvent   msg,
	Vector appSessions)  //of <SessionInfo>
	{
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
			short opcode = msg.getOpcode();
			final OperationResult result = msg.readBfValue();
			if (result.isFailure()) {
				return result;
			}
			final int nameCount = msg.readInt();
			for (int i = 0; i < nameCount; ++i) {
				SessionInfo si = new SessionInfo();
				// Parses with SessionInfo.readBrief rather than readFrom, so these records follow
				// a different layout from EnumServersSessionInfo_R. appSessions is neither
				// null-checked nor cleared.
				si.readBrief(msg);
				appSessions.addElement(si);
			}      
			return result;
		}
		catch(ArrayIndexOutOfBoundsException e) {
			return new OperationResult(OperationResult.IMA_RESULT_READEXCEPTION);
		}
	}//EnumAppSessionInfo_R

	public OperationResult UpdateZonesInFarm
	(Scorer scorer,
	Vector allServers,
	Vector allZones,
	Vector itinerary)
	{
		CommandBuffer cb = new CommandBuffer();

		// serverCount is half the list size, so the list holds two strings per server: six strings
		// give a count of 3. An odd size such as 5 rounds down to 2, while all five strings are
		// still written.
		int	serverCount = allServers.size() / 2;
		cb.writeInt(serverCount);
		cb.writeStringList(allServers);

		// Zones and itinerary entries are counted one per element, and each count is written just
		// before its list.
		int	zoneCount =	allZones.size();
		cb.writeInt(zoneCount);
		cb.writeStringList(allZones);
		int	itinCount =	itinerary.size();
		cb.writeInt(itinCount);
		cb.writeStringList(itinerary);

		ImaEvent msg = this.createMessageWithHandle
		((short) 112,
			scorer,
			cb);
		// No overload takes a payload, so this event always carries null, timeout 120 and opcode
		// 1.
		msg.setTimeout(120);
		msg.setPayload((Object)null);
		msg.setOpcode ((short) 1);
		return new OperationResult(this.sendMessage(msg));
	}
	public OperationResult UpdateZonesInFarm_R
	(ImaEvent msg)
	{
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
			short opcode = msg.getOpcode();
			// Result-only reply for the zone update; nothing follows the result code.
			final OperationResult result = msg.readBfValue();
			if (result.isFailure()) {
				return result;
			}
			return result;
		}
		catch(ArrayIndexOutOfBoundsException e) {
			return new OperationResult(OperationResult.IMA_RESULT_READEXCEPTION);
		}
	}//UpdateZonesInFarm_R

}// End class CommonServerSAL
