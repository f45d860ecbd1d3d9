package com.pelvaro.ima.Plugins.IsolationMgr.dialogs;

/**
* Handler for list selection changes
**/
class SelectionListener implements javax.swing.event.ListSelectionListener
{
   private final RulesPanel owner;
   
   SelectionListener (RulesPanel anOwner)
   {
      super();
      owner = anOwner;
   }
   
   /**
     *  Update the button enabled status
	**/
	public void valueChanged (javax.swing.event.ListSelectionEvent e)
	{
        // Runs on every selection event, adjusting ones included, and only refreshes the buttons.
        owner.updateButtons();
    }
}
