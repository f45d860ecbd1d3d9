/*
 * Builds the dialog's row of four buttons (sleep, wake, update now, configure) in a flow layout.
 * Each button is created from the parent dialog's matching Action and stored back into the
 * dialog's own field, where SdbStatusPanel later reads it for focus moves. Each button's hot key
 * comes from the label the dialog supplies.
 */
package com.pelvaro.ima.Plugins.Rm2Plugin.sdbconfig;

import java.awt.FlowLayout;

import javax.swing.JButton;
import javax.swing.JPanel;

import com.pelvaro.ima.Ext.Framework.Tools.MnemonicUtil;

/**
 * Dialog button panel class
 */
class SdbButtonPanel extends JPanel
{
    /**
     * constructor
     *
     * @param parent the configuration dialog
     */
    public SdbButtonPanel(SummaryDbConfigView parent)
    {
        // The parent must be stored before buildButtons runs, because building reads the dialog's
        // actions and writes its button fields.
        parentDialog = parent;

        buildButtons();
    }

    /**
     * Set the dialog layout
     */
    private void buildButtons()
    {
        setLayout(new FlowLayout());

        // A JButton built from an Action follows that action's enabled state, so enabling or
        // disabling the dialog's actions greys these buttons too.
        parentDialog.sleepButton = new JButton(parentDialog.sleepAction);
        MnemonicUtil.setHotKey(parentDialog.sleepButton, SummaryDbConfigView.getSleepLabel(parentDialog));

        parentDialog.wakeButton = new JButton(parentDialog.wakeAction);
        MnemonicUtil.setHotKey(parentDialog.wakeButton, SummaryDbConfigView.getWakeLabel(parentDialog));

        parentDialog.updateNowButton = new JButton(parentDialog.updateNowAction);
        MnemonicUtil.setHotKey(parentDialog.updateNowButton, SummaryDbConfigView.getUpdateNowLabel(parentDialog));

        parentDialog.configureButton = new JButton(parentDialog.configureAction);
        MnemonicUtil.setHotKey(parentDialog.configureButton, SummaryDbConfigView.getConfigureLabel(parentDialog));

        // Buttons appear left to right in the order they are added here.
        add(parentDialog.sleepButton);
        add(parentDialog.wakeButton);
        add(parentDialog.updateNowButton);
        add(parentDialog.configureButton);
    }

    /**
     * dialog associated with this panel
     */
    private final SummaryDbConfigView parentDialog;
}
