/*
 * Applies the tree's selection when the delay timer fires.
 */
package com.pelvaro.ima.Plugins.AdminMgr;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SelectionDelayAction implements ActionListener {
    private final TreeSelectionHandler handler;

    SelectionDelayAction (TreeSelectionHandler h) {
        handler = h;
    }

    public void actionPerformed (ActionEvent ev) {
        AdminTree.applySelection (TreeSelectionHandler.getTree (handler));
        // The timer is stopped after applying, as a Swing Timer repeats until stopped.
        AdminTree.getExpandTimer (TreeSelectionHandler.getTree (handler)).stop ();
    }
}
