/*
 * Tab controller for the server group node: createPanel shows one BandwidthPanel over the
 * BandwidthList cache of a server-group context and passes the tree node along. createNodeGroup
 * pairs the bandwidth actions with an empty button list.
 */
package com.pelvaro.ima.Plugins.PrinterMgr.nodes;

import com.pelvaro.ima.Ext.Framework.Tools.ImaContext;
import com.pelvaro.ima.Ext.Framework.DataTypes.ActionGroup;
import com.pelvaro.ima.Ext.Framework.DataTypes.ResourceTreeNode;
import com.pelvaro.ima.Ext.Framework.DataTypes.ComponentRegistry;
import com.pelvaro.ima.Plugins.PrinterMgr.context.Context;
import com.pelvaro.ima.Plugins.PrinterMgr.context.ContextFactory;
import com.pelvaro.ima.Plugins.PrinterMgr.dialogs.BandwidthPanel;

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

    public ComponentRegistry createPanel(ResourceTreeNode node) {

        // No views and a null result when setting 31 is hidden.
        if (!ImaContext.getSettings().isVisible(31)) {
            return null;
        }

        ComponentRegistry views = new ComponentRegistry();

        Context context = ContextFactory.createServerGroup();
        // First use loads BandwidthList by name into serverClass; the cast requires the cache to
        // be of that type.
        com.pelvaro.ima.Plugins.PrinterMgr.core.BandwidthList cache = (com.pelvaro.ima.Plugins.PrinterMgr.core.BandwidthList)context.findChildOf(ServerSelectNode.serverClass == null ?
          (ServerSelectNode.serverClass = ServerSelectNode.loadClass("com.pelvaro.ima.Plugins.PrinterMgr.core.BandwidthList")) : ServerSelectNode.serverClass);
        // Unlike the panels of the other nodes, this one also receives the tree node.
        BandwidthPanel panel = new BandwidthPanel(cache, node);
        views.addEntry(createView(panel));

        return views;

    }

    public static ActionGroup createNodeGroup() {
        Vector definitions = ServerSelectNode.getFactories();

        Vector emptyList = ServerSelectNode.getEmptyList();

        return TabController.buildGroup(emptyList, definitions);

    }

    /**
     * One entry, matching the single view.
     */
    protected static Vector getFactories() {
        Vector definitions = new Vector(1);

        definitions.add(BandwidthPanel.getBandwidthActions());
        return definitions;
    }


    public static Vector getEmptyList() {
        return new Vector(1); //no buttons
    }

    /**
     * Rethrows a missing class as NoClassDefFoundError.
     */
    static Class loadClass(String name) {
        try {
            return Class.forName(name);
        }
        catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }

    /**
     * Null until createPanel first resolves it.
     */
    static Class serverClass;

}
