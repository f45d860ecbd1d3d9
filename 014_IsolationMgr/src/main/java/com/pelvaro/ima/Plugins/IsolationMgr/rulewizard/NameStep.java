package com.pelvaro.ima.Plugins.IsolationMgr.rulewizard;

import com.pelvaro.ima.Ext.data.RuleSettings;
import com.pelvaro.ima.Plugins.IsolationMgr.AieErrorReporter;
import com.pelvaro.ima.Plugins.IsolationMgr.IsolationMgrPlugin;
import com.pelvaro.ima.Plugins.IsolationMgr.dialogs.TextInputPanel;
import com.pelvaro.ima.Plugins.IsolationMgr.editor.AieSettingsTask;
import com.pelvaro.ima.Plugins.IsolationMgr.editor.IsolationItemEditor;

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

    public void setState(boolean toPage) {
        RuleSettings rule = getRule();
        if (toPage) {
            String name = rule.getName();
            // A rule with no name starts with its description as the suggested name.
            if (name.length() == 0)
                name = AieSettingsTask.getDescription(rule);
            nameField.setText(name);
        } else {
            rule.setName(nameField.getText());
            setRule(rule);
        }
    }

    public boolean validate(boolean strict) {
        String name = nameField.getText();
        // Non-strict validation only requires a non-empty name. Strict validation also requires
        // uniqueness and reports an error on any failure, including an empty name.
        boolean valid = name.length() > 0;

        if (strict) {
            IsolationItemEditor editor = (IsolationItemEditor) getWizard();
            valid &= editor.isNameUnique(name);
            if (!valid)
                AieErrorReporter.reportError(-1071579122);
        }

        return valid;
    }

    /**
     * With enable true the page is always checked. With enable false an empty name passes
     * unchecked. Any pass clears dirty.
     */
    public boolean validateNext(boolean enable) {
        boolean valid;
        if (enable) {
            valid = checkPage(true);
        } else // an empty name needs no check
        {
            valid = nameField.getText().length() == 0 || checkPage(true);
        }
        if (valid) {
            dirty = false;
        }
        return valid;
    }

    public boolean isComplete() {
        RuleSettings rule = getRule();
        // Reads the name stored in the rule rather than the field, so it depends on
        // setState(false) having run.
        String name = rule.getName();
        return name.length() > 0;

    }

    public void focusInput() {
        nameField.requestFocus();
    }

    public String getSubtitle() {
        RuleSettings rule = getRule();

        // Action 1 gives the isolate type title, 3 the redirect page for the resource type, and 2
        // the ignore page. An unknown resource type falls through to the next case and finally to
        // the type title.
        switch (rule.getAction()) {

        case 1: {
            return IsolateTypeStep.TYPE_TITLE;
        }
        case 3: {
            switch (rule.getResourceType()) {
            case 1: {
                return RedirectFileDestPage.TITLE;
            }
            case 2: {
                return RedirectRegistryDestPage.TITLE;
            }
            case 3: {
                return RedirectNamedDestPage.TITLE;
            }
            }
        }
        // falls through
        case 2: {
            switch (rule.getResourceType()) {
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
            return ObjectTypePage.typeTitle;
        }
        }
    }

    public String getTitle() {
        return "";
    }

    /**
     * Because the page is optional, refresh never enables button 2 while it is shown.
     */
    public boolean isOptional() {
        return true;
    }

    public String getHelpId() {
        return "AIE_Rule_Name";
    }
}
