/*
 * Accessible context for a LabelTextField that keeps the text component's accessible support but
 * reports the label role, so assistive tools present the field as a label.
 */
package com.pelvaro.ima.Plugins.IMSMgr;

import javax.accessibility.AccessibleRole;
import javax.swing.JTextField;

class LabelAccessibleContext extends javax.swing.text.JTextComponent.AccessibleJTextComponent
{
    private final LabelTextField labelTextField;

    LabelAccessibleContext( LabelTextField labelTextField )
    {
        labelTextField.super();
        this.labelTextField = labelTextField;
    }

    public AccessibleRole getAccessibleRole()
    {
        return AccessibleRole.LABEL;
    }
}
