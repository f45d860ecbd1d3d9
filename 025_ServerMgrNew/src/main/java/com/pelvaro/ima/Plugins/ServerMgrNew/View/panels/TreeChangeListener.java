package com.pelvaro.ima.Plugins.ServerMgrNew.View.panels;

import javax.swing.event.TreeModelEvent;
import javax.swing.event.TreeModelListener;

/**
 * Listener for tree changes that notes that the tree has changed
 */
class TreeChangeListener implements TreeModelListener {
	/** The parent range panel */
	private final VipRangePanel owner;

	/**
	 * Default constructor
	 * @param owner The VipRangePanel that owns this listener.
	 */
	TreeChangeListener(VipRangePanel owner) {
		this.owner = owner;

	}

	/* (non-Javadoc)
	 * @see javax.swing.event.TreeModelListener#treeNodesChanged(javax.swing.event.TreeModelEvent)
	 */
	public void treeNodesChanged(TreeModelEvent arg0) {
		// Every kind of model change only sets the owner's changed flag. The event and the nodes
		// it names are not read.
		owner.setDirty(true);

	}

	/* (non-Javadoc)
	 * @see javax.swing.event.TreeModelListener#treeNodesInserted(javax.swing.event.TreeModelEvent)
	 */
	public void treeNodesInserted(TreeModelEvent arg0) {
		owner.setDirty(true);

	}

	/* (non-Javadoc)
	 * @see javax.swing.event.TreeModelListener#treeNodesRemoved(javax.swing.event.TreeModelEvent)
	 */
	public void treeNodesRemoved(TreeModelEvent arg0) {
		owner.setDirty(true);

	}

	/* (non-Javadoc)
	 * @see javax.swing.event.TreeModelListener#treeStructureChanged(javax.swing.event.TreeModelEvent)
	 */
	public void treeStructureChanged(TreeModelEvent arg0) {
		owner.setDirty(true);

	}
}
