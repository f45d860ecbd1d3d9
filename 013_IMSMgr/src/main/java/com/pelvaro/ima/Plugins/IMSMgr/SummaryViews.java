package com.pelvaro.ima.Plugins.IMSMgr;

import java.awt.Component;
import java.awt.event.MouseEvent;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.BoxLayout;
import javax.swing.JPanel;

import com.pelvaro.ima.Ext.Framework.DataTypes.ContainerTab;
import com.pelvaro.ima.Ext.Framework.DataTypes.PanelTab;
import com.pelvaro.ima.Ext.Framework.DataTypes.PopupMenuDescriptor;

/**
 * This class implements the All Applications tab and the All Jobs tab.<p>
 * Both tabs are maintained in a single class in order to share the
 * refresh logic on activation.<p>
 * Refreshes are only done while refreshes are enabled, i.e. while the
 * tabs are shown.
 *
 */
public class SummaryViews implements MouseClickHandler, ItemEventListener,	com.pelvaro.ima.Ext.Framework.listeners.ContainerTabListener,
		com.pelvaro.ima.Ext.Framework.listeners.TabStateListener, ReplyHandler {
   // constant
   private static final int DOUBLE_CLICK = 2;

   // the component being construced
   private com.pelvaro.ima.Ext.Framework.DataTypes.TabSet contents;

   // Applications tab
   private JPanel applicationsPanel;
   private String applicationsTitle;
   private ImsTableView applicationsView;
   private com.pelvaro.ima.Ext.Widgets.list.ListTable applicationsTable;
   private PopupMenuMouseHandler applicationsMouseHandler;
   private boolean applicationsFocused;

   // Jobs tab
   private JPanel jobsPanel;
   private String jobsTitle;
   private ImsTableView jobsView;
   private com.pelvaro.ima.Ext.Widgets.list.ListTable jobsTable;
   private PopupMenuMouseHandler jobsMouseHandler;
   private boolean jobsFocused;

   // actions
   private com.pelvaro.ima.Ext.Framework.DataTypes.ConsoleAction applicationPrimaryAction;
   private com.pelvaro.ima.Ext.Framework.DataTypes.ConsoleAction applicationSecondaryAction;
   private com.pelvaro.ima.Ext.Framework.DataTypes.ConsoleAction jobPrimaryAction;
   private com.pelvaro.ima.Ext.Framework.DataTypes.ConsoleAction jobSecondaryAction;
   private com.pelvaro.ima.Ext.Framework.DataTypes.ConsoleAction commonAction;

   /**
    * Cleared when the tabs are hidden or closing, set when shown or activated. While false, every
    * change handler and refreshViews returns without touching the tables.
    */
   private boolean refreshEnabled;

   /** Handy method to identify this object in breakpoints.<br>
      @return the identification String for this object */
   public String toString() { return "SummaryViews"; }

   /** the Applications tab's selected item */
   private ApplicationData selectedApplication = null;

   /** the Applications tab's selected package */
   private ImsPackage selectedApplicationGroup = null;

   /** the Jobs tab's selected row */
   private JobsData selectedJob = null;

   /**
    * Actions are created first because the focus listeners and refresh code installed with the
    * panels call the update methods, which use them.
    */
   public SummaryViews()
   {
      // allocate actions (will be enabled/disabled when associated view
      // gains focus)
      createActions();

      // create Applications and Jobs tabs
      applicationsPanel = createApplicationsPanel();
      jobsPanel = createJobsPanel();

      // add them to the container
      contents = new com.pelvaro.ima.Ext.Framework.DataTypes.TabSet();

      applicationsTitle = PluginUtils.localize("AllApplications");
      PanelTab	applicationsTab = new PanelTab(PluginUtils.getPlugin(), applicationsTitle, applicationsPanel, this);

      applicationsTab.setContextName("IMSContents");
      contents.addTab(applicationsTab);

      jobsTitle = PluginUtils.localize("AllJobs");
      PanelTab jobsTab = new PanelTab(PluginUtils.getPlugin(), jobsTitle, jobsPanel, this);

      jobsTab.setContextName("IMSContents");
      contents.addTab(jobsTab);
      // Nothing is loaded into the tables here; the first fill happens in activate.
      refreshEnabled = true;
	}    // SummaryViews()

      /**
       * Allocate the actions for this view from a shared source --
       * "PluginUtils.getSettings()".
       */
      private void createActions()
      {
        // common actions for both tabs
        applicationPrimaryAction = PluginUtils.getSettings().getApplicationPrimaryAction(false);
        applicationSecondaryAction = PluginUtils.getSettings().getApplicationSecondaryAction(false);
        jobPrimaryAction = PluginUtils.getSettings().getJobPrimaryAction(false);
        jobSecondaryAction = PluginUtils.getSettings().getJobSecondaryAction(false);          
        commonAction = PluginUtils.getSettings().getCommonAction();
      } // createActions

      /**
       * This method updates the enablement and the objects of the
       * application actions.
       */
      private void updateApplicationActions(boolean initialize)
      {
     	  /*
       	   * The actions are only updated if this is called with initialize
       	   * set, or if the applications table has the focus.
       	   * With initialize set, all actions are disabled; otherwise they
       	   * require a selected application with a package, and the primary
       	   * and secondary actions also require PluginUtils.getDirty().
    	  */
          ImsPackage selectedApplicationGroup = null;
          // Without focus, a new selection is recorded but the actions keep their state until the
          // table gains focus.
          if (initialize || applicationsFocused) {
        	  
			// With initialize there is no package, so all three actions end up disabled.
			if (initialize) {
				selectedApplicationGroup = null;
			} else {
				// The package counts only while an application is also selected.
				if (selectedApplication != null) {
					selectedApplicationGroup = this.selectedApplicationGroup;
				}
			}

			// the actions require a selected package
			boolean actionState = ((selectedApplicationGroup != null) ? true : false);
			// The primary and secondary actions also need PluginUtils.getDirty(); the common
			// action needs only a selection.
			applicationPrimaryAction.setEnabled	   (actionState && PluginUtils.getDirty());
			applicationSecondaryAction.setEnabled(actionState && PluginUtils.getDirty() && selectedApplicationGroup.isSecondaryActionAllowed());
			commonAction.setEnabled(actionState);
			
			if (actionState) {
			    if (PluginUtils.getDirty()) {
					PluginUtils.getSettings().setActionProperty(applicationPrimaryAction, "PrimaryActionObject", selectedApplicationGroup);
					// The secondary object is set to null explicitly so a value left from an
					// earlier selection is not kept.
					PluginUtils.getSettings().setActionProperty(applicationPrimaryAction, "SecondaryActionObject", (com.pelvaro.ima.Ext.Framework.DataTypes.DataObject) null);

				if (selectedApplicationGroup.isSecondaryActionAllowed()) {
				    PluginUtils.getSettings().setActionProperty(applicationSecondaryAction,	"PrimaryActionObject", selectedApplicationGroup);
				    PluginUtils.getSettings().setActionProperty(applicationSecondaryAction,	"SecondaryActionObject", (com.pelvaro.ima.Ext.Framework.DataTypes.DataObject) null);				    
				}
			    }
			    
			    // update the name for this
			    PluginUtils.getSettings().setActionProperty(commonAction, "PrimaryActionObject", selectedApplication.getDataObject());
			    PluginUtils.getSettings().setActionProperty(commonAction, "SecondaryActionObject", selectedApplication.getName());
			}  // if actionState is true

			  // Runs on every update, including initialize, so the settings' package is cleared
			  // when nothing is selected.
			  PluginUtils.getSettings().setSelectedPackage(selectedApplicationGroup);
          }
          } // updateApplicationActions()

          /**
           * This method checks to see if both the jobs table and a specific job are selected.
           * if both are true, then the job is installed in the actions.
           */
          private void updateJobActions(boolean initialize) {
        	  boolean actionState = false;
        	  boolean	 restorable = false;
        // if this is called with initialize set, or the jobs table has the focus,
        // then update the actions
        	if (initialize || jobsFocused) {

				if (!initialize) {
					if (selectedJob != null) {
						actionState = true;
						// Only a job with status 2 enables the primary action.
						restorable = ((selectedJob.getStatus() == 2) ? true : false);
					}
				}

				// Primary is only enabled if an item is selected,
				// the status of that item is 2, and PluginUtils.getDirty() is true.
				// Secondary is only enabled if an item is selected and
				// PluginUtils.getDirty() is true.
				jobPrimaryAction.setEnabled(actionState && restorable && PluginUtils.getDirty());
				jobSecondaryAction.setEnabled(actionState && PluginUtils.getDirty());
				commonAction.setEnabled(actionState);

				if (actionState) {

					// attach the selected job to both the primary and secondary actions
					if (PluginUtils.getDirty()) {
						PluginUtils.getSettings().setActionProperty(jobPrimaryAction, "PrimaryActionObject", selectedJob);
						PluginUtils.getSettings().setActionProperty(jobSecondaryAction, "PrimaryActionObject", selectedJob);
					}
					// update the name for the common actions
					PluginUtils.getSettings().setActionProperty(commonAction, "PrimaryActionObject", selectedJob.getUid());
					PluginUtils.getSettings().setActionProperty(commonAction, "SecondaryActionObject", selectedJob.getName());

					// save this selected job
					PluginUtils.getSettings().setSelectedJob(selectedJob);
					
				} else {
 			        // clear the current settings object
			        PluginUtils.getSettings().setSelectedJob(null);				}
        	}
         } // updateJobActions()

        /**
         * Method called by the Applications table mouse handler.<br>
         * This method adds the actions to the pop-up menu if an application
         * is selected.
         */
        private boolean addApplicationActions()
        {
    	  // With no selected application no actions are added and false is returned.
    	  boolean	 actionState = selectedApplication != null;
          if ( actionState) {
        	// The handler is reset before adding, so the menu is rebuilt from the current
        	// selection on each use.
        	applicationsMouseHandler.reset();
    		if (PluginUtils.getDirty()) {
    		    PopupMenuDescriptor contents = new PopupMenuDescriptor(null, null);
    			contents.addAction(applicationPrimaryAction);
    	        ImsPackage ig = this.selectedApplicationGroup;
    		    if (ig != null &&  ig.isSecondaryActionAllowed()) {		     		       
    		    	contents.addAction(applicationSecondaryAction);
    		    }
    		    applicationsMouseHandler.addActions(contents);		    		    
    	    }
    	    
    	    // add the common action
			PopupMenuDescriptor contents = new PopupMenuDescriptor(null, null);
    		contents.addAction(commonAction);
    		
    	    applicationsMouseHandler.addActions(contents);
    	  }
    	  return actionState;
        } // addApplicationActions()
          

      /**
       * Method called by the Jobs mouse handler.
       * This method adds the actions to the pop-up menu based on the current
       * state of the system.
       * @return boolean
       */
      private boolean addJobActions()
      {
        	  boolean actionState = selectedJob != null;
        	  if (actionState) {
        		  
  	    jobsMouseHandler.reset();
  		if (PluginUtils.getDirty()) {
		    // Same status 2 rule as updateJobActions, so the menu and the action enablement agree.
		    boolean restorable = selectedJob.getStatus() == 2;	 
		    PopupMenuDescriptor contents = new PopupMenuDescriptor(null, null);
  							    
		    if ( restorable ) {
		    contents.addAction(jobPrimaryAction);
		    }
			contents.addAction(jobSecondaryAction);
			
		    jobsMouseHandler.addActions(contents);                       

	  	    
  			}
  			PopupMenuDescriptor com = new PopupMenuDescriptor(null, null);
  			com.addAction(commonAction);
      		jobsMouseHandler.addActions(com);
      	  }
      	  return actionState;
      } // addJobActions()

      /** 
       * mouse handler method.<br>
       * invoked by the PopupMenuMouseHandler class to generate
       * the desired actions.
       * @param mh the mouse handler to use
       * @return true if actions enabled
       */ 
      public boolean handleMouse(MouseEvent me, PopupMenuMouseHandler mh)
      {
    	  // The handler's identity decides which tab's actions are offered; any other handler gets
    	  // none.
    	  if (mh == applicationsMouseHandler) 
        	  return addApplicationActions();
    	  else if (mh == jobsMouseHandler)
        	  return addJobActions();
        else
        	return false;
      } // handleMouse()

      /**
       * For a selected row, keep track of the selected row, or package,
       * and update the actions.
       * @param o the selected row
       */
    public void onItemSelected(Object o)  {
       if (DebugLog.debugEnabled) { DebugLog.log("\nSummaryViews::processListSelection"); } // debug

       // A null item is ignored, leaving the previous selection and actions in place.
       if (o ==null) { return; }

       if (o instanceof ApplicationRow) {
   		ApplicationRow ar = (ApplicationRow)o;
       	   // The application and its package are stored together so the action update sees a
       	   // matching pair.
       	   selectedApplication = ar.getApplication();
       	   selectedApplicationGroup = ar.getPackage();
       	  updateApplicationActions(false);

       } else if (o instanceof JobsTableRow2) {
    	   selectedJob = ((JobsTableRow2)o).getRow();
           updateJobActions(false);
       } 	   
     } // onItemSelected

    /** 
     * On a double click on a row with a selection, this invokes the
     * common action.
     */
    public void onItemEvent(int cmd, Object o, int ordinal)
    {
        if (DebugLog.debugEnabled) { DebugLog.log("\nSummaryViews::processViewSelection"); } // debug
        if (DebugLog.debugEnabled) { DebugLog.log("\tclick count = " + cmd); } // debug
 
      	// ONLY for the case of a double mouse click !
      	 if (o ==null) { return; }
 	     // cmd is the click count; only a double click runs the common action.
 	     if (cmd != DOUBLE_CLICK) return;

    	if (o instanceof ApplicationRow) {
           // The action is invoked with a null event.
           if (selectedApplication != null)
            commonAction.actionPerformed(null); 
       } else if (o instanceof JobsTableRow2) {
    	    if (selectedJob != null)
                commonAction.actionPerformed(null);
       }
    } // onItemEvent
    

    /** on entry, enable refreshes and refresh everything. */
    protected void activate()	{
    	refreshEnabled = true;
    	refreshViews();
    }
     
    /**
     * Refresh both views, if refreshes are enabled.
     */
    protected void refreshViews()
    { 
    	if (!refreshEnabled)
    		return;
    	
    	refreshApplications();
    	refreshJobs();
    } // refreshViews()
    
    private void refreshApplications()
    {
    	  // Save the current table selection values across the refresh
        ImsPackage curGrp = selectedApplicationGroup;
        // The old selection is saved and cleared, then restored only if the same application is
        // still in the cache.
        ApplicationData currApp = selectedApplication;
        selectedApplication = null;
        selectedApplicationGroup = null;
        applicationsTable.clearRows();     // clear the table
        Vector allApps = PluginUtils.getCache().getApplications();
  	    // Counts rows up to the match and stops once it is found: a match in the third row leaves
  	    // 2.
  	    int selectIndex = -1;      // index of the previously selected row
        if (allApps != null) {   		
   		    for (Enumeration e = allApps.elements(); e.hasMoreElements(); ) {
   			   ApplicationData currentApp = (ApplicationData)e.nextElement();
   			   ApplicationRow currentAppRow = new ApplicationRow(currentApp);
   			 				   
   			   applicationsTable.addRow(currentAppRow);
    
   			   if (selectedApplication == null)	{
       			  ++ selectIndex;
   				  // The old ApplicationData instance is kept as the selection, while the package
   				  // comes from the newly built row.
   				  if (currentApp.equals(currApp)) {
   					selectedApplication = currApp;
   					selectedApplicationGroup =  currentAppRow.getPackage();
                   }
   			   }
   		    }
   	    }
   	    if ( selectedApplication != null) {
   		   // The row position counted while adding goes through convertRowIndex before it is
   		   // selected.
   		   selectIndex = applicationsTable.convertRowIndex(selectIndex);
  	       applicationsTable.setRowSelectionInterval(selectIndex, selectIndex);
   	    } else {
   	    	// When the old selection is gone, the actions are recomputed with nothing selected.
   	    	updateApplicationActions(false);
   	    }
   	 
    } // refreshApplications
    
    private void refreshJobs()
    {
	    // Same counting as refreshApplications: a match in the third row leaves 2.
	    int selectIndex = -1;      // for the job
	    JobsData currJob = selectedJob;
  	    selectedJob = null;
        jobsTable.clearRows();     // clear the table

        // re-add the Jobs
        Vector allJobs = PluginUtils.getCache().getJobs();
        if (allJobs != null) {
        	for (Enumeration e = allJobs.elements(); e.hasMoreElements(); ) {
        		JobsData currentJob = (JobsData)e.nextElement();
                jobsTable.addRow(new JobsTableRow2(currentJob));
   			    if (selectedJob == null)	{
       			  ++ selectIndex;
   				  if (currentJob.equals(currJob)) {
   				    // The previous JobsData instance is kept as the selection.
   				    selectedJob = currJob;
                   }
   			   }
        	}
        	// update columns 0 and 3 of the jobs table
            int[] columns = {0, 3};
            // Only done when the cache returned a job list.
            jobsTable.updateColumns(columns, true);     
        }
        if ( selectedJob != null) {
        	selectIndex = jobsTable.convertRowIndex(selectIndex);
            jobsTable.setRowSelectionInterval(selectIndex, selectIndex);
         } else {
        	 updateJobActions(false);
         }
    } // refreshJobs()
    
	 /** 
	  * Called when the applications have changed.
	  */
	 protected void refreshApplicationsChanged()
	 {       	 
	    if (!refreshEnabled)   return;
	    	
	    refreshApplications();
	    
	 } // refreshApplicationsChanged()
	 
	/** 
	 * Called when a package has changed.
	 *
	**/
	protected void onGroupChanged(ImsPackage grp)
	{
		if (!refreshEnabled)	   return;
		  	 
		// Only the actions are refreshed; the table rows are left as they are.
		updateApplicationActions(false);
		  	 
	} // onGroupChanged()
	 
	
	 /** 
	  * Called when a job has been added; the jobs view is fully refreshed.
	  */
	 protected void onJobAdded(JobsData je)
	 {
	    if (!refreshEnabled)   return;
		    	
	    // Any job change rebuilds the whole jobs table and restores the selection if that job is
	    // still present.
	    refreshJobs();
	    
	 } // onJobAdded()

	 
	protected void onJobRemoved(JobsData je)
	{
		if (!refreshEnabled)	   return;
			    	
		refreshJobs();
			    
	} // onJobRemoved()

	protected void onJobUpdated(JobsData je)
	{
		if (!refreshEnabled)	   return;
			    	
		refreshJobs();
			    
	} 

	// -------------------------------------------------------------------------- //
	// The container tab listener methods                                         //
	// -------------------------------------------------------------------------- //
 	public void onTabOpened(String uid)  {};
	
	public void onTabClosed(String uid)  { };
 
	public void onTabLoaded(String uid)  { };

	public void onTabUnloaded(String uid)  { };
	
	/** We don't do anything on tab creation. */
	public void tabCreated(String uid, ContainerTab tab) {}; 
	 
	/** When the tab is hidden, stop refreshes. */
	public void onTabHidden(String uid, ContainerTab tab)
	{   
		refreshEnabled = false;
	}
	
	public void onTabShown(String uid, ContainerTab tab)
	{   
		// Refreshes resume but nothing is reloaded here; changes missed while hidden appear at the
		// next refresh.
		refreshEnabled = true;
	}
	
	/** on closing the tabs, stop refreshes */
	public boolean onTabClosing(String uid, ContainerTab tab)
	{      
		refreshEnabled = false;
		// Always returns true.
		return true;
	}
  
	/**
	 * Get the contents for the display.<br>
	 * @param tab the tab
	 * @param tabId the identifier of the container to be displayed
	 * @param registerListener if true, the views are activated and refreshed
	 * @return the contents
	 */
	protected com.pelvaro.ima.Ext.Framework.DataTypes.TabSet getContents(ContainerTab tab, int tabId, boolean registerListener)
	{
		// With registerListener false the tabs are returned without being refreshed.
		if (registerListener) { activate(); }
		return contents;
	} // getContents()
	  	 	
	// create the "All Applications" view
	private JPanel createApplicationsPanel()
	{
	    JPanel panel = new JPanel();
        ApplicationRow cr = new ApplicationRow(null);
        applicationsView = new ImsTableView(this, cr);
        applicationsView.setAlignmentX(0.0f);
		
		// get the table from the view
		applicationsTable =  applicationsView.getTable();
		applicationsTable.setRowSelectionAllowed(true);
		
	    // Use a Box layout to layout the panel, children added in the order given,
	    // on top of each other
        
	    panel.setLayout( new BoxLayout(panel, BoxLayout.Y_AXIS) );

        panel.add((Component)applicationsView);

	    // install the mouse and focus handlers
	    applicationsMouseHandler = new PopupMenuMouseHandler(this);
	    applicationsTable.addMouseListener(applicationsMouseHandler);
	    
	    applicationsTable.addFocusListener(new ApplicationsFocusListener2(this));

	    return panel;
	    	
	} // createApplicationsPanel()

	// create the "All Jobs" view
	private JPanel createJobsPanel()
	{
	    JPanel panel = new JPanel();
        JobsTableRow2 keyRow = new JobsTableRow2(null);
	    jobsView = new ImsTableView(this, keyRow);

	    jobsView.setAlignmentX(0.0f);
	    
		// get the table from the view
	    jobsTable =  jobsView.getTable();
	    jobsTable.setRowSelectionAllowed(true);
	    	    
		// route the jobs table's row replies (request id 2) to this view
		jobsView.setRowHandler(new ReplyContext(this, null, 2));

	    // Use a Box layout to layout the panel, children added in the order given,
        // on top of each other
        
        panel.setLayout( new BoxLayout(panel, BoxLayout.Y_AXIS) );

        panel.add((Component)jobsView);

        // install the mouse and focus handlers
	    jobsMouseHandler = new PopupMenuMouseHandler(this);
        jobsTable.addMouseListener(jobsMouseHandler);
        
	    // The jobs table uses a different focus listener class from the applications table.
	    jobsTable.addFocusListener(new SummaryFocusListener(this));

	    return panel;
	    	
	} // createJobsPanel()
	
	/** 
     * Handles a reply for the jobs table: the job of the row is deleted
     * from the cache.
     */
    public int processReply(int errorCode, ReplyContext context)
    {
		int captionId = errorCode;
		// Only request id 2, the id given to the jobs view's row handler, is handled; other
		// replies change nothing.
		if (context != null &&	   context.requestId == 2) {	  
			if (DebugLog.debugEnabled) { DebugLog.log("SummaryViews::processReply - delete job"); } // debug	
			if (context.result != null) {

				JobsData j = ((JobsTableRow2)context.result).getRow();
				if (j != null) {
					// The job is deleted from the cache only while PluginUtils.getDirty() is true.
					if (PluginUtils.getDirty()) {
						PluginUtils.getCache().deleteJob(j);		
					}
				}
    		
			}
		}
    	 // Returns the error code unchanged in every case.
    	 return captionId;
    } // processReply()  

    // accessors used by the focus listeners

    static boolean setApplicationsFocused(SummaryViews owner, boolean focused)
    {
        // Returns the value it was given.
        owner.applicationsFocused = focused;
        return focused;
    }

    static com.pelvaro.ima.Ext.Widgets.list.ListTable getApplicationsTable(SummaryViews owner)
    {
        return owner.applicationsTable;
    }

    static void refreshApplicationActions(SummaryViews owner, boolean initialize)
    {
        owner.updateApplicationActions(initialize);
    }

    static boolean setJobsFocused(SummaryViews owner, boolean focused)
    {
        owner.jobsFocused = focused;
        return focused;
    }

    static com.pelvaro.ima.Ext.Widgets.list.ListTable getJobsTable(SummaryViews owner)
    {
        return owner.jobsTable;
    }

    static void refreshJobActions(SummaryViews owner, boolean initialize)
    {
        owner.updateJobActions(initialize);
    }
    
} // class SummaryViews
