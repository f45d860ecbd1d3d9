/*
 * Builds the Applications, Jobs and Installations tabs shown for a selected package group, each a
 * sortable table with a row count label, a focus listener and a popup handler, and keeps all three
 * in one ComponentRegistry. loadPackageGroups picks the group and starts a refresh: the
 * applications and jobs tables are refilled at once from the cache, while the installations table
 * is filled when an AsyncRequest reply reaches processReply. List selections record the selected
 * row and set enablement and targets on shared BaseAction objects that the popup builders reuse.
 * refreshNeeded, toggled by the tab callbacks, gates refreshes; refreshPending follows the
 * applications table's focus.
 */
package com.pelvaro.ima.Plugins.IMSMgr;
import com.pelvaro.ima.Ext.Widgets.table.SortableTable;

import java.awt.BorderLayout;
import java.awt.event.MouseEvent;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JPanel;

import com.pelvaro.ima.Ext.Framework.DataTypes.ActionNode;
import com.pelvaro.ima.Ext.Framework.DataTypes.HexId;
import com.pelvaro.ima.Ext.Framework.DataTypes.ResourceTreeNode;
import com.pelvaro.ima.Ext.Framework.DataTypes.OperationResult;
import com.pelvaro.ima.Ext.Framework.DataTypes.BaseAction;
import com.pelvaro.ima.Ext.Framework.DataTypes.ModelItem;
import com.pelvaro.ima.Ext.Framework.DataTypes.ComponentRegistry;

/**
 * Package Group Views
 * This class provides the views for the various tabs in the result pane when
 * a package group node is selected.
 */

public class PackageGroupViews implements PopupHandler, TabListener, com.pelvaro.ima.Ext.Framework.callbacks.TabListener, ReplyHandler {
  
	public String toString() {
			return "PackageGroupViews";
	}

  /**
   * Values for AsyncRequest.kind; processReply uses them to route a reply either to the
   * installations refill or to the job branch.
   */
  private static final int REFRESH_REQUEST = 1;
  private static final int JOB_REQUEST = 2;

  /**
   * Holds the three tab entries in the order Applications, Jobs, Installations; loadPackageGroups
   * returns this same registry every time.
   */
  private ComponentRegistry packageGroups;
  
  private IMSTableView applicationsView;
  private com.pelvaro.ima.Ext.Widgets.table.SortableTable applicationsTable;
  private PopupMenuMouseHandler applicationsPopup;
  private JPanel applicationsPanel;

  private IMSTableView jobsView;
  private com.pelvaro.ima.Ext.Widgets.table.SortableTable jobsTable;
  private PopupMenuMouseHandler jobsPopup;
  private JPanel jobsPanel;

  private IMSTableView installationsView;
  private com.pelvaro.ima.Ext.Widgets.table.SortableTable installationsTable;
  private PopupMenuMouseHandler installationsPopup;
  private JPanel installationsPanel;
  /**
   * Kept as a field because onTabClosed and canCloseTab compare the incoming tab type against it
   * to recognise the Installations tab.
   */
  private String installationsTabName;
  
  /**
   * Created once by loadActionObjects and shared by all three tables: each selection handler
   * resets their enabled state and targets, so a popup offers whatever the most recent selection
   * set up.
   */
  private BaseAction installAction;
  private BaseAction uninstallAction;
  private BaseAction rescheduleJobAction;
  private BaseAction cancelJobAction;
  private BaseAction primaryAction;

  /**
   * Set by requestRefresh and onTabClosed, cleared by canCloseTab; while it is false refreshViews
   * returns without touching any table.
   */
  private boolean refreshNeeded;
  /**
   * True while the applications table has focus, as set by ApplicationsFocusListener;
   * updateApplicationActions enables install and uninstall only while it is true.
   */
  private boolean refreshPending;
  /**
   * The last row objects chosen in the jobs, applications and installations tables; each popup
   * builder shows nothing while its own one is null.
   */
  private ScheduledJob selectedJob;
  private ImsItem selectedInstallation;
  private JobSchedule selectedInstallationEntry;
  /**
   * Group whose contents the tables show; set by loadPackageGroups and passed to the cache lookups
   * and to the server query.
   */
  private SelectedPackageGroup currentPackageGroup;
  
  /**
   * PackageGroupViews
   * Constructor
   */   
  public PackageGroupViews() {
    // The actions must exist before any selection or popup callback can reach
    // updateApplicationActions or the popup builders.
    loadActionObjects();

    packageGroups = new ComponentRegistry();
    //Applications Tab -----------------------------
    applicationsPanel = createApplicationsPanel();

    ModelItem tab;
    // Each tab pairs a localised title with its panel, this object as tab listener, and a hint
    // key.
    tab = new ModelItem(ResourceStrings.getPlugin(), ResourceStrings.getString("Applications"), applicationsPanel, this);
    tab.setHint("imsapplicationstab_htm");
    packageGroups.addEntry(tab);

    //Jobs Tab -------------------------------------
    jobsPanel = createJobsPanel();

    tab = new ModelItem(ResourceStrings.getPlugin(), ResourceStrings.getString("Jobs"), jobsPanel, this);
    tab.setHint("IMSJobs");
    packageGroups.addEntry(tab);

    //Installations Tab -----------------------------
    installationsTabName = ResourceStrings.getString("Installations");
    installationsPanel = createInstallationsPanel();

    tab = new ModelItem(ResourceStrings.getPlugin(), installationsTabName, installationsPanel, this);
    tab.setHint("IMSinstallationproperties");
    packageGroups.addEntry(tab);

    // selectedInstallationEntry is still null at this point, so this call returns false without
    // changing the installations popup.
    buildInstallationsTablePopup();

  }

  /**
   * Makes refreshViews run even after canCloseTab has cleared refreshNeeded.
   */
  protected void requestRefresh() {
    refreshNeeded = true;
    refreshViews();
  }


  /**
   * Refills the applications and jobs tables synchronously from the cache, then asks for the
   * installations list, which arrives later through processReply.
   */
  protected void refreshViews() {
    if (!refreshNeeded)
      return;
    refreshApplicationsTable();
    refreshJobsTable();
    requestPackageGroupRefresh();
  }

  /**
   * The job argument is not examined: any status change refreshes the jobs table and re-queries
   * installations for the current group, and nothing happens before a group is loaded.
   */
  protected void handleJobStatusUpdate(ScheduledJob job_) {
    if (DebugLog.traceEnabled) DebugLog.trace("PackageGroupViews::updateJobStatus");
    if (currentPackageGroup != null) {
      if (DebugLog.traceEnabled) DebugLog.trace("\tRefreshing");
      refreshJobsTable();
      requestPackageGroupRefresh();
    }
  }

  /**
   * Unlike a status update, a schedule change refreshes only the jobs table.
   */
  protected void handleJobScheduleUpdate(ScheduledJob job_) {
    if (DebugLog.traceEnabled) DebugLog.trace("PackageGroupViews::updateJobSchedule");
    //If it is for the currentpackage group. refresh the jobs tab
    if (currentPackageGroup != null) {
      if (DebugLog.traceEnabled)DebugLog.trace("\tm_currentPackageGroup: " + currentPackageGroup.getFolderKey().toString());
      refreshJobsTable();
    }
  }

  /**
   * Handled like a schedule change: the jobs table is rebuilt from the cache, so the removed job
   * drops out.
   */
  protected void handleScheduledJobRemoved(ScheduledJob job_) {
    if (DebugLog.traceEnabled) DebugLog.trace("PackageGroupViews::removeScheduledJob");
    //If it is for the currentpackage group. refresh the jobs tab
    if (currentPackageGroup != null) {
      if (DebugLog.traceEnabled) DebugLog.trace("\tm_currentPackageGroup: " + currentPackageGroup.getFolderKey().toString());
      refreshJobsTable();
    }
  }

  /**
   * Rebuilds the jobs table from the cache's jobs for currentPackageGroup, one JobsTableRow per
   * ScheduledJob, after clearing it so no stale rows remain.
   */
  private void refreshJobsTable() {
    jobsTable.clearRows();

    for (Enumeration e = ResourceStrings.getCache().getJobsForFolder(currentPackageGroup).elements(); e.hasMoreElements(); ) {
      ScheduledJob ourJobObject = (ScheduledJob) e.nextElement();
      JobsTableRow job_row = new JobsTableRow(ourJobObject);
      jobsTable.addRow(job_row);
    }

    // Only columns 0 and 2 are fitted to their content after the refill; the other columns keep
    // their widths.
    int[] columnsToSize = {0,2};
    for (int i = 0; i < columnsToSize.length; i++)
      jobsTable.fitColumn(jobsTable.getColumnModel().getColumn(columnsToSize[i]));
  }

  /**
   * The REFRESH_REQUEST kind makes processReply pass the reply to queryPackageGroupServersReply,
   * which refills the installations table.
   */
  private void requestPackageGroupRefresh() {
    AsyncRequest request = new AsyncRequest(this, currentPackageGroup, REFRESH_REQUEST);

    ResourceStrings.getImaPlugin().queryPackageGroupServers(currentPackageGroup, request);
  }

  /**
   * primaryAction is the action fired by a double-click in processViewSelection, and it always
   * appears in the applications and jobs popups.
   */
  private void loadActionObjects() {
    //Create the action menus, which are basic 'application'
    //actions in the context of this 'view'.

    // these items get enabled or disabled in updateApplicationActions();
    installAction = ResourceStrings.getViews().createInstallPackageAction(false);
    uninstallAction = ResourceStrings.getViews().createUninstallPackageAction(false);
    rescheduleJobAction = ResourceStrings.getViews().createEditJobAction(false);
    cancelJobAction = ResourceStrings.getViews().createDeleteJobAction(false);
    primaryAction = ResourceStrings.getViews().createPropertiesAction();
  }

  /**
   * Install and uninstall start disabled and primaryAction enabled; the first two can be
   * re-enabled only when refreshPending is true, forceDisable is false and an installation is
   * selected. Example: with focus on the table, flag O set and a group with 3 packages but no
   * installed targets, install is enabled and aimed at the group while uninstall stays off. With
   * forceDisable true, ourPackageGroup stays null, so only the initial settings hold.
   */
  private void updateApplicationActions(boolean forceDisable) {
    int numberServers = 0;
    SelectedPackageGroup ourPackageGroup = null;
    installAction.setEnabled(false);
    uninstallAction.setEnabled(false);
    primaryAction.setEnabled(true);

    //Update the action menus, which are basic 'application'
    //actions in the context of this 'view'.

    if (forceDisable || refreshPending) {
      if (!forceDisable && selectedInstallation != null) {
        ourPackageGroup = currentPackageGroup;
      }

      if (ourPackageGroup != null) {
        //First do the installAction

        if (ResourceStrings.isFlagO() && ourPackageGroup.getPackageCount() > 0) {

          installAction.setEnabled(true);

          // The group becomes the primary target and the secondary object id is set to null.
          ResourceStrings.getViews().setActionFolder(installAction, "PrimaryActionObject", ourPackageGroup);
          ResourceStrings.getViews().setActionObjectId(installAction, "SecondaryActionObject", (HexId)null);

          //Next do uninstallAction
          if (ourPackageGroup.isInstalled() && ourPackageGroup.getInstalledTargets().size() > 0) {

            uninstallAction.setEnabled(true);

            ResourceStrings.getViews().setActionFolder(
                    uninstallAction,
                    "PrimaryActionObject",
                    ourPackageGroup);
            ResourceStrings.getViews().setActionObjectId(uninstallAction, "SecondaryActionObject", (HexId)null);
          }
        }
        // PrimaryAction will be enabled for reasonable selections
        primaryAction.setEnabled(true);
        // The properties action targets the selected installation's source id, with its name as
        // the secondary string.
        ResourceStrings.getViews().setActionObjectId(primaryAction,
                                   "PrimaryActionObject",
                                   selectedInstallation.getSource());
        ResourceStrings.getViews().setActionString(primaryAction,
                                   "SecondaryActionObject",
                                   selectedInstallation.getName());

      }
    }

  }


 /**
  * Returns false when no installation is selected, so the handler shows no menu; otherwise it
  * rebuilds the menu with an install/uninstall group, under the same package and installed-target
  * conditions as the actions, followed by a properties group. addMenuActions puts a separator
  * before the second group only if the first one added an action.
  */
 private boolean buildApplicationsTablePopup()
	{
		boolean popupEnabled = selectedInstallation != null;

		if (popupEnabled)
		{
			applicationsPopup.reset();

			if(ResourceStrings.isFlagO())
		    {

		      ActionNode cat1 = new ActionNode(null, null);

			  if (currentPackageGroup != null && currentPackageGroup.getPackageCount() > 0)
			  {

			  	cat1.addAction(installAction);

			  	//Next do uninstallAction
			  	if (currentPackageGroup.isInstalled() && currentPackageGroup.getInstalledTargets().size() > 0)
			  	{
			  		cat1.addAction(uninstallAction);
			  	}
			  }

			  applicationsPopup.addMenuActions(cat1);
		    }

			 ActionNode cat2 = new ActionNode(null, null);

			 cat2.addAction(primaryAction);
			 applicationsPopup.addMenuActions(cat2);
		} 

	return popupEnabled;
	}

	/**
	 * Follows the applications popup for jobs: rescheduling is offered only for status 2, cancel
	 * always appears when flag O is set, and properties forms the second group.
	 */
	private boolean buildJobsTablePopup()
	{
		if (DebugLog.traceEnabled) DebugLog.trace("buildJobsTablePopup");

		boolean popupEnabled = selectedJob != null;

		int numberServers=0;

    if (popupEnabled)
		{
			jobsPopup.reset();

			if(ResourceStrings.isFlagO())
		    {
				boolean rescheduleJobEnabled = selectedJob.getStatus() == 2;

				ActionNode cat1 = new ActionNode(null, null);

				if (rescheduleJobEnabled)
					cat1.addAction(rescheduleJobAction);

				cat1.addAction( cancelJobAction);

				jobsPopup.addMenuActions(cat1);
		    }

			 ActionNode cat2 = new ActionNode(null, null);
			 cat2.addAction( primaryAction);
			 jobsPopup.addMenuActions(cat2);
		} //end if


		return popupEnabled;
	}

	/**
	 * Unlike the other builders it needs flag O as well as a selection, and it adds no properties
	 * group; install and uninstall are both added, with their enabled state coming from
	 * processListSelection.
	 */
	private boolean buildInstallationsTablePopup()
	{
		boolean popupEnabled = ((ResourceStrings.isFlagO())) && (selectedInstallationEntry != null);

		if (popupEnabled)
		{
			installationsPopup.reset();
			if(ResourceStrings.isFlagO())
		    {
				ActionNode cat1 = new ActionNode(null, null);

			  	cat1.addAction(installAction);

			  	cat1.addAction(uninstallAction);

				installationsPopup.addMenuActions(cat1);
		    }
		}

		return popupEnabled;
	}


  /**
   * Identifies the table by the handler that called in, builds that table's menu and returns
   * whether the handler should show it; an unknown handler gets false.
   */
  public boolean handle(MouseEvent e, PopupMenuMouseHandler popupMenu)
	{
		if (popupMenu == applicationsPopup)
		{
			return buildApplicationsTablePopup();
		}
		else if (popupMenu == jobsPopup)
		{
			return buildJobsTablePopup();
		}
		else if (popupMenu ==installationsPopup)
		{
			return buildInstallationsTablePopup();
		}

		return false;
	}

  
  /**
   * Dispatches on the row type of the selection and updates the selection state and actions for
   * that table.
   */
  public void processListSelection(Object currentlySelectedObject) {

	if (currentlySelectedObject instanceof PackageListTableModel)
	{
		selectedInstallation = ((PackageListTableModel)currentlySelectedObject).getFolder();
		updateApplicationActions(false);
	}
	else if (currentlySelectedObject instanceof JobsTableRow)
	{
		// A row without a job leaves selectedJob null and changes no action.
		selectedJob = ((JobsTableRow)currentlySelectedObject).getJob();
		if (selectedJob != null)
		{
			if(ResourceStrings.isFlagO())
			{

				// Rescheduling is enabled only for status 2 and retargeted only then; cancel is
				// always enabled and aimed at the job.
				rescheduleJobAction.setEnabled(selectedJob.getStatus() == 2);
				if (selectedJob.getStatus() == 2) {
					ResourceStrings.getViews().setActionJob(rescheduleJobAction, "PrimaryActionObject", selectedJob);
				}
				cancelJobAction.setEnabled(true);
				ResourceStrings.getViews().setActionJob(cancelJobAction, "PrimaryActionObject", selectedJob);
			}

			primaryAction.setEnabled(true);
			ResourceStrings.getViews().setActionPackage(primaryAction, "PrimaryActionObject", selectedJob.getApplication());
			ResourceStrings.getViews().setActionString(primaryAction, "SecondaryActionObject", selectedJob.getName() );

			ResourceStrings.getViews().updateActionsForJob(selectedJob);
		}
	}
	else if (currentlySelectedObject instanceof ServerTableRow)
	{
		// Both start disabled here and are re-enabled only under flag O with a group that holds
		// packages, and uninstall also needs installed targets.
		installAction.setEnabled(false);
		uninstallAction.setEnabled(false);

		selectedInstallationEntry = ((ServerTableRow)currentlySelectedObject).getItem();
		if (selectedInstallationEntry != null)
		  {
			  // The secondary target is the object id of the entry's job, or null when the entry
			  // has no job.
			  HexId secondaryTarget = (HexId)null;
			  ServerEntry m_item = selectedInstallationEntry.getJob();
			  if(m_item != null)
				  secondaryTarget = m_item.getDataObject();

			  // Properties is turned off for installation rows, matching the installations popup,
			  // which has no properties entry.
			  primaryAction.setEnabled(false);

			  if(ResourceStrings.isFlagO())
			  {
				  if(currentPackageGroup != null && currentPackageGroup.getPackageCount() > 0)
				  {
					installAction.setEnabled(true);
				  
				  	if (currentPackageGroup.isInstalled() && currentPackageGroup.getInstalledTargets().size() > 0)
				  	{
						uninstallAction.setEnabled(true);
					}
				  }

					 //Set the target for the action menu
					ResourceStrings.getViews().setActionFolder(installAction, "PrimaryActionObject", currentPackageGroup);
			  		// Targets are set even while the actions stay disabled, so targets from an
			  		// earlier selection are replaced.
			  		ResourceStrings.getViews().setActionFolder(uninstallAction, "PrimaryActionObject", currentPackageGroup);
					ResourceStrings.getViews().setActionObjectId(installAction, "SecondaryActionObject", secondaryTarget);
			  		ResourceStrings.getViews().setActionObjectId(uninstallAction, "SecondaryActionObject",secondaryTarget);
 			  }
	    }
	}

  }

  
  /**
   * Acts only on a double-click (click count exactly 2) on a non-null source: application and job
   * rows fire primaryAction with a null event when a selection is recorded, and installation rows
   * do nothing.
   */
  public void processViewSelection(int clickCount_, Object source_, int position_) {
  if (DebugLog.traceEnabled)
	DebugLog.trace("processViewSelection");
  if (DebugLog.traceEnabled)
				DebugLog.trace("click count = " + clickCount_);
  if (source_ == null) 
    return;

	if (clickCount_ != 2)
		return;

	if (source_ instanceof PackageListTableModel)
	{
		if (selectedInstallation != null)
			primaryAction.actionPerformed(null);
	}
	else if (source_ instanceof JobsTableRow)
	{
		if (selectedJob != null)
			primaryAction.actionPerformed(null);
	}
	else if (source_ instanceof ServerTableRow)
	{
		//keep going
	}
  
  }

  
  public void onTabHidden(String tabName_) {
  }

    
  public void onTabShown(String tabName_) {
  }


  
  public void onTabRemoved(String tabName_) {
  }
	
  
  public void tabCreated(String tabType_,  ResourceTreeNode container){
  }
	
  
  public void onTabSelected(String tabType_, ResourceTreeNode container) {
  }
	
  
  /**
   * Activation (the console's onTabClosed: the tab is shown) re-enables refreshes. The Installations tab reloads asynchronously, and any other
   * tab only reloads the jobs table.
   */
  public void onTabClosed(String tabType_, ResourceTreeNode container) {
    refreshNeeded = true;
    // tabType_ must not be null, since equals is called on it.
    if(tabType_.equals(installationsTabName)) {
      requestPackageGroupRefresh();
    }
    else
      refreshJobsTable();
  }
	
  
  /**
   * Clears refreshNeeded so refreshViews does nothing while the tab is away, and always returns
   * true, so a close is never refused.
   */
  public boolean canCloseTab(String tabType_, ResourceTreeNode container) {
    refreshNeeded = false;
    if(tabType_.equals(installationsTabName)) {
    }
    return true;
  }

  
  /**
   * Switches group and refreshes only when update_ is set. A null item keeps the previous group
   * but still refreshes. The same ComponentRegistry is returned every time.
   */
  protected ComponentRegistry loadPackageGroups(ResourceTreeNode selectedAdminItem_, int objectCount_, boolean update_) {
    if (update_) {
      if (selectedAdminItem_ != null)
        currentPackageGroup = ResourceStrings.getCache().getFolder(selectedAdminItem_.getTypeValue());
      requestRefresh();
    }
    return packageGroups;
  }

  
  /**
   * Lays out the table view in the centre with a row count label below; the focus listener toggles
   * refreshPending, and the popup handler calls back into handle.
   */
  private JPanel createApplicationsPanel(){
    JPanel m_panel = new JPanel();

    PackageListTableModel dummyRow = new PackageListTableModel(null);

    applicationsView = new IMSTableView(this, dummyRow);

    applicationsView.setAlignmentX(java.awt.Component.LEFT_ALIGNMENT);
    applicationsTable =  applicationsView.getTable();
    applicationsTable.setRowSelectionAllowed(true);

    //Add the table view and its button bar to the panel

	m_panel.setLayout(new BorderLayout());

    m_panel.add(applicationsView, BorderLayout.CENTER);

	com.pelvaro.ima.Ext.Widgets.table.RowCountLabel buttonView = new com.pelvaro.ima.Ext.Widgets.table.RowCountLabel(applicationsTable);
   	buttonView.setBorder(BorderFactory.createEmptyBorder(5,5,5,5));
   	m_panel.add(buttonView, BorderLayout.SOUTH);

   	applicationsTable.addFocusListener( new ApplicationsFocusListener( this ) );
   	
   //create a popup for the table
   	applicationsPopup = new PopupMenuMouseHandler(this);
	applicationsTable.addMouseListener(applicationsPopup);
	
	return m_panel;
  }

 private JPanel createJobsPanel(){

	JPanel m_panel = new JPanel();

	JobsTableRow dummyRow = new JobsTableRow(null);
	jobsView = new IMSTableView(this, dummyRow);

	jobsView.setAlignmentX(java.awt.Component.LEFT_ALIGNMENT);
	jobsTable  =  jobsView.getTable();
	jobsTable.setRowSelectionAllowed(true);

	// Selections in the jobs view report through an AsyncRequest of kind JOB_REQUEST with no
	// target, and processReply handles its replies.
	jobsView.setSelectionListener( new AsyncRequest(this, null, JOB_REQUEST ));


	m_panel.setLayout(new BorderLayout());

	m_panel.add(jobsView, BorderLayout.CENTER);
	com.pelvaro.ima.Ext.Widgets.table.RowCountLabel buttonView = new com.pelvaro.ima.Ext.Widgets.table.RowCountLabel(jobsTable);
	buttonView.setBorder(BorderFactory.createEmptyBorder(5,5,5,5));
	m_panel.add(buttonView, BorderLayout.SOUTH);


	jobsTable.addFocusListener( new JobsFocusListener( this ) );

	jobsPopup = new PopupMenuMouseHandler(this);
	jobsTable.addMouseListener(jobsPopup);

	return m_panel;
}

 private JPanel createInstallationsPanel(){

	JPanel m_panel2 = new JPanel();

	ServerTableRow dummyRow = new ServerTableRow(null,null);
	installationsView = new IMSTableView(this, dummyRow);
	installationsView.setAlignmentX(java.awt.Component.LEFT_ALIGNMENT);

	installationsTable =  installationsView.getTable();
	  installationsTable.setRowSelectionAllowed(true);

	//Add the table view and its button bar to the panel

	m_panel2.setLayout(new BorderLayout());

	m_panel2.add(installationsView, BorderLayout.CENTER);
	com.pelvaro.ima.Ext.Widgets.table.RowCountLabel buttonView2 = new com.pelvaro.ima.Ext.Widgets.table.RowCountLabel(installationsTable);
      buttonView2.setBorder(BorderFactory.createEmptyBorder(5,5,5,5));
	m_panel2.add(buttonView2, BorderLayout.SOUTH);

	// This focus listener only registers the table with AdminMgr and does not touch
	// refreshPending.
	installationsTable.addFocusListener( new InstallationsFocusListener( this ) );

   //create a popup for one of the tables
   	installationsPopup = new PopupMenuMouseHandler(this);
	installationsTable.addMouseListener(installationsPopup);

	return m_panel2;

}


  
  /**
   * A null request returns the status unchanged. REFRESH_REQUEST replies refill the installations
   * table and return its status; JOB_REQUEST replies treat the target as a JobsTableRow and, under
   * flag O, delete its job from the cache.
   */
  public int processReply(int replyStatus_, AsyncRequest request_) {
 	
   if ( request_ != null )
   { 
   	if ( request_.kind == REFRESH_REQUEST )
   	{	
   		replyStatus_ = queryPackageGroupServersReply( replyStatus_, request_ );
   	}
   	else if ( request_.kind == JOB_REQUEST )
	{	
	 if ( request_.target  != null )
           {
            ScheduledJob loserJob = ((JobsTableRow)request_.target).getJob();
            if ( loserJob != null )
            {
              if(ResourceStrings.isFlagO())
              {
                ResourceStrings.getCache().deleteJob( loserJob );
              }
             }

           }

   	}
    	
   }//end if request ! = null
   
    return replyStatus_;
  }

  
  /**
   * The table is cleared even when the query fails, so a failed reply leaves it empty. On success,
   * data must be a Vector of JobSchedule, and null entries are skipped.
   */
  protected int queryPackageGroupServersReply(int reply_, AsyncRequest request_) {
    installationsTable.clearRows();
    if (reply_ == OperationResult.IMA_RESULT_SUCCESS) {
      for(Enumeration e = ((Vector)request_.result).elements(); e.hasMoreElements(); ) {
        JobSchedule installationEntry = (JobSchedule)e.nextElement();
        if(installationEntry != null) {
          ServerTableRow m_TransRow = new ServerTableRow(null,installationEntry);
          installationsTable.addRow(m_TransRow);
        }
      }
    }
    return reply_;
  }  

  /**
   * Rebuilds the applications table and keeps the prior selection if that item is still listed;
   * numRows counts rows up to the match, which gives its model index. Example: items A, B, C with
   * B selected before: A makes numRows 0, B makes it 1 and matches, C is not counted, and row 1 is
   * converted to its view row before being reselected. With no match the selection stays null and
   * the actions are recomputed.
   */
  private void refreshApplicationsTable() {
    ImsItem priorSelectedInstallation = selectedInstallation;
    selectedInstallation = null;
    applicationsTable.clearRows();
    Vector packageList = new Vector();

    ResourceStrings.getCache().getApplicationsForFolder(currentPackageGroup, packageList);
    int numRows = -1;
    if (packageList != null) {
      for (Enumeration e = packageList.elements(); e.hasMoreElements(); ) {
        ImsItem packageItem = (ImsItem) e.nextElement();
        PackageListTableModel packageRow = new PackageListTableModel(packageItem);
        applicationsTable.addRow(packageRow);

        // keep the previous selection if that item is still listed
        if (selectedInstallation == null) {
          numRows += 1;
          if (packageItem.equals(priorSelectedInstallation)) {
            selectedInstallation = priorSelectedInstallation;
          }
        }
      }
    }

    if (selectedInstallation != null) {
      int currentSelection = applicationsTable.getViewRow(numRows);
      applicationsTable.setRowSelectionInterval(currentSelection, currentSelection);
    } else {
      updateApplicationActions(false);
    }
  }

  /**
   * Static accessors let the focus listeners in this package read the tables and set
   * refreshPending; setRefreshPending returns the value it stored.
   */
  static boolean setRefreshPending(PackageGroupViews views, boolean refreshPending_) {
    views.refreshPending = refreshPending_;
    return refreshPending_;
  }

  static com.pelvaro.ima.Ext.Widgets.table.SortableTable getApplicationsTable(PackageGroupViews views) {
    return views.applicationsTable;
  }

  static void refreshApplicationActions(PackageGroupViews views, boolean forceDisable) {
    views.updateApplicationActions(forceDisable);
  }

  static com.pelvaro.ima.Ext.Widgets.table.SortableTable getJobsTable(PackageGroupViews views) {
    return views.jobsTable;
  }

  static com.pelvaro.ima.Ext.Widgets.table.SortableTable getInstallationsTable(PackageGroupViews views) {
    return views.installationsTable;
  }
}
