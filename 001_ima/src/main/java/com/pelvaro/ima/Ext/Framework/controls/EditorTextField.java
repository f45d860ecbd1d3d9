package com.pelvaro.ima.Ext.Framework.controls;

import javax.accessibility.AccessibleContext;
import javax.swing.JTextField;
import javax.swing.border.Border;
import javax.swing.text.Document;

/**
 * Package-private class to serve as the internal editor field for
 * <CODE>MinimumValueComboEditor</CODE> ComboBoxEditor.  It ignores borders
 * set on it and supplies its own AccessibleContext.
 */
class EditorTextField extends JTextField {
    private final MinimumValueComboEditor owner;

    EditorTextField(MinimumValueComboEditor comboEditor, Document document, String text, int columns) {
	super(document, text, columns);
	owner = comboEditor;
    }

   /**
    * EditorTextField.setBorder() is overridden to do nothing.  This class has full
    *                             autonomy for its borders.
    */
    public void setBorder(Border nuBorder) {
      // Borders set from outside are ignored, so combo UI calls to setBorder() have no effect.
      return;
    }


   /**
    * EditorTextField.getAccessibleContext() returns the context
    *                                        of the combo box text field
    *                                        to accessibility tools.
    */
    public AccessibleContext getAccessibleContext() {
        // Created lazily on the first request, then cached in the inherited accessibleContext
        // field.
        if (accessibleContext == null) {
            accessibleContext = new AccessibleComboTextField(this);
        }
        return accessibleContext;
    }

}
