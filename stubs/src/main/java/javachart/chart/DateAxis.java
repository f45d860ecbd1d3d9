/*
 * Stand-in for the javachart.chart charting library, which no package registry serves. Written
 * from the calls of the resource-monitoring plug-in's scroll chart and track graph (023), with
 * only the members they use: it draws a date line chart for real.
 */
package javachart.chart;

import java.text.DateFormat;
import java.util.Date;

/** The time axis: values are milliseconds, labels are dates in the chosen format. */
public class DateAxis extends Axis {
    private DateFormat dateFormat = DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.SHORT);
    private int scalingType;
    private int numMajTicks = 5;
    private int numMinTicks;
    private int numLabels = 5;
    private int numGrids = 5;

    DateAxis(CustomDateLineChart chart) {
        super(chart, false);
    }

    public void setDateFormat(DateFormat format) { dateFormat = format; }
    /** How the axis is divided; 1 divides the set range evenly. */
    public void setScalingType(int type) { scalingType = type; }
    public void setNumMajTicks(int count) { numMajTicks = count; }
    public void setNumMinTicks(int count) { numMinTicks = count; }
    public void setNumLabels(int count) { numLabels = count; }
    public void setNumGrids(int count) { numGrids = count; }

    String label(double value) {
        return dateFormat.format(new Date((long) value));
    }

    int numLabels() { return numLabels; }
    int numGrids() { return Math.max(numGrids, Math.max(numMajTicks, numMinTicks)); }
}
