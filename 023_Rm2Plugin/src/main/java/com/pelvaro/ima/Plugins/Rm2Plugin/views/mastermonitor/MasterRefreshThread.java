package com.pelvaro.ima.Plugins.Rm2Plugin.views.mastermonitor;

/**
 * Waits until pending secondary master queries drop back to the count seen before onActivate,
 * then reloads the server fields.
 */
public class MasterRefreshThread extends Thread
{
    public MasterRefreshThread(MasterMonitorView view, int h, MasterMonitorDoc doc)
    {
      this.view = view;
       threshold = h;
       this.doc = doc;
    }

    public void run()
    {
       while(doc.getCount(MasterMonitorDoc.QUERY_SECONDARY_MASTER) > threshold)
       {
          try {
        	  Thread.sleep(500);
          }
          catch(Exception exception){}
       }
       // Waits a further 500 ms, even when nothing was pending.
       try {Thread.sleep(500);}catch(Exception exception1){}
       view.setActive2(true);
    }

    int threshold;
    MasterMonitorDoc doc;
    private final MasterMonitorView view;
}
