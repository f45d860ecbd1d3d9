/*
 * Part of a stand-in for the farm server, used to run and test the console on one machine.
 * It is not the real farm server and commands no other machine.
 */
package standin;

import com.pelvaro.ima.Ext.AdminMgrSAL.AdminMgrMessages;
import com.pelvaro.ima.Ext.CommonFolderSAL.FolderOpCodes;
import com.pelvaro.ima.Ext.Framework.DataTypes.CommandBuffer;
import com.pelvaro.ima.Ext.Framework.DataTypes.HexId;
import com.pelvaro.ima.Ext.Framework.DataTypes.ImaEvent;
import com.pelvaro.ima.Ext.Framework.DataTypes.ImaEvent2;
import com.pelvaro.ima.Ext.Framework.DataTypes.OperationResult;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The farm tree as the console's farm tree plug-in (AdminMgr) reads it.
 * <ul>
 * <li>Members of a folder (22, AdminMgrMessages.ENUMERATE_GROUP or ENUMERATE_GROUP_AUTH): body the
 * folder's path ("" for the farm root), then for the second one the user. Reply: result, short 1,
 * then the folder's group: short 0 (the full list), string path, short count, one record per member
 * in the layout ResourceTreeNode.load reads (name, display name, short flags, short extra flags,
 * HexId primary value, HexId uid, the count of values and the values: the uid, and for a server
 * also its host value and its installer value (IMSService); an application's primary value is its
 * uid, which the applications plug-in reads as the application's id (as the resource-monitoring
 * plug-in does an RM application's, type 354, and a server's), the others' 0, so that
 * their plug-ins give them their icons; a high part of 0 tells the console that there is no icon
 * to fetch). A folder has flags 1, so the
 * console asks 22 for its members. A uid holds the object type in its middle 16 bits and the
 * stand-in's node id in the low 32: type 23 for application folders (the "Applications" tree), 25
 * for server folders, 9 for applications, 11 for servers, 900 for the load evaluators' item
 * (flags 0x105: a folder the load evaluators plug-in fills, shown by that plug-in's text for its
 * name) and 34 for the licensing node (flags 4: its text is its plug-in's); a server's host value
 * has type 12.
 * The "Server Groups" node has type 115 and flags 0x101: a folder whose members its plug-in makes
 * (the server groups plug-in, from ServerGroupService); a server group has type 116. The
 * "Installation Management" node is such a folder too, type 112 with a node id of 0 (the
 * installation manager plug-in, from IMSService).</li>
 * <li>The admin access check (runtime 45, 0x258: int server, short version, short service):
 * result success, unless the farm data's "version SERVICE" setting names an older version as the
 * service's newest (or, for the isolation service, the server does not run it).</li>
 * <li>Subscription (remote access 48, GET 2): short service, short event, short client id, int
 * mode. Once a folder changes, every console subscribed to (22, ENUMERATE_GROUP_REPLY) gets that
 * event from 22, with the changed folders' groups in the reply layout above (status 0, the full
 * list); membersAdded and membersRemoved send status 1 groups (one record to add) and a status 2
 * group (the names of members gone) for changes made to the farm data directly; membersChanged
 * sends status 3 groups (a member's name and its new record). Other subscriptions are kept too,
 * until unsubscribed (48, SET 3, same body), for notice().</li>
 * <li>Folder requests of CommonFolderSAL on the channels of the services owning the folders (13
 * applications, 28 servers): create 96 and 104 (HexId parent, string name[, boolean copy
 * permissions]), rename 98 (HexId folder, string name), delete 100 (HexId folder), move 102 (int n,
 * n HexIds, HexId source, HexId target). They change the farm and answer the result alone; a
 * name already used in the folder, a folder that is not empty, and the farm root or its top
 * folders are refused with the admin result codes.</li>
 * </ul>
 */
public class AdminService
{
    static final int ADMIN = 22;
    static final int RUNTIME = 45;
    static final int REMOTE_ACCESS = 48;
    /** The admin access check (the runtime's change-host-zone request, 0x258). */
    static final int ACCESS = 0x258;
    /** RemoteAccessClient's GET request, which the console sends to subscribe to an event. */
    static final int SUBSCRIBE = 2;
    static final int UNSUBSCRIBE = 3;
    /** The services whose folders the console manages: published applications and servers. */
    static final int[] FOLDER_CHANNELS = { 13, 28 };

    static final short APP = 9;
    /** Published content: an application whose "content" value is set. */
    static final short CONTENT = 400;
    static final short SERVER = 11;
    static final short HOST = 12;
    static final short APP_FOLDER = 23;
    static final short SERVER_FOLDER = 25;
    static final short SERVER_GROUPS = 115;
    static final short SERVER_GROUP = 116;
    /** The load evaluators' item: a folder whose members its plug-in (LMSAdmin) gives, shown by
     *  the text that plug-in gives for its name. */
    static final short EVALUATORS = 900;
    static final short EVALUATORS_FLAGS = 0x105;
    static final short AIE = 544;
    static final short AIE_FOLDER = 545;
    /** Member flags: a folder, whose members the console asks 22 for. */
    static final short FOLDER_FLAGS = 1;
    /** Member flags: the node's text is the one its plug-in gives (the licensing node). */
    static final short TEXT_FLAGS = 4;
    /** The licensing node's type. */
    static final short LICENSES = 34;

    /** Per console, the client ids that subscribed to the tree update event. */
    private static final Map<Session, Set<Short>> subscribers = new LinkedHashMap<Session, Set<Short>>();
    /** The other subscriptions: console, service, event and client id. */
    private static final Set<List<Object>> noticeSubscribers = new LinkedHashSet<List<Object>>();

    void register(final FarmServer server)
    {
        Handler members = new Handler()
        {
            public CommandBuffer handle(Session session, ImaEvent2 request)
            {
                Farm farm = session.getFarm();
                synchronized (farm)
                {
                    String path = request.readStringOrEmpty();
                    server.log("members of \"" + path + "\"");
                    Farm.Node folder = farm.findNode(path);
                    if (folder == null)
                        return Session.result(OperationResult.IMA_RESULT_NODE_NOT_FOUND);
                    CommandBuffer reply = Session.result(OperationResult.IMA_RESULT_SUCCESS);
                    reply.writeShort((short) 1);
                    writeGroup(reply, folder);
                    return reply;
                }
            }
        };
        server.register(ADMIN, AdminMgrMessages.ENUMERATE_GROUP, members);
        server.register(ADMIN, AdminMgrMessages.ENUMERATE_GROUP_AUTH, members);

        server.register(RUNTIME, ACCESS, new Handler()
        {
            public CommandBuffer handle(Session session, ImaEvent2 request)
            {
                int serverId = request.readInt();
                short version = request.readShort(), service = request.readShort();
                String newest = session.getFarm().getRoot().values.get("version " + service);
                if (!IsolationService.runs(session.getFarm(), serverId & 0xFFFFFFFFL, service)
                    || newest != null && version > Integer.parseInt(newest))
                    return Session.result(OperationResult.IMA_RESULT_FAILURE);
                return Session.result(OperationResult.IMA_RESULT_SUCCESS);
            }
        });

        server.register(REMOTE_ACCESS, SUBSCRIBE, new Handler()
        {
            public CommandBuffer handle(Session session, ImaEvent2 request)
            {
                short service = request.readShort();
                short event = request.readShort();
                short client = request.readShort();
                if (service == ADMIN && event == AdminMgrMessages.ENUMERATE_GROUP_REPLY)
                {
                    synchronized (subscribers)
                    {
                        Set<Short> clients = subscribers.get(session);
                        if (clients == null)
                        {
                            clients = new LinkedHashSet<Short>();
                            subscribers.put(session, clients);
                        }
                        clients.add(Short.valueOf(client));
                    }
                }
                else
                    synchronized (noticeSubscribers)
                    {
                        noticeSubscribers.add(Arrays.<Object>asList(session, service, event, client));
                    }
                return Session.result(OperationResult.IMA_RESULT_SUCCESS);
            }
        });
        server.register(REMOTE_ACCESS, UNSUBSCRIBE, new Handler()
        {
            public CommandBuffer handle(Session session, ImaEvent2 request)
            {
                synchronized (noticeSubscribers)
                {
                    noticeSubscribers.remove(Arrays.<Object>asList(session, request.readShort(), request.readShort(),
                        request.readShort()));
                }
                return Session.result(OperationResult.IMA_RESULT_SUCCESS);
            }
        });

        for (int channel : FOLDER_CHANNELS)
        {
            server.register(channel, FolderOpCodes.opCode96, new FolderRequest()
            {
                int change(Farm farm, ImaEvent2 request, List<Farm.Node> changed)
                {
                    return create(farm, request, changed);
                }
            });
            server.register(channel, FolderOpCodes.opCode104, new FolderRequest()
            {
                int change(Farm farm, ImaEvent2 request, List<Farm.Node> changed)
                {
                    return create(farm, request, changed);
                }
            });
            server.register(channel, FolderOpCodes.opCode98, new FolderRequest()
            {
                int change(Farm farm, ImaEvent2 request, List<Farm.Node> changed)
                {
                    Farm.Node folder = farm.findNode(readId(request));
                    String name = request.readStringOrEmpty().trim();
                    if (folder == null)
                        return OperationResult.IMA_RESULT_NODE_NOT_FOUND;
                    if (!isFolder(folder) || isTopFolder(folder))
                        return OperationResult.IMA_RESULT_NODE_RENAME_DENIED;
                    if (name.length() == 0)
                        return OperationResult.IMA_RESULT_NODE_NAME_INVALID;
                    Farm.Node other = folder.parent.findChild(name);
                    if (other != null && other != folder)
                        return OperationResult.IMA_RESULT_NODE_NAME_NOT_UNIQUE;
                    farm.renameNode(folder, name);
                    changed.add(folder.parent);
                    return OperationResult.IMA_RESULT_SUCCESS;
                }
            });
            server.register(channel, FolderOpCodes.opCode100, new FolderRequest()
            {
                int change(Farm farm, ImaEvent2 request, List<Farm.Node> changed)
                {
                    Farm.Node folder = farm.findNode(readId(request));
                    if (folder == null)
                        return OperationResult.IMA_RESULT_NODE_NOT_FOUND;
                    if (!isFolder(folder) || isTopFolder(folder))
                        return OperationResult.IMA_RESULT_NODE_DELETE_DENIED;
                    if (!folder.children.isEmpty())
                        return OperationResult.IMA_RESULT_NODE_NOT_EMPTY;
                    changed.add(folder.parent);
                    farm.removeNode(folder);
                    return OperationResult.IMA_RESULT_SUCCESS;
                }
            });
            server.register(channel, FolderOpCodes.opCode102, new FolderRequest()
            {
                int change(Farm farm, ImaEvent2 request, List<Farm.Node> changed)
                {
                    int count = request.readInt();
                    List<Farm.Node> moved = new ArrayList<Farm.Node>();
                    for (int i = 0; i < count; i++)
                        moved.add(farm.findNode(readId(request)));
                    readId(request);
                    Farm.Node target = farm.findNode(readId(request));
                    if (target == null || moved.contains(null))
                        return OperationResult.IMA_RESULT_NODE_NOT_FOUND;
                    for (Farm.Node node : moved)
                    {
                        if (!isFolder(target) || isTopFolder(node) || isWithin(target, node))
                            return OperationResult.IMA_RESULT_NODE_MOVE_DENIED;
                        Farm.Node other = target.findChild(node.name);
                        if (other != null && other != node)
                            return OperationResult.IMA_RESULT_NODE_NAME_NOT_UNIQUE;
                    }
                    for (Farm.Node node : moved)
                    {
                        if (!changed.contains(node.parent))
                            changed.add(node.parent);
                        farm.moveNode(node, target);
                    }
                    if (!changed.contains(target))
                        changed.add(target);
                    return OperationResult.IMA_RESULT_SUCCESS;
                }
            });
        }
    }

    /** A folder request: changes the farm, answers the result and tells the subscribers. */
    private abstract class FolderRequest implements Handler
    {
        /** Changes the farm; adds the folders whose members changed; returns the result code. */
        abstract int change(Farm farm, ImaEvent2 request, List<Farm.Node> changed);

        public CommandBuffer handle(Session session, ImaEvent2 request)
        {
            Farm farm = session.getFarm();
            List<Farm.Node> changed = new ArrayList<Farm.Node>();
            int result;
            synchronized (farm)
            {
                result = change(farm, request, changed);
            }
            if (!changed.isEmpty())
                folderChanged(session.getServer(), changed);
            return Session.result(result);
        }
    }

    private static int create(Farm farm, ImaEvent2 request, List<Farm.Node> changed)
    {
        Farm.Node parent = farm.findNode(readId(request));
        String name = request.readStringOrEmpty().trim();
        if (parent == null)
            return OperationResult.IMA_RESULT_NODE_NOT_FOUND;
        if (!isFolder(parent) || parent.parent == null)
            return OperationResult.IMA_RESULT_FAILURE;
        if (name.length() == 0)
            return OperationResult.IMA_RESULT_NODE_NAME_INVALID;
        if (parent.findChild(name) != null)
            return OperationResult.IMA_RESULT_NODE_NAME_NOT_UNIQUE;
        farm.addNode(parent, Farm.FOLDER, name);
        changed.add(parent);
        return OperationResult.IMA_RESULT_SUCCESS;
    }

    /**
     * Tells the subscribed consoles that the members of the folder with the path changed, for a
     * change made to the farm data directly (as another administrator would).
     */
    public static void folderChanged(FarmServer server, String path)
    {
        List<Farm.Node> folders = new ArrayList<Farm.Node>();
        folders.add(server.getFarm().findNode(path));
        folderChanged(server, folders);
    }

    /**
     * Sends the members of the changed folders to every console that subscribed to the tree
     * update event.
     */
    static void folderChanged(FarmServer server, final List<Farm.Node> folders)
    {
        send(server, folders.size(), new Group()
            {
                public void write(CommandBuffer body)
                {
                    for (Farm.Node folder : folders)
                        writeGroup(body, folder);
                }
            });
    }

    /**
     * Tells the subscribed consoles that the nodes were added to their folders (as another
     * administrator would): one group per node, status 1 (a record to add where the folder's
     * members are already known).
     */
    public static void membersAdded(FarmServer server, final Farm.Node... nodes)
    {
        sendMembers(server, (short) 1, nodes);
    }

    /**
     * Tells the subscribed consoles that members left the folder with the path: status 2, the
     * members' names.
     */
    public static void membersRemoved(FarmServer server, final String path, final String... names)
    {
        send(server, 1, new Group()
            {
                public void write(CommandBuffer body)
                {
                    body.writeShort((short) 2);
                    body.writeString(path);
                    body.writeShort((short) names.length);
                    for (String name : names)
                        body.writeString(name);
                }
            });
    }

    /**
     * Tells the subscribed consoles that the nodes changed (as the farm does when an
     * administrator's rights change): status 3, the node's name and its record.
     */
    public static void membersChanged(FarmServer server, final Farm.Node... nodes)
    {
        sendMembers(server, (short) 3, nodes);
    }

    /** Sends one group per node: the status, the folder's path, one record (status 3: the name first). */
    private static void sendMembers(FarmServer server, final short status, final Farm.Node... nodes)
    {
        send(server, nodes.length, new Group()
            {
                public void write(CommandBuffer body)
                {
                    for (Farm.Node node : nodes)
                    {
                        body.writeShort(status);
                        body.writeString(node.parent.getPath());
                        body.writeShort((short) 1);
                        if (status == 3)
                            body.writeString(node.name);
                        writeNode(body, node);
                    }
                }
            });
    }

    /** Sends the service's event, with the body, to every console subscribed to it. */
    public static void notice(FarmServer server, int service, int event, CommandBuffer body)
    {
        notice(server, service, event, 0, body);
    }

    /** As notice(), with the event's extra info (what changed, for the policy notice). */
    public static void notice(FarmServer server, int service, int event, int extraInfo, CommandBuffer body)
    {
        notice(server, service, event, (short) 0, extraInfo, body);
    }

    /** The same, with the event's opcode, which some readers take as the version of its layout. */
    public static void notice(FarmServer server, int service, int event, short opcode, int extraInfo, CommandBuffer body)
    {
        List<List<Object>> targets;
        synchronized (noticeSubscribers)
        {
            targets = new ArrayList<List<Object>>(noticeSubscribers);
        }
        for (List<Object> target : targets)
        {
            Session session = (Session) target.get(0);
            if (((Short) target.get(1)) != service || ((Short) target.get(2)) != event || !session.isOpen())
                continue;
            try
            {
                ImaEvent notice = new ImaEvent((Short) target.get(3), (short) service, (short) event, body);
                notice.setOpcode(opcode);
                notice.setExtraInfo(extraInfo);
                session.send(notice);
            }
            catch (IOException e)
            {
                server.log("notice not sent: " + e);
            }
        }
    }

    /** Writes the groups of an update event. */
    private interface Group
    {
        void write(CommandBuffer body);
    }

    /** Sends an update event with the groups to every console subscribed to it. */
    private static void send(FarmServer server, int groups, Group group)
    {
        Map<Session, Set<Short>> targets;
        synchronized (subscribers)
        {
            targets = new LinkedHashMap<Session, Set<Short>>(subscribers);
        }
        for (Map.Entry<Session, Set<Short>> target : targets.entrySet())
        {
            if (!target.getKey().isOpen())
            {
                synchronized (subscribers)
                {
                    subscribers.remove(target.getKey());
                }
                continue;
            }
            for (Short client : target.getValue())
            {
                CommandBuffer body = Session.result(OperationResult.IMA_RESULT_SUCCESS);
                Farm farm = server.getFarm();
                synchronized (farm)
                {
                    body.writeShort((short) groups);
                    group.write(body);
                }
                ImaEvent event = new ImaEvent(client.shortValue(), (short) ADMIN,
                    AdminMgrMessages.ENUMERATE_GROUP_REPLY, body);
                try
                {
                    target.getKey().send(event);
                }
                catch (IOException e)
                {
                    server.log("tree update not sent: " + e);
                }
            }
        }
    }

    /** A folder's group in the reply layout: full list, its path, its members. */
    static void writeGroup(CommandBuffer body, Farm.Node folder)
    {
        body.writeShort((short) 0);
        body.writeString(folder.getPath());
        body.writeShort((short) folder.children.size());
        for (Farm.Node child : folder.children)
            writeNode(body, child);
    }

    /**
     * One member in the layout ResourceTreeNode.load reads; a node's "label" value is its display
     * name, its "flags" value added to its flags; an administrator's extra flags are its level.
     */
    static void writeNode(CommandBuffer body, Farm.Node node)
    {
        HexId uid = uidOf(node);
        body.writeString(node.name);
        body.writeString(node.values.containsKey("label") ? node.values.get("label") : node.name);
        short flags = node.values.containsKey("flags") ? Short.parseShort(node.values.get("flags")) : 0;
        flags |= isFolder(node) ? FOLDER_FLAGS : Farm.SERVER_GROUPS.equals(node.kind) || Farm.IMS.equals(node.kind) ? (short) 0x101
                : Farm.EVALUATORS.equals(node.kind) ? EVALUATORS_FLAGS : Farm.LICENSES.equals(node.kind) ? TEXT_FLAGS : (short) 0;
        body.writeShort(flags);
        body.writeShort(node.admin == null ? (short) 0 : (short) node.admin.getLevel());
        // a server's primary value, its uid, names it to the monitoring plug-in
        body.writePayload(Farm.SERVER.equals(node.kind) || Farm.APP.equals(node.kind) || typeOf(node) == RmAppService.RM_APP
                || isFolder(node) && typeOf(node) == APP_FOLDER ? uid : new HexId(0L));
        body.writePayload(uid);
        HexId monitored = RmService.monitorValue(node);
        body.writeInt((Farm.SERVER.equals(node.kind) ? 3 : 1) + (monitored != null ? 1 : 0));
        body.writePayload(uid);
        if (Farm.SERVER.equals(node.kind))
        {
            body.writePayload(hostOf(node));
            body.writePayload(IMSService.installerOf(node));
        }
        if (monitored != null)
            body.writePayload(monitored);
    }

    /**
     * A server's second value, the host: type 12 in the middle 16 bits, the node id in the low 32,
     * and the node id again in the top 16, the host number by which the session lists ask for it.
     */
    static HexId hostOf(Farm.Node node)
    {
        HexId host = new HexId(0L);
        host.setHigh((int) node.id);
        host.setMid(HOST);
        host.setLow((int) node.id);
        return host;
    }

    /** The object's uid: its type in the middle 16 bits, the stand-in's node id in the low 32. */
    static HexId uidOf(Farm.Node node)
    {
        HexId uid = new HexId(0L);
        uid.setMid(typeOf(node));
        uid.setLow(Farm.IMS.equals(node.kind) ? 0 : (int) node.id);
        return uid;
    }

    static short typeOf(Farm.Node node)
    {
        if (node.values.containsKey("type"))
            return Short.parseShort(node.values.get("type"));
        if (Farm.APP.equals(node.kind))
            return node.values.containsKey("content") ? CONTENT : APP;
        if (Farm.SERVER.equals(node.kind))
            return SERVER;
        if (Farm.IMS.equals(node.kind))
            return IMSService.ROOT;
        if (Farm.SERVER_GROUPS.equals(node.kind) || Farm.SERVER_GROUP.equals(node.kind))
            return Farm.SERVER_GROUP.equals(node.kind) ? SERVER_GROUP : SERVER_GROUPS;
        if (Farm.EVALUATORS.equals(node.kind))
            return EVALUATORS;
        if (Farm.LICENSES.equals(node.kind))
            return LICENSES;
        if (Farm.AIE.equals(node.kind))
            return AIE;
        Farm.Node top = node;
        while (top.parent != null && top.parent.parent != null)
            top = top.parent;
        if (IsolationService.FOLDER.equalsIgnoreCase(top.name))
            return AIE_FOLDER;
        return "Servers".equalsIgnoreCase(top.name) ? SERVER_FOLDER : APP_FOLDER;
    }

    static boolean isFolder(Farm.Node node)
    {
        return Farm.FOLDER.equals(node.kind);
    }

    /** The folders right under the farm root (Applications, Servers) stay where they are. */
    static boolean isTopFolder(Farm.Node node)
    {
        return node.parent == null || node.parent.parent == null;
    }

    /** True when node is the folder itself or lies below it. */
    static boolean isWithin(Farm.Node node, Farm.Node folder)
    {
        for (Farm.Node n = node; n != null; n = n.parent)
            if (n == folder)
                return true;
        return false;
    }

    static long readId(ImaEvent request)
    {
        return request.readBoValue().getLow() & 0xFFFFFFFFL;
    }
}
