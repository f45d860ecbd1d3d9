/*
 * Part of a stand-in for the farm server, used to run and test the console on one machine.
 * It is not the real farm server and commands no other machine.
 */
package standin;

import com.pelvaro.ima.Ext.Framework.DataTypes.CommandBuffer;
import com.pelvaro.ima.Ext.Framework.DataTypes.ImaEvent;
import com.pelvaro.ima.Ext.Framework.DataTypes.ImaEvent2;
import com.pelvaro.ima.Ext.Framework.DataTypes.OperationResult;
import com.pelvaro.ima.Ext.LicenseSAL.LicenseConstants;
import com.pelvaro.ima.Ext.LicenseSAL.LicenseGroup;
import com.pelvaro.ima.Ext.MFServerSAL.MFServerClient;

import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The licensing service (10) as the console's license plug-in reads it, in the layout of
 * Ext.LicenseSAL.LicenseService: every reply starts with the result, lists follow as a count and
 * that many records. The stand-in holds no license: the farm's license groups ("licensegroup"
 * lines: id | name | product or connection) are listed with no license in them (not installed,
 * every count 0), and the lists of license numbers, of servers using or assigned a group and of
 * groups in use are empty. Adding, removing or activating a license number and assigning licenses
 * are always refused with REFUSED (the licensing service's "not a valid license number").
 * On the server service (8), in MFServerClient's layout (version byte, result, body): the
 * connection license counts (202) and interoperability usage (146) are empty lists, and the
 * compatibility mode (617) is the farm setting "mfCompatibilityMode".
 * Consoles subscribed to the license status (10, 58) or compatibility (8, 103) events get them
 * from notify (AdminService.notice).
 */
public class LicenseService implements LicenseConstants
{
    public static final int REFUSED = 0x800A0003;
    public static final short STATUS_CHANGED = 58;
    public static final int SERVER = 8;
    public static final short COMPATIBILITY_CHANGED = 103;

    void register(FarmServer server)
    {
        server.register(SERVICE, GET_LICENSE_GROUPS, new Handler()
        {
            public CommandBuffer handle(Session session, ImaEvent2 request)
            {
                byte licenseType = request.readByte();
                List<LicenseGroup> groups = groupsOf(session.getFarm(), licenseType);
                CommandBuffer reply = Session.result(OperationResult.IMA_RESULT_SUCCESS);
                reply.writeInt(groups.size());
                for (LicenseGroup group : groups)
                    group.writeTo(reply);
                return reply;
            }
        });
        Handler none = new Handler()
        {
            public CommandBuffer handle(Session session, ImaEvent2 request)
            {
                CommandBuffer reply = Session.result(OperationResult.IMA_RESULT_SUCCESS);
                reply.writeInt(0);
                return reply;
            }
        };
        for (short list : new short[] { GET_LICENSE_STRINGS, GET_SERVERS_USING_GROUP, GET_STRINGS_CONTRIBUTING_TO_GROUP,
            GET_GROUPS_STRING_CONTRIBUTES_TO, GET_GROUPS_IN_USE_BY_SERVER, GET_GROUPS_ASSIGNED_TO_SERVER,
            GET_SERVERS_GROUP_ASSIGNED_TO, GET_NUMBER_AVAILABLE_FOR_ASSIGNMENT })
            server.register(SERVICE, list, none);
        server.register(SERVICE, QUERY_LICENSES_IN_USE, new Handler()
        {
            public CommandBuffer handle(Session session, ImaEvent2 request)
            {
                CommandBuffer reply = Session.result(OperationResult.IMA_RESULT_SUCCESS);
                reply.writeInt(0);
                reply.writeInt(0);
                return reply;
            }
        });
        Handler refuse = new Handler()
        {
            public CommandBuffer handle(Session session, ImaEvent2 request)
            {
                session.getServer().log("license request refused: " + Session.describe(request));
                return Session.result(REFUSED);
            }
        };
        for (short change : new short[] { ADD_LICENSE, REMOVE_LICENSE, ACTIVATE_LICENSE, ASSIGN_LICENSES })
            server.register(SERVICE, change, refuse);

        Handler noCounts = new Handler()
        {
            public CommandBuffer handle(Session session, ImaEvent2 request)
            {
                CommandBuffer reply = serverReply();
                reply.writeInt(0);
                if ((request.getEventId() & 0x7FFF) == MFServerClient.GET_CONNECTION_LICENSE_INFO)
                    reply.writeInt(0);
                return reply;
            }
        };
        server.register(SERVER, MFServerClient.GET_CONNECTION_LICENSE_INFO, noCounts);
        server.register(SERVER, MFServerClient.GET_INTEROPERABILITY_LICENSE_USAGE, noCounts);
        server.register(SERVER, MFServerClient.QUERY_MF_COMPATIBILITY_MODE, new Handler()
        {
            public CommandBuffer handle(Session session, ImaEvent2 request)
            {
                CommandBuffer reply = serverReply();
                reply.writeBoolean("true".equals(session.getFarm().getRoot().values.get("mfCompatibilityMode")));
                return reply;
            }
        });
    }

    /** A server service reply: version 1 and success. */
    private static CommandBuffer serverReply()
    {
        CommandBuffer reply = new CommandBuffer();
        reply.writeByte((byte) 1);
        reply.writeInt(OperationResult.IMA_RESULT_SUCCESS);
        return reply;
    }

    /** The farm's license groups of one kind (0 product, 1 connection), none holding a license. */
    static List<LicenseGroup> groupsOf(Farm farm, byte licenseType)
    {
        List<LicenseGroup> groups = new ArrayList<LicenseGroup>();
        synchronized (farm)
        {
            for (Map.Entry<String, String> value : farm.getRoot().values.entrySet())
            {
                if (!value.getKey().startsWith("licensegroup "))
                    continue;
                String[] group = value.getValue().split("\\|");
                if ((group[1].equalsIgnoreCase("connection") ? 1 : 0) != licenseType)
                    continue;
                LicenseGroup entry = new LicenseGroup();
                entry.serialNumber = Long.parseLong(value.getKey().substring(13).trim());
                entry.type = (byte) entry.serialNumber;
                entry.name = group[0];
                entry.licenseType = licenseType;
                groups.add(entry);
            }
        }
        return groups;
    }

    /**
     * Sends the event (license status 10/58 or compatibility 8/103) to every console subscribed
     * to it, as the farm does when another console changes its licenses or compatibility mode.
     */
    public static void notify(FarmServer server, int service, short event)
    {
        AdminService.notice(server, service, event, new CommandBuffer());
    }
}
