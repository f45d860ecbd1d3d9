/*
 * Reacts to changes of the panel's scroll viewport and, in tree mode, reselects the global item
 * and queues the panel itself to run later on the event thread.
 */
package com.pelvaro.ima.Plugins.AdminMgr;

import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

class ViewportSizeListener implements ChangeListener {
    int lastHeight;
    int lastWidth;
    private final ItemTablePanel view;

    ViewportSizeListener(ItemTablePanel view) {
        this.view = view;
        lastHeight = 0;
        lastWidth = 0;
    }

    public void stateChanged(ChangeEvent e) {
        //make a call to scroll pane and get the view port size
        int currentHeight = ItemTablePanel.getCurrentScroll(view).getViewport().getExtentSize().height;
        int currentWidth = ItemTablePanel.getCurrentScroll(view).getViewport().getExtentSize().width;

        // Only size changes count: a scroll leaves the extent size unchanged and returns here. The
        // new size is stored before the negative check, so a negative size is recorded too.
        if ((lastHeight == currentHeight) && (lastWidth == currentWidth)) {
            return;
        } else {
            lastHeight = currentHeight;
            lastWidth = currentWidth;
        }

        if ((currentHeight < 0) || (currentWidth < 0)) {
            return;
        }

        if (view.isTreeMode()) {
            view.selectGlobalItem();
            SwingUtilities.invokeLater(view);
        }
    }
}
