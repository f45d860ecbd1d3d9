/*
 * Part of a stand-in for the farm server, used to run and test the console on one machine.
 * It is not the real farm server and commands no other machine: it records no data, restricts
 * no process, reboots no server and sends no alert.
 */
package standin;

import com.pelvaro.ima.Ext.Framework.DataTypes.CommandBuffer;
import com.pelvaro.ima.Ext.Framework.DataTypes.ImaEvent2;
import com.pelvaro.ima.Ext.Framework.DataTypes.OperationResult;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * A monitored server's pages of the resource-monitoring plug-in (RmPlugin), kept as values of the
 * server's node. A server goes on the wire as its node id, in the body or in the header's extra
 * info.
 * <ul>
 * <li>Data-capture schedule, rm.capture (per day, Monday first, "start stop monitor wholeDay",
 * ";" between days; every day monitored whole day when none): 23/1284 int server, reply byte 1,
 * the result and four lists (int count, per entry its size and value): start hours, stop hours,
 * monitored, whole day. 23/1285 a list of servers and the four lists, kept for each; reply byte 1
 * and the result.</li>
 * <li>Process restrictions, rm.processes (names, "," between them), rm.useDefaults and
 * rm.ignoreSystem: 23/18 (the server in the extra info), reply the two flags, the names (int
 * count, strings) and the farm's default processes (the setting rm.defaultProcesses). 23/19 (the
 * same) the console's account, byte use defaults, byte ignore system, the names; reply the
 * result.</li>
 * <li>Reboot schedule, rm.reboot ("enabled interval day month year hour minute": the interval in
 * days, the month from 0; when none, off, every 7 days from 1 January 2020 at 3:00): 23/22 (the
 * same), reply byte enabled and six ints. 23/23 the console's account, byte enabled and the six
 * ints; reply the result.</li>
 * <li>Alert recipients: rm.sms (the SMS recipient or group, "" for none), rm.smsDefault, rm.mapi
 * (to, cc, bcc, use the default: "|" between them) and rm.smtp (to, cc, bcc, from, use the
 * default). 52/1 int server, reply the result, the SMS recipient, the SMS groups and recipients
 * (names; the settings sms.groups and sms.users), the SMS default and the MAPI values. 52/2 int
 * server, then the values in that order but the lists; reply the result. 52/103 int server,
 * reply byte 1, the result and the SMTP values; 52/104 int server and the SMTP values, reply byte
 * 1 and the result.</li>
 * </ul>
 */
public class RmPagesService
{
    static final int MONITOR = 23, ALERTS = 52;
    static final int GET_CAPTURE = 1284, SET_CAPTURE = 1285, GET_RESTRICTIONS = 18, SET_RESTRICTIONS = 19;
    static final int GET_REBOOT = 22, SET_REBOOT = 23;
    static final int GET_RECIPIENTS = 1, SET_RECIPIENTS = 2, GET_SMTP_RECIPIENTS = 103, SET_SMTP_RECIPIENTS = 104;
    static final String WHOLE_DAY = "0 23 true true", REBOOT = "0 7 1 0 2020 3 0";

    /** Answers about the server a request names, under the farm's lock; null when none is held. */
    private abstract static class ServerPage implements Handler
    {
        public CommandBuffer handle(Session session, ImaEvent2 request)
        {
            Farm farm = session.getFarm();
            synchronized (farm)
            {
                Farm.Node server = farm.findNode(serverOf(request) & 0xFFFFFFFFL);
                if (server == null || !Farm.SERVER.equals(server.kind))
                    return Session.result(OperationResult.IMA_RESULT_NODE_NOT_FOUND);
                return answer(session, server, request);
            }
        }

        /** The server the request names: its extra info unless it comes first in the body. */
        int serverOf(ImaEvent2 request)
        {
            return request.getExtraInfo();
        }

        abstract CommandBuffer answer(Session session, Farm.Node server, ImaEvent2 request);
    }

    /** As ServerPage, for a request whose body starts with the server. */
    private abstract static class BodyServerPage extends ServerPage
    {
        int serverOf(ImaEvent2 request)
        {
            return request.readInt();
        }
    }

    void register(final FarmServer farmServer)
    {
        farmServer.register(MONITOR, GET_CAPTURE, new BodyServerPage()
        {
            CommandBuffer answer(Session session, Farm.Node server, ImaEvent2 request)
            {
                String[] days = schedule(server);
                CommandBuffer reply = versioned(OperationResult.IMA_RESULT_SUCCESS);
                for (int field = 0; field < 4; field++)
                {
                    reply.writeInt(days.length);
                    for (String day : days)
                    {
                        String value = day.trim().split("\\s+")[field];
                        reply.writeInt(field < 2 ? 4 : 1);
                        if (field < 2)
                            reply.writeInt(Integer.parseInt(value));
                        else
                            reply.writeBoolean(Boolean.parseBoolean(value));
                    }
                }
                return reply;
            }
        });
        farmServer.register(MONITOR, SET_CAPTURE, new Handler()
        {
            public CommandBuffer handle(Session session, ImaEvent2 request)
            {
                List<Integer> servers = ints(request);
                List<Integer> starts = ints(request), stops = ints(request);
                List<Boolean> monitored = booleans(request), wholeDay = booleans(request);
                StringBuilder days = new StringBuilder();
                for (int day = 0; day < starts.size(); day++)
                    days.append(day > 0 ? "; " : "").append(starts.get(day)).append(' ').append(stops.get(day))
                        .append(' ').append(monitored.get(day)).append(' ').append(wholeDay.get(day));
                Farm farm = session.getFarm();
                synchronized (farm)
                {
                    for (int id : servers)
                    {
                        Farm.Node server = farm.findNode(id & 0xFFFFFFFFL);
                        if (server == null || !Farm.SERVER.equals(server.kind))
                            return versioned(OperationResult.IMA_RESULT_NODE_NOT_FOUND);
                        server.values.put("rm.capture", days.toString());
                        farmServer.log("data-capture schedule changed: " + server.getPath());
                    }
                }
                return versioned(OperationResult.IMA_RESULT_SUCCESS);
            }
        });
        farmServer.register(MONITOR, GET_RESTRICTIONS, new ServerPage()
        {
            CommandBuffer answer(Session session, Farm.Node server, ImaEvent2 request)
            {
                CommandBuffer reply = new CommandBuffer();
                reply.writeBoolean(Boolean.parseBoolean(server.values.get("rm.useDefaults")));
                reply.writeBoolean(Boolean.parseBoolean(server.values.get("rm.ignoreSystem")));
                writeNames(reply, server.values.get("rm.processes"));
                writeNames(reply, session.getFarm().getRoot().values.get("rm.defaultProcesses"));
                return reply;
            }
        });
        farmServer.register(MONITOR, SET_RESTRICTIONS, new ServerPage()
        {
            CommandBuffer answer(Session session, Farm.Node server, ImaEvent2 request)
            {
                request.readString();
                server.values.put("rm.useDefaults", String.valueOf(request.readByte() != 0));
                server.values.put("rm.ignoreSystem", String.valueOf(request.readByte() != 0));
                StringBuilder names = new StringBuilder();
                for (int i = request.readInt(); i > 0; i--)
                    names.append(names.length() > 0 ? ", " : "").append(request.readString());
                server.values.put("rm.processes", names.toString());
                farmServer.log("process restrictions changed: " + server.getPath());
                return Session.result(OperationResult.IMA_RESULT_SUCCESS);
            }
        });
        farmServer.register(MONITOR, GET_REBOOT, new ServerPage()
        {
            CommandBuffer answer(Session session, Farm.Node server, ImaEvent2 request)
            {
                String[] values = value(server, "rm.reboot", REBOOT).split(" ");
                CommandBuffer reply = new CommandBuffer();
                reply.writeByte(Byte.parseByte(values[0]));
                for (int i = 1; i < values.length; i++)
                    reply.writeInt(Integer.parseInt(values[i]));
                return reply;
            }
        });
        farmServer.register(MONITOR, SET_REBOOT, new ServerPage()
        {
            CommandBuffer answer(Session session, Farm.Node server, ImaEvent2 request)
            {
                request.readString();
                StringBuilder values = new StringBuilder().append(request.readByte());
                for (int i = 0; i < 6; i++)
                    values.append(' ').append(request.readInt());
                server.values.put("rm.reboot", values.toString());
                farmServer.log("reboot schedule changed: " + server.getPath());
                return Session.result(OperationResult.IMA_RESULT_SUCCESS);
            }
        });
        farmServer.register(ALERTS, GET_RECIPIENTS, new BodyServerPage()
        {
            CommandBuffer answer(Session session, Farm.Node server, ImaEvent2 request)
            {
                CommandBuffer reply = Session.result(OperationResult.IMA_RESULT_SUCCESS);
                reply.writeString(value(server, "rm.sms", ""));
                for (String records : new String[] { "sms.groups", "sms.users" })
                {
                    List<String> names = new ArrayList<String>();
                    String all = session.getFarm().getRoot().values.get(records);
                    for (String record : all == null || all.trim().isEmpty() ? new String[0] : all.split(";"))
                        names.add(record.split(",")[1].trim());
                    reply.writeInt(names.size());
                    for (String name : names)
                        reply.writeString(name);
                }
                reply.writeBoolean(Boolean.parseBoolean(value(server, "rm.smsDefault", "true")));
                writeAddresses(reply, value(server, "rm.mapi", "|||true"));
                return reply;
            }
        });
        farmServer.register(ALERTS, SET_RECIPIENTS, new BodyServerPage()
        {
            CommandBuffer answer(Session session, Farm.Node server, ImaEvent2 request)
            {
                server.values.put("rm.sms", request.readString());
                server.values.put("rm.smsDefault", String.valueOf(request.readBoolean()));
                server.values.put("rm.mapi", readAddresses(request, 3));
                farmServer.log("alert recipients changed: " + server.getPath());
                return Session.result(OperationResult.IMA_RESULT_SUCCESS);
            }
        });
        farmServer.register(ALERTS, GET_SMTP_RECIPIENTS, new BodyServerPage()
        {
            CommandBuffer answer(Session session, Farm.Node server, ImaEvent2 request)
            {
                CommandBuffer reply = versioned(OperationResult.IMA_RESULT_SUCCESS);
                writeAddresses(reply, value(server, "rm.smtp", "||||true"));
                return reply;
            }
        });
        farmServer.register(ALERTS, SET_SMTP_RECIPIENTS, new BodyServerPage()
        {
            CommandBuffer answer(Session session, Farm.Node server, ImaEvent2 request)
            {
                server.values.put("rm.smtp", readAddresses(request, 4));
                farmServer.log("SMTP alert recipients changed: " + server.getPath());
                return versioned(OperationResult.IMA_RESULT_SUCCESS);
            }
        });
    }

    /** The server's data-capture schedule, one "start stop monitor wholeDay" a day. */
    static String[] schedule(Farm.Node server)
    {
        String kept = server.values.get("rm.capture");
        if (kept != null)
            return kept.split(";");
        String[] days = new String[7];
        Arrays.fill(days, WHOLE_DAY);
        return days;
    }

    static String value(Farm.Node server, String name, String none)
    {
        return server.values.containsKey(name) ? server.values.get(name) : none;
    }

    static CommandBuffer versioned(int result)
    {
        CommandBuffer reply = new CommandBuffer();
        reply.writeByte((byte) 1);
        reply.writeInt(result);
        return reply;
    }

    /** Addresses kept as "a|b|...|useDefault": the strings, then the flag. */
    static void writeAddresses(CommandBuffer reply, String kept)
    {
        String[] values = kept.split("\\|", -1);
        for (int i = 0; i < values.length - 1; i++)
            reply.writeString(values[i]);
        reply.writeBoolean(Boolean.parseBoolean(values[values.length - 1]));
    }

    /** The count strings and the flag the console sends, kept as writeAddresses reads them. */
    static String readAddresses(ImaEvent2 request, int count)
    {
        StringBuilder kept = new StringBuilder();
        for (int i = 0; i < count; i++)
            kept.append(request.readStringOrEmpty()).append('|');
        return kept.append(request.readBoolean()).toString();
    }

    static void writeNames(CommandBuffer reply, String names)
    {
        String[] all = names == null || names.trim().isEmpty() ? new String[0] : names.split("\\s*,\\s*");
        reply.writeInt(all.length);
        for (String name : all)
            reply.writeString(name.trim());
    }

    /** A list of ints as the console writes it: the count, then per entry its size and value. */
    static List<Integer> ints(ImaEvent2 request)
    {
        List<Integer> values = new ArrayList<Integer>();
        for (int i = request.readInt(); i > 0; i--)
        {
            request.readInt();
            values.add(request.readInt());
        }
        return values;
    }

    static List<Boolean> booleans(ImaEvent2 request)
    {
        List<Boolean> values = new ArrayList<Boolean>();
        for (int i = request.readInt(); i > 0; i--)
        {
            request.readInt();
            values.add(request.readBoolean());
        }
        return values;
    }
}
