package com.pelvaro.ima.Plugins.Rm2Plugin.alertsdisposition;

import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

/**
 * FocusCaretListener selects the whole text of a RecipientTextArea when it
 * gains focus, leaving the caret at the beginning.
 */
class FocusCaretListener implements FocusListener
{
    private final RecipientTextArea textArea;
    
    FocusCaretListener(RecipientTextArea textArea)
    {
        this.textArea = textArea;
    }

    public void focusGained(FocusEvent event)
    {
        // Putting the caret at the end and then moving it to 0 selects all text with the caret at
        // the start, so typing replaces the whole value.
        textArea.setCaretPosition(textArea.getText().length());
        textArea.moveCaretPosition(0);
    }
    
    public void focusLost(FocusEvent event) {}    
}
