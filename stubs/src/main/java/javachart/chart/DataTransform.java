/*
 * Stand-in for the javachart.chart charting library, which no package registry serves. Written
 * from the calls of the resource-monitoring plug-in's scroll chart and track graph (023), with
 * only the members they use: it draws a date line chart for real.
 */
package javachart.chart;

/** Turns a point of a chart's drawing into the time and value it shows. */
public class DataTransform {
    private final CustomDateLineChart chart;

    public DataTransform(CustomDateLineChart chart) {
        this.chart = chart;
    }

    /** The time on the x axis at horizontal pixel x, clamped to the plot area. */
    public double pointToX(int x) {
        java.awt.Rectangle plot = chart.plotArea();
        double fraction = (double) (Math.max(plot.x, Math.min(x, plot.x + plot.width)) - plot.x) / Math.max(1, plot.width);
        Axis axis = chart.getXAxis();
        return axis.getAxisStart() + fraction * (axis.getAxisEnd() - axis.getAxisStart());
    }
}
