/*
 * Forwards each action event to the owning roots panel so that it removes the selected roots; the
 * event is not inspected.
 */
package com.pelvaro.ima.Plugins.IsolationMgr.dialogs;

class RemoveSelectedRootsListener implements java.awt.event.ActionListener
{
   private final ServerRootsPanel2 owner;

   RemoveSelectedRootsListener (ServerRootsPanel2 anOwner)
   {
      super();
      owner = anOwner;
   }

    public void actionPerformed (java.awt.event.ActionEvent e)
    {
        owner.removeSelectedRoots();
    }

}
