package com.pelvaro.ima.Ext.Widgets.table;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.FocusListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.JScrollBar;
import javax.swing.JScrollPane;

/**
 *
 * Version of JScrollPane whose scrollbars have focus disabled.
 * A mouse press on the pane gives the focus to its view.
 */


public class FocusFreeScrollPane
    extends JScrollPane
    implements MouseListener
{
    /**
     * Static so any JScrollPane can use it; a null pane is ignored.
     */
    public static void disableScrollBarFocus (JScrollPane scrollPane)
    {
        // null scrollpane not valid
        if (scrollPane == null)
            return;
        JScrollBar hBar = scrollPane.getHorizontalScrollBar ();
        JScrollBar vBar = scrollPane.getVerticalScrollBar ();

        // A scroll bar that is not focusable is skipped by focus traversal.
        if (hBar != null)
            hBar.setFocusable (false);
        if (vBar != null)
            vBar.setFocusable (false);
    }

    public FocusFreeScrollPane (Component view)
    {
        super (view);
        // Default preferred size is 450 by 400 pixels.
        setPreferredSize (new Dimension (450, 400));
        // The pane listens to presses on itself, outside its view.
        addMouseListener (this);

        disableScrollBarFocus (this);
    }
    
    public FocusFreeScrollPane ()
    {
        setPreferredSize (new Dimension (450, 400));
        addMouseListener (this);

        disableScrollBarFocus (this);
    }

    // if the view already has focus, forward focusGained to it,
    // otherwise request focus for the view

    public void mousePressed (MouseEvent e)
    {
        Component view = getViewport ().getView ();
        // An empty viewport makes a press do nothing.
        if (view == null) return;

        if (view.hasFocus ())
        {
            // A view that already has focus gets no new focus event, so focusGained is called
            // directly with a null event, which it must accept.
            if (view instanceof FocusListener)
                ((FocusListener) view).focusGained (null);
        } else
            view.requestFocus ();
    }
    public void mouseClicked (MouseEvent e) {}
    public void mouseReleased (MouseEvent e ) {}
    public void mouseEntered (MouseEvent e ) {}
    public void mouseExited (MouseEvent e ) {}
}
