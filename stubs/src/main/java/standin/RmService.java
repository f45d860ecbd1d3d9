/*
 * Part of a stand-in for the farm server, used to run and test the console on one machine.
 * It is not the real farm server and commands no other machine.
 */
package standin;

import com.pelvaro.ima.Ext.Framework.DataTypes.CommandBuffer;
import com.pelvaro.ima.Ext.Framework.DataTypes.HexId;
import com.pelvaro.ima.Ext.Framework.DataTypes.ImaEvent2;
import com.pelvaro.ima.Ext.Framework.DataTypes.OperationResult;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Resource monitoring as the resource-monitoring plug-in (023, RmPlugin) reads it. Its tree node
 * (type 362) is farm data (folder = NAME | 362); the node of a server that runs the monitoring
 * service (service = 23 | SERVER, ...) carries a value of type 361 besides its uid and host.
 * <ul>
 * <li>Server list (28, 361): reply result, int count, per server its host id (the low part of its
 * host value), its name and its uid.</li>
 * <li>Uid of a server by host id (server service 8, command 10): int host id. Reply byte 1, result
 * and the server's uid.</li>
 * <li>The masters (23, 4099 the primary, 4122 the secondary; the first also tells the plug-in that
 * the farm monitors): reply short 0, result, boolean true, the data collection server's host id
 * (the setting sdb.server) and the master's (rm.primary, rm.secondary).</li>
 * <li>Setting the masters (23, 4121; the primary's host id as the request's extra value, then int
 * the secondary's, 0 for none): keeps them in rm.primary and rm.secondary and tells the consoles
 * (23, 4096 and 4123, each with int the host id). Reply short 0 and result.</li>
 * <li>A master's status (23, 4137; its host id as the extra value): reply short 0, result, boolean
 * true and int status 0 (running) for a server the farm holds.</li>
 * <li>Farm feature licences (23, 0x513): reply byte 1, result and the feature bits: 0, always, since
 * the stand-in holds no licence.</li>
 * <li>A server's monitoring log (23, 25; the server's host id as the request's extra value): reply
 * the log as one string, the farm setting rm.log.SERVER (empty for a server without one).</li>
 * <li>The alerts watcher (23, 4115): reply short 0, long 0 (the update's sequence), int n, per
 * application with metrics its uid and short state, int n, per server with counters its host id
 * and short state: the worst state of its counters or metrics (LightBoardService.worst).</li>
 * <li>A server's folder (23, 4140): int host id. Reply short 0, result, boolean true and the
 * server's uid.</li>
 * </ul>
 */
public class RmService
{
    static final int MONITOR = 23, SERVERS = 28, SERVER = 8;
    static final int SERVER_LIST = 361, UID_BY_HOST = 10, FARM_FEATURES = 0x513;
    static final int PRIMARY_MASTER = 4099, SECONDARY_MASTER = 4122, SERVER_LOG = 25;
    static final int SET_MASTERS = 4121, MASTER_STATUS = 4137, PRIMARY_CHANGED = 4096, SECONDARY_CHANGED = 4123;
    static final int WATCHER = 4115, SERVER_FOLDER = 4140;
    /** The plug-in's node types: the resource-monitoring node and a monitored server. */
    static final short RM_NODE = 362, RM_SERVER = 361;

    void register(final FarmServer server)
    {
        server.register(SERVERS, SERVER_LIST, new Handler()
        {
            public CommandBuffer handle(Session session, ImaEvent2 request)
            {
                Farm farm = session.getFarm();
                synchronized (farm)
                {
                    CommandBuffer reply = Session.result(OperationResult.IMA_RESULT_SUCCESS);
                    reply.writeInt(farm.getNodes(Farm.SERVER).size());
                    for (Farm.Node node : farm.getNodes(Farm.SERVER))
                    {
                        reply.writeInt((int) node.id);
                        reply.writeString(node.name);
                        reply.writePayload(AdminService.uidOf(node));
                    }
                    return reply;
                }
            }
        });
        server.register(SERVER, UID_BY_HOST, new Handler()
        {
            public CommandBuffer handle(Session session, ImaEvent2 request)
            {
                Farm farm = session.getFarm();
                synchronized (farm)
                {
                    Farm.Node node = farm.findNode(request.readInt() & 0xFFFFFFFFL);
                    boolean found = node != null && Farm.SERVER.equals(node.kind);
                    CommandBuffer reply = new CommandBuffer();
                    reply.writeByte((byte) 1);
                    reply.writeInt(found ? OperationResult.IMA_RESULT_SUCCESS : OperationResult.IMA_RESULT_NODE_NOT_FOUND);
                    if (found)
                        reply.writePayload(AdminService.uidOf(node));
                    return reply;
                }
            }
        });
        server.register(MONITOR, PRIMARY_MASTER, masterQuery("sdb.server", "rm.primary"));
        server.register(MONITOR, SECONDARY_MASTER, masterQuery("sdb.server", "rm.secondary"));
        server.register(MONITOR, SET_MASTERS, new Handler()
        {
            public CommandBuffer handle(Session session, ImaEvent2 request)
            {
                Farm farm = session.getFarm();
                int primary = request.getExtraInfo(), secondary = request.readInt();
                synchronized (farm)
                {
                    Farm.Node first = farm.findNode(primary & 0xFFFFFFFFL), second = farm.findNode(secondary & 0xFFFFFFFFL);
                    if (first == null)
                        return master(OperationResult.IMA_RESULT_NODE_NOT_FOUND);
                    farm.getRoot().values.put("rm.primary", first.name);
                    if (second == null)
                        farm.getRoot().values.remove("rm.secondary");
                    else
                        farm.getRoot().values.put("rm.secondary", second.name);
                }
                CommandBuffer id = new CommandBuffer();
                id.writeInt(primary);
                AdminService.notice(server, MONITOR, PRIMARY_CHANGED, id);
                id = new CommandBuffer();
                id.writeInt(secondary);
                AdminService.notice(server, MONITOR, SECONDARY_CHANGED, id);
                return master(OperationResult.IMA_RESULT_SUCCESS);
            }
        });
        server.register(MONITOR, MASTER_STATUS, new Handler()
        {
            public CommandBuffer handle(Session session, ImaEvent2 request)
            {
                Farm farm = session.getFarm();
                synchronized (farm)
                {
                    Farm.Node node = farm.findNode(request.getExtraInfo() & 0xFFFFFFFFL);
                    if (node == null || !Farm.SERVER.equals(node.kind))
                        return master(OperationResult.IMA_RESULT_NODE_NOT_FOUND);
                }
                CommandBuffer reply = master(OperationResult.IMA_RESULT_SUCCESS);
                reply.writeBoolean(true);
                reply.writeInt(0);
                return reply;
            }
        });
        server.register(MONITOR, SERVER_LOG, new Handler()
        {
            public CommandBuffer handle(Session session, ImaEvent2 request)
            {
                Farm farm = session.getFarm();
                synchronized (farm)
                {
                    Farm.Node node = farm.findNode(request.getExtraInfo() & 0xFFFFFFFFL);
                    String log = node == null ? null : farm.getRoot().values.get("rm.log." + node.name);
                    CommandBuffer reply = new CommandBuffer();
                    reply.writeString(log == null ? "" : log);
                    return reply;
                }
            }
        });
        server.register(MONITOR, WATCHER, new Handler()
        {
            public CommandBuffer handle(Session session, ImaEvent2 request)
            {
                Farm farm = session.getFarm();
                synchronized (farm)
                {
                    List<Farm.Node> apps = new ArrayList<Farm.Node>(farm.getNodes(Farm.APP));
                    apps.addAll(farm.getNodes("node"));
                    apps.removeIf(app -> !farm.getRoot().values.containsKey("rm.appcounters." + app.name));
                    List<Farm.Node> servers = new ArrayList<Farm.Node>(farm.getNodes(Farm.SERVER));
                    servers.removeIf(node -> !farm.getRoot().values.containsKey("rm.counters." + node.name));
                    CommandBuffer reply = new CommandBuffer();
                    reply.writeShort((short) 0);
                    reply.writeLong(0L);
                    reply.writeInt(apps.size());
                    for (Farm.Node app : apps)
                    {
                        reply.writePayload(AdminService.uidOf(app));
                        reply.writeShort(LightBoardService.worst(farm, app.name, false));
                    }
                    reply.writeInt(servers.size());
                    for (Farm.Node node : servers)
                    {
                        reply.writeInt((int) node.id);
                        reply.writeShort(LightBoardService.worst(farm, node.name, true));
                    }
                    return reply;
                }
            }
        });
        server.register(MONITOR, SERVER_FOLDER, new Handler()
        {
            public CommandBuffer handle(Session session, ImaEvent2 request)
            {
                Farm.Node node = session.getFarm().findNode(request.readInt() & 0xFFFFFFFFL);
                if (node == null || !Farm.SERVER.equals(node.kind))
                    return master(OperationResult.IMA_RESULT_NODE_NOT_FOUND);
                CommandBuffer reply = master(OperationResult.IMA_RESULT_SUCCESS);
                reply.writeBoolean(true);
                reply.writePayload(AdminService.uidOf(node));
                return reply;
            }
        });
        server.register(MONITOR, FARM_FEATURES, new Handler()
        {
            public CommandBuffer handle(Session session, ImaEvent2 request)
            {
                CommandBuffer reply = new CommandBuffer();
                reply.writeByte((byte) 1);
                reply.writeInt(OperationResult.IMA_RESULT_SUCCESS);
                reply.writeInt(0);
                return reply;
            }
        });
    }

    /**
     * A master query's reply: short 0, result, a flag, then the host ids of the servers the two
     * farm settings name (0 for none).
     */
    private static Handler masterQuery(final String first, final String second)
    {
        return new Handler()
        {
            public CommandBuffer handle(Session session, ImaEvent2 request)
            {
                CommandBuffer reply = master(OperationResult.IMA_RESULT_SUCCESS);
                reply.writeBoolean(true);
                reply.writeInt(hostId(session.getFarm(), first));
                reply.writeInt(hostId(session.getFarm(), second));
                return reply;
            }
        };
    }

    /** The start of a master request's reply: short 0 and the result. */
    private static CommandBuffer master(int result)
    {
        CommandBuffer reply = new CommandBuffer();
        reply.writeShort((short) 0);
        reply.writeInt(result);
        return reply;
    }

    /** The host id of the server a farm setting names, 0 when none is named or held. */
    static int hostId(Farm farm, String setting)
    {
        synchronized (farm)
        {
            String name = farm.getRoot().values.get(setting);
            for (Farm.Node node : farm.getNodes(Farm.SERVER))
                if (node.name.equalsIgnoreCase(name))
                    return (int) node.id;
            return 0;
        }
    }

    /**
     * The value a server's node carries when the server runs the monitoring service (the farm
     * data's "service = 23" line): type 361, the node id low; null for any other node.
     */
    static HexId monitorValue(Farm.Node node)
    {
        if (!Farm.SERVER.equals(node.kind))
            return null;
        Farm.Node root = node;
        while (root.parent != null)
            root = root.parent;
        String listed = root.values.get("service " + MONITOR);
        if (listed == null || !Arrays.asList(listed.toUpperCase().split("\\s*,\\s*")).contains(node.name.toUpperCase()))
            return null;
        HexId value = new HexId(0L);
        value.setMid(RM_SERVER);
        value.setLow((int) node.id);
        return value;
    }
}
