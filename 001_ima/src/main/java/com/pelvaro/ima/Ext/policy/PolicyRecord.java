package com.pelvaro.ima.Ext.policy;

import com.pelvaro.ima.Ext.Framework.DataTypes.CommandBuffer;
import com.pelvaro.ima.Ext.Framework.DataTypes.ImaEvent;

/**
 * {@link PolicyRecord} represents a policy record whose flags and lists are
 * read from a response and written to a request message.
 */
public class PolicyRecord extends PolicyBaseDetails
{
    /**
     * Empty record, as used by the list decoders before readFrom fills it.
     */
    public PolicyRecord()
    {
        super();
    }

    public PolicyRecord( PolicyData data )
    {
        super( data );
    }

    /**
     * Reads the base details and then the flags and lists of this record
     * from the response.
     * 
     * @param event
     * @param remainingBytes
     */
    public void readFrom( ImaEvent event, short remainingBytes )
    {
        // The base details must be read first, since writeTo writes them first. remainingBytes
        // goes only to the base class; the fields below are always read.
        super.readFrom( event, remainingBytes );
        // Sixteen fields follow in a fixed wire order: seven flags, two lists, two flags, two
        // lists, one flag, two lists. Any change here must be made in writeTo as well.
        firstFlag = event.readBoolean();
        secondFlag = event.readBoolean();
        thirdFlag = event.readBoolean();
        fourthFlag = event.readBoolean();
        fifthFlag = event.readBoolean();
        sixthFlag = event.readBoolean();
        seventhFlag = event.readBoolean();
        firstList = event.readStringVector();
        secondList = event.readStringVector();
        eighthFlag = event.readBoolean();
        ninthFlag = event.readBoolean();
        thirdList = event.readStringVector();
        fourthList = event.readStringVector();
        tenthFlag = event.readBoolean();
        fifthList = event.readStringVector();
        sixthList = event.readStringVector();
    }

    /**
     * Writes the base details and then the flags and lists of this record,
     * in the order they are read.
     * 
     * @param buffer
     */
    public void writeTo( CommandBuffer buffer )
    {
        // This must mirror readFrom field for field. A record written here and read back should
        // come out with the same values.
        super.writeTo( buffer );
        buffer.writeBoolean( firstFlag );
        buffer.writeBoolean( secondFlag );
        buffer.writeBoolean( thirdFlag );
        buffer.writeBoolean( fourthFlag );
        buffer.writeBoolean( fifthFlag );
        buffer.writeBoolean( sixthFlag );
        buffer.writeBoolean( seventhFlag );
        buffer.writeStringList( firstList );
        buffer.writeStringList( secondList );
        buffer.writeBoolean( eighthFlag );
        buffer.writeBoolean( ninthFlag );
        buffer.writeStringList( thirdList );
        buffer.writeStringList( fourthList );
        buffer.writeBoolean( tenthFlag );
        buffer.writeStringList( fifthList );
        buffer.writeStringList( sixthList );
    }

    /**
     * Creates a clone of this policy record
     * 
     * @return the clone of this policy record
     */
    public Object clone()
    {
        // The copy goes through the PolicyData constructor rather than Object.clone.
        return new PolicyRecord( this );
    }
}
