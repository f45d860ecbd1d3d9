package com.pelvaro.ima.Ext.MFPubAppSAL;

import com.pelvaro.ima.Ext.CommAppSAL.CommonApplication;
import com.pelvaro.ima.Ext.Framework.DataTypes.DataReader;
import com.pelvaro.ima.Ext.Framework.DataTypes.DataWriter;
import com.pelvaro.ima.Ext.Framework.DataTypes.ImaResult;
import com.pelvaro.ima.Ext.Framework.DataTypes.AppReference;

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
	public PublishedAppOptions(AppReference reference)
	{
		super(reference);
	}
	public PublishedAppOptions(CommonApplication app, int referrals)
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
	/**
	 * super.reset() runs first; autoLogon then returns to true, matching DEFAULT_AUTO_LOGON.
	 */
	protected void reset()
	{
		super.reset();
		autoLogon = true;
	}
	protected ImaResult marshal(DataWriter writer, boolean relative)
	{
		ImaResult result;
		try
		{
			result = super.marshal(writer, relative);
			// autoLogon is the last field, written after every PublishedAppDetails field and read
			// back at the same position.
			if (result.code == ImaResult.IMA_RESULT_SUCCESS)
			{
				writer.write(autoLogon);
			}
		}
		catch (ArrayIndexOutOfBoundsException aiobe)
		{
			result = new ImaResult(ImaResult.IMA_RESULT_OUT_OF_MEMORY);
		}
		return result;
	}
	protected ImaResult unmarshal(DataReader reader)
	{
		ImaResult result;
		try
		{
			result = super.unmarshal(reader);
			// This read is skipped when the inherited read failed, so autoLogon keeps its prior
			// value.
			if (result.code == ImaResult.IMA_RESULT_SUCCESS)
			{
				autoLogon = reader.readBoolean();
			}
		}
		catch (ArrayIndexOutOfBoundsException aiobe)
		{
			result = new ImaResult(ImaResult.IMA_RESULT_OUT_OF_MEMORY);
		}
		return result;
	}
	private boolean autoLogon = true;
    public final static boolean DEFAULT_AUTO_LOGON = true;
}
