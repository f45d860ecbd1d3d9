/*
 * Holds one printer entry read from an event: its own id, a server id, a driver id, a name and a
 * flag byte. It then links the two ids to objects looked up in the current Context. The
 * printer-side flag picks the list the server is taken from and whether a driver is linked at all,
 * so readFrom must set flags before resolveLinks runs. Cache classes are loaded by name once and
 * kept in static fields. Equality rests on the id alone, while ordering uses the collated name
 * first.
 */
package com.pelvaro.ima.Plugins.PrinterMgr.model;

import com.pelvaro.ima.Ext.Framework.Tools.ImaContext;
import com.pelvaro.ima.Ext.Framework.DataTypes.ImaEvent;
import com.pelvaro.ima.Ext.Framework.DataTypes.CommandBuffer;
import com.pelvaro.ima.Ext.Framework.DataTypes.HexId;
import com.pelvaro.ima.Ext.Framework.tabs.ViewDataListener;
import com.pelvaro.ima.Plugins.PrinterMgr.PrinterMgrPlugin;
import com.pelvaro.ima.Plugins.PrinterMgr.core.NamedObjectBase;
import com.pelvaro.ima.Plugins.PrinterMgr.core.TypedPrinterCache;
import com.pelvaro.ima.Plugins.PrinterMgr.core.PrinterAutoCreateUsers;
import com.pelvaro.ima.Plugins.PrinterMgr.context.Context;
import com.pelvaro.ima.Plugins.PrinterMgr.context.ContextFactory;
import com.pelvaro.ima.Plugins.PrinterMgr.clientedit.ReplicateDialog;

import java.text.Collator;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.ListCellRenderer;

public class PrinterItem2	implements DisplayItem {

	protected String name = "";
	public String getName() { return name; }

	protected HexId id;
	public HexId getId() { return id; }

	protected ServerItem server;
	public ServerItem getServer() { return server; }
	public String getServerName() { return (server == null) ? "" : server.toString(); }
	protected HexId serverId;
	public HexId getServerId() { return serverId; }

	protected Driver printer;
	public Driver getPrinter() { return printer; }
	protected HexId printerId;
	public HexId getPrinterId() { return printerId; }

	protected byte flags;
	protected static final int FLAG_PRINTER = 0x01;
	/**
	 * Tests bit 0x01 only; for example flags 0x03 counts as printer-side and 0x02 does not.
	 */
	public boolean isPrinterSide()	{ return ( flags & FLAG_PRINTER ) != 0; }

	public PrinterItem2() {
	}

	public PrinterItem2( HexId id, String name ) {
		this();
		this.name = name;
		this.id = id;
	}

	/**
	 * True only once both objects are set; resolveLinks never fills the driver for printer-side
	 * items, so they stay unlinked unless a subclass sets printer itself.
	 */
	public boolean isLinked() { return (server != null) && (printer != null); }

	public void showProperties() {
		// Opens a replication context for the dialog and closes it again once show returns; the
		// group starts with this item's server and driver.
		Context ctx = ContextFactory.createReplication();

		ReplicationGroup group = new ReplicationGroup( server, printer );
		ReplicateDialog   dlg  = new ReplicateDialog ( group, PrinterMgrPlugin.getInstance().getString("PRINTER_COLON"), name );
		dlg.show();
		ctx.close();
	}

    public void readFrom( ImaEvent msg ) {
    	id 			= msg.readBoValue();
	    serverId 	= msg.readBoValue();
    	printerId 	= msg.readBoValue();
	    name 		= msg.readString();
	    flags 		= msg.readByte();

	    // Must follow the reads, since the lookups use the serverId, printerId and printer-side
	    // bit just read.
	    resolveLinks();
	}

	public boolean resolveLinks() {
		// Load up the cache objects.
		//
        TypedPrinterCache s2c;
        NamedObjectBase   n2s;
        Context    ctx;

        ctx = Context.current();
        s2c = (TypedPrinterCache)ctx.findChildOf( farmDriverListClass == null ? 
        		                           farmDriverListClass = loadClass("com.pelvaro.ima.Plugins.PrinterMgr.core.FarmDriverList") : farmDriverListClass );

        if ( isPrinterSide() )
        	n2s  = (NamedObjectBase)ctx.findChildOf( networkServerListClass == null ?		
        								   networkServerListClass = loadClass("com.pelvaro.ima.Plugins.PrinterMgr.core.NetworkServerList") : networkServerListClass );
        else
        	n2s  = (NamedObjectBase)ctx.findChildOf( bandwidthListClass == null ?  		
        								   bandwidthListClass = loadClass("com.pelvaro.ima.Plugins.PrinterMgr.core.BandwidthList") : bandwidthListClass );

        // Now do the linking
        //
    	ServerItem olds = server;
    	Driver     oldp = printer;

    	// Only a missing link is filled, so a server or driver already set is kept even when a
    	// fresh lookup would differ.
    	if ( server == null && n2s != null ) {
    		server = (ServerItem)n2s.getPrinter( serverId );
    	}

    	if ( printer == null && s2c != null && !isPrinterSide() ) {
    		printer = (Driver)s2c.getPrinter( printerId );
        }
        
    	// Compares references before and after, so it reports true only when this call filled in
    	// at least one link.
    	return oldp != printer || olds != server;
	}

    public void writeTo( CommandBuffer buffer ) {
    }

	public String toString() {
		return name;
	}

	public PrinterAutoCreateUsers getConnection( ViewDataListener parent ) {
		Context     ctx  = Context.current();
		// Reuses the first auto-create-users object in the context whose printer equals this item;
		// only when none matches is a new one built with the given parent listener.
		Vector list = ctx.collectChildrenOf(autoCreateUsersClass == null ?
				                           autoCreateUsersClass= loadClass("com.pelvaro.ima.Plugins.PrinterMgr.core.PrinterAutoCreateUsers") : autoCreateUsersClass);

		for ( int i=0; i<list.size(); i++ ) {
			PrinterAutoCreateUsers curr = (PrinterAutoCreateUsers)list.get(i);
			if ( curr.getPrinter().equals(this) ) {
				return curr;
			}
		}
		return new PrinterAutoCreateUsers(this,parent);
	}

	/**
	 * Orders by collated name, and a null argument sorts as an empty name. Equal names fall back
	 * to the id order, e.g. ids 7 and 3 give 1.
	 */
	public int compareTo( Object o ) {
		Collator coll = ImaContext.getCollator();
		if ( o == null ) {
			return coll.compare( name, "" );
		}

		// A non-null argument that is not a PrinterItem2 throws ClassCastException here.
		PrinterItem2 item = (PrinterItem2)o;
		int order = coll.compare( name, item.toString() );
		if ( order == 0 && id != null && item.id != null ) {
			return Long.compare( id.value, item.id.value );
		}

		return order;
	}

	public boolean equals( Object o ) {
		try {
			// Any ClassCastException or NullPointerException ends in false, so a null argument,
			// another type, or an argument with no id never matches.
			PrinterItem2 item = (PrinterItem2)o;
			return item.id.equals(id);
		}
		catch( ClassCastException e ) {
        }
        catch( NullPointerException e ) {
        }
		return false;
	}

    public boolean accepts( Platform p ) {
    	return true;
    }

	public ImageIcon getIcon() {
		// Both icons stay null until setIcons has been called.
		return isPrinterSide() ? alternateIcon : defaultIcon;
	}

	public ListCellRenderer getRenderer() {
		return IconCellRenderer.sharedRenderer;
	}

	//
	// STATIC MEMBERS
	//

	public static void setIcons( ImageIcon d, ImageIcon a ) {
		defaultIcon = d;
		alternateIcon=a;
	}

	private static ImageIcon defaultIcon;
	private static ImageIcon alternateIcon;

	/**
	 * Turns a missing class into NoClassDefFoundError, an Error, so callers that catch only
	 * exceptions do not see it.
	 */
	static Class loadClass( String name ) {
		try {
	        return Class.forName( name );
		}
		catch( ClassNotFoundException e ) {
			throw new NoClassDefFoundError( e.getMessage() );
		}
	}

	static Class farmDriverListClass;
	static Class networkServerListClass;
	static Class bandwidthListClass;
	static Class autoCreateUsersClass;
}
