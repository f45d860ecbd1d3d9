/*
 * Builds a panel, wrapped in a framework ComponentItem dialog, where the user names a schedule job
 * and chooses whether to start it now or on a later day and time. showDialog copies the job's name
 * and install-now flag into the controls and starts a one-minute Timer. It then shows the dialog
 * and, once that returns, writes the name and a timestamp back to the job only if OnOK set
 * confirmed. The day combo is backed by a model of 29 formatted dates that refreshDays rebuilds
 * from a midnight base calendar, and selectedDate adds the chosen combo index to that base. OnOK
 * and OnCancel both stop the timer, so showDialog must run before either of them.
 */
package com.pelvaro.ima.Plugins.IMSMgr;

import com.pelvaro.ima.Ext.Framework.DataTypes.ComponentItem;
import com.pelvaro.ima.Ext.Framework.Tools.MnemonicUtil;
import com.pelvaro.ima.Ext.Framework.Tools.ImaContext;
import com.pelvaro.ima.Ext.Framework.callbacks.StringEventListener;
import com.pelvaro.ima.Ext.Widgets.combo.PopupAwareComboBox;
import com.pelvaro.ima.Ext.Widgets.dateformat.TimeSelector;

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

// Dialog that collects the name and start time of a schedule job.

class ScheduleDetailDialog extends JPanel implements StringEventListener {
    /**
     * Framework wrapper that actually shows this panel; it is created once in the constructor and
     * passed to showDialog and closeDialog.
     */
    private ComponentItem dialog;
    private JTextField nameField;
    private JRadioButton nowButton, laterButton;
    private JComboBox dayCombo;
    /**
     * Shows the "now" start time as text; refreshTimes fills it each time the dialog is shown.
     */
    private SmartLabelField dateField;
    private TimeSelector timePicker;
    /**
     * Kept in 0..28 by refreshTimes to match the 29 day entries; it starts at -1, so the first
     * refresh moves it to 0.
     */
    private int dayIndex;
    private DefaultComboBoxModel dayModel;
    /**
     * Milliseconds since the epoch, used when "now" is chosen; refreshTimes resets it to the
     * current time, and helper classes can overwrite it through setStartTime.
     */
    private long startTime;
    private DateFormat dateFormat, timeFormat;
    /**
     * Set only by OnOK; showDialog clears it before showing and reads it afterwards to decide
     * whether to update the job.
     */
    private boolean confirmed;
    /**
     * Created by the first showDialog and reused on later shows; OnOK and OnCancel stop it.
     */
    private Timer refreshTimer;

    /**
     * Fixed 390x30 size, applied as min, preferred and max to every row panel so BoxLayout cannot
     * stretch the rows.
     */
    private Dimension rowSize;
    private static final int dateLabelWidth = 120;
    private static final int jobLabelWidth = 140;
    private static final int dayComboWidth = 250;
    private static final int pickerHeight = 125;
    private static final int indentWidth = 20;
    private static final int labelWidth = 120;
    private static final int fieldWidth = 390;
    private static final int gapHeight = 5;

    // We hold on to the base calendar to test whether we need to refresh
    // the contents of the combo box.
    private Calendar baseCalendar;

    // Schedule job which this dialog edits
    private final JobQueue job;

    public String toString() {
        return "ScheduleDetailDlg";
    }

    // Construction, initialization
    public ScheduleDetailDialog(JobQueue job) {
        this.job = job;
        dayIndex = -1;
        rowSize = new Dimension(fieldWidth, 30);
        // Seeded here and reset by refreshTimes each time the dialog is shown.
        startTime = System.currentTimeMillis();

        // initialize data model
        initModels();

        // build UI
        setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
        setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));

        // initModels has already run, which matters because buildStartPanel wraps dayModel in the
        // day combo and refreshDays needs dateFormat to be set.
        add(buildNamePanel());
        add(Box.createRigidArea(new Dimension(0,gapHeight)));
        add(buildStartPanel());

        // create dialog
        String caption = ResourceStrings.getString("ScheduleDetailsCaption");
        // The panel is both the dialog's content and its model; button handling goes to an
        // OkCancelButtonHandler given this panel and the indent width.
        dialog = new ComponentItem(ResourceStrings.getPlugin(), caption, this);
        dialog.setPriority(6);
        dialog.setStatus(1);
        dialog.setModel(this);
        dialog.setStatus(1);
        dialog.setValidator(new OkCancelButtonHandler(this,indentWidth));

        // hook up the help context to this dialog
        dialog.setKey("IMSSchedDet");
    }

    // Shows the dialog; returns true if the user confirmed the schedule details
    public boolean showDialog() {
        confirmed = false;
        // The name field and the start controls are reloaded from the job on every show, so a name
        // edited in a cancelled show is not kept.
        nameField.setText(JobQueue.getJob(job).getName());
        refreshTimes();

        // create the refresh timer on first use
        if (refreshTimer == null)
            refreshTimer = new Timer(60000, new ScheduleClockListener(this));
        // The timer fires every 60000 ms (one minute) while running, calling a
        // ScheduleClockListener built with this dialog.
        refreshTimer.start();

        // show ourselves
        ImaContext.getService().showDialog(dialog, null);

        // update the job details
        if (confirmed) {
            // confirmed is read after showDialog on the service returns, so the job changes only
            // when OnOK accepted the name.
            JobQueue.getJob(job).setName(nameField.getText());
            // "Now" stores startTime as last set by refreshTimes or setStartTime; "later" combines
            // the chosen day with the picker's time through selectedDate.
            if (nowButton.isSelected()) {
                JobQueue.getJob(job).setInstallNow(true);
                JobQueue.getJob(job).setTimestamp(startTime);
            }
            else {
                JobQueue.getJob(job).setInstallNow(false);
                JobQueue.getJob(job).setTimestamp(selectedDate());
            }
        }

        return confirmed;
    }

    //
    // Button handlers
    //
    public void OnOK() {
        // An empty name is rejected and the dialog stays open. A name over 50 characters shows an
        // error and is cut to its first 50; for example, a 57-character name keeps characters 0 to
        // 49. The dialog also stays open in that case, so OK must be pressed again.
        String jobName = nameField.getText();
        if (jobName == null || 0 == jobName.length())
            MessageBoxes.showEmptyJobNameError();
        else if (jobName.length() > 50) {
            MessageBoxes.showJobNameLengthError();
            nameField.setText(jobName.substring(0, 50));
        }
        else {
            // stop the refresh timer
            refreshTimer.stop();

            // confirmed is set before closeDialog so that it is already true when showDialog reads
            // it after the dialog closes.
            confirmed = true;
            ImaContext.getService().closeDialog(dialog);
            JobQueue.getWizardPanel(job).requestDefaultFocus();
        }
    }

    public void OnCancel() {
        // Cancel leaves confirmed false, so showDialog writes nothing back to the job.
        refreshTimer.stop();
        ImaContext.getService().closeDialog(dialog);
        JobQueue.getWizardPanel(job).requestDefaultFocus();
    }

    //
    // Unused callbacks
    //
    public void onAdd(String name) { };
    public void onDelete(String byWhom) { };
    public void onRename(String name) { };
    public void onSelect(String name) { };

    //
    // Group of methods for managing the data model
    //
    private void initModels() {
        // Full date format for the combo entries and short time format, both in the framework's
        // locale; dateFormat must exist before refreshDays formats entries.
        dateFormat = DateFormat.getDateInstance(DateFormat.FULL, ImaContext.getLocale());
        timeFormat = DateFormat.getTimeInstance(DateFormat.SHORT, ImaContext.getLocale());

        dayModel = new DefaultComboBoxModel();
        Calendar.getInstance();
        refreshDays();
    }

    // Rebuilds the list of day names when the base calendar differs from
    // the current time; returns true if the list was rebuilt
    private boolean refreshDays() {
        boolean fRefreshed = false;
        // newBase holds the current date and time; Calendar.equals(null) is false, so the first
        // call, made while baseCalendar is unset, always rebuilds the list.
        Calendar newBase = Calendar.getInstance();
        if (!newBase.equals(baseCalendar)) {
            fRefreshed = true;
            baseCalendar = Calendar.getInstance();
            // clear followed by set leaves only year, month and day, so baseCalendar is midnight
            // today and selectedDate can add a day offset to it.
            baseCalendar.clear();
            baseCalendar.set(newBase.get(Calendar.YEAR),
                         newBase.get(Calendar.MONTH),
                         newBase.get(Calendar.DATE));

            // Now update the cached combo box model
            dayModel.removeAllElements();

            // 29 entries, starting today
            for (int i = 0; i < 29; i++) {
                // newBase moves forward one day per entry only after its date was copied into
                // baseCalendar, so the base stays at today. Entry i is today plus i days: index 0
                // is today and index 28 is four weeks on.
                dayModel.addElement(dateFormat.format(newBase.getTime()));
                newBase.add(Calendar.DATE, 1);
            }
        }
        return fRefreshed;
    }

    private Date selectedDate() {
        // Index into the 29 day entries, or -1 when nothing is selected.
        int day = dayCombo.getSelectedIndex();
        Calendar selected = timePicker.getCalendar();
        // Keeps the picker's time of day and replaces the date with the base plus the day offset.
        // For example, a base on the 30th with index 3 gives day 33, which a lenient Calendar (the
        // default) rolls into the next month.
        selected.set(baseCalendar.get(Calendar.YEAR),
                     baseCalendar.get(Calendar.MONTH),
                     baseCalendar.get(Calendar.DATE) + day);
        return selected.getTime();
    }

    // Resets the start time fields to the current time
    private void refreshTimes() {
        // cache calendar values
        refreshDays();
        // The date label and the time picker both show this same instant.
        startTime = System.currentTimeMillis();
        dateField.setText(ResourceStrings.formatDateTime(startTime));

        // set the time picker to now
        Date today = new Date(startTime);
        timePicker.setDate(today);

        // Clamp into 0..28, the index range of the 29 day entries.
        if (dayIndex < 0)
            dayIndex = 0;
        if (dayIndex >= 29)
            dayIndex = 28;

        // The radio buttons follow the job's install-now flag; the day combo and the time picker
        // are enabled only for a later start.
        if (JobQueue.getJob(job).isInstallNow()) {
            nowButton.setSelected(true);
            dayCombo.setEnabled(false);
            timePicker.setEnabled(false);
            timePicker.setEditable2(false);
        }
        else {
            laterButton.setSelected(true);
            dayCombo.setEnabled(true);
            timePicker.setEnabled(true);
            timePicker.setEditable2(true);
        }
    }

    //
    // Group of methods to build our UI components
    //

    // Panel for the name field
    private JPanel buildNamePanel() {
        JPanel panel = new JPanel();
        panel.setBorder(BorderFactory.createCompoundBorder(
                            BorderFactory.createTitledBorder(
                                ResourceStrings.getString("JobNameLabel")),
                            BorderFactory.createEmptyBorder(5,5,5,5)));
        panel.setLayout(new BoxLayout(panel, BoxLayout.Y_AXIS));
        panel.setAlignmentX(LEFT_ALIGNMENT);

        // job name text field
        nameField = new JTextField();
        nameField.setAlignmentX(LEFT_ALIGNMENT);
        // Width is fixed to fieldWidth and height stays the field's own preferred height; setting
        // min, preferred and max makes BoxLayout keep exactly this size.
        Dimension d = new Dimension(fieldWidth,
                                    nameField.getPreferredSize().height);
        nameField.setPreferredSize(d);
        nameField.setMaximumSize(d);
        nameField.setMinimumSize(d);

        panel.add(nameField);
        return panel;
    }

    private JPanel buildStartPanel() {
        JPanel panel = new JPanel();
        panel.setBorder(BorderFactory.createCompoundBorder(
                            BorderFactory.createTitledBorder(
                                ResourceStrings.getString("StartingTimeCaption")),
                            BorderFactory.createEmptyBorder(5,5,5,5)));
        panel.setLayout(new BoxLayout(panel, BoxLayout.Y_AXIS));
        panel.setAlignmentX(LEFT_ALIGNMENT);

        // radio buttons to choose run-now or run-later
        nowButton = new JRadioButton(MnemonicUtil.stripMnemonics(ResourceStrings.getString("ScheduleNowCaption")));
        // The action commands "now" and "later" tell the two buttons apart for the shared
        // ScheduleTimeToggleListener.
        nowButton.setActionCommand("now");
        nowButton.setAlignmentX(LEFT_ALIGNMENT);
        // The label text has its mnemonic markers stripped, while setHotKey receives the raw
        // resource string.
        MnemonicUtil.setHotKey(nowButton, ResourceStrings.getString("ScheduleNowCaption"));
        laterButton = new JRadioButton(MnemonicUtil.stripMnemonics(ResourceStrings.getString("ScheduleLaterCaption")));
        laterButton.setActionCommand("later");
        laterButton.setAlignmentX(LEFT_ALIGNMENT);
        MnemonicUtil.setHotKey(laterButton, ResourceStrings.getString("ScheduleLaterCaption"));

        // button group to control the radio buttons
        ButtonGroup buttonGroup = new ButtonGroup();
        // Grouping makes the two buttons mutually exclusive.
        buttonGroup.add(nowButton);
        buttonGroup.add(laterButton);

        // listener for the radio buttons
        ScheduleTimeToggleListener listener = new ScheduleTimeToggleListener(this);
        nowButton.addActionListener(listener);
        laterButton.addActionListener(listener);

        // row for "now" button
        JPanel nowPanel = new JPanel();
        nowPanel.setAlignmentX(LEFT_ALIGNMENT);
        nowPanel.setLayout(new BoxLayout(nowPanel, BoxLayout.X_AXIS));
        nowPanel.add(nowButton);
        nowPanel.add(Box.createHorizontalGlue());
        nowPanel.setMaximumSize(rowSize);
        nowPanel.setPreferredSize(rowSize);
        nowPanel.setMinimumSize(rowSize);
        panel.add(nowPanel);

        // reserve vertical space
        panel.add(Box.createRigidArea(new Dimension(0,gapHeight)));

        // row for "now" date
        JLabel dateLabel = new JLabel(ResourceStrings.getString("DateLabel"));
        dateLabel.setAlignmentX(LEFT_ALIGNMENT);
        Dimension d = new Dimension(dateLabelWidth,
                                    dateLabel.getPreferredSize().height);
        dateLabel.setPreferredSize(d);
        dateLabel.setMinimumSize(d);
        dateLabel.setMaximumSize(d);
        dateField = new SmartLabelField();
        dateField.setAlignmentX(LEFT_ALIGNMENT);

        JPanel datePanel = new JPanel();
        datePanel.setAlignmentX(LEFT_ALIGNMENT);
        datePanel.setLayout(new BoxLayout(datePanel, BoxLayout.X_AXIS));
        // Detail rows start with an indentWidth (20) gap so they sit under their radio button.
        datePanel.add(Box.createRigidArea(new Dimension(indentWidth, 0)));
        datePanel.add(dateLabel);
        datePanel.add(dateField);
        datePanel.add(Box.createHorizontalGlue());
        datePanel.setMaximumSize(rowSize);
        datePanel.setPreferredSize(rowSize);
        datePanel.setMinimumSize(rowSize);
        panel.add(datePanel);

        // reserve vertical space
        panel.add(Box.createRigidArea(new Dimension(0,gapHeight)));

        // row for "later" button
        JPanel laterPanel = new JPanel();
        laterPanel.setAlignmentX(LEFT_ALIGNMENT);
        laterPanel.setLayout(new BoxLayout(laterPanel, BoxLayout.X_AXIS));
        laterPanel.add(laterButton);
        laterPanel.add(Box.createHorizontalGlue());
        laterPanel.setMaximumSize(rowSize);
        laterPanel.setPreferredSize(rowSize);
        laterPanel.setMinimumSize(rowSize);
        panel.add(laterPanel);

        // reserve vertical space
        panel.add(Box.createRigidArea(new Dimension(0,gapHeight)));

        // row for "later" day (combo box)
        JLabel dayLabel = new JLabel(ResourceStrings.getString("DayLabel"));
        dayLabel.setAlignmentX(LEFT_ALIGNMENT);
        Dimension d1 = new Dimension(dateLabelWidth,
                                     dayLabel.getPreferredSize().height);
        dayLabel.setPreferredSize(d1);
        dayLabel.setMinimumSize(d1);
        dayLabel.setMaximumSize(d1);
        // The combo shares dayModel, so refreshDays changes its entries in place.
        dayCombo = new PopupAwareComboBox(dayModel);
        dayCombo.setAlignmentX(LEFT_ALIGNMENT);
        Dimension d2 = new Dimension(dayComboWidth,
                                     dayCombo.getPreferredSize().height);
        dayCombo.setPreferredSize(d2);
        dayCombo.setMinimumSize(d2);
        dayCombo.setMaximumSize(d2);

        JPanel dayPanel = new JPanel();
        dayPanel.setAlignmentX(LEFT_ALIGNMENT);
        dayPanel.setLayout(new BoxLayout(dayPanel, BoxLayout.X_AXIS));
        dayPanel.add(Box.createRigidArea(new Dimension(indentWidth, 0)));
        dayPanel.add(dayLabel);
        dayPanel.add(dayCombo);
        dayPanel.add(Box.createHorizontalGlue());
        dayPanel.setMaximumSize(rowSize);
        dayPanel.setPreferredSize(rowSize);
        dayPanel.setMinimumSize(rowSize);
        panel.add(dayPanel);

        // reserve vertical space
        panel.add(Box.createRigidArea(new Dimension(0,gapHeight)));

        // row for "later" time (picker)
        JLabel timeLabel = new JLabel(ResourceStrings.getString("TimeLabel"));
        timeLabel.setAlignmentX(LEFT_ALIGNMENT);
        timeLabel.setPreferredSize(d1); // use dayLabel sizes
        timeLabel.setMinimumSize(d1);
        timeLabel.setMaximumSize(d1);
        timePicker = new TimeSelector(48);

        JPanel timePanel = new JPanel();
        timePanel.setAlignmentX(LEFT_ALIGNMENT);
        timePanel.setLayout(new BoxLayout(timePanel, BoxLayout.X_AXIS));
        timePanel.add(Box.createRigidArea(new Dimension(indentWidth, 0)));
        timePanel.add(timeLabel);
        timePanel.add(timePicker);
        timePanel.add(Box.createHorizontalGlue());
        timePanel.setMaximumSize(rowSize);
        timePanel.setPreferredSize(rowSize);
        timePanel.setMinimumSize(rowSize);
        panel.add(timePanel);

        return panel;
    }

    //
    // Accessors for the helper classes of this dialog
    //
    static long setStartTime(ScheduleDetailDialog dlg, long time) {
        dlg.startTime = time;
        return time;
    }

    static long getStartTime(ScheduleDetailDialog dlg) {
        return dlg.startTime;
    }

    static SmartLabelField getDateField(ScheduleDetailDialog dlg) {
        return dlg.dateField;
    }

    static JComboBox getDayCombo(ScheduleDetailDialog dlg) {
        return dlg.dayCombo;
    }

    static TimeSelector getTimePicker(ScheduleDetailDialog dlg) {
        return dlg.timePicker;
    }

    static int getDayIndex(ScheduleDetailDialog dlg) {
        return dlg.dayIndex;
    }
}
