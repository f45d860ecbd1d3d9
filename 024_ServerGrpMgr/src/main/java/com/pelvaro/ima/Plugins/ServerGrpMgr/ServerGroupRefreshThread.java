/*
 * Background thread that periodically rebuilds the plugin's selected node and refreshes the
 * service display; a cycle with no selected node does nothing.
 */
package com.pelvaro.ima.Plugins.ServerGrpMgr;

import com.pelvaro.ima.Ext.Framework.Tools.ImaContext;

public class ServerGroupRefreshThread extends Thread
{
  /**
   * True means a stop was requested; volatile so the loop sees requestStop's write from another
   * thread.
   */
  volatile boolean running;
  private final ServerGroupPlugin owner;

  protected ServerGroupRefreshThread(ServerGroupPlugin owner)
  {
    this.owner = owner;
    this.running = false;
  }

  public void run()
  {
    // Rebuilds the selected node every ten minutes until requestStop() is called
    while (!this.running) {
      try {
        sleep(600000L);
        if (ServerGroupPlugin.selectedOf(this.owner) != null) {
          ServerGroupPlugin.rebuildChildrenOf(this.owner, ServerGroupPlugin.selectedOf(this.owner));
          ImaContext.getService().refresh();
        }
      }
      catch (InterruptedException ie)
      {
      }
    }
  }

  public void requestStop() {
    this.running = true;
  }
}
