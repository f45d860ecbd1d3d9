package com.pelvaro.ima.Plugins.IsolationMgr.dialogs;

/**
Handler showing the browse dialog of the panel;
**/
class BrowseButtonListener implements java.awt.event.ActionListener
{
	private final SharedFilePanel owner;
	
	BrowseButtonListener (SharedFilePanel anOwner)
	{
      super();
      owner = anOwner;
   }
   
    public void actionPerformed (java.awt.event.ActionEvent e)
    {
        owner.showBrowseDialog();
    }
	
}
