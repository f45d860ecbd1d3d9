/*
 * Forwards each action event to the owning roots panel's addRoot; the event details are not used.
 */
package com.pelvaro.ima.Plugins.IsolationMgr.dialogs;

class AddRootListener implements java.awt.event.ActionListener
{
   private final ServerRootsPanel2 owner;

   AddRootListener (ServerRootsPanel2 anOwner)
   {
      super();
      owner = anOwner;
   }

    public void actionPerformed (java.awt.event.ActionEvent e)
    {
        owner.addRoot();
    }
}
