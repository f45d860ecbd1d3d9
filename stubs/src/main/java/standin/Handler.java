/*
 * Part of a stand-in for the farm server, used to run and test the console on one machine.
 * It is not the real farm server and commands no other machine.
 */
package standin;

import com.pelvaro.ima.Ext.Framework.DataTypes.CommandBuffer;
import com.pelvaro.ima.Ext.Framework.DataTypes.ImaEvent2;

/**
 * Answers one kind of request (one service and command). The request's read cursor stands at the
 * start of its body. The returned body is sent back with the request's ids and channel; null sends
 * no reply.
 */
public interface Handler
{
    CommandBuffer handle(Session session, ImaEvent2 request);
}
