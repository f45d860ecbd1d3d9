package com.pelvaro.ima.Ext.LMSRules;

import com.pelvaro.ima.Ext.Framework.DataTypes.HexId;
import com.pelvaro.ima.Ext.LMS.ApplicationSelector;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.EOFException;
import java.io.IOException;

/**
 * Rule that stores one selected application. Its saved state is a single 8-byte long holding the
 * application id.
 */
public class AppRunning extends RuleBase
{
    private HexId application;
    
    public AppRunning()
    {
		ruleName = "AppRunning";
    }



    	/*!
        * This function returnes full java class name of the panel associated with this rule object.
        */
	public String getPanelClassName()
	{
		return "com.pelvaro.ima.Ext.LMSRules.AppRunningPanel";
	}

    // This function is used to convert from wb parameters to byte stream
	public byte[] saveState()
	{
		long lval;
		long llongSwap;
        byte state[] = null;
		ByteArrayOutputStream os = new ByteArrayOutputStream(2);
		DataOutputStream out = new DataOutputStream(os);

        try
		{
	        lval = application.value;

			System.out.println("Long = " + lval);

			// The id is written through swapLong, and loadState applies swapLong again when
			// reading it back, so the two methods must stay paired.
			llongSwap = swapLong(lval);

			System.out.println("Long Swap = " + llongSwap);

			out.writeLong(llongSwap);
			state = os.toByteArray();
		}
		catch (IOException ioe)
		{}

		return state;
	}

	// This function is used to convert byte stream to wb parameters
	public void loadState(short cbPredicateData, byte data[])
	{
		// A null buffer leaves the current application unchanged. A buffer shorter than 8 bytes
		// ends in an ignored EOFException, which also leaves it unchanged.
		if (data == null)
		{
			return;
		}
		ByteArrayInputStream is = new ByteArrayInputStream(data);
		DataInputStream in = new DataInputStream(is);
		int len = data.length;

		try
		{
			long llong = in.readLong();

			application = new HexId(swapLong(llong));
		}
		catch (EOFException eof)
		{}
		catch (IOException ioe)
		{}
	}

	/*!
	* This function reads the user defined values from panel and saves
    * to internal vairables.
    */
	public void readFromPanel()
	{
		Object  obj = panel.getValue("Applications");
		// If no "Applications" control is registered, the current application is kept.
		if(obj != null)
		{
			
			application = ((ApplicationSelector)obj).getSelectedApplication();
		}
	}

	/*!
	* This function writes the internal values into to panel.
	*/
	public void writeToPanel()
	{
		Object  obj = panel.getValue("Applications");
		if(obj != null)
		{
			((ApplicationSelector)obj).setSelectedApplication(application);
		}
	}
}
