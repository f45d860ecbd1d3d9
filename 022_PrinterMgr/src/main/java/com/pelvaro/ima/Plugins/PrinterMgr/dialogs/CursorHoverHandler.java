package com.pelvaro.ima.Plugins.PrinterMgr.dialogs;


import java.awt.Cursor;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * Shows the resize cursor while the pointer is over the handle and restores the
 * default cursor once the pointer has left and no drag is in progress.
 */
class CursorHoverHandler extends MouseAdapter {

    /**
     * Pointer position, drag flag and the two cursors are set up here; the drag flag is shared
     * with whatever starts the drag.
     */
    private final ServerDriverPanel panel;
    private boolean outside;
    private Cursor resizeCursor;
    private Cursor defaultCursor;
    private final DividerState dragState;

    CursorHoverHandler(ServerDriverPanel serverdriverpanel, DividerState state) {
        panel = serverdriverpanel;
        dragState = state;
        outside = true;
        // Predefined cursor 11 is Cursor.E_RESIZE_CURSOR, the horizontal resize arrow.
        resizeCursor = Cursor.getPredefinedCursor(11);
        // A null cursor makes the panel inherit its parent's cursor.
        defaultCursor = null;
    }

    public void mouseEntered(MouseEvent mouseevent) {
        outside = false;
        panel.setCursor(resizeCursor);
    }

    public void mouseExited(MouseEvent mouseevent) {
        outside = true;
        // While a drag is running the resize cursor stays even outside the handle.
        if (!dragState.dragging) {
            panel.setCursor(defaultCursor);
        }
    }

    public void mouseReleased(MouseEvent mouseevent) {
        // Releasing ends any drag; the cursor is reset only if the pointer already left.
        dragState.dragging = false;
        if (outside) {
            panel.setCursor(defaultCursor);
        }
    }
}
