package com.pelvaro.ima.Ext.Widgets.window;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * Used by DeferredPaintFrame
 */
class FrameActivationListener extends WindowAdapter
{
    private final DeferredPaintFrame owner;

    FrameActivationListener(DeferredPaintFrame frame)
    {
        owner = frame;
    }

    // Hide the content pane again; the next paint makes it visible.
    public void windowActivated(WindowEvent we)
    {
        owner.getContentPane().setVisible(false);
        // paint() checks this flag to show the pane again and fire contentPaneVisible.
        owner.pendingReveal = true;
    }
}
