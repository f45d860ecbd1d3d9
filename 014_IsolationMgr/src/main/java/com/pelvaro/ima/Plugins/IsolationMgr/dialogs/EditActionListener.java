package com.pelvaro.ima.Plugins.IsolationMgr.dialogs;

import com.pelvaro.ima.Ext.aiesal.Setting;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class EditActionListener implements ActionListener
{
    private final RulesPanel rulesPanel;

    EditActionListener(RulesPanel rulesPanel)
    {
        this.rulesPanel = rulesPanel;
    }

    public void actionPerformed(ActionEvent e)
    {
        // Retrieve the selected rule
        RulesTableModel row = (RulesTableModel) rulesPanel.rulesList.getSelectedRowObject();

        // Edit a copy; drop the old row once the copy was accepted
        if (rulesPanel.addRule((Setting) row.getRule().clone()))
        {
            // If the edit is cancelled or rejected, the original row and rule stay untouched,
            // because only the clone was changed.
            rulesPanel.rulesList.removeRow(row);
        }
    }
}
