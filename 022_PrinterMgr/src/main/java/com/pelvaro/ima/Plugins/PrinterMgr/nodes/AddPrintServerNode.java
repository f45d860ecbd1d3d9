/*
 * Tab controller for the network servers node. createPanel builds a NetworkServersPanel and a
 * BandwidthPanel from caches found in a printer-folder context, and createNodeGroup pairs the
 * matching action definitions with an empty button list. A shared static button carrying
 * AddServerAction is offered through getButtons only when the plugin reports capability 35.
 */
package com.pelvaro.ima.Plugins.PrinterMgr.nodes;

import com.pelvaro.ima.Ext.Framework.Tools.ImaContext;
import com.pelvaro.ima.Ext.Framework.DataTypes.ActionGroup;
import com.pelvaro.ima.Ext.Framework.DataTypes.ResourceTreeNode;
import com.pelvaro.ima.Ext.Framework.DataTypes.ModelItem;
import com.pelvaro.ima.Ext.Framework.DataTypes.ComponentRegistry;
import com.pelvaro.ima.Plugins.PrinterMgr.ListenerStackAction;
import com.pelvaro.ima.Plugins.PrinterMgr.PrinterMgrPlugin;
import com.pelvaro.ima.Plugins.PrinterMgr.core.PrinterDataCache;
import com.pelvaro.ima.Plugins.PrinterMgr.context.Context;
import com.pelvaro.ima.Plugins.PrinterMgr.context.ContextFactory;
import com.pelvaro.ima.Plugins.PrinterMgr.dialogs.BandwidthPanel;
import com.pelvaro.ima.Plugins.PrinterMgr.dialogs.NetworkServersPanel;

import java.util.Vector;

/**
 * Descendents of TabController implement the actual tab used in the edit
 * dialogs
 *
 * createPanel is overridden to initialize and return a ComponentRegistry containing the
 * views constructed by the factories
 */
public class AddPrintServerNode extends TabController {

    /**
     * Static and shared by all instances; its listener is pushed once when the class loads.
     */
    public static final ListenerStackAction addPrintServerButton = new ListenerStackAction("new_nwserver", "ADD_PRINTSERVER_BUTTON");

    static Class printServerRootClass;
    static Class printServerClass;

    static {
        addPrintServerButton.pushListener(new AddServerAction());
        addPrintServerButton.setEnabled(true);
    }

    public static Vector getButtons() {
        Vector buttons = new Vector(1);
        // Without capability 35 the returned vector is empty and no add button is offered.
        if (PrinterMgrPlugin.isCapable(35)) {
            buttons.add(addPrintServerButton);
        }

        return buttons;
    }

    public ComponentRegistry createPanel(ResourceTreeNode node) {

        // When setting 31 is not visible, no views are built and the caller gets null.
        if (!ImaContext.getSettings().isVisible(31)) {
            return null;
        }

        ComponentRegistry views = new ComponentRegistry();

        //
        // Network Servers panel
        //
        Context context = ContextFactory.createPrinterFolder();
        // The first call loads NetworkServerList by name and stores it in printServerRootClass;
        // later calls reuse the stored class.
        PrinterDataCache cache = context.findChildOf(AddPrintServerNode.printServerRootClass == null
          ? (AddPrintServerNode.printServerRootClass = AddPrintServerNode.loadClass("com.pelvaro.ima.Plugins.PrinterMgr.core.NetworkServerList"))
          : AddPrintServerNode.printServerRootClass);

        // The cache must be a NetworkServerList, or this cast throws ClassCastException.
        ModelItem view = createView(new NetworkServersPanel((com.pelvaro.ima.Plugins.PrinterMgr.core.NetworkServerList) cache));
        // Only the first view gets the flag.
        view.setFlag(true);
        views.addEntry(view);

        //
        // Bandwidth Limits panel
        //
        cache = context.findChildOf(AddPrintServerNode.printServerClass == null
          ? (AddPrintServerNode.printServerClass = AddPrintServerNode.loadClass("com.pelvaro.ima.Plugins.PrinterMgr.core.BandwidthList"))
          : AddPrintServerNode.printServerClass);

        // Same lazy lookup as above, this time for BandwidthList kept in printServerClass; the
        // cache must be a BandwidthList for the cast.
        views.addEntry(createView(new BandwidthPanel((com.pelvaro.ima.Plugins.PrinterMgr.core.BandwidthList) cache)));

        return views;
    }

    /**
     * A fresh empty vector on each call: this node offers no buttons for the empty case.
     */
    public static Vector getEmptyList() {
        return new Vector(1);
    }

    public static ActionGroup createNodeGroup() {
        Vector definitions = AddPrintServerNode.getFactories();

        Vector emptyList = AddPrintServerNode.getEmptyList();

        return TabController.buildGroup(emptyList, definitions);
    }


    /**
     * Two definition entries, in the same order as the views createPanel adds.
     */
    protected static Vector getFactories() {
        Vector definitions = new Vector(2);

        definitions.add(NetworkServersPanel.availableActions());
        definitions.add(BandwidthPanel.getBandwidthActions());
        return definitions;
    }

    /**
     * Rethrows ClassNotFoundException as NoClassDefFoundError, an unchecked Error, so the lazy
     * lookups need no try block.
     */
    static Class loadClass(String name) {
        try {
            return Class.forName(name);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }


}
