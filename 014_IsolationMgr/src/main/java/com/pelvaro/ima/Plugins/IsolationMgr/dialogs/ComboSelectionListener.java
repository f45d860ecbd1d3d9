package com.pelvaro.ima.Plugins.IsolationMgr.dialogs;

/**
* Handler for item state changes
**/
class ComboSelectionListener implements java.awt.event.ItemListener
{
   private final FarmEnablePanel owner;

   ComboSelectionListener (FarmEnablePanel anOwner)
   {
      super();
      owner = anOwner;
   }

   /**
     *  Update the enabled status
         */
       public void itemStateChanged (java.awt.event.ItemEvent e)
       {
           // Called for both deselection and selection, so one change can update twice.
           owner.updateEnabledState();
       }
}
