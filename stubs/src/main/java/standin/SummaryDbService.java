/*
 * Part of a stand-in for the farm server, used to run and test the console on one machine.
 * It is not the real farm server and commands no other machine.
 */
package standin;

import com.pelvaro.ima.Ext.Framework.DataTypes.CommandBuffer;
import com.pelvaro.ima.Ext.Framework.DataTypes.ImaEvent2;
import com.pelvaro.ima.Ext.Framework.DataTypes.OperationResult;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The summary database's settings and status (service 66) as the resource-monitoring plug-in
 * reads them. The database itself is the farm's and is not rebuilt: the stand-in keeps only its
 * settings, farm settings named "sdb.*" (farm.txt): sdb.switch (true: on), sdb.server (the data
 * collection server's name), sdb.user and sdb.password (the database account, the password as the
 * console sends it), sdb.uploadTime (minutes after midnight), sdb.sleeping (true: updates sleep),
 * sdb.purge.1 to sdb.purge.4 (days kept of each record type; none: kept for ever), sdb.alerts
 * (three switches), sdb.lastUpdate (0 unknown, 1 succeeded, 2 failed) and sdb.processLimit.
 * A server goes on the wire as its node id. Every reply is a byte 1, the result, then its values.
 * <ul>
 * <li>31 the servers that hold the database's schema (the servers that run the monitoring
 * service), as two lists, each an int count and per entry its size (int 4) and an int: their node
 * ids, then their schema versions (1); 13 switch (bool); 11 server (int, 0 for none); 29 int 0
 * and the runtime status (int: 1 idle, 3 sleeping); 4 upload time (long, in 100 ns ticks); 15 sleeping (bool); 52 alerts (three bools);
 * 53 last update (int); 20 account (user, password); 22 short record type: the purge schedule
 * (long interval, long period, long 0; entry not found when none).</li>
 * <li>37 bool switch, int server, user, password, then the subscribed consoles are told the
 * server (event 512: byte 1, result, the server, int 0); 3 long upload time; 51 three bools; 19 user,
 * password; 23 short record type, long interval, long period; 24 short record type (kept for
 * ever); 14 bool sleep (reply: whether it slept), then the subscribed consoles are told the
 * database's state (event 513: byte 1, result, the server, int 2 on or 1 off, the runtime status);
 * 17 update now: the last update succeeded, and the subscribed consoles are told so (event 54: int
 * 0, int 1, the server).</li>
 * <li>25 int server, user, password, the test of a server: int 1 online (0 for a server the farm
 * does not hold), int 0 schema up to date, int 0 data source defined, int 1 accessible (0 when the
 * account is not the database's).</li>
 * <li>Monitoring (23) 0x500: the process limitation switch (bool, sdb.processLimit); 0x501 sets
 * it.</li>
 * </ul>
 */
public class SummaryDbService
{
    static final int SDB = 66, MONITOR = 23, DCS_DECLARED = 512, DCS_STATE = 513, LAST_UPDATE = 54, SCHEMA_VERSION = 1;
    static final long TICKS_PER_MINUTE = 600000000L, TICKS_PER_DAY = TICKS_PER_MINUTE * 60 * 24;

    /**
     * Answers from the farm's settings, under the farm's lock: a byte 1 where the reader reads the
     * reply's version first, the result, then the values written by answer.
     */
    abstract static class Settings implements Handler
    {
        private final boolean versioned;

        Settings()
        {
            this(true);
        }

        Settings(boolean versioned)
        {
            this.versioned = versioned;
        }

        public CommandBuffer handle(Session session, ImaEvent2 request)
        {
            Farm farm = session.getFarm();
            synchronized (farm)
            {
                CommandBuffer values = new CommandBuffer();
                int result = answer(farm, farm.getRoot().values, request, values);
                CommandBuffer reply = new CommandBuffer();
                if (versioned)
                    reply.writeByte((byte) 1);
                reply.writeInt(result);
                if (result == OperationResult.IMA_RESULT_SUCCESS)
                    reply.writeBytes(values.toByteArray());
                return reply;
            }
        }

        /** Writes the values after the result, or returns a failure code. */
        abstract int answer(Farm farm, Map<String, String> settings, ImaEvent2 request, CommandBuffer reply);
    }

    void register(final FarmServer server)
    {
        server.register(SDB, 31, new Settings()
        {
            int answer(Farm farm, Map<String, String> settings, ImaEvent2 request, CommandBuffer reply)
            {
                List<Integer> ids = new ArrayList<Integer>();
                for (Farm.Node node : farm.getNodes(Farm.SERVER))
                    if (RmService.monitorValue(node) != null)
                        ids.add((int) node.id);
                for (int list = 0; list < 2; list++)
                {
                    reply.writeInt(ids.size());
                    for (int id : ids)
                    {
                        reply.writeInt(4);
                        reply.writeInt(list == 0 ? id : SCHEMA_VERSION);
                    }
                }
                return OperationResult.IMA_RESULT_SUCCESS;
            }
        });
        server.register(SDB, 13, flag("sdb.switch"));
        server.register(SDB, 11, new Settings()
        {
            int answer(Farm farm, Map<String, String> settings, ImaEvent2 request, CommandBuffer reply)
            {
                reply.writeInt(serverId(farm, settings.get("sdb.server")));
                return OperationResult.IMA_RESULT_SUCCESS;
            }
        });
        server.register(SDB, 29, new Settings()
        {
            int answer(Farm farm, Map<String, String> settings, ImaEvent2 request, CommandBuffer reply)
            {
                reply.writeInt(0);
                reply.writeInt(is(settings, "sdb.sleeping") ? 3 : 1);
                return OperationResult.IMA_RESULT_SUCCESS;
            }
        });
        server.register(SDB, 4, new Settings()
        {
            int answer(Farm farm, Map<String, String> settings, ImaEvent2 request, CommandBuffer reply)
            {
                reply.writeLong(number(settings, "sdb.uploadTime") * TICKS_PER_MINUTE);
                return OperationResult.IMA_RESULT_SUCCESS;
            }
        });
        server.register(SDB, 15, flag("sdb.sleeping"));
        server.register(SDB, 52, new Settings()
        {
            int answer(Farm farm, Map<String, String> settings, ImaEvent2 request, CommandBuffer reply)
            {
                String[] alerts = String.valueOf(settings.get("sdb.alerts")).split(",");
                for (int i = 0; i < 3; i++)
                    reply.writeBoolean(i < alerts.length && alerts[i].trim().equals("true"));
                return OperationResult.IMA_RESULT_SUCCESS;
            }
        });
        server.register(SDB, 53, new Settings()
        {
            int answer(Farm farm, Map<String, String> settings, ImaEvent2 request, CommandBuffer reply)
            {
                reply.writeInt((int) number(settings, "sdb.lastUpdate"));
                return OperationResult.IMA_RESULT_SUCCESS;
            }
        });
        server.register(SDB, 20, new Settings()
        {
            int answer(Farm farm, Map<String, String> settings, ImaEvent2 request, CommandBuffer reply)
            {
                reply.writeString(text(settings, "sdb.user"));
                reply.writeString(text(settings, "sdb.password"));
                return OperationResult.IMA_RESULT_SUCCESS;
            }
        });
        server.register(SDB, 22, new Settings()
        {
            int answer(Farm farm, Map<String, String> settings, ImaEvent2 request, CommandBuffer reply)
            {
                String days = settings.get("sdb.purge." + request.readShort());
                if (days == null)
                    return OperationResult.IMA_RESULT_ENTRY_NOT_FOUND;
                reply.writeLong(TICKS_PER_DAY);
                reply.writeLong(Long.parseLong(days) * TICKS_PER_DAY);
                reply.writeLong(0);
                return OperationResult.IMA_RESULT_SUCCESS;
            }
        });
        server.register(SDB, 37, new Settings()
        {
            public CommandBuffer handle(Session session, ImaEvent2 request)
            {
                CommandBuffer reply = super.handle(session, request);
                CommandBuffer declared = new CommandBuffer();
                declared.writeByte((byte) 1);
                declared.writeInt(OperationResult.IMA_RESULT_SUCCESS);
                synchronized (session.getFarm())
                {
                    declared.writeInt(serverId(session.getFarm(), session.getFarm().getRoot().values.get("sdb.server")));
                }
                declared.writeInt(0);
                AdminService.notice(server, SDB, DCS_DECLARED, declared);
                return reply;
            }

            int answer(Farm farm, Map<String, String> settings, ImaEvent2 request, CommandBuffer reply)
            {
                settings.put("sdb.switch", String.valueOf(request.readBoolean()));
                Farm.Node dcs = farm.findNode(request.readInt());
                settings.put("sdb.server", dcs == null ? "" : dcs.name);
                settings.put("sdb.user", request.readString());
                settings.put("sdb.password", request.readString());
                return OperationResult.IMA_RESULT_SUCCESS;
            }
        });
        server.register(SDB, 3, new Settings()
        {
            int answer(Farm farm, Map<String, String> settings, ImaEvent2 request, CommandBuffer reply)
            {
                settings.put("sdb.uploadTime", String.valueOf(request.readLong() / TICKS_PER_MINUTE));
                return OperationResult.IMA_RESULT_SUCCESS;
            }
        });
        server.register(SDB, 51, new Settings()
        {
            int answer(Farm farm, Map<String, String> settings, ImaEvent2 request, CommandBuffer reply)
            {
                settings.put("sdb.alerts", request.readBoolean() + ", " + request.readBoolean() + ", " + request.readBoolean());
                return OperationResult.IMA_RESULT_SUCCESS;
            }
        });
        server.register(SDB, 19, new Settings()
        {
            int answer(Farm farm, Map<String, String> settings, ImaEvent2 request, CommandBuffer reply)
            {
                settings.put("sdb.user", request.readString());
                settings.put("sdb.password", request.readString());
                return OperationResult.IMA_RESULT_SUCCESS;
            }
        });
        server.register(SDB, 23, new Settings()
        {
            int answer(Farm farm, Map<String, String> settings, ImaEvent2 request, CommandBuffer reply)
            {
                short type = request.readShort();
                request.readLong();
                settings.put("sdb.purge." + type, String.valueOf(request.readLong() / TICKS_PER_DAY));
                return OperationResult.IMA_RESULT_SUCCESS;
            }
        });
        server.register(SDB, 24, new Settings()
        {
            int answer(Farm farm, Map<String, String> settings, ImaEvent2 request, CommandBuffer reply)
            {
                settings.remove("sdb.purge." + request.readShort());
                return OperationResult.IMA_RESULT_SUCCESS;
            }
        });
        server.register(SDB, 14, new Settings()
        {
            public CommandBuffer handle(Session session, ImaEvent2 request)
            {
                CommandBuffer reply = super.handle(session, request);
                CommandBuffer state = new CommandBuffer();
                Farm farm = session.getFarm();
                synchronized (farm)
                {
                    Map<String, String> settings = farm.getRoot().values;
                    state.writeByte((byte) 1);
                    state.writeInt(OperationResult.IMA_RESULT_SUCCESS);
                    state.writeInt(serverId(farm, settings.get("sdb.server")));
                    state.writeInt(is(settings, "sdb.switch") && serverId(farm, settings.get("sdb.server")) != 0 ? 2 : 1);
                    state.writeInt(is(settings, "sdb.sleeping") ? 3 : 1);
                }
                AdminService.notice(server, SDB, DCS_STATE, state);
                return reply;
            }

            int answer(Farm farm, Map<String, String> settings, ImaEvent2 request, CommandBuffer reply)
            {
                reply.writeBoolean(is(settings, "sdb.sleeping"));
                settings.put("sdb.sleeping", String.valueOf(request.readBoolean()));
                return OperationResult.IMA_RESULT_SUCCESS;
            }
        });
        server.register(SDB, 17, new Settings()
        {
            public CommandBuffer handle(Session session, ImaEvent2 request)
            {
                CommandBuffer reply = super.handle(session, request);
                CommandBuffer status = new CommandBuffer();
                status.writeInt(0);
                status.writeInt(1);
                synchronized (session.getFarm())
                {
                    status.writeInt(serverId(session.getFarm(), session.getFarm().getRoot().values.get("sdb.server")));
                }
                AdminService.notice(server, SDB, LAST_UPDATE, status);
                return reply;
            }

            int answer(Farm farm, Map<String, String> settings, ImaEvent2 request, CommandBuffer reply)
            {
                settings.put("sdb.lastUpdate", "1");
                return OperationResult.IMA_RESULT_SUCCESS;
            }
        });
        server.register(SDB, 25, new Settings()
        {
            int answer(Farm farm, Map<String, String> settings, ImaEvent2 request, CommandBuffer reply)
            {
                Farm.Node node = farm.findNode(request.readInt());
                String user = request.readString(), password = request.readString();
                boolean account = user.equals(text(settings, "sdb.user")) && password.equals(text(settings, "sdb.password"));
                reply.writeInt(node != null && Farm.SERVER.equals(node.kind) ? 1 : 0);
                reply.writeInt(0);
                reply.writeInt(0);
                reply.writeInt(account ? 1 : 0);
                return OperationResult.IMA_RESULT_SUCCESS;
            }
        });
        server.register(MONITOR, 0x500, flag("sdb.processLimit"));
        server.register(MONITOR, 0x501, new Settings()
        {
            int answer(Farm farm, Map<String, String> settings, ImaEvent2 request, CommandBuffer reply)
            {
                settings.put("sdb.processLimit", String.valueOf(request.readBoolean()));
                return OperationResult.IMA_RESULT_SUCCESS;
            }
        });
    }

    /** Answers the setting as a bool (true when it is "true"). */
    static Settings flag(final String name)
    {
        return new Settings()
        {
            int answer(Farm farm, Map<String, String> settings, ImaEvent2 request, CommandBuffer reply)
            {
                reply.writeBoolean(is(settings, name));
                return OperationResult.IMA_RESULT_SUCCESS;
            }
        };
    }

    /** The node id of the named server, 0 when the farm holds none by that name. */
    static int serverId(Farm farm, String name)
    {
        for (Farm.Node node : farm.getNodes(Farm.SERVER))
            if (node.name.equalsIgnoreCase(String.valueOf(name)))
                return (int) node.id;
        return 0;
    }

    static boolean is(Map<String, String> settings, String name)
    {
        return "true".equals(settings.get(name));
    }

    static long number(Map<String, String> settings, String name)
    {
        String value = settings.get(name);
        return value == null || value.length() == 0 ? 0 : Long.parseLong(value);
    }

    static String text(Map<String, String> settings, String name)
    {
        String value = settings.get(name);
        return value == null ? "" : value;
    }
}
