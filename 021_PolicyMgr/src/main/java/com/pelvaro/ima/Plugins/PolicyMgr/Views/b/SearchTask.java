package com.pelvaro.ima.Plugins.PolicyMgr.Views.b;

import com.pelvaro.ima.Plugins.PolicyMgr.Views.search.SearchPanel;
import com.pelvaro.ima.Ext.Framework.DataTypes.OperationResult;
import com.pelvaro.ima.Ext.Framework.DataTypes.ImaEvent;
import com.pelvaro.ima.Ext.Framework.callbacks.Scorer;
import com.pelvaro.ima.Ext.policy.ConnectionSettings;
import com.pelvaro.ima.Ext.policy.PolicyBaseDetails;
import com.pelvaro.ima.Ext.Widgets.table.SortableTable;
import com.pelvaro.ima.Ext.policy.PolicyConfig;
import com.pelvaro.ima.Plugins.PolicyMgr.PolicyPlugin;

import java.util.Enumeration;
import java.util.Vector;

/**
* REF: This class encapsulates a Task that searches for the matching policies,
*      fills the results table of the owner panel and then updates its counts.
*/
public class SearchTask implements Scorer  {
	/**
	 * parent becomes the owner of every new PolicyRow, so include changes report to parent, not to
	 * owner.
	 */
	private SearchPanel parent;
	private final SearchPanel owner;
	
	/**
	 * REF: This constructor initializes the SearchTask object. It sets
	 *      the calling panel to be owner, and the parent panel to search,
	 *      the specifed search panel.
	 */
	public SearchTask(SearchPanel owner, SearchPanel search) {
		this.owner = owner;
		parent = search;
	}
	
	public int compare(ImaEvent view) {
		//are we still trying to run this query?
		synchronized (PolicyPlugin.taskQueue) {
			if (!SearchPanel.isSearching(owner)) {
				return OperationResult.IMA_RESULT_SUCCESS;
			}

			//mark that we've completed		
			SearchPanel.setSearching(owner, false);
			owner.valueChanged(null);
			SearchPanel.getSearchButton(owner).setEnabled(true);
			SearchPanel.getStopButton(owner).setEnabled(false);

			//now actually do the query
			Vector names		= new Vector();
			OperationResult result;
			switch (PolicyPlugin.serverTier) {
				case 1: {
					ConnectionSettings mpsResults = new ConnectionSettings();
					result = PolicyPlugin.taskQueue.decodeListSettings(view, names, mpsResults);	
					break;
				}

				case 0: {
					result = PolicyPlugin.taskQueue.EnumerateUserPoliciesByUser_R(view, names);	
					break;
				}

				default: {
					PolicyConfig searchResults = new PolicyConfig();
					result = PolicyPlugin.taskQueue.readListAndConfig(view, names, searchResults);	
				}
			}



			// On failure, the previous rows stay in the table and the counts are not updated.
			if (result.isSuccess()) {		
				PolicyBaseDetails curPolicy = null;
				Enumeration e = names.elements();
				
				//clear previous search results
				SearchPanel.getResultsTable(owner).clearRows();
				//create a new row for each matching policy and add it
				boolean firstItem = true;
				while (e.hasMoreElements()) {	
					curPolicy = (PolicyBaseDetails)e.nextElement();
			
					//only deal with enabled policies
					if (curPolicy.isEnabled()) {
						SortableTable resultsTable = SearchPanel.getResultsTable(owner);
						resultsTable.addRow(new PolicyRow(curPolicy, parent));
						
						//select the first row that's added
						if (firstItem) {
							// Runs once, right after the first row is added, so row 0 exists.
							SearchPanel.getResultsTable(owner).setRowSelectionInterval(0, 0);
							firstItem = false;		
						}				
					}
				}
				owner.updateCounts();
			}//end if
		
			return result.value;
		}
	}

}
