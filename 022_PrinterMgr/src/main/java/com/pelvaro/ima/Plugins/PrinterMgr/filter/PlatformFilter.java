/*
 * Keeps only items that accept the given platform, leaving the test to the item itself; toString
 * names that platform.
 */
package com.pelvaro.ima.Plugins.PrinterMgr.filter;

import com.pelvaro.ima.Plugins.PrinterMgr.model.DisplayItem;
import com.pelvaro.ima.Plugins.PrinterMgr.model.Platform;

public class PlatformFilter implements Filter
{

	protected Platform platform; 

	public PlatformFilter(Platform platform)
	{
		this.platform = platform;
	}

	public boolean accept(DisplayItem s1)
	{
		return s1.accepts(platform); 
	}
	
	public String toString()
	{
		return "PlatformFilter for " + platform; 
	}
	
}
