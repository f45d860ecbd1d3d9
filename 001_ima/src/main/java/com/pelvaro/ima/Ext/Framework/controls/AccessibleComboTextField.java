package com.pelvaro.ima.Ext.Framework.controls;

import javax.accessibility.AccessibleRole;
import javax.swing.JTextField;

// Reports the editor text field to assistive technologies as a combo box.
class AccessibleComboTextField extends JTextField.AccessibleJTextField
{
    public AccessibleRole getAccessibleRole()
    {
        return AccessibleRole.COMBO_BOX;
    }

    AccessibleComboTextField(EditorTextField owner)
    {
        // The qualified super call is required because AccessibleJTextField is an inner class
        // bound to its text field instance.
        owner.super();
        this.owner = owner;
    }

    private final EditorTextField owner;
}
