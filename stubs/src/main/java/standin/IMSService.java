/*
 * Part of a stand-in for the farm server, used to run and test the console on one machine.
 * It is not the real farm server and commands no other machine.
 */
package standin;

import com.pelvaro.ima.Ext.AdminMgrSAL.AdminMgrMessages;
import com.pelvaro.ima.Ext.Framework.DataTypes.CommandBuffer;
import com.pelvaro.ima.Ext.Framework.DataTypes.HexId;
import com.pelvaro.ima.Ext.Framework.DataTypes.ImaEvent2;
import com.pelvaro.ima.Ext.Framework.DataTypes.OperationResult;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * The installation service (36), as the installation manager plug-in (012_IMSMgr) reads and changes
 * it, in the layouts of a farm whose servers all run this version (the plug-in's third level). Its data are
 * the farm's "Installation Management" node (Farm.IMS) and the "ims..." nodes in it; their values
 * are the farm data line's fields after the name, "1", "2" ... (see stubs/farm.txt). An object's
 * id has its type in the middle 16 bits and its node id in the low 32: 122 for a package folder,
 * 55 for a package, 54 for an application and 56 for a job; the root folder "Packages" is id 0. A
 * server is written as its node id alone, as the plug-in keys the servers it reads. The codes are
 * the plug-in's (PacketCodes where it names them).
 * <ul>
 * <li>Configuration (0x381): no body. Reply: result, string account, int n and n bytes of the
 * password as the console sent them, int retries, boolean enabled, boolean secure, int poll
 * interval, int timeout, boolean verbose, string description, string file share.</li>
 * <li>Configuration change (0x382): byte mask of what follows and is kept: 3 account, int n and n
 * password bytes, file share; 4 retries; 8 enabled; 0x10 secure; 0x20 poll interval; 0x40
 * timeout; 0x80 verbose and description. Reply: result; then the configuration notice (3, opcode
 * 258, the layout of its version 1.2): account, retries, enabled, secure, password, poll interval,
 * timeout, verbose, description, file share.</li>
 * <li>Folders (0x404): no body. Reply: result, int n, per folder its id, name, boolean false (no
 * account of its own), boolean false (no share of its own), int n and its packages' ids (in the
 * install order it was saved with).</li>
 * <li>Packages (0x508): no body. Reply: result, int n, per package id, name, description (its
 * file), long the time it was added, long size, string version, int language, int platforms, int n transforms, the transforms,
 * string command line, int flags, int 1, the id of its folder, two strings (select and exclusion
 * groups, empty) and int the number of servers it is on.</li>
 * <li>Servers holding a package (0x018: package id) and packages on a server (0x017: server id).
 * Reply: result, int n, per server (package) its id and long time of installation.</li>
 * <li>Applications (0x322): no body. Reply: result, int n, per application id, three package ids
 * (its preferred package and those of platforms 1 and 2, 0 for none), name, description, path,
 * int language, int n and its n package ids.</li>
 * <li>An application's preferred package for a platform (0x309: the package's id, 0 for none,
 * the application's id, short the platform). Reply: result; then the application notice (0x23,
 * opcode 258: int 0 removed, int 1 and the application as in the list with the preferred package
 * of platform 0 alone, int 1, its id and those of platforms 1 and 2, then id 0 for the package of
 * platform 4).</li>
 * <li>Jobs (0x561): no body. Reply: result, int 0, int n, per job id, name, int status, int kind
 * (0 install, 1 uninstall), package id, boolean enabled, long time (its first start), boolean
 * active, long its staggering interval, int n dates and its starts (long), boolean false, int 0,
 * boolean false (mail), the server group's id (0 for none); then int 0. A job's starts are those
 * it was scheduled with, else the start the farm data gives it.</li>
 * <li>Server group installs (0x536): no body. Reply: result, int 0.</li>
 * <li>Add a package (0x510): name, path, folder id, int flags, command line, uninstall command line, int n and the
 * transforms; its description is its file's path, and it was added now; remove one
 * (0x524: its id, its folder's id, boolean); move or copy one (0x521: its id, the folder's it is
 * in and the target folder's ids, boolean move; a copy is a new package, on no server). Reply: result; then the package notice (7, opcode 258: int n removed ids, int n
 * packages in the list layout above, int n and per package its id, flags and folder, then per
 * package its groups and server count).</li>
 * <li>Change a package's properties (0x506: its id, byte mask of what follows and is kept: 1 its
 * name, 2 its path, 4 int n and the transforms, 8 its command line and uninstall command line, 0x10 int its reinstall
 * flags). Reply: result; then the package notice.</li>
 * <li>Schedule a job (0x560: its id, 0 for a new one, name, int status, int kind, the package's id,
 * int n and the start times (long), int n and the servers' ids, boolean active, long event time,
 * boolean, int, boolean mail off, the server group's id; the start times are kept as the job's
 * "times", in milliseconds, and the event time, its staggering interval, as its "interval").
 * Reply: result; then the job notice
 * (0x562, opcode 258: int 0 jobs removed; int 1 and the new or changed job, id to time as in the
 * list; int 1, its id, active, event time, its times, boolean, int, boolean mail and the server
 * group's id).</li>
 * <li>A job's servers (0x006: its id). Reply: result, int n and the ids of the servers it names,
 * int n, per server its id and the job's status there. The same per package (0x530, which the
 * job wizard asks when it edits a job): after the second n, int 1 (its one package), and per
 * server its id, the package's id and the status.</li>
 * <li>A job's event log on a server (0x008: job and server ids; 0x533: and a package's id) and
 * its detailed log (0x016: job and server ids), from the job's fifth and sixth values. Reply:
 * result, int n, per record int number, long the time it was logged and its text (a job scheduled
 * here has logged "Job scheduled"); or int length and the log.</li>
 * <li>Delete a job (0x013: its id). Reply: result; then the job notice (0x25: int 1 and its id, int
 * 0).</li>
 * <li>Package folders, which a farm of this level keeps as package groups: remove one (0x102: id;
 * its packages go to Packages), or create or change one (0x405: id, 0 for a new one, short mask,
 * and with mask 0xF its name, int n and its packages' ids, which are then its packages, in that
 * install order). Reply: result; then the package notice for packages that changed folder and the
 * folder notice (0x106: int n removed ids, int n and per folder int 0, its id and name), and for
 * 0x405 the group notice (0x406: short 0x100, its id, int n and its packages' ids in their
 * order).</li>
 * <li>The server groups under the installation manager's node: the node the plug-in makes has no
 * service of its own, so the console asks service 0 for its members, as it asks 22 for a folder's
 * (AdminService). Reply: the farm's server groups (ServerGroupService) under the path asked
 * for.</li>
 * <li>The farm's network shares, which the plug-in's file choosers browse for transforms and
 * shares (file service 39, 4: int the type of the entry browsed, string its path (a domain: its
 * name), the account (logged) and int n and n password bytes, not checked). Reply: result, then per type of
 * entry found int the type (2 a domain, 3 a server, 4 a share, 5 a folder, 6 a file) and their
 * names as a string list, then int 0xFFFF. The network's domains are the farm's, each holding
 * every server; its servers, shares, folders and files are those of the "imsfile" lines' paths.</li>
 * </ul>
 */
public class IMSService
{
    static final int SERVICE = 36;
    /** The node types the plug-in reads. */
    static final short ROOT = 112;
    static final short FOLDER_TYPE = 122;
    static final short PACKAGE_TYPE = 55;
    static final short APP_TYPE = 54;
    static final short JOB_TYPE = 56;
    static final short SERVER_TYPE = 59;
    /** The "ims..." node kinds: a package folder, package, packaged application and job. */
    static final String FOLDER = "imsfolder";
    static final String PACKAGE = "imspackage";
    static final String APP = "imsapp";
    static final String JOB = "imsjob";
    /** A file on the farm's network shares, named by its UNC path. */
    static final String FILE = "imsfile";
    /** The network browse request of the core's file chooser (file service 39). */
    static final int NETWORK = 39, NETWORK_ENUM = 4;

    void register(final FarmServer server)
    {
        Handler groups = new Handler()
        {
            public CommandBuffer handle(Session session, ImaEvent2 request)
            {
                Farm farm = session.getFarm();
                synchronized (farm)
                {
                    List<Farm.Node> members = farm.serverGroups().children;
                    CommandBuffer reply = Session.result(OperationResult.IMA_RESULT_SUCCESS);
                    reply.writeShort((short) 1);
                    reply.writeShort((short) 0);
                    reply.writeString(request.readStringOrEmpty());
                    reply.writeShort((short) members.size());
                    for (Farm.Node group : members)
                        AdminService.writeNode(reply, group);
                    return reply;
                }
            }
        };
        server.register(0, AdminMgrMessages.ENUMERATE_GROUP, groups);
        server.register(0, AdminMgrMessages.ENUMERATE_GROUP_AUTH, groups);
        server.register(NETWORK, NETWORK_ENUM, new Handler()
        {
            public CommandBuffer handle(Session session, ImaEvent2 request)
            {
                Farm farm = session.getFarm();
                int type = request.readInt();
                String path = request.readStringOrEmpty();
                server.log("network browsed as " + request.readStringOrEmpty());
                // the entries' names by their types: domains, servers, shares, folders and files
                java.util.Map<Integer, java.util.Set<String>> entries = new java.util.TreeMap<Integer, java.util.Set<String>>();
                synchronized (farm)
                {
                    if (type == 1)
                        for (Farm.Domain domain : farm.getDomains())
                            entry(entries, 2, domain.name);
                    String[] at = type < 3 ? new String[0] : path.substring(2).split("\\\\");
                    for (Farm.Node file : objects(farm.installationManager(), FILE))
                    {
                        String[] names = file.name.substring(2).split("\\\\");
                        boolean under = type != 1 && names.length > at.length;
                        for (int i = 0; under && i < at.length; i++)
                            under = names[i].equalsIgnoreCase(at[i]);
                        if (under)
                            entry(entries, at.length == 0 ? 3 : at.length == 1 ? 4 : names.length == at.length + 1 ? 6 : 5, names[at.length]);
                    }
                }
                CommandBuffer reply = Session.result(OperationResult.IMA_RESULT_SUCCESS);
                for (java.util.Map.Entry<Integer, java.util.Set<String>> group : entries.entrySet())
                {
                    reply.writeInt(group.getKey());
                    reply.writeStringList(new java.util.Vector<String>(group.getValue()));
                }
                reply.writeInt(0xFFFF);
                return reply;
            }
        });
        server.register(SERVICE, 0x381, new Query()
        {
            void write(Farm farm, Farm.Node ims, ImaEvent2 request, CommandBuffer reply)
            {
                reply.writeString(value(ims, 1));
                byte[] password = bytes(value(ims, 10));
                reply.writeInt(password.length);
                reply.writeBytes(password);
                reply.writeInt(number(ims, 2));
                reply.writeBoolean(Boolean.parseBoolean(value(ims, 3)));
                reply.writeBoolean(Boolean.parseBoolean(value(ims, 4)));
                reply.writeInt(number(ims, 5));
                reply.writeInt(number(ims, 6));
                reply.writeBoolean(Boolean.parseBoolean(value(ims, 7)));
                reply.writeString(value(ims, 8));
                reply.writeString(value(ims, 9));
            }
        });
        server.register(SERVICE, 0x382, new Query()
        {
            void write(Farm farm, Farm.Node ims, ImaEvent2 request, CommandBuffer reply)
            {
                int mask = request.readByte() & 0xFF;
                if ((mask & 3) == 3)
                {
                    ims.values.put("1", request.readStringOrEmpty());
                    byte[] password = new byte[request.readInt()];
                    request.readBytes(password, password.length);
                    StringBuilder hex = new StringBuilder();
                    for (byte b : password)
                        hex.append(String.format("%02x", b & 0xFF));
                    ims.values.put("10", hex.toString());
                    ims.values.put("9", request.readStringOrEmpty());
                }
                if ((mask & 4) != 0)
                    ims.values.put("2", String.valueOf(request.readInt()));
                if ((mask & 8) != 0)
                    ims.values.put("3", String.valueOf(request.readBoolean()));
                if ((mask & 0x10) != 0)
                    ims.values.put("4", String.valueOf(request.readBoolean()));
                if ((mask & 0x20) != 0)
                    ims.values.put("5", String.valueOf(request.readInt()));
                if ((mask & 0x40) != 0)
                    ims.values.put("6", String.valueOf(request.readInt()));
                if ((mask & 0x80) != 0)
                {
                    ims.values.put("7", String.valueOf(request.readBoolean()));
                    ims.values.put("8", request.readStringOrEmpty());
                }
                server.log("installation manager configuration changed");
                CommandBuffer event = new CommandBuffer();
                event.writeString(value(ims, 1));
                event.writeInt(number(ims, 2));
                event.writeBoolean(Boolean.parseBoolean(value(ims, 3)));
                event.writeBoolean(Boolean.parseBoolean(value(ims, 4)));
                byte[] password = bytes(value(ims, 10));
                event.writeInt(password.length);
                event.writeBytes(password);
                event.writeInt(number(ims, 5));
                event.writeInt(number(ims, 6));
                event.writeBoolean(Boolean.parseBoolean(value(ims, 7)));
                event.writeString(value(ims, 8));
                event.writeString(value(ims, 9));
                AdminService.notice(server, SERVICE, 3, (short) 258, 0, event);
            }
        });
        server.register(SERVICE, 0x510, new Change()
        {
            int apply(Farm farm, Farm.Node ims, ImaEvent2 request)
            {
                String name = request.readStringOrEmpty();
                String path = request.readStringOrEmpty();
                Farm.Node folder = find(farm, request.readBoValue(), FOLDER);
                int flags = request.readInt();
                String commandLine = request.readStringOrEmpty();
                String uninstall = request.readStringOrEmpty();
                List<String> transforms = new ArrayList<String>();
                for (int n = request.readInt(); n > 0; n--)
                    transforms.add(request.readStringOrEmpty());
                if (ims.findChild(name) != null)
                    return OperationResult.IMA_RESULT_FINDEXIST;
                Farm.Node pkg = farm.addNode(ims, PACKAGE, name);
                pkg.values.put("1", folder == null ? "" : folder.name);
                pkg.values.put("2", path);
                pkg.values.put("3", "");
                pkg.values.put("4", "0");
                pkg.values.put("5", String.join(", ", transforms));
                pkg.values.put("6", commandLine);
                pkg.values.put("uninstall", uninstall);
                pkg.values.put("7", now());
                pkg.values.put("reinstall", String.valueOf(flags));
                server.log("package " + name + " added from " + path);
                packagesChanged(server, farm, ims, new ArrayList<HexId>(), Collections.singletonList(pkg));
                return OperationResult.IMA_RESULT_SUCCESS;
            }
        });
        server.register(SERVICE, 0x506, new Change()
        {
            int apply(Farm farm, Farm.Node ims, ImaEvent2 request)
            {
                Farm.Node pkg = find(farm, request.readBoValue(), PACKAGE);
                int mask = request.readByte() & 0xFF;
                if (pkg == null)
                    return OperationResult.IMA_RESULT_NOT_FOUND;
                if ((mask & 1) != 0)
                    farm.renameNode(pkg, request.readStringOrEmpty());
                if ((mask & 2) != 0)
                    pkg.values.put("2", request.readStringOrEmpty());
                if ((mask & 4) != 0)
                {
                    List<String> transforms = new ArrayList<String>();
                    for (int n = request.readInt(); n > 0; n--)
                        transforms.add(request.readStringOrEmpty());
                    pkg.values.put("5", String.join(", ", transforms));
                }
                if ((mask & 8) != 0)
                {
                    pkg.values.put("6", request.readStringOrEmpty());
                    pkg.values.put("uninstall", request.readStringOrEmpty());
                }
                if ((mask & 0x10) != 0)
                    pkg.values.put("reinstall", String.valueOf(request.readInt()));
                server.log("package " + pkg.name + " changed");
                packagesChanged(server, farm, ims, new ArrayList<HexId>(), Collections.singletonList(pkg));
                return OperationResult.IMA_RESULT_SUCCESS;
            }
        });
        server.register(SERVICE, 0x309, new Change()
        {
            int apply(Farm farm, Farm.Node ims, ImaEvent2 request)
            {
                Farm.Node pkg = find(farm, request.readBoValue(), PACKAGE);
                Farm.Node app = find(farm, request.readBoValue(), APP);
                short platform = request.readShort();
                if (app == null)
                    return OperationResult.IMA_RESULT_NOT_FOUND;
                app.values.put("platform " + platform, pkg == null ? "" : pkg.name);
                server.log("application " + app.name + ": preferred package of platform " + platform + " " + (pkg == null ? "none" : pkg.name));
                CommandBuffer notice = new CommandBuffer();
                notice.writeInt(0);
                notice.writeInt(1);
                writeApplication(ims, app, notice, 1);
                notice.writeInt(1);
                notice.writePayload(idOf(app));
                notice.writePayload(preferred(ims, app, 1, packagesOf(ims, app)));
                notice.writePayload(preferred(ims, app, 2, packagesOf(ims, app)));
                notice.writePayload(new HexId(0L));
                AdminService.notice(server, SERVICE, 0x23, (short) 258, 0, notice);
                return OperationResult.IMA_RESULT_SUCCESS;
            }
        });
        server.register(SERVICE, 0x524, new Change()
        {
            int apply(Farm farm, Farm.Node ims, ImaEvent2 request)
            {
                Farm.Node pkg = find(farm, request.readBoValue(), PACKAGE);
                if (pkg == null)
                    return OperationResult.IMA_RESULT_NOT_FOUND;
                farm.removeNode(pkg);
                server.log("package " + pkg.name + " removed");
                packagesChanged(server, farm, ims, Collections.singletonList(idOf(pkg)), new ArrayList<Farm.Node>());
                return OperationResult.IMA_RESULT_SUCCESS;
            }
        });
        server.register(SERVICE, 0x521, new Change()
        {
            int apply(Farm farm, Farm.Node ims, ImaEvent2 request)
            {
                Farm.Node pkg = find(farm, request.readBoValue(), PACKAGE);
                request.readBoValue();
                Farm.Node to = find(farm, request.readBoValue(), FOLDER);
                boolean move = request.readBoolean();
                if (pkg == null)
                    return OperationResult.IMA_RESULT_NOT_FOUND;
                // a copy is a package of its own, on no server yet
                Farm.Node target = pkg;
                if (!move)
                {
                    target = farm.addNode(ims, PACKAGE, pkg.name);
                    target.values.putAll(pkg.values);
                    target.values.put("3", "");
                    target.values.put("7", now());
                }
                target.values.put("1", to == null ? "" : to.name);
                server.log("package " + pkg.name + (move ? " moved" : " copied") + " to " + (to == null ? "Packages" : to.name));
                packagesChanged(server, farm, ims, new ArrayList<HexId>(), Collections.singletonList(target));
                return OperationResult.IMA_RESULT_SUCCESS;
            }
        });
        server.register(SERVICE, 0x102, new Change()
        {
            int apply(Farm farm, Farm.Node ims, ImaEvent2 request)
            {
                Farm.Node folder = find(farm, request.readBoValue(), FOLDER);
                if (folder == null)
                    return OperationResult.IMA_RESULT_NOT_FOUND;
                List<Farm.Node> changed = new ArrayList<Farm.Node>();
                for (Farm.Node pkg : objects(ims, PACKAGE))
                    if (inFolder(pkg, folder))
                    {
                        pkg.values.put("1", "");
                        changed.add(pkg);
                    }
                // its packages leave it before it goes
                if (!changed.isEmpty())
                    packagesChanged(server, farm, ims, new ArrayList<HexId>(), changed);
                farm.removeNode(folder);
                server.log("package folder " + folder.name + " removed");
                foldersChanged(server, Collections.singletonList(idOf(folder)), new ArrayList<Farm.Node>());
                return OperationResult.IMA_RESULT_SUCCESS;
            }
        });
        server.register(SERVICE, 0x405, new Change()
        {
            int apply(Farm farm, Farm.Node ims, ImaEvent2 request)
            {
                HexId id = request.readBoValue();
                Farm.Node folder = find(farm, id, FOLDER);
                if (folder == null && id.getLow() != 0)
                    return OperationResult.IMA_RESULT_NOT_FOUND;
                short mask = request.readShort();
                if ((mask & 0xF) != 0xF)
                    return OperationResult.IMA_RESULT_SUCCESS;
                String name = request.readStringOrEmpty();
                List<Farm.Node> members = new ArrayList<Farm.Node>();
                for (int n = request.readInt(); n > 0; n--)
                {
                    Farm.Node pkg = find(farm, request.readBoValue(), PACKAGE);
                    if (pkg != null)
                        members.add(pkg);
                }
                Farm.Node other = ims.findChild(name);
                if (other != null && other != folder)
                    return OperationResult.IMA_RESULT_FINDEXIST;
                String oldName = folder == null ? name : folder.name;
                if (folder == null)
                    folder = farm.addNode(ims, FOLDER, name);
                else
                    farm.renameNode(folder, name);
                folder.values.put("order", members.stream().map(pkg -> String.valueOf(pkg.id)).collect(java.util.stream.Collectors.joining(", ")));
                List<Farm.Node> changed = new ArrayList<Farm.Node>();
                for (Farm.Node pkg : objects(ims, PACKAGE))
                {
                    String in = members.contains(pkg) ? name : oldName.equalsIgnoreCase(value(pkg, 1)) ? "" : value(pkg, 1);
                    if (!in.equals(value(pkg, 1)))
                        changed.add(pkg);
                    pkg.values.put("1", in);
                }
                server.log("package group " + name + " saved with " + members.size() + " package(s)");
                foldersChanged(server, new ArrayList<HexId>(), Collections.singletonList(folder));
                if (!changed.isEmpty())
                    packagesChanged(server, farm, ims, new ArrayList<HexId>(), changed);
                CommandBuffer group = new CommandBuffer();
                group.writeShort((short) 0x100);
                group.writePayload(idOf(folder));
                writeMembers(ims, folder, group);
                AdminService.notice(server, SERVICE, 0x406, group);
                return OperationResult.IMA_RESULT_SUCCESS;
            }
        });
        server.register(SERVICE, 0x013, new Change()
        {
            int apply(Farm farm, Farm.Node ims, ImaEvent2 request)
            {
                Farm.Node job = find(farm, request.readBoValue(), JOB);
                if (job == null)
                    return OperationResult.IMA_RESULT_NOT_FOUND;
                farm.removeNode(job);
                server.log("job " + job.name + " deleted");
                CommandBuffer notice = new CommandBuffer();
                notice.writeInt(1);
                notice.writePayload(idOf(job));
                notice.writeInt(0);
                AdminService.notice(server, SERVICE, 0x25, notice);
                return OperationResult.IMA_RESULT_SUCCESS;
            }
        });
        server.register(SERVICE, 0x560, new Change()
        {
            int apply(Farm farm, Farm.Node ims, ImaEvent2 request)
            {
                Farm.Node job = find(farm, request.readBoValue(), JOB);
                String name = request.readStringOrEmpty();
                int status = request.readInt();
                int kind = request.readInt();
                Farm.Node pkg = find(farm, request.readBoValue(), PACKAGE);
                List<Long> times = new ArrayList<Long>();
                for (int n = request.readInt(); n > 0; n--)
                    times.add(request.readLong());
                List<String> servers = new ArrayList<String>();
                for (int n = request.readInt(); n > 0; n--)
                {
                    Farm.Node target = farm.findNode(request.readBoValue().getLow() & 0xFFFFFFFFL);
                    if (target != null)
                        servers.add(target.name);
                }
                boolean active = request.readBoolean();
                long eventTime = request.readLong();
                request.readBoolean();
                request.readInt();
                boolean mail = !request.readBoolean();
                HexId group = request.readBoValue();
                if (pkg == null)
                    return OperationResult.IMA_RESULT_NOT_FOUND;
                CommandBuffer notice = new CommandBuffer();
                notice.writeInt(0);
                if (job == null)
                {
                    job = farm.addNode(ims, JOB, name);
                    job.values.put("5", now() + " Job scheduled");
                }
                job.name = name;
                job.values.put("1", pkg.name);
                job.values.put("2", kind == 1 ? "uninstall" : "install");
                job.values.put("3", String.join(", ", servers));
                job.values.put("4", String.valueOf(status));
                job.values.put("times", times.toString());
                job.values.put("interval", String.valueOf(eventTime));
                server.log("job " + name + " scheduled on " + job.values.get("3"));
                notice.writeInt(1);
                notice.writePayload(idOf(job));
                notice.writeString(name);
                notice.writeInt(status);
                notice.writeInt(kind);
                notice.writePayload(idOf(pkg));
                notice.writeBoolean(true);
                notice.writeLong(times.isEmpty() ? 0L : times.get(0));
                notice.writeInt(1);
                notice.writePayload(idOf(job));
                notice.writeBoolean(active);
                notice.writeLong(eventTime);
                notice.writeInt(times.size());
                for (long time : times)
                    notice.writeLong(time);
                notice.writeBoolean(false);
                notice.writeInt(0);
                notice.writeBoolean(mail);
                notice.writePayload(group);
                AdminService.notice(server, SERVICE, 0x562, (short) 258, 0, notice);
                return OperationResult.IMA_RESULT_SUCCESS;
            }
        });
        class JobServers extends Query
        {
            /** Whether the status on each server is given per package, for the job's one package. */
            final boolean perPackage;

            JobServers(boolean perPackage)
            {
                this.perPackage = perPackage;
            }

            void write(Farm farm, Farm.Node ims, ImaEvent2 request, CommandBuffer reply)
            {
                Farm.Node job = find(farm, request.readBoValue(), JOB);
                List<Farm.Node> targets = job == null ? new ArrayList<Farm.Node>() : servers(farm, value(job, 3));
                Farm.Node pkg = job == null ? null : ims.findChild(value(job, 1));
                reply.writeInt(targets.size());
                for (Farm.Node target : targets)
                    reply.writePayload(new HexId(target.id));
                reply.writeInt(targets.size());
                if (perPackage)
                    reply.writeInt(1);
                for (Farm.Node target : targets)
                {
                    reply.writePayload(new HexId(target.id));
                    if (perPackage)
                        reply.writePayload(pkg == null ? new HexId(0L) : idOf(pkg));
                    reply.writeInt(number(job, 4));
                }
            }
        }
        server.register(SERVICE, 0x006, new JobServers(false));
        server.register(SERVICE, 0x530, new JobServers(true));
        Query events = new Query()
        {
            void write(Farm farm, Farm.Node ims, ImaEvent2 request, CommandBuffer reply)
            {
                Farm.Node job = find(farm, request.readBoValue(), JOB);
                List<String> records = job == null || value(job, 5).isEmpty() ? new ArrayList<String>() : Arrays.asList(value(job, 5).split("\\s*;\\s*"));
                reply.writeInt(records.size());
                for (int i = 0; i < records.size(); i++)
                {
                    java.text.ParsePosition text = new java.text.ParsePosition(0);
                    reply.writeInt(i + 1);
                    reply.writeLong(time(records.get(i), text));
                    reply.writeString(records.get(i).substring(text.getIndex()).trim());
                }
            }
        };
        server.register(SERVICE, 0x008, events);
        server.register(SERVICE, 0x533, events);
        server.register(SERVICE, 0x016, new Query()
        {
            void write(Farm farm, Farm.Node ims, ImaEvent2 request, CommandBuffer reply)
            {
                Farm.Node job = find(farm, request.readBoValue(), JOB);
                String log = job == null ? "" : value(job, 6);
                reply.writeInt(log.length());
                reply.writeString(log);
            }
        });
        server.register(SERVICE, 0x404, new Query()
        {
            void write(Farm farm, Farm.Node ims, ImaEvent2 request, CommandBuffer reply)
            {
                List<Farm.Node> folders = objects(ims, FOLDER);
                reply.writeInt(folders.size());
                for (Farm.Node folder : folders)
                {
                    reply.writePayload(idOf(folder));
                    reply.writeString(folder.name);
                    reply.writeBoolean(false);
                    reply.writeBoolean(false);
                    writeMembers(ims, folder, reply);
                }
            }
        });
        server.register(SERVICE, 0x508, new Query()
        {
            void write(Farm farm, Farm.Node ims, ImaEvent2 request, CommandBuffer reply)
            {
                List<Farm.Node> packages = objects(ims, PACKAGE);
                reply.writeInt(packages.size());
                for (Farm.Node pkg : packages)
                {
                    writePackage(pkg, reply);
                    writeFolders(ims, pkg, reply);
                    writeGroups(farm, pkg, reply);
                }
            }
        });
        server.register(SERVICE, 0x018, new Query()
        {
            void write(Farm farm, Farm.Node ims, ImaEvent2 request, CommandBuffer reply)
            {
                Farm.Node pkg = find(farm, request.readBoValue(), PACKAGE);
                List<Farm.Node> servers = pkg == null ? new ArrayList<Farm.Node>() : servers(farm, value(pkg, 3));
                reply.writeInt(servers.size());
                for (Farm.Node node : servers)
                {
                    reply.writePayload(new HexId(node.id));
                    reply.writeLong(0L);
                }
            }
        });
        server.register(SERVICE, 0x017, new Query()
        {
            void write(Farm farm, Farm.Node ims, ImaEvent2 request, CommandBuffer reply)
            {
                long server = request.readBoValue().getLow() & 0xFFFFFFFFL;
                List<Farm.Node> installed = new ArrayList<Farm.Node>();
                for (Farm.Node pkg : objects(ims, PACKAGE))
                    for (Farm.Node node : servers(farm, value(pkg, 3)))
                        if (node.id == server)
                            installed.add(pkg);
                reply.writeInt(installed.size());
                for (Farm.Node pkg : installed)
                {
                    reply.writePayload(idOf(pkg));
                    reply.writeLong(0L);
                }
            }
        });
        server.register(SERVICE, 0x322, new Query()
        {
            void write(Farm farm, Farm.Node ims, ImaEvent2 request, CommandBuffer reply)
            {
                List<Farm.Node> apps = objects(ims, APP);
                reply.writeInt(apps.size());
                for (Farm.Node app : apps)
                    writeApplication(ims, app, reply, 3);
            }
        });
        server.register(SERVICE, 0x561, new Query()
        {
            void write(Farm farm, Farm.Node ims, ImaEvent2 request, CommandBuffer reply)
            {
                List<Farm.Node> jobs = objects(ims, JOB);
                reply.writeInt(0);
                reply.writeInt(jobs.size());
                for (Farm.Node job : jobs)
                {
                    Farm.Node pkg = ims.findChild(value(job, 1));
                    reply.writePayload(idOf(job));
                    reply.writeString(job.name);
                    reply.writeInt(number(job, 4));
                    reply.writeInt("uninstall".equalsIgnoreCase(value(job, 2)) ? 1 : 0);
                    reply.writePayload(pkg == null ? new HexId(0L) : idOf(pkg));
                    List<Long> times = times(job);
                    reply.writeBoolean(true);
                    reply.writeLong(times.isEmpty() ? 0L : times.get(0));
                    reply.writeBoolean(false);
                    reply.writeLong(Long.parseLong(job.values.getOrDefault("interval", "0")));
                    reply.writeInt(times.size());
                    for (long time : times)
                        reply.writeLong(time);
                    reply.writeBoolean(false);
                    reply.writeInt(0);
                    reply.writeBoolean(false);
                    reply.writePayload(new HexId(0L));
                }
                reply.writeInt(0);
            }
        });
        server.register(SERVICE, 0x536, new Query()
        {
            void write(Farm farm, Farm.Node ims, ImaEvent2 request, CommandBuffer reply)
            {
                reply.writeInt(0);
            }
        });
    }

    private static void entry(java.util.Map<Integer, java.util.Set<String>> entries, int type, String name)
    {
        if (!entries.containsKey(type))
            entries.put(type, new java.util.TreeSet<String>(String.CASE_INSENSITIVE_ORDER));
        entries.get(type).add(name);
    }

    /** A request that changes the installation manager's data and answers with its result. */
    private abstract static class Change implements Handler
    {
        abstract int apply(Farm farm, Farm.Node ims, ImaEvent2 request);

        public CommandBuffer handle(Session session, ImaEvent2 request)
        {
            Farm farm = session.getFarm();
            synchronized (farm)
            {
                return Session.result(apply(farm, farm.installationManager(), request));
            }
        }
    }

    /** A request that reads the installation manager's data and answers success and the data. */
    private abstract static class Query implements Handler
    {
        abstract void write(Farm farm, Farm.Node ims, ImaEvent2 request, CommandBuffer reply);

        public CommandBuffer handle(Session session, ImaEvent2 request)
        {
            Farm farm = session.getFarm();
            synchronized (farm)
            {
                CommandBuffer reply = Session.result(OperationResult.IMA_RESULT_SUCCESS);
                write(farm, farm.installationManager(), request, reply);
                return reply;
            }
        }
    }

    /** A package in the layout the plug-in's package readers read first. */
    static void writePackage(Farm.Node pkg, CommandBuffer reply)
    {
        reply.writePayload(idOf(pkg));
        reply.writeString(pkg.name);
        reply.writeString(value(pkg, 2));
        reply.writeLong(time(value(pkg, 7), new java.text.ParsePosition(0)));
        reply.writeLong(0L);
        reply.writeString("1.0");
        reply.writeInt(0);
        reply.writeInt(number(pkg, 4));
        List<String> transforms = list(value(pkg, 5));
        reply.writeInt(transforms.size());
        for (String transform : transforms)
            reply.writeString(transform);
        reply.writeString(value(pkg, 6));
    }

    /** A package's flags (its reinstall flags) and its folder (the root folder, id 0, when it is in none). */
    static void writeFolders(Farm.Node ims, Farm.Node pkg, CommandBuffer reply)
    {
        HexId folder = new HexId(0L);
        for (Farm.Node other : objects(ims, FOLDER))
            if (inFolder(pkg, other))
                folder = idOf(other);
        reply.writeInt(Integer.parseInt(pkg.values.getOrDefault("reinstall", "0")));
        reply.writeInt(1);
        reply.writePayload(folder);
    }

    /** A package's select and exclusion groups (none) and the number of servers it is on. */
    static void writeGroups(Farm farm, Farm.Node pkg, CommandBuffer reply)
    {
        reply.writeString("");
        reply.writeString("");
        reply.writeInt(servers(farm, value(pkg, 3)).size());
    }

    /** A job's starts in milliseconds: those it was scheduled with, else its start in the farm data (yyyy-MM-dd HH:mm). */
    static List<Long> times(Farm.Node job)
    {
        List<Long> times = new ArrayList<Long>();
        for (String time : list(job.values.getOrDefault("times", "").replaceAll("[\\[\\]]", "")))
            times.add(Long.parseLong(time));
        if (times.isEmpty() && value(job, 7).length() > 0)
            times.add(time(value(job, 7), new java.text.ParsePosition(0)));
        return times;
    }

    /** The time (yyyy-MM-dd HH:mm) the farm data's text starts with, in milliseconds, 0 for none; at is left after it. */
    static long time(String text, java.text.ParsePosition at)
    {
        java.util.Date time = new java.text.SimpleDateFormat(TIME_FORMAT).parse(text, at);
        return time == null ? 0L : time.getTime();
    }

    /** This minute, as the farm data write a time. */
    static String now()
    {
        return new java.text.SimpleDateFormat(TIME_FORMAT).format(new java.util.Date());
    }

    /** How the farm data write a time. */
    private static final String TIME_FORMAT = "yyyy-MM-dd HH:mm";

    static boolean inFolder(Farm.Node pkg, Farm.Node folder)
    {
        return folder.name.equalsIgnoreCase(value(pkg, 1));
    }

    /** Int n and the ids of a folder's packages, in the install order it was saved with (others after them, in farm data order). */
    static void writeMembers(Farm.Node ims, Farm.Node folder, CommandBuffer reply)
    {
        List<Farm.Node> members = new ArrayList<Farm.Node>();
        for (Farm.Node pkg : objects(ims, PACKAGE))
            if (inFolder(pkg, folder))
                members.add(pkg);
        final List<String> order = list(folder.values.getOrDefault("order", ""));
        members.sort(java.util.Comparator.comparingInt(pkg -> order.contains(String.valueOf(pkg.id)) ? order.indexOf(String.valueOf(pkg.id)) : order.size()));
        reply.writeInt(members.size());
        for (Farm.Node pkg : members)
            reply.writePayload(idOf(pkg));
    }

    /**
     * The package notice (7, opcode 258): int n and the removed packages' ids, int n and the added
     * or changed packages, int n and per package its id, flags and folders, then per package its
     * groups and server count.
     */
    static void packagesChanged(FarmServer server, Farm farm, Farm.Node ims, List<HexId> removed, List<Farm.Node> changed)
    {
        CommandBuffer body = new CommandBuffer();
        body.writeInt(removed.size());
        for (HexId id : removed)
            body.writePayload(id);
        body.writeInt(changed.size());
        for (Farm.Node pkg : changed)
            writePackage(pkg, body);
        body.writeInt(changed.size());
        for (Farm.Node pkg : changed)
        {
            body.writePayload(idOf(pkg));
            writeFolders(ims, pkg, body);
        }
        for (Farm.Node pkg : changed)
            writeGroups(farm, pkg, body);
        AdminService.notice(server, SERVICE, 7, (short) 258, 0, body);
    }

    /** The folder notice (0x106): int n and the removed folders' ids, int n and per added or renamed folder int 0, its id and name. */
    static void foldersChanged(FarmServer server, List<HexId> removed, List<Farm.Node> changed)
    {
        CommandBuffer body = new CommandBuffer();
        body.writeInt(removed.size());
        for (HexId id : removed)
            body.writePayload(id);
        body.writeInt(changed.size());
        for (Farm.Node folder : changed)
        {
            body.writeInt(0);
            body.writePayload(idOf(folder));
            body.writeString(folder.name);
        }
        AdminService.notice(server, SERVICE, 0x106, body);
    }

    /**
     * An application: its id, its preferred package for each of the first platforms (0, 1, 2 in
     * the list; the notice sends that of platform 0 alone), name, executable, version, int language,
     * int n and its packages' ids.
     */
    static void writeApplication(Farm.Node ims, Farm.Node app, CommandBuffer reply, int platforms)
    {
        reply.writePayload(idOf(app));
        for (int platform = 0; platform < platforms; platform++)
            reply.writePayload(preferred(ims, app, platform, packagesOf(ims, app)));
        reply.writeString(app.name);
        reply.writeString(value(app, 2));
        reply.writeString(value(app, 3));
        reply.writeInt(0);
        reply.writeInt(packagesOf(ims, app).size());
        for (Farm.Node pkg : packagesOf(ims, app))
            reply.writePayload(idOf(pkg));
    }

    static List<Farm.Node> packagesOf(Farm.Node ims, Farm.Node app)
    {
        List<Farm.Node> packages = new ArrayList<Farm.Node>();
        for (String name : list(value(app, 1)))
        {
            Farm.Node pkg = ims.findChild(name);
            if (pkg != null && PACKAGE.equals(pkg.kind))
                packages.add(pkg);
        }
        return packages;
    }

    /** The application's package of the platform (0: its preferred one), or id 0. */
    private static HexId preferred(Farm.Node ims, Farm.Node app, int platform, List<Farm.Node> packages)
    {
        Farm.Node pkg = platform == 0 && !packages.isEmpty() ? packages.get(0) : null;
        String chosen = app.values.get("platform " + platform);
        if (chosen != null)
            pkg = ims.findChild(chosen);
        return pkg == null ? new HexId(0L) : idOf(pkg);
    }

    /** The installation manager's objects of a kind, in farm data order. */
    static List<Farm.Node> objects(Farm.Node ims, String kind)
    {
        List<Farm.Node> found = new ArrayList<Farm.Node>();
        for (Farm.Node child : ims.children)
            if (kind.equals(child.kind))
                found.add(child);
        return found;
    }

    /** The object of the kind with the id, or null. */
    static Farm.Node find(Farm farm, HexId id, String kind)
    {
        Farm.Node node = farm.findNode(id.getLow() & 0xFFFFFFFFL);
        return node != null && kind.equals(node.kind) ? node : null;
    }

    /** A server's third value: type 59 and its node id, which the plug-in's server tab asks for. */
    static HexId installerOf(Farm.Node server)
    {
        return id(SERVER_TYPE, server);
    }

    static HexId idOf(Farm.Node node)
    {
        return id(FOLDER.equals(node.kind) ? FOLDER_TYPE : PACKAGE.equals(node.kind) ? PACKAGE_TYPE
            : APP.equals(node.kind) ? APP_TYPE : JOB_TYPE, node);
    }

    private static HexId id(short type, Farm.Node node)
    {
        HexId id = new HexId(0L);
        id.setMid(type);
        id.setLow((int) node.id);
        return id;
    }

    /** The servers named in a comma separated list; names of no server are skipped. */
    static List<Farm.Node> servers(Farm farm, String names)
    {
        List<Farm.Node> found = new ArrayList<Farm.Node>();
        for (String name : list(names))
        {
            Farm.Node node = ZoneService.findServer(farm, name);
            if (node != null)
                found.add(node);
        }
        return found;
    }

    static List<String> list(String values)
    {
        List<String> items = new ArrayList<String>();
        for (String item : values.split(","))
            if (item.trim().length() > 0)
                items.add(item.trim());
        return items;
    }

    static String value(Farm.Node node, int field)
    {
        String value = node.values.get(String.valueOf(field));
        return value == null ? "" : value;
    }

    static int number(Farm.Node node, int field)
    {
        String value = value(node, field);
        return value.length() == 0 ? 0 : Integer.parseInt(value);
    }

    /** Bytes kept as hex digits, two a byte. */
    static byte[] bytes(String hex)
    {
        byte[] bytes = new byte[hex.length() / 2];
        for (int i = 0; i < bytes.length; i++)
            bytes[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
        return bytes;
    }
}
