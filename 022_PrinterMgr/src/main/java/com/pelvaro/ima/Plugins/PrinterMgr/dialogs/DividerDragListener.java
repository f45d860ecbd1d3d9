/*
 * Each mouse drag sets the dragging flag in the shared DividerState, then moves the split pane's
 * divider to the mouse position.
 */
package com.pelvaro.ima.Plugins.PrinterMgr.dialogs;

import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;

import javax.swing.JSplitPane;
import javax.swing.plaf.basic.BasicSplitPaneDivider;

/**
 * Moves the drivers page's split divider while it is dragged, and marks the drag in progress.
 */
class DividerDragListener extends MouseMotionAdapter {
    private final ServerDriverPanel panel;
    private final BasicSplitPaneDivider divider;
    private final JSplitPane splitPane;
    private final DividerState state;

    DividerDragListener(ServerDriverPanel panel, BasicSplitPaneDivider divider, JSplitPane splitPane, DividerState state) {
        this.panel = panel;
        this.divider = divider;
        this.splitPane = splitPane;
        this.state = state;
    }

    public void mouseDragged(MouseEvent e) {
        // Nothing here clears the flag.
        state.dragging = true;
        // The divider's x plus the event's x: a divider at 200 dragged with the mouse at x 3 goes
        // to 203.
        splitPane.setDividerLocation(divider.getX() + e.getX());
    }
}
