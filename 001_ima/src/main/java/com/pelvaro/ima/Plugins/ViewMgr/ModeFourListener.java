/*
 * Action listener that passes 4 to its ActionButtonBar's notifyItems each time an action fires.
 */
package com.pelvaro.ima.Plugins.ViewMgr;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ModeFourListener implements ActionListener  {
    private final ActionButtonBar owner;

    ModeFourListener(ActionButtonBar owner) {
        this.owner = owner;
    }
    public void actionPerformed(ActionEvent e)  {
        owner.notifyItems(4);
    }
}
