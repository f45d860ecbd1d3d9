/*
 * Shows the farm printers that belong to one server. The constructor attaches a RefreshListener to
 * the context's FarmPrinterList, and activation copies that list's printers whose server name
 * matches. A printer change that BandwidthList ties to this server restarts the update timer, and
 * onClose detaches the listener.
 */
package com.pelvaro.ima.Plugins.PrinterMgr.core;

import com.pelvaro.ima.Ext.Framework.DataTypes.HexId;
import com.pelvaro.ima.Ext.Framework.tabs.ViewDataListener;
import com.pelvaro.ima.Plugins.PrinterMgr.context.Context;
import com.pelvaro.ima.Plugins.PrinterMgr.model.DisplayItem;
import com.pelvaro.ima.Plugins.PrinterMgr.model.PrinterItem2;

import java.util.Enumeration;
import java.util.Vector;

public class NetworkPrinterList extends PrinterListBase
{
   public NetworkPrinterList(String name)
   {
      serverName = name;
      // The listener is attached through Context.current() here, but onClose removes it through
      // the context passed in, so both must resolve to the same FarmPrinterList for the listener
      // to be dropped.
      PrinterListBase pc = (PrinterListBase)Context.current().
         findChildOf(farmPrinterClass == null ? (farmPrinterClass = loadClass2("com.pelvaro.ima.Plugins.PrinterMgr.core.FarmPrinterList")) : farmPrinterClass);
      pc.addDataListener(listener2 = new RefreshListener(this));
   }
   protected String serverName;
   protected ViewDataListener listener2;

   static Class farmPrinterClass, printerClass;

   public void onActivate()
   {
      PrinterDataCache farm = Context.current().
         findChildOf(farmPrinterClass == null ? (farmPrinterClass = loadClass2("com.pelvaro.ima.Plugins.PrinterMgr.core.FarmPrinterList")) : farmPrinterClass);
      // The capacity is the farm's full table size, an upper bound on how many printers can match.
      Vector v = new Vector(farm.printerTable.size());
      PrinterItem2 p;
      Enumeration e = farm.elements();
      while(e.hasMoreElements())
         if((p = (PrinterItem2)e.nextElement()).getServerName().
            equals(serverName))
            v.add(p);
      addPrinters(v);
   }

   public void registerMethods() {}

   public void printerChanged(HexId id)
   {
      PrinterDataCache list = Context.current()
         .findChildOf(printerClass == null ? (printerClass = loadClass2("com.pelvaro.ima.Plugins.PrinterMgr.core.BandwidthList")) : printerClass);
      DisplayItem item = list.getPrinter(id);
      // The server name is compared with the item's toString, case included; an id that
      // BandwidthList does not know gives null and is ignored.
      if(item != null && serverName.equals(item.toString()))
         startUpdateTimer();
   }

   public void onClose(Context context)
   {
      super.onClose(context);
      context.findChildOf(farmPrinterClass == null ?
         (farmPrinterClass = loadClass2("com.pelvaro.ima.Plugins.PrinterMgr.core.FarmPrinterList")) :
         farmPrinterClass).removeDataListener(listener2);
   }

   static Class loadClass2(String cls)
   {
      try
      {
         return Class.forName(cls);
      }
      catch(ClassNotFoundException e)
      {
         throw new NoClassDefFoundError(e.getMessage());
      }
   }
}
