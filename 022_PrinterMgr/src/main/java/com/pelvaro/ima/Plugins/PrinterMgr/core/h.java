package com.pelvaro.ima.Plugins.PrinterMgr.core;

import com.pelvaro.ima.Ext.Framework.DataTypes.ObjectId;
import com.pelvaro.ima.Ext.Framework.DataTypes.Request;
import com.pelvaro.ima.Ext.Framework.DataTypes.Result;

import java.util.Vector;

public class h extends TypedPrinterCache
{
   /**
    * The name string must match the handler method below exactly.
    */
   public void registerMethods()
   {
      sendRequest((short)5, "readFarmDrivers");
   }

   public void refresh()
   {
      // Loads only once; a cache that already holds drivers is kept until it is emptied.
      if(!isEmpty())
         return;
      beginLoad();

      printerMgr.getConnection().requestFarmDrivers(this);
   }

   /**
    * Runs when the reply arrives; endLoad comes first so the load is closed even if the reply
    * reports failure.
    */
   public void readFarmDrivers(Request req)
   {
      endLoad();

      Vector drivers = new Vector();
      Result result = printerMgr.getConnection().
         EnumFarmDriversR(req, drivers);
      if(result.isSuccess())
         addPrinters(drivers);
      else
         sendCommand(-1072496631L, result);
   }

   /**
    * Any driver change refreshes the farm list, whatever the id.
    */
   public void driverChanged(ObjectId id)
   {
      startUpdateTimer();
   }
}
