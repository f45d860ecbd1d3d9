/*
 * Shows a modal dialog for editing the staggering interval of a ScheduledJob as a start time and
 * an end time. The start time comes from the given date. The end time is that date plus the job's
 * event time, and a checkbox turns the end time on or off. showDialog fills the fields from the
 * job and shows the dialog. OnOK checks the times and writes end minus start back into the job,
 * then sets the accepted flag that showDialog returns.
 */
package com.pelvaro.ima.Plugins.IMSMgr;

import java.awt.Component;
import java.awt.Dimension;
import java.util.Date;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

import com.pelvaro.ima.Ext.Framework.DataTypes.DialogPanel;
import com.pelvaro.ima.Ext.Framework.listeners.ActionHandler;
import com.pelvaro.ima.Ext.Framework.ui.DialogManager;
import com.pelvaro.ima.Ext.Framework.ui.MnemonicHelper;

public class ServerDialog extends JPanel implements ActionHandler {

  private DialogPanel dialog;

  /**
   * refreshFields reads the interval from this job's event time, and OnOK writes it back.
   */
  private ScheduledJob schedule;

  private JCheckBox staggerCheckBox;

  /**
   * The start field shows this date, and the end field shows this date plus the stored interval.
   */
  private Date startDate;

  private TimeFieldPanel startTimeField, endTimeField;

  /**
   * Cleared by showDialog on every showing. Only OnOK sets it, so a cancel or a failed check makes
   * showDialog return false.
   */
  private boolean accepted;

  private static final int DIALOG_WIDTH = 390;

  private static final int DAYS_IN_WEEK = 7;

  public String toString() {
    return "ScheduleOptionsDlg";
  }

  public ServerDialog(ScheduledJob schedule, Date startDate) {
    this.schedule = schedule;
    this.startDate = startDate;
    this.setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
    this.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));

    // buildOptionsPanel must run here because refreshFields, OnOK and disableFields all use the
    // fields it creates.
    this.add(buildOptionsPanel());

    String caption = MnemonicHelper.stripMnemonic(AppServices.localize("StaggeringOptionsCaption"));
    dialog = new DialogPanel(AppServices.getPlugin(), caption, this);
    dialog.setButtons(6);
    dialog.setDefaultButton(1);
    dialog.setActionHandler(this);
    dialog.setModal(true);
    DialogButtonListener listener = new DialogButtonListener(this, 20);
    dialog.setButtonListener(listener);

    dialog.setHelpTopic("IMSStagInst");
  }

  public boolean showDialog(boolean fEnable) {
    accepted = false;
    // The fields are refilled from the job each time, so edits left in a cancelled dialog do not
    // show up the next time it opens.
    refreshFields(fEnable);
    DialogManager.getInstance().showDialog(dialog, null);
    return accepted;
  }

  public void OnOK() {
    long timeStart = startTimeField.getDate().getTime();
    long timeEnd = endTimeField.getDate().getTime();

    // With staggering on, the end must come strictly after the start. Otherwise the dialog stays
    // open, the end field gets focus and nothing is stored.
    if (staggerCheckBox.isSelected()) {
      if (timeStart >= timeEnd) {
        MessageBox.showTimeIntervalInvalid();
        endTimeField.requestFocus();
        return;
      }
    } else {
      // With staggering off, the interval becomes zero. refreshFields treats a zero interval as an
      // unchecked box.
      timeEnd = timeStart;
    }

    // Store the staggering interval
    schedule.setEventTime(timeEnd - timeStart);
    accepted = true;
    DialogManager.getInstance().closeDialog(dialog);
  }

  public void OnCancel() {
    DialogManager.getInstance().closeDialog(dialog);
  }

  public void onActionB(String pAction) {
  }

  public void onActionC(String pAction) {
  }

  public void onActionD(String pAction) {
  }

  public void onActionE(String pAction) {
  }

  private void refreshFields(boolean fAllowEdit) {
    startTimeField.setDate(startDate);
    // For example, a start date of 1,000 with an event time of 3,000 puts the end field at 4,000.
    long endTime = startDate.getTime() + schedule.getEventTime();
    endTimeField.setDate(new Date(endTime));
    staggerCheckBox.setSelected(schedule.getEventTime() != 0);
    startTimeField.hideSpinners();
    // The end time can be edited only while staggering is checked. The checkbox's own action
    // listener handles later toggles.
    endTimeField.setEnabled(staggerCheckBox.isSelected());

    // read-only mode
    if (!fAllowEdit) {
      // Runs after the enabling above so that read-only mode overrides it.
      disableFields();
    }
  }

  private JPanel buildOptionsPanel() {
    JPanel panel = new JPanel();
    panel.setBorder(BorderFactory.createCompoundBorder(BorderFactory
        .createTitledBorder(AppServices.localize("StaggeringOptionsCaption")),
        BorderFactory.createEmptyBorder(5, 5, 5, 5)));
    panel.setLayout(new BoxLayout(panel, BoxLayout.Y_AXIS));
    panel.setAlignmentX(Component.LEFT_ALIGNMENT);

    JPanel checkBoxPanel = new JPanel();
    checkBoxPanel.setAlignmentX(Component.LEFT_ALIGNMENT);
    checkBoxPanel.setLayout(new BoxLayout(checkBoxPanel, BoxLayout.X_AXIS));
    String key = AppServices.localize("InstallationInterval");
    staggerCheckBox = new JCheckBox(MnemonicHelper.stripMnemonic(key));
    MnemonicHelper.setMnemonic(staggerCheckBox, key);
    staggerCheckBox.addActionListener(new CheckBoxEnableAction(this));
    checkBoxPanel.add(Box.createRigidArea(new Dimension(5, 0)));
    checkBoxPanel.add(staggerCheckBox);
    checkBoxPanel.add(Box.createHorizontalGlue());
    panel.add(checkBoxPanel);

    JPanel startPanel = new JPanel();
    startPanel.setAlignmentX(Component.LEFT_ALIGNMENT);
    startPanel.setLayout(new BoxLayout(startPanel, BoxLayout.X_AXIS));
    key = AppServices.localize("StartTimeLabel");
    JLabel startTimeLabel = new JLabel(MnemonicHelper.stripMnemonic(key));
    MnemonicHelper.setMnemonic(startTimeLabel, key);
    startTimeField = new TimeFieldPanel(true);
    startTimeLabel.setLabelFor(startTimeField);
    // The start field's preferred size is also used for the end field, so both fields come out the
    // same size.
    Dimension tfSize = new Dimension(startTimeField.getPreferredSize().width,
        startTimeField.getPreferredSize().height);
    startTimeField.setAlignmentX(Component.LEFT_ALIGNMENT);
    startTimeField.setPreferredSize(tfSize);
    startTimeField.setMinimumSize(tfSize);
    startTimeField.setMaximumSize(tfSize);
    startPanel.add(Box.createRigidArea(new Dimension(25, 0)));
    startPanel.add(startTimeLabel);
    startPanel.add(Box.createRigidArea(new Dimension(5, 0)));
    startPanel.add(startTimeField);
    panel.add(startPanel);

    panel.add(Box.createRigidArea(new Dimension(0, 10)));

    JPanel endPanel = new JPanel();
    endPanel.setAlignmentX(Component.LEFT_ALIGNMENT);
    endPanel.setLayout(new BoxLayout(endPanel, BoxLayout.X_AXIS));
    key = AppServices.localize("EndTimeLabel");
    JLabel endTimeLabel = new JLabel(MnemonicHelper.stripMnemonic(key));
    MnemonicHelper.setMnemonic(endTimeLabel, key);
    endTimeField = new TimeFieldPanel(true);
    endTimeLabel.setLabelFor(endTimeField);
    endTimeField.setAlignmentX(Component.LEFT_ALIGNMENT);
    endTimeField.setPreferredSize(tfSize);
    endTimeField.setMinimumSize(tfSize);
    endTimeField.setMaximumSize(tfSize);
    endPanel.add(Box.createRigidArea(new Dimension(25, 0)));
    endPanel.add(endTimeLabel);
    endPanel.add(Box.createRigidArea(new Dimension(14, 0)));
    endPanel.add(endTimeField);
    panel.add(endPanel);

    return panel;
  }

  /**
   * The start field stays enabled because refreshFields only hides its spinners. Only the end time
   * and the checkbox are locked.
   */
  public void disableFields() {
    endTimeField.setEnabled(false);
    staggerCheckBox.setEnabled(false);
  }
}
