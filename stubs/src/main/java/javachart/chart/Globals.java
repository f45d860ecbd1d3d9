/*
 * Stand-in for the javachart.chart charting library, which no package registry serves. Written
 * from the calls of the resource-monitoring plug-in's scroll chart and track graph (023), with
 * only the members they use: it draws a date line chart for real.
 */
package javachart.chart;

import java.awt.Font;

/** Settings shared by a chart and its data points: the font of titles and labels. */
public class Globals {
    private Font font = new Font("Dialog", Font.PLAIN, 11);

    public Font getFont() { return font; }
}
