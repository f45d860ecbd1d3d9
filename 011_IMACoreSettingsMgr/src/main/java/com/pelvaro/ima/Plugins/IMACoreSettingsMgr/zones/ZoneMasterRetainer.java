/*
 * Asks for the master of a single zone and applies the reply to the zone tree. queryMaster sends
 * the request with this object as the callback, and compare receives the reply. compare looks the
 * reported name up among the zone's servers with the shared collator, makes the match the zone's
 * master and refreshes the zone node.
 */
package com.pelvaro.ima.Plugins.IMACoreSettingsMgr.zones;

import com.pelvaro.ima.Ext.Framework.DataTypes.OperationResult;
import com.pelvaro.ima.Ext.Framework.DataTypes.ImaEvent;
import com.pelvaro.ima.Ext.Framework.DataTypes.StringValue;
import com.pelvaro.ima.Ext.Framework.callbacks.Scorer;
import com.pelvaro.ima.Plugins.IMACoreSettingsMgr.zones2.ServerNode;
import com.pelvaro.ima.Plugins.IMACoreSettingsMgr.zones2.ZoneNode;

import java.text.Collator;

/**
 * One instance per zone. It asks for the zone's master and, on reply, makes that server node the
 * zone's master.
 */
class ZoneMasterRetainer implements Scorer {
   private ZonesDocument document;
   private ZoneNode zone;
   private String masterName;
   /**
    * Static, so it is shared by every instance, and each constructor overwrites it with the
    * document's current collator, which may still be null.
    */
   private static Collator collator;

   public ZoneMasterRetainer(ZonesDocument document, ZoneNode zone) {
      this.document = document;
      this.zone = zone;
      collator = ZonesDocument.getCollator();
   }

   public void queryMaster() {
      String zoneName = (String)this.zone.getUserObject();
      this.document.getRequests().getZone(this, zoneName);
   }

   public String toString() {
      return "ZoneMasterRetainer";
   }

   public int compare(ImaEvent reply) {
      StringValue master = new StringValue();
      OperationResult result = this.document.getRequests().AdminToolQueryMaster_R(reply, master);
      this.masterName = master.value;
      if (collator == null) {
         ZonesDocument.initCollator();
         collator = ZonesDocument.getCollator();
      }

      // A null name, or one that collates equal to the empty string, leaves the zone unchanged and
      // passes the reply's status through.
      if (this.masterName == null || collator.compare(this.masterName, "") == 0) {
         return result.value;
      } else {
         ServerNode masterNode = this.document.findServer(this.zone, this.masterName);
         if (masterNode == null) {
            // A reported master that is not among this zone's servers is reported as
            // IMA_RESULT_FAILURE.
            return OperationResult.IMA_RESULT_FAILURE;
         } else {
            masterNode.setModified(true);
            this.zone.setMaster(masterNode);
            // Tells the model's listeners that the zone node changed, so the tree redraws it with
            // its new master.
            this.document.getTreeModel().nodeChanged(this.zone);
            return result.value;
         }
      }
   }
}
