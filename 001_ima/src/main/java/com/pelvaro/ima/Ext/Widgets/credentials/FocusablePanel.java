/*
 * Panel that passes default-focus requests on to its CredentialsDialog, so the user name field
 * gets focus; with no dialog it just returns true.
 */
package com.pelvaro.ima.Ext.Widgets.credentials;

import java.awt.LayoutManager;

import javax.swing.JPanel;

class FocusablePanel extends JPanel {
    FocusablePanel(CredentialsDialog outer, LayoutManager layout) {
        super(layout);
        this.outer = outer;
    }
    
    public boolean requestDefaultFocus() {
        if(outer != null)
            return outer.requestDefaultFocus();
        else
            return true;
    }
    
    private final CredentialsDialog outer;
}
