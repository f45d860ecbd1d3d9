/*
 * Sends four zone requests on the service channel set up in the constructor, and parses the
 * matching replies. Each send method writes its parameters into a CommandBuffer and wraps them in
 * a message with a code from ZoneMessageCodes and the caller's Scorer handler. It sets the timeout
 * to 30 and returns the send status. Each reply method reads the status value first and reads
 * further fields only when that status is IMA_RESULT_SUCCESS. An ArrayIndexOutOfBoundsException
 * during reading turns the returned value into IMA_RESULT_OUT_OF_MEMORY.
 */
package com.pelvaro.ima.Plugins.IMACoreSettingsMgr.zonerequests;

import com.pelvaro.ima.Ext.Framework.DataTypes.OperationResult;
import com.pelvaro.ima.Ext.Framework.DataTypes.ImaEvent;
import com.pelvaro.ima.Ext.Framework.DataTypes.CommandBuffer;
import com.pelvaro.ima.Ext.Framework.DataTypes.StringValue;
import com.pelvaro.ima.Ext.Framework.callbacks.Scorer;
import com.pelvaro.ima.Ext.Framework.connection.EventPlugin;
import com.pelvaro.ima.Ext.Framework.sal.ServiceAccessLayer;
import com.pelvaro.ima.Ext.Framework.Tools.Log;
import com.pelvaro.ima.Plugins.IMACoreSettingsMgr.zones2.ServerNode;
import com.pelvaro.ima.Plugins.IMACoreSettingsMgr.zones2.ZoneNode;
import com.pelvaro.ima.Plugins.IMACoreSettingsMgr.zones2.TypedTreeNode;

import java.util.Collections;
import java.util.Vector;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;

public class ZoneRequestSender extends ServiceAccessLayer {
   /**
    * Equal to the literal 30 that every send method passes to setTimeout; those methods do not
    * read this constant.
    */
   public static final int TIMEOUT = 30;

   public ZoneRequestSender(EventPlugin plugin) {
      // The channel number 45 is the same one ZonesDocument passes to createMapping for its reply
      // handlers.
      super(plugin, (short)45);
   }

   public OperationResult sendChangeZoneForHost(String zoneName, int count, Vector servers, Scorer handler) {
      CommandBuffer params = new CommandBuffer();
      params.writeString(zoneName);
      // The count is written exactly as passed and is not derived from servers, so it can differ
      // from the number of name and role pairs that follow.
      params.writeInt(count);

      for(int i = 0; i < servers.size(); ++i) {
         ServerNode server = (ServerNode)servers.get(i);
         // Each user object must be a String, or this cast throws ClassCastException before
         // anything is sent.
         params.writeString((String)server.getUserObject());
         params.writeByte(server.getRole());
      }

      ImaEvent request = this.createMessageWithHandle(ZoneMessageCodes.CHANGE_ZONE_FOR_HOST, handler, params);
      request.setTimeout(30);
      return new OperationResult(this.sendMessage(request));
   }

   public OperationResult ChangeZoneForHostReply(ImaEvent reply) {
      // This preset object survives only if readBfValue itself throws, in which case the catch
      // sets its value to IMA_RESULT_OUT_OF_MEMORY.
      OperationResult result = new OperationResult(OperationResult.IMA_RESULT_SUCCESS);

      try {
         result = reply.readBfValue();
         if (result.value == OperationResult.IMA_RESULT_SUCCESS) {
            ;
         }
      } catch (ArrayIndexOutOfBoundsException e) {
         result.value = OperationResult.IMA_RESULT_OUT_OF_MEMORY;
      }

      return result;
   }

   public OperationResult sendEnumerateAllServers(Scorer handler) {
      ImaEvent request = this.createMessageWithHandle(ZoneMessageCodes.ENUMERATE_ALL_SERVERS, handler, new CommandBuffer());
      request.setTimeout(30);
      return new OperationResult(this.sendMessage(request));
   }

   public OperationResult EnumerateAllServersInAllZonesReply(ImaEvent reply, DefaultTreeModel model) {
      OperationResult result = new OperationResult(OperationResult.IMA_RESULT_SUCCESS);

      try {
         result = reply.readBfValue();
         Log.log("RunTimeSAL::EnumerateAllServersInAllZones event result: " + result.describe(false));
         // On a failure status no payload is read and the tree is left as it was.
         if (result.value != OperationResult.IMA_RESULT_SUCCESS) {
            return result;
         }

         // The model's root must be a TypedTreeNode, or this cast throws ClassCastException.
         DefaultMutableTreeNode root = (TypedTreeNode)model.getRoot();
         // Payload layout: a zone count, then for each zone its name, a server count and that many
         // name and role-byte pairs.
         int zoneCount = reply.readInt();
         Vector zones = new Vector(zoneCount);

         for(int i = 0; i < zoneCount; ++i) {
            String zoneName = reply.readString();
            DefaultMutableTreeNode zoneNode = new ZoneNode(zoneName);
            zones.add(zoneNode);
            int serverCount = reply.readInt();
            Vector servers = new Vector(serverCount);

            for(int j = 0; j < serverCount; ++j) {
               String serverName = reply.readString();
               byte role = reply.readByte();
               servers.add(new ServerNode(serverName, role));
            }

            // Servers are added to each zone in ServerNode's natural ordering, not in the order
            // they were read.
            Collections.sort(servers);

            for(int j = 0; j < serverCount; ++j) {
               zoneNode.add((ServerNode)servers.get(j));
            }
         }

         // Zones are attached only after the whole payload is read. A read exception partway
         // through leaves the root without any zone from this reply.
         Collections.sort(zones);

         for(int i = 0; i < zoneCount; ++i) {
            // Children are added straight to the root node, so the DefaultTreeModel fires no
            // insertion events for them.
            root.add((ZoneNode)zones.get(i));
         }
      } catch (ArrayIndexOutOfBoundsException e) {
         result.value = OperationResult.IMA_RESULT_OUT_OF_MEMORY;
      }

      return result;
   }

   /**
    * Request payload: the old name, then the new name.
    */
   public OperationResult sendRenameZone(String oldName, String newName, Scorer handler) {
      CommandBuffer params = new CommandBuffer();
      params.writeString(oldName);
      params.writeString(newName);
      ImaEvent request = this.createMessageWithHandle(ZoneMessageCodes.RENAME_ZONE, handler, params);
      request.setTimeout(30);
      return new OperationResult(this.sendMessage(request));
   }

   public OperationResult RenameZoneReply(ImaEvent reply) {
      OperationResult result = new OperationResult(OperationResult.IMA_RESULT_SUCCESS);

      try {
         result = reply.readBfValue();
         if (result.value == OperationResult.IMA_RESULT_SUCCESS) {
            ;
         }
      } catch (ArrayIndexOutOfBoundsException e) {
         result.value = OperationResult.IMA_RESULT_OUT_OF_MEMORY;
      }

      return result;
   }

   public OperationResult sendQueryMaster(String zoneName, Scorer handler) {
      CommandBuffer params = new CommandBuffer();
      params.writeString(zoneName);
      ImaEvent request = this.createMessageWithHandle(ZoneMessageCodes.QUERY_MASTER, handler, params);
      request.setTimeout(30);
      return new OperationResult(this.sendMessage(request));
   }

   public OperationResult AdminToolQueryMasterReply(ImaEvent reply, StringValue master) {
      OperationResult result = new OperationResult(OperationResult.IMA_RESULT_SUCCESS);

      try {
         result = reply.readBfValue();
         if (result.value == OperationResult.IMA_RESULT_SUCCESS) {
            // The master name is written only on success; otherwise the caller's StringValue keeps
            // its previous value.
            master.value = reply.readString();
         }
      } catch (ArrayIndexOutOfBoundsException e) {
         result.value = OperationResult.IMA_RESULT_OUT_OF_MEMORY;
      }

      return result;
   }
}
