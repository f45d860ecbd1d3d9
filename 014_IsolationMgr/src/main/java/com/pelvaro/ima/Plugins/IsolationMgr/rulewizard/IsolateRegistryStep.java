/*
 * Wizard page that edits a rule's registry item, stored as the rule's title, through a
 * SharedItemsPanel built with type 2, a RegistryPathPanel and a trailing true argument. Entering
 * copies the title into the panel, and leaving writes it back into the rule. The panel's
 * WizardRefreshListener runs RulePage.refresh on each action, storing the value and re-evaluating
 * setExpanded.
 */
package com.pelvaro.ima.Plugins.IsolationMgr.rulewizard;

import com.pelvaro.ima.Ext.aiesal.Setting;
import com.pelvaro.ima.Plugins.IsolationMgr.AieErrorReporter;
import com.pelvaro.ima.Plugins.IsolationMgr.IsolationMgrPlugin;
import com.pelvaro.ima.Plugins.IsolationMgr.dialogs.RegistryPathPanel;
import com.pelvaro.ima.Plugins.IsolationMgr.rulewizard.IsolationItemEditor;

import java.awt.GridBagConstraints;

public class IsolateRegistryStep extends RulePage {
    public static final String TITLE = IsolationMgrPlugin.getResourceString("RULE_WIZ_ISOLATE_REGISTRY_TITLE");

    protected SharedItemsPanel input;

    public IsolateRegistryStep() {
        input = new SharedItemsPanel("RULE_WIZ_ISOLATE_REGISTRY",
                2, this, new RegistryPathPanel(),
                new WizardRefreshListener(this), true);

        GridBagConstraints c = new GridBagConstraints();
        c.fill = GridBagConstraints.BOTH;
        c.weightx = 10.0;
        c.weighty = 10.0;
        add(input, c);
    }

    public void setActive2(boolean toPage) {
        Setting rule = getRule();
        if (toPage)
            input.setValue(rule.getTitle());
        else {
            rule.setTitle(input.getValue());
            setRule(rule);
        }
    }

    public boolean isComplete() {
        Setting rule = getRule();
        // A title is needed only when the rule's code is 1; with any other code the page is
        // complete.
        if (rule.getCode() != 1)
            return true;
        String value = rule.getTitle();
        return value != Setting.NULL_TITLE;
    }

    public boolean setExpanded(boolean strict) {
        boolean valid = input.hasValidSelection();
        IsolationItemEditor editor = (IsolationItemEditor) getOwner();

        // Under strict checks an empty value fails, with an error report, when the editor says the
        // empty path is not unique for type 2.
        if (strict
                && input.getValue() == ""
                && !editor.isPathUnique("", 2)) {
            AieErrorReporter.reportError(-1071579119);
            valid = false;
        }

        return valid;
    }

    public void onFocus() {
        input.requestFocus();
    }

    /**
     * IsolateTypeStep.getDescription returns this page's TITLE for index 2, and this page returns
     * that page's TYPE_TITLE.
     */
    public String getTitle() {
        return IsolateTypeStep.TYPE_TITLE;
    }

    public String getDescription() {
        return ObjectTypePage.TYPE_TITLE;
    }

    public String getTitle2() {
        return "AIE_NRWizIsoReg";
    }

}
