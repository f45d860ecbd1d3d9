package com.pelvaro.ima.Plugins.IMSMgr;

import com.pelvaro.ima.Ext.AdminMgrSAL.AdminMgr;
import com.pelvaro.ima.Ext.AdminMgrSAL.UsageCounter;
import com.pelvaro.ima.Ext.Framework.DataTypes.ResourceTreeNode;

/**
 * Shows the path of the selected node, relative to the root node, in the
 * owner's text field.
 */
class PathStatusUpdater extends UsageCounter {
	/**
	 * The path is built up to this node, and this node is left out; it is compared by identity, so
	 * it must be an ancestor of every selection.
	 */
	private final ResourceTreeNode rootNode;
	private final JobProperties owner;

	PathStatusUpdater(JobProperties owner, ResourceTreeNode rootNode) {
		this.owner = owner;
		this.rootNode = rootNode;
	}

	public void onObjectChanged(ResourceTreeNode value) {
		// Resolve the selected object to its node
		ResourceTreeNode selectedNode = AdminMgr.findObjectByUid(owner.currentJob.getIsolationFlags());
		// If nothing is selected or the selection does not resolve, the text field keeps its old
		// text.
		if (selectedNode == null) return;

		// Prepend each parent node up to the root node
		String path = selectedNode.toString();
		// Each parent goes in front of the path: root > A > B with B selected gives "A \ B".
		for (ResourceTreeNode nextNode = selectedNode.getParentNode(); nextNode != rootNode; nextNode = nextNode.getParentNode())
			path = nextNode + " \\ " + path;
		owner.isolationValue.setText(path);
	}
}
