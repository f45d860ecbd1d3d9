/*
 * Part of a stand-in for the farm server, used to run and test the console on one machine.
 * It is not the real farm server and commands no other machine.
 */
package standin;

import com.pelvaro.ima.Ext.Framework.DataTypes.CommandBuffer;
import com.pelvaro.ima.Ext.Framework.DataTypes.ImaEvent2;
import com.pelvaro.ima.Ext.Framework.DataTypes.OperationResult;

import java.math.BigDecimal;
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
 * <li>Snooze (12) and monitor (13) a server's counter, sent to the server's host: the user, the
 * object, counter and instance. Reply: no body. The snoozed ones are kept as object/counter/instance.</li>
 * <li>The objects a server can monitor (3): from the setting rm.objects, per object its name, its
 * counters, "/" and its instances. Reply int count, per object its name and byte 0.</li>
 * <li>An object's counters and instances (5, to the server's host): the object. Reply int 0, the
 * object, int counters, int instances, byte 0 (not all instances), then per counter and per
 * instance its name and byte 1 when the server's board (rm.counters.SERVER) holds it.</li>
 * <li>Set a server's counters (6, to the server's host): the user, int n, int groups, n names, per
 * group the object, int counters, int instances (-1 all, -2 none), the counters and instances. The
 * board's records of each object become its counters on its instances, state 0. Reply result.</li>
 * <li>The metrics an application can have (4112), the setting rm.appmetrics (";" between them),
 * and an application's (4109, its uid): reply byte 0, int count and the names.</li>
 * <li>Set an application's counters (4103): its uid, int n and the names removed, int n and the
 * names added (state 0). Reply byte 0. To several applications (4135): int n and their uids
 * first.</li>
 * <li>A server's metric properties (1304, the server's host id as the extra value), from the
 * setting rm.thresholds.SERVER (object, counter, red limit and its seconds, yellow limit and its
 * seconds, flags, snooze seconds, script): reply byte 1, result, then eleven columns, each an int
 * count and per metric the entry's size and the entry (see writeColumn).</li>
 * <li>Apply metric properties to servers (1305): int server, the user, then twelve columns in the
 * same way: the servers' host ids, objects, counters, the red limit (ten-thousandths, whole part,
 * ticks), the yellow one, the flags, scripts and snooze ticks. They replace those metrics'
 * properties of each server. Reply byte 1 and result.</li>
 * <li>Snooze (4107) and monitor (4108) an application's metrics: its uid, int count, the names.
 * Reply: no body. Stopping an application's updates (4111, long the sequence): the stand-in sends
 * none, so the reply is the result.</li>
 * <li>An application's metric properties (4110): its uid. Reply byte 0, int count, per metric its
 * name, int snooze seconds, the yellow and the red limit (each a long ten-thousandths and a long
 * whole part), int yellow and red seconds and int flags (bit 1: the metric counts up), from the
 * setting rm.appthresholds.APPLICATION (name, snooze, yellow, red, yellow seconds, red seconds,
 * flags).</li>
 * <li>Apply metric properties to applications (4138): int n, n uids, int count, per metric the same
 * fields as 4110's and an int mask. They replace that metric's properties of each application.
 * Reply byte 0.</li>
 * <li>A server counter's track graph: its past values (analysis 61, 24): int mode, int 1, int
 * server, the object, counter and instance. Reply int 1 (rows), int 0, three ints 0, int n, per
 * value its time (a long of 100 ns since 1601) and the value (a long whole part and a long
 * ten-thousandths), one a minute up to a minute ago, from the setting rm.history.SERVER (object,
 * counter, instance and the values, " " between them); none for another counter. Live values
 * (23, 20): reply byte 0, which tells the plug-in that the server holds no licence; stopping them
 * (21): reply byte 1.</li>
 * </ul>
 */
class LightBoardService
{
    static final int MONITOR = 23, SERVER_BOARD = 1, SERVER_SNOOZE = 12, SERVER_MONITOR = 13, APP_BOARD = 4098, APP_SNOOZE = 4107, APP_MONITOR = 4108;
    static final int OBJECTS = 3, OBJECT_COUNTERS = 5, SET_COUNTERS = 6;
    static final int APP_METRICS = 4112, APP_COUNTERS = 4109, SET_APP_COUNTERS = 4103, APPLY_APP_COUNTERS = 4135;
    static final int SERVER_THRESHOLDS = 1304, APPLY_SERVER_THRESHOLDS = 1305;
    static final long TICKS_PER_SECOND = 10000000L;
    static final int APP_THRESHOLDS = 4110, APPLY_APP_THRESHOLDS = 4138;
    static final int ANALYSIS = 61, TRACK_HISTORY = 24, TRACK_START = 20, TRACK_STOP = 21;
    static final long FILETIME_EPOCH = 116444736000000000L, MINUTE = 60000L;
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
                List<String> snoozed = snoozed(session.getFarm(), node == null ? "" : node.name);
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
                    reply.writeByte(snoozed.contains(record[0] + "/" + record[1] + "/" + record[2]) ? SNOOZED : Byte.parseByte(record[3]));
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
        server.register(MONITOR, APP_THRESHOLDS, new Handler()
        {
            public CommandBuffer handle(Session session, ImaEvent2 request)
            {
                List<String[]> metrics = records(session.getFarm(), "rm.appthresholds." + appName(session.getFarm(), request));
                CommandBuffer reply = new CommandBuffer();
                reply.writeByte((byte) 0);
                reply.writeInt(metrics.size());
                for (String[] metric : metrics)
                {
                    reply.writeString(metric[0]);
                    reply.writeInt(Integer.parseInt(metric[1]));
                    for (int limit = 2; limit <= 3; limit++)
                    {
                        BigDecimal value = new BigDecimal(metric[limit]);
                        reply.writeLong(value.remainder(BigDecimal.ONE).movePointRight(4).longValue());
                        reply.writeLong(value.longValue());
                    }
                    reply.writeInt(Integer.parseInt(metric[4]));
                    reply.writeInt(Integer.parseInt(metric[5]));
                    reply.writeInt(Integer.parseInt(metric[6]));
                }
                return reply;
            }
        });
        server.register(MONITOR, APPLY_APP_THRESHOLDS, new Handler()
        {
            public CommandBuffer handle(Session session, ImaEvent2 request)
            {
                Farm farm = session.getFarm();
                List<String> apps = appNames(farm, request);
                List<String[]> applied = new ArrayList<String[]>();
                for (int i = request.readInt(); i > 0; i--)
                {
                    String name = request.readString();
                    String reset = String.valueOf(request.readInt());
                    String yellow = limit(request.readLong(), request.readLong());
                    String red = limit(request.readLong(), request.readLong());
                    applied.add(new String[] { name, reset, yellow, red, String.valueOf(request.readInt()),
                        String.valueOf(request.readInt()), String.valueOf(request.readInt()) });
                    request.readInt();
                }
                synchronized (farm)
                {
                    for (String app : apps)
                    {
                        List<String> kept = new ArrayList<String>();
                        for (String[] metric : records(farm, "rm.appthresholds." + app))
                            if (!contains(applied, metric[0]))
                                kept.add(String.join(", ", metric));
                        for (String[] metric : applied)
                        {
                            kept.add(String.join(", ", metric));
                            server.log("metric properties of " + app + "/" + metric[0] + ": yellow " + metric[2] + ", red " + metric[3]);
                        }
                        farm.getRoot().values.put("rm.appthresholds." + app, String.join("; ", kept));
                    }
                }
                CommandBuffer reply = new CommandBuffer();
                reply.writeByte((byte) 0);
                return reply;
            }
        });
        server.register(ANALYSIS, TRACK_HISTORY, new Handler()
        {
            public CommandBuffer handle(Session session, ImaEvent2 request)
            {
                request.readInt();
                request.readInt();
                Farm.Node node = session.getFarm().findNode(request.readInt());
                String counter = request.readString() + ", " + request.readString() + ", " + request.readString();
                String[] values = new String[0];
                for (String[] record : records(session.getFarm(), "rm.history." + (node == null ? "" : node.name)))
                    if ((record[0] + ", " + record[1] + ", " + record[2]).equals(counter))
                        values = record[3].split("\\s+");
                CommandBuffer reply = new CommandBuffer();
                reply.writeInt(1);
                for (int i = 0; i < 4; i++)
                    reply.writeInt(0);
                reply.writeInt(values.length);
                long now = System.currentTimeMillis();
                for (int i = 0; i < values.length; i++)
                {
                    reply.writeLong((now - (values.length - i) * MINUTE) * 10000L + FILETIME_EPOCH);
                    BigDecimal value = new BigDecimal(values[i]);
                    reply.writeLong(value.longValue());
                    reply.writeLong(value.remainder(BigDecimal.ONE).movePointRight(4).longValue());
                }
                return reply;
            }
        });
        server.register(MONITOR, SERVER_THRESHOLDS, new Handler()
        {
            public CommandBuffer handle(Session session, ImaEvent2 request)
            {
                Farm.Node node = session.getFarm().findNode(request.getExtraInfo() & 0xFFFFFFFFL);
                List<String[]> metrics = records(session.getFarm(), "rm.thresholds." + (node == null ? "" : node.name));
                CommandBuffer reply = new CommandBuffer();
                reply.writeByte((byte) 1);
                reply.writeInt(0);
                for (int column = 0; column < 11; column++)
                {
                    reply.writeInt(metrics.size());
                    for (String[] metric : metrics)
                        writeColumn(reply, column, metric);
                }
                return reply;
            }
        });
        server.register(MONITOR, APPLY_SERVER_THRESHOLDS, new Handler()
        {
            public CommandBuffer handle(Session session, ImaEvent2 request)
            {
                Farm farm = session.getFarm();
                request.readInt();
                request.readString();
                List<List<Object>> columns = new ArrayList<List<Object>>();
                for (int column = 0; column < 12; column++)
                {
                    List<Object> entries = new ArrayList<Object>();
                    for (int i = request.readInt(); i > 0; i--)
                    {
                        int size = request.readInt();
                        entries.add(column == 1 || column == 2 || column == 10 ? request.readString()
                            : size == 4 ? (Object) request.readInt() : (Object) request.readLong());
                    }
                    columns.add(entries);
                }
                synchronized (farm)
                {
                    for (Object id : columns.get(0))
                    {
                        Farm.Node node = farm.findNode(((Integer) id) & 0xFFFFFFFFL);
                        if (node == null)
                            continue;
                        List<String> applied = new ArrayList<String>(), kept = new ArrayList<String>();
                        for (int i = 0; i < columns.get(1).size(); i++)
                            applied.add(columns.get(1).get(i) + "/" + columns.get(2).get(i));
                        for (String[] metric : records(farm, "rm.thresholds." + node.name))
                            if (!applied.contains(metric[0] + "/" + metric[1]))
                                kept.add(String.join(", ", metric));
                        for (int i = 0; i < applied.size(); i++)
                        {
                            String red = limit((Long) columns.get(3).get(i), (Long) columns.get(4).get(i));
                            String yellow = limit((Long) columns.get(6).get(i), (Long) columns.get(7).get(i));
                            long redTime = (Long) columns.get(5).get(i) / TICKS_PER_SECOND, yellowTime = (Long) columns.get(8).get(i) / TICKS_PER_SECOND;
                            kept.add(applied.get(i).replace("/", ", ") + ", " + red + ", " + redTime + ", " + yellow + ", " + yellowTime + ", " + columns.get(9).get(i)
                                + ", " + (Long) columns.get(11).get(i) / TICKS_PER_SECOND + ", " + columns.get(10).get(i));
                            server.log("metric properties of " + node.name + "/" + applied.get(i) + ": yellow " + yellow
                                + " after " + yellowTime + " s, red " + red + " after " + redTime + " s");
                        }
                        farm.getRoot().values.put("rm.thresholds." + node.name, String.join("; ", kept));
                    }
                }
                CommandBuffer reply = new CommandBuffer();
                reply.writeByte((byte) 1);
                reply.writeInt(0);
                return reply;
            }
        });
        server.register(MONITOR, OBJECTS, new Handler()
        {
            public CommandBuffer handle(Session session, ImaEvent2 request)
            {
                List<String[]> objects = records(session.getFarm(), "rm.objects");
                CommandBuffer reply = new CommandBuffer();
                reply.writeInt(objects.size());
                for (String[] object : objects)
                {
                    reply.writeString(object[0]);
                    reply.writeByte((byte) 0);
                }
                return reply;
            }
        });
        server.register(MONITOR, OBJECT_COUNTERS, new Handler()
        {
            public CommandBuffer handle(Session session, ImaEvent2 request)
            {
                Farm.Node node = session.getFarm().findNode(request.getExtraInfo() & 0xFFFFFFFFL);
                String object = request.readString();
                List<String> counters = new ArrayList<String>(), instances = new ArrayList<String>(), set = new ArrayList<String>();
                objectParts(session.getFarm(), object, counters, instances);
                for (String[] record : records(session.getFarm(), "rm.counters." + (node == null ? "" : node.name)))
                    if (record[0].equals(object))
                    {
                        set.add("counter " + record[1]);
                        set.add("instance " + record[2]);
                    }
                CommandBuffer reply = new CommandBuffer();
                reply.writeInt(0);
                reply.writeString(object);
                reply.writeInt(counters.size());
                reply.writeInt(instances.size());
                reply.writeByte((byte) 0);
                for (String counter : counters)
                {
                    reply.writeString(counter);
                    reply.writeByte(set.contains("counter " + counter) ? (byte) 1 : (byte) 0);
                }
                for (String instance : instances)
                {
                    reply.writeString(instance);
                    reply.writeByte(set.contains("instance " + instance) ? (byte) 1 : (byte) 0);
                }
                return reply;
            }
        });
        server.register(MONITOR, SET_COUNTERS, new Handler()
        {
            public CommandBuffer handle(Session session, ImaEvent2 request)
            {
                Farm farm = session.getFarm();
                Farm.Node node = farm.findNode(request.getExtraInfo() & 0xFFFFFFFFL);
                request.readString();
                int board = request.readInt(), groups = request.readInt();
                for (int i = 0; i < board; i++)
                    request.readString();
                synchronized (farm)
                {
                    String setting = "rm.counters." + (node == null ? "" : node.name);
                    List<String[]> kept = records(farm, setting);
                    for (int i = 0; i < groups; i++)
                    {
                        String object = request.readString();
                        int first = request.readInt(), second = request.readInt();
                        List<String> counters = new ArrayList<String>(), instances = new ArrayList<String>();
                        for (int j = 0; j < first; j++)
                            counters.add(request.readString());
                        if (second == -1)
                            objectParts(farm, object, new ArrayList<String>(), instances);
                        else if (second == -2)
                            instances.add("");
                        for (int j = 0; j < second; j++)
                            instances.add(request.readString());
                        for (java.util.Iterator<String[]> records = kept.iterator(); records.hasNext();)
                            if (records.next()[0].equals(object))
                                records.remove();
                        for (String counter : counters)
                            for (String instance : instances)
                                kept.add(new String[] { object, counter, instance, "0" });
                        server.log("counters of " + (node == null ? "" : node.name) + "/" + object + ": " + String.join(", ", counters)
                            + " on " + String.join(", ", instances));
                    }
                    List<String> joined = new ArrayList<String>();
                    for (String[] record : kept)
                        joined.add(String.join(", ", record));
                    farm.getRoot().values.put(setting, String.join("; ", joined));
                }
                CommandBuffer reply = new CommandBuffer();
                reply.writeInt(0);
                return reply;
            }
        });
        server.register(MONITOR, APP_METRICS, new Handler()
        {
            public CommandBuffer handle(Session session, ImaEvent2 request)
            {
                return names(records(session.getFarm(), "rm.appmetrics"));
            }
        });
        server.register(MONITOR, APP_COUNTERS, new Handler()
        {
            public CommandBuffer handle(Session session, ImaEvent2 request)
            {
                return names(records(session.getFarm(), "rm.appcounters." + appName(session.getFarm(), request)));
            }
        });
        server.register(MONITOR, SET_APP_COUNTERS, new Handler()
        {
            public CommandBuffer handle(Session session, ImaEvent2 request)
            {
                Farm farm = session.getFarm();
                List<String> apps = new ArrayList<String>();
                apps.add(appName(farm, request));
                return setAppCounters(server, farm, apps, request);
            }
        });
        server.register(MONITOR, APPLY_APP_COUNTERS, new Handler()
        {
            public CommandBuffer handle(Session session, ImaEvent2 request)
            {
                return setAppCounters(server, session.getFarm(), appNames(session.getFarm(), request), request);
            }
        });
        server.register(MONITOR, TRACK_START, reply((byte) 0));
        server.register(MONITOR, TRACK_STOP, reply((byte) 1));
        server.register(MONITOR, SERVER_SNOOZE, serverSnooze(server, true));
        server.register(MONITOR, SERVER_MONITOR, serverSnooze(server, false));
        server.register(MONITOR, APP_SNOOZE, snooze(server, true));
        server.register(MONITOR, APP_MONITOR, snooze(server, false));
        server.register(MONITOR, 4111, (session, request) -> Session.result(OperationResult.IMA_RESULT_SUCCESS));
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

    /** Snoozes a counter of the server the request goes to (user, object, counter, instance), or monitors it again. */
    private static Handler serverSnooze(final FarmServer server, final boolean snooze)
    {
        return new Handler()
        {
            public CommandBuffer handle(Session session, ImaEvent2 request)
            {
                Farm farm = session.getFarm();
                Farm.Node node = farm.findNode(request.getExtraInfo() & 0xFFFFFFFFL);
                request.readString();
                String name = node == null ? "" : node.name;
                String counter = request.readString() + "/" + request.readString() + "/" + request.readString();
                synchronized (farm)
                {
                    List<String> snoozed = snoozed(farm, name);
                    snoozed.remove(counter);
                    if (snooze)
                        snoozed.add(counter);
                    farm.getRoot().values.put("rm.snoozed." + name, String.join(";", snoozed));
                }
                server.log((snooze ? "snoozed " : "monitored ") + name + "/" + counter);
                return new CommandBuffer();
            }
        };
    }

    /** The field of rm.thresholds.SERVER that each column of the properties' reply carries. */
    private static final int[] COLUMN_FIELDS = { 0, 1, 2, 2, 3, 4, 4, 5, 6, 8, 7 };

    /**
     * One entry of a column of a server's metric properties, its size first: 0 the object, 1 the
     * counter, 2 to 4 the red limit (ten-thousandths, whole part) and its time, 5 to 7 the yellow
     * one's, 8 the flags, 9 the script, 10 the snooze time; times in ticks of 100 ns.
     */
    private static void writeColumn(CommandBuffer reply, int column, String[] metric)
    {
        String field = metric[COLUMN_FIELDS[column]];
        if (column == 0 || column == 1 || column == 9)
        {
            reply.writeInt((field.length() + 1) * 2);
            reply.writeString(field);
        }
        else if (column == 8)
        {
            reply.writeInt(4);
            reply.writeInt(Integer.parseInt(field));
        }
        else
        {
            BigDecimal value = new BigDecimal(field);
            reply.writeInt(8);
            if (column == 2 || column == 5)
                reply.writeLong(value.remainder(BigDecimal.ONE).movePointRight(4).longValue());
            else
                reply.writeLong(column == 3 || column == 6 ? value.longValue() : value.longValue() * TICKS_PER_SECOND);
        }
    }

    private static Handler reply(final byte value)
    {
        return new Handler()
        {
            public CommandBuffer handle(Session session, ImaEvent2 request)
            {
                CommandBuffer reply = new CommandBuffer();
                reply.writeByte(value);
                return reply;
            }
        };
    }

    /** A limit sent as ten-thousandths and whole part, written plainly ("45.5"). */
    static String limit(long tenThousandths, long whole)
    {
        return BigDecimal.valueOf(whole).add(BigDecimal.valueOf(tenThousandths, 4)).stripTrailingZeros().toPlainString();
    }

    /** Removes the counters the request names from the applications, then adds those it names next. */
    private static CommandBuffer setAppCounters(FarmServer server, Farm farm, List<String> apps, ImaEvent2 request)
    {
        List<String> removed = new ArrayList<String>(), added = new ArrayList<String>();
        for (int i = request.readInt(); i > 0; i--)
            removed.add(request.readString());
        for (int i = request.readInt(); i > 0; i--)
            added.add(request.readString());
        synchronized (farm)
        {
            for (String app : apps)
            {
                List<String> kept = new ArrayList<String>();
                for (String[] metric : records(farm, "rm.appcounters." + app))
                    if (!removed.contains(metric[0]) && !added.contains(metric[0]))
                        kept.add(String.join(", ", metric));
                for (String metric : added)
                    kept.add(metric + ", 0");
                farm.getRoot().values.put("rm.appcounters." + app, String.join("; ", kept));
                server.log("counters of " + app + ": added " + String.join(", ", added) + "; removed " + String.join(", ", removed));
            }
        }
        CommandBuffer reply = new CommandBuffer();
        reply.writeByte((byte) 0);
        return reply;
    }

    /** A reply of byte 0, int count and the records' first parts. */
    private static CommandBuffer names(List<String[]> records)
    {
        CommandBuffer reply = new CommandBuffer();
        reply.writeByte((byte) 0);
        reply.writeInt(records.size());
        for (String[] record : records)
            reply.writeString(record[0]);
        return reply;
    }

    /** The counters and the instances that the farm's rm.objects gives the object ("/" between them). */
    private static void objectParts(Farm farm, String object, List<String> counters, List<String> instances)
    {
        for (String[] record : records(farm, "rm.objects"))
            if (record[0].equals(object))
            {
                List<String> parts = java.util.Arrays.asList(record).subList(1, record.length);
                counters.addAll(parts.subList(0, parts.indexOf("/")));
                instances.addAll(parts.subList(parts.indexOf("/") + 1, parts.size()));
            }
    }

    private static boolean contains(List<String[]> metrics, String name)
    {
        for (String[] metric : metrics)
            if (metric[0].equals(name))
                return true;
        return false;
    }

    /** The name of the application whose uid begins the request ("" when none is held). */
    static String appName(Farm farm, ImaEvent2 request)
    {
        Farm.Node node = farm.findNode(request.readBoValue().getLow() & 0xFFFFFFFFL);
        return node == null ? "" : node.name;
    }

    /** The names of the applications whose count and uids come next in the request. */
    static List<String> appNames(Farm farm, ImaEvent2 request)
    {
        List<String> apps = new ArrayList<String>();
        for (int i = request.readInt(); i > 0; i--)
            apps.add(appName(farm, request));
        return apps;
    }

    /**
     * The worst state, 2 (red) before 1 (amber), else 0, of the counters of a server
     * (rm.counters.NAME) or the metrics of an application (rm.appcounters.NAME), the snoozed left out.
     */
    static short worst(Farm farm, String name, boolean server)
    {
        short worst = 0;
        List<String> snoozed = snoozed(farm, name);
        for (String[] record : records(farm, (server ? "rm.counters." : "rm.appcounters.") + name))
        {
            short state = Short.parseShort(record[server ? 3 : 1]);
            if ((state == 1 || state == 2) && state > worst
                && !snoozed.contains(server ? record[0] + "/" + record[1] + "/" + record[2] : record[0]))
                worst = state;
        }
        return worst;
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
