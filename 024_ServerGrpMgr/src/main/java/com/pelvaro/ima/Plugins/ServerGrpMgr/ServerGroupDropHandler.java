package com.pelvaro.ima.Plugins.ServerGrpMgr;

import com.pelvaro.ima.Ext.DnD.DropHandler;
import com.pelvaro.ima.Ext.Framework.DataTypes.ObjectHandle;
import com.pelvaro.ima.Ext.Framework.DataTypes.TreeObject;
import com.pelvaro.ima.Ext.Framework.Tools.ConsoleServices;
import com.pelvaro.ima.Plugins.ServerGrpMgr.cache.ServerCache;
import com.pelvaro.ima.Plugins.ServerGrpMgr.model.ServerInfo;

import java.util.Enumeration;
import java.util.Vector;

class ServerGroupDropHandler
  implements DropHandler
{
  private final ServerGroupPlugin owner;

  ServerGroupDropHandler(ServerGroupPlugin owner)
  {
    this.owner = owner;
  }

  /**
   * Accepts a single tree object or an array of them; any other payload adds nothing. The drop is
   * always reported as handled, even when nothing was added.
   */
  public boolean drop(TreeObject anItem, Object aData, int anInt)
  {
    if ((aData instanceof TreeObject))
    {
      ObjectHandle hobj = null;
      boolean isHost = false;
      hobj = ((TreeObject)aData).getHandle();
      // Only servers known to the cache may become group members
      Enumeration e = ServerCache.getServers().elements();
      while (e.hasMoreElements())
      {
        ServerInfo o = (ServerInfo)e.nextElement();
        // Cache membership is decided by handle id alone, not by comparing whole handles.
        if (o.getAddress().id == hobj.id) {
          isHost = true;
          break;
        }
      }
      // A single object that is not a cached server only shows a warning, and the drop still
      // counts as handled.
      if (!isHost) {
        ConsoleServices.getUi().showMessage(ServerGroupPlugin.localize("IllegalServerGroupMember"), ServerGroupPlugin.localize("ServerGroups"), 0);

        return true;
      }
      Vector vec = new Vector();
      vec.addElement(hobj);
      ServerGroupPlugin.getTreeManagerInternal().addServersToGroup(vec, anItem);
    }
    else if ((aData instanceof TreeObject[])) {
      TreeObject[] objArray = (TreeObject[])aData;
      if (objArray == null) {
        return true;
      }
      Vector vec = new Vector();
      for (int i = 0; i < objArray.length; i++)
        vec.addElement(objArray[i].getHandle());
      ServerGroupPlugin.getTreeManagerInternal().addServersToGroup(vec, anItem);
    }

    return true;
  }
}
