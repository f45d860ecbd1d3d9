/*
 * Reads a list of integers for a request, stores the largest low-16-bit value in
 * PolicyPlugin.serverTier, then refreshes the owner's policy list.
 */
package com.pelvaro.ima.Plugins.PolicyMgr;

import com.pelvaro.ima.Ext.Framework.DataTypes.OperationResult;
import com.pelvaro.ima.Ext.Framework.DataTypes.ImaEvent;
import com.pelvaro.ima.Ext.Framework.callbacks.Scorer;
import com.pelvaro.ima.Ext.RuntimeSAL.RuntimeZoneClient;

import java.util.Iterator;
import java.util.Vector;

class RuleLoadListener implements Scorer
{
	private final PolicyPlugin owner;
	private final RuntimeZoneClient onLoad;

	RuleLoadListener(PolicyPlugin owner, RuntimeZoneClient onLoad)
	{
		this.owner = owner;
		this.onLoad = onLoad;
	}

	@Override
	public int compare(ImaEvent request) {
		int tierValue = 0;
		OperationResult status = null;
		Vector tiers = new Vector(1);

		status = onLoad.readIntList(request, tiers);
		if (status.isSuccess())
		{
			// Each successful read starts again from 0, so an empty list leaves 0; a failed read
			// keeps the old value.
			PolicyPlugin.serverTier = tierValue;
			Iterator iterator = tiers.iterator();
			
			// keep the highest tier, using only the low 16 bits of each value
			while (iterator.hasNext())
			{
				// For values 0x00030002 and 0x00000005 the masked tiers are 2 and 5, leaving 5.
				int nextTier = ((Integer)iterator.next()).intValue() & 0x0000ffff;

				if (nextTier > PolicyPlugin.serverTier)
					PolicyPlugin.serverTier = nextTier;
			}
		}
		
		// This refresh and the success return happen even when the read fails.
		PolicyPlugin.getPolicyListFor(owner).refresh();
		return OperationResult.IMA_RESULT_SUCCESS;
	}
	

}
