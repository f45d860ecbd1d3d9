package com.pelvaro.ima.Plugins.Rm2Plugin.reboot.schedule;

import com.pelvaro.ima.Ext.Framework.tabs.BaseView;
import com.pelvaro.ima.Ext.Framework.DataTypes.InputBinding;
import com.pelvaro.ima.Ext.Framework.DataTypes.ComponentRegistry;
import com.pelvaro.ima.Ext.Framework.DataTypes.ResourceTreeNode;
import com.pelvaro.ima.Ext.Framework.Tools.ImaContext;
import com.pelvaro.ima.Ext.Framework.callbacks.TabListener;
import com.pelvaro.ima.Ext.Framework.DataTypes.ModelItem;
import com.pelvaro.ima.Ext.Widgets.labeltext.LabelTextArea;
import com.pelvaro.ima.Ext.Widgets.dateformat.TimeSelector;
import com.pelvaro.ima.Ext.Widgets.input.NumberSpinner;
import com.pelvaro.ima.Plugins.Rm2Plugin.RmPlugin;
import com.pelvaro.ima.Plugins.Rm2Plugin.combo.EscapeAwareComboBox;
import com.pelvaro.ima.Plugins.Rm2Plugin.ui.ComponentFactory;
import com.pelvaro.ima.Plugins.Rm2Plugin.ui.DocumentUtils;
import com.pelvaro.ima.Plugins.Rm2Plugin.ui.FeatureFlags;
import com.pelvaro.ima.Plugins.Rm2Plugin.ui.WrapFlowLayout;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.DateFormat;
import java.text.NumberFormat;
import java.util.Calendar;
import java.util.GregorianCalendar;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.border.TitledBorder;

/**
 * View for the reboot schedule settings page. It lets the user enable the
 * schedule, choose its start date and time and the interval between reboots,
 * and pushes these values to and from the underlying
 * <code>RebootScheduleDocument</code>.
 */

public class RebootScheduleView extends BaseView
		implements ActionListener, TabListener
{
	static final GridBagConstraints baseConstraints;
	static final GridBagConstraints fullRowConstraints;
    static final GridBagConstraints indentConstraints;

	static {
		// GridBagLayout copies the constraints object on each add. These shared static instances
		// can therefore be reused for every row without one component's placement affecting
		// another.
		baseConstraints = new GridBagConstraints();
		baseConstraints.anchor  = GridBagConstraints.WEST;
		baseConstraints.fill    = GridBagConstraints.NONE;
		baseConstraints.insets  = new Insets(5, 5, 5, 5);
		// A weight of zero keeps the label and field columns at their preferred width.
		baseConstraints.weightx = 0.;

		// The clone keeps the wider left inset from changing baseConstraints.
		indentConstraints   = (GridBagConstraints) baseConstraints.clone();
		indentConstraints.insets  = new Insets(5, 10, 5, 5);

		fullRowConstraints  = (GridBagConstraints) baseConstraints.clone();
		// REMAINDER ends the current grid row, so every separator added with these constraints
		// starts a new row. Its weight takes up the extra horizontal space.
		fullRowConstraints.gridwidth = GridBagConstraints.REMAINDER;
		fullRowConstraints.weightx   = 1.0;
	}

	/**
     * Result of <code>RmPlugin.canAdminNode</code> for the opened node, set in
     * the constructor. While it is <code>false</code> the update components
     * are disabled.
     */
	private boolean readOnly = false;

    /**
     * The server mode of the opened node.
     */
	private int serverMode;

    /**
     * This property array maintains the text labels to be used within the the
     * "Every" drop-down combo-box on the schedule <b>view</b>
     */
	private String[] intervalLabels = new String[]
        {
            RmPlugin.getString("REBOOT_SCHDL_INTERVAL_CUST"),
            RmPlugin.getString("REBOOT_SCHDL_ONE_DAY"),
            RmPlugin.getString("REBOOT_SCHDL_TWO_DAYS"),
            RmPlugin.getString("REBOOT_SCHDL_THREE_DAYS"),
            RmPlugin.getString("REBOOT_SCHDL_FOUR_DAYS"),
            RmPlugin.getString("REBOOT_SCHDL_FIVE_DAYS"),
            RmPlugin.getString("REBOOT_SCHDL_SIX_DAYS"),
            RmPlugin.getString("REBOOT_SCHDL_ONE_WEEK"),
            RmPlugin.getString("REBOOT_SCHDL_TWO_WEEKS"),
            RmPlugin.getString("REBOOT_SCHDL_THREE_WEEKS"),
            RmPlugin.getString("REBOOT_SCHDL_FOUR_WEEKS"),
            RmPlugin.getString("REBOOT_SCHDL_FIVE_WEEKS"),
            RmPlugin.getString("REBOOT_SCHDL_SIX_WEEKS"),
            RmPlugin.getString("REBOOT_SCHDL_SEVEN_WEEKS"),
            RmPlugin.getString("REBOOT_SCHDL_EIGTH_WEEKS"),
            RmPlugin.getString("REBOOT_SCHDL_NINE_WEEKS"),
            RmPlugin.getString("REBOOT_SCHDL_TEN_WEEKS") };

    /**
     * The main panel and the panels contained within it.
     */
	private JPanel mainPanel        = new JPanel();
    private JPanel explanationPanel = new JPanel();
    private JPanel statusPanel      = new JPanel();
    private JPanel timePanel        = new JPanel();
	private JPanel buttonPanel      = new JPanel();

    private javax.swing.JCheckBox statusCheckBox;

    private javax.swing.JLabel startDateLabel;
    private javax.swing.JLabel timeLabel;
    private javax.swing.JLabel everyLabel;
    private javax.swing.JLabel customLabel;

    private javax.swing.JLabel weeksLabel;
    private javax.swing.JLabel daysLabel;

    private TimeSelector startDateField = new TimeSelector(14);
    private TimeSelector timeField      = new TimeSelector(48);

    /**
     * Instance fields are initialised in textual order. intervalLabels is declared above, so it is
     * already filled when the combo-box is constructed.
     */
    private EscapeAwareComboBox everyCombo = new EscapeAwareComboBox(intervalLabels);

    private NumberSpinner weeksSpinner;
    private NumberSpinner daysSpinner;

    /**
	 * View layouts.
	 */
    private WrapFlowLayout explanationLayout = new WrapFlowLayout();
    private WrapFlowLayout mainLayout        = new WrapFlowLayout(
		FlowLayout.LEFT, 10, 10, true, false);
	private FlowLayout statusLayout          = new FlowLayout(FlowLayout.LEFT);
    private GridBagLayout timeLayout         = new GridBagLayout();
	private BorderLayout buttonLayout        = new BorderLayout();

    /**
     * <code>SettingsPage</code> component that wraps this view for
     * presentation in the tab.
     */
    private ModelItem page;

    /**
     * Apply changes button.
     */
    JButton applyButton;

    /**
     * Reboot other servers
     */
    RebootOtherServersSelector extraPanel;

    /**
     * Change message
     */
    JButton changeMessageButton;

    /**
     * The underlying model.
     */
    private RebootScheduleDocument scheduleModel;

	public RebootScheduleView(ResourceTreeNode ctx)
	{
        RmPlugin rmPlugin = RmPlugin.getInstance();

        readOnly = RmPlugin.canAdminNode(ctx);

        serverMode = DocumentUtils.getServerId(ctx);

		// The components are built before the model is created and given this view as its
		// listener, so they already exist if the model calls back into the view.
		initLayout();

        // Setup model.
        scheduleModel = new RebootScheduleDocument(ctx);
        scheduleModel.addView(this);

        // Setup page.
        page = new ModelItem(rmPlugin, RmPlugin.getString("REBOOT_SCHDL_TITLE"), this, this);
        page.setHint("rmsReboot_Schedule"); //$NON-NLS-1$

        // Set initial content.
        InputBinding content = scheduleModel.getActionHandler();
        content.setFlags(20);
        page.setHandler(content);
	}

    /**
     * Attach our page to the supplied <code>PageHost</code>.
     */
    public void attachTo(ComponentRegistry host)
    {
        // Attach our page to the host.
        host.addEntry(page);
    }

    public void onFocus()
    {
    }

    public void disableIfReadOnly()
    {
        if (! readOnly)
            disableComponents();
    }

/* =========================== Page Support Methods ============================= */

    /**
     * Returns <code>true</code> if the view can be closed.
     */
    public boolean canClose()
    {
        // Default implementation
        return true;
    }

    /**
     * Pushes changes in the model down into the view (when going into the view,
     * <code>onActivate == true</code> or from the view to the model (when
     * going out of the view, <code>onActivate == false</code>.
     */
    public void setActive2(boolean onActivate)
    {
        if (onActivate)
        {
            // Set every single UI item with the appropriate data from the model
            if (scheduleModel.isReady())
            {
                setStatusChecked(scheduleModel.isEnabled());
                setStartDate(scheduleModel.getStartMinute(), scheduleModel.getDays(), scheduleModel.getInterval());
                setStartTime(scheduleModel.getRepeatCount(), scheduleModel.getRetryCount());
                setInterval(scheduleModel.getStartHour());

                // Set the proper enabled status for everything based on the new schedule status
                if (!scheduleModel.isEnabled())
                {
                    setScheduleEnabled(false);
                    setIntervalEnabled(false);
                }

                // This must come after the setters above, because setInterval re-enables the
                // custom spinners whenever the interval is shown as custom.
                if (!readOnly)
                	disableComponents();
            }
            else
            {
                // Document is not ready, so just disable components
                disableComponents();
            }
        }
        else
        {
            // Make sure the model is ready
            if (scheduleModel.isReady())
            {
                // Check for user error in setting the date/time
                GregorianCalendar now = new GregorianCalendar();
                // Retrieve start date from UI
                GregorianCalendar selected = new GregorianCalendar(getStartYear(), getStartMonth(), getStartDay(), getStartHour(), getStartMinute());

                // Only an enabled schedule has a past start date corrected. A disabled schedule is
                // saved with the date as entered.
                if (isStatusChecked())
                {
                    if ((selected.getTime()).compareTo(now.getTime()) < 0)
                    {
                        // Calculate 'corrected' date and show warning
                        String initialDate = DateFormat.getDateInstance(DateFormat.MEDIUM).format(selected.getTime());
                        String initialTime = DateFormat.getTimeInstance(DateFormat.SHORT).format(selected.getTime());
                        // The loop runs at least once, which fits because the date is already
                        // known to be in the past. It ends only because getIntervalDays returns a
                        // positive count: preset entries give 1 to 70, and a custom 0 weeks 0 days
                        // is reset to 7. For example, a start 10 days ago with a 7-day interval is
                        // moved forward twice, to 4 days ahead, keeping the same time of day.
                        do
                        {
                            selected.add(Calendar.DATE, getIntervalDays());
                        } while ( (selected.getTime()).compareTo(now.getTime()) < 0 );

                        String proposedDate = DateFormat.getDateInstance(DateFormat.MEDIUM).format(selected.getTime());
                        showDateWarning(initialDate, proposedDate, initialTime);
                    }
                }

                // When the date was rolled forward, selected holds the corrected date, so the
                // model gets that date rather than the one still shown in the date field.
                scheduleModel.setSchedule( RmPlugin.getUserName(),
                                          // Retrieve values from the UI
                                          isStatusChecked(),
                                          getIntervalDays(),
                                          // Retrieve start date
                                          selected.get(Calendar.DATE),
                                          selected.get(Calendar.MONTH),
                                          selected.get(Calendar.YEAR),
                                          selected.get(Calendar.HOUR_OF_DAY),
                                          selected.get(Calendar.MINUTE) );

            }
        }
    }

    /**
     * Show warning for alteration of a date due to the proposed date being in
     * the past.
     */
    public void showDateWarning(String initialDate, String proposedDate, String initialTime)
    {
        // The start time is passed twice so that each of the two dates in the message can be shown
        // with it.
        String warningMessage = RmPlugin.getFormattedString("REBOOT_SCHDL_DATE_WARNING_MSG", new String[] {initialTime, initialDate, initialTime, proposedDate});
        ImaContext.getService().showInfoIn(this, warningMessage, RmPlugin.getString("REBOOT_SCHDL_DATE_WARNING_TITLE"), 2);
    }

    /**
     * Returns <code>true</code> if the supplied view is in a state where the
     * Apply button should be enabled.
     */
    public boolean setExpanded(boolean onActivate)
    {
        // default implementation
        return true;
    }

/* =========================== LAYOUT METHODS =================================== */

	/**
	 * Initializes the layout and adds the top-level panel to the view.
	 */
    public void initLayout()
    {
        setLayout(new BorderLayout());
        buildPanels();
		add(mainPanel, BorderLayout.CENTER);
   	}

	/**
	 * Instantiates the various major panels and adds their layouts.
	 */
    public void buildPanels()
    {
		mainPanel.setLayout(mainLayout);
        buildExplanationPanel();
        buildStatusPanel();
        buildTimePanel();
		buildButtonPanel();
        mainPanel.add(ComponentFactory.padPanel(explanationPanel, 0, 2, 0, 2));
        mainPanel.add(statusPanel);
        mainPanel.add(timePanel);
		mainPanel.add(buttonPanel);
    }

    /**
     * Intializes the explanation panel.
     */
    public void buildExplanationPanel()
    {
        explanationPanel.setLayout(explanationLayout);
		explanationPanel.setBorder(new TitledBorder(""));
        explanationPanel.add(new LabelTextArea(RmPlugin.getString("REBOOT_SCHDL_EXPLANATORY_TEXT")));
    }

    /**
     * Intializes the status panel.
     */
    public void buildStatusPanel()
    {
        statusPanel.setLayout(statusLayout);
		statusPanel.setBorder(new TitledBorder(RmPlugin.getString("REBOOT_SCHDL_STATUS_TITLE")));

        // Schedule enabled check-box.
        statusCheckBox = ComponentFactory.createCheckBox ("REBOOT_SCHDL_STATUS");        // Wire handler
        statusCheckBox.addActionListener(new EnableToggleListener(this));

        statusPanel.add(statusCheckBox);
    }

    /**
     * Intializes the time panel. This includes the date, time elements along
     * with the interval.
     */
    public void buildTimePanel()
    {
        String timeTitle = RmPlugin.getString("REBOOT_SCHDL_TIME_TITLE");
        timePanel.setLayout(timeLayout);
		timePanel.setBorder(new TitledBorder(timeTitle));

        // Panels for the week and day spinners
		JPanel innerPanel1 = new JPanel(new FlowLayout(FlowLayout.LEFT));
		JPanel innerPanel2 = new JPanel(new FlowLayout(FlowLayout.LEFT));

        startDateLabel = ComponentFactory.createLabel("REBOOT_SCHDL_START_DATE", startDateField);
        startDateField.setAccessibleName3(timeTitle + " " + startDateLabel.getText());

        timeLabel = ComponentFactory.createLabel("REBOOT_SCHDL_TIME", timeField);
        timeField.setAccessibleName3(timeTitle + " " + timeLabel.getText());

        everyLabel  = ComponentFactory.createLabel("REBOOT_SCHDL_EVERY", everyCombo);
        everyCombo.getAccessibleContext().setAccessibleName(timeTitle + " " + everyLabel.getText());

        NumberFormat integerFormat = NumberFormat.getInstance();
        integerFormat.setParseIntegerOnly(true);
        weeksSpinner = new NumberSpinner(0, 1, false, NumberSpinner.MODE_RANGE, 99); weeksSpinner.setMinValue(1);
        daysSpinner = new NumberSpinner(0, 1, false, NumberSpinner.MODE_RANGE, 6);

        customLabel = ComponentFactory.createLabel("REBOOT_SCHDL_CUSTOM", weeksSpinner);
        weeksLabel  = new JLabel(RmPlugin.getString("REBOOT_SCHDL_INTERVAL_WEEKS"));
        daysLabel   = new JLabel(RmPlugin.getString("REBOOT_SCHDL_INTERVAL_DAYS"));

        weeksSpinner.getAccessibleContext().setAccessibleName(
            new StringBuffer().append(timeTitle)
                .append(' ')
                .append(customLabel.getText())
                .append(": ")
                .append(weeksLabel.getText()).toString());

        daysSpinner.getAccessibleContext().setAccessibleName(
            new StringBuffer().append(timeTitle)
                .append(' ')
                .append(customLabel.getText())
                .append(": ")
                .append(daysLabel.getText()).toString());

        // Wire listeners
        everyCombo.addActionListener(new ComboChangeListener(this));
        weeksSpinner.addFocusListener(new IntervalFocusListener(this));
        daysSpinner.addFocusListener(new ZeroResetFocusListener(this));

		innerPanel1.add(weeksSpinner);
		innerPanel1.add(weeksLabel);

		innerPanel2.add(daysSpinner);
		innerPanel2.add(daysLabel);

        timePanel.add(startDateLabel,      baseConstraints);
        timePanel.add(startDateField,      indentConstraints);
        timePanel.add(new JSeparator(),    fullRowConstraints);

        timePanel.add(timeLabel,           baseConstraints);
        timePanel.add(timeField,           indentConstraints);
        timePanel.add(new JSeparator(),    fullRowConstraints);

        timePanel.add(everyLabel,          baseConstraints);
        timePanel.add(everyCombo,          indentConstraints);
        timePanel.add(new JSeparator(),    fullRowConstraints);

        timePanel.add(customLabel,         baseConstraints);
		timePanel.add(innerPanel1,         baseConstraints);
        timePanel.add(new JSeparator(),    fullRowConstraints);

		// This separator fills the label column, so the days spinner lines up under the weeks
		// spinner.
		timePanel.add(new JSeparator(),    baseConstraints);
		timePanel.add(innerPanel2,         baseConstraints);
        timePanel.add(new JSeparator(),    fullRowConstraints);
	}


    /**
     * Show Multi-Server Warning Dialog for users who have a license that only grants
     * access to one managed server.
     */
	private void showMultiServerLicenseWarning()
	{
        String warningText = RmPlugin.getString("REBOOT_SCHDL_MULTI_SRVR_LIC_WARNING");
        String warningTitle = RmPlugin.getString("REBOOT_SCHDL_TITLE");

        ImaContext.getService().showInfo(warningText, warningTitle, 2);
	}

    /**
     * Intializes the button panel.
     */
    public void buildButtonPanel()
    {
		buttonPanel.setLayout(buttonLayout);

        applyButton = ComponentFactory.createTextButton("REBOOT_SCHDL_APPLY_ACTION");
        applyButton.addActionListener( new ServerRefreshListener(this) );

        changeMessageButton = ComponentFactory.createTextButton("REBOOT_SCHDL_MESSAGE_CHANGE_ACTION");
        // The message listener is attached only when the check returns 1. Otherwise the button is
        // shown disabled.
        if (FeatureFlags.getFlag(0, (short) 23, (short) 4) == 1)
        {
            changeMessageButton.addActionListener(new ShowMessageListener(this));
        }
        else
        {
            changeMessageButton.setEnabled(false);
        }

		buttonPanel.add(applyButton,         BorderLayout.WEST);
		buttonPanel.add(changeMessageButton, BorderLayout.EAST);
    }

/* =========================== LISTENER METHODS ============================================== */

    public void actionPerformed(ActionEvent e)
    {
    }

/* =========================== TabListener interface methods ================================= */

	public void tabCreated(String alias, ResourceTreeNode ctx)
	{
	}

	public void onTabSelected(String alias, ResourceTreeNode ctx)
	{
	}

    public boolean canCloseTab(String alias, ResourceTreeNode ctx)
    {
        return true;
    }

	public void onTabClosed(String alias, ResourceTreeNode ctx)
	{
	}

/* =========================== STRING REPRESENTATION OF CLASS =========================== */
	public String toString()
	{
		return ("AlarmDataCaptureScheduleView: ");
	}

/* =========================== INTERNAL TOGGLE METHODS ============================================= */

	/**
   	 * Disables the status check-box, the apply button and all schedule and
     * interval components.
     */
	private void disableComponents()
	{
        // Disable status panel
        statusCheckBox.setEnabled(false);

		applyButton.setEnabled(false);

        setScheduleEnabled(false);
        setIntervalEnabled(false);
	}

    /**
	 * Toggles the custom interval input fields' enabled/disabled status.
     * @param boolean enable determines the toggle state of the components for
     *        the child panel.
     */
    public void setIntervalEnabled(boolean enable)
    {
        // The custom label, both unit labels and both spinners are always enabled or disabled
        // together.
        customLabel.setEnabled(enable);
        weeksLabel.setEnabled(enable);
        daysLabel.setEnabled(enable);
        weeksSpinner.setEnabled(enable);
        daysSpinner.setEnabled(enable);
	}

    /**
	 * Toggles the Reboot Schedule components' enabled/disabled status.
     *
     * @param boolean enable determines the toggle state of the components for
     *        the schedule panel.
     */
    public void setScheduleEnabled(boolean enable)
    {
        startDateLabel.setEnabled(enable);
        timeLabel.setEnabled(enable);
        everyLabel.setEnabled(enable);

        startDateField.setEnabled(enable);
        timeField.setEnabled(enable);

        everyCombo.setEnabled(enable);
	}

    /**
     * Sets the status check-box indicating whether the schedule is enabled.
     *
     * @param boolean value The <b>checked</b> value for the check-box
     * component.
     */
    public void setStatusChecked(boolean value)
    {
        statusCheckBox.setSelected(value);
    }

    /**
     * Sets the start date for the schedule.
     *
     * @param int day        The day of the month
     * @param int month      The month
     * @param int year       The year
	 */
    public void setStartDate(int day, int month, int year)
    {
        startDateField.setDayOfMonth(day);
        startDateField.setMonth(month);
        startDateField.setYear(year);
    }

    /**
     * Sets the start time for the schedule.
     *
     * @param int hours      The hour
     * @param int minutes    The minute
	 */
    public void setStartTime(int hours, int minutes)
    {
        timeField.setHour(hours);
        timeField.setMinute(minutes);
    }

    /**
     * Sets the interval combo-box and spinners from the given interval.
     * Intervals the combo-box cannot show are set as custom weeks and days.
     * @param int totalDays contains the interval in days.
	 */
    public void setInterval(int totalDays)
    {
        // Initialise all values to 0
        int days  = 0;
        int weeks = 0;

        // Split the interval into weeks and remaining days
        weeks = totalDays / 7;
        days  = totalDays % 7;

        // A zero interval is shown as custom, with the spinners at the default of 1 week and 0
        // days.
        if (totalDays == 0)
        {
            everyCombo.setSelectedIndex(0);
            setIntervalEnabled(true);
            // Whenever a preset entry is shown, the spinners are reset to 1 week and 0 days.
            // Switching to custom then starts from one week.
            weeksSpinner.setValue(1);
            daysSpinner.setValue(0);
        }
        else if (weeks == 0)
        {
            // Here days is 1 to 6, which matches the combo index of the day entries directly.
            everyCombo.setSelectedIndex(days);
            weeksSpinner.setValue(1);
            daysSpinner.setValue(0);
            setIntervalEnabled(false);
        }
        else if (days == 0)
        {
            // For example, 77 days is 11 weeks, so it is shown as custom with 11 weeks and 0 days.
            if (weeks > 10) // User-selectable values end at 10 (weeks)
            {
                everyCombo.setSelectedIndex(0);
                setIntervalEnabled(true);
                weeksSpinner.setValue(weeks);
                daysSpinner.setValue(days);
            }
            else
            {
                // Whole weeks from 1 to 10 map to indices 7 to 16. For example, 21 days is 3
                // weeks, which gives index 9.
                everyCombo.setSelectedIndex(weeks + 6);
                weeksSpinner.setValue(1);
                daysSpinner.setValue(0);
                setIntervalEnabled(false);
            }
        }
        else
        {
            // A mix of weeks and days has no preset entry. For example, 10 days is shown as custom
            // with 1 week and 3 days.
            everyCombo.setSelectedIndex(0);
            setIntervalEnabled(true);
            weeksSpinner.setValue(weeks);
            daysSpinner.setValue(days);
        }
    }

/* ======================= GETTERS =========================================== */

    /**
     * Retrieves the status check-box indicating whether the Reboot Schedule
     * <code>Document</code> is <b>Enabled</b> or <b>Disabled</b>.
     */
    public boolean isStatusChecked()
    {
        return statusCheckBox.isSelected();
    }

    /**
     * Retrieves the schedule's start day of the month.
     * @return the day of the scheduled reboot.
	 */
    public int getStartDay()
    {
        return startDateField.getDayOfMonth();
    }

    /**
     * Retrieves the schedule's start month.
     * @return the month of the scheduled reboot.
	 */
    public int getStartMonth()
    {
        return startDateField.getMonth();
    }

    /**
     * Retrieves the schedule's start year.
     * @return the year of the scheduled reboot.
	 */
    public int getStartYear()
    {
        return startDateField.getYear();
    }

    /**
     * Retrieves the schedule's start time (hour).
     * @return the hour of the scheduled reboot.
	 */
    public int getStartHour()
    {
        return timeField.getHour();
    }

    /**
     * Retrieves the schedule's start time (minute).
     * @return the minute of the scheduled reboot.
	 */
    public int getStartMinute()
    {
        return timeField.getMinute();
    }

    /**
     * Retrieves the interval between reboots in days. A custom interval of
     * zero is reset to one week.
     */
    public int getIntervalDays()
    {
        // With no selection the index is -1, which is handled like the custom entry at index 0.
        int index = everyCombo.getSelectedIndex();

        if (index <= 0)
        {
            // A custom interval of 0 weeks 0 days is written back into the spinners as 1 week, so
            // a zero interval never leaves this method through the custom branch.
            if ( (weeksSpinner.getValue() == 0) && (daysSpinner.getValue() == 0) )
            {
                weeksSpinner.setValue(1);
                daysSpinner.setValue(0);
            }

            // For example, 2 weeks and 3 days gives 2 * 7 + 3 = 17 days.
            return (weeksSpinner.getValue() * 7) + daysSpinner.getValue();
        }
        else if (index <= 6)
        {
            // Indices 1 to 6 are the day entries, so the index is the number of days.
            return index;
        }
        else if (index <= 17)
        {
            // Indices 7 to 16 are the week entries. Index 7 gives 7 days and index 16 gives 70
            // days (ten weeks). This is the inverse of weeks + 6 in setInterval.
            return ( (index - 6) * 7 );
        }

        return 0;
    }

    /**
     * These static accessors let the listener objects created above reach this view's private
     * state.
     */
    static JCheckBox getStatusCheckBox(RebootScheduleView instance)
    {
        return instance.statusCheckBox;
    }

    static EscapeAwareComboBox getEveryCombo(RebootScheduleView instance)
    {
        return instance.everyCombo;
    }

    static NumberSpinner getWeeksSpinner(RebootScheduleView instance)
    {
        return instance.weeksSpinner;
    }

    static NumberSpinner getDaysSpinner(RebootScheduleView instance)
    {
        return instance.daysSpinner;
    }

    static void warnMultiServerLicense(RebootScheduleView instance)
    {
        instance.showMultiServerLicenseWarning();
    }

    static RebootScheduleDocument getSchedule(RebootScheduleView instance)
    {
        return instance.scheduleModel;
    }

    static boolean isReadOnly(RebootScheduleView instance)
    {
        return instance.readOnly;
    }
}
