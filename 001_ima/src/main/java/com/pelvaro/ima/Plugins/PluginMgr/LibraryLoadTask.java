package com.pelvaro.ima.Plugins.PluginMgr;

import javax.swing.SwingUtilities;

class LibraryLoadTask implements Runnable {

  private final IMAFarmMgr farmMgr;

  LibraryLoadTask(IMAFarmMgr farmMgr) {
    this.farmMgr = farmMgr;
  }

  public void run() {
    PassThroughPanel.showPassThroughDialog(farmMgr.pluginManager,
        SwingUtilities.getWindowAncestor(farmMgr.getPanel()));
    if (PtaSettings.isPtaEnabled()) {
      // Pass-through is switched on only after the native library loads; a load failure throws
      // before OnLogonFarm is reached.
      System.loadLibrary("cmc-pta");
      farmMgr.OnLogonFarm(true);
    }
  }
}
