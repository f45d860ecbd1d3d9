/*
 * Draws a strip chart of one monitored node's sample history, and opens a detail tab when the
 * strip is double-clicked. The owning SessionPanel supplies the node through its node field.
 * paintComponent paints a background, a fixed horizontal grid and a scrolling vertical grid, then
 * draws the history as connected segments ending at the right edge. mouseReleased builds an
 * ItemPanel for the same node and hands it to the plugin's tab host inside a new PanelTab.
 */
package com.pelvaro.ima.Plugins.LMSMonitor;

import com.pelvaro.ima.Ext.Framework.DataTypes.PanelTab;
import com.pelvaro.ima.Ext.Framework.core.PluginBase;
import com.pelvaro.ima.Ext.Framework.ui.TabHost;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.JComponent;

// Referenced classes of package com.pelvaro.ima.Plugins.LMSMonitor:
//            SessionPanel, ItemPanel

class GraphPanel extends JComponent
    implements MouseListener
{

    /**
     * Source of the plotted node and of the plugin controller; read on every paint and every
     * click.
     */
    private final SessionPanel parent;

    GraphPanel(SessionPanel parent1)
    {
        parent = parent1;
        addMouseListener(this);
    }

    protected void paintComponent(Graphics graphics)
    {
        paintGraph(graphics);
    }

    protected void paintGraph(Graphics graphics)
    {
        // Plot area: inset one pixel on each side, then made one pixel taller. For example, a
        // 250x50 component gives a 248x49 area at (1,1).
        Rectangle rectangle = new Rectangle(0, 0, getWidth(), getHeight());
        rectangle.grow(-1, -1);
        rectangle.height++;
        graphics.setColor(parent.node.isEnabled() ? Color.black : Color.lightGray);
        graphics.fillRect(rectangle.x, rectangle.y, rectangle.width, rectangle.height);
        float sampleWidth = (float)rectangle.width / parent.node.getHistorySize();
        float rowHeight = (float)rectangle.height / 4F;
        int lineColor = rectangle.x;
        int nextRow = (rectangle.x + rectangle.width) - 1;
        float lastRow = rectangle.y;
        graphics.setColor(SessionPanel.okColor);
        byte rowCount = 3;
        for(int i1 = 0; i1 < rowCount; i1++)
        {
            lastRow += rowHeight;
            int rowY = (int)lastRow;
            graphics.drawLine(lineColor, rowY, nextRow, rowY);
        }

        int col = rectangle.y;
        int nextCol = (rectangle.y + rectangle.height) - 1;
        // A vertical line every ten samples. The offset takes the total sample count modulo the
        // spacing, so each new sample moves the lines left by one sample width. Example: with
        // sampleWidth 2, spacing 20 and 7 samples, 14 % 20 = 14, so the first line sits at x + 6.
        float gridSpacing = sampleWidth * 10F;
        // vertical grid lines scroll along with the number of samples taken
        float lastCol = (float)lineColor - ((float)parent.node.getSampleCount() * sampleWidth) % gridSpacing + gridSpacing;
        while(lineColor < nextRow) 
        {
            lineColor = (int)lastCol;
            graphics.drawLine(lineColor, col, lineColor, nextCol);
            lastCol += gridSpacing;
        }
        Vector vector = parent.node.getHistory();
        int lastY = 0;
        if(vector != null)
        {
            Enumeration enumeration = vector.elements();
            int count = vector.size();
            byte sampleIndex = 0;
            // Values are scaled so that 0 lies on the bottom row and 10000 on the top. For
            // example, 5000 in a 49-pixel area at y=1 plots at 49 - 24 = 25.
            int bottomPos = (rectangle.y + rectangle.height) - 1;
            graphics.setColor(Color.yellow);
            // A lastY of -1 means there is no previous point, so the next segment starts flat at
            // its own height.
            lastY = -1;
            int startX;
            if((startX = (int)((float)nextRow - (float)count * sampleWidth)) < rectangle.x)
                startX = rectangle.x;
            // Drawing starts count slot widths left of the right edge, so the newest sample ends
            // exactly at the edge; when there are more samples than slots, the early ones fall
            // left of the area.
            for(float xPos = (float)nextRow - (float)count * sampleWidth; enumeration.hasMoreElements();)
            {
                int value = ((Integer)enumeration.nextElement()).intValue();
                // -1 is drawn in red on the bottom row; every other value uses the warning colour.
                if(value == -1)
                {
                    graphics.setColor(Color.red);
                    value = 0;
                } else
                {
                    graphics.setColor(SessionPanel.warningColor);
                }
                // -2 marks a gap in the history: the line is interrupted there
                if(value != -2)
                {
                    value = bottomPos - (value * rectangle.height) / 10000;
                    graphics.drawLine((int)xPos, lastY != -1 ? lastY : value, (int)(xPos + sampleWidth), value);
                    lastY = value;
                    xPos += sampleWidth;
                } else
                {
                    lastY = -1;
                    xPos += sampleWidth;
                }
            }

        }
    }

    public Dimension getMinimumSize()
    {
        return new Dimension(200, 40);
    }

    public Dimension getMaximumSize()
    {
        return new Dimension(800, 60);
    }

    public Dimension getPreferredSize()
    {
        return new Dimension(250, 50);
    }

    public void mouseClicked(MouseEvent mouseevent)
    {
    }

    public void mousePressed(MouseEvent mouseevent)
    {
    }

    /**
     * Acts only on a double-click (click count above one) over a node with children that is not
     * the session's root.
     */
    public void mouseReleased(MouseEvent mouseevent)
    {
        if(mouseevent.getClickCount() > 1 && parent.node != null && !parent.node.isLeaf() && !parent.isRoot)
        {
            LMSMonitorPlugin lmsmonitorplugin = parent.owner.getController();
            TabHost tabHost = ((PluginBase)lmsmonitorplugin).getTabHost();
            // Passing true makes the new ItemPanel send its load request at once through
            // loadSelected.
            ItemPanel itempanel = new ItemPanel(lmsmonitorplugin, parent.node, true);
            PanelTab bitab = new PanelTab(lmsmonitorplugin, parent.node.getName(), itempanel);
            // createListener also records the tab inside the ItemPanel; this happens before the
            // tab is added to the host.
            bitab.setCommandHandler(itempanel.createListener(bitab));
            bitab.setTabType(1);
            bitab.setFlags(15);
            tabHost.addTab(bitab, null);
            bitab.addTabListener(itempanel);
        }
    }

    public void mouseEntered(MouseEvent mouseevent)
    {
    }

    public void mouseExited(MouseEvent mouseevent)
    {
    }
}
