/*
 * Reuses ContextSwitches' storage as two swapped ints and its "High"/"Low" panel bindings. It
 * changes only the defaults, the panel class and the range-error message key.
 */
package com.pelvaro.ima.Ext.LMSRules;

import java.util.Vector;

public class DiskIO extends ContextSwitches
{
	public DiskIO ()
	{
		ruleName = "DiskIO";
		ruleId   = 7;
		// These defaults pass getExtraData, because 32767 > 0 and neither value is negative.
		highThreshold = 32767;
		lowThreshold  = 0;
	}
	
   	public String getPanelClassName()
	{
		return "com.pelvaro.ima.Ext.LMSRules.DiskIOPanel";
	}
	
	public Object getExtraData(Vector messages)
	{
		Object obj = null;

		if (highThreshold < 0)
		{
			obj = panel.getValue("High");
			messages.addElement(RuleBase.translate("DISKIORANGEERROR"));
		}
		else if (highThreshold <= lowThreshold)
		{
			obj = panel.getValue("High");
			messages.addElement(RuleBase.translate("THRESHOLDERR"));
		}
		else if (lowThreshold < 0)
		{
			obj = panel.getValue("Low");
			messages.addElement(RuleBase.translate("DISKIORANGEERROR"));
		}

		return obj;
	}

}
