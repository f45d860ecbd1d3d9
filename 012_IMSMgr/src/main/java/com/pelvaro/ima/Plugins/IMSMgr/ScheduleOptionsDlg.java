/*
 * Shows a dialog for the staggering interval of a scheduled job, given as a start time and an end
 * time. The constructor builds the panel and wraps it in a framework ComponentItem. showDialog
 * fills the fields from the schedule, then hands the dialog to the context service. OnOK checks
 * the times, writes the gap back into the schedule as its event time, and sets the flag that
 * showDialog returns; OnCancel closes the dialog without writing anything.
 */
package com.pelvaro.ima.Plugins.IMSMgr;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.SystemColor;
import java.util.Date;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

import com.pelvaro.ima.Ext.Framework.callbacks.StringEventListener;
import com.pelvaro.ima.Ext.Framework.DataTypes.ComponentItem;
import com.pelvaro.ima.Ext.Framework.Tools.ImaContext;
import com.pelvaro.ima.Ext.Framework.Tools.MnemonicUtil;
import com.pelvaro.ima.Ext.Widgets.dateformat.TimeSelector;

public class ScheduleOptionsDlg extends JPanel implements StringEventListener {
    /**
     * The same wrapper is opened in showDialog and closed in OnOK and OnCancel.
     */
    private ComponentItem       dialog;
    
    /**
     * Its event time is the interval in milliseconds: loadValues reads it and OnOK overwrites it.
     */
    private ScheduledJob schedule;
    
    JCheckBox 				intervalCheckBox;
    /**
     * The fixed start of the interval; the end field is shown as this value plus the event time.
     */
    private Date                    startDate;
    private TimeSelector         startTimeField;

    TimeSelector         endTimeField;

    /**
     * Only OnOK sets this to true, and only after the times pass its check.
     */
    boolean                 accepted;
    
    private static final int dialogWidth = 390;
    
    private static final int spacing = 7;    
    
    // Common layout constraints
    static final GridBagConstraints labelConstraints = new GridBagConstraints();
    /**
     * Static blocks run in the order they are written, so this block fills labelConstraints before
     * the clone below copies it.
     */
    static
    {
        labelConstraints.anchor  = GridBagConstraints.WEST;
        labelConstraints.fill    = GridBagConstraints.NONE;
        labelConstraints.insets  = new Insets(5, 20, 5, 5);
        labelConstraints.weightx = 0.0;
    }

    /**
     * The clone keeps the west anchor and no-fill of the labels. It then takes its own insets,
     * ends the grid row and receives the spare width.
     */
    static final GridBagConstraints fieldConstraints = (GridBagConstraints)labelConstraints.clone();
    static
    {
        fieldConstraints.insets   = new Insets(5, 5, 5, 5);
        fieldConstraints.gridwidth = GridBagConstraints.REMAINDER;
        fieldConstraints.weightx   = 1.0;
    }

    public String toString()
    {
        return "ScheduleOptionsDlg";
    }
    
    public ScheduleOptionsDlg(ScheduledJob schedule, Date startDate,
                               boolean isNTSetReachableChecked)
    {
        this.schedule          = schedule;
        this.startDate         = startDate;
        
        this.setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
        this.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        this.add(buildPanel());
        
        String caption = ResourceStrings.getString("StaggeringOptionsCaption");
        
        dialog = new ComponentItem(ResourceStrings.getPlugin(), caption, this);
        dialog.setPriority(6);
        dialog.setPriority( 1 );
        dialog.setModel(this);
        dialog.markDirty( true );
        
        OkCancelCloseHandler
            handler = new OkCancelCloseHandler(this, 20, 32);
        dialog.setValidator(handler);
    }

    public ScheduleOptionsDlg(ScheduledJob schedule, Date startDate)
    {
        this(schedule, startDate, false);
    }
    
    /**
     * accepted is reset first, so a cancel or any close that skips OnOK leaves the result false.
     */
    public boolean showDialog(boolean isNTSetReachableChecked)
    {        
        accepted = false;
        
        loadValues (isNTSetReachableChecked);

        ImaContext.getService().showDialog(dialog,null);
        
        return accepted;
    }
    
    public void OnOK()
    {
        long startTime = startTimeField.getDate().getTime();
        long endTime   = endTimeField.getDate().getTime();
        
        // The end field only counts when the interval box is ticked, even if the box was disabled
        // by disableEndTime.
        if (intervalCheckBox.isSelected())
        {
            // An equal time is rejected too. The dialog stays open and focus moves to the end
            // field.
            if (startTime >= endTime)
            {
                // The end time is before or equal to the start time; warn the user.
                MessageBoxes.showTimeIntervalInvalid();
                endTimeField.requestFocus();
                return;
            }
        }
        else
        {
            // With the box unticked the stored interval becomes zero.
            endTime = startTime;
        }

        // For example, a start of 10:00 and an end of 10:30 store 1,800,000 ms.
        schedule.setEventTime(endTime - startTime);
        
        accepted = true;
        ImaContext.getService().closeDialog(dialog);
    }
    
    public void OnCancel()
    {
        // accepted stays false and the schedule is left unchanged.
        ImaContext.getService().closeDialog(dialog);
    }

    public void onDelete(String caption){}
    public void onSelect(String caption){}
    public void onAdd(String dataName){}
    public void onRename(String dataName){}
    
    // Initialize the dialog contents
    private void loadValues(boolean fromNtSetReachable)
    {
        // Show the date/time when the schedule should start.
        startTimeField.setDate(startDate);

        // The end time is the start time plus the staggering interval.
        long endTime = startDate.getTime() + schedule.getEventTime();
        endTimeField.setDate(new Date(endTime));

        // The box is ticked whenever an interval exists. For example, an event time of 0 clears
        // the box and shows the end equal to the start, locked.
        intervalCheckBox.setSelected(schedule.getEventTime() != 0);
        intervalCheckBox.setEnabled(true);
        endTimeField.setEditable2(intervalCheckBox.isSelected());
        endTimeField.setEnabled(intervalCheckBox.isSelected());

        if (!fromNtSetReachable)
        {
            // Without the flag the interval can't be changed.
            disableEndTime();
        }
    }
    
    // Build the panel containing the schedule options
    private JPanel buildPanel()
    {
        JPanel panel = new JPanel();
        
        String caption = ResourceStrings.getString("StaggeringOptionsCaption");
        
        panel.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createTitledBorder(caption),
                                                           BorderFactory.createEmptyBorder(5, 5, 5, 5)));
        
        panel.setLayout(new GridBagLayout());
        
        // Install intervals checkbox (enable end of interval time field)
        String l  = ResourceStrings.getString("InstallationInterval");
        // The label text comes without mnemonic marks, and setHotKey then applies the marked hot
        // key to the box.
        intervalCheckBox = new JCheckBox(MnemonicUtil.stripMnemonics(l));
        MnemonicUtil.setHotKey(intervalCheckBox, l);
        intervalCheckBox.addActionListener(new CheckBoxEnableAction(this));

        // Start time (read-only)
        l = ResourceStrings.getString("StartTimeLabel");
        JLabel startTimeLabel = new JLabel(MnemonicUtil.stripMnemonics(l));
        startTimeField =
            new TimeSelector(48);
        startTimeField.setAccessibleName3(caption+" "+startTimeLabel.getText());
        // The start field is display only: its spinner is hidden, it is not editable and it uses
        // the system control colours.
        startTimeField.setSpinnerVisible(false);
        startTimeField.setEditable2(false);
        startTimeField.setBackground(SystemColor.control);
        startTimeField.setForeground(SystemColor.controlText);
        
        // End of interval time
        l = ResourceStrings.getString("EndTimeLabel");
        JLabel endTimeLabel = new JLabel(MnemonicUtil.stripMnemonics(l));
        MnemonicUtil.setHotKey(endTimeLabel, l);
        endTimeField =
            new TimeSelector(48);
        endTimeLabel.setLabelFor(endTimeField);
        endTimeField.setAccessibleName3(caption+" "+endTimeLabel.getText());

        // Add components to panel
        panel.add(intervalCheckBox, fieldConstraints);
        // The checkbox takes a whole row on its own. Each label and field after it forms one row,
        // because fieldConstraints ends the row.
        panel.add(startTimeLabel, labelConstraints);
        panel.add(startTimeField, fieldConstraints);
        panel.add(endTimeLabel, labelConstraints);
        panel.add(endTimeField, fieldConstraints);
       
        // Done
        return panel;
    }
    
    /**
     * The box is disabled but keeps its tick, so OnOK writes the loaded interval back unchanged.
     */
    public void disableEndTime()
    {
        endTimeField.setEditable2(false);
        endTimeField.setEnabled(false);              
        intervalCheckBox.setEnabled(false);              
    }
}
