/*
 * Callback run when a resultant-policy request completes: it decodes the response into a
 * PolicyConfig with the reader that matches PolicyPlugin.serverTier, then opens a resultant-policy
 * document through the ImaContext service. The decoded config reaches that document through
 * SearchPanel's pending-results map, keyed by the selection node, and the decode status becomes
 * the callback's return value.
 */
package com.pelvaro.ima.Plugins.PolicyMgr.Views.b;

import com.pelvaro.ima.Plugins.PolicyMgr.Views.search.SearchPanel;
import com.pelvaro.ima.Plugins.PolicyMgr.Views.search.FilterTable;
import com.pelvaro.ima.Ext.AdminMgrSAL.AdminMgr;
import com.pelvaro.ima.Ext.Framework.DataTypes.ResourceTreeNode;
import com.pelvaro.ima.Ext.Framework.DataTypes.OperationResult;
import com.pelvaro.ima.Ext.Framework.DataTypes.HexId;
import com.pelvaro.ima.Ext.Framework.DataTypes.ImaEvent;
import com.pelvaro.ima.Ext.Framework.Tools.ImaContext;
import com.pelvaro.ima.Ext.Framework.callbacks.Scorer;
import com.pelvaro.ima.Ext.policy.ConnectionSettings;
import com.pelvaro.ima.Ext.policy.PolicyObjectDetails;
import com.pelvaro.ima.Ext.policy.PolicyConfig;
import com.pelvaro.ima.Plugins.PolicyMgr.PolicyPlugin;

public class ResultantPolicyTask implements Scorer {
	private final SearchPanel owner;
	
	public ResultantPolicyTask(SearchPanel owner) {
		this.owner = owner;
	}
	
	public int compare(ImaEvent view) {
		PolicyConfig results = new PolicyConfig();
		OperationResult result;
		// Tiers 1 and 0 decode into tier-specific types and copy them into results; any other
		// tier, negative ones included, decodes into results directly.
		switch (PolicyPlugin.serverTier) {
			case 1: {
				ConnectionSettings mpsResults = new ConnectionSettings();
				result = PolicyPlugin.taskQueue.decodeSettingsTail(view, mpsResults);
				results.copyFrom(mpsResults);
				break;
			}

			case 0: {
				PolicyObjectDetails icaResults = new PolicyObjectDetails();
				result = PolicyPlugin.taskQueue.GetResultantPolicyByUser_R(view, icaResults);
				results.copyFrom(icaResults);
				break;
			}

			default:
				result = PolicyPlugin.taskQueue.readResponse2(view, results);
		}
				
		// prepare the docId
		ResourceTreeNode docId = AdminMgr.newSelectionObject();
		docId.setFlags((short)64);
		docId.setTypeValue(new HexId(0L));
		docId.setType((short)403);
		docId.setName(PolicyPlugin.getInstance().getBundleString("Resultant_Policy"));

		// Stored before selectAt, so the results are already in place when the document opens.
		SearchPanel.getPendingResults().put(docId, results);
		ImaContext.getService().selectAt(docId, 2);
		// The document is opened even when decoding failed; the caller sees the failure only
		// through this return value.
		return result.value;
	}

}
