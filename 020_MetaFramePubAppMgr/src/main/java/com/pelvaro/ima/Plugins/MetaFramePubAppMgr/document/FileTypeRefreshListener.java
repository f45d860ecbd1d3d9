package com.pelvaro.ima.Plugins.MetaFramePubAppMgr.document;

import com.pelvaro.ima.Ext.AdminMgrSAL.NodeLoadListener;
import com.pelvaro.ima.Ext.Framework.DataTypes.DataNode;

/**
 * Rebuilds the model's full file type list whenever a child load finishes, then notifies views.
 */
class FileTypeRefreshListener extends NodeLoadListener {

	FileTypeRefreshListener(FileTypeModel host) {
		owner = host;
	}

	public void onFileTypesLoaded(DataNode node) {
		// Whichever node loaded, the scan restarts at the root, because findFileTypeLeaves
		// returned an empty subtree for each folder still loading.
		owner.fileTypes = FileTypeModel.collectFileTypes(owner, owner
				.getRootNode());
		owner.DataUpdated();
	}

	private final FileTypeModel owner;
}
