package com.pelvaro.ima.Plugins.PolicyMgr.actions;

import com.pelvaro.ima.Ext.Framework.DataTypes.DataValue;
import com.pelvaro.ima.Ext.Framework.DataTypes.ImaResult;
import com.pelvaro.ima.Ext.UserSAL.SalSession;
import com.pelvaro.ima.Plugins.PolicyMgr.Views.search.SearchPanel;

/**
 * Read-only view of a resultant policy.
 */
public class PolicyResultDialog extends PolicyPropertiesDocument {
	public PolicyResultDialog(DataValue t, PolicyListDocument2 target, SalSession session) {
		super(t, target, session);
		// Initialize policy with the resultant policy
		showingResult = true;
		
		// If no policy is found under this key, the data loaded by the base constructor stays in
		// place.
		com.pelvaro.ima.Ext.policy.PolicyInfo p = SearchPanel.findPolicy(getPolicyKey());

		if (p == null) {
			System.out.println("Error! Resultant policy not found");
		} else {
			policyData.load(p);
		}
	}
	/**
	 * Reports success straight away without fetching details.
	 */
	public void loadDetails() {
		setLoaded(true);
		onLoadResult(new ImaResult(ImaResult.IMA_RESULT_SUCCESS));
	}
	/**
	 * Deliberately does nothing.
	 */
	protected void collectSelection() {
		return;
	}
	
}
