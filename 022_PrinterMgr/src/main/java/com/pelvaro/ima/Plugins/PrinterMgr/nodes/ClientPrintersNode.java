/*
 * Tab controller for the client printers node: createPanel shows one ServerPrintersReplicatePanel
 * over the PrinterListBase cache of a printers context. The node's button, wired to
 * OpenClientPrintersAction at class load, is offered both as its button list and as its empty-case
 * list.
 */
package com.pelvaro.ima.Plugins.PrinterMgr.nodes;

import com.pelvaro.ima.Ext.Framework.Tools.ImaContext;
import com.pelvaro.ima.Ext.Framework.DataTypes.ActionGroup;
import com.pelvaro.ima.Ext.Framework.DataTypes.ResourceTreeNode;
import com.pelvaro.ima.Ext.Framework.DataTypes.ModelItem;
import com.pelvaro.ima.Ext.Framework.DataTypes.ComponentRegistry;
import com.pelvaro.ima.Plugins.PrinterMgr.ListenerStackAction;
import com.pelvaro.ima.Plugins.PrinterMgr.core.PrinterDataCache;
import com.pelvaro.ima.Plugins.PrinterMgr.context.Context;
import com.pelvaro.ima.Plugins.PrinterMgr.context.ContextFactory;
import com.pelvaro.ima.Plugins.PrinterMgr.dialogs.ServerPrintersReplicatePanel;

import java.util.Vector;

public class ClientPrintersNode extends TabController {


    /**
     * Shared static button. OpenClientPrintersAction is pushed and the button enabled once, at class
     * load.
     */
    private static final ListenerStackAction clientPrintersButton = new ListenerStackAction("client_printer", "CLIENT_PRINTERS_BUTTON");

    static {
        clientPrintersButton.pushListener(new OpenClientPrintersAction());
        clientPrintersButton.setEnabled(true);
    }

    /**
     * Unconditional: unlike the add-server button, no capability check applies here.
     */
    public static Vector getButtons() {
        Vector buttons = new Vector(1);
        buttons.add(clientPrintersButton);
        return buttons;
    }

    public ComponentRegistry createPanel(ResourceTreeNode node) {

        // Returns null, building no views, when setting 31 is not visible.
        if (!ImaContext.getSettings().isVisible(31)) {
            return null;
        }
        ComponentRegistry views = new ComponentRegistry();


        Context context = ContextFactory.createPrinters();
        // Loads PrinterListBase by name on first use and keeps it in clientPrinterClass.
        PrinterDataCache cache = context.findChildOf(ClientPrintersNode.clientPrinterClass == null
          ? (ClientPrintersNode.clientPrinterClass = ClientPrintersNode.loadClass("com.pelvaro.ima.Plugins.PrinterMgr.core.PrinterListBase"))
          : ClientPrintersNode.clientPrinterClass);

        // The cast requires the cache to be a PrinterListBase.
        ModelItem view = createView(new ServerPrintersReplicatePanel((com.pelvaro.ima.Plugins.PrinterMgr.core.PrinterListBase) cache));
        // Flagged in the same way as the first view of the other tab controllers.
        view.setFlag(true);
        views.addEntry(view);


        return views;
    }

    /**
     * Same contents as getButtons, in a new vector on each call.
     */
    public static Vector getEmptyList() {
        return getButtons();
    }

    public static ActionGroup createNodeGroup() {

        Vector definitions = ClientPrintersNode.getFactories();

        Vector emptyList = ClientPrintersNode.getEmptyList();

        return TabController.buildGroup(emptyList, definitions);
    }


    /**
     * One definition entry, matching the single view.
     */
    protected static Vector getFactories() {
        Vector definitions = new Vector(1);

        definitions.add(ServerPrintersReplicatePanel.getDefaultContextItems());
        return definitions;
    }

    /**
     * Wraps ClassNotFoundException in NoClassDefFoundError so a missing class surfaces as an
     * Error.
     */
    static Class loadClass(String name) {
        try {
            return Class.forName(name);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }

    /**
     * Null until the first createPanel call loads it.
     */
    static Class clientPrinterClass;
    static Class serverClassCache;
}
