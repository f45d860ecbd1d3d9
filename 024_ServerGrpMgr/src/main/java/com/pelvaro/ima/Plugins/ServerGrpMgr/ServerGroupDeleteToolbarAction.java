/*
 * Counterpart of ServerGroupDeleteContextAction with an identical body: fetch the primary
 * selection when fired and pass it to confirmAndDeleteGroup with false and two new BooleanValue
 * holders that are not read afterwards.
 */
package com.pelvaro.ima.Plugins.ServerGrpMgr;

import com.pelvaro.ima.Ext.AdminMgrSAL.AdminMgr;
import com.pelvaro.ima.Ext.Framework.DataTypes.BaseAction;
import com.pelvaro.ima.Ext.Framework.DataTypes.BooleanValue;
import com.pelvaro.ima.Ext.Framework.DataTypes.ResourceTreeNode;

import java.awt.event.ActionEvent;

import javax.swing.Icon;

class ServerGroupDeleteToolbarAction extends BaseAction
{
  private final ServerGroupActions owner;

  ServerGroupDeleteToolbarAction(ServerGroupActions owner, String disName, Icon icon)
  {
    super(disName, icon);
    this.owner = owner;
  }

  public void actionPerformed(ActionEvent e)
  {
    ResourceTreeNode serverGroup = AdminMgr.getPrimarySelection();
    this.owner.confirmAndDeleteGroup(serverGroup, false, new BooleanValue(), new BooleanValue());
  }
}
