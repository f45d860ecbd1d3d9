package com.pelvaro.ima.Ext.LMSRules;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.util.Vector;

import javax.swing.JTextField;

/**
 * Thresholds are held in hundredths of a percent. The panel shows whole percents and readFromPanel
 * multiplies by 100, so 90 becomes 9000. They are saved as two shorts, high then low.
 */
public class CPUUtil extends RuleBase
{
	int highThreshold;
	int lowThreshold;

        /*!
        * The constructor
        */
	public CPUUtil()
	{
		ruleName = "CPUUtil";
		ruleId = 1;
		highThreshold = 9000;
		lowThreshold  = 1000;
	}

	/*!
	* This function returnes full java class name of the panel associated with this rule object.
	*/
	public String getPanelClassName()
	{
		return "com.pelvaro.ima.Ext.LMSRules.CPUUtilPanel";
	}

	/*
	* This function is used convert wb parameters to byte stream
	*/
	public byte[] saveState()
	{
		ByteArrayOutputStream os = new ByteArrayOutputStream(4);
		DataOutputStream out = new DataOutputStream(os);
		byte output[] = null;

		try
		{
		   // Every value getExtraData accepts (at most 10000) fits in a short, so the cast loses
		   // nothing for those values.
		   out.writeShort(swapShort((short) highThreshold));
		   out.writeShort(swapShort((short) lowThreshold));
		   output = os.toByteArray();
		}
		catch (IOException e){}

		return output;
	}

	/*!
	* This function is used to convert byte stream to wb parameters
	*/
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
		   // Masking with 0xFFFF reads the short as unsigned, so the bits 0xFFFF load as 65535,
		   // not -1.
		   highThreshold = swapShort(in.readShort()) & 0x0000FFFF;
		   lowThreshold  = swapShort(in.readShort()) & 0x0000FFFF;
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
		Object obj = panel.getValue("High");
		if(obj != null)
		{
			JTextField tf = (JTextField)obj;
			String value = tf.getText();
			try
			{
				// Non-numeric input, including an empty field, sets -1, which the range check then
				// rejects.
				highThreshold = Integer.parseInt(value) * 100;
			}
			catch (NumberFormatException nfe)
			{
				highThreshold = -1;
			}
		}

		obj = panel.getValue("Low");
		if(obj != null)
		{
			JTextField tf2 = (JTextField)obj;
			String value = tf2.getText();
			try
			{
				lowThreshold = Integer.parseInt(value) * 100;
			}
			catch (NumberFormatException nfe)
			{
				lowThreshold = -1;
			}
		}
	}

	/*!
	* This function writes the internal values into panel.
	*/
	public void writeToPanel()
	{
		Object obj = panel.getValue("High");
		if(obj != null)
		{
			JTextField tf = (JTextField)obj;
			// Integer division drops anything below one percent, so 9050 is shown as 90.
			tf.setText(String.valueOf(highThreshold / 100));
		}

		obj = panel.getValue("Low");
		if(obj != null)
		{
			JTextField tf2 = (JTextField)obj;
			tf2.setText(String.valueOf(lowThreshold / 100));
		}
	}

	/*!
	* This function validates the user input data and returns the control
	* holding an invalid value, if any.
	*/
	public Object getExtraData(Vector messages)
	{	
		Object obj = null;

		// High is checked first. Low is range-checked only after high passes and exceeds it, and
		// at most one message is added per call.
		if (highThreshold > 10000 || highThreshold < 0) 
		{
			obj = panel.getValue("High");
			messages.addElement(RuleBase.translate("CPUUTILRANGEERROR"));
		}
		else if (highThreshold <= lowThreshold)
		{
			obj = panel.getValue("High");
			messages.addElement(RuleBase.translate("THRESHOLDERR"));
		}
		else if (lowThreshold > 10000 || lowThreshold < 0)
		{
			obj = panel.getValue("Low");
			messages.addElement(RuleBase.translate("CPUUTILRANGEERROR"));
		}

		return obj;
	}
}
