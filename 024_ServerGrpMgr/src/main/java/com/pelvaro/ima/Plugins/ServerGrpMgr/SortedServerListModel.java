/*
 * List model that keeps servers ordered by compareByName, inserting each new one before the first
 * entry it compares less than, or appending it.
 */
package com.pelvaro.ima.Plugins.ServerGrpMgr;

import com.pelvaro.ima.Ext.Widgets.list.EntryListModel;
import com.pelvaro.ima.Plugins.ServerGrpMgr.model.ServerInfo;

public class SortedServerListModel extends EntryListModel
{
  private final ServerGroupEditPanel owner;

  public SortedServerListModel(ServerGroupEditPanel owner)
  {
    this.owner = owner;
  }

  public void insertSorted(ServerInfo svri) {
    int i = this.getSize();
    int j = 0;

    while (j < i) {
      Object target = getElementAt(j);
      if (svri.compareByName((ServerInfo)target) < 0) {
        super.insertElementAt(svri, j);
        break;
      }
      j++;
    }
    // Example: with B and D listed, C goes in at index 1; a new entry equal to an existing one
    // lands after it, since only a negative comparison stops the scan.
    if (j == i)
      super.addElement(svri);
  }
}
