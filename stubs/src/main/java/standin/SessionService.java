/*
 * Part of a stand-in for the farm server, used to run and test the console on one machine.
 * It is not the real farm server and commands no other machine.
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
 * The sessions and processes of the farm's servers, as the servers plug-in (ServerMgrNew) lists
 * and acts on them. They are root values seeded by the data file's session and process lines:
 * "session SERVER/ID" = user | state | client | application, "process SERVER/PID" = session id |
 * image. No program runs: a session is what its line says, and the actions change the lines.
 * <ul>
 * <li>Sessions of servers (common server service 28, 82): count, then per server its host number
 * (the top 16 bits of its host value). Reply: result, count, per session its id, name, server,
 * user, state byte, client, logon time, application, connection type (1, ICA) and host id (the
 * server's node id).</li>
 * <li>Sessions of an application (28/84): its uid. Reply: the same records without the
 * application, for the sessions running it.</li>
 * <li>Details of servers (28/86): count, then their ids. Reply: result, count, per server its
 * host value, name, address (the loopback address) and the number of its sessions with a user.</li>
 * <li>A server's host number by its name (28/55; reply result and the number), and the entries of
 * a folder of a server (file service 39, 2: the folder's path, "/" between names, and a mask;
 * reply result, count, per entry its name and type, 1 a file, 2 a folder): every server holds the
 * files of the data file's file lines (root values "file PATH").</li>
 * <li>On the server service (8), each reply a version byte, the result and the body; a session is
 * named by the server's id (its low 32 bits the node id), the session id, user and client:
 * server uid by name (12; body the host value), disconnect (38; the session becomes
 * disconnected), reset and log off (40; the session and its processes end), send message (42;
 * then title, text, two ints and a flag; kept as "message SERVER/ID" = title | text), the
 * server's processes with their users (44; server; body count and the minimal process records),
 * processes (46; server, count and process ids, none for all; body count and the process records), end a
 * process (48; server, process id), session information (76; body the session property record
 * with the session's process ids) and status (97; body a kind 8 record of the session's
 * traffic, with its name and user). A session or process the farm does not hold is refused as not found.</li>
 * </ul>
 */
class SessionService
{
    static final int COMMON_SERVER = 28, SERVER = 8;
    static final int SERVER_SESSIONS = 82, APP_SESSIONS = 84, SERVER_DETAILS = 86, HOST_ID_BY_NAME = 55;
    static final int FILES = 39, FOLDER_ENUM = 2;
    static final int UID_BY_NAME = 12, DISCONNECT = 38, RESET = 40, SEND_MESSAGE = 42, ALL_PROCESSES = 44, PROCESSES = 46;
    static final int KILL_PROCESS = 48, SESSION_PROPERTY = 76, SESSION_STATUS = 97;
    /** The state names of the data file, by state code. */
    static final List<String> STATES = Arrays.asList("active", "connected", "connectquery", "shadow",
        "disconnected", "idle", "listen", "reset", "down", "init");

    /** When the stand-in started; the sessions' logon time. */
    private static final long STARTED = System.currentTimeMillis();

    void register(final FarmServer server)
    {
        server.register(COMMON_SERVER, SERVER_SESSIONS, new Handler()
        {
            public CommandBuffer handle(Session session, ImaEvent2 request)
            {
                Farm farm = session.getFarm();
                List<String[]> found = new ArrayList<String[]>();
                int count = request.readInt();
                for (int i = 0; i < count; i++)
                {
                    int host = request.readInt();
                    for (Farm.Node node : farm.getNodes(Farm.SERVER))
                        if ((node.id & 0xFFFF) == host)
                            found.addAll(lines(farm, "session " + node.name + "/"));
                }
                return sessions(farm, found, true);
            }
        });

        server.register(COMMON_SERVER, APP_SESSIONS, new Handler()
        {
            public CommandBuffer handle(Session session, ImaEvent2 request)
            {
                Farm farm = session.getFarm();
                Farm.Node app = farm.findNode(AdminService.readId(request));
                List<String[]> found = new ArrayList<String[]>();
                for (String[] line : lines(farm, "session "))
                    if (app != null && app.name.equalsIgnoreCase(line[4]))
                        found.add(line);
                return sessions(farm, found, false);
            }
        });

        server.register(COMMON_SERVER, SERVER_DETAILS, new Handler()
        {
            public CommandBuffer handle(Session session, ImaEvent2 request)
            {
                Farm farm = session.getFarm();
                List<Farm.Node> servers = new ArrayList<Farm.Node>();
                for (int i = request.readInt(); i > 0; i--)
                {
                    Farm.Node node = serverById(farm, AdminService.readId(request));
                    if (node != null)
                        servers.add(node);
                }
                CommandBuffer body = Session.result(OperationResult.IMA_RESULT_SUCCESS);
                body.writeInt(servers.size());
                for (Farm.Node node : servers)
                {
                    int users = 0;
                    for (String[] line : lines(farm, "session " + node.name + "/"))
                        users += line[1].length() > 0 ? 1 : 0;
                    body.writePayload(AdminService.hostOf(node));
                    body.writeString(node.name);
                    body.writeString("127.0.0.1");
                    body.writeInt(users);
                }
                return body;
            }
        });

        server.register(COMMON_SERVER, HOST_ID_BY_NAME, new Handler()
        {
            public CommandBuffer handle(Session session, ImaEvent2 request)
            {
                Farm.Node node = serverByName(session.getFarm(), request.readStringOrEmpty());
                if (node == null)
                    return Session.result(OperationResult.IMA_RESULT_NODE_NOT_FOUND);
                CommandBuffer body = Session.result(OperationResult.IMA_RESULT_SUCCESS);
                body.writeInt((int) (node.id & 0xFFFF));
                return body;
            }
        });

        server.register(FILES, FOLDER_ENUM, new Handler()
        {
            public CommandBuffer handle(Session session, ImaEvent2 request)
            {
                String path = request.readStringOrEmpty();
                String folder = path.replace('/', '\\');
                while (folder.endsWith("\\") || folder.endsWith("*"))
                    folder = folder.substring(0, folder.length() - 1);
                java.util.Map<String, Short> entries = new java.util.TreeMap<String, Short>();
                for (String[] file : lines(session.getFarm(), "file "))
                {
                    String name = file[0].substring(5);
                    if (folder.length() > 0 && !name.toLowerCase().startsWith(folder.toLowerCase() + "\\"))
                        continue;
                    String rest = folder.length() == 0 ? name : name.substring(folder.length() + 1);
                    int slash = rest.indexOf('\\');
                    entries.put(slash < 0 ? rest : rest.substring(0, slash), Short.valueOf((short) (slash < 0 ? 1 : 2)));
                }
                CommandBuffer body = Session.result(OperationResult.IMA_RESULT_SUCCESS);
                body.writeInt(entries.size());
                for (Map.Entry<String, Short> entry : entries.entrySet())
                {
                    body.writeString(entry.getKey());
                    body.writeShort(entry.getValue().shortValue());
                }
                return body;
            }
        });

        server.register(SERVER, UID_BY_NAME, new Handler()
        {
            public CommandBuffer handle(Session session, ImaEvent2 request)
            {
                Farm.Node node = serverByName(session.getFarm(), request.readStringOrEmpty());
                if (node == null)
                    return reply(OperationResult.IMA_RESULT_NODE_NOT_FOUND);
                CommandBuffer body = reply(OperationResult.IMA_RESULT_SUCCESS);
                body.writePayload(AdminService.hostOf(node));
                return body;
            }
        });

        server.register(SERVER, DISCONNECT, new SessionHandler()
        {
            CommandBuffer handle(Farm farm, String key, String[] line, ImaEvent2 request)
            {
                line[1] = STATES.get(4);
                put(farm, key, line);
                server.log("session disconnected: " + key);
                return reply(OperationResult.IMA_RESULT_SUCCESS);
            }
        });

        server.register(SERVER, RESET, new SessionHandler()
        {
            CommandBuffer handle(Farm farm, String key, String[] line, ImaEvent2 request)
            {
                String host = key.substring(key.indexOf(' ') + 1, key.indexOf('/'));
                synchronized (farm)
                {
                    farm.getRoot().values.remove(key);
                    for (String[] process : lines(farm, "process " + host + "/"))
                        if (process[1].equals(idOf(key)))
                            farm.getRoot().values.remove(process[0]);
                }
                server.log("session ended: " + key);
                return reply(OperationResult.IMA_RESULT_SUCCESS);
            }
        });

        server.register(SERVER, SEND_MESSAGE, new SessionHandler()
        {
            CommandBuffer handle(Farm farm, String key, String[] line, ImaEvent2 request)
            {
                String title = request.readStringOrEmpty(), text = request.readStringOrEmpty();
                synchronized (farm)
                {
                    farm.getRoot().values.put("message" + key.substring(key.indexOf(' ')), title + "|" + text);
                }
                server.log("message to " + key + ": " + title);
                return reply(OperationResult.IMA_RESULT_SUCCESS);
            }
        });

        server.register(SERVER, PROCESSES, new Handler()
        {
            public CommandBuffer handle(Session session, ImaEvent2 request)
            {
                Farm farm = session.getFarm();
                Farm.Node node = serverById(farm, AdminService.readId(request));
                if (node == null)
                    return reply(OperationResult.IMA_RESULT_NODE_NOT_FOUND);
                List<String> wanted = new ArrayList<String>();
                for (int i = request.readInt(); i > 0; i--)
                    wanted.add(String.valueOf(request.readInt()));
                List<String[]> found = new ArrayList<String[]>();
                for (String[] process : lines(farm, "process " + node.name + "/"))
                    if (wanted.isEmpty() || wanted.contains(idOf(process[0])))
                        found.add(process);
                CommandBuffer body = reply(OperationResult.IMA_RESULT_SUCCESS);
                body.writeInt(found.size());
                for (String[] process : found)
                {
                    body.writeLong(STARTED);                   // create time
                    body.writeLong(0L);                        // kernel time
                    body.writeLong(0L);                        // user time
                    body.writeString(process[2]);              // image
                    body.writeByte((byte) 8);                  // priority class
                    body.writeInt(Integer.parseInt(idOf(process[0])));
                    body.writeInt(Integer.parseInt(process[1]));
                    for (int i = 0; i < 10; i++)               // threads, handles, memory ... parent
                        body.writeInt(0);
                }
                return body;
            }
        });

        server.register(SERVER, ALL_PROCESSES, new Handler()
        {
            public CommandBuffer handle(Session session, ImaEvent2 request)
            {
                Farm farm = session.getFarm();
                Farm.Node node = serverById(farm, AdminService.readId(request));
                if (node == null)
                    return reply(OperationResult.IMA_RESULT_NODE_NOT_FOUND);
                List<String[]> found = lines(farm, "process " + node.name + "/");
                CommandBuffer body = reply(OperationResult.IMA_RESULT_SUCCESS);
                body.writeInt(found.size());
                for (String[] process : found)
                {
                    String[] owner = line(farm, "session " + node.name + "/" + process[1]);
                    String account = owner == null ? "" : owner[0];
                    body.writeByte((byte) 1);                  // record version
                    body.writeInt(Integer.parseInt(idOf(process[0])));
                    body.writeString(process[2]);              // image
                    body.writeInt(Integer.parseInt(process[1])); // session id
                    body.writeString(domainOf(account));
                    body.writeString(userOf(account));
                }
                return body;
            }
        });

        server.register(SERVER, KILL_PROCESS, new Handler()
        {
            public CommandBuffer handle(Session session, ImaEvent2 request)
            {
                Farm farm = session.getFarm();
                Farm.Node node = serverById(farm, AdminService.readId(request));
                String key = node == null ? null : "process " + node.name + "/" + request.readInt();
                synchronized (farm)
                {
                    if (key == null || farm.getRoot().values.remove(key) == null)
                        return reply(OperationResult.IMA_RESULT_NODE_NOT_FOUND);
                }
                server.log("process ended: " + key);
                return reply(OperationResult.IMA_RESULT_SUCCESS);
            }
        });

        server.register(SERVER, SESSION_PROPERTY, new SessionHandler()
        {
            CommandBuffer handle(Farm farm, String key, String[] line, ImaEvent2 request)
            {
                String host = key.substring(key.indexOf(' ') + 1, key.indexOf('/')), id = idOf(key);
                List<Integer> processes = new ArrayList<Integer>();
                for (String[] process : lines(farm, "process " + host + "/"))
                    if (process[1].equals(id))
                        processes.add(Integer.valueOf(idOf(process[0])));
                CommandBuffer body = reply(OperationResult.IMA_RESULT_SUCCESS);
                body.writeByte((byte) 1);                      // record version
                body.writeInt(Integer.parseInt(id));
                body.writeString(userOf(line[0]));
                body.writeInt(1);                              // protocol (ICA)
                body.writeString(line[2]);                     // client name
                body.writeInt(1494);                           // client port
                body.writeInt(1);                              // client build
                body.writeString("127.0.0.1");                 // client address
                body.writeString(line[3]);                     // initial program
                body.writeString("");                          // working directory
                body.writeInt(4);                              // colour depth (2^16)
                body.writeString(domainOf(line[0]));
                body.writeString("en-US");                     // client locale
                body.writeString(line[2]);                     // host name
                body.writeString(host);
                body.writeInt(1024);                           // width
                body.writeInt(768);                            // height
                body.writeInt(16);                             // bits per pixel
                body.writeInt(1);                              // encryption
                body.writeInt(0);                              // audio
                body.writeInt(0);                              // compression
                body.writeInt(0);                              // flags
                body.writeInt(processes.size());
                for (Integer process : processes)
                    body.writeInt(process.intValue());
                body.writeInt(0);
                body.writeInt(0);                              // client modules
                return body;
            }
        });

        server.register(SERVER, SESSION_STATUS, new SessionHandler()
        {
            CommandBuffer handle(Farm farm, String key, String[] line, ImaEvent2 request)
            {
                int id = Integer.parseInt(idOf(key));
                CommandBuffer body = reply(OperationResult.IMA_RESULT_SUCCESS);
                body.writeInt(id);
                body.writeByte((byte) 8);                      // kind: traffic
                body.writeByte((byte) 0);
                body.writeInt(id);
                body.writeLong(0L);                            // bytes in, out, packets in, out
                body.writeLong(0L);
                body.writeLong(0L);
                body.writeLong(0L);
                body.writeString("ICA-tcp#" + id);             // the session's name
                body.writeString(userOf(line[0]));
                return body;
            }
        });
    }

    /** A request naming a session: the server's id, session id, user and client. */
    private abstract static class SessionHandler implements Handler
    {
        public CommandBuffer handle(Session session, ImaEvent2 request)
        {
            Farm farm = session.getFarm();
            Farm.Node node = serverById(farm, AdminService.readId(request));
            String key = node == null ? null : "session " + node.name + "/" + request.readInt();
            request.readStringOrEmpty();
            request.readStringOrEmpty();
            String[] line = key == null ? null : line(farm, key);
            if (line == null)
                return reply(OperationResult.IMA_RESULT_NODE_NOT_FOUND);
            return handle(farm, key, line, request);
        }

        abstract CommandBuffer handle(Farm farm, String key, String[] line, ImaEvent2 request);
    }

    /** The session records, each in the layout of the common server's session reader. */
    private static CommandBuffer sessions(Farm farm, List<String[]> found, boolean withApplication)
    {
        CommandBuffer body = Session.result(OperationResult.IMA_RESULT_SUCCESS);
        body.writeInt(found.size());
        for (String[] line : found)
        {
            String server = line[0].substring(line[0].indexOf(' ') + 1, line[0].indexOf('/'));
            int id = Integer.parseInt(idOf(line[0]));
            body.writeInt(id);
            body.writeString(id == 0 ? "Services" : "ICA-tcp#" + id);
            body.writeString(server);
            body.writeString(userOf(line[1]));
            body.writeByte((byte) Math.max(0, STATES.indexOf(line[2].toLowerCase())));
            body.writeString(line[3]);
            body.writeLong(STARTED);
            if (withApplication)
                body.writeString(line[4]);
            body.writeByte((byte) 1);
            Farm.Node node = serverByName(farm, server);
            body.writeInt(node == null ? 0 : (int) node.id);
        }
        return body;
    }

    /** The root values whose names start with the prefix: the name, then the value's parts. */
    static List<String[]> lines(Farm farm, String prefix)
    {
        List<String[]> found = new ArrayList<String[]>();
        synchronized (farm)
        {
            for (Map.Entry<String, String> value : farm.getRoot().values.entrySet())
                if (value.getKey().startsWith(prefix))
                    found.add(split(value.getKey(), value.getValue()));
        }
        return found;
    }

    /** A session's value parts (user, state, client, application), or null when it ended. */
    private static String[] line(Farm farm, String key)
    {
        synchronized (farm)
        {
            String value = farm.getRoot().values.get(key);
            return value == null ? null : Arrays.copyOfRange(split(key, value), 1, 5);
        }
    }

    private static String[] split(String key, String value)
    {
        String[] parts = Arrays.copyOf((key + "|" + value).split("\\|", -1), 5);
        for (int i = 0; i < parts.length; i++)
            parts[i] = parts[i] == null ? "" : parts[i].trim();
        return parts;
    }

    private static void put(Farm farm, String key, String[] line)
    {
        synchronized (farm)
        {
            farm.getRoot().values.put(key, String.join("|", line));
        }
    }

    private static String idOf(String key)
    {
        return key.substring(key.indexOf('/') + 1);
    }

    private static String userOf(String account)
    {
        return account.substring(account.indexOf('\\') + 1);
    }

    private static String domainOf(String account)
    {
        return account.indexOf('\\') < 0 ? "" : account.substring(0, account.indexOf('\\'));
    }

    private static Farm.Node serverById(Farm farm, long id)
    {
        synchronized (farm)
        {
            Farm.Node node = farm.findNode(id);
            return node != null && Farm.SERVER.equals(node.kind) ? node : null;
        }
    }

    static Farm.Node serverByName(Farm farm, String name)
    {
        synchronized (farm)
        {
            for (Farm.Node node : farm.getNodes(Farm.SERVER))
                if (node.name.equalsIgnoreCase(name))
                    return node;
        }
        return null;
    }

    private static CommandBuffer reply(int result)
    {
        CommandBuffer body = new CommandBuffer();
        body.writeByte((byte) 1);
        body.writeInt(result);
        return body;
    }
}
