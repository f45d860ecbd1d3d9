/*
 * Builds zone-management requests and decodes their replies for the service passed as 45 to the
 * SalBase constructor. Each request method packs its arguments into a ParamBuffer, wraps them in a
 * message with a command code and a 30-second timeout, and sends it together with the caller's
 * ReplyHandler. The reply arrives later, and the handler passes that message to the matching Reply
 * method, which reads the result and any payload. In every Reply method a short or malformed reply
 * surfaces as ArrayIndexOutOfBoundsException and is reported as IMA_RESULT_OUT_OF_MEMORY.
 */
package com.pelvaro.ima.Plugins.IMACoreSettingsMgr.rpc;

import com.pelvaro.ima.Ext.Framework.DataTypes.ImaMessage;
import com.pelvaro.ima.Ext.Framework.DataTypes.ImaResult;
import com.pelvaro.ima.Ext.Framework.DataTypes.ParamBuffer;
import com.pelvaro.ima.Ext.Framework.DataTypes.StringHolder;
import com.pelvaro.ima.Ext.Framework.Tools.Trace;
import com.pelvaro.ima.Ext.Framework.handler.ReplyHandler;
import com.pelvaro.ima.Ext.Framework.plugin.PluginBase;
import com.pelvaro.ima.Ext.Framework.sal.SalBase;
import com.pelvaro.ima.Plugins.IMACoreSettingsMgr.d.ServerNode;
import com.pelvaro.ima.Plugins.IMACoreSettingsMgr.d.SettingsTreeNode;
import com.pelvaro.ima.Plugins.IMACoreSettingsMgr.d.ZoneNode;

import java.util.Collections;
import java.util.Vector;

import javax.swing.tree.DefaultTreeModel;

public class ZonesRpc extends SalBase
{
    public static final int timeoutSeconds = 30;
    
    public ZonesRpc(final PluginBase plugin) {
        super(plugin, (short)45);
    }
    
    /**
     * Writes the zone name, then the count, then for each server its name (the node's user object,
     * cast to String) and its preference byte. The count is written exactly as passed and is not
     * checked against vector.size(), so callers must pass the vector's size for the entries to
     * match; ZonesDocument.save does this. Every element must be a ServerNode, or the cast throws
     * ClassCastException.
     */
    public ImaResult changeZoneForHost(final String zoneName, final int numHostsForZone, final Vector vector, final ReplyHandler handler) {
        final ParamBuffer params = new ParamBuffer();
        params.writeString(zoneName);
        params.writeInt(numHostsForZone);
        for (int i = 0; i < vector.size(); ++i) {
            final ServerNode serverNode = (ServerNode)vector.get(i);
            params.writeString((String)serverNode.getUserObject());
            params.writeByte(serverNode.getPreference());
        }
        // Command 303; its reply goes to the handler, which pairs it with ChangeZoneForHostReply.
        final ImaMessage message = this.createMessage((short)303, handler, params);
        message.setTimeout(30);
        // Reports only whether the send succeeded; the outcome of the change itself comes later in
        // the reply.
        return new ImaResult(this.send(message));
    }
    
    /**
     * Reads only the result code; a successful reply carries no payload that is read here.
     */
    public ImaResult ChangeZoneForHostReply(final ImaMessage message) {
        ImaResult result = new ImaResult(ImaResult.IMA_RESULT_SUCCESS);
        try {
            // If readResult itself throws, the initial success result is kept and its code is then
            // overwritten in the catch block.
            result = message.readResult();
            if (result.code == ImaResult.IMA_RESULT_SUCCESS) {
            }
        }
        catch (ArrayIndexOutOfBoundsException ex) {
            result.code = ImaResult.IMA_RESULT_OUT_OF_MEMORY;
        }
        return result;
    }
    
    public ImaResult enumerateAllServers(final ReplyHandler handler) {
        // Command 304 takes no parameters.
        final ImaMessage message = this.createMessage((short)304, handler, new ParamBuffer());
        message.setTimeout(30);
        return new ImaResult(this.send(message));
    }
    
    // Reply holds the zone count, then per zone its name, its server count and each server's name and flag byte.
    public ImaResult EnumerateAllServersInAllZonesReply(final ImaMessage message, final DefaultTreeModel defaultTreeModel) {
        ImaResult result = new ImaResult(ImaResult.IMA_RESULT_SUCCESS);
        try {
            result = message.readResult();
            Trace.write("RunTimeSAL::EnumerateAllServersInAllZones event result: " + result.getDescription());
            if (result.code == ImaResult.IMA_RESULT_SUCCESS) {
                // The zones are appended to the model's root, which must be a SettingsTreeNode, so
                // callers pass a freshly built model.
                final SettingsTreeNode settingsTreeNode = (SettingsTreeNode)defaultTreeModel.getRoot();
                // A count of zero leaves the root with no children, and the call still succeeds.
                final int zoneCount = message.readInt();
                final Vector vector = new Vector(zoneCount);
                for (int i = 0; i < zoneCount; ++i) {
                    final String zoneName = message.readString();
                    final ZoneNode zoneNode = new ZoneNode(zoneName);
                    vector.add(zoneNode);
                    final int serverCount = message.readInt();
                    final Vector vector2 = new Vector(serverCount);
                    for (int j = 0; j < serverCount; ++j) {
                        vector2.add(new ServerNode(message.readString(), message.readByte()));
                    }
                    // The servers are sorted into ServerNode's natural order before they are
                    // attached, so the tree order does not depend on the order of the reply.
                    Collections.sort(vector2);
                    for (int k = 0; k < serverCount; ++k) {
                        zoneNode.add((ServerNode)vector2.get(k));
                    }
                }
                // The zones are sorted the same way, by ZoneNode's natural order, only after every
                // zone has been read.
                Collections.sort(vector);
                for (int l = 0; l < zoneCount; ++l) {
                    settingsTreeNode.add((ZoneNode)vector.get(l));
                }
            }
        }
        catch (ArrayIndexOutOfBoundsException ex) {
            result.code = ImaResult.IMA_RESULT_OUT_OF_MEMORY;
        }
        return result;
    }
    
    /**
     * Command 305 carries the old name followed by the new name.
     */
    public ImaResult renameZone(final String oldName, final String newName, final ReplyHandler handler) {
        final ParamBuffer params = new ParamBuffer();
        params.writeString(oldName);
        params.writeString(newName);
        final ImaMessage message = this.createMessage((short)305, handler, params);
        message.setTimeout(30);
        return new ImaResult(this.send(message));
    }
    
    public ImaResult RenameZoneReply(final ImaMessage message) {
        ImaResult result = new ImaResult(ImaResult.IMA_RESULT_SUCCESS);
        try {
            result = message.readResult();
            if (result.code == ImaResult.IMA_RESULT_SUCCESS) {
            }
        }
        catch (ArrayIndexOutOfBoundsException ex) {
            result.code = ImaResult.IMA_RESULT_OUT_OF_MEMORY;
        }
        return result;
    }
    
    public ImaResult queryMaster(final String zoneName, final ReplyHandler handler) {
        final ParamBuffer params = new ParamBuffer();
        params.writeString(zoneName);
        // Command 5 carries the zone name.
        final ImaMessage message = this.createMessage((short)5, handler, params);
        message.setTimeout(30);
        return new ImaResult(this.send(message));
    }
    
    public ImaResult AdminToolQueryMasterReply(final ImaMessage message, final StringHolder holder) {
        ImaResult result = new ImaResult(ImaResult.IMA_RESULT_SUCCESS);
        try {
            result = message.readResult();
            if (result.code == ImaResult.IMA_RESULT_SUCCESS) {
                // The holder is filled only on success; on failure it keeps whatever value it had
                // before.
                holder.value = message.readString();
            }
        }
        catch (ArrayIndexOutOfBoundsException ex) {
            result.code = ImaResult.IMA_RESULT_OUT_OF_MEMORY;
        }
        return result;
    }
}
