/*
 * Drives a modal wizard that schedules or edits one package job, or two jobs in sequence, where
 * action type 0 uses the install captions and 1 the uninstall ones. startWizard and
 * showPackageScheduler take working copies of the caller's JobsData, assemble the optional package
 * tree page, then the server, schedule and summary pages, and show the dialog. advancePage sends
 * the working copy to the database with a ReplyContext cookie, and processReply hands request id 1
 * to schedulePackageReply. That method matches the cookie, registers new jobs with the cache, and
 * then either moves on to the second job or closes the dialog and reports the outcome. The pages
 * and listeners reach this shared state through the static accessors at the end.
 */
package com.pelvaro.ima.Plugins.IMSMgr;

import java.awt.Dimension;
import java.util.Enumeration;
import java.util.GregorianCalendar;
import java.util.Vector;

import javax.swing.JDialog;

import com.pelvaro.ima.Ext.Framework.DataTypes.DialogDescriptor;
import com.pelvaro.ima.Ext.Framework.DataTypes.DialogHandle;
import com.pelvaro.ima.Ext.Framework.DataTypes.ImaConstants;
import com.pelvaro.ima.Ext.Framework.DataTypes.ImaUid;
import com.pelvaro.ima.Ext.Framework.DataTypes.WizardDialog;
import com.pelvaro.ima.Ext.Framework.dialogs.DialogManager;
import com.pelvaro.ima.Ext.Framework.events.DialogListener;
import com.pelvaro.ima.Ext.Framework.events.TabListener;
import com.pelvaro.ima.Ext.Framework.events.WizardListener;
import com.pelvaro.ima.Ext.Widgets.wizard.WizardPages;

/**
 * Wizard for scheduling and editing package install and uninstall jobs.
 */

public class IMSWizard implements WizardListener, DialogListener,
TabListener, ReplyHandler
{
    private static final int DEFAULT_MODE = 1;

    /**
     * Cookie of the single outstanding database request. Only a reply carrying this same object is
     * acted on; it is cleared by that reply and by resetPendingQuery.
     */
    private ReplyContext        pendingQuery;
    private WizardDialog     wizardDialog;
    private JobsData         jobsData;
    private JobsData         firstJobs;        // first job in a sequence
    private JobsData         secondJobs;       // 2nd job in a sequence
    private JobsData         currentJobs;     // current working copy
    /**
     * In two-job mode these are the copies of the first and second job. currentJobs points at
     * workingJobs until the first reply succeeds, then at pendingJobs.
     */
    private JobsData   workingJobs;
    private JobsData   pendingJobs;
    private boolean          editing;         // true if we're editing a job
    /**
     * Set only by showPackageScheduler and cleared after the first successful reply, so the next
     * reply ends the wizard.
     */
    private boolean          twoJobsMode = false;
    private boolean          showTree;        // true if we should show the tree part of the wizard
    /**
     * Reset to false at each start and set true only by a successful reply. startWizard writes
     * currentJobs back into the caller's job only when this is true.
     */
    private boolean          dialogResult;
    private PackagesPage  treePanel;  // select package tree panel
    private ServerSelectionPanel  actionsPanel; // actions panel
    private SchedulePanel optionsPanel; // options panel
    private ScheduleSummaryPanel schedulingPanel;
    private WizardPages   wizardPages;
    /**
     * Taken from the slope argument; pages read and change it through getScheduleMode and
     * setScheduleMode.
     */
    private boolean isScheduleMode;

    // wizard screen geometry parameters
    private int panelWidth = 520;
    private int treeWidth = 120;
    private int margin = 20;
    private int bodyWidth = 420;
    /**
     * Every size follows from panelWidth 520: header 520x20, content 520x300, footer 520x50 and
     * full 520x410. The tree box is treeWidth+60 = 180 by 300 and the list is 120 by 300.
     */
    private Dimension headerSize = new Dimension(panelWidth, 20);
    private Dimension contentSize = new Dimension(panelWidth, 300);
    private Dimension footerSize = new Dimension(panelWidth, 50);
    private Dimension fullSize = new Dimension(panelWidth, 410);
    private int gap = 100;
    private Dimension treeSize = new Dimension(treeWidth+60,300);
    private Dimension listSize = new Dimension(treeWidth,300);
    private static final int ROW_HEIGHT = 29;

    private String caption; /* depends on add/edit & install/uninstall combos */
    /**
     * The last title sent to the dialog. Both start methods set it to null so the first
     * updateWizardTitle always sets the title.
     */
    private String currentTitle;
    private boolean active;
    private JDialog dialog;

    public String toString()
    {
        return "IMSWizard";
    }

    /**
     * Public IMSWizard constructor.
     */
    public IMSWizard()
    {
        // Each panel receives this wizard so it can reach shared state through the static
        // accessors. Later runs replace optionsPanel, and showPackageScheduler also replaces
        // treePanel, with fresh instances.
        treePanel = new PackagesPage(this);
        actionsPanel = new ServerSelectionPanel(this);
        optionsPanel = new SchedulePanel(this);
        schedulingPanel = new ScheduleSummaryPanel(this);
    }

    /**
     * Public advancePage method.
     */
    public void advancePage()
    {
        // Button index 2 is turned off before the request goes out. A job whose minimum server
        // rank is 2 or more goes through queryPackageChanges, so rank 3 uses
        // schedulePackageChanges. Rank 1 or lower goes through queryPackageState and plain
        // schedulePackage.
        wizardPages.setButtonEnabled(2, false);
        if (currentJobs.getMinServerRank() >= 2)
            queryPackageChanges();
        else
            queryPackageState();
    }

    /**
     * Public closeDialog method.
     */
    public void closeDialog()
    {
        // Performs the same cleanup that schedulePackageReply does when the wizard ends: hides the
        // dialog and resets the options panel's schedule.
        active = false;
        dialog = null;
        DialogManager.getInstance().hideDialog(wizardDialog);
        optionsPanel.resetSchedule();
    }

    /**
     * Private updateWizardTitle method.
     */
    private void updateWizardTitle()
    {
        // Returns early until a start method has created the dialog, so page listeners can call
        // this at any time.
        if (null == wizardDialog)
            return;
        if (DebugLog.debugEnabled)
            DebugLog.log("\nIMSWizard::setWizardTitle");

        // The title is the caption followed by the package name. Without a package it is followed
        // by the group name, and without either by the localized select prompt. For example,
        // caption "Schedule Install" with package "Editor" gives "Schedule Install Editor".
        // setTitle is called only when the text differs from currentTitle.
        String baseTitle = caption;
        ImsPackage pkg = currentJobs.getPackage();
        if (pkg != null)
        {
            String title = baseTitle + " " + pkg.getName();
            if ((currentTitle == null) || !title.equals(currentTitle))
            {
                currentTitle = new String(title);
                if (DebugLog.debugEnabled)
                    DebugLog.log("\tnew title = " + title);

                ((DialogDescriptor) wizardDialog).setTitle(title);
            }
            else
            {
                if (DebugLog.debugEnabled)
                    DebugLog.log("\ttitle unchanged = " + title);
            }
        }
        else
        {
            PackageFolder grp = currentJobs.getApplicationGroup();
            if (grp != null)
            {
                String title = baseTitle + " " + grp.getName();
                if ((currentTitle == null) || !title.equals(currentTitle))
                {
                    currentTitle = new String(title);
                    if (DebugLog.debugEnabled)
                        DebugLog.log("\tnew title = " + title);
                    ((DialogDescriptor) wizardDialog).setTitle(title);
                }
                else
                {
                    if (DebugLog.debugEnabled)
                        DebugLog.log("\ttitle unchanged = " + title);
                }
            }
            else
            {
                String title = baseTitle + " " +
                               AppServices.localize("SelectPackageWizardTitle");
                if ((currentTitle == null) || !title.equals(currentTitle))
                {
                    currentTitle = new String(title);
                    if (DebugLog.debugEnabled)
                        DebugLog.log("\tnew title = " + title);
                    ((DialogDescriptor) wizardDialog).setTitle(title);
                }
                else
                {
                    if (DebugLog.debugEnabled)
                        DebugLog.log("\ttitle unchanged = " + title);
                }
            }
        }
    }

    protected void handleEvent(ServerGroupData sgdp)
    {
    }

    /**
     * Runs the wizard for a single job.
     */
    protected boolean runWizard(boolean isEdit, JobsData jobData)
    {
        // Single-job entry point; schedule mode is always off here.
        return startWizard(isEdit, jobData, false);
    }
    /**
     *
     * @param isEdit true if it is an edit
     * @param jobData job to edit
     * @param slope value for the schedule mode flag
     */
    protected boolean startWizard(boolean isEdit, JobsData jobData,
                                    boolean slope)
    {
        // Per-run reset: two-job mode is off and currentJobs is a fresh copy, so all wizard edits
        // land on the copy and not on the caller's job.
        editing = isEdit;
        isScheduleMode = slope;
        twoJobsMode = false;
        jobsData = jobData;
        currentJobs = new JobsData(jobData);    // working copy
        currentTitle = null;
        optionsPanel = new SchedulePanel(this);
        // The caption depends on editing and on action type (0 install, 1 uninstall). Any other
        // type only logs and leaves caption as the previous run left it, which is null on the
        // first run.
        if (editing)
        {
            if (currentJobs.getActionType() == 0)
                caption = AppServices.localize("EditInstallWizardCaption");
            else if (currentJobs.getActionType() == 1)
                caption = AppServices.localize("EditUninstallWizardCaption");
            else
                if (DebugLog.debugEnabled)
                    DebugLog.log("\tbad job type");
        }
        else
        {
            if (currentJobs.getActionType() == 0)
                caption = AppServices.localize("ScheduleInstallWizardCaption");
            else if (currentJobs.getActionType() == 1)
                caption = AppServices.localize("ScheduleUninstallWizardCaption");
            else
                if (DebugLog.debugEnabled)
                    DebugLog.log("\tbad job type");
        }
        // The package tree page is added only when treePanel.isNextEnabled() is false. The
        // remaining pages follow in a fixed order: servers, schedule options, summary.
        showTree = !treePanel.isNextEnabled();
        wizardPages = new WizardPages();
        wizardPages.setWizardListener(this);
        if (showTree)
        {
            wizardPages.addPage(treePanel.getTitle(), treePanel);
            treePanel.refreshTree();
        }
        wizardPages.addPage(actionsPanel.getTitle(), actionsPanel);
        actionsPanel.refresh();
        wizardPages.addPage(optionsPanel.getTitle(), optionsPanel);
        wizardPages.addPage(schedulingPanel.getTitle(), schedulingPanel);
        // Next and Cancel key handlers go to all four panels, including the tree panel when its
        // page was not added.
        treePanel.addKeyHandler(wizardPages.getNextHandler());
        treePanel.addKeyHandler(wizardPages.getCancelHandler());
        actionsPanel.attachKeyListener(wizardPages.getNextHandler());
        actionsPanel.attachKeyListener(wizardPages.getCancelHandler());
        optionsPanel.attachKeyListener(wizardPages.getNextHandler());
        optionsPanel.attachKeyListener(wizardPages.getCancelHandler());
        schedulingPanel.attachKeyListener(wizardPages.getNextHandler());
        schedulingPanel.attachKeyListener(wizardPages.getCancelHandler());
        // Called only after all pages are added and wired.
        wizardPages.initialize();
        wizardDialog = new WizardDialog(AppServices.getPlugin(), "",
                                          wizardPages);

        ((DialogDescriptor) wizardDialog).setDialogType(47);
        ((DialogDescriptor) wizardDialog).setResizePolicy(1);
        ((DialogDescriptor) wizardDialog).setContent(wizardPages);
        ((DialogDescriptor) wizardDialog).setModal(true);
        // When editing a job of any type other than 0, no help id is set; every other case uses
        // IMSAddPkg.
        if (editing)
        {
            if (currentJobs.getActionType() == 0)
                ((DialogDescriptor) wizardDialog).setHelpId("IMSAddPkg");
        }
        else
        {
            if (currentJobs.getActionType() == 1)
                ((DialogDescriptor) wizardDialog).setHelpId("IMSAddPkg");
            else
                ((DialogDescriptor) wizardDialog).setHelpId("IMSAddPkg");
        }
        updateWizardTitle();
        dialogResult = false;
        active = true;
        dialog = null;
        AppServices.ensureCatalogLoaded();
        // dialogResult is read as soon as showDialog returns. The caller's job is overwritten from
        // the working copy only if a reply reported success.
        DialogManager.getInstance().showDialog(wizardDialog, null, DialogManager.getInstance().getParentWindow());

        if (dialogResult)
            jobsData.copyFrom(currentJobs);
        return dialogResult;
    }

    protected boolean showPackageScheduler(boolean isEdit,
                                           JobsData rebootData,
                                           JobsData reSchedData,
                                           boolean slope)
    {
        // Two-job variant: rebootData is scheduled first, and the wizard switches to reSchedData
        // once that first reply succeeds.
        twoJobsMode = true;
        this.isScheduleMode = slope;
        currentTitle = null;
        // A fresh tree panel is built here, unlike startWizard, which reuses the one from the
        // constructor.
        treePanel = new PackagesPage(this);

        if (DebugLog.debugEnabled)
            DebugLog.log("\nIMSWizard::showPackageScheduler -- 2 jobsData");

        firstJobs = rebootData;
        secondJobs = reSchedData;
        jobsData = rebootData;
        // Both jobs are edited as copies. Nothing in this method copies them back to firstJobs or
        // secondJobs.
        workingJobs = new JobsData(rebootData);    // working copy
        pendingJobs = new JobsData(reSchedData); // working copy
        currentJobs = workingJobs;
        optionsPanel = new SchedulePanel(this);
        editing = isEdit;
        if (editing)
        {
            if (currentJobs.getActionType() == 0)
                caption = AppServices.localize("EditInstallWizardCaption");
            else if (currentJobs.getActionType() == 1)
                caption = AppServices.localize("EditUninstallWizardCaption");
            else
                if (DebugLog.debugEnabled)
                    DebugLog.log("\tbad job type");
        }
        else
        {
            if (currentJobs.getActionType() == 0)
                caption = AppServices.localize("ScheduleInstallWizardCaption");
            else if (currentJobs.getActionType() == 1)
                caption = AppServices.localize("ScheduleUninstallWizardCaption");
            else
                if (DebugLog.debugEnabled)
                    DebugLog.log("\tbad job type");
        }
        showTree = !treePanel.isNextEnabled();
        wizardPages = new WizardPages();
        wizardPages.setWizardListener(this);
        if (showTree)
        {
            wizardPages.addPage(treePanel.getTitle(), treePanel);
            treePanel.refreshTree();
        }
        wizardPages.addPage(actionsPanel.getTitle(), actionsPanel);
        actionsPanel.refresh();
        wizardPages.addPage(optionsPanel.getTitle(), optionsPanel);
        wizardPages.addPage(schedulingPanel.getTitle(), schedulingPanel);
        treePanel.addKeyHandler(wizardPages.getNextHandler());
        treePanel.addKeyHandler(wizardPages.getCancelHandler());
        actionsPanel.attachKeyListener(wizardPages.getNextHandler());
        actionsPanel.attachKeyListener(wizardPages.getCancelHandler());
        optionsPanel.attachKeyListener(wizardPages.getNextHandler());
        optionsPanel.attachKeyListener(wizardPages.getCancelHandler());
        schedulingPanel.attachKeyListener(wizardPages.getNextHandler());
        schedulingPanel.attachKeyListener(wizardPages.getCancelHandler());
        wizardPages.initialize();
        wizardDialog = new WizardDialog(AppServices.getPlugin(), "",
                                             wizardPages);

        ((DialogDescriptor) wizardDialog).setDialogType(47);
        ((DialogDescriptor) wizardDialog).setResizePolicy(1);
        ((DialogDescriptor) wizardDialog).setContent(wizardPages);
        ((DialogDescriptor) wizardDialog).setModal(true);
        if (editing)
        {
            if (currentJobs.getActionType() == 0)
                ((DialogDescriptor) wizardDialog).setHelpId("IMSAddPkg");
        }
        else
        {
            if (currentJobs.getActionType() == 1)
                ((DialogDescriptor) wizardDialog).setHelpId("IMSAddPkg");
            else
                ((DialogDescriptor) wizardDialog).setHelpId("IMSAddPkg");
        }
        updateWizardTitle();
        dialogResult = false;
        active = true;
        dialog = null;
        AppServices.ensureCatalogLoaded();
        int dialogMissing = wizardDialog == null ? 1 : 0;
        // The dialog is opened with openDialog rather than showDialog, and dialogResult is
        // returned directly without writing either copy back.
        DialogManager.getInstance().openDialog(wizardDialog, null);
        return dialogResult;
    }

    /**
     * Private queryPackageState method.
     */
    private void queryPackageState()
    {
        // Editing is refused unless the original job's status is 2. In that case the user is told,
        // the dialog is hidden and no request is sent.
        active = false;
        dialog = null;
        if (editing && jobsData != null && jobsData.getStatus() != 2)
        {
            InstallMessages.showEditScheduleBlocked();
            DialogManager.getInstance().hideDialog(wizardDialog);
            return;
        }
        // Request id 1 is the only id processReply routes onward. Keeping the context in
        // pendingQuery lets the reply be matched against it.
        pendingQuery = new ReplyContext(this, currentJobs, 1);
        AppServices.getDatabase().schedulePackage(currentJobs, pendingQuery);
    }

    /**
     * Private queryPackageChanges method.
     */
    private void queryPackageChanges()
    {
        active = false;
        dialog = null;
        if (editing && jobsData != null && jobsData.getStatus() != 2)
        {
            InstallMessages.showEditScheduleBlocked();
            DialogManager.getInstance().hideDialog(wizardDialog);
            return;
        }
        // Unlike queryPackageState, the schedule panel's values are applied to the job before it
        // is sent.
        optionsPanel.applySchedule();
        pendingQuery = new ReplyContext(this, currentJobs, 1);
        AppServices.getDatabase().schedulePackageChanges(currentJobs, pendingQuery);
    }

    public int processReply(int result, ReplyContext queryObject)
    {
        // A null context or any request id other than 1 is only logged, and the database result is
        // returned unchanged.
        if (queryObject != null)
        {
            if ( queryObject.requestId == 1 )
                result = schedulePackageReply(result, queryObject);
            else
                if ( DebugLog.debugEnabled )
                    DebugLog.log("IMSWizard::processReply - invalid flag value");
        }
        else
            if ( DebugLog.debugEnabled )
                DebugLog.log("IMSWizard::processReply - queryObject is null");

        return result;
    }

    protected int schedulePackageReply(int result, ReplyContext queryObject)
    {
        if (DebugLog.debugEnabled)
            DebugLog.log("\nIMSWizard::schedulePackageReply");

        // Only the reply to the current pendingQuery is handled. A reply whose cookie was cleared
        // by resetPendingQuery or replaced by a newer request falls through to the mismatch log.
        if ((pendingQuery != null) && (queryObject != null) && (pendingQuery == queryObject) && (pendingQuery.data == queryObject.data))
        {
            // Cleared first so that a repeated delivery of the same reply fails the check above.
            pendingQuery = null;

            // New jobs only: on success the returned ImaUid becomes the job's uid, and the job is
            // reported to the cache as added with nothing removed. Edits skip this, as does a
            // success that returns no uid.
            if (result == ImaConstants.IMA_RESULT_SUCCESS && !editing)
            {
                ImaUid newJobID = (ImaUid)queryObject.result;
                if (newJobID != null)
                {
                    JobsData job = (JobsData)queryObject.data;
                    job.setUid(newJobID);
                    Vector removedJobs = new Vector();
                    Vector addedJobs = new Vector();
                    addedJobs.add(job);
                    Enumeration e = job.getScheduleTimes().elements();
                    while (e.hasMoreElements())
                    {
                        ((GregorianCalendar)e.nextElement()).getTime().getTime();
                    }

                    AppServices.getCache().jobsChanged(result, removedJobs, addedJobs);
                }//endif new job
            } //endif Result ok
            // In two-job mode a success moves the wizard onto the second job, refreshes the server
            // page, title and schedule fields for it, and returns with the dialog still open.
            // Because twoJobsMode is then false, the next reply closes the wizard.
            if ((result == ImaConstants.IMA_RESULT_SUCCESS) && (twoJobsMode))
            {
                // twiddle to point to the second job
                currentJobs = pendingJobs;
                jobsData = pendingJobs;
                actionsPanel.refresh();
                updateWizardTitle();
                optionsPanel.populateFields();
                twoJobsMode = false;
                return result;
            }
            else
            {
                // hide dialog and tell the user
                dialogResult = (result == ImaConstants.IMA_RESULT_SUCCESS);
                DialogManager.getInstance().hideDialog(wizardDialog);
                optionsPanel.resetSchedule();
                InstallMessages.showScheduleResult(result, editing);
            }
        }
        else
        {
            if (DebugLog.debugEnabled)
                DebugLog.log("\tcookie does not match!");
        }
        return result;
    }

    public void dialogShown(DialogHandle dlg)
    {
    }

    public void dialogHidden(String dlg)
    {
    }

    public void dialogClosed(String dlg)
    {
    }

    public void dialogDestroyed(String dlg)
    {
    }

    public void resetPendingQuery(String wizName)
    {
        // Cancels the server panel's request and drops the cookie, so a late database reply fails
        // the match in schedulePackageReply.
        if (actionsPanel != null)
            actionsPanel.cancelPendingRequest();

        pendingQuery = null;
    }

    public void tabCreated(String wizName, DialogHandle tabDialog)
    {
    }

    public void tabDestroyed(String wizName, DialogHandle tabDialog)
    {
    }

    public void tabHidden(String wizName, DialogHandle tabDialog)
    {
    }

    public boolean onCloseTab(String wizName, DialogHandle tabDialog)
    {
        // Always lets the tab close.
        return true;
    }

    /**
     * Package-level accessors through which the pages and listeners read and change the wizard's
     * private state.
     */
    static JobsData getCurrentJobs(IMSWizard wizard)
    {
        return wizard.currentJobs;
    }

    static ServerSelectionPanel getActionsPanel(IMSWizard wizard)
    {
        return wizard.actionsPanel;
    }

    static PackagesPage getTreePanel(IMSWizard wizard)
    {
        return wizard.treePanel;
    }

    static WizardPages getWizardPages(IMSWizard wizard)
    {
        return wizard.wizardPages;
    }

    static void refreshTitle(IMSWizard wizard)
    {
        wizard.updateWizardTitle();
    }

    static Dimension getHeaderSize(IMSWizard wizard)
    {
        return wizard.headerSize;
    }

    static Dimension getContentSize(IMSWizard wizard)
    {
        return wizard.contentSize;
    }

    static boolean isEditing(IMSWizard wizard)
    {
        return wizard.editing;
    }

    static SchedulePanel getOptionsPanel(IMSWizard wizard)
    {
        return wizard.optionsPanel;
    }

    static ScheduleSummaryPanel getSchedulingPanel(IMSWizard wizard)
    {
        return wizard.schedulingPanel;
    }

    static boolean isShowTree(IMSWizard wizard)
    {
        return wizard.showTree;
    }

    static boolean getScheduleMode(IMSWizard wizard)
    {
        return wizard.isScheduleMode;
    }

    /**
     * Returns the value it was given, not the previous mode.
     */
    static boolean setScheduleMode(IMSWizard wizard, boolean scheduleMode)
    {
        wizard.isScheduleMode = scheduleMode;
        return scheduleMode;
    }

    static Dimension getFullSize(IMSWizard wizard)
    {
        return wizard.fullSize;
    }

    static JobsData getJobsData(IMSWizard wizard)
    {
        return wizard.jobsData;
    }

    static int getTreeWidth(IMSWizard wizard)
    {
        return wizard.treeWidth;
    }

    static int getMargin(IMSWizard wizard)
    {
        return wizard.margin;
    }
}
