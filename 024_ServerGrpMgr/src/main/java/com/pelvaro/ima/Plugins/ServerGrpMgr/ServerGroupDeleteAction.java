package com.pelvaro.ima.Plugins.ServerGrpMgr;

import com.pelvaro.ima.Ext.Framework.DataTypes.PluginAction;
import com.pelvaro.ima.Ext.Framework.DataTypes.TreeObject;

import java.awt.event.ActionEvent;

import javax.swing.Icon;

class ServerGroupDeleteAction extends PluginAction
{
  private final ServerGroupActions owner;

  ServerGroupDeleteAction(ServerGroupActions owner, String disName, Icon icon)
  {
    super(disName, icon);
    this.owner = owner;
  }

  public void actionPerformed(ActionEvent e) {
    // Opens the create/edit group dialog for whatever is selected when the action fires.
    TreeObject serverGroup = ServerGroupActions.getHost().getSelectedObject();
    this.owner.showCreateGroupDialog(serverGroup);
  }
}
