/*
 * On a dialog action, stops the owner listening for server version changes, marks a selection
 * refresh as pending, then runs the owner's pending FTA processing.
 */
package com.pelvaro.ima.Plugins.MetaFramePubAppMgr;

import com.pelvaro.ima.Ext.MFServerSAL.ServerVersionRegistry;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CloseDialogListener implements ActionListener 
{
    private final MetaFramePubAppPlugin owner;

    CloseDialogListener(MetaFramePubAppPlugin plugin)
    {
        this.owner = plugin;
    }
	public void actionPerformed(ActionEvent e) 
	{

		// The listener is read before it is cleared, because after the clear there would be
		// nothing to unregister.
		ServerVersionRegistry.removeChangeListener(MetaFramePubAppPlugin.getServerEventListener(owner));
		MetaFramePubAppPlugin.setServerEventListener(owner, null);

		MetaFramePubAppPlugin.setPendingSelectionRefresh(owner, true);
		MetaFramePubAppPlugin.processPendingFta(owner);
	}
}
