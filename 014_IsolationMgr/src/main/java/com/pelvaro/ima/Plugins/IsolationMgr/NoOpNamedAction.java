/*
 * Holds only a name passed to BaseAction; its actionPerformed body is empty, so invoking it has no
 * effect here.
 */
package com.pelvaro.ima.Plugins.IsolationMgr;

import com.pelvaro.ima.Ext.Framework.DataTypes.BaseAction;

import java.awt.event.ActionEvent;

class NoOpNamedAction extends BaseAction
{
   NoOpNamedAction(IsolationMgrPlugin owner, String name)
   {
      super(name);
      this.owner = owner;
   }

   public void actionPerformed(ActionEvent e) {}

   private final IsolationMgrPlugin owner;
}
