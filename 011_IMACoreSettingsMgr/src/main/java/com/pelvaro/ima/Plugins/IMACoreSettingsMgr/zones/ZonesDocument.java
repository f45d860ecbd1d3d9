package com.pelvaro.ima.Plugins.IMACoreSettingsMgr.zones;

import com.pelvaro.ima.Ext.Framework.DataTypes.DocumentInfo;
import com.pelvaro.ima.Ext.Framework.DataTypes.Message;
import com.pelvaro.ima.Ext.Framework.callbacks.ReplyHandler;
import com.pelvaro.ima.Ext.Framework.documents.Document;
import com.pelvaro.ima.Ext.Framework.documents.DocumentView;
import com.pelvaro.ima.Ext.Framework.util.FrameworkUtil;
import com.pelvaro.ima.Plugins.IMACoreSettingsMgr.ZonesPlugin;
import com.pelvaro.ima.Plugins.IMACoreSettingsMgr.d.ServerNode;
import com.pelvaro.ima.Plugins.IMACoreSettingsMgr.d.SettingItem;
import com.pelvaro.ima.Plugins.IMACoreSettingsMgr.d.TypedTreeNode;
import com.pelvaro.ima.Plugins.IMACoreSettingsMgr.d.h;
import com.pelvaro.ima.Plugins.IMACoreSettingsMgr.zonerequests.ZoneRequestSender;

import java.text.Collator;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.tree.DefaultTreeModel;

/**
 * Holds the farm, zone and server tree and sends zone changes. The plugin and collator are static,
 * so the last document constructed sets them for every instance.
 */
public class ZonesDocument extends Document implements ReplyHandler {
   private static ZonesPlugin plugin;
   private ZoneRequestSender requests;
   private DefaultTreeModel treeModel;
   private static Collator collator;
   static Class hostViewClass;

   public ZonesDocument(DocumentInfo info, ZonesPlugin settings) {
      super(info, false);
      plugin = settings;
      this.requests = new ZoneRequestSender(plugin);
   }

   public static Collator getCollator() {
      return collator;
   }

   public static void initCollator() {
      collator = FrameworkUtil.createCollator();
      // Strength 1 is Collator.SECONDARY. Case differences are ignored but accents still count, so
      // "SRV1" and "srv1" compare equal.
      collator.setStrength(1);
   }

   public static ZonesPlugin getSettings() {
      return plugin;
   }

   public ZoneRequestSender getRequests() {
      return this.requests;
   }

   public DefaultTreeModel getTreeModel() {
      return this.treeModel;
   }

   /**
    * Needs a loaded model, because treeModel stays null until the first successful enumeration.
    * Returns only the direct children of the root.
    */
   public Vector getZones() {
      TypedTreeNode root = (TypedTreeNode)this.treeModel.getRoot();
      Vector zones = new Vector(10);

      Enumeration children;
      for(children = root.children(); children.hasMoreElements(); zones.add((TypedTreeNode)children.nextElement())) {
         ;
      }

      return zones;
   }

   /**
    * Clears each server's changed flag as it is collected. A second call therefore returns an
    * empty vector, never null, until servers change again.
    */
   public Vector takeChangedServers(SettingItem zone) {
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
    * Returns the first server whose name equals serverName under the shared collator, or null. The
    * collator is created on first use.
    */
   public ServerNode findServer(SettingItem zone, String serverName) {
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

   public void onMessage(Message message) {
      super.onMessage(message);
   }

   /**
    * Stops at the first view that refuses to commit. Views after it are not committed and keep
    * their changed flag.
    */
   public boolean validate() {
      Enumeration views = this.getViews().elements();

      while(views.hasMoreElements()) {
         DocumentView view = (DocumentView)views.nextElement();
         if (!view.commit(true)) {
            return false;
         }

         view.setChanged(false);
      }

      return true;
   }

   protected void OnOK() {
      this.apply();
   }

   /**
    * The document is applied and closed only when every view commits.
    */
   public void apply() {
      if (this.validate()) {
         super.apply();
         this.close();
      }

   }

   protected void registerHandlers() {
      // Handlers are bound by method name, so these strings must match the method names below.
      this.registerHandler(45, (short)304, "interpretEnumeration");
      this.registerHandler(45, (short)303, "interpretChangeZoneForHost");
   }

   public int handleReply(Message reply) {
      super.handleReply(reply);
      // Runs once every Read is answered. When config option 63 is set the document is refreshed;
      // otherwise the views are only told the data changed.
      if (this.getPendingCount("Read") == 0) {
         if (FrameworkUtil.getConfig().isSet(63)) {
            super.ready = false;
            this.refresh();
         } else {
            this.DataUpdated();
         }
      }

      // The busy state is cleared only after the last pending Write is answered.
      if (this.getPendingCount("Write") == 0) {
         this.setBusy(false);
      }

      return 2;
   }

   /**
    * The pending Read keeps handleReply from reacting before interpretEnumeration has run.
    */
   public void loadZones() {
      this.requests.sendEnumerateAllServers(this);
      this.beginRequest("Read");
   }

   // The host view class is resolved by name once and cached.
   private h getHostView() {
      return (h)this.getView(hostViewClass == null ? (hostViewClass = classForName("com.pelvaro.ima.Plugins.IMACoreSettingsMgr.d.h")) : hostViewClass);
   }

   public synchronized void interpretEnumeration(Message reply) {
      this.endRequest("Read");
      TypedTreeNode farm = new TypedTreeNode("Farm", (short)0);
      // The tree is built in a fresh model and swapped in only on success, so a failed reply
      // leaves the previous tree in place.
      DefaultTreeModel model = new DefaultTreeModel(farm);
      if (this.requests.EnumerateAllServersInAllZonesReply(reply, model).succeeded()) {
         this.treeModel = model;
         h hostView = this.getHostView();
         if (hostView != null) {
            hostView.setTreeModel(this.treeModel);
            Vector zones = this.getZones();

            // One master query per zone, sent only when the host view exists.
            for(int i = 0; i < zones.size(); ++i) {
               SettingItem zone = (SettingItem)zones.get(i);
               ZoneMasterRetainer retainer = new ZoneMasterRetainer(this, zone);
               retainer.queryMaster();
            }

         }
      }
   }

   public void saveZones() {
      Vector zones = this.getZones();

      for(int i = 0; i < zones.size(); ++i) {
         SettingItem zone = (SettingItem)zones.get(i);
         Vector changed = this.takeChangedServers(zone);
         // A zone with nothing changed sends no request and clears the busy state directly.
         if (changed != null && changed.size() != 0) {
            this.requests.sendChangeZoneForHost((String)zone.getUserObject(), changed.size(), changed, this);
            this.beginRequest("Write");
         } else {
            this.setBusy(false);
         }
      }

   }

   public void interpretChangeZoneForHost(Message reply) {
      this.endRequest("Write");
      this.requests.ChangeZoneForHostReply(reply);
   }

   public String toString() {
      return "ZonesDocument";
   }

   static Class classForName(String className) {
      try {
         return Class.forName(className);
      } catch (ClassNotFoundException e) {
         throw new NoClassDefFoundError(e.getMessage());
      }
   }
}
