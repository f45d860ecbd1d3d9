package com.pelvaro.ima.Plugins.IsolationMgr.rulewizard;

import com.pelvaro.ima.Ext.aiesal.Setting;

import java.awt.event.ActionEvent;

class ResetRuleListener extends WizardRefreshListener {
    private final ObjectTypePage objectTypePage;

    ResetRuleListener(ObjectTypePage objectTypePage) {
        super(objectTypePage);
        this.objectTypePage = objectTypePage;
    }

    /**
     * The rule is reset and stored back in the editor before the inherited refresh reads it.
     */
    public void actionPerformed(ActionEvent e) {
        Setting rule = objectTypePage.getRule();
        rule.reset();
        objectTypePage.setRule(rule);
        super.actionPerformed(e);
    }
}
