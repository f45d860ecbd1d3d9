package com.pelvaro.ima.Plugins.ServerGrpMgr;

import com.pelvaro.ima.Ext.Framework.DataTypes.PluginAction;
import com.pelvaro.ima.Ext.Framework.DataTypes.ResultHolder;
import com.pelvaro.ima.Ext.Framework.DataTypes.TreeObject;

import java.awt.event.ActionEvent;

import javax.swing.Icon;

class ServerGroupMemberAction extends PluginAction
{
  private final TreeObject serverGroup;
  private final ServerGroupActions owner;

  ServerGroupMemberAction(ServerGroupActions owner, TreeObject serverGroup, String disName, Icon icon, Icon btnIcon)
  {
    super(disName, icon, btnIcon);
    this.owner = owner;
    // The group is fixed when the action is built, unlike the other actions, which read the
    // current selection at click time.
    this.serverGroup = serverGroup;
  }

  public void actionPerformed(ActionEvent e)
  {
    this.owner.confirmAndDeleteGroup(this.serverGroup, false, new ResultHolder(), new ResultHolder());
  }
}
