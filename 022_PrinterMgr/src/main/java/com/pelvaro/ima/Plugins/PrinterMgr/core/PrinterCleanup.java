/*
 * Runs as one static pass. It finds the security, mapping and client lists in the current context,
 * asks about deleting leftover mappings and client entries, applies each busy list's update, then
 * drops the references. The three static fields also serve as the in-progress marker that
 * isInitialized reads.
 */
package com.pelvaro.ima.Plugins.PrinterMgr.core;

import com.pelvaro.ima.Ext.Framework.Tools.ImaContext;
import com.pelvaro.ima.Plugins.PrinterMgr.PrinterMgrPlugin;
import com.pelvaro.ima.Plugins.PrinterMgr.context.Context;

import java.util.Vector;

/**
 * Offers to delete printer mappings and client printer entries that are left over after printer changes,
 * then lets each list apply its pending update.
 */
public final class PrinterCleanup {
  private static final boolean verbose = false;
  private static SecurityList printerStore;
  private static MappingList mappingStore;
  private static ClientPrinterCache clientStore;

  public static boolean isInitialized () { return printerStore != null; }

  public static void cleanup () {
    // skip if a cleanup is already running
    if (isInitialized()) return;
    Context context = Context.current();
    // Each class object is looked up by name only once and then cached in its static field for
    // later calls.
    printerStore   = (SecurityList)context.findChildOf(
                     securityListClass == null ? (securityListClass = classForName("com.pelvaro.ima.Plugins.PrinterMgr.core.SecurityList")) : securityListClass);
    mappingStore   = (MappingList)context.findChildOf(
                     mappingListClass == null ? (mappingListClass = classForName("com.pelvaro.ima.Plugins.PrinterMgr.core.MappingList")) : mappingListClass);
    clientStore    = (ClientPrinterCache)context.findChildOf(
                     clientCacheClass == null ? (clientCacheClass = classForName("com.pelvaro.ima.Plugins.PrinterMgr.core.ClientPrinterCache")) : clientCacheClass);
    confirmDeleteMappings();
    confirmDeleteClients();
    if (printerStore.isBusy()) {
      printerStore.onUpdate();
    }
    if (mappingStore.isBusy()) mappingStore.onUpdate();
    if (clientStore.isBusy()) clientStore.onUpdate();
    // release the lists once all updates have been applied
    printerStore = null;
    // These assignments are reached only if nothing above throws; until the fields are null again,
    // isInitialized returns true.
    mappingStore = null;
    clientStore  = null;
  }

  private static void confirmDeleteMappings () {
    // The dialog only appears when there are collected printers, and only a 0 answer from it
    // removes them from the mapping list.
    Vector updatedPrinters = printerStore.collectChanges(mappingStore);
    if (updatedPrinters.size() != 0) {
      if (ImaContext.getService().showConfirm(
        PrinterMgrPlugin.getString("ASK_DELETE_MAPPING"),PrinterMgrPlugin.getString("SECURITY"),0) == 0) {
        mappingStore.removePrinters(updatedPrinters);
      }
    }
  }

  private static void confirmDeleteClients () {
    Vector deletedClients = new Vector();
    // Candidates come from two sources: servers filtered by the security list, and entries the
    // mapping list finds unmapped; Vector.addAll keeps an entry twice if both sources return it.
    deletedClients.addAll(printerStore.filterServers(clientStore));
    deletedClients.addAll(mappingStore.findUnmapped(clientStore));
    if (deletedClients.size() != 0) {
      // Without capability 34 the user is only informed and nothing is deleted.
      if (PrinterMgrPlugin.getInstance().isCapable(34)) {
        if (ImaContext.getService().showConfirm(
          PrinterMgrPlugin.getString("ASK_DELETE_CLIENTS"),PrinterMgrPlugin.getString("CLIENT_PRINTERS"),0) == 0) {
          clientStore.applyChanges(deletedClients);
        }
      } else {
        ImaContext.getService().showInfo(
          PrinterMgrPlugin.getString("NOTIFY_INVALID_CLIENTS"),PrinterMgrPlugin.getString("CLIENT_PRINTERS"),2);
      }
    }
  }

  static Class securityListClass;
  static Class mappingListClass;
  static Class clientCacheClass;

  static Class classForName (String name) {
    try {
      return Class.forName(name);
    } catch (ClassNotFoundException e) {
      // Rethrown as an unchecked Error so the lazy lookups need no throws clause.
      throw new NoClassDefFoundError(e.getMessage());
    }
  }
}
