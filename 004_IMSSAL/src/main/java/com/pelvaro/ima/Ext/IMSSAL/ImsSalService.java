/*
 * Wraps the IMS service: each send method packs any parameters into a CommandBuffer, builds a
 * message from one op code and the caller's Scorer through the base class, and sends it if one was
 * built. Replies arrive separately as ImaEvent objects that the caller passes to the Interpret or
 * read methods. These read a status with readBfValue, then for lists an int count and that many
 * entries, filling a caller-supplied Vector or BooleanValue. A reply that ends early is reported
 * as IMA_RESULT_OUT_OF_MEMORY.
 */
package com.pelvaro.ima.Ext.IMSSAL;

import com.pelvaro.ima.Ext.Framework.DataTypes.OperationResult;
import com.pelvaro.ima.Ext.Framework.DataTypes.CommandBuffer;
import com.pelvaro.ima.Ext.Framework.DataTypes.ImaEvent;
import com.pelvaro.ima.Ext.Framework.DataTypes.ImaEvent2;
import com.pelvaro.ima.Ext.Framework.DataTypes.BooleanValue;
import com.pelvaro.ima.Ext.Framework.DataTypes.HexId;
import com.pelvaro.ima.Ext.Framework.callbacks.Scorer;

import java.util.Vector;

public class ImsSalService extends com.pelvaro.ima.Ext.Framework.sal.ServiceAccessLayer
{
    /**
     * Op codes for each request; every send method passes one to the base class when it builds its
     * message.
     */
    public final static short LIST_AVAILABLE_APPS_OP = 34;
    public final static short IS_IMS_AVAILABLE_ON_SERVER_OP = 224;
    public final static short IMS_STATUS_OP = 225;
    public final static short IS_IMS_AVAILABLE_OP = 226;
    public final static short GET_APP_UIDS_AND_NAMES_OP = 849;

    public ImsSalService( com.pelvaro.ima.Ext.Framework.connection.EventPlugin frameworkHelper )
    {
        super(frameworkHelper, (short)36);
    }

    /**
     * Sends an empty request under IS_IMS_AVAILABLE_OP; its reply is parsed later by
     * InterpretIsIMSAvailableReply, not here.
     */
    public OperationResult sendIsImsAvailable(Scorer SessionToken)
    {
        OperationResult Result = new OperationResult(OperationResult.IMA_RESULT_SUCCESS);
        int ReferenceID = OperationResult.IMA_RESULT_OUT_OF_MEMORY;
        ImaEvent ExchangeMessage;
        CommandBuffer Params;

        Params = new CommandBuffer(); //no params are sent with this message           
        ExchangeMessage = createMessageWithHandle(IS_IMS_AVAILABLE_OP, SessionToken, Params );
        if (ExchangeMessage != null )
        	sendMessage( ExchangeMessage );
        
        return Result;
    }
    
    
    /**
     * Sets retVal.value to true only when the reply's leading status is success; any other status
     * is returned with retVal left false, and no further fields are read.
     */
    public OperationResult InterpretIsIMSAvailableReply(ImaEvent ExchangeMessage, BooleanValue retVal )
    {
        OperationResult Result = new OperationResult(OperationResult.IMA_RESULT_SUCCESS);
        // Cleared first so the caller sees false on every path that skips the success line,
        // including the exception path.
        retVal.value = false;
        try{
            Result = ExchangeMessage.readBfValue();

            if (Result.value != OperationResult.IMA_RESULT_SUCCESS) return Result;
            retVal.value = true;
        } catch( ArrayIndexOutOfBoundsException e )
        {
            // The message ended before the status could be read, which is reported as
            // IMA_RESULT_OUT_OF_MEMORY.
            Result.value = OperationResult.IMA_RESULT_OUT_OF_MEMORY;
        }

        return Result;
    }
    
    /**
     * Same pattern as sendIsImsAvailable, using IMS_STATUS_OP.
     */
    public OperationResult sendImsStatus(Scorer SessionToken)
    {
        OperationResult Result = new OperationResult(OperationResult.IMA_RESULT_SUCCESS);
        int ReferenceID = OperationResult.IMA_RESULT_OUT_OF_MEMORY;
        ImaEvent ExchangeMessage;
        CommandBuffer Params;

        Params = new CommandBuffer(); //no params are sent with this message           
        ExchangeMessage = createMessageWithHandle(IMS_STATUS_OP, SessionToken, Params );
        if (ExchangeMessage != null )
        	sendMessage( ExchangeMessage );
        
        return Result;
    }

    /**
     * Parses status, count, then count ints, appending each as an Integer without clearing list;
     * e.g. success, count 3, values 5, 7, 9 adds 5, 7, 9 after any existing entries.
     */
    public OperationResult readIntegerList(ImaEvent msg, Vector list) {
        OperationResult Result = new OperationResult(OperationResult.IMA_RESULT_SUCCESS);
        try{
            Result = msg.readBfValue();

            // A non-success status returns before the count is read, so list is untouched.
            if (Result.value != OperationResult.IMA_RESULT_SUCCESS) return Result;

            // A count of zero or less skips the loop and returns success with nothing added.
            int count = msg.readInt();
            int counter;

            for( counter = 0; counter < count; counter++ )
            {
                int value = msg.readInt();
                list.add(new Integer( value ));
            }
        } catch( ArrayIndexOutOfBoundsException e )
        {
            // Entries appended before the message ran out stay in list, even though the result
            // becomes IMA_RESULT_OUT_OF_MEMORY.
            Result.value = OperationResult.IMA_RESULT_OUT_OF_MEMORY;
        }

        return Result;
    }

    /**
     * Same layout as readIntegerList, but each entry is a HexId from readBoValue, added as is.
     */
    public OperationResult readUidList(ImaEvent msg, Vector list) {
        OperationResult Result = new OperationResult(OperationResult.IMA_RESULT_SUCCESS);
        try{
            Result = msg.readBfValue();

            if (Result.value != OperationResult.IMA_RESULT_SUCCESS) return Result;

            int count = msg.readInt();
            int counter;

            for( counter = 0; counter < count; counter++ )
            {
                HexId value = msg.readBoValue();
		 
                list.add( value );
            }
        } catch( ArrayIndexOutOfBoundsException e )
        {
            Result.value = OperationResult.IMA_RESULT_OUT_OF_MEMORY;
        }

        return Result;
    }

    public OperationResult sendIsImsAvailableOnServer(Scorer SessionToken, String serverName )
    {
        OperationResult Result = new OperationResult(OperationResult.IMA_RESULT_SUCCESS);
        int ReferenceID = OperationResult.IMA_RESULT_OUT_OF_MEMORY;
        ImaEvent ExchangeMessage;
        CommandBuffer Params = new CommandBuffer();

        // The server name is the only parameter and must be written before the message is built.
        Params.writeString(serverName);
        ExchangeMessage = createMessageWithHandle(IS_IMS_AVAILABLE_ON_SERVER_OP, SessionToken, Params );
        if (ExchangeMessage != null )
        	sendMessage( ExchangeMessage );
        
        return Result;
    }
    
    /**
     * Like InterpretIsIMSAvailableReply, retVal ends true only for a success status.
     */
    public OperationResult InterpretIsIMSAvailableOnServerReply(ImaEvent ExchangeMessage, BooleanValue retVal )
    {
        OperationResult Result = new OperationResult(OperationResult.IMA_RESULT_SUCCESS);
        retVal.value = false;

        try{
            Result = ExchangeMessage.readBfValue();

            if (Result.value != OperationResult.IMA_RESULT_SUCCESS) {
            	retVal.value = false;
                return Result;
            }
            else {
                retVal.value = true;
                return Result;
            }
        } catch( ArrayIndexOutOfBoundsException e )
        {
            Result.value = OperationResult.IMA_RESULT_OUT_OF_MEMORY;
        }

        return Result;
    }

    /**
     * Sends an empty request under LIST_AVAILABLE_APPS_OP.
     */
    public OperationResult sendListAvailableApps(Scorer SessionToken)
    {
        OperationResult Result = new OperationResult(OperationResult.IMA_RESULT_SUCCESS);
        int ReferenceID = OperationResult.IMA_RESULT_OUT_OF_MEMORY;
        ImaEvent ExchangeMessage;
        CommandBuffer Params;

        Params = new CommandBuffer(); //no params are sent with this message           
        ExchangeMessage = createMessageWithHandle(LIST_AVAILABLE_APPS_OP, SessionToken, Params );
        if (ExchangeMessage != null )
        	sendMessage( ExchangeMessage );
        
        return Result;
    }

    /**
     * Each entry is built with the full-record ImsAppInfo constructor, which consumes every field
     * of one app including its required-uid list, so the next record starts where the previous one
     * ended.
     */
    public OperationResult InterpretIMSListAvailableAppsReply(ImaEvent ExchangeMessage, Vector list) {
        OperationResult Result = new OperationResult(OperationResult.IMA_RESULT_SUCCESS);
        try{
            Result = ExchangeMessage.readBfValue();

            if (Result.value != OperationResult.IMA_RESULT_SUCCESS) return Result;

            int count = ExchangeMessage.readInt();
            int counter;

            for( counter = 0; counter < count; counter++ )
            {
                ImsAppInfo appInfo = new ImsAppInfo(ExchangeMessage);
                list.add(appInfo);
            }
        } catch( ArrayIndexOutOfBoundsException e )
        {
            Result.value = OperationResult.IMA_RESULT_OUT_OF_MEMORY;
        }

        return Result;
    }

    public OperationResult sendGetAppUidsAndNames(Scorer SessionToken)
    {
        OperationResult Result = new OperationResult(OperationResult.IMA_RESULT_SUCCESS);
        int ReferenceID = OperationResult.IMA_RESULT_OUT_OF_MEMORY;
        ImaEvent2 ExchangeMessage;
        CommandBuffer Params;

        Params = new CommandBuffer(); //no params are sent with this message             
        // Built as a notification rather than with createMessageWithHandle, so the service id can be
        // set on the ImaEvent2 before it is sent.
        ExchangeMessage = createNotificationWithHandle(GET_APP_UIDS_AND_NAMES_OP, SessionToken, Params );
        if (ExchangeMessage != null ) {
                // The service id is set only on a built notification; a null result leaves nothing
                // to configure or send.
                ExchangeMessage.setServiceId((short) 1);
                sendMessage( ExchangeMessage );
        }
        return Result;
    }
    
    /**
     * Each entry here is only a uid followed by a name, so records are read with readFrom on a
     * default ImsAppInfo rather than the full-record constructor.
     */
    public OperationResult InterpretIMSGetAppUIDsAndNamesReply(ImaEvent ExchangeMessage, Vector list) {
        OperationResult Result = new OperationResult(OperationResult.IMA_RESULT_SUCCESS);
        try{
            Result = ExchangeMessage.readBfValue();

            if (Result.value != OperationResult.IMA_RESULT_SUCCESS) return Result;

            int count = ExchangeMessage.readInt();
            int counter;

            for( counter = 0; counter < count; counter++ )
            {
                ImsAppInfo appInfo = new ImsAppInfo();
                appInfo.readFrom(ExchangeMessage);
                list.add(appInfo);
            }
        } catch( ArrayIndexOutOfBoundsException e )
        {
            Result.value = OperationResult.IMA_RESULT_OUT_OF_MEMORY;
        }

        return Result;
    }


}
