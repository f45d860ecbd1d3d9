/*
 * Part of a stand-in for the farm server, used to run and test the console on one machine.
 * It is not the real farm server and commands no other machine.
 */
package standin;

import com.pelvaro.ima.Ext.Framework.DataTypes.CommandBuffer;
import com.pelvaro.ima.Ext.Framework.DataTypes.ImaEvent2;
import com.pelvaro.ima.Ext.Framework.DataTypes.OperationResult;
import com.pelvaro.ima.Ext.RuntimeSAL.RuntimeOpcodes;

import java.util.ArrayList;
import java.util.List;

/**
 * The runtime service (45).
 * Features of services (0x259): int flags, int count, then a short service id each. Reply: int
 * result, int count, then one int per feature, the service id in the high and the feature number
 * in the low 16 bits, from the farm data's "feature" lines.
 */
class RuntimeService
{
    static final int SERVICE = 45;

    void register(FarmServer server)
    {
        server.register(SERVICE, RuntimeOpcodes.OP_CHANGE_HOSTS_ZONE, new Handler()
        {
            public CommandBuffer handle(Session session, ImaEvent2 request)
            {
                request.readInt();
                int count = request.readInt();
                List<Integer> features = new ArrayList<Integer>();
                for (int i = 0; i < count; i++)
                {
                    int service = request.readShort();
                    String listed = session.getFarm().getRoot().values.get("feature " + service);
                    if (listed != null)
                        for (String feature : listed.split(","))
                            if (feature.trim().length() > 0)
                                features.add((service << 16) | Integer.parseInt(feature.trim()));
                }
                CommandBuffer reply = Session.result(OperationResult.IMA_RESULT_SUCCESS);
                reply.writeInt(features.size());
                for (int feature : features)
                    reply.writeInt(feature);
                return reply;
            }
        });
    }
}
