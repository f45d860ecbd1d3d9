/*
 * Extends the published-application record with kind, priority, timeout, an enabled switch, a
 * path, and hidden and read-only switches, placed on the wire after everything PublishedApp writes
 * or reads. Each override calls the parent first and touches its own fields only when the parent
 * succeeded, so the layouts nest. Unlike the parent's setters, these store any value without
 * checking initialized or a range. iconPath is kept and reset but not serialized.
 */
package com.pelvaro.ima.Ext.MFPubAppSAL;

import com.pelvaro.ima.Ext.CommAppSAL.CommAppBase;
import com.pelvaro.ima.Ext.Framework.DataTypes.ImaEvent;
import com.pelvaro.ima.Ext.Framework.DataTypes.CommandBuffer;
import com.pelvaro.ima.Ext.Framework.DataTypes.OperationResult;
import com.pelvaro.ima.Ext.Framework.DataTypes.HexId;

/**
 * Class to represent all the PublishedApp Details.
 */
public class PublishedAppDetails extends PublishedApp
{
	/**
	 * Initializes a new instance of the PublishedAppDetails class
	 */
	public PublishedAppDetails()
	{
	}

	/**
	 * Initializes a new instance of the PublishedAppDetails class
	 */
	public PublishedAppDetails(HexId reference)
	{
		super(reference);
	}
	public PublishedAppDetails(CommAppBase app, int referrals)
	{
		super(app,referrals);
	}
	/**
	 * This byte kind hides the parent's kind field, and PublishedApp's own methods still read and
	 * write the parent's field.
	 */
	public byte getKind()
	{
		return kind;
	}

	public void setKind(byte value)
	{
		kind=value;
	}
	public int getPriority()
	{
		return priority;
	}

	public void setPriority(int value)
	{
		priority=value;
	}

	public int getTimeout()
	{
		return timeout;
	}

	public void setTimeout(int value)
	{
		timeout=value;
	}
	public boolean isEnabled() 
	{
		return enabled2;
	}

	/**
	 * This boolean overload is separate from the inherited setEnabled(byte), which validates and
	 * stores the parent's byte enabled field; the two values are serialized independently.
	 */
	public void setEnabled(boolean value) 
	{
		enabled2=value;
	}
	public String getIconPath() 
	{
		return iconPath;
	}

	public void setIconPath(String value)
	{
		iconPath = value;
    }
	public boolean isReadOnly()
	{
		return readOnly;
	}

	public void setReadOnly(boolean value)
	{
		readOnly = value;
	}
	public String getPath()
	{
		return path;
	}

	public void setPath(String value)
	{
		path = value;
	}
	public boolean isHidden()
	{
		return hidden;
	}

	public void setHidden(boolean value)
	{
        hidden = value;
	}
	protected void resetFields()
	{
		super.resetFields();
		iconPath = "";
		path = "";
		hidden = false;
		readOnly = false;
		kind = KIND_THREE;
		priority = DEFAULT_PRIORITY;
		timeout = NO_TIMEOUT;
		enabled2 = true;
	}
	protected OperationResult doSendRequest(CommandBuffer writer, boolean relative)
	{
		OperationResult result;
		try
		{
			// The parent catches its own ArrayIndexOutOfBoundsException, so the catch here covers
			// only the fields appended below.
			result = super.doSendRequest(writer, relative);
			if (result.value == OperationResult.IMA_RESULT_SUCCESS)
			{
				writer.writeByte(kind);
				writer.writeInt(priority);
				writer.writeInt(timeout);
				writer.writeBoolean(enabled2);
				writer.writeString(path);
				writer.writeBoolean(hidden);
				writer.writeBoolean(readOnly);
			}
		}
		catch (ArrayIndexOutOfBoundsException aiobe)
		{
			result = new OperationResult(OperationResult.IMA_RESULT_OUT_OF_MEMORY);
			System.out.println("MetaFrameApplication2.java - Marshall_V1 - 3");
		}
		return result;
	}
	protected OperationResult doHandleReply(ImaEvent reader)
	{
		OperationResult result;
		try
		{
			result = super.doHandleReply(reader);
			if (result.value == OperationResult.IMA_RESULT_SUCCESS)
			{
				kind=reader.readByte();
				priority=reader.readInt();
				timeout=reader.readInt();
				enabled2=reader.readBoolean();
				// Reads in the same order doSendRequest writes: kind, priority, timeout, enabled2,
				// path, hidden, readOnly.
				path=reader.readStringOrEmpty();
				hidden=reader.readBoolean();
				readOnly=reader.readBoolean();
			}
		}
		catch (ArrayIndexOutOfBoundsException aiobe)
		{
			result = new OperationResult(OperationResult.IMA_RESULT_OUT_OF_MEMORY);
		}
		return result;
	}

	/**
	 * These defaults must match resetFields: kind 3, priority 0, timeout -1 (NO_TIMEOUT) and
	 * enabled2 true.
	 */
	private byte kind = KIND_THREE;
	private int priority= DEFAULT_PRIORITY;
	private int timeout = NO_TIMEOUT;
	private boolean enabled2 = true;
	private String path = "";
	private boolean hidden = false;
	private String iconPath = "";
	private boolean readOnly = false;
	public final static byte KIND_NONE = (byte)0xf0;
	public final static byte KIND_ONE = 1;
	public final static byte KIND_TWO = 2;
	public final static byte KIND_THREE = 3;
	public final static byte KIND_FOUR = 4;
	public final static byte KIND_FIVE = 5;
	public final static int DEFAULT_PRIORITY = 0;
	public final static int DEFAULT_PORT = 443;
	public final static boolean DEFAULT_SECURE = false;
	public final static int NO_TIMEOUT = - 1;
}
