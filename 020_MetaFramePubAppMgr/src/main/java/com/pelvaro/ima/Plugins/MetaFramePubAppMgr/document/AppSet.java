package com.pelvaro.ima.Plugins.MetaFramePubAppMgr.document;

import com.pelvaro.ima.Ext.Framework.DataTypes.HexId;
import java.util.Iterator;
import java.util.TreeSet;

class AppSet extends TreeSet
{
  /**
   * Linear scan using AppItem.equals with a HexId. Returns null when no item has that id.
   */
  public AppItem findApp(HexId objectId)
  {
    AppItem result = null;
    
    for (Iterator it = this.iterator(); it.hasNext(); )
    {
      AppItem current = (AppItem) it.next();
      if(current.equals(objectId))
      {
        result = current;
        break;
      }
    }

    return result;
  }
}
