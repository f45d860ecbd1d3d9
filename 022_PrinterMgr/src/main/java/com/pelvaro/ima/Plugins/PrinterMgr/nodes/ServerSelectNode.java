package com.pelvaro.ima.Plugins.PrinterMgr.nodes;

import com.pelvaro.ima.Ext.Framework.DataTypes.NodeGroup;
import com.pelvaro.ima.Ext.Framework.DataTypes.NodeInfo;
import com.pelvaro.ima.Ext.Framework.DataTypes.ViewList;
import com.pelvaro.ima.Ext.Framework.Tools.DialogManager;
import com.pelvaro.ima.Plugins.PrinterMgr.a.context.Context;
import com.pelvaro.ima.Plugins.PrinterMgr.a.context.ContextFactory;
import com.pelvaro.ima.Plugins.PrinterMgr.nodes.dialogs.BandwidthPanel;

import java.util.Vector;

/**
 * Descendents of TabController implement the actual tab used in the edit
 * dialogs
 *
 */

public class ServerSelectNode extends TabController
{

    public ServerSelectNode() {
        ;
    }

    /**
     * Returns null when the access check fails. Otherwise it returns one tab, not marked default,
     * built from the server-group context.
     */
    public ViewList createPanel(NodeInfo node) {

        if (!DialogManager.getAccessControl().isAllowed(31)) {
            return null;
        }

        ViewList views = new ViewList();

        Context context = ContextFactory.createServerGroup();
        com.pelvaro.ima.Plugins.PrinterMgr.a.s cache = (com.pelvaro.ima.Plugins.PrinterMgr.a.s)context.getCache(ServerSelectNode.serverClass == null ?
          (ServerSelectNode.serverClass = ServerSelectNode.loadClass("com.pelvaro.ima.Plugins.PrinterMgr.a.s")) : ServerSelectNode.serverClass);
        // This BandwidthPanel constructor also receives the selected node, unlike the cache-only
        // form used in AddPrintServerNode.
        BandwidthPanel panel = new BandwidthPanel(cache, node);
        views.add(createView(panel));

        return views;

    }

    public static NodeGroup createNodeGroup() {
        Vector definitions = ServerSelectNode.getFactories();

        Vector emptyList = ServerSelectNode.getEmptyList();

        return TabController.buildGroup(emptyList, definitions);

    }

    protected static Vector getFactories() {
        Vector definitions = new Vector(1);

        definitions.add(BandwidthPanel.getBandwidthActions());
        return definitions;
    }


    /**
     * No buttons are shown when the group is empty.
     */
    public static Vector getEmptyList() {
        return new Vector(1); //no buttons
    }

    /**
     * Rethrows ClassNotFoundException as the unchecked NoClassDefFoundError, keeping its message.
     */
    static Class loadClass(String name) {
        try {
            return Class.forName(name);
        }
        catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }

    static Class serverClass;

}
