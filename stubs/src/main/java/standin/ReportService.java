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
 * </ul>
 * The report viewer (service 63) gets a report as a plain HTML page, the report's server, process
 * and user and a table of the server's matching processes (the renderer is not rebuilt): 15 long
 * report id, reply the page's size (long); 4 long report id, reply int 0, int length and the page's
 * bytes. A report the farm does not hold is an entry not found.
 */
public class ReportService
{
    static final int REPORTS = 61, VIEWER = 63;

    void register(FarmServer server)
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
                for (List<String> list : new List[] { processes, users })
                {
                    reply.writeInt(list.size());
                    for (String name : list)
                    {
                        reply.writeInt(2 * (name.length() + 1));
                        reply.writeString(name);
                    }
                }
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
                int id = 1;
                while (settings.containsKey("report " + id))
                    id++;
                settings.put("report " + id, node.name + ", " + process + ", " + user);
                reply.writeInt(1);
                reply.writeLong(id);
                return OperationResult.IMA_RESULT_SUCCESS;
            }
        });
        server.register(VIEWER, 15, new SummaryDbService.Settings()
        {
            int answer(Farm farm, Map<String, String> settings, ImaEvent2 request, CommandBuffer reply)
            {
                String page = page(settings, request.readLong());
                if (page == null)
                    return OperationResult.IMA_RESULT_ENTRY_NOT_FOUND;
                reply.writeLong(page.length());
                return OperationResult.IMA_RESULT_SUCCESS;
            }
        });
        server.register(VIEWER, 4, new SummaryDbService.Settings()
        {
            int answer(Farm farm, Map<String, String> settings, ImaEvent2 request, CommandBuffer reply)
            {
                String page = page(settings, request.readLong());
                if (page == null)
                    return OperationResult.IMA_RESULT_ENTRY_NOT_FOUND;
                byte[] bytes = page.getBytes(java.nio.charset.StandardCharsets.ISO_8859_1);
                reply.writeInt(0);
                reply.writeInt(bytes.length);
                for (byte b : bytes)
                    reply.writeByte(b);
                return OperationResult.IMA_RESULT_SUCCESS;
            }
        });
    }

    /** The page of a kept report: its server, process and user, and the matching processes; null for none. */
    static String page(Map<String, String> settings, long id)
    {
        String report = settings.get("report " + id);
        if (report == null)
            return null;
        String[] asked = report.split(", ", -1);
        StringBuilder page = new StringBuilder("<html><body><h1>" + report + "</h1><table>");
        for (Map.Entry<String, String> entry : settings.entrySet())
        {
            if (!entry.getKey().startsWith("process " + asked[0] + "/"))
                continue;
            String[] fields = entry.getValue().split("\\|", -1);
            if (asked.length < 2 || asked[1].equals("--All--") || asked[1].equals(fields[1].trim()))
                page.append("<tr><td>").append(entry.getKey().substring(entry.getKey().indexOf('/') + 1)).append("</td><td>")
                    .append(fields[1].trim()).append("</td><td>").append(fields[0].trim()).append("</td></tr>");
        }
        return page.append("</table></body></html>").toString();
    }
}
