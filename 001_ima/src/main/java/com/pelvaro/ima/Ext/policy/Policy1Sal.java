package com.pelvaro.ima.Ext.policy;

import com.pelvaro.ima.Ext.Framework.DataTypes.CommandBuffer;
import com.pelvaro.ima.Ext.Framework.DataTypes.HexId;
import com.pelvaro.ima.Ext.Framework.DataTypes.ImaEvent;
import com.pelvaro.ima.Ext.Framework.DataTypes.ImaEvent2;
import com.pelvaro.ima.Ext.Framework.DataTypes.OperationResult;
import com.pelvaro.ima.Ext.Framework.callbacks.Scorer;
import com.pelvaro.ima.Ext.Framework.connection.EventPlugin;

import java.util.Enumeration;
import java.util.Vector;

/**
 * Policy service protocol(v1).<p>
 * 
 * This class is responsible to create request messages corresponding to each operation and 
 * parsing response messages of each operations and stores the result into operation results.<p>
 * 
 */
public class Policy1Sal extends PolicySal implements SettingCodec
{
    /**
     * Base timeout applied to every request built here; the two HexId list requests use five times
     * this value.
     */
    public static final int TIMEOUT = 60;
    
    /**
     * initializes an instance of {@link Policy1Sal} class with the specified
     * {@link EventPlugin}.
     * 
     * @param plugin
     *            the concrete instance of {@link EventPlugin}
     */
    public Policy1Sal( EventPlugin plugin )
    {
        super( plugin );
    }

    /**
     * initializes an instance of {@link Policy1Sal} class with the specified 
     * service ID
     * 
     * @param id 
     * 		   the service ID of policy service
     */
    public Policy1Sal( short id )
    {
        super( id );
    }
    
    /**
     * the string representation of this {@link Policy1Sal}
     */
    public String toString()
    {
        return "Policy1SAL";
    }

    /**
     * Same as the overload below with no user data attached.
     */
    public OperationResult buildNamedValue( Scorer callback, int opcodeToUse, String name, String value )
    {
        return buildNamedValue( callback, opcodeToUse, name, value, null);
    }
    
    /**
     * Builds and sends a request of type 21. The body is the caller's opcode as an int, then the
     * name, then the value. The receiver reads the fields in this order.
     */
    public OperationResult buildNamedValue( Scorer callback, int opcodeToUse, String name, String value, Object userData )
    {
        CommandBuffer msg = new CommandBuffer();
        // Every request in this class goes out with opcode low byte 1 and high byte 0. In
        // responses the high byte carries the length handed to the body readers.
        byte opcodelow = (byte)1;
        byte opcodehigh = (byte)0; 
        msg.writeInt( opcodeToUse );
        msg.writeString( name );
        msg.writeString( value );
        
        //Create notification
        ImaEvent2 notificationEvent = createNotificationWithHandle( (short) 21, callback, msg );

        //set service ID
        notificationEvent.setServiceId( (short) 1 );     
        
        //Timeout    
        notificationEvent.setTimeout( TIMEOUT ); 
        
        //User data
        notificationEvent.setPayload( userData );

        //encode  opcode
        notificationEvent.setOpcodeBytes( opcodelow, opcodehigh );

        // The result wraps only what sendMessage returns for the send itself. The reply arrives
        // later as an ImaEvent and is read by one of the decode methods.
        return new OperationResult( sendMessage( notificationEvent ) );
    }

    /**
     * Reads a reply into record. The steps run in a fixed order: null check, status check, result
     * code, then the body, read only when the opcode high byte is at least 1.
     */
    public OperationResult encodeRecord( ImaEvent response, PolicyRecord record )
    {
        // A null argument is reported as a result code, so callers must check the result rather
        // than catch an exception.
        if( response == null || record == null ) return new OperationResult( OperationResult.IMA_RESULT_POINTER_IS_NULL );
        // status 2 means the request timed out, status 1 that it failed
        if( response.getStatus() == 2 ) return new OperationResult( OperationResult.IMA_RESULT_TIMEOUT );
        if( response.getStatus() == 1 ) return new OperationResult( OperationResult.IMA_RESULT_UNKNOWN_FAILURE );
        OperationResult opResult = null;
        try
        {
            //Handle response
            byte opcodeHighNumber = response.getOpcodeHigh();
            // The opcode high byte is taken before readBfValue consumes the result code. A failed
            // result returns before any body bytes are read, so record stays untouched.
            opResult = response.readBfValue();
            if( opResult.isFailure() ) return opResult;

			// The byte is signed, so high bytes from 0x80 to 0xFF compare as negative and skip the
			// body, just like 0.
			if( opcodeHighNumber >= (byte) 1 )
			{
	            // The byte is widened to a short for readFrom. For example, 0x05 arrives as 5.
	            record.readFrom( response, opcodeHighNumber );
			}                
        }
        catch( ArrayIndexOutOfBoundsException e )
        {
            // Only this exception becomes READEXCEPTION; any other exception from the readers
            // reaches the caller. By then record may already be partly filled.
            return new OperationResult( OperationResult.IMA_RESULT_READEXCEPTION );
        }
        return opResult;
    }

    public OperationResult encodeLongField( Scorer callback, HexId id )
    {
        return encodeLongField( callback, id, null);
    }
    
    public OperationResult encodeLongField( Scorer callback, HexId id, Object userData )
    {
        CommandBuffer msg = new CommandBuffer();
        byte opcodelow = (byte)1;
        byte opcodehigh = (byte)0; 
        msg.writePayload( id );
        
        //Create notification
        ImaEvent2 notificationEvent = createNotificationWithHandle( (short) 22, callback, msg );

        //set service ID
        notificationEvent.setServiceId( (short) 1 );     
        
        //Timeout    
        notificationEvent.setTimeout( TIMEOUT ); 
        
        //User data
        notificationEvent.setPayload( userData );

        //encode  opcode
        notificationEvent.setOpcodeBytes( opcodelow, opcodehigh );

        return new OperationResult( sendMessage( notificationEvent ) );
    }

    /**
     * Same steps as encodeRecord: null, status, result code, then the record body only when the
     * high byte is 1 or more.
     */
    public OperationResult decodeRecord( ImaEvent response, PolicyRecord record )
    {
        if( response == null || record == null ) return new OperationResult( OperationResult.IMA_RESULT_POINTER_IS_NULL );
        if( response.getStatus() == 2 ) return new OperationResult( OperationResult.IMA_RESULT_TIMEOUT );
        if( response.getStatus() == 1 ) return new OperationResult( OperationResult.IMA_RESULT_UNKNOWN_FAILURE );
        OperationResult opResult = null;
        try
        {
            //Handle response
            byte opcodeHighNumber = response.getOpcodeHigh();
            opResult = response.readBfValue();
            if( opResult.isFailure() ) return opResult;

			if( opcodeHighNumber >= (byte) 1 )
			{
	            record.readFrom( response, opcodeHighNumber );
			}
        }
        catch( ArrayIndexOutOfBoundsException e )
        {
            return new OperationResult( OperationResult.IMA_RESULT_READEXCEPTION );
        }
        return opResult;
    }

    public OperationResult encodeReference( Scorer callback, PolicyRecord record )
    {
        return encodeReference( callback, record, null);
    }
    
    /**
     * Request type 23: the body is the record serialized by PolicyRecord.writeTo. A null record
     * throws before anything is sent.
     */
    public OperationResult encodeReference( Scorer callback, PolicyRecord record, Object userData )
    {
        CommandBuffer msg = new CommandBuffer();
        byte opcodelow = (byte)1;
        byte opcodehigh = (byte)0; 
        record.writeTo( msg );
        
        //Create notification
        ImaEvent2 notificationEvent = createNotificationWithHandle( (short) 23, callback, msg );

        //set service ID
        notificationEvent.setServiceId( (short) 1 );     
        
        //Timeout    
        notificationEvent.setTimeout( TIMEOUT ); 
        
        //User data
        notificationEvent.setPayload( userData );

        //encode  opcode
        notificationEvent.setOpcodeBytes( opcodelow, opcodehigh );

        return new OperationResult( sendMessage( notificationEvent ) );
    }

    /**
     * This decoder and the other body-less ones (trailer, footer, status) check only the status
     * and the result code. Any bytes after the result are left unread.
     */
    public OperationResult decodeHeader( ImaEvent response )
    {
        if( response == null ) return new OperationResult( OperationResult.IMA_RESULT_POINTER_IS_NULL );
        if( response.getStatus() == 2 ) return new OperationResult( OperationResult.IMA_RESULT_TIMEOUT );
        if( response.getStatus() == 1 ) return new OperationResult( OperationResult.IMA_RESULT_UNKNOWN_FAILURE );
        OperationResult opResult = null;
        try
        {
            //Handle response
            response.getOpcodeHigh();
            opResult = response.readBfValue();
            if( opResult.isFailure() ) return opResult;


        }
        catch( ArrayIndexOutOfBoundsException e )
        {
            return new OperationResult( OperationResult.IMA_RESULT_READEXCEPTION );
        }
        return opResult;
    }

    public OperationResult encodeLongValue( Scorer callback, HexId id )
    {
        return encodeLongValue( callback, id, null);
    }
    
    /**
     * Request type 24 carries just the HexId, written as its own payload.
     */
    public OperationResult encodeLongValue( Scorer callback, HexId id, Object userData )
    {
        CommandBuffer msg = new CommandBuffer();
        byte opcodelow = (byte)1;
        byte opcodehigh = (byte)0; 
        msg.writePayload( id );
        
        //Create notification
        ImaEvent2 notificationEvent = createNotificationWithHandle( (short) 24, callback, msg );

        //set service ID
        notificationEvent.setServiceId( (short) 1 );     
        
        //Timeout    
        notificationEvent.setTimeout( TIMEOUT ); 
        
        //User data
        notificationEvent.setPayload( userData );

        //encode  opcode
        notificationEvent.setOpcodeBytes( opcodelow, opcodehigh );

        return new OperationResult( sendMessage( notificationEvent ) );
    }

    /**
     * Fills block only on success with a high byte of at least 1. Otherwise block keeps its
     * previous contents.
     */
    public OperationResult decodeSettings( ImaEvent response, ConnectionSettings block )
    {
        if( response == null || block == null ) return new OperationResult( OperationResult.IMA_RESULT_POINTER_IS_NULL );
        if( response.getStatus() == 2 ) return new OperationResult( OperationResult.IMA_RESULT_TIMEOUT );
        if( response.getStatus() == 1 ) return new OperationResult( OperationResult.IMA_RESULT_UNKNOWN_FAILURE );
        OperationResult opResult = null;
        try
        {
            //Handle response
            byte opcodeHighNumber = response.getOpcodeHigh();
            opResult = response.readBfValue();
            if( opResult.isFailure() ) return opResult;

			if( opcodeHighNumber >= (byte) 1 )
			{
	            block.readFrom( response, opcodeHighNumber );
			}
        }
        catch( ArrayIndexOutOfBoundsException e )
        {
            return new OperationResult( OperationResult.IMA_RESULT_READEXCEPTION );
        }
        return opResult;
    }

    public OperationResult encodeLongSettings( Scorer callback, HexId id, ConnectionSettings block )
    {
        return encodeLongSettings( callback, id, block, null);
    }

    /**
     * Request type 25: the HexId payload comes first, then the settings block. Swapping them would
     * break how the receiver reads the body.
     */
    public OperationResult encodeLongSettings( Scorer callback, HexId id, ConnectionSettings block, Object userData )
    {
        CommandBuffer msg = new CommandBuffer();
        byte opcodelow = (byte)1;
        byte opcodehigh = (byte)0; 
        msg.writePayload( id );
        block.writeTo( msg );
        
        //Create notification
        ImaEvent2 notificationEvent = createNotificationWithHandle( (short) 25, callback, msg );

        //set service ID
        notificationEvent.setServiceId( (short) 1 );     
        
        //Timeout    
        notificationEvent.setTimeout( TIMEOUT ); 
        
        //User data
        notificationEvent.setPayload( userData );

        //encode  opcode
        notificationEvent.setOpcodeBytes( opcodelow, opcodehigh );

        return new OperationResult( sendMessage( notificationEvent ) );
    }

    public OperationResult decodeTrailer( ImaEvent response )
    {
        if( response == null ) return new OperationResult( OperationResult.IMA_RESULT_POINTER_IS_NULL );
        if( response.getStatus() == 2 ) return new OperationResult( OperationResult.IMA_RESULT_TIMEOUT );
        if( response.getStatus() == 1 ) return new OperationResult( OperationResult.IMA_RESULT_UNKNOWN_FAILURE );
        OperationResult opResult = null;
        try
        {
            //Handle response
            response.getOpcodeHigh();
            opResult = response.readBfValue();
            if( opResult.isFailure() ) return opResult;


        }
        catch( ArrayIndexOutOfBoundsException e )
        {
            return new OperationResult( OperationResult.IMA_RESULT_READEXCEPTION );
        }
        return opResult;
    }

    public OperationResult encodeFlag( Scorer callback, boolean flag )
    {
        return encodeFlag( callback, flag, (Object) null);
    }
    
    /**
     * Request type 26: the body is a single boolean.
     */
    public OperationResult encodeFlag( Scorer callback, boolean flag, Object userData )
    {
        CommandBuffer msg = new CommandBuffer();
        byte opcodelow = (byte)1;
        byte opcodehigh = (byte)0; 
        msg.writeBoolean( flag );
        
        //Create notification
        ImaEvent2 notificationEvent = createNotificationWithHandle( (short) 26, callback, msg );

        //set service ID
        notificationEvent.setServiceId( (short) 1 );     
        
        //Timeout    
        notificationEvent.setTimeout( TIMEOUT ); 
        
        //User data
        notificationEvent.setPayload( userData );

        //encode  opcode
        notificationEvent.setOpcodeBytes( opcodelow, opcodehigh );

        return new OperationResult( sendMessage( notificationEvent ) );
    }

    /**
     * Replaces the contents of v with records read from the reply. On failure, or a high byte
     * below 1, v is left as it was.
     */
    public OperationResult decodeList( ImaEvent response, Vector v )
    {
        if( response == null || v == null ) return new OperationResult( OperationResult.IMA_RESULT_POINTER_IS_NULL );
        if( response.getStatus() == 2 ) return new OperationResult( OperationResult.IMA_RESULT_TIMEOUT );
        if( response.getStatus() == 1 ) return new OperationResult( OperationResult.IMA_RESULT_UNKNOWN_FAILURE );
        OperationResult opResult = null;
        try
        {
            //Handle response
            byte opcodeHighNumber = response.getOpcodeHigh();
            opResult = response.readBfValue();
            if( opResult.isFailure() ) return opResult;

			if( opcodeHighNumber >= (byte) 1 )
			{
                // The count is read before v is cleared, so a reply cut off at the count leaves
                // the old list intact.
                int size = response.readInt( );
                // A zero or negative count leaves v empty, because the loop never runs.
                v.clear( );
                // If a read fails partway through, v keeps the records already added and the
                // method returns READEXCEPTION.
                for ( int i = 0 ; i < size ; i++ )
                {
					PolicyRecord element = new PolicyRecord();
					// Every element is read with the same high byte that the reply header carried.
					element.readFrom( response, opcodeHighNumber );
					v.add( element );
                }
			}                
        }
        catch( ArrayIndexOutOfBoundsException e )
        {
            return new OperationResult( OperationResult.IMA_RESULT_READEXCEPTION );
        }
        return opResult;
    }

    public OperationResult encodeFlagList( Scorer callback, boolean flag, Vector v, String appName, String serverName, String moduleName )
    {
        return encodeFlagList( callback, flag, v, appName, serverName, moduleName, null);
    }
    
    /**
     * Request type 27, written in this order: flag, string list, then application, server and
     * module names.
     */
    public OperationResult encodeFlagList( Scorer callback, boolean flag, Vector v, String appName, String serverName, String moduleName, Object userData )
    {
        CommandBuffer msg = new CommandBuffer();
        byte opcodelow = (byte)1;
        byte opcodehigh = (byte)0; 
        msg.writeBoolean( flag );
        msg.writeStringList( v );
        msg.writeString( appName );
        msg.writeString( serverName );
        msg.writeString( moduleName );
        
        //Create notification
        ImaEvent2 notificationEvent = createNotificationWithHandle( (short) 27, callback, msg );

        //set service ID
        notificationEvent.setServiceId( (short) 1 );     
        
        //Timeout    
        notificationEvent.setTimeout( TIMEOUT ); 
        
        //User data
        notificationEvent.setPayload( userData );

        //encode  opcode
        notificationEvent.setOpcodeBytes( opcodelow, opcodehigh );

        return new OperationResult( sendMessage( notificationEvent ) );
    }

    /**
     * Same as decodeList, but a settings block follows the records. The list must be fully
     * consumed before the block can be read.
     */
    public OperationResult decodeListSettings( ImaEvent response, Vector v, ConnectionSettings block )
    {
        if( response == null || v == null || block == null ) return new OperationResult( OperationResult.IMA_RESULT_POINTER_IS_NULL );
        if( response.getStatus() == 2 ) return new OperationResult( OperationResult.IMA_RESULT_TIMEOUT );
        if( response.getStatus() == 1 ) return new OperationResult( OperationResult.IMA_RESULT_UNKNOWN_FAILURE );
        OperationResult opResult = null;
        try
        {
            //Handle response
            byte opcodeHighNumber = response.getOpcodeHigh();
            opResult = response.readBfValue();
            if( opResult.isFailure() ) return opResult;

			if( opcodeHighNumber >= (byte) 1 )
			{
                int size = response.readInt( );
                v.clear( );
                for ( int i = 0 ; i < size ; i++ )
                {
					PolicyRecord element = new PolicyRecord();
					element.readFrom( response, opcodeHighNumber );
					v.add( element );
                }
				// Read only after the last record; with a count of 0 the block starts straight
				// after the count.
				block.readFrom( response, opcodeHighNumber );
			}
        }
        catch( ArrayIndexOutOfBoundsException e )
        {
            return new OperationResult( OperationResult.IMA_RESULT_READEXCEPTION );
        }
        return opResult;
    }

    public OperationResult encodeFlagAndList( Scorer callback, boolean flag, Vector v )
    {
        return encodeFlagAndList( callback, flag, v, null);
    }
    
    /**
     * Request type 28: the flag, the element count, then each record in Vector order. A null v
     * throws before anything is sent.
     */
    public OperationResult encodeFlagAndList( Scorer callback, boolean flag, Vector v, Object userData )
    {
        CommandBuffer msg = new CommandBuffer();
        byte opcodelow = (byte)1;
        byte opcodehigh = (byte)0; 
        msg.writeBoolean( flag );
        msg.writeInt( v.size() );
        for( Enumeration en = v.elements(); en.hasMoreElements(); )
        {
            // Every element must be a PolicyRecord, or the cast throws and nothing is sent.
            PolicyRecord element = (PolicyRecord) en.nextElement();
            element.writeTo( msg );
        }
        
        //Create notification
        ImaEvent2 notificationEvent = createNotificationWithHandle( (short) 28, callback, msg );

        //set service ID
        notificationEvent.setServiceId( (short) 1 );     
        
        //Timeout    
        notificationEvent.setTimeout( TIMEOUT ); 
        
        //User data
        notificationEvent.setPayload( userData );

        //encode  opcode
        notificationEvent.setOpcodeBytes( opcodelow, opcodehigh );

        return new OperationResult( sendMessage( notificationEvent ) );
    }

    /**
     * Reads only a settings block after the result, with no record list in front of it.
     */
    public OperationResult decodeSettingsTail( ImaEvent response, ConnectionSettings block )
    {
        if( response == null || block == null ) return new OperationResult( OperationResult.IMA_RESULT_POINTER_IS_NULL );
        if( response.getStatus() == 2 ) return new OperationResult( OperationResult.IMA_RESULT_TIMEOUT );
        if( response.getStatus() == 1 ) return new OperationResult( OperationResult.IMA_RESULT_UNKNOWN_FAILURE );
        OperationResult opResult = null;
        try
        {
            //Handle response
            byte opcodeHighNumber = response.getOpcodeHigh();
            opResult = response.readBfValue();
            if( opResult.isFailure() ) return opResult;

			if( opcodeHighNumber >= (byte) 1 )
			{
				block.readFrom( response, opcodeHighNumber );
			}                
        }
        catch( ArrayIndexOutOfBoundsException e )
        {
            return new OperationResult( OperationResult.IMA_RESULT_READEXCEPTION );
        }
        return opResult;
    }

    public OperationResult encodeList( Scorer callback, Vector v, String appname )
    {
        return encodeList( callback, v, appname, null);
    }
    
    /**
     * Request type 29, sent with a timeout of 5 * TIMEOUT (300). Each id is sent as a length of 8
     * and then its long value, and the application name comes last. For example, two ids give
     * count 2, then 8 and id1, 8 and id2, then the name.
     */
    public OperationResult encodeList( Scorer callback, Vector v, String appname, Object userData )
    {
        CommandBuffer msg = new CommandBuffer();
        byte opcodelow = (byte)1;
        byte opcodehigh = (byte)0; 
        msg.writeInt( v.size() );
        for( Enumeration en = v.elements(); en.hasMoreElements(); )
        {
            // Elements must be HexId; any other type throws ClassCastException.
            HexId element = (HexId) en.nextElement();
            // The 8 is the byte length of the long written next.
            msg.writeInt( 8 );
            msg.writeLong( element.value );
        }
        msg.writeString( appname );
        
        //Create notification
        ImaEvent2 notificationEvent = createNotificationWithHandle( (short) 29, callback, msg );

        //set service ID
        notificationEvent.setServiceId( (short) 1 );     
        
        //Timeout    
        notificationEvent.setTimeout( 5 * TIMEOUT );    
                    
        // Optional user data
        notificationEvent.setPayload( userData);

        //encode  opcode
        notificationEvent.setOpcodeBytes( opcodelow, opcodehigh );

        return new OperationResult( sendMessage( notificationEvent ) );
    }

    public OperationResult decodeFooter( ImaEvent response )
    {
        if( response == null ) return new OperationResult( OperationResult.IMA_RESULT_POINTER_IS_NULL );
        if( response.getStatus() == 2 ) return new OperationResult( OperationResult.IMA_RESULT_TIMEOUT );
        if( response.getStatus() == 1 ) return new OperationResult( OperationResult.IMA_RESULT_UNKNOWN_FAILURE );
        OperationResult opResult = null;
        try
        {
            //Handle response
            response.getOpcodeHigh();
            opResult = response.readBfValue();
            if( opResult.isFailure() ) return opResult;


        }
        catch( ArrayIndexOutOfBoundsException e )
        {
            return new OperationResult( OperationResult.IMA_RESULT_READEXCEPTION );
        }
        return opResult;
    }

    public OperationResult encodeVector( Scorer callback, Vector v )
    {
        return encodeVector( callback, v, (Object) null);
    }
    
    /**
     * Request type 30: the same id encoding as encodeList but with no trailing name, also with a
     * timeout of 5 * TIMEOUT.
     */
    public OperationResult encodeVector( Scorer callback, Vector v, Object userData )
    {
        CommandBuffer msg = new CommandBuffer();
        byte opcodelow = (byte)1;
        byte opcodehigh = (byte)0; 
        msg.writeInt( v.size() );
        for( Enumeration en = v.elements(); en.hasMoreElements(); )
        {
            HexId element = (HexId) en.nextElement();
            msg.writeInt( 8 );
            msg.writeLong( element.value );
        }
        
        //Create notification
        ImaEvent2 notificationEvent = createNotificationWithHandle( (short) 30, callback, msg );

        //set service ID
        notificationEvent.setServiceId( (short) 1 );     
        
        //Timeout    
        notificationEvent.setTimeout( 5 * TIMEOUT );    
          
        // Optional user data
        notificationEvent.setPayload( userData) ;

        //encode  opcode
        notificationEvent.setOpcodeBytes( opcodelow, opcodehigh );

        return new OperationResult( sendMessage( notificationEvent ) );
    }

    
    /**
     * Succeeds or fails on the status and result code alone; there is no body to read.
     */
    public OperationResult decodeStatus( ImaEvent response )
    {
        if( response == null ) return new OperationResult( OperationResult.IMA_RESULT_POINTER_IS_NULL );
        if( response.getStatus() == 2 ) return new OperationResult( OperationResult.IMA_RESULT_TIMEOUT );
        if( response.getStatus() == 1 ) return new OperationResult( OperationResult.IMA_RESULT_UNKNOWN_FAILURE );
        OperationResult opResult = null;
        try
        {
            //Handle response
            response.getOpcodeHigh();
            opResult = response.readBfValue();
            if( opResult.isFailure() ) return opResult;


        }
        catch( ArrayIndexOutOfBoundsException e )
        {
            return new OperationResult( OperationResult.IMA_RESULT_READEXCEPTION );
        }
        return opResult;
    }

}
