/*
 * A tree item for one named policy within a group. The public constructor builds a
 * PolicyItemPropertyViewFolder, and the private constructor wraps the folder's widget and adds the
 * folder to the document's views. PolicyItemDescriptor.configure then places the item under the
 * group and registers it. Finally the item is marked pending and keeps the policy name.
 */
package com.pelvaro.ima.Plugins.PolicyMgr.items;

import com.pelvaro.ima.Ext.Framework.DataTypes.ComponentRegistry;
import com.pelvaro.ima.Ext.Framework.DataTypes.TreeItem;
import com.pelvaro.ima.Ext.Widgets.list2.TabItem;
import com.pelvaro.ima.Plugins.PolicyMgr.PolicyPlugin;
import com.pelvaro.ima.Plugins.PolicyMgr.Views.PolicyItemPropertyViewFolder;
import com.pelvaro.ima.Plugins.PolicyMgr.actions.PolicyPropertiesDocument;

public class PolicyItem extends TreeItem {

	
	public PolicyItem(TreeItem group, PolicyPropertiesDocument view, ComponentRegistry client, String policyName, int mode, String label) {		
		// Mode 2 picks the suffix "_Desc" and any other mode picks "_Monitor". For policyName "X"
		// with mode 2, the folder gets "X_Desc" and "jatPolX".
		this(view, new PolicyItemPropertyViewFolder(group, mode, policyName, (mode == 2) ? policyName + "_Desc" : policyName + "_Monitor", ("jatPol" + policyName)));
		// The label is passed as configure's groupId, and the name converted by viewBuilder
		// becomes the item's value.
		PolicyItemDescriptor.configure(this, group, view, client, mode, label, PolicyPlugin.viewBuilder.toPropertyName(policyName));
		setPriority(TabItem.STATE_PENDING);				
		this.name = policyName;
	}
	
	private PolicyItem(PolicyPropertiesDocument view, PolicyItemPropertyViewFolder folder) {		
		super(PolicyPlugin.getInstance(), folder.getWidget(), null, view.getActionHandler());
		view.addView(folder);		
	}	

	public String getName() {
		return name;
	}
	
	
	private String name;	

}
