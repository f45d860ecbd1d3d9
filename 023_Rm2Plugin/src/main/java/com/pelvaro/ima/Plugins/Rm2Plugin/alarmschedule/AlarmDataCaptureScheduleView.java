/*
 * Shows and edits one server's weekly alarm data capture schedule as seven rows of controls. Each
 * row has a monitor toggle, a whole-day toggle, and start and stop hour fields limited to 0
 * through 23, and a button applies the schedule to other servers. The constructor builds the
 * layout, creates the document for the same tree node and registers the tab. When the tab starts,
 * setActive2 copies the document's lists into the controls if a schedule is loaded, and otherwise
 * disables everything; when it stops, values that pass setExpanded go back to the document through
 * setSchedule. The toggle and listener classes reach the private state, including suppressEvents,
 * dirty and wholeDayValues, through the static accessors at the end.
 */
package com.pelvaro.ima.Plugins.Rm2Plugin.alarmschedule;

import com.pelvaro.ima.Ext.Framework.DataTypes.ResourceTreeNode;
import com.pelvaro.ima.Ext.Framework.DataTypes.ModelItem;
import com.pelvaro.ima.Ext.Framework.DataTypes.InputBinding;
import com.pelvaro.ima.Ext.Framework.DataTypes.ComponentRegistry;
import com.pelvaro.ima.Ext.Framework.Tools.ImaContext;
import com.pelvaro.ima.Ext.Framework.callbacks.TabListener;
import com.pelvaro.ima.Ext.Framework.tabs.BaseView;
import com.pelvaro.ima.Plugins.Rm2Plugin.RmMessages;
import com.pelvaro.ima.Plugins.Rm2Plugin.RmPlugin;
import com.pelvaro.ima.Plugins.Rm2Plugin.ui.ComponentFactory;
import com.pelvaro.ima.Plugins.Rm2Plugin.ui.DocumentUtils;
import com.pelvaro.ima.Plugins.Rm2Plugin.ui.WrapFlowLayout;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.ArrayList;
import java.util.List;

import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.TitledBorder;

public class AlarmDataCaptureScheduleView extends BaseView implements TabListener
{
    private ModelItem scheduleTab;

    private AlarmDataCaptureScheduleDocument document;
    private int serverId;

    /**
     * Must match the seven rows the layout builds and the seven entries in each list; the set
     * methods ignore lists of any other size.
     */
    private final int dayCount = 7;

    /**
     * Once disableAll sets it, nothing clears it, and updateRow then leaves every row untouched.
     */
    private boolean readOnly = false;

    private String[] serverNames;

    /**
     * Index 0 is Monday and index 6 is Sunday, matching the day labels built in buildLayout.
     */
    private WholeDayToggle[] wholeDayBoxes = new WholeDayToggle[dayCount];
    private MonitorToggle[] monitorBoxes = new MonitorToggle[dayCount];

    private HourField[] startHourFields = new HourField[dayCount];
    private HourField[] stopHourFields = new HourField[dayCount];

    private JButton applyToOtherButton = ComponentFactory.createTextButton("ALARM_DAT_CAP_SCHED_APPLY_TO_OTHER");

    // Set when the user toggles a check box.
    private boolean dirty = false;

    // If set, changes to the UI do not cause document saves or updates.
    private boolean suppressEvents = false;

    //-----------------------------------------------------------------------

    private ArrayList wholeDayValues = new ArrayList(dayCount);

    public AlarmDataCaptureScheduleView(ResourceTreeNode context)
    {
        RmPlugin plugin = RmPlugin.getInstance();

        serverId = DocumentUtils.getServerId(context);
        buildLayout(RmPlugin.canAdminNode(context));

        // The document uses the same tree node, so it requests and updates the schedule of the
        // server this view shows; addView registers this view with it.
        document = new AlarmDataCaptureScheduleDocument(context);
        document.addView(this);

        scheduleTab =
            new ModelItem(plugin,
                RmPlugin.getString("SERVER_ALARM_DATA_CAP_SCHEDULE_TAB_NAME"), this, this);

        scheduleTab.setHint("rmsSummary_Set_Data_Collection_Schedule");

        // The document's action handler becomes the tab's handler, so tab actions reach the
        // document.
        InputBinding doc = document.getActionHandler();
        doc.setFlags(20);

        scheduleTab.setHandler(doc);
    }

    //-----------------------------------------------------------------------

    public void addTabs(ComponentRegistry tabHost) {
        tabHost.addEntry(scheduleTab);
    }

    //-----------------------------------------------------------------------

    public void onFocus()
    {
        // Focus goes to Monday's monitor toggle, the first editable control in the grid.
        monitorBoxes[0].requestFocus();
    }

    //-----------------------------------------------------------------------
    // Don't allow use of the tab if the document says user has no admin rights.

    public void checkReadOnly()
    {
        // Reads rights from the document's node, which is the node this view was built from.
        if (!RmPlugin.canAdminNode(document.context))
        {
            disableAll();
        }
    }

    //-----------------------------------------------------------------------

    public boolean canSave() { return true; }

    //-----------------------------------------------------------------------
    // When this tab is started, display the data from the active document.
    // When it is ended, persist the new values to the document.

    public void setActive2(boolean isStarting)
    {
        if (isStarting)
        {
            // With no schedule yet, the controls are disabled rather than showing defaults. This
            // also sets readOnly, which keeps updateRow from reading the still empty
            // wholeDayValues.
            if (document.isScheduleLoaded())
            {
                // The set methods must run before updateRow, because updateRow reads both the
                // monitor boxes and wholeDayValues that are filled here.
                setStartHourValues(document.getStartHours());
                setStopHourValues(document.getStopHours());
                setMonitorValues(document.getMonitorFlags());
                setWholeDayValues(document.getWholeDayFlags());

                for (int index = 0; index < dayCount; index++)
                {
                    updateRow(index);
                }
            }
            else
            {
                disableAll();
            }
        }
        else // stopping
        {
            // If any row is invalid, an error is shown and the document is left unchanged.
            if (setExpanded(true))
            {
                document.setSchedule(getStartHourValues(), getStopHourValues(),
                    getMonitorValues(), getWholeDayValues());
            }
        }
    }

    //-----------------------------------------------------------------------
    // Verify that for monitored days without the whole day flag the start
    // hour is before the stop hour.

    public boolean setExpanded(boolean reportErrors)
    {
        // Scan the values for the start and end times.

        for (int index = 0; index < dayCount; index++)
        {
            // HourField.getValue returns the saved hour for a disabled field, so these reads never
            // depend on blanked text.
            int startTime = startHourFields[index].getValue();
            int endTime = stopHourFields[index].getValue();

            boolean isMonitoringEnabled = monitorBoxes[index].isChecked();
            boolean isMonitorWholeDay = wholeDayBoxes[index].isChecked();

            // For example, a monitored row that is not whole day fails with start 17 and stop 9,
            // and also with start 9 and stop 9; start 9 with stop 17 passes. Any row that is
            // unmonitored or whole day passes whatever its hours.
            if (isMonitoringEnabled && !isMonitorWholeDay &&
                startTime >= endTime)
            {
                if (reportErrors)
                {
                    showInvalidDataError();
                }

                // The first bad row stops the scan, so at most one error is shown per check.
                return false;
            }
        }

        return true;
    }

    //-----------------------------------------------------------------------

    private void showInvalidDataError()
    {
        // Passes the localized invalid-data text, together with its message number, to the context
        // service.
        ImaContext.getService().setIntProperty(RmPlugin.getString("ALARM_DAT_CAP_SCHED_INVALID_DATA"),
            RmMessages.alarmDatCapSchedInvalidData);
    }

    //-----------------------------------------------------------------------

    public void buildLayout(boolean enabled)
    {
        String titleBorderStr = RmPlugin.getString("ALARM_DAT_CAP_SCHED_TITLE_BORDER");
        String monitorStr = RmPlugin.getString("ALARM_DAT_CAP_SCHED_MONITOR");
        String wholeDayStr = RmPlugin.getString("ALARM_DAT_CAP_SCHED_WHOLE_DAY");
        String startStr = RmPlugin.getString("ALARM_DAT_CAP_SCHED_START");
        String stopStr = RmPlugin.getString("ALARM_DAT_CAP_SCHED_STOP");

        TitledBorder titledBorder = new TitledBorder(titleBorderStr);

        // The empty first header sits above the day-name column, which gives five columns to match
        // the five cells in each day row.
        JLabel[] headers =
        {
            new JLabel(""), new JLabel(monitorStr), new JLabel(wholeDayStr),
                    new JLabel(startStr), new JLabel(stopStr)
        };

        // The monitor boxes are created first because each day label is built with its row's
        // monitor box.
        for (int i = 0; i < dayCount; i++)
        {
            monitorBoxes[i] = new MonitorToggle(this, i);
        }

        JLabel[] dayNameLabels =
        {
            ComponentFactory.createLabel("ALARM_DAT_CAP_SCHED_MONDAY", monitorBoxes[0]),
            ComponentFactory.createLabel("ALARM_DAT_CAP_SCHED_TUESDAY", monitorBoxes[1]),
            ComponentFactory.createLabel("ALARM_DAT_CAP_SCHED_WEDNESDAY", monitorBoxes[2]),
            ComponentFactory.createLabel("ALARM_DAT_CAP_SCHED_THURSDAY", monitorBoxes[3]),
            ComponentFactory.createLabel("ALARM_DAT_CAP_SCHED_FRIDAY", monitorBoxes[4]),
            ComponentFactory.createLabel("ALARM_DAT_CAP_SCHED_SATURDAY", monitorBoxes[5]),
            ComponentFactory.createLabel("ALARM_DAT_CAP_SCHED_SUNDAY", monitorBoxes[6])
        };

        for (int i = 0; i < dayCount; i++)
        {
            // Each accessible name joins the title, day and column text with spaces, so each of
            // the 28 controls in the grid gets a distinct name.
            monitorBoxes[i].getAccessibleContext().setAccessibleName(
                    titleBorderStr + " " +dayNameLabels[i].getText() +
                        " " + monitorStr);

            wholeDayBoxes[i] = new WholeDayToggle(this, i);
            wholeDayBoxes[i].getAccessibleContext().setAccessibleName(
                    titleBorderStr + " " +dayNameLabels[i].getText() +
                        " " + wholeDayStr);

            // Each hour field accepts 0 through 23 and steps by 1.
            startHourFields[i] = new HourField(this, 0, 23, 1);
            startHourFields[i].getAccessibleContext().setAccessibleName(
                    titleBorderStr + " " +dayNameLabels[i].getText() +
                        " " + startStr);

            stopHourFields[i] = new HourField(this, 0, 23, 1);
            stopHourFields[i].getAccessibleContext().setAccessibleName(
                    titleBorderStr + " " +dayNameLabels[i].getText() +
                        " " + stopStr);
        }

        GridBagConstraints gbc = new GridBagConstraints();

        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.insets = new Insets(3, 3, 3, 3);
        gbc.weightx = 1.0;

        GridBagConstraints gbc2 = new GridBagConstraints();

        gbc2.anchor = GridBagConstraints.NORTHWEST;
        gbc2.fill = GridBagConstraints.HORIZONTAL;
        gbc2.insets = new Insets(3, 3, 3, 3);
        gbc2.gridwidth = GridBagConstraints.REMAINDER;
        gbc2.weightx = 1.0;

        JPanel jSchedPanel = new JPanel(new GridBagLayout());
        jSchedPanel.setBorder(titledBorder);

        for (int i = 0; i < headers.length; i++)
        {
            // The last cell of each row uses gbc2, whose REMAINDER width ends the grid row, so the
            // next add starts a new row.
            GridBagConstraints constraint = (i == headers.length - 1) ? gbc2 : gbc;
            headers[i].setHorizontalAlignment(JLabel.CENTER);
            jSchedPanel.add(headers[i], constraint);
        }

        for (int i = 0; i < dayCount; i++)
        {
            dayNameLabels[i].setHorizontalAlignment(JLabel.RIGHT);
            jSchedPanel.add(dayNameLabels[i], gbc);
            jSchedPanel.add(monitorBoxes[i], gbc);
            jSchedPanel.add(wholeDayBoxes[i], gbc);

            // Each hour field is wrapped in a centred flow panel, so the horizontal fill stretches
            // the panel while the field keeps its own size.
            JPanel p = new JPanel(new FlowLayout(FlowLayout.CENTER, 0, 0));
            p.add(startHourFields[i]);
            jSchedPanel.add(p, gbc);

            p = new JPanel(new FlowLayout(FlowLayout.CENTER, 0, 0));
            p.add(stopHourFields[i]);
            jSchedPanel.add(p, gbc2);
        }

        // A final row of 5 by 5 rigid areas adds spacing below Sunday's row.
        for (int i = 0; i < headers.length; i++)
        {
            GridBagConstraints constraint = (i == headers.length - 1) ? gbc2 : gbc;
            jSchedPanel.add(Box.createRigidArea(new Dimension(5, 5)), constraint);
        }

        WrapFlowLayout buttonLayout = new WrapFlowLayout();
        buttonLayout.setVgap(10);
        buttonLayout.setHgap(10);

        JPanel buttonsPanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 10, 5));
        buttonsPanel.add(applyToOtherButton);

        setLayout(buttonLayout);
        add(jSchedPanel);
        add(buttonsPanel);

        // Add listeners.
        applyToOtherButton.addActionListener(new ApplyToServersListener(this));
    }

    //-----------------------------------------------------------------------
    // Disable the use of all fields in this dialog.

    public void disableAll()
    {
        // Marking the view read-only also stops updateRow from enabling controls again later.
        readOnly = true;

        applyToOtherButton.setEnabled(false);

        for (int index = 0; index < dayCount; index++)
        {
            monitorBoxes[index].setEnabled(false);
            wholeDayBoxes[index].setEnabled(false);

            startHourFields[index].setEnabled(false);
            stopHourFields[index].setEnabled(false);
        }
    }

    //-----------------------------------------------------------------------
    // Get methods for all field values.
    // Access methods for the server name array.

    private String[] getServerNames()
    {
        return serverNames;
    }

    //-----------------------------------------------------------------------

    private List getStartHourValues()
    {
        ArrayList result = new ArrayList(dayCount);

        for (int i = 0; i < dayCount; i++)
        {
            // Values are read through HourField.getValue, so disabled fields give their saved hour
            // rather than the blank text they show.
            result.add(new Integer(startHourFields[i].getValue()));
        }

        return result;
    }

    private List getStopHourValues()
    {
        ArrayList result = new ArrayList(dayCount);

        for (int i = 0; i < dayCount; i++)
        {
            result.add(new Integer(stopHourFields[i].getValue()));
        }

        return result;
    }

    //-----------------------------------------------------------------------
    // Set methods for all field values.

    private void setStartHourValues(List values)
    {
        // A list of the wrong size is ignored, and the fields keep their current values.
        if (values.size() != dayCount)
        {
            return;
        }

        for (int i = 0; i < dayCount; i++)
        {
            int value = ((Integer) values.get(i)).intValue();

            // The value is stored three ways: it is shown, recorded as the target that hasChanges
            // compares against, and saved so that disabling and re-enabling the field restores it.
            startHourFields[i].setValue(value);
            startHourFields[i].setTarget(value);
            startHourFields[i].savedValue = value;
        }
    }

    private void setStopHourValues(List values)
    {
        if (values.size() != dayCount)
        {
            return;
        }

        for (int i = 0; i < dayCount; i++)
        {
            int value = ((Integer) values.get(i)).intValue();

            stopHourFields[i].setValue(value);
            stopHourFields[i].setTarget(value);
            stopHourFields[i].savedValue = value;
        }
    }

    //-----------------------------------------------------------------------

    private List getMonitorValues()
    {
        ArrayList result = new ArrayList(dayCount);

        for (int i = 0; i < dayCount; i++)
        {
            result.add(new Boolean(monitorBoxes[i].isChecked()));
        }

        return result;
    }

    private void setMonitorValues(List values)
    {
        if (values.size() != dayCount)
        {
            return;
        }

        // Disable external event handling.

        suppressEvents = true;

        // Set the UI to match the supplied values.

        for (int i = 0; i < dayCount; i++)
        {
            boolean value = ((Boolean) values.get(i)).booleanValue();

            monitorBoxes[i].setChecked(value);
        }

        // Enable external event handling.

        suppressEvents = false;
    }

    //-----------------------------------------------------------------------
    // Whole day values are kept in a list as well as in the check boxes.

    private List getWholeDayValues()
    {
        // Returns the live list, not a copy, so setSchedule hands the document the same list that
        // WholeDayToggle keeps flipping.
        return wholeDayValues;
    }

    private void setWholeDayValues(List values)
    {
        if (values.size() != dayCount)
        {
            return;
        }

        // The list is cleared and refilled in place, so any holder of the object returned by
        // getWholeDayValues sees the new values.
        wholeDayValues.clear();

        for (int i = 0; i < dayCount; i++)
        {
            Object item = values.get(i);

            wholeDayValues.add(item);
            wholeDayBoxes[i].setChecked(((Boolean)item).booleanValue());
        }
    }

    //-----------------------------------------------------------------------
    // Return true if any hour was changed or a check box was toggled.

    public boolean hasChanges()
    {
        for (int i = 0; i < dayCount; i++)
        {
            // Hour edits are detected through isAtTarget against the targets the set methods
            // record; toggle changes are detected only through dirty.
            if (!startHourFields[i].isAtTarget() || !stopHourFields[i].isAtTarget())
            {
                return true;
            }
        }

        return dirty;
    }

    //-----------------------------------------------------------------------
    // Modify the row based on the state of the monitor checkbox and the
    // whole day check box.

    private void updateRow(int row)
    {
        // A read-only panel is left as it is.

        if (!readOnly)
        {
            boolean isMonitorOn = monitorBoxes[row].isChecked();
            // The list, not the box, holds the whole-day choice, so the choice survives the box
            // being forced off while monitoring is off.
            boolean isWholeDay = ((Boolean) wholeDayValues.get(row)).booleanValue();

            // Disable the whole day box if monitoring is not checked.

            if (wholeDayBoxes[row].isEnabled() != isMonitorOn)
            {
                wholeDayBoxes[row].setEnabled(isMonitorOn);
            }

            // If monitoring is enabled and the whole day is off, make the
            // values editable.  If whole day is enabled, values are not used.

            setRowEnabled(row, isMonitorOn && !isWholeDay);

            // Example: the stored whole-day value is true and monitor is unchecked, so the box is
            // disabled, shown unchecked, and the hours are disabled. Checking monitor again shows
            // the box checked, and the hours stay disabled because the list still holds true.
            if (isMonitorOn)            // allow changes
            {
                wholeDayBoxes[row].setChecked(isWholeDay);
                wholeDayBoxes[row].setEnabled(true);
            }
            else                        // monitoring is disabled - force it off
            {
                wholeDayBoxes[row].setChecked(false);
            }
        }
    }

    //-----------------------------------------------------------------------

    private void setRowEnabled(int row, boolean enable)
    {
        startHourFields[row].setEnabled(enable);
        stopHourFields[row].setEnabled(enable);
    }

    //-----------------------------------------------------------------------
    // Tab listener callbacks

    public void tabCreated(String key, ResourceTreeNode context) {
    }

    public void onTabSelected(String key, ResourceTreeNode context) {
    }

    public boolean canCloseTab(String key, ResourceTreeNode context) {
        // The tab cannot close while a monitored row that is not whole day has a start not before
        // its stop; the error is shown first.
        return setExpanded(true);
    }

    public void onTabClosed(String key, ResourceTreeNode context) {
    }

    //-----------------------------------------------------------------------

    public String toString() {
        return "AlarmDataCaptureScheduleView: ";
    }

    //-----------------------------------------------------------------------
    // Accessors for the listener and check box classes.

    static String[] setServerNames(AlarmDataCaptureScheduleView view, String[] names)
    {
        // ApplyToServersListener stores the dialog's selection here and treats null as nothing
        // chosen.
        view.serverNames = names;
        return names;
    }

    static String[] serverNamesOf(AlarmDataCaptureScheduleView view)
    {
        return view.serverNames;
    }

    static AlarmDataCaptureScheduleDocument documentOf(AlarmDataCaptureScheduleView view)
    {
        return view.document;
    }

    static List startHourValuesOf(AlarmDataCaptureScheduleView view)
    {
        return view.getStartHourValues();
    }

    static List stopHourValuesOf(AlarmDataCaptureScheduleView view)
    {
        return view.getStopHourValues();
    }

    static List monitorValuesOf(AlarmDataCaptureScheduleView view)
    {
        return view.getMonitorValues();
    }

    static List wholeDayValuesOf(AlarmDataCaptureScheduleView view)
    {
        return view.getWholeDayValues();
    }

    static boolean isSettingFromModel(AlarmDataCaptureScheduleView view)
    {
        // True only while setMonitorValues copies document values in, so the toggles ignore those
        // changes.
        return view.suppressEvents;
    }

    static boolean setDirty(AlarmDataCaptureScheduleView view, boolean dirty)
    {
        // The toggles only ever pass true, and nothing in the view clears it, so once set it stays
        // set.
        view.dirty = dirty;
        return dirty;
    }

    static void updateRowOf(AlarmDataCaptureScheduleView view, int row)
    {
        view.updateRow(row);
    }

    static ArrayList wholeDayListOf(AlarmDataCaptureScheduleView view)
    {
        // This is the same object getWholeDayValues returns, and WholeDayToggle edits it in place.
        return view.wholeDayValues;
    }
}
