/*
 * Wizard page that summarizes a scheduled job: its package, target servers, job name and start
 * time, plus a force-reboot option. loadFromSchedule fills the labels from
 * IMSWizard.getCurrentJobs(schedule) and the actions panel's server list, and fills in a default
 * name and start time when they are missing. The edit button runs OptionsDialog, which writes into
 * the same job object; after a confirm the labels are re-read from the job. applyOptions copies
 * the reboot checkbox into the job, and onNextPressed asks the wizard's scheduling panel to apply
 * its options.
 */
package com.pelvaro.ima.Plugins.IMSMgr;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.KeyListener;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.DefaultListModel;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

import com.pelvaro.ima.Ext.Framework.ui.WizardPage;
import com.pelvaro.ima.Ext.Framework.util.HelpSystem;
import com.pelvaro.ima.Ext.Framework.util.MnemonicHelper;
import com.pelvaro.ima.Ext.Framework.util.ResourceLoader;

class ScheduleSummaryPanel extends JPanel implements WizardPage
{

   /**
    * Stores the checkbox state only when the plugin supports forced reboot; otherwise it always
    * writes false, so a stale checkbox value cannot reach the job. Always returns true.
    */
   protected boolean applyOptions()
   {
      if(AppServices.getPlugin().supportsForcedReboot())
         IMSWizard.getCurrentJobs(schedule).setForceReboot(rebootCheck.isSelected());
      else
         IMSWizard.getCurrentJobs(schedule).setForceReboot(false);
      return true;
   }

   /**
    * Localized on first call and cached in the title field afterwards.
    */
   public String getTitle()
   {
      if(title == null)
         title = AppServices.localize("ScheduleNile");
      return title;
   }

   /**
    * Chooses one of four help topics: edit or schedule mode is taken from IMSWizard.isEditing, and
    * within each mode job type 1 gets the Uninst topic while any other type gets the Install
    * topic.
    */
   public void launchEditor()
   {
      if(IMSWizard.isEditing(schedule))
      {
         if(IMSWizard.getCurrentJobs(schedule).getJobType() == 1)
            HelpSystem.showTopic("IMSEditUninstPkg");
         else
            HelpSystem.showTopic("IMSEditInstall");
      } else
      if(IMSWizard.getCurrentJobs(schedule).getJobType() == 1)
         HelpSystem.showTopic("IMSSchedUninst");
      else
         HelpSystem.showTopic("IMSSchedInstall");
   }

   public String getHelpId()
   {
      return null;
   }

   public String getSummary()
   {
      return IMSWizard.getActionsPanel(schedule).getSummaryText();
   }

   /**
    * Container.remove does nothing for a component that is not a child, so removing the checkbox
    * again on a later showing is harmless.
    */
   public void onPageShown(boolean resize)
   {
      if(!AppServices.getPlugin().supportsForcedReboot() && null != IMSWizard.getOptionsPanel(schedule))
         buttonPanel.remove(rebootCheck);
      IMSWizard.getWizardPages(schedule).setPageEnabled(2, true);
      // Reloads only when resize is true; false is passed so that loadFromSchedule actually
      // refreshes its fields.
      if(resize)
         IMSWizard.getSchedulingPanel(schedule).loadFromSchedule(false);
   }

   public boolean isPageValid(boolean exiting)
   {
      return true;
   }

   public void onCleanup()
   {
   }

   public boolean isFinishAllowed()
   {
      return true;
   }

   public boolean isBackDisabled()
   {
      return false;
   }

   /**
    * Loaded on first request and cached, so the resource is read only once.
    */
   public ImageIcon getIcon()
   {
      if(icon == null)
         icon = ResourceLoader.loadIcon(this, "com/pelvaro/ima/Plugins/IMSMgr", "Resources/wizard.gif", "");
      return icon;
   }

   /**
    * Always returns true, so moving on is never blocked by this page.
    */
   public boolean onNextPressed(boolean wraparound)
   {
      IMSWizard.getSchedulingPanel(schedule).applyOptions();
      return true;
   }

   public void attachKeyListener(KeyListener listener)
   {
   }

   public void detachKeyListener(KeyListener listener)
   {
   }

   /**
    * All rows share fixed sizes (440 wide, label column 140) so the labels and values line up in
    * both titled panels.
    */
   public ScheduleSummaryPanel(IMSWizard schedule)
   {
   	this.schedule = schedule;
      rowSize = new Dimension(440, 20);
      setLayout(new BoxLayout(this, 1));
      JPanel serverPanel = new JPanel();
      serverPanel.setLayout(new BoxLayout(serverPanel, 1));
      serverPanel.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createTitledBorder(AppServices.localize("ScheduleTargetsCaption")), BorderFactory.createEmptyBorder(5, 5, 5, 5)));
      JLabel pkgStatic = new JLabel(AppServices.localize("PackageLabel"));
      pkgStatic.setAlignmentX(0.0F);
      Dimension labelSize = new Dimension(140, pkgStatic.getPreferredSize().height);
      pkgStatic.setMaximumSize(labelSize);
      pkgStatic.setPreferredSize(labelSize);
      pkgStatic.setMinimumSize(labelSize);
      packageLabel = new JLabel();
      packageLabel.setAlignmentX(0.0F);
      JPanel pkgRow = new JPanel();
      pkgRow.setAlignmentX(0.0F);
      pkgRow.setLayout(new BoxLayout(pkgRow, 0));
      pkgRow.add(pkgStatic);
      pkgRow.add(packageLabel);
      pkgRow.add(Box.createHorizontalGlue());
      pkgRow.setMaximumSize(rowSize);
      pkgRow.setPreferredSize(rowSize);
      pkgRow.setMinimumSize(rowSize);
      serverPanel.add(pkgRow);
      serverPanel.add(Box.createRigidArea(new Dimension(0, 8)));
      JLabel serverStatic = new JLabel(AppServices.localize("ServersLabel"));
      JPanel staticRow = new JPanel();
      Dimension srvDim = new Dimension(140, 100);
      staticRow.setMaximumSize(srvDim);
      staticRow.setPreferredSize(srvDim);
      staticRow.setMinimumSize(srvDim);
      staticRow.setLayout(new BorderLayout());
      // The label sits at the top of a 140x100 cell, level with the top of the 220x100 server list
      // beside it.
      staticRow.add("North", serverStatic);
      serverModel = new DefaultListModel();
      serverList = new JList(serverModel);
      serverList.setCellRenderer(new ItemListRenderer(schedule));
      JScrollPane serverScroll = new JScrollPane(serverList);
      serverScroll.setAlignmentX(0.0F);
      Dimension listDim = new Dimension(220, 100);
      serverScroll.setPreferredSize(listDim);
      serverScroll.setMinimumSize(listDim);
      serverScroll.setMaximumSize(listDim);
      JPanel listRow = new JPanel();
      listRow.setAlignmentX(0.0F);
      listRow.setLayout(new BoxLayout(listRow, 0));
      listRow.add(staticRow);
      listRow.add(serverScroll);
      listRow.add(Box.createHorizontalGlue());
      Dimension rowDim = new Dimension(440, 100);
      listRow.setMaximumSize(rowDim);
      listRow.setPreferredSize(rowDim);
      listRow.setMinimumSize(rowDim);
      serverPanel.add(listRow);
      add(serverPanel);
      add(Box.createRigidArea(new Dimension(0, 10)));
      JPanel timePanel = new JPanel();
      timePanel.setLayout(new BoxLayout(timePanel, 1));
      timePanel.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createTitledBorder(AppServices.localize("ScheduleDetailsCaption")), BorderFactory.createEmptyBorder(5, 5, 5, 5)));
      JLabel nameStatic = new JLabel(AppServices.localize("JobNameLabel"));
      nameStatic.setAlignmentX(0.0F);
      nameStatic.setMaximumSize(labelSize);
      nameStatic.setPreferredSize(labelSize);
      nameStatic.setMinimumSize(labelSize);
      jobNameLabel = new JLabel();
      jobNameLabel.setAlignmentX(0.0F);
      JPanel nameRow = new JPanel();
      nameRow.setAlignmentX(0.0F);
      nameRow.setLayout(new BoxLayout(nameRow, 0));
      nameRow.add(nameStatic);
      nameRow.add(jobNameLabel);
      nameRow.add(Box.createHorizontalGlue());
      nameRow.setMaximumSize(rowSize);
      nameRow.setPreferredSize(rowSize);
      nameRow.setMinimumSize(rowSize);
      timePanel.add(nameRow);
      timePanel.add(Box.createRigidArea(new Dimension(0, 5)));
      JLabel startStatic = new JLabel(MnemonicHelper.stripMnemonic(AppServices.localize("StartTimeLabel")));
      startStatic.setAlignmentX(0.0F);
      startStatic.setMaximumSize(labelSize);
      startStatic.setPreferredSize(labelSize);
      startStatic.setMinimumSize(labelSize);
      startTimeField = new SmartLabelField();
      startTimeField.setAlignmentX(0.0F);
      JPanel startRow = new JPanel();
      startRow.setAlignmentX(0.0F);
      startRow.setLayout(new BoxLayout(startRow, 0));
      startRow.add(startStatic);
      startRow.add(startTimeField);
      startRow.add(Box.createHorizontalGlue());
      startRow.setMaximumSize(rowSize);
      startRow.setPreferredSize(rowSize);
      startRow.setMinimumSize(rowSize);
      timePanel.add(startRow);
      timePanel.add(Box.createRigidArea(new Dimension(0, 5)));
      buttonPanel = new JPanel();
      buttonPanel.setAlignmentX(0.0F);
      buttonPanel.setLayout(new BoxLayout(buttonPanel, 0));
      String editText = AppServices.localize("EditButton");
      JButton editButton = new JButton();
      MnemonicHelper.setMnemonic(editButton, editText);
      editButton.setText(MnemonicHelper.stripMnemonic(editText));
      editButton.setAlignmentX(0.0F);
      // The edit button's width comes from the wizard's tree width, with the same value set as
      // minimum, preferred and maximum.
      editButton.setPreferredSize(new Dimension(IMSWizard.getTreeWidth(schedule), editButton.getPreferredSize().height));
      editButton.setMinimumSize(new Dimension(IMSWizard.getTreeWidth(schedule), editButton.getPreferredSize().height));
      editButton.setMaximumSize(new Dimension(IMSWizard.getTreeWidth(schedule), editButton.getPreferredSize().height));
      editButton.addActionListener(new EditScheduleTimeListener(this));
      String rebootLabel = AppServices.localize("ForceReboot");
      // The checkbox label is shown without its mnemonic marker, and the mnemonic is taken from
      // the same localized string.
      rebootCheck = new JCheckBox(MnemonicHelper.stripMnemonic(rebootLabel));
      rebootCheck.setMnemonic(MnemonicHelper.getMnemonic(rebootLabel));
      buttonPanel.add(editButton);
      buttonPanel.add(Box.createRigidArea(new Dimension(20, 0)));
      buttonPanel.add(rebootCheck);
      buttonPanel.add(Box.createHorizontalGlue());
      timePanel.add(buttonPanel);
      add(timePanel);
   }

   /**
    * Does nothing when synched is true. Otherwise it copies the server entries into this page's
    * own list model, selects the first entry if there is one, and writes defaults back into the
    * job.
    */
   public void loadFromSchedule(boolean synched)
   {
      if(!synched)
      {
         // An empty string stands in for a missing package, so the label and the default name
         // still work without one.
         String pkgName = "";
         PackageItem pkg = IMSWizard.getCurrentJobs(schedule).getPackage();
         if(pkg != null)
            pkgName = pkg.getName();
         packageLabel.setText(pkgName);
         DefaultListModel serverList = IMSWizard.getActionsPanel(schedule).getServerListModel();
         serverModel.removeAllElements();
         int numServers = serverList.getSize();
         if(numServers > 0)
         {
            for(int ix = 0; ix < numServers; ix++)
               serverModel.addElement(serverList.getElementAt(ix));

            this.serverList.setSelectedIndex(0);
         }
         String name = IMSWizard.getCurrentJobs(schedule).getName();
         // With no name, the default is a localized prefix followed by the package name. Job type
         // 0 takes the install prefix and any other type takes the uninstall prefix; with no
         // package, the name is just the prefix.
         if(name == null || 0 == name.length())
         {
            String prefix;
            if(IMSWizard.getCurrentJobs(schedule).getJobType() == 0)
               prefix = AppServices.localize("InstallPrefix");
            else
               prefix = AppServices.localize("UninstallPrefix");
            name = (new StringBuffer()).append(prefix).append(pkgName).toString();
         }
         jobNameLabel.setText(name);
         // The name is stored back into the job so that OptionsDialog shows the same name when the
         // user edits it.
         IMSWizard.getCurrentJobs(schedule).setName(name);
         // A start time of 0 counts as unset and is replaced by the current time before it is
         // displayed.
         if(0L == IMSWizard.getCurrentJobs(schedule).getStartTime())
            IMSWizard.getCurrentJobs(schedule).setStartTime(System.currentTimeMillis());
         startTimeField.setText(AppServices.formatTime(IMSWizard.getCurrentJobs(schedule).getStartTime()));
         rebootCheck.setSelected(IMSWizard.getCurrentJobs(schedule).isForceReboot());
      }
   }

   /**
    * OptionsDialog writes its edits into the current job; the labels are refreshed from that job
    * only when the user confirmed.
    */
   public void OnEditScheduleTime()
   {
      OptionsDialog dialog = new OptionsDialog(schedule);
      if(dialog.showDialog())
      {
         jobNameLabel.setText(IMSWizard.getCurrentJobs(schedule).getName());
         startTimeField.setText(AppServices.formatTime(IMSWizard.getCurrentJobs(schedule).getStartTime()));
      }
   }

   private JLabel packageLabel;
   private JList serverList;
   private JLabel jobNameLabel;
   private SmartLabelField startTimeField;
   private JCheckBox rebootCheck;
   private JButton editButton;
   private JPanel buttonPanel;
   private DefaultListModel serverModel;
   private static final int wideWidth = 440;
   private static final int labelWidth = 140;
   private static final int listWidth = 220;
   private static final int listHeight = 100;
   /**
    * 440x20, set in the constructor and applied to every single-line summary row.
    */
   private Dimension rowSize;
   private String title;
   private ImageIcon icon;
   private final IMSWizard schedule;
}
