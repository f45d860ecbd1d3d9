/*
 * Runs later on the event thread after WrappingFlowLayout lays out. It sets the container's
 * minimum and preferred heights to the measured content height, then relays out the parent so the
 * toolbar grows or shrinks with its rows. Clearing layoutPending first lets the next layout queue
 * another resize.
 */
package com.pelvaro.ima.Plugins.ViewMgr.toolbar;

import java.awt.Container;
import java.awt.Dimension;

import javax.swing.JComponent;

class ToolbarResizer implements Runnable {

    private final Container component;
    private final WrappingFlowLayout owner;

    ToolbarResizer(final WrappingFlowLayout owner, final Container component) {

        this.owner = owner;
        this.component = component;
    }

    public void run() {

        owner.layoutPending = false;

        Dimension dim = component.getMinimumSize();
        dim.height = owner.contentHeight;
        ((JComponent) component).setMinimumSize(dim);

        dim = component.getPreferredSize();
        dim.height = owner.contentHeight;
        ((JComponent) component).setPreferredSize(dim);

        component.getParent().doLayout();

    }

}
