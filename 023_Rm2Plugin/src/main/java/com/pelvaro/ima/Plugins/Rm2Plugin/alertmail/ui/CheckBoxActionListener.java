/*
 * Each time an action event arrives, the edit view's fields are enabled or disabled to match the
 * current state of its authenticate box.
 */
package com.pelvaro.ima.Plugins.Rm2Plugin.alertmail.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CheckBoxActionListener implements ActionListener
{
    private final SmtpServerEditView panel;
    
    CheckBoxActionListener(SmtpServerEditView panel){
        this.panel = panel;
    }
    
    public void actionPerformed(ActionEvent ae){
        panel.setFieldsEnabled(panel.authenticateBox.isSelected());
    }
}
