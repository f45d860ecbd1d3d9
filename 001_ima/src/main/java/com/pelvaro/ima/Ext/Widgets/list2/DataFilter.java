package com.pelvaro.ima.Ext.Widgets.list2;

import com.pelvaro.ima.Ext.Framework.DataTypes.StringValue;

/** This is a very primitive interface for data filtering.
*/
public interface DataFilter
{
	/** Returns true if the string value should be included into the list, false otherwise. */
	public boolean accepts(StringValue value);
}
