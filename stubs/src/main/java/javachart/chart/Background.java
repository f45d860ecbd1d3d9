/*
 * Stand-in for the javachart.chart charting library, which no package registry serves. Written
 * from the calls of the resource-monitoring plug-in's scroll chart and track graph (023), with
 * only the members they use: it draws a date line chart for real.
 */
package javachart.chart;

/** The chart's background: its title and its colours (fill, and line for title and labels). */
public class Background {
    private String titleString = "";
    private final Gc gc = new Gc();

    public void setTitleString(String title) { titleString = title == null ? "" : title; }
    public String getTitleString() { return titleString; }
    public Gc getGc() { return gc; }
}
