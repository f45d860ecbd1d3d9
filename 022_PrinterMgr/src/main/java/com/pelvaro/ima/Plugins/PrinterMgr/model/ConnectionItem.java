package com.pelvaro.ima.Plugins.PrinterMgr.model;

import com.pelvaro.ima.Ext.Framework.DataTypes.ResourceTreeNode;
import com.pelvaro.ima.Ext.CommSrvSAL.NodeInfo;
import com.pelvaro.ima.Ext.Framework.DataTypes.ImaEvent;
import com.pelvaro.ima.Ext.Framework.DataTypes.CommandBuffer;
import com.pelvaro.ima.Ext.Framework.DataTypes.HexId;
import com.pelvaro.ima.Ext.Framework.tabs.ViewDataListener;
import com.pelvaro.ima.Plugins.PrinterMgr.PrinterMgrPlugin;
import com.pelvaro.ima.Plugins.PrinterMgr.core.TypedPrinterCache;
import com.pelvaro.ima.Plugins.PrinterMgr.core.ServerDriverList;
import com.pelvaro.ima.Plugins.PrinterMgr.context.Context;

import java.util.Enumeration;
import java.util.Vector;

import javax.swing.SwingUtilities;

/**
 * A server connection carrying a bandwidth limit, a platform filter, a driver list and update
 * listeners.
 */
public class ConnectionItem extends ServerItem 
{

	/**
	 * Until a filter is set, accepts matches only the UNKNOWN platform.
	 */
	private Platform filter = Platform.UNKNOWN;

	/**
     * Method <code>getFilter</code> accessor function to get the 
     * platform filer
     */
    public Platform getFilter() { return filter; }
    
	/**
	 * Method <code>setFilter</code> set the Platform
	**/
    public void setFilter(Platform filter) 
    { 
    	this.filter = filter; 
        // Filter changes notify listeners; bandwidth changes mark the item dirty instead.
        notifyListeners();
    }

	/**
	 * -1 means no bandwidth limit, and the label then shows the unlimited text.
	 */
	public static final int UNLIMITED = -1;

	/**
     * Represents connection bandwidth
     */
    private int kbps = UNLIMITED;

	/**
	 * Method <code>getKbps</code> get accessor function for getting the
	 * respective connection bandwidth
	 */
    public int getKbps() { return kbps; }

	/**
	 * Method <code>setKbps</code> sets the
	 * respective connection bandwidth and marks it dirty
	 */
    public void setKbps(int kbps) 
    { 
    	this.kbps = kbps; 
        // Also flags the shared bandwidth list as changed.
        markDirty();
    }
    
	/**
	 * Method <code>clearLimit</code> clears out the respective 
	 * connection bandwidth
	 */
    public void clearLimit() 
    { 
        kbps = UNLIMITED; 
        markDirty();
    }

	/**
	 * Method <code>setKbpsQuiet</code> set accessor function for 
	 * connection bandwidth
	 */
    public void setKbpsQuiet(int kbps) { this.kbps = kbps; }

	/**
	 * Method <code>getKbpsLabel</code> gets the connection bandwidth label
	 */
    public String getKbpsLabel()
    {
    	if (kbps == UNLIMITED)
        return PrinterMgrPlugin.getString("UNLIMITED_NHK");
    	else
    	return PrinterMgrPlugin.getFormatted("NUM_KBPS",new Integer(kbps));
    }

    /**
     * Represents the driver list used as the gateway
     */
	private TypedPrinterCache gatewayEntry;

	/**
	 * Method <code>getGateway</code> gets the gateway Entry
	 */
    public TypedPrinterCache getGateway() 
    {
    	// Resolved once and kept; later changes to id or filter do not rebuild it. The id must be
    	// set before the first call.
    	if ( gatewayEntry == null ) 
        {
			// Id value 0 uses the context's shared driver list; any other id gets its own list
			// built from this connection.
			if (id.value == 0L) 
            {
				//
				// Point directly to the shared driver list
				// of the context.
				//
        	    gatewayEntry = (TypedPrinterCache)Context.current().findChildOf(farmDriverListClass == null ? farmDriverListClass =
        	    	        	            loadClass("com.pelvaro.ima.Plugins.PrinterMgr.core.FarmDriverList") : farmDriverListClass );
			} 
            else 
            {
				//
				// If we have a connection ID, we need to get the
				// filtered server's list of printer drivers
				//
				gatewayEntry = new ServerDriverList(this);
			}
    	}

    	return gatewayEntry;
    }

    /**
     * Represents dirty flag 
     */
	private boolean dirty = false;

	/**
	 * Method <code>isDirty</code> returns the dirty flag
	 */
    public boolean isDirty() { return dirty; }

	/**
	 * Method <code>markDirty</code> sets the dirty flag and notifies the 
	 * bandwidth list about the updates
	 */
    private void markDirty() 
    {
    	dirty = true;
        Context.current().findChildOf(bandwidthListClass == null ?
        		              bandwidthListClass = loadClass("com.pelvaro.ima.Plugins.PrinterMgr.core.BandwidthList") : bandwidthListClass).setBusy(true);
    }

	/**
	 * Method <code>clearDirty</code> clears the dirty flag
	 */
    private void clearDirty() { dirty = false; }


	public ConnectionItem() {}

    /**
     * Constructor accepting <code>c</code>
     */
	public ConnectionItem( NodeInfo c ) 
    { 
        super(c.getNodeName(), c.getNodeUID());
    }

    /**
     * Constructor accepting <code>farm</code>
     */
	public ConnectionItem( ResourceTreeNode farm ) 
    {
		// The short name derives from the host name, while the full name is then replaced by the
		// farm name.
		super( farm.getName(), farm.findValue( (short) 12 ) );
		fullName = farm.getLabel();
	}

    /**
     * Constructor accepting <code>name</code>
     * and <code>id</code>
     */
	public ConnectionItem( String name, HexId id ) 
    {
		super( name, id );
	}

	/**
	 * Method <code>readFrom</code>
	 * Reads farm information
	 */
    public void readFrom( ImaEvent m ) 
    {
    	// Read order is id, full name, bandwidth. The bandwidth is set quietly so that loading
    	// does not mark the item dirty.
    	id 	= m.readBoValue();
		setFullName(	m.readString() );
		setKbpsQuiet( m.readInt() );
	}

	/**
	 * Method <code>writeTo</code>
	 * Writes farm information specified
	 */
    public void writeTo( CommandBuffer buffer ) 
    {
    	// Writes only id and bandwidth, then clears the dirty flag.
    	buffer.writePayload(id);
    	buffer.writeInt(kbps);
    	clearDirty();
    }

    /**
     * Method <code>accepts</code>
     * Check whether the platform is filter with the supplied 
     * platform information
     */
    public boolean accepts(Platform platformID) { return filter.equals(platformID); }

    /**
     * Represents data listener vector which gets bandwidth updates
     */
    protected Vector listeners;

    /**
     * Method <code>notifyListeners</code> 
     * Method for the listeners to get the bandwidth updates
     */
    protected void notifyListeners()
    {
        // Calls from a background thread are queued onto the event thread. Iterating a copy lets
        // listeners add or remove themselves during DataUpdated.
        if ( listeners == null || listeners.size() == 0 )
        {
            return;
        }
        else if ( !SwingUtilities.isEventDispatchThread() ) 
        {
            //
            // If this came from a background thread,
            // force the update to occur on the foreground.
            // We need to queue up the message to avoid nested
            // calls to notifyListeners().
            //
            SwingUtilities.invokeLater( new UpdateTask(this) );
            return;
        }

        Enumeration e = ((Vector)listeners.clone()).elements();
        while( e.hasMoreElements() )
            ((ViewDataListener)e.nextElement()).DataUpdated();
    }

    /**
     * Method <code>addListener</code>
     * add listeners to the vector
     */
    public void addListener( ViewDataListener listener ) 
    {
    	// Created on first use with room for two listeners.
    	if ( listeners == null )
    		listeners = new Vector(2); // save memory

        listeners.add( listener );
    }

    /**
     * Method <code>removeListener</code>
     * delete listeners from the vector
     */
    public void removeListener( ViewDataListener listener ) 
    {
    	if ( listeners == null )
    		return;

        listeners.remove( listener );
    }

    /**
     * Method <code>copyListeners</code>
     * add the listeners of another connection to the vector
     */
    public void copyListeners( ConnectionItem from ) 
    {
    	if ( from.listeners == null )
            return;

    	if ( listeners == null )
    		listeners = new Vector(2); // save memory

        // Appends without checking for duplicates, so a listener present in both lists is called
        // twice.
        listeners.addAll( from.listeners );
    }

	/**
     * Method <code>clearListeners</code>
     * clear listeners from the vector
     */
    public void clearListeners() 
    {
    	listeners = null;
    }

	static Class loadClass( String name ) 
    {
		try 
        {
	        return Class.forName( name );
		}
		catch( ClassNotFoundException e ) 
        {
			throw new NoClassDefFoundError( e.getMessage() );
		}
	}

	static Class farmDriverListClass;
	static Class bandwidthListClass;
}
