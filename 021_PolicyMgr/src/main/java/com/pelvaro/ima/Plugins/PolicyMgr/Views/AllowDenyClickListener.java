/*
 * Turns clicks on an AllowDenyListView's list into rule selections. It finds the clicked row and
 * works out where that row's two radio buttons sit from the list width, the view's center offset
 * and its spacing. It sets the row's RulePanel selection when a button is hit, then repaints that
 * row.
 */
package com.pelvaro.ima.Plugins.PolicyMgr.Views;

import com.pelvaro.ima.Plugins.PolicyMgr.actions.RulePanel;

import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JRadioButton;

class AllowDenyClickListener extends MouseAdapter
{
    private final AllowDenyListView view;

    AllowDenyClickListener(AllowDenyListView newView)
    {
	view = newView;
    }

    public void mouseClicked(MouseEvent e)
    {
	// setListEnabled(false) clears this flag, so clicks do nothing while the list is disabled.
	if(!view.isAllowEnabled(view))
	    return;

	Point p = e.getPoint();
	int row;

	// Determine if the user clicked a row, not empty space.
	if((row = view.getListForPoint(view).locationToIndex(p)) >= 0)
	{
	    Object o;
	    Rectangle r;
	    Dimension nonSelectSize, allowDenySize;
	    // A row's top is row * rowHeight, so hit tests assume every row has the renderer's
	    // preferred height: row 3 at height 20 starts at y 60.
	    int rowHeight = ((AllowDenyCellRenderer)(view.getListForRenderer(view).getCellRenderer())).getPreferredSize().height;

	    o = view.getListForModel(view).getModel().getElementAt(row);
	    RulePanel rp = view.getPolicyData(view).createPanel(view.getTextOf(o));
	    allowDenySize = view.getListForSize(view).getSize();
	   
	    JRadioButton rb = new JRadioButton();
	    // This radio button is never shown; it only gives the button size used for hit testing.
	    nonSelectSize = rb.getPreferredSize();

	    // See if they clicked the non-select radio button.
	    int nonSelectOffset = allowDenySize.width - nonSelectSize.width - view.getCenterOffset();
	    r = new Rectangle(nonSelectOffset, row * rowHeight, nonSelectSize.width, nonSelectSize.height);
	    if (r.contains(p))
	    {
		rp.setSelected(false);
	    }

	    // See if they clicked the select radio button.
	    int selectOffset = nonSelectOffset - view.getSpacing() - nonSelectSize.width;
	    r = new Rectangle(selectOffset, row * rowHeight, nonSelectSize.width, nonSelectSize.height);
	    if(r.contains(p) && view.isDenyEnabled(view))
	    {
		rp.setSelected(true);
	    }

	    // Recalculate the repaint area and have the list re-paint itself.
	    r = view.getListForBounds(view).getCellBounds(row, row);
	    view.getListForRepaint(view).repaint(r);
	}
    }
}
