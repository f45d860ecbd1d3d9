/*
 * Cancels the owning chooser's file selection when Escape is released; every other key release and
 * all key presses are ignored.
 */
package com.pelvaro.ima.Ext.Widgets.filechooser;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class EscapeKeyListener extends KeyAdapter
{
    private final FileChooserUI2  chooser;

    EscapeKeyListener(FileChooserUI2 chooser)
    {
        this.chooser = chooser;
    }

    public void keyReleased(KeyEvent ke)
    {
        if (ke.getKeyCode() == KeyEvent.VK_ESCAPE)
            chooser.getFileChooser().cancelSelection();
    }
}
