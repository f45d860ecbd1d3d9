package com.pelvaro.ima.Plugins.IsolationMgr.dialogs;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class RefreshActionListener implements ActionListener
{
    private final RulesPanel rulesPanel;

    RefreshActionListener(RulesPanel rulesPanel)
    {
        this.rulesPanel = rulesPanel;

    }

    public void actionPerformed(ActionEvent e)
    {
        // This removes rules; nothing is reloaded here.
        rulesPanel.removeRules();
    }

}
