package com.pelvaro.ima.Ext.Framework.connection;

import com.pelvaro.ima.Ext.Framework.DataTypes.ImaEvent;

import java.util.Enumeration;
import java.util.Vector;

/**
 * This class contains a list of <code>EventMapping</code> objects. It is used to
 * perform the event dispatch
 */
public final class EventMappingList {

    /**
     * Searched in insertion order, and the first match wins.
     */
    private Vector handlers = new Vector();

    public void addMapping( EventMapping mapping )
    {
        // Null mappings are silently ignored.
        if ( mapping != null )
        {
            handlers.addElement( mapping );
        }
    }
    
    public void removeMapping( EventMapping mapping )
    {
        if ( mapping != null )
        {
            handlers.remove( mapping );
        }
    }
    
    public EventMapping findMapping( ImaEvent message )
    {
    	// get the full value of the event id
        short full = message.getEventId();
        
        // extract the id container and the mask
        int objId = -1;
        short containerId = 0;

        // Bit 15 picks the id to match. With it clear, the source id is used (0x0005 matches on
        // source). With it set, the destination id is used (0x8005 matches on destination).
        if ( 0x8000 != (full & 0x8000 ) ) {
        	containerId = message.getSrcId();
        } else {
        	containerId = message.getDstId();
        }
        
        return matchMapping( containerId, full );
    }
    
    
    /**
     * For replies, always matches on the source id, whatever bit 15 is.
     */
    public EventMapping findMappingForReply( ImaEvent message )
    {
    	return matchMapping( message.getSrcId(), message.getEventId() );
    }
    
    
    private EventMapping matchMapping( int containerId, short full )
    {
    	// keep only the 13-bit event id
        short eventId = (short)(full & 0x1fff);

        EventMapping bestMatch = null;
        
		Enumeration it = handlers.elements();
		
        while ( it.hasMoreElements() )
        {
            EventMapping mapping = (EventMapping)it.nextElement();
            
            if ( mapping != null )
            {
                if ( mapping.matches( eventId, containerId ) ) {
                    // The first match returns. A wildcard mapping (instance id 0) added earlier
                    // hides later mappings for the same event.
                    return mapping;
                }
            }
        }
        
        return null;
    }
    
    public void clear()
    {
        handlers.clear();
    }
}
