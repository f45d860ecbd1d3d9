package com.pelvaro.ima.Plugins.ServerGrpMgr;

import com.pelvaro.ima.Ext.Framework.DataTypes.PluginAction;
import com.pelvaro.ima.Ext.Framework.DataTypes.ResultHolder;
import com.pelvaro.ima.Ext.Framework.DataTypes.TreeObject;

import java.awt.event.ActionEvent;

import javax.swing.Icon;

class ServerGroupUnassignAction extends PluginAction
{
  private final ServerGroupActions owner;

  ServerGroupUnassignAction(ServerGroupActions owner, String disName, Icon icon)
  {
    super(disName, icon);
    this.owner = owner;
  }

  public void actionPerformed(ActionEvent e)
  {
    // Passes false and two fresh result holders for the selection current at firing time. The
    // holders are not read afterwards.
    TreeObject serverGroup = ServerGroupActions.getHost().getSelectedObject();
    this.owner.confirmAndDeleteGroup(serverGroup, false, new ResultHolder(), new ResultHolder());
  }
}
