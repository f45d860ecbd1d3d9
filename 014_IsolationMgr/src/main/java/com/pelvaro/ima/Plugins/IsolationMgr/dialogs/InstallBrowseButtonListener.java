package com.pelvaro.ima.Plugins.IsolationMgr.dialogs;

/**
Listener browsing for the install files path in InstallPathsPanel
**/
class InstallBrowseButtonListener implements java.awt.event.ActionListener
{
	private final InstallPathsPanel owner;
	
	InstallBrowseButtonListener (InstallPathsPanel anOwner)
	{
      super();
      owner = anOwner;
   }
   
    public void actionPerformed (java.awt.event.ActionEvent e)
    {
        // Browses into the install files field, passing false; the event is ignored.
        owner.browseForPath (owner.installFilesField, false);
    }
}
