package com.pelvaro.ima.Ext.LMSRules;

import com.pelvaro.ima.Ext.Framework.DataTypes.HexId;
import com.pelvaro.ima.Ext.LMS.ApplicationSelector;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.util.Vector;

import javax.swing.JTextField;

/**
 * Rule for an application and a user count. Saved state is 12 bytes: the long application id, a
 * short always written as 0, then the user-count short.
 */
public class AppUsers extends RuleBase
{

	private HexId application;
	private short userCount; 


        /*!
        * The constructor.  Initialize the default values. This rule has only one user input
        * parameter called number of users.  Other than that this rule has a list of Applications
        * to select.
        */

	public AppUsers()
	{
		ruleName = "AppUsers";
		ruleId = 10;
		// The default of 100 lies inside the 1..10000 range that getExtraData accepts.
		userCount = 100;
	}

	/*!
    * This function returnes full java class name of the panel associated with this rule object.
    */
	public String getPanelClassName()
	{
		return "com.pelvaro.ima.Ext.LMSRules.AppUsersPanel";
	}

	// This function is used to convert from wb parameters to byte stream
	public byte[] saveState()
	{
		ByteArrayOutputStream os = new ByteArrayOutputStream(12);
		DataOutputStream out = new DataOutputStream(os);

		byte output[] = null;

		System.out.println("AppUsers:getParameters");
		try
		{
			out.writeLong(swapLong( application.value));
			// loadState reads this padding short and discards it, so the user count always sits at
			// byte offset 10 (8 + 2).
			out.writeShort(swapShort(( short ) 0));
			out.writeShort(swapShort( userCount ));
			output = os.toByteArray();
		}
		catch (Exception ea)
		{}
		return output;
	}

	// This function is used to convert byte stream to wb parameters
	public void loadState(short cbPredicateData, byte data[])
	{
		if (data == null)
		{
			return;
		}
		ByteArrayInputStream is = new ByteArrayInputStream(data);
		DataInputStream in = new DataInputStream(is);
		int len = data.length;

		try
		{
			application = new HexId(swapLong(in.readLong()));
			short nouse = swapShort(in.readShort());
			userCount = swapShort(in.readShort());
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
		Object obj = panel.getValue("Applications");
		if(obj != null)
		{
			ApplicationSelector appList = (ApplicationSelector)obj;
			application = appList.getSelectedApplication();
		}

		obj = panel.getValue("UserCount");
		if(obj != null)
		{
			JTextField tf = (JTextField)obj;
			String value = tf.getText();
			try
			{
				userCount = Short.parseShort(value);
			}
			catch (NumberFormatException nfe)
			{
				// Text that does not parse becomes -1, which getExtraData then rejects. This
				// includes an empty field and values above 32767, such as "40000", which
				// Short.parseShort refuses.
				userCount = -1;
			}
		}
	}

	/*!
	* This function writes the internal values into panel.
	*/
	public void writeToPanel()
	{
		Object obj = panel.getValue("Applications");
		if(obj != null)
		{
			ApplicationSelector appList = (ApplicationSelector)obj;
            appList.setSelectedApplication(application);
		}

		obj = panel.getValue("UserCount");
		if(obj != null)
		{
			JTextField tf = (JTextField)obj;
			tf.setText(String.valueOf(userCount));
		}
	}

	/*!
	* This function validates the user input data and returns the control
	* holding an invalid value, if any.
	*/
	public Object getExtraData(Vector messages)
	{	
		Object obj = null;

		// Valid counts are 1..10000, the same bounds set on the panel's document. Null is returned
		// when the count is valid.
		if(userCount <=0 || userCount>10000)
		{
			obj = panel.getValue("UserCount");
			messages.addElement(RuleBase.translate("APPUSERERRMSG"));
		}
		return obj;
	}
}
