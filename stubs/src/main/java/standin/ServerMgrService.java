/*
 * Part of a stand-in for the farm server, used to run and test the console on one machine.
 * It is not the real farm server and commands no other machine.
 */
package standin;

import com.pelvaro.ima.Ext.Framework.DataTypes.CommandBuffer;
import com.pelvaro.ima.Ext.Framework.DataTypes.HexId;
import com.pelvaro.ima.Ext.Framework.DataTypes.ImaEvent2;
import com.pelvaro.ima.Ext.Framework.DataTypes.OperationResult;
import com.pelvaro.ima.Ext.MFServerSAL.AutoReconnectInfo;
import com.pelvaro.ima.Ext.MFServerSAL.KeepAliveInfo;
import com.pelvaro.ima.Ext.MFServerSAL.MFServerClient;
import com.pelvaro.ima.Ext.MFServerSAL.SpeedBrowseInfo;
import com.pelvaro.ima.Ext.MFServerSAL.SpeedFlashInfo;
import com.pelvaro.ima.Ext.Widgets.ipaddress.IpAddressField;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

/**
 * What a server's Properties pages (ServerMgrNew) read and write on the server service (8), as
 * MFServerSAL.MFServerClient and ServerSalClient send it. Every reply is a version byte (1), the
 * result, then the body. A server is named by its id (the value of type 12 on its node; the low
 * 32 bits are the stand-in's node id, 0 for the farm) or by its name ("" for the farm). Settings
 * a page writes are kept in memory, per server and for the farm; until then a read answers the
 * defaults of the core's records. An id or name the farm does not hold is refused as not found.
 * <ul>
 * <li>Server property (236): id, byte. Body: the ServerDetails record (readWithRetry layout) of
 * the server: its name, a Windows Server 2003 host (5.2.3790), the farm's version, its hotfixes
 * (the data file's hotfix lines), the loopback address, licensed, ICA port 1494.</li>
 * <li>Thinwire (132 read: id, farm flag; body six flags and the buffer size. 134 write: id, seven
 * flags - the first is the farm flag -, buffer size).</li>
 * <li>SNMP (158 read: id, farm flag; body enabled, timeout, retries, automatic connection. 156
 * write: id, farm flag, enabled, automatic connection, timeout, retries).</li>
 * <li>Auto reconnect (167 read / 169 write), ICA keep-alive (232 / 234), speed browse (240 /
 * 242): server name, then on write the record.</li>
 * <li>CPU and memory management of a server (578 / 588 read: id, flag; body inherit flag and own
 * flag. 566 write: id, the four flags), file type association and remote console (615 write: id,
 * four flags).</li>
 * <li>A server's video buffer (519 read: its host id, the low half of its id; body whether it uses
 * the farm's, enabled, default size, size. 520 write: host id, the same four), trust of XML
 * requests (523 read: id, flag; body the flag. 524 write: id, the flag), logons (618 read: id; body
 * a byte, 1 when it takes logons. 619 write: id, that byte), the protocols its browser listens on
 * (620 read: id; body their bits, 1 UDP, 2 IPX, 4 NetBIOS) and virtual IP (621 read: id; body on,
 * count, start, end and netmask of the farm's ranges it holds addresses of, logs as the farm does,
 * logs, virtual loopback on. 622 write: id, on, logs as the farm does, logs. 623 write: id,
 * virtual loopback on): kept on the server as rave ("true|false|true|5": the farm's, then off,
 * default size, 5), trustXml (false), logons (true), protocols (7), vipFarmLogging (true),
 * vipLogging (false); virtual IP off and virtual loopback on as its name in
 * the farm's lists vipDisabledServers and vloopbackServers (below).</li>
 * <li>The account the farm's memory optimization runs as (584): body the local-account flag and
 * the account, from the farm settings memoryOptLocalAccount (default true) and memoryOptAccount.
 * 585 writes the flag, the account and the (encoded) password bytes; the password is not kept.</li>
 * </ul>
 * The farm's own pages (FarmDocument) read and write these farm settings (root values, seeded by
 * the data file's setting lines; defaults in brackets):
 * <ul>
 * <li>Licence server (514 read: two flags; body enabled, name, port. 516 write: flag, name, port,
 * flag): licenseServerName (""), licenseServerPort (27000).</li>
 * <li>Video buffer (521 read; body enabled, default size, size. 522 write: the same three):
 * raveEnabled (false), raveDefaultBuffer (true), raveBufferSize (5).</li>
 * <li>SpeedFlash (548 read: name; body enabled, level byte, mode byte, flag. 550 write: name, the
 * same four): speedFlashEnabled, speedFlashLevel, speedFlashMode, speedFlashFlagged (the core
 * record's defaults); a server's own (its name) are kept in memory, the farm's until written.</li>
 * <li>Virtual IP (556 read; body logging flag, range count, per range its id, start, end, netmask,
 * entry count and per entry server id and connection id. 557 add a range: the range; body its new
 * id. 558 remove: id. 559 edit: id, range. 560 logging: flag): vipLogging (false); the ranges are
 * kept in memory, those of the setting vipRanges to start with. Processes (563 read; body two
 * string lists. 564 write: the two lists): vipProcesses, vipDisabledProcesses (comma lists,
 * empty). Servers (569 servers with virtual IP switched off, 561 servers with virtual loopback;
 * body count, per server 8 and its id. 562 writes the loopback list the same way):
 * vipDisabledServers, vloopbackServers (comma lists of server names, empty).</li>
 * <li>Memory optimization and CPU management (576 memory optimization on, 586 CPU management on:
 * flag; body one flag. 614 write: memory flag, CPU flag): memoryOptEnabled, cpuManagement (false).
 * Exclusions (580 read: flag; body string list. 581 write: the list): memoryOptExclusions (comma
 * list, empty). Schedule (582 read: flag; body hour, minute, interval, day bytes. 583 write: the
 * four bytes): memoryOptSchedule ("3:0:8:0": at 3:00 when the server starts).</li>
 * <li>A server's product feature (542 read: count, per server 8 and its id; body count, per
 * server its length in bytes and the feature. 541 write: the servers, then the feature) and
 * product version (554 write: the servers, then the version): kept on the server ("feature",
 * "version"); until set, the farm's edition and version.</li>
 * <li>A server's file types read again from its registry (published application service 29,
 * 27: the server's id as a long, a count and application ids; the reply the result alone): kept
 * as the root value "fileTypes SERVER".</li>
 * </ul>
 */
class ServerMgrService
{
    static final int SERVER = 8;
    /** The commands (MFServerClient's and ServerSalClient's codes; the stand-in has no plug-in classes). */
    static final int GET_THINWIRE = 132, SET_THINWIRE = 134, SET_SNMP = 156, GET_SNMP = 158;
    static final int GET_RECONNECT = 167, SET_RECONNECT = 169, GET_KEEP_ALIVE = 232, SET_KEEP_ALIVE = 234;
    static final int GET_PROPERTY = 236, GET_SPEED_BROWSE = 240, SET_SPEED_BROWSE = 242;
    static final int SET_SERVER_MANAGEMENT = 566, GET_CPU = 578, GET_MEMORY = 588, SET_FTA_CONSOLE = 615;
    static final int GET_MEMORY_USER_CONTEXT = 584, SET_MEMORY_USER_CONTEXT = 585;
    static final int GET_LICENSE_SERVER = 514, SET_LICENSE_SERVER = 516, GET_RAVE = 521, SET_RAVE = 522;
    static final int GET_SERVER_RAVE = 519, SET_SERVER_RAVE = 520, GET_TRUST_XML = 523, SET_TRUST_XML = 524;
    static final int GET_SPEED_FLASH = 548, SET_SPEED_FLASH = 550;
    static final int GET_VIP = 556, ADD_VIP_RANGE = 557, REMOVE_VIP_RANGE = 558, EDIT_VIP_RANGE = 559;
    static final int SET_VIP_LOGGING = 560, GET_VLOOPBACK_SERVERS = 561, SET_VLOOPBACK_SERVERS = 562;
    static final int GET_VIP_PROCESSES = 563, SET_VIP_PROCESSES = 564, GET_VIP_DISABLED_SERVERS = 569;
    static final int GET_FARM_MEMORY = 576, GET_FARM_CPU = 586, SET_FARM_MANAGEMENT = 614;
    static final int GET_EXCLUSIONS = 580, SET_EXCLUSIONS = 581, GET_SCHEDULE = 582, SET_SCHEDULE = 583;
    static final int SET_PRODUCT_FEATURE = 541, GET_PRODUCT_FEATURE = 542, SET_PRODUCT_VERSION = 554;
    /** The published application service (29) and its request to read a server's file types again. */
    static final int PUB_APP = 29, REFRESH_FILE_TYPES = 27;

    /** Written settings by "node id/group"; the farm is node id 0. */
    private final Map<String, Object> stored = new HashMap<String, Object>();

    /** The farm's virtual IP ranges, by range id; each is {start, end, netmask, entries...}. */
    private final Map<Long, long[]> vipRanges = new java.util.TreeMap<Long, long[]>();
    private long nextVipRange = 1;

    void register(final FarmServer server)
    {
        seedVipRanges(server.getFarm());
        server.register(SERVER, GET_PROPERTY, new Handler()
        {
            public CommandBuffer handle(Session session, ImaEvent2 request)
            {
                Farm.Node node = serverById(session.getFarm(), AdminService.readId(request));
                if (node == null)
                    return reply(OperationResult.IMA_RESULT_NODE_NOT_FOUND);
                CommandBuffer body = reply(OperationResult.IMA_RESULT_SUCCESS);
                writeProperty(body, node, session.getFarm());
                return body;
            }
        });

        server.register(SERVER, GET_THINWIRE, new Handler()
        {
            public CommandBuffer handle(Session session, ImaEvent2 request)
            {
                String key = keyOf(session.getFarm(), AdminService.readId(request), "thinwire");
                if (key == null)
                    return reply(OperationResult.IMA_RESULT_NODE_NOT_FOUND);
                boolean[] flags = (boolean[]) get(key, new boolean[] { true, true, false, true, false, false });
                CommandBuffer body = reply(OperationResult.IMA_RESULT_SUCCESS);
                for (int i = 0; i < 6; i++)
                    body.writeBoolean(flags[i]);
                body.writeInt(((Integer) get(key + ".size", Integer.valueOf(3072 * 1024))).intValue());
                return body;
            }
        });

        server.register(SERVER, SET_THINWIRE, new Handler()
        {
            public CommandBuffer handle(Session session, ImaEvent2 request)
            {
                String key = keyOf(session.getFarm(), AdminService.readId(request), "thinwire");
                if (key == null)
                    return reply(OperationResult.IMA_RESULT_NODE_NOT_FOUND);
                request.readBoolean(); // the farm flag
                boolean[] flags = new boolean[6];
                for (int i = 0; i < 6; i++)
                    flags[i] = request.readBoolean();
                int size = request.readInt();
                put(key, flags);
                put(key + ".size", Integer.valueOf(size));
                server.log("thinwire settings changed: " + key);
                return reply(OperationResult.IMA_RESULT_SUCCESS);
            }
        });

        server.register(SERVER, GET_SNMP, new Handler()
        {
            public CommandBuffer handle(Session session, ImaEvent2 request)
            {
                String key = keyOf(session.getFarm(), AdminService.readId(request), "snmp");
                if (key == null)
                    return reply(OperationResult.IMA_RESULT_NODE_NOT_FOUND);
                int[] snmp = (int[]) get(key, new int[] { 0, 30, 3, 0 });
                CommandBuffer body = reply(OperationResult.IMA_RESULT_SUCCESS);
                body.writeBoolean(snmp[0] != 0);
                body.writeInt(snmp[1]);
                body.writeInt(snmp[2]);
                body.writeBoolean(snmp[3] != 0);
                return body;
            }
        });

        server.register(SERVER, SET_SNMP, new Handler()
        {
            public CommandBuffer handle(Session session, ImaEvent2 request)
            {
                String key = keyOf(session.getFarm(), AdminService.readId(request), "snmp");
                if (key == null)
                    return reply(OperationResult.IMA_RESULT_NODE_NOT_FOUND);
                request.readBoolean(); // the farm flag
                boolean enabled = request.readBoolean();
                boolean autoConnect = request.readBoolean();
                int timeout = request.readInt();
                int retries = request.readInt();
                put(key, new int[] { enabled ? 1 : 0, timeout, retries, autoConnect ? 1 : 0 });
                server.log("SNMP settings changed: " + key);
                return reply(OperationResult.IMA_RESULT_SUCCESS);
            }
        });

        server.register(SERVER, GET_RECONNECT, new Handler()
        {
            public CommandBuffer handle(Session session, ImaEvent2 request)
            {
                String key = keyByName(session.getFarm(), request.readStringOrEmpty(), "reconnect");
                if (key == null)
                    return reply(OperationResult.IMA_RESULT_NODE_NOT_FOUND);
                CommandBuffer body = reply(OperationResult.IMA_RESULT_SUCCESS);
                ((AutoReconnectInfo) get(key, new AutoReconnectInfo())).writeTo(body, (byte) 1);
                return body;
            }
        });

        server.register(SERVER, SET_RECONNECT, new Handler()
        {
            public CommandBuffer handle(Session session, ImaEvent2 request)
            {
                String key = keyByName(session.getFarm(), request.readStringOrEmpty(), "reconnect");
                if (key == null)
                    return reply(OperationResult.IMA_RESULT_NODE_NOT_FOUND);
                AutoReconnectInfo info = new AutoReconnectInfo();
                info.readFrom(request, (byte) 1);
                put(key, info);
                server.log("auto reconnect settings changed: " + key);
                return reply(OperationResult.IMA_RESULT_SUCCESS);
            }
        });

        server.register(SERVER, GET_KEEP_ALIVE, new Handler()
        {
            public CommandBuffer handle(Session session, ImaEvent2 request)
            {
                String key = keyByName(session.getFarm(), request.readStringOrEmpty(), "keepalive");
                if (key == null)
                    return reply(OperationResult.IMA_RESULT_NODE_NOT_FOUND);
                CommandBuffer body = reply(OperationResult.IMA_RESULT_SUCCESS);
                ((KeepAliveInfo) get(key, new KeepAliveInfo())).writeTo(body, (byte) 1);
                return body;
            }
        });

        server.register(SERVER, SET_KEEP_ALIVE, new Handler()
        {
            public CommandBuffer handle(Session session, ImaEvent2 request)
            {
                String key = keyByName(session.getFarm(), request.readStringOrEmpty(), "keepalive");
                if (key == null)
                    return reply(OperationResult.IMA_RESULT_NODE_NOT_FOUND);
                KeepAliveInfo info = new KeepAliveInfo();
                info.readFrom(request, (byte) 1);
                put(key, info);
                server.log("ICA keep-alive settings changed: " + key);
                return reply(OperationResult.IMA_RESULT_SUCCESS);
            }
        });

        server.register(SERVER, GET_SPEED_BROWSE, new Handler()
        {
            public CommandBuffer handle(Session session, ImaEvent2 request)
            {
                String key = keyByName(session.getFarm(), request.readStringOrEmpty(), "speedbrowse");
                if (key == null)
                    return reply(OperationResult.IMA_RESULT_NODE_NOT_FOUND);
                CommandBuffer body = reply(OperationResult.IMA_RESULT_SUCCESS);
                ((SpeedBrowseInfo) get(key, new SpeedBrowseInfo())).writeTo(body, (byte) 1);
                return body;
            }
        });

        server.register(SERVER, SET_SPEED_BROWSE, new Handler()
        {
            public CommandBuffer handle(Session session, ImaEvent2 request)
            {
                String key = keyByName(session.getFarm(), request.readStringOrEmpty(), "speedbrowse");
                if (key == null)
                    return reply(OperationResult.IMA_RESULT_NODE_NOT_FOUND);
                SpeedBrowseInfo info = new SpeedBrowseInfo();
                info.readFrom(request, (byte) 1);
                put(key, info);
                server.log("speed browse settings changed: " + key);
                return reply(OperationResult.IMA_RESULT_SUCCESS);
            }
        });

        server.register(SERVER, GET_MEMORY_USER_CONTEXT, new Handler()
        {
            public CommandBuffer handle(Session session, ImaEvent2 request)
            {
                Map<String, String> values = session.getFarm().getRoot().values;
                CommandBuffer body = reply(OperationResult.IMA_RESULT_SUCCESS);
                body.writeBoolean(!"false".equals(values.get("memoryOptLocalAccount")));
                body.writeString(values.containsKey("memoryOptAccount") ? values.get("memoryOptAccount") : "");
                return body;
            }
        });
        server.register(SERVER, SET_MEMORY_USER_CONTEXT, new Handler()
        {
            public CommandBuffer handle(Session session, ImaEvent2 request)
            {
                boolean local = request.readBoolean();
                String account = request.readStringOrEmpty();
                setSetting(session.getFarm(), "memoryOptLocalAccount", String.valueOf(local));
                setSetting(session.getFarm(), "memoryOptAccount", account);
                server.log("memory optimization account changed: " + (local ? "local" : account));
                return reply(OperationResult.IMA_RESULT_SUCCESS);
            }
        });

        server.register(SERVER, GET_LICENSE_SERVER, new Handler()
        {
            public CommandBuffer handle(Session session, ImaEvent2 request)
            {
                CommandBuffer body = reply(OperationResult.IMA_RESULT_SUCCESS);
                body.writeBoolean(true);
                body.writeString(setting(session.getFarm(), "licenseServerName", ""));
                body.writeInt(intSetting(session.getFarm(), "licenseServerPort", 27000));
                return body;
            }
        });

        server.register(SERVER, SET_LICENSE_SERVER, new Handler()
        {
            public CommandBuffer handle(Session session, ImaEvent2 request)
            {
                request.readBoolean();
                String name = request.readStringOrEmpty();
                int port = request.readInt();
                setSetting(session.getFarm(), "licenseServerName", name);
                setSetting(session.getFarm(), "licenseServerPort", String.valueOf(port));
                server.log("licence server changed: " + name + ":" + port);
                return reply(OperationResult.IMA_RESULT_SUCCESS);
            }
        });

        server.register(SERVER, GET_RAVE, new Handler()
        {
            public CommandBuffer handle(Session session, ImaEvent2 request)
            {
                Farm farm = session.getFarm();
                CommandBuffer body = reply(OperationResult.IMA_RESULT_SUCCESS);
                body.writeBoolean(Boolean.parseBoolean(setting(farm, "raveEnabled", "false")));
                body.writeBoolean(Boolean.parseBoolean(setting(farm, "raveDefaultBuffer", "true")));
                body.writeInt(intSetting(farm, "raveBufferSize", 5));
                return body;
            }
        });

        server.register(SERVER, SET_RAVE, new Handler()
        {
            public CommandBuffer handle(Session session, ImaEvent2 request)
            {
                Farm farm = session.getFarm();
                setSetting(farm, "raveEnabled", String.valueOf(request.readBoolean()));
                setSetting(farm, "raveDefaultBuffer", String.valueOf(request.readBoolean()));
                setSetting(farm, "raveBufferSize", String.valueOf(request.readInt()));
                server.log("video buffer settings changed");
                return reply(OperationResult.IMA_RESULT_SUCCESS);
            }
        });

        server.register(SERVER, GET_SPEED_FLASH, new Handler()
        {
            public CommandBuffer handle(Session session, ImaEvent2 request)
            {
                Farm farm = session.getFarm();
                String name = request.readStringOrEmpty();
                String key = keyByName(farm, name, "speedflash");
                if (key == null)
                    return reply(OperationResult.IMA_RESULT_NODE_NOT_FOUND);
                SpeedFlashInfo defaults = new SpeedFlashInfo();
                String[] values = name.length() > 0 ? (String[]) get(key, null) : null;
                CommandBuffer body = reply(OperationResult.IMA_RESULT_SUCCESS);
                body.writeBoolean(Boolean.parseBoolean(values != null ? values[0] : setting(farm, "speedFlashEnabled", String.valueOf(defaults.isEnabled()))));
                body.writeByte((byte) (values != null ? Integer.parseInt(values[1]) : intSetting(farm, "speedFlashLevel", defaults.getLevel())));
                body.writeByte((byte) (values != null ? Integer.parseInt(values[2]) : intSetting(farm, "speedFlashMode", defaults.getMode())));
                body.writeBoolean(Boolean.parseBoolean(values != null ? values[3] : setting(farm, "speedFlashFlagged", String.valueOf(defaults.isFlagged()))));
                return body;
            }
        });

        server.register(SERVER, SET_SPEED_FLASH, new Handler()
        {
            public CommandBuffer handle(Session session, ImaEvent2 request)
            {
                Farm farm = session.getFarm();
                String name = request.readStringOrEmpty(); // "" for the farm
                String key = keyByName(farm, name, "speedflash");
                if (key == null)
                    return reply(OperationResult.IMA_RESULT_NODE_NOT_FOUND);
                String[] values = { String.valueOf(request.readBoolean()), String.valueOf(request.readByte()),
                    String.valueOf(request.readByte()), String.valueOf(request.readBoolean()) };
                if (name.length() > 0)
                    put(key, values);
                else
                {
                    setSetting(farm, "speedFlashEnabled", values[0]);
                    setSetting(farm, "speedFlashLevel", values[1]);
                    setSetting(farm, "speedFlashMode", values[2]);
                    setSetting(farm, "speedFlashFlagged", values[3]);
                }
                server.log("SpeedFlash settings changed: " + key);
                return reply(OperationResult.IMA_RESULT_SUCCESS);
            }
        });

        server.register(SERVER, GET_VIP, new Handler()
        {
            public CommandBuffer handle(Session session, ImaEvent2 request)
            {
                CommandBuffer body = reply(OperationResult.IMA_RESULT_SUCCESS);
                body.writeBoolean(Boolean.parseBoolean(setting(session.getFarm(), "vipLogging", "false")));
                synchronized (ServerMgrService.this)
                {
                    body.writeInt(vipRanges.size());
                    for (Map.Entry<Long, long[]> range : vipRanges.entrySet())
                    {
                        body.writePayload(vipRangeId(range.getKey().longValue()));
                        long[] r = range.getValue();
                        body.writeInt((int) r[0]);
                        body.writeInt((int) r[1]);
                        body.writeInt((int) r[2]);
                        body.writeInt((r.length - 3) / 2);
                        for (int i = 3; i < r.length; i += 2)
                        {
                            body.writePayload(new HexId(r[i]));
                            body.writeInt((int) r[i + 1]);
                        }
                    }
                }
                return body;
            }
        });

        server.register(SERVER, ADD_VIP_RANGE, new Handler()
        {
            public CommandBuffer handle(Session session, ImaEvent2 request)
            {
                long[] range = readVipRange(request);
                long id;
                synchronized (ServerMgrService.this)
                {
                    id = nextVipRange++;
                    vipRanges.put(Long.valueOf(id), range);
                }
                server.log("virtual IP range added: " + id);
                CommandBuffer body = reply(OperationResult.IMA_RESULT_SUCCESS);
                body.writePayload(vipRangeId(id));
                return body;
            }
        });

        server.register(SERVER, REMOVE_VIP_RANGE, new Handler()
        {
            public CommandBuffer handle(Session session, ImaEvent2 request)
            {
                Long id = Long.valueOf(AdminService.readId(request));
                synchronized (ServerMgrService.this)
                {
                    if (vipRanges.remove(id) == null)
                        return reply(OperationResult.IMA_RESULT_NODE_NOT_FOUND);
                }
                server.log("virtual IP range removed: " + id);
                return reply(OperationResult.IMA_RESULT_SUCCESS);
            }
        });

        server.register(SERVER, EDIT_VIP_RANGE, new Handler()
        {
            public CommandBuffer handle(Session session, ImaEvent2 request)
            {
                Long id = Long.valueOf(AdminService.readId(request));
                long[] range = readVipRange(request);
                synchronized (ServerMgrService.this)
                {
                    if (!vipRanges.containsKey(id))
                        return reply(OperationResult.IMA_RESULT_NODE_NOT_FOUND);
                    vipRanges.put(id, range);
                }
                server.log("virtual IP range changed: " + id);
                return reply(OperationResult.IMA_RESULT_SUCCESS);
            }
        });

        server.register(SERVER, SET_VIP_LOGGING, new Handler()
        {
            public CommandBuffer handle(Session session, ImaEvent2 request)
            {
                setSetting(session.getFarm(), "vipLogging", String.valueOf(request.readBoolean()));
                server.log("virtual IP logging changed");
                return reply(OperationResult.IMA_RESULT_SUCCESS);
            }
        });

        server.register(SERVER, GET_VIP_PROCESSES, new Handler()
        {
            public CommandBuffer handle(Session session, ImaEvent2 request)
            {
                CommandBuffer body = reply(OperationResult.IMA_RESULT_SUCCESS);
                body.writeStringList(listSetting(session.getFarm(), "vipProcesses"));
                body.writeStringList(listSetting(session.getFarm(), "vipDisabledProcesses"));
                return body;
            }
        });

        server.register(SERVER, SET_VIP_PROCESSES, new Handler()
        {
            public CommandBuffer handle(Session session, ImaEvent2 request)
            {
                setSetting(session.getFarm(), "vipProcesses", join(request.readStringVector()));
                setSetting(session.getFarm(), "vipDisabledProcesses", join(request.readStringVector()));
                server.log("virtual IP processes changed");
                return reply(OperationResult.IMA_RESULT_SUCCESS);
            }
        });

        server.register(SERVER, GET_VIP_DISABLED_SERVERS, serverList("vipDisabledServers"));
        server.register(SERVER, GET_VLOOPBACK_SERVERS, serverList("vloopbackServers"));

        server.register(SERVER, SET_VLOOPBACK_SERVERS, new Handler()
        {
            public CommandBuffer handle(Session session, ImaEvent2 request)
            {
                Farm farm = session.getFarm();
                List<String> names = new java.util.ArrayList<String>();
                int count = request.readInt();
                for (int i = 0; i < count; i++)
                {
                    int length = request.readInt();
                    Farm.Node node = serverById(farm, AdminService.readId(request));
                    request.skipBytes(length - 8);
                    if (node != null)
                        names.add(node.name);
                }
                setSetting(farm, "vloopbackServers", join(names));
                server.log("virtual loopback servers changed: " + names);
                return reply(OperationResult.IMA_RESULT_SUCCESS);
            }
        });

        server.register(SERVER, GET_FARM_MEMORY, farmFlag("memoryOptEnabled"));
        server.register(SERVER, GET_FARM_CPU, farmFlag("cpuManagement"));

        server.register(SERVER, SET_FARM_MANAGEMENT, new Handler()
        {
            public CommandBuffer handle(Session session, ImaEvent2 request)
            {
                setSetting(session.getFarm(), "memoryOptEnabled", String.valueOf(request.readBoolean()));
                setSetting(session.getFarm(), "cpuManagement", String.valueOf(request.readBoolean()));
                server.log("farm memory optimization and CPU management changed");
                return reply(OperationResult.IMA_RESULT_SUCCESS);
            }
        });

        server.register(SERVER, GET_EXCLUSIONS, new Handler()
        {
            public CommandBuffer handle(Session session, ImaEvent2 request)
            {
                CommandBuffer body = reply(OperationResult.IMA_RESULT_SUCCESS);
                body.writeStringList(listSetting(session.getFarm(), "memoryOptExclusions"));
                return body;
            }
        });

        server.register(SERVER, SET_EXCLUSIONS, new Handler()
        {
            public CommandBuffer handle(Session session, ImaEvent2 request)
            {
                setSetting(session.getFarm(), "memoryOptExclusions", join(request.readStringVector()));
                server.log("memory optimization exclusions changed");
                return reply(OperationResult.IMA_RESULT_SUCCESS);
            }
        });

        server.register(SERVER, GET_SCHEDULE, new Handler()
        {
            public CommandBuffer handle(Session session, ImaEvent2 request)
            {
                String[] parts = setting(session.getFarm(), "memoryOptSchedule", "3:0:8:0").split(":");
                CommandBuffer body = reply(OperationResult.IMA_RESULT_SUCCESS);
                for (int i = 0; i < 4; i++)
                    body.writeByte((byte) (i < parts.length ? Integer.parseInt(parts[i].trim()) : 0));
                return body;
            }
        });

        server.register(SERVER, SET_SCHEDULE, new Handler()
        {
            public CommandBuffer handle(Session session, ImaEvent2 request)
            {
                StringBuilder schedule = new StringBuilder();
                for (int i = 0; i < 4; i++)
                    schedule.append(i == 0 ? "" : ":").append(request.readByte() & 0xFF);
                setSetting(session.getFarm(), "memoryOptSchedule", schedule.toString());
                server.log("memory optimization schedule changed: " + schedule);
                return reply(OperationResult.IMA_RESULT_SUCCESS);
            }
        });

        server.register(SERVER, GET_PRODUCT_FEATURE, new Handler()
        {
            public CommandBuffer handle(Session session, ImaEvent2 request)
            {
                List<Farm.Node> servers = readServers(session.getFarm(), request);
                CommandBuffer body = reply(OperationResult.IMA_RESULT_SUCCESS);
                body.writeInt(servers.size());
                for (Farm.Node node : servers)
                {
                    String feature = productFeature(session.getFarm(), node);
                    body.writeInt(2 * (feature.length() + 1));
                    body.writeString(feature);
                }
                return body;
            }
        });

        server.register(SERVER, SET_PRODUCT_FEATURE, productValue("feature", server));
        server.register(SERVER, SET_PRODUCT_VERSION, productValue("version", server));

        server.register(PUB_APP, REFRESH_FILE_TYPES, new Handler()
        {
            public CommandBuffer handle(Session session, ImaEvent2 request)
            {
                Farm.Node node = serverById(session.getFarm(), request.readLong() & 0xFFFFFFFFL);
                if (node == null)
                    return Session.result(OperationResult.IMA_RESULT_NODE_NOT_FOUND);
                setSetting(session.getFarm(), "fileTypes " + node.name, "read from the registry");
                server.log("file types of " + node.name + " read again from its registry");
                return Session.result(OperationResult.IMA_RESULT_SUCCESS);
            }
        });

        server.register(SERVER, GET_SERVER_RAVE, new ServerHandler(true)
        {
            CommandBuffer handle(Farm farm, Farm.Node node, ImaEvent2 request)
            {
                String[] rave = value(farm, node, "rave", "true|false|true|5").split("\\|");
                CommandBuffer body = reply(OperationResult.IMA_RESULT_SUCCESS);
                for (int i = 0; i < 3; i++)
                    body.writeBoolean(Boolean.parseBoolean(rave[i]));
                body.writeInt(Integer.parseInt(rave[3]));
                return body;
            }
        });

        server.register(SERVER, SET_SERVER_RAVE, new ServerHandler(true)
        {
            CommandBuffer handle(Farm farm, Farm.Node node, ImaEvent2 request)
            {
                boolean[] flags = readFlags(request, 3);
                String rave = flags[0] + "|" + flags[1] + "|" + flags[2] + "|" + request.readInt();
                synchronized (farm)
                {
                    node.values.put("rave", rave);
                }
                server.log("video buffer settings changed: " + node.getPath());
                return reply(OperationResult.IMA_RESULT_SUCCESS);
            }
        });

        server.register(SERVER, GET_TRUST_XML, new ServerHandler()
        {
            CommandBuffer handle(Farm farm, Farm.Node node, ImaEvent2 request)
            {
                CommandBuffer body = reply(OperationResult.IMA_RESULT_SUCCESS);
                body.writeBoolean(Boolean.parseBoolean(value(farm, node, "trustXml", "false")));
                return body;
            }
        });

        server.register(SERVER, SET_TRUST_XML, new ServerHandler()
        {
            CommandBuffer handle(Farm farm, Farm.Node node, ImaEvent2 request)
            {
                boolean trust = request.readBoolean();
                synchronized (farm)
                {
                    node.values.put("trustXml", String.valueOf(trust));
                }
                server.log("trust of XML requests changed: " + node.getPath());
                return reply(OperationResult.IMA_RESULT_SUCCESS);
            }
        });

        server.register(SERVER, MFServerClient.QUERY_ENABLE_LOGON, new ServerHandler()
        {
            CommandBuffer handle(Farm farm, Farm.Node node, ImaEvent2 request)
            {
                CommandBuffer body = reply(OperationResult.IMA_RESULT_SUCCESS);
                body.writeByte((byte) (Boolean.parseBoolean(value(farm, node, "logons", "true")) ? 1 : 0));
                return body;
            }
        });

        server.register(SERVER, MFServerClient.ENABLE_LOGON, new ServerHandler()
        {
            CommandBuffer handle(Farm farm, Farm.Node node, ImaEvent2 request)
            {
                boolean enabled = request.readByte() != 0;
                synchronized (farm)
                {
                    node.values.put("logons", String.valueOf(enabled));
                }
                server.log("logons " + (enabled ? "enabled" : "disabled") + ": " + node.getPath());
                return reply(OperationResult.IMA_RESULT_SUCCESS);
            }
        });

        server.register(SERVER, MFServerClient.QUERY_BROWSER_PROTOCOL_SUPPORT, new ServerHandler()
        {
            CommandBuffer handle(Farm farm, Farm.Node node, ImaEvent2 request)
            {
                CommandBuffer body = reply(OperationResult.IMA_RESULT_SUCCESS);
                body.writeInt(Integer.parseInt(value(farm, node, "protocols", "7")));
                return body;
            }
        });

        server.register(SERVER, MFServerClient.GET_VIP_SERVER_SETTINGS, new ServerHandler()
        {
            CommandBuffer handle(Farm farm, Farm.Node node, ImaEvent2 request)
            {
                List<long[]> held = new java.util.ArrayList<long[]>();
                synchronized (ServerMgrService.this)
                {
                    for (long[] range : vipRanges.values())
                        for (int i = 3; i < range.length; i += 2)
                            if ((range[i] & 0xFFFFFFFFL) == node.id && !held.contains(range))
                                held.add(range);
                }
                CommandBuffer body = reply(OperationResult.IMA_RESULT_SUCCESS);
                body.writeBoolean(!listed(farm, "vipDisabledServers", node));
                body.writeInt(held.size());
                for (long[] range : held)
                    for (int i = 0; i < 3; i++)
                        body.writeInt((int) range[i]);
                body.writeBoolean(Boolean.parseBoolean(value(farm, node, "vipFarmLogging", "true")));
                body.writeBoolean(Boolean.parseBoolean(value(farm, node, "vipLogging", "false")));
                body.writeBoolean(listed(farm, "vloopbackServers", node));
                return body;
            }
        });

        server.register(SERVER, MFServerClient.SET_VIP_SERVER_SETTINGS, new ServerHandler()
        {
            CommandBuffer handle(Farm farm, Farm.Node node, ImaEvent2 request)
            {
                boolean[] flags = readFlags(request, 3);
                synchronized (farm)
                {
                    setListed(farm, "vipDisabledServers", node, !flags[0]);
                    node.values.put("vipFarmLogging", String.valueOf(flags[1]));
                    node.values.put("vipLogging", String.valueOf(flags[2]));
                }
                server.log("virtual IP settings changed: " + node.getPath());
                return reply(OperationResult.IMA_RESULT_SUCCESS);
            }
        });

        server.register(SERVER, MFServerClient.SET_VLOOPBACK_SERVER, new ServerHandler()
        {
            CommandBuffer handle(Farm farm, Farm.Node node, ImaEvent2 request)
            {
                setListed(farm, "vloopbackServers", node, request.readBoolean());
                server.log("virtual loopback changed: " + node.getPath());
                return reply(OperationResult.IMA_RESULT_SUCCESS);
            }
        });

        server.register(SERVER, GET_CPU, flagPair("cpu"));
        server.register(SERVER, GET_MEMORY, flagPair("memory"));

        server.register(SERVER, SET_SERVER_MANAGEMENT, new Handler()
        {
            public CommandBuffer handle(Session session, ImaEvent2 request)
            {
                Farm.Node node = serverById(session.getFarm(), AdminService.readId(request));
                if (node == null)
                    return reply(OperationResult.IMA_RESULT_NODE_NOT_FOUND);
                boolean[] flags = readFlags(request, 4);
                put(node.id + "/cpu", new boolean[] { flags[0], flags[1] });
                put(node.id + "/memory", new boolean[] { flags[2], flags[3] });
                server.log("server management settings changed: " + node.getPath());
                return reply(OperationResult.IMA_RESULT_SUCCESS);
            }
        });

        server.register(SERVER, SET_FTA_CONSOLE, new Handler()
        {
            public CommandBuffer handle(Session session, ImaEvent2 request)
            {
                Farm.Node node = serverById(session.getFarm(), AdminService.readId(request));
                if (node == null)
                    return reply(OperationResult.IMA_RESULT_NODE_NOT_FOUND);
                put(node.id + "/ftaconsole", readFlags(request, 4));
                server.log("file type and remote console settings changed: " + node.getPath());
                return reply(OperationResult.IMA_RESULT_SUCCESS);
            }
        });
    }

    /** A request on a server named by its id (first in the request); an id the farm does not hold is refused. */
    private abstract static class ServerHandler implements Handler
    {
        /** Whether the request names the server by its host id (an int, the low half of its id). */
        private final boolean byHostId;

        ServerHandler()
        {
            this(false);
        }

        ServerHandler(boolean byHostId)
        {
            this.byHostId = byHostId;
        }

        public CommandBuffer handle(Session session, ImaEvent2 request)
        {
            long id = byHostId ? request.readInt() & 0xFFFFFFFFL : AdminService.readId(request);
            Farm.Node node = serverById(session.getFarm(), id);
            return node == null ? reply(OperationResult.IMA_RESULT_NODE_NOT_FOUND) : handle(session.getFarm(), node, request);
        }

        abstract CommandBuffer handle(Farm farm, Farm.Node node, ImaEvent2 request);
    }

    /** A value the server keeps (fallback until it is set). */
    private static String value(Farm farm, Farm.Node node, String name, String fallback)
    {
        synchronized (farm)
        {
            String value = node.values.get(name);
            return value == null ? fallback : value;
        }
    }

    /** Whether a root value's comma list of server names names the server. */
    private static boolean listed(Farm farm, String name, Farm.Node node)
    {
        for (String server : listSetting(farm, name))
            if (server.equalsIgnoreCase(node.name))
                return true;
        return false;
    }

    /** Puts the server into a root value's comma list of server names, or takes it out. */
    private static void setListed(Farm farm, String name, Farm.Node node, boolean listed)
    {
        synchronized (farm)
        {
            Vector<String> servers = listSetting(farm, name);
            for (java.util.Iterator<String> i = servers.iterator(); i.hasNext(); )
                if (i.next().equalsIgnoreCase(node.name))
                    i.remove();
            if (listed)
                servers.add(node.name);
            setSetting(farm, name, join(servers));
        }
    }

    /**
     * The farm's ranges the data file names (the setting vipRanges: per range "START-END/NETMASK"
     * and its servers as "SERVER:ADDRESSES", ";" between ranges), before any is added.
     */
    private void seedVipRanges(Farm farm)
    {
        for (String range : setting(farm, "vipRanges", "").split(";"))
        {
            String[] parts = range.trim().split("\\s+");
            if (parts[0].length() == 0)
                continue;
            String[] addresses = parts[0].split("[-/]");
            long[] seeded = new long[1 + 2 * parts.length];
            for (int i = 0; i < 3; i++)
                seeded[i] = IpAddressField.parseAddress(addresses[i]);
            for (int i = 1; i < parts.length; i++)
            {
                String[] entry = parts[i].split(":");
                seeded[1 + 2 * i] = AdminService.hostOf(SessionService.serverByName(farm, entry[0])).value;
                seeded[2 + 2 * i] = Long.parseLong(entry[1]);
            }
            vipRanges.put(Long.valueOf(nextVipRange++), seeded);
        }
    }

    /** Reads id and flag, answers the stored inherit and own flags (default: inherit, off). */
    private Handler flagPair(final String group)
    {
        return new Handler()
        {
            public CommandBuffer handle(Session session, ImaEvent2 request)
            {
                Farm.Node node = serverById(session.getFarm(), AdminService.readId(request));
                if (node == null)
                    return reply(OperationResult.IMA_RESULT_NODE_NOT_FOUND);
                boolean[] flags = (boolean[]) get(node.id + "/" + group, new boolean[] { true, false });
                CommandBuffer body = reply(OperationResult.IMA_RESULT_SUCCESS);
                body.writeBoolean(flags[0]);
                body.writeBoolean(flags[1]);
                return body;
            }
        };
    }

    /** Sets a product value ("feature" or "version") of the servers the request lists. */
    private static Handler productValue(final String name, final FarmServer server)
    {
        return new Handler()
        {
            public CommandBuffer handle(Session session, ImaEvent2 request)
            {
                Farm farm = session.getFarm();
                List<Farm.Node> servers = readServers(farm, request);
                String value = request.readStringOrEmpty();
                synchronized (farm)
                {
                    for (Farm.Node node : servers)
                        node.values.put(name, value);
                }
                server.log("product " + name + " of " + servers + ": " + value);
                return reply(OperationResult.IMA_RESULT_SUCCESS);
            }
        };
    }

    /** A count, then per server 8 and its id: the servers the farm holds among them. */
    private static List<Farm.Node> readServers(Farm farm, ImaEvent2 request)
    {
        List<Farm.Node> servers = new java.util.ArrayList<Farm.Node>();
        for (int i = request.readInt(); i > 0; i--)
        {
            request.readInt();
            Farm.Node node = serverById(farm, AdminService.readId(request));
            if (node != null)
                servers.add(node);
        }
        return servers;
    }

    /** A server's product feature (STD, ADV, ENT): its own once set, else the farm edition's. */
    static String productFeature(Farm farm, Farm.Node node)
    {
        synchronized (farm)
        {
            if (node.values.containsKey("feature"))
                return node.values.get("feature");
        }
        for (String level : com.pelvaro.ima.Ext.MFServerSAL.ServerVersionRegistry.LEVEL_NAMES)
            if (farm.getEdition().length() > 0 && level.charAt(0) == Character.toUpperCase(farm.getEdition().charAt(0)))
                return level;
        return "";
    }

    /** Answers one farm flag, a root value (default false). */
    private static Handler farmFlag(final String name)
    {
        return new Handler()
        {
            public CommandBuffer handle(Session session, ImaEvent2 request)
            {
                CommandBuffer body = reply(OperationResult.IMA_RESULT_SUCCESS);
                body.writeBoolean(Boolean.parseBoolean(setting(session.getFarm(), name, "false")));
                return body;
            }
        };
    }

    /** Answers the ids of the servers a root value names (a comma list of server names). */
    private static Handler serverList(final String name)
    {
        return new Handler()
        {
            public CommandBuffer handle(Session session, ImaEvent2 request)
            {
                Farm farm = session.getFarm();
                List<Farm.Node> servers = new java.util.ArrayList<Farm.Node>();
                synchronized (farm)
                {
                    for (String server : listSetting(farm, name))
                        for (Farm.Node node : farm.getNodes(Farm.SERVER))
                            if (node.name.equalsIgnoreCase(server))
                                servers.add(node);
                }
                CommandBuffer body = reply(OperationResult.IMA_RESULT_SUCCESS);
                body.writeInt(servers.size());
                for (Farm.Node node : servers)
                {
                    body.writeInt(8);
                    body.writePayload(AdminService.hostOf(node));
                }
                return body;
            }
        };
    }

    /** A virtual IP range as VipRange writes it: start, end, netmask, then server id and connection id per entry. */
    private static long[] readVipRange(ImaEvent2 request)
    {
        long start = request.readInt(), end = request.readInt(), netmask = request.readInt();
        int entries = request.readInt();
        long[] range = new long[3 + 2 * entries];
        range[0] = start;
        range[1] = end;
        range[2] = netmask;
        for (int i = 0; i < entries; i++)
        {
            range[3 + 2 * i] = request.readBoValue().value;
            range[4 + 2 * i] = request.readInt();
        }
        return range;
    }

    private static HexId vipRangeId(long id)
    {
        HexId uid = new HexId(0L);
        uid.setLow((int) id);
        return uid;
    }

    private static String setting(Farm farm, String name, String fallback)
    {
        synchronized (farm)
        {
            String value = farm.getRoot().values.get(name);
            return value == null ? fallback : value.trim();
        }
    }

    private static int intSetting(Farm farm, String name, int fallback)
    {
        try
        {
            return Integer.parseInt(setting(farm, name, String.valueOf(fallback)));
        }
        catch (NumberFormatException e)
        {
            return fallback;
        }
    }

    /** A root value that holds a comma list; empty when it is missing or blank. */
    private static Vector<String> listSetting(Farm farm, String name)
    {
        Vector<String> list = new Vector<String>();
        for (String item : setting(farm, name, "").split(","))
            if (item.trim().length() > 0)
                list.add(item.trim());
        return list;
    }

    private static void setSetting(Farm farm, String name, String value)
    {
        synchronized (farm)
        {
            farm.getRoot().values.put(name, value);
        }
    }

    private static String join(List<?> items)
    {
        StringBuilder text = new StringBuilder();
        for (Object item : items)
            text.append(text.length() == 0 ? "" : ", ").append(item);
        return text.toString();
    }

    /** The server property record, in the order ServerDetails.readWithRetry reads it. */
    private static void writeProperty(CommandBuffer body, Farm.Node node, Farm farm)
    {
        String version;
        synchronized (farm)
        {
            version = farm.getRoot().values.containsKey("version") ? farm.getRoot().values.get("version") : "4.0";
        }
        body.writeByte((byte) 1);            // type
        body.writeString(node.name);         // computer name
        body.writeInt(5);                    // OS major
        body.writeInt(2);                    // OS minor
        body.writeInt(3790);                 // build
        body.writeInt(2);                    // platform id (NT)
        body.writeString("CORP");            // domain
        body.writeShort((short) 0);          // platform type
        body.writeShort((short) 0x409);      // language
        body.writeShort((short) 1252);       // code page
        body.writeInt(0);                    // maximum connections (no limit)
        body.writeInt(0);                    // active sessions
        body.writeInt(0);                    // pending sessions
        body.writeLong(START_SECONDS);       // boot time, seconds
        body.writeLong(0L);                  // idle time
        body.writeLong(Runtime.getRuntime().maxMemory() / 1024);
        body.writeLong(Runtime.getRuntime().freeMemory() / 1024);
        body.writeLong(0L);                  // disk space
        body.writeLong(0L);                  // disk free
        body.writeInt(Runtime.getRuntime().availableProcessors());
        body.writeByte((byte) 0);            // mode
        List<String[]> hotfixes = SessionService.lines(farm, "hotfix " + node.name + "/");
        body.writeInt(hotfixes.size());      // hotfix count
        body.writeInt(0);                    // (unused)
        for (String[] hotfix : hotfixes)
        {
            body.writeString(hotfix[0].substring(hotfix[0].indexOf('/') + 1)); // name
            body.writeString(hotfix[1]);     // installed by
            body.writeLong(START_SECONDS * 1000); // installed on
            body.writeInt(1);                // service level
        }
        body.writeInt(0);                    // maximum sessions
        body.writeInt(0);                    // sessions in use
        body.writeInt(0);                    // users
        body.writeInt(0);                    // console sessions
        body.writeInt(0);                    // remote sessions
        body.writeInt(0);                    // idle sessions
        body.writeString(node.name);         // server address (NetBIOS name)
        body.writeString(version);           // server version
        body.writeString("en-US");           // locale
        body.writeString("C:\\Program Files\\Citrix");
        body.writeStringList(new java.util.Vector());                                 // names
        body.writeStringList(new java.util.Vector(java.util.Arrays.asList("127.0.0.1"))); // addresses
        body.writeString("Service Pack 1");  // description
        body.writeBoolean(true);             // licensed
        body.writeInt(1494);                 // ICA port
    }

    /** When the stand-in started; reported as the servers' boot time. */
    private static final long START_SECONDS = System.currentTimeMillis() / 1000;

    private static CommandBuffer reply(int result)
    {
        CommandBuffer body = new CommandBuffer();
        body.writeByte((byte) 1);
        body.writeInt(result);
        return body;
    }

    private static boolean[] readFlags(ImaEvent2 request, int count)
    {
        boolean[] flags = new boolean[count];
        for (int i = 0; i < count; i++)
            flags[i] = request.readBoolean();
        return flags;
    }

    private static Farm.Node serverById(Farm farm, long id)
    {
        synchronized (farm)
        {
            Farm.Node node = farm.findNode(id);
            return node != null && Farm.SERVER.equals(node.kind) ? node : null;
        }
    }

    /** The key of a group for a server id, or for the farm (id 0); null for an unknown id. */
    private static String keyOf(Farm farm, long id, String group)
    {
        if (id == 0)
            return "0/" + group;
        Farm.Node node = serverById(farm, id);
        return node == null ? null : node.id + "/" + group;
    }

    /** The key of a group for a server name, or for the farm (""); null for an unknown name. */
    private static String keyByName(Farm farm, String name, String group)
    {
        if (name.length() == 0)
            return "0/" + group;
        synchronized (farm)
        {
            List<Farm.Node> servers = farm.getNodes(Farm.SERVER);
            for (Farm.Node node : servers)
                if (node.name.equalsIgnoreCase(name))
                    return node.id + "/" + group;
        }
        return null;
    }

    private synchronized Object get(String key, Object fallback)
    {
        Object value = stored.get(key);
        return value == null ? fallback : value;
    }

    private synchronized void put(String key, Object value)
    {
        stored.put(key, value);
    }
}
