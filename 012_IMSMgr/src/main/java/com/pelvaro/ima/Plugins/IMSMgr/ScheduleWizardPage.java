/*
 * Builds a wizard page that summarises a schedule job: its package, the servers assigned on the
 * server page, the job name, the start time and a force-reboot check box. refresh copies these
 * values from the job, filling in a default name and the current time when they are missing and
 * writing them back. The Edit button's listener runs OnEditScheduleTime, which opens
 * ScheduleDetailDialog and shows the name and time it saved. setExpanded asks the page returned by
 * JobQueue.getWizardPage to save options. saveOptions stores the check box only when the plugin
 * passes isAtLeastMin, and setChecked removes the box under the matching condition.
 */
package com.pelvaro.ima.Plugins.IMSMgr;

import com.pelvaro.ima.Ext.Framework.Tools.IMAHelpMgr;
import com.pelvaro.ima.Ext.Framework.Tools.ResourceUtils;
import com.pelvaro.ima.Ext.Framework.Tools.MnemonicUtil;
import com.pelvaro.ima.Ext.Framework.callbacks.ActionButton;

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

//
// Target page for the Schedule wizard
//
class ScheduleWizardPage extends JPanel implements ActionButton {
    private JLabel packageLabel;
    private JList serverList;
    private JLabel jobNameValue;
    private SmartLabelField startTimeField;
    private JCheckBox forceRebootBox;
    private JButton editButton;
    private JPanel buttonRow;
    /**
     * Local copy of the server page's assigned list, refilled by refresh.
     */
    private DefaultListModel serverModel;

    private static final int panelWidth = 440;
    private static final int labelColWidth= 140;
    private static final int listWidth = 220;
    private static final int listHeight = 100;

    /**
     * 440x20 size, fixed as min, preferred and max on each single-line row.
     */
    private Dimension rowSize;

    private String title;
    private ImageIcon icon;

    // Ptr to parent schedule job
    private final JobQueue job;

    public ScheduleWizardPage(JobQueue job) {
        this.job = job;

        rowSize = new Dimension(panelWidth, 20);
        setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));

        JPanel targetsPanel = new JPanel();
        targetsPanel.setLayout(new BoxLayout(targetsPanel, BoxLayout.Y_AXIS));
        targetsPanel.setBorder(BorderFactory.createCompoundBorder(
                            BorderFactory.createTitledBorder(
                                ResourceStrings.getString("ScheduleTargetsCaption")),
                            BorderFactory.createEmptyBorder(5,5,5,5)));

        // first row of target panel is package label
        JLabel packageCaption = new JLabel(ResourceStrings.getString("PackageLabel"));
        packageCaption.setAlignmentX(LEFT_ALIGNMENT);
        // The label column width of 140 is shared by the package, job name and start time
        // captions, so their values line up.
        Dimension d1 = new Dimension(labelColWidth,
                                    packageCaption.getPreferredSize().height);
        packageCaption.setMaximumSize(d1);
        packageCaption.setPreferredSize(d1);
        packageCaption.setMinimumSize(d1);

        packageLabel = new JLabel();
        packageLabel.setAlignmentX(LEFT_ALIGNMENT);

        JPanel packagePanel = new JPanel();
        packagePanel.setAlignmentX(LEFT_ALIGNMENT);
        packagePanel.setLayout(new BoxLayout(packagePanel, BoxLayout.X_AXIS));
        packagePanel.add(packageCaption);
        packagePanel.add(packageLabel);
        packagePanel.add(Box.createHorizontalGlue());
        packagePanel.setMaximumSize(rowSize);
        packagePanel.setPreferredSize(rowSize);
        packagePanel.setMinimumSize(rowSize);
        targetsPanel.add(packagePanel);

        // reserve vertical space
        targetsPanel.add(Box.createRigidArea(new Dimension(0,8)));

        // second row of target panel is a multi-line list
        JLabel serverCaption = new JLabel(ResourceStrings.getString("ServersLabel"));
        JPanel captionPanel = new JPanel();
        // The caption panel is as tall as the list (100) and holds the caption at NORTH, so the
        // caption sits at the top beside the list.
        Dimension d2 = new Dimension(labelColWidth, listHeight);
        captionPanel.setMaximumSize(d2);
        captionPanel.setPreferredSize(d2);
        captionPanel.setMinimumSize(d2);
        captionPanel.setLayout(new BorderLayout());
        captionPanel.add(BorderLayout.NORTH, serverCaption);

        serverModel = new DefaultListModel();
        serverList = new JList(serverModel);
        // Each server entry is drawn by an ItemListRenderer built with the job.
        serverList.setCellRenderer(new ItemListRenderer(job));
        JScrollPane serverListScroll = new JScrollPane(serverList);
        serverListScroll.setAlignmentX(LEFT_ALIGNMENT);
        Dimension d3 = new Dimension(listWidth, listHeight);
        serverListScroll.setPreferredSize(d3);
        serverListScroll.setMinimumSize(d3);
        serverListScroll.setMaximumSize(d3);

        JPanel serverPanel = new JPanel();
        serverPanel.setAlignmentX(LEFT_ALIGNMENT);
        serverPanel.setLayout(new BoxLayout(serverPanel, BoxLayout.X_AXIS));
        serverPanel.add(captionPanel);
        serverPanel.add(serverListScroll);
        serverPanel.add(Box.createHorizontalGlue());
        // The row is 440 wide and as tall as the list, holding the 140-wide caption and the
        // 220-wide list with glue filling the rest.
        Dimension d4 = new Dimension(panelWidth, listHeight);
        serverPanel.setMaximumSize(d4);
        serverPanel.setPreferredSize(d4);
        serverPanel.setMinimumSize(d4);
        targetsPanel.add(serverPanel);

        add(targetsPanel);

        // reserve vertical space
        add(Box.createRigidArea(new Dimension(0,10)));

        // the details panel shows the job name and start time, followed by
        // a row with the "Edit" button.
        JPanel detailsPanel = new JPanel();
        detailsPanel.setLayout(new BoxLayout(detailsPanel, BoxLayout.Y_AXIS));
        detailsPanel.setBorder(BorderFactory.createCompoundBorder(
                            BorderFactory.createTitledBorder(
                                ResourceStrings.getString("ScheduleDetailsCaption")),
                            BorderFactory.createEmptyBorder(5,5,5,5)));

        // first row of detail panel is job name label
        JLabel nameCaption = new JLabel(ResourceStrings.getString("JobNameLabel"));
        nameCaption.setAlignmentX(LEFT_ALIGNMENT);
        nameCaption.setMaximumSize(d1);
        nameCaption.setPreferredSize(d1);
        nameCaption.setMinimumSize(d1);

        jobNameValue = new JLabel();
        jobNameValue.setAlignmentX(LEFT_ALIGNMENT);

        JPanel namePanel = new JPanel();
        namePanel.setAlignmentX(LEFT_ALIGNMENT);
        namePanel.setLayout(new BoxLayout(namePanel, BoxLayout.X_AXIS));
        namePanel.add(nameCaption);
        namePanel.add(jobNameValue);
        namePanel.add(Box.createHorizontalGlue());
        namePanel.setMaximumSize(rowSize);
        namePanel.setPreferredSize(rowSize);
        namePanel.setMinimumSize(rowSize);
        detailsPanel.add(namePanel);

        // reserve vertical space
        detailsPanel.add(Box.createRigidArea(new Dimension(0,5)));


        // second row of detail panel is start time label
        JLabel timeCaption = new JLabel(MnemonicUtil.stripMnemonics(ResourceStrings.getString("StartTimeLabel")));
        timeCaption.setAlignmentX(LEFT_ALIGNMENT);
        timeCaption.setMaximumSize(d1);
        timeCaption.setPreferredSize(d1);
        timeCaption.setMinimumSize(d1);

        startTimeField = new SmartLabelField();
        startTimeField.setAlignmentX(LEFT_ALIGNMENT);
        JPanel startPanel = new JPanel();
        startPanel.setAlignmentX(LEFT_ALIGNMENT);
        startPanel.setLayout(new BoxLayout(startPanel, BoxLayout.X_AXIS));
        startPanel.add(timeCaption);
        startPanel.add(startTimeField);
        startPanel.add(Box.createHorizontalGlue());
        startPanel.setMaximumSize(rowSize);
        startPanel.setPreferredSize(rowSize);
        startPanel.setMinimumSize(rowSize);
        detailsPanel.add(startPanel);

        // reserve vertical space
        detailsPanel.add(Box.createRigidArea(new Dimension(0,5)));

        // third row holds the edit button and the force reboot check box
        buttonRow = new JPanel();
        buttonRow.setAlignmentX(LEFT_ALIGNMENT);
        buttonRow.setLayout(new BoxLayout(buttonRow, BoxLayout.X_AXIS));

        String caption = ResourceStrings.getString("EditButton");
        editButton = new JButton();
        editButton.setText(MnemonicUtil.stripMnemonics(caption));
        MnemonicUtil.setHotKey(editButton, caption);
        editButton.setAlignmentX(LEFT_ALIGNMENT);
        // The button's width comes from JobQueue.getRowHeight and its height from its own
        // preferred height.
        Dimension d = new Dimension(JobQueue.getRowHeight(job),
                                    editButton.getPreferredSize().height);
        editButton.setPreferredSize(d);
        editButton.setMinimumSize(d);
        editButton.setMaximumSize(d);
        // A click on Edit goes through an EditScheduleTimeListener built with this page.
        editButton.addActionListener(new EditScheduleTimeListener(this));

        // the "force reboot" check box
        String forceStr = ResourceStrings.getString("ForceReboot");
        forceRebootBox = new JCheckBox(MnemonicUtil.stripMnemonics(forceStr));
        // The check box shows the stripped text and takes its mnemonic from the raw string.
        forceRebootBox.setMnemonic(MnemonicUtil.getMnemonic(forceStr));

        // add components to panel
        buttonRow.add(editButton);
        buttonRow.add(Box.createRigidArea(new Dimension(20, 0)));
        buttonRow.add(forceRebootBox);
        buttonRow.add(Box.createHorizontalGlue());

        // add components to panel
        detailsPanel.add(buttonRow);
        add(detailsPanel);
    }

    /**
     * The check box is removed when the plugin fails isAtLeastMin and a schedule page exists;
     * saveOptions uses the same plugin test and then stores false for force reboot.
     */
    public void setChecked(boolean cancelled) {
        // remove the force reboot option where the product doesn't offer it
        if( !ResourceStrings.getPlugin().isAtLeastMin() && (null != JobQueue.getSchedulePage(job)) ) {
            buttonRow.remove(forceRebootBox);
        }

        // Enables the wizard panel's button at index 2 on every call; the wizard page is refreshed
        // only when cancelled is true.
        JobQueue.getWizardPanel(job).setButtonEnabled(2, true);

        if (cancelled)
            JobQueue.getWizardPage(job).refresh(false);
    }

    // Fills the page from the schedule job unless fRebuild is set.
    public void refresh(boolean fRebuild) {
        // refresh(true) returns at once, leaving the labels and the job untouched.
        if (fRebuild)
            return;

        String packageText = "";
        // With no application the package text stays empty, and the default name is then the
        // prefix alone.
        Package pkg = JobQueue.getJob(job).getApplication();
        if (null != pkg)
            packageText = pkg.getName();
        packageLabel.setText(packageText);

        SortedServerEntryListModel servers = JobQueue.getServerPage(job).getAssignedModel();
        // The model is cleared and refilled on each refresh so it follows the server page's
        // assigned list in order; the first server is selected only when that list is non-empty.
        serverModel.removeAllElements();
        int serverCount = servers.getSize();
        if (serverCount > 0) {
            for (int i = 0; i < serverCount; i++) {
                serverModel.addElement(servers.getElementAt(i));
            }
            // select the first server
            serverList.setSelectedIndex(0);
        }

        // update the job details
        String jobName = JobQueue.getJob(job).getName();
        if (jobName == null || 0 == jobName.length()) {
            String prefix;
            // action 0 is an install job, anything else an uninstall job
            if (JobQueue.getJob(job).getActionType() == 0)
                prefix = ResourceStrings.getString("InstallPrefix");
            else
                prefix = ResourceStrings.getString("UninstallPrefix");
            // For example, action type 0 with package name P gives the InstallPrefix string
            // followed by P.
            jobName = prefix + packageText;
        }
        jobNameValue.setText(jobName);
        // The name is written back to the job, so a default name becomes the job's name.
        JobQueue.getJob(job).setName(jobName);

        // initialize the start time to |now|
        if (0 == JobQueue.getJob(job).getTimestamp())
            JobQueue.getJob(job).setTimestamp(System.currentTimeMillis());
        // A timestamp of 0 counts as unset and is replaced with the current time before it is
        // displayed.
        startTimeField.setText(ResourceStrings.formatDateTime(JobQueue.getJob(job).getTimestamp()));

        // The check box follows the job's force-reboot flag on each refresh.
        forceRebootBox.setSelected(JobQueue.getJob(job).isForceReboot());
    }

    // Keyboard navigation is not supported.
    public void addKeyListener(KeyListener listener) { }
    public void removeKeyListener(KeyListener listener) { }
    public boolean isEnabled() { return false; }

    public String getTitle() { return null; }
    /**
     * The title string is looked up once and cached.
     */
    public String getName() {
        if (title == null)
            title = ResourceStrings.getString("ScheduleNile");
        return title;
    }
    /**
     * The description is the server page's title.
     */
    public String getDescription() { return JobQueue.getServerPage(job).getTitle(); }
    public ImageIcon getIcon() {
        // The icon is cached after a successful load; a null result leaves the field null, so the
        // next call tries again.
        if (icon == null)
            icon = ResourceUtils.loadIcon(this, "com/pelvaro/ima/Plugins/IMSMgr",
                        "Resources/wizard.gif", "");

        if (icon == null) {
        }

        return icon;
    }

    // load/save the user's choices
    public boolean setExpanded(boolean forward) {
        // Leaving the page in either direction saves options through the page JobQueue returns and
        // always allows the move.
        JobQueue.getWizardPage(job).saveOptions();
        return true;
    }

    /**
     * Returns true in both branches.
     */
    protected boolean saveOptions() {
        // preserve the user's choice of force reboot
        if( ResourceStrings.getPlugin().isAtLeastMin() ) {
            JobQueue.getJob(job).setForceReboot(forceRebootBox.isSelected());
        } else {
            JobQueue.getJob(job).setForceReboot(false);
        }
        return true;
    }

    public boolean setActive(boolean forward) {
        return true;
    }

    public boolean isSelected() { return true; }
    public void refresh() { }

    public void reset() {
        // When editing, every action opens the edit topic. When scheduling, action 1 opens the uninstall
        // topic and any other action the install topic.
        if (JobQueue.isEditMode(job)) {
            IMAHelpMgr.showHelp("IMSEditInstall");
        }
        else {
            if (JobQueue.getJob(job).getActionType() == 1)
                IMAHelpMgr.showHelp("IMSSchedUninst");
            else
                IMAHelpMgr.showHelp("IMSSchedInstall");
        }
    }

    /**
     * A new dialog is built for each edit, so its timer and controls start fresh. showDialog
     * writes the name and timestamp to the job, and the labels are re-read only when it returns
     * true.
     */
    public void OnEditScheduleTime() {
        ScheduleDetailDialog dlg = new ScheduleDetailDialog(job);
        if (dlg.showDialog()) {
            // update the fields
            jobNameValue.setText(JobQueue.getJob(job).getName());
            startTimeField.setText(ResourceStrings.formatDateTime(JobQueue.getJob(job).getTimestamp()));
        }
    }
}
