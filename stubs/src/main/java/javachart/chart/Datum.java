/*
 * Stand-in for the javachart.chart charting library, which no package registry serves. Written
 * from the calls of the resource-monitoring plug-in's scroll chart and track graph (023), with
 * only the members they use: it draws a date line chart for real.
 */
package javachart.chart;

/** One point of a dataset. */
public class Datum {
    private final double x;
    private double y;

    /** timeBased tells that x is a time in milliseconds; globals are the chart's settings. */
    public Datum(double x, double y, boolean timeBased, Globals globals) {
        this.x = x;
        this.y = y;
    }

    public double getX() { return x; }
    public double getY() { return y; }
    void setY(double value) { y = value; }
}
