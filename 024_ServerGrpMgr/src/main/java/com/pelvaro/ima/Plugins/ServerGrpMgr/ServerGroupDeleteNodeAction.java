/*
 * Delete action bound to one group node supplied when it is built, rather than to the selection at
 * fire time, and created with two icons through the three-argument BaseAction constructor.
 */
package com.pelvaro.ima.Plugins.ServerGrpMgr;

import com.pelvaro.ima.Ext.Framework.DataTypes.BaseAction;
import com.pelvaro.ima.Ext.Framework.DataTypes.BooleanValue;
import com.pelvaro.ima.Ext.Framework.DataTypes.ResourceTreeNode;

import java.awt.event.ActionEvent;

import javax.swing.Icon;

class ServerGroupDeleteNodeAction extends BaseAction
{
  private final ResourceTreeNode serverGroup;
  private final ServerGroupActions owner;

  ServerGroupDeleteNodeAction(ServerGroupActions owner, ResourceTreeNode serverGroup, String disName, Icon icon, Icon btnIcon)
  {
    super(disName, icon, btnIcon);
    this.owner = owner;
    this.serverGroup = serverGroup;
  }

  public void actionPerformed(ActionEvent e)
  {
    // Same call as the selection-based delete actions but with the stored node; the fresh
    // BooleanValue holders are dropped after the call.
    this.owner.confirmAndDeleteGroup(this.serverGroup, false, new BooleanValue(), new BooleanValue());
  }
}
