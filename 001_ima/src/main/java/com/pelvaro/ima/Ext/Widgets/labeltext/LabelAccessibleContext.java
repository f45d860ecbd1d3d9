package com.pelvaro.ima.Ext.Widgets.labeltext;

import javax.accessibility.AccessibleRole;
import javax.swing.text.JTextComponent;

class LabelAccessibleContext extends JTextComponent.AccessibleJTextComponent {
    private final LabelTextArea labelTextArea;

    LabelAccessibleContext(LabelTextArea labelTextArea) {
        // AccessibleJTextComponent is an inner class of JTextComponent, so it needs an enclosing instance.
        labelTextArea.super();
        this.labelTextArea = labelTextArea;
    }

    /**
     * Gets the role of this object.
     *
     * @return an instance of Accessible Role
     */
    public AccessibleRole getAccessibleRole() {
        // Reported as a label, not as editable text.
        return AccessibleRole.LABEL;
    }
}
