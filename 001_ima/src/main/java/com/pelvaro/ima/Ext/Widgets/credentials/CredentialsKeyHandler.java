/*
 * Validator for CredentialsDialog: it records in the dialog's accepted flag whether the dialog was
 * accepted and then closes the request. showDialog reads that flag afterwards to return
 * credentials or null.
 */
package com.pelvaro.ima.Ext.Widgets.credentials;

import com.pelvaro.ima.Ext.Framework.DataTypes.ComponentItem;
import com.pelvaro.ima.Ext.Framework.DataTypes.InputBinding;
import com.pelvaro.ima.Ext.Framework.Tools.ImaContext;

class CredentialsKeyHandler extends InputBinding {
    CredentialsKeyHandler(CredentialsDialog outer, ComponentItem request,
            int key) {
        super(key);
        this.outer = outer;
        this.request = request;
    }
    
    // 16 accepts the dialog, 4 cancels it and clears the password
    public boolean matches(int type) {
        // Returns true for every type; types other than 16 and 4 change nothing.
        if(type == 16) {
            outer.accepted = true;
            ImaContext.getService().closeDialog(request);
        } else if(type == 4) {
            outer.passwordField.setText("");
            outer.accepted = false;
            
            ImaContext.getService().closeDialog(request);
        }
        
        return true;
    }
    
    private final CredentialsDialog outer;
    private final ComponentItem request;
}
