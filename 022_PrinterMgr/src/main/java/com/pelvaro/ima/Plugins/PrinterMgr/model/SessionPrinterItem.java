/*
 * Reads a session printer entry whose server comes from the root object returned by AdminMgr, not
 * from an id in the event, then links the driver through the inherited resolveLinks.
 */
package com.pelvaro.ima.Plugins.PrinterMgr.model;

import com.pelvaro.ima.Ext.Framework.DataTypes.ResourceTreeNode;
import com.pelvaro.ima.Ext.AdminMgrSAL.AdminMgr;
import com.pelvaro.ima.Ext.Framework.DataTypes.ImaEvent;
import com.pelvaro.ima.Ext.Framework.DataTypes.HexId;
import com.pelvaro.ima.Plugins.PrinterMgr.core.TypedPrinterCache;
import com.pelvaro.ima.Plugins.PrinterMgr.context.Context;

public class SessionPrinterItem extends PrinterItem2 {
 	public SessionPrinterItem() {}
	public SessionPrinterItem( HexId id, String name ) {
		super( id, name );
	}

    public void readFrom( ImaEvent m ) {
	    id 			= m.readBoValue();
	    printerId 	= m.readBoValue();
	    name 		= m.readString();
	    flags 		= m.readByte();

        ResourceTreeNode info = AdminMgr.getRootObject();

	    // Setting server before resolveLinks keeps that call from replacing it, and serverId is
	    // copied from this connection item's id.
	    server = new ConnectionItem(info);
	    serverId = server.getId();

    	// Load up the cache objects.
    	//
        TypedPrinterCache s2c;
        Context    ctx;

        ctx = Context.current();
        s2c = (TypedPrinterCache)ctx.findChildOf( serverDriverListClass == null ? 
        		                           serverDriverListClass = loadClass("com.pelvaro.ima.Plugins.PrinterMgr.core.ServerDriverList") : serverDriverListClass );

		resolveLinks();
	}

	/**
	 * Filled on first use by readFrom and then reused.
	 */
	static Class serverDriverListClass;
}
