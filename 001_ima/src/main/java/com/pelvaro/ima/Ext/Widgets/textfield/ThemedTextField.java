/*
 * Text field that selects its content on focus gain and moves the caret to the click point, with
 * maxLength constructors backed by LengthLimitedDocument. When enabled, it uses the
 * look-and-feel's text field background. When disabled, it takes its parent's background, which it
 * can do only once it has a parent.
 */
package com.pelvaro.ima.Ext.Widgets.textfield;

import java.awt.Dimension;

import javax.swing.JTextField;
import javax.swing.UIManager;
import javax.swing.text.Document;

public class ThemedTextField extends JTextField {

    public ThemedTextField() {
        addListeners();
    }

    public ThemedTextField(final int cols) {
        super(cols);
        addListeners();
    }

    public ThemedTextField(final String text) {
        super(text);
        addListeners();
    }

    public ThemedTextField(final String text, final int columns) {
        super(text, columns);
        addListeners();
    }

    public ThemedTextField(final Document doc, final String text, final int columns) {
        super(doc, text, columns);
        addListeners();
    }

    public ThemedTextField(final int cols, final int maxLength) {
        super(new LengthLimitedDocument(maxLength), "", cols);
        addListeners();
    }

    public ThemedTextField(final int maxLength, final String text) {
        super(new LengthLimitedDocument(maxLength), text, 0);
        addListeners();
    }

    public ThemedTextField(final String text, final int cols, final int maxLength) {
        super(new LengthLimitedDocument(maxLength), text, cols);
        addListeners();
    }

    private void addListeners() {
        addFocusListener(new TextFocusHandler(this));
        addMouseListener(new TextCaretMouseListener(this));
    }

    public void setEnabled(final boolean enabled) {
        super.setEnabled(enabled);
        // Without a parent the background is left unchanged, so calling this before the field is
        // added skips the recolouring.
        if (getParent() != null) {
            setBackground(enabled ? UIManager.getColor("TextField.background") : getParent().getBackground());
        }
    }

    /**
     * Return the preferred size of this field.
     * We add 4 to the calculated preferred width when a column count is set.
     */
    public Dimension getPreferredSize() {
        final Dimension d = super.getPreferredSize();
        if (getColumns() > 0) { // only do this if there are columns
            // Example: 10 columns with a calculated width of 110 give 114; a field with 0 columns
            // keeps the inherited width.
            d.width += 4;
        }
        return d;
    }

}
