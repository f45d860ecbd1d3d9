/*
 * Part of a stand-in for the farm server, used to run and test the console on one machine.
 * It is not the real farm server and commands no other machine.
 */
package standin;

import com.pelvaro.ima.Ext.Framework.DataTypes.CommandBuffer;
import com.pelvaro.ima.Ext.Framework.DataTypes.ImaEvent2;
import com.pelvaro.ima.Ext.Framework.DataTypes.OperationResult;
import com.pelvaro.ima.Ext.RuntimeSAL.HostEntry;
import com.pelvaro.ima.Ext.RuntimeSAL.RuntimeOpcodes;
import com.pelvaro.ima.Ext.RuntimeSAL.ZoneInfo;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The farm's zones, as the runtime service (45) lists and changes them for the farm node's Zones
 * page (the zones plug-in) and its other Properties pages (SettingsMgr).
 * <ul>
 * <li>Zones (runtime 45, RuntimeOpcodes.OP_LIST_SERVERS): no body. Reply: result, int n and n zones
 * (ZoneInfo: string name, int count, then each server's host entry: string name, byte election
 * preference). A server is in the zone its value "zone" names, else in the farm's zone (the root
 * value "zone", default "Default Zone"); zones come in the order of their first server. A
 * server's preference is its value "zonePreference", else 1 for the farm's first server and 2 for
 * the others.</li>
 * <li>Master of a zone (45, RuntimeOpcodes.OP_GET_ZONE): a zone name, or the name of a server of
 * the zone. Reply: result and the zone's master, the zone's server with the lowest preference
 * value (the first of them on a tie); a name that is neither a server nor a zone is refused as
 * not found.</li>
 * <li>Put servers into a zone (runtime 45, RuntimeOpcodes.OP_CREATE_ZONE): string zone name, int
 * n, then n host entries (string server name, byte election preference: 1 most preferred as the
 * zone's master, 2 backup, 3 member, 4 never master). Each named server is moved into the zone,
 * which exists from then on, and keeps the preference. The zone and the preference are values of
 * the server ("zone", "zonePreference"); the zone list above shows the servers by them. Reply:
 * result. An empty zone name is refused as an invalid argument, a server the farm does not hold
 * as not found; then nothing changes.</li>
 * </ul>
 */
class ZoneService
{
    static final int RUNTIME = 45;
    static final String ZONE = "zone";
    static final String PREFERENCE = "zonePreference";

    void register(final FarmServer server)
    {
        server.register(RUNTIME, RuntimeOpcodes.OP_CREATE_ZONE, new Handler()
        {
            public CommandBuffer handle(Session session, ImaEvent2 request)
            {
                String zone = request.readStringOrEmpty();
                int count = request.readInt();
                List<HostEntry> hosts = new ArrayList<HostEntry>();
                for (int i = 0; i < count; i++)
                {
                    HostEntry host = new HostEntry();
                    host.readFrom(request, (byte) 1);
                    hosts.add(host);
                }
                if (zone.trim().length() == 0)
                    return Session.result(OperationResult.IMA_RESULT_INVALID_ARG);
                Farm farm = session.getFarm();
                synchronized (farm)
                {
                    List<Farm.Node> servers = new ArrayList<Farm.Node>();
                    for (HostEntry host : hosts)
                    {
                        Farm.Node node = findServer(farm, host.getName());
                        if (node == null)
                            return Session.result(OperationResult.IMA_RESULT_NODE_NOT_FOUND);
                        servers.add(node);
                    }
                    for (int i = 0; i < servers.size(); i++)
                    {
                        servers.get(i).values.put(ZONE, zone);
                        servers.get(i).values.put(PREFERENCE, String.valueOf(hosts.get(i).getKind()));
                    }
                }
                server.log("zone " + zone + ": " + hosts.size() + " server(s) set");
                return Session.result(OperationResult.IMA_RESULT_SUCCESS);
            }
        });

        server.register(RUNTIME, RuntimeOpcodes.OP_LIST_SERVERS, new Handler()
        {
            public CommandBuffer handle(Session session, ImaEvent2 request)
            {
                Farm farm = session.getFarm();
                synchronized (farm)
                {
                    Map<String, List<Farm.Node>> zones = zones(farm);
                    CommandBuffer reply = Session.result(OperationResult.IMA_RESULT_SUCCESS);
                    reply.writeInt(zones.size());
                    for (Map.Entry<String, List<Farm.Node>> zone : zones.entrySet())
                    {
                        List<Farm.Node> servers = zone.getValue();
                        HostEntry[] hosts = new HostEntry[servers.size()];
                        for (int i = 0; i < hosts.length; i++)
                            hosts[i] = new HostEntry(servers.get(i).name, preference(farm, servers.get(i)));
                        ZoneInfo info = new ZoneInfo(zone.getKey());
                        info.setEntries(hosts);
                        info.writeTo(reply, (byte) 1);
                    }
                    return reply;
                }
            }
        });

        server.register(RUNTIME, RuntimeOpcodes.OP_GET_ZONE, new Handler()
        {
            public CommandBuffer handle(Session session, ImaEvent2 request)
            {
                String name = request.readStringOrEmpty();
                Farm farm = session.getFarm();
                synchronized (farm)
                {
                    Map<String, List<Farm.Node>> zones = zones(farm);
                    Farm.Node named = findServer(farm, name);
                    List<Farm.Node> servers = null;
                    for (Map.Entry<String, List<Farm.Node>> zone : zones.entrySet())
                    {
                        if (named != null ? zone.getValue().contains(named) : zone.getKey().equalsIgnoreCase(name))
                            servers = zone.getValue();
                    }
                    if (servers == null)
                        return Session.result(OperationResult.IMA_RESULT_NODE_NOT_FOUND);
                    Farm.Node master = servers.get(0);
                    for (Farm.Node node : servers)
                        if (preference(farm, node) < preference(farm, master))
                            master = node;
                    CommandBuffer reply = Session.result(OperationResult.IMA_RESULT_SUCCESS);
                    reply.writeString(master.name);
                    return reply;
                }
            }
        });
    }

    /** The farm's zones by name, each with its servers, in the order of their first server. */
    private static Map<String, List<Farm.Node>> zones(Farm farm)
    {
        String farmZone = farm.getRoot().values.get(ZONE);
        if (farmZone == null)
            farmZone = "Default Zone";
        Map<String, List<Farm.Node>> zones = new LinkedHashMap<String, List<Farm.Node>>();
        for (Farm.Node node : farm.getNodes(Farm.SERVER))
        {
            String zone = node.values.containsKey(ZONE) ? node.values.get(ZONE) : farmZone;
            if (!zones.containsKey(zone))
                zones.put(zone, new ArrayList<Farm.Node>());
            zones.get(zone).add(node);
        }
        return zones;
    }

    private static byte preference(Farm farm, Farm.Node server)
    {
        String value = server.values.get(PREFERENCE);
        if (value != null)
            return Byte.parseByte(value.trim());
        return farm.getNodes(Farm.SERVER).get(0) == server ? HostEntry.KIND_PRIMARY : HostEntry.KIND_SECONDARY;
    }

    static Farm.Node findServer(Farm farm, String name)
    {
        for (Farm.Node node : farm.getNodes(Farm.SERVER))
            if (node.name.equalsIgnoreCase(name))
                return node;
        return null;
    }
}
