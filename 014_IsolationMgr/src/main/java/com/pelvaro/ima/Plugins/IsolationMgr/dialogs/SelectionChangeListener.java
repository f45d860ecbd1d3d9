/*
 * Forwards every list selection change to the owning roots panel so that it updates its buttons;
 * the event, including whether it is still adjusting, is ignored.
 */
package com.pelvaro.ima.Plugins.IsolationMgr.dialogs;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
* Handler for list selection changes
**/
class SelectionChangeListener implements ListSelectionListener
{
   private final ServerRootsPanel2 owner;

   SelectionChangeListener (ServerRootsPanel2 anOwner)
   {
      super();
      owner = anOwner;
   }

   /**
     *  Update the button enabled status
         */
       public void valueChanged(ListSelectionEvent theEvent)
       {
           owner.updateButtons();
       }

}
