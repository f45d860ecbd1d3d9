package com.pelvaro.ima.Plugins.MetaFramePubAppMgr.isolation;

import com.pelvaro.ima.Ext.CMCPAL.CmcpalLocator;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

/**
 * Listens for the user to trigger the add a node button, in order to respond
 * by adding a folder to the hierarchy.
 *
 */
class AddNodeListener implements ActionListener
{
	/** Enacts the tree for which to add a sub-folder. */
	private final IsolationEnvPanel panel;

	/**
	 * Constructs a new add node trigger to the indicated tree enacting panel
	 * as a receiver of the button events.
	 *
	 * @param panel		Enacts the tree for which to add a sub-folder.
	 */
	AddNodeListener(IsolationEnvPanel panel)
	{
		super();
		this.panel = panel;
	}

	/**
	 * Constructs, adds, and selects the new folder under what the user
	 * has selected, or under the root if nothing is selected.
	 *
	 * @param event		Identifies who signaled the add operation.  It is not
	 *                  examined.
	 */
	public void actionPerformed(ActionEvent event)
	{
		TreePath parentPath = panel.appTree.getSelectionPath();
		if (parentPath == null)
		{
			// With nothing selected, the new folder goes under the node at row 0.
			parentPath = panel.appTree.getPathForRow(0);
		}
		else
		{
			AppTreeNode node = (AppTreeNode)parentPath.getLastPathComponent();
			// Stepping up one level keeps parentPath ending at the node that will own the new
			// child, which the selection path below depends on.
			if (node.hasFlag((short) 544))
			{   // Add under the parent of such a node instead.
				parentPath = parentPath.getParentPath();
			} // if node.hasFlag(544)
		}
		AppTreeNode parent = (AppTreeNode)parentPath.getLastPathComponent();
		// Receives the key of the new folder.
		com.pelvaro.ima.Ext.Framework.DataTypes.HexId signatureGuid =
				new com.pelvaro.ima.Ext.Framework.DataTypes.HexId(0);
		// Receives the name of the new folder.
		com.pelvaro.ima.Ext.Framework.DataTypes.StringValue folderName =
				new com.pelvaro.ima.Ext.Framework.DataTypes.StringValue();
		if ((CmcpalLocator.getFolderCreator().resolveObject(
			 AppTreeNode.itemOf(parent), signatureGuid, folderName)).
			 							isSuccess() && signatureGuid.value != 0)
		{   // The folder was created, so its node can be added
			// to the tree.
			AppTreeNode newNode = parent.addChild(folderName.value, signatureGuid);
			// The model is replaced with the same root, so the tree redraws with the new child.
			// Existing nodes and parentPath stay valid because the root object is kept.
			AppTreeNode root = (AppTreeNode)panel.appTree.getModel().getRoot();
			panel.appTree.setModel(new DefaultTreeModel(root, true));
			// Selecting the new node fires the selection handler, which sets the controls for it.
			panel.appTree.setSelectionPath(parentPath.pathByAddingChild(newNode));
			panel.appTree.requestFocus();
		}
	}
}
