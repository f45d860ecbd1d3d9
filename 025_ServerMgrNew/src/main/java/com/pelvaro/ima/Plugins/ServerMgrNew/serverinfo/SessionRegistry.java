/*
 * Holds static state shared through the class: a public Hashtable, and a ServerSalClient together
 * with the EventPlugin it was built from. The private init sets these last two together. The two
 * ResourceTreeNode fields are never assigned in this class.
 */
package com.pelvaro.ima.Plugins.ServerMgrNew.serverinfo;

import com.pelvaro.ima.Ext.Framework.DataTypes.ResourceTreeNode;
import com.pelvaro.ima.Ext.Framework.Tools.ImaContext;
import com.pelvaro.ima.Ext.Framework.connection.EventPlugin;
import com.pelvaro.ima.Ext.MFServerSAL.ServerSalClient;
import java.util.Hashtable;

public class SessionRegistry {
    public static Hashtable entries;
    private static ServerSalClient session;
    private static EventPlugin connection;
    private static ResourceTreeNode primaryType;
    private static ResourceTreeNode secondaryType;
    
    /**
     * Each call replaces both static fields.
     */
    private static void init(EventPlugin conn) {
        // The client is built from conn itself, so both fields refer to the same connection.
        session = new ServerSalClient(conn);
        connection = conn;
    }

}
