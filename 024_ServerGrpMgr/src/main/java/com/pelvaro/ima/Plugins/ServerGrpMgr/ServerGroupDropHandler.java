/*
 * Handles drops onto a server group node, and canAccept does more than validate: it adds the
 * dropped servers to the target group through the tree manager's addMembersToServerGroup as a side
 * effect. A single dropped node is added only if its type value matches the address of a server in
 * ServerCache; otherwise an info message is shown and nothing is added. An array of nodes has
 * every node's type value collected in array order and added in one call. Every path returns true,
 * whether or not anything was added.
 */
package com.pelvaro.ima.Plugins.ServerGrpMgr;

import com.pelvaro.ima.Ext.DnD.DropValidator;
import com.pelvaro.ima.Ext.Framework.DataTypes.HexId;
import com.pelvaro.ima.Ext.Framework.DataTypes.ResourceTreeNode;
import com.pelvaro.ima.Ext.Framework.Tools.ImaContext;
import com.pelvaro.ima.Plugins.ServerGrpMgr.cache.ServerCache;
import com.pelvaro.ima.Plugins.ServerGrpMgr.model.ServerInfo;

import java.util.Enumeration;
import java.util.Vector;

class ServerGroupDropHandler
  implements DropValidator
{
  private final ServerGroupPlugin owner;

  ServerGroupDropHandler(ServerGroupPlugin owner)
  {
    this.owner = owner;
  }

  public boolean canAccept(ResourceTreeNode anItem, Object aData, int anInt)
  {
    if ((aData instanceof ResourceTreeNode))
    {
      HexId hobj = null;
      boolean isHost = false;
      hobj = ((ResourceTreeNode)aData).getTypeValue();
      // Only servers known to the cache may become group members
      Enumeration e = ServerCache.getServers().elements();
      while (e.hasMoreElements())
      {
        ServerInfo o = (ServerInfo)e.nextElement();
        // Matches on the raw value field of the two HexIds, not on object identity.
        if (o.getAddress().value == hobj.value) {
          isHost = true;
          break;
        }
      }
      if (!isHost) {
        ImaContext.getService().showInfo(ServerGroupPlugin.localize("IllegalServerGroupMember"), ServerGroupPlugin.localize("ServerGroups"), 0);

        return true;
      }
      // The tree manager takes a Vector even for a single member.
      Vector vec = new Vector();
      vec.addElement(hobj);
      ServerGroupPlugin.getTreeManagerInternal().addMembersToServerGroup(vec, anItem);
    }
    else if ((aData instanceof ResourceTreeNode[])) {
      ResourceTreeNode[] objArray = (ResourceTreeNode[])aData;
      if (objArray == null) {
        return true;
      }
      Vector vec = new Vector();
      for (int i = 0; i < objArray.length; i++)
        vec.addElement(objArray[i].getTypeValue());
      ServerGroupPlugin.getTreeManagerInternal().addMembersToServerGroup(vec, anItem);
    }

    return true;
  }
}
