package com.pelvaro.ima.Plugins.IMSMgr;

import com.pelvaro.ima.Ext.Framework.DataTypes.HexId;
import com.pelvaro.ima.Ext.Framework.DataTypes.OperationResult;
import com.pelvaro.ima.Ext.Framework.callbacks.DualListListener;
import com.pelvaro.ima.Ext.Framework.callbacks.ActionButton;
import com.pelvaro.ima.Ext.Framework.Tools.IMAHelpMgr;
import com.pelvaro.ima.Ext.Framework.Tools.ResourceUtils;
import com.pelvaro.ima.Ext.Framework.Tools.MnemonicUtil;
import com.pelvaro.ima.Ext.Widgets.list.DualListPanel;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.awt.event.KeyListener;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.border.Border;

/**
 * 
 * Panel for selecting servers for an IMS Job.  Consists of a check box panel
 * to allow for filtering by platform above a server picker for assignment of
 * servers to this job.
 *
 */
class ServerSelectionPanel extends JPanel
	implements ActionButton,
	DualListListener, 
	ReplyHandler
{
	// jobContext is the context of the job that the servers are being
	// assigned to: an edited job, a new install job or a new uninstall job.
	final JobQueue jobContext;

	// servers are selected from the availableModel (unassigned servers) which
	// is displayed in the left list of the server picker
	private SortedServerEntryListModel availableModel;
	private String availableLabel;
	// servers assigned to the job are in the assignedModel and are
	// displayed in the right list of the server picker
	private SortedServerEntryListModel assignedModel;
	private String assignedLabel;
	
	// the property dialog title
	private String title;
	protected SortedServerEntryListModel getAssignedModel() { return assignedModel; }
	public String getName()
	{
		// The title is looked up once and then reused on later calls.
		if (title == null)
			title = ResourceStrings.getString("Servers");
		return title;
	}
	
	public void reset()
	{
		// An edit job always gets the edit help topic, whatever its type. Otherwise job type 1
		// gets the uninstall topic and every other type gets the install topic.
		if (JobQueue.isEditMode(jobContext))
			IMAHelpMgr.showHelp("IMSEditInstall");
		else if (JobQueue.getJob(jobContext).getActionType() == 1)
			IMAHelpMgr.showHelp("IMSSchedUninst");
		else
			IMAHelpMgr.showHelp("IMSSchedInstall");
	}

	// standard wizard icon here
	private ImageIcon wizardIcon;
	public ImageIcon getIcon()
	{
		// If loading fails this stays null, so the next call tries to load the icon again.
		if (wizardIcon == null)
			wizardIcon = ResourceUtils.loadIcon(this, "com/pelvaro/ima/Plugins/IMSMgr", "Resources/wizard.gif", "");
		if (wizardIcon == null)
		{
			// not a catastrophic error, this image is not critical
		}
		return wizardIcon;
	}
	
	public String getTitle()
	{      
		String summary;
		// Jobs of version 2 or later show the detailed summary text. Older jobs fall back to the
		// basic short text.
		if (JobQueue.getJob(jobContext).getVersion() >= 2)
			summary = JobQueue.getSchedulePage(jobContext).getName();
		else
			summary = JobQueue.getWizardPage(jobContext).getName();
		return summary;
	}
	

	public String getDescription()
	{
		return JobQueue.getPackagesPage(jobContext).getName();
	}

	// is this minimalPanel components/logic
	public boolean isSelected() {return false;}

	public void setChecked(boolean nextPanelIsAdd)
	{
		this.requestFocus();
		// A refresh held back while a reply was outstanding runs now. The flag is then cleared so
		// isReady reports true again.
		if (JobQueue.hasNoSelection(jobContext))
		{
			reload();
		}
		JobQueue.getServerPage(jobContext).reload();
		
		// Wizard panel 2 is updated only the first time this page is left.
		if (JobQueue.getFlag(jobContext))
		{
			JobQueue.getWizardPanel(jobContext).focusButton(2);
			JobQueue.setFlag(jobContext, false);
		}
		
		// The filter panel is taken down only once the page is left, and only when the console has
		// no platform filtering.
		if ( !ResourceStrings.getPlugin().isAtLeastMin() && null != this.filterPanel )
		{
			mainPanel.remove(this.filterPanel);
		}
	}

	public void requestFocus()
	{
		serverPicker.onFocus();
	}

	// warns when an assigned server runs a platform the package does not support
	public boolean setActive(boolean nextPanelIsAdd)
	{
		// Platform bits 1, 2 and 4 of the package are compared with the union of the assigned
		// servers' bits. A package value of 0 places no restriction, so no warning is shown. For
		// example, a package with 6 (2|4) and servers with 3 (1|2) warn, because bit 1 is on a
		// server but not in the package. The result is always true, so the warning never blocks
		// moving on.
		byte platforms = JobQueue.getJob(jobContext).getPlatforms();
		if (0 == platforms)
			return true;
		byte serverPlatforms = 0;
		Vector servers = JobQueue.getJob(jobContext).getServerInfos();
		for (int i = 0; i < servers.size(); i++)
		{
			serverPlatforms |= ((ServerEntry)servers.elementAt(i)).getPlatform();
		}
		String supported = "";
		if ((platforms & 1) != 0)
			supported = ResourceStrings.getString("PlatformNT4Name");
		if ((platforms & 2) != 0)
		{
			if (supported.length() == 0)
				supported = ResourceStrings.getString("PlatformW2KName");
			else
				supported = supported + ", " + ResourceStrings.getString("PlatformW2KName");
		}
		if ((platforms & 4) != 0)
		{
			if (supported.length() == 0)
				supported = ResourceStrings.getString("PlatformWXPName");
			else
				supported = supported + ", " + ResourceStrings.getString("PlatformWXPName");
		}
		if ((serverPlatforms & 1) != 0 && (platforms & 1) == 0
			|| (serverPlatforms & 2) != 0 && (platforms & 2) == 0
			|| (serverPlatforms & 4) != 0 && (platforms & 4) == 0)
		{
			MessageBoxes.showPackageOsWarning(supported);
		}
		return true;
	}

	public void refresh()
	{
		// Panel 2 counts as complete only while the server panel has assigned servers.
		JobQueue.getWizardPanel(jobContext).setButtonEnabled(2,
			JobQueue.getServerPage(jobContext).hasAssignedServers());
	}

	public boolean isEnabled()
	{
		// The page is not ready while a refresh is still pending.
		return JobQueue.hasNoSelection(jobContext) == false;
	}

	public void addKeyListener(KeyListener l)
	{
		includeGroupsBox.addKeyListener(l);
		nt4Box.addKeyListener(l);
		w2kBox.addKeyListener(l);
		wxpBox.addKeyListener(l);
		bit64Box.addKeyListener(l);
		serverPicker.addListKeyListener(l);
		JobQueue.getWizardPanel(jobContext).addKeyListener(l);
	}

	public void removeKeyListener(KeyListener l)
	{

	}

	public boolean setExpanded(boolean e)
	{		
		return saveAssignments();
	}

	// save the assigned servers to the job
	protected boolean saveAssignments()
	{
		// The job's server list is replaced by the assigned list of the context's server panel, in
		// the order shown. This always returns true.
		JobQueue.getJob(jobContext).clearServerInfos();
		SortedServerEntryListModel savable = JobQueue.getServerPage(jobContext).getAssignedModel();
		for(int i = 0; i < savable.getSize(); i++)
		{
			ServerEntry cItem = (ServerEntry)savable.getElementAt(i);
			JobQueue.getJob(jobContext).addServerInfo(cItem);
		}
		return true;
	}

	// true if any servers are assigned
	protected boolean hasAssignedServers()
	{
		boolean hasServers = false;
		if (assignedModel != null)
			hasServers = assignedModel.size() > 0;
		return hasServers;
	}

	// the server selection panel is run in the context of
	// a job for package installation, unistallation or the
	// editing of an existing job (install or unistall type)
	public ServerSelectionPanel(JobQueue context)
	{
		this.jobContext = context;
		availableLabel = ResourceStrings.getString("AvailableServersLabel");
		assignedLabel = ResourceStrings.getString("AssignedServersLabel");

		// Two separate models: moveItems adds to these, and matchesFilter reads the assigned one.
		availableModel = new SortedServerEntryListModel(jobContext);
		assignedModel = new SortedServerEntryListModel(jobContext);

		filterPanel = new JPanel();

		JobTypeActionListener 
			filterListener = new JobTypeActionListener(this);

		// boolean to include groups
		String labelText;
		includeGroupsBox = new JCheckBox();
		labelText = ResourceStrings.getString("PlatformIncludeGroupsLabel");
		includeGroupsBox.setText(MnemonicUtil.stripMnemonics(labelText));
		MnemonicUtil.setHotKey(includeGroupsBox, labelText);
		includeGroupsBox.setSelected(true);
		includeGroupsBox.addActionListener(filterListener);

		// nt4 check box
		nt4Box = new JCheckBox();
		labelText = ResourceStrings.getString("PlatformNT4Label");
		nt4Box.setText(MnemonicUtil.stripMnemonics(labelText));
		MnemonicUtil.setHotKey(nt4Box, labelText);
		nt4Box.addActionListener(filterListener);

		// w2k check box
		w2kBox = new JCheckBox();
		labelText = ResourceStrings.getString("PlatformW2KLabel");
		w2kBox.setText(MnemonicUtil.stripMnemonics(labelText));
		MnemonicUtil.setHotKey(w2kBox, labelText);
		w2kBox.addActionListener(filterListener);

		// wxp check box
		wxpBox = new JCheckBox();
		labelText = ResourceStrings.getString("PlatformWXPLabel");
		wxpBox.setText(MnemonicUtil.stripMnemonics(labelText));
		MnemonicUtil.setHotKey(wxpBox, labelText);
		wxpBox.addActionListener(filterListener);

		// w2k64bit check box
		bit64Box = new JCheckBox();
		labelText = ResourceStrings.getString("Platform64BitLabel");
		bit64Box.setText(MnemonicUtil.stripMnemonics(labelText));
		MnemonicUtil.setHotKey(bit64Box, labelText);
		bit64Box.addActionListener(filterListener);

		// put the filter panel together
		String title = ResourceStrings.getString("PlatformFiltersLabel");
		Border filterBorder = BorderFactory.createCompoundBorder(
			BorderFactory.createTitledBorder(title),
				BorderFactory.createEmptyBorder(0,0,0,0));
		filterPanel.setBorder(filterBorder);
		// Five check boxes in a 3 by 2 grid, so one cell stays empty.
		filterPanel.setLayout(new GridLayout(3,2));
		// add the check boxes to the layout
		// then add the layout to the panel
		filterPanel.add(includeGroupsBox);
		filterPanel.add(nt4Box);
		filterPanel.add(w2kBox);
		filterPanel.add(wxpBox);
		filterPanel.add(bit64Box);
		
		// now add the server picker
		serverPicker = new DualListPanel(this, 2
			, MnemonicUtil.stripMnemonics(availableLabel)
			, MnemonicUtil.stripMnemonics(assignedLabel)
			, availableModel, assignedModel, 3);
		serverPicker.swapChars(
			MnemonicUtil.getMnemonicChar(availableLabel),
			MnemonicUtil.getMnemonicChar(assignedLabel));
		
		// One renderer instance draws both lists.
		ItemListRenderer renderer = new ItemListRenderer(jobContext);
		serverPicker.setCellRenderers(renderer, renderer);
		
		// now put the panels together
		setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
		mainPanel = new JPanel();
		mainPanel.setLayout(new BorderLayout(5,0));
		mainPanel.add(filterPanel, BorderLayout.NORTH);
		mainPanel.add(serverPicker, BorderLayout.CENTER);
		this.add(mainPanel);
		this.setPreferredSize(JobQueue.getLargeSize(jobContext));
		mainPanel.requestFocus();
	}

	/**
	 * 
	 * Responsible for resetting the pending request cookies in preparation
	 * for the next request (or the duplicate processing of the pending 
	 * job request).
	 */
	protected void resetPendingRequest()
	{
		if (DebugLog.traceEnabled)
			DebugLog.trace("\nServerSelectionPanel::checkPendingRequests");
		// Once pendingQuery is dropped, a later reply to it fails the identity test in
		// queryJobServersReply and is ignored.
		if (pendingQuery != null)
		{
			pendingQuery = null;
		}
		previousQuery = null;
	}


	/*
	 * Refresh enabling the nt4, 2k and xp platform check boxes.  Fill the 
	 * assigned and available boxes based on the inputs from available servers,
	 * and persisted servers from the edited job.
	 */
	public void reload()
	{
		if (DebugLog.traceEnabled)
			DebugLog.trace("\nServerSelectionPanel::refresh");
		if (DebugLog.traceEnabled)
			DebugLog.trace("\tedit job     = " + JobQueue.isEditMode(jobContext));
		if (DebugLog.traceEnabled)
			DebugLog.trace("\npackage was set to = " + JobQueue.getJob(jobContext).getApplication());

		if (JobQueue.isEditMode(jobContext))
		{
			// The servers of the original job are queried asynchronously. The reply, not this
			// call, fills the lists.
			if (JobQueue.getCurrentJob(jobContext).getJobServersChanged())
			{
				// query the servers of the edited job; the reply finishes the refresh
				pendingQuery = new AsyncRequest(this, JobQueue.getCurrentJob(jobContext), 2);
				int subscriptionLevel = ResourceStrings.getPlugin().getSharedLevel();
			    // Shared levels above 1 use the extended job servers query.
			    if (subscriptionLevel > 1)
			    	ResourceStrings.getImaPlugin().queryJobServersExtended(JobQueue.getCurrentJob(jobContext), pendingQuery);
			    else
			    	ResourceStrings.getImaPlugin().queryJobServers(JobQueue.getCurrentJob(jobContext), pendingQuery);
				return;
			}
			// The lists are left untouched until the job servers reply arrives.
			if (JobQueue.getJob(jobContext).getJobServersChanged())
			{
				// we'll get called again when we've grabbed job servers
				if (DebugLog.traceEnabled)
					DebugLog.trace("\twaiting for job servers reply");
				return;
			}
		}

		// The platform boxes are set first because matchesFilter reads them.
		updatePlatformBoxes();

		if (JobQueue.getJob(jobContext).getActionType() == 0)
		{
			// The assigned list must be filled before the available list, because matchesFilter
			// drops anything already assigned.
			populateAssigned();

			populateAvailable();
		}
		else // UninstallJob
		{
			populateAssigned();

			refreshUninstallServers();
		}
	}

	private void updatePlatformBoxes()
	{
		// what kind of platform(s) does this package support?
		includeGroupsBox.setSelected(true);
		byte serverFlags = JobQueue.getJob(jobContext).getPlatforms();
		if (DebugLog.traceEnabled)
			DebugLog.trace("serverFlags = " + serverFlags);
		// A value of 0 checks every box. Otherwise each box follows its own bit: for example, 5
		// checks only NT4 and XP.
		if (0 == serverFlags)
		{
			nt4Box.setSelected(true);
			w2kBox.setSelected(true);
			wxpBox.setSelected(true);
			bit64Box.setSelected(true);
		}
		else
		{
			nt4Box.setSelected(1 == (serverFlags & 1));
			w2kBox.setSelected(2 == (serverFlags & 2));
			wxpBox.setSelected(4 == (serverFlags & 4));
			bit64Box.setSelected(8 == (serverFlags & 8));
		}
	}
	private void populateAssigned()
	{
		// servers already assigned to the job
		assignedModel.removeAllElements();
		Vector target = JobQueue.getJob(jobContext).getServerInfos();
		for (int i = 0; i < target.size(); i++)
		{
			ServerEntry cItem = (ServerEntry)target.elementAt(i);
			// When the job has a partial group, only items with access level 2 or higher are
			// listed.
			if (JobQueue.getJob(jobContext).getApplicationGroup() == null
				|| cItem.getEffectiveValue() >= 2)
			{
				assignedModel.insertSorted(cItem);
			}
		}
	}

	void populateAvailable()
	{
		nt4Box.setEnabled(true);
		w2kBox.setEnabled(true);
		wxpBox.setEnabled(true);
		bit64Box.setEnabled(true);
		// servers the user sees as available for assign
		// to the selected installation (servers with group mgr)
		availableModel.removeAllElements();
		// The candidates are every server in the server data that passes matchesFilter.
		Enumeration ce = ResourceStrings.getCache().getServers().elements();
		while(ce.hasMoreElements())
		{
			ServerEntry cItem = (ServerEntry)ce.nextElement();
			if (matchesFilter(cItem))
			{
				availableModel.insertSorted(cItem);
			}
		}

		serverPicker.activate();
		serverPicker.updateButtons();
	}

	/**
	 * Rejects items already assigned (matched by DN), items below access level 2 when there is a
	 * partial group, and items outside the platform filter. Each call scans the whole assigned
	 * list.
	 */
	private boolean matchesFilter(ServerEntry cItem)
	{
		// cItem must not be in the assigned list
		HexId dn = cItem.getDataObject();
		byte pFlags = cItem.getPlatform();

		for (int i = 0; i < assignedModel.getSize(); i++)
		{
			ServerEntry otherItem = (ServerEntry)assignedModel.getElementAt(i);
			if (dn.equals(otherItem.getDataObject()))
				return false;
		}

		// or against servers below the required access level
		if (JobQueue.getJob(jobContext).getApplicationGroup() != null
			&& cItem.getEffectiveValue() < 2)
			return false;

		// or against the platform filters
		if (dn.getMid() == 116)
		{
			// server groups are listed only when groups are included
			return includeGroupsBox.isSelected();
		}
		else
		{
		    if ( ResourceStrings.getPlugin().isAtLeastMin() )
		    {
		        // For example, with NT4 and XP checked the mask is 5, so a server with flags 2 is
		        // hidden. With no box checked, no server passes; only groups can still appear.
		        // When the console has no platform filter, every non-group item passes.
		        byte flags = 0;
		        if (nt4Box.isSelected())
		            flags |= 1;
		        if (w2kBox.isSelected())
		            flags |= 2;
		        if (wxpBox.isSelected())
		            flags |= 4;
		        if (bit64Box.isSelected())
		            flags |= 8;
		        
		        return (0 < (flags & pFlags));
		    }
			
			return true;
		}
	}

	public void LeftListSelectionChanged(){}
	public void RightListSelectionChanged(){}
	public void LeftListContentsChanged(){}
	/**
	 * Keeps the wizard's completion state in step with the assigned list.
	 */
	public void RightListContentsChanged()
	{
		// if we change the assigned list contents, the wizard state needs to be updated
		JobQueue.getWizardPanel(jobContext).setButtonEnabled(2,
			JobQueue.getServerPage(jobContext).hasAssignedServers());
	}


	public void updateLists(Object[] items, Vector targetModel, boolean targetIsLeft)
	{
		// With targetIsLeft set, items are added to the assigned model; otherwise they go to the
		// available model. A null items array adds nothing.
		if (targetIsLeft)
		{
			// move from left to right
			if (items != null)
			{
				for ( int i = 0; i < items.length; i++)
				{
					assignedModel.insertSorted((ServerEntry)items[i]);
				}
			}
		}
		else
		{		
			// right to left
			if (items != null)
			{
				for ( int i = 0; i < items.length; i++)
				{
					availableModel.insertSorted((ServerEntry)items[i]);
				}
			}
		}
	}


	// not used
	public ImageIcon getIconFor(Object value){return null;}

	// reloads the assigned servers from the job
	private void partialRefresh()
	{
		if (DebugLog.traceEnabled)
			DebugLog.trace("\nServerSelectionPanel::doPartialRefresh");
		// Applies the same access level rule as populateAssigned, then redraws the picker.
		assignedModel.removeAllElements();
		Vector target = JobQueue.getJob(jobContext).getServerInfos();
		for (int i = 0; i < target.size(); i++)
		{
			ServerEntry cItem = (ServerEntry)target.elementAt(i);
			if (JobQueue.getJob(jobContext).getApplicationGroup() == null
				|| cItem.getEffectiveValue() >= 2)
			{
				assignedModel.insertSorted(cItem);
			}
		}

		serverPicker.activate();
		serverPicker.updateButtons();
	}

	// handles the replies to queries sent by this panel
	public int processReply(int status, AsyncRequest queryObject)
	{
		if (DebugLog.traceEnabled)
			DebugLog.trace("\nServerSelectionPanel::processReply");
		if (queryObject != null)
		{
			// Only flag 2, the job servers query made in refresh, is handled here. Any other flag
			// is logged and the status is passed back unchanged.
			switch (queryObject.kind)
			{
			case 2:
				status = queryJobServersReply(status, queryObject);
				break;
			default:
				if (DebugLog.traceEnabled)
					DebugLog.trace("IMSWizard::processReply - invalid flag value");
				break;
			}
		}
		else
		{
			if (DebugLog.traceEnabled)
				DebugLog.trace("IMSWizard::processReply - queryObject is null");
		}
		return status;
	}
	/*
	 * Accepts only the reply to the pending job servers query.
	 */
	protected int queryJobServersReply(int status, AsyncRequest queryObject)
	{
		if (DebugLog.traceEnabled)
			DebugLog.trace("\nServerSelectionPanel::queryJobServersReply");

		// Only the very request object still pending is accepted. It is cleared at once, so a
		// second delivery of the same reply is ignored.
		if (pendingQuery != null
				&& queryObject != null
				&& pendingQuery == queryObject
				&& pendingQuery.target == queryObject.target)
		{
			pendingQuery = null;
			if (status == OperationResult.IMA_RESULT_SUCCESS)
			{
				// On success the original job's servers are copied into the edited job before the
				// available list is rebuilt.
				JobQueue.getJob(jobContext).copyServers(JobQueue.getCurrentJob(jobContext));
				populateAssigned();
				if (JobQueue.getJob(jobContext).getActionType()
					== 0)
					populateAvailable();
				else
					refreshUninstallServers();
			}
			else if (DebugLog.traceEnabled)
				DebugLog.trace("\tquery job servers request failed (status = " + status + ")");
			// The assigned list is rebuilt whether the query succeeded or failed, and the wizard's
			// state follows it.
			partialRefresh();
			refresh();
		}
		else
		{//not our turn or not our response
			if (DebugLog.traceEnabled)
				DebugLog.trace("\tcookie does not match!");
		}	

		return status;
	}
	
	void refreshUninstallServers()
	{
		if (DebugLog.traceEnabled)
			DebugLog.trace("\nServerSelectionPanel::doFullRefreshUninstall");
		// servers available to be assigned to the selected installation (servers with group mgr)
		// for an uninstall job are the servers that use this package
		availableModel.removeAllElements();
		Enumeration e = JobQueue.getJob(jobContext).getSupportedPlatforms().elements();
		while(e.hasMoreElements())
		{
			JobSchedule cEntry = (JobSchedule)e.nextElement();
			if (matchesFilter(cEntry.getJob()))
			{
				availableModel.insertSorted(cEntry.getJob());
			}
		}

		// add the managed groups to the available list
		if (includeGroupsBox.isSelected())
		{
			// Managed groups for the package key are added only when groups are included, skipping
			// any already in the assigned model.
			Vector groups = ResourceStrings.getCache().getEntryList(JobQueue.getJob(jobContext).getApplicationUid());
			Enumeration ge = (groups == null ? new Vector() : groups).elements();
			while(ge.hasMoreElements())
			{
				ServerEntry group = ResourceStrings.getCache().getServer((HexId)ge.nextElement());
				// skip groups already in the assigned model
				if (!assignedModel.contains(group))
				{
					availableModel.insertSorted(group);
				}
			}
		}

		serverPicker.activate();
		serverPicker.updateButtons();

		// make sure all the platform check boxes are enabled
		nt4Box.setEnabled(true);
		w2kBox.setEnabled(true);
		wxpBox.setEnabled(true);
		bit64Box.setEnabled(true);
	}

	private AsyncRequest pendingQuery;
	private AsyncRequest previousQuery;

	private DualListPanel serverPicker;
	private JCheckBox nt4Box;
	private JCheckBox w2kBox;
	private JCheckBox wxpBox;
	private JCheckBox bit64Box;
	private JCheckBox includeGroupsBox;
	private JPanel filterPanel;
	private JPanel mainPanel;

	private final static int STEP_ONE = 1;
	private final static int STEP_TWO = 2;
}
