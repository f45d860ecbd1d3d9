/*
 * Forwards every action event to the server roots panel, which shows its server roots dialog; the
 * event itself is ignored.
 */
package com.pelvaro.ima.Plugins.IsolationMgr.dialogs;

/**
* Handler showing the server roots dialog
**/
class ActionHandler implements java.awt.event.ActionListener
{
   private final ServerRootsPanel model;

   ActionHandler (ServerRootsPanel aModel)
   {
      super();
      model = aModel;
   }

   public void actionPerformed (java.awt.event.ActionEvent e)
   {
        model.showServerRootsDialog();
   }
}
