/*
 * Keeps a label showing the node's title: each data update copies the current title into it, and a
 * refresh takes the same path through DataUpdated.
 */
package com.pelvaro.ima.Plugins.PrinterMgr.dialogs;

import com.pelvaro.ima.Ext.Framework.tabs.ViewDataListener;
import com.pelvaro.ima.Ext.Widgets.labeltext.LabelTextArea;
import com.pelvaro.ima.Plugins.PrinterMgr.nodes.ReplicatePrintersNode;

/**
 * Shows the server's title on the drivers page whenever the server changes.
 */
class LabelTextUpdater implements ViewDataListener {
    private final PrinterDriversPanel panel;
    private final LabelTextArea label;
    private final ReplicatePrintersNode node;

    LabelTextUpdater(PrinterDriversPanel panel, LabelTextArea label, ReplicatePrintersNode node) {
        this.panel = panel;
        this.label = label;
        this.node = node;
    }

    public void DataUpdated() {
        // The title is read afresh on each call, so the label shows it as it stands now.
        label.setText(node.getTitle());
    }

    public void onRefresh() {
        DataUpdated();
    }
}
