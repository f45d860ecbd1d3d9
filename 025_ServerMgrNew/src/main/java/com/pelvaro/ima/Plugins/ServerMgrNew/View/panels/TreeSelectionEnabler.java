package com.pelvaro.ima.Plugins.ServerMgrNew.View.panels;

import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;

import com.pelvaro.ima.Ext.MFServerSAL.ServerEntry;
import com.pelvaro.ima.Ext.MFServerSAL.VipRange;

/**
 * Listener for the range tree that enables the range buttons
 * according to the selected node.
 */
class TreeSelectionEnabler implements TreeSelectionListener {
	/** The range panel */
	private final VipRangePanel owner;

	/**
	 * Default constructor
	 * @param owner The VipRangePanel that owns this listener.
	 */
	TreeSelectionEnabler(VipRangePanel owner) {
		this.owner = owner;

	}

	/**
	 * Delete, edit and configure are enabled together only for a selected VipRange node when
	 * permission is granted. They are all disabled for no selection, no permission, a null user
	 * object or a ServerEntry. Any other user object leaves them as they were.
	 */
	public void valueChanged(TreeSelectionEvent ev) {
		//get the selected vip
		DefaultMutableTreeNode treeNode = (DefaultMutableTreeNode) VipRangePanel.getRangeTree(owner)
				.getLastSelectedPathComponent();

		//if nothing selected return
		if (treeNode == null) {
			VipRangePanel.getDeleteButton(owner).setEnabled(false);
			VipRangePanel.getEditButton(owner).setEnabled(false);
			VipRangePanel.getConfigureButton(owner).setEnabled(false);
			return;
		}

		//if no permission, return
		if (!owner.hasPermission() ) {
			VipRangePanel.getDeleteButton(owner).setEnabled(false);
			VipRangePanel.getEditButton(owner).setEnabled(false);
			VipRangePanel.getConfigureButton(owner).setEnabled(false);
			return;
		}

		//if the selection has no object, return
		Object sel = treeNode.getUserObject();
		if (sel == null) {
			VipRangePanel.getDeleteButton(owner).setEnabled(false);
			VipRangePanel.getEditButton(owner).setEnabled(false);
			VipRangePanel.getConfigureButton(owner).setEnabled(false);
			return;
		}
		

		if (sel instanceof VipRange) {
			VipRangePanel.getDeleteButton(owner).setEnabled(true);
			VipRangePanel.getEditButton(owner).setEnabled(true);
			VipRangePanel.getConfigureButton(owner).setEnabled(true);
			
		}
		else if (sel instanceof ServerEntry) {
			VipRangePanel.getDeleteButton(owner).setEnabled(false);
			VipRangePanel.getEditButton(owner).setEnabled(false);
			VipRangePanel.getConfigureButton(owner).setEnabled(false);
		}
		
	}
}
