/*
 * Variant of ReplicatePrintersNode whose createPanel shows a single BandwidthLimitPanel for the
 * selected server in place of the replicate views. It reuses the parent's loadServer to pick the
 * server, then wraps the panel in a ButtonStateModel that acts as the view's handler and feeds a
 * FocusOnOpenListener.
 */
package com.pelvaro.ima.Plugins.PrinterMgr.nodes;

import com.pelvaro.ima.Ext.Framework.Tools.ImaContext;
import com.pelvaro.ima.Ext.Framework.DataTypes.ResourceTreeNode;
import com.pelvaro.ima.Ext.Framework.DataTypes.ModelItem;
import com.pelvaro.ima.Ext.Framework.DataTypes.ComponentRegistry;
import com.pelvaro.ima.Plugins.PrinterMgr.context.Context;
import com.pelvaro.ima.Plugins.PrinterMgr.context.ContextFactory;
import com.pelvaro.ima.Plugins.PrinterMgr.dialogs.BandwidthLimitPanel;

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

    public ComponentRegistry createPanel(ResourceTreeNode node) {

        if (!ImaContext.getSettings().isVisible(31)) {
            return null;
        }

        ComponentRegistry views = new ComponentRegistry();
        // Must come first, because createServerConfigure reads this.server and loadServer sets it.
        loadServer(node);

        Context context = ContextFactory.createServerConfigure(this.server);
        // BandwidthList is loaded by name on first use and kept in printServerRootClass2; the cast
        // requires that type.
        com.pelvaro.ima.Plugins.PrinterMgr.core.BandwidthList cache = (com.pelvaro.ima.Plugins.PrinterMgr.core.BandwidthList) context.findChildOf(ReplicaPrintersNode.printServerRootClass2 == null ?
          (ReplicaPrintersNode.printServerRootClass2 = ReplicaPrintersNode.lookupClass("com.pelvaro.ima.Plugins.PrinterMgr.core.BandwidthList")) : ReplicaPrintersNode.printServerRootClass2);

        BandwidthLimitPanel panel = new BandwidthLimitPanel(cache);

        ModelItem view = createView(panel);
        // One model serves both as the view handler and inside the focus listener, so both work
        // with the same state.
        ButtonStateModel enabler = new ButtonStateModel(panel);
        view.setHandler(enabler);
        this.listener = new FocusOnOpenListener(enabler);
        views.addEntry(view);

        return views;

    }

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
