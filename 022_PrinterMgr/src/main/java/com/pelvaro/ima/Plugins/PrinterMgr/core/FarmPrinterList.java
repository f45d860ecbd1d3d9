/*
 * Keeps the farm's printer list. The first activation on an empty cache queries printer
 * information, and the reply under code 3 reaches readFarmPrinters, which fills the cache or shows
 * an error. Printer changes and network server changes both restart the update timer.
 */
package com.pelvaro.ima.Plugins.PrinterMgr.core;

import com.pelvaro.ima.Ext.Framework.DataTypes.ImaEvent;
import com.pelvaro.ima.Ext.Framework.DataTypes.HexId;
import com.pelvaro.ima.Ext.Framework.DataTypes.CommandBuffer;
import com.pelvaro.ima.Ext.Framework.DataTypes.OperationResult;
import com.pelvaro.ima.Plugins.PrinterMgr.ErrorCollector;

import java.util.Vector;

public class FarmPrinterList extends PrinterListBase
{
   public void onActivate()
   {
      if(!isEmpty())
         return;
      // incrementCount here and decrementCount in readFarmPrinters bracket the one open request.
      incrementCount();

      printerMgr.getTaskHelper().queryPrinterInfo(this);
   }

   public void registerMethods()
   {
      // The string must match the handler method's name exactly, or replies with code 3 will not
      // reach readFarmPrinters.
      registerHandler((short)3, "readFarmPrinters");
   }

   public void readFarmPrinters(ImaEvent req)
   {
      decrementCount();

      Vector printers = new Vector();
      OperationResult result = printerMgr.getTaskHelper().EnumFarmPrintersR(req, printers);
      if(result.isSuccess())
         addPrinters(printers);
      else
         showError(ErrorCollector.ENUM_FARM_PRINTERS_FAILED, result);
   }

   /**
    * Any printer id restarts the timer; unlike the per-server driver list, the id is not compared
    * with anything.
    */
   public void printerChanged(HexId id) { startUpdateTimer(); }
   public void networkServerChanged() { startUpdateTimer(); }
}
