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
import com.pelvaro.ima.Ext.aiesal.EnabledRecord;
import com.pelvaro.ima.Ext.aiesal.FlaggedRecord;
import com.pelvaro.ima.Ext.aiesal.KeyState;
import com.pelvaro.ima.Ext.aiesal.ReferencedRecord;
import com.pelvaro.ima.Ext.aiesal.Setting;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The isolation service (68), as the console's isolation plug-in (IsolationMgr) and its client
 * (aiesal.AiesalClient) read it. Every reply is a byte 1, the result, then the payload. The
 * environments are the farm's nodes of kind "aie" in the folder "Isolation Environments"; their
 * settings are node values: the four roots (userFiles, userRegistry, installFiles,
 * installRegistry), rootsDisabled, security (0 enhanced, 1 relaxed), rules (one line a rule:
 * action, object type, path, destination, install flag and name, tab separated; action 1 isolate,
 * 2 ignore, 3 redirect; type 1 files, 2 registry, 3 named objects), apps (the paths of the
 * associated applications, comma separated) and serverRoots (one line a server: its name and its
 * four roots, tab separated). The farm's settings are the root's "aie ..." values, a server's its
 * "aie active" and "aie locked" values; the root's "service 68" value lists the servers that run
 * the service.
 * <ul>
 * <li>1 create (string folder, string name): reply the new environment's uid. A used name is
 * refused with IMA_RESULT_ALREADY_EXISTS.</li>
 * <li>3 read (HexId, boolean): reply string, FlaggedRecord (roots, disabled flag, security as its
 * level), the rules as Settings (code action, index object type, title path, subtitle
 * destination, enabled install flag, comment name).</li>
 * <li>5 save (HexId, FlaggedRecord, rules); 7 delete (HexId); 9 rename (HexId, string); 55 copy
 * (HexId, string folder path, string name): reply the copy's uid.</li>
 * <li>13 applications (HexId): ItemRecords (uid, name, three strings, kind 1, parent 0); 39
 * associate (HexId application, HexId environment); 33 remove (HexId environment, HexId
 * application).</li>
 * <li>23/25 the farm's settings as an EnabledRecord (enabled, the four roots).</li>
 * <li>27/29 the environment's roots on particular servers, as ReferencedRecords (owner the
 * environment, reference the server's host value, locked, visible, the four roots); one sent as
 * visible is dropped.</li>
 * <li>47/49 a server's settings (HexId host) as a KeyState (host, locked: its own roots, active:
 * enabled).</li>
 * <li>The runtime's query whether a server runs a service (45, 0x258: int server, short 1, short
 * service): for the isolation service, success only for the servers listed.</li>
 * <li>Change notice (68, 21) to the consoles that subscribed to it: byte 1, result, the changed
 * environment's uid, string "changed".</li>
 * </ul>
 */
public class IsolationService
{
    static final int SERVICE = 68;
    static final short CHANGED = 21;
    static final String FOLDER = "Isolation Environments";
    static final String[] ROOTS = { "userFiles", "userRegistry", "installFiles", "installRegistry" };

    void register(final FarmServer server)
    {
        server.register(SERVICE, 1, new Change()
        {
            int change(Farm farm, ImaEvent2 request, CommandBuffer reply, List<Farm.Node> changed)
            {
                String folderName = request.readStringOrEmpty();
                String name = request.readStringOrEmpty().trim();
                Farm.Node folder = farm.findNode(FOLDER);
                for (Farm.Node node : farm.getNodes(Farm.FOLDER))
                    if (node.name.equals(folderName) && AdminService.isWithin(node, farm.findNode(FOLDER)))
                        folder = node;
                return add(farm, folder, name, reply, changed);
            }
        });
        server.register(SERVICE, 55, new Change()
        {
            int change(Farm farm, ImaEvent2 request, CommandBuffer reply, List<Farm.Node> changed)
            {
                Farm.Node source = environment(farm, request);
                Farm.Node folder = farm.findNode(request.readStringOrEmpty());
                String name = request.readStringOrEmpty().trim();
                if (source == null || folder == null)
                    return OperationResult.IMA_RESULT_NODE_NOT_FOUND;
                int result = add(farm, folder, name, reply, changed);
                if (result == OperationResult.IMA_RESULT_SUCCESS)
                {
                    Farm.Node copy = folder.findChild(name);
                    copy.values.putAll(source.values);
                }
                return result;
            }
        });
        server.register(SERVICE, 3, new Read()
        {
            void read(Farm farm, Farm.Node env, CommandBuffer reply)
            {
                reply.writeString(env.name);
                FlaggedRecord roots = new FlaggedRecord();
                setRoots(roots, env.values, "");
                roots.setEnabled("true".equals(env.values.get("rootsDisabled")));
                roots.setLevel(env.values.containsKey("security") ? Integer.parseInt(env.values.get("security")) : 0);
                roots.writeExtended(reply, (byte) 1);
                List<String[]> rules = lines(env.values.get("rules"));
                reply.writeInt(rules.size());
                for (String[] r : rules)
                {
                    Setting rule = new Setting(Integer.parseInt(r[1]), r[2], r[5]);
                    rule.setCode(Integer.parseInt(r[0]));
                    rule.setSubtitle(r[3]);
                    rule.setEnabled(Boolean.parseBoolean(r[4]));
                    rule.writeTo(reply, (byte) 1);
                }
            }
        });
        server.register(SERVICE, 5, new Change()
        {
            int change(Farm farm, ImaEvent2 request, CommandBuffer reply, List<Farm.Node> changed)
            {
                Farm.Node env = environment(farm, request);
                FlaggedRecord roots = new FlaggedRecord();
                roots.readExtended(request, (byte) 1);
                int count = request.readInt();
                StringBuilder rules = new StringBuilder();
                for (int i = 0; i < count; i++)
                {
                    Setting rule = new Setting();
                    rule.readFrom(request, (byte) 1);
                    rules.append(join(String.valueOf(rule.getCode()), String.valueOf(rule.getIndex()), rule.getTitle(),
                        rule.getSubtitle(), String.valueOf(rule.isEnabled()), rule.getComment())).append('\n');
                }
                if (env == null)
                    return OperationResult.IMA_RESULT_NODE_NOT_FOUND;
                putRoots(roots, env.values, "");
                env.values.put("rootsDisabled", String.valueOf(roots.isEnabled()));
                env.values.put("security", String.valueOf(roots.getLevel()));
                env.values.put("rules", rules.toString());
                changed.add(env);
                return OperationResult.IMA_RESULT_SUCCESS;
            }
        });
        server.register(SERVICE, 7, new Change()
        {
            int change(Farm farm, ImaEvent2 request, CommandBuffer reply, List<Farm.Node> changed)
            {
                Farm.Node env = environment(farm, request);
                if (env == null)
                    return OperationResult.IMA_RESULT_NODE_NOT_FOUND;
                changed.add(env);
                farm.removeNode(env);
                return OperationResult.IMA_RESULT_SUCCESS;
            }
        });
        server.register(SERVICE, 9, new Change()
        {
            int change(Farm farm, ImaEvent2 request, CommandBuffer reply, List<Farm.Node> changed)
            {
                Farm.Node env = environment(farm, request);
                String name = request.readStringOrEmpty().trim();
                if (env == null)
                    return OperationResult.IMA_RESULT_NODE_NOT_FOUND;
                Farm.Node other = env.parent.findChild(name);
                if (name.length() == 0)
                    return OperationResult.IMA_RESULT_NODE_NAME_INVALID;
                if (other != null && other != env)
                    return OperationResult.IMA_RESULT_NODE_NAME_NOT_UNIQUE;
                farm.renameNode(env, name);
                changed.add(env);
                return OperationResult.IMA_RESULT_SUCCESS;
            }
        });
        server.register(SERVICE, 13, new Read()
        {
            void read(Farm farm, Farm.Node env, CommandBuffer reply)
            {
                List<Farm.Node> apps = apps(farm, env);
                reply.writeInt(apps.size());
                for (Farm.Node app : apps)
                {
                    reply.writePayload(AdminService.uidOf(app));
                    reply.writeString(app.name);
                    reply.writeString("");
                    reply.writeString("");
                    reply.writeString("");
                    reply.writeInt(1);
                    reply.writePayload(new HexId(0L));
                }
            }
        });
        server.register(SERVICE, 39, new Change()
        {
            int change(Farm farm, ImaEvent2 request, CommandBuffer reply, List<Farm.Node> changed)
            {
                Farm.Node app = farm.findNode(AdminService.readId(request));
                Farm.Node env = environment(farm, request);
                if (app == null || env == null || !Farm.APP.equals(app.kind))
                    return OperationResult.IMA_RESULT_NODE_NOT_FOUND;
                List<Farm.Node> apps = apps(farm, env);
                if (!apps.contains(app))
                    apps.add(app);
                putApps(env, apps);
                changed.add(env);
                return OperationResult.IMA_RESULT_SUCCESS;
            }
        });
        server.register(SERVICE, 33, new Change()
        {
            int change(Farm farm, ImaEvent2 request, CommandBuffer reply, List<Farm.Node> changed)
            {
                Farm.Node env = environment(farm, request);
                Farm.Node app = farm.findNode(AdminService.readId(request));
                if (app == null || env == null)
                    return OperationResult.IMA_RESULT_NODE_NOT_FOUND;
                List<Farm.Node> apps = apps(farm, env);
                apps.remove(app);
                putApps(env, apps);
                changed.add(env);
                return OperationResult.IMA_RESULT_SUCCESS;
            }
        });
        server.register(SERVICE, 23, new Handler()
        {
            public CommandBuffer handle(Session session, ImaEvent2 request)
            {
                Map<String, String> values = session.getFarm().getRoot().values;
                EnabledRecord settings = new EnabledRecord();
                settings.setEnabled("true".equals(values.get("aie enabled")));
                setRoots(settings, values, "aie ");
                CommandBuffer reply = reply(OperationResult.IMA_RESULT_SUCCESS);
                settings.writeExtended(reply, (byte) 1);
                return reply;
            }
        });
        server.register(SERVICE, 25, new Change()
        {
            int change(Farm farm, ImaEvent2 request, CommandBuffer reply, List<Farm.Node> changed)
            {
                EnabledRecord settings = new EnabledRecord();
                settings.readExtended(request, (byte) 1);
                farm.getRoot().values.put("aie enabled", String.valueOf(settings.isEnabled()));
                putRoots(settings, farm.getRoot().values, "aie ");
                return OperationResult.IMA_RESULT_SUCCESS;
            }
        });
        server.register(SERVICE, 27, new Read()
        {
            void read(Farm farm, Farm.Node env, CommandBuffer reply)
            {
                List<String[]> lines = lines(env.values.get("serverRoots"));
                reply.writeInt(lines.size());
                for (String[] line : lines)
                {
                    Farm.Node host = find(farm, Farm.SERVER, line[0]);
                    FlaggedRecord roots = new FlaggedRecord();
                    roots.setTitle(line[1]);
                    roots.setAuthor(line[2]);
                    roots.setSource(line[3]);
                    roots.setCategory(line[4]);
                    ReferencedRecord record = new ReferencedRecord(roots, AdminService.hostOf(host), AdminService.uidOf(env));
                    record.setVisible(false);
                    record.writeExtended(reply, (byte) 1);
                }
            }
        });
        server.register(SERVICE, 29, new Change()
        {
            int change(Farm farm, ImaEvent2 request, CommandBuffer reply, List<Farm.Node> changed)
            {
                Farm.Node env = environment(farm, request);
                ReferencedRecord record = new ReferencedRecord();
                record.readExtended(request, (byte) 1);
                Farm.Node host = farm.findNode(record.getReference().getLow() & 0xFFFFFFFFL);
                if (env == null || host == null)
                    return OperationResult.IMA_RESULT_NODE_NOT_FOUND;
                StringBuilder kept = new StringBuilder();
                for (String[] line : lines(env.values.get("serverRoots")))
                    if (!line[0].equals(host.name))
                        kept.append(join(line)).append('\n');
                if (!record.isVisible())
                    kept.append(join(host.name, record.getTitle(), record.getAuthor(), record.getSource(),
                        record.getCategory())).append('\n');
                env.values.put("serverRoots", kept.toString());
                return OperationResult.IMA_RESULT_SUCCESS;
            }
        });
        server.register(SERVICE, 47, new Handler()
        {
            public CommandBuffer handle(Session session, ImaEvent2 request)
            {
                HexId key = request.readBoValue();
                Farm.Node host = session.getFarm().findNode(key.getLow() & 0xFFFFFFFFL);
                if (host == null)
                    return reply(OperationResult.IMA_RESULT_NODE_NOT_FOUND);
                CommandBuffer reply = reply(OperationResult.IMA_RESULT_SUCCESS);
                reply.writePayload(key);
                reply.writeBoolean("true".equals(host.values.get("aie locked")));
                reply.writeBoolean("true".equals(host.values.get("aie active")));
                return reply;
            }
        });
        server.register(SERVICE, 49, new Change()
        {
            int change(Farm farm, ImaEvent2 request, CommandBuffer reply, List<Farm.Node> changed)
            {
                Farm.Node host = farm.findNode(AdminService.readId(request));
                KeyState state = new KeyState();
                state.readFrom(request, (byte) 1);
                if (host == null)
                    return OperationResult.IMA_RESULT_NODE_NOT_FOUND;
                host.values.put("aie locked", String.valueOf(state.isLocked()));
                host.values.put("aie active", String.valueOf(state.isActive()));
                return OperationResult.IMA_RESULT_SUCCESS;
            }
        });
    }

    /** A request that may change the farm: answers the result, then tells the consoles. */
    private abstract class Change implements Handler
    {
        /** Changes the farm, writing any payload to the reply; adds the environments changed. */
        abstract int change(Farm farm, ImaEvent2 request, CommandBuffer reply, List<Farm.Node> changed);

        public CommandBuffer handle(Session session, ImaEvent2 request)
        {
            Farm farm = session.getFarm();
            CommandBuffer payload = new CommandBuffer();
            List<Farm.Node> changed = new ArrayList<Farm.Node>();
            int result;
            synchronized (farm)
            {
                result = change(farm, request, payload, changed);
            }
            CommandBuffer reply = reply(result);
            if (result == OperationResult.IMA_RESULT_SUCCESS)
            {
                byte[] bytes = new byte[payload.getTotalLength()];
                payload.copyTo(bytes, 0);
                reply.writeBytes(bytes);
            }
            for (Farm.Node env : changed)
                changed(session.getServer(), env);
            return reply;
        }
    }

    /** A request that reads an environment: answered "not found" when there is none. */
    private abstract class Read implements Handler
    {
        /** Writes the environment's data to the reply, after the result. */
        abstract void read(Farm farm, Farm.Node env, CommandBuffer reply);

        public CommandBuffer handle(Session session, ImaEvent2 request)
        {
            Farm farm = session.getFarm();
            synchronized (farm)
            {
                Farm.Node env = environment(farm, request);
                if (env == null)
                    return reply(OperationResult.IMA_RESULT_NODE_NOT_FOUND);
                CommandBuffer reply = reply(OperationResult.IMA_RESULT_SUCCESS);
                read(farm, env, reply);
                return reply;
            }
        }
    }

    /** Adds an environment to the folder, answering its uid. */
    private static int add(Farm farm, Farm.Node folder, String name, CommandBuffer reply, List<Farm.Node> changed)
    {
        if (folder == null)
            return OperationResult.IMA_RESULT_NODE_NOT_FOUND;
        if (name.length() == 0)
            return OperationResult.IMA_RESULT_NODE_NAME_INVALID;
        if (folder.findChild(name) != null)
            return OperationResult.IMA_RESULT_ALREADY_EXISTS;
        Farm.Node env = farm.addNode(folder, Farm.AIE, name);
        reply.writePayload(AdminService.uidOf(env));
        changed.add(env);
        return OperationResult.IMA_RESULT_SUCCESS;
    }

    /**
     * Tells the consoles that the environment changed: its folder's members go to the tree, and
     * the change notice to the subscribers of it.
     */
    public static void changed(FarmServer server, Farm.Node env)
    {
        Farm.Node folder = env.parent != null ? env.parent : server.getFarm().findNode(FOLDER);
        AdminService.folderChanged(server, Arrays.asList(folder));
        CommandBuffer body = reply(OperationResult.IMA_RESULT_SUCCESS);
        body.writePayload(AdminService.uidOf(env));
        body.writeString("changed");
        AdminService.notice(server, SERVICE, CHANGED, body);
    }

    /**
     * Whether the server with the node id runs the service: for the isolation service, when the
     * farm data lists it; every other service runs everywhere.
     */
    static boolean runs(Farm farm, long serverId, int service)
    {
        Farm.Node server = farm.findNode(serverId);
        if (service != SERVICE || server == null)
            return true;
        String listed = farm.getRoot().values.get("service " + SERVICE);
        return listed != null && Arrays.asList(listed.split("\\s*,\\s*")).contains(server.name);
    }

    static CommandBuffer reply(int result)
    {
        CommandBuffer reply = new CommandBuffer();
        reply.writeByte((byte) 1);
        reply.writeInt(result);
        return reply;
    }

    private static Farm.Node environment(Farm farm, ImaEvent request)
    {
        Farm.Node node = farm.findNode(AdminService.readId(request));
        return node != null && Farm.AIE.equals(node.kind) ? node : null;
    }

    private static Farm.Node find(Farm farm, String kind, String name)
    {
        for (Farm.Node node : farm.getNodes(kind))
            if (node.name.equals(name))
                return node;
        return null;
    }

    /** The applications associated with the environment. */
    private static List<Farm.Node> apps(Farm farm, Farm.Node env)
    {
        List<Farm.Node> apps = new ArrayList<Farm.Node>();
        String listed = env.values.get("apps");
        if (listed != null)
            for (String path : listed.split("\\s*,\\s*"))
                if (farm.findNode(path) != null)
                    apps.add(farm.findNode(path));
        return apps;
    }

    private static void putApps(Farm.Node env, List<Farm.Node> apps)
    {
        StringBuilder paths = new StringBuilder();
        for (Farm.Node app : apps)
            paths.append(paths.length() > 0 ? ", " : "").append(app.getPath());
        env.values.put("apps", paths.toString());
    }

    private static void setRoots(com.pelvaro.ima.Ext.aiesal.AbstractRecord record, Map<String, String> values, String prefix)
    {
        String[] roots = new String[ROOTS.length];
        for (int i = 0; i < ROOTS.length; i++)
            roots[i] = values.containsKey(prefix + ROOTS[i]) ? values.get(prefix + ROOTS[i]) : "";
        record.setTitle(roots[0]);
        record.setAuthor(roots[1]);
        record.setSource(roots[2]);
        record.setCategory(roots[3]);
    }

    private static void putRoots(com.pelvaro.ima.Ext.aiesal.AbstractRecord record, Map<String, String> values, String prefix)
    {
        String[] roots = { record.getTitle(), record.getAuthor(), record.getSource(), record.getCategory() };
        for (int i = 0; i < ROOTS.length; i++)
            values.put(prefix + ROOTS[i], roots[i] == null ? "" : roots[i]);
    }

    /** The lines of a value, each split at its tabs. */
    public static List<String[]> lines(String value)
    {
        List<String[]> lines = new ArrayList<String[]>();
        if (value != null)
            for (String line : value.split("\n"))
                if (line.length() > 0)
                    lines.add(line.split("\t", -1));
        return lines;
    }

    private static String join(String... fields)
    {
        StringBuilder line = new StringBuilder();
        for (int i = 0; i < fields.length; i++)
            line.append(i > 0 ? "\t" : "").append(fields[i] == null ? "" : fields[i]);
        return line.toString();
    }
}
