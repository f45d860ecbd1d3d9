/*
 * Rejects items equal to one given value, tested with the item's equals method; every other item
 * passes.
 */
package com.pelvaro.ima.Plugins.PrinterMgr.filter;

import com.pelvaro.ima.Plugins.PrinterMgr.model.DisplayItem;

public class ValueFilter implements Filter
{
	protected Object value; 

	public ValueFilter(Object value)
	{
		this.value = value;
	}
	
	public boolean accept(DisplayItem item)
	{
		return ! item.equals(value);
	}
}
