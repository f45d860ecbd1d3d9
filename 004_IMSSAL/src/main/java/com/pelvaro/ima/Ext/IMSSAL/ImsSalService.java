package com.pelvaro.ima.Ext.IMSSAL;

import com.pelvaro.ima.Ext.Framework.DataTypes.ImaResult;
import com.pelvaro.ima.Ext.Framework.DataTypes.ParamList;
import com.pelvaro.ima.Ext.Framework.DataTypes.ImaMessage;
import com.pelvaro.ima.Ext.Framework.DataTypes.OutgoingMessage;
import com.pelvaro.ima.Ext.Framework.DataTypes.BooleanResult;
import com.pelvaro.ima.Ext.Framework.DataTypes.ImaUid;
import com.pelvaro.ima.Ext.Framework.session.SessionHandle;

import java.util.Vector;

/**
 * Client for a fixed set of operation codes. Each send method posts a request, and a matching
 * Interpret or read method parses the reply message.
 */
public class ImsSalService extends com.pelvaro.ima.Ext.Framework.service.ServiceBase
{
    public final static short LIST_AVAILABLE_APPS_OP = 34;
    public final static short IS_IMS_AVAILABLE_ON_SERVER_OP = 224;
    public final static short IMS_STATUS_OP = 225;
    public final static short IS_IMS_AVAILABLE_OP = 226;
    public final static short IMS_UPDATE_OP = 849;

    public ImsSalService( com.pelvaro.ima.Ext.Framework.core.FrameworkHelper frameworkHelper )
    {
        super(frameworkHelper, (short)36);
    }

    public ImaResult sendIsImsAvailable(SessionHandle SessionToken)
    {
        ImaResult Result = new ImaResult(ImaResult.IMA_RESULT_SUCCESS);
        int ReferenceID = ImaResult.IMA_RESULT_OUT_OF_MEMORY;
        ImaMessage ExchangeMessage;
        ParamList Params;

        Params = new ParamList(); //no params are sent with this message           
        ExchangeMessage = createMessage(IS_IMS_AVAILABLE_OP, SessionToken, Params );
        // When createMessage returns null nothing is sent, yet the result is still success. These
        // senders never report a failure to the caller.
        if (ExchangeMessage != null )
        	send( ExchangeMessage );
        
        return Result;
    }
    
    
    public ImaResult InterpretIsIMSAvailableReply(ImaMessage ExchangeMessage, BooleanResult retVal )
    {
        ImaResult Result = new ImaResult(ImaResult.IMA_RESULT_SUCCESS);
        // Cleared first, so the caller sees false on every path that returns early or throws.
        retVal.value = false;
        try{
            Result = ExchangeMessage.readResult();

            if (Result.code != ImaResult.IMA_RESULT_SUCCESS) return Result;
            retVal.value = true;
        } catch( ArrayIndexOutOfBoundsException e )
        {
            // An ArrayIndexOutOfBoundsException from any read is reported as
            // IMA_RESULT_OUT_OF_MEMORY. The code is set on whichever result object is current at
            // that point.
            Result.code = ImaResult.IMA_RESULT_OUT_OF_MEMORY;
        }

        return Result;
    }
    
    public ImaResult sendImsStatus(SessionHandle SessionToken)
    {
        ImaResult Result = new ImaResult(ImaResult.IMA_RESULT_SUCCESS);
        int ReferenceID = ImaResult.IMA_RESULT_OUT_OF_MEMORY;
        ImaMessage ExchangeMessage;
        ParamList Params;

        Params = new ParamList(); //no params are sent with this message           
        ExchangeMessage = createMessage(IMS_STATUS_OP, SessionToken, Params );
        if (ExchangeMessage != null )
        	send( ExchangeMessage );
        
        return Result;
    }

    public ImaResult readIntegerList(ImaMessage msg, Vector list) {
        ImaResult Result = new ImaResult(ImaResult.IMA_RESULT_SUCCESS);
        try{
            Result = msg.readResult();

            if (Result.code != ImaResult.IMA_RESULT_SUCCESS) return Result;

            // Reply layout is a result code, then an int count, then count ints. A count of zero
            // or less adds nothing.
            int count = msg.readInt();
            int counter;

            for( counter = 0; counter < count; counter++ )
            {
                int value = msg.readInt();
                // Entries are appended to the caller's list. If a later read fails, the entries
                // already added stay in it.
                list.add(new Integer( value ));
            }
        } catch( ArrayIndexOutOfBoundsException e )
        {
            Result.code = ImaResult.IMA_RESULT_OUT_OF_MEMORY;
        }

        return Result;
    }

    public ImaResult readUidList(ImaMessage msg, Vector list) {
        ImaResult Result = new ImaResult(ImaResult.IMA_RESULT_SUCCESS);
        try{
            Result = msg.readResult();

            if (Result.code != ImaResult.IMA_RESULT_SUCCESS) return Result;

            // Same layout as readIntegerList, but with count uids instead of ints.
            int count = msg.readInt();
            int counter;

            for( counter = 0; counter < count; counter++ )
            {
                ImaUid value = msg.readUid();
		 
                list.add( value );
            }
        } catch( ArrayIndexOutOfBoundsException e )
        {
            Result.code = ImaResult.IMA_RESULT_OUT_OF_MEMORY;
        }

        return Result;
    }

    public ImaResult sendIsImsAvailableOnServer(SessionHandle SessionToken, String serverName )
    {
        ImaResult Result = new ImaResult(ImaResult.IMA_RESULT_SUCCESS);
        int ReferenceID = ImaResult.IMA_RESULT_OUT_OF_MEMORY;
        ImaMessage ExchangeMessage;
        ParamList Params = new ParamList();

        // The server name is the only parameter of this request.
        Params.addString(serverName);
        ExchangeMessage = createMessage(IS_IMS_AVAILABLE_ON_SERVER_OP, SessionToken, Params );
        if (ExchangeMessage != null )
        	send( ExchangeMessage );
        
        return Result;
    }
    
    public ImaResult InterpretIsIMSAvailableOnServerReply(ImaMessage ExchangeMessage, BooleanResult retVal )
    {
        ImaResult Result = new ImaResult(ImaResult.IMA_RESULT_SUCCESS);
        retVal.value = false;

        try{
            Result = ExchangeMessage.readResult();

            if (Result.code != ImaResult.IMA_RESULT_SUCCESS) {
            	retVal.value = true;
                return Result;
            }
            else {
                retVal.value = true;
                return Result;
            }
        } catch( ArrayIndexOutOfBoundsException e )
        {
            Result.code = ImaResult.IMA_RESULT_OUT_OF_MEMORY;
        }

        return Result;
    }

    public ImaResult sendListAvailableApps(SessionHandle SessionToken)
    {
        ImaResult Result = new ImaResult(ImaResult.IMA_RESULT_SUCCESS);
        int ReferenceID = ImaResult.IMA_RESULT_OUT_OF_MEMORY;
        ImaMessage ExchangeMessage;
        ParamList Params;

        Params = new ParamList(); //no params are sent with this message           
        ExchangeMessage = createMessage(LIST_AVAILABLE_APPS_OP, SessionToken, Params );
        if (ExchangeMessage != null )
        	send( ExchangeMessage );
        
        return Result;
    }

    public ImaResult InterpretIMSListAvailableAppsReply(ImaMessage ExchangeMessage, Vector list) {
        ImaResult Result = new ImaResult(ImaResult.IMA_RESULT_SUCCESS);
        try{
            Result = ExchangeMessage.readResult();

            if (Result.code != ImaResult.IMA_RESULT_SUCCESS) return Result;

            int count = ExchangeMessage.readInt();
            int counter;

            for( counter = 0; counter < count; counter++ )
            {
                // Each entry is a full record: uid, owner uid, three strings, an icon index and a
                // required uid list. The constructor consumes all of it, so the next entry starts
                // at the right place.
                ImsAppInfo appInfo = new ImsAppInfo(ExchangeMessage);
                list.add(appInfo);
            }
        } catch( ArrayIndexOutOfBoundsException e )
        {
            Result.code = ImaResult.IMA_RESULT_OUT_OF_MEMORY;
        }

        return Result;
    }

    public ImaResult sendImsUpdate(SessionHandle SessionToken)
    {
        ImaResult Result = new ImaResult(ImaResult.IMA_RESULT_SUCCESS);
        int ReferenceID = ImaResult.IMA_RESULT_OUT_OF_MEMORY;
        OutgoingMessage ExchangeMessage;
        ParamList Params;

        Params = new ParamList(); //no params are sent with this message             
        // Built with createRequest rather than createMessage, so flags can be set on the
        // OutgoingMessage before it is sent.
        ExchangeMessage = createRequest(IMS_UPDATE_OP, SessionToken, Params );
        if (ExchangeMessage != null ) {
                ExchangeMessage.setFlags((short) 1);
                send( ExchangeMessage );
        }
        return Result;
    }
    
    public ImaResult InterpretIMSGetAppUIDsAndNamesReply(ImaMessage ExchangeMessage, Vector list) {
        ImaResult Result = new ImaResult(ImaResult.IMA_RESULT_SUCCESS);
        try{
            Result = ExchangeMessage.readResult();

            if (Result.code != ImaResult.IMA_RESULT_SUCCESS) return Result;

            int count = ExchangeMessage.readInt();
            int counter;

            for( counter = 0; counter < count; counter++ )
            {
                ImsAppInfo appInfo = new ImsAppInfo();
                // This reply carries only a uid and a name per entry, so readFrom is used here.
                // The full constructor would read past each record.
                appInfo.readFrom(ExchangeMessage);
                list.add(appInfo);
            }
        } catch( ArrayIndexOutOfBoundsException e )
        {
            Result.code = ImaResult.IMA_RESULT_OUT_OF_MEMORY;
        }

        return Result;
    }


}
