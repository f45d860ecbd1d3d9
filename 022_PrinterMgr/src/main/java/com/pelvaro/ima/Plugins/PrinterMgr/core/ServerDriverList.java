/*
 * Lists the drivers installed on one server. The first activation on an empty cache asks for that
 * server's drivers by id, and readServerDrivers, under code 9, fills the cache or reports an error
 * naming the server. Only driver changes carrying this server's id restart the update timer.
 */
package com.pelvaro.ima.Plugins.PrinterMgr.core;

import com.pelvaro.ima.Ext.Framework.DataTypes.ImaEvent;
import com.pelvaro.ima.Ext.Framework.DataTypes.HexId;
import com.pelvaro.ima.Ext.Framework.DataTypes.CommandBuffer;
import com.pelvaro.ima.Ext.Framework.DataTypes.OperationResult;
import com.pelvaro.ima.Plugins.PrinterMgr.model.ServerItem;
import com.pelvaro.ima.Plugins.PrinterMgr.ErrorCollector;

import java.util.Vector;

public class ServerDriverList extends TypedPrinterCache
{
   public ServerDriverList(ServerItem item) {
      super();
      server = item;
   }
   protected ServerItem server;

   public void registerMethods()
   {
      registerHandler((short)9,
         "readServerDrivers");
   }

   public void onActivate()
   {
      if(!isEmpty())
         return;

      // Counted under its own name so this read is tracked apart from other requests;
      // readServerDrivers lowers the count before decoding the reply.
      increment("ReadServerDrivers");

      printerMgr.getTaskHelper().queryDriversForServer(server.getId(), this);
   }

   public void readServerDrivers(ImaEvent req)
   {
      decrement("ReadServerDrivers");

      Vector drivers = new Vector();
      OperationResult result = printerMgr.getTaskHelper().EnumDriversForServerR(req, drivers);
      if(result.isFailure())
         showErrorWith(ErrorCollector.ENUM_SRVR_DRIVERS_FAILED, server.toString(), result);
      else
         addPrinters(drivers);
   }

   public void driverChanged(HexId id)
   {
      if(server.getId().equals(id))
         startUpdateTimer();
   }
}
