package com.pelvaro.ima.Ext.Framework.controls;

import javax.accessibility.AccessibleRole;
import javax.accessibility.AccessibleState;
import javax.accessibility.AccessibleStateSet;
import javax.swing.text.JTextComponent;

// Reports the editor text field to assistive technologies as a single-line combo box. The text
// field's own accessible class is protected in JTextField, so this one builds on the public
// text component class and adds the single-line state itself.
class AccessibleComboTextField extends JTextComponent.AccessibleJTextComponent
{
    public AccessibleRole getAccessibleRole()
    {
        return AccessibleRole.COMBO_BOX;
    }

    public AccessibleStateSet getAccessibleStateSet()
    {
        AccessibleStateSet states = super.getAccessibleStateSet();
        states.add(AccessibleState.SINGLE_LINE);
        return states;
    }

    AccessibleComboTextField(EditorTextField owner)
    {
        // The qualified super call is required because AccessibleJTextComponent is an inner class
        // bound to its text field instance.
        owner.super();
        this.owner = owner;
    }

    private final EditorTextField owner;
}
