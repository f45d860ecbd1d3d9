package com.pelvaro.ima.Plugins.PrinterMgr.core;

import com.pelvaro.ima.Ext.Framework.Tools.DialogManager;
import com.pelvaro.ima.Ext.Framework.events.DataListener;
import com.pelvaro.ima.Plugins.PrinterMgr.a.context.Context;

/**
 * Rebuilds its contents whenever any of the three watched caches reports an update.
 */
public abstract class PrinterListBase extends PrinterDataCache
{
   public void bind(Context context)
   {
      // onClose removes this same instance, so bind must run before onClose.
      listener = new DataUpdateListener(this);

      context.getCache(cacheClass == null ? (cacheClass = loadClass("com.pelvaro.ima.Plugins.PrinterMgr.a.s")) : cacheClass).
         addListener(listener);

      context.getCache(mappingClass == null ? (mappingClass = loadClass("com.pelvaro.ima.Plugins.PrinterMgr.a.t")) : mappingClass).
         addListener(listener);

      context.getCache(driverClass == null ? (driverClass = loadClass("com.pelvaro.ima.Plugins.PrinterMgr.a.h")) : driverClass).
         addListener(listener);

      // The first call fills the list from the caches' current data without waiting for an update.
      listener.DataUpdated();
   }

   public void onClose(Context context)
   {
      // Removes the listener from the same three caches that bind subscribed to.
      super.onClose(context);
      context.getCache(cacheClass == null ? (cacheClass = loadClass("com.pelvaro.ima.Plugins.PrinterMgr.a.s")) : cacheClass).
         removeListener(listener);
      context.getCache(mappingClass == null ? (mappingClass = loadClass("com.pelvaro.ima.Plugins.PrinterMgr.a.t")) : mappingClass).
         removeListener(listener);
      context.getCache(driverClass == null ? (driverClass = loadClass("com.pelvaro.ima.Plugins.PrinterMgr.a.h")) : driverClass).
         removeListener(listener);
   }

   protected DataListener listener;
   static Class cacheClass, mappingClass, driverClass;

   public PrinterListBase() {
      super(DialogManager.getInstance().getOwner());
   }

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
