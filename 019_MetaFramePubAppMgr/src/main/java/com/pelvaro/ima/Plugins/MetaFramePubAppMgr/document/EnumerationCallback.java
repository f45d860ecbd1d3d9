package com.pelvaro.ima.Plugins.MetaFramePubAppMgr.document;

import com.pelvaro.ima.Ext.AdminMgrSAL.FolderEnumerationListener;
import com.pelvaro.ima.Ext.Framework.DataTypes.AdminFolder;

/**
 *  Callback which starts the application search once the folder has been enumerated.
 */
class EnumerationCallback extends FolderEnumerationListener
{
	private final SearchDocument	owner;
	EnumerationCallback(SearchDocument o)
	{
		owner = o;
	}
	public void onEnumerated(AdminFolder folder)
	{
		// The enumerated folder is not used. The search takes the handler's scope and criteria as
		// they stand when the callback runs.
		owner.appClient.startSearch(owner.handler.getScope(), owner.handler.getCriteria(), owner);
	}
}
