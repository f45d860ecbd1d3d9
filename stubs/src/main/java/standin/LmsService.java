/*
 * Part of a stand-in for the farm server, used to run and test the console on one machine.
 * It is not the real farm server and commands no other machine.
 */
package standin;

import com.pelvaro.ima.Ext.Framework.DataTypes.CommandBuffer;
import com.pelvaro.ima.Ext.Framework.DataTypes.HexId;
import com.pelvaro.ima.Ext.Framework.DataTypes.ImaEvent;
import com.pelvaro.ima.Ext.Framework.DataTypes.ImaEvent2;
import com.pelvaro.ima.Ext.Framework.DataTypes.OperationResult;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Load management (service 17) as the load evaluators plug-in (LMSAdmin) reads and writes it. The
 * evaluators are Farm nodes (kind "evaluator", under the "evaluators" item) with their rules as
 * child nodes (kind "rule": the rule's key, its "precedence" and its "data" in hex); the rules the
 * farm offers are the root's "rule KEY" values (the rule's class); the load limit and the poll
 * interval are the root's "loadLimit" and "pollInterval". A server's evaluator is its "evaluator"
 * value, an application's evaluator on a server its "evaluator SERVER" value (node ids). Ids on
 * the wire: an evaluator's has type 5, a server's is its host value (type 12); only the low part
 * (the node id) is read back.
 * <ul>
 * <li>Rules (0x8016): reply result, count, per rule its key and class.</li>
 * <li>Evaluators (0x800C): reply result, count, per evaluator name, id, description, byte 1 when
 * protected.</li>
 * <li>An evaluator (0x8019): short 2, id. Reply result, short 2, name, id, description, count,
 * per rule key, id, short 4, short precedence, short length and the data.</li>
 * <li>Add (0x8006): name, description, count, per rule key, short, short length and the data.
 * Modify (0x8030): id, name, description, count, then records: 1 key, short, short precedence,
 * length and data (a new rule); 2 id, short precedence, length and data (a kept rule); 3 id (a
 * removed rule). Delete (0x8007): id. An empty name is refused (invalid) and a name another
 * evaluator has (duplicate name); a protected evaluator is not deleted (default) nor one a server
 * or application has (in use).
 * Each change is told to every console as event 526, 519 or 520 from 17.</li>
 * <li>Settings (0x8033): reply result, short poll interval, short load limit. Set (0x8032): short
 * poll interval, short load limit; a load limit outside 0..500 or a poll interval outside 60..300
 * is refused as an invalid argument.</li>
 * <li>Servers (0x830B): reply result, count, per server its id, name and true (load management
 * enabled). All servers (0x8302): reply result, count and their ids.</li>
 * <li>A server's evaluator (0x8031): server, evaluator (0: only asked). Reply result, count and
 * the server's evaluator, if it has one.</li>
 * <li>An application's servers (0x8300): application. Reply result, count, per server its name,
 * id and the evaluator it has for the application (0: none). Set (0x8301): application,
 * evaluator (0: none), count and the servers that get it.</li>
 * <li>Usage report (0x830A): reply result, count, per evaluator in use its id, its servers (count
 * and ids), its applications (count, per application its uid and its servers).</li>
 * <li>Names, asked by the usage report: servers (server service 8, command 162: count and ids;
 * reply result, count, id and name each) and applications (29, 18: count and uids; reply result,
 * count, uid and name each).</li>
 * </ul>
 */
class LmsService
{
    static final int LMS = 17;
    static final int RULES = 0x16, EVALUATORS = 0x0C, EVALUATOR = 0x19, ADD = 0x06, MODIFY = 0x30,
        DELETE = 0x07, GET_SETTINGS = 0x33, SET_SETTINGS = 0x32, SERVERS = 0x30B, SERVER_EVALUATOR = 0x31,
        APP_SERVERS = 0x300, SET_APP_SERVERS = 0x301, USAGE = 0x30A, ALL_SERVERS = 0x302;
    /** The plug-in's events: an evaluator changed, deleted, new. */
    static final short CHANGED = 519, DELETED = 520, NEW = 526;
    /** The plug-in (0x400C) the events are sent to. */
    static final short PLUGIN = 0x400C;
    static final int SERVER_NAMES = 162, APP_NAMES = 18, PUB_APP = 29, SERVER = 8;
    static final short EVALUATOR_TYPE = 5;
    /** The plug-in's codes for a duplicate name, a default and an evaluator in use. */
    static final int DUPLICATE_NAME = -2146369275, DEFAULT_EVALUATOR = -2146369274, IN_USE = -2146369273;

    void register(final FarmServer server)
    {
        server.register(LMS, RULES, new Locked()
        {
            CommandBuffer answer(Farm farm, ImaEvent2 request)
            {
                List<String> keys = new ArrayList<String>();
                for (String key : farm.getRoot().values.keySet())
                    if (key.startsWith("rule "))
                        keys.add(key);
                CommandBuffer reply = Session.result(OperationResult.IMA_RESULT_SUCCESS);
                reply.writeInt(keys.size());
                for (String key : keys)
                {
                    reply.writeString(key.substring(5));
                    reply.writeString(farm.getRoot().values.get(key));
                }
                return reply;
            }
        });
        server.register(LMS, EVALUATORS, new Locked()
        {
            CommandBuffer answer(Farm farm, ImaEvent2 request)
            {
                List<Farm.Node> evaluators = farm.getNodes(Farm.EVALUATOR);
                CommandBuffer reply = Session.result(OperationResult.IMA_RESULT_SUCCESS);
                reply.writeInt(evaluators.size());
                for (Farm.Node evaluator : evaluators)
                {
                    reply.writeString(evaluator.name);
                    reply.writePayload(idOf(evaluator, EVALUATOR_TYPE));
                    reply.writeString(evaluator.values.get("description"));
                    reply.writeByte((byte) (isProtected(evaluator) ? 1 : 0));
                }
                return reply;
            }
        });
        server.register(LMS, EVALUATOR, new Locked()
        {
            CommandBuffer answer(Farm farm, ImaEvent2 request)
            {
                request.readShort();
                Farm.Node evaluator = find(farm, request, Farm.EVALUATOR);
                if (evaluator == null)
                    return Session.result(OperationResult.IMA_RESULT_NODE_NOT_FOUND);
                CommandBuffer reply = Session.result(OperationResult.IMA_RESULT_SUCCESS);
                reply.writeShort((short) 2);
                reply.writeString(evaluator.name);
                reply.writePayload(idOf(evaluator, EVALUATOR_TYPE));
                reply.writeString(evaluator.values.get("description"));
                reply.writeInt(evaluator.children.size());
                for (Farm.Node rule : evaluator.children)
                {
                    byte[] data = unhex(rule.values.get("data"));
                    reply.writeString(rule.name);
                    reply.writePayload(idOf(rule, (short) 0));
                    reply.writeShort((short) 4);
                    reply.writeShort(Short.parseShort(value(rule, "precedence", "0")));
                    reply.writeShort((short) data.length);
                    reply.writeBytes(data);
                }
                return reply;
            }
        });
        server.register(LMS, ADD, new Change(NEW)
        {
            int change(Farm farm, ImaEvent2 request)
            {
                String name = request.readStringOrEmpty();
                String description = request.readStringOrEmpty();
                if (name.trim().length() == 0)
                    return OperationResult.IMA_RESULT_NODE_NAME_INVALID;
                if (named(farm, name, null) != null)
                    return DUPLICATE_NAME;
                Farm.Node evaluator = farm.addNode(farm.getNodes(Farm.EVALUATORS).get(0), Farm.EVALUATOR, name);
                evaluator.values.put("description", description);
                evaluator.values.put("protected", "false");
                int count = request.readInt();
                for (int i = 0; i < count; i++)
                {
                    Farm.Node rule = farm.addNode(evaluator, Farm.RULE, request.readStringOrEmpty());
                    request.readShort();
                    readData(request, rule);
                }
                return OperationResult.IMA_RESULT_SUCCESS;
            }
        });
        server.register(LMS, MODIFY, new Change(CHANGED)
        {
            int change(Farm farm, ImaEvent2 request)
            {
                Farm.Node evaluator = find(farm, request, Farm.EVALUATOR);
                String name = request.readStringOrEmpty();
                String description = request.readStringOrEmpty();
                if (evaluator == null)
                    return OperationResult.IMA_RESULT_NODE_NOT_FOUND;
                if (name.trim().length() == 0)
                    return OperationResult.IMA_RESULT_NODE_NAME_INVALID;
                if (named(farm, name, evaluator) != null)
                    return DUPLICATE_NAME;
                farm.renameNode(evaluator, name);
                evaluator.values.put("description", description);
                int count = request.readInt();
                for (int i = 0; i < count; i++)
                {
                    short marker = request.readShort();
                    if (marker == 1)
                    {
                        Farm.Node rule = farm.addNode(evaluator, Farm.RULE, request.readStringOrEmpty());
                        request.readShort();
                        rule.values.put("precedence", String.valueOf(request.readShort()));
                        readData(request, rule);
                    }
                    else
                    {
                        Farm.Node rule = farm.findNode(AdminService.readId(request));
                        if (marker == 3 && rule != null)
                            farm.removeNode(rule);
                        else if (marker == 2 && rule != null)
                        {
                            rule.values.put("precedence", String.valueOf(request.readShort()));
                            readData(request, rule);
                        }
                    }
                }
                return OperationResult.IMA_RESULT_SUCCESS;
            }
        });
        server.register(LMS, DELETE, new Change(DELETED)
        {
            int change(Farm farm, ImaEvent2 request)
            {
                Farm.Node evaluator = find(farm, request, Farm.EVALUATOR);
                if (evaluator == null)
                    return OperationResult.IMA_RESULT_NODE_NOT_FOUND;
                if (isProtected(evaluator))
                    return DEFAULT_EVALUATOR;
                if (inUse(farm, evaluator))
                    return IN_USE;
                farm.removeNode(evaluator);
                return OperationResult.IMA_RESULT_SUCCESS;
            }
        });
        server.register(LMS, GET_SETTINGS, new Locked()
        {
            CommandBuffer answer(Farm farm, ImaEvent2 request)
            {
                CommandBuffer reply = Session.result(OperationResult.IMA_RESULT_SUCCESS);
                reply.writeShort(Short.parseShort(value(farm.getRoot(), "pollInterval", "60")));
                reply.writeShort(Short.parseShort(value(farm.getRoot(), "loadLimit", "0")));
                return reply;
            }
        });
        server.register(LMS, SET_SETTINGS, new Locked()
        {
            CommandBuffer answer(Farm farm, ImaEvent2 request)
            {
                short poll = request.readShort();
                short limit = request.readShort();
                if (limit < 0 || limit > 500 || poll < 60 || poll > 300)
                    return Session.result(OperationResult.IMA_RESULT_INVALID_ARG);
                farm.getRoot().values.put("pollInterval", String.valueOf(poll));
                farm.getRoot().values.put("loadLimit", String.valueOf(limit));
                MonitorService.settingsChanged(server);
                return Session.result(OperationResult.IMA_RESULT_SUCCESS);
            }
        });
        server.register(LMS, SERVERS, new Locked()
        {
            CommandBuffer answer(Farm farm, ImaEvent2 request)
            {
                List<Farm.Node> servers = farm.getNodes(Farm.SERVER);
                CommandBuffer reply = Session.result(OperationResult.IMA_RESULT_SUCCESS);
                reply.writeInt(servers.size());
                for (Farm.Node node : servers)
                {
                    reply.writePayload(AdminService.hostOf(node));
                    reply.writeString(node.name);
                    reply.writeBoolean(true);
                }
                return reply;
            }
        });
        server.register(LMS, ALL_SERVERS, new Locked()
        {
            CommandBuffer answer(Farm farm, ImaEvent2 request)
            {
                List<Farm.Node> servers = farm.getNodes(Farm.SERVER);
                CommandBuffer reply = Session.result(OperationResult.IMA_RESULT_SUCCESS);
                writeServers(reply, servers);
                return reply;
            }
        });
        server.register(LMS, SERVER_EVALUATOR, new Locked()
        {
            CommandBuffer answer(Farm farm, ImaEvent2 request)
            {
                Farm.Node node = find(farm, request, Farm.SERVER);
                Farm.Node evaluator = find(farm, request, Farm.EVALUATOR);
                if (node == null)
                    return Session.result(OperationResult.IMA_RESULT_NODE_NOT_FOUND);
                if (evaluator != null)
                    node.values.put("evaluator", String.valueOf(evaluator.id));
                Farm.Node current = evaluatorOf(farm, node.values.get("evaluator"));
                CommandBuffer reply = Session.result(OperationResult.IMA_RESULT_SUCCESS);
                reply.writeInt(current == null ? 0 : 1);
                if (current != null)
                    reply.writePayload(idOf(current, EVALUATOR_TYPE));
                return reply;
            }
        });
        server.register(LMS, APP_SERVERS, new Locked()
        {
            CommandBuffer answer(Farm farm, ImaEvent2 request)
            {
                Farm.Node app = find(farm, request, Farm.APP);
                if (app == null)
                    return Session.result(OperationResult.IMA_RESULT_NODE_NOT_FOUND);
                List<Farm.Node> servers = farm.getNodes(Farm.SERVER);
                CommandBuffer reply = Session.result(OperationResult.IMA_RESULT_SUCCESS);
                reply.writeInt(servers.size());
                for (Farm.Node node : servers)
                {
                    Farm.Node evaluator = evaluatorOf(farm, app.values.get("evaluator " + node.id));
                    reply.writeString(node.name);
                    reply.writePayload(AdminService.hostOf(node));
                    reply.writePayload(evaluator == null ? new HexId(0L) : idOf(evaluator, EVALUATOR_TYPE));
                }
                return reply;
            }
        });
        server.register(LMS, SET_APP_SERVERS, new Locked()
        {
            CommandBuffer answer(Farm farm, ImaEvent2 request)
            {
                Farm.Node app = find(farm, request, Farm.APP);
                Farm.Node evaluator = find(farm, request, Farm.EVALUATOR);
                if (app == null)
                    return Session.result(OperationResult.IMA_RESULT_NODE_NOT_FOUND);
                int count = request.readInt();
                for (int i = 0; i < count; i++)
                {
                    String key = "evaluator " + AdminService.readId(request);
                    if (evaluator == null)
                        app.values.remove(key);
                    else
                        app.values.put(key, String.valueOf(evaluator.id));
                }
                return Session.result(OperationResult.IMA_RESULT_SUCCESS);
            }
        });
        server.register(LMS, USAGE, new Locked()
        {
            CommandBuffer answer(Farm farm, ImaEvent2 request)
            {
                List<Farm.Node> used = new ArrayList<Farm.Node>();
                for (Farm.Node evaluator : farm.getNodes(Farm.EVALUATOR))
                    if (inUse(farm, evaluator))
                        used.add(evaluator);
                CommandBuffer reply = Session.result(OperationResult.IMA_RESULT_SUCCESS);
                reply.writeInt(used.size());
                for (Farm.Node evaluator : used)
                {
                    String id = String.valueOf(evaluator.id);
                    reply.writePayload(idOf(evaluator, EVALUATOR_TYPE));
                    List<Farm.Node> servers = new ArrayList<Farm.Node>();
                    for (Farm.Node node : farm.getNodes(Farm.SERVER))
                        if (id.equals(node.values.get("evaluator")))
                            servers.add(node);
                    writeServers(reply, servers);
                    List<Farm.Node> apps = new ArrayList<Farm.Node>();
                    for (Farm.Node app : farm.getNodes(Farm.APP))
                        if (uses(app, id))
                            apps.add(app);
                    reply.writeInt(apps.size());
                    for (Farm.Node app : apps)
                    {
                        reply.writePayload(AdminService.uidOf(app));
                        servers = new ArrayList<Farm.Node>();
                        for (Farm.Node node : farm.getNodes(Farm.SERVER))
                            if (id.equals(app.values.get("evaluator " + node.id)))
                                servers.add(node);
                        writeServers(reply, servers);
                    }
                }
                return reply;
            }
        });
        server.register(SERVER, SERVER_NAMES, new Names(Farm.SERVER));
        server.register(PUB_APP, APP_NAMES, new Names(Farm.APP));
    }

    /** A request answered from the farm, holding the farm's lock. */
    private abstract static class Locked implements Handler
    {
        abstract CommandBuffer answer(Farm farm, ImaEvent2 request);

        public CommandBuffer handle(Session session, ImaEvent2 request)
        {
            Farm farm = session.getFarm();
            synchronized (farm)
            {
                return answer(farm, request);
            }
        }
    }

    /**
     * A change of the evaluators: answers the result and, on success, tells every console with
     * the event.
     */
    private abstract static class Change implements Handler
    {
        private final short event;

        Change(short event)
        {
            this.event = event;
        }

        abstract int change(Farm farm, ImaEvent2 request);

        public CommandBuffer handle(Session session, ImaEvent2 request)
        {
            int result;
            Farm farm = session.getFarm();
            synchronized (farm)
            {
                result = change(farm, request);
            }
            if (result == OperationResult.IMA_RESULT_SUCCESS)
            {
                for (Session console : session.getServer().getSessions())
                {
                    try
                    {
                        console.send(new ImaEvent(PLUGIN, (short) LMS, event, new CommandBuffer()));
                    }
                    catch (IOException e)
                    {
                        session.getServer().log("load evaluator event not sent: " + e);
                    }
                }
            }
            return Session.result(result);
        }
    }

    /** The names of the asked servers or applications the farm holds, with the ids asked. */
    private static class Names extends Locked
    {
        private final String kind;

        Names(String kind)
        {
            this.kind = kind;
        }

        CommandBuffer answer(Farm farm, ImaEvent2 request)
        {
            List<HexId> ids = new ArrayList<HexId>();
            List<String> names = new ArrayList<String>();
            int count = request.readInt();
            for (int i = 0; i < count; i++)
            {
                HexId id = request.readBoValue();
                Farm.Node node = farm.findNode(id.getLow() & 0xFFFFFFFFL);
                if (node != null && kind.equals(node.kind))
                {
                    ids.add(id);
                    names.add(node.name);
                }
            }
            CommandBuffer reply = Session.result(OperationResult.IMA_RESULT_SUCCESS);
            reply.writeInt(ids.size());
            for (int i = 0; i < ids.size(); i++)
            {
                reply.writePayload(ids.get(i));
                reply.writeString(names.get(i));
            }
            return reply;
        }
    }

    static void writeServers(CommandBuffer reply, List<Farm.Node> servers)
    {
        reply.writeInt(servers.size());
        for (Farm.Node node : servers)
            reply.writePayload(AdminService.hostOf(node));
    }

    /** The node of the kind whose node id the next HexId of the request holds, or null. */
    static Farm.Node find(Farm farm, ImaEvent request, String kind)
    {
        Farm.Node node = farm.findNode(AdminService.readId(request));
        return node != null && kind.equals(node.kind) ? node : null;
    }

    static Farm.Node evaluatorOf(Farm farm, String nodeId)
    {
        Farm.Node node = nodeId == null ? null : farm.findNode(Long.parseLong(nodeId));
        return node != null && Farm.EVALUATOR.equals(node.kind) ? node : null;
    }

    /** Another evaluator with the name (case ignored), or null. */
    static Farm.Node named(Farm farm, String name, Farm.Node other)
    {
        for (Farm.Node evaluator : farm.getNodes(Farm.EVALUATOR))
            if (evaluator != other && evaluator.name.equalsIgnoreCase(name))
                return evaluator;
        return null;
    }

    static boolean isProtected(Farm.Node evaluator)
    {
        return Boolean.parseBoolean(evaluator.values.get("protected"));
    }

    /** True when a server or an application has the evaluator. */
    static boolean inUse(Farm farm, Farm.Node evaluator)
    {
        String id = String.valueOf(evaluator.id);
        for (Farm.Node node : farm.getNodes(Farm.SERVER))
            if (id.equals(node.values.get("evaluator")))
                return true;
        for (Farm.Node app : farm.getNodes(Farm.APP))
            if (uses(app, id))
                return true;
        return false;
    }

    /** True when the application has the evaluator (node id) on one of its servers. */
    static boolean uses(Farm.Node app, String id)
    {
        for (String key : app.values.keySet())
            if (key.startsWith("evaluator ") && id.equals(app.values.get(key)))
                return true;
        return false;
    }

    static HexId idOf(Farm.Node node, short type)
    {
        HexId id = new HexId(0L);
        id.setMid(type);
        id.setLow((int) node.id);
        return id;
    }

    static String value(Farm.Node node, String name, String defaultValue)
    {
        String value = node.values.get(name);
        return value == null ? defaultValue : value.trim();
    }

    /** Reads a rule's length and data into its "data" value, in hex. */
    static void readData(ImaEvent request, Farm.Node rule)
    {
        byte[] data = new byte[Math.max(0, request.readShort())];
        request.readBytes(data, data.length);
        StringBuilder hex = new StringBuilder();
        for (byte b : data)
            hex.append(String.format("%02x", b & 0xFF));
        rule.values.put("data", hex.toString());
    }

    static byte[] unhex(String hex)
    {
        byte[] data = new byte[hex == null ? 0 : hex.length() / 2];
        for (int i = 0; i < data.length; i++)
            data[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
        return data;
    }
}
