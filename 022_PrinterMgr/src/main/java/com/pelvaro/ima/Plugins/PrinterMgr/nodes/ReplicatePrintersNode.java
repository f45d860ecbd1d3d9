/*
 * Tab controller for one print server. loadServer resolves the ConnectionItem from the tree node,
 * and createPanel shows a shared-printers table and a driver table for that server, both tied to
 * the static replicate button. When the cache holds no entry yet, a ConnectionItem built from the
 * node is used and a DataUpdateListener is registered on the BandwidthList cache until disposeTabs
 * removes it. getTitle and getDescription format the same server and platform label.
 */
package com.pelvaro.ima.Plugins.PrinterMgr.nodes;

import com.pelvaro.ima.Plugins.PrinterMgr.table.BaseRowModel;
import com.pelvaro.ima.Ext.Framework.DataTypes.HexId;
import com.pelvaro.ima.Ext.Framework.Tools.ImaContext;
import com.pelvaro.ima.Ext.Framework.DataTypes.ActionGroup;
import com.pelvaro.ima.Ext.Framework.DataTypes.ResourceTreeNode;
import com.pelvaro.ima.Ext.Framework.DataTypes.ModelItem;
import com.pelvaro.ima.Ext.Framework.DataTypes.ComponentRegistry;
import com.pelvaro.ima.Ext.Framework.Tools.MnemonicUtil;
import com.pelvaro.ima.Ext.Framework.tabs.ViewDataListener;
import com.pelvaro.ima.Plugins.PrinterMgr.ListenerStackAction;
import com.pelvaro.ima.Plugins.PrinterMgr.PrinterMgrPlugin;
import com.pelvaro.ima.Plugins.PrinterMgr.core.PrinterDataCache;
import com.pelvaro.ima.Plugins.PrinterMgr.core.TypedPrinterCache;
import com.pelvaro.ima.Plugins.PrinterMgr.context.Context;
import com.pelvaro.ima.Plugins.PrinterMgr.context.ContextFactory;
import com.pelvaro.ima.Plugins.PrinterMgr.model.ConnectionItem;
import com.pelvaro.ima.Plugins.PrinterMgr.dialogs.PrinterDriversPanel;
import com.pelvaro.ima.Plugins.PrinterMgr.dialogs.SharedPrintersReplicatePanel;

import java.util.Vector;

public class ReplicatePrintersNode extends TabController {

    /**
     * Returns the one static button shared by every instance.
     */
    public ListenerStackAction getAction() {
        return replicateButton;
    }

    public ConnectionItem getServer() {
        return this.server;
    }

    /**
     * Leaves server unchanged when the node has no value under key 12.
     */
    protected void loadServer(ResourceTreeNode info) {

        // BandwidthList is loaded by name on first use and kept in printServerClass.
        PrinterDataCache cache = Context.current().findChildOf(ReplicatePrintersNode.printServerClass == null ?
          (ReplicatePrintersNode.printServerClass = ReplicatePrintersNode.loadClass("com.pelvaro.ima.Plugins.PrinterMgr.core.BandwidthList")) : ReplicatePrintersNode.printServerClass);
        if (info.hasValue((short) 12)) {

            HexId data = info.findValue((short) 12);

            // If the cache has no entry yet, a ConnectionItem built from the ResourceTreeNode stands in. A
            // listener is then registered and kept in refreshListener so disposeTabs can remove
            // it.
            this.server = (ConnectionItem) cache.getPrinter(data);
            if (this.server == null) {
                this.server = new ConnectionItem(info);
                this.refreshListener = new DataUpdateListener(this, cache, data);
                cache.addDataListener(this.refreshListener);
            }

        }


    }

    protected void disposeTabs() {
        if (this.refreshListener != null) {
            // Looks up the same BandwidthList cache from the current context, so the listener is
            // removed from the cache it was registered on.
            Context.current().findChildOf(ReplicatePrintersNode.printServerClass == null ?
              (ReplicatePrintersNode.printServerClass = ReplicatePrintersNode.loadClass("com.pelvaro.ima.Plugins.PrinterMgr.core.BandwidthList")) : ReplicatePrintersNode.printServerClass).
              removeDataListener(this.refreshListener);
        }
        // Precondition: server must be non-null, as set by loadServer, since clearListeners is
        // called on it unconditionally.
        server.clearListeners();
        // This node's listeners are released before the parent disposes its tabs.
        super.disposeTabs();
    }

    public ComponentRegistry createPanel(ResourceTreeNode node) {

        if (!ImaContext.getSettings().isVisible(31)) {
            return null;
        }

        ComponentRegistry views = new ComponentRegistry();
        // Sets server, which createServer below reads.
        loadServer(node);
        ListenerStackAction replicas = ReplicatePrintersNode.replicateButton;

        // replicateButton is static. Each call pushes another ReplicateAction onto the same
        // shared button and leaves it disabled.
        replicas.pushListener(new ReplicateAction(this));
        replicas.setEnabled(false);


        Context context = ContextFactory.createServer(this.server);
        // PrinterListBase is kept in printerClass after first use; the panel constructor needs
        // that type.
        PrinterDataCache cache = context.findChildOf(ReplicatePrintersNode.printerClass == null ?
          (ReplicatePrintersNode.printerClass = ReplicatePrintersNode.loadClass("com.pelvaro.ima.Plugins.PrinterMgr.core.PrinterListBase")) : ReplicatePrintersNode.printerClass);
        // Both panels receive the same shared button.
        SharedPrintersReplicatePanel replicaTable = new SharedPrintersReplicatePanel((com.pelvaro.ima.Plugins.PrinterMgr.core.PrinterListBase) cache, replicas);

        ModelItem view = createView(replicaTable);
        views.addEntry(view);


        // ServerDriverList is kept in replicaClass; the cache is then cast to TypedPrinterCache.
        cache = context.findChildOf(ReplicatePrintersNode.replicaClass == null ?
          (ReplicatePrintersNode.replicaClass = ReplicatePrintersNode.loadClass("com.pelvaro.ima.Plugins.PrinterMgr.core.ServerDriverList")) : ReplicatePrintersNode.replicaClass);
        TypedPrinterCache dircache = (TypedPrinterCache) cache;

        PrinterDriversPanel driverTable = new PrinterDriversPanel(dircache, replicas);

        views.addEntry(createView(driverTable));

        return views;

    }

    /**
     * Three entries: the shared-printers actions, the driver list actions and a one-element vector
     * holding replicateButton.
     */
    protected static Vector getFactories() {
        Vector definitions = new Vector(3);

        definitions.add(SharedPrintersReplicatePanel.getUnreplicatedActions());
        definitions.add(PrinterDriversPanel.newDriverList());
        Vector replicateList = new Vector(1);
        replicateList.add(ReplicatePrintersNode.replicateButton);
        definitions.add(replicateList);

        return definitions;
    }

    /**
     * Empty: the replicate button is offered only through getFactories.
     */
    public static Vector getEmptyList() {
        Vector buttons = new Vector(1);


        return buttons;
    }

    public static ActionGroup createNodeGroup() {
        Vector definitions = ReplicatePrintersNode.getFactories();

        Vector emptyList = ReplicatePrintersNode.getEmptyList();

        return TabController.buildGroup(emptyList, definitions);
    }

    /**
     * Needs server loaded; for a server named "PS1" with filter "x64" the result is the
     * SERVER_SELECT text, " PS1", a run of spaces, then the PLATFORM_COLON text and " x64".
     */
    public String getTitle() {
        return buildLabel(this.server.getName(), server.getFilter().toString());
    }

    /**
     * Same layout as getTitle, but twelve "W" characters and BaseRowModel.widestPlatform stand
     * in for the real name and type. The result therefore never depends on a server.
     */
    public String getDescription() {
        return buildLabel("WWWWWWWWWWWW", BaseRowModel.widestPlatform);
    }

    /**
     * Concatenates in three StringBuffer steps: label, space and name; then a fixed run of spaces;
     * then platform label, space and type.
     */
    private String buildLabel(String servername, String servertype) {
        // Only the SERVER_SELECT string is passed through MnemonicUtil.plainText.
        // PLATFORM_COLON is appended as returned.
        String replicas = MnemonicUtil.stripMnemonics(PrinterMgrPlugin.getString("SERVER_SELECT"));
        replicas = new StringBuffer().
          append(replicas).
          append(" ").
          append(servername).
          toString();
        replicas = new StringBuffer().
          append(replicas).
          append("                 ").
          toString();
        replicas = new StringBuffer().
          append(replicas).
          append(PrinterMgrPlugin.getString("PLATFORM_COLON")).
          append(" ").
          append(servertype).
          toString();
        return replicas;
    }

    /**
     * Turns ClassNotFoundException into NoClassDefFoundError for the lazy class lookups.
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
     * Static setter that replaces refreshListener on the given node and returns the same listener,
     * so disposeTabs removes whichever listener was set last.
     */
    static ViewDataListener setRefreshListener(ReplicatePrintersNode node, ViewDataListener listener) {
        node.refreshListener = listener;
        return listener;
    }

    /**
     * Non-null only after loadServer registered a listener or setRefreshListener set one.
     */
    private ViewDataListener refreshListener;
    /**
     * Protected so ReplicaPrintersNode can read it after calling loadServer.
     */
    protected ConnectionItem server;


    /**
     * One static button for all instances and subclasses; createPanel pushes another
     * ReplicateAction onto it on each call.
     */
    protected static final ListenerStackAction replicateButton = new ListenerStackAction("replicate", "REPLICATES");

    /**
     * Class caches filled on demand, each null until the first lookup that needs it.
     */
    static Class printerClass;
    static Class printServerClass;
    static Class replicaClass;
}
