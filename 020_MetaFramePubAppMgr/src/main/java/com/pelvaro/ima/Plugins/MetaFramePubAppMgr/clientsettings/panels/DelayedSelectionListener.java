package com.pelvaro.ima.Plugins.MetaFramePubAppMgr.clientsettings.panels;

import javax.swing.Timer;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * Debounced listener on the application table. It reloads the file types 500 ms after the last
 * settled selection change.
 */
class DelayedSelectionListener implements ListSelectionListener {
  // Timer that fires up the propagation method.
  Timer restartTimer;

  private final FileTypeAppFolderTab tab;

  DelayedSelectionListener(FileTypeAppFolderTab tab) {
    this.tab = tab;
  }

  public void valueChanged(ListSelectionEvent evt) {
    // We don't want to know about intermediate events.
    if (evt.getValueIsAdjusting())
      return;

    // When the table selection changes than we wait a while, and if
    // we don't detect another change in the selection then we'll go
    // loading up the next table.
    if (restartTimer == null || !restartTimer.isRunning()) {
      // A running timer is restarted rather than replaced, so a burst of changes triggers only one
      // reload.
      restartTimer = new Timer(500, new DelayedReloadAction(this));
      restartTimer.setRepeats(false);
      restartTimer.start();
    } else
      restartTimer.restart(); // Don't fire if there's already a timer running.
  }

  /**
   * Static accessor used by DelayedReloadAction.
   */
  static FileTypeAppFolderTab getOwner(DelayedSelectionListener listener) {
    return (listener.tab);
  }
}
