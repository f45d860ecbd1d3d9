/*
 * Hides the JFrame's content pane on each show or, through FrameActivationListener, each
 * activation. The next paint reveals it with a contentPaneVisible property change.
 */
package com.pelvaro.ima.Ext.Widgets.window;

import java.awt.Graphics;

import javax.swing.JFrame;

public class DeferredPaintFrame
    extends JFrame
{
    public boolean pendingReveal = true;

    protected void frameInit()
    {
        super.frameInit();

        getContentPane().setVisible(false);

        addWindowListener(new FrameActivationListener(this));
    }

    public void show()
    {
        getContentPane().setVisible(false);
        pendingReveal = true;
        super.show();
    }

    public void paint(Graphics g)
    {
        if (pendingReveal)
        {
          getContentPane().setVisible(true);
          firePropertyChange("contentPaneVisible", Boolean.FALSE, Boolean.TRUE);
          // Resetting the flag limits this to one reveal per show or activation.
          pendingReveal = false;
        }
        super.paint(g);
    }
}
