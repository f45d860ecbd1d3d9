/*
 * Turns each action event from the credentials panel into enabling or disabling type 16 on the
 * handler, depending only on whether a user name is currently entered.
 */
package com.pelvaro.ima.Ext.Widgets.credentials;

import com.pelvaro.ima.Ext.Framework.DataTypes.InputBinding;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ForwardingActionListener implements ActionListener {
    ForwardingActionListener(InputBinding se, CredentialsDialog outer) {
        this.handler = se;
        this.outer = outer;
    }
    
    public void actionPerformed(ActionEvent press) {
        handler.setButtonsEnabled(16, outer.isUserNameEntered());
    }
    
    private final InputBinding handler;
    private final CredentialsDialog outer;
}
