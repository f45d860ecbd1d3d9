package com.pelvaro.ima.Ext.UserSAL;

import com.pelvaro.ima.Ext.Framework.DataTypes.CommandBuffer;
import com.pelvaro.ima.Ext.Framework.DataTypes.ImaEvent;
import com.pelvaro.ima.Ext.Framework.DataTypes.ImaEvent2;
import com.pelvaro.ima.Ext.Framework.DataTypes.OperationResult;
import com.pelvaro.ima.Ext.Framework.callbacks.Scorer;
import com.pelvaro.ima.Ext.Framework.connection.EventPlugin;
import com.pelvaro.ima.Ext.Framework.sal.ServiceAccessLayer;

/**
 * <PRE>
 * <U><B>Secondary Ping Message</B></U>
 * This Class is responible for encoding the secondary ping request and
 * decoding its reply.
 *
 *
 * Functionality:
 *
 * The secondary ping message provides the API's nessessary to ping a server.
 *
 * The send function(s) -ONLY- generate a network notification; the result
 * of sending it is returned as an "OperationResult".
 * </PRE>
 **/

public class SecondaryPingMessage extends ServiceAccessLayer
{
///////////////////////////////////////////////////////////////////////////////////////////////
//  Constants
///////////////////////////////////////////////////////////////////////////////////////////////

    // Priority given to the ping request: the seconds it may wait for a reply
    public static final int REQUEST_PRIORITY = 0xA;


///////////////////////////////////////////////////////////////////////////////////////////////
//  Initializers
///////////////////////////////////////////////////////////////////////////////////////////////

    public SecondaryPingMessage(EventPlugin plugin){
        // The short passed to the base constructor differs per message class; this class passes
        // its own unchanged.
        super(plugin, (short)23);
    }

///////////////////////////////////////////////////////////////////////////////////////////////
//  Member Functions
///////////////////////////////////////////////////////////////////////////////////////////////


    /**
     * This API is used to send a ping message to the server.
     * @param handle The scorer handle that owns this request
     * @param callBack Optional UI callback object for this request
     * @param forceContact Whether contact should be forced
     * @return Returns an OperationResult object.
     */
    public OperationResult sendSecondaryPing(Scorer    handle,
                                             Object    callBack,
                                             boolean   forceContact){

        /* Create a notification to be sent to the server */

        ImaEvent2 ev = createNotificationWithHandle(
                (short)4124,
                handle,
                new CommandBuffer());

        // Command, priority, callback, version and force-contact are all set on the event before
        // sendMessage, which hands the event off.
        ev.setServiceId((short)1);

        // Set the priority and optional UI callback class -prior- to send
        ev.setTimeout(REQUEST_PRIORITY);

        ev.setPayload(callBack);

        ev.setOpcodeBytes((byte)1, (byte)0);

        ev.setExpired(forceContact);

        // The result reports only the outcome of sending. The server's answer arrives later as a
        // reply event, read by DecodeSecondaryPingPrimaryReply.
        return new OperationResult(sendMessage(ev));
    }


// Secondary Ping Decoder Functions

    /**
     * This API decodes the Ping reply message
     * @param ev The reply event
     * @return The result decoded from the reply
     */

    public OperationResult DecodeSecondaryPingPrimaryReply(ImaEvent ev)
    {
        // A null reply gives INVALID_ARG rather than an exception.
        if (ev == null)
            return new OperationResult(OperationResult.IMA_RESULT_INVALID_ARG);
        // Check the request status: 2 means timed out, 1 means failed
        int requestStatus = ev.getStatus();

        // Only statuses 2 and 1 are failures, both matched exactly. Every other value, including 0
        // or a negative one, is reported as success. No payload is read from the reply.
        if (requestStatus==2)
            return new OperationResult(OperationResult.IMA_RESULT_TIMEOUT);

        if (requestStatus==1)
            return new OperationResult(OperationResult.IMA_RESULT_UNKNOWN_FAILURE);

        // Any other status counts as success.
        return new OperationResult(OperationResult.IMA_RESULT_SUCCESS);

    }

 }
