package com.pelvaro.ima.Plugins.PolicyMgr.actions;

import com.pelvaro.ima.Ext.UserSAL.SalUser;
import java.util.Enumeration;
import java.util.Vector;

class SortedEntryList extends Vector
{

	SortedEntryList(PolicyListDocument p)
	{
		owner = p;
	}

	/**
	 * Inserts before the first entry that compares greater, so equal entries keep insertion order.
	 * Example: [a, c] plus b gives [a, b, c].
	 */
	public boolean insertSorted(SalUser user)
	{
		int i = 0;
		boolean inserted = false;
		boolean result = false;
		for(Enumeration e = elements(); e.hasMoreElements();)
			if(user.compareTo((SalUser)e.nextElement()) < 0)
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

	private final PolicyListDocument owner;
}
