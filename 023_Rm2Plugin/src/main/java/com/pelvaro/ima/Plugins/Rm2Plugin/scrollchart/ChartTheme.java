package com.pelvaro.ima.Plugins.Rm2Plugin.scrollchart;

import java.awt.Color;

import javachart.chart.CustomDateLineChart;
import javachart.chart.Dataset;

/**
 * The colours a scroll chart is drawn in, and the two line styles of its limit lines.
 */
public class ChartTheme
{
    private final Color background;
    private final Color text;
    private final Color plot;
    private final Color grid;

    public ChartTheme(Color background, Color text, Color plot, Color grid)
    {
        this.background = background;
        this.text = text;
        this.plot = plot;
        this.grid = grid;
    }

    public void styleChart(CustomDateLineChart chart)
    {
        chart.getBackground().getGc().setFillColor(background);
        chart.getBackground().getGc().setLineColor(text);
        chart.getPlotArea().setFillColor(plot);
        chart.getPlotArea().setLineColor(grid);
    }

    /** A limit line that has not arrived yet (null) is left alone. */
    public void styleSolidLine(Dataset dataset)
    {
        if (dataset != null)
        {
            dataset.getGc().setDashed(false);
        }
    }

    public void styleDashedLine(Dataset dataset)
    {
        if (dataset != null)
        {
            dataset.getGc().setDashed(true);
        }
    }
}
