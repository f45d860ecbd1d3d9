/*
 * Loads plugin descriptors from the plugins directory, registers each id once, starts the plugins
 * in a fixed order and drops any plugin whose handler throws. Three structures hold the same
 * descriptors: pluginsById for lookup, pluginOrder for insertion order, and the next-linked chain
 * from headPlugin. addPlugin adds to all three and handlePluginFailure removes from all three,
 * which keeps them in step. Nothing is started until loadPlugins or addPlugin has filled the
 * table. File names that fail to load collect in pendingNames, and startPlugins hands them to
 * ErrorReportTask on the event thread.
 */
package com.pelvaro.ima.Plugins.PluginMgr;

import com.pelvaro.ima.Ext.Framework.DataTypes.Descriptor;
import com.pelvaro.ima.Ext.Framework.DataTypes.VersionedItem;
import com.pelvaro.ima.Ext.Framework.Tools.AppPaths;
import com.pelvaro.ima.Ext.Framework.Tools.ImaContext;
import com.pelvaro.ima.Ext.Framework.Tools.PluginLoader;
import com.pelvaro.ima.Ext.Framework.Tools.ResourceUtils;
import com.pelvaro.ima.Ext.Framework.callbacks.DataProvider;
import com.pelvaro.ima.Ext.Framework.callbacks.FullDataProvider;

import java.io.File;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.SwingUtilities;

/**
 * Keeps plugins in a table, an insertion-order key vector and a list through next sorted by id,
 * all keyed by getId().
 */
public final class PluginMap {
   private Hashtable      pluginsById = new Hashtable();
   private Descriptor       headPlugin = null;
   /**
    * Stays null until a file fails to load, so startPlugins can use null to mean there is nothing
    * to report; ErrorReportTask sets it back to null.
    */
   private Vector         pendingNames;
   /**
    * Holds Integer ids; handlePluginFailure passes an Integer, so Vector.remove(Object) is chosen
    * and the id is removed by value, not by position.
    */
   private Vector         pluginOrder = new Vector();

   public String toString(){
       return "IMAPluginMap";
   }
   
   public Descriptor getHead()
   {
       return headPlugin;
   }
   /**
    * Returns the internal vector itself, so callers see later additions and removals.
    */
   public Vector getPluginOrder()
   {
       return pluginOrder;
   }
   
   
   /**
    * An id already in the table leaves the map unchanged and skips registration; true is
    * returned in both cases.
    */
   public boolean addPlugin(Descriptor p) {
      int idx = p.getId();
      // Integer compares by value, so a fresh box finds an existing entry with the same id.
      if (findPlugin(new Integer(idx)) == null) {
         Integer key = new Integer(idx);
         pluginsById.put(key, p);
         pluginOrder.add(key);
         insertByPriority(p);
         
         // register the plugin's handler
         ImaContext.getSettings().getSettings().register(p.getHandler());
      }
      return true;
   }
   
   public Descriptor getPlugin(int idx) {
      return findPlugin(new Integer(idx));
   }
   
   public Descriptor findPlugin(Integer key) {
      return (Descriptor)pluginsById.get(key);
   }

   public void loadPlugins() {
      Vector added = new Vector(0);

      // The descriptors are added only after the whole scan, and nothing is added if the directory
      // cannot be listed.
      if (scanPluginFiles(added)) {
         Enumeration newPlugins = added.elements();

         while (newPlugins.hasMoreElements()) {
            addPlugin((Descriptor)newPlugins.nextElement());
         }
      }
   }

   private void notifyAdded(Descriptor p) {
   }
   
   /**
    * Returns false only when File.list gives null, for example when the directory is missing or
    * not a directory; it returns true even if every file failed.
    */
   private boolean scanPluginFiles(Vector added) {
      File dir = new File(AppPaths.getPluginsDir());
      
      if (null == dir) {
         return false;
      }

      // Only names that JarFileFilter accepts are loaded, in the order the file system lists them.
      String[] fileNames = dir.list(new JarFileFilter(this));
      
      if (fileNames == null) {
         return false;
      }
   
      for (int i = 0 ; i < fileNames.length ; i++) {
          // A null descriptor marks a failed load; the file name, not a plugin name, is what gets
          // reported later.
          Descriptor pi = PluginLoader.loadPlugin(fileNames[i]);
          if (null != pi) {
              added.add(pi);
          } else {
             // remember the files that failed to load so they can be reported later
             if (pendingNames == null) {
                // Created lazily, so a null vector means there were no failures.
                pendingNames = new Vector();
             }
             pendingNames.add(fileNames[i]);
          }
      }
      
      return true;
   }
   
   /**
    * Starts the plugins with the ids 16388 and 16386.
    */
   public void startPriorityPlugins() {
      Descriptor p = findPlugin(new Integer(16388));

      // A plugin that is missing or has a null handler is skipped silently; if connect throws,
      // startPlugin removes the plugin.
      if (p != null && p.getHandler() != null) {
         startPlugin(p);
      }

      p = findPlugin(new Integer(16386));

      if (p != null && p.getHandler() != null) {
         startPlugin(p);
      }
   }

   /**
    * Schedules the report of plugins that failed to load, then starts
    * the plugin with the id 16385 and every other loaded plugin that is not a priority plugin.
    */
   public void startPlugins() {
       if (pendingNames != null) {
           // The report runs later on the event dispatch thread, after this method has returned.
           SwingUtilities.invokeLater(new ErrorReportTask(this));
       }
       
      Descriptor p = findPlugin(new Integer(16385));
      
      if ( p != null && p.getHandler() != null)
          startPlugin(p);
      
      // Copies the values into an array because a failing startPlugin removes entries from
      // pluginsById, which would break iteration over the live table.
      final int size = pluginsById.size();
      Descriptor ar[] = new Descriptor[size];
      pluginsById.values().toArray(ar);
      for (int i=0; i < size; i++) {
         int c = ar[i].getId();
         // The three priority ids are skipped because they are started elsewhere; the others start
         // in Hashtable order, which is not specified.
         if (ar[i].getHandler() != null && c != 16385 && c != 16388 && c != 16386)
            startPlugin(ar[i]);
      } 
   }

   /**
    * Catches every Throwable, including Errors, so a failure in one connect removes only that
    * plugin and the loop in startPlugins goes on.
    */
   private void startPlugin(Descriptor p) {
       try {
           p.getHandler().connect();
       } catch (Throwable t) {
           handlePluginFailure(p, t);
       }  
   }   
   
   /**
    * Merges the groups of every FullDataProvider handler into a new table keyed by rank; handlers
    * of other types and null group arrays add nothing.
    */
   public Hashtable getAllItems() {
       Hashtable h = new Hashtable();
       VersionedItem[] groups;
       Integer key;
       
       final int size = pluginsById.size();
       Descriptor ar[] = new Descriptor[size];
       pluginsById.values().toArray(ar);
       for (int i=0; i < size; i++) {
         DataProvider handler = ar[i].getHandler();
   
         if (handler instanceof FullDataProvider) {
            //this can be null...
            groups = ((FullDataProvider)handler).getGroups();
            //check for null
            if (groups != null) {
                for (int j=0; j < groups.length; j++) {
                 key = new Integer(groups[j].getRank());
                 // The first group seen for a rank keeps it. Example: ranks 2 and 5 from one
                 // plugin plus rank 5 from another give two entries. Which plugin wins depends on
                 // Hashtable order.
                 if (!h.containsKey(key)) {
                    h.put(key, groups[j]);
                 }
              }
            }
         }
      }
      return h;
         
   }
   /**
    * A null handler means nothing is sent; any Throwable from setContext removes the plugin, just
    * as a failed start does.
    */
   void sendEvent(Descriptor p, FarmInfo e) {
      try {
         if (p.getHandler() != null) {
            p.getHandler().setContext(e);
         }
      }
      catch (Throwable t) {
         handlePluginFailure(p, t);
      }
   }
   /**
    * After this, the plugin no longer starts, receives events or supplies items, and the user sees
    * the disconnect message.
    */
   private void handlePluginFailure(Descriptor p, Throwable t) {
       t.printStackTrace();
       showLoadError(p.getName());
       Integer idx = new Integer(p.getId());
       pluginsById.remove(idx);
       pluginOrder.remove(idx);
       
       // unregister the plugin's handler
       ImaContext.getSettings().getSettings().unregister(p.getHandler());
       
       // Unlinks p from the chain: the head moves forward, or the predecessor whose next is p is
       // found; if p is not in the chain, list reaches null and nothing changes.
       if(headPlugin == p) {
           headPlugin = p.next;
       }
       else {
           Descriptor list = headPlugin;
           while(list != null && list.next != p) 
               list = list.next;
           
           if(list != null) {
               list.next = p.next;
           }
       }
       // Detaches p so it keeps no link into the remaining chain.
       p.next = null;
   }
   
   /**
    * Used both for file names that failed to load and for plugin names whose handler failed. The
    * name is argument {0} of the DisconnectPluginAlert pattern, and the result goes to the service
    * with 1100.
    */
   private void showLoadError(Object pluginName) {
       Object[] args = {pluginName};
       String pattern = ResourceUtils.getLocalizedString(IMAPluginManager.getResourceBundle(), "DisconnectPluginAlert", "An unknown error occurred while loading \"{0}.\" Its features will not be available during this session.");
       
       String msg = ResourceUtils.formatMessage(pattern, args);
       ImaContext.getService().setIntProperty(msg, 1100);
   }
   
   /**
    * Keeps the list ascending by id; equal ids go after existing ones. Example: ids 3,5
    * plus a new 5 gives 3,5,5(new); a new 4 gives 3,4,5.
    */
   private void insertByPriority(Descriptor p) {
       int rank = p.getId();
       
       if (headPlugin == null) {
           headPlugin = p;
       }
       else if (rank < headPlugin.getId()) {
           // if rank is less than head, insert p before head
           p.next = headPlugin;
           headPlugin = p;
       }
       else {
           Descriptor current = headPlugin;
           Descriptor next    = current.next;
           
           // Stops at the first node with a larger id, leaving current as the last node whose id
           // is not larger than rank.
           while(next != null && rank >= next.getId()) {
               current = next;
               next    = current.next;
           }
           
           current.next = p;
           p.next = next;
       }
   }

   /**
    * Package-level accessors that ErrorReportTask uses to read the pending file names, report each
    * one and clear them.
    */
   static Vector getPendingNames(PluginMap map) {
       return map.pendingNames;
   }

   static void reportLoadError(PluginMap map, Object pluginName) {
       map.showLoadError(pluginName);
   }

   static Vector setPendingNames(PluginMap map, Vector names) {
       map.pendingNames = names;
       return names;
   }
   
}
