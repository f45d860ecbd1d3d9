/*
 * Adds one auto-logon boolean to PublishedAppDetails, written and read as the very last field
 * after everything the parent chain handles, and only when the parent step succeeded. Both
 * resetFields and the field initializer default it to true.
 */
package com.pelvaro.ima.Ext.MFPubAppSAL;

import com.pelvaro.ima.Ext.CommAppSAL.CommAppBase;
import com.pelvaro.ima.Ext.Framework.DataTypes.ImaEvent;
import com.pelvaro.ima.Ext.Framework.DataTypes.CommandBuffer;
import com.pelvaro.ima.Ext.Framework.DataTypes.OperationResult;
import com.pelvaro.ima.Ext.Framework.DataTypes.HexId;

/**
 * Published application details with an additional auto-logon setting.
 */
public class PublishedAppOptions extends PublishedAppDetails
{
	/**
	 * Initializes a new instance of the PublishedAppOptions class
	 */
	public PublishedAppOptions()
	{
	}

	/**
	 * Initializes a new instance of the PublishedAppOptions class
	 */
	public PublishedAppOptions(HexId reference)
	{
		super(reference);
	}
	public PublishedAppOptions(CommAppBase app, int referrals)
	{
		super(app,referrals);
	}
	/**
	*   if the session is auto-login
	 */
	public boolean isAutoLogon()
	{
		return this.autoLogon;
	}
	/**
	 *  if the session is auto-login
	 */
	public void setAutoLogon(boolean value)
	{
		this.autoLogon = value;
	}
	protected void resetFields()
	{
		super.resetFields();
		autoLogon = true;
	}
	protected OperationResult doSendRequest(CommandBuffer writer, boolean relative)
	{
		OperationResult result;
		try
		{
			// A failure from the parent chain is returned as is, and autoLogon is not written.
			result = super.doSendRequest(writer, relative);
			if (result.value == OperationResult.IMA_RESULT_SUCCESS)
			{
				writer.writeBoolean(autoLogon);
			}
		}
		catch (ArrayIndexOutOfBoundsException aiobe)
		{
			result = new OperationResult(OperationResult.IMA_RESULT_OUT_OF_MEMORY);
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
				// If this read throws ArrayIndexOutOfBoundsException, the result is
				// IMA_RESULT_OUT_OF_MEMORY even though the parent fields are already filled.
				autoLogon = reader.readBoolean();
			}
		}
		catch (ArrayIndexOutOfBoundsException aiobe)
		{
			result = new OperationResult(OperationResult.IMA_RESULT_OUT_OF_MEMORY);
		}
		return result;
	}
	/**
	 * DEFAULT_AUTO_LOGON matches this initializer and the value restored by resetFields, so
	 * changing one means changing all three.
	 */
	private boolean autoLogon = true;
    public final static boolean DEFAULT_AUTO_LOGON = true;
}
