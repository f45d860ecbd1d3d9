package com.pelvaro.ima.Plugins.LMSMonitor;

import com.pelvaro.ima.Ext.Framework.DataTypes.ComponentItem;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.JComponent;

/**
 * This draws one load item's sample history as a scrolling line graph. A double click opens an
 * expanded monitor for that item.
 */
class GraphComponent extends JComponent implements MouseListener
{
	/** Parent load monitor panel displaying this graph. */
	private final LoadMonitorPanel panel;

	/** Construct a graph for the given load monitor panel. */
	GraphComponent( LoadMonitorPanel parent )
	{
		panel = parent;

		// Listen for double-clicks
		addMouseListener( this );
	}

  //更新显示数据
	protected void paintComponent(Graphics g)
	{
		paintGraph(g);
	}

	/**
	* Paint the graph.
	*/
	protected void paintGraph(Graphics g)
	{
		// For a 200x50 component, grow(-1,-1) gives x=1, y=1, 198x48. The increment then makes the
		// height 49, so the bottom margin is dropped.
		Rectangle rc= new Rectangle ( 0, 0, getWidth() , getHeight() );

		// Leave a one-pixel margin
		rc.grow ( -1, -1 );
		rc.height++;

		// Turn black if the eval is running.
		g.setColor(panel.loadItem.isRunning() ? Color.black : Color.lightGray);

		// Fill the rectangle with the background color.
		g.fillRect( rc.x, rc.y, rc.width, rc.height );

		// Horizontal pixels per sample
		float scaleX = (float)rc.width/(float)panel.loadItem.getMaxSamples();

		// Draw grid
		g.setColor( LoadMonitorPanel.gridColor );
		int i, iX,  iY;
		// Three lines split the height into four bands. With height 49 starting at y=1, spacing is
		// 12.25 and lines fall at y=13, 25 and 37.
		int iCount = 3; //线条
		float gridSpacingY = (float)rc.height/(float)(iCount+1);
		iX = rc.x;
		int iLimitX = rc.x + rc.width - 1;
		float fY = rc.y;

		for ( i = 0; i < iCount; i++ )
		{
			fY += gridSpacingY;
			iY = (int) fY;
			g.drawLine( iX, iY, iLimitX, iY );
		}

		int iTopY = rc.y;
		int iBottomY = rc.y + rc.height - 1;

		// Vertical grid lines scroll with the number of samples taken
		float gridStepX = scaleX*10;
		// A vertical line falls every 10 samples and is offset by the sample count, so the grid
		// scrolls left as samples arrive. For example, scaleX 2, step 20 and count 7 give 14 % 20
		// = 14, so the first line is at x+6.
		float fX = iX - panel.loadItem.getSampleCount() * scaleX % gridStepX + gridStepX;

		// The loop tests the x of the line just drawn, so the final line can land at or past
		// iLimitX. Painting is clipped to the component.
		while ( iX < iLimitX )
		{
			iX = (int) fX;
			g.drawLine( iX, iTopY, iX, iBottomY );
			fX += gridStepX;
		}

		// With no sample vector, only the background and grid are painted.
		Vector v = panel.loadItem.getSamples();
		if ( v != null )
		{
		          Enumeration values = v.elements();
		          iCount = v.size();

			iY = rc.y + rc.height - 1;
			g.setColor ( Color.yellow );

			//Previous y saved
			int prevY = -1;

			if ( (int)( iLimitX - iCount * scaleX) < rc.x  )
			{
			    int iFirstX = rc.x;
			}

			// The last sample ends at the right edge
			fX = iLimitX - scaleX * iCount;

			//Enumerate through vector and draw the graph
			for ( ; values.hasMoreElements(); fX += scaleX )
			{
			    // Samples are Integer values. -1 is drawn at zero height in red, and -2 breaks the
			    // line.
			    int value = (Integer) (values.nextElement());
			    //-1表示下线 画一个红色条
			    //-2表示丢失数据
			    if (value == -1)
			    {
			    		value = 0;
			    		g.setColor( Color.red );
			    }
			    else
			    		g.setColor ( LoadMonitorPanel.lineColor );

					// Skipping with continue still runs fX += scaleX, so a gap keeps its
					// horizontal width.
					if (value == -2)
					{
						prevY = -1;
						continue;
					}

					iX = (int)fX;
					// 10000 means full height. With height 49 at y=1, a value of 5000 gives
					// 49*5000/10000 = 24, so y = 1+49-1-24 = 25.
					iY = rc.y + rc.height - 1 - rc.height * value / 10000;
					// The first point after a start or gap draws a flat segment at its own height.
					g.drawLine( iX, (prevY == -1) ? iY : prevY, (int)(fX + scaleX), iY);
					prevY = iY;
			}
		}
	}

    /**
     * Tell the Java layout managers how to size the graph.
     */
	public Dimension getMinimumSize() {return new Dimension(LoadMonitorPanel.MIN_WIDTH , LoadMonitorPanel.GRAPH_MIN_HEIGHT);}
	public Dimension getMaximumSize() {return new Dimension(LoadMonitorPanel.MAX_WIDTH , LoadMonitorPanel.GRAPH_MAX_HEIGHT);}
	public Dimension getPreferredSize() { return new Dimension (LoadMonitorPanel.PREFERRED_WIDTH , LoadMonitorPanel.GRAPH_PREFERRED_HEIGHT); }

    /**
     * Mouse events on the graph. If the user double-clicks on a graph, we
     * show the node monitor panel in its own expanded window.
     */
    public void mouseClicked(MouseEvent e) {}
    public void mousePressed(MouseEvent e) {}

    public void mouseReleased(MouseEvent e)
    {
        // The check runs on release, so it counts the second click of a double click or any later
        // one.
        if (e.getClickCount() > 1)
        {
            // No expanded view opens for a missing item, a summary item, or a panel that is
            // already the expanded copy.
            if (panel.loadItem == null ||
                panel.loadItem.isSummary() ||
                panel.popup)
                return;

            // Create the new monitor frame
            LMSMonitorPlugin p = panel.session.getContext();

            p.getToolkit();

            // The new monitor shows only this load item. The true flag marks it as the stressed or
            // popup form.
            MonitorPanel stressed = new MonitorPanel(p, panel.loadItem, true);
            ComponentItem t = new ComponentItem(p, panel.loadItem.getName(), stressed);

            t.setValidator(stressed.createPanelTab(t));
            t.setPriority(1);
            t.setStatus(15);
            // The item is added with no parent node, unlike showMonitor, which passes the server
            // node.
            p.getToolkit().showDialog(t, null);

            // Associate the tab with the handler
            t.setModel(stressed);
        }
    }

    public void mouseEntered(MouseEvent e) {}
    public void mouseExited(MouseEvent e) {}
}
