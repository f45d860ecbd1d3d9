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
 * Thresholds are raw counts with no scaling, unlike CPUUtil. They are saved as two 4-byte ints,
 * high then low, 8 bytes in all. DiskIO inherits this layout.
 */
public class ContextSwitches extends RuleBase
{
	int highThreshold;
	int lowThreshold;

	public ContextSwitches()
	{
		ruleName = "ContextSwitches";
		ruleId = 2;
		highThreshold = 16000;
		lowThreshold  = 900;
	}

	/*!
	* This function returnes full java class name of the panel associated with this rule object.
	*/
	public String getPanelClassName()
	{
		return "com.pelvaro.ima.Ext.LMSRules.ContextSwitchesPanel";
	}

	/*!
	* This function is used to convert from wb parameters to byte stream.
	*/
	public byte[] saveState()
	{
		ByteArrayOutputStream os = new ByteArrayOutputStream(8);
		DataOutputStream out = new DataOutputStream(os);
		byte output[] = null;

		try
		{
		   // loadState must read the ints in the same order and apply the same swapInt.
		   out.writeInt(swapInt(highThreshold));
		   out.writeInt(swapInt(lowThreshold));
		   output = os.toByteArray();
		}
		catch (IOException e){}

		return output;
	}

	/*!
	* This function is used to convert byte stream to wb parameters
	*/
	public void loadState(short cbPredicateData,byte data[])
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
		   // If the buffer holds only 4 bytes, high is updated, the EOFException is ignored, and
		   // low keeps its previous value.
		   highThreshold = swapInt(in.readInt());
		   lowThreshold  = swapInt(in.readInt());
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
				// Digits beyond int range, such as 2147483648, fail to parse and become -1.
				highThreshold = Integer.parseInt(value);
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
				lowThreshold = Integer.parseInt(value);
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
			tf.setText(String.valueOf(highThreshold));
		}

		obj = panel.getValue("Low");
		if(obj != null)
		{
			JTextField tf2 = (JTextField)obj;
			tf2.setText(String.valueOf(lowThreshold));
		}
	}

	/*!
	* This function validates the user input data and returns the control
	* holding an invalid value, if any.
	*/
	public Object getExtraData(Vector messages)
	{	
		Object obj = null;

		// There is no upper bound, only a non-negative check. High is tested before the ordering,
		// and low only after both.
		if (highThreshold < 0 )
		{
			obj = panel.getValue("High");
			messages.addElement(RuleBase.translate("CONTEXTSWITCHRANGEERROR"));
		}
		else if (highThreshold <= lowThreshold)
		{
			obj = panel.getValue("High");
			messages.addElement(RuleBase.translate("THRESHOLDERR"));
		}
		else if (lowThreshold < 0)
		{
			obj = panel.getValue("Low");
			messages.addElement(RuleBase.translate("CONTEXTSWITCHRANGEERROR"));
		}
		return obj;
	}
}
