/*
 * Copies the node's current title into the label on every property change it hears, whichever
 * property changed and whatever its values.
 */
package com.pelvaro.ima.Plugins.PrinterMgr.dialogs;

import com.pelvaro.ima.Ext.Widgets.labeltext.LabelTextArea;
import com.pelvaro.ima.Plugins.PrinterMgr.nodes.ReplicatePrintersNode;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

/**
 * Shows the server's title on the printers page whenever the server node's replicate button
 * changes.
 */
class ButtonTextUpdater implements PropertyChangeListener {
    private final SharedPrintersReplicatePanel panel;
    private final LabelTextArea label;
    private final ReplicatePrintersNode node;

    ButtonTextUpdater(SharedPrintersReplicatePanel panel, LabelTextArea label, ReplicatePrintersNode node) {
        this.panel = panel;
        this.label = label;
        this.node = node;
    }

    public void propertyChange(PropertyChangeEvent e) {
        // The title is read at each event, not kept, so the label follows its latest value.
        label.setText(node.getTitle());
    }
}
