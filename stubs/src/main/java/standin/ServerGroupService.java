/*
 * Part of a stand-in for the farm server, used to run and test the console on one machine.
 * It is not the real farm server and commands no other machine.
 */
package standin;

import com.pelvaro.ima.Ext.Framework.DataTypes.CommandBuffer;
import com.pelvaro.ima.Ext.Framework.DataTypes.HexId;
import com.pelvaro.ima.Ext.Framework.DataTypes.ImaEvent2;
import com.pelvaro.ima.Ext.Framework.DataTypes.OperationResult;

import java.util.ArrayList;
import java.util.List;

/**
 * The farm's server groups, as the server groups plug-in (ServerGroupClient) reads and changes
 * them through the common server (28) and the installation service (36). The groups are the
 * "servergroup" nodes under the farm's "Server Groups" node; a group's value "members" names its
 * servers, separated by commas. A group's id is its uid (AdminService): type 116 in the middle 16
 * bits, the node id in the low 32, and its owner, the installation service, in the high 16. A
 * server is written as its uid, its name and, where the plug-in reads one, its platform byte (2,
 * Windows 2000, for every stand-in server).
 * <ul>
 * <li>All groups (28, 0x84A): no body. Reply: result, int n, then per group its id and name.</li>
 * <li>Servers of a group (28, 0x848): the group's id. Reply: result, int n, per server uid and
 * name.</li>
 * <li>Servers (36, 0x321): byte type. Servers and groups (36, 0x552): no body. Reply: result,
 * int n, per server uid, name and platform; for 0x552 then int n, per group id, name, int m and
 * its m members' uids.</li>
 * <li>Create or change a group (28, 0x84E; 36, 0x556): long group id (0 for a new group), string
 * name (empty: unchanged), int n, n longs, the member servers' uids. Delete (28, 0x842): long id;
 * (36, 0x554): long id, string name. Add members (28, 0x844): long id, int n, n uids. Rename
 * (28, 0x84C): long id, string name. Reply: result. A name another group has (ignoring case) is
 * refused as not unique, an unknown group or server as not found; then nothing changes.</li>
 * <li>A group created (36, 0x0F1: its name), deleted (0x0F2: its id) or changed (0x0F3: its id):
 * the console's notice of its own change. Reply: result (not found for a name no group has);
 * every console subscribed to the installation service's server group event (36, 2289) gets that
 * event: the group's id and its current name, or an empty name when no group has the id.</li>
 * <li>serverCreated and serverDeleted send the common server's events (28, 4100 and 4102: a
 * server's uid and name) for servers added to or taken out of the farm data directly.</li>
 * </ul>
 */
public class ServerGroupService
{
    static final int COMMON = 28;
    static final int INSTALL = 36;
    static final int UPDATED = 2289;
    static final byte PLATFORM = 2;

    void register(final FarmServer server)
    {
        server.register(COMMON, 0x84A, new Handler()
        {
            public CommandBuffer handle(Session session, ImaEvent2 request)
            {
                Farm farm = session.getFarm();
                synchronized (farm)
                {
                    List<Farm.Node> groups = farm.serverGroups().children;
                    CommandBuffer reply = Session.result(OperationResult.IMA_RESULT_SUCCESS);
                    reply.writeInt(groups.size());
                    for (Farm.Node group : groups)
                    {
                        reply.writePayload(idOf(group));
                        reply.writeString(group.name);
                    }
                    return reply;
                }
            }
        });
        server.register(COMMON, 0x848, new Handler()
        {
            public CommandBuffer handle(Session session, ImaEvent2 request)
            {
                Farm farm = session.getFarm();
                synchronized (farm)
                {
                    Farm.Node group = findGroup(farm, request.readLong());
                    if (group == null)
                        return Session.result(OperationResult.IMA_RESULT_NODE_NOT_FOUND);
                    List<Farm.Node> members = membersOf(farm, group);
                    CommandBuffer reply = Session.result(OperationResult.IMA_RESULT_SUCCESS);
                    reply.writeInt(members.size());
                    for (Farm.Node member : members)
                    {
                        reply.writePayload(AdminService.uidOf(member));
                        reply.writeString(member.name);
                    }
                    return reply;
                }
            }
        });
        Handler servers = new Handler()
        {
            public CommandBuffer handle(Session session, ImaEvent2 request)
            {
                Farm farm = session.getFarm();
                synchronized (farm)
                {
                    CommandBuffer reply = Session.result(OperationResult.IMA_RESULT_SUCCESS);
                    List<Farm.Node> all = farm.getNodes(Farm.SERVER);
                    reply.writeInt(all.size());
                    for (Farm.Node node : all)
                    {
                        reply.writePayload(AdminService.uidOf(node));
                        reply.writeString(node.name);
                        reply.writeByte(PLATFORM);
                    }
                    if ((request.getEventId() & 0x7FFF) == 0x552)
                    {
                        List<Farm.Node> groups = farm.serverGroups().children;
                        reply.writeInt(groups.size());
                        for (Farm.Node group : groups)
                        {
                            reply.writePayload(idOf(group));
                            reply.writeString(group.name);
                            List<Farm.Node> members = membersOf(farm, group);
                            reply.writeInt(members.size());
                            for (Farm.Node member : members)
                                reply.writePayload(AdminService.uidOf(member));
                        }
                    }
                    return reply;
                }
            }
        };
        server.register(INSTALL, 0x321, servers);
        server.register(INSTALL, 0x552, servers);

        Change update = new Change()
        {
            int change(Farm farm, ImaEvent2 request)
            {
                long id = request.readLong();
                String name = request.readStringOrEmpty().trim();
                List<Farm.Node> members = new ArrayList<Farm.Node>();
                int count = request.readInt();
                for (int i = 0; i < count; i++)
                    members.add(farm.findNode(request.readLong() & 0xFFFFFFFFL));
                Farm.Node group = id == 0 ? null : findGroup(farm, id);
                if ((id != 0 && group == null) || members.contains(null))
                    return OperationResult.IMA_RESULT_NODE_NOT_FOUND;
                if (id == 0 && name.length() == 0)
                    return OperationResult.IMA_RESULT_NODE_NAME_INVALID;
                int result = rename(farm, group, name);
                if (result == OperationResult.IMA_RESULT_SUCCESS)
                {
                    if (group == null)
                        group = farm.addNode(farm.serverGroups(), Farm.SERVER_GROUP, name);
                    setMembers(group, members);
                }
                return result;
            }
        };
        server.register(COMMON, 0x84E, update);
        server.register(INSTALL, 0x556, update);
        Change delete = new Change()
        {
            int change(Farm farm, ImaEvent2 request)
            {
                Farm.Node group = findGroup(farm, request.readLong());
                if (group == null)
                    return OperationResult.IMA_RESULT_NODE_NOT_FOUND;
                farm.removeNode(group);
                return OperationResult.IMA_RESULT_SUCCESS;
            }
        };
        server.register(COMMON, 0x842, delete);
        server.register(INSTALL, 0x554, delete);
        server.register(COMMON, 0x844, new Change()
        {
            int change(Farm farm, ImaEvent2 request)
            {
                Farm.Node group = findGroup(farm, request.readLong());
                List<Farm.Node> members = group == null ? null : membersOf(farm, group);
                int count = request.readInt();
                for (int i = 0; i < count; i++)
                {
                    Farm.Node server = farm.findNode(request.readLong() & 0xFFFFFFFFL);
                    if (server == null || members == null)
                        return OperationResult.IMA_RESULT_NODE_NOT_FOUND;
                    if (!members.contains(server))
                        members.add(server);
                }
                setMembers(group, members);
                return OperationResult.IMA_RESULT_SUCCESS;
            }
        });
        server.register(COMMON, 0x84C, new Change()
        {
            int change(Farm farm, ImaEvent2 request)
            {
                Farm.Node group = findGroup(farm, request.readLong());
                String name = request.readStringOrEmpty().trim();
                if (group == null)
                    return OperationResult.IMA_RESULT_NODE_NOT_FOUND;
                return name.length() == 0 ? OperationResult.IMA_RESULT_NODE_NAME_INVALID : rename(farm, group, name);
            }
        });

        Handler changed = new Handler()
        {
            public CommandBuffer handle(Session session, ImaEvent2 request)
            {
                Farm farm = session.getFarm();
                CommandBuffer body = new CommandBuffer();
                synchronized (farm)
                {
                    // A new group is named, a changed or deleted one is given by its id; a group
                    // that is gone is sent with an empty name.
                    Farm.Node group;
                    HexId id = null;
                    if ((request.getEventId() & 0x7FFF) == 0x0F1)
                    {
                        group = farm.serverGroups().findChild(request.readStringOrEmpty().trim());
                        if (group == null)
                            return Session.result(OperationResult.IMA_RESULT_NODE_NOT_FOUND);
                    }
                    else
                    {
                        id = new HexId(request.readLong());
                        group = findGroup(farm, id.value);
                    }
                    body.writePayload(group == null ? id : idOf(group));
                    body.writeString(group == null ? "" : group.name);
                }
                AdminService.notice(server, INSTALL, UPDATED, body);
                return Session.result(OperationResult.IMA_RESULT_SUCCESS);
            }
        };
        for (int notice = 0x0F1; notice <= 0x0F3; notice++)
            server.register(INSTALL, notice, changed);
    }

    /** A request that changes the groups and answers its result alone. */
    private abstract static class Change implements Handler
    {
        abstract int change(Farm farm, ImaEvent2 request);

        public CommandBuffer handle(Session session, ImaEvent2 request)
        {
            Farm farm = session.getFarm();
            synchronized (farm)
            {
                return Session.result(change(farm, request));
            }
        }
    }

    /** Tells the subscribed consoles that the server was added to the farm (28, 4100). */
    public static void serverCreated(FarmServer server, Farm.Node node)
    {
        serverEvent(server, 4100, node);
    }

    /** Tells the subscribed consoles that the server was taken out of the farm (28, 4102). */
    public static void serverDeleted(FarmServer server, Farm.Node node)
    {
        serverEvent(server, 4102, node);
    }

    private static void serverEvent(FarmServer server, int event, Farm.Node node)
    {
        CommandBuffer body = new CommandBuffer();
        body.writePayload(AdminService.uidOf(node));
        body.writeString(node.name);
        AdminService.notice(server, COMMON, event, body);
    }

    /** A group's id: its uid, with the installation service as its owner. */
    static HexId idOf(Farm.Node group)
    {
        HexId id = AdminService.uidOf(group);
        id.setHigh(INSTALL);
        return id;
    }

    static Farm.Node findGroup(Farm farm, long id)
    {
        Farm.Node node = farm.findNode(id & 0xFFFFFFFFL);
        return node != null && Farm.SERVER_GROUP.equals(node.kind) ? node : null;
    }

    /** The servers the group's value "members" names, in its order; names of no server are skipped. */
    static List<Farm.Node> membersOf(Farm farm, Farm.Node group)
    {
        List<Farm.Node> members = new ArrayList<Farm.Node>();
        for (String name : group.values.get("members").split(","))
        {
            Farm.Node member = ZoneService.findServer(farm, name.trim());
            if (member != null)
                members.add(member);
        }
        return members;
    }

    private static void setMembers(Farm.Node group, List<Farm.Node> members)
    {
        StringBuilder names = new StringBuilder();
        for (Farm.Node member : members)
            names.append(names.length() == 0 ? "" : ", ").append(member.name);
        group.values.put("members", names.toString());
    }

    /** Renames the group (a new group when null) unless another group has the name; "" keeps it. */
    private static int rename(Farm farm, Farm.Node group, String name)
    {
        Farm.Node other = farm.serverGroups().findChild(name);
        if (other != null && other != group)
            return OperationResult.IMA_RESULT_NODE_NAME_NOT_UNIQUE;
        if (group != null && name.length() > 0)
            farm.renameNode(group, name);
        return OperationResult.IMA_RESULT_SUCCESS;
    }
}
