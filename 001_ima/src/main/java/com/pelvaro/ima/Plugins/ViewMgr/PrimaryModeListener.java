/*
 * Action listener that tells its ActionButtonBar to notify its items with 1 on every action event.
 */
package com.pelvaro.ima.Plugins.ViewMgr;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class PrimaryModeListener implements ActionListener {
    private final ActionButtonBar owner;

    PrimaryModeListener(ActionButtonBar owner) {
        this.owner = owner;
    }
    public void actionPerformed(ActionEvent e)  {
        owner.notifyItems(1);
    }  	
}
