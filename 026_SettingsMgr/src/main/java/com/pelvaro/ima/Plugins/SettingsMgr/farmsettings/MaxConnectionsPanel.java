package com.pelvaro.ima.Plugins.SettingsMgr.farmsettings;

import com.pelvaro.ima.Ext.Framework.DataTypes.TabEvent;
import com.pelvaro.ima.Ext.Framework.Tools.AccessManager;
import com.pelvaro.ima.Ext.Framework.Tools.LabelAttributes;
import com.pelvaro.ima.Ext.Framework.gui.PluginPanel;
import com.pelvaro.ima.Ext.Framework.gui.widgets.CheckBoxField;
import com.pelvaro.ima.Ext.Framework.gui.widgets.SpinnerField;
import com.pelvaro.ima.Plugins.SettingsMgr.SettingsMgrPlugin;
import com.pelvaro.ima.Plugins.SettingsMgr.data.SettingsData;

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
public class MaxConnectionsPanel extends PluginPanel {
    private boolean writable;
    private CheckBoxField maxConnectionsCheckbox;
    private SpinnerField maxConnectionsSpinner;
    private CheckBoxField adminCheckCheckbox;
    private CheckBoxField loggingCheckbox;


    public MaxConnectionsPanel(int instanceID) {

        super(instanceID, true, true);

        // Write permission is read once. Unlike FarmSettingsPanel, it is not checked when saving.
        writable = AccessManager.getInstance().hasPermission(64);

        maxConnectionsCheckbox = new CheckBoxField(this, 0);
        maxConnectionsSpinner = new SpinnerField(1, 10, this);
        adminCheckCheckbox = new CheckBoxField(this, 0);
        loggingCheckbox = new CheckBoxField(this, 0);

        setLayout(new GridBagLayout());

        String maxConnectionsLabelString = SettingsMgrPlugin.getMessage("MAXIMUM_CONNECTIONS_CHECKBOX");
        String maxConnectionsSpinnerString = SettingsMgrPlugin.getMessage("MAXIMUM_CONNECTIONS_LABEL");
        String enableLoggingString = SettingsMgrPlugin.getMessage("ENABLE_LIMIT_LOGGING_CHECKBOX");
        String adminCheckString = SettingsMgrPlugin.getMessage("ADMIN_CHECK_CHECKBOX");

        JLabel maxConnectionsLabel = new JLabel(LabelAttributes.getText(maxConnectionsSpinnerString));
        maxConnectionsCheckbox.setLabel(LabelAttributes.getText(maxConnectionsLabelString));
        loggingCheckbox.setLabel(LabelAttributes.getText(enableLoggingString));
        adminCheckCheckbox.setLabel(LabelAttributes.getText(adminCheckString));

        // Rows start at 1 and row 5 is unused. The checkboxes span both columns, and the label and
        // spinner share row 2.
        add(maxConnectionsCheckbox.getWidget(),
            new GridBagConstraints(0, 1,
                                   2, 1,
                                   1.0, 0.0,
                                   GridBagConstraints.WEST, GridBagConstraints.BOTH,
                                   new Insets(12, 12, 0, 12), 0, 0));

        // An indent of 24 instead of 12 sets the label and admin check under the main checkbox.
        add(maxConnectionsLabel,
            new GridBagConstraints(0, 2,
                                   1, 1,
                                   0.0, 0.0,
                                   GridBagConstraints.WEST, GridBagConstraints.NONE,
                                   new Insets(6, 24, 6, 12), 0, 0));

        add(maxConnectionsSpinner.getWidget(),
            new GridBagConstraints(1, 2,
                                   1, 1,
                                   1.0, 0.0,
                                   GridBagConstraints.WEST, GridBagConstraints.NONE,
                                   new Insets(6, 0, 6, 12), 0, 0));

        add(adminCheckCheckbox.getWidget(),
            new GridBagConstraints(0, 3,
                                   2, 1,
                                   1.0, 0.0,
                                   GridBagConstraints.WEST, GridBagConstraints.BOTH,
                                   new Insets(0, 24, 0, 12), 0, 0));

        add(loggingCheckbox.getWidget(),
            new GridBagConstraints(0, 4,
                                   2, 1,
                                   1.0, 0.0,
                                   GridBagConstraints.WEST, GridBagConstraints.BOTH,
                                   new Insets(0, 12, 0, 12), 0, 0));

        maxConnectionsLabel.setLabelFor(maxConnectionsSpinner.getWidget());

        LabelAttributes.apply(maxConnectionsCheckbox, maxConnectionsLabelString);
        LabelAttributes.apply(maxConnectionsLabel, maxConnectionsSpinnerString);
        LabelAttributes.apply(loggingCheckbox, enableLoggingString);
        LabelAttributes.apply(adminCheckCheckbox, adminCheckString);

        // set the default values
        maxConnectionsCheckbox.setSelected(false);


        /* now, we add an action listener to the maxConnectionsCheckbox,
           since obviously if this box isnt selected, we can not toggle
           the spinner */
        ((JToggleButton)maxConnectionsCheckbox.getWidget()).addActionListener(new MaxConnectionsToggleListener(this));


        // we add a glue that will force the panels to be packed together if
        // the space is larger
        add(Box.createGlue(), new GridBagConstraints(0, 6,
                                                     2, 1,
                                                     1.0, 1.0,
                                                     GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL,
                                                     new Insets(0, 0, 0, 0), 0, 0));

        // The whole panel is registered as one unit, not per section.
        initPanel();
    }

    public void updateControls() {
        // Editing is only ever disabled here, never re-enabled.
        if (!writable) {
            disableEditing();
        }

        super.updateControls();
    }

    public void initPanel() {
        registerPanel((JPanel)this);
    }

    public void resetPanel() {
        unregisterPanel((JPanel)this);
    }

    public void transferData(boolean isGUI) {
        SettingsData props = (SettingsData)getData();

        if (isGUI) {
            resetPanel();

            // -1 means no session limit. The checkbox is selected exactly when the stored value is
            // not -1.
            int tmpValue = props.getMaxUserSessions();
            boolean temp = tmpValue != -1;
            maxConnectionsCheckbox.setSelected(temp);
            // With no limit the spinner keeps whatever value it held before.
            if (temp) {
                maxConnectionsSpinner.setValue(tmpValue);
            }
            maxConnectionsSpinner.setEnabled(temp && writable);
            // The admin check follows the same enabled rule as the spinner, but its selection is
            // loaded below regardless.
            adminCheckCheckbox.setEnabled(temp && writable);

            loggingCheckbox.setSelected(props.getSessionLimitEnabled());
            adminCheckCheckbox.setSelected(props.getSessionLimitReconnect());

            initPanel();
        } else {
            // An unchecked box stores -1 and discards the spinner value. A checked box stores the
            // spinner value as is.
            if (maxConnectionsCheckbox.isSelected()) {
                props.setMaxUserSessions(maxConnectionsSpinner.getValue());
            } else {
                props.setMaxUserSessions(-1);
            }
            props.setSessionLimitEnabled(loggingCheckbox.isSelected());
            props.setSessionLimitReconnect(adminCheckCheckbox.isSelected());

        }
    }

    public boolean validateData(boolean showMsg){
        return true;
    }

    public void tabCreated(String s, TabEvent event) {
        super.tabCreated(s, event);
    }

    public void tabDataChanged(String s, TabEvent event) {
        ((SettingsData)getData()).setModified(true);
        ((SettingsData)getData()).updatePanelState(this, false);
    }

    public void tabFocusGained(String s, TabEvent event) {
        super.tabFocusGained(s, event);
    }

    public boolean tabFocusLost(String s, TabEvent event) {
        if (validateData(true)) {
            return super.tabFocusLost(s, event);
        }
        return false;
    }

    public void setInitialFocus() {
        maxConnectionsCheckbox.getWidget().requestFocus();
    }

    /**
     * These accessors are used by MaxConnectionsToggleListener.
     */
    static CheckBoxField getMaxConnectionsCheckbox(MaxConnectionsPanel panel) {
        return panel.maxConnectionsCheckbox;
    }

    static SpinnerField getMaxConnectionsSpinner(MaxConnectionsPanel panel) {
        return panel.maxConnectionsSpinner;
    }

    static CheckBoxField getAdminCheckCheckbox(MaxConnectionsPanel panel) {
        return panel.adminCheckCheckbox;
    }
}
