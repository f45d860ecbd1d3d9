package com.pelvaro.ima.Plugins.ServerMgrNew.View.Dialog;

import com.pelvaro.ima.Ext.Framework.callbacks.WindowService;
import com.pelvaro.ima.Ext.Framework.Tools.IMAHelpMgr;

/**
 * The custom task that's queued for the AWT event thread when the user asks for help
 * from the no-published-desktop error.  This is needed to create a help popup.
 */
class DesktopLaunchTask
  implements Runnable
{
  private final PublishedDesktopDialog owner;
  private final WindowService manager;
  
  DesktopLaunchTask (PublishedDesktopDialog owner, WindowService manager)
  {
    this.owner = owner;
    this.manager = manager;
  }
  
  /**
   * Queued with invokeLater by showNoDesktopError, so it runs after the launch dialog has been
   * closed. The help is parented to the manager's frame, not to that dialog.
   */
  public void run ()
  {
    // Show the help for the publishing help topic
    IMAHelpMgr.showHelp ("jatConnectPublishedDesktop");
  }
}
