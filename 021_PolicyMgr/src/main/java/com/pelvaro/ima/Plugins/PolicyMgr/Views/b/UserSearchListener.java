package com.pelvaro.ima.Plugins.PolicyMgr.Views.b;

import com.pelvaro.ima.Ext.UserSAL.UserSelectionListener;
import com.pelvaro.ima.Plugins.PolicyMgr.PolicyPlugin;

import java.util.Vector;

class UserSearchListener implements UserSelectionListener {
	private final SearchPanel owner;

	UserSearchListener(SearchPanel owner) {
		this.owner = owner;
	}

	public void userSelected(String user, Vector groups) {
		// There is nothing to search when neither a user nor groups are given.
		if (user == null && groups == null) {
			return;
		}
		// A given groups vector is changed in place: the user is appended to the caller's vector.
		Vector users = (groups != null) ? groups : new Vector();
		if (user != null) {
			users.add(user);
		}

		PolicyPlugin.taskQueue.queueTask(new ResultantPolicyTask(owner),
											0, users);
	}

}
