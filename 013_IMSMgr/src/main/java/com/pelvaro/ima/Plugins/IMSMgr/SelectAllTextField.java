/*
 * Text field whose paste keeps the current text unchanged and selects all of it rather than
 * inserting the clipboard.
 */
package com.pelvaro.ima.Plugins.IMSMgr;

import javax.swing.JTextField;

class SelectAllTextField extends JTextField {
    SelectAllTextField(String text, int size) {
        super(text, size);
    }

    public void paste() {
        setText(getText());
        selectAll();
    }
}
