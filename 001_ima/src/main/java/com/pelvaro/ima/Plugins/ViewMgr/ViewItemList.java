package com.pelvaro.ima.Plugins.ViewMgr;

import java.util.Enumeration;
import java.util.Vector;

/**
 * A vector of ViewNodes that can be searched by column.
 */
class ViewItemList
	extends Vector
{
	/**
	 * Linear search that returns the first ViewNode with that column, or null. Every element must
	 * be a ViewNode.
	 */
	ViewNode findByIndex(int index)
	{
		for (Enumeration e = elements(); e != null && e.hasMoreElements(); /**/)
		{
			ViewNode v = (ViewNode)e.nextElement();
			if (v.column == index) return v;
		}
		return null;
	}
}
