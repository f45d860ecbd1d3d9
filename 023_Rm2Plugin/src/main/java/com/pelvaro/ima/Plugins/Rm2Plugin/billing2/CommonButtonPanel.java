/*
 * A report panel that lets the user choose between the full duration and a start/end range, then
 * start, cancel or tune report generation. Button clicks arrive in actionPerformed. It forwards
 * Generate and Cancel to the ReportButtonListener owner. It writes the duration choice into the
 * owning ReportDocument's reportOptions and then mirrors those options back into the radio buttons
 * and the date fields. Two states drive enablement: configureButtons(true, size) is the idle state
 * and configureButtons(false, 0) is the generating state, and setActive wraps both. Generate
 * switches to the generating state itself, so the caller must later call setActive or
 * configureButtons(true, size), plus resetProgress, to bring the controls back.
 */
package com.pelvaro.ima.Plugins.Rm2Plugin.billing2;

import com.pelvaro.ima.Plugins.Rm2Plugin.RmPlugin;
import com.pelvaro.ima.Plugins.Rm2Plugin.ui.ComponentFactory;
import com.pelvaro.ima.Plugins.Rm2Plugin.ui.TimeComparison;
import com.pelvaro.ima.Plugins.Rm2Plugin.views.progress.CountdownProgressPanel;
import com.pelvaro.ima.Ext.Framework.DataTypes.BaseAction;
import com.pelvaro.ima.Ext.Framework.callbacks.StringEventListener;
import com.pelvaro.ima.Ext.Framework.tabs.BaseView;
import com.pelvaro.ima.Ext.Widgets.dateformat.TimeSelector;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.KeyStroke;
import javax.swing.UIManager;
import javax.swing.border.TitledBorder;

public class CommonButtonPanel extends BaseView
        implements ActionListener, StringEventListener {

    private static String durationTitle = RmPlugin.getString("BILLING_REPORT_DURATION");
    private static String statusMessage = RmPlugin.getString("BILLING_REPORT_STATUS_MESSAGE");
    /**
     * Action command keys. Each one is set on its button in the constructor and compared with
     * equals in actionPerformed, so the value only has to stay the same in those two places.
     */
    private static String FULL_DURATION_COMMAND = "Full duration";
    private static String SELECTED_DURATION_COMMAND = "Selected duration";
    private static String GENERATE_COMMAND = "Generate";
    private static String CANCEL_COMMAND = "CancelReport";
    private static String ADVANCED_COMMAND = "Advanced options";

    private javax.swing.JPanel durationPanel;
    private javax.swing.border.TitledBorder durationBorder;
    private javax.swing.JPanel durationFieldsPanel;
    private javax.swing.ButtonGroup durationGroup;
    private javax.swing.JRadioButton allDurationButton;
    private javax.swing.JRadioButton selectDurationButton;
    private javax.swing.JLabel startLabel;
    private TimeSelector startField;
    private javax.swing.JLabel endLabel;
    private TimeSelector endField;
    private javax.swing.JPanel buttonPanel;
    private javax.swing.JButton generateButton;
    private javax.swing.JButton cancelButton;
    private javax.swing.JButton advancedButton;
    private javax.swing.JButton closeButton;
    private javax.swing.JButton helpButton;
    /**
     * Runs over the range 0..100 given at construction. It is started on Generate, and only
     * setProgress and resetProgress move it afterwards.
     */
    private CountdownProgressPanel progressBar;
    /**
     * Handed unchanged to AdvancedReportDialog whenever advanced options are opened.
     */
    private boolean allowAdvanced;
    /**
     * Receives onGenerate and onCancel. The static getOwner(panel) hands it out to other classes.
     */
    private ReportButtonListener owner;

    public CommonButtonPanel(ReportButtonListener reportgui, boolean allowAdvanced)
    {
        owner = reportgui;
        this.allowAdvanced = allowAdvanced;

        this.setLayout(new GridBagLayout());
        durationPanel = new JPanel();
        durationPanel.setLayout(new GridBagLayout());
        durationBorder = new TitledBorder(durationTitle);
        durationPanel.setBorder(durationBorder);

        durationFieldsPanel = new JPanel();
        durationFieldsPanel.setLayout(new GridBagLayout());
        durationGroup = new ButtonGroup();
        // The selected state is set later by applyDurationMode from the document's options.
        allDurationButton = ComponentFactory.createRadioButtonSelected(
                "BILLING_REPORT_DURATION_ALL", false);
        allDurationButton.setActionCommand(FULL_DURATION_COMMAND);
        allDurationButton.addActionListener(this);

        selectDurationButton = ComponentFactory.createRadioButtonSelected(
                "BILLING_REPORT_DURATION_SELECT", false);
        selectDurationButton.setActionCommand(SELECTED_DURATION_COMMAND);
        selectDurationButton.addActionListener(this);

        // The ButtonGroup makes the two choices mutually exclusive, so selecting one in
        // applyDurationMode clears the other.
        durationGroup.add(allDurationButton);
        durationGroup.add(selectDurationButton);

        // Defaults come from defaultDate: start is midnight on day 1 of the previous month, end is
        // midnight on day 1 of the current month. For example, on the middle day of month M, the
        // range covers all of month M-1.
        startField = new TimeSelector(126,
                defaultDate(true), UIManager.getFont("TextField.font"));
        startField.setAccessibleName3(RmPlugin.getString("BILLING_REPORT_DURATION_START"));
        // The fields and their labels start disabled. They become editable only when the
        // selected-duration mode is active, through updateDurationFields or configureButtons.
        startField.setEnabled(false);
        startLabel = ComponentFactory.createLabel(
                "BILLING_REPORT_DURATION_START", startField);
        startLabel.setEnabled(false);

        endField = new TimeSelector(126, defaultDate(false),
                UIManager.getFont("TextField.font"));
        endField.setAccessibleName3(RmPlugin.getString("BILLING_REPORT_DURATION_END"));
        endField.setEnabled(false);
        endLabel = ComponentFactory.createLabel(
                "BILLING_REPORT_DURATION_END", endField);
        endLabel.setEnabled(false);

        durationFieldsPanel.add(startLabel, new GridBagConstraints(0, 0, 1, 1,
                0D, 0D, GridBagConstraints.EAST,
                GridBagConstraints.NONE, new Insets(4, 20, 4, 4), 0, 0));
        durationFieldsPanel.add(startField, new GridBagConstraints(1, 0, 1, 1,
                0D, 0D, GridBagConstraints.WEST,
                GridBagConstraints.NONE, new Insets(4, 4, 4, 20), 0, 0));
        durationFieldsPanel.add(endLabel, new GridBagConstraints(0, 1, 1, 1,
                0D, 0D, GridBagConstraints.EAST,
                GridBagConstraints.NONE, new Insets(4, 20, 4, 4), 0, 0));
        durationFieldsPanel.add(endField, new GridBagConstraints(1, 1, 1, 1,
                0D, 0D, GridBagConstraints.WEST,
                GridBagConstraints.NONE, new Insets(4, 4, 4, 20), 0, 0));

        // The radio buttons sit in column 0, rows 1 and 2. The fields panel spans column 1, rows 0
        // to 3, and takes all spare horizontal space because weightx is 1.
        durationPanel.add(allDurationButton, new GridBagConstraints(0, 1, 1, 1, 0D, 0D, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 36, 0, 4), 0, 0));
        durationPanel.add(selectDurationButton, new GridBagConstraints(0, 2, 1, 1, 0D, 0D, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 36, 4, 4), 0, 0));
        durationPanel.add(durationFieldsPanel, new GridBagConstraints(1, 0, 1, 4,
                1D, 0D, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));

        buttonPanel = new JPanel();
        buttonPanel.setLayout(new GridBagLayout());
        generateButton = ComponentFactory.createTextButton("BILLING_REPORT_GENERATE");
        cancelButton = ComponentFactory.createTextButton("BILLING_REPORT_CANCEL");
        advancedButton = ComponentFactory.createTextButton("BILLING_REPORT_ADVANCED");
        advancedButton.setActionCommand(ADVANCED_COMMAND);
        advancedButton.addActionListener(this);

        generateButton.setActionCommand(GENERATE_COMMAND);
        generateButton.addActionListener(this);
        cancelButton.setActionCommand(CANCEL_COMMAND);
        cancelButton.addActionListener(this);

        // Escape is bound on key release with WHEN_IN_FOCUSED_WINDOW, so it fires the close action
        // wherever focus lies in the window. The input map and the action map share the action's
        // Name value as the key.
        BaseAction action = new CloseAction(this, RmPlugin.getString("BILLING_COST_CENTRE_CLOSE"));
        closeButton = ComponentFactory.createActionButton(action, "CANCEL");
        closeButton.getActionMap().put(action.getValue("Name"), action);
        closeButton.getInputMap(WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0, true), action.getValue("Name"));
        closeButton.setToolTipText(null);

        // F1 on release triggers help anywhere in the window, through the same Name-keyed pairing
        // as the close button.
        BaseAction newAction = new HelpAction(this, RmPlugin.getString("HELP"));
        helpButton = ComponentFactory.createActionButton(newAction, "HELP");
        helpButton.getActionMap().put(newAction.getValue("Name"), newAction);
        helpButton.getInputMap(WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke(KeyEvent.VK_F1, 0, true), newAction.getValue("Name"));
        helpButton.setToolTipText(null);

        progressBar = new CountdownProgressPanel(
                statusMessage, 0, 100);

        // Row 0 holds Generate and a progress bar spanning columns 1 to 3. Row 1 holds Cancel at
        // column 0, then Advanced, Close and Help at columns 2, 3 and 4.
        buttonPanel.add(generateButton, new GridBagConstraints(0, 0, 1, 1, 0D, 0D, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 4, 10, 4), 0, 0));
        buttonPanel.add(progressBar, new GridBagConstraints(1, 0, 3, 1, 1D, 0D, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 10, 10, 4), 0, 0));
        buttonPanel.add(cancelButton, new GridBagConstraints(0, 1, 1, 1, 0D, 0D, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(4, 4, 4, 4), 0, 0));
        buttonPanel.add(advancedButton, new GridBagConstraints(2, 1, 1, 1, 0D, 0D, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(4, 4, 4, 4), 0, 0));
        buttonPanel.add(closeButton, new GridBagConstraints(3, 1, 1, 1, 0D, 0D, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(4, 4, 4, 4), 0, 0));
        buttonPanel.add(helpButton, new GridBagConstraints(4, 1, 1, 1, 0D, 0D, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(4, 4, 4, 4), 0, 0));

        // The duration panel and the button panel fill rows 1 and 2, and both stretch
        // horizontally.
        this.add(durationPanel, new GridBagConstraints(0, 1, 1, 1, 1D, 0D, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(4, 4, 4, 4), 0, 0));
        this.add(buttonPanel, new GridBagConstraints(0, 2, 1, 1, 1D, 0D, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(4, 4, 4, 4), 0, 0));
    }

    /**
     * @param ae ActionEvent
     * Handles Advanced options, re-generate, and cancellation of reports.
     */
    public void actionPerformed(ActionEvent ae)
    {
        if (ae.getActionCommand().equals(GENERATE_COMMAND))
        {
            // In full-duration mode no date check is made and generation always proceeds.
            boolean continueGen = true;

            // Check to make sure the dates are right
            if(selectDurationButton.isSelected())
                continueGen = TimeComparison.isAfter(startField, endField);

            // In selected mode, generation proceeds only when TimeComparison.isAfter(startField,
            // endField) is true. Otherwise the click does nothing here.
            if(continueGen == true)
            {
                // The controls switch to the generating state before owner.onGenerate runs, so
                // Generate is already disabled and Cancel enabled while the owner works.
                progressBar.start();
                configureButtons(false, 0);
                owner.onGenerate();
            }
        }
        else if (ae.getActionCommand().equals(CANCEL_COMMAND))
        {
            // Nothing in the panel changes here. The controls stay in the generating state until
            // setActive or configureButtons(true, size) is called.
            owner.onCancel();
        }
        else if (ae.getActionCommand().equals(ADVANCED_COMMAND))
        {
            showAdvancedOptions();
        }
        else if (ae.getActionCommand().equals(FULL_DURATION_COMMAND) || 
                ae.getActionCommand().equals(SELECTED_DURATION_COMMAND))
          {
              // The view's owner is read as a ReportDocument. With no owner, the click changes
              // nothing in the options or the fields.
              ReportDocument doc = (ReportDocument)getOwner();
              if (doc != null)
              {
                  boolean allReports = ae.getActionCommand().equals(FULL_DURATION_COMMAND);
                  // Index 1 is the same one read back by isFullDuration(1) in applyDurationMode
                  // and updateDurationFields, so all three must use the same index.
                  doc.reportOptions.setDuration(1, allReports);

                  // Configure duration here
                  applyDurationMode(doc.reportOptions);
                  updateDurationFields(doc.reportOptions);
              }
          }
    }

    /**
     * Activation re-syncs the radio buttons and field enablement from the document's options.
     * Deactivation changes nothing.
     */
    public void setActive2(boolean active)
    {
        ReportDocument doc = (ReportDocument)getOwner();
        if (doc != null)
        {
            if(active == true)
            {
                // Configure duration here
                applyDurationMode(doc.reportOptions);
                updateDurationFields(doc.reportOptions);
            }
        }
    }

    /**
     * The dialog object is not kept. It receives the document's options, the allowAdvanced flag
     * and the document itself. With no owner document, nothing opens.
     */
    public void showAdvancedOptions()
    {
        ReportDocument doc = (ReportDocument)getOwner();
        if (doc != null)
        {
            new AdvancedReportDialog(
                    doc.reportOptions.getOptions(), this.allowAdvanced, doc);
        }
    }

    /**
     * Each call builds a new Calendar in the default zone and locale, so changing the returned
     * value does not affect the field.
     */
    public Calendar getStartDate()
    {
        Calendar c = Calendar.getInstance();
        c.setTime(startField.getDate());
        return c;
    }

    public Calendar getEndDate()
    {
        Calendar c = Calendar.getInstance();
        c.setTime(endField.getDate());
        return c;
    }

    /**
     * Retrieves a proper default date for previous months
     */
    private Date defaultDate(boolean first)
    {
        //Get today
        GregorianCalendar dateInstance = new GregorianCalendar();
        // A non-lenient calendar rejects out-of-range fields when the time is computed, instead of
        // rolling them over.
        dateInstance.setLenient(false);

        //Reset to beginning of month
        dateInstance.set(Calendar.MILLISECOND, 0);
        dateInstance.set(Calendar.SECOND, 0);
        dateInstance.set(Calendar.MINUTE, 0);
        dateInstance.set(Calendar.HOUR_OF_DAY, 0);
        // Day 1 is set before the month is moved back, so the result is always the first of a
        // month. For example, 1 January becomes 1 December of the previous year.
        dateInstance.set(Calendar.DAY_OF_MONTH, 1);

        //If first then get previous month
        if(first == true)
            dateInstance.add(Calendar.MONTH, -1);

        //Return the value
        return dateInstance.getTime();
    }

    /**
     * Only the selection is changed. setSelected fires no ActionEvent, so this does not re-enter
     * actionPerformed.
     */
    public void applyDurationMode(DurationOptions d)
    {
        boolean fullDur = d.isFullDuration(1);

        if(fullDur == true)
            allDurationButton.setSelected(true);
        else
            selectDurationButton.setSelected(true);
    }

    /**
     * Labels and fields are enabled exactly when the options are not full duration. The radio
     * buttons are left as they are.
     */
    public void updateDurationFields(DurationOptions d)
    {
        boolean fullDur = d.isFullDuration(1);

        if(fullDur == true)
        {
            startLabel.setEnabled(false);
            endLabel.setEnabled(false);
            startField.setEnabled(false);
            endField.setEnabled(false);
        }
        else
        {
            startLabel.setEnabled(true);
            endLabel.setEnabled(true);
            startField.setEnabled(true);
            endField.setEnabled(true);
        }
    }

    /**
     * When active, field enablement is first taken from the document and then recomputed by
     * configureButtons from the selected radio button, so the radio button decides in the end.
     * When inactive, every control is disabled except Help.
     */
    public void setActive(boolean active, int size)
    {
        // We need to also set start/end field/labels as defined by the duration model

        if (active == true)
        {
            ReportDocument doc = (ReportDocument)getOwner();
            if (doc != null)
            {
                updateDurationFields(doc.reportOptions);
            }
            // size decides whether Generate is enabled. A size of 0 leaves it disabled even though
            // the other controls are on.
            configureButtons(true, size);
            allDurationButton.setEnabled(true);
            selectDurationButton.setEnabled(true);
            closeButton.setEnabled(true);
        }
        else
        {
            startLabel.setEnabled(false);
            endLabel.setEnabled(false);
            startField.setEnabled(false);
            endField.setEnabled(false);
            allDurationButton.setEnabled(false);
            selectDurationButton.setEnabled(false);
            generateButton.setEnabled(false);
            cancelButton.setEnabled(false);
            advancedButton.setEnabled(false);
            closeButton.setEnabled(false);
        }
    }

    /**
     * Depending on whether the report is being regenerated or not,
     * the buttons will have different behavior.  Also determines
     * whether the reports panel controls are activated
     */
    public void configureButtons(boolean genEn, int size)
    {
        setCancelEnabled(!genEn);
        // behavior for advanced button
        advancedButton.setEnabled(genEn);
        setGenerateEnabled(genEn && size > 0);
        // Check duration here
        if(genEn == true && selectDurationButton.isSelected() == true)
        {
            startField.setEnabled(true);
            endField.setEnabled(true);
            startLabel.setEnabled(true);
            endLabel.setEnabled(true);
        }
        else
        {
            startField.setEnabled(false);
            endField.setEnabled(false);
            startLabel.setEnabled(false);
            endLabel.setEnabled(false);
        }
        //Duration toggling disabled while report is generating.
        allDurationButton.setEnabled(genEn);
        selectDurationButton.setEnabled(genEn);
    }

    /**
     * Sets the progress bar step.
     * @param setting true for step 1, false for step 0
     */
    public void setProgress(boolean setting)
    {
        // true maps to step 1 and false to step 0. No other step value can be set here.
        progressBar.setStep(setting == true ? 1 : 0);
    }

    /**
     * Resets the progress bar.
     */
    public void resetProgress()
    {
        // The bar is marked complete first, then reset and stopped, so it returns to its starting
        // state.
        progressBar.complete();
        progressBar.reset();
        progressBar.stop();
    }

    /**
     * Enables/disables generate button
     * @param setting enabled state
     */
    public void setGenerateEnabled(boolean setting)
    {
        generateButton.setEnabled(setting);
    }

    /**
     * Enables/disables cancel button
     * @param setting enabled state
     */
    public void setCancelEnabled(boolean setting)
    {
        cancelButton.setEnabled(setting);
    }

    /**
     * Not Implemented
     */
    public void onAdd(String status) {}
    /**
     * Not Implemented
     */
    public void onRename(String title) {}
    /**
     * Not Implemented
     */
    public void onDelete(String err) {}
    /**
     * Not Implemented
     */
    public void onSelect(String err) {}
    /**
     * Not Implemented
     */
    public void reset() {}
    /**
     * Not Implemented
     */
    public boolean setExpanded(boolean b) {return true;}
    /**
     * Not Implemented
     */
    public void onFocus() {}

    public String toString()
    {
        // A fixed label. It does not include any report or duration state.
        return "CommonButtonPanel: ";
    }

    // Accessor for the report state listener
    static ReportButtonListener getOwner(CommonButtonPanel panel)
    {
        // Package-level access to the report listener. This differs from the inherited getOwner(),
        // which the instance methods cast to ReportDocument.
        return panel.owner;
    }
}
