package com.pelvaro.ima.Ext.Widgets.textfield;

import javax.accessibility.AccessibleRole;
import javax.swing.text.JTextComponent;
import javax.swing.event.CaretEvent;
import javax.swing.event.DocumentEvent;

/**
 * Accessible context that sends no caret or document change events and answers text queries with
 * echo characters.
 */
public class MaskedAccessibleContext extends JTextComponent.AccessibleJTextComponent {
    private final MaskedPasswordField passwordField;

    protected MaskedAccessibleContext(final MaskedPasswordField passwordField) {
        // The qualified super call binds the inner AccessibleJTextComponent to this field.
        passwordField.super();
        this.passwordField = passwordField;
    }

    public AccessibleRole getAccessibleRole() {
        return AccessibleRole.PASSWORD_TEXT;
    }

    // Caret and document changes are not reported to assistive technologies.

    public void caretUpdate(final CaretEvent e) {
    }

    public void insertUpdate(final DocumentEvent e) {
    }

    public void removeUpdate(final DocumentEvent e) {
    }

    public void changedUpdate(final DocumentEvent e) {
    }

    // Text handed to assistive technologies is masked with the echo character.

    public String getSelectedText() {
        return maskText(super.getSelectedText());
    }

    public String getAtIndex(final int part, final int index) {
        return maskText(super.getAtIndex(part, index));
    }

    public String getAfterIndex(final int part, final int index) {
        return maskText(super.getAfterIndex(part, index));
    }

    public String getBeforeIndex(final int part, final int index) {
        return maskText(super.getBeforeIndex(part, index));
    }

    /**
     * Null passes through. Otherwise the length follows the given text: a 3-character
     * selection in an 8-character password yields 3 echo characters.
     */
    private String maskText(final String text) {
        if (text == null) {
            return null;
        }
        final StringBuffer s = new StringBuffer(text.length());
        for (int i = 0; i < text.length(); i++) {
            s.append(passwordField.getEchoChar());
        }
        return s.toString();
    }
}
