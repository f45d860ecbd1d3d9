package com.pelvaro.ima.Plugins.ServerMgrNew.serverinfo;

import com.pelvaro.ima.Ext.Framework.DataTypes.PageData;
import com.pelvaro.ima.Ext.Framework.Tools.Licensing;
import com.pelvaro.ima.Ext.Framework.core.Component;
import com.pelvaro.ima.Ext.Framework.core.Connection;
import com.pelvaro.ima.Ext.Framework.plugin.Plugin;
import com.pelvaro.ima.Ext.MFServerSAL.ServerSalService;
import java.util.Hashtable;

public class SessionRegistry {
    public static Hashtable entries;
    private static ServerSalService session;
    private static Connection connection;
    private static PageData primaryType;
    private static PageData secondaryType;
    
    /**
     * conn is cast to Plugin, so a Component that is not a Plugin throws ClassCastException. Each
     * call replaces both static fields.
     */
    private static void init(Component conn) {
        session = new ServerSalService((Plugin) conn);
        connection = Licensing.getConnection();
    }

}
