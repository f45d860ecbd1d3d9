/*
 * Keeps CredentialsDialog.hasUserName in step with the user name field. It fires an action event
 * on every insert or removal, with the field as source and the dialog's action command.
 */
package com.pelvaro.ima.Ext.Widgets.credentials;

import java.awt.event.ActionEvent;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

class UserNameListener implements DocumentListener {
    UserNameListener(CredentialsDialog outer) {
        this.outer = outer;
    }
    public void insertUpdate(DocumentEvent event) {
        outer.hasUserName = true;
        outer.fireActionEvent(new ActionEvent(outer.userNameField,
                ActionEvent.ACTION_PERFORMED, outer.actionCommand));
    }
    
    /**
     * After a removal, the flag is true only if text remains.
     */
    public void removeUpdate(DocumentEvent event) {
        outer.hasUserName = (event.getDocument().getLength() != 0);
        outer.fireActionEvent(new ActionEvent(outer.userNameField,
                ActionEvent.ACTION_PERFORMED, outer.actionCommand));
    }
    
    public void changedUpdate(DocumentEvent event) {
    }
    
    private final CredentialsDialog outer;
}
