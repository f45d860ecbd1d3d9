/*
 * Holds a published content item on top of CommAppBase and moves its fields into and out of the
 * byte layout of request and reply messages. doSendRequest writes the base fields followed by
 * label3 and enabled into a CommandBuffer, and doHandleReply reads a reply's fields back in its
 * own order. Subclasses call these first and then append their own fields, so the order of writes
 * and reads here fixes where their data sits. Both methods report a buffer overrun as
 * IMA_RESULT_OUT_OF_MEMORY.
 */
package com.pelvaro.ima.Ext.PublishedContentSAL;

import static com.pelvaro.ima.Ext.Framework.DataTypes.OperationResult.*;

import com.pelvaro.ima.Ext.CommAppSAL.CommAppBase;
import com.pelvaro.ima.Ext.CommAppSAL.CommAppReply;
import com.pelvaro.ima.Ext.Framework.DataTypes.CommandBuffer;
import com.pelvaro.ima.Ext.Framework.DataTypes.HexId;
import com.pelvaro.ima.Ext.Framework.DataTypes.ImaEvent;
import com.pelvaro.ima.Ext.Framework.DataTypes.OperationResult;
import com.pelvaro.ima.Ext.UserSAL.AccountEntry;
import com.pelvaro.ima.Ext.UserSAL.FolderEntry;

/**
 * Represents a published content item.
 */
public class PublishedContentInfo extends CommAppBase {
	private String		label3 = "";
	private boolean		enabled = false;

	public static final int PROTOCOL_VERSION = 1;

	/**
	 * Constructor.
	 */
	public PublishedContentInfo() {
		// Both the empty and the session id constructor store PROTOCOL_VERSION through setHandle;
		// the copying constructor does not call it.
		setHandle(PROTOCOL_VERSION);
	}

	/**
	 * Constructor. Sets the sessionId.
	 * @param sessionId application session id
	 */
	public PublishedContentInfo(HexId sessionId) {
		super(sessionId);
		setHandle(PROTOCOL_VERSION);
	}

	/**
	 * Constructor. Copies the data of the given item.
	 * @param oldApp source item
	 * @param index index of item
	 */
	public PublishedContentInfo(CommAppBase oldApp, int index) {
		super(oldApp, index);
	}

	public short getMessageType() {
		return 64;
	}

	public short getReplyMessageType() {
		return 400;
	}

	public CommAppReply interpretReply(ImaEvent event) {
		return new CommAppReply(event);
	}

	/**
	 * Once initialized is set, this returns getErrorCode() and changes nothing. The range test
	 * accepts only 1: for x = 0 the first half is true and for x = 2 the second, and both give
	 * IMA_RESULT_BAD_PARAM.
	 */
	public int setLevel(int x) {
		if (initialized) {
			return getErrorCode();
		}
		if (x < 1 || x > 1) {
			return IMA_RESULT_BAD_PARAM;
		}
		level = x;
		initialized = false;
		return IMA_RESULT_SUCCESS;
	}

	/**
	 * Also refused with getErrorCode() once initialized. Replaces options rather than adding to
	 * it: x = 0x23 gives options = 0x21, and x = 0x02 gives 0.
	 */
	public int setFlags(int x) {
		if (initialized) {
			return getErrorCode();
		}
		// only bits 0x01 and 0x20 are kept
		int	temp = 0;
		if ((x & 0x01) != 0) {
			temp |= 0x01;
		}
		if ((x & 0x20) != 0) {
			temp |= 0x20;
		}
		options = temp;
		return IMA_RESULT_SUCCESS;
	}

	public String getLabel2() {
		return label3;
	}

	public void setLabel2(String newLabel) {
		label3 = newLabel;
	}

	public boolean isEnabled() {
		return enabled;
	}

	public void setEnabled(boolean newEnabled) {
		enabled = newEnabled;
	}

	protected OperationResult doSendRequest(CommandBuffer cmdBuff, boolean onlySendSettings) {
		OperationResult ret = new OperationResult(IMA_RESULT_SUCCESS);
		
		try {

			// The session id leads the buffer only when onlySendSettings is true, so the two kinds
			// of request differ by that one long.
			if (onlySendSettings) {
				cmdBuff.writeLong(getSessionId().value);
			}
			cmdBuff.writeByte((byte)0);
			cmdBuff.writeString(displayName);
			cmdBuff.writeInt(level);
			cmdBuff.writeLong(kind.value);
			cmdBuff.writeString(version2);
			
			// The count goes on the wire ahead of the keys. Every element of items must be an
			// account entry (UserSAL d), or the cast below throws.
			short protectedItemsNum = (short)items.size();
			cmdBuff.writeShort(protectedItemsNum);
			if (protectedItemsNum > 0) {
				for (int i = 0; i < items.size(); i++) {
					cmdBuff.writeString(((AccountEntry)items.elementAt(i)).getDomainKey());
				}
			}
			cmdBuff.writeString(width);
			cmdBuff.writeString(height);
			cmdBuff.writeString(owner);
			cmdBuff.writeBytes(buffer2);
			cmdBuff.writeInt(options);
			cmdBuff.writeByte(limit);
			cmdBuff.writeInt(mode);

			cmdBuff.writeString(label3);
			cmdBuff.writeBoolean(enabled);
		} catch (ArrayIndexOutOfBoundsException ex) {
			ret.value = IMA_RESULT_OUT_OF_MEMORY;
		}
		
		return ret;
	}

	protected OperationResult doHandleReply(ImaEvent event) {
		OperationResult ret = new OperationResult(IMA_RESULT_SUCCESS);
		
		try {
			
			count = event.readInt();
			kind = event.readBoValue();
			version2 = event.readStringOrEmpty();
			
			// A count of zero or below skips the loop; each key read is added through addItem as a
			// FolderEntry with 1.
			short accountEntryNum = event.readShort();
			if (accountEntryNum > 0) {
				for (int i = 0; i < accountEntryNum; i++) {
					addItem(new FolderEntry(event.readString(), 1));
				}
			}
			width = event.readStringOrEmpty();
			height = event.readStringOrEmpty();
			owner = event.readStringOrEmpty();
			event.readBytes(buffer2, 640);
			options = event.readInt();
			limit = event.readByte();
			mode = event.readInt();

			// label3 and enabled come last, so subclass readers find their own fields right after
			// them.
			label3 = event.readStringOrEmpty();
			enabled = event.readBoolean();
		} catch (ArrayIndexOutOfBoundsException ex) {
			ret.value = IMA_RESULT_OUT_OF_MEMORY;
		}
		
		return ret;
	}
}
