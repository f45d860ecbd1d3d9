/*
 * Runnable that focuses the NameCheckPanel's pending focus component and selects all its text if
 * it is a text component. It then nulls the reference, so a repeated run does nothing.
 */
package com.pelvaro.ima.Ext.Widgets.accounts;

import javax.swing.text.JTextComponent;

class FocusTextFieldTask implements Runnable {
    private final NameCheckPanel owner;

    FocusTextFieldTask(NameCheckPanel owner) {
        this.owner = owner;
    }

    public void run() {
        if (owner.focusComponent != null) {
            owner.focusComponent.requestFocus();
            if (owner.focusComponent instanceof JTextComponent) {
                ((JTextComponent) owner.focusComponent).selectAll();
            }
            owner.focusComponent = null;
        }
    }
}
