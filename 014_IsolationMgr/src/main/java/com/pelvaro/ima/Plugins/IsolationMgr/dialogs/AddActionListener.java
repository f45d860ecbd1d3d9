package com.pelvaro.ima.Plugins.IsolationMgr.dialogs;

import com.pelvaro.ima.Ext.aiesal.Setting;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class AddActionListener implements ActionListener
{
    private final RulesPanel rulesPanel;

    AddActionListener(RulesPanel rulesPanel)
    {
        this.rulesPanel = rulesPanel;
    }

    public void actionPerformed(ActionEvent e)
    {
        // Each click starts from a new, empty Setting. addRule decides whether it is kept.
        rulesPanel.addRule(new Setting());
    }
}
