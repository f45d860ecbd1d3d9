package com.pelvaro.ima.Plugins.LicenseMgr.pubtab;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * This action refreshes the owning subnets tab.
 *
 *
 */

class InvokeAction extends AbstractAction {

   private final SubnetsPrivTab owner;

    /**
     * Constructor
     *
     * @param owner SubnetsPrivTab object
     */
   InvokeAction (final SubnetsPrivTab owner) {
      this.owner = owner;
   }

    /**
     * Invokes a SubnetsPrivTab update
     *
     * @param e ActionEvent
     */
   public void actionPerformed (ActionEvent e) {

      owner.refresh();
   }
}
//-----------------------------------------------------------------
