/*
 * Puts a file types panel in the tab lifecycle and refreshes its suggestions when the document
 * reports a changed command line. On such an activation it clears the table, resets the change
 * flag and requests suggested file types from the PSApplicationDocument. Leaving the tab is always
 * allowed, and closing applies changes in mode 2 unless cancelled, otherwise releasing.
 */
package com.pelvaro.ima.Plugins.MetaFramePubAppMgr.isolation.tabs;

import com.pelvaro.ima.Ext.Framework.DataTypes.TabContext;
import com.pelvaro.ima.Ext.Framework.tabs.TabListener;
import com.pelvaro.ima.Plugins.MetaFramePubAppMgr.document.ApplicationDocument;
import com.pelvaro.ima.Plugins.MetaFramePubAppMgr.document.PSApplicationDocument;
import com.pelvaro.ima.Plugins.MetaFramePubAppMgr.isolation.FileTypesPanel;

public class FileTypesTab extends FileTypesPanel implements TabListener
{
	public FileTypesTab(int appType)
	{
		super(appType,false);		
	}

	public void tabActivated(String tabId, TabContext ctx)
	{
		// The cast requires the owning document to be a PSApplicationDocument; any other type
		// throws ClassCastException on every activation.
		PSApplicationDocument pda = (PSApplicationDocument)getDocument(); 
				
		// a changed command line invalidates the listed file types
		if (pda.HasCommandLineChanged())
		{
			clearTable(); 
			// Resetting the flag first means a later activation with no new command-line change
			// skips this block and keeps the table.
			pda.HasCommandLineChanged(false);
			pda.GetSuggestedFileTypesByExecutable(null);
		}		
	}

	public boolean tabDeactivating(String tabId, TabContext ctx)
	{
		return true;
	}

	public void tabCreated(String tabId, TabContext ctx)
	{
	}

	public void tabClosing(String tabId, TabContext ctx)
	{
		if (getMode() == 2) {
			if (((ApplicationDocument)getDocument()).isCancelled()) {		
				release(false);
			}
			else 
				applyChanges();
		} else {
			release(false);
		}		
	}

	public String toString()
	{
		return "FileTypesTab";
	}
	
	public void afterLoad()
	{
		focusFirstRow();
		activate();
	}
}
