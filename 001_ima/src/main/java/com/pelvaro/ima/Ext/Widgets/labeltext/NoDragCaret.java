package com.pelvaro.ima.Ext.Widgets.labeltext;

import java.awt.event.MouseEvent;

import javax.swing.text.DefaultCaret;

/**
 * Caret for a LabelTextArea: clicks behave as in DefaultCaret, but drags are ignored.
 */
class NoDragCaret
    extends DefaultCaret
{
    private final LabelTextArea textArea;

    NoDragCaret(LabelTextArea txtArea)
    {
        textArea = txtArea;
    }

    // Dragging the mouse does not move the caret or select text.
    public void mouseDragged(MouseEvent e)
    {
        return;
    }
}
