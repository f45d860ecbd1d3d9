/*
 * Decides for each display item whether a filtered list model keeps it.
 */
package com.pelvaro.ima.Plugins.PrinterMgr.filter;

import com.pelvaro.ima.Plugins.PrinterMgr.model.DisplayItem;

public interface Filter
{

	boolean accept(DisplayItem item);	
	
}
