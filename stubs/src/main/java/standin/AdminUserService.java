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
import java.util.Map;
import java.util.TreeMap;

/**
 * The farm's administrators as the administrators plug-in (AdminUserMgr) reads them, from the
 * farm's admin lines (Farm.Admin). An administrator's level is 3 for "full" privileges, 1 for
 * "view" and 16 for "custom" (its privilege ids, and the ids granted per folder). "Enabled" is 1 or
 * 0. An administrator record is: int enabled, int level, int n, n privilege ids. A grants table is:
 * int n, then per folder its uid (HexId), int m, m privilege ids. The alert details are three
 * strings: e-mail address, SMS number, SMS gateway. Requests naming an administrator by its node's
 * uid (a long) get IMA_RESULT_ENTRY_NOT_FOUND when there is none.
 * <ul>
 * <li>List (22/75, and 90 for servers from feature release 3): two booleans. Reply: result, int n,
 * per administrator string "NT" + node name, string account, the record, and for 90 also the node's
 * uid, the grants table and the alert details.</li>
 * <li>Add (22/26 for release 1, 67 for release 2, 87 from release 3): int n, per account string
 * distinguished name, string DOMAIN\name, then for 26 int level, for 67 and 87 int enabled, int
 * level, int m, m ids, for 87 also the alert details per account and after them one grants table
 * for all. Accounts already administrators are left as they are. Reply: result.</li>
 * <li>Delete (22/27): int n, n uids. Reply: result, boolean false.</li>
 * <li>Change (22/28 int level, for release 1; 69 the record; 88 the record, the grants table and
 * the alert details): long uid first. Reply: result.</li>
 * <li>Read (22/71 the record; 89 the record, the grants table and the alert details): long uid.
 * Reply: result, then those.</li>
 * <li>Defaults of a new administrator (22/29): reply result, boolean false, an empty account (string,
 * int, string).</li>
 * <li>The logged-on user's grants (22/91): reply result and the grants table.</li>
 * <li>Who holds which privileges on a folder (20/27): the folder's uid. Reply: result, int n, per
 * privilege id int id, int m, m administrator uids.</li>
 * <li>Remove a server from the farm (28/76): int server node id. Reply: result.</li>
 * <li>SMS gateways (52/109): reply byte 1 (version), result, int n, per gateway of the farm's
 * alert set-up (sms.gateways, AlertSetupService) int the length of its entry and its name.</li>
 * </ul>
 * Adding or deleting tells the consoles that the administrators' folder changed; changing an
 * administrator sends its node as changed (AdminService.membersChanged).
 */
class AdminUserService
{
    static final int ADMIN = 22;
    static final int PERMISSIONS = 20;
    static final int COMMON_SERVER = 28;
    static final int SMS = 52;

    void register(final FarmServer server)
    {
        server.register(ADMIN, 75, new AdminHandler()
        {
            int answer(Farm farm, ImaEvent2 request, CommandBuffer reply)
            {
                list(farm, reply, false);
                return OK;
            }
        });
        server.register(ADMIN, 90, new AdminHandler()
        {
            int answer(Farm farm, ImaEvent2 request, CommandBuffer reply)
            {
                list(farm, reply, true);
                return OK;
            }
        });
        for (final int command : new int[] { 26, 67, 87 })
        {
            server.register(ADMIN, command, new AdminHandler()
            {
                int answer(Farm farm, ImaEvent2 request, CommandBuffer reply)
                {
                    add(farm, request, command);
                    changedFolder = true;
                    return OK;
                }
            });
        }
        server.register(ADMIN, 27, new AdminHandler()
        {
            int answer(Farm farm, ImaEvent2 request, CommandBuffer reply)
            {
                int result = OK;
                for (int i = request.readInt(); i > 0; i--)
                {
                    Farm.Admin admin = find(farm, request.readLong());
                    if (admin == null)
                        result = OperationResult.IMA_RESULT_ENTRY_NOT_FOUND;
                    else
                        farm.removeAdmin(admin);
                }
                changedFolder = true;
                reply.writeBoolean(false);
                return result;
            }
        });
        // one administrator, by its node's uid: 28, 69 and 88 change it, 71 and 89 read it
        for (final int command : new int[] { 28, 69, 88, 71, 89 })
        {
            server.register(ADMIN, command, new AdminHandler()
            {
                int answer(Farm farm, ImaEvent2 request, CommandBuffer reply)
                {
                    Farm.Admin admin = find(farm, request.readLong());
                    if (admin == null)
                        return OperationResult.IMA_RESULT_ENTRY_NOT_FOUND;
                    if (command == 28)
                        admin.setLevel(request.readInt());
                    else if (command == 69 || command == 88)
                        readRecord(admin, request);
                    else
                        writeRecord(admin, reply);
                    if (command == 88)
                    {
                        readGrants(admin.grants, request);
                        readAlerts(admin.alerts, request);
                    }
                    else if (command == 89)
                    {
                        writeGrants(admin.grants, reply);
                        writeAlerts(admin.alerts, reply);
                    }
                    if (command == 28 || command == 69 || command == 88)
                        changed = admin.node;
                    return OK;
                }
            });
        }
        server.register(ADMIN, 29, new AdminHandler()
        {
            int answer(Farm farm, ImaEvent2 request, CommandBuffer reply)
            {
                reply.writeBoolean(false);
                reply.writeString("");
                reply.writeInt(0);
                reply.writeString("");
                return OK;
            }
        });
        server.register(ADMIN, 91, new AdminHandler()
        {
            int answer(Farm farm, ImaEvent2 request, CommandBuffer reply)
            {
                String user = session.getUser().getDomain() + "\\" + session.getUser().getAccount();
                Farm.Admin admin = farm.findAdmin(user, -1);
                writeGrants(admin == null ? new TreeMap<Long, List<Integer>>() : admin.grants, reply);
                return OK;
            }
        });
        server.register(PERMISSIONS, 27, new AdminHandler()
        {
            int answer(Farm farm, ImaEvent2 request, CommandBuffer reply)
            {
                Long folder = Long.valueOf(request.readBoValue().value);
                Map<Integer, List<Farm.Admin>> holders = new TreeMap<Integer, List<Farm.Admin>>();
                for (Farm.Admin admin : farm.getAdmins())
                {
                    List<Integer> ids = admin.grants.get(folder);
                    for (int i = 0; ids != null && i < ids.size(); i++)
                    {
                        if (!holders.containsKey(ids.get(i)))
                            holders.put(ids.get(i), new ArrayList<Farm.Admin>());
                        holders.get(ids.get(i)).add(admin);
                    }
                }
                reply.writeInt(holders.size());
                for (Map.Entry<Integer, List<Farm.Admin>> holder : holders.entrySet())
                {
                    reply.writeInt(holder.getKey().intValue());
                    reply.writeInt(holder.getValue().size());
                    for (Farm.Admin admin : holder.getValue())
                        reply.writePayload(AdminService.uidOf(admin.node));
                }
                return OK;
            }
        });
        server.register(COMMON_SERVER, 76, new AdminHandler()
        {
            int answer(Farm farm, ImaEvent2 request, CommandBuffer reply)
            {
                Farm.Node node = farm.findNode(request.readInt() & 0xFFFFFFFFL);
                if (node == null || !Farm.SERVER.equals(node.kind))
                    return OperationResult.IMA_RESULT_NODE_NOT_FOUND;
                removedFrom = node.parent.getPath();
                removedName = node.name;
                farm.removeNode(node);
                return OK;
            }
        });
        server.register(SMS, 109, new SummaryDbService.Settings()
        {
            int answer(Farm farm, Map<String, String> settings, ImaEvent2 request, CommandBuffer reply)
            {
                String[][] gateways = AlertSetupService.records(settings, "sms.gateways");
                reply.writeInt(gateways.length);
                for (String[] field : gateways)
                {
                    reply.writeInt(2 * (field[1].length() + 1));
                    reply.writeString(field[1]);
                }
                return OK;
            }
        });
    }

    static final int OK = OperationResult.IMA_RESULT_SUCCESS;

    /**
     * Answers under the farm's lock: the result first, then what answer wrote. Afterwards it tells
     * the consoles of the changes answer noted.
     */
    private abstract static class AdminHandler implements Handler
    {
        Session session;
        boolean changedFolder;
        Farm.Node changed;
        String removedFrom;
        String removedName;

        abstract int answer(Farm farm, ImaEvent2 request, CommandBuffer reply);

        public synchronized CommandBuffer handle(Session session, ImaEvent2 request)
        {
            this.session = session;
            changedFolder = false;
            changed = null;
            removedFrom = null;
            Farm farm = session.getFarm();
            CommandBuffer body = new CommandBuffer();
            int result;
            synchronized (farm)
            {
                result = answer(farm, request, body);
            }
            session.getServer().log("administrators: " + Session.describe(request) + ", result 0x" + Integer.toHexString(result));
            CommandBuffer reply = Session.result(result);
            byte[] bytes = new byte[body.getTotalLength()];
            body.copyTo(bytes, 0);
            reply.writeBytes(bytes);
            if (changedFolder)
                AdminService.folderChanged(session.getServer(), Farm.ADMINS);
            if (changed != null)
                AdminService.membersChanged(session.getServer(), changed);
            if (removedFrom != null)
                AdminService.membersRemoved(session.getServer(), removedFrom, removedName);
            return reply;
        }
    }

    static Farm.Admin find(Farm farm, long uid)
    {
        return farm.findAdmin(null, uid & 0xFFFFFFFFL);
    }

    private static void list(Farm farm, CommandBuffer reply, boolean extended)
    {
        List<Farm.Admin> admins = farm.getAdmins();
        reply.writeInt(admins.size());
        for (Farm.Admin admin : admins)
        {
            reply.writeString("NT" + admin.node.name);
            reply.writeString(admin.account);
            writeRecord(admin, reply);
            if (extended)
            {
                reply.writePayload(AdminService.uidOf(admin.node));
                writeGrants(admin.grants, reply);
                writeAlerts(admin.alerts, reply);
            }
        }
    }

    private static void add(Farm farm, ImaEvent2 request, int command)
    {
        List<Farm.Admin> added = new ArrayList<Farm.Admin>();
        for (int i = request.readInt(); i > 0; i--)
        {
            String dn = request.readStringOrEmpty();
            String name = request.readStringOrEmpty();
            Farm.Account account = farm.findAccountByDn(dn);
            if (account != null)
                name = account.getQualifiedName();
            Farm.Admin admin = farm.findAdmin(name, -1);
            // an account that is already an administrator is read into a record that is dropped
            Farm.Admin target = admin != null ? new Farm.Admin(name, "") : farm.addAdmin(name, "full");
            if (command == 26)
                target.setLevel(request.readInt());
            else
                readRecord(target, request);
            if (command == 87)
                readAlerts(target.alerts, request);
            if (admin == null)
                added.add(target);
        }
        Map<Long, List<Integer>> grants = new TreeMap<Long, List<Integer>>();
        if (command == 87)
            readGrants(grants, request);
        for (Farm.Admin admin : added)
            admin.grants.putAll(grants);
    }

    private static void readRecord(Farm.Admin admin, ImaEvent2 request)
    {
        admin.enabled = request.readInt() == 1;
        admin.setLevel(request.readInt());
        admin.ids.clear();
        for (int i = request.readInt(); i > 0; i--)
            admin.ids.add(Integer.valueOf(request.readInt()));
    }

    private static void writeRecord(Farm.Admin admin, CommandBuffer reply)
    {
        reply.writeInt(admin.enabled ? 1 : 0);
        reply.writeInt(admin.getLevel());
        reply.writeInt(admin.ids.size());
        for (Integer id : admin.ids)
            reply.writeInt(id.intValue());
    }

    private static void readGrants(Map<Long, List<Integer>> grants, ImaEvent2 request)
    {
        grants.clear();
        for (int i = request.readInt(); i > 0; i--)
        {
            Long folder = Long.valueOf(request.readBoValue().value);
            List<Integer> ids = new ArrayList<Integer>();
            for (int j = request.readInt(); j > 0; j--)
                ids.add(Integer.valueOf(request.readInt()));
            grants.put(folder, ids);
        }
    }

    private static void writeGrants(Map<Long, List<Integer>> grants, CommandBuffer reply)
    {
        reply.writeInt(grants.size());
        for (Map.Entry<Long, List<Integer>> grant : grants.entrySet())
        {
            reply.writePayload(new HexId(grant.getKey().longValue()));
            reply.writeInt(grant.getValue().size());
            for (Integer id : grant.getValue())
                reply.writeInt(id.intValue());
        }
    }

    private static void readAlerts(String[] alerts, ImaEvent2 request)
    {
        for (int i = 0; i < alerts.length; i++)
            alerts[i] = request.readStringOrEmpty();
    }

    private static void writeAlerts(String[] alerts, CommandBuffer reply)
    {
        for (String alert : alerts)
            reply.writeString(alert);
    }
}
