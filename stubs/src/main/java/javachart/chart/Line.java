/*
 * Stand-in for the javachart.chart charting library, which no package registry serves. Written
 * from the calls of the resource-monitoring plug-in's scroll chart and track graph (023), with
 * only the members they use: it draws a date line chart for real.
 */
package javachart.chart;

/** How the chart's lines are drawn: clipped to the plot area or not. */
public class Line {
    private boolean clip;

    public void setClip(boolean on) { clip = on; }
    public boolean getClip() { return clip; }
}
