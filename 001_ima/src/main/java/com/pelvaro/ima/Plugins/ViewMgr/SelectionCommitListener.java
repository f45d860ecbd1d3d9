/*
 * Action listener that asks its TabListPanel to commit the current selection; the boolean result
 * of commitSelection is discarded.
 */
package com.pelvaro.ima.Plugins.ViewMgr;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SelectionCommitListener implements ActionListener {
    private final TabListPanel panel;

    SelectionCommitListener(TabListPanel panel) {
        this.panel = panel;
    }

    public void actionPerformed(ActionEvent aEvt) {
        panel.commitSelection();
    }
}
