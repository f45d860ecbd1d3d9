package com.pelvaro.ima.Ext.Widgets.filechooser;

import java.awt.Dimension;

import javax.swing.JButton;

/**
 * Button whose maximum size follows the approve and cancel buttons rather than its own text.
 */
class SizedButton extends JButton {
    private final bo chooser;

    SizedButton(bo chooser, String text) {
        super(text);
        this.chooser = chooser;
    }


    /**
     * Returns the preferred size of whichever of the approve and cancel
     * buttons is wider.
     */
    public Dimension getMaximumSize()
    {
        // When both widths are equal, the cancel button's preferred size is returned.
        if (bo.approveButtonOf(chooser).getPreferredSize().width
             >
             bo.cancelButtonOf(chooser).getPreferredSize().width)
                return bo.approveButtonOf(chooser).getPreferredSize();
        else
                return bo.cancelButtonOf(chooser).getPreferredSize();
    }
}
