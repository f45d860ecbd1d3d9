/*
 * Stand-in for the javachart.chart charting library, which no package registry serves. Written
 * from the calls of the resource-monitoring plug-in's scroll chart and track graph (023), with
 * only the members they use: it draws a date line chart for real.
 */
package javachart.chart;

import java.util.Vector;

/** A named series of points, drawn as one line. */
public class Dataset {
    private final String name;
    private final Vector data = new Vector();
    private final Gc gc = new Gc();

    public Dataset(String name, double[] x, double[] y, Globals globals) {
        this.name = name;
        for (int i = 0; i < y.length; i++) {
            data.addElement(new Datum(x[i], y[i], true, globals));
        }
    }

    public String getName() { return name; }

    /** The points (Datum), in the order added; callers may add to it. */
    public Vector getData() { return data; }

    public Gc getGc() { return gc; }

    public double[] getXValues() {
        double[] values = new double[data.size()];
        for (int i = 0; i < values.length; i++) {
            values[i] = ((Datum) data.elementAt(i)).getX();
        }
        return values;
    }

    public double[] getYValues() {
        double[] values = new double[data.size()];
        for (int i = 0; i < values.length; i++) {
            values[i] = ((Datum) data.elementAt(i)).getY();
        }
        return values;
    }

    /** Replaces the y values point by point; extra values are ignored, missing ones keep theirs. */
    public void replaceYData(double[] y) {
        for (int i = 0; i < y.length && i < data.size(); i++) {
            ((Datum) data.elementAt(i)).setY(y[i]);
        }
    }
}
