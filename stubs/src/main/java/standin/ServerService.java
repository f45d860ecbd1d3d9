/*
 * Part of a stand-in for the farm server, used to run and test the console on one machine.
 * It is not the real farm server and commands no other machine.
 */
package standin;

import com.pelvaro.ima.Ext.Framework.DataTypes.CommandBuffer;
import com.pelvaro.ima.Ext.Framework.DataTypes.ImaEvent2;
import com.pelvaro.ima.Ext.Framework.DataTypes.OperationResult;


import java.util.List;

/**
 * The server service (8), and the server list of the common server service (28).
 * Preferred NDS tree (asked by the account browser): no body. Reply: byte count, int result, and
 * the tree name when the count is 1 or more. The stand-in farm has no NDS tree, so the count is 0.
 * Servers by type (28/59): short type. Reply: int result, int n, n times HexId host value and
 * string name.
 * Product levels (8/547): int n, n HexIds. Reply: int result, int n, and per server int release,
 * int product family, int feature level, int 0, string version, string edition and string service
 * pack, from the farm's version and edition (the level name with the edition's first letter: ENT
 * for Enterprise, ADV for Advanced, STD for Standard), or the server's own once set (ServerMgrService).
 */
class ServerService
{
    static final int SERVICE = 8;
    static final int COMMON_SERVER = 28;
    static final int SERVERS_BY_TYPE = 59;
    static final int PRODUCT_LEVELS = 547;

    void register(FarmServer server)
    {
        server.register(SERVICE, com.pelvaro.ima.Ext.MFServerSAL.ServerService.GET_PREFERRED_NDS_TREE, new Handler()
        {
            public CommandBuffer handle(Session session, ImaEvent2 request)
            {
                CommandBuffer reply = new CommandBuffer();
                reply.writeByte((byte) 0);
                reply.writeInt(OperationResult.IMA_RESULT_SUCCESS);
                return reply;
            }
        });
        server.register(COMMON_SERVER, SERVERS_BY_TYPE, new Handler()
        {
            public CommandBuffer handle(Session session, ImaEvent2 request)
            {
                List<Farm.Node> servers = session.getFarm().getNodes(Farm.SERVER);
                CommandBuffer reply = Session.result(OperationResult.IMA_RESULT_SUCCESS);
                reply.writeInt(servers.size());
                for (Farm.Node node : servers)
                {
                    reply.writePayload(AdminService.hostOf(node));
                    reply.writeString(node.name);
                }
                return reply;
            }
        });
        server.register(SERVICE, PRODUCT_LEVELS, new Handler()
        {
            public CommandBuffer handle(Session session, ImaEvent2 request)
            {
                Farm farm = session.getFarm();
                int count = request.readInt();
                CommandBuffer reply = Session.result(OperationResult.IMA_RESULT_SUCCESS);
                reply.writeInt(count);
                for (int i = 0; i < count; i++)
                {
                    Farm.Node node = farm.findNode(request.readBoValue().getLow() & 0xFFFFFFFFL);
                    String version = node == null ? null : node.values.get("version");
                    reply.writeInt(0);
                    reply.writeInt(0);
                    reply.writeInt(0);
                    reply.writeInt(0);
                    reply.writeString(version != null ? version : farm.getVersion());
                    reply.writeString(node == null ? "" : ServerMgrService.productFeature(farm, node));
                    reply.writeString("0");
                }
                return reply;
            }
        });
    }
}
