/*
 * Each action event is handed to the shared rules panel's removeRules; the listener keeps no state
 * of its own besides that panel.
 */
package com.pelvaro.ima.Plugins.IsolationMgr.dialogs;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class RemoveRulesListener implements ActionListener
{
    private final RulesPanel rulesPanel;

    RemoveRulesListener(RulesPanel rulesPanel)
    {
        this.rulesPanel = rulesPanel;

    }

    public void actionPerformed(ActionEvent e)
    {
        // Removes the selected rules.
        rulesPanel.removeRules();
    }

}
