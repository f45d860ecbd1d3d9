/*
 * Base for printer lists that must refresh when the bandwidth list, network server list or farm
 * driver list changes. bind creates one DataUpdateListener, attaches it to those three caches in
 * the given context and fires it once so the list starts current. onClose detaches that same
 * listener from the same three caches.
 */
package com.pelvaro.ima.Plugins.PrinterMgr.core;

import com.pelvaro.ima.Ext.Framework.Tools.ImaContext;
import com.pelvaro.ima.Ext.Framework.tabs.ViewDataListener;
import com.pelvaro.ima.Plugins.PrinterMgr.context.Context;

public abstract class PrinterListBase extends PrinterDataCache
{
   public void bind(Context context)
   {
      listener = new DataUpdateListener(this);

      context.findChildOf(cacheClass == null ? (cacheClass = loadClass("com.pelvaro.ima.Plugins.PrinterMgr.core.BandwidthList")) : cacheClass).
         addDataListener(listener);

      context.findChildOf(mappingClass == null ? (mappingClass = loadClass("com.pelvaro.ima.Plugins.PrinterMgr.core.NetworkServerList")) : mappingClass).
         addDataListener(listener);

      context.findChildOf(driverClass == null ? (driverClass = loadClass("com.pelvaro.ima.Plugins.PrinterMgr.core.FarmDriverList")) : driverClass).
         addDataListener(listener);

      // Fired once here so the list reflects data that was already loaded before the listener was
      // attached.
      listener.DataUpdated();
   }

   /**
    * Requires an earlier bind, because listener is only set there and it is the object removed
    * from each cache.
    */
   public void onClose(Context context)
   {
      super.onClose(context);
      context.findChildOf(cacheClass == null ? (cacheClass = loadClass("com.pelvaro.ima.Plugins.PrinterMgr.core.BandwidthList")) : cacheClass).
         removeDataListener(listener);
      context.findChildOf(mappingClass == null ? (mappingClass = loadClass("com.pelvaro.ima.Plugins.PrinterMgr.core.NetworkServerList")) : mappingClass).
         removeDataListener(listener);
      context.findChildOf(driverClass == null ? (driverClass = loadClass("com.pelvaro.ima.Plugins.PrinterMgr.core.FarmDriverList")) : driverClass).
         removeDataListener(listener);
   }

   protected ViewDataListener listener;
   static Class cacheClass, mappingClass, driverClass;

   public PrinterListBase() {
      super(ImaContext.getService().getCurrentObject());
   }

   /**
    * A class missing at runtime becomes NoClassDefFoundError, an Error that callers catching
    * Exception will not catch.
    */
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
