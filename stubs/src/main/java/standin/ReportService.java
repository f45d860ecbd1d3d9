/*
 * Part of a stand-in for the farm server, used to run and test the console on one machine.
 * It is not the real farm server and commands no other machine; it renders no report.
 */
package standin;

import com.pelvaro.ima.Ext.Framework.DataTypes.CommandBuffer;
import com.pelvaro.ima.Ext.Framework.DataTypes.ImaEvent2;
import com.pelvaro.ima.Ext.Framework.DataTypes.OperationResult;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The resource-monitoring reports (service 61) as the plug-in's current-process report reads
 * them, from the farm's sessions and processes (farm.txt: "session = SERVER/ID | user | ..." and
 * "process = SERVER/PID | session | name"). A server goes on the wire as its node id. Every reply
 * is a byte 1, the result, then its values.
 * <ul>
 * <li>258 int server: the server's process names, then the users of its sessions, each list an
 * int count and per entry its length in bytes and the string (entry not found for a server the
 * farm does not hold).</li>
 * <li>263 int server, process name, user, int session, locale, locale name, short time zone: a
 * report of the server, kept as the farm setting "report N" (server, process and user): reply int
 * 1, the report viewer's version, and the report's id N.</li>
 * <li>279 int server, long time, bool, locale, locale name, short time zone: a system report of the
 * server, kept as "report N" (the server's name), answered as 263 is.</li>
 * <li>289 bool, bool, user: the summary database's lists, from the same farm data: the servers
 * that ran processes (each entry int 4 and the node id, then their names), the users of the
 * sessions (int 4 and the user's number, counted from 1 in the farm's order, then their names),
 * then the process names; 293 bool by path, bool by version, user: the process names (one
 * list).</li>
 * <li>288 user, short flags, int server (0 all), int user (0 all), process, int options, long start,
 * long end (0 and 0: the whole period), locale, locale name, short time zone: a summary report,
 * kept as "report N" (server or "all", process, user or "all", and for a chosen period its first
 * and last time in ms) and answered as 263 is. 304 the same and a long, the report's number from
 * 66/48: kept and answered as 288, then the subscribed consoles are told it is done (event 307:
 * int 0, the number, long N, int 1). With bit 6 of the flags set the process is all ("--All--").</li>
 * <li>291 user: the user summary's lists, as 289; 292 and 305: the user summary report, as 288 and
 * 304; its pre-check 297 (308 with the number) the same: success when a process of the server (or
 * any) ran in a session of the user (or any) under the name (or any), else 61/1, nothing to
 * report.</li>
 * <li>287 user: the summary database's servers (int 4 and the node id, then their names); 290 int
 * server, long time, locale, locale name, short time zone: a system summary report of the server,
 * kept as "report N" (the server, "--All--", "all" and the time) and answered as 263 is; 306 the
 * same and the report's number, answered and told as 304.</li>
 * <li>Summary database (66) 48: a report's number (long, counted from 1); monitoring (23) 0x50B int
 * server: found existing when it is the summary database's server and the database is on (entry
 * not found otherwise); 0x50C: the chosen server's clock, for the current system report (long
 * FILETIME, now, and long 0).</li>
 * </ul>
 * The report viewer (service 63) gets a report as a plain HTML page, the report's server, process
 * and user and a table of the server's matching processes (the renderer is not rebuilt): 15 long
 * report id, reply the page's size (long); 4 long report id, reply int 0, int length and the page's
 * bytes. Saved on a server, a report is a file of the farm's file lines (root value "file PATH",
 * "N|html" or "N|csv", the csv page a line of its title and a line a process): 7 int format (1
 * csv), long report id, int server, path; 10 path of a saved report, int server, path: the same
 * report as csv; 14 int format, the reports (int count, per report int 8 and its id), their
 * servers (int count, per server int 4 and its id), then a path for each report (strings, an empty
 * one at the end): each report saved; 16 and 9 path: as 15 and 4 for the saved file. A report or file the farm does not
 * hold is an entry not found.
 */
public class ReportService
{
    static final int REPORTS = 61, VIEWER = 63, DONE = 307;
    /** A pre-check's answer that the summary database holds nothing for the selection. */
    static final int NOTHING = OperationResult.makeResult(0, REPORTS, 1);
    private final java.util.concurrent.atomic.AtomicLong numbers = new java.util.concurrent.atomic.AtomicLong();

    void register(final FarmServer server)
    {
        server.register(REPORTS, 258, new SummaryDbService.Settings()
        {
            int answer(Farm farm, Map<String, String> settings, ImaEvent2 request, CommandBuffer reply)
            {
                Farm.Node node = farm.findNode(request.readInt());
                if (node == null || !Farm.SERVER.equals(node.kind))
                    return OperationResult.IMA_RESULT_ENTRY_NOT_FOUND;
                List<String> processes = new ArrayList<String>(), users = new ArrayList<String>();
                for (Map.Entry<String, String> entry : settings.entrySet())
                {
                    String[] fields = entry.getValue().split("\\|", -1);
                    if (entry.getKey().startsWith("process " + node.name + "/") && !processes.contains(fields[1].trim()))
                        processes.add(fields[1].trim());
                    if (entry.getKey().startsWith("session " + node.name + "/") && fields[0].trim().length() > 0
                        && !users.contains(fields[0].trim()))
                        users.add(fields[0].trim());
                }
                writeStrings(reply, processes);
                writeStrings(reply, users);
                return OperationResult.IMA_RESULT_SUCCESS;
            }
        });
        server.register(REPORTS, 263, new SummaryDbService.Settings()
        {
            int answer(Farm farm, Map<String, String> settings, ImaEvent2 request, CommandBuffer reply)
            {
                Farm.Node node = farm.findNode(request.readInt());
                if (node == null || !Farm.SERVER.equals(node.kind))
                    return OperationResult.IMA_RESULT_ENTRY_NOT_FOUND;
                String process = request.readString(), user = request.readString();
                keep(settings, node.name + ", " + process + ", " + user, reply);
                return OperationResult.IMA_RESULT_SUCCESS;
            }
        });
        server.register(REPORTS, 279, new SummaryDbService.Settings()
        {
            int answer(Farm farm, Map<String, String> settings, ImaEvent2 request, CommandBuffer reply)
            {
                Farm.Node node = farm.findNode(request.readInt());
                if (node == null || !Farm.SERVER.equals(node.kind))
                    return OperationResult.IMA_RESULT_ENTRY_NOT_FOUND;
                keep(settings, node.name, reply);
                return OperationResult.IMA_RESULT_SUCCESS;
            }
        });
        for (int code : new int[] { 289, 291 })
            server.register(REPORTS, code, new SummaryDbService.Settings()
            {
                int answer(Farm farm, Map<String, String> settings, ImaEvent2 request, CommandBuffer reply)
                {
                    List<String> servers = recorded(settings, "process ", -1), users = recorded(settings, "session ", 0);
                    for (List<String> list : new List[] { servers, users })
                    {
                        reply.writeInt(list.size());
                        for (int i = 0; i < list.size(); i++)
                        {
                            reply.writeInt(4);
                            reply.writeInt(list == users ? i + 1 : SummaryDbService.serverId(farm, list.get(i)));
                        }
                        writeStrings(reply, list);
                    }
                    writeStrings(reply, recorded(settings, "process ", 1));
                    return OperationResult.IMA_RESULT_SUCCESS;
                }
            });
        server.register(REPORTS, 293, new SummaryDbService.Settings()
        {
            int answer(Farm farm, Map<String, String> settings, ImaEvent2 request, CommandBuffer reply)
            {
                writeStrings(reply, recorded(settings, "process ", 1));
                return OperationResult.IMA_RESULT_SUCCESS;
            }
        });
        server.register(REPORTS, 287, new SummaryDbService.Settings()
        {
            int answer(Farm farm, Map<String, String> settings, ImaEvent2 request, CommandBuffer reply)
            {
                List<String> servers = recorded(settings, "process ", -1);
                reply.writeInt(servers.size());
                for (String name : servers)
                {
                    reply.writeInt(4);
                    reply.writeInt(SummaryDbService.serverId(farm, name));
                }
                writeStrings(reply, servers);
                return OperationResult.IMA_RESULT_SUCCESS;
            }
        });
        for (final int code : new int[] { 288, 304, 292, 305, 297, 308, 290, 306 })
            server.register(REPORTS, code, new SummaryDbService.Settings()
            {
                public CommandBuffer handle(Session session, ImaEvent2 request)
                {
                    CommandBuffer reply, done = new CommandBuffer();
                    synchronized (session.getFarm())
                    {
                        reply = super.handle(session, request);
                        done.writeInt(OperationResult.IMA_RESULT_SUCCESS);
                        done.writeLong(request.getPayload() == null ? 0 : (Long) request.getPayload());
                        done.writeLong(reported);
                        done.writeInt(1);
                    }
                    if ((code == 304 || code == 305 || code == 306) && request.getPayload() != null)
                        AdminService.notice(server, REPORTS, DONE, done);
                    return reply;
                }

                long reported;

                int answer(Farm farm, Map<String, String> settings, ImaEvent2 request, CommandBuffer reply)
                {
                    if (code == 290 || code == 306)
                    {
                        Farm.Node node = farm.findNode(request.readInt());
                        long time = request.readLong();
                        if (node == null || !Farm.SERVER.equals(node.kind))
                            return OperationResult.IMA_RESULT_ENTRY_NOT_FOUND;
                        request.readString();
                        request.readString();
                        request.readShort();
                        if (code == 306)
                            request.setPayload(request.readLong());
                        reported = keep(settings, node.name + ", --All--, all, " + time, reply);
                        return OperationResult.IMA_RESULT_SUCCESS;
                    }
                    request.readString();
                    boolean allProcesses = (request.readShort() & 1 << 6) != 0;
                    Farm.Node node = farm.findNode(request.readInt());
                    int user = request.readInt();
                    String process = request.readString();
                    request.readInt();
                    long start = request.readLong(), end = request.readLong();
                    List<String> users = recorded(settings, "session ", 0);
                    if (user < 0 || user > users.size() || (node != null && !Farm.SERVER.equals(node.kind)))
                        return OperationResult.IMA_RESULT_ENTRY_NOT_FOUND;
                    if (code == 297 || code == 308)
                        return ran(settings, node == null ? "" : node.name + "/", user == 0 ? null : users.get(user - 1),
                            allProcesses ? null : process) ? OperationResult.IMA_RESULT_SUCCESS : NOTHING;
                    if (code == 304 || code == 305)
                    {
                        request.readString();
                        request.readString();
                        request.readShort();
                        request.setPayload(request.readLong());
                    }
                    reported = keep(settings, (node == null ? "all" : node.name) + ", " + (allProcesses ? "--All--" : process) + ", "
                        + (user == 0 ? "all" : users.get(user - 1)) + (end == 0 ? "" : ", " + start + " to " + end), reply);
                    return OperationResult.IMA_RESULT_SUCCESS;
                }
            });
        server.register(SummaryDbService.SDB, 48, new SummaryDbService.Settings()
        {
            int answer(Farm farm, Map<String, String> settings, ImaEvent2 request, CommandBuffer reply)
            {
                reply.writeLong(numbers.incrementAndGet());
                return OperationResult.IMA_RESULT_SUCCESS;
            }
        });
        server.register(SummaryDbService.MONITOR, 0x50C, new SummaryDbService.Settings()
        {
            int answer(Farm farm, Map<String, String> settings, ImaEvent2 request, CommandBuffer reply)
            {
                reply.writeLong(System.currentTimeMillis() * 10000L + LightBoardService.FILETIME_EPOCH);
                reply.writeLong(0);
                return OperationResult.IMA_RESULT_SUCCESS;
            }
        });
        server.register(SummaryDbService.MONITOR, 0x50B, new SummaryDbService.Settings()
        {
            int answer(Farm farm, Map<String, String> settings, ImaEvent2 request, CommandBuffer reply)
            {
                return SummaryDbService.is(settings, "sdb.switch") && request.readInt() == SummaryDbService.serverId(farm, settings.get("sdb.server"))
                    ? OperationResult.IMA_RESULT_FOUND_EXISTING : OperationResult.IMA_RESULT_ENTRY_NOT_FOUND;
            }
        });
        for (final int code : new int[] { 15, 4, 16, 9 })
            server.register(VIEWER, code, new SummaryDbService.Settings()
            {
                int answer(Farm farm, Map<String, String> settings, ImaEvent2 request, CommandBuffer reply)
                {
                    String page = code == 15 || code == 4 ? page(settings, request.readLong(), false) : saved(settings, path(request));
                    if (page == null)
                        return OperationResult.IMA_RESULT_ENTRY_NOT_FOUND;
                    byte[] bytes = page.getBytes(java.nio.charset.StandardCharsets.ISO_8859_1);
                    if (code == 15 || code == 16)
                    {
                        reply.writeLong(bytes.length);
                        return OperationResult.IMA_RESULT_SUCCESS;
                    }
                    reply.writeInt(0);
                    reply.writeInt(bytes.length);
                    reply.writeBytes(bytes);
                    return OperationResult.IMA_RESULT_SUCCESS;
                }
            });
        server.register(VIEWER, 14, new SummaryDbService.Settings()
        {
            int answer(Farm farm, Map<String, String> settings, ImaEvent2 request, CommandBuffer reply)
            {
                String format = request.readInt() == 1 ? "|csv" : "|html";
                List<Long> reports = new ArrayList<Long>();
                for (int i = request.readInt(); i > 0; i--)
                {
                    request.readInt();
                    reports.add(request.readLong());
                }
                for (int i = request.readInt(); i > 0; i--)
                    request.skipBytes(request.readInt());
                for (int n = 0; n < reports.size(); n++)
                {
                    String path = path(request);
                    if (path.length() == 0 || !settings.containsKey("report " + reports.get(n)))
                        return OperationResult.IMA_RESULT_ENTRY_NOT_FOUND;
                    settings.put("file " + path, reports.get(n) + format);
                }
                return OperationResult.IMA_RESULT_SUCCESS;
            }
        });
        for (final int code : new int[] { 7, 10 })
            server.register(VIEWER, code, new SummaryDbService.Settings()
            {
                int answer(Farm farm, Map<String, String> settings, ImaEvent2 request, CommandBuffer reply)
                {
                    String report;
                    if (code == 7)
                    {
                        boolean csv = request.readInt() == 1;
                        long id = request.readLong();
                        report = settings.containsKey("report " + id) ? id + (csv ? "|csv" : "|html") : null;
                    }
                    else
                    {
                        report = settings.get("file " + path(request));
                        report = report == null ? null : report.replace("|html", "|csv");
                    }
                    request.readInt();
                    if (report == null || !report.matches("\\d+\\|.*"))
                        return OperationResult.IMA_RESULT_ENTRY_NOT_FOUND;
                    settings.put("file " + path(request), report);
                    return OperationResult.IMA_RESULT_SUCCESS;
                }
            });
    }

    /**
     * Whether a process of the server (prefix "SERVER/", or "" for any) ran in a session of the
     * user (null any) under the name (null any).
     */
    static boolean ran(Map<String, String> settings, String server, String user, String process)
    {
        for (Map.Entry<String, String> entry : settings.entrySet())
        {
            if (!entry.getKey().startsWith("process " + server))
                continue;
            String[] fields = entry.getValue().split("\\|", -1);
            String key = entry.getKey().substring(0, entry.getKey().indexOf('/') + 1).replace("process ", "session ");
            String session = String.valueOf(settings.get(key + fields[0].trim()));
            if ((process == null || process.equals(fields[1].trim())) && (user == null || user.equals(session.split("\\|")[0].trim())))
                return true;
        }
        return false;
    }

    /** Keeps the report as the next "report N", writes the reply of a report (int 1 and N) and returns N. */
    static long keep(Map<String, String> settings, String report, CommandBuffer reply)
    {
        long id = 1;
        while (settings.containsKey("report " + id))
            id++;
        settings.put("report " + id, report);
        reply.writeInt(1);
        reply.writeLong(id);
        return id;
    }

    /**
     * What the farm's data records under the prefix ("process " or "session "), in its order, once
     * each: the field of each line, or for field -1 the server of the line.
     */
    static List<String> recorded(Map<String, String> settings, String prefix, int field)
    {
        List<String> found = new ArrayList<String>();
        for (Map.Entry<String, String> entry : settings.entrySet())
        {
            if (!entry.getKey().startsWith(prefix))
                continue;
            String name = field < 0 ? entry.getKey().substring(prefix.length(), entry.getKey().indexOf('/'))
                : entry.getValue().split("\\|", -1)[field].trim();
            if (name.length() > 0 && !found.contains(name))
                found.add(name);
        }
        return found;
    }

    /** A string list: int count, then per entry its length in bytes and the string. */
    static void writeStrings(CommandBuffer reply, List<String> list)
    {
        reply.writeInt(list.size());
        for (String name : list)
        {
            reply.writeInt(2 * (name.length() + 1));
            reply.writeString(name);
        }
    }

    /** The path of a file of a server, read from the request, with "\\" between its names as the farm data has it. */
    static String path(ImaEvent2 request)
    {
        return request.readString().replace('/', '\\');
    }

    /** The page of a report saved as the file, as page() gives it; null for none. */
    static String saved(Map<String, String> settings, String path)
    {
        String[] file = String.valueOf(settings.get("file " + path)).split("\\|");
        return file.length < 2 || !file[0].matches("\\d+") ? null : page(settings, Long.parseLong(file[0]), file[1].equals("csv"));
    }

    /**
     * The page of a kept report: its server, process and user, and the matching processes, as HTML
     * or as comma-separated lines; null for none.
     */
    static String page(Map<String, String> settings, long id, boolean csv)
    {
        String report = settings.get("report " + id);
        if (report == null)
            return null;
        String[] asked = report.split(", ", -1);
        StringBuilder page = new StringBuilder(csv ? report + "\n" : "<html><body><h1>" + report + "</h1><table>");
        for (Map.Entry<String, String> entry : settings.entrySet())
        {
            if (!entry.getKey().startsWith("process " + asked[0] + "/"))
                continue;
            String[] fields = entry.getValue().split("\\|", -1);
            if (asked.length < 2 || asked[1].equals("--All--") || asked[1].equals(fields[1].trim()))
                page.append(csv ? "" : "<tr><td>").append(entry.getKey().substring(entry.getKey().indexOf('/') + 1)).append(csv ? "," : "</td><td>")
                    .append(fields[1].trim()).append(csv ? "," : "</td><td>").append(fields[0].trim()).append(csv ? "\n" : "</td></tr>");
        }
        return csv ? page.toString() : page.append("</table></body></html>").toString();
    }
}
