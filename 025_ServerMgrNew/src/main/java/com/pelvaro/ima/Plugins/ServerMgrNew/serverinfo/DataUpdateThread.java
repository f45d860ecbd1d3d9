package com.pelvaro.ima.Plugins.ServerMgrNew.serverinfo;

/**
 * Thread that notifies a document that its data was updated.
 */

class DataUpdateThread extends Thread
{
  private final RequestPoller owner;
  private ServerDocument listener = null;

  // constructor:
  public DataUpdateThread(RequestPoller owner, ServerDocument listener)
  {
    this.owner = owner;
    this.listener = listener;
  }

  public void run()
  {
    // Notifies once, then drops the reference so the finished thread does not keep the document
    // reachable.
    listener.DataUpdated();
    listener = null;
    return;
  }
}
