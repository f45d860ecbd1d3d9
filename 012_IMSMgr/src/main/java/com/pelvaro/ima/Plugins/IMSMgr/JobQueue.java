/*
 * Runs the wizard that schedules one or more package jobs and sends each one to the server in
 * turn. queueJobs takes the first job from the caller's Vector, builds a new WizardPanel around
 * the reused pages and shows the dialog; open then sends the edited job through the basic or the
 * extended schedule call, keeping the AsyncRequest cookie in queryRequest. The reply returns
 * through processReply to schedulePackageReply, which drops any reply that is not that exact
 * cookie and records a new job in the cache. It then either loads the next pending job into the
 * same dialog or closes the dialog and reports the result. The pages reach this object's state
 * through the static accessors at the bottom.
 */
package com.pelvaro.ima.Plugins.IMSMgr;
import com.pelvaro.ima.Ext.Framework.callbacks.StringEventListener;

import java.awt.Dimension;
import java.util.Enumeration;
import java.util.GregorianCalendar;
import java.util.Vector;

import javax.swing.JDialog;

import com.pelvaro.ima.Ext.Framework.DataTypes.ComponentItem;
import com.pelvaro.ima.Ext.Framework.DataTypes.ResourceTreeNode;
import com.pelvaro.ima.Ext.Framework.DataTypes.HexId;
import com.pelvaro.ima.Ext.Framework.DataTypes.OperationResult;
import com.pelvaro.ima.Ext.Framework.Tools.ImaContext;
import com.pelvaro.ima.Ext.Framework.callbacks.Startable;
import com.pelvaro.ima.Ext.Widgets.wizard.WizardPanel;

/**
 * The wizard that schedules package install and uninstall jobs.
 */
public class JobQueue implements Startable, StringEventListener, com.pelvaro.ima.Ext.Framework.callbacks.TabListener, ReplyHandler {

	/**
	 * Step
	 */
	private static final int DEFAULT_STEP = 1;

	/**
	 * Pending schedule request.
	 */
	private AsyncRequest queryRequest;

	/**
	 * The wizard dialog data.
	 */
	private ComponentItem dataWizard = null;

	/**
	 * Current job.
	 */
	private ScheduledJob currentJob;

	/**
	 * Job edited by the wizard pages.
	 */
	private ScheduledJob job;

	/**
	 * A vector containing any remaining jobs to be scheduled
	 */
	private Vector pendingJobs;

	/**
	 * A flag set true if the wizard edits an existing job
	 */
	private boolean editMode;

	/**
	 * TRUE if no package is selected yet, so the package page is shown
	 */
	private boolean noSelection;

	/**
	 * Flag to set completion signal
	 */
	private boolean completed;

	/**
	 * Package page
	 */
	private   PackagesPage   packagesPage;

	/**
	 * targets page
	 */
	private   ServerSelectionPanel  serverPage;

	/**
	 * Schedule page
	 */
	private   SchedulePage   schedulePage;

	/**
	 * Last wizard page
	 */
	private   ScheduleWizardPage wizardPage;

	/**
	 * The wizard panel used in the dialog.
	 */
	private   WizardPanel wizardPanel;

	/**
	 * Holds the boot argument of the last queueJobs call; pages read and change it through getFlag
	 * and setFlag.
	 */
	private   boolean   flag;

	/**
	 * panelWidth
	 *
	 */
	private int panelWidth = 520;

	/**
	 * rowHeight
	 */
	private int rowHeight = 120;

	/**
	 * gapHeight
	 */
	private int gapHeight = 20;

	/**
	 * Small panel size.
	 */
	private Dimension smallSize = new Dimension(panelWidth, gapHeight);

	/**
	 * Medium panel size.
	 */
	private Dimension mediumSize = new Dimension(panelWidth, 300);

	/**
	 * Large panel size.
	 */
	private Dimension largeSize = new Dimension(panelWidth, 410);

	private static final int MAX_ROWS = 29;

	/**
	 * Caption chosen in queueJobs from the edit mode and the action type, to which updateTitle
	 * appends a name; lastTitle holds the text last applied, so the dialog title is set only when
	 * it changes.
	 */
	private String wizardBaseTitle;
	private String lastTitle;

	/**
	 * active is set true just before the dialog is shown, and false once scheduling starts or the
	 * wizard closes; dialog is cleared at those same points.
	 */
	private boolean active;
	private JDialog dialog;

	public String toString() {
		return "IMSWizard";
	}

	/**
	 * Constructor
	 */
	public JobQueue() {
		// Every queueJobs call reuses these pages, except schedulePage, which queueJobs replaces
		// each time; each page receives this object so it can use the static accessors.
		packagesPage = new PackagesPage(this);
		serverPage   = new ServerSelectionPanel(this);
		schedulePage = new SchedulePage(this);
		wizardPage   = new ScheduleWizardPage(this);
	}

	/**
	 * Button 2 is disabled here and is enabled again only when schedulePackageReply loads the next
	 * job; jobs of version 2 or higher take the extended call.
	 */
	public void open() {
		wizardPanel.setButtonEnabled(2, false);
		if (job.getVersion() >= 2) {
			scheduleJobExtended();
		} else {
			scheduleJob();
		}
	}

	public void close() {
		active = false;
		dialog = null;
		ImaContext.getService().closeDialog(dataWizard);
	}

	/**
	 * Sets the wizard title recording when the package name changes
	 */
	private void updateTitle() {
		// Nothing is titled before queueJobs has created dataWizard.
		if (null == dataWizard) {
			return;
		}
		if (DebugLog.traceEnabled) DebugLog.trace("\nIMSWizard::setWizardTitle");
		// A package takes precedence over a group, and with neither a localized prompt is used;
		// for example, a base of "Schedule Install" and a package named "Office" give "Schedule
		// Install Office".
		String title = wizardBaseTitle;
		Package pack = job.getApplication();
		if (pack != null) {
			title = wizardBaseTitle + " " + pack.getName();
		} else {
			SelectedPackageGroup grp = job.getApplicationGroup();
			if (grp != null) {
				title = wizardBaseTitle + " " + grp.getName();
			} else {
				title = wizardBaseTitle + " " + ResourceStrings.getString("SelectPackageWizardTitle");
			}
		}
		// queueJobs resets lastTitle to null, so the first call of each run always sets the title.
		if ((lastTitle != null) && title.equals(lastTitle)) {
			if (DebugLog.traceEnabled) DebugLog.trace("\ttitle unchanged = "+title);
		} else {
			lastTitle = new String(title);
			if (DebugLog.traceEnabled) DebugLog.trace("\tnew title = "+title);
			dataWizard.setTitle(title);
		}
	}

	/**
	 * Creates all the individual pages and shows the dialog.
	 *
	 * @param editing TRUE, if the user intends to edit an existing job
	 * @param target The target object.
	 */
	protected boolean queueJob(boolean editing, ScheduledJob target) {
		return queueJob(editing, target, false);
	}

	/**
	 * Creates all the individual pages and shows the dialog.
	 *
	 * @param editing TRUE, if the user intends to edit an existing job
	 * @param target The target object.
	 */
	protected boolean queueJob(boolean editing, ScheduledJob target, boolean boot) {
		// A single job is wrapped in a one-element Vector so that one path handles both cases.
		Vector targets = new Vector(1);
		targets.add(target);
		return queueJobs(editing, targets, boot);
	}

	/**
	 * Creates all the individual pages and shows the dialog.
	 *
	 * @param editing TRUE, if the user intends to edit an existing job
	 * @param targets The job object array.
	 */
	protected boolean queueJobs(boolean editing, Vector targets, boolean boot) {
		// targets must hold at least one job, because remove(0) on an empty Vector throws
		// ArrayIndexOutOfBoundsException. The caller's Vector becomes pendingJobs and is emptied
		// as jobs are scheduled, and job and currentJob start as the same object.
		editMode = editing;
		flag = boot;
		pendingJobs = targets;
		job = currentJob = (ScheduledJob) pendingJobs.remove(0);
		lastTitle = null;
		schedulePage = new SchedulePage(this);
		// Action type 0 selects the install caption keys and 1 the uninstall ones; any other value
		// leaves wizardBaseTitle as it was, which is null on the first run.
		int kind = job.getActionType();
		if (editMode) {
			if (kind == 0) {
				wizardBaseTitle = ResourceStrings.getString("EditInstallWizardCaption");
			} else if (kind == 1) {
				wizardBaseTitle = ResourceStrings.getString("EditUninstallWizardCaption");
			} else {
				if (DebugLog.traceEnabled) DebugLog.trace("\tbad job type");
			}
		} else {
			if (kind == 0) {
				wizardBaseTitle = ResourceStrings.getString("ScheduleInstallWizardCaption");
			} else if (kind == 1) {
				wizardBaseTitle = ResourceStrings.getString("ScheduleUninstallWizardCaption");
			} else {
				if (DebugLog.traceEnabled) DebugLog.trace("\tbad job type");
			}
		}
		noSelection = !packagesPage.hasSelection();
		// The pages outlive each WizardPanel, so the previous panel's key listeners are detached
		// before a new panel is made; without this, keys on a reused page would also drive the old
		// panel. schedulePage is new and needs no removal.
		if (wizardPanel != null) {
			packagesPage.removeKeyListener(wizardPanel.getForwardKeyListener());
			packagesPage.removeKeyListener(wizardPanel.getBackKeyListener());
			serverPage.removeKeyListener(wizardPanel.getForwardKeyListener());
			wizardPage.removeKeyListener(wizardPanel.getForwardKeyListener());
			wizardPage.removeKeyListener(wizardPanel.getBackKeyListener());
		}
		wizardPanel = new WizardPanel();
		wizardPanel.setWizardListener(this);
		// The package page is added only when packagesPage reports no selection.
		if (noSelection) {
			wizardPanel.addPageComponent(packagesPage.getName(), packagesPage);
			packagesPage.refreshTree();
		}
		wizardPanel.addPageComponent(serverPage.getName(), serverPage);
		serverPage.reload();
		wizardPanel.addPageComponent(schedulePage.getName(), schedulePage);
		wizardPanel.addPageComponent(wizardPage.getName(), wizardPage);
		packagesPage.addKeyListener(wizardPanel.getForwardKeyListener());
		packagesPage.addKeyListener(wizardPanel.getBackKeyListener());
		serverPage.addKeyListener(wizardPanel.getForwardKeyListener());
		schedulePage.addKeyListener(wizardPanel.getForwardKeyListener());
		schedulePage.addKeyListener(wizardPanel.getBackKeyListener());
		wizardPage.addKeyListener(wizardPanel.getForwardKeyListener());
		wizardPage.addKeyListener(wizardPanel.getBackKeyListener());
		wizardPanel.refreshButtons();
		// updateTitle needs dataWizard, so it runs only after this item is built.
		dataWizard = new ComponentItem(ResourceStrings.getPlugin(), "", wizardPanel);
		dataWizard.setStatus(47);
		dataWizard.setLevel(DEFAULT_STEP);
		dataWizard.setModel(wizardPanel);
		dataWizard.markDirty(true);
		dataWizard.setKey("IMSAddPkg");
		updateTitle();
		completed = false;
		active = true;
		dialog = null;
		// An empty file-share server setting only shows a message and refreshes the folder view;
		// the wizard is still shown.
		ResourceStrings.checkFileShareConfig();
		ImaContext.getService().showDialogOwned(dataWizard, null, ImaContext.getService().getOwnerWindow());
		// completed was reset above, and only a successful reply for the last job sets it true.
		return completed;
	}

	/**
	 * Schedule the new package installation
	 */
	private void scheduleJob() {
		active = false;
		dialog = null;
		// In edit mode, a current job whose status is not 2 is not rescheduled: a message is shown
		// and the dialog closes without sending anything.
		if ((editMode) && (currentJob != null) && (currentJob.getStatus() != 2)) {
			MessageBoxes.showEditScheduleBlocked();
			ImaContext.getService().closeDialog(dataWizard);
		} else {
			// The request object serves as the cookie, and schedulePackageReply accepts only a
			// reply that carries this same instance.
			queryRequest = new AsyncRequest(this, job, 1);
			ResourceStrings.getImaPlugin().schedulePackage(job, queryRequest);
		}
	}

	/**
	 * Schedule the new package installation
	 */
	private void scheduleJobExtended() {
		active = false;
		dialog = null;
		if ((editMode) && (currentJob != null) && (currentJob.getStatus() != 2)) {
			MessageBoxes.showEditScheduleBlocked();
			ImaContext.getService().closeDialog(dataWizard);
		} else {
			queryRequest = new AsyncRequest(this, job, 1);
			// Differs from scheduleJob only in this call, which open chooses for jobs of version 2
			// or higher.
			ResourceStrings.getImaPlugin().schedulePackageExtended(job, queryRequest);
		}
	}

	/**
	 * Only kind 1 is handled; any other kind, or a null request, returns the status unchanged.
	 */
	public int processReply(int status, AsyncRequest obInfo) {
		if (obInfo != null) {
			if (obInfo.kind == 1) {
				status = schedulePackageReply(status, obInfo);
			} else if (DebugLog.traceEnabled) {
				DebugLog.trace("IMSWizard::processReply - invalid flag value");
			}
		} else if (DebugLog.traceEnabled) {
			DebugLog.trace("IMSWizard::processReply - queryObject is null");
		}
		return status;
	}

	protected int schedulePackageReply(int status, AsyncRequest obReply) {
		if (DebugLog.traceEnabled) {
			DebugLog.trace("\nIMSWizard::schedulePackageReply");
		}
		// The reply must be the identical AsyncRequest held in queryRequest; onDelete and a
		// finished reply both clear it, so any later reply is dropped.
		if ((queryRequest == null) || (obReply == null) || (queryRequest != obReply) ||
				(queryRequest.target != obReply.target)) {
			if (DebugLog.traceEnabled) {
				DebugLog.trace("\tcookie does not match!");
			}
			return status;
		}
		// Clearing the cookie first means a second delivery of the same reply is ignored.
		queryRequest = null;
		if ((status == OperationResult.IMA_RESULT_SUCCESS) && (!editMode)) {
			// New job, must be added to job list
			HexId jobId = (HexId) obReply.result;
			// For a new job, the reply result is taken as its HexId, stored on the job, and the
			// job is passed to the cache in a one-element Vector.
			if (jobId != null) {
				ScheduledJob odInfo = (ScheduledJob) obReply.target;
				odInfo.setUid(jobId);
				Vector epJobId = new Vector();
				Vector epArray = new Vector();
				epArray.add(odInfo);
				Vector scheduled = odInfo.getScheduleTimes();
				Enumeration enumeration = scheduled.elements();
				long custom;
				GregorianCalendar calendar;
				while (enumeration.hasMoreElements()) {
					calendar = (GregorianCalendar) enumeration.nextElement();
					custom = calendar.getTime().getTime();
				}
				// now add the new job to the cache
				ResourceStrings.getCache().updateJobSchedule(status, epJobId, epArray);
			}
		}
        // On success with jobs left, the next job becomes job and currentJob and the pages reload
        // for it; the dialog stays on the schedule page. For example, three queued jobs leave two
        // pending, so the first two successes advance and the third closes the dialog.
        if (status == OperationResult.IMA_RESULT_SUCCESS) {
            currentJob.copyFrom(job);
            if (pendingJobs.size() > 0) {
                // take the next job off the stack and continue
                job = currentJob = (ScheduledJob) pendingJobs.remove(0);
                serverPage.reload();
                updateTitle();
                schedulePage.loadFromModel();
                wizardPanel.navigate(schedulePage.getName(), true);
                wizardPanel.setButtonEnabled(2, serverPage.hasAssignedServers());
                return status;
            }
        }
		// Reached on any failure or after the last job; on a failure, the jobs left in pendingJobs
		// are not scheduled.
		completed = (status == OperationResult.IMA_RESULT_SUCCESS);
		ImaContext.getService().closeDialog(dataWizard);
		MessageBoxes.showScheduleResult(status, editMode);
		return status;
	}

	public void statusChanged(ResourceTreeNode obType) {
	}

	public void onAdd(String obTitle) {
	}

	public void onSelect(String obTitle) {
	}

	public void onRename(String obEnable) {
	}

	public void onDelete(String obEnable) {
		// Dropping the pending cookies means a reply that arrives afterwards fails the identity
		// check in schedulePackageReply.
		if (serverPage != null) {
			serverPage.resetPendingRequest();
		}
		queryRequest = null;
	}

	public void tabCreated(String obTabId, ResourceTreeNode obAfterTab) {
	}

	public void onTabClosed(String obTabId, ResourceTreeNode obAfterTab) {
	}

	public void onTabSelected(String obTabId, ResourceTreeNode obAfterTab) {
	}

	public boolean canCloseTab(String obTabId, ResourceTreeNode obAfterTab) {
		return true;
	}

	/**
	 * Package-level accessors through which the pages and handlers reach the wizard's state;
	 * refreshTitle reruns updateTitle, and setFlag returns the value it stores.
	 */
	static ScheduledJob getJob(JobQueue queue) {
		return queue.job;
	}

	static ServerSelectionPanel getServerPage(JobQueue queue) {
		return queue.serverPage;
	}

	static PackagesPage getPackagesPage(JobQueue queue) {
		return queue.packagesPage;
	}

	static WizardPanel getWizardPanel(JobQueue queue) {
		return queue.wizardPanel;
	}

	static void refreshTitle(JobQueue queue) {
		queue.updateTitle();
	}

	static Dimension getSmallSize(JobQueue queue) {
		return queue.smallSize;
	}

	static Dimension getMediumSize(JobQueue queue) {
		return queue.mediumSize;
	}

	static boolean isEditMode(JobQueue queue) {
		return queue.editMode;
	}

	static SchedulePage getSchedulePage(JobQueue queue) {
		return queue.schedulePage;
	}

	static ScheduleWizardPage getWizardPage(JobQueue queue) {
		return queue.wizardPage;
	}

	static boolean hasNoSelection(JobQueue queue) {
		return queue.noSelection;
	}

	static boolean getFlag(JobQueue queue) {
		return queue.flag;
	}

	static boolean setFlag(JobQueue queue, boolean value) {
		queue.flag = value;
		return value;
	}

	static Dimension getLargeSize(JobQueue queue) {
		return queue.largeSize;
	}

	static ScheduledJob getCurrentJob(JobQueue queue) {
		return queue.currentJob;
	}

	static int getRowHeight(JobQueue queue) {
		return queue.rowHeight;
	}

	static int getGapHeight(JobQueue queue) {
		return queue.gapHeight;
	}

}
