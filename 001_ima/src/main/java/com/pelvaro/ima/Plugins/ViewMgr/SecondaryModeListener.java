/*
 * Action listener that passes 2 to notifyItems on its ActionButtonBar each time an action event
 * arrives.
 */
package com.pelvaro.ima.Plugins.ViewMgr;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SecondaryModeListener implements ActionListener {
    private final ActionButtonBar owner;

    SecondaryModeListener(ActionButtonBar owner) {
        this.owner = owner;
    }
    public void actionPerformed(ActionEvent e)  {
        owner.notifyItems(2);
    }  	
}
