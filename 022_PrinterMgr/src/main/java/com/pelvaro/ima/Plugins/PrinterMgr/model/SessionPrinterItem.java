package com.pelvaro.ima.Plugins.PrinterMgr.model;

import com.pelvaro.ima.Ext.Framework.DataTypes.DataReader;
import com.pelvaro.ima.Ext.Framework.DataTypes.FarmInfo;
import com.pelvaro.ima.Ext.Framework.DataTypes.ObjectId;
import com.pelvaro.ima.Ext.Framework.Tools.DialogManager;
import com.pelvaro.ima.Plugins.PrinterMgr.a.TypedPrinterCache;
import com.pelvaro.ima.Plugins.PrinterMgr.a.context.Context;

/**
 * Session printers always point at the farm connection rather than a server named in the record.
 */
public class SessionPrinterItem extends PrinterItem2 {
 	public SessionPrinterItem() {}
	public SessionPrinterItem( ObjectId id, String name ) {
		super( id, name );
	}

    /**
     * The record has no server id, unlike the base layout: id, printer id, name, flags.
     */
    public void readFrom( DataReader m ) {
	    id 			= m.readId();
	    printerId 	= m.readId();
	    name 		= m.readString();
	    flags 		= m.readByte();

        DialogManager dialogmgr = DialogManager.getInstance();
        FarmInfo info = dialogmgr.getFarmInfo();

	    // The server is set before resolveLinks runs, so only the driver link can still be filled
	    // there.
	    server = new ConnectionItem(info);
	    serverId = server.getId();

    	// Load up the cache objects.
    	//
        TypedPrinterCache s2c;
        Context    ctx;

        ctx = Context.current();
        s2c = (TypedPrinterCache)ctx.getCache( serverDriverListClass == null ? 
        		                           serverDriverListClass = loadClass("com.pelvaro.ima.Plugins.PrinterMgr.a.i") : serverDriverListClass );

		resolveLinks();
	}

	static Class serverDriverListClass;
}
