/*
 * Modal dialog panel for editing the current job's name and its start: either run now, or run
 * later on one of the next 29 days at a chosen time. showDialog loads values from
 * IMSWizard.getCurrentJobs(schedule), starts a one-minute Swing timer, shows the dialog through
 * DialogManager, and writes the edits back to the same job only if OnOK has set confirmed. OnOK
 * and OnCancel are the DialogListener callbacks; each stops the timer, closes the dialog and calls
 * childDialogClosed on the wizard's options panel. refreshDayList builds the day list and stores
 * its first day in dayCalendar, and getScheduledDate uses that same day to turn a combo index back
 * into a date.
 */
package com.pelvaro.ima.Plugins.IMSMgr;

import java.awt.Dimension;
import java.text.DateFormat;
import java.util.Calendar;
import java.util.Date;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.Timer;

import com.pelvaro.ima.Ext.Framework.DataTypes.ModalDialog;
import com.pelvaro.ima.Ext.Framework.ui.DialogListener;
import com.pelvaro.ima.Ext.Framework.util.DialogManager;
import com.pelvaro.ima.Ext.Framework.util.MnemonicHelper;

/**
 * Laid out as a vertical box holding a name panel and a start-time panel, and shown inside a
 * ModalDialog that this instance creates and owns.
 */
class OptionsDialog extends JPanel implements DialogListener {

    private ModalDialog dialog;
    private JTextField jobName;
    private JRadioButton nowButton;
    private JRadioButton laterButton;
    /**
     * Starts at -1 and is clamped by updateFromSchedule to 0..28, the index range of the 29 rows
     * in dayModel.
     */
    private int dayIndex;
    private JComboBox dayCombo;
    private TimeFieldPanel timePicker;
    private SmartLabelField dateField;
    private DefaultComboBoxModel dayModel;
    /**
     * Midnight of the first day in dayModel; null until the first refreshDayList call, so that
     * first call always builds the list.
     */
    private Calendar dayCalendar;
    /**
     * Milliseconds when the dialog last loaded; this becomes the job's start time if "now" is
     * confirmed.
     */
    private long startTime;
    private DateFormat dateFormat;
    private DateFormat timeFormat;
    /**
     * Set only by OnOK after the name passes validation; showDialog reads it to decide whether to
     * write anything back.
     */
    private boolean confirmed;
    private static final int labelWidth = 120;
    private static final int panelWidth = 140;
    private static final int comboWidth = 250;
    private static final int detailWidth = 125;
    private static final int indent = 20;
    private static final int dateLabelWidth = 120;
    private static final int fieldWidth = 390;
    private static final int gap = 5;
    private Timer refreshTimer;
    private Dimension rowSize;
    private final IMSWizard schedule;

    public String toString() {
        return "ScheduleDetailDlg";
    }

    /**
     * Order matters: rowSize and dayModel (built in initFormats) must exist before
     * createStartPanel sizes its rows and wraps dayModel in the day combo.
     */
    public OptionsDialog(IMSWizard schedule) {
    	this.schedule = schedule;
        dayIndex = -1;
        rowSize = new Dimension(fieldWidth, 30);
        startTime = System.currentTimeMillis();
        initFormats();
        // Axis 1 is BoxLayout.Y_AXIS, so the two panels stack vertically.
        setLayout(new BoxLayout(this, 1));
        setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        add(createNamePanel());
        add(Box.createRigidArea(new Dimension(0,gap)));
        add(createStartPanel());
        String caption = AppServices.localize("ScheduleDetailsCaption");
        dialog = new ModalDialog(AppServices.getPlugin(), caption, this);
        dialog.setButtons(6);
        dialog.setDefaultButton(1);
        dialog.setDialogListener(this);
        dialog.setModal(true);
        OkCancelListener okCancel = new OkCancelListener(this, 20);
        dialog.setOkCancelListener(okCancel);
        dialog.setHelpId("IMSSchedDet");
    }

    /**
     * Returns true only when OnOK accepted the input; a cancel or any other close leaves confirmed
     * false and the job untouched.
     */
    public boolean showDialog() {
    	confirmed = false;
        // load data
        jobName.setText(IMSWizard.getCurrentJobs(schedule).getName());
        // Reloads the day list and clock and picks the radio button that matches the job's run-now
        // flag before the dialog appears.
        updateFromSchedule();
        // create refresh timer if necessary
        if (refreshTimer == null)
            refreshTimer = new Timer(60000, new ScheduleClockListener(this));
        refreshTimer.start();
        DialogManager.getInstance().showDialog(dialog, null);
        // retrieve data
        if (confirmed) {
            IMSWizard.getCurrentJobs(schedule).setName(jobName.getText());
            // The radio button decides which field is stored: "now" records the load-time
            // milliseconds, "later" records a date built from the day combo and the time picker.
            if (nowButton.isSelected()) {
                IMSWizard.getCurrentJobs(schedule).setRunNow(true);
                IMSWizard.getCurrentJobs(schedule).setStartTime(startTime);
            }
            else {
                IMSWizard.getCurrentJobs(schedule).setRunNow(false);
                IMSWizard.getCurrentJobs(schedule).setStartDate(getScheduledDate());
            }
        }
        return confirmed;
    }

  /** DialogListener implementation */
    public void setHelpTopic(String s) {}
    public void setDescription(String s) {}
    public void setTitle(String s) {}
    public void setSubtitle(String s) {}
    /**
     * Rejects an empty name and keeps the dialog open; a name longer than 50 characters is cut to
     * its first 50 and the dialog also stays open, so the user sees the shortened text and must
     * press OK again.
     */
    public void OnOK() {
        String jobLabel = jobName.getText();
        if (jobLabel == null || jobLabel.length() == 0)
            MessageBox.showEmptyJobNameError();
        else
        if (jobLabel.length() > 50) {
            MessageBox.showJobNameLengthError();
            jobName.setText(jobLabel.substring(0, 50));
        }
        else {
            // The timer is stopped before closing so it does not keep firing after the dialog is
            // gone.
            refreshTimer.stop();
            confirmed = true;
            DialogManager.getInstance().closeDialog(dialog);
            IMSWizard.getOptionsPanel(schedule).childDialogClosed();
        }
    }

    public void OnCancel() {
        refreshTimer.stop();
        DialogManager.getInstance().closeDialog(dialog);
        IMSWizard.getOptionsPanel(schedule).childDialogClosed();
    }

    private void initFormats() {
        // Style 0 is DateFormat.FULL for the day-list entries; style 3 is DateFormat.SHORT.
        dateFormat = DateFormat.getDateInstance(0, DialogManager.getLocale());
        timeFormat = DateFormat.getTimeInstance(3, DialogManager.getLocale());
        dayModel = new DefaultComboBoxModel();
        java.util.Calendar.getInstance();
        refreshDayList();
    }

    /**
     * Rebuilds the 29 day entries only when the current date differs from dayCalendar, and returns
     * whether it rebuilt. For example, if the dialog stays open across midnight, the next call
     * finds a new date and the list restarts at the new day.
     */
    private boolean refreshDayList() {
        boolean updated = false;
        Calendar calendar = Calendar.getInstance();
        Calendar today = Calendar.getInstance();
        // clear() zeroes the time fields, so comparing against dayCalendar compares dates only.
        today.clear();
        today.set(calendar.get(1), calendar.get(2), calendar.get(5));
        if (!today.equals(dayCalendar)) {
            updated = true;
            dayCalendar = today;
            dayModel.removeAllElements();
            // Entry i is today plus i days, so combo index i maps back to dayCalendar plus i days.
            for (int i = 0; i < 29; i++) {
                dayModel.addElement(dateFormat.format(calendar.getTime()));
                calendar.add(5, 1);
            }
        }
        return updated;
    }

    /**
     * Keeps the time of day from the picker's calendar and replaces only year, month and day. The
     * day is dayCalendar's day plus the combo index; on a lenient Calendar, January 30 with index
     * 5 gives day 35, which normalizes to February 4.
     */
    private Date getScheduledDate() {
        int day = dayCombo.getSelectedIndex();
        timePicker.getDate();
        Calendar calendar = timePicker.getCalendar();
        calendar.set(dayCalendar.get(1), dayCalendar.get(2),
                     dayCalendar.get(5) + day);
        return calendar.getTime();
    }

    /**
     * Each load resets the displayed date and the picker to the current time; it does not restore
     * an earlier start date.
     */
    private void updateFromSchedule() {
        refreshDayList();
        startTime = System.currentTimeMillis();
        dateField.setText(AppServices.formatTime(startTime));
        Date start = new Date(startTime);
        timePicker.setDate(start);
        if (dayIndex < 0)
            dayIndex = 0;
        if (dayIndex >= 29)
            dayIndex = 28;
        // In run-now mode the day and time controls are disabled, because only startTime is used
        // on confirm.
        if (IMSWizard.getCurrentJobs(schedule).isRunNow()) {
            nowButton.setSelected(true);
            dayCombo.setEnabled(false);
            timePicker.setEnabled(false);
        }
        else {
            laterButton.setSelected(true);
            dayCombo.setEnabled(true);
            timePicker.setEnabled(true);
        }
    }

    private JPanel createNamePanel() {
        JPanel namePanel = new JPanel();
        namePanel.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createTitledBorder(AppServices.localize("JobNameLabel")), BorderFactory.createEmptyBorder(5, 5, 5, 5)));
        namePanel.setLayout(new BoxLayout(namePanel, 1));
        namePanel.setAlignmentX(0.0F);
        jobName = new JTextField();
        jobName.setAlignmentX(0.0F);
        // Only the width is fixed at 390; the height stays the text field's natural height, so
        // BoxLayout neither stretches nor squashes it.
        Dimension vertDim = new Dimension(fieldWidth, jobName.getPreferredSize().height);
        jobName.setPreferredSize(vertDim);
        jobName.setMaximumSize(vertDim);
        jobName.setMinimumSize(vertDim);
        namePanel.add(jobName);
        return namePanel;
    }

    /**
     * Builds five fixed-size rows: the "now" button, the indented current-date display, the
     * "later" button, the indented day combo, and the indented time picker.
     */
    private JPanel createStartPanel() {
        JPanel panel = new JPanel();
        panel.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createTitledBorder(AppServices.localize("StartingTimeCaption")), BorderFactory.createEmptyBorder(5, 5, 5, 5)));
        panel.setLayout(new BoxLayout(panel, 1));
        panel.setAlignmentX(0.0F);
        // The caption is shown without its mnemonic marker, and the mnemonic is applied separately
        // from the same localized string.
        nowButton = new JRadioButton(MnemonicHelper.stripMnemonic(AppServices.localize("ScheduleNowCaption")));
        // Distinct action commands let the shared toggle listener tell the two buttons apart.
        nowButton.setActionCommand("now");
        nowButton.setAlignmentX(0.0F);
        MnemonicHelper.setMnemonic(nowButton, AppServices.localize("ScheduleNowCaption"));
        laterButton = new JRadioButton(MnemonicHelper.stripMnemonic(AppServices.localize("ScheduleLaterCaption")));
        laterButton.setActionCommand("later");
        laterButton.setAlignmentX(0.0F);
        MnemonicHelper.setMnemonic(laterButton, AppServices.localize("ScheduleLaterCaption"));
        // The ButtonGroup makes the two radio buttons mutually exclusive.
        ButtonGroup group = new ButtonGroup();
        group.add(nowButton);
        group.add(laterButton);
        ScheduleTimeToggleListener toggleListener = new ScheduleTimeToggleListener(this);
        nowButton.addActionListener(toggleListener);
        laterButton.addActionListener(toggleListener);
        JPanel row1 = new JPanel();
        row1.setAlignmentX(0.0F);
        row1.setLayout(new BoxLayout(row1, 0));
        row1.add(nowButton);
        row1.add(Box.createHorizontalGlue());
        // Setting minimum, preferred and maximum size to rowSize pins each row at 390x30, so the
        // vertical BoxLayout cannot stretch it.
        row1.setMaximumSize(rowSize);
        row1.setPreferredSize(rowSize);
        row1.setMinimumSize(rowSize);
        panel.add(row1);
        panel.add(Box.createRigidArea(new Dimension(0,gap)));
        JLabel dateLabel = new JLabel(AppServices.localize("DateLabel"));
        dateLabel.setAlignmentX(0.0F);
        Dimension horizDim = new Dimension(120, dateLabel.getPreferredSize().height);
        dateLabel.setPreferredSize(horizDim);
        dateLabel.setMinimumSize(horizDim);
        dateLabel.setMaximumSize(horizDim);
        dateField = new SmartLabelField();
        dateField.setAlignmentX(0.0F);
        JPanel row2 = new JPanel();
        row2.setAlignmentX(0.0F);
        row2.setLayout(new BoxLayout(row2, 0));
        // The 20-pixel rigid area indents the detail rows under their radio button.
        row2.add(Box.createRigidArea(new Dimension(20, 0)));
        row2.add(dateLabel);
        row2.add(dateField);
        row2.add(Box.createHorizontalGlue());
        row2.setMaximumSize(rowSize);
        row2.setPreferredSize(rowSize);
        row2.setMinimumSize(rowSize);
        panel.add(row2);
        panel.add(Box.createRigidArea(new Dimension(0,gap)));
        JPanel row3 = new JPanel();
        row3.setAlignmentX(0.0F);
        row3.setLayout(new BoxLayout(row3, 0));
        row3.add(laterButton);
        row3.add(Box.createHorizontalGlue());
        row3.setMaximumSize(rowSize);
        row3.setPreferredSize(rowSize);
        row3.setMinimumSize(rowSize);
        panel.add(row3);
        panel.add(Box.createRigidArea(new Dimension(0,gap)));
        JLabel dayLabel = new JLabel(AppServices.localize("DayLabel"));
        dayLabel.setAlignmentX(0.0F);
        Dimension labelDim = new Dimension(120, dayLabel.getPreferredSize().height);
        dayLabel.setPreferredSize(labelDim);
        dayLabel.setMinimumSize(labelDim);
        dayLabel.setMaximumSize(labelDim);
        dayCombo = new JComboBox(dayModel);
        dayCombo.setAlignmentX(0.0F);
        Dimension comboDim = new Dimension(250, dayCombo.getPreferredSize().height);
        dayCombo.setPreferredSize(comboDim);
        dayCombo.setMinimumSize(comboDim);
        dayCombo.setMaximumSize(comboDim);
        JPanel row4 = new JPanel();
        row4.setAlignmentX(0.0F);
        row4.setLayout(new BoxLayout(row4, 0));
        row4.add(Box.createRigidArea(new Dimension(20, 0)));
        row4.add(dayLabel);
        row4.add(dayCombo);
        row4.add(Box.createHorizontalGlue());
        row4.setMaximumSize(rowSize);
        row4.setPreferredSize(rowSize);
        row4.setMinimumSize(rowSize);
        panel.add(row4);
        panel.add(Box.createRigidArea(new Dimension(0,gap)));
        JLabel timeLabel = new JLabel(AppServices.localize("TimeLabel"));
        timeLabel.setAlignmentX(0.0F);
        timeLabel.setPreferredSize(labelDim);
        timeLabel.setMinimumSize(labelDim);
        timeLabel.setMaximumSize(labelDim);
        timePicker = new TimeFieldPanel(true);
        // The picker is pinned to its own preferred size so the row's horizontal glue takes the
        // leftover width.
        Dimension panelDim = new Dimension(timePicker.getPreferredSize().width, timePicker.getPreferredSize().height);
        timePicker.setAlignmentX(0.0F);
        timePicker.setPreferredSize(panelDim);
        timePicker.setMinimumSize(panelDim);
        timePicker.setMaximumSize(panelDim);
        JPanel row5 = new JPanel();
        row5.setAlignmentX(0.0F);
        row5.setLayout(new BoxLayout(row5, 0));
        row5.add(Box.createRigidArea(new Dimension(20, 0)));
        row5.add(timeLabel);
        row5.add(timePicker);
        row5.add(Box.createHorizontalGlue());
        row5.setMaximumSize(rowSize);
        row5.setPreferredSize(rowSize);
        row5.setMinimumSize(rowSize);
        panel.add(row5);
        return panel;
    }

    /**
     * Package-level static accessors give other classes in this package access to the private
     * state of a given instance; setStartTime returns the value it assigned.
     */
    static long setStartTime(OptionsDialog optionsDialog, long l) {return optionsDialog.startTime = l;}
    static long getStartTime(OptionsDialog optionsDialog) {return optionsDialog.startTime;}
    static SmartLabelField getDateField(OptionsDialog optionsDialog) {return optionsDialog.dateField;}
    static JComboBox getDayCombo(OptionsDialog optionsDialog) {return optionsDialog.dayCombo;}
    static TimeFieldPanel getTimePicker(OptionsDialog optionsDialog) {return optionsDialog.timePicker;}
    static int getDayIndex(OptionsDialog optionsDialog) {return optionsDialog.dayIndex;}
}
