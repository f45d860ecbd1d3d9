package com.pelvaro.ima.Plugins.PrinterMgr.core;

import com.pelvaro.ima.Ext.Framework.DataTypes.ObjectId;
import com.pelvaro.ima.Ext.Framework.DataTypes.Request;
import com.pelvaro.ima.Ext.Framework.DataTypes.Result;

import java.util.Vector;

public class m extends PrinterListBase
{
   public void refresh()
   {
      // Loads only once; a filled list is kept until emptied.
      if(!isEmpty())
         return;
      // beginLoad here and endLoad in readFarmPrinters bracket the single outstanding request.
      beginLoad();

      printerMgr.getConnection().requestFarmPrinters(this);
   }

   public void registerMethods()
   {
      sendRequest((short)3, "readFarmPrinters");
   }

   public void readFarmPrinters(Request req)
   {
      endLoad();

      Vector printers = new Vector();
      Result result = printerMgr.getConnection().EnumFarmPrintersR(req, printers);
      if(result.isSuccess())
         addPrinters(printers);
      else
         sendCommand(-1072496633L, result);
   }

   /**
    * Any printer or network server change refreshes the whole list, whatever the id.
    */
   public void printerChanged(ObjectId id) { startUpdateTimer(); }
   public void networkServerChanged() { startUpdateTimer(); }
}
