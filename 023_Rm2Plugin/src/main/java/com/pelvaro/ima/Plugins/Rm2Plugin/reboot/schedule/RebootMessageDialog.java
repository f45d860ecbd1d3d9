package com.pelvaro.ima.Plugins.Rm2Plugin.reboot.schedule;

import com.pelvaro.ima.Ext.Framework.callbacks.StringEventListener;
import com.pelvaro.ima.Ext.MFServerSAL.ServerVersionRegistry;
import com.pelvaro.ima.Plugins.Rm2Plugin.RmPlugin;
import com.pelvaro.ima.Plugins.Rm2Plugin.combo.AutoSizeComboBox;
import com.pelvaro.ima.Plugins.Rm2Plugin.textlabel.MultiLineLabel;
import com.pelvaro.ima.Plugins.Rm2Plugin.ui.ComponentFactory;
import com.pelvaro.ima.Plugins.Rm2Plugin.ui.FeatureFlags;
import com.pelvaro.ima.Plugins.Rm2Plugin.ui.WrapFlowLayout;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.TitledBorder;

class RebootMessageDialog extends com.pelvaro.ima.Ext.Framework.tabs.BaseView
    implements StringEventListener, ActionListener {

    // control if user may change contents
    private boolean editable = false;
    // panel holding the message widgets
    private JPanel sendMessagePanel = null;
    // panel displayed in center of dialog
    private JPanel contentPanel = null;
    // Display message check box
    private JCheckBox sendMessageCheck = null;
    // message check
    private JCheckBox messageCheck = null;
    // combo box for message
    private AutoSizeComboBox firstMessageCombo = null;
    // combo box for reminder messages
    private AutoSizeComboBox reminderCombo = null;
    // combo box for deny logon
    private AutoSizeComboBox denyLogonCombo = null;
    
    // text to send
    private JTextField messageText = null;

    // labels for the time combo box
    private String[] firstMessageLabels = null;
    
    // settings for the dialog
    private DialogCommandHandler settings = null;
    
    // label for combo boxes
    private JLabel firstMessageLabel = null;
    private JLabel remindersLabel = null;
    private JLabel denyLogonLabel = null;
    
    // message key for help files
    private String messageKey = "rmsReboot_Message";
    
    // use the new options on this dialog
    private boolean extendedOptions = FeatureFlags.getFlag(0, (short) 23, (short) 5) == 1 && ServerVersionRegistry.isMinorAtLeast(336, 3);
    
    // minutes limits for combo boxes
    private static final int [][] minuteLimits = {
        {   5,  1 }, // 5 minute warning, reminders every minute
        {  10,  3 }, // 10 minute warning, reminders every 3 minutes
        {  15,  5 }, // 15 minute warning, reminders every 5 minutes
        {  30, 10 }, // 30 minute warning, reminders every 10 minutes
        {  60, 15 } // 60 minute warning, reminders every 15 minutes
        };
    /**
     * Index i of the deny logon combo maps to element i. Index 0 is 0 minutes, and indexes 1 to 5
     * reuse the first message labels, so they must stay in step with the first column of
     * minuteLimits (5, 10, 15, 30, 60). Example: index 3 stores 15 minutes.
     */
    private static final int [] denyLogonMinuteValues = {
        0, 5, 10, 15, 30, 60
        };
            
    // Object for setting up layout.
    private GridBagConstraints labelConstraints = null;
    private GridBagConstraints fieldConstraints = null;

    /**
     * Constructor for reboot message dialog.
     * 
     * @param editable true if changes should be allowed, false for read-only.
     */
    public RebootMessageDialog(boolean editable) {
        this.editable = editable;
                   
        // Constraints object
        labelConstraints = new GridBagConstraints();
        labelConstraints.anchor = GridBagConstraints.NORTHWEST;
        labelConstraints.fill = GridBagConstraints.HORIZONTAL;
        labelConstraints.insets = new Insets(3,3,3,3);
        // label is not resized
        labelConstraints.weightx = 0.0;
            
        // fieldConstraints ends each row and takes the extra width, while labelConstraints keeps
        // the label at its own width, so each label and field pair forms one row.
        fieldConstraints = new GridBagConstraints();
        fieldConstraints.anchor = GridBagConstraints.NORTHWEST;
        fieldConstraints.fill = GridBagConstraints.HORIZONTAL;
        fieldConstraints.insets = new Insets(3,3,3,3);
        fieldConstraints.gridwidth = GridBagConstraints.REMAINDER;
        // field is resized horizontally
        fieldConstraints.weightx = 1.0;
        
        // settings object used by dialog
        int mode = 36;
        // The editable bit is added to the base mode, giving 52 instead of 36.
        if (editable)
            mode |= 0x10;
        settings = new DialogCommandHandler(this, mode);
            
        // The controls are built before the document is registered and attached; transferData and
        // the update methods use them without null checks.
        RebootMessageDialogDocument doc = new RebootMessageDialogDocument(this, editable);
        buildLayout();
        RmPlugin.registerHandler(doc);
        doc.addView(this);
    }

    /**
     * String representation.
     * 
     * @return String representation.
     */
    public String toString() {
        return "RebootMessageDialog: ";
    }

    /**
     * Returns the settings object.
     * 
     * @return settings.
     */
    public com.pelvaro.ima.Ext.Framework.DataTypes.InputBinding getValidator() {
        return settings;
    }

    /**
     * Builds the layout for the dialog
     *
     */
    private void buildLayout() {
        // layout
        setLayout(new BorderLayout());
            
        // Use gridbag constraints;
        contentPanel = new JPanel();
        contentPanel.setLayout(new GridBagLayout());
        
        add(contentPanel, BorderLayout.CENTER);
        
        // information text
        String text = null;
        JPanel infoPanel = new JPanel();
        contentPanel.add(infoPanel, fieldConstraints);
        infoPanel.setBorder(new TitledBorder(""));
    
        text = RmPlugin.getString("REBOOT_SCHDL_MSGDLG_WELCOME");
        // extendedOptions needs both the feature flag and server support; it decides the extra
        // welcome text here and whether the deny logon panel is shown below.
        if (extendedOptions) {
            // add extended options text
            text += RmPlugin.getString("REBOOT_SCHDL_MSGDLG_WELCOME_FR3");
        }
        infoPanel.add(new MultiLineLabel(text));
     
        sendMessageCheck = ComponentFactory.createCheckBox("REBOOT_SCHDL_MSGDLG_SEND_MSG_CHECK");
        // use field constraints
        contentPanel.add(sendMessageCheck, fieldConstraints);
        sendMessageCheck.addActionListener(this);
            
        sendMessagePanel = new JPanel();
        // use field constraints
        contentPanel.add(sendMessagePanel, fieldConstraints);
        sendMessagePanel.setLayout(new WrapFlowLayout());
        sendMessagePanel.setBorder(new TitledBorder(RmPlugin.getString("REBOOT_SCHDL_MSGDLG_SEND_MSG_BORDER")));
            
        // send message panel
        sendMessagePanel.add(createFirstMessagePanel());
        // options on what message to send
        sendMessagePanel.add(createMessageOptionsPanel());
            
        // deny logon panel
        JPanel denyLogonPanel = createDenyLogonPanel();
        // The deny logon panel is always built, so denyLogonCombo and denyLogonLabel are never
        // null in transferData and alignLabelSizes; it is only added to the dialog when
        // extendedOptions holds.
        if (extendedOptions) {
            // display deny logons
            contentPanel.add(denyLogonPanel, fieldConstraints);
        }
    }
      
    /*
     * create the deny logon panel
     * Note: the layout of the labels and numbers is controlled by having
     * the label and number in a sub panel that is controlled by the
     * superior panel.
     */
    private JPanel createDenyLogonPanel() {
        // create superior panel
        JPanel superiorPanel = new JPanel();
        superiorPanel.setLayout(new GridBagLayout());
        
        // add label and combo box
        String [] labels = {
                RmPlugin.getString("REBOOT_SCHDL_MSGDLG_DENY_LOGON_MINUTES_0"),
                RmPlugin.getString("REBOOT_SCHDL_MSGDLG_SEND_FIRST_MSG_1"),
                RmPlugin.getString("REBOOT_SCHDL_MSGDLG_SEND_FIRST_MSG_2"),
                RmPlugin.getString("REBOOT_SCHDL_MSGDLG_SEND_FIRST_MSG_3"),
                RmPlugin.getString("REBOOT_SCHDL_MSGDLG_SEND_FIRST_MSG_4"),
                RmPlugin.getString("REBOOT_SCHDL_MSGDLG_SEND_FIRST_MSG_5")};
        // The first label stands for 0 minutes; the rest reuse the first message labels so
        // positions line up with denyLogonMinuteValues.
        denyLogonCombo = new AutoSizeComboBox(labels, 90);
        denyLogonCombo.fitWidth();
        denyLogonLabel = ComponentFactory.createLabel("REBOOT_SCHDL_MSGDLG_DENY_LOGON_MINUTES", denyLogonCombo);
        // add label and field
        superiorPanel.add(denyLogonLabel, labelConstraints);
        superiorPanel.add(denyLogonCombo, fieldConstraints);
        
        // create the outer panel, set the border
        JPanel topPanel = new JPanel();
        topPanel.setLayout(new WrapFlowLayout());
        topPanel.setBorder(new TitledBorder(RmPlugin.getString("REBOOT_SCHDL_MSGDLG_DENY_LOGON_BORDER")));
        
        // add the small panel to the bigger one
        topPanel.add(superiorPanel);
        
        return topPanel;
    }
    
    /*
     * create the message panel.
     * Note: the layout of the labels and numbers is controlled by having
     * the label and number in a sub panel that is controlled by the
     * superior panel.
     */
    private JPanel createFirstMessagePanel() {
        // create superior panel
        JPanel superiorPanel = new JPanel();
        superiorPanel.setLayout(new GridBagLayout());
        
        // add label and combo box
        firstMessageLabels = new String[] {
                RmPlugin.getString("REBOOT_SCHDL_MSGDLG_SEND_FIRST_MSG_1"),
                RmPlugin.getString("REBOOT_SCHDL_MSGDLG_SEND_FIRST_MSG_2"),
                RmPlugin.getString("REBOOT_SCHDL_MSGDLG_SEND_FIRST_MSG_3"),
                RmPlugin.getString("REBOOT_SCHDL_MSGDLG_SEND_FIRST_MSG_4"),
                RmPlugin.getString("REBOOT_SCHDL_MSGDLG_SEND_FIRST_MSG_5")};
        // The combo index is the row of minuteLimits, so these five labels must stay in the order
        // of its first column.
        firstMessageCombo = new AutoSizeComboBox(firstMessageLabels, 90);
        firstMessageLabel = ComponentFactory.createLabel("REBOOT_SCHDL_MSGDLG_SEND_FIRST_MSG", firstMessageCombo);
        firstMessageCombo.fitWidth();
        // add label and field
        superiorPanel.add(firstMessageLabel, labelConstraints);
        superiorPanel.add(firstMessageCombo, fieldConstraints);
        
        // update the reminder options when the first message time changes
        firstMessageCombo.addActionListener(this);
        // add label and combo box
        firstMessageLabels = new String[] {
                RmPlugin.getString("REBOOT_SCHDL_MSGDLG_SEND_REMINDERS_1"),
                RmPlugin.getString("REBOOT_SCHDL_MSGDLG_SEND_REMINDERS_2"),
                RmPlugin.getString("REBOOT_SCHDL_MSGDLG_SEND_REMINDERS_3"),
                RmPlugin.getString("REBOOT_SCHDL_MSGDLG_SEND_REMINDERS_4"),
                RmPlugin.getString("REBOOT_SCHDL_MSGDLG_SEND_REMINDERS_5")};
        // From here on firstMessageLabels holds the reminder labels, not the first message ones;
        // updateReminderOptions rebuilds reminderCombo from this field, so it must keep the
        // reminder labels.
        reminderCombo = new AutoSizeComboBox(firstMessageLabels, 90);
        reminderCombo.fitWidth();
        remindersLabel = ComponentFactory.createLabel("REBOOT_SCHDL_MSGDLG_SEND_REMINDERS", reminderCombo);
        // add label and field
        superiorPanel.add(remindersLabel, labelConstraints);
        superiorPanel.add(reminderCombo, fieldConstraints);
        
        return superiorPanel;
    }
    
    /**
     * Aligns the groups of labels on this dialog
     */
    public void alignLabelSizes() {
        // Label sizes are read with getSize, not the preferred size, so this only aligns once the
        // dialog has been laid out; before that all three sizes are zero. The enabled state and
        // reminder list are refreshed first.
        updateEnabledState();
        // update reminder values
        updateReminderOptions();
                
        // make sure the label sizes are the same
        Dimension preferred = denyLogonLabel.getSize();
        // If the deny logon panel was never added, its label has no size and the maximum comes
        // from the other two labels.
        double maxWidth = preferred.getWidth();
        double maxHeight = preferred.getHeight();

        preferred = firstMessageLabel.getSize();
        if ( maxWidth < preferred.getWidth()) {
            maxWidth = preferred.getWidth();
        }
        if (maxHeight < preferred.getHeight()) {
            maxHeight = preferred.getHeight();
        }
        preferred = remindersLabel.getSize();
        if ( maxWidth < preferred.getWidth()) {
            maxWidth = preferred.getWidth();
        }
        if (maxHeight < preferred.getHeight()) {
            maxHeight = preferred.getHeight();
        }
        // resize values to the maximums
        preferred.setSize(maxWidth, maxHeight);

        // adjust all label sizes
        denyLogonLabel.setPreferredSize(preferred);
        // One Dimension object is shared by all three labels, so changing it later changes all of
        // them. It came from getSize, which returns a copy, so remindersLabel's actual size is not
        // touched.
        firstMessageLabel.setPreferredSize(preferred);
        remindersLabel.setPreferredSize(preferred);
            
        // layout the labels now and all is set
        denyLogonLabel.invalidate();
        // Invalidating the labels makes the validate call below lay the dialog out again with the
        // new preferred widths.
        firstMessageLabel.invalidate();
        remindersLabel.invalidate();
        validate();
    }
            
    /*
     * Update enabled state
     */
    private void updateEnabledState() {
        // Guard for calls before buildLayout has created the panels.
        if (contentPanel == null) {
            return;
        }
        if (editable) {
            // set any other states
            ComponentFactory.setEnabledRecursive(contentPanel, true);
            // Everything is enabled first, then the send message subtree is disabled again when
            // sending is off; the recursive enable above would otherwise leave it on.
            if (sendMessageCheck.isSelected()) {
                ComponentFactory.setEnabledRecursive(sendMessagePanel, true);
                // The recursive enable also turned on messageText, so it is switched off
                // explicitly unless the message check box is set.
                if (messageCheck.isSelected()) {
                    messageText.setEnabled(true);
                }
                else {
                    messageText.setEnabled(false);
                }
            }
            else {
                ComponentFactory.setEnabledRecursive(sendMessagePanel, false);
            }
        }
        else {
            // layout is not editable
            ComponentFactory.setEnabledRecursive(contentPanel, false);
        }
    }
    /*
     * update reminder values based on the first warning value.
     * Note that intervals not less than the first warning time are not
     * displayed.
     */
    private void updateReminderOptions() {
        // nothing to do before the controls exist
        if (sendMessageCheck == null) {
            return;
        }
        // determine first warning minutes
        int index = firstMessageCombo.getSelectedIndex();
        // With no selection (-1) the reminder list is left unchanged.
        if (index < 0 || index >= minuteLimits.length) {
            return;
        }
        
        int firstMessageMinutes = minuteLimits[index][0];
        // remind for anything less than the first minutes
            
        // determine reminder options.
        int count = 0;  // count of entries
        // Counts the reminder intervals shorter than the first warning. The loop stops at the
        // first interval that is not shorter, so the second column of minuteLimits must stay
        // ascending. Example: a first warning of 10 allows 1, 3 and 5, so count is 3; 30 or 60
        // allows all 5.
        for (index = 0; index < minuteLimits.length && minuteLimits[index][1] < firstMessageMinutes; ++index) {
            // can remind for this value
            ++count;
        }
        
        // size of list is known; empty out current values, keep selected
        int selected = reminderCombo.getSelectedIndex();
        // The previous index is clamped to the new list. count is at least 1 because the smallest
        // interval (1) is below the smallest warning (5), so selected never drops below 0.
        // Example: reminder index 4 with a first warning of 5 becomes 1.
        if (selected >= count) {
            selected = count - 1;
        }
        else if (selected < 0) {
            selected = 0;
        }
        // remove all items
        reminderCombo.removeAllItems();
        // The items are the first count reminder labels, a prefix of the full list, so a list
        // index still equals the minuteLimits row.
        for (index = 0; index < count; ++index) {
            reminderCombo.addItem(firstMessageLabels[index]);
        }
        // reset selected
        reminderCombo.setSelectedIndex(selected);
    }
            
    /**
     * Creates the message options panel.
     *
     */
    private JPanel createMessageOptionsPanel() {
        JPanel panel = new JPanel();
        panel.setLayout(new WrapFlowLayout());
        panel.setBorder(new TitledBorder(RmPlugin.getString("REBOOT_SCHDL_MSGDLG_MESSAGE_OPTIONS")));
            
        // message check
        messageCheck = ComponentFactory.createCheckBox("REBOOT_SCHDL_MSGDLG_MESSAGE_CHECK");
        panel.add(messageCheck);
        // add listener to enable the text field
        messageCheck.addActionListener(this);
            
        // set message text field
        messageText = new JTextField(30);
        panel.add(messageText);
        return panel;
    }

    /**
     * Transfers data between the document object and the dialog controls.
     * @param load if true loads data from the document into the controls,
     * if false stores the controls into the document.
     */
    public void setActive2(boolean load) {
        // Cast document
        RebootMessageDialogDocument rm = (RebootMessageDialogDocument)getOwner();
            
        if (load == true) {
            // transfer the data from the document to the dialog controls.
            sendMessageCheck.setSelected(rm.isScheduleEnabled());
                
            messageCheck.setSelected(rm.isRecurring());
            messageText.setText(rm.getMessage());
            
            // find the time index for first message
            int minutes = rm.getStartHour();
            int index = 0;
            // A stored value matching no row falls back to index 0, which is 5 minutes.
            for (int ix=0; ix < minuteLimits.length; ++ix) {
                if (minuteLimits[ix][0] == minutes) {
                    index = ix;
                    break;
                }
            }
            firstMessageCombo.setSelectedIndex(index);
            
            // set minutes for reminder messages
            minutes = rm.getStartMinute();
            index = 0;
            // A stored value matching no row falls back to index 0, which is 1 minute.
            for ( int ix = 0; ix < minuteLimits.length; ++ix) {
                if (minuteLimits[ix][1] == minutes) {
                    index = ix;
                    break;
                }
            }
            // The index is set against the current reminder list; updateReminderOptions below
            // trims the list to the loaded first warning and clamps this index.
            reminderCombo.setSelectedIndex(index);
            
            // set minutes for deny logon
            minutes = rm.getTimeout();
            index = 0;
            // A stored value matching no entry falls back to index 0, which is 0 minutes.
            for (int ix=0; ix < denyLogonMinuteValues.length; ++ix) {
                if (denyLogonMinuteValues[ix] == minutes) {
                    index = ix;
                    break;
                }
            }
            denyLogonCombo.setSelectedIndex(index);            
            // The enabled state and reminder list are refreshed to match the loaded check boxes
            // and first warning.
            updateEnabledState();
            updateReminderOptions();
        }
        else {
            rm.setScheduleEnabled(sendMessageCheck.isSelected());
            rm.setRecurring(messageCheck.isSelected());
            rm.setMessage(messageText.getText());
            
            // set time for first warning
            int index = firstMessageCombo.getSelectedIndex();
            // An empty selection (-1) leaves the document value unchanged; the same holds for the
            // two combos below.
            if (index >= 0 && index < minuteLimits.length) {
                rm.setStartHour(minuteLimits[index][0]);
            }
            // set minutes for reminder messages
            index = reminderCombo.getSelectedIndex();
            // The reminder list is a prefix of minuteLimits, so its index maps straight to the
            // row.
            if (index >= 0 && index < minuteLimits.length) {
                rm.setStartMinute(minuteLimits[index][1]);
            }
            // set minutes to deny logons
            index = denyLogonCombo.getSelectedIndex();
            if (index >= 0 && index < denyLogonMinuteValues.length) {
                rm.setTimeout(denyLogonMinuteValues[index]);
            }
        }
    }

    /**
     * Checks the changes made by the user.
     *
     * @param apply true if the user hit the apply button.
     * @return always true.
     */
    public boolean setExpanded(boolean apply) {
        return true;
    }

    /**
     * Rechecks the changes; nothing to do here.
     */
    public void onFocus() {
    }

    /**
     * Returns the Rebooter document.
     * 
     * @return RebootMessageDialogDocument object
     */
    public RebootMessageDialogDocument getRebootData() {
            return (RebootMessageDialogDocument)getOwner();
    }

    /**
     * Called for the apply button; nothing to do here.
     */
    public void onAdd(String help_ID) {
    }

    /**
     * Returns the help message key.
     *
     */
    public String getMessageKey() {
            return messageKey;
    }

    /**
     * Called for the cancel button; nothing to do here.
     */
    public void onRename(String help_ID) {
    }

    /**
     * Called for the ok button; nothing to do here.
     */
    public void onDelete(String help_ID) {
    }

    /**
     * Called for the help button; nothing to do here.
     * @param help_ID the key to the help topics page.
     */
    public void onSelect(String help_ID) {
    }

    /**
     * Handles actions of the check boxes and the first message combo box.
     *
     * @param e the action event.
     */
    public void actionPerformed(ActionEvent e) {
        Object source = e.getSource();
        // The check boxes change which controls are enabled; a new first warning changes which
        // reminder intervals are allowed.
        if (source == sendMessageCheck || source == messageCheck) {
            updateEnabledState();
        }
        else if (source == firstMessageCombo) {
            // update the reminder options
            updateReminderOptions();
        }
    }
    
    
    /**
     * Lets the document pick the request form that matches this dialog's options.
     */
    static boolean hasExtendedOptions(RebootMessageDialog dialog) {
        return dialog.extendedOptions;
    }
}
