/*
 * Tree-change callback for FileTypeModel. On each change it rebuilds the owner's fileTypes from
 * the owner's data source and notifies its views.
 */
package com.pelvaro.ima.Plugins.MetaFramePubAppMgr.document;

import com.pelvaro.ima.Ext.AdminMgrSAL.UsageCounter;
import com.pelvaro.ima.Ext.Framework.DataTypes.ResourceTreeNode;
class FileTypeRefreshListener extends UsageCounter {

	FileTypeRefreshListener(FileTypeModel host) {
		owner = host;
	}

	public void onObjectChanged(ResourceTreeNode node) {
		owner.fileTypes = FileTypeModel.collectFileTypes(owner, owner
				.getDataSource());
		owner.DataUpdated();
	}

	private final FileTypeModel owner;
}
