package com.pelvaro.ima.Plugins.PrinterMgr.core;

import com.pelvaro.ima.Ext.Framework.DataTypes.ObjectId;
import com.pelvaro.ima.Ext.Framework.DataTypes.Request;
import com.pelvaro.ima.Ext.Framework.DataTypes.Result;
import com.pelvaro.ima.Plugins.PrinterMgr.a.model.ServerItem;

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
      // The name string must match the handler method below exactly.
      sendRequest((short)9,
         "readServerDrivers");
   }

   public void refresh()
   {
      if(!isEmpty())
         return;

      // The request name must match the one finished in readServerDrivers so the pending count
      // balances.
      startRequest("ReadServerDrivers");

      printerMgr.getConnection().requestServerDrivers(server.getId(), this);
   }

   public void readServerDrivers(Request req)
   {
      finishRequest("ReadServerDrivers");

      Vector drivers = new Vector();
      Result result = printerMgr.getConnection().EnumDriversForServerR(req, drivers);
      // The failure message names the server so the user can tell which list failed.
      if(result.isFailure())
         sendNamedCommand(-1072496630L, server.toString(), result);
      else
         addPrinters(drivers);
   }

   public void driverChanged(ObjectId id)
   {
      // Only changes to this list's own server start a refresh; other ids are ignored.
      if(server.getId().equals(id))
         startUpdateTimer();
   }
}
