/*
 * Caches port mappings from one driver name to another and writes edits back. Activation reads all
 * mappings once, and readMappings fills the cache. onUpdate sends removals, additions and edits,
 * each counted under "WriteMappings", so writeMappingsR can tell when the last reply is in and
 * then either report a failure or clear the busy state. Removed items that have an id are kept in
 * pending, which findUnmapped combines with the farm driver and security lists to pick out
 * uncovered client printers.
 */
package com.pelvaro.ima.Plugins.PrinterMgr.core;

import com.pelvaro.ima.Ext.Framework.DataTypes.ImaEvent;
import com.pelvaro.ima.Ext.Framework.Tools.ImaContext;
import com.pelvaro.ima.Ext.Framework.DataTypes.CommandBuffer;
import com.pelvaro.ima.Ext.Framework.DataTypes.OperationResult;
import com.pelvaro.ima.Plugins.PrinterMgr.context.Context;
import com.pelvaro.ima.Plugins.PrinterMgr.model.Driver;
import com.pelvaro.ima.Plugins.PrinterMgr.model.DisplayItem;
import com.pelvaro.ima.Plugins.PrinterMgr.model.Platform;
import com.pelvaro.ima.Plugins.PrinterMgr.model.PortMapping;
import com.pelvaro.ima.Plugins.PrinterMgr.model.Printer;
import com.pelvaro.ima.Plugins.PrinterMgr.ErrorCollector;

import java.util.Enumeration;
import java.util.Vector;

public class MappingList extends PrinterDataCache
{
   public MappingList()
   {
      super(ImaContext.getService().getCurrentObject());
   }

   /**
    * Removed items with a non-null id, in removal order; nothing in this class clears it.
    */
   protected Vector pending = new Vector();

   /**
    * Returns the first mapping on the platform whose source name matches ignoring case, or null
    * when none does.
    */
   public PortMapping findMapping(String name, Platform platform)
   {
      Enumeration e = getPrintersOfType(platform);
      PortMapping m;
      while(e.hasMoreElements())
         if((m = (PortMapping)e.nextElement()).getFrom().
            equalsIgnoreCase(name))
            return m;

      return null;
   }

   /**
    * Unlike findMapping, this matches the target name exactly, case included, and returns every
    * match; the vector is empty, not null, when nothing matches.
    */
   public Vector findMappingsFor(String name, Platform platform)
   {
      Vector v = new Vector();
      Enumeration e = getPrintersOfType(platform);
      PortMapping m;
      while(e.hasMoreElements())
         if((m = (PortMapping)e.nextElement()).getTo().equals(name))
            v.add(m);

      return v;
   }

   protected void onActivate()
   {
      if(isEmpty())
      {
         increment("ReadMappings");
         printerMgr.getTaskHelper().queryMappings(this);
      }
   }

   /**
    * Resolved by name on first use and then reused; a missing class surfaces as
    * NoClassDefFoundError from loadClass.
    */
   static Class policyClass, farmDriverClass;

   /**
    * A non-deleting client is returned only when no registry platform sets isMapped. Example: with
    * pending empty, pendingMapping stays false, so !pendingMapping makes isMapped true on the
    * first platform and the client is left out. With an empty registry the inner loop never runs,
    * so every non-deleting client is returned.
    */
   public Vector findUnmapped(ClientPrinterCache clients)
   {
      SecurityList sl = (SecurityList)Context.current().findChildOf(
         policyClass == null ?
            (policyClass = loadClass("com.pelvaro.ima.Plugins.PrinterMgr.core.SecurityList")) :
            policyClass);
      TypedPrinterCache farm = (TypedPrinterCache)Context.current().findChildOf(
         farmDriverClass == null ?
            (farmDriverClass = loadClass("com.pelvaro.ima.Plugins.PrinterMgr.core.FarmDriverList")) :
            farmDriverClass);

      Vector v = new Vector();
      boolean isMapped;
      Printer client;
      Enumeration i = clients.elements();
      while(i.hasMoreElements())
      {
         client = (Printer)i.nextElement();
         if(client.isDeleting())
            continue;

         // Set once any platform is not pending, mapped or has a permitted driver
         isMapped = false;

         Platform plat;
         PortMapping m;
         // Check each platform for a pending, completed or permitted mapping
         Enumeration j = PrinterRegistry.getInstance().elements();
         while(j.hasMoreElements())
         {
            plat = (Platform)j.nextElement();

            boolean pendingMapping = false;
            boolean mappingSuccess = false;
            boolean driverExists = false;
            boolean driverPermitted = false;

            // The driver is looked up by the client's driver name on this platform; the security
            // list is asked about permission only when that driver exists.
            Driver drv = farm.findPrinter(client.getDriverName(), plat);
            if(drv != null)
            {
               driverExists = true;
               driverPermitted = sl.isPermitted(drv);
            }

            PortMapping pm;
            Enumeration p = pending.elements();
            while(p.hasMoreElements() && !pendingMapping)
               pendingMapping = client.getDriverName().equals(
                  (pm = (PortMapping)p.nextElement()).getFrom());

            Enumeration q = addedPrinters.elements();
            while(q.hasMoreElements() && !mappingSuccess)
               mappingSuccess = client.getDriverName().equals(
                  (pm = (PortMapping)q.nextElement()).getFrom());

            isMapped |= !pendingMapping || mappingSuccess ||
               (driverExists && driverPermitted);
         }

         if(!isMapped)
            v.add(client);
      }

      return v;
   }

   protected boolean dirty = false;

   public synchronized void onUpdate()
   {
      // Skip writing until initialization is complete
      if(!PrinterCleanup.isInitialized())
      {
         PrinterCleanup.cleanup();
         return;
      }

      // Removals are sent before additions, and then each dirty mapping gets its own edit request;
      // every send raises the "WriteMappings" count that writeMappingsR lowers.
      if(removedKeys.size() != 0)
      {
         increment("WriteMappings");
         printerMgr.getTaskHelper().removeMappings(removedKeys, this);
      }
      if(addedPrinters.size() != 0)
      {
         increment("WriteMappings");
         printerMgr.getTaskHelper().addMappings(addedPrinters, this);
      }
      // Write any edited mappings
      PortMapping m;
      Enumeration i = printerTable.elements();
      while(i.hasMoreElements())
         if((m = (PortMapping)i.nextElement()).isDirty())
         {
            increment("WriteMappings");
            printerMgr.getTaskHelper().editMapping(m, this);
         }
      
      // Busy stays set while any request of any name is open. When there was nothing to write and
      // nothing is open, it is cleared here, since no reply will come to clear it.
      setBusy(getTotalCount() > 0);
   }

   public void registerMethods()
   {
      registerHandler((short)390, "readMappings");
      // Codes 386, 384 and 388 all go to writeMappingsR, so all three write replies are decoded
      // the same way, through AddMappingsR.
      registerHandler((short)386, "writeMappingsR");;
      registerHandler((short)384, "writeMappingsR");
      registerHandler((short)388, "writeMappingsR");;
   }

   /**
    * Only items with an id are tracked in pending; an item without one is removed with no trace
    * there.
    */
   public void removePrinter(DisplayItem item)
   {
      if(item.getId() != null)
         pending.add(item);

      super.removePrinter(item);
   }

   public void removePrinters(Vector v)
   {
      // Track removed mappings as pending
      Enumeration i = v.elements();
      DisplayItem item;
      while(i.hasMoreElements())
         if((item = (DisplayItem)i.nextElement()).getId() != null)
            pending.add(item);

      super.removePrinters(v);
   }

   public void readMappings(ImaEvent request)
   {
      decrement("ReadMappings");
      Vector v = new Vector();
      OperationResult result = printerMgr.getTaskHelper().EnumMappingsR(request, v);
      if(result.isFailure())
         showError(ErrorCollector.MAPPING_ENUM_FAILED, result);
      else
         addPrinters(v);
   }

   /**
    * dirty gathers failures across all open write replies. When the count reaches zero, a failure
    * is shown once, using the last reply's result, and dirty is reset for the next batch.
    */
   public synchronized void writeMappingsR(ImaEvent request)
   {
      decrement("WriteMappings");
      OperationResult result = printerMgr.getTaskHelper().AddMappingsR(request);
      dirty |= result.isFailure();
      if(getTotalCount() == 0)
      {
         if(dirty)
            showError(ErrorCollector.MAPPING_APPLY_FAILED, result);
         else
            setBusy(false);
         dirty = false;
      }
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
