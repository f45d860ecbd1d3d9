package com.pelvaro.ima.Plugins.PrinterMgr.core;

class OwnerRefreshTask extends QueuedTask
{
   OwnerRefreshTask(PrinterDataCache cache, String requestName)
   {
      super(cache, requestName);
      owner = cache;
   }
   private final PrinterDataCache owner;
   // Notifies the owner's listeners once no requests or tasks remain
   public void run()
   {
      // A null task list counts as still busy, so no update is sent.
      if(owner.getTotalCount() == 0 && owner.tasks != null &&
         owner.tasks.size() == 0)
         owner.DataUpdated();
   }
}
