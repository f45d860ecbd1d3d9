/*
 * A captioned action whose actionPerformed is empty, so triggering it does nothing beyond what
 * BaseAction itself does.
 */
package com.pelvaro.ima.Plugins.IsolationMgr;

import com.pelvaro.ima.Ext.Framework.DataTypes.BaseAction;

import java.awt.event.ActionEvent;

class NoOpLabeledAction extends BaseAction
{
   NoOpLabeledAction(IsolationMgrPlugin owner, String name)
   {
      super(name);
      this.owner = owner;
   }

   public void actionPerformed(ActionEvent e) {}

   private final IsolationMgrPlugin owner;
}
