/*
 * Hides the JDialog's content pane on each show or activation and reveals it on the next paint,
 * firing a contentPaneVisible change. The pendingReveal flag is shared with
 * DialogActivationListener.
 */
package com.pelvaro.ima.Ext.Widgets.window;

import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Graphics;

import javax.swing.JDialog;

public class DeferredPaintDialog
    extends JDialog
{
    // The content pane stays hidden until the first paint request after
    // the dialog is shown or activated.
    public boolean pendingReveal = true;

    public DeferredPaintDialog(Frame f)
    {
        super(f);
    }

    public DeferredPaintDialog(Dialog d)
    {
        super(d);
    }

    protected void dialogInit()
    {
        super.dialogInit();

        // dialogInit runs from the JDialog constructors, so each dialog starts with its content
        // pane hidden.
        getContentPane().setVisible(false);

        addWindowListener(new DialogActivationListener(this));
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
            // Later repaints skip the reveal until the next show or activation.
            pendingReveal = false;
        }
        super.paint(g);
    }
}
