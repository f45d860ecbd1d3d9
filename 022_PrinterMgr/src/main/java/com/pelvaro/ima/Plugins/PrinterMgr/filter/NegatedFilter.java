/*
 * Rejects any item held in a second cache and attaches the list model to that cache, so changes
 * there also rebuild the list.
 */
package com.pelvaro.ima.Plugins.PrinterMgr.filter;

import com.pelvaro.ima.Plugins.PrinterMgr.core.PrinterDataCache;
import com.pelvaro.ima.Plugins.PrinterMgr.model.DisplayItem;

public class NegatedFilter implements Filter
{
	protected PrinterDataCache printers; 

	public NegatedFilter(FilteredListModel list, PrinterDataCache printers)
	{
		this.printers = printers;
		list.attachSource(this.printers);
	}

	public boolean accept(DisplayItem value)
	{
		return (! printers.containsPrinter(value) ); 
	}
}
