package com.pelvaro.ima.Plugins.MetaFramePubAppMgr.document;

import com.pelvaro.ima.Ext.AdminMgrSAL.FolderReadListener;
import com.pelvaro.ima.Ext.Framework.DataTypes.AdminTreeNode;

/**
 *
 * Class definition for FileTypesListener, an extension of FolderReadListener.
 * FileTypesListener provides a callback method for when a folder has been read from
 * the server.  It keeps the AssociatedFileTypesModel object informed so that the
 * displays are always accurate.
 *
 */
class FileTypesListener extends FolderReadListener
{
	private final AssociatedFileTypesModel model;

	/**
	 * Creates a new <code>FileTypesListener</code> for the specified model
	 * object.
	 * @param model the model to interact with. 
	 */
	FileTypesListener(AssociatedFileTypesModel model)
	{
		this.model = model;
	}

	/**
	 * Called when the folder has been read.
	 * This updates the list of known file types and informs other objects.
	 */
	public void onUpdate(AdminTreeNode treeNode)
	{
		// The node passed in is ignored and collection restarts from the model's own node. Any
		// folder still unread triggers another read with this listener, so the list can fill in
		// over several callbacks.
		model.fileTypes = AssociatedFileTypesModel.collectFileTypes(model, model.getNode());
		model.DataUpdated();
	}
}
