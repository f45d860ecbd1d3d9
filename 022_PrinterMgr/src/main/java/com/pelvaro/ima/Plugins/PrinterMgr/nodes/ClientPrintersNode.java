package com.pelvaro.ima.Plugins.PrinterMgr.nodes;

import com.pelvaro.ima.Ext.Framework.DataTypes.NodeGroup;
import com.pelvaro.ima.Ext.Framework.DataTypes.NodeInfo;
import com.pelvaro.ima.Ext.Framework.DataTypes.TabView;
import com.pelvaro.ima.Ext.Framework.DataTypes.ViewList;
import com.pelvaro.ima.Ext.Framework.Tools.DialogManager;
import com.pelvaro.ima.Plugins.PrinterMgr.ListenerStackAction;
import com.pelvaro.ima.Plugins.PrinterMgr.a.PrinterDataCache;
import com.pelvaro.ima.Plugins.PrinterMgr.a.context.Context;
import com.pelvaro.ima.Plugins.PrinterMgr.a.context.ContextFactory;
import com.pelvaro.ima.Plugins.PrinterMgr.nodes.dialogs.ServerPrintersReplicatePanel;

import java.util.Vector;

public class ClientPrintersNode extends TabController {


    /**
     * Shared static button. OpenDriversAction is pushed and the button enabled once, at class
     * load.
     */
    private static final ListenerStackAction clientPrintersButton = new ListenerStackAction("client_printer", "CLIENT_PRINTERS_BUTTON");

    static {
        clientPrintersButton.pushListener(new OpenDriversAction());
        clientPrintersButton.setEnabled(true);
    }

    /**
     * Unlike AddPrintServerNode, this adds the button with no capability check.
     */
    public static Vector getButtons() {
        Vector buttons = new Vector(1);
        buttons.add(clientPrintersButton);
        return buttons;
    }

    /**
     * Returns null when the access check fails. Otherwise it returns a single default tab backed
     * by the printers context.
     */
    public ViewList createPanel(NodeInfo node) {

        if (!DialogManager.getAccessControl().isAllowed(31)) {
            return null;
        }
        ViewList views = new ViewList();


        Context context = ContextFactory.createPrinters();
        // The class is loaded lazily and cached in clientPrinterClass. The cast on the next line
        // must match it.
        PrinterDataCache cache = context.getCache(ClientPrintersNode.clientPrinterClass == null
          ? (ClientPrintersNode.clientPrinterClass = ClientPrintersNode.loadClass("com.pelvaro.ima.Plugins.PrinterMgr.a.l"))
          : ClientPrintersNode.clientPrinterClass);

        TabView view = createView(new ServerPrintersReplicatePanel((com.pelvaro.ima.Plugins.PrinterMgr.a.l) cache));
        view.setDefault(true);
        views.add(view);


        return views;
    }

    /**
     * The empty-state list is the button list itself, so this group still offers the client
     * printers button when empty.
     */
    public static Vector getEmptyList() {
        return getButtons();
    }

    public static NodeGroup createNodeGroup() {

        Vector definitions = ClientPrintersNode.getFactories();

        Vector emptyList = ClientPrintersNode.getEmptyList();

        return TabController.buildGroup(emptyList, definitions);
    }


    protected static Vector getFactories() {
        Vector definitions = new Vector(1);

        definitions.add(ServerPrintersReplicatePanel.getActions());
        return definitions;
    }

    /**
     * Rethrows ClassNotFoundException as the unchecked NoClassDefFoundError, keeping its message.
     */
    static Class loadClass(String name) {
        try {
            return Class.forName(name);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }

    static Class clientPrinterClass;
    static Class serverClassCache;
}
