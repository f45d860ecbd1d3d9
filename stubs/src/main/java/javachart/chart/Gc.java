/*
 * Stand-in for the javachart.chart charting library, which no package registry serves. Written
 * from the calls of the resource-monitoring plug-in's scroll chart and track graph (023), with
 * only the members they use: it draws a date line chart for real.
 */
package javachart.chart;

import java.awt.Color;
import java.awt.Image;

/** How one part of a chart is drawn: line and fill colours, line width and dash, point image. */
public class Gc {
    private Color lineColor = Color.black;
    private Color fillColor = Color.white;
    private int lineWidth = 1;
    private boolean dashed;
    private Image image;

    public Color getLineColor() { return lineColor; }
    public void setLineColor(Color color) { lineColor = color; }
    public Color getFillColor() { return fillColor; }
    public void setFillColor(Color color) { fillColor = color; }
    public int getLineWidth() { return lineWidth; }
    public void setLineWidth(int width) { lineWidth = width; }
    public boolean isDashed() { return dashed; }
    public void setDashed(boolean on) { dashed = on; }
    public Image getImage() { return image; }
    public void setImage(Image img) { image = img; }
}
