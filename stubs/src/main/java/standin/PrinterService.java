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
import com.pelvaro.ima.Ext.Widgets.credentials.Credentials;
import com.pelvaro.ima.Ext.printer.NetworkPrinter;
import com.pelvaro.ima.Ext.printer.PrinterConnection;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The printer service (38) as the printers plug-in reads it, on the printer data of the farm
 * (Farm.getPrinting: printserver, driver, printer, bandwidth, mapping, security, clientprinter
 * records, and the serverdriver and autorep records it adds). Requests carry 0x8000 on the
 * command; every reply starts with the result. A record's id is its kind's code in the middle
 * 16 bits and its place in the list plus one in the low 32; a removed record stays in the list
 * with its name null. A server is known by its host value (AdminService.hostOf).
 * <ul>
 * <li>Network print servers: list 19 (id, name, date connected); connect 1 (string server, string
 * user, int n, n password bytes, string domain) and 15 (id and the same credentials): the stand-in's
 * account only, else IMA_RESULT_INVALID_PASSWORD; a new name is added; disconnect 13 (id).</li>
 * <li>Bandwidth: list 642 (server, name, kbps; -1 no limit), one server 645 (kbps), set 640 (n,
 * n times server and kbps).</li>
 * <li>Farm printers 3 (id, server, driver, name, flags) and 37 (id, driver, server, name, driver
 * name, server name, description, platform byte, flags, settings mask 0); drivers 5 and of a
 * server 9 (id, name, platform), the servers of a driver 11 (id) and 17 (name).</li>
 * <li>Replicate 256 (short flags, driver, source server, n targets; none and flag 2: every
 * server): the driver is put on the targets, and kept as an auto-replication when it goes to every
 * server; those are listed by
 * 265 (id, driver, server, overwrite) and removed by 263 (n ids).</li>
 * <li>Driver mappings 390 (id, client driver, server driver, platform), add 384 (n, n times the
 * two names and a platform byte), edit 386 (id, names, platform), remove 388 (n ids).</li>
 * <li>Driver compatibility 422 (id, driver, allowed, platform byte), add 416 (allowed, platform
 * byte, n names), edit 418 (id, allowed, name, platform), remove 420 (n ids), a platform's list
 * made an allow or a deny list 428 (allowed, platform byte; IMA_RESULT_NODE_NOT_FOUND when empty).</li>
 * <li>Update information 21 (server id, 0 for the farm): the printers are read again, which the
 * stand-in tells the console with a printer change.</li>
 * <li>Client printers 560 (id, client, printer, driver, port, state 0 pending, 1 downloaded, 2
 * deleting), add 562 (n, n times client, printer, driver, port), delete 564 (n ids), reset 572
 * (id: deleting back to downloaded, else to pending) and mark for deletion 574 (id: deleting).</li>
 * <li>Printer connections of the user policies (the policies plug-in, 021): create 779 (n, n times
 * printer, server, port and driver names, boolean selected and, when selected, boolean persistent
 * and the print options); reply n, n times four ids: the connection's, the farm printer's, its
 * server's host and its driver's (0 when the farm holds none). Get 773 (two booleans, n ids):
 * reply n, n times the four ids, the four names, selected [persistent, options], for the ids it
 * holds. Set 780 (n, n times id, selected [persistent, options]) and delete 781 (n ids);
 * IMA_RESULT_ENTRY_NOT_FOUND for an id it does not hold.</li>
 * <li>Network printers added to the farm from a policy (021), from the printers the print servers
 * share (networkprinter records, SERVER\NAME | driver). Both requests start with the credentials
 * (user, n, n password bytes). Browse 778 (node name, byte type: 0 the network, 2 a server): n
 * nodes, each name and type, a printer (type 4) with its server and share names; the network holds
 * the print servers, a print server its printers. Add 777 (printer, server): the printer becomes a
 * farm printer (printer record, change 768); reply its name, driver and port (its share name);
 * IMA_RESULT_NOT_FOUND when no print server shares it.</li>
 * </ul>
 * The server service's OS versions (8/165, 8/608) come from serveros records; the user service's op 11 (the farm servers of a domain) answers with the farm's server names.
 * A change is reported to the console that made it with the service's events: 768 printer, 769
 * network server, 770 driver, 771 bandwidth, each with the changed id.
 */
class PrinterService
{
    static final int PRINTER = 38;
    static final short CONSOLE_PLUGIN = 16403;
    static final List<String> KINDS = Arrays.asList("printserver", "printserverroute", "serveros", "driver", "printer", "bandwidth",
        "mapping", "security", "clientprinter", "serverdriver", "autorep", "networkprinter");

    private Farm farm;
    /** The policies' printer connections (779-781, 773) by place; a deleted one is null. */
    private final List<PrinterConnection> connections = new ArrayList<PrinterConnection>();

    void register(final FarmServer server)
    {
        on(server, 19, new Op() { void run(Request r) { listServers(r); } });
        on(server, 1, new Op() { void run(Request r) { connect(r, r.in.readStringOrEmpty()); } });
        on(server, 15, new Op() { void run(Request r) { connect(r, name(find("printserver", r.in.readBoValue()))); } });
        on(server, 13, new Op() { void run(Request r) { remove(r, "printserver", r.in.readBoValue(), 769); } });
        on(server, 642, new Op() { void run(Request r) { listBandwidths(r); } });
        on(server, 645, new Op() { void run(Request r) { r.out.writeInt(kbps(r.in.readBoValue())); } });
        on(server, 640, new Op() { void run(Request r) { setBandwidths(r); } });
        on(server, 3, new Op() { void run(Request r) { listPrinters(r, false); } });
        on(server, 37, new Op() { void run(Request r) { listPrinters(r, true); } });
        on(server, 5, new Op() { void run(Request r) { listDrivers(r, null); } });
        on(server, 9, new Op() { void run(Request r) { listDrivers(r, r.in.readBoValue()); } });
        on(server, 11, new Op() { void run(Request r) { serversOf(r, name(find("driver", r.in.readBoValue()))); } });
        on(server, 17, new Op() { void run(Request r) { serversOf(r, r.in.readStringOrEmpty()); } });
        on(server, 256, new Op() { void run(Request r) { replicate(r); } });
        on(server, 265, new Op() { void run(Request r) { listAutoreps(r); } });
        on(server, 263, new Op() { void run(Request r) { removeAll(r, "autorep", 770); } });
        on(server, 390, new Op() { void run(Request r) { listMappings(r); } });
        on(server, 384, new Op() { void run(Request r) { addMappings(r); } });
        on(server, 386, new Op() { void run(Request r) { editMapping(r); } });
        on(server, 388, new Op() { void run(Request r) { removeAll(r, "mapping", 770); } });
        on(server, 422, new Op() { void run(Request r) { listSecurities(r); } });
        on(server, 416, new Op() { void run(Request r) { addSecurities(r); } });
        on(server, 418, new Op() { void run(Request r) { editSecurity(r); } });
        on(server, 420, new Op() { void run(Request r) { removeAll(r, "security", 770); } });
        on(server, 428, new Op() { void run(Request r) { setListKind(r); } });
        on(server, 21, new Op() { void run(Request r) { tell(r, 768, r.in.readBoValue()); } });
        on(server, 560, new Op() { void run(Request r) { listClients(r); } });
        on(server, 562, new Op() { void run(Request r) { addClients(r); } });
        on(server, 564, new Op() { void run(Request r) { removeAll(r, "clientprinter", 768); } });
        on(server, 779, new Op() { void run(Request r) { createConnections(r); } });
        on(server, 773, new Op() { void run(Request r) { getConnections(r); } });
        on(server, 780, new Op() { void run(Request r) { setConnections(r); } });
        on(server, 781, new Op() { void run(Request r) { deleteConnections(r); } });
        on(server, 778, new Op() { void run(Request r) { browse(r); } });
        on(server, 777, new Op() { void run(Request r) { addNetworkPrinter(r); } });
        on(server, 572, new Op() { void run(Request r) { setClientState(r, null); } });
        on(server, 574, new Op() { void run(Request r) { setClientState(r, "2"); } });
        // the server service's OS versions of servers (8/165 and, with the platform type, 8/608:
        // int n, n HexIds; reply int n, per server its HexId, int major, int minor, int platform id
        // and for 608 a short platform type): a server's printer drivers are of its platform
        osVersions(server, 165, false);
        osVersions(server, 608, true);
        // the user service's farm servers of a domain (string type, string domain): a print server
        // the console can't reach itself is connected through each of them in turn
        server.register(UserService.SERVICE, 11, new Handler()
        {
            public CommandBuffer handle(Session session, ImaEvent2 request)
            {
                List<Farm.Node> servers = session.getFarm().getNodes(Farm.SERVER);
                CommandBuffer reply = Session.result(OperationResult.IMA_RESULT_SUCCESS);
                reply.writeInt(servers.size());
                for (Farm.Node node : servers)
                    reply.writeString(node.name);
                return reply;
            }
        });
    }

    /** Answers the servers' OS versions from their serveros records (5.0, Windows 2000, when none). */
    private void osVersions(FarmServer server, int command, final boolean withPlatform)
    {
        server.register(ServerService.SERVICE, command, new Handler()
        {
            public CommandBuffer handle(Session session, ImaEvent2 request)
            {
                Farm farm = session.getFarm();
                int count = request.readInt();
                CommandBuffer reply = Session.result(OperationResult.IMA_RESULT_SUCCESS);
                reply.writeInt(count);
                for (int i = 0; i < count; i++)
                {
                    HexId host = request.readBoValue();
                    String version = "5.0";
                    synchronized (farm)
                    {
                        for (Farm.Node node : farm.getNodes(Farm.SERVER))
                            if (AdminService.hostOf(node).equals(host))
                                version = versionOf(farm, node);
                    }
                    reply.writePayload(host);
                    reply.writeInt(Integer.parseInt(version.substring(0, version.indexOf('.'))));
                    reply.writeInt(Integer.parseInt(version.substring(version.indexOf('.') + 1)));
                    reply.writeInt(2);
                    if (withPlatform)
                        reply.writeShort((short) 0);
                }
                return reply;
            }
        });
    }

    /** One request being answered: its body, the reply body after the result, and its console. */
    static class Request
    {
        ImaEvent2 in;
        CommandBuffer out = new CommandBuffer();
        Session session;
        int result = OperationResult.IMA_RESULT_SUCCESS;
    }

    abstract static class Op
    {
        abstract void run(Request r);
    }

    private void on(final FarmServer server, final int command, final Op op)
    {
        server.register(PRINTER, 0x8000 | command, new Handler()
        {
            public CommandBuffer handle(Session session, ImaEvent2 request)
            {
                Request r = new Request();
                r.in = request;
                r.session = session;
                synchronized (session.getFarm())
                {
                    farm = session.getFarm();
                    op.run(r);
                }
                CommandBuffer reply = Session.result(r.result);
                if (r.result == OperationResult.IMA_RESULT_SUCCESS)
                {
                    byte[] body = new byte[r.out.getTotalLength()];
                    r.out.copyTo(body, 0);
                    reply.writeBytes(body);
                }
                return reply;
            }
        });
    }

    // --- records ---

    private List<String[]> records(String kind)
    {
        return farm.getPrinting(kind);
    }

    private HexId idOf(String kind, int index)
    {
        HexId id = new HexId(0L);
        id.setMid((short) (100 + KINDS.indexOf(kind)));
        id.setLow(index + 1);
        return id;
    }

    /** The record with the id, or null when there is none or it was removed. */
    private String[] find(String kind, HexId id)
    {
        int index = id.getLow() - 1;
        List<String[]> list = records(kind);
        if (id.getMid() != 100 + KINDS.indexOf(kind) || index < 0 || index >= list.size())
            return null;
        String[] record = list.get(index);
        return record[0] == null ? null : record;
    }

    private static String name(String[] record)
    {
        return record == null ? "" : record[0];
    }

    private static String part(String[] record, int i, String otherwise)
    {
        return record.length > i && record[i].length() > 0 ? record[i] : otherwise;
    }

    /** Writes the count, then each live record of the kind through the writer. */
    private void writeAll(Request r, String kind, Writer writer)
    {
        List<String[]> list = records(kind);
        List<Integer> live = new ArrayList<Integer>();
        for (int i = 0; i < list.size(); i++)
            if (list.get(i)[0] != null)
                live.add(Integer.valueOf(i));
        r.out.writeInt(live.size());
        for (Integer i : live)
        {
            r.out.writePayload(idOf(kind, i.intValue()));
            writer.write(r.out, list.get(i.intValue()));
        }
    }

    interface Writer
    {
        void write(CommandBuffer out, String[] record);
    }

    private void removeAll(Request r, String kind, int event)
    {
        int count = r.in.readInt();
        for (int i = 0; i < count; i++)
            remove(r, kind, r.in.readBoValue(), event);
    }

    private void remove(Request r, String kind, HexId id, int event)
    {
        String[] record = find(kind, id);
        if (record == null)
        {
            r.result = OperationResult.IMA_RESULT_ENTRY_NOT_FOUND;
            return;
        }
        record[0] = null;
        tell(r, event, id);
    }

    /** Sends the service's change event to the console that made the change. */
    private void tell(Request r, int event, HexId id)
    {
        CommandBuffer body = new CommandBuffer();
        body.writePayload(id);
        try
        {
            r.session.send(new ImaEvent(CONSOLE_PLUGIN, (short) PRINTER, (short) event, body));
        }
        catch (IOException e)
        {
            r.session.getServer().log("printer change not sent: " + e);
        }
    }

    // --- servers ---

    private Farm.Node serverNamed(String serverName)
    {
        for (Farm.Node node : farm.getNodes(Farm.SERVER))
            if (node.name.equalsIgnoreCase(serverName))
                return node;
        return null;
    }

    private Farm.Node serverWith(HexId host)
    {
        for (Farm.Node node : farm.getNodes(Farm.SERVER))
            if (AdminService.hostOf(node).equals(host))
                return node;
        return null;
    }

    private void listServers(Request r)
    {
        writeAll(r, "printserver", new Writer()
        {
            public void write(CommandBuffer out, String[] record)
            {
                out.writeString(record[0]);
                // FILETIME: 100 ns steps since 1601
                out.writeLong((Long.parseLong(part(record, 1, "0")) + 11644473600000L) * 10000L);
            }
        });
    }

    /** Connects a print server with the stand-in's own account; a new one is added. */
    private void connect(Request r, String serverName)
    {
        String user = r.in.readStringOrEmpty();
        byte[] password = new byte[Math.max(r.in.readInt(), 0)];
        r.in.readBytes(password, password.length);
        String domain = r.in.readStringOrEmpty();
        FarmServer server = r.session.getServer();
        Credentials expected = new Credentials();
        expected.setPassword(server.getSetting("password", "").toCharArray());
        String account = server.getSetting("user", "");
        if (!(domain.length() == 0 ? account.substring(account.indexOf('\\') + 1) : account).equalsIgnoreCase(
                domain.length() == 0 ? user : domain + "\\" + user)
            || !Arrays.equals(password, expected.getEncryptedPassword()))
        {
            r.result = OperationResult.IMA_RESULT_INVALID_PASSWORD;
            return;
        }
        if (serverName.length() == 0)
        {
            r.result = OperationResult.IMA_RESULT_ENTRY_NOT_FOUND;
            return;
        }
        // a print server with a route is reached only from that farm server (the request's deadline
        // names the farm server that makes the connection; 0x80000001 lets the farm choose)
        for (String[] route : records("printserverroute"))
        {
            Farm.Node via = serverNamed(part(route, 1, ""));
            if (route[0].equalsIgnoreCase(serverName) && via != null && AdminService.hostOf(via).getLow() != r.in.getDeadline())
            {
                r.result = OperationResult.IMA_RESULT_DESTINATION_UNREACHABLE;
                return;
            }
        }
        String now = String.valueOf(System.currentTimeMillis());
        List<String[]> list = records("printserver");
        for (int i = 0; i < list.size(); i++)
            if (serverName.equalsIgnoreCase(list.get(i)[0]))
            {
                list.set(i, new String[] { list.get(i)[0], now });
                tell(r, 769, idOf("printserver", i));
                return;
            }
        list.add(new String[] { serverName.toUpperCase(), now });
        tell(r, 769, idOf("printserver", list.size() - 1));
    }

    private String[] bandwidthOf(String serverName)
    {
        for (String[] record : records("bandwidth"))
            if (serverName.equalsIgnoreCase(record[0]))
                return record;
        return null;
    }

    private int kbps(HexId host)
    {
        Farm.Node node = serverWith(host);
        String[] record = node == null ? null : bandwidthOf(node.name);
        return record == null ? -1 : Integer.parseInt(part(record, 1, "-1"));
    }

    private void listBandwidths(Request r)
    {
        List<Farm.Node> servers = farm.getNodes(Farm.SERVER);
        r.out.writeInt(servers.size());
        for (Farm.Node node : servers)
        {
            HexId host = AdminService.hostOf(node);
            r.out.writePayload(host);
            r.out.writeString(node.name);
            r.out.writeInt(kbps(host));
        }
    }

    private void setBandwidths(Request r)
    {
        int count = r.in.readInt();
        for (int i = 0; i < count; i++)
        {
            HexId host = r.in.readBoValue();
            int kbps = r.in.readInt();
            Farm.Node node = serverWith(host);
            if (node == null)
            {
                r.result = OperationResult.IMA_RESULT_NODE_NOT_FOUND;
                continue;
            }
            String[] record = bandwidthOf(node.name);
            if (record == null)
                records("bandwidth").add(new String[] { node.name, String.valueOf(kbps) });
            else
                record[1] = String.valueOf(kbps);
            tell(r, 771, host);
        }
    }

    // --- printers and drivers ---

    private int driverIndex(String driverName, String platform)
    {
        List<String[]> drivers = records("driver");
        for (int i = 0; i < drivers.size(); i++)
            if (driverName.equalsIgnoreCase(drivers.get(i)[0])
                && (platform == null || platform.equals(part(drivers.get(i), 1, "2"))))
                return i;
        return -1;
    }

    private void listPrinters(final Request r, final boolean extended)
    {
        writeAll(r, "printer", new Writer()
        {
            public void write(CommandBuffer out, String[] record)
            {
                String serverName = record[0].substring(0, Math.max(record[0].indexOf('\\'), 0));
                Farm.Node node = serverNamed(serverName);
                HexId host = node == null ? new HexId(0L) : AdminService.hostOf(node);
                int driver = driverIndex(part(record, 1, ""), node == null ? null : platformOf(node));
                HexId driverId = driver < 0 ? new HexId(0L) : idOf("driver", driver);
                String printerName = record[0].substring(record[0].indexOf('\\') + 1);
                if (extended)
                {
                    out.writePayload(driverId);
                    out.writePayload(host);
                    out.writeString(printerName);
                    out.writeString(part(record, 1, ""));
                    out.writeString(serverName);
                    out.writeString("");
                    out.writeByte((byte) (driver < 0 ? 0 : Integer.parseInt(part(records("driver").get(driver), 1, "2"))));
                    out.writeByte((byte) 0);
                    out.writeInt(0);
                }
                else
                {
                    out.writePayload(host);
                    out.writePayload(driverId);
                    out.writeString(printerName);
                    out.writeByte((byte) 0);
                }
            }
        });
    }

    /** True when the server has the driver (of its platform): one of its printers uses it, or it was replicated. */
    private boolean serverHas(String serverName, String[] driver)
    {
        Farm.Node node = serverNamed(serverName);
        if (node != null && !platformOf(node).equals(part(driver, 1, "2")))
            return false;
        for (String[] printer : records("printer"))
            if (printer[0] != null && printer[0].toUpperCase().startsWith(serverName.toUpperCase() + "\\")
                && driver[0].equalsIgnoreCase(part(printer, 1, "")))
                return true;
        for (String[] pair : records("serverdriver"))
            if (pair[0] != null && serverName.equalsIgnoreCase(pair[0]) && driver[0].equalsIgnoreCase(pair[1])
                && part(driver, 1, "2").equals(pair[2]))
                return true;
        return false;
    }

    private void listDrivers(Request r, HexId host)
    {
        final Farm.Node node = host == null ? null : serverWith(host);
        final List<String[]> drivers = records("driver");
        List<Integer> shown = new ArrayList<Integer>();
        for (int i = 0; i < drivers.size(); i++)
            if (node == null || serverHas(node.name, drivers.get(i)))
                shown.add(Integer.valueOf(i));
        r.out.writeInt(shown.size());
        for (Integer i : shown)
        {
            r.out.writePayload(idOf("driver", i.intValue()));
            r.out.writeString(drivers.get(i.intValue())[0]);
            r.out.writeInt(Integer.parseInt(part(drivers.get(i.intValue()), 1, "2")));
        }
    }

    private void serversOf(Request r, String driverName)
    {
        List<HexId> hosts = new ArrayList<HexId>();
        for (Farm.Node node : farm.getNodes(Farm.SERVER))
            for (String[] driver : records("driver"))
                if (driver[0].equalsIgnoreCase(driverName) && serverHas(node.name, driver) && !hosts.contains(AdminService.hostOf(node)))
                    hosts.add(AdminService.hostOf(node));
        r.out.writeInt(hosts.size());
        for (HexId host : hosts)
            r.out.writePayload(host);
    }

    /** The server's Windows version: its serveros record, else 5.0. */
    private static String versionOf(Farm farm, Farm.Node node)
    {
        for (String[] os : farm.getPrinting("serveros"))
            if (node.name.equalsIgnoreCase(os[0]))
                return os[1];
        return "5.0";
    }

    /** The platform of the server's drivers, from its Windows version: 4.x TSE (1), 5.0 W2K (2), later XP (3). */
    private String platformOf(Farm.Node node)
    {
        String version = versionOf(farm, node);
        return version.startsWith("4.") ? "1" : version.equals("5.0") ? "2" : "3";
    }

    /** Puts the driver on the target servers of its platform; to every server (flag 2), it is kept as an auto-replication. */
    private void replicate(Request r)
    {
        short flags = r.in.readShort();
        String[] driver = find("driver", r.in.readBoValue());
        HexId source = r.in.readBoValue();
        int count = r.in.readInt();
        List<Farm.Node> targets = new ArrayList<Farm.Node>();
        for (int i = 0; i < count; i++)
        {
            Farm.Node node = serverWith(r.in.readBoValue());
            if (node != null)
                targets.add(node);
        }
        if (count == 0 && (flags & 2) != 0)
            targets.addAll(farm.getNodes(Farm.SERVER));
        if (driver == null)
        {
            r.result = OperationResult.IMA_RESULT_ENTRY_NOT_FOUND;
            return;
        }
        for (Farm.Node node : targets)
            if (!serverHas(node.name, driver) && platformOf(node).equals(part(driver, 1, "2")))
                records("serverdriver").add(new String[] { node.name, driver[0], part(driver, 1, "2") });
        Farm.Node from = serverWith(source);
        if ((flags & 2) != 0)
            records("autorep").add(new String[] { driver[0], part(driver, 1, "2"), from == null ? "" : from.name,
                String.valueOf((flags & 1) != 0) });
        tell(r, 770, idOf("driver", driverIndex(driver[0], part(driver, 1, "2"))));
    }

    private void listAutoreps(final Request r)
    {
        writeAll(r, "autorep", new Writer()
        {
            public void write(CommandBuffer out, String[] record)
            {
                Farm.Node node = serverNamed(record[2]);
                out.writePayload(idOf("driver", driverIndex(record[0], record[1])));
                out.writePayload(node == null ? new HexId(0L) : AdminService.hostOf(node));
                out.writeBoolean(Boolean.parseBoolean(record[3]));
            }
        });
    }

    // --- mappings and compatibility ---

    private void listMappings(Request r)
    {
        writeAll(r, "mapping", new Writer()
        {
            public void write(CommandBuffer out, String[] record)
            {
                out.writeString(record[0]);
                out.writeString(part(record, 1, ""));
                out.writeInt(Integer.parseInt(part(record, 2, "2")));
            }
        });
    }

    private void addMappings(Request r)
    {
        int count = r.in.readInt();
        for (int i = 0; i < count; i++)
        {
            String from = r.in.readStringOrEmpty();
            String to = r.in.readStringOrEmpty();
            String platform = String.valueOf(r.in.readByte());
            for (String[] record : records("mapping"))
                if (record[0] != null && record[0].equalsIgnoreCase(from) && platform.equals(part(record, 2, "2")))
                    r.result = OperationResult.IMA_RESULT_ALREADY_EXISTS;
            if (r.result == OperationResult.IMA_RESULT_SUCCESS)
                records("mapping").add(new String[] { from, to, platform });
        }
    }

    private void editMapping(Request r)
    {
        String[] record = find("mapping", r.in.readBoValue());
        String from = r.in.readStringOrEmpty();
        String to = r.in.readStringOrEmpty();
        String platform = String.valueOf(r.in.readByte());
        if (record == null)
            r.result = OperationResult.IMA_RESULT_ENTRY_NOT_FOUND;
        else
        {
            record[0] = from;
            record[1] = to;
            record[2] = platform;
        }
    }

    private void listSecurities(Request r)
    {
        writeAll(r, "security", new Writer()
        {
            public void write(CommandBuffer out, String[] record)
            {
                out.writeString(record[0]);
                out.writeBoolean("allow".equalsIgnoreCase(part(record, 2, "deny")));
                out.writeByte((byte) Integer.parseInt(part(record, 1, "2")));
            }
        });
    }

    private void addSecurities(Request r)
    {
        String allowed = r.in.readBoolean() ? "allow" : "deny";
        String platform = String.valueOf(r.in.readByte());
        int count = r.in.readInt();
        for (int i = 0; i < count; i++)
            records("security").add(new String[] { r.in.readStringOrEmpty(), platform, allowed });
    }

    private void editSecurity(Request r)
    {
        String[] record = find("security", r.in.readBoValue());
        String allowed = r.in.readBoolean() ? "allow" : "deny";
        String driverName = r.in.readStringOrEmpty();
        String platform = String.valueOf(r.in.readByte());
        if (record == null)
            r.result = OperationResult.IMA_RESULT_ENTRY_NOT_FOUND;
        else
            records("security").set(records("security").indexOf(record), new String[] { driverName, platform, allowed });
    }

    /** Makes a platform's compatibility list an allow or a deny list (its entries carry the kind). */
    private void setListKind(Request r)
    {
        String allowed = r.in.readBoolean() ? "allow" : "deny";
        String platform = String.valueOf(r.in.readByte());
        List<String[]> list = records("security");
        r.result = OperationResult.IMA_RESULT_NODE_NOT_FOUND;
        for (int i = 0; i < list.size(); i++)
            if (list.get(i)[0] != null && platform.equals(part(list.get(i), 1, "2")))
            {
                list.set(i, new String[] { list.get(i)[0], platform, allowed });
                r.result = OperationResult.IMA_RESULT_SUCCESS;
            }
    }

    // --- client printers ---

    private void listClients(Request r)
    {
        writeAll(r, "clientprinter", new Writer()
        {
            public void write(CommandBuffer out, String[] record)
            {
                for (int i = 0; i < 4; i++)
                    out.writeString(part(record, i, ""));
                out.writeInt(Integer.parseInt(part(record, 4, "1")));
            }
        });
    }

    private void addClients(Request r)
    {
        int count = r.in.readInt();
        for (int i = 0; i < count; i++)
            records("clientprinter").add(new String[] { r.in.readStringOrEmpty(), r.in.readStringOrEmpty(),
                r.in.readStringOrEmpty(), r.in.readStringOrEmpty(), "0" });
        tell(r, 768, new HexId(0L));
    }

    private void setClientState(Request r, String state)
    {
        HexId id = r.in.readBoValue();
        String[] record = find("clientprinter", id);
        if (record == null)
        {
            r.result = OperationResult.IMA_RESULT_ENTRY_NOT_FOUND;
            return;
        }
        String[] changed = Arrays.copyOf(record, 5);
        // a reset takes one step back: from deleting to downloaded, else to pending
        changed[4] = state != null ? state : "2".equals(part(record, 4, "1")) ? "1" : "0";
        records("clientprinter").set(id.getLow() - 1, changed);
        tell(r, 768, id);
    }

    // --- the policies' printer connections ---

    /** The id of the connection at the index: the code after the record kinds', the place plus one. */
    private static HexId connectionId(int index)
    {
        HexId id = new HexId(0L);
        id.setMid((short) (100 + KINDS.size()));
        id.setLow(index + 1);
        return id;
    }

    /** The connection with the id, or null (none, or deleted). */
    private PrinterConnection connection(HexId id)
    {
        int index = id.getLow() - 1;
        return id.getMid() == 100 + KINDS.size() && index >= 0 && index < connections.size() ? connections.get(index) : null;
    }

    /** Reads selected and, when selected, persistent and the options into the connection. */
    private static void readSettings(ImaEvent2 in, PrinterConnection connection)
    {
        connection.setSelected(in.readBoolean());
        if (connection.isSelected())
        {
            connection.setPersistent(in.readBoolean());
            connection.getOptions().readFrom(in);
        }
    }

    private void createConnections(Request r)
    {
        int count = r.in.readInt();
        r.out.writeInt(count);
        for (int i = 0; i < count; i++)
        {
            PrinterConnection connection = new PrinterConnection();
            connection.setPrinterName(r.in.readStringOrEmpty());
            connection.setServerName(r.in.readStringOrEmpty());
            connection.setPortName(r.in.readStringOrEmpty());
            connection.setDriverName(r.in.readStringOrEmpty());
            readSettings(r.in, connection);
            connection.setPrimaryData(connectionId(connections.size()));
            connections.add(connection);
            writeIds(r.out, connection);
        }
    }

    /** Writes the connection's id, then the farm's printer of that name on that server, its server's host and its driver (0 each when none). */
    private void writeIds(CommandBuffer out, PrinterConnection connection)
    {
        HexId printer = new HexId(0L), host = new HexId(0L), driver = new HexId(0L);
        List<String[]> printers = records("printer");
        for (int p = 0; p < printers.size(); p++)
            if ((connection.getServerName() + "\\" + connection.getPrinterName()).equalsIgnoreCase(printers.get(p)[0]))
            {
                Farm.Node node = serverNamed(connection.getServerName());
                int d = driverIndex(part(printers.get(p), 1, ""), node == null ? null : platformOf(node));
                printer = idOf("printer", p);
                host = node == null ? host : AdminService.hostOf(node);
                driver = d < 0 ? driver : idOf("driver", d);
            }
        out.writePayload(connection.getPrimaryData());
        out.writePayload(printer);
        out.writePayload(host);
        out.writePayload(driver);
    }

    private void browse(Request r)
    {
        skipCredentials(r.in);
        String node = r.in.readStringOrEmpty();
        boolean network = r.in.readByte() == 0;
        List<String[]> found = new ArrayList<String[]>();
        for (String[] record : records(network ? "printserver" : "networkprinter"))
            if (record[0] != null && (network || record[0].toUpperCase().startsWith(node.toUpperCase() + "\\")))
                found.add(record);
        r.out.writeInt(found.size());
        for (String[] record : found)
        {
            String name = record[0].substring(record[0].indexOf('\\') + 1);
            r.out.writeString(name);
            r.out.writeByte(network ? NetworkPrinter.TYPE_SERVER : NetworkPrinter.TYPE_PRINTER);
            if (!network)
            {
                r.out.writeString(node);
                r.out.writeString(name);
            }
        }
    }
    /** The user and password the console browses with: a stand-in has no network to browse. */
    private static void skipCredentials(ImaEvent2 in)
    {
        in.readStringOrEmpty();
        in.skipBytes(Math.max(in.readInt(), 0));
    }
    private void addNetworkPrinter(Request r)
    {
        skipCredentials(r.in);
        String path = r.in.readStringOrEmpty();
        path = r.in.readStringOrEmpty() + "\\" + path;
        for (String[] shared : records("networkprinter"))
            if (shared[0].equalsIgnoreCase(path))
            {
                List<String[]> printers = records("printer");
                int index = 0;
                while (index < printers.size() && !shared[0].equalsIgnoreCase(name(printers.get(index))))
                    index++;
                if (index == printers.size())
                    printers.add(new String[] { shared[0], part(shared, 1, "") });
                tell(r, 768, idOf("printer", index));
                String printer = shared[0].substring(shared[0].indexOf('\\') + 1);
                r.out.writeString(printer);
                r.out.writeString(part(shared, 1, ""));
                r.out.writeString(printer);
                return;
            }
        r.result = OperationResult.IMA_RESULT_NOT_FOUND;
    }
    private void getConnections(Request r)
    {
        r.in.readBoolean();
        r.in.readBoolean();
        List<PrinterConnection> found = new ArrayList<PrinterConnection>();
        for (int count = r.in.readInt(), i = 0; i < count; i++)
        {
            PrinterConnection connection = connection(r.in.readBoValue());
            if (connection != null)
                found.add(connection);
        }
        r.out.writeInt(found.size());
        for (PrinterConnection connection : found)
        {
            writeIds(r.out, connection);
            r.out.writeString(connection.getPrinterName());
            r.out.writeString(connection.getServerName());
            r.out.writeString(connection.getPortName());
            r.out.writeString(connection.getDriverName());
            r.out.writeBoolean(connection.isSelected());
            if (connection.isSelected())
            {
                r.out.writeBoolean(connection.isPersistent());
                connection.getOptions().writeTo(r.out);
            }
        }
    }

    private void setConnections(Request r)
    {
        for (int count = r.in.readInt(), i = 0; i < count; i++)
        {
            PrinterConnection connection = connection(r.in.readBoValue());
            if (connection == null)
            {
                r.result = OperationResult.IMA_RESULT_ENTRY_NOT_FOUND;
                return;
            }
            readSettings(r.in, connection);
        }
    }

    private void deleteConnections(Request r)
    {
        for (int count = r.in.readInt(), i = 0; i < count; i++)
        {
            HexId id = r.in.readBoValue();
            if (connection(id) == null)
                r.result = OperationResult.IMA_RESULT_ENTRY_NOT_FOUND;
            else
                connections.set(id.getLow() - 1, null);
        }
    }
}
