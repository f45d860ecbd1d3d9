package com.pelvaro.ima.Ext.Widgets.window;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * Used by DeferredPaintDialog
 */
class DialogActivationListener extends WindowAdapter
{
    private final DeferredPaintDialog owner;

    DialogActivationListener(DeferredPaintDialog dialog)
    {
        owner = dialog;
    }

    // Hide the content pane again; the next paint makes it visible.
    public void windowActivated(WindowEvent we)
    {
        owner.getContentPane().setVisible(false);
        // paint() checks this flag to show the pane again and fire contentPaneVisible.
        owner.pendingReveal = true;
    }
}
