/*
 * Same body as ServerGroupCreateAction: each firing reads the primary selection at that moment,
 * not at construction, and passes it to the owner's showCreateGroupDialog, so the dialog follows
 * whatever node is current.
 */
package com.pelvaro.ima.Plugins.ServerGrpMgr;

import com.pelvaro.ima.Ext.AdminMgrSAL.AdminMgr;
import com.pelvaro.ima.Ext.Framework.DataTypes.BaseAction;
import com.pelvaro.ima.Ext.Framework.DataTypes.ResourceTreeNode;

import java.awt.event.ActionEvent;

import javax.swing.Icon;

class ServerGroupCreateContextAction extends BaseAction
{
  private final ServerGroupActions owner;

  ServerGroupCreateContextAction(ServerGroupActions owner, String disName, Icon icon)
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
