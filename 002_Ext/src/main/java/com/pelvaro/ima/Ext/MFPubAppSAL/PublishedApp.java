/*
 * Holds the settings of one published application, validates changes to them, and marshals them as
 * request type 29 with reply type 9, decoding replies as AppErrorMessage. Every setter here that
 * returns a code refuses the change once the inherited initialized flag is set, returning
 * ERROR_CODE_44, and most return IMA_RESULT_BAD_PARAM for out-of-range values. doSendRequest
 * writes an optional session id, a zero byte, the display name and level, and then from kind
 * onward the same fields that doHandleReply reads after its leading count. Subclasses append their
 * fields after these by calling the parent method first.
 */
package com.pelvaro.ima.Ext.MFPubAppSAL;

import com.pelvaro.ima.Ext.CommAppSAL.CommAppBase;
import com.pelvaro.ima.Ext.CommAppSAL.CommAppReply;
import com.pelvaro.ima.Ext.Framework.DataTypes.ImaEvent;
import com.pelvaro.ima.Ext.Framework.DataTypes.CommandBuffer;
import com.pelvaro.ima.Ext.Framework.DataTypes.OperationResult;
import com.pelvaro.ima.Ext.Framework.DataTypes.HexId;
import com.pelvaro.ima.Ext.UserSAL.UserEntry;

import java.util.Enumeration;
import java.util.Vector;

/**
 * Published application properties and their serialization.
 */
public class PublishedApp extends CommAppBase
{
	/**
	 * Initializes a new instance of the PublishedApp class
	 */
	public PublishedApp()
	{
		setHandle(1);
	}
	/**
	 * Initializes a new instance of the PublishedApp class
	 */
	public	PublishedApp(HexId reference)
	{
		super(reference);
		setHandle(1);
	}
	/**
	 * Unlike the other two constructors, this one does not call setHandle(1).
	 */
	public PublishedApp(CommAppBase app, int referrals)
	{
		super(app, referrals);
	}
	/**
	 * Every reply is decoded as an AppErrorMessage, whatever its code.
	 */
	public CommAppReply interpretReply(ImaEvent reader)
	{
		return new AppErrorMessage(reader);
	}
	public short getMessageType()
	{
		return 29;
	}
	public short getReplyMessageType()
	{
		return 9;
	}
	/**
	 * Sets the height value; only non-zero values up to 1 are accepted.
	 */
	public int setHeight(int value) 
	{
		if (initialized)
		{
			return ErrorCodes.ERROR_CODE_44;
		}
		// Accepts 1 and any negative value, and rejects 0 and anything above 1. Example: -5 is
		// stored in the inherited level, while 2 returns IMA_RESULT_BAD_PARAM.
		if (value != 0 && value <= 1)
		{
			level = value;
			initialized = false;
			return OperationResult.IMA_RESULT_SUCCESS;
		}

		return OperationResult.IMA_RESULT_BAD_PARAM;
	}

	/**
	 * Gets a title for the application
	 */
	public String getTitle() 
	{
		return title;
	}

	/**
	 * Sets a title for the application
	 */
	public int setTitle(String value)
	{
		// A null value throws NullPointerException from length() unless the object is initialized.
		// A 256-character title is accepted, and 257 characters give ERROR_CODE_41.
		int result = OperationResult.IMA_RESULT_SUCCESS;
		if (initialized)
		{
			result = ErrorCodes.ERROR_CODE_44;
		}
		else if (value.length()>256)
		{
			result = ErrorCodes.ERROR_CODE_41;
		}
		else
		{
			title = value;
		}
		return result;
	}

	/**
	 * Sets the application options to a value combining the flags.
	 */
	public int setOptions(int value)
	{
		if (initialized)
		{
			return ErrorCodes.ERROR_CODE_44;
		}
		// only the known option bits are kept
		int flags = 0;
		// Same effect as value & 0x3F: value 0x47 keeps bits 0x01, 0x02 and 0x04 and stores 0x07.
		if ((value & 1) != 0)
		{
			flags |= 1;
		}
		if ((value & 2) != 0)
		{
			flags |= 2;
		}
		if ((value & 4) != 0)
		{
			flags |= 4;
		}
		if ((value & 8) != 0)
		{
			flags |= 8;
		}
		if ((value & 0x10) != 0)
		{
			flags |= 16;
		}
		if ((value & 0x20) != 0)
		{
			flags |= 32;
		}
		options = flags;
		return OperationResult.IMA_RESULT_SUCCESS;
	}

	/**
	 * Access Control Mask (Access Control Mask)
	 */
	public int getAccessMask()
	{
		return accessMask;
	}

	public int setAccessMask(int value)
	{
		if (initialized)
		{
			return ErrorCodes.ERROR_CODE_44;
		}

		int flags = 0;
		// Only the two low bits survive: 7 becomes 3, and 4 becomes 0.
		if ((value & 0x00000001) != 0)
		{
			flags |= 1;
		}
		if ((value & 0x00000002) != 0)
		{
			flags |= 2;
		}
		accessMask=flags;
		return OperationResult.IMA_RESULT_SUCCESS;
	}

	public int getPort()
	{
		return port;
	}

	public int setPort(int value)
	{
		if (initialized)
		{
			return ErrorCodes.ERROR_CODE_44;
		}
		else if (value < 1 || value > 0xffff)
		{
			return OperationResult.IMA_RESULT_BAD_PARAM;
		}
		port = value;
		return OperationResult.IMA_RESULT_SUCCESS;
	}

	public int getLimit() 
	{
		return limit;
	}

	public int setLimit(int value)
	{
		if (initialized)
		{
			return ErrorCodes.ERROR_CODE_44;
		}
		else if (value < 1 || value > 0xffff)
		{
			return OperationResult.IMA_RESULT_BAD_PARAM;
		}
		this.limit = value;
		return OperationResult.IMA_RESULT_SUCCESS;
	}

	public byte getDepth() 
	{
		return depth;
	}

	/**
	 * Setting for default color depth of application.
	*/
	public int setDepth(byte value)
	{
		if (initialized)
		{
			return ErrorCodes.ERROR_CODE_44;
		}
		// -128 and the powers of two from 1 to 64 are the only accepted depths, so 3 returns
		// IMA_RESULT_BAD_PARAM.
		switch (value)
		{
		case -128:
		case 1:
		case 2:
		case 4:
		case 8:
		case 16:
		case 32:
		case 64:
			depth = value;
			return OperationResult.IMA_RESULT_SUCCESS;
		}
		return OperationResult.IMA_RESULT_BAD_PARAM;
	}

	public byte getCompression() 
	{
		return compression;
	}

	public int setCompression(byte value)
	{
		if (initialized)
		{
			return ErrorCodes.ERROR_CODE_44;
		}
		// Accepts 1 through 9; the default of 8 set by the initializer and resetFields falls
		// inside that range.
		switch (value)
		{
		case 1:
		case 2:
		case 3:
		case 4:
		case 5:
		case 6:
		case 7:
		case 8:
		case 9:		
			compression = value;
			return OperationResult.IMA_RESULT_SUCCESS;
		}
		return OperationResult.IMA_RESULT_BAD_PARAM;
	}

	public byte getQuality() 
	{
		return quality;
	}

	public int setQuality(byte value)
	{
		if (initialized)
		{
			return ErrorCodes.ERROR_CODE_44;
		}
		else if (value < 1 || value > 100)
		{
			return OperationResult.IMA_RESULT_BAD_PARAM;
		}
		this.quality = value;
		return OperationResult.IMA_RESULT_SUCCESS;
	}

	public byte getEnabled() 
	{
		return enabled;
	}

	public int setEnabled(byte value)
	{
		if (initialized)
		{
			return ErrorCodes.ERROR_CODE_44;
		}
		//Valid values are only 0 or 1
		else if (value != 0 && value != 1) 
		{
			return OperationResult.IMA_RESULT_BAD_PARAM;
		}
		this.enabled = value;
		return OperationResult.IMA_RESULT_SUCCESS;
	}

	public byte getScaling() 
	{
		return scaling;
	}

	public int setScaling(byte value)
	{
		if (initialized)
		{
			return ErrorCodes.ERROR_CODE_44;
		}
		switch (value)
		{
		case 0:
		case 1:
		case 2:
			scaling = value;
			return OperationResult.IMA_RESULT_SUCCESS;
		}
		return OperationResult.IMA_RESULT_BAD_PARAM;
	}


	/**
	 * Gets the application window mode
	 */
	public byte getWindowMode() 
	{
		return windowMode;
	}

	public int setWindowMode(byte value)
	{
		if (initialized)
		{
			return ErrorCodes.ERROR_CODE_44;
		}
		switch (value)
		{
		case 1:
		case 2:
		case 3:
		case 4:
		case 5:
			windowMode = value;
			return OperationResult.IMA_RESULT_SUCCESS;
		}
		return OperationResult.IMA_RESULT_BAD_PARAM;
	}

    public int getEntryCount()
    {
        return entries.size();
    }

    public int clearEntries()
    {
        // Once initialized, the list cannot be emptied here, though resetFields clears it without
        // this check.
        if (initialized)
		{
            return ErrorCodes.ERROR_CODE_44;
		}
        entries.clear();
        return OperationResult.IMA_RESULT_SUCCESS;        
    }

	/// <summary>
	/// Adds the attachment to the application
	/// </summary>
	public int addEntry(AppAttachment entry)
	{
		if (initialized)
		{
			return ErrorCodes.ERROR_CODE_44;
		}
		entries.add(entry);
		return OperationResult.IMA_RESULT_SUCCESS;
	}

	/// <summary>
	/// Removes the attachment from the application
	/// </summary>
	public int removeEntry(AppAttachment entry)
	{
		if (initialized)
		{
			return  ErrorCodes.ERROR_CODE_44;
		}
		// Matching is by owner, not by object identity, so the first attachment sharing entry's
		// owner is removed. The loop stops at that match, so a call removes at most one entry, and
		// it returns success even when nothing matched.
		Enumeration entryNumerator = entries.elements();
		while (entryNumerator.hasMoreElements())
		{
			AppAttachment current=(AppAttachment)entryNumerator.nextElement();
			// Owners match when they are the same HexId object or hold an equal id.
			if (current.getOwner()==entry.getOwner()
				|| (current.getOwner()!=null && current.getOwner().equals(entry.getOwner())))
			{
				entries.remove(current);
				break;
			}
		}
		return OperationResult.IMA_RESULT_SUCCESS;
	}

	public Enumeration getEntries() 
	{
		// The enumeration walks the internal vector directly, so adding or removing entries while
		// walking it changes what it yields.
		return entries.elements();
	}

	/**
	 * These defaults must stay in step with the field initializers below; super.resetFields() runs first
	 * so base fields are restored too.
	 */
	protected void resetFields()
	{
		super.resetFields();
		title = "";
		accessMask = 0;
		port = 1;
		limit = 1;
		depth = 1;
		compression = 8;
		quality = 1;
		enabled = 0;
		scaling = 0;
		windowMode = 1;
		entries.clear();
	}
	protected OperationResult doSendRequest(CommandBuffer writer, boolean relative)
	{
		OperationResult result = new OperationResult(OperationResult.IMA_RESULT_SUCCESS);
		try
		{
			// In relative mode the session id comes before everything else, so the receiver must
			// know the mode to parse the rest.
			if (relative)
			{
				writer.writeLong(getSessionId().value);
			}
			writer.writeByte((byte)0x00);
			writer.writeString(displayName);
			writer.writeInt(level);
			writer.writeLong(kind.value);
			writer.writeString(version2);
			writer.writeString(title);
            // Each count goes on the wire as a short followed by that many records: item domain
            // keys first, then full attachment records written by AppAttachment.write.
            short count=(short)items.size();
			writer.writeShort(count);
            if (count>0)
            {
                for (int i=0;i<items.size();++i)
                {
                    // Every element of items must be a UserEntry; anything else throws
                    // ClassCastException, which the catch below does not handle.
                    writer.writeString(((UserEntry)items.elementAt(i)).getDomainKey());
                }
            }
			count=(short)entries.size();
			writer.writeShort(count);
            if (count>0)
            {
                Enumeration entryNumerator = getEntries();
                while (entryNumerator.hasMoreElements())
                {
                    AppAttachment current=(AppAttachment)entryNumerator.nextElement();
                    current.write(writer);
                }
            }
			writer.writeString(width);
			writer.writeString(height);
			writer.writeString(owner);
			writer.writeBytes(buffer2);
			writer.writeInt(options);
			writer.writeInt(accessMask);
			writer.writeInt(port);
			writer.writeInt(limit);
			writer.writeByte(depth);
			writer.writeByte(compression);
			writer.writeByte(quality);
			writer.writeByte(enabled);
			writer.writeByte(scaling);
			writer.writeByte(windowMode);
			// super.limit is the base class's own limit field. It is written as a byte here and is
			// separate from this class's int limit written above.
			writer.writeByte(super.limit);
			writer.writeInt(mode);
			writer.writeBoolean(active);
			writer.writePayload(folder);
		}
		catch (ArrayIndexOutOfBoundsException aiobe)
		{
			// An ArrayIndexOutOfBoundsException from any write is reported as
			// IMA_RESULT_OUT_OF_MEMORY, and writing stops at that field.
			result.value = OperationResult.IMA_RESULT_OUT_OF_MEMORY;
		}
		return result;
	}
	protected OperationResult doHandleReply(ImaEvent reader)
	{
		OperationResult result = new OperationResult(OperationResult.IMA_RESULT_SUCCESS);
		try
		{
			// this.count is the inherited field; the local short count declared below shadows it
			// only for the two list lengths.
			this.count=reader.readInt();
			kind=reader.readBoValue();
			version2=reader.readStringOrEmpty();
			title=reader.readStringOrEmpty();
			short count=reader.readShort();
			if (count>0)
			{
				for (int i=0;i<count;++i)
				{
					// Each key becomes a new UserEntry added to the existing items. Nothing is
					// cleared first, so a second reply on the same object appends.
					addItem(new UserEntry(reader.readStringOrEmpty(),1));
				}
			}
			count=reader.readShort();
			if (count>0)
			{
				for (int i=0;i<count;++i)
				{
					// The AppAttachment constructor throws when its read fails, and the catch
					// below turns that into IMA_RESULT_OUT_OF_MEMORY. addEntry returns
					// ERROR_CODE_44 without adding anything while initialized is set.
					addEntry(new AppAttachment(reader));
				}
			}
			width=reader.readStringOrEmpty();
			height=reader.readStringOrEmpty();
			owner=reader.readStringOrEmpty();
			// Reads a fixed 640 bytes into buffer2.
			reader.readBytes(buffer2, 640);
			options=reader.readInt();	
			accessMask=reader.readInt();
			port=reader.readInt();
			limit=reader.readInt();
			depth=reader.readByte();	
			compression=reader.readByte();
			quality=reader.readByte();
			enabled=reader.readByte();	
			scaling=reader.readByte();	
			windowMode=reader.readByte();
			// Reads back the base class's limit byte, mirroring doSendRequest.
			super.limit=reader.readByte();
			mode=reader.readInt();	
			active=reader.readBoolean();	
			folder=reader.readBoValue();
		}	
		catch (ArrayIndexOutOfBoundsException aiobe)
		{
			result.value = OperationResult.IMA_RESULT_OUT_OF_MEMORY;
		}
	
		return result;
	}

	private String title = "";
	private int accessMask = 0;
	private int port = 1;
	private int limit = 1; 
	private byte depth = 0x01;
	private byte compression = 0x08;
	private byte quality = 0x01;
	private byte enabled = 0x00;
	private byte scaling = 0x00;
	private byte windowMode = 0x01;
	private Vector entries = new Vector();
	/**
	 * MAX_TITLE_LENGTH equals the literal 256 checked in setTitle.
	 */
	public final static int MAX_TITLE_LENGTH = 256;
	public final static int DEFAULT_MODE = 1;
	public final static int MODE_NONE = 0;
}
