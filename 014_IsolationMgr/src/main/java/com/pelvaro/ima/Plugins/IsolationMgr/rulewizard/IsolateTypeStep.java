/*
 * Wizard page that chooses between the user and install options with two grouped radio buttons and
 * stores the choice in the rule's enabled flag, which is true when install is selected. Both
 * buttons share one WizardRefreshListener, so each click runs RulePage.refresh. That refresh calls
 * setActive2(false), which writes the choice into the rule at once.
 */
package com.pelvaro.ima.Plugins.IsolationMgr.rulewizard;

import com.pelvaro.ima.Ext.Framework.Tools.MnemonicUtil;
import com.pelvaro.ima.Ext.aiesal.Setting;
import com.pelvaro.ima.Plugins.IsolationMgr.IsolationMgrPlugin;

import java.awt.GridBagConstraints;
import java.awt.Insets;

import javax.swing.ButtonGroup;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

public class IsolateTypeStep extends RulePage {
    /**
     * Returned by getTitle on the isolate file, registry and named pages, and by
     * NameStep.getDescription for rules with code 1.
     */
    public static final String TYPE_TITLE = IsolationMgrPlugin.getResourceString("RULE_WIZ_ISOLATE_TYPE_TITLE");

    protected JRadioButton userButton;

    protected JRadioButton installButton;

    public IsolateTypeStep() {
        WizardRefreshListener listener = new WizardRefreshListener(this);

        GridBagConstraints c = new GridBagConstraints();
        c.anchor = GridBagConstraints.NORTHWEST;
        c.fill = GridBagConstraints.HORIZONTAL;
        c.insets = new Insets(2, 5, 2, 2);

        String title;

        title = IsolationMgrPlugin.getResourceText("RULE_WIZ_ISOLATE_TYPE_USER");
        userButton = new JRadioButton(MnemonicUtil.stripMnemonics(title));
        MnemonicUtil.setHotKey(userButton, title);
        userButton.addActionListener(listener);
        add(userButton, c);

        title = IsolationMgrPlugin.getResourceText("RULE_WIZ_ISOLATE_TYPE_INSTALL");
        installButton = new JRadioButton(MnemonicUtil.stripMnemonics(title));
        MnemonicUtil.setHotKey(installButton, title);
        installButton.addActionListener(listener);
        c.gridy = 1;
        add(installButton, c);

        // An empty panel in row 2 takes all the extra space, which keeps both buttons at the top
        // left.
        c.gridy = 2;
        c.weightx = 10.0;
        c.weighty = 10.0;
        add(new JPanel(), c);

        ButtonGroup group = new ButtonGroup();
        group.add(userButton);
        group.add(installButton);
        // Set after grouping so the user choice is the default. setActive2 then overrides it from
        // the rule.
        userButton.setSelected(true);
    }

    /**
     * With true, the rule's isEnabled (install isolation) is mirrored into both buttons. With false, the rule stores
     * whether install is selected.
     */
    public void setActive2(boolean toPage) {
        Setting rule = getRule();
        if (toPage) {
            userButton.setSelected(!rule.isEnabled());
            installButton.setSelected(rule.isEnabled());
        } else {
            rule.setEnabled(installButton.isSelected());
            setRule(rule);
        }
    }

    /**
     * Nothing on this page can be invalid, so refresh enables button 2 whenever it runs here.
     */
    public boolean setExpanded(boolean strict) {
        return true;
    }

    /**
     * Only code 1 rules are checked; for them the rule's isSet decides completeness.
     */
    public boolean isComplete() {
        Setting rule = getRule();
        if (rule.getCode() != 1)
            return true;
        return rule.isSet();
    }

    public void onFocus() {
        userButton.requestFocus();
    }

    public String getTitle() {
        return NameStep.TITLE;
    }

    /**
     * Index 1, 2 or 3 maps to the file, registry or named isolate page title; any other index gets
     * a fixed English message instead of a resource string.
     */
    public String getDescription() {
        switch (getRule().getIndex()) {
        case 1: {
            return IsolateFileStep.TITLE;
        }
        case 2: {
            return IsolateRegistryStep.TITLE;
        }
        case 3: {
            return IsolateNamedStep.TITLE;
        }
        default: {
            return "Isolate Type can't determine resource";
        }
        }
    }

    public String getTitle2() {
        return "AIE_NRWizIsoType";
    }
}
