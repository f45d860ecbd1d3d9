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
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.Vector;

/**
 * The published-application requests of the console's published-applications plug-in.
 * <ul>
 * <li>Search applications by user (common applications 13, 0x600, as CommAppSAL.CommAppRpcClient
 * writes it): string account DN, string list of the DNs of the account's groups. Reply: result,
 * int count, then per application its uid and the fields the plug-in's AppItem reads: string
 * name, byte encryption level, byte flags (bit 0 explicit users, bit 1 disabled: option 0x1 of
 * the record, high nibble the type: 0 application, 1 desktop: option bit 0x10, 3 content), 640
 * bytes icon, string folder path. An application matches when its "users"
 * value (a comma list of DOMAIN\name accounts) names the account or one of its groups.</li>
 * <li>Read applications (published applications 29 and published content 64, 0x10, as
 * MFPubAppSAL.PublishedAppCommand.queryApps and PublishedContentSAL.PublishedAppCommands
 * .sendAssignServersRequest write it): int count, then count uids. Reply: result, int count, then
 * each asked application the farm holds, in the same layout as the search.</li>
 * <li>Read an application (29: 1, 22 or 48 by level; 64: 1, 0x1A, 0x1D): long uid[, boolean].
 * Reply: result, then the record as CommAppBase.handleReply and the record classes of
 * MFPubAppSAL (29) and PublishedContentSAL (64) read it: string display name, int level, HexId
 * folder, string program folder (the client's start menu folder that lists it), for an
 * application string description, short count and the accounts' DNs, for an application short
 * count and per server HexId host, string, string, byte
 * flags, then the fields of APP_FIELDS (29, with DETAIL_FIELDS from level 22 and OPTION_FIELDS
 * from 48) or CONTENT_FIELDS (64).</li>
 * <li>Write an application (29: 2, 23, 49; 64: 2, 0x1B, 0x1E): [long uid of an application the
 * farm holds,] byte 0, string display name, int level, long folder uid, string program folder, the
 * rest as the read reply lays it out, the servers as long ids. A record without a uid is a new
 * application in the folder (content on 64). The name must be unused in the folder. Reply:
 * result, long uid, string display name. The tree is told of the change, and the subscribers of
 * the service's events 0x1000 (created) or 0x1001 (changed) get the uid.</li>
 * <li>Delete (3): long uid. Reply: the result; the tree and the subscribers of 0x1002 are told.</li>
 * <li>Applications of a server (29, 4): HexId host, byte. Reply: result, int count, the uids of the
 * applications whose "servers" value names the server.</li>
 * </ul>
 */
class PubAppService
{
    static final int COMM_APP = 13;
    static final int SEARCH_APPS = 0x600;
    static final int PUB_APP = 29;
    static final int PUB_CONTENT = 64;
    static final int READ_APPS = 0x10;
    static final int READ = 1, WRITE = 2, DELETE = 3, SERVER_APPS = 4;
    /** The events the services send when an application was created, changed or deleted. */
    static final short CREATED = 0x1000, CHANGED = 0x1001, DELETED = 0x1002;

    /** Encryption level written for every application: basic. */
    static final byte BASIC_ENCRYPTION = 1;

    /**
     * The fields of an application record that follow its accounts and servers, in wire order:
     * key, type (s string, b byte, i int, z boolean, l long, x the 640-byte icon) and the value an
     * application of the farm data starts with.
     */
    static final String[][] APP_FIELDS = { { "browserName", "s", "" }, { "command", "s", "" }, { "workdir", "s", "" },
        { "icon", "x", "" }, { "options", "i", "0" }, { "access", "i", "1" }, { "width", "i", "640" },
        { "height", "i", "480" }, { "depth", "b", "2" }, { "compression", "b", "1" }, { "quality", "b", "75" },
        { "colors", "b", "1" }, { "scaling", "b", "0" }, { "windowMode", "b", "1" }, { "shortcuts", "b", "0" },
        { "mode", "i", "0" }, { "fileTypesChanged", "z", "false" }, { "appUid", "l", "0" } };
    /** The fields the second level (read 22, write 23) adds. */
    static final String[][] DETAIL_FIELDS = { { "cacheMode", "b", "3" }, { "priority", "i", "0" },
        { "timeout", "i", "-1" }, { "allowPublish", "z", "true" }, { "path", "s", "" }, { "template", "z", "false" },
        { "autoStart", "z", "false" } };
    /** The field the third level (read 48, write 49) adds. */
    static final String[][] OPTION_FIELDS = { { "visibleInMenu", "z", "true" } };
    /** The fields of published content (service 64) that follow its accounts. */
    static final String[][] CONTENT_FIELDS = { { "browserName", "s", "" }, { "command", "s", "" },
        { "workdir", "s", "" }, { "icon", "x", "" }, { "options", "i", "0" }, { "shortcuts", "b", "0" },
        { "mode", "i", "0" }, { "label", "s", "" }, { "template", "z", "false" } };

    void register(final FarmServer server)
    {
        server.register(COMM_APP, SEARCH_APPS, new Handler()
        {
            public CommandBuffer handle(Session session, ImaEvent2 request)
            {
                Farm farm = session.getFarm();
                List<String> names = new ArrayList<String>();
                addAccount(farm, names, request.readStringOrEmpty());
                Vector groups = request.readStringVector();
                for (int i = 0; i < groups.size(); i++)
                    addAccount(farm, names, (String) groups.get(i));

                List<Farm.Node> found = new ArrayList<Farm.Node>();
                for (Farm.Node app : farm.getNodes(Farm.APP))
                    if (publishedTo(app, names))
                        found.add(app);

                CommandBuffer reply = Session.result(OperationResult.IMA_RESULT_SUCCESS);
                reply.writeInt(found.size());
                for (Farm.Node app : found)
                    writeApp(reply, app);
                return reply;
            }
        });
        Handler readApps = new Handler()
        {
            public CommandBuffer handle(Session session, ImaEvent2 request)
            {
                Farm farm = session.getFarm();
                List<Farm.Node> found = new ArrayList<Farm.Node>();
                int count = request.readInt();
                for (int i = 0; i < count; i++)
                {
                    Farm.Node app = farm.findNode(AdminService.readId(request));
                    if (app != null && Farm.APP.equals(app.kind))
                        found.add(app);
                }

                CommandBuffer reply = Session.result(OperationResult.IMA_RESULT_SUCCESS);
                reply.writeInt(found.size());
                for (Farm.Node app : found)
                    writeApp(reply, app);
                return reply;
            }
        };
        server.register(PUB_APP, READ_APPS, readApps);
        server.register(PUB_CONTENT, READ_APPS, readApps);

        for (final int service : new int[] { PUB_APP, PUB_CONTENT })
        {
            // the three levels of reading and writing: 1, 22, 48 and 2, 23, 49 (29); 1, 0x1A, 0x1D
            // and 2, 0x1B, 0x1E (64)
            int[][] levels = service == PUB_APP ? new int[][] { { 1, 2 }, { 22, 23 }, { 48, 49 } }
                : new int[][] { { 1, 2 }, { 0x1A, 0x1B }, { 0x1D, 0x1E } };
            for (int level = 0; level < levels.length; level++)
            {
                final String[][] fields = fieldsOf(service, level);
                server.register(service, levels[level][0], new Handler()
                {
                    public CommandBuffer handle(Session session, ImaEvent2 request)
                    {
                        Farm farm = session.getFarm();
                        synchronized (farm)
                        {
                            Farm.Node app = farm.findNode(request.readLong() & 0xFFFFFFFFL);
                            if (app == null || !Farm.APP.equals(app.kind))
                                return Session.result(OperationResult.IMA_RESULT_NODE_NOT_FOUND);
                            CommandBuffer reply = Session.result(OperationResult.IMA_RESULT_SUCCESS);
                            writeRecord(reply, farm, app, service, fields);
                            return reply;
                        }
                    }
                });
                server.register(service, levels[level][1], new Handler()
                {
                    public CommandBuffer handle(Session session, ImaEvent2 request)
                    {
                        return write(session, request, service, fields);
                    }
                });
            }
            server.register(service, DELETE, new Handler()
            {
                public CommandBuffer handle(Session session, ImaEvent2 request)
                {
                    Farm farm = session.getFarm();
                    Farm.Node app;
                    String folder;
                    synchronized (farm)
                    {
                        app = farm.findNode(request.readLong() & 0xFFFFFFFFL);
                        if (app == null || !Farm.APP.equals(app.kind))
                            return Session.result(OperationResult.IMA_RESULT_NODE_NOT_FOUND);
                        folder = app.parent.getPath();
                        farm.removeNode(app);
                    }
                    AdminService.membersRemoved(session.getServer(), folder, app.name);
                    notice(session.getServer(), service, DELETED, app);
                    return Session.result(OperationResult.IMA_RESULT_SUCCESS);
                }
            });
        }

        registerFileTypes(server);
        registerServerInfo(server);
        registerFiles(server);
        server.register(PUB_APP, SERVER_APPS, new Handler()
        {
            public CommandBuffer handle(Session session, ImaEvent2 request)
            {
                Farm farm = session.getFarm();
                synchronized (farm)
                {
                    Farm.Node host = farm.findNode(AdminService.readId(request));
                    List<Farm.Node> found = new ArrayList<Farm.Node>();
                    for (Farm.Node app : farm.getNodes(Farm.APP))
                        if (host != null && listOf(app.values.get("servers")).contains(host.name))
                            found.add(app);
                    CommandBuffer reply = Session.result(OperationResult.IMA_RESULT_SUCCESS);
                    reply.writeInt(found.size());
                    for (Farm.Node app : found)
                        reply.writePayload(AdminService.uidOf(app));
                    return reply;
                }
            }
        });
    }

    /**
     * The file types (29, as MFPubAppSAL.PublishedAppCommand writes the requests): enumerate 28
     * (no body); the applications of one 29 (long file type id; reply AppKeys: HexId uid, string
     * name); suggested for an executable 30 (string file name: the file types whose programs name
     * it); those of an application 32 (long uid; reply int count, longs); link 26 and unlink 27
     * (long id, int n, n longs: an application's uid with file type ids, or a file type id with
     * application uids; each application linked or unlinked is a changed application to the
     * subscribers of 0x1001). A file type is written as long id, string name, string description,
     * string list of extensions. The farm data's "filetype" lines give them.
     */
    static void registerFileTypes(FarmServer server)
    {
        server.register(PUB_APP, 28, new FarmRequest()
        {
            void answer(Farm farm, ImaEvent2 request, CommandBuffer reply)
            {
                List<String[]> types = fileTypes(farm);
                reply.writeInt(types.size());
                for (String[] type : types)
                    writeFileType(reply, type);
            }
        });
        server.register(PUB_APP, 29, new FarmRequest()
        {
            void answer(Farm farm, ImaEvent2 request, CommandBuffer reply)
            {
                String[] type = fileType(farm, request.readLong());
                List<Farm.Node> apps = new ArrayList<Farm.Node>();
                for (String path : type == null ? new ArrayList<String>() : listOf(type[5]))
                    if (farm.findNode(path) != null)
                        apps.add(farm.findNode(path));
                reply.writeInt(apps.size());
                for (Farm.Node app : apps)
                {
                    reply.writePayload(AdminService.uidOf(app));
                    reply.writeString(app.name);
                }
            }
        });
        server.register(PUB_APP, 30, new FarmRequest()
        {
            void answer(Farm farm, ImaEvent2 request, CommandBuffer reply)
            {
                String program = request.readStringOrEmpty();
                List<String[]> found = new ArrayList<String[]>();
                for (String[] type : fileTypes(farm))
                    for (String p : listOf(type[4]))
                        if (p.equalsIgnoreCase(program))
                            found.add(type);
                reply.writeInt(found.size());
                for (String[] type : found)
                    writeFileType(reply, type);
            }
        });
        server.register(PUB_APP, 32, new FarmRequest()
        {
            void answer(Farm farm, ImaEvent2 request, CommandBuffer reply)
            {
                Farm.Node app = farm.findNode(request.readLong() & 0xFFFFFFFFL);
                List<String> ids = new ArrayList<String>();
                for (String[] type : fileTypes(farm))
                    if (app != null && listOf(type[5]).contains(app.getPath()))
                        ids.add(type[0]);
                reply.writeInt(ids.size());
                for (String id : ids)
                    reply.writeLong(Long.parseLong(id));
            }
        });
        for (final int command : new int[] { 26, 27 })
            server.register(PUB_APP, command, new FarmRequest()
            {
                void answer(Farm farm, ImaEvent2 request, CommandBuffer reply)
                {
                    long id = request.readLong();
                    Farm.Node app = farm.findNode(id & 0xFFFFFFFFL);
                    if (command == 27 && app != null && Farm.SERVER.equals(app.kind))
                    {
                        // with a server's id, 27 is the servers plug-in's read of its file types
                        // from the registry again (as ServerMgrService answers it)
                        farm.getRoot().values.put("fileTypes " + app.name, "read from the registry");
                        return;
                    }
                    boolean byApp = app != null && Farm.APP.equals(app.kind) && (id >> 32) != 0;
                    int count = request.readInt();
                    Set<Farm.Node> changed = new LinkedHashSet<Farm.Node>();
                    for (int i = 0; i < count; i++)
                    {
                        long other = request.readLong();
                        String[] type = fileType(farm, byApp ? other : id);
                        Farm.Node linked = byApp ? app : farm.findNode(other & 0xFFFFFFFFL);
                        if (type == null || linked == null)
                            continue;
                        List<String> apps = listOf(type[5]);
                        apps.remove(linked.getPath());
                        if (command == 26)
                            apps.add(linked.getPath());
                        type[5] = join(apps);
                        farm.getRoot().values.put("filetype " + type[0], type[1] + "|" + type[2] + "|" + type[3] + "|"
                            + type[4] + "|" + type[5]);
                        changed.add(linked);
                    }
                    for (Farm.Node each : changed)
                        notice(server, PUB_APP, CHANGED, each);
                }
            });
    }

    /**
     * What the plug-in's server list and new applications ask besides: an icon from a server's
     * file (39, 1: string file, boolean, int; reply string file, int 1, one blank icon) or for
     * content (39, 5: string; reply one blank icon), whether the installation service runs (36,
     * 0xE2: success) and its lists (36: 0xE1 servers, 34 and 849 packages: none, the stand-in
     * farm installs nothing), and the servers' operating systems (8, 0xA5: int n, n HexIds; reply
     * int n, per server HexId and int major, minor, platform: 5, 2, 0).
     */
    static void registerServerInfo(FarmServer server)
    {
        server.register(39, 1, new FarmRequest()
        {
            void answer(Farm farm, ImaEvent2 request, CommandBuffer reply)
            {
                reply.writeString(request.readStringOrEmpty());
                reply.writeInt(1);
                reply.writeBytes(blankIcon());
            }
        });
        server.register(39, 5, new FarmRequest()
        {
            void answer(Farm farm, ImaEvent2 request, CommandBuffer reply)
            {
                reply.writeBytes(blankIcon());
            }
        });
        server.register(36, 0xE2, new FarmRequest()
        {
            void answer(Farm farm, ImaEvent2 request, CommandBuffer reply)
            {
            }
        });
        for (int command : new int[] { 0xE1, 34, 849 })
            server.register(36, command, new FarmRequest()
            {
                void answer(Farm farm, ImaEvent2 request, CommandBuffer reply)
                {
                    reply.writeInt(0);
                }
            });
        server.register(8, 0xA5, new FarmRequest()
        {
            void answer(Farm farm, ImaEvent2 request, CommandBuffer reply)
            {
                int count = request.readInt();
                reply.writeInt(count);
                for (int i = 0; i < count; i++)
                {
                    reply.writePayload(request.readBoValue());
                    reply.writeInt(5);
                    reply.writeInt(2);
                    reply.writeInt(0);
                }
            }
        });
    }

    /**
     * The files the plug-in's wizards write, built from the application and the settings chosen
     * (29; the reply is the result and the file's lines as a string list). A client file (6):
     * HexId uid, boolean size in pixels, int width, int height, byte percent of the screen, byte
     * colours, byte encryption, byte audio, boolean seamless, boolean compression, boolean SSL,
     * string HTTP server (none: no HTTP browsing), int port. A web page (7): HexId uid, string
     * client file path, boolean embedded, boolean Java client (else the browser plug-in), int
     * width, int height, boolean text about the application.
     */
    static void registerFiles(FarmServer server)
    {
        server.register(PUB_APP, 6, new FarmRequest()
        {
            void answer(Farm farm, ImaEvent2 request, CommandBuffer reply)
            {
                Farm.Node app = farm.findNode(AdminService.readId(request));
                Vector<String> lines = new Vector<String>();
                lines.add("[Application]");
                lines.add("Name=" + (app == null ? "" : app.name));
                lines.add("Command=" + (app == null ? "" : value(app, "command", "")));
                boolean pixels = request.readBoolean();
                int width = request.readInt(), height = request.readInt(), percent = request.readByte();
                lines.add(pixels ? "Width=" + width : "ScreenPercent=" + percent);
                if (pixels)
                    lines.add("Height=" + height);
                lines.add("Colors=" + request.readByte());
                lines.add("Encryption=" + request.readByte());
                lines.add("Audio=" + request.readByte());
                lines.add("Seamless=" + onOff(request.readBoolean()));
                lines.add("Compression=" + onOff(request.readBoolean()));
                boolean ssl = request.readBoolean();
                String host = request.readStringOrEmpty();
                int port = request.readInt();
                lines.add("HttpBrowsing=" + (host.length() > 0 ? host + ":" + port : "Off"));
                lines.add("SSL=" + onOff(ssl));
                reply.writeStringList(lines);
            }
        });
        server.register(PUB_APP, 7, new FarmRequest()
        {
            void answer(Farm farm, ImaEvent2 request, CommandBuffer reply)
            {
                Farm.Node app = farm.findNode(AdminService.readId(request));
                String name = app == null ? "" : app.name;
                String file = request.readStringOrEmpty();
                boolean embedded = request.readBoolean();
                boolean java = request.readBoolean();
                int width = request.readInt();
                int height = request.readInt();
                boolean text = request.readBoolean();
                Vector<String> lines = new Vector<String>();
                lines.add("<html>");
                lines.add("<head><title>" + name + "</title></head>");
                lines.add("<body>");
                if (text)
                    lines.add("<p>" + name + ": " + value(app, "description", "") + "</p>");
                if (!embedded)
                    lines.add("<a href=\"" + file + "\">" + name + "</a>");
                else
                    lines.add("<object data=\"" + file + "\" type=\"" + (java ? "java" : "plug-in") + "\" width=\""
                        + width + "\" height=\"" + height + "\"></object>");
                lines.add("</body>");
                lines.add("</html>");
                reply.writeStringList(lines);
            }
        });
    }

    static String onOff(boolean on)
    {
        return on ? "On" : "Off";
    }

    /** Answers a request from the farm, holding its lock, with success and the body. */
    abstract static class FarmRequest implements Handler
    {
        abstract void answer(Farm farm, ImaEvent2 request, CommandBuffer reply);

        public CommandBuffer handle(Session session, ImaEvent2 request)
        {
            CommandBuffer reply = Session.result(OperationResult.IMA_RESULT_SUCCESS);
            synchronized (session.getFarm())
            {
                answer(session.getFarm(), request, reply);
            }
            return reply;
        }
    }

    /** The farm's file types: id, name, description, extensions, programs, application paths. */
    static List<String[]> fileTypes(Farm farm)
    {
        List<String[]> types = new ArrayList<String[]>();
        for (Map.Entry<String, String> e : farm.getRoot().values.entrySet())
            if (e.getKey().startsWith("filetype "))
            {
                String[] type = (e.getKey().substring(9) + "|" + e.getValue() + "| | | | |").split("\\|");
                for (int i = 0; i < type.length; i++)
                    type[i] = type[i].trim();
                types.add(Arrays.copyOf(type, 6));
            }
        return types;
    }

    static String[] fileType(Farm farm, long id)
    {
        for (String[] type : fileTypes(farm))
            if (Long.parseLong(type[0]) == id)
                return type;
        return null;
    }

    static void writeFileType(CommandBuffer reply, String[] type)
    {
        reply.writeLong(Long.parseLong(type[0]));
        reply.writeString(type[1]);
        reply.writeString(type[2]);
        reply.writeStringList(new Vector<String>(listOf(type[3])));
    }

    static String[][] fieldsOf(int service, int level)
    {
        if (service == PUB_CONTENT)
            return CONTENT_FIELDS;
        List<String[]> fields = new ArrayList<String[]>(Arrays.asList(APP_FIELDS));
        if (level >= 1)
            fields.addAll(Arrays.asList(DETAIL_FIELDS));
        if (level >= 2)
            fields.addAll(Arrays.asList(OPTION_FIELDS));
        return fields.toArray(new String[0][]);
    }

    /** Changes or creates the application the request writes. */
    static CommandBuffer write(Session session, ImaEvent2 request, int service, String[][] fields)
    {
        Farm farm = session.getFarm();
        Farm.Node app;
        boolean created;
        synchronized (farm)
        {
            app = farm.findNode(request.readLong() & 0xFFFFFFFFL);
            created = app == null || !Farm.APP.equals(app.kind);
            if (created)
                request.rewind();
            request.readByte();
            String name = request.readStringOrEmpty().trim();
            request.readInt();
            Farm.Node folder = farm.findNode(request.readLong() & 0xFFFFFFFFL);
            String programFolder = request.readStringOrEmpty();
            if (folder == null || !AdminService.isFolder(folder))
                folder = created ? null : app.parent;
            if (folder == null)
                return Session.result(OperationResult.IMA_RESULT_NODE_NOT_FOUND);
            Farm.Node other = folder.findChild(name);
            if (name.length() == 0)
                return Session.result(OperationResult.IMA_RESULT_NODE_NAME_INVALID);
            if (other != null && other != app)
                return Session.result(OperationResult.makeResult(OperationResult.IMA_RESULT_SEVERITY_ERROR, COMM_APP, 2));
            Map<String, String> values = new TreeMap<String, String>();
            values.put("programFolder", programFolder);
            if (service == PUB_APP)
                values.put("description", request.readStringOrEmpty());
            int count = request.readShort();
            List<String> users = new ArrayList<String>();
            for (int i = 0; i < count; i++)
            {
                String dn = request.readStringOrEmpty();
                Farm.Account account = farm.findAccountByDn(dn);
                users.add(account == null ? dn : account.getQualifiedName());
            }
            values.put("users", join(users));
            if (service == PUB_APP)
            {
                List<String> servers = new ArrayList<String>();
                count = request.readShort();
                for (int i = 0; i < count; i++)
                {
                    Farm.Node host = farm.findNode(AdminService.readId(request));
                    String settings = request.readStringOrEmpty() + "|" + request.readStringOrEmpty() + "|"
                        + request.readByte();
                    if (host == null)
                        continue;
                    servers.add(host.name);
                    values.put("server " + host.name, settings);
                }
                values.put("servers", join(servers));
            }
            for (String[] field : fields)
                values.put(field[0], readField(request, field[1]));
            if (created)
            {
                app = farm.addNode(folder, Farm.APP, name);
                if (service == PUB_CONTENT)
                    app.values.put("content", "true");
            }
            else
            {
                farm.renameNode(app, name);
                if (folder != app.parent)
                    farm.moveNode(app, folder);
            }
            app.values.keySet().removeIf(key -> key.startsWith("server "));
            app.values.putAll(values);
        }
        if (created)
            AdminService.membersAdded(session.getServer(), app);
        else
            AdminService.folderChanged(session.getServer(), app.parent.getPath());
        notice(session.getServer(), service, created ? CREATED : CHANGED, app);
        CommandBuffer reply = Session.result(OperationResult.IMA_RESULT_SUCCESS);
        reply.writePayload(AdminService.uidOf(app));
        reply.writeString(app.name);
        return reply;
    }

    /** Sends the application's uid to the subscribers of the service's event. */
    static void notice(FarmServer server, int service, short event, Farm.Node app)
    {
        CommandBuffer body = new CommandBuffer();
        body.writePayload(AdminService.uidOf(app));
        AdminService.notice(server, service, event, body);
    }

    /** The application's record in the layout of the read reply. */
    static void writeRecord(CommandBuffer body, Farm farm, Farm.Node app, int service, String[][] fields)
    {
        body.writeString(app.name);
        body.writeInt(1);
        body.writePayload(AdminService.uidOf(app.parent));
        body.writeString(value(app, "programFolder", ""));
        if (service == PUB_APP)
            body.writeString(value(app, "description", ""));
        List<String> users = listOf(app.values.get("users"));
        body.writeShort((short) users.size());
        for (String user : users)
        {
            int slash = user.indexOf('\\');
            Farm.Account account = farm.findAccount(user.substring(0, Math.max(slash, 0)), user.substring(slash + 1));
            body.writeString(account == null ? user : account.getDn());
        }
        if (service == PUB_APP)
        {
            List<Farm.Node> servers = new ArrayList<Farm.Node>();
            for (String name : listOf(app.values.get("servers")))
                for (Farm.Node server : farm.getNodes(Farm.SERVER))
                    if (server.name.equalsIgnoreCase(name))
                        servers.add(server);
            body.writeShort((short) servers.size());
            for (Farm.Node server : servers)
            {
                String[] settings = value(app, "server " + server.name, "||0").split("\\|", -1);
                body.writePayload(AdminService.hostOf(server));
                body.writeString(settings[0]);
                body.writeString(settings[1]);
                body.writeByte(Byte.parseByte(settings[2]));
            }
        }
        for (String[] field : fields)
        {
            String fallback = field[0].equals("browserName") ? app.name : field[2];
            writeField(body, field[1], value(app, field[0], fallback));
        }
    }

    static String value(Farm.Node app, String key, String fallback)
    {
        String v = app.values.get(key);
        return v == null ? fallback : v;
    }

    static void writeField(CommandBuffer body, String type, String v)
    {
        switch (type.charAt(0))
        {
        case 's':
            body.writeString(v);
            break;
        case 'b':
            body.writeByte(Byte.parseByte(v));
            break;
        case 'i':
            body.writeInt(Integer.parseInt(v));
            break;
        case 'z':
            body.writeBoolean(Boolean.parseBoolean(v));
            break;
        case 'l':
            body.writeLong(Long.parseLong(v));
            break;
        default:
            body.writeBytes(v.length() == 0 ? blankIcon() : fromHex(v));
        }
    }

    static String readField(ImaEvent2 request, String type)
    {
        switch (type.charAt(0))
        {
        case 's':
            return request.readStringOrEmpty();
        case 'b':
            return String.valueOf(request.readByte());
        case 'i':
            return String.valueOf(request.readInt());
        case 'z':
            return String.valueOf(request.readBoolean());
        case 'l':
            return String.valueOf(request.readLong());
        default:
            byte[] icon = new byte[640];
            request.readBytes(icon, icon.length);
            StringBuilder hex = new StringBuilder();
            for (byte b : icon)
                hex.append(String.format("%02x", b));
            return hex.toString();
        }
    }

    static byte[] fromHex(String hex)
    {
        byte[] bytes = new byte[hex.length() / 2];
        for (int i = 0; i < bytes.length; i++)
            bytes[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
        return bytes;
    }

    /** The items of a comma list, trimmed, without empty ones. */
    static List<String> listOf(String list)
    {
        Set<String> items = new LinkedHashSet<String>();
        for (String item : (list == null ? "" : list).split(","))
            if (item.trim().length() > 0)
                items.add(item.trim());
        return new ArrayList<String>(items);
    }

    static String join(List<String> items)
    {
        StringBuilder s = new StringBuilder();
        for (String item : items)
            s.append(s.length() > 0 ? ", " : "").append(item);
        return s.toString();
    }

    /** Adds the DOMAIN\name of the account with the given DN, when the farm knows it. */
    static void addAccount(Farm farm, List<String> names, String dn)
    {
        if (dn == null || dn.length() == 0)
            return;
        Farm.Account account = farm.findAccountByDn(dn);
        if (account != null)
            names.add(account.getQualifiedName());
    }

    static boolean publishedTo(Farm.Node app, List<String> names)
    {
        String users = app.values.get("users");
        if (users == null)
            return false;
        for (String user : users.split(","))
            for (String name : names)
                if (user.trim().equalsIgnoreCase(name))
                    return true;
        return false;
    }

    /** An icon whose mask marks every pixel transparent: 128 mask bytes, 512 colour bytes. */
    static byte[] blankIcon()
    {
        byte[] icon = new byte[640];
        for (int i = 0; i < 128; i++)
            icon[i] = (byte) 0xFF;
        return icon;
    }

    /** One application in the layout AppItem.readFrom reads, after its uid. */
    static void writeApp(CommandBuffer body, Farm.Node app)
    {
        body.writePayload(AdminService.uidOf(app));
        body.writeString(app.name);
        body.writeByte(BASIC_ENCRYPTION);
        int options = Integer.parseInt(value(app, "options", "0"));
        int type = app.values.containsKey("content") ? 3 : (options & 0x10) != 0 ? 1 : 0;
        body.writeByte((byte) ((type << 4) | ((options & 1) << 1) | (listOf(app.values.get("users")).isEmpty() ? 0 : 1)));
        body.writeBytes(blankIcon());
        body.writeString(app.parent.getPath());
    }
}
