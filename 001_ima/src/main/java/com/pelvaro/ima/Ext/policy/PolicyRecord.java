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
        forced = event.readBoolean();
        inherited = event.readBoolean();
        scoped = event.readBoolean();
        usersIncluded = event.readBoolean();
        groupsIncluded = event.readBoolean();
        usersExcluded = event.readBoolean();
        groupsExcluded = event.readBoolean();
        groups = event.readStringVector();
        excludedGroups = event.readStringVector();
        clientsIncluded = event.readBoolean();
        clientsExcluded = event.readBoolean();
        ipRanges = event.readStringVector();
        excludedIpRanges = event.readStringVector();
        ipRestricted = event.readBoolean();
        clients = event.readStringVector();
        excludedClients = event.readStringVector();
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
        buffer.writeBoolean( forced );
        buffer.writeBoolean( inherited );
        buffer.writeBoolean( scoped );
        buffer.writeBoolean( usersIncluded );
        buffer.writeBoolean( groupsIncluded );
        buffer.writeBoolean( usersExcluded );
        buffer.writeBoolean( groupsExcluded );
        buffer.writeStringList( groups );
        buffer.writeStringList( excludedGroups );
        buffer.writeBoolean( clientsIncluded );
        buffer.writeBoolean( clientsExcluded );
        buffer.writeStringList( ipRanges );
        buffer.writeStringList( excludedIpRanges );
        buffer.writeBoolean( ipRestricted );
        buffer.writeStringList( clients );
        buffer.writeStringList( excludedClients );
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
