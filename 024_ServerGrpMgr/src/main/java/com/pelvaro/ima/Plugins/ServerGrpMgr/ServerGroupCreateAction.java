/*
 * Action that, when fired, reads the admin tool's current primary selection and hands that tree
 * node as is to the owning ServerGroupActions, whose showCreateGroupDialog decides what to open.
 */
package com.pelvaro.ima.Plugins.ServerGrpMgr;

import com.pelvaro.ima.Ext.AdminMgrSAL.AdminMgr;
import com.pelvaro.ima.Ext.Framework.DataTypes.BaseAction;
import com.pelvaro.ima.Ext.Framework.DataTypes.ResourceTreeNode;

import java.awt.event.ActionEvent;

import javax.swing.Icon;

class ServerGroupCreateAction extends BaseAction
{
  private final ServerGroupActions owner;

  ServerGroupCreateAction(ServerGroupActions owner, String disName, Icon icon)
  {
    super(disName, icon);
    this.owner = owner;
  }

  public void actionPerformed(ActionEvent e)
  {
    ResourceTreeNode serverGroup = AdminMgr.getPrimarySelection();
    this.owner.showCreateGroupDialog(serverGroup);
  }
}
