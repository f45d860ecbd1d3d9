/*
 * Backs the zones settings page. It builds a farm, zone and server tree from a server enumeration
 * and writes changed server roles back one zone at a time. onActivate requests the enumeration and
 * counts a pending Read. interpretEnumeration replaces the tree model and starts one master query
 * per zone. finishViews sends a request per zone with changed servers and counts a pending Write,
 * which interpretChangeZoneForHost takes back. compare reacts when these counters reach zero: it
 * marks the data loaded and clears the busy state.
 */
package com.pelvaro.ima.Plugins.IMACoreSettingsMgr.zones;

import com.pelvaro.ima.Ext.Framework.DataTypes.ResourceTreeNode;
import com.pelvaro.ima.Ext.Framework.DataTypes.ImaEvent;
import com.pelvaro.ima.Ext.Framework.callbacks.Scorer;
import com.pelvaro.ima.Ext.Framework.tabs.BaseDocument;
import com.pelvaro.ima.Ext.Framework.tabs.BaseView;
import com.pelvaro.ima.Ext.Framework.Tools.ImaContext;
import com.pelvaro.ima.Ext.RuntimeSAL.HostEntry;
import com.pelvaro.ima.Ext.RuntimeSAL.RuntimeZoneClient;
import com.pelvaro.ima.Ext.RuntimeSAL.ZoneInfo;
import com.pelvaro.ima.Plugins.IMACoreSettingsMgr.ZonesPlugin;
import com.pelvaro.ima.Plugins.IMACoreSettingsMgr.zones2.ServerNode;
import com.pelvaro.ima.Plugins.IMACoreSettingsMgr.zones2.ZoneNode;
import com.pelvaro.ima.Plugins.IMACoreSettingsMgr.zones2.TypedTreeNode;
import com.pelvaro.ima.Plugins.IMACoreSettingsMgr.zones2.ZonesPanel;

import java.text.Collator;
import java.util.Collections;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.tree.DefaultTreeModel;

public class ZonesDocument extends BaseDocument implements Scorer {
   /**
    * Static: each new document replaces it, so getSettings returns the plugin of the most recently
    * constructed document.
    */
   private static ZonesPlugin plugin;
   private RuntimeZoneClient requests;
   private DefaultTreeModel treeModel;
   /**
    * Shared with ZoneMasterRetainer and created lazily by initCollator. Strength 1 is
    * Collator.SECONDARY, so server names that differ only in tertiary ways such as case compare
    * equal.
    */
   private static Collator collator;
   static Class hostViewClass;

   public ZonesDocument(ResourceTreeNode info, ZonesPlugin settings) {
      super(info, false);
      plugin = settings;
      this.requests = new RuntimeZoneClient(plugin);
   }

   public static Collator getCollator() {
      return collator;
   }

   public static void initCollator() {
      collator = ImaContext.getCollator();
      collator.setStrength(1);
   }

   public static ZonesPlugin getSettings() {
      return plugin;
   }

   public RuntimeZoneClient getRequests() {
      return this.requests;
   }

   public DefaultTreeModel getTreeModel() {
      return this.treeModel;
   }

   public Vector getZones() {
      // treeModel stays null until interpretEnumeration succeeds, so this and finishViews depend
      // on a successful enumeration having run.
      TypedTreeNode root = (TypedTreeNode)this.treeModel.getRoot();
      Vector zones = new Vector(10);

      Enumeration children;
      for(children = root.children(); children.hasMoreElements(); zones.add((TypedTreeNode)children.nextElement())) {
         ;
      }

      return zones;
   }

   /**
    * Returns the servers flagged as changed, in tree order, and clears their flags. A second call
    * without new changes returns an empty vector.
    */
   public Vector takeChangedServers(ZoneNode zone) {
      Vector changed = new Vector(10, 10);
      Enumeration servers = zone.children();

      while(servers.hasMoreElements()) {
         ServerNode server = (ServerNode)servers.nextElement();
         if (server.isChanged()) {
            changed.add(server);
            server.setChanged(false);
         }
      }

      return changed;
   }

   /**
    * Returns the first child whose name collates equal to serverName, or null. For example, with
    * the secondary-strength collator, "Host1" finds a child named "host1".
    */
   public ServerNode findServer(ZoneNode zone, String serverName) {
      Enumeration servers = zone.children();

      while(true) {
         ServerNode server;
         do {
            if (!servers.hasMoreElements()) {
               return null;
            }

            server = (ServerNode)servers.nextElement();
            if (collator == null) {
               initCollator();
            }
         } while(collator.compare((String)server.getUserObject(), serverName) != 0);

         return server;
      }
   }

   public void onEvent(ImaEvent message) {
      super.onEvent(message);
   }

   /**
    * Stops at the first view that fails to commit. Views before it have already been marked clean
    * and stay so, while views after it are not tried.
    */
   public boolean validate() {
      Enumeration views = this.getViews().elements();

      while(views.hasMoreElements()) {
         BaseView view = (BaseView)views.nextElement();
         if (!view.tryCommit(true)) {
            return false;
         }

         view.setDirty(false);
      }

      return true;
   }

   protected void OnOK() {
      this.apply();
   }

   /**
    * The document is applied, and marked unchanged, only when every view commits.
    */
   public void apply() {
      if (this.validate()) {
         super.finish();
         this.setBusy(false);
      }

   }

   protected void setupViews() {
      // Codes 304 and 303 are ENUMERATE_ALL_SERVERS and CHANGE_ZONE_FOR_HOST in ZoneMessageCodes,
      // paired with the methods named by the strings.
      this.createMapping(45, (short)304, "interpretEnumeration");
      this.createMapping(45, (short)303, "interpretChangeZoneForHost");
   }

   /**
    * Runs the base handling, then acts on the counters. With no Read pending it either clears
    * dataNotified and calls markLoaded, or calls DataUpdated, depending on setting 63. With no
    * Write pending it clears busy. It always returns 2.
    */
   public int compare(ImaEvent reply) {
      super.compare(reply);
      if (this.getCount("Read") == 0) {
         if (ImaContext.getSettings().isVisible(63)) {
            super.dataNotified = false;
            this.markLoaded();
         } else {
            this.DataUpdated();
         }
      }

      if (this.getCount("Write") == 0) {
         this.setBusy(false);
      }

      return 2;
   }

   /**
    * The pending Read keeps compare from reacting before interpretEnumeration has run.
    */
   public void onActivate() {
      this.requests.listAllServers(this);
      this.increment("Read");
   }

   // The host view class is resolved by name once and cached.
   private ZonesPanel getHostView() {
      return (ZonesPanel)this.findView(hostViewClass == null ? (hostViewClass = classForName("com.pelvaro.ima.Plugins.IMACoreSettingsMgr.zones2.ZonesPanel")) : hostViewClass);
   }

   /**
    * A failed enumeration keeps the previous model, or null on the first load. Master queries
    * start only when the host view exists, each zone with its own retainer as callback.
    */
   public synchronized void interpretEnumeration(ImaEvent reply) {
      this.decrement("Read");
      TypedTreeNode farm = new TypedTreeNode("Farm", (short)0);
      DefaultTreeModel model = new DefaultTreeModel(farm);
      Vector zoneInfos = new Vector();
      if (this.requests.EnumerateAllServersInAllZones_R(reply, zoneInfos).isSuccess()) {
         addZones(farm, zoneInfos);
         this.treeModel = model;
         ZonesPanel hostView = this.getHostView();
         if (hostView != null) {
            hostView.setTreeModel(this.treeModel);
            Vector zones = this.getZones();

            for(int i = 0; i < zones.size(); ++i) {
               ZoneNode zone = (ZoneNode)zones.get(i);
               ZoneMasterRetainer retainer = new ZoneMasterRetainer(this, zone);
               retainer.queryMaster();
            }

         }
      }
   }

   public void finishViews() {
      Vector zones = this.getZones();

      for(int i = 0; i < zones.size(); ++i) {
         ZoneNode zone = (ZoneNode)zones.get(i);
         Vector changed = this.takeChangedServers(zone);
         // A zone with nothing changed sends no request.
         if (changed != null && changed.size() != 0) {
            // One request per zone carries only that zone's changed servers, as name and role host
            // entries.
            this.requests.createZone(this, (String)zone.getUserObject(), hostEntries(changed));
            this.increment("Write");
         }
      }

      // With no Write pending the busy state is cleared directly.
      if (this.getCount("Write") == 0) {
         this.setBusy(false);
      }

   }

   public void interpretChangeZoneForHost(ImaEvent reply) {
      // Taking back the Write lets compare clear the busy state once the last pending request has
      // replied.
      this.decrement("Write");
      this.requests.parseResult(reply);
   }

   /**
    * Builds the zone and server nodes under the farm node from the listed zones. Servers, and
    * below the farm the zones, are sorted by their natural order, as the tree shows them.
    */
   private static void addZones(TypedTreeNode farm, Vector zoneInfos) {
      Vector zones = new Vector(zoneInfos.size());

      for(int i = 0; i < zoneInfos.size(); ++i) {
         ZoneInfo info = (ZoneInfo)zoneInfos.get(i);
         ZoneNode zoneNode = new ZoneNode(info.getName());
         zones.add(zoneNode);
         HostEntry[] hosts = info.getEntries();
         Vector servers = new Vector(hosts.length);

         for(int j = 0; j < hosts.length; ++j) {
            servers.add(new ServerNode(hosts[j].getName(), hosts[j].getKind()));
         }

         Collections.sort(servers);

         for(int j = 0; j < servers.size(); ++j) {
            zoneNode.add((ServerNode)servers.get(j));
         }
      }

      Collections.sort(zones);

      for(int i = 0; i < zones.size(); ++i) {
         farm.add((ZoneNode)zones.get(i));
      }
   }

   /**
    * The servers of a zone as host entries: each server's name with its election preference.
    */
   private static Vector hostEntries(Vector servers) {
      Vector entries = new Vector(servers.size());

      for(int i = 0; i < servers.size(); ++i) {
         ServerNode server = (ServerNode)servers.get(i);
         entries.add(new HostEntry((String)server.getUserObject(), server.getRole()));
      }

      return entries;
   }

   public String toString() {
      return "ZonesDocument";
   }

   /**
    * Wraps ClassNotFoundException in NoClassDefFoundError, an unchecked Error, so getHostView
    * needs no checked-exception handling.
    */
   static Class classForName(String className) {
      try {
         return Class.forName(className);
      } catch (ClassNotFoundException e) {
         throw new NoClassDefFoundError(e.getMessage());
      }
   }
}
