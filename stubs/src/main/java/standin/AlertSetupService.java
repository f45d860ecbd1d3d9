/*
 * Part of a stand-in for the farm server, used to run and test the console on one machine.
 * It is not the real farm server and commands no other machine: it sends no mail and no trap.
 */
package standin;

import com.pelvaro.ima.Ext.Framework.DataTypes.CommandBuffer;
import com.pelvaro.ima.Ext.Framework.DataTypes.ImaEvent2;
import com.pelvaro.ima.Ext.Framework.DataTypes.OperationResult;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

/**
 * The set-up of the resource-monitoring alerts (service 52) as the plug-in's alert screens read
 * it, kept in farm settings (farm.txt): mail.transport (0 SMTP, 1 MAPI); the SMTP server
 * smtp.host, smtp.port, smtp.auth, smtp.user, smtp.password (as the console sends it) and smtp.ssl;
 * the mail's smtp.to, smtp.cc, smtp.bcc and smtp.from; the SNMP trap destination snmp.community,
 * snmp.address, snmp.port and snmp.type.
 * <ul>
 * <li>Mail replies are a byte 1, the result, then the values. 97 the transport (int); 98 int
 * transport (told to the subscribed consoles as event 106, as are 100 and 102 as 107 and 108); 99 the SMTP server (host, int port, int authentication, user, password, bool SSL);
 * 100 the same, to keep; 101 the addresses (four strings); 102 the same, to keep; 105 the test of
 * the SMTP set-up (bool sent: false without a host, int the server that sends).</li>
 * <li>MAPI: mapi.profile, mapi.user, mapi.password (as the console sends it), mapi.to, mapi.cc,
 * mapi.bcc, and the servers that send the mail (mapi.servers). Replies are the result, then the
 * values. 48 the settings but the password, and per server its id and int 2; 49 the six settings,
 * to keep; 54 (the server in the header's extra info) the server's status: its id and int 0
 * (ready) or 1 (no profile), entry not found for a server that does not send; 55 int server, int
 * 1 adds the server, int 0 removes it; 51 (the server in the header's extra info) tests it: a
 * failure where it does not send or no profile is set. A server added or tested, the consoles are
 * told its status as 54 answers it (event 52: the result, its id and the status).</li>
 * <li>SMS: sms.servers (the servers with telephony devices: name, ISDN device, analogue device,
 * ISDN and analogue dialling prefix, 1 where the server sends),
 * sms.devices (the devices they offer),
 * sms.protocols ("id name", ...), and the records (";" between them, "," between fields) the
 * console keeps: sms.gateways (id, name, phone, protocol, line mode), sms.users, the recipients
 * (id, name, description, phone, gateway), sms.groups (id, name, member ids) and sms.name. Replies
 * are the result, then the values. 16 and 80 the servers (per server its id, int 0x1000 where it
 * sends else 0, int 0, the ISDN device, int 0, the analogue device and the devices, and to an 80,
 * answered in the layout of version 1, its prefixes); 17 (int server, int flags, the ISDN and the
 * analogue device) and 81 (the same and the two prefixes) keep them; 21 (the server in the
 * header's extra info) its id and status 0, with 0x1000 where it sends; 32 the
 * protocols, gateways, recipients (each with status 0) and groups, and the name; 33 the same
 * without the protocols and statuses, to keep.</li>
 * <li>SNMP replies are the result, then the values. 64 the destination (community, address, short
 * port, short type); 65 the same, to keep.</li>
 * <li>The alerts watcher's states of the ways alerts are sent (0 sent, 1 warning, 2 error), the
 * setting alerts.states (SNMP, MAPI mail, SMS by ISDN, SMS by analogue line): replies the result,
 * then int states: 4144 SNMP's, 4145 the mail's, 4146 the two of SMS.</li>
 * </ul>
 */
public class AlertSetupService
{
    static final int ALERTS = 52;

    private static final String[] SMTP_SERVER = { "smtp.host", "smtp.port", "smtp.auth", "smtp.user", "smtp.password", "smtp.ssl" };
    private static final String[] ADDRESSES = { "smtp.to", "smtp.cc", "smtp.bcc", "smtp.from" };
    private static final String[] MAPI = { "mapi.profile", "mapi.user", "mapi.password", "mapi.to", "mapi.cc", "mapi.bcc" };
    private static final String[] SNMP = { "snmp.community", "snmp.address", "snmp.port", "snmp.type" };

    /**
     * A change of the mail set-up: once kept, every console subscribed to the event is told the
     * new values, written as the reading handler writes them, after neither version nor result.
     */
    private abstract static class Notifying extends SummaryDbService.Settings
    {
        private final FarmServer server;
        private final int event;
        private final SummaryDbService.Settings values;

        Notifying(FarmServer server, int event, SummaryDbService.Settings values)
        {
            this.server = server;
            this.event = event;
            this.values = values;
        }

        public CommandBuffer handle(Session session, ImaEvent2 request)
        {
            CommandBuffer reply = super.handle(session, request);
            CommandBuffer body = new CommandBuffer();
            Farm farm = session.getFarm();
            synchronized (farm)
            {
                values.answer(farm, farm.getRoot().values, request, body);
            }
            AdminService.notice(server, ALERTS, event, body);
            return reply;
        }
    }

    void register(FarmServer server)
    {
        final SummaryDbService.Settings transport = new SummaryDbService.Settings()
        {
            int answer(Farm farm, Map<String, String> settings, ImaEvent2 request, CommandBuffer reply)
            {
                reply.writeInt((int) SummaryDbService.number(settings, "mail.transport"));
                return OperationResult.IMA_RESULT_SUCCESS;
            }
        };
        server.register(ALERTS, 97, transport);
        server.register(ALERTS, 98, new Notifying(server, 106, transport)
        {
            int answer(Farm farm, Map<String, String> settings, ImaEvent2 request, CommandBuffer reply)
            {
                settings.put("mail.transport", String.valueOf(request.readInt()));
                return OperationResult.IMA_RESULT_SUCCESS;
            }
        });
        final SummaryDbService.Settings smtpServer = new SummaryDbService.Settings()
        {
            int answer(Farm farm, Map<String, String> settings, ImaEvent2 request, CommandBuffer reply)
            {
                reply.writeString(SummaryDbService.text(settings, "smtp.host"));
                reply.writeInt((int) SummaryDbService.number(settings, "smtp.port"));
                reply.writeInt((int) SummaryDbService.number(settings, "smtp.auth"));
                reply.writeString(SummaryDbService.text(settings, "smtp.user"));
                reply.writeString(SummaryDbService.text(settings, "smtp.password"));
                reply.writeBoolean("true".equals(settings.get("smtp.ssl")));
                return OperationResult.IMA_RESULT_SUCCESS;
            }
        };
        server.register(ALERTS, 99, smtpServer);
        server.register(ALERTS, 100, new Notifying(server, 107, smtpServer)
        {
            int answer(Farm farm, Map<String, String> settings, ImaEvent2 request, CommandBuffer reply)
            {
                settings.put(SMTP_SERVER[0], request.readStringOrEmpty());
                settings.put(SMTP_SERVER[1], String.valueOf(request.readInt()));
                settings.put(SMTP_SERVER[2], String.valueOf(request.readInt()));
                settings.put(SMTP_SERVER[3], request.readStringOrEmpty());
                settings.put(SMTP_SERVER[4], request.readStringOrEmpty());
                settings.put(SMTP_SERVER[5], String.valueOf(request.readBoolean()));
                return OperationResult.IMA_RESULT_SUCCESS;
            }
        });
        final SummaryDbService.Settings addresses = new SummaryDbService.Settings()
        {
            int answer(Farm farm, Map<String, String> settings, ImaEvent2 request, CommandBuffer reply)
            {
                for (String name : ADDRESSES)
                    reply.writeString(SummaryDbService.text(settings, name));
                return OperationResult.IMA_RESULT_SUCCESS;
            }
        };
        server.register(ALERTS, 101, addresses);
        server.register(ALERTS, 102, new Notifying(server, 108, addresses)
        {
            int answer(Farm farm, Map<String, String> settings, ImaEvent2 request, CommandBuffer reply)
            {
                for (String name : ADDRESSES)
                    settings.put(name, request.readStringOrEmpty());
                return OperationResult.IMA_RESULT_SUCCESS;
            }
        });
        server.register(ALERTS, 105, new SummaryDbService.Settings()
        {
            int answer(Farm farm, Map<String, String> settings, ImaEvent2 request, CommandBuffer reply)
            {
                reply.writeBoolean(SummaryDbService.text(settings, "smtp.host").length() > 0);
                reply.writeInt(SummaryDbService.serverId(farm, farm.getNodes(Farm.SERVER).get(0).name));
                return OperationResult.IMA_RESULT_SUCCESS;
            }
        });
        server.register(ALERTS, 48, new SummaryDbService.Settings(false)
        {
            int answer(Farm farm, Map<String, String> settings, ImaEvent2 request, CommandBuffer reply)
            {
                for (String name : MAPI)
                    if (!name.equals("mapi.password"))
                        reply.writeString(SummaryDbService.text(settings, name));
                String[] servers = list(settings, "mapi.servers", ",");
                reply.writeInt(servers.length);
                for (String name : servers)
                {
                    reply.writeInt(SummaryDbService.serverId(farm, name));
                    reply.writeInt(2);
                }
                return OperationResult.IMA_RESULT_SUCCESS;
            }
        });
        server.register(ALERTS, 49, new SummaryDbService.Settings(false)
        {
            int answer(Farm farm, Map<String, String> settings, ImaEvent2 request, CommandBuffer reply)
            {
                for (String name : MAPI)
                    settings.put(name, request.readStringOrEmpty());
                return OperationResult.IMA_RESULT_SUCCESS;
            }
        });
        server.register(ALERTS, 54, new SummaryDbService.Settings(false)
        {
            int answer(Farm farm, Map<String, String> settings, ImaEvent2 request, CommandBuffer reply)
            {
                if (!mapiServers(farm, settings).contains(request.getExtraInfo()))
                    return OperationResult.IMA_RESULT_ENTRY_NOT_FOUND;
                reply.writeInt(request.getExtraInfo());
                reply.writeInt(SummaryDbService.text(settings, "mapi.profile").length() > 0 ? 0 : 1);
                return OperationResult.IMA_RESULT_SUCCESS;
            }
        });
        server.register(ALERTS, 55, new SummaryDbService.Settings(false)
        {
            int answer(Farm farm, Map<String, String> settings, ImaEvent2 request, CommandBuffer reply)
            {
                Farm.Node node = farm.findNode(request.readInt());
                if (node == null || !Farm.SERVER.equals(node.kind))
                    return OperationResult.IMA_RESULT_NODE_NOT_FOUND;
                List<String> servers = new ArrayList<String>(Arrays.asList(list(settings, "mapi.servers", ",")));
                servers.remove(node.name);
                if (request.readInt() == 1)
                    servers.add(node.name);
                settings.put("mapi.servers", join(servers));
                if (servers.contains(node.name))
                    mapiStatus(server, settings, (int) node.id);
                return OperationResult.IMA_RESULT_SUCCESS;
            }
        });
        server.register(ALERTS, 51, new SummaryDbService.Settings(false)
        {
            int answer(Farm farm, Map<String, String> settings, ImaEvent2 request, CommandBuffer reply)
            {
                if (!mapiServers(farm, settings).contains(request.getExtraInfo()))
                    return OperationResult.IMA_RESULT_FAILURE;
                mapiStatus(server, settings, request.getExtraInfo());
                if (SummaryDbService.text(settings, "mapi.profile").length() == 0)
                    return OperationResult.IMA_RESULT_FAILURE;
                return OperationResult.IMA_RESULT_SUCCESS;
            }
        });
        SummaryDbService.Settings telephony = new SummaryDbService.Settings(false)
        {
            int answer(Farm farm, Map<String, String> settings, ImaEvent2 request, CommandBuffer reply)
            {
                String[][] servers = records(settings, "sms.servers");
                String[] devices = list(settings, "sms.devices", ",");
                boolean prefixes = (request.getEventId() & 0x7FFF) == 80;
                if (prefixes)
                    request.setOpcodeBytes((byte) 1, (byte) 0); // the reply takes the request's opcode
                reply.writeInt(servers.length);
                for (String[] field : servers)
                {
                    reply.writeInt(SummaryDbService.serverId(farm, field[0]));
                    reply.writeInt(sends(field));
                    reply.writeInt(0);
                    reply.writeString(field[1]);
                    reply.writeInt(0);
                    reply.writeString(field[2]);
                    reply.writeInt(devices.length);
                    for (String device : devices)
                        reply.writeString(device);
                    if (prefixes)
                    {
                        reply.writeString(field[3]);
                        reply.writeString(field[4]);
                    }
                }
                return OperationResult.IMA_RESULT_SUCCESS;
            }
        };
        server.register(ALERTS, 16, telephony);
        server.register(ALERTS, 80, telephony);
        SummaryDbService.Settings telephonyDevices = new SummaryDbService.Settings(false)
        {
            int answer(Farm farm, Map<String, String> settings, ImaEvent2 request, CommandBuffer reply)
            {
                int id = request.readInt(), flags = request.readInt();
                String isdn = request.readStringOrEmpty(), analogue = request.readStringOrEmpty();
                StringBuilder servers = new StringBuilder();
                int found = OperationResult.IMA_RESULT_NODE_NOT_FOUND;
                for (String[] field : records(settings, "sms.servers"))
                {
                    if (SummaryDbService.serverId(farm, field[0]) != id)
                    {
                        add(servers, (Object[]) field);
                        continue;
                    }
                    found = OperationResult.IMA_RESULT_SUCCESS;
                    if ((request.getEventId() & 0x7FFF) == 81)
                        add(servers, field[0], isdn, analogue, request.readStringOrEmpty(), request.readStringOrEmpty(), (flags & 0x1000) != 0 ? 1 : 0);
                    else
                        add(servers, field[0], isdn, analogue, field[3], field[4], (flags & 0x1000) != 0 ? 1 : 0);
                }
                settings.put("sms.servers", servers.toString());
                return found;
            }
        };
        server.register(ALERTS, 17, telephonyDevices);
        server.register(ALERTS, 81, telephonyDevices);
        server.register(ALERTS, 21, new SummaryDbService.Settings(false)
        {
            int answer(Farm farm, Map<String, String> settings, ImaEvent2 request, CommandBuffer reply)
            {
                reply.writeInt(request.getExtraInfo());
                int status = 0;
                for (String[] field : records(settings, "sms.servers"))
                    if (SummaryDbService.serverId(farm, field[0]) == request.getExtraInfo())
                        status = sends(field);
                reply.writeInt(status);
                return OperationResult.IMA_RESULT_SUCCESS;
            }
        });
        server.register(ALERTS, 32, new SummaryDbService.Settings(false)
        {
            int answer(Farm farm, Map<String, String> settings, ImaEvent2 request, CommandBuffer reply)
            {
                String[] protocols = list(settings, "sms.protocols", ",");
                reply.writeInt(protocols.length);
                for (String protocol : protocols)
                {
                    String[] field = protocol.split(" ", 2);
                    reply.writeInt(Integer.parseInt(field[0]));
                    reply.writeString(field[1]);
                }
                String[][] gateways = records(settings, "sms.gateways");
                reply.writeInt(gateways.length);
                for (String[] field : gateways)
                {
                    reply.writeInt(Integer.parseInt(field[0]));
                    reply.writeString(field[1]);
                    reply.writeString(field[2]);
                    reply.writeInt(Integer.parseInt(field[3]));
                    reply.writeInt(Integer.parseInt(field[4]));
                    reply.writeInt(0);
                }
                String[][] users = records(settings, "sms.users");
                reply.writeInt(users.length);
                for (String[] field : users)
                {
                    reply.writeInt(Integer.parseInt(field[0]));
                    reply.writeString(field[1]);
                    reply.writeString(field[2]);
                    reply.writeString(field[3]);
                    reply.writeInt(Integer.parseInt(field[4]));
                    reply.writeInt(0);
                }
                String[][] groups = records(settings, "sms.groups");
                reply.writeInt(groups.length);
                for (String[] field : groups)
                {
                    reply.writeInt(Integer.parseInt(field[0]));
                    reply.writeString(field[1]);
                    String[] members = field.length > 2 && field[2].length() > 0 ? field[2].split(" ") : new String[0];
                    reply.writeInt(members.length);
                    for (String member : members)
                        reply.writeInt(Integer.parseInt(member));
                }
                reply.writeString(SummaryDbService.text(settings, "sms.name"));
                return OperationResult.IMA_RESULT_SUCCESS;
            }
        });
        server.register(ALERTS, 33, new SummaryDbService.Settings(false)
        {
            int answer(Farm farm, Map<String, String> settings, ImaEvent2 request, CommandBuffer reply)
            {
                StringBuilder gateways = new StringBuilder(), users = new StringBuilder(), groups = new StringBuilder();
                for (int i = request.readInt(); i > 0; i--)
                    add(gateways, request.readInt(), request.readStringOrEmpty(), request.readStringOrEmpty(), request.readInt(), request.readInt());
                for (int i = request.readInt(); i > 0; i--)
                    add(users, request.readInt(), request.readStringOrEmpty(), request.readStringOrEmpty(), request.readStringOrEmpty(), request.readInt());
                for (int i = request.readInt(); i > 0; i--)
                {
                    int id = request.readInt();
                    String name = request.readStringOrEmpty();
                    StringBuilder members = new StringBuilder();
                    for (int m = request.readInt(); m > 0; m--)
                        members.append(members.length() > 0 ? " " : "").append(request.readInt());
                    add(groups, id, name, members);
                }
                settings.put("sms.gateways", gateways.toString());
                settings.put("sms.users", users.toString());
                settings.put("sms.groups", groups.toString());
                settings.put("sms.name", request.readStringOrEmpty());
                return OperationResult.IMA_RESULT_SUCCESS;
            }
        });
        server.register(ALERTS, 4144, alertStates(0));
        server.register(ALERTS, 4145, alertStates(1));
        server.register(ALERTS, 4146, alertStates(2, 3));
        server.register(ALERTS, 64, new SummaryDbService.Settings(false)
        {
            int answer(Farm farm, Map<String, String> settings, ImaEvent2 request, CommandBuffer reply)
            {
                reply.writeString(SummaryDbService.text(settings, SNMP[0]));
                reply.writeString(SummaryDbService.text(settings, SNMP[1]));
                reply.writeShort((short) SummaryDbService.number(settings, SNMP[2]));
                reply.writeShort((short) SummaryDbService.number(settings, SNMP[3]));
                return OperationResult.IMA_RESULT_SUCCESS;
            }
        });
        server.register(ALERTS, 65, new SummaryDbService.Settings(false)
        {
            int answer(Farm farm, Map<String, String> settings, ImaEvent2 request, CommandBuffer reply)
            {
                settings.put(SNMP[0], request.readStringOrEmpty());
                settings.put(SNMP[1], request.readStringOrEmpty());
                settings.put(SNMP[2], String.valueOf(request.readShort()));
                settings.put(SNMP[3], String.valueOf(request.readShort()));
                return OperationResult.IMA_RESULT_SUCCESS;
            }
        });
    }

    /** Tells the consoles (event 52) the status of a server that sends the MAPI mail: result, id, int status. */
    private static void mapiStatus(FarmServer server, Map<String, String> settings, int id)
    {
        CommandBuffer body = Session.result(OperationResult.IMA_RESULT_SUCCESS);
        body.writeInt(id);
        body.writeInt(SummaryDbService.text(settings, "mapi.profile").length() > 0 ? 0 : 1);
        AdminService.notice(server, ALERTS, 52, body);
    }

    /** A watcher's query of the states, from the setting alerts.states, of the ways at these places. */
    private static SummaryDbService.Settings alertStates(final int... ways)
    {
        return new SummaryDbService.Settings(false)
        {
            int answer(Farm farm, Map<String, String> settings, ImaEvent2 request, CommandBuffer reply)
            {
                String[] states = list(settings, "alerts.states", ",");
                for (int way : ways)
                    reply.writeInt(way < states.length ? Integer.parseInt(states[way]) : 0);
                return OperationResult.IMA_RESULT_SUCCESS;
            }
        };
    }

    /** The parts of a setting split at the separator, none for an empty setting. */
    private static String[] list(Map<String, String> settings, String name, String separator)
    {
        String value = SummaryDbService.text(settings, name).trim();
        if (value.length() == 0)
            return new String[0];
        String[] parts = value.split(separator);
        for (int i = 0; i < parts.length; i++)
            parts[i] = parts[i].trim();
        return parts;
    }

    /** The flag 0x1000 of a telephony server that sends, from its record's sixth field. */
    private static int sends(String[] server)
    {
        return server.length > 5 && server[5].equals("1") ? 0x1000 : 0;
    }

    /** The node ids of the servers that send the MAPI mail. */
    private static List<Integer> mapiServers(Farm farm, Map<String, String> settings)
    {
        List<Integer> ids = new ArrayList<Integer>();
        for (String name : list(settings, "mapi.servers", ","))
            ids.add(SummaryDbService.serverId(farm, name));
        return ids;
    }

    /** The records of a setting: records split at ";", their fields at ",". */
    static String[][] records(Map<String, String> settings, String name)
    {
        String[] records = list(settings, name, ";");
        String[][] fields = new String[records.length][];
        for (int i = 0; i < records.length; i++)
        {
            fields[i] = records[i].split(",");
            for (int f = 0; f < fields[i].length; f++)
                fields[i][f] = fields[i][f].trim();
        }
        return fields;
    }

    private static String join(List<String> names)
    {
        StringBuilder joined = new StringBuilder();
        for (String name : names)
            joined.append(joined.length() > 0 ? ", " : "").append(name);
        return joined.toString();
    }

    /** Adds a record of these fields to the records. */
    private static void add(StringBuilder records, Object... fields)
    {
        if (records.length() > 0)
            records.append("; ");
        for (int f = 0; f < fields.length; f++)
            records.append(f > 0 ? ", " : "").append(fields[f]);
    }
}
