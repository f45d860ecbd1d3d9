/*
 * Timer callback that reloads the file-type table of the FileTypeAppFolderTab owned by its
 * DelayedSelectionListener once that listener's selection delay runs out.
 */
package com.pelvaro.ima.Plugins.MetaFramePubAppMgr.clientsettings.panels;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DelayedReloadAction implements ActionListener {
  private final DelayedSelectionListener listener;

  DelayedReloadAction(DelayedSelectionListener listener) {
    this.listener = listener;
  }

  public void actionPerformed(ActionEvent evt) {
    FileTypeAppFolderTab.refreshFileTypes(DelayedSelectionListener.getOwner(this.listener));
  }
}
