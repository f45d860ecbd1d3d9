package com.pelvaro.ima.Plugins.PrinterMgr.nodes;

import com.pelvaro.ima.Ext.Framework.DataTypes.NodeInfo;
import com.pelvaro.ima.Ext.Framework.DataTypes.TabView;
import com.pelvaro.ima.Ext.Framework.DataTypes.ViewList;
import com.pelvaro.ima.Ext.Framework.Tools.DialogManager;
import com.pelvaro.ima.Plugins.PrinterMgr.a.context.Context;
import com.pelvaro.ima.Plugins.PrinterMgr.a.context.ContextFactory;
import com.pelvaro.ima.Plugins.PrinterMgr.nodes.dialogs.BandwidthLimitPanel;

/**
 *  Descendents of TabController implement the actual tab used in the edit
 *  dialogs
 *
 *
 */

public class ReplicaPrintersNode extends ReplicatePrintersNode {

    public ReplicaPrintersNode() {
        ;
    }

    /**
     * Replaces the parent's two tabs with one bandwidth-limit tab. It never touches
     * replicateButton.
     */
    public ViewList createPanel(NodeInfo node) {

        if (!DialogManager.getAccessControl().isAllowed(31)) {
            return null;
        }

        ViewList views = new ViewList();
        // Must run before createServerConfigure, which reads this.server.
        loadServer(node);

        Context context = ContextFactory.createServerConfigure(this.server);
        com.pelvaro.ima.Plugins.PrinterMgr.a.s cache = (com.pelvaro.ima.Plugins.PrinterMgr.a.s) context.getCache(ReplicaPrintersNode.printServerRootClass2 == null ?
          (ReplicaPrintersNode.printServerRootClass2 = ReplicaPrintersNode.lookupClass("com.pelvaro.ima.Plugins.PrinterMgr.a.s")) : ReplicaPrintersNode.printServerRootClass2);

        BandwidthLimitPanel panel = new BandwidthLimitPanel(cache);

        TabView view = createView(panel);
        // The same ButtonStateModel drives the view's buttons and the open listener.
        ButtonStateModel enabler = new ButtonStateModel(panel);
        view.addButtonModel(enabler);
        this.openListener = new FocusOnOpenListener(enabler);
        views.add(view);

        return views;

    }

    /**
     * Separate cache field from the inherited printServerClass. Both load the same class name, so
     * once filled they hold the same Class.
     */
    static Class printServerRootClass2;

    static Class lookupClass(String name) {
        try {
            return Class.forName(name);
        }
        catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }
}
