package com.pelvaro.ima.Plugins.ServerGrpMgr;

import com.pelvaro.ima.Ext.Framework.DataTypes.PluginAction;
import com.pelvaro.ima.Ext.Framework.DataTypes.TreeObject;

import java.awt.event.ActionEvent;

import javax.swing.Icon;

class ServerGroupEditAction extends PluginAction
{
  private final ServerGroupActions owner;

  ServerGroupEditAction(ServerGroupActions owner, String disName, Icon icon)
  {
    super(disName, icon);
    this.owner = owner;
  }

  public void actionPerformed(ActionEvent e)
  {
    // The selection is read when the action fires, and the create/edit group dialog opens for it.
    TreeObject serverGroup = ServerGroupActions.getHost().getSelectedObject();
    this.owner.showCreateGroupDialog(serverGroup);
  }
}
