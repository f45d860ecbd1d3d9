/*
 * Receives a user-search result and asks the task queue for the resultant policy of that user
 * together with its groups, answering through a ResultantPolicyTask.
 */
package com.pelvaro.ima.Plugins.PolicyMgr.Views.b;

import com.pelvaro.ima.Plugins.PolicyMgr.Views.search.SearchPanel;
import com.pelvaro.ima.Plugins.PolicyMgr.Views.search.FilterTable;
import com.pelvaro.ima.Ext.UserSAL.ResultCallback;
import com.pelvaro.ima.Plugins.PolicyMgr.PolicyPlugin;

import java.util.Vector;

public class UserSearchListener implements ResultCallback {
	private final SearchPanel owner;

	public UserSearchListener(SearchPanel owner) {
		this.owner = owner;
	}

	public void onResult(String user, Vector groups) {
		if (user == null && groups == null) {
			return;
		}
		// The groups Vector itself is reused and has the user appended to it; a null user with
		// groups still searches by the groups alone.
		Vector users = (groups != null) ? groups : new Vector();
		if (user != null) {
			users.add(user);
		}

		PolicyPlugin.taskQueue.getResultantPolicyByUser(new ResultantPolicyTask(owner),
											0, users);
	}

}
