/*
 * A properties document that shows the resultant policy from a search instead of one loaded from
 * the service. The constructor takes the policy that SearchPanel.removeResult holds for the tree
 * node and copies it into policyData, and loadDetails reports success at once.
 */
package com.pelvaro.ima.Plugins.PolicyMgr.actions;

import com.pelvaro.ima.Ext.Framework.DataTypes.ResourceTreeNode;
import com.pelvaro.ima.Ext.Framework.DataTypes.OperationResult;
import com.pelvaro.ima.Ext.UserSAL.UserSalProvider;
import com.pelvaro.ima.Plugins.PolicyMgr.Views.search.SearchPanel;

public class PolicyResultDialog extends PolicyPropertiesDocument {
	public PolicyResultDialog(ResourceTreeNode t, PolicyListDocument2 target, UserSalProvider session) {
		super(t, target, session);
		// Initialize policy with the resultant policy
		showingResult = true;
		
		com.pelvaro.ima.Ext.policy.PolicyConfig p = SearchPanel.removeResult(t);

		// When no result is held for the node, only a message is printed and policyData is left as
		// it was.
		if (p == null) {
			System.out.println("Error! Resultant policy not found");
		} else {
			policyData.copyFrom(p);
		}
	}
	public void loadDetails() {
		markLoaded();
		GetPolicyDetailsCompleted(new OperationResult(OperationResult.IMA_RESULT_SUCCESS));
	}
	/**
	 * Empty override, so the superclass selection step never runs for this dialog.
	 */
	protected void collectSelection() {
		return;
	}
	
}
