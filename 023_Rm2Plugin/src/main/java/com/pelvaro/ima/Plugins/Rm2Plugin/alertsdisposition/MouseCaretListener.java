package com.pelvaro.ima.Plugins.Rm2Plugin.alertsdisposition;

import java.awt.Point;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * MouseCaretListener moves the caret of a RecipientTextArea to the location
 * that was clicked, dropping any selection.
 */
class MouseCaretListener extends MouseAdapter
{
    /**
     * The text area whose caret this listener moves.
     */
    private final RecipientTextArea textArea;
    
    MouseCaretListener(RecipientTextArea textArea)
    {
        this.textArea = textArea;
    }
    
    public void mousePressed(MouseEvent event)
    {
        Point point = new Point(event.getX(), event.getY());
        // Maps the clicked point to a character offset in the text model.
        int offset = textArea.getUI().viewToModel(textArea, point);
        // Setting the caret position, rather than moving it, clears any selection.
        textArea.setCaretPosition(offset);
    }
}
