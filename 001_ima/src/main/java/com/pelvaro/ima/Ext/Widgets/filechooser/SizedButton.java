/*
 * A button whose maximum size is the preferred size of the wider of the chooser's approve and
 * cancel buttons, so a layout that honours maximum size can stretch it to that width.
 */
package com.pelvaro.ima.Ext.Widgets.filechooser;

import java.awt.Dimension;

import javax.swing.JButton;

class SizedButton extends JButton {
    private final FileChooserUI2 chooser;

    SizedButton(FileChooserUI2 chooser, String text) {
        super(text);
        this.chooser = chooser;
    }


    /**
     * Returns the preferred size of whichever of the approve and cancel
     * buttons is wider.
     */
    public Dimension getMaximumSize()
    {
        // When the widths are equal, the cancel button's size is returned.
        if (FileChooserUI2.approveButtonOf(chooser).getPreferredSize().width
             >
             FileChooserUI2.cancelButtonOf(chooser).getPreferredSize().width)
                return FileChooserUI2.approveButtonOf(chooser).getPreferredSize();
        else
                return FileChooserUI2.cancelButtonOf(chooser).getPreferredSize();
    }
}
