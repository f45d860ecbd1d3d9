/*
 * A Vector of UserEntry objects that stays in ascending compareTo order as long as it is filled
 * only through insertSorted.
 */
package com.pelvaro.ima.Plugins.PolicyMgr.actions;

import com.pelvaro.ima.Ext.UserSAL.UserEntry;
import java.util.Enumeration;
import java.util.Vector;

class SortedEntryList extends Vector
{

	SortedEntryList(PolicyEditor p)
	{
		owner = p;
	}

	/**
	 * Linear scan that inserts before the first element the new entry compares less than, and
	 * otherwise appends, so equal entries go after existing ones. For [a, c], adding b stops at
	 * i=1. Both branches return true.
	 */
	public boolean insertSorted(UserEntry user)
	{
		int i = 0;
		boolean inserted = false;
		boolean result = false;
		for(Enumeration e = elements(); e.hasMoreElements();)
			if(user.compareTo((UserEntry)e.nextElement()) < 0)
			{
				super.add(i, user);
				result = true;
				inserted = true;
				break;
			} else
			{
				i++;
			}

		if(!inserted)
			result = super.add(user);
		return result;
	}

	private final PolicyEditor owner;
}
