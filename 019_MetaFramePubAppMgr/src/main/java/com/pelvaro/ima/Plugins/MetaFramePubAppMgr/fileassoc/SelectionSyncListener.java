package com.pelvaro.ima.Plugins.MetaFramePubAppMgr.fileassoc;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

//----------------------------------------------------------------------------------
//
// SelectionSyncListener
// this class manages consistent selection between the top (application table) and
// bottom (file type assoc table) in the folder orientated display
//
//----------------------------------------------------------------------------------
class SelectionSyncListener implements ListSelectionListener {
	private final AppFolderTab myParent;

	SelectionSyncListener(AppFolderTab parent) {
		myParent = parent;
	}

	/**
	 * Any selection change in the file type table, programmatic ones included, clears the
	 * application table's selection and moves focus to the file type table.
	 */
	public void valueChanged(ListSelectionEvent ev)
	{
		AppFolderTab.getAppTable(myParent).clearSelection();
		AppFolderTab.getFtaTable(myParent).requestFocus();
	};
};
