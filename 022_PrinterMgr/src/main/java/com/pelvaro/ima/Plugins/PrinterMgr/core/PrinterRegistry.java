/*
 * Holds the single shared set of platforms, keyed by id. Platforms are created on demand by
 * getPrinter rather than read from a server, so activation, handler registration, init and
 * clearing do nothing. getCurrentPrinter finds the selected object's platform through its
 * connection entry in BandwidthList.
 */
package com.pelvaro.ima.Plugins.PrinterMgr.core;

import com.pelvaro.ima.Ext.Framework.Tools.ImaContext;
import com.pelvaro.ima.Ext.Framework.DataTypes.HexId;
import com.pelvaro.ima.Plugins.PrinterMgr.PrinterMgrPlugin;
import com.pelvaro.ima.Plugins.PrinterMgr.context.Context;
import com.pelvaro.ima.Plugins.PrinterMgr.model.ConnectionItem;
import com.pelvaro.ima.Plugins.PrinterMgr.model.DisplayItem;
import com.pelvaro.ima.Plugins.PrinterMgr.model.Platform;

public final class PrinterRegistry extends PrinterDataCache
{
   static Class statusClass;

   private static final PrinterRegistry instance = new PrinterRegistry();

   public static PrinterRegistry getInstance() { return instance; }

   private PrinterRegistry() { super(); }

   /**
    * Never returns null: an unknown id gets a new Platform, which is stored and announced to
    * listeners before it is returned.
    */
   public DisplayItem getPrinter(HexId id)
   {
      Platform platItem = (Platform)printerTable.get(id);
      if(platItem == null)
      {
         platItem = new Platform(id);
         addPrinter(platItem);
      }

      return platItem;
   }

   /**
    * Returns null when the current object has no connection entry, when the entry's platform is
    * missing or UNKNOWN, or when that platform is not registered here.
    */
   public DisplayItem getCurrentPrinter()
   {
      String name = ImaContext.getService().getCurrentObject().getName();

      ConnectionItem citem = (ConnectionItem)((NamedObjectBase)Context.current().findChildOf(
         statusClass == null ? (statusClass = loadClass("com.pelvaro.ima.Plugins.PrinterMgr.core.BandwidthList")) : statusClass)).
         findByName(name);

      if(citem == null)
         return null;

      Platform plat = citem.getFilter();
      if(plat == null || plat == Platform.UNKNOWN)
         return null;

      return containsPrinter(plat) ? plat : null;
   }

   public void addPrinter(Object printer)
   {
      DisplayItem item = (DisplayItem)printer;
      // An entry with the same id replaces the earlier one, and listeners are notified on every
      // put.
      printerTable.put(item.getId(), printer);
      DataUpdated();
   }

   protected void init() { }

   // Platforms are not read from a server; they are added through getPrinter
   protected void onActivate() { }

   public void registerMethods() { }

   protected void clearAll() { }

   static Class loadClass(String cls)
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
