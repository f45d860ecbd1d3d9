/*
 * Stand-in for the javachart.chart charting library, which no package registry serves. Written
 * from the calls of the resource-monitoring plug-in's scroll chart and track graph (023), with
 * only the members they use: it draws a date line chart for real.
 */
package javachart.chart;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Rectangle;
import java.awt.Shape;
import java.util.Vector;

/**
 * A line chart over time: named datasets drawn as lines inside a plot area, a time axis below it
 * and a value axis on its left, with grid lines and a title.
 */
public class CustomDateLineChart {
    private static final int LEFT = 70;
    private static final int RIGHT = 20;
    private static final int TOP = 30;
    private static final int BOTTOM = 40;

    private final Background background = new Background();
    private final Gc plotArea = new Gc();
    private final Globals globals = new Globals();
    private final DateAxis xAxis = new DateAxis(this);
    private final Axis yAxis = new Axis(this, true);
    private final Line line = new Line();
    private final Vector datasets = new Vector();
    private int width = 400;
    private int height = 300;

    public CustomDateLineChart(String title) {
        background.setTitleString(title);
        plotArea.setLineColor(Color.lightGray);
    }

    public Background getBackground() { return background; }
    /** The plot area's colours: fill behind the lines, line for the grid. */
    public Gc getPlotArea() { return plotArea; }
    public Globals getGlobals() { return globals; }
    public Axis getXAxis() { return xAxis; }
    public Axis getYAxis() { return yAxis; }
    public Line getLine() { return line; }

    public void resize(int w, int h) {
        width = w;
        height = h;
    }

    public void addDataset(String name, double[] x, double[] y) {
        addDataset(new Dataset(name, x, y, globals));
    }

    public void addDataset(Dataset dataset) {
        datasets.addElement(dataset);
    }

    public void deleteDataset(Dataset dataset) {
        datasets.removeElement(dataset);
    }

    /** The first dataset of that name, or null. */
    public Dataset getDataset(String name) {
        for (int i = 0; i < datasets.size(); i++) {
            Dataset d = (Dataset) datasets.elementAt(i);
            if (d.getName().equals(name)) {
                return d;
            }
        }
        return null;
    }

    public Dataset[] getDatasets() {
        Dataset[] all = new Dataset[datasets.size()];
        datasets.copyInto(all);
        return all;
    }

    Rectangle plotArea() {
        return new Rectangle(LEFT, TOP, Math.max(1, width - LEFT - RIGHT), Math.max(1, height - TOP - BOTTOM));
    }

    /**
     * The lowest and highest x of all points, or for vertical the lowest and highest y of the
     * points whose x lies in the time axis range; low above high when there is none.
     */
    double[] dataRange(boolean vertical) {
        double low = Double.MAX_VALUE;
        double high = -Double.MAX_VALUE;
        for (int i = 0; i < datasets.size(); i++) {
            Vector data = ((Dataset) datasets.elementAt(i)).getData();
            for (int j = 0; j < data.size(); j++) {
                Datum d = (Datum) data.elementAt(j);
                if (vertical && (d.getX() < xAxis.getAxisStart() || d.getX() > xAxis.getAxisEnd())) {
                    continue;
                }
                double v = vertical ? d.getY() : d.getX();
                low = Math.min(low, v);
                high = Math.max(high, v);
            }
        }
        return new double[] {low, high};
    }

    /** Draws the whole chart at the size last given to resize. */
    public void paint(Graphics g) {
        Graphics2D g2 = (Graphics2D) g;
        yAxis.scale();
        xAxis.scale();
        Rectangle plot = plotArea();
        g2.setColor(background.getGc().getFillColor());
        g2.fillRect(0, 0, width, height);
        g2.setFont(globals.getFont());
        FontMetrics fm = g2.getFontMetrics();
        g2.setColor(background.getGc().getLineColor());
        String title = background.getTitleString();
        g2.drawString(title, (width - fm.stringWidth(title)) / 2, TOP - fm.getDescent() - 6);

        g2.setColor(plotArea.getFillColor());
        g2.fill(plot);
        drawGrid(g2, plot, fm);

        Shape oldClip = g2.getClip();
        if (line.getClip()) {
            g2.clip(plot);
        }
        for (int i = 0; i < datasets.size(); i++) {
            drawDataset(g2, plot, (Dataset) datasets.elementAt(i));
        }
        g2.setClip(oldClip);
        g2.setStroke(new BasicStroke(1));
        g2.setColor(background.getGc().getLineColor());
        g2.draw(plot);
    }

    private void drawGrid(Graphics2D g2, Rectangle plot, FontMetrics fm) {
        int grids = Math.max(1, xAxis.numGrids());
        for (int i = 0; i <= grids; i++) {
            int x = plot.x + plot.width * i / grids;
            g2.setColor(plotArea.getLineColor());
            g2.drawLine(x, plot.y, x, plot.y + plot.height);
        }
        int labels = Math.max(1, xAxis.numLabels());
        g2.setColor(background.getGc().getLineColor());
        for (int i = 0; i <= labels; i++) {
            double value = xAxis.getAxisStart() + (xAxis.getAxisEnd() - xAxis.getAxisStart()) * i / labels;
            String text = xAxis.label(value);
            int x = plot.x + plot.width * i / labels - fm.stringWidth(text) / 2;
            g2.drawString(text, Math.max(0, Math.min(x, width - fm.stringWidth(text))), plot.y + plot.height + fm.getHeight() + 2);
        }
        int rows = yAxis.numLabels();
        for (int i = 0; i <= rows; i++) {
            int y = plot.y + plot.height - plot.height * i / rows;
            g2.setColor(plotArea.getLineColor());
            g2.drawLine(plot.x, y, plot.x + plot.width, y);
            g2.setColor(background.getGc().getLineColor());
            String text = yAxis.label(yAxis.getAxisStart() + (yAxis.getAxisEnd() - yAxis.getAxisStart()) * i / rows);
            g2.drawString(text, plot.x - fm.stringWidth(text) - 4, y + fm.getAscent() / 2);
        }
    }

    private void drawDataset(Graphics2D g2, Rectangle plot, Dataset dataset) {
        Gc gc = dataset.getGc();
        float w = gc.getLineWidth();
        g2.setStroke(gc.isDashed()
                ? new BasicStroke(w, BasicStroke.CAP_BUTT, BasicStroke.JOIN_MITER, 10f, new float[] {6f, 4f}, 0f)
                : new BasicStroke(w));
        g2.setColor(gc.getLineColor());
        Vector data = dataset.getData();
        int lastX = 0;
        int lastY = 0;
        Image image = gc.getImage();
        for (int j = 0; j < data.size(); j++) {
            Datum d = (Datum) data.elementAt(j);
            int x = plot.x + (int) Math.round(xAxis.fraction(d.getX()) * plot.width);
            int y = plot.y + plot.height - (int) Math.round(yAxis.fraction(d.getY()) * plot.height);
            if (j > 0) {
                g2.drawLine(lastX, lastY, x, y);
            }
            if (image != null) {
                g2.drawImage(image, x - image.getWidth(null) / 2, y - image.getHeight(null) / 2, null);
            }
            lastX = x;
            lastY = y;
        }
    }
}
