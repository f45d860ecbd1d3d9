package com.pelvaro.ima.Plugins.IsolationMgr.dialogs;

/**
* Handler for item state changes
**/
class ComboItemListener implements java.awt.event.ItemListener
{
   private final ServerRootsPanel model;

   ComboItemListener (ServerRootsPanel aModel)
   {
      super();
      model = aModel;
   }

   /**
     *  Refresh the panel state
   */
   public void itemStateChanged (java.awt.event.ItemEvent e)
   {
        // Runs on both deselection and selection events, so one combo change can refresh twice.
        model.refreshState();
   }
}
