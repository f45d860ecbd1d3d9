/*
 * Keeps the page-scroll step of the owner view's vertical scroll bar matched to the viewport
 * height, recomputing it whenever the component is shown or resized.
 */
package com.pelvaro.ima.Plugins.Rm2Plugin.renderer;

import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

class ScrollBlockResizeListener extends ComponentAdapter {
    private final ReportRendererView ownerView;

    ScrollBlockResizeListener(ReportRendererView ownerView) {
        this.ownerView = ownerView;
    }

    public void componentShown(ComponentEvent componentevent) {
        updateBlockIncrement();
    }

    public void componentResized(ComponentEvent componentevent) {
        updateBlockIncrement();
    }

    // Page scrolling moves by three quarters of the visible height, at least one pixel
    private void updateBlockIncrement() {
        // A 400-pixel viewport gives 300; a 1-pixel one gives 0, and a viewport of height 0 also
        // gives 0, both raised to 1 below.
        int i = (int) ((double) ownerView.scrollPane.getViewport().getHeight() * 0.75D);
        if (i <= 0)
            i = 1;
        ownerView.scrollPane.getVerticalScrollBar().setBlockIncrement(i);
    }
}
