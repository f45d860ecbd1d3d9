package com.pelvaro.ima.Plugins.Rm2Plugin.scrollchart;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Graphics;

import javax.swing.JComponent;

/**
 * The area a scroll chart is drawn in. The mouse either zooms (drag across a time range) or
 * picks a time (click); the range being dragged is shown over the chart.
 */
class ScrollChartCanvas extends JComponent
{
    private final ScrollChartPanel owner;
    boolean zoomMode = true;
    boolean generateMode = false;
    int dragStart;
    int dragEnd;

    ScrollChartCanvas(ScrollChartPanel owner)
    {
        this.owner = owner;
        setOpaque(true);
    }

    void enableZoomMode()
    {
        zoomMode = true;
        refreshCursor();
    }

    void disableZoomMode()
    {
        zoomMode = false;
        refreshCursor();
    }

    void enableGenerateMode()
    {
        generateMode = true;
        refreshCursor();
    }

    void disableGenerateMode()
    {
        generateMode = false;
        refreshCursor();
    }

    void startMouseZoom()
    {
        disableGenerateMode();
        enableZoomMode();
    }

    void startMouseSelection()
    {
        disableZoomMode();
        enableGenerateMode();
    }

    /** The wait cursor while busy, a cross hair while a click picks a time. */
    void refreshCursor()
    {
        if (ScrollChartPanel.isBusyCursor(owner))
        {
            setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        }
        else if (generateMode)
        {
            setCursor(Cursor.getPredefinedCursor(Cursor.CROSSHAIR_CURSOR));
        }
        else
        {
            setCursor(Cursor.getDefaultCursor());
        }
    }

    /** Draws the chart at the canvas's size; the view's redraw is done, so the panel is no longer busy. */
    protected void paintComponent(Graphics g)
    {
        owner.chart.resize(getWidth(), getHeight());
        owner.chart.paint(g);
        if (ScrollChartPanel.isDraggingSelection(owner))
        {
            g.setColor(new Color(128, 128, 255, 80));
            g.fillRect(Math.min(dragStart, dragEnd), 0, Math.abs(dragEnd - dragStart), getHeight());
        }
        owner.setBusy(false);
    }
}
