package com.pelvaro.ima.Plugins.IsolationMgr.dialogs;

/**
Listener browsing for the user files path in InstallPathsPanel
**/
class UserBrowseButtonListener implements java.awt.event.ActionListener
{
	private final InstallPathsPanel owner;
	
	UserBrowseButtonListener (InstallPathsPanel anOwner)
	{
      super();
      owner = anOwner;
   }
   
    public void actionPerformed (java.awt.event.ActionEvent e)
    {
        // Browses into the user files field, passing true; the event is ignored.
        owner.browseForPath (owner.userFilesField, true);
    }
	
}
