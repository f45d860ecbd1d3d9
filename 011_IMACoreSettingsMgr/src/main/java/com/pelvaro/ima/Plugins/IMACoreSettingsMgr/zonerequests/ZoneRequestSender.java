package com.pelvaro.ima.Plugins.IMACoreSettingsMgr.zonerequests;

import com.pelvaro.ima.Ext.Framework.DataTypes.ImaResult;
import com.pelvaro.ima.Ext.Framework.DataTypes.Message;
import com.pelvaro.ima.Ext.Framework.DataTypes.ParameterList;
import com.pelvaro.ima.Ext.Framework.DataTypes.StringHolder;
import com.pelvaro.ima.Ext.Framework.callbacks.ReplyHandler;
import com.pelvaro.ima.Ext.Framework.plugins.Plugin;
import com.pelvaro.ima.Ext.Framework.requests.RequestSender;
import com.pelvaro.ima.Ext.Framework.util.Trace;
import com.pelvaro.ima.Plugins.IMACoreSettingsMgr.d.ServerNode;
import com.pelvaro.ima.Plugins.IMACoreSettingsMgr.d.SettingItem;
import com.pelvaro.ima.Plugins.IMACoreSettingsMgr.d.TypedTreeNode;

import java.util.Collections;
import java.util.Vector;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;

/**
 * Builds and decodes zone requests. Every request uses a timeout of 30, and replies are read in
 * the same order their fields were written.
 */
public class ZoneRequestSender extends RequestSender {
   public static final int TIMEOUT = 30;

   public ZoneRequestSender(Plugin plugin) {
      super(plugin, (short)45);
   }

   /**
    * Writes the zone name, the count, then a name and role per server. The loop writes every
    * element whatever count says, so count should equal servers.size().
    */
   public ImaResult sendChangeZoneForHost(String zoneName, int count, Vector servers, ReplyHandler handler) {
      ParameterList params = new ParameterList();
      params.add(zoneName);
      params.add(count);

      for(int i = 0; i < servers.size(); ++i) {
         ServerNode server = (ServerNode)servers.get(i);
         params.add((String)server.getUserObject());
         params.add(server.getRole());
      }

      Message request = this.createRequest((short)303, handler, params);
      request.setTimeout(30);
      return new ImaResult(this.send(request));
   }

   public ImaResult ChangeZoneForHostReply(Message reply) {
      ImaResult result = new ImaResult(ImaResult.IMA_RESULT_SUCCESS);

      try {
         result = reply.readResult();
         if (result.code == ImaResult.IMA_RESULT_SUCCESS) {
            ;
         }
      } catch (ArrayIndexOutOfBoundsException e) {
         result.code = ImaResult.IMA_RESULT_OUT_OF_MEMORY;
      }

      return result;
   }

   public ImaResult sendEnumerateAllServers(ReplyHandler handler) {
      Message request = this.createRequest((short)304, handler, new ParameterList());
      request.setTimeout(30);
      return new ImaResult(this.send(request));
   }

   /**
    * Reply layout: the result, the zone count, then for each zone its name, its server count and
    * each server's name and role byte.
    */
   public ImaResult EnumerateAllServersInAllZonesReply(Message reply, DefaultTreeModel model) {
      ImaResult result = new ImaResult(ImaResult.IMA_RESULT_SUCCESS);

      try {
         result = reply.readResult();
         Trace.log("RunTimeSAL::EnumerateAllServersInAllZones event result: " + result.getDescription());
         if (result.code != ImaResult.IMA_RESULT_SUCCESS) {
            return result;
         }

         DefaultMutableTreeNode root = (TypedTreeNode)model.getRoot();
         int zoneCount = reply.readInt();
         Vector zones = new Vector(zoneCount);

         for(int i = 0; i < zoneCount; ++i) {
            String zoneName = reply.readString();
            DefaultMutableTreeNode zoneNode = new SettingItem(zoneName);
            zones.add(zoneNode);
            int serverCount = reply.readInt();
            Vector servers = new Vector(serverCount);

            for(int j = 0; j < serverCount; ++j) {
               String serverName = reply.readString();
               byte role = reply.readByte();
               servers.add(new ServerNode(serverName, role));
            }

            // Servers and zones are sorted by their natural order before insertion, so the tree's
            // children come out sorted.
            Collections.sort(servers);

            for(int j = 0; j < serverCount; ++j) {
               zoneNode.add((ServerNode)servers.get(j));
            }
         }

         Collections.sort(zones);

         // Zones are added to the root only after the whole reply parses, so a truncated reply
         // leaves the root empty.
         for(int i = 0; i < zoneCount; ++i) {
            root.add((SettingItem)zones.get(i));
         }
      } catch (ArrayIndexOutOfBoundsException e) {
         result.code = ImaResult.IMA_RESULT_OUT_OF_MEMORY;
      }

      return result;
   }

   public ImaResult sendRenameZone(String oldName, String newName, ReplyHandler handler) {
      ParameterList params = new ParameterList();
      params.add(oldName);
      params.add(newName);
      Message request = this.createRequest((short)305, handler, params);
      request.setTimeout(30);
      return new ImaResult(this.send(request));
   }

   public ImaResult RenameZoneReply(Message reply) {
      ImaResult result = new ImaResult(ImaResult.IMA_RESULT_SUCCESS);

      try {
         result = reply.readResult();
         if (result.code == ImaResult.IMA_RESULT_SUCCESS) {
            ;
         }
      } catch (ArrayIndexOutOfBoundsException e) {
         result.code = ImaResult.IMA_RESULT_OUT_OF_MEMORY;
      }

      return result;
   }

   public ImaResult sendQueryMaster(String zoneName, ReplyHandler handler) {
      ParameterList params = new ParameterList();
      params.add(zoneName);
      Message request = this.createRequest((short)5, handler, params);
      request.setTimeout(30);
      return new ImaResult(this.send(request));
   }

   /**
    * master.value is set only on success; otherwise it keeps whatever the holder already had.
    */
   public ImaResult AdminToolQueryMasterReply(Message reply, StringHolder master) {
      ImaResult result = new ImaResult(ImaResult.IMA_RESULT_SUCCESS);

      try {
         result = reply.readResult();
         if (result.code == ImaResult.IMA_RESULT_SUCCESS) {
            master.value = reply.readString();
         }
      } catch (ArrayIndexOutOfBoundsException e) {
         result.code = ImaResult.IMA_RESULT_OUT_OF_MEMORY;
      }

      return result;
   }
}
