package com.pelvaro.ima.Plugins.PrinterMgr.dialogs;

import com.pelvaro.ima.Ext.Framework.DataTypes.BaseAction;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

/**
 * Keeps a server node's replicate button enabled as a page's own replicate action is, while that
 * page is the tab showing (the node's printers and drivers tabs share the button).
 */
class NodeButtonListener implements PropertyChangeListener {
    private final PrinterDialogPanel panel;
    private final BaseAction pageAction;
    private final BaseAction nodeButton;

    NodeButtonListener(PrinterDialogPanel panel, BaseAction pageAction, BaseAction nodeButton) {
        this.panel = panel;
        this.pageAction = pageAction;
        this.nodeButton = nodeButton;
    }

    public void propertyChange(PropertyChangeEvent e) {
        if (panel.active)
            nodeButton.setEnabled(pageAction.isEnabled());
    }
}
