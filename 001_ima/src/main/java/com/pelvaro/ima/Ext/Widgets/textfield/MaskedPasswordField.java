/*
 * Password field whose getText and accessible text expose only echo characters; the real
 * characters stay reachable through the inherited getPassword. Each constructor ends with
 * addListeners, which selects the whole content on focus gain and moves the caret to the clicked
 * point on a mouse press. The maxLength variants install a LengthLimitedDocument.
 * getAccessibleContext supplies a MaskedAccessibleContext in place of the inherited one.
 */
package com.pelvaro.ima.Ext.Widgets.textfield;

import javax.accessibility.AccessibleContext;
import javax.swing.JPasswordField;
import javax.swing.text.Document;

public class MaskedPasswordField extends JPasswordField {

    public MaskedPasswordField() {
        addListeners();
    }

    public MaskedPasswordField(final int cols) {
        super(cols);
        addListeners();
    }

    public MaskedPasswordField(final String text) {
        super(text);
        addListeners();
    }

    public MaskedPasswordField(final String text, final int columns) {
        super(text, columns);
        addListeners();
    }

    public MaskedPasswordField(final Document doc, final String text, final int columns) {
        super(doc, text, columns);
        addListeners();
    }

    public MaskedPasswordField(final int cols, final int maxLength) {
        super(new LengthLimitedDocument(maxLength), "", cols);
        addListeners();
    }

    /**
     * The argument order differs from the (cols, maxLength) constructor, and the column count is
     * 0, so the preferred width is not set by columns.
     */
    public MaskedPasswordField(final int maxLength, final String text) {
        super(new LengthLimitedDocument(maxLength), text, 0);
        addListeners();
    }

    public MaskedPasswordField(final String text, final int cols, final int maxLength) {
        super(new LengthLimitedDocument(maxLength), text, cols);
        addListeners();
    }

    /**
     * Returns as many echo characters as the document holds; for example, a 5-character password
     * yields five echo characters, never the password itself.
     */
    public String getText() {
        final StringBuffer s = new StringBuffer(getDocument().getLength());
        for (int i = 0; i < getDocument().getLength(); i++) {
            s.append(getEchoChar());
        }
        return s.toString();
    }


    private void addListeners() {
        addFocusListener(new PasswordFocusHandler(this));
        addMouseListener(new PasswordCaretMouseListener(this));
    }

    /**
     * Gets the AccessibleContext associated with this text field. For
     * MaskedPasswordField, the AccessibleContext takes the form of an
     * AccessibleJPasswordField. A new AccessibleJPasswordField instance
     * is created if necessary.
     *
     * @return an AccessibleJPasswordField that serves as the
     *         AccessibleContext of this MaskedPasswordField
     */
    public AccessibleContext getAccessibleContext() {
		// Created once and cached in the inherited accessibleContext field, so later calls return
		// the same masked context.
		if (accessibleContext == null) {
		    accessibleContext = new MaskedAccessibleContext(this);
		}
		return accessibleContext;
    }

}
