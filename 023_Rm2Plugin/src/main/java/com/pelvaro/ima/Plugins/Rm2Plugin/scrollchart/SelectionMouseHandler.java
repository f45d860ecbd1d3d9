package com.pelvaro.ima.Plugins.Rm2Plugin.scrollchart;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javachart.chart.DataTransform;

/**
 * The chart's mouse: in zoom mode a drag across the chart shows that time range; in generate
 * mode a click tells the scroll listener the time under the mouse.
 */
class SelectionMouseHandler extends MouseAdapter
{
    private final ScrollChartPanel owner;

    SelectionMouseHandler(ScrollChartPanel owner)
    {
        this.owner = owner;
        owner.dataTransform = new DataTransform(owner.chart);
    }

    public void mousePressed(MouseEvent e)
    {
        if (owner.chartCanvas.zoomMode && !owner.isLoading())
        {
            owner.chartCanvas.dragStart = e.getX();
            owner.chartCanvas.dragEnd = e.getX();
            ScrollChartPanel.setDraggingSelection(owner, true);
        }
    }

    public void mouseDragged(MouseEvent e)
    {
        if (ScrollChartPanel.isDraggingSelection(owner))
        {
            owner.chartCanvas.dragEnd = e.getX();
            owner.chartCanvas.repaint();
        }
    }

    /** A drag of a few pixels only is taken as a click, not a range. */
    public void mouseReleased(MouseEvent e)
    {
        if (!ScrollChartPanel.isDraggingSelection(owner))
        {
            return;
        }
        ScrollChartPanel.setDraggingSelection(owner, false);
        int start = owner.chartCanvas.dragStart;
        int end = e.getX();
        if (Math.abs(end - start) > 2)
        {
            owner.setViewRange((long) owner.dataTransform.pointToX(start),
                    (long) owner.dataTransform.pointToX(end));
        }
        else
        {
            owner.chartCanvas.repaint();
        }
    }

    public void mouseClicked(MouseEvent e)
    {
        if (owner.chartCanvas.generateMode && owner.scrollListener != null && !owner.isLoading())
        {
            owner.scrollListener.processTimeSelection((long) owner.dataTransform.pointToX(e.getX()));
        }
    }
}
