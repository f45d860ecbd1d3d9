package com.pelvaro.ima.Plugins.IMSMgr;

import com.pelvaro.ima.Ext.AdminMgrSAL.NodeCallback;
import com.pelvaro.ima.Ext.AdminMgrSAL.NodeResolver;
import com.pelvaro.ima.Ext.Framework.DataTypes.ResourceTreeNode;

/**
 * Shows the path of the selected node, relative to the root node, in the
 * owner's text field.
 */
class PathStatusUpdater extends NodeCallback {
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

	public void updatePath(ResourceTreeNode value) {
		// Resolve the selected object to its node
		ResourceTreeNode selectedNode = NodeResolver.resolve(JobProperties.getJob(owner).getSelectedObject());
		// If nothing is selected or the selection does not resolve, the text field keeps its old
		// text.
		if (selectedNode == null) return;

		// Prepend each parent node up to the root node
		String path = selectedNode.toString();
		// Each parent goes in front of the path: root > A > B with B selected gives "A \ B".
		for (ResourceTreeNode nextNode = selectedNode.getParent(); nextNode != rootNode; nextNode = nextNode.getParent())
			path = nextNode + " \\ " + path;
		JobProperties.getIsolationValue(owner).setText(path);
	}
}
