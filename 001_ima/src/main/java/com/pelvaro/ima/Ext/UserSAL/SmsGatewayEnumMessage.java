package com.pelvaro.ima.Ext.UserSAL;

import com.pelvaro.ima.Ext.Framework.DataTypes.CommandBuffer;
import com.pelvaro.ima.Ext.Framework.DataTypes.ImaEvent;
import com.pelvaro.ima.Ext.Framework.DataTypes.ImaEvent2;
import com.pelvaro.ima.Ext.Framework.DataTypes.OperationResult;
import com.pelvaro.ima.Ext.Framework.callbacks.Scorer;
import com.pelvaro.ima.Ext.Framework.connection.EventPlugin;
import com.pelvaro.ima.Ext.Framework.sal.ServiceAccessLayer;

import java.util.Vector;

/**
 * <PRE>
 * <U><B>Enumerate SMS Gateway Message</B></U>
 * This Class is responible for Enumerating Sms Gateway names.
 *
 *
 * Functionality:
 *
 *
 * The send function(s) -ONLY- generate a network notification; the result
 * of sending it is returned as an "OperationResult".
 * </PRE>
 **/

public class SmsGatewayEnumMessage extends ServiceAccessLayer
{


    public static final int REQUEST_PRIORITY = 0xA;


    public SmsGatewayEnumMessage(EventPlugin plugin) {
        // Each message class passes its own short to the base constructor. This one passes 52
        // unchanged.
        super(plugin, (short)52);
    }


    /**
     * This API is used to send  enumerate sms gateway message to the server.
     * @param handle The scorer handle that owns this request
     * @param callBack Optional UI callback object for this request
     * @return Returns an OperationResult object.
     */
    public OperationResult sendEnumSmsGateways(Scorer handle,Object callBack)
    {
        /* Create a notification to be sent to the server */
        ImaEvent2 ev = createNotificationWithHandle(
                (short)109,
                handle,
                new CommandBuffer());

        // All event fields are set before sendMessage, which hands the event off.
        ev.setServiceId((short)3);

        // Set the priority and optional UI callback class -prior- to send
        ev.setTimeout(REQUEST_PRIORITY);

        ev.setPayload(callBack);

        ev.setOpcodeBytes((byte)1, (byte)0);

        return new OperationResult(sendMessage(ev));
    }


    /**
     * This API decodes the enumerate SMS gateways reply
     * @param ev The reply event
     * @param gateways Receives the decoded gateway names
     * @return The result decoded from the reply
     */

    public OperationResult DecodeEnumSMSGatewaysReply( ImaEvent ev,Vector gateways)
    {
        // Both arguments are required. gateways is only appended to and never cleared, so names
        // already in it stay ahead of the decoded ones.
        if (ev == null || gateways == null)
            return new OperationResult(OperationResult.IMA_RESULT_INVALID_ARG);

        // Check the request status: 2 means timed out, 1 means failed
        int requestStatus = ev.getStatus();

        if (requestStatus==2)
            return new OperationResult(OperationResult.IMA_RESULT_TIMEOUT);

        if (requestStatus==1)
            return new OperationResult(OperationResult.IMA_RESULT_UNKNOWN_FAILURE);

        // Reads must follow the reply layout in order: major version byte, result, then, for
        // version 1 or later, a count and the entries.
        try{
            // decode the major version
            byte major_version = ev.readByte();

            int obj_len = 0, member_len = 0;
            String gateway_name =null;

            // decode the result.
            OperationResult result = ev.readBfValue();
            // return the result.
            if(result.isFailure())
                return result;

            // decode the entry count.
            if(major_version >= 0x01) {
                // A major version below 1, or a count of zero or less, adds no names and still
                // returns success.
                int entry_count = ev.readInt();

                // decode the entries.
                for(int loop = 0; loop < entry_count; loop++) {
                    // decode the length of an entry.
                    obj_len = ev.readInt();
                    // decode the entry string.
                    gateway_name = ev.readString();
                    // The string is taken to fill 2*(length+1) bytes of its entry, and the rest is
                    // skipped. Example: "gw01" gives 2*(4+1)=10, so an obj_len of 16 skips 6 more
                    // bytes.
                    member_len = (2 * (gateway_name.length() + 1));
                    // skip past the rest of the entry.
                    ev.skipBytes(obj_len - member_len);
                    // store the gateway name.
                    gateways.add(gateway_name);
                }
            }
        }
        catch(ArrayIndexOutOfBoundsException err){
            // A read past the end of the reply is reported as READEXCEPTION. Names added before
            // the overrun stay in gateways.
            return new OperationResult(OperationResult.IMA_RESULT_READEXCEPTION);
        }

        return new OperationResult(OperationResult.IMA_RESULT_SUCCESS);

    }


}
