/*
 * Builds the maximum-connections tab as one grid: a checkbox that turns the session limit on, a
 * numeric field with its label, an admin check box and a logging box. It moves their values to and
 * from the owning FarmSettingsModel. A model limit of -1 stands for no limit: setActive2(true)
 * unchecks the checkbox and disables the field and admin check, and setActive2(false) writes -1
 * back when the checkbox is clear. MaxConnectionsToggleListener makes the field and admin check
 * follow the checkbox as the user clicks it.
 */
package com.pelvaro.ima.Plugins.SettingsMgr.farmsettings;

import com.pelvaro.ima.Ext.Framework.DataTypes.ResourceTreeNode;
import com.pelvaro.ima.Ext.Framework.Tools.ImaContext;
import com.pelvaro.ima.Ext.Framework.Tools.MnemonicUtil;
import com.pelvaro.ima.Ext.Framework.tabs.BaseTabbedView;
import com.pelvaro.ima.Ext.Framework.controls.LabeledControl;
import com.pelvaro.ima.Ext.Framework.controls.NumericField;
import com.pelvaro.ima.Plugins.SettingsMgr.SettingsMgrPlugin;
import com.pelvaro.ima.Plugins.SettingsMgr.farm.FarmSettingsModel;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.Box;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JToggleButton;

/**
 * GUI for max connections settings
 */
public class MaxConnectionsPanel extends BaseTabbedView {
    /**
     * Read once at construction. activate and the enable logic in setActive2 use it.
     */
    private boolean writable;
    private LabeledControl maxConnectionsCheckbox;
    private NumericField maxConnectionsSpinner;
    private LabeledControl adminCheckCheckbox;
    private LabeledControl loggingCheckbox;


    public MaxConnectionsPanel(int instanceID) {

        super(instanceID, true, true);

        writable = ImaContext.getSettings().isVisible(64);

        maxConnectionsCheckbox = new LabeledControl(this, 0);
        maxConnectionsSpinner = new NumericField(1, 10, this);
        adminCheckCheckbox = new LabeledControl(this, 0);
        loggingCheckbox = new LabeledControl(this, 0);

        setLayout(new GridBagLayout());

        String maxConnectionsLabelString = SettingsMgrPlugin.getMessage("MAXIMUM_CONNECTIONS_CHECKBOX");
        String maxConnectionsSpinnerString = SettingsMgrPlugin.getMessage("MAXIMUM_CONNECTIONS_LABEL");
        String enableLoggingString = SettingsMgrPlugin.getMessage("ENABLE_LIMIT_LOGGING_CHECKBOX");
        String adminCheckString = SettingsMgrPlugin.getMessage("ADMIN_CHECK_CHECKBOX");

        JLabel maxConnectionsLabel = new JLabel(MnemonicUtil.stripMnemonics(maxConnectionsSpinnerString));
        maxConnectionsCheckbox.setText2(MnemonicUtil.stripMnemonics(maxConnectionsLabelString));
        loggingCheckbox.setText2(MnemonicUtil.stripMnemonics(enableLoggingString));
        adminCheckCheckbox.setText2(MnemonicUtil.stripMnemonics(adminCheckString));

        // Checkboxes span both columns. The label and field share row 2 in columns 0 and 1, and
        // the dependent label and admin check are indented 24 pixels, against 12 for the top-level
        // boxes.
        add(maxConnectionsCheckbox.getComponent(),
            new GridBagConstraints(0, 1,
                                   2, 1,
                                   1.0, 0.0,
                                   GridBagConstraints.WEST, GridBagConstraints.BOTH,
                                   new Insets(12, 12, 0, 12), 0, 0));

        add(maxConnectionsLabel,
            new GridBagConstraints(0, 2,
                                   1, 1,
                                   0.0, 0.0,
                                   GridBagConstraints.WEST, GridBagConstraints.NONE,
                                   new Insets(6, 24, 6, 12), 0, 0));

        add(maxConnectionsSpinner,
            new GridBagConstraints(1, 2,
                                   1, 1,
                                   1.0, 0.0,
                                   GridBagConstraints.WEST, GridBagConstraints.NONE,
                                   new Insets(6, 0, 6, 12), 0, 0));

        add(adminCheckCheckbox.getComponent(),
            new GridBagConstraints(0, 3,
                                   2, 1,
                                   1.0, 0.0,
                                   GridBagConstraints.WEST, GridBagConstraints.BOTH,
                                   new Insets(0, 24, 0, 12), 0, 0));

        add(loggingCheckbox.getComponent(),
            new GridBagConstraints(0, 4,
                                   2, 1,
                                   1.0, 0.0,
                                   GridBagConstraints.WEST, GridBagConstraints.BOTH,
                                   new Insets(0, 12, 0, 12), 0, 0));

        // The label's hot key moves focus to the numeric field.
        maxConnectionsLabel.setLabelFor(maxConnectionsSpinner);

        MnemonicUtil.setHotKey(maxConnectionsCheckbox, maxConnectionsLabelString);
        MnemonicUtil.setHotKey(maxConnectionsLabel, maxConnectionsSpinnerString);
        MnemonicUtil.setHotKey(loggingCheckbox, enableLoggingString);
        MnemonicUtil.setHotKey(adminCheckCheckbox, adminCheckString);

        // set the default values
        maxConnectionsCheckbox.setChecked(false);


        /* now, we add an action listener to the maxConnectionsCheckbox,
           since obviously if this box isnt selected, we can not toggle
           the spinner */
        ((JToggleButton)maxConnectionsCheckbox.getComponent()).addActionListener(new MaxConnectionsToggleListener(this));


        // we add a glue that will force the panels to be packed together if
        // the space is larger
        add(Box.createGlue(), new GridBagConstraints(0, 6,
                                                     2, 1,
                                                     1.0, 1.0,
                                                     GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL,
                                                     new Insets(0, 0, 0, 0), 0, 0));

        // Runs after the glue is added, over the whole panel, which has no sub-sections.
        initPanel();
    }

    public void activate() {
        // The base enables every control, so the write permission is applied after it.
        super.activate();
        if (!writable) {
            disableAll();
        }
    }

    /**
     * initChildren and disposeChildren are applied to the panel itself, since all controls sit
     * directly on it.
     */
    public void initPanel() {
        initChildren((JPanel)this);
    }

    public void resetPanel() {
        disposeChildren((JPanel)this);
    }

    public void setActive2(boolean isGUI) {
        FarmSettingsModel props = (FarmSettingsModel)getOwner();

        if (isGUI) {
            resetPanel();

            // Example: a limit of 5 checks the box, sets the field to 5, and enables both
            // dependents for a writable user. A limit of -1 unchecks it, leaves the field's
            // current value in place, and disables both.
            int tmpValue = props.getMaxUserSessions();
            boolean temp = tmpValue != -1;
            maxConnectionsCheckbox.setChecked(temp);
            if (temp) {
                maxConnectionsSpinner.setValue(tmpValue);
            }
            maxConnectionsSpinner.setEnabled(temp && writable);
            adminCheckCheckbox.setEnabled2(temp && writable);

            // Logging and admin check values are loaded whatever the limit is.
            loggingCheckbox.setChecked(props.getSessionLimitEnabled());
            adminCheckCheckbox.setChecked(props.getSessionLimitReconnect());

            initPanel();
        } else {
            // An unchecked box writes -1 whatever the field shows. The logging and admin check
            // values are written in either case.
            if (maxConnectionsCheckbox.isChecked()) {
                props.setMaxUserSessions(maxConnectionsSpinner.getValue());
            } else {
                props.setMaxUserSessions(-1);
            }
            props.setSessionLimitEnabled(loggingCheckbox.isChecked());
            props.setSessionLimitReconnect(adminCheckCheckbox.isChecked());

        }
    }

    public boolean setExpanded(boolean showMsg){
        return true;
    }

    public void tabCreated(String s, ResourceTreeNode event) {
        super.tabCreated(s, event);
    }

    /**
     * Marks the owning model busy and clears this tab's dirty state. Neither parameter is used.
     */
    public void tabDataChanged(String s, ResourceTreeNode event) {
        ((FarmSettingsModel)getOwner()).setBusy(true);
        setDirty(false);
    }

    public void onTabSelected(String s, ResourceTreeNode event) {
        super.onTabSelected(s, event);
    }

    /**
     * setExpanded always returns true, so this returns the superclass result.
     */
    public boolean canCloseTab(String s, ResourceTreeNode event) {
        if (setExpanded(true)) {
            return super.canCloseTab(s, event);
        }
        return false;
    }

    /**
     * Focus goes to the limit checkbox, the first control in the grid.
     */
    public void onFocus() {
        maxConnectionsCheckbox.getComponent().requestFocus();
    }

    /**
     * These package-visible accessors are what MaxConnectionsToggleListener uses to reach the
     * private controls.
     */
    static LabeledControl getMaxConnectionsCheckbox(MaxConnectionsPanel panel) {
        return panel.maxConnectionsCheckbox;
    }

    static NumericField getMaxConnectionsSpinner(MaxConnectionsPanel panel) {
        return panel.maxConnectionsSpinner;
    }

    static LabeledControl getAdminCheckCheckbox(MaxConnectionsPanel panel) {
        return panel.adminCheckCheckbox;
    }
}
