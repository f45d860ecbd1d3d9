/*
 * Redraws the scroll chart when its component changes size, by asking the owning panel for a
 * forced redraw.
 */
package com.pelvaro.ima.Plugins.Rm2Plugin.scrollchart;

import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

/**
 * Redraws the chart at the panel's new size.
 */
class ResizeListener extends ComponentAdapter
{
    private final ScrollChartPanel owner;

    ResizeListener(ScrollChartPanel owner)
    {
        this.owner = owner;
    }

    public void componentResized(ComponentEvent e)
    {
        // Resizes that come while the panel is loading force no redraw.
        if (!owner.isLoading())
        {
            owner.forceRedraw();
        }
    }
}
