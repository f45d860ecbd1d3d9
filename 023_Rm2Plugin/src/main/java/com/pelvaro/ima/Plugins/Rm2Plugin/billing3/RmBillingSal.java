/*
 * Builds billing requests, sends them over the messaging layer inherited from ServiceAccessLayer,
 * and parses the replies that come back as ImaEvent objects. Each request method writes its
 * arguments into a CommandBuffer in a fixed order. It then wraps the buffer in a message tagged
 * with a request code, the caller's Scorer handler, a timeout and the caller's userArg, and
 * returns only the outcome of sending. Reader methods take an ImaEvent from the caller, check its
 * status, read a count byte and a status value, and fill the caller's holder objects in the order
 * the reply lays them out. The class keeps no instance state of its own, so requests and readers
 * share nothing between calls.
 */
package com.pelvaro.ima.Plugins.Rm2Plugin.billing3;

import com.pelvaro.ima.Ext.Framework.DataTypes.OperationResult;
import com.pelvaro.ima.Ext.Framework.DataTypes.HexId;
import com.pelvaro.ima.Ext.Framework.DataTypes.CommandBuffer;
import com.pelvaro.ima.Ext.Framework.DataTypes.ImaEvent;
import com.pelvaro.ima.Ext.Framework.DataTypes.ImaEvent2;
import com.pelvaro.ima.Ext.Framework.DataTypes.BooleanValue;
import com.pelvaro.ima.Ext.Framework.DataTypes.IntValue;
import com.pelvaro.ima.Ext.Framework.DataTypes.LongValue;
import com.pelvaro.ima.Ext.Framework.DataTypes.StringValue;
import com.pelvaro.ima.Ext.Framework.callbacks.Scorer;
import com.pelvaro.ima.Ext.Framework.connection.EventPlugin;
import com.pelvaro.ima.Ext.Framework.sal.ServiceAccessLayer;

import java.util.Iterator;
import java.util.List;
import java.util.Vector;

/**
 * Request codes 1 to 15 are built with createMessageWithHandle as ImaEvent. Codes 16 to 31 are
 * built with createNotificationWithHandle as ImaEvent2, which also get service id 1. Every request
 * sets the opcode bytes 1 then 0. Every reader follows one sequence: a null argument gives
 * IMA_RESULT_POINTER_IS_NULL, event status 2 gives IMA_RESULT_TIMEOUT, and status 1 gives
 * IMA_RESULT_UNKNOWN_FAILURE. After that come the count byte and the status value, and an index
 * overrun while reading gives IMA_RESULT_READEXCEPTION.
 */
public final class RmBillingSal
    extends ServiceAccessLayer
    implements BillingService
{
    /**
     * Public value 10, the same number that the shortest-timeout requests in this class pass to
     * setTimeout. Other requests here use 60 or 1800.
     */
    public static final int SHORT_TIMEOUT = 10;

    /**
     * Hands the plugin context and the fixed short 58 straight to ServiceAccessLayer. This class
     * declares no instance fields, so the constructor has nothing else to set up.
     */
    public RmBillingSal( EventPlugin context )
    {
        super( context, (short)58 );
    }

    public String toString()
    {
        // Returns the same fixed label for every instance, whatever the object's state.
        return "RMBillingSAL";
    }

    /**
     * Sends the fee query with no payload. The userArg set on the message is null.
     */
    public OperationResult getFees( Scorer handler )
    {
        return getFees( handler, (Object)null );
    }

    /**
     * Sends request code 2 with nothing in the argument buffer, a timeout of 10 and the caller's
     * userArg. The returned OperationResult wraps what sendMessage returns and carries no fee
     * data.
     */
    public OperationResult getFees( Scorer handler, Object userArg )
    {
        // The factory is given a fresh, empty buffer, because this request has no arguments but
        // the factory call always takes one.
        ImaEvent outgoingMessage = createMessageWithHandle( (short)2, handler, new CommandBuffer() );

        outgoingMessage.setTimeout( 10 );
        // The caller's userArg is attached to the message without being examined. The one-argument
        // form passes null here.
        outgoingMessage.setPayload( userArg );
        // Every request in this class sets these same two opcode bytes, 1 then 0, just before
        // sending.
        outgoingMessage.setOpcodeBytes( (byte)1, (byte)0 );
        // This returns only the outcome of dispatch. No reply data is read here; replies are
        // parsed from a ImaEvent by the reader methods.
        return new OperationResult( sendMessage( outgoingMessage ) );
    }

    /**
     * Parses a fee reply into eleven caller-supplied holders: five LongValue, then three
     * BooleanValue, then three StringValue, in parameter order. Holders are filled only when the
     * count byte is at least 1. With a count of 0 they keep whatever the caller put in them, and
     * the status read from the reply is still returned.
     */
    public OperationResult GetFees_R( ImaEvent rawMessageResult, LongValue accountMinFee, LongValue accountMaxFee, LongValue accountFee, LongValue accountCurrencyISO, LongValue accountCurrencyChar, BooleanValue minFee, BooleanValue maxFee, BooleanValue fixedFee, StringValue currencyISOCode, StringValue currencyChar, StringValue name )
    {
        // All twelve references are checked before the event is touched. A single null returns
        // IMA_RESULT_POINTER_IS_NULL without consuming any bytes of the reply.
        if ( ( rawMessageResult == null ) || ( accountMinFee == null ) || ( accountMaxFee == null ) || ( accountFee == null ) || ( accountCurrencyISO == null ) || ( accountCurrencyChar == null ) || ( minFee == null ) || ( maxFee == null ) || ( fixedFee == null ) || ( currencyISOCode == null ) || ( currencyChar == null ) || ( name == null ) )
            return new OperationResult( OperationResult.IMA_RESULT_POINTER_IS_NULL );

        // An event with status 2 is reported as IMA_RESULT_TIMEOUT and is never parsed. Both
        // status checks are plain equality tests, so their order does not matter.
        if ( rawMessageResult.getStatus() == ( byte ) 2 )
            return new OperationResult( OperationResult.IMA_RESULT_TIMEOUT );

        // Status 1 maps to IMA_RESULT_UNKNOWN_FAILURE. Any other status value falls through to
        // parsing the body.
        if ( rawMessageResult.getStatus() == ( byte ) 1 )
            return new OperationResult( OperationResult.IMA_RESULT_UNKNOWN_FAILURE );

        // Only ArrayIndexOutOfBoundsException from the reads is turned into a result code. Any
        // other exception raised by the reads propagates to the caller.
        try
        {
            // The count is a signed Java byte. Only raw values 1 to 127 pass the count >= 1 test.
            // A raw 0, or a raw value of 128 or more, which reads as negative (for example 0x80
            // reads as -128), skips every holder.
            byte count = rawMessageResult.readByte();
            // The status value comes right after the count byte. Together these two reads fix the
            // position at which the first payload field starts.
            OperationResult status = rawMessageResult.readBfValue();

            // A failure status is returned as read, and no holder is touched, so the holders still
            // contain the caller's values.
            if ( status.isFailure() )
                return status;

            if ( count >= 1)
            {
                // Each readFrom consumes its bytes from the event's current read position.
                // Reordering these calls would make every later holder read from the wrong offset.
                accountMinFee.readFrom( rawMessageResult );
                accountMaxFee.readFrom( rawMessageResult );
                accountFee.readFrom( rawMessageResult );
                accountCurrencyISO.readFrom( rawMessageResult );
                accountCurrencyChar.readFrom( rawMessageResult );
                minFee.readFrom( rawMessageResult );
                maxFee.readFrom( rawMessageResult );
                fixedFee.readFrom( rawMessageResult );
                currencyISOCode.readFrom( rawMessageResult );
                currencyChar.readFrom( rawMessageResult );
                name.readFrom( rawMessageResult );
            }

            // The status read from the reply is returned rather than a new success code, so the
            // caller sees whatever non-failure code the reply carried.
            return status;
        }
        catch (ArrayIndexOutOfBoundsException e)
        {
            // A reply shorter than this layout ends up here. Holders that were read before the
            // overrun keep their new values, so the caller can see a partial fill together with
            // IMA_RESULT_READEXCEPTION.
            return new OperationResult( OperationResult.IMA_RESULT_READEXCEPTION );
        }
    }

    /**
     * Forwards every argument unchanged to the full form, with a null userArg.
     */
    public OperationResult getFeeSchedule( Scorer handler, long accountId, long accountMinFee, long accountMaxFee, long accountFee, long accountFixedFee, boolean defaultAccount, boolean displayMinMax, boolean accountEnabled, String currencyISOCode, String currencyChar, String comment )
    {
        return getFeeSchedule( handler, accountId, accountMinFee, accountMaxFee, accountFee, accountFixedFee, defaultAccount, displayMinMax, accountEnabled, currencyISOCode, currencyChar, comment, null );
    }

    /**
     * Sends request code 3 with a timeout of 10. The buffer holds five longs, three booleans and
     * three strings in parameter order, and accountId comes first.
     */
    public OperationResult getFeeSchedule( Scorer handler, long accountId, long accountMinFee, long accountMaxFee, long accountFee, long accountFixedFee, boolean defaultAccount, boolean displayMinMax, boolean accountEnabled, String currencyISOCode, String currencyChar, String comment, Object userArg )
    {
        // The write order defines the wire layout. The buffer has no field names, so inserting or
        // reordering a write changes what every later position means.
        CommandBuffer outgoingArguments = new CommandBuffer();

        outgoingArguments.writeLong( accountId );
        outgoingArguments.writeLong( accountMinFee );
        outgoingArguments.writeLong( accountMaxFee );
        outgoingArguments.writeLong( accountFee );
        outgoingArguments.writeLong( accountFixedFee );
        outgoingArguments.writeBoolean( defaultAccount );
        outgoingArguments.writeBoolean( displayMinMax );
        outgoingArguments.writeBoolean( accountEnabled );
        outgoingArguments.writeString( currencyISOCode );
        outgoingArguments.writeString( currencyChar );
        outgoingArguments.writeString( comment );

        ImaEvent outgoingMessage = createMessageWithHandle( (short)3, handler, outgoingArguments );

        outgoingMessage.setTimeout( 10 );
        outgoingMessage.setPayload( userArg );
        outgoingMessage.setOpcodeBytes( (byte)1, (byte)0 );
        return new OperationResult( sendMessage( outgoingMessage ) );
    }

    /**
     * Parses a reply that carries no data fields. After the status checks it reads and discards
     * the count byte, reads the status value and returns it. Only the event reference has to be
     * non-null.
     */
    public OperationResult SetFees_R( ImaEvent rawMessageResult )
    {
        if ( rawMessageResult == null )
            return new OperationResult( OperationResult.IMA_RESULT_POINTER_IS_NULL );

        if ( rawMessageResult.getStatus() == ( byte ) 2 )
            return new OperationResult( OperationResult.IMA_RESULT_TIMEOUT );

        if ( rawMessageResult.getStatus() == ( byte ) 1 )
            return new OperationResult( OperationResult.IMA_RESULT_UNKNOWN_FAILURE );

        try
        {
            // The count byte is consumed without being used so that readBfValue starts at the
            // right offset. Without this read the status would be read one byte early.
            rawMessageResult.readByte();
            OperationResult status = rawMessageResult.readBfValue();

            // A failure status and a non-failure status both come back unchanged, because this
            // reply has nothing further to read.
            if ( status.isFailure() )
                return status;

            return status;
        }
        catch (ArrayIndexOutOfBoundsException e)
        {
            return new OperationResult( OperationResult.IMA_RESULT_READEXCEPTION );
        }
    }

    /**
     * Sends the report-options query with no payload. The two-argument form receives null.
     */
    public OperationResult getReportOptions( Scorer handler )
    {
        return getReportOptions( handler, (Object)null );
    }

    /**
     * Sends request code 4 with an empty argument buffer and a timeout of 10. The options
     * themselves are read from the reply by a separate reader that takes an IntValue holder.
     */
    public OperationResult getReportOptions( Scorer handler, Object userArg )
    {
        ImaEvent outgoingMessage = createMessageWithHandle( (short)4, handler, new CommandBuffer() );

        outgoingMessage.setTimeout( 10 );
        outgoingMessage.setPayload( userArg );
        outgoingMessage.setOpcodeBytes( (byte)1, (byte)0 );
        return new OperationResult( sendMessage( outgoingMessage ) );
    }

    /**
     * Fills the single reportOptions holder when the count is at least 1. With a count of 0 the
     * holder keeps its prior value, and the reply's status is still returned.
     */
    public OperationResult GetReportOptions_R( ImaEvent rawMessageResult, IntValue reportOptions )
    {
        if ( ( rawMessageResult == null ) || ( reportOptions == null ) )
            return new OperationResult( OperationResult.IMA_RESULT_POINTER_IS_NULL );

        if ( rawMessageResult.getStatus() == ( byte ) 2 )
            return new OperationResult( OperationResult.IMA_RESULT_TIMEOUT );

        if ( rawMessageResult.getStatus() == ( byte ) 1 )
            return new OperationResult( OperationResult.IMA_RESULT_UNKNOWN_FAILURE );

        try
        {
            byte count = rawMessageResult.readByte();
            OperationResult status = rawMessageResult.readBfValue();

            if ( status.isFailure() )
                return status;

            if ( count >= 1)
            {
                // This is the only field read, so any bytes the reply carries after the int stay
                // unread.
                reportOptions.readFrom( rawMessageResult );
            }

            return status;
        }
        catch (ArrayIndexOutOfBoundsException e)
        {
            return new OperationResult( OperationResult.IMA_RESULT_READEXCEPTION );
        }
    }

    /**
     * Sends reportMode with no payload. The three-argument form receives null for userArg.
     */
    public OperationResult getReportOption( Scorer handler, int reportMode )
    {
        return getReportOption( handler, reportMode, null );
    }

    /**
     * Sends request code 5 with a timeout of 10. The argument buffer holds exactly one int,
     * reportMode.
     */
    public OperationResult getReportOption( Scorer handler, int reportMode, Object userArg )
    {
        CommandBuffer outgoingArguments = new CommandBuffer();

        outgoingArguments.writeInt( reportMode );

        ImaEvent outgoingMessage = createMessageWithHandle( (short)5, handler, outgoingArguments );

        outgoingMessage.setTimeout( 10 );
        outgoingMessage.setPayload( userArg );
        outgoingMessage.setOpcodeBytes( (byte)1, (byte)0 );
        return new OperationResult( sendMessage( outgoingMessage ) );
    }

    /**
     * A reader that returns only the reply status. It follows the same steps as SetFees_R: null
     * check, status 2 and status 1 checks, discard the count byte, then return the status value.
     */
    public OperationResult SetReportOptions_R( ImaEvent rawMessageResult )
    {
        if ( rawMessageResult == null )
            return new OperationResult( OperationResult.IMA_RESULT_POINTER_IS_NULL );

        if ( rawMessageResult.getStatus() == ( byte ) 2 )
            return new OperationResult( OperationResult.IMA_RESULT_TIMEOUT );

        if ( rawMessageResult.getStatus() == ( byte ) 1 )
            return new OperationResult( OperationResult.IMA_RESULT_UNKNOWN_FAILURE );

        try
        {
            rawMessageResult.readByte();
            OperationResult status = rawMessageResult.readBfValue();

            if ( status.isFailure() )
                return status;

            return status;
        }
        catch (ArrayIndexOutOfBoundsException e)
        {
            return new OperationResult( OperationResult.IMA_RESULT_READEXCEPTION );
        }
    }

    /**
     * Sends the cost-centre name query with no payload.
     */
    public OperationResult getCostCentreNames( Scorer handler )
    {
        return getCostCentreNames( handler, (Object)null );
    }

    /**
     * Sends request code 6 with an empty argument buffer and a timeout of 10.
     */
    public OperationResult getCostCentreNames( Scorer handler, Object userArg )
    {
        ImaEvent outgoingMessage = createMessageWithHandle( (short)6, handler, new CommandBuffer() );

        outgoingMessage.setTimeout( 10 );
        outgoingMessage.setPayload( userArg );
        outgoingMessage.setOpcodeBytes( (byte)1, (byte)0 );
        return new OperationResult( sendMessage( outgoingMessage ) );
    }

    /**
     * Reads one string vector into the caller's name Vector when the count is at least 1. On a
     * failure status or a count of 0 the Vector is not passed to readStringVectorInto.
     */
    public OperationResult GetCostCentreNames_R( ImaEvent rawMessageResult, Vector name )
    {
        if ( ( rawMessageResult == null ) || ( name == null ) )
            return new OperationResult( OperationResult.IMA_RESULT_POINTER_IS_NULL );

        if ( rawMessageResult.getStatus() == ( byte ) 2 )
            return new OperationResult( OperationResult.IMA_RESULT_TIMEOUT );

        if ( rawMessageResult.getStatus() == ( byte ) 1 )
            return new OperationResult( OperationResult.IMA_RESULT_UNKNOWN_FAILURE );

        try
        {
            byte count = rawMessageResult.readByte();
            OperationResult status = rawMessageResult.readBfValue();

            if ( status.isFailure() )
                return status;

            if ( count >= 1)
            {
                // readStringVectorInto fills the caller's Vector in place. This method reads
                // nothing after the vector.
                rawMessageResult.readStringVectorInto( name );
            }

            return status;
        }
        catch (ArrayIndexOutOfBoundsException e)
        {
            return new OperationResult( OperationResult.IMA_RESULT_READEXCEPTION );
        }
    }

    /**
     * Sends one cost-centre name with no payload.
     */
    public OperationResult getCostCentre( Scorer handler, String costCentreName )
    {
        return getCostCentre( handler, costCentreName, (Object)null );
    }

    /**
     * Sends request code 7 with costCentreName as the only argument and a timeout of 60, six times
     * the 10 used by the name-list request.
     */
    public OperationResult getCostCentre( Scorer handler, String costCentreName, Object userArg )
    {
        CommandBuffer outgoingArguments = new CommandBuffer();

        outgoingArguments.writeString( costCentreName );

        ImaEvent outgoingMessage = createMessageWithHandle( (short)7, handler, outgoingArguments );

        outgoingMessage.setTimeout( 60 );
        outgoingMessage.setPayload( userArg );
        outgoingMessage.setOpcodeBytes( (byte)1, (byte)0 );
        return new OperationResult( sendMessage( outgoingMessage ) );
    }

    /**
     * Parses a member listing into two Lists and six Vectors. First come two length-prefixed int
     * lists, inAccountId then exAccountId, each rebuilt as Integer objects. Then come six string
     * vectors filled by readStringVectorInto. Nothing is read when the status is a failure or the
     * count is below 1.
     */
    public OperationResult GetCostCentreMembers_R( ImaEvent rawMessageResult, List inAccountId, List exAccountId, Vector inName, Vector inDomain, Vector minCredit, Vector maxCredit, Vector overdraftLimit, Vector hideBalance )
    {
        if ( ( rawMessageResult == null ) || ( inAccountId == null ) || ( exAccountId == null ) || ( inName == null ) || ( inDomain == null ) || ( minCredit == null ) || ( maxCredit == null ) || ( overdraftLimit == null ) || ( hideBalance == null ) )
            return new OperationResult( OperationResult.IMA_RESULT_POINTER_IS_NULL );

        if ( rawMessageResult.getStatus() == ( byte ) 2 )
            return new OperationResult( OperationResult.IMA_RESULT_TIMEOUT );

        if ( rawMessageResult.getStatus() == ( byte ) 1 )
            return new OperationResult( OperationResult.IMA_RESULT_UNKNOWN_FAILURE );

        try
        {
            byte count = rawMessageResult.readByte();
            OperationResult status = rawMessageResult.readBfValue();

            if ( status.isFailure() )
                return status;

            if ( count >= 1)
            {
                int length;
                int value;
                // Each list entry is prefixed with its byte length; anything after the value is skipped.
                int size = rawMessageResult.readInt();
                // The list is cleared only after its size has been read. A reply that ends before
                // the size leaves the caller's old contents. A reply that ends inside the loop
                // leaves only the entries read so far.
                inAccountId.clear();
                for ( int index = 0; index < size; index++)
                {
                    length = rawMessageResult.readInt();
                    value = rawMessageResult.readInt();
                    // Worked example: entries (4, 7) and (4, 9) skip 0 bytes each and yield 7 and
                    // 9. An entry with prefix 6 would skip the 2 bytes after its int before the
                    // next prefix is read.
                    rawMessageResult.skipBytes( length - 4 );
                    // Values are boxed and appended in wire order, so duplicates are kept and
                    // index i of the list matches entry i of the reply.
                    inAccountId.add( new Integer(value) );
                }

                // This size sits immediately after the last entry of the first list. If the skips
                // above did not consume each entry fully, this int would be read from inside an
                // entry.
                size = rawMessageResult.readInt();
                exAccountId.clear();
                for ( int index = 0; index < size; index++)
                {
                    length = rawMessageResult.readInt();
                    value = rawMessageResult.readInt();
                    rawMessageResult.skipBytes( length - 4 );
                    exAccountId.add( new Integer(value) );
                }

                // The six vectors are read in the same order that listCostCentreMembers writes its
                // six Vector arguments: names, domains, min credit, max credit, overdraft limit,
                // hide balance.
                rawMessageResult.readStringVectorInto( inName );
                rawMessageResult.readStringVectorInto( inDomain );
                rawMessageResult.readStringVectorInto( minCredit );
                rawMessageResult.readStringVectorInto( maxCredit );
                rawMessageResult.readStringVectorInto( overdraftLimit );
                rawMessageResult.readStringVectorInto( hideBalance );
            }

            return status;
        }
        catch (ArrayIndexOutOfBoundsException e)
        {
            return new OperationResult( OperationResult.IMA_RESULT_READEXCEPTION );
        }
    }

    /**
     * Forwards to the full form with a null userArg, leaving all lists and vectors as given.
     */
    public OperationResult listCostCentreMembers( Scorer handler, String costCentreName, List inAccountId, List exAccountId, Vector inName, Vector inDomain, Vector minCredit, Vector maxCredit, Vector overdraftLimit, Vector hideBalance )
    {
        return listCostCentreMembers( handler, costCentreName, inAccountId, exAccountId, inName, inDomain, minCredit, maxCredit, overdraftLimit, hideBalance, (Object)null );
    }

    /**
     * Sends request code 1 with a timeout of 60. The buffer holds the name, then two int lists in
     * count-and-prefixed-entry form, then six string vectors. inAccountId and exAccountId must be
     * non-null, because size() and iterator() are called on them directly. Each of their elements
     * must be a non-null Integer, or the cast or intValue throws.
     */
    public OperationResult listCostCentreMembers( Scorer handler, String costCentreName, List inAccountId, List exAccountId, Vector inName, Vector inDomain, Vector minCredit, Vector maxCredit, Vector overdraftLimit, Vector hideBalance, Object userArg )
    {
        CommandBuffer outgoingArguments = new CommandBuffer();

        outgoingArguments.writeString( costCentreName );

        // Each list entry is written as its byte length followed by the value.
        outgoingArguments.writeInt( inAccountId.size() );
        // Worked example: inAccountId [7, 9] is written as 2, 4, 7, 4, 9. That is the count, then
        // a fixed 4 before each int, which is the layout GetCostCentreMembers_R reads back with
        // its length - 4 skip.
        for (Iterator i = inAccountId.iterator(); i.hasNext();)
        {
            Integer value = (Integer)i.next();
            outgoingArguments.writeInt( 4 );
            outgoingArguments.writeInt( value.intValue() );
        }

        // The excluded list follows with the same layout. An empty list writes only its count, 0,
        // and no entries.
        outgoingArguments.writeInt( exAccountId.size() );
        for (Iterator i = exAccountId.iterator(); i.hasNext();)
        {
            Integer value = (Integer)i.next();
            outgoingArguments.writeInt( 4 );
            outgoingArguments.writeInt( value.intValue() );
        }

        // The string vectors come only after both int lists, in a fixed order that a change to
        // either list's layout would shift.
        outgoingArguments.writeStringList( inName );
        outgoingArguments.writeStringList( inDomain );
        outgoingArguments.writeStringList( minCredit );
        outgoingArguments.writeStringList( maxCredit );
        outgoingArguments.writeStringList( overdraftLimit );
        outgoingArguments.writeStringList( hideBalance );

        // The request code alone identifies this message, so the position of the method in the
        // class has no bearing on it.
        ImaEvent outgoingMessage = createMessageWithHandle( (short)1, handler, outgoingArguments );

        outgoingMessage.setTimeout( 60 );
        outgoingMessage.setPayload( userArg );
        outgoingMessage.setOpcodeBytes( (byte)1, (byte)0 );
        return new OperationResult( sendMessage( outgoingMessage ) );
    }

    /**
     * Reads one string into costCentreName when the count is at least 1. On a failure status the
     * holder is left as the caller set it.
     */
    public OperationResult AddCostCentre_R( ImaEvent rawMessageResult, StringValue costCentreName )
    {
        if ( ( rawMessageResult == null ) || ( costCentreName == null ) )
            return new OperationResult( OperationResult.IMA_RESULT_POINTER_IS_NULL );

        if ( rawMessageResult.getStatus() == ( byte ) 2 )
            return new OperationResult( OperationResult.IMA_RESULT_TIMEOUT );

        if ( rawMessageResult.getStatus() == ( byte ) 1 )
            return new OperationResult( OperationResult.IMA_RESULT_UNKNOWN_FAILURE );

        try
        {
            byte count = rawMessageResult.readByte();
            OperationResult status = rawMessageResult.readBfValue();

            if ( status.isFailure() )
                return status;

            if ( count >= 1)
            {
                costCentreName.readFrom( rawMessageResult );
            }

            return status;
        }
        catch (ArrayIndexOutOfBoundsException e)
        {
            return new OperationResult( OperationResult.IMA_RESULT_READEXCEPTION );
        }
    }

    /**
     * Forwards to the full form with a null userArg.
     */
    public OperationResult editCostCentre( Scorer handler, String costCentreName, List inAccountId, List exAccountId, Vector addInName, Vector addInDomain, Vector remInName, Vector remInDomain, Vector minCredit, Vector maxCredit )
    {
        return editCostCentre( handler, costCentreName, inAccountId, exAccountId, addInName, addInDomain, remInName, remInDomain, minCredit, maxCredit, null );
    }

    /**
     * Sends request code 8 with a timeout of 60. The buffer holds the name, the two int lists,
     * then six string vectors in this order: add names, add domains, remove names, remove domains,
     * min credit, max credit. Unlike listCostCentreMembers, it carries add and remove sets and no
     * overdraft or hide-balance vectors.
     */
    public OperationResult editCostCentre( Scorer handler, String costCentreName, List inAccountId, List exAccountId, Vector addInName, Vector addInDomain, Vector remInName, Vector remInDomain, Vector minCredit, Vector maxCredit, Object userArg )
    {
        CommandBuffer outgoingArguments = new CommandBuffer();

        outgoingArguments.writeString( costCentreName );

        // Each Integer entry is written as a prefix of 4 followed by its value, the same per-entry
        // form as in listCostCentreMembers. Non-Integer elements fail at the cast.
        outgoingArguments.writeInt( inAccountId.size() );
        for (Iterator i = inAccountId.iterator(); i.hasNext();)
        {
            Integer value = (Integer)i.next();
            outgoingArguments.writeInt( 4 );
            outgoingArguments.writeInt( value.intValue() );
        }

        outgoingArguments.writeInt( exAccountId.size() );
        for (Iterator i = exAccountId.iterator(); i.hasNext();)
        {
            Integer value = (Integer)i.next();
            outgoingArguments.writeInt( 4 );
            outgoingArguments.writeInt( value.intValue() );
        }

        outgoingArguments.writeStringList( addInName );
        outgoingArguments.writeStringList( addInDomain );
        outgoingArguments.writeStringList( remInName );
        outgoingArguments.writeStringList( remInDomain );
        outgoingArguments.writeStringList( minCredit );
        outgoingArguments.writeStringList( maxCredit );

        ImaEvent outgoingMessage = createMessageWithHandle( (short)8, handler, outgoingArguments );

        outgoingMessage.setTimeout( 60 );
        outgoingMessage.setPayload( userArg );
        outgoingMessage.setOpcodeBytes( (byte)1, (byte)0 );
        return new OperationResult( sendMessage( outgoingMessage ) );
    }

    /**
     * Returns only the reply status. It consumes the count byte and the status value and reads no
     * holders.
     */
    public OperationResult EditCostCentre_R( ImaEvent rawMessageResult )
    {
        if ( rawMessageResult == null )
            return new OperationResult( OperationResult.IMA_RESULT_POINTER_IS_NULL );

        if ( rawMessageResult.getStatus() == ( byte ) 2 )
            return new OperationResult( OperationResult.IMA_RESULT_TIMEOUT );

        if ( rawMessageResult.getStatus() == ( byte ) 1 )
            return new OperationResult( OperationResult.IMA_RESULT_UNKNOWN_FAILURE );

        try
        {
            rawMessageResult.readByte();
            OperationResult status = rawMessageResult.readBfValue();

            if ( status.isFailure() )
                return status;

            return status;
        }
        catch (ArrayIndexOutOfBoundsException e)
        {
            return new OperationResult( OperationResult.IMA_RESULT_READEXCEPTION );
        }
    }

    /**
     * Forwards both names to the full form with a null userArg.
     */
    public OperationResult renameCostCentre( Scorer handler, String oldCostCentreName, String newCostCentreName )
    {
        return renameCostCentre( handler, oldCostCentreName, newCostCentreName, (Object)null );
    }

    /**
     * Sends request code 9 with a timeout of 10. The buffer has no field tags, so the old name
     * must be written before the new one, and swapping the writes swaps their meaning.
     */
    public OperationResult renameCostCentre( Scorer handler, String oldCostCentreName, String newCostCentreName, Object userArg )
    {
        CommandBuffer outgoingArguments = new CommandBuffer();

        outgoingArguments.writeString( oldCostCentreName );
        outgoingArguments.writeString( newCostCentreName );

        ImaEvent outgoingMessage = createMessageWithHandle( (short)9, handler, outgoingArguments );

        outgoingMessage.setTimeout( 10 );
        outgoingMessage.setPayload( userArg );
        outgoingMessage.setOpcodeBytes( (byte)1, (byte)0 );
        return new OperationResult( sendMessage( outgoingMessage ) );
    }

    /**
     * Reads newName then errorDetail when the count is at least 1. A failure status returns before
     * either is read, so errorDetail is filled only on a non-failure reply.
     */
    public OperationResult RenameCostCentre_R( ImaEvent rawMessageResult, StringValue newName, StringValue errorDetail )
    {
        if ( ( rawMessageResult == null ) || ( newName == null ) || ( errorDetail == null ) )
            return new OperationResult( OperationResult.IMA_RESULT_POINTER_IS_NULL );

        if ( rawMessageResult.getStatus() == ( byte ) 2 )
            return new OperationResult( OperationResult.IMA_RESULT_TIMEOUT );

        if ( rawMessageResult.getStatus() == ( byte ) 1 )
            return new OperationResult( OperationResult.IMA_RESULT_UNKNOWN_FAILURE );

        try
        {
            byte count = rawMessageResult.readByte();
            OperationResult status = rawMessageResult.readBfValue();

            if ( status.isFailure() )
                return status;

            if ( count >= 1)
            {
                newName.readFrom( rawMessageResult );
                errorDetail.readFrom( rawMessageResult );
            }

            return status;
        }
        catch (ArrayIndexOutOfBoundsException e)
        {
            return new OperationResult( OperationResult.IMA_RESULT_READEXCEPTION );
        }
    }

    /**
     * Forwards the name to the full form with a null userArg.
     */
    public OperationResult deleteCostCentre( Scorer handler, String costCentreName )
    {
        return deleteCostCentre( handler, costCentreName, (Object)null );
    }

    /**
     * Sends request code 10 with costCentreName as its only argument and a timeout of 60.
     */
    public OperationResult deleteCostCentre( Scorer handler, String costCentreName, Object userArg )
    {
        CommandBuffer outgoingArguments = new CommandBuffer();

        outgoingArguments.writeString( costCentreName );

        ImaEvent outgoingMessage = createMessageWithHandle( (short)10, handler, outgoingArguments );

        outgoingMessage.setTimeout( 60 );
        outgoingMessage.setPayload( userArg );
        outgoingMessage.setOpcodeBytes( (byte)1, (byte)0 );
        return new OperationResult( sendMessage( outgoingMessage ) );
    }

    /**
     * Reads one string into errorDetail only when the status is not a failure and the count is at
     * least 1. On a failure status errorDetail keeps the caller's value, so it cannot describe
     * that failure.
     */
    public OperationResult DeleteCostCentre_R( ImaEvent rawMessageResult, StringValue errorDetail )
    {
        if ( ( rawMessageResult == null ) || ( errorDetail == null ) )
            return new OperationResult( OperationResult.IMA_RESULT_POINTER_IS_NULL );

        if ( rawMessageResult.getStatus() == ( byte ) 2 )
            return new OperationResult( OperationResult.IMA_RESULT_TIMEOUT );

        if ( rawMessageResult.getStatus() == ( byte ) 1 )
            return new OperationResult( OperationResult.IMA_RESULT_UNKNOWN_FAILURE );

        try
        {
            byte count = rawMessageResult.readByte();
            OperationResult status = rawMessageResult.readBfValue();

            if ( status.isFailure() )
                return status;

            if ( count >= 1)
            {
                errorDetail.readFrom( rawMessageResult );
            }

            return status;
        }
        catch (ArrayIndexOutOfBoundsException e)
        {
            return new OperationResult( OperationResult.IMA_RESULT_READEXCEPTION );
        }
    }

    /**
     * Forwards all twenty-one arguments to the full form with a null userArg.
     */
    public OperationResult saveBillingReport( Scorer handler, HexId accountId, int RMacctype, boolean accountEnabled, String fileName, int startTime, int endTime, String i_accId, String e_accId, String domain, List title, List extType, int sortOrder, String currencyISOCode, String currencyChar, List detailLevel, List printTags, Vector priceScheme, Vector explicitfee, Vector pricedetail, Vector formatting )
    {
        return saveBillingReport( handler, accountId, RMacctype, accountEnabled, fileName, startTime, endTime, i_accId, e_accId, domain, title, extType, sortOrder, currencyISOCode, currencyChar, detailLevel, printTags, priceScheme, explicitfee, pricedetail, formatting, null );
    }

    /**
     * Sends notification code 28 with service id 1 and a timeout of 1800, the longest timeout used
     * here. The buffer order is: RMacctype, accountEnabled, fileName, startTime, endTime, three
     * strings, two Short lists, sortOrder, two currency strings, two Integer lists and four string
     * vectors. accountId is never written into the buffer.
     */
    public OperationResult saveBillingReport( Scorer handler, HexId accountId, int RMacctype, boolean accountEnabled, String fileName, int startTime, int endTime, String i_accId, String e_accId, String domain, List title, List extType, int sortOrder, String currencyISOCode, String currencyChar, List detailLevel, List printTags, Vector priceScheme, Vector explicitfee, Vector pricedetail, Vector formatting, Object userArg )
    {
        CommandBuffer outgoingArguments = new CommandBuffer();

        outgoingArguments.writeInt( RMacctype );
        outgoingArguments.writeBoolean( accountEnabled );
        outgoingArguments.writeString( fileName );
        outgoingArguments.writeInt( startTime );
        outgoingArguments.writeInt( endTime );
        outgoingArguments.writeString( i_accId );
        outgoingArguments.writeString( e_accId );
        outgoingArguments.writeString( domain );

        // Worked example: title [3, 5] holding Short objects is written as 2, 2, 3, 2, 5. That is
        // the count, then a prefix of 2 before each short. An Integer element fails at the cast.
        outgoingArguments.writeInt( title.size() );
        for (Iterator i = title.iterator(); i.hasNext();)
        {
            Short value = (Short)i.next();
            outgoingArguments.writeInt( 2 );
            outgoingArguments.writeShort( value.shortValue() );
        }

        outgoingArguments.writeInt( extType.size() );
        for (Iterator i = extType.iterator(); i.hasNext();)
        {
            Short value = (Short)i.next();
            outgoingArguments.writeInt( 2 );
            outgoingArguments.writeShort( value.shortValue() );
        }

        // sortOrder sits between the Short lists and the currency strings. Moving it would shift
        // both strings and everything after them.
        outgoingArguments.writeInt( sortOrder );
        outgoingArguments.writeString( currencyISOCode );
        outgoingArguments.writeString( currencyChar );

        // detailLevel and printTags switch to Integer entries with a prefix of 4, so their
        // elements must be Integer, not Short.
        outgoingArguments.writeInt( detailLevel.size() );
        for (Iterator i = detailLevel.iterator(); i.hasNext();)
        {
            Integer value = (Integer)i.next();
            outgoingArguments.writeInt( 4 );
            outgoingArguments.writeInt( value.intValue() );
        }

        outgoingArguments.writeInt( printTags.size() );
        for (Iterator i = printTags.iterator(); i.hasNext();)
        {
            Integer value = (Integer)i.next();
            outgoingArguments.writeInt( 4 );
            outgoingArguments.writeInt( value.intValue() );
        }

        // The four string vectors are the last fields of the buffer, in this fixed order.
        outgoingArguments.writeStringList( priceScheme );
        outgoingArguments.writeStringList( explicitfee );
        outgoingArguments.writeStringList( pricedetail );
        outgoingArguments.writeStringList( formatting );

        // Built as a notification rather than a plain message, which is why setServiceId is called
        // next. The plain-message requests never set a service id.
        ImaEvent2 outgoingMessage = createNotificationWithHandle( (short)28, handler, outgoingArguments );

        outgoingMessage.setServiceId( (short)1 );
        outgoingMessage.setTimeout( 1800 );
        outgoingMessage.setPayload( userArg );
        outgoingMessage.setOpcodeBytes( (byte)1, (byte)0 );
        // Only the low part of the HexId goes into the message's extra info. With a null accountId
        // that step is skipped and the request is still sent.
        if ( accountId != null )
        {
            outgoingMessage.setExtraInfo( accountId.getLow() );
        }
        return new OperationResult( sendMessage( outgoingMessage ) );
    }

    /**
     * Parses a generated-report reply: a length-prefixed list of HexId, a vector of file paths,
     * then two ints. folderId receives HexId objects.
     */
    public OperationResult GenerateBillingReportByDomain_R( ImaEvent rawMessageResult, List folderId, Vector reportFilePathName, IntValue currencies, IntValue printTags )
    {
        // All five references are checked before any read, so a null holder leaves the event
        // unread.
        if ( ( rawMessageResult == null ) || ( folderId == null ) || ( reportFilePathName == null ) || ( currencies == null ) || ( printTags == null ) )
            return new OperationResult( OperationResult.IMA_RESULT_POINTER_IS_NULL );

        if ( rawMessageResult.getStatus() == ( byte ) 2 )
            return new OperationResult( OperationResult.IMA_RESULT_TIMEOUT );

        if ( rawMessageResult.getStatus() == ( byte ) 1 )
            return new OperationResult( OperationResult.IMA_RESULT_UNKNOWN_FAILURE );

        try
        {
            byte count = rawMessageResult.readByte();
            OperationResult status = rawMessageResult.readBfValue();

            if ( status.isFailure() )
                return status;

            if ( count >= 1)
            {
                int length;
                HexId value;
                int size = rawMessageResult.readInt();
                // folderId is cleared only after its size is read. A size of 0 leaves it empty,
                // and a short reply before the size leaves its old contents.
                folderId.clear();
                for ( int index = 0; index < size; index++)
                {
                    length = rawMessageResult.readInt();
                    value = rawMessageResult.readBoValue();
                    // The HexId counts as 8 bytes here. A prefix of 8 skips nothing, and a
                    // prefix of 16 skips the 8 bytes that follow the id.
                    rawMessageResult.skipBytes( length - 8 );
                    // Entries are appended in wire order, so folderId index i corresponds to the
                    // i-th HexId entry of the reply.
                    folderId.add( value );
                }

                // The vector and the two ints follow the last HexId entry directly, so they
                // depend on the skips above being right.
                rawMessageResult.readStringVectorInto( reportFilePathName );
                // currencies and printTags are filled in that order from the two ints that follow
                // the vector.
                currencies.readFrom( rawMessageResult );
                printTags.readFrom( rawMessageResult );
            }

            return status;
        }
        catch (ArrayIndexOutOfBoundsException e)
        {
            return new OperationResult( OperationResult.IMA_RESULT_READEXCEPTION );
        }
    }

    /**
     * Forwards all twenty arguments to the full form with a null userArg.
     */
    public OperationResult generateDomainBillingReport( Scorer handler, HexId id, int reportType, boolean costMode, int startDay, int endDay, String domain, String format, String priceScheme, List title, List extType, int sortOrder, String currencyISOCode, String currencyChar, List detailLevel, List printTags, Vector priceSchemes, Vector explicitFees, Vector priceDetails, Vector formatting )
    {
        return generateDomainBillingReport( handler, id, reportType, costMode, startDay, endDay, domain, format, priceScheme, title, extType, sortOrder, currencyISOCode, currencyChar, detailLevel, printTags, priceSchemes, explicitFees, priceDetails, formatting, null );
    }

    /**
     * Sends request code 11 as a plain message with a timeout of 1800. From the Short lists onward
     * the layout matches saveBillingReport: sortOrder, two currency strings, two Integer lists,
     * four vectors. The head differs: reportType, costMode, startDay, endDay, then domain, format
     * and priceScheme, with no file-name string between the boolean and the ints.
     */
    public OperationResult generateDomainBillingReport( Scorer handler, HexId id, int reportType, boolean costMode, int startDay, int endDay, String domain, String format, String priceScheme, List title, List extType, int sortOrder, String currencyISOCode, String currencyChar, List detailLevel, List printTags, Vector priceSchemes, Vector explicitFees, Vector priceDetails, Vector formatting, Object userArg )
    {
        CommandBuffer outgoingArguments = new CommandBuffer();

        outgoingArguments.writeInt( reportType );
        outgoingArguments.writeBoolean( costMode );
        outgoingArguments.writeInt( startDay );
        outgoingArguments.writeInt( endDay );
        outgoingArguments.writeString( domain );
        outgoingArguments.writeString( format );
        outgoingArguments.writeString( priceScheme );

        // title and extType must hold Short objects. Each entry goes out as a prefix of 2 followed
        // by the short.
        outgoingArguments.writeInt( title.size() );
        for (Iterator i = title.iterator(); i.hasNext();)
        {
            Short value = (Short)i.next();
            outgoingArguments.writeInt( 2 );
            outgoingArguments.writeShort( value.shortValue() );
        }

        outgoingArguments.writeInt( extType.size() );
        for (Iterator i = extType.iterator(); i.hasNext();)
        {
            Short value = (Short)i.next();
            outgoingArguments.writeInt( 2 );
            outgoingArguments.writeShort( value.shortValue() );
        }

        outgoingArguments.writeInt( sortOrder );
        outgoingArguments.writeString( currencyISOCode );
        outgoingArguments.writeString( currencyChar );

        outgoingArguments.writeInt( detailLevel.size() );
        for (Iterator i = detailLevel.iterator(); i.hasNext();)
        {
            Integer value = (Integer)i.next();
            outgoingArguments.writeInt( 4 );
            outgoingArguments.writeInt( value.intValue() );
        }

        outgoingArguments.writeInt( printTags.size() );
        for (Iterator i = printTags.iterator(); i.hasNext();)
        {
            Integer value = (Integer)i.next();
            outgoingArguments.writeInt( 4 );
            outgoingArguments.writeInt( value.intValue() );
        }

        outgoingArguments.writeStringList( priceSchemes );
        outgoingArguments.writeStringList( explicitFees );
        outgoingArguments.writeStringList( priceDetails );
        outgoingArguments.writeStringList( formatting );

        ImaEvent outgoingMessage = createMessageWithHandle( (short)11, handler, outgoingArguments );

        outgoingMessage.setTimeout( 1800 );
        outgoingMessage.setPayload( userArg );
        outgoingMessage.setOpcodeBytes( (byte)1, (byte)0 );
        // The HexId contributes only its low part as extra info. A null id sends the request
        // without that value.
        if ( id != null )
        {
            outgoingMessage.setExtraInfo( id.getLow() );
        }
        return new OperationResult( sendMessage( outgoingMessage ) );
    }

    /**
     * Parses the same layout as GenerateBillingReportByDomain_R. It reads a count of HexId
     * entries, each skipping length - 8 after the id, then one string vector, then two ints into
     * currencies and printTags.
     */
    public OperationResult GenerateBillingReportByCostCentre_R( ImaEvent rawMessageResult, List folderId, Vector reportFilePathName, IntValue currencies, IntValue printTags )
    {
        if ( ( rawMessageResult == null ) || ( folderId == null ) || ( reportFilePathName == null ) || ( currencies == null ) || ( printTags == null ) )
            return new OperationResult( OperationResult.IMA_RESULT_POINTER_IS_NULL );

        if ( rawMessageResult.getStatus() == ( byte ) 2 )
            return new OperationResult( OperationResult.IMA_RESULT_TIMEOUT );

        if ( rawMessageResult.getStatus() == ( byte ) 1 )
            return new OperationResult( OperationResult.IMA_RESULT_UNKNOWN_FAILURE );

        try
        {
            byte count = rawMessageResult.readByte();
            OperationResult status = rawMessageResult.readBfValue();

            if ( status.isFailure() )
                return status;

            if ( count >= 1)
            {
                int length;
                HexId value;
                int size = rawMessageResult.readInt();
                // The caller's folderId is emptied only after the size int has been read
                // successfully.
                folderId.clear();
                for ( int index = 0; index < size; index++)
                {
                    length = rawMessageResult.readInt();
                    value = rawMessageResult.readBoValue();
                    // The skip assumes the HexId took 8 bytes of the entry. A prefix of 8 skips
                    // nothing, and a prefix of 12 would skip 4 bytes before the next entry's
                    // prefix.
                    rawMessageResult.skipBytes( length - 8 );
                    folderId.add( value );
                }

                rawMessageResult.readStringVectorInto( reportFilePathName );
                currencies.readFrom( rawMessageResult );
                printTags.readFrom( rawMessageResult );
            }

            return status;
        }
        catch (ArrayIndexOutOfBoundsException e)
        {
            return new OperationResult( OperationResult.IMA_RESULT_READEXCEPTION );
        }
    }

    /**
     * Forwards every argument to the full form with a null userArg.
     */
    public OperationResult generateCostCentreBillingReport( Scorer handler, HexId id, int reportType, boolean costMode, int startDay, int endDay, String costCentreName, String format, String priceScheme, List title, List extType, int sortOrder, String currencyCodes, Vector explicitPrices )
    {
        return generateCostCentreBillingReport( handler, id, reportType, costMode, startDay, endDay, costCentreName, format, priceScheme, title, extType, sortOrder, currencyCodes, explicitPrices, null );
    }

    /**
     * Sends request code 12 with a timeout of 1800. The head matches generateDomainBillingReport,
     * with costCentreName in the domain slot. After the Short lists the tail is shorter:
     * sortOrder, one currencyCodes string and one explicitPrices vector, with no Integer lists.
     */
    public OperationResult generateCostCentreBillingReport( Scorer handler, HexId id, int reportType, boolean costMode, int startDay, int endDay, String costCentreName, String format, String priceScheme, List title, List extType, int sortOrder, String currencyCodes, Vector explicitPrices, Object userArg )
    {
        CommandBuffer outgoingArguments = new CommandBuffer();

        outgoingArguments.writeInt( reportType );
        outgoingArguments.writeBoolean( costMode );
        outgoingArguments.writeInt( startDay );
        outgoingArguments.writeInt( endDay );
        outgoingArguments.writeString( costCentreName );
        outgoingArguments.writeString( format );
        outgoingArguments.writeString( priceScheme );

        // Both Short lists use the count-then-prefix-2 layout. An empty list writes only a 0.
        outgoingArguments.writeInt( title.size() );
        for (Iterator i = title.iterator(); i.hasNext();)
        {
            Short value = (Short)i.next();
            outgoingArguments.writeInt( 2 );
            outgoingArguments.writeShort( value.shortValue() );
        }

        outgoingArguments.writeInt( extType.size() );
        for (Iterator i = extType.iterator(); i.hasNext();)
        {
            Short value = (Short)i.next();
            outgoingArguments.writeInt( 2 );
            outgoingArguments.writeShort( value.shortValue() );
        }

        outgoingArguments.writeInt( sortOrder );
        outgoingArguments.writeString( currencyCodes );
        outgoingArguments.writeStringList( explicitPrices );

        ImaEvent outgoingMessage = createMessageWithHandle( (short)12, handler, outgoingArguments );

        outgoingMessage.setTimeout( 1800 );
        outgoingMessage.setPayload( userArg );
        outgoingMessage.setOpcodeBytes( (byte)1, (byte)0 );
        if ( id != null )
        {
            outgoingMessage.setExtraInfo( id.getLow() );
        }
        return new OperationResult( sendMessage( outgoingMessage ) );
    }

    /**
     * Forwards all arguments to the full form with a null userArg.
     */
    public OperationResult printBillingReport( Scorer handler, HexId id, int reportType, boolean costMode, int startDay, int endDay, String id2, String domain, String priceScheme, List title, List extType, int sortOrder, String reportTitle, Vector priceSchemeNames, Vector priceSchemeExplicitPrice, Vector explicitPrices )
    {
        return printBillingReport( handler, id, reportType, costMode, startDay, endDay, id2, domain, priceScheme, title, extType, sortOrder, reportTitle, priceSchemeNames, priceSchemeExplicitPrice, explicitPrices, null );
    }

    /**
     * Sends notification code 29 with service id 1 and a timeout of 1800. The head writes
     * reportType, costMode, startDay, endDay, then the strings id2, domain and priceScheme. Then
     * come the two Short lists, sortOrder, reportTitle and three string vectors.
     */
    public OperationResult printBillingReport( Scorer handler, HexId id, int reportType, boolean costMode, int startDay, int endDay, String id2, String domain, String priceScheme, List title, List extType, int sortOrder, String reportTitle, Vector priceSchemeNames, Vector priceSchemeExplicitPrice, Vector explicitPrices, Object userArg )
    {
        CommandBuffer outgoingArguments = new CommandBuffer();

        outgoingArguments.writeInt( reportType );
        outgoingArguments.writeBoolean( costMode );
        outgoingArguments.writeInt( startDay );
        outgoingArguments.writeInt( endDay );
        outgoingArguments.writeString( id2 );
        outgoingArguments.writeString( domain );
        outgoingArguments.writeString( priceScheme );

        outgoingArguments.writeInt( title.size() );
        for (Iterator i = title.iterator(); i.hasNext();)
        {
            Short value = (Short)i.next();
            outgoingArguments.writeInt( 2 );
            outgoingArguments.writeShort( value.shortValue() );
        }

        outgoingArguments.writeInt( extType.size() );
        for (Iterator i = extType.iterator(); i.hasNext();)
        {
            Short value = (Short)i.next();
            outgoingArguments.writeInt( 2 );
            outgoingArguments.writeShort( value.shortValue() );
        }

        // sortOrder and reportTitle separate the Short lists from the three vectors. The vectors
        // are written as priceSchemeNames, priceSchemeExplicitPrice, explicitPrices.
        outgoingArguments.writeInt( sortOrder );
        outgoingArguments.writeString( reportTitle );
        outgoingArguments.writeStringList( priceSchemeNames );
        outgoingArguments.writeStringList( priceSchemeExplicitPrice );
        outgoingArguments.writeStringList( explicitPrices );

        // A notification, so service id 1 is set before the timeout. The plain-message requests
        // skip that step.
        ImaEvent2 outgoingMessage = createNotificationWithHandle( (short)29, handler, outgoingArguments );

        outgoingMessage.setServiceId( (short)1 );
        outgoingMessage.setTimeout( 1800 );
        outgoingMessage.setPayload( userArg );
        outgoingMessage.setOpcodeBytes( (byte)1, (byte)0 );
        if ( id != null )
        {
            outgoingMessage.setExtraInfo( id.getLow() );
        }
        return new OperationResult( sendMessage( outgoingMessage ) );
    }

    /**
     * Forwards the range to the full form with a null userArg.
     */
    public OperationResult markBilled( Scorer handler, HexId id, int startDay, int endDay )
    {
        return markBilled( handler, id, startDay, endDay, null );
    }

    /**
     * Sends request code 13 with startDay then endDay and a timeout of 1800. Example: startDay 10
     * and endDay 20 write the ints 10 then 20. id supplies extra info only when non-null.
     */
    public OperationResult markBilled( Scorer handler, HexId id, int startDay, int endDay, Object userArg )
    {
        CommandBuffer outgoingArguments = new CommandBuffer();

        outgoingArguments.writeInt( startDay );
        outgoingArguments.writeInt( endDay );

        ImaEvent outgoingMessage = createMessageWithHandle( (short)13, handler, outgoingArguments );

        outgoingMessage.setTimeout( 1800 );
        outgoingMessage.setPayload( userArg );
        outgoingMessage.setOpcodeBytes( (byte)1, (byte)0 );
        if ( id != null )
        {
            outgoingMessage.setExtraInfo( id.getLow() );
        }
        return new OperationResult( sendMessage( outgoingMessage ) );
    }

    /**
     * Returns only the reply status after consuming the count byte. No holders are involved, so
     * only the event must be non-null.
     */
    public OperationResult MarkAsBilled_R( ImaEvent rawMessageResult )
    {
        if ( rawMessageResult == null )
            return new OperationResult( OperationResult.IMA_RESULT_POINTER_IS_NULL );

        if ( rawMessageResult.getStatus() == ( byte ) 2 )
            return new OperationResult( OperationResult.IMA_RESULT_TIMEOUT );

        if ( rawMessageResult.getStatus() == ( byte ) 1 )
            return new OperationResult( OperationResult.IMA_RESULT_UNKNOWN_FAILURE );

        try
        {
            rawMessageResult.readByte();
            OperationResult status = rawMessageResult.readBfValue();

            if ( status.isFailure() )
                return status;

            return status;
        }
        catch (ArrayIndexOutOfBoundsException e)
        {
            return new OperationResult( OperationResult.IMA_RESULT_READEXCEPTION );
        }
    }

    /**
     * Forwards the three ints to the full form with a null userArg.
     */
    public OperationResult markBilledRange( Scorer handler, HexId id, int beginEventId, int endEventId, int eventType )
    {
        return markBilledRange( handler, id, beginEventId, endEventId, eventType, null );
    }

    /**
     * Sends request code 14 with beginEventId, endEventId and eventType in that order and a
     * timeout of 60. id adds its low part as extra info when non-null.
     */
    public OperationResult markBilledRange( Scorer handler, HexId id, int beginEventId, int endEventId, int eventType, Object userArg )
    {
        CommandBuffer outgoingArguments = new CommandBuffer();

        outgoingArguments.writeInt( beginEventId );
        outgoingArguments.writeInt( endEventId );
        outgoingArguments.writeInt( eventType );

        ImaEvent outgoingMessage = createMessageWithHandle( (short)14, handler, outgoingArguments );

        outgoingMessage.setTimeout( 60 );
        outgoingMessage.setPayload( userArg );
        outgoingMessage.setOpcodeBytes( (byte)1, (byte)0 );
        if ( id != null )
        {
            outgoingMessage.setExtraInfo( id.getLow() );
        }
        return new OperationResult( sendMessage( outgoingMessage ) );
    }

    /**
     * A status-only reader. It returns the status value read after the discarded count byte, or
     * one of the fixed codes for null, status 2, status 1 or overrun.
     */
    public OperationResult CancelReportGeneration_R( ImaEvent rawMessageResult )
    {
        if ( rawMessageResult == null )
            return new OperationResult( OperationResult.IMA_RESULT_POINTER_IS_NULL );

        if ( rawMessageResult.getStatus() == ( byte ) 2 )
            return new OperationResult( OperationResult.IMA_RESULT_TIMEOUT );

        if ( rawMessageResult.getStatus() == ( byte ) 1 )
            return new OperationResult( OperationResult.IMA_RESULT_UNKNOWN_FAILURE );

        try
        {
            rawMessageResult.readByte();
            OperationResult status = rawMessageResult.readBfValue();

            if ( status.isFailure() )
                return status;

            return status;
        }
        catch (ArrayIndexOutOfBoundsException e)
        {
            return new OperationResult( OperationResult.IMA_RESULT_READEXCEPTION );
        }
    }

    /**
     * Forwards the row range to the full form with a null userArg.
     */
    public OperationResult releaseReportRows( Scorer handler, HexId id, int startRow, int numRows )
    {
        return releaseReportRows( handler, id, startRow, numRows, null );
    }

    /**
     * Sends request code 15 with startRow then numRows and a timeout of 60. Example: startRow 100
     * and numRows 50 write 100 then 50. The last plain-message code in this class is 15.
     */
    public OperationResult releaseReportRows( Scorer handler, HexId id, int startRow, int numRows, Object userArg )
    {
        CommandBuffer outgoingArguments = new CommandBuffer();

        outgoingArguments.writeInt( startRow );
        outgoingArguments.writeInt( numRows );

        ImaEvent outgoingMessage = createMessageWithHandle( (short)15, handler, outgoingArguments );

        outgoingMessage.setTimeout( 60 );
        outgoingMessage.setPayload( userArg );
        outgoingMessage.setOpcodeBytes( (byte)1, (byte)0 );
        if ( id != null )
        {
            outgoingMessage.setExtraInfo( id.getLow() );
        }
        return new OperationResult( sendMessage( outgoingMessage ) );
    }

    /**
     * Reads no holders. It returns the status value that follows the count byte, or the fixed
     * error codes on null, timeout, status 1 or a too-short reply.
     */
    public OperationResult ReportViewClosed_R( ImaEvent rawMessageResult )
    {
        if ( rawMessageResult == null )
            return new OperationResult( OperationResult.IMA_RESULT_POINTER_IS_NULL );

        if ( rawMessageResult.getStatus() == ( byte ) 2 )
            return new OperationResult( OperationResult.IMA_RESULT_TIMEOUT );

        if ( rawMessageResult.getStatus() == ( byte ) 1 )
            return new OperationResult( OperationResult.IMA_RESULT_UNKNOWN_FAILURE );

        try
        {
            rawMessageResult.readByte();
            OperationResult status = rawMessageResult.readBfValue();

            if ( status.isFailure() )
                return status;

            return status;
        }
        catch (ArrayIndexOutOfBoundsException e)
        {
            return new OperationResult( OperationResult.IMA_RESULT_READEXCEPTION );
        }
    }

    /**
     * Sends the status query with no payload.
     */
    public OperationResult getBillingStatus( Scorer handler )
    {
        return getBillingStatus( handler, (Object)null );
    }

    /**
     * Sends notification code 16, the lowest notification code here, with service id 1, an empty
     * argument buffer and a timeout of 60.
     */
    public OperationResult getBillingStatus( Scorer handler, Object userArg )
    {
        CommandBuffer outgoingArguments = new CommandBuffer();

        ImaEvent2 outgoingMessage = createNotificationWithHandle( (short)16, handler, outgoingArguments );

        outgoingMessage.setServiceId( (short)1 );
        outgoingMessage.setTimeout( 60 );
        outgoingMessage.setPayload( userArg );
        outgoingMessage.setOpcodeBytes( (byte)1, (byte)0 );
        return new OperationResult( sendMessage( outgoingMessage ) );
    }

    /**
     * Reads two string vectors, totalUsage then credit, when the count is at least 1. If the reply
     * ends inside the second vector, totalUsage is already filled.
     */
    public OperationResult getAccountSummary( ImaEvent rawMessageResult, Vector totalUsage, Vector credit )
    {
        if ( ( rawMessageResult == null ) || ( totalUsage == null ) || ( credit == null ) )
            return new OperationResult( OperationResult.IMA_RESULT_POINTER_IS_NULL );

        if ( rawMessageResult.getStatus() == ( byte ) 2 )
            return new OperationResult( OperationResult.IMA_RESULT_TIMEOUT );

        if ( rawMessageResult.getStatus() == ( byte ) 1 )
            return new OperationResult( OperationResult.IMA_RESULT_UNKNOWN_FAILURE );

        try
        {
            byte count = rawMessageResult.readByte();
            OperationResult status = rawMessageResult.readBfValue();

            if ( status.isFailure() )
                return status;

            if ( count >= 1)
            {
                rawMessageResult.readStringVectorInto( totalUsage );
                rawMessageResult.readStringVectorInto( credit );
            }

            return status;
        }
        catch (ArrayIndexOutOfBoundsException e)
        {
            return new OperationResult( OperationResult.IMA_RESULT_READEXCEPTION );
        }
    }

    /**
     * Forwards accountId to the full form with a null userArg.
     */
    public OperationResult getUserBilling( Scorer handler, String accountId )
    {
        return getUserBilling( handler, accountId, (Object)null );
    }

    /**
     * Sends notification code 17 with the single string accountId, service id 1 and a timeout of
     * 60.
     */
    public OperationResult getUserBilling( Scorer handler, String accountId, Object userArg )
    {
        CommandBuffer outgoingArguments = new CommandBuffer();

        outgoingArguments.writeString( accountId );

        ImaEvent2 outgoingMessage = createNotificationWithHandle( (short)17, handler, outgoingArguments );

        outgoingMessage.setServiceId( (short)1 );
        outgoingMessage.setTimeout( 60 );
        outgoingMessage.setPayload( userArg );
        outgoingMessage.setOpcodeBytes( (byte)1, (byte)0 );
        return new OperationResult( sendMessage( outgoingMessage ) );
    }

    /**
     * Forwards domain and accountId to the full form with a null userArg.
     */
    public OperationResult getAccountBalance( Scorer handler, String domain, String accountId )
    {
        return getAccountBalance( handler, domain, accountId, (Object)null );
    }

    /**
     * Sends notification code 20 with domain written before accountId, service id 1 and a timeout
     * of 60.
     */
    public OperationResult getAccountBalance( Scorer handler, String domain, String accountId, Object userArg )
    {
        CommandBuffer outgoingArguments = new CommandBuffer();

        outgoingArguments.writeString( domain );
        outgoingArguments.writeString( accountId );

        ImaEvent2 outgoingMessage = createNotificationWithHandle( (short)20, handler, outgoingArguments );

        outgoingMessage.setServiceId( (short)1 );
        outgoingMessage.setTimeout( 60 );
        outgoingMessage.setPayload( userArg );
        outgoingMessage.setOpcodeBytes( (byte)1, (byte)0 );
        return new OperationResult( sendMessage( outgoingMessage ) );
    }

    /**
     * Reads three string vectors in order, usageDate, transactionType and costCentreSummary, when
     * the count is at least 1. A failure status leaves all three untouched.
     */
    public OperationResult getCostCentreUsage( ImaEvent rawMessageResult, Vector usageDate, Vector transactionType, Vector costCentreSummary )
    {
        if ( ( rawMessageResult == null ) || ( usageDate == null ) || ( transactionType == null ) || ( costCentreSummary == null ) )
            return new OperationResult( OperationResult.IMA_RESULT_POINTER_IS_NULL );

        if ( rawMessageResult.getStatus() == ( byte ) 2 )
            return new OperationResult( OperationResult.IMA_RESULT_TIMEOUT );

        if ( rawMessageResult.getStatus() == ( byte ) 1 )
            return new OperationResult( OperationResult.IMA_RESULT_UNKNOWN_FAILURE );

        try
        {
            byte count = rawMessageResult.readByte();
            OperationResult status = rawMessageResult.readBfValue();

            if ( status.isFailure() )
                return status;

            if ( count >= 1)
            {
                rawMessageResult.readStringVectorInto( usageDate );
                rawMessageResult.readStringVectorInto( transactionType );
                rawMessageResult.readStringVectorInto( costCentreSummary );
            }

            return status;
        }
        catch (ArrayIndexOutOfBoundsException e)
        {
            return new OperationResult( OperationResult.IMA_RESULT_READEXCEPTION );
        }
    }

    /**
     * Reads one string into costCentreCredit. A count of 0 returns the status with the holder
     * unchanged.
     */
    public OperationResult getCostCentreCredit( ImaEvent rawMessageResult, StringValue costCentreCredit )
    {
        if ( ( rawMessageResult == null ) || ( costCentreCredit == null ) )
            return new OperationResult( OperationResult.IMA_RESULT_POINTER_IS_NULL );

        if ( rawMessageResult.getStatus() == ( byte ) 2 )
            return new OperationResult( OperationResult.IMA_RESULT_TIMEOUT );

        if ( rawMessageResult.getStatus() == ( byte ) 1 )
            return new OperationResult( OperationResult.IMA_RESULT_UNKNOWN_FAILURE );

        try
        {
            byte count = rawMessageResult.readByte();
            OperationResult status = rawMessageResult.readBfValue();

            if ( status.isFailure() )
                return status;

            if ( count >= 1)
            {
                costCentreCredit.readFrom( rawMessageResult );
            }

            return status;
        }
        catch (ArrayIndexOutOfBoundsException e)
        {
            return new OperationResult( OperationResult.IMA_RESULT_READEXCEPTION );
        }
    }

    /**
     * Reads accountCredit then overdraftLimit as strings when the count is at least 1. The order
     * matters because both are plain strings on the wire.
     */
    public OperationResult getCreditBalance( ImaEvent rawMessageResult, StringValue accountCredit, StringValue overdraftLimit )
    {
        if ( ( rawMessageResult == null ) || ( accountCredit == null ) || ( overdraftLimit == null ) )
            return new OperationResult( OperationResult.IMA_RESULT_POINTER_IS_NULL );

        if ( rawMessageResult.getStatus() == ( byte ) 2 )
            return new OperationResult( OperationResult.IMA_RESULT_TIMEOUT );

        if ( rawMessageResult.getStatus() == ( byte ) 1 )
            return new OperationResult( OperationResult.IMA_RESULT_UNKNOWN_FAILURE );

        try
        {
            byte count = rawMessageResult.readByte();
            OperationResult status = rawMessageResult.readBfValue();

            if ( status.isFailure() )
                return status;

            if ( count >= 1)
            {
                accountCredit.readFrom( rawMessageResult );
                overdraftLimit.readFrom( rawMessageResult );
            }

            return status;
        }
        catch (ArrayIndexOutOfBoundsException e)
        {
            return new OperationResult( OperationResult.IMA_RESULT_READEXCEPTION );
        }
    }

    /**
     * Reads grandTotal, reportStartDate and reportEndDate as three consecutive strings when the
     * count is at least 1.
     */
    public OperationResult getCostCentreTotals( ImaEvent rawMessageResult, StringValue grandTotal, StringValue reportStartDate, StringValue reportEndDate )
    {
        if ( ( rawMessageResult == null ) || ( grandTotal == null ) || ( reportStartDate == null ) || ( reportEndDate == null ) )
            return new OperationResult( OperationResult.IMA_RESULT_POINTER_IS_NULL );

        if ( rawMessageResult.getStatus() == ( byte ) 2 )
            return new OperationResult( OperationResult.IMA_RESULT_TIMEOUT );

        if ( rawMessageResult.getStatus() == ( byte ) 1 )
            return new OperationResult( OperationResult.IMA_RESULT_UNKNOWN_FAILURE );

        try
        {
            byte count = rawMessageResult.readByte();
            OperationResult status = rawMessageResult.readBfValue();

            if ( status.isFailure() )
                return status;

            if ( count >= 1)
            {
                grandTotal.readFrom( rawMessageResult );
                reportStartDate.readFrom( rawMessageResult );
                reportEndDate.readFrom( rawMessageResult );
            }

            return status;
        }
        catch (ArrayIndexOutOfBoundsException e)
        {
            return new OperationResult( OperationResult.IMA_RESULT_READEXCEPTION );
        }
    }

    /**
     * Reads two strings, grandTotal then reportEndDate. There is no start-date string between
     * them, unlike getCostCentreTotals.
     */
    public OperationResult getDomainTotals( ImaEvent rawMessageResult, StringValue grandTotal, StringValue reportEndDate )
    {
        if ( ( rawMessageResult == null ) || ( grandTotal == null ) || ( reportEndDate == null ) )
            return new OperationResult( OperationResult.IMA_RESULT_POINTER_IS_NULL );

        if ( rawMessageResult.getStatus() == ( byte ) 2 )
            return new OperationResult( OperationResult.IMA_RESULT_TIMEOUT );

        if ( rawMessageResult.getStatus() == ( byte ) 1 )
            return new OperationResult( OperationResult.IMA_RESULT_UNKNOWN_FAILURE );

        try
        {
            byte count = rawMessageResult.readByte();
            OperationResult status = rawMessageResult.readBfValue();

            if ( status.isFailure() )
                return status;

            if ( count >= 1)
            {
                grandTotal.readFrom( rawMessageResult );
                reportEndDate.readFrom( rawMessageResult );
            }

            return status;
        }
        catch (ArrayIndexOutOfBoundsException e)
        {
            return new OperationResult( OperationResult.IMA_RESULT_READEXCEPTION );
        }
    }

    /**
     * Sends the domain-list query with no payload.
     */
    public OperationResult getDomainList( Scorer handler )
    {
        return getDomainList( handler, (Object)null );
    }

    /**
     * Sends notification code 22 with an empty argument buffer, service id 1 and a timeout of 60.
     */
    public OperationResult getDomainList( Scorer handler, Object userArg )
    {
        CommandBuffer outgoingArguments = new CommandBuffer();

        ImaEvent2 outgoingMessage = createNotificationWithHandle( (short)22, handler, outgoingArguments );

        outgoingMessage.setServiceId( (short)1 );
        outgoingMessage.setTimeout( 60 );
        outgoingMessage.setPayload( userArg );
        outgoingMessage.setOpcodeBytes( (byte)1, (byte)0 );
        return new OperationResult( sendMessage( outgoingMessage ) );
    }

    /**
     * Forwards accountId and both vectors to the full form with a null userArg.
     */
    public OperationResult getUserCostCentres( Scorer handler, String accountId, Vector inCostCentre, Vector exCostCentre )
    {
        return getUserCostCentres( handler, accountId, inCostCentre, exCostCentre, null );
    }

    /**
     * Sends notification code 21. The buffer holds accountId, then inCostCentre and exCostCentre
     * written as string lists. The vectors are request input here and are not filled by this
     * method.
     */
    public OperationResult getUserCostCentres( Scorer handler, String accountId, Vector inCostCentre, Vector exCostCentre, Object userArg )
    {
        CommandBuffer outgoingArguments = new CommandBuffer();

        outgoingArguments.writeString( accountId );
        outgoingArguments.writeStringList( inCostCentre );
        outgoingArguments.writeStringList( exCostCentre );

        ImaEvent2 outgoingMessage = createNotificationWithHandle( (short)21, handler, outgoingArguments );

        outgoingMessage.setServiceId( (short)1 );
        outgoingMessage.setTimeout( 60 );
        outgoingMessage.setPayload( userArg );
        outgoingMessage.setOpcodeBytes( (byte)1, (byte)0 );
        return new OperationResult( sendMessage( outgoingMessage ) );
    }

    /**
     * Reads one string into oldFolder when the status is not a failure and the count is at least
     * 1.
     */
    public OperationResult getCostCentreInfo( ImaEvent rawMessageResult, StringValue oldFolder )
    {
        if ( ( rawMessageResult == null ) || ( oldFolder == null ) )
            return new OperationResult( OperationResult.IMA_RESULT_POINTER_IS_NULL );

        if ( rawMessageResult.getStatus() == ( byte ) 2 )
            return new OperationResult( OperationResult.IMA_RESULT_TIMEOUT );

        if ( rawMessageResult.getStatus() == ( byte ) 1 )
            return new OperationResult( OperationResult.IMA_RESULT_UNKNOWN_FAILURE );

        try
        {
            byte count = rawMessageResult.readByte();
            OperationResult status = rawMessageResult.readBfValue();

            if ( status.isFailure() )
                return status;

            if ( count >= 1)
            {
                oldFolder.readFrom( rawMessageResult );
            }

            return status;
        }
        catch (ArrayIndexOutOfBoundsException e)
        {
            return new OperationResult( OperationResult.IMA_RESULT_READEXCEPTION );
        }
    }

    /**
     * Forwards domain to the full form with a null userArg.
     */
    public OperationResult getDomainBilling( Scorer handler, String domain )
    {
        return getDomainBilling( handler, domain, null );
    }

    /**
     * Sends notification code 23 with the single string domain, service id 1 and a timeout of 60.
     */
    public OperationResult getDomainBilling( Scorer handler, String domain, Object userArg )
    {
        CommandBuffer outgoingArguments = new CommandBuffer();

        outgoingArguments.writeString( domain );

        ImaEvent2 outgoingMessage = createNotificationWithHandle( (short)23, handler, outgoingArguments );

        outgoingMessage.setServiceId( (short)1 );
        outgoingMessage.setTimeout( 60 );
        outgoingMessage.setPayload( userArg );
        outgoingMessage.setOpcodeBytes( (byte)1, (byte)0 );
        return new OperationResult( sendMessage( outgoingMessage ) );
    }

    /**
     * printTagNames receives HexId values read with 8-byte entries. The vector and the three
     * scalar holders follow: two ints, then a long.
     */
    public OperationResult exportBillingData( ImaEvent rawMessageResult, List printTagNames, Vector printTagValues, IntValue currencies, IntValue priceSchemes, LongValue priceDetails )
    {
        // Six references are checked up front. A null in any of them returns
        // IMA_RESULT_POINTER_IS_NULL before the count byte is read.
        if ( ( rawMessageResult == null ) || ( printTagNames == null ) || ( printTagValues == null ) || ( currencies == null ) || ( priceSchemes == null ) || ( priceDetails == null ) )
            return new OperationResult( OperationResult.IMA_RESULT_POINTER_IS_NULL );

        if ( rawMessageResult.getStatus() == ( byte ) 2 )
            return new OperationResult( OperationResult.IMA_RESULT_TIMEOUT );

        if ( rawMessageResult.getStatus() == ( byte ) 1 )
            return new OperationResult( OperationResult.IMA_RESULT_UNKNOWN_FAILURE );

        try
        {
            byte count = rawMessageResult.readByte();
            OperationResult status = rawMessageResult.readBfValue();

            if ( status.isFailure() )
                return status;

            if ( count >= 1)
            {
                int length;
                HexId value;
                int size = rawMessageResult.readInt();
                // printTagNames is emptied after the size is read, then rebuilt in wire order with
                // HexId objects.
                printTagNames.clear();
                for ( int index = 0; index < size; index++)
                {
                    length = rawMessageResult.readInt();
                    value = rawMessageResult.readBoValue();
                    // Worked example: a prefix of 8 skips 0 bytes after the id, and a prefix of 10
                    // skips 2. The vector that follows depends on these skips landing on the next
                    // field.
                    rawMessageResult.skipBytes( length - 8 );
                    printTagNames.add( value );
                }

                rawMessageResult.readStringVectorInto( printTagValues );
                // priceSchemes is read as an int after currencies, and priceDetails is a LongValue
                // read last, so the reply must end with two ints and then a long.
                currencies.readFrom( rawMessageResult );
                priceSchemes.readFrom( rawMessageResult );
                priceDetails.readFrom( rawMessageResult );
            }

            return status;
        }
        catch (ArrayIndexOutOfBoundsException e)
        {
            return new OperationResult( OperationResult.IMA_RESULT_READEXCEPTION );
        }
    }

    /**
     * Here the three vectors come before the HexId list, unlike exportBillingData. After the
     * list come one vector, two ints and a long.
     */
    public OperationResult exportCostCentreData( ImaEvent rawMessageResult, Vector currencies, Vector explicitFees, Vector priceSchemes, List printTagNames, Vector printTagValues, IntValue timestamps, IntValue priceSchemesOptions, LongValue actualBill )
    {
        // All nine references are checked before the event is read.
        if ( ( rawMessageResult == null ) || ( currencies == null ) || ( explicitFees == null ) || ( priceSchemes == null ) || ( printTagNames == null ) || ( printTagValues == null ) || ( timestamps == null ) || ( priceSchemesOptions == null ) || ( actualBill == null ) )
            return new OperationResult( OperationResult.IMA_RESULT_POINTER_IS_NULL );

        if ( rawMessageResult.getStatus() == ( byte ) 2 )
            return new OperationResult( OperationResult.IMA_RESULT_TIMEOUT );

        if ( rawMessageResult.getStatus() == ( byte ) 1 )
            return new OperationResult( OperationResult.IMA_RESULT_UNKNOWN_FAILURE );

        try
        {
            byte count = rawMessageResult.readByte();
            OperationResult status = rawMessageResult.readBfValue();

            if ( status.isFailure() )
                return status;

            if ( count >= 1)
            {
                int length;
                HexId value;
                // These three vectors are read before printTagNames is cleared. A reply that ends
                // inside them leaves printTagNames with the caller's old contents.
                rawMessageResult.readStringVectorInto( currencies );
                rawMessageResult.readStringVectorInto( explicitFees );
                rawMessageResult.readStringVectorInto( priceSchemes );
                int size = rawMessageResult.readInt();
                printTagNames.clear();
                for ( int index = 0; index < size; index++)
                {
                    length = rawMessageResult.readInt();
                    value = rawMessageResult.readBoValue();
                    // Each entry skips whatever its prefix says beyond the 8 bytes assumed for the
                    // HexId.
                    rawMessageResult.skipBytes( length - 8 );
                    printTagNames.add( value );
                }

                rawMessageResult.readStringVectorInto( printTagValues );
                timestamps.readFrom( rawMessageResult );
                priceSchemesOptions.readFrom( rawMessageResult );
                // actualBill is the only long in this layout and is read last, after the two ints
                // timestamps and priceSchemesOptions.
                actualBill.readFrom( rawMessageResult );
            }

            return status;
        }
        catch (ArrayIndexOutOfBoundsException e)
        {
            return new OperationResult( OperationResult.IMA_RESULT_READEXCEPTION );
        }
    }

    /**
     * Reads the same layout as GetCostCentreMembers_R: two length-prefixed int lists rebuilt as
     * Integer objects, then six string vectors in the same order. Only the parameter names of the
     * vectors differ.
     */
    public OperationResult searchCostCentres( ImaEvent rawMessageResult, List inAccountId, List exAccountId, Vector inAccountName, Vector inAccountDomain, Vector minCredit, Vector maxCredit, Vector overdraftLimit, Vector hideBalance )
    {
        if ( ( rawMessageResult == null ) || ( inAccountId == null ) || ( exAccountId == null ) || ( inAccountName == null ) || ( inAccountDomain == null ) || ( minCredit == null ) || ( maxCredit == null ) || ( overdraftLimit == null ) || ( hideBalance == null ) )
            return new OperationResult( OperationResult.IMA_RESULT_POINTER_IS_NULL );

        if ( rawMessageResult.getStatus() == ( byte ) 2 )
            return new OperationResult( OperationResult.IMA_RESULT_TIMEOUT );

        if ( rawMessageResult.getStatus() == ( byte ) 1 )
            return new OperationResult( OperationResult.IMA_RESULT_UNKNOWN_FAILURE );

        try
        {
            byte count = rawMessageResult.readByte();
            OperationResult status = rawMessageResult.readBfValue();

            if ( status.isFailure() )
                return status;

            if ( count >= 1)
            {
                int length;
                int value;
                int size = rawMessageResult.readInt();
                // The list is emptied after its size is read. A reply that ends inside the loop
                // leaves the entries read up to that point.
                inAccountId.clear();
                for ( int index = 0; index < size; index++)
                {
                    length = rawMessageResult.readInt();
                    value = rawMessageResult.readInt();
                    // A prefix of 4 skips nothing. A larger prefix skips the bytes between the int
                    // and the next entry.
                    rawMessageResult.skipBytes( length - 4 );
                    inAccountId.add( new Integer(value) );
                }

                size = rawMessageResult.readInt();
                exAccountId.clear();
                for ( int index = 0; index < size; index++)
                {
                    length = rawMessageResult.readInt();
                    value = rawMessageResult.readInt();
                    rawMessageResult.skipBytes( length - 4 );
                    exAccountId.add( new Integer(value) );
                }

                rawMessageResult.readStringVectorInto( inAccountName );
                rawMessageResult.readStringVectorInto( inAccountDomain );
                rawMessageResult.readStringVectorInto( minCredit );
                rawMessageResult.readStringVectorInto( maxCredit );
                rawMessageResult.readStringVectorInto( overdraftLimit );
                rawMessageResult.readStringVectorInto( hideBalance );
            }

            return status;
        }
        catch (ArrayIndexOutOfBoundsException e)
        {
            return new OperationResult( OperationResult.IMA_RESULT_READEXCEPTION );
        }
    }

    /**
     * Despite taking only the event, this reads the count byte and the status value and returns
     * the status. No report data is extracted into any holder.
     */
    public OperationResult listReports( ImaEvent rawMessageResult )
    {
        if ( rawMessageResult == null )
            return new OperationResult( OperationResult.IMA_RESULT_POINTER_IS_NULL );

        if ( rawMessageResult.getStatus() == ( byte ) 2 )
            return new OperationResult( OperationResult.IMA_RESULT_TIMEOUT );

        if ( rawMessageResult.getStatus() == ( byte ) 1 )
            return new OperationResult( OperationResult.IMA_RESULT_UNKNOWN_FAILURE );

        try
        {
            rawMessageResult.readByte();
            OperationResult status = rawMessageResult.readBfValue();

            if ( status.isFailure() )
                return status;

            return status;
        }
        catch (ArrayIndexOutOfBoundsException e)
        {
            return new OperationResult( OperationResult.IMA_RESULT_READEXCEPTION );
        }
    }

    /**
     * Layout: five longs, three booleans, three strings, one vector, then nine length-prefixed
     * lists (two of booleans, two of ints, five of longs). This matches what addUserAccount
     * writes after its rule string. All twenty-two arguments must be non-null.
     */
    public OperationResult updateBillingSettings( ImaEvent rawMessageResult, LongValue startDate, LongValue endDate, LongValue lastSent, LongValue timeOfDay, LongValue recurrence, BooleanValue datePeriod, BooleanValue recurrencePeriod, BooleanValue template, StringValue fileName, StringValue format, StringValue title, Vector reportSpecification, List mainColumn, List billEvent, List cc_domain, List cc_account, List proceed, List emailAddressType, List minCredit, List maxCredit, List creditLimit )
    {
        // All twenty-two references are checked first. A null anywhere returns
        // IMA_RESULT_POINTER_IS_NULL before any bytes are consumed.
        if ( ( rawMessageResult == null ) || ( startDate == null ) || ( endDate == null ) || ( lastSent == null ) || ( timeOfDay == null ) || ( recurrence == null ) || ( datePeriod == null ) || ( recurrencePeriod == null ) || ( template == null ) || ( fileName == null ) || ( format == null ) || ( title == null ) || ( reportSpecification == null ) || ( mainColumn == null ) || ( billEvent == null ) || ( cc_domain == null ) || ( cc_account == null ) || ( proceed == null ) || ( emailAddressType == null ) || ( minCredit == null ) || ( maxCredit == null ) || ( creditLimit == null ) )
            return new OperationResult( OperationResult.IMA_RESULT_POINTER_IS_NULL );

        if ( rawMessageResult.getStatus() == ( byte ) 2 )
            return new OperationResult( OperationResult.IMA_RESULT_TIMEOUT );

        if ( rawMessageResult.getStatus() == ( byte ) 1 )
            return new OperationResult( OperationResult.IMA_RESULT_UNKNOWN_FAILURE );

        try
        {
            byte count = rawMessageResult.readByte();
            OperationResult status = rawMessageResult.readBfValue();

            if ( status.isFailure() )
                return status;

            if ( count >= 1)
            {
                // The five longs come first, then the three booleans and the three strings. Each
                // readFrom moves the read position forward by its own field's size.
                startDate.readFrom( rawMessageResult );
                endDate.readFrom( rawMessageResult );
                lastSent.readFrom( rawMessageResult );
                timeOfDay.readFrom( rawMessageResult );
                recurrence.readFrom( rawMessageResult );
                datePeriod.readFrom( rawMessageResult );
                recurrencePeriod.readFrom( rawMessageResult );
                template.readFrom( rawMessageResult );
                fileName.readFrom( rawMessageResult );
                format.readFrom( rawMessageResult );
                title.readFrom( rawMessageResult );
                // The vector sits between the scalar holders and the nine lists, so every list
                // below depends on it being read in full.
                rawMessageResult.readStringVectorInto( reportSpecification );

                int length;
                int size = rawMessageResult.readInt();
                // Each list is cleared only after its own size has been read. If the reply ends
                // partway, earlier lists are fully rebuilt, the current one is partial and later
                // ones keep their old contents.
                mainColumn.clear();
                for ( int index = 0; index < size; index++)
                {
                    length = rawMessageResult.readInt();
                    Boolean value = new Boolean( rawMessageResult.readBoolean() );
                    // Boolean entries count as 1 byte, so a prefix of 1 skips nothing. This
                    // mirrors the 1 written per entry by addUserAccount and
                    // updateCostCentreSettings.
                    rawMessageResult.skipBytes( length - 1 );
                    mainColumn.add( value );
                }

                size = rawMessageResult.readInt();
                billEvent.clear();
                for ( int index = 0; index < size; index++)
                {
                    length = rawMessageResult.readInt();
                    Boolean value = new Boolean( rawMessageResult.readBoolean() );
                    rawMessageResult.skipBytes( length - 1 );
                    billEvent.add( value );
                }

                size = rawMessageResult.readInt();
                cc_domain.clear();
                for ( int index = 0; index < size; index++)
                {
                    length = rawMessageResult.readInt();
                    // Integer entries skip length - 4. Example: entry 4, 12 yields 12 and skips
                    // nothing.
                    Integer value = new Integer( rawMessageResult.readInt() );
                    rawMessageResult.skipBytes( length - 4 );
                    cc_domain.add( value );
                }

                size = rawMessageResult.readInt();
                cc_account.clear();
                for ( int index = 0; index < size; index++)
                {
                    length = rawMessageResult.readInt();
                    Integer value = new Integer( rawMessageResult.readInt() );
                    rawMessageResult.skipBytes( length - 4 );
                    cc_account.add( value );
                }

                size = rawMessageResult.readInt();
                proceed.clear();
                for ( int index = 0; index < size; index++)
                {
                    length = rawMessageResult.readInt();
                    // Long entries skip length - 8. Example: entry 8, 42 yields 42. A prefix of 12
                    // would skip 4 more bytes before the next entry.
                    Long value = new Long( rawMessageResult.readLong() );
                    rawMessageResult.skipBytes( length - 8 );
                    proceed.add( value );
                }

                size = rawMessageResult.readInt();
                emailAddressType.clear();
                for ( int index = 0; index < size; index++)
                {
                    length = rawMessageResult.readInt();
                    Long value = new Long( rawMessageResult.readLong() );
                    rawMessageResult.skipBytes( length - 8 );
                    emailAddressType.add( value );
                }

                size = rawMessageResult.readInt();
                minCredit.clear();
                for ( int index = 0; index < size; index++)
                {
                    length = rawMessageResult.readInt();
                    Long value = new Long( rawMessageResult.readLong() );
                    rawMessageResult.skipBytes( length - 8 );
                    minCredit.add( value );
                }

                size = rawMessageResult.readInt();
                maxCredit.clear();
                for ( int index = 0; index < size; index++)
                {
                    length = rawMessageResult.readInt();
                    Long value = new Long( rawMessageResult.readLong() );
                    rawMessageResult.skipBytes( length - 8 );
                    maxCredit.add( value );
                }

                size = rawMessageResult.readInt();
                creditLimit.clear();
                for ( int index = 0; index < size; index++)
                {
                    length = rawMessageResult.readInt();
                    Long value = new Long( rawMessageResult.readLong() );
                    rawMessageResult.skipBytes( length - 8 );
                    creditLimit.add( value );
                }
            }

            // After all nine lists the status read at the start is returned, so a fully parsed
            // reply gives back the reply's own code.
            return status;
        }
        catch (ArrayIndexOutOfBoundsException e)
        {
            return new OperationResult( OperationResult.IMA_RESULT_READEXCEPTION );
        }
    }

    /**
     * Forwards all twenty-three arguments to the full form with a null userArg.
     */
    public OperationResult addUserAccount( Scorer handler, String rule, long startDate, long endDate, long lastSent, long timeOfDay, long recurrence, boolean datePeriod, boolean recurrencePeriod, boolean template, String fileName, String format, String title, Vector reportSpecification, List mainColumn, List billEvent, List cc_domain, List cc_account, List proceed, List emailAddressType, List minCredit, List maxCredit, List creditLimit )
    {
        return addUserAccount( handler, rule, startDate, endDate, lastSent, timeOfDay, recurrence, datePeriod, recurrencePeriod, template, fileName, format, title, reportSpecification, mainColumn, billEvent, cc_domain, cc_account, proceed, emailAddressType, minCredit, maxCredit, creditLimit, null );
    }

    /**
     * The rule string is followed by the same scalar, vector and list layout that
     * updateBillingSettings reads. Each list's element type must match its prefix: Boolean with 1,
     * Integer with 4, Long with 8. Extended request 18, timeout 60.
     */
    public OperationResult addUserAccount( Scorer handler, String rule, long startDate, long endDate, long lastSent, long timeOfDay, long recurrence, boolean datePeriod, boolean recurrencePeriod, boolean template, String fileName, String format, String title, Vector reportSpecification, List mainColumn, List billEvent, List cc_domain, List cc_account, List proceed, List emailAddressType, List minCredit, List maxCredit, List creditLimit, Object userArg )
    {
        CommandBuffer outgoingArguments = new CommandBuffer();

        outgoingArguments.writeString( rule );
        outgoingArguments.writeLong( startDate );
        outgoingArguments.writeLong( endDate );
        outgoingArguments.writeLong( lastSent );
        outgoingArguments.writeLong( timeOfDay );
        outgoingArguments.writeLong( recurrence );
        outgoingArguments.writeBoolean( datePeriod );
        outgoingArguments.writeBoolean( recurrencePeriod );
        outgoingArguments.writeBoolean( template );
        outgoingArguments.writeString( fileName );
        outgoingArguments.writeString( format );
        outgoingArguments.writeString( title );
        outgoingArguments.writeStringList( reportSpecification );

        // mainColumn and billEvent must hold non-null Boolean objects. Any other element type
        // fails at the cast, and a null element fails at booleanValue.
        outgoingArguments.writeInt( mainColumn.size() );
        for (Iterator i = mainColumn.iterator(); i.hasNext();)
        {
            Boolean value = (Boolean)i.next();
            // The 1 is the byte length of a boolean, and updateBillingSettings skips (length - 1)
            // after reading one. Example: mainColumn [true, false] is written as 2, 1, true, 1,
            // false.
            outgoingArguments.writeInt( 1 );
            outgoingArguments.writeBoolean( value.booleanValue() );
        }

        outgoingArguments.writeInt( billEvent.size() );
        for (Iterator i = billEvent.iterator(); i.hasNext();)
        {
            Boolean value = (Boolean)i.next();
            outgoingArguments.writeInt( 1 );
            outgoingArguments.writeBoolean( value.booleanValue() );
        }

        // cc_domain and cc_account switch to Integer entries, each written as a prefix of 4 and
        // the int.
        outgoingArguments.writeInt( cc_domain.size() );
        for (Iterator i = cc_domain.iterator(); i.hasNext();)
        {
            Integer value = (Integer)i.next();
            outgoingArguments.writeInt( 4 );
            outgoingArguments.writeInt( value.intValue() );
        }

        outgoingArguments.writeInt( cc_account.size() );
        for (Iterator i = cc_account.iterator(); i.hasNext();)
        {
            Integer value = (Integer)i.next();
            outgoingArguments.writeInt( 4 );
            outgoingArguments.writeInt( value.intValue() );
        }

        outgoingArguments.writeInt( proceed.size() );
        for (Iterator i = proceed.iterator(); i.hasNext();)
        {
            Long value = (Long)i.next();
            // The 8 is the byte length of a long, matching the (length - 8) skip in
            // updateBillingSettings. Example: proceed [42] is written as 1, 8, 42.
            outgoingArguments.writeInt( 8 );
            outgoingArguments.writeLong( value.longValue() );
        }

        outgoingArguments.writeInt( emailAddressType.size() );
        for (Iterator i = emailAddressType.iterator(); i.hasNext();)
        {
            Long value = (Long)i.next();
            outgoingArguments.writeInt( 8 );
            outgoingArguments.writeLong( value.longValue() );
        }

        // minCredit, maxCredit and creditLimit are Lists of Long written with a prefix of 8. These
        // are different from the string vectors of the same names used by the cost-centre member
        // methods.
        outgoingArguments.writeInt( minCredit.size() );
        for (Iterator i = minCredit.iterator(); i.hasNext();)
        {
            Long value = (Long)i.next();
            outgoingArguments.writeInt( 8 );
            outgoingArguments.writeLong( value.longValue() );
        }

        outgoingArguments.writeInt( maxCredit.size() );
        for (Iterator i = maxCredit.iterator(); i.hasNext();)
        {
            Long value = (Long)i.next();
            outgoingArguments.writeInt( 8 );
            outgoingArguments.writeLong( value.longValue() );
        }

        outgoingArguments.writeInt( creditLimit.size() );
        for (Iterator i = creditLimit.iterator(); i.hasNext();)
        {
            Long value = (Long)i.next();
            outgoingArguments.writeInt( 8 );
            outgoingArguments.writeLong( value.longValue() );
        }

        // The notification is created only after every field is written, so the buffer it carries
        // is complete.
        ImaEvent2 outgoingMessage = createNotificationWithHandle( (short)18, handler, outgoingArguments );

        outgoingMessage.setServiceId( (short)1 );
        outgoingMessage.setTimeout( 60 );
        outgoingMessage.setPayload( userArg );
        outgoingMessage.setOpcodeBytes( (byte)1, (byte)0 );
        // this.sendMessage is the same inherited call that the other methods make without the
        // qualifier.
        return new OperationResult( this.sendMessage( outgoingMessage ) );
    }

    /**
     * Forwards all twenty-six arguments to the full form with a null userArg.
     */
    public OperationResult updateCostCentreSettings( Scorer handler, String rule, String newRule, long startDate, long endDate, long lastSent, long timeOfDay, long recurrence, boolean datePeriod, boolean recurrencePeriod, boolean template, String fileName, String format, String title, Vector reportSpecification, List mainColumn, List billEvent, List cc_domain, List cc_account, List proceed, List emailAddressType, List minCredit, List maxCredit, List creditLimit, boolean overwrite, boolean enabled )
    {
        return updateCostCentreSettings( handler, rule, newRule, startDate, endDate, lastSent, timeOfDay, recurrence, datePeriod, recurrencePeriod, template, fileName, format, title, reportSpecification, mainColumn, billEvent, cc_domain, cc_account, proceed, emailAddressType, minCredit, maxCredit, creditLimit, overwrite, enabled, null );
    }

    /**
     * Same layout as addUserAccount, with newRule right after rule and the overwrite and
     * enabled booleans after creditLimit. Extended request 19.
     */
    public OperationResult updateCostCentreSettings( Scorer handler, String rule, String newRule, long startDate, long endDate, long lastSent, long timeOfDay, long recurrence, boolean datePeriod, boolean recurrencePeriod, boolean template, String fileName, String format, String title, Vector reportSpecification, List mainColumn, List billEvent, List cc_domain, List cc_account, List proceed, List emailAddressType, List minCredit, List maxCredit, List creditLimit, boolean overwrite, boolean enabled, Object userArg )
    {
        CommandBuffer outgoingArguments = new CommandBuffer();

        outgoingArguments.writeString( rule );
        // newRule comes directly after rule. Every later field therefore sits one string further
        // on than in the buffer addUserAccount builds.
        outgoingArguments.writeString( newRule );
        outgoingArguments.writeLong( startDate );
        outgoingArguments.writeLong( endDate );
        outgoingArguments.writeLong( lastSent );
        outgoingArguments.writeLong( timeOfDay );
        outgoingArguments.writeLong( recurrence );
        outgoingArguments.writeBoolean( datePeriod );
        outgoingArguments.writeBoolean( recurrencePeriod );
        outgoingArguments.writeBoolean( template );
        outgoingArguments.writeString( fileName );
        outgoingArguments.writeString( format );
        outgoingArguments.writeString( title );
        outgoingArguments.writeStringList( reportSpecification );

        // From here to creditLimit the list writes match addUserAccount: Boolean with prefix 1,
        // Integer with prefix 4, Long with prefix 8.
        outgoingArguments.writeInt( mainColumn.size() );
        for (Iterator i = mainColumn.iterator(); i.hasNext();)
        {
            Boolean value = (Boolean)i.next();
            outgoingArguments.writeInt( 1 );
            outgoingArguments.writeBoolean( value.booleanValue() );
        }

        outgoingArguments.writeInt( billEvent.size() );
        for (Iterator i = billEvent.iterator(); i.hasNext();)
        {
            Boolean value = (Boolean)i.next();
            outgoingArguments.writeInt( 1 );
            outgoingArguments.writeBoolean( value.booleanValue() );
        }

        outgoingArguments.writeInt( cc_domain.size() );
        for (Iterator i = cc_domain.iterator(); i.hasNext();)
        {
            Integer value = (Integer)i.next();
            outgoingArguments.writeInt( 4 );
            outgoingArguments.writeInt( value.intValue() );
        }

        outgoingArguments.writeInt( cc_account.size() );
        for (Iterator i = cc_account.iterator(); i.hasNext();)
        {
            Integer value = (Integer)i.next();
            outgoingArguments.writeInt( 4 );
            outgoingArguments.writeInt( value.intValue() );
        }

        outgoingArguments.writeInt( proceed.size() );
        for (Iterator i = proceed.iterator(); i.hasNext();)
        {
            Long value = (Long)i.next();
            outgoingArguments.writeInt( 8 );
            outgoingArguments.writeLong( value.longValue() );
        }

        outgoingArguments.writeInt( emailAddressType.size() );
        for (Iterator i = emailAddressType.iterator(); i.hasNext();)
        {
            Long value = (Long)i.next();
            outgoingArguments.writeInt( 8 );
            outgoingArguments.writeLong( value.longValue() );
        }

        outgoingArguments.writeInt( minCredit.size() );
        for (Iterator i = minCredit.iterator(); i.hasNext();)
        {
            Long value = (Long)i.next();
            outgoingArguments.writeInt( 8 );
            outgoingArguments.writeLong( value.longValue() );
        }

        outgoingArguments.writeInt( maxCredit.size() );
        for (Iterator i = maxCredit.iterator(); i.hasNext();)
        {
            Long value = (Long)i.next();
            outgoingArguments.writeInt( 8 );
            outgoingArguments.writeLong( value.longValue() );
        }

        outgoingArguments.writeInt( creditLimit.size() );
        for (Iterator i = creditLimit.iterator(); i.hasNext();)
        {
            Long value = (Long)i.next();
            outgoingArguments.writeInt( 8 );
            outgoingArguments.writeLong( value.longValue() );
        }

        // overwrite and enabled are the final two fields, written after all nine lists.
        outgoingArguments.writeBoolean( overwrite );
        outgoingArguments.writeBoolean( enabled );

        // Built as notification code 19 with service id 1 and a timeout of 60, like
        // addUserAccount.
        ImaEvent2 outgoingMessage = createNotificationWithHandle( (short)19, handler, outgoingArguments );

        outgoingMessage.setServiceId( (short)1 );
        outgoingMessage.setTimeout( 60 );
        outgoingMessage.setPayload( userArg );
        outgoingMessage.setOpcodeBytes( (byte)1, (byte)0 );
        return new OperationResult( this.sendMessage( outgoingMessage ) );
    }

    /**
     * Reads two strings, oldFolder then newFolder, when the count is at least 1. On a failure
     * status neither holder changes.
     */
    public OperationResult moveCostCentre( ImaEvent rawMessageResult, StringValue oldFolder, StringValue newFolder )
    {
        if ( ( rawMessageResult == null ) || ( oldFolder == null ) || ( newFolder == null ) )
            return new OperationResult( OperationResult.IMA_RESULT_POINTER_IS_NULL );

        if ( rawMessageResult.getStatus() == ( byte ) 2 )
            return new OperationResult( OperationResult.IMA_RESULT_TIMEOUT );

        if ( rawMessageResult.getStatus() == ( byte ) 1 )
            return new OperationResult( OperationResult.IMA_RESULT_UNKNOWN_FAILURE );

        try
        {
            byte count = rawMessageResult.readByte();
            OperationResult status = rawMessageResult.readBfValue();

            if ( status.isFailure() )
                return status;

            if ( count >= 1)
            {
                oldFolder.readFrom( rawMessageResult );
                newFolder.readFrom( rawMessageResult );
            }

            return status;
        }
        catch (ArrayIndexOutOfBoundsException e)
        {
            return new OperationResult( OperationResult.IMA_RESULT_READEXCEPTION );
        }
    }

    /**
     * Forwards all arguments to the full form with a null userArg.
     */
    public OperationResult addDomainAccount( Scorer handler, String costCentreName, List inAccountId, List exAccountId, Vector inName, Vector inDomain, Vector minCredit, Vector maxCredit, Vector overdraftLimit, Vector hideBalance, String comment )
    {
        return addDomainAccount( handler, costCentreName, inAccountId, exAccountId, inName, inDomain, minCredit, maxCredit, overdraftLimit, hideBalance, comment, null );
    }

    /**
     * Sends notification code 26 with service id 1 and a timeout of 60. The buffer repeats the
     * listCostCentreMembers layout (name, two Integer lists, six string vectors) and adds the
     * comment string at the end.
     */
    public OperationResult addDomainAccount( Scorer handler, String costCentreName, List inAccountId, List exAccountId, Vector inName, Vector inDomain, Vector minCredit, Vector maxCredit, Vector overdraftLimit, Vector hideBalance, String comment, Object userArg )
    {
        CommandBuffer outgoingArguments = new CommandBuffer();

        outgoingArguments.writeString( costCentreName );

        outgoingArguments.writeInt( inAccountId.size() );
        for (Iterator i = inAccountId.iterator(); i.hasNext();)
        {
            Integer value = (Integer)i.next();
            outgoingArguments.writeInt( 4 );
            outgoingArguments.writeInt( value.intValue() );
        }

        outgoingArguments.writeInt( exAccountId.size() );
        for (Iterator i = exAccountId.iterator(); i.hasNext();)
        {
            Integer value = (Integer)i.next();
            outgoingArguments.writeInt( 4 );
            outgoingArguments.writeInt( value.intValue() );
        }

        outgoingArguments.writeStringList( inName );
        outgoingArguments.writeStringList( inDomain );
        outgoingArguments.writeStringList( minCredit );
        outgoingArguments.writeStringList( maxCredit );
        outgoingArguments.writeStringList( overdraftLimit );
        outgoingArguments.writeStringList( hideBalance );
        // The comment is the final field, after all six vectors.
        outgoingArguments.writeString( comment );

        ImaEvent2 outgoingMessage = createNotificationWithHandle( (short)26, handler, outgoingArguments );

        outgoingMessage.setServiceId( (short)1 );
        outgoingMessage.setTimeout( 60 );
        outgoingMessage.setPayload( userArg );
        outgoingMessage.setOpcodeBytes( (byte)1, (byte)0 );
        return new OperationResult( sendMessage( outgoingMessage ) );
    }

    /**
     * Forwards all arguments to the full form with a null userArg.
     */
    public OperationResult updateDomainAccount( Scorer handler, String oldCostCentreName, String newCostCentreName, List inAccountId, List exAccountId, Vector addInName, Vector addInDomain, Vector remInName, Vector remInDomain, Vector minCredit, Vector maxCredit, String comment, boolean enabled, boolean hidden )
    {
        return updateDomainAccount( handler, oldCostCentreName, newCostCentreName, inAccountId, exAccountId, addInName, addInDomain, remInName, remInDomain, minCredit, maxCredit, comment, enabled, hidden, null );
    }

    /**
     * Sends notification code 27 with service id 1 and a timeout of 60. The buffer holds the old
     * then new names, the two Integer lists and six string vectors in editCostCentre's order, then
     * comment, enabled and hidden.
     */
    public OperationResult updateDomainAccount( Scorer handler, String oldCostCentreName, String newCostCentreName, List inAccountId, List exAccountId, Vector addInName, Vector addInDomain, Vector remInName, Vector remInDomain, Vector minCredit, Vector maxCredit, String comment, boolean enabled, boolean hidden, Object userArg )
    {
        CommandBuffer outgoingArguments = new CommandBuffer();

        outgoingArguments.writeString( oldCostCentreName );
        outgoingArguments.writeString( newCostCentreName );

        outgoingArguments.writeInt( inAccountId.size() );
        for (Iterator i = inAccountId.iterator(); i.hasNext();)
        {
            Integer value = (Integer)i.next();
            outgoingArguments.writeInt( 4 );
            outgoingArguments.writeInt( value.intValue() );
        }

        outgoingArguments.writeInt( exAccountId.size() );
        for (Iterator i = exAccountId.iterator(); i.hasNext();)
        {
            Integer value = (Integer)i.next();
            outgoingArguments.writeInt( 4 );
            outgoingArguments.writeInt( value.intValue() );
        }

        outgoingArguments.writeStringList( addInName );
        outgoingArguments.writeStringList( addInDomain );
        outgoingArguments.writeStringList( remInName );
        outgoingArguments.writeStringList( remInDomain );
        outgoingArguments.writeStringList( minCredit );
        outgoingArguments.writeStringList( maxCredit );
        // comment and the two booleans follow the last vector. enabled is written before hidden.
        outgoingArguments.writeString( comment );
        outgoingArguments.writeBoolean( enabled );
        outgoingArguments.writeBoolean( hidden );

        ImaEvent2 outgoingMessage = createNotificationWithHandle( (short)27, handler, outgoingArguments );

        outgoingMessage.setServiceId( (short)1 );
        outgoingMessage.setTimeout( 60 );
        outgoingMessage.setPayload( userArg );
        outgoingMessage.setOpcodeBytes( (byte)1, (byte)0 );
        return new OperationResult( sendMessage( outgoingMessage ) );
    }

    /**
     * Reads three strings into first, second and third, in that order, when the count is at least
     * 1.
     */
    public OperationResult transferCredit( ImaEvent rawMessageResult, StringValue first, StringValue second, StringValue third )
    {
        if ( ( rawMessageResult == null ) || ( first == null ) || ( second == null ) || ( third == null ) )
            return new OperationResult( OperationResult.IMA_RESULT_POINTER_IS_NULL );

        if ( rawMessageResult.getStatus() == ( byte ) 2 )
            return new OperationResult( OperationResult.IMA_RESULT_TIMEOUT );

        if ( rawMessageResult.getStatus() == ( byte ) 1 )
            return new OperationResult( OperationResult.IMA_RESULT_UNKNOWN_FAILURE );

        try
        {
            byte count = rawMessageResult.readByte();
            OperationResult status = rawMessageResult.readBfValue();

            if ( status.isFailure() )
                return status;

            if ( count >= 1)
            {
                first.readFrom( rawMessageResult );
                second.readFrom( rawMessageResult );
                third.readFrom( rawMessageResult );
            }

            return status;
        }
        catch (ArrayIndexOutOfBoundsException e)
        {
            return new OperationResult( OperationResult.IMA_RESULT_READEXCEPTION );
        }
    }

    /**
     * Forwards the three strings to the full form with a null userArg.
     */
    public OperationResult addFeeRule( Scorer handler, String oldCostCentreName, String newCostCentreName, String comment )
    {
        return addFeeRule( handler, oldCostCentreName, newCostCentreName, comment, null );
    }

    /**
     * Sends notification code 24 with three strings in parameter order, service id 1 and a timeout
     * of 60.
     */
    public OperationResult addFeeRule( Scorer handler, String oldCostCentreName, String newCostCentreName, String comment, Object userArg )
    {
        CommandBuffer outgoingArguments = new CommandBuffer();

        outgoingArguments.writeString( oldCostCentreName );
        outgoingArguments.writeString( newCostCentreName );
        outgoingArguments.writeString( comment );

        ImaEvent2 outgoingMessage = createNotificationWithHandle( (short)24, handler, outgoingArguments );

        outgoingMessage.setServiceId( (short)1 );
        outgoingMessage.setTimeout( 60 );
        outgoingMessage.setPayload( userArg );
        outgoingMessage.setOpcodeBytes( (byte)1, (byte)0 );
        return new OperationResult( sendMessage( outgoingMessage ) );
    }

    /**
     * Forwards costCentreName to the full form with a null userArg.
     */
    public OperationResult getUserAccount( Scorer handler, String costCentreName )
    {
        return getUserAccount( handler, costCentreName, null );
    }

    /**
     * Sends notification code 25 with the single string costCentreName, service id 1 and a timeout
     * of 60.
     */
    public OperationResult getUserAccount( Scorer handler, String costCentreName, Object userArg )
    {
        CommandBuffer outgoingArguments = new CommandBuffer();

        outgoingArguments.writeString( costCentreName );

        ImaEvent2 outgoingMessage = createNotificationWithHandle( (short)25, handler, outgoingArguments );

        outgoingMessage.setServiceId( (short)1 );
        outgoingMessage.setTimeout( 60 );
        outgoingMessage.setPayload( userArg );
        outgoingMessage.setOpcodeBytes( (byte)1, (byte)0 );
        return new OperationResult( sendMessage( outgoingMessage ) );
    }

    /**
     * Forwards the three strings to the full form with a null userArg.
     */
    public OperationResult getBillingSummary( Scorer handler, String first, String second, String third )
    {
        return getBillingSummary( handler, first, second, third, null );
    }

    /**
     * Sends notification code 30 with first, second and third written in that order, service id 1
     * and a timeout of 60.
     */
    public OperationResult getBillingSummary( Scorer handler, String first, String second, String third, Object userArg )
    {
        CommandBuffer outgoingArguments = new CommandBuffer();

        outgoingArguments.writeString( first );
        outgoingArguments.writeString( second );
        outgoingArguments.writeString( third );

        ImaEvent2 outgoingMessage = createNotificationWithHandle( (short)30, handler, outgoingArguments );

        outgoingMessage.setServiceId( (short)1 );
        outgoingMessage.setTimeout( 60 );
        outgoingMessage.setPayload( userArg );
        outgoingMessage.setOpcodeBytes( (byte)1, (byte)0 );
        return new OperationResult( sendMessage( outgoingMessage ) );
    }

    /**
     * Reads three strings in order; the parsing is the same as transferCredit.
     */
    public OperationResult refundCredit( ImaEvent rawMessageResult, StringValue first, StringValue second, StringValue third )
    {
        if ( ( rawMessageResult == null ) || ( first == null ) || ( second == null ) || ( third == null ) )
            return new OperationResult( OperationResult.IMA_RESULT_POINTER_IS_NULL );

        if ( rawMessageResult.getStatus() == ( byte ) 2 )
            return new OperationResult( OperationResult.IMA_RESULT_TIMEOUT );

        if ( rawMessageResult.getStatus() == ( byte ) 1 )
            return new OperationResult( OperationResult.IMA_RESULT_UNKNOWN_FAILURE );

        try
        {
            byte count = rawMessageResult.readByte();
            OperationResult status = rawMessageResult.readBfValue();

            if ( status.isFailure() )
                return status;

            // The three holders are filled only after a non-failure status with a count of at
            // least 1. If the reply ends partway, the strings already read keep their new values.
            if ( count >= 1)
            {
                first.readFrom( rawMessageResult );
                second.readFrom( rawMessageResult );
                third.readFrom( rawMessageResult );
            }

            return status;
        }
        catch (ArrayIndexOutOfBoundsException e)
        {
            return new OperationResult( OperationResult.IMA_RESULT_READEXCEPTION );
        }
    }

    /**
     * Forwards both strings to the full form with a null userArg.
     */
    public OperationResult getReportDetails( Scorer handler, String first, String second )
    {
        return getReportDetails( handler, first, second, null );
    }

    /**
     * Sends notification code 31, the highest code in this class, with first then second, service
     * id 1 and a timeout of 60.
     */
    public OperationResult getReportDetails( Scorer handler, String first, String second, Object userArg )
    {
        CommandBuffer outgoingArguments = new CommandBuffer();

        outgoingArguments.writeString( first );
        outgoingArguments.writeString( second );

        ImaEvent2 outgoingMessage = createNotificationWithHandle( (short)31, handler, outgoingArguments );

        outgoingMessage.setServiceId( (short)1 );
        outgoingMessage.setTimeout( 60 );
        outgoingMessage.setPayload( userArg );
        outgoingMessage.setOpcodeBytes( (byte)1, (byte)0 );
        return new OperationResult( sendMessage( outgoingMessage ) );
    }

    /**
     * Reads two strings, first then second, when the count is at least 1. A count of 0 returns the
     * status with both holders unchanged.
     */
    public OperationResult getCostCentreBalance( ImaEvent rawMessageResult, StringValue first, StringValue second )
    {
        if ( ( rawMessageResult == null ) || ( first == null ) || ( second == null ) )
            return new OperationResult( OperationResult.IMA_RESULT_POINTER_IS_NULL );

        if ( rawMessageResult.getStatus() == ( byte ) 2 )
            return new OperationResult( OperationResult.IMA_RESULT_TIMEOUT );

        if ( rawMessageResult.getStatus() == ( byte ) 1 )
            return new OperationResult( OperationResult.IMA_RESULT_UNKNOWN_FAILURE );

        try
        {
            byte count = rawMessageResult.readByte();
            OperationResult status = rawMessageResult.readBfValue();

            if ( status.isFailure() )
                return status;

            if ( count >= 1)
            {
                first.readFrom( rawMessageResult );
                second.readFrom( rawMessageResult );
            }

            return status;
        }
        catch (ArrayIndexOutOfBoundsException e)
        {
            return new OperationResult( OperationResult.IMA_RESULT_READEXCEPTION );
        }
    }

}
