/*
 * Wizard page that edits a rule's name, kept in the rule's comment, through one TextInputPanel
 * whose actions run RulePage.refresh. setActive2 fills the field from the rule, or from
 * AieSettingsTask's description when no name is stored, and writes the field back on leaving.
 * setExpanded checks the name, and getDescription picks the title of the page that matches the
 * rule's code and index.
 */
package com.pelvaro.ima.Plugins.IsolationMgr.rulewizard;

import com.pelvaro.ima.Ext.aiesal.Setting;
import com.pelvaro.ima.Plugins.IsolationMgr.AieErrorReporter;
import com.pelvaro.ima.Plugins.IsolationMgr.IsolationMgrPlugin;
import com.pelvaro.ima.Plugins.IsolationMgr.dialogs.TextInputPanel;
import com.pelvaro.ima.Plugins.IsolationMgr.settings.AieSettingsTask;
import com.pelvaro.ima.Plugins.IsolationMgr.rulewizard.IsolationItemEditor;

import java.awt.GridBagConstraints;
import java.awt.Insets;

/**
 * This class represents the RulePage used to obtain the name of a rule.
 */

public class NameStep extends RulePage {
    public static final String TITLE = IsolationMgrPlugin.getResourceString("RULE_WIZ_NAME_TITLE");

    protected TextInputPanel nameField = new TextInputPanel(IsolationMgrPlugin.getResourceString("RULE_WIZ_NAME_LABEL"));

    public NameStep() {
        super();

        nameField.setActionListener(new WizardRefreshListener(this));

        GridBagConstraints c = new GridBagConstraints();
        c.fill = GridBagConstraints.BOTH;
        c.anchor = GridBagConstraints.CENTER;
        c.weightx = 10.0;
        c.weighty = 10.0;
        c.insets = new Insets(75, 5, 5, 5);

        add(nameField.getComponent(), c);
    }

    public void setActive2(boolean toPage) {
        Setting rule = getRule();
        if (toPage) {
            String name = rule.getComment();
            // An empty stored comment is replaced in the field by the generated description, so
            // the user starts from a suggested name.
            if (name.length() == 0)
                name = AieSettingsTask.getDescription(rule);
            nameField.setValue(name);
        } else {
            rule.setComment(nameField.getValue());
            setRule(rule);
        }
    }

    public boolean setExpanded(boolean strict) {
        String name = nameField.getValue();
        boolean valid = name.length() > 0;

        // In strict mode isNameUnique is called even for an empty name, since &= does not
        // short-circuit, and the error is reported for an empty or duplicate name alike.
        if (strict) {
            IsolationItemEditor editor = (IsolationItemEditor) getOwner();
            valid &= editor.isNameUnique(name);
            if (!valid)
                AieErrorReporter.reportError(-1071579122);
        }

        return valid;
    }

    public boolean setActive(boolean enable) {
        boolean valid;
        if (enable) {
            valid = tryCommit(true);
        } else // an empty name needs no check
        {
            // When leaving, only a non-empty name goes through tryCommit; the dirty flag is
            // cleared only when the result is valid.
            valid = nameField.getValue().length() == 0 || tryCommit(true);
        }
        if (valid) {
            setDirty(false);
        }
        return valid;
    }

    public boolean isComplete() {
        Setting rule = getRule();
        // Reads the name stored in the rule rather than the field, so it depends on
        // setActive2(false) having run.
        String name = rule.getComment();
        return name.length() > 0;

    }

    public void onFocus() {
        nameField.requestFocus();
    }

    public String getDescription() {
        Setting rule = getRule();

        // Code 1 leads to the isolate type title. For code 3, an index of 1, 2 or 3 picks a
        // redirect page title; any other index falls into the code 2 switch, which picks an ignore
        // page title for the same indexes, and then falls to the default. For example, code 3 with
        // index 5 passes through both inner switches and returns ObjectTypePage.TYPE_TITLE.
        switch (rule.getCode()) {

        case 1: {
            return IsolateTypeStep.TYPE_TITLE;
        }
        case 3: {
            switch (rule.getIndex()) {
            case 1: {
                return RedirectFileDestPage.title;
            }
            case 2: {
                return RedirectRegistryDestPage.title;
            }
            case 3: {
                return RedirectNamedDestPage.title;
            }
            }
        }
        // falls through
        case 2: {
            switch (rule.getIndex()) {
            case 1: {
                return IgnoreFileStep.TITLE;
            }
            case 2: {
                return IgnoreRegistryStep.TITLE;
            }
            case 3: {
                return IgnoreNamedStep.TITLE;
            }
            }
        }
        // falls through
        default: {
            return ObjectTypePage.TYPE_TITLE;
        }
        }
    }

    public String getTitle() {
        return "";
    }

    /**
     * Always true, so RulePage.refresh never enables navigation button 2 from this page.
     */
    public boolean isSelected() {
        return true;
    }

    public String getTitle2() {
        return "AIE_Rule_Name";
    }
}
