package com.pelvaro.ima.Plugins.PolicyMgr.Views.b;

import com.pelvaro.ima.Ext.AdminMgrSAL.DataValueFactory;
import com.pelvaro.ima.Ext.Framework.DataTypes.DataValue;
import com.pelvaro.ima.Ext.Framework.DataTypes.ImaResult;
import com.pelvaro.ima.Ext.Framework.DataTypes.ItemId;
import com.pelvaro.ima.Ext.Framework.DataTypes.TaskContext;
import com.pelvaro.ima.Ext.Framework.Tools.DialogService;
import com.pelvaro.ima.Ext.Framework.tasks.Task;
import com.pelvaro.ima.Ext.policy.IcaResults;
import com.pelvaro.ima.Ext.policy.MpsResults;
import com.pelvaro.ima.Ext.policy.PolicyResults;
import com.pelvaro.ima.Plugins.PolicyMgr.PolicyPlugin;

/**
 * Computes the resultant policy for the current server tier, stores the results under a new
 * document id, then opens that document.
 */
class ResultantPolicyTask implements Task {
	private final SearchPanel owner;
	
	ResultantPolicyTask(SearchPanel owner) {
		this.owner = owner;
	}
	
	public int execute(TaskContext view) {
		PolicyResults results = new PolicyResults();
		ImaResult result;
		// Tiers 1 and 0 fill a tier-specific result object that is wrapped in results. Any other
		// tier fills results directly.
		switch (PolicyPlugin.serverTier) {
			case 1: {
				MpsResults mpsResults = new MpsResults();
				result = PolicyPlugin.taskQueue.getResultantPolicyMps(view, mpsResults);
				results.setMpsResults(mpsResults);
				break;
			}

			case 0: {
				IcaResults icaResults = new IcaResults();
				result = PolicyPlugin.taskQueue.GetResultantPolicyByUser_R(view, icaResults);
				results.setIcaResults(icaResults);
				break;
			}

			default:
				result = PolicyPlugin.taskQueue.getResultantPolicy(view, results);
		}
				
		// prepare the docId
		DataValue docId = DataValueFactory.newDataValue();
		docId.setDataType((short)64);
		docId.setEnabled(true);
		docId.setItemType((short)67);
		docId.setItemId(new ItemId(0L));
		docId.setViewType((short)403);
		docId.setTitle(PolicyPlugin.getInstance().getBundleString("Resultant_Policy"));
		docId.showView = true;
		docId.bringToFront = true;

		// Stored before openDocument, so the results are already in place when the document opens.
		SearchPanel.getPendingResults().put(docId, results);
		DialogService.getInstance().openDocument(docId, 2);
		// The document opens even when the call failed. The failure shows only in the returned
		// code.
		return result.code;
	}

}
