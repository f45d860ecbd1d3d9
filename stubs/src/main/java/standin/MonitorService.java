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
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Load management (service 17) as the load monitor plug-in (LMSMonitor) reads it. A server's load
 * comes from its farm data line: server = PATH | RULE, RULE ... | LOAD, LOAD ... (the rules of the
 * evaluator that measures it, and its load in percent at successive samples, taken in turn over
 * and over). Servers are named on the wire by their host value (type 12, the node id low).
 * <ul>
 * <li>Load object (0x8019): short type, id. Type 3, a server: reply result, short 3, int group
 * id, int 1, then the group: the server's name, its host value, "" and the rule count, per rule
 * its key, id 0 and short 0. Other types go to the handler registered before this one.</li>
 * <li>Sample (0x8002): short request id, short type, short hierarchy, id; the header's extra info
 * is the data type. Type 3: reply result, the request id, the data type, short 3, int 1 (0 for a
 * server without load data), the host value and the load in hundredths of a percent, and for data
 * type 1 the rule count and per rule its position and its load in percent.</li>
 * <li>Logging (0x8317): int 1 on, 0 off. Reply result. While it is on, each name resolution is
 * told to that console as event 259 from 17: result, the name asked, the console's account and
 * the server it resolved to.</li>
 * <li>Name test (0x8034): a server's host value. Reply result and the host value of the server
 * the name resolves to (the server itself); a server the farm does not hold is not found.</li>
 * <li>Server name (server service 8, command 14): a host value. Reply byte 1, result and the
 * server's name.</li>
 * <li>Settings: the load management settings (0x8033, answered by LmsService). When they change,
 * settingsChanged tells every console, as event 518 from 17.</li>
 * </ul>
 */
public class MonitorService
{
    static final int LMS = 17, SERVER = 8;
    static final int LOAD_OBJECT = 0x19, SAMPLE = 0x02, LOGGING = 0x317, NAME_TEST = 0x34, SERVER_NAME = 14;
    static final short SERVER_OBJECT = 3, LOG_EVENT = 259, SETTINGS_EVENT = 518;
    /** The load monitor plug-in (0x400B), which the settings event is sent to. */
    static final short PLUGIN = 0x400B;

    /** The consoles with logging on, and the plug-in each gets the log events at. */
    private final Map<Session, Short> logging = new LinkedHashMap<Session, Short>();
    /** The samples taken of each server (by node id). */
    private final Map<Long, Integer> samples = new HashMap<Long, Integer>();

    void register(final FarmServer server)
    {
        final Handler other = server.findHandler(LMS, LOAD_OBJECT);
        server.register(LMS, LOAD_OBJECT, new Handler()
        {
            public CommandBuffer handle(Session session, ImaEvent2 request)
            {
                if (request.readShort() != SERVER_OBJECT)
                {
                    request.rewind();
                    return other != null ? other.handle(session, request) : Session.result(OperationResult.IMA_RESULT_FAILURE);
                }
                Farm farm = session.getFarm();
                synchronized (farm)
                {
                    Farm.Node node = serverOf(farm, request.readBoValue());
                    if (node == null)
                        return Session.result(OperationResult.IMA_RESULT_NODE_NOT_FOUND);
                    String[] rules = list(node, "rules");
                    CommandBuffer reply = Session.result(OperationResult.IMA_RESULT_SUCCESS);
                    reply.writeShort(SERVER_OBJECT);
                    reply.writeInt((int) node.id);
                    reply.writeInt(1);
                    reply.writeString(node.name);
                    reply.writePayload(AdminService.hostOf(node));
                    reply.writeString("");
                    reply.writeInt(rules.length);
                    for (String rule : rules)
                    {
                        reply.writeString(rule);
                        reply.writePayload(new HexId(0L));
                        reply.writeShort((short) 0);
                    }
                    return reply;
                }
            }
        });
        server.register(LMS, SAMPLE, new Handler()
        {
            public CommandBuffer handle(Session session, ImaEvent2 request)
            {
                short requestId = request.readShort();
                short type = request.readShort();
                request.readShort();
                Farm farm = session.getFarm();
                synchronized (farm)
                {
                    Farm.Node node = serverOf(farm, request.readBoValue());
                    if (type != SERVER_OBJECT || node == null)
                        return Session.result(OperationResult.IMA_RESULT_NODE_NOT_FOUND);
                    String[] loads = list(node, "load");
                    CommandBuffer reply = Session.result(OperationResult.IMA_RESULT_SUCCESS);
                    reply.writeShort(requestId);
                    reply.writeShort((short) request.getExtraInfo());
                    reply.writeShort(SERVER_OBJECT);
                    reply.writeInt(loads.length > 0 ? 1 : 0);
                    if (loads.length > 0)
                    {
                        Integer taken = samples.get(node.id);
                        int count = taken == null ? 0 : taken.intValue();
                        samples.put(node.id, count + 1);
                        int load = Integer.parseInt(loads[count % loads.length]);
                        reply.writePayload(AdminService.hostOf(node));
                        reply.writeInt(load * 100);
                        if (request.getExtraInfo() == 1)
                        {
                            String[] rules = list(node, "rules");
                            reply.writeInt(rules.length);
                            for (int i = 0; i < rules.length; i++)
                            {
                                reply.writeInt(i);
                                reply.writeInt(load);
                            }
                        }
                    }
                    return reply;
                }
            }
        });
        server.register(LMS, LOGGING, new Handler()
        {
            public CommandBuffer handle(Session session, ImaEvent2 request)
            {
                boolean on = request.readInt() == 1;
                synchronized (logging)
                {
                    if (on)
                        logging.put(session, Short.valueOf(request.getSrcId()));
                    else
                        logging.remove(session);
                }
                return Session.result(OperationResult.IMA_RESULT_SUCCESS);
            }
        });
        server.register(LMS, NAME_TEST, new Handler()
        {
            public CommandBuffer handle(Session session, ImaEvent2 request)
            {
                HexId asked = request.readBoValue();
                Farm farm = session.getFarm();
                Farm.Node node;
                synchronized (farm)
                {
                    node = serverOf(farm, asked);
                }
                int result = node == null ? OperationResult.IMA_RESULT_NODE_NOT_FOUND : OperationResult.IMA_RESULT_SUCCESS;
                log(server, result, node == null ? asked.toString() : node.name,
                    session.getUser().getUserName(), node == null ? null : node.name);
                CommandBuffer reply = Session.result(result);
                if (node != null)
                    reply.writePayload(AdminService.hostOf(node));
                return reply;
            }
        });
        server.register(SERVER, SERVER_NAME, new Handler()
        {
            public CommandBuffer handle(Session session, ImaEvent2 request)
            {
                Farm farm = session.getFarm();
                synchronized (farm)
                {
                    Farm.Node node = serverOf(farm, request.readBoValue());
                    CommandBuffer reply = new CommandBuffer();
                    reply.writeByte((byte) 1);
                    reply.writeInt(node == null ? OperationResult.IMA_RESULT_NODE_NOT_FOUND : OperationResult.IMA_RESULT_SUCCESS);
                    if (node != null)
                        reply.writeString(node.name);
                    return reply;
                }
            }
        });
    }

    /** Tells every console that the load management settings changed. */
    public static void settingsChanged(FarmServer server)
    {
        for (Session console : server.getSessions())
        {
            try
            {
                console.send(new ImaEvent(PLUGIN, (short) LMS, SETTINGS_EVENT, new CommandBuffer()));
            }
            catch (IOException e)
            {
                server.log("load management settings event not sent: " + e);
            }
        }
    }

    /** Tells the consoles with logging on of a name resolution. */
    private void log(FarmServer server, int result, String name, String client, String resolved)
    {
        Map<Session, Short> targets;
        synchronized (logging)
        {
            targets = new LinkedHashMap<Session, Short>(logging);
        }
        for (Map.Entry<Session, Short> target : targets.entrySet())
        {
            CommandBuffer body = Session.result(result);
            body.writeString(name);
            body.writeString(client);
            body.writeString(resolved);
            try
            {
                target.getKey().send(new ImaEvent(target.getValue().shortValue(), (short) LMS, LOG_EVENT, body));
            }
            catch (IOException e)
            {
                server.log("load management log entry not sent: " + e);
            }
        }
    }

    /** The server whose host value this is, or null. */
    static Farm.Node serverOf(Farm farm, HexId host)
    {
        Farm.Node node = host.getMid() == AdminService.HOST ? farm.findNode(host.getLow()) : null;
        return node != null && Farm.SERVER.equals(node.kind) ? node : null;
    }

    /** The comma-separated list a node value holds; none when the node has no such value. */
    static String[] list(Farm.Node node, String name)
    {
        String value = node.values.get(name);
        return value == null || value.trim().length() == 0 ? new String[0] : value.trim().split("\\s*,\\s*");
    }
}
