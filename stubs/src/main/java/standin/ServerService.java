/*
 * Part of a stand-in for the farm server, used to run and test the console on one machine.
 * It is not the real farm server and commands no other machine.
 */
package standin;

import com.pelvaro.ima.Ext.Framework.DataTypes.CommandBuffer;
import com.pelvaro.ima.Ext.Framework.DataTypes.ImaEvent2;
import com.pelvaro.ima.Ext.Framework.DataTypes.OperationResult;

/**
 * The server service (8).
 * Preferred NDS tree (asked by the account browser): no body. Reply: byte count, int result, and
 * the tree name when the count is 1 or more. The stand-in farm has no NDS tree, so the count is 0.
 */
class ServerService
{
    static final int SERVICE = 8;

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
    }
}
