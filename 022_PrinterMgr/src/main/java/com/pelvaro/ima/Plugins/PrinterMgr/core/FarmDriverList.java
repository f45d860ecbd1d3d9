/*
 * Loads the farm-wide driver list once. onActivate sends a single enumeration request when the
 * cache is empty, and the reply is routed by registerHandler to readFarmDrivers, which either
 * fills the cache or reports an error. A change to any driver restarts the update timer.
 */
package com.pelvaro.ima.Plugins.PrinterMgr.core;

import com.pelvaro.ima.Ext.Framework.DataTypes.ImaEvent;
import com.pelvaro.ima.Ext.Framework.DataTypes.HexId;
import com.pelvaro.ima.Ext.Framework.DataTypes.CommandBuffer;
import com.pelvaro.ima.Ext.Framework.DataTypes.OperationResult;
import com.pelvaro.ima.Plugins.PrinterMgr.ErrorCollector;

import java.util.Vector;

public class FarmDriverList extends TypedPrinterCache
{
   public void registerMethods()
   {
      // Reply code 5 is bound to readFarmDrivers by the method's name as a string, so the name
      // here and the method name must stay identical.
      registerHandler((short)5, "readFarmDrivers");
   }

   public void onActivate()
   {
      if(!isEmpty())
         return;
      incrementCount();

      printerMgr.getTaskHelper().enumFarmDrivers(this);
   }

   /**
    * Runs when the reply arrives; decrementCount comes first so the load is closed even if the reply
    * reports failure.
    */
   public void readFarmDrivers(ImaEvent req)
   {
      decrementCount();

      Vector drivers = new Vector();
      OperationResult result = printerMgr.getTaskHelper().
         EnumFarmDriversR(req, drivers);
      if(result.isSuccess())
         addPrinters(drivers);
      else
         showError(ErrorCollector.ENUM_FARM_DRIVERS_FAILED, result);
   }

   /**
    * The id is not checked, so a change to any driver in the farm triggers a refresh of the whole
    * list.
    */
   public void driverChanged(HexId id)
   {
      startUpdateTimer();
   }
}
