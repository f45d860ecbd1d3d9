/*
 * Listens to the lower application table of FileTypeFarmTab. Every selection event there,
 * adjusting ones included, clears that table's own selection and sends focus back to the farm
 * table.
 */
package com.pelvaro.ima.Plugins.MetaFramePubAppMgr.clientsettings.panels;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

class FarmSelectionSyncListener implements ListSelectionListener {
  private final FileTypeFarmTab tab;

  FarmSelectionSyncListener(FileTypeFarmTab tab) {
    this.tab = tab;
  }

  public void valueChanged(ListSelectionEvent evt) {
    FileTypeFarmTab.getAppFolderTable(tab).clearSelection();
    FileTypeFarmTab.getFarmTable(tab).requestFocus();
  }
}
