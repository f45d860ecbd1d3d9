/*
 * Part of a stand-in for the farm server, used to run and test the console on one machine.
 * It is not the real farm server and commands no other machine: it monitors no application.
 */
package standin;

import com.pelvaro.ima.Ext.Framework.DataTypes.CommandBuffer;
import com.pelvaro.ima.Ext.Framework.DataTypes.HexId;
import com.pelvaro.ima.Ext.Framework.DataTypes.ImaEvent2;
import com.pelvaro.ima.Ext.Framework.DataTypes.OperationResult;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * The resource-monitoring plug-in's RM applications (service 59): nodes of type 354 in the
 * application folders (farm data: node = FOLDER/NAME | 354), named on the wire by their uid.
 * Replies are a byte 1 and the result.
 * <ul>
 * <li>12 the servers an application can be given: int n, n times int 8 and a server's uid;
 * reply the same list of those that run the monitoring service.</li>
 * <li>2 create: its name, description and path, the folder's uid, the icon (int n, n bytes) and
 * the servers (short n, n times the server's host id and its path); the reply adds the folder's
 * and the new application's uids. The application keeps its servers' names (servers) and each
 * one's path (path.SERVER). A name in use in the folder is refused with the code the wizard reads
 * as such.</li>
 * <li>6 read: the application's uid; the reply adds its name, description and path, its uid and
 * its folder's, and its servers as create gives them. 3 write: its uid, name, description, path
 * and servers, which it keeps (not the name).</li>
 * <li>1 move: the application's uid, its folder's and the target folder's; a name in use in the
 * target is refused with 512, the code the plug-in reads as such.</li>
 * <li>8 rename: the application's uid and its new name.</li>
 * <li>5 delete: the application's uid.</li>
 * </ul>
 * The folders' members are told to the consoles as the farm tree's change notices.
 */
public class RmAppService
{
    static final int RM_APPS = 59, MOVE = 1, CREATE = 2, WRITE = 3, DELETE = 5, READ = 6, RENAME = 8, ASSIGNABLE_SERVERS = 12;
    static final int NAME_EXISTS = 0x800D0002, MOVE_NAME_EXISTS = 512;
    static final short RM_APP = 354;

    void register(final FarmServer server)
    {
        server.register(RM_APPS, ASSIGNABLE_SERVERS, new Handler()
        {
            public CommandBuffer handle(Session session, ImaEvent2 request)
            {
                List<HexId> monitored = new ArrayList<HexId>();
                for (int n = request.readInt(); n > 0; n--)
                {
                    request.readInt();
                    HexId server = request.readBoValue();
                    Farm.Node node = session.getFarm().findNode(server.getLow());
                    if (node != null && RmService.monitorValue(node) != null)
                        monitored.add(server);
                }
                CommandBuffer reply = RmPagesService.versioned(OperationResult.IMA_RESULT_SUCCESS);
                reply.writeInt(monitored.size());
                for (HexId server : monitored)
                {
                    reply.writeInt(8);
                    reply.writePayload(server);
                }
                return reply;
            }
        });
        server.register(RM_APPS, CREATE, new Handler()
        {
            public CommandBuffer handle(Session session, ImaEvent2 request)
            {
                Farm farm = session.getFarm();
                synchronized (farm)
                {
                    String name = request.readString().trim(), description = request.readString(), path = request.readString();
                    Farm.Node folder = appFolder(farm, AdminService.readId(request));
                    request.skipBytes(request.readInt());
                    Map<String, String> servers = readServers(farm, request);
                    if (folder == null)
                        return RmPagesService.versioned(OperationResult.IMA_RESULT_NODE_NOT_FOUND);
                    if (folder.findChild(name) != null)
                        return RmPagesService.versioned(NAME_EXISTS);
                    Farm.Node app = farm.addNode(folder, "node", name);
                    app.values.put("type", String.valueOf(RM_APP));
                    app.values.put("description", description);
                    app.values.put("path", path);
                    app.values.putAll(servers);
                    AdminService.folderChanged(server, folder.getPath());
                    CommandBuffer reply = RmPagesService.versioned(OperationResult.IMA_RESULT_SUCCESS);
                    reply.writePayload(AdminService.uidOf(folder));
                    reply.writePayload(AdminService.uidOf(app));
                    return reply;
                }
            }
        });
        server.register(RM_APPS, READ, new Handler()
        {
            public CommandBuffer handle(Session session, ImaEvent2 request)
            {
                Farm farm = session.getFarm();
                synchronized (farm)
                {
                    Farm.Node app = rmApp(farm, request);
                    if (app == null)
                        return RmPagesService.versioned(OperationResult.IMA_RESULT_NODE_NOT_FOUND);
                    CommandBuffer reply = RmPagesService.versioned(OperationResult.IMA_RESULT_SUCCESS);
                    reply.writeString(app.name);
                    reply.writeString(RmPagesService.value(app, "description", ""));
                    reply.writeString(RmPagesService.value(app, "path", ""));
                    reply.writePayload(AdminService.uidOf(app));
                    reply.writePayload(AdminService.uidOf(app.parent));
                    String servers = RmPagesService.value(app, "servers", "").trim();
                    String[] names = servers.isEmpty() ? new String[0] : servers.split("\\s*,\\s*");
                    reply.writeShort((short) names.length);
                    for (String name : names)
                    {
                        reply.writePayload(new HexId(SummaryDbService.serverId(farm, name)));
                        reply.writeString(RmPagesService.value(app, "path." + name, ""));
                    }
                    return reply;
                }
            }
        });
        server.register(RM_APPS, WRITE, new Handler()
        {
            public CommandBuffer handle(Session session, ImaEvent2 request)
            {
                Farm farm = session.getFarm();
                synchronized (farm)
                {
                    Farm.Node app = rmApp(farm, request);
                    request.readString();
                    String description = request.readStringOrEmpty(), path = request.readStringOrEmpty();
                    if (app == null)
                        return RmPagesService.versioned(OperationResult.IMA_RESULT_NODE_NOT_FOUND);
                    app.values.put("description", description);
                    app.values.put("path", path);
                    app.values.keySet().removeIf(key -> key.startsWith("path."));
                    app.values.putAll(readServers(farm, request));
                    return RmPagesService.versioned(OperationResult.IMA_RESULT_SUCCESS);
                }
            }
        });
        server.register(RM_APPS, MOVE, new Handler()
        {
            public CommandBuffer handle(Session session, ImaEvent2 request)
            {
                Farm farm = session.getFarm();
                synchronized (farm)
                {
                    Farm.Node app = rmApp(farm, request);
                    AdminService.readId(request);
                    Farm.Node target = appFolder(farm, AdminService.readId(request));
                    if (app == null || target == null)
                        return RmPagesService.versioned(OperationResult.IMA_RESULT_NODE_NOT_FOUND);
                    if (target.findChild(app.name) != null)
                        return RmPagesService.versioned(target == app.parent ? OperationResult.IMA_RESULT_SUCCESS : MOVE_NAME_EXISTS);
                    List<Farm.Node> changed = new ArrayList<Farm.Node>(Arrays.asList(app.parent, target));
                    farm.moveNode(app, target);
                    AdminService.folderChanged(server, changed);
                    return RmPagesService.versioned(OperationResult.IMA_RESULT_SUCCESS);
                }
            }
        });
        server.register(RM_APPS, RENAME, new Handler()
        {
            public CommandBuffer handle(Session session, ImaEvent2 request)
            {
                Farm farm = session.getFarm();
                synchronized (farm)
                {
                    Farm.Node app = rmApp(farm, request);
                    String name = request.readString().trim();
                    if (app == null)
                        return RmPagesService.versioned(OperationResult.IMA_RESULT_NODE_NOT_FOUND);
                    farm.renameNode(app, name);
                    AdminService.folderChanged(server, app.parent.getPath());
                    return RmPagesService.versioned(OperationResult.IMA_RESULT_SUCCESS);
                }
            }
        });
        server.register(RM_APPS, DELETE, new Handler()
        {
            public CommandBuffer handle(Session session, ImaEvent2 request)
            {
                Farm farm = session.getFarm();
                synchronized (farm)
                {
                    Farm.Node app = rmApp(farm, request);
                    if (app == null)
                        return RmPagesService.versioned(OperationResult.IMA_RESULT_NODE_NOT_FOUND);
                    String folder = app.parent.getPath();
                    farm.removeNode(app);
                    AdminService.membersRemoved(server, folder, app.name);
                    return RmPagesService.versioned(OperationResult.IMA_RESULT_SUCCESS);
                }
            }
        });
    }

    /** The servers as the console writes them (short n, per server its host id and its path): servers and path.SERVER. */
    static Map<String, String> readServers(Farm farm, ImaEvent2 request)
    {
        Map<String, String> values = new TreeMap<String, String>();
        List<String> servers = new ArrayList<String>();
        for (int n = request.readShort(); n > 0; n--)
        {
            String name = farm.findNode(request.readBoValue().getLow()).name;
            servers.add(name);
            values.put("path." + name, request.readStringOrEmpty());
        }
        values.put("servers", PubAppService.join(servers));
        return values;
    }

    /** The application folder with the id, or null. */
    static Farm.Node appFolder(Farm farm, long id)
    {
        Farm.Node folder = farm.findNode(id);
        return folder != null && AdminService.isFolder(folder) && AdminService.typeOf(folder) == AdminService.APP_FOLDER ? folder : null;
    }

    /** The RM application the request's uid names, or null. */
    static Farm.Node rmApp(Farm farm, ImaEvent2 request)
    {
        Farm.Node app = farm.findNode(AdminService.readId(request));
        return app != null && AdminService.typeOf(app) == RM_APP ? app : null;
    }
}
