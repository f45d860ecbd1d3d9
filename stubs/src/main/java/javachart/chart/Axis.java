/*
 * Stand-in for the javachart.chart charting library, which no package registry serves. Written
 * from the calls of the resource-monitoring plug-in's scroll chart and track graph (023), with
 * only the members they use: it draws a date line chart for real.
 */
package javachart.chart;

/** A value axis: its range, set by hand or scaled to the data. */
public class Axis {
    private boolean autoScale = true;
    private boolean logScaling;
    private double axisStart;
    private double axisEnd = 1;
    private CustomDateLineChart chart;
    private final boolean vertical;

    Axis(CustomDateLineChart chart, boolean vertical) {
        this.chart = chart;
        this.vertical = vertical;
    }

    public void setAutoScale(boolean on) { autoScale = on; }
    public void setLogScaling(boolean on) { logScaling = on; }
    public void setAxisStart(double value) { axisStart = value; }
    public double getAxisStart() { return axisStart; }
    public void setAxisEnd(double value) { axisEnd = value; }
    public double getAxisEnd() { return axisEnd; }

    /**
     * With auto-scaling on, fits the range to the data: for the y axis to the values of the points
     * inside the x axis range, with a twentieth of room on each side; an empty or flat range is
     * widened so that it never has zero length.
     */
    public void scale() {
        if (!autoScale) {
            return;
        }
        double[] range = chart.dataRange(vertical);
        double low = range[0];
        double high = range[1];
        if (low > high) {
            low = 0;
            high = 1;
        } else if (low == high) {
            low -= 1;
            high += 1;
        } else if (vertical) {
            double room = (high - low) / 20;
            low -= room;
            high += room;
        }
        axisStart = low;
        axisEnd = high;
    }

    /** Where value lies along the axis, 0 at the start and 1 at the end. */
    double fraction(double value) {
        if (logScaling && axisStart > 0 && value > 0) {
            return (Math.log(value) - Math.log(axisStart)) / (Math.log(axisEnd) - Math.log(axisStart));
        }
        return (value - axisStart) / (axisEnd - axisStart);
    }

    /** The text of a label at value. */
    String label(double value) {
        return java.text.NumberFormat.getNumberInstance().format(value);
    }

    int numLabels() { return 5; }
    int numGrids() { return 5; }
}
