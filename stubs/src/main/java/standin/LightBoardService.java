/*
 * Part of a stand-in for the farm server, used to run and test the console on one machine.
 * It is not the real farm server and commands no other machine.
 */
package standin;

import com.pelvaro.ima.Ext.Framework.DataTypes.CommandBuffer;
import com.pelvaro.ima.Ext.Framework.DataTypes.ImaEvent2;

import java.util.ArrayList;
import java.util.List;

/**
 * The resource-monitoring light boards (service 23) as the RM plug-in's processors read them. A
 * server's counters are the farm setting rm.counters.SERVER, an application's the setting
 * rm.appcounters.APPLICATION: records split by ";", each its parts split by "," (a server's: object,
 * counter, instance and state; an application's: metric and state). States are the light board's
 * (0 green, 1 amber, 2 red, 3 blue, 4 black, 5 grey). A snoozed metric shows grey (5) until it is
 * monitored again; the snoozed ones are kept in the setting rm.snoozed.NAME.
 * <ul>
 * <li>Server board (1, sent to the server's host): reply byte 0, which tells the plug-in that the
 * server holds no licence (the stand-in holds none), then per counter byte 0 and its object when
 * the object changes, byte 1 and its counter when that changes, byte 2, its instance and its state
 * byte; byte 3 ends the list.</li>
 * <li>Application board (4098): the application's uid. Reply byte 7 (the primary server holds no
 * licence), long 0 (the subscription sequence), int count, per metric its name and state byte.</li>
 * <li>Snooze (4107) and monitor (4108) an application's metrics: its uid, int count, the names.
 * Reply: no body.</li>
 * </ul>
 */
class LightBoardService
{
    static final int MONITOR = 23, SERVER_BOARD = 1, APP_BOARD = 4098, APP_SNOOZE = 4107, APP_MONITOR = 4108;
    static final byte GROUP = 0, OBJECT = 1, COUNTER = 2, END = 3, NO_LICENSE = 7, SNOOZED = 5;

    void register(final FarmServer server)
    {
        server.register(MONITOR, SERVER_BOARD, new Handler()
        {
            public CommandBuffer handle(Session session, ImaEvent2 request)
            {
                Farm.Node node = session.getFarm().findNode(request.getExtraInfo());
                CommandBuffer reply = new CommandBuffer();
                reply.writeByte(GROUP);
                String object = null, counter = null;
                for (String[] record : records(session.getFarm(), "rm.counters." + (node == null ? "" : node.name)))
                {
                    if (!record[0].equals(object))
                    {
                        reply.writeByte(GROUP);
                        reply.writeString(object = record[0]);
                        counter = null;
                    }
                    if (!record[1].equals(counter))
                    {
                        reply.writeByte(OBJECT);
                        reply.writeString(counter = record[1]);
                    }
                    reply.writeByte(COUNTER);
                    reply.writeString(record[2]);
                    reply.writeByte(Byte.parseByte(record[3]));
                }
                reply.writeByte(END);
                return reply;
            }
        });
        server.register(MONITOR, APP_BOARD, new Handler()
        {
            public CommandBuffer handle(Session session, ImaEvent2 request)
            {
                String app = appName(session.getFarm(), request);
                List<String> snoozed = snoozed(session.getFarm(), app);
                List<String[]> metrics = records(session.getFarm(), "rm.appcounters." + app);
                CommandBuffer reply = new CommandBuffer();
                reply.writeByte(NO_LICENSE);
                reply.writeLong(0L);
                reply.writeInt(metrics.size());
                for (String[] metric : metrics)
                {
                    reply.writeString(metric[0]);
                    reply.writeByte(snoozed.contains(metric[0]) ? SNOOZED : Byte.parseByte(metric[1]));
                }
                return reply;
            }
        });
        server.register(MONITOR, APP_SNOOZE, snooze(server, true));
        server.register(MONITOR, APP_MONITOR, snooze(server, false));
    }

    /** Snoozes the named metrics of the application, or monitors them again. */
    private static Handler snooze(final FarmServer server, final boolean snooze)
    {
        return new Handler()
        {
            public CommandBuffer handle(Session session, ImaEvent2 request)
            {
                Farm farm = session.getFarm();
                String app = appName(farm, request);
                synchronized (farm)
                {
                    List<String> snoozed = snoozed(farm, app);
                    for (int i = request.readInt(); i > 0; i--)
                    {
                        String metric = request.readString();
                        snoozed.remove(metric);
                        if (snooze)
                            snoozed.add(metric);
                        server.log((snooze ? "snoozed " : "monitored ") + app + "/" + metric);
                    }
                    farm.getRoot().values.put("rm.snoozed." + app, String.join(";", snoozed));
                }
                return new CommandBuffer();
            }
        };
    }

    /** The name of the application whose uid begins the request ("" when none is held). */
    static String appName(Farm farm, ImaEvent2 request)
    {
        Farm.Node node = farm.findNode(request.readBoValue().getLow() & 0xFFFFFFFFL);
        return node == null ? "" : node.name;
    }

    private static List<String> snoozed(Farm farm, String app)
    {
        List<String> names = new ArrayList<String>();
        for (String[] record : records(farm, "rm.snoozed." + app))
            names.add(record[0]);
        return names;
    }

    /** The records of a farm setting, ";" between records and "," between their parts. */
    static List<String[]> records(Farm farm, String setting)
    {
        List<String[]> records = new ArrayList<String[]>();
        synchronized (farm)
        {
            String value = farm.getRoot().values.get(setting);
            if (value != null)
                for (String record : value.split(";"))
                    if (record.trim().length() > 0)
                        records.add(record.trim().split("\\s*,\\s*", -1));
        }
        return records;
    }
}
