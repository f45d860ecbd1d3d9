/*
 * Routes the panel's action commands to SearchPanel methods by their command string, and turns a
 * double click on a results JTable into an openRow call for the row under the pointer.
 */
package com.pelvaro.ima.Plugins.ViewMgr.search;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JTable;

/**
 * Passes the button presses and type choices of a SearchPanel and double clicks on its result
 * rows to the panel.
 */
class SearchPanelListener extends MouseAdapter implements ActionListener {

    private final SearchPanel owner;

    SearchPanelListener(SearchPanel panel) {
        owner = panel;
    }

    public void actionPerformed(ActionEvent e) {
        String command = e.getActionCommand();
        // Any command other than these four is ignored.
        if ("search".equals(command)) {
            owner.startSearch();
        } else if ("stop".equals(command)) {
            owner.stopSearch();
        } else if ("browse".equals(command)) {
            owner.showBrowser();
        } else if ("type".equals(command)) {
            owner.showType();
        }
    }

    public void mouseClicked(MouseEvent e) {
        // Single clicks and clicks from sources that are not a JTable do nothing.
        if (e.getClickCount() == 2 && e.getSource() instanceof JTable) {
            int row = ((JTable) e.getSource()).rowAtPoint(e.getPoint());
            // rowAtPoint gives -1 for a point below the last row, so such clicks open nothing.
            if (row >= 0) {
                owner.openRow(row);
            }
        }
    }
}
