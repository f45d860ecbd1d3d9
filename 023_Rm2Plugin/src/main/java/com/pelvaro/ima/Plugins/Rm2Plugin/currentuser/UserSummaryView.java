/*
 * Provides a dialog form for choosing a server, user, process, display sections and an optional
 * time range, then generating a user summary report. The constructor sets up the grid constraints,
 * builds the layout, registers listeners, wraps the view in a ComponentItem dialog, disables the
 * trigger action and attaches the view to a new UserSummaryDocument. setActive2(true) fills the
 * combo boxes from that document and then either shows the dialog through flush or reports a
 * problem and closes. The Generate button turns the controls into option and scope bit flags and
 * starts a UserSummaryReportGenerator. The button stays disabled until a report callback arrives.
 * Option choices are saved to static fields in onSelect and restored by the next instance in
 * buildLayout.
 */
package com.pelvaro.ima.Plugins.Rm2Plugin.currentuser;

import com.pelvaro.ima.Ext.Framework.DataTypes.BaseAction;
import com.pelvaro.ima.Ext.Framework.DataTypes.HexId;
import com.pelvaro.ima.Ext.Framework.DataTypes.ResourceTreeNode;
import com.pelvaro.ima.Ext.Framework.DataTypes.ComponentItem;
import com.pelvaro.ima.Ext.Framework.Tools.ImaContext;
import com.pelvaro.ima.Ext.Framework.callbacks.StringEventListener;
import com.pelvaro.ima.Ext.Framework.tabs.BaseView;
import com.pelvaro.ima.Ext.Widgets.dateformat.TimeSelector;
import com.pelvaro.ima.Plugins.Rm2Plugin.RmActionFactory;
import com.pelvaro.ima.Plugins.Rm2Plugin.RmMessages;
import com.pelvaro.ima.Plugins.Rm2Plugin.RmPlugin;
import com.pelvaro.ima.Plugins.Rm2Plugin.combo.AutoSizeComboBox;
import com.pelvaro.ima.Plugins.Rm2Plugin.listeners.FlushListener;
import com.pelvaro.ima.Plugins.Rm2Plugin.views.progress.CountdownProgressPanel;
import com.pelvaro.ima.Plugins.Rm2Plugin.reports.ReportLabel;
import com.pelvaro.ima.Plugins.Rm2Plugin.reports.ReportListener;
import com.pelvaro.ima.Plugins.Rm2Plugin.reports.ReportPublisher;
import com.pelvaro.ima.Plugins.Rm2Plugin.reports.UserLabel;
import com.pelvaro.ima.Plugins.Rm2Plugin.ui.BitUtil;
import com.pelvaro.ima.Plugins.Rm2Plugin.ui.ComponentFactory;
import com.pelvaro.ima.Plugins.Rm2Plugin.ui.StyledCellRenderer;
import com.pelvaro.ima.Plugins.Rm2Plugin.ui.TimeComparison;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.SimpleTimeZone;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JRadioButton;
import javax.swing.border.BevelBorder;
import javax.swing.border.Border;

public class UserSummaryView extends BaseView implements ActionListener, StringEventListener, FlushListener, ReportListener
{
	/**
	 * These are bit indexes for BitUtil, not checkbox order: SERVERS uses index 4 and STATISTICS
	 * uses index 3.
	 */
	static final protected int
		SESSION_SUMMARY = 0, 
		FAV_PROCESSES = 1,
		PROC_SUMMARY = 2,
		SERVERS = 4,
		STATISTICS = 3;

	/**
	 * These fields are static, so they are shared by every instance. hasSavedOptions stays false
	 * until saveOptions first runs, and until then buildLayout sets both times to now.
	 */
	static protected boolean hasSavedOptions = false;
	static protected int savedOptions;
	static protected boolean savedUseSelectedRange;
	static protected long savedStartTime, savedEndTime;
	
	protected ComponentItem dialog;
	protected ResourceTreeNode session;
	protected BaseAction trigger;
	
	public UserSummaryView(ResourceTreeNode session, int instanceId, BaseAction trigger)
	{
		super(instanceId, true, true);
		// labelConstraints already exists from its field initializer, which runs before this body.
		// The other three constraint objects are created below and must exist before buildLayout
		// uses them.
		labelConstraints.anchor = GridBagConstraints.WEST;
		labelConstraints.fill = GridBagConstraints.HORIZONTAL;
		labelConstraints.insets = new Insets(5, 5, 5, 5);
		labelConstraints.weightx = 0.;
		
		fieldConstraints = new GridBagConstraints();
		fieldConstraints.anchor = GridBagConstraints.WEST;
		fieldConstraints.fill = GridBagConstraints.HORIZONTAL;
		fieldConstraints.insets = new Insets(5, 5, 5, 5);
		// REMAINDER makes each field end its grid row, so the label and field pairs stack one per
		// row.
		fieldConstraints.gridwidth = GridBagConstraints.REMAINDER;
		fieldConstraints.weightx = 1.2;

		buttonConstraints = new GridBagConstraints();
		buttonConstraints.anchor = GridBagConstraints.EAST;
		buttonConstraints.fill = GridBagConstraints.HORIZONTAL;
		buttonConstraints.insets = new Insets(5, 5, 5, 5);
		buttonConstraints.weightx = 1.;
		
		radioConstraints = new GridBagConstraints();
		radioConstraints.anchor = GridBagConstraints.WEST;
		radioConstraints.fill = GridBagConstraints.HORIZONTAL;
		radioConstraints.insets = new Insets(5, 5, 0, 0);
		radioConstraints.gridwidth = GridBagConstraints.REMAINDER;
		radioConstraints.weightx = 1.2;

		this.session = session;
		this.trigger = trigger;
		// The trigger stays disabled while the document loads. The only place that re-enables it
		// is setActive2(true).
		trigger.setEnabled(false);
		
		String title = RmPlugin.getString("USER_SUMMARY_REPORT_LOADER_TITLE");
		
		// The layout must be built before the dialog wraps this view and before the document can
		// call setActive2, which fills the boxes created here.
		buildLayout();
		addListeners();
		
		dialog = new ComponentItem(RmPlugin.getInstance(), title, this);
		DialogCloseKeyListener closeKeyListener = new DialogCloseKeyListener(this, 4);
		dialog.setValidator(closeKeyListener);
		dialog.setPriority(JOptionPane.YES_NO_CANCEL_OPTION);
		dialog.markDirty(true);
		dialog.setStatus(dialog.getStatus() & ~1);
		dialog.setModel(this);
		dialog.setStatus(1 | 4 | 2);
		dialog.setKey("rmsUser_Summary");
		setPendingAction(dialog);
		
		UserSummaryDocument doc = new UserSummaryDocument(session);

		// The owner is set first, because the document may call back during addView.
		setOwner(doc);
		doc.addView(this);
	}

	public void flush()
	{
		// Shows the dialog built in the constructor against the session node.
		ImaContext.getService().showDialog(dialog, session);
	}

	/**
	 * Unregisters the view from RmActionFactory and closes its dialog. Both failure paths in
	 * setActive2 end here.
	 */
	public void closeView()
	{
		RmActionFactory.removeView(this);
		ImaContext.getService().closeDialog(dialog);
	}

	public void onFocus()
	{
		userBox.requestFocus();
	}

	public boolean setExpanded(boolean promptUser)
	{
		return true;
	}

	/**
	 * When success is false nothing happens and the trigger stays disabled. Example: a loaded
	 * document with 2 servers, 3 users and no process names fills the boxes, adds no all-processes
	 * entry and then calls showNoUsers, which closes the view; the trigger is still re-enabled.
	 */
	public void setActive2(boolean success)
	{
		UserSummaryDocument doc = (UserSummaryDocument)getOwner();
		
		if (success)
		{
			if (doc.isLoaded())
			{
				clearServers();
				clearUsers();
				clearProcesses();

				int i;

				Vector v = doc.getSummaries();
				
				// The all-servers entry is added ahead of the real servers, and only when the
				// document has at least one server.
				if (v.size() >= 1)
					addAllServersOption();
				
				for (i = 0; i < v.size(); ++i)
				{
					ReportLabel l = (ReportLabel)v.elementAt(i);
					
					addServer(l);
				}
				
				Vector users = doc.getSummaryUsers();
				
				for (i = 0; i < users.size(); ++i)
				{
					UserLabel l = (UserLabel)users.elementAt(i);
					addUser(l);
				}
			
				Vector names = doc.getNames();
				
				if (names.size() >= 1)
					addProcess(RmPlugin.getString("SUMMARY_REPORT_ALL_PROCESSES") );
					
				for (i = 0; i < names.size(); ++i)
				{
					String processName = (String)names.elementAt(i);
					
					addProcess(processName);
				}
				
				serverBox.fitWidth();
				processBox.fitWidth();
				userBox.fitWidth();

				// All three lists must be non-empty to show the form; an empty process list alone
				// also leads to the no-users message.
				if (
					users.size() > 0
					&& names.size() > 0
					&& v.size() > 0
				)
				{
					init();					
					flush();
				}
				else
					showNoUsers();
			}
			else
				showReadFailure();

			// This runs on both the loaded and the failure path, after the view may already have
			// been closed.
			trigger.setEnabled(true);
		}
	}

	protected void showReadFailure()
	{
		// Reports the read failure through the IMA service and then closes the view, so the dialog
		// is never shown.
		ImaContext.getService().setIntProperty(
			RmPlugin.getString("SUMMARY_REPORT_READ_FAILURE"),
				RmMessages.summaryReportReadFailure2
		);

		closeView();
	}

	protected void showNoUsers()
	{
		ImaContext.getService().setIntProperty(
			RmPlugin.getString("USER_SUMMARY_NO_USERS_IN_DATABASE"),
				RmMessages.userSummaryNoUsersInDatabase
		);
	
		closeView();
	}
	
	/*
	 * 
	 *   User interface
	 * 
	 */
	
	protected AutoSizeComboBox
		serverBox = new AutoSizeComboBox(250),
		processBox = new AutoSizeComboBox(250), 
		userBox = new AutoSizeComboBox(250);
		
	protected JCheckBox
		sessionSummaryCheck = new JCheckBox(RmPlugin.getString("USER_SUMMARY_REPORT_SESSION_SUMM"), true),
		favProcessesCheck = new JCheckBox(RmPlugin.getString("USER_SUMMARY_REPORT_FAV_PROC"), true),
		processSummaryCheck = new JCheckBox(RmPlugin.getString("USER_SUMMARY_REPORT_PROC_SUMM"), true),
		serversCheck = new JCheckBox(RmPlugin.getString("USER_SUMMARY_REPORT_SERVERS"), true),
		statisticsCheck = new JCheckBox(RmPlugin.getString("USER_SUMMARY_REPORT_STATS"), true);
	protected JButton generateButton = ComponentFactory.createTextButton("SUMMARY_REPORT_GENERATE");
	protected JRadioButton allDurationRadio = ComponentFactory.createRadioButtonSelected("SUMMARY_REPORT_DURATION_ALL", true),
		selectDurationRadio = ComponentFactory.createRadioButtonSelected("SUMMARY_REPORT_DURATION_SELECT", false);
	protected TimeSelector startTimeField = new TimeSelector(126),
		endTimeField = new TimeSelector(126);
	protected JLabel 
		startLabel = ComponentFactory.createLabel("SUMMARY_REPORT_START_TIME", startTimeField),
		endLabel = ComponentFactory.createLabel("SUMMARY_REPORT_END_TIME", endTimeField);
	protected CountdownProgressPanel loadingIndicator;
	
	/**
	 * Only labelConstraints is created by an initializer; the other three stay null until the
	 * constructor assigns them.
	 */
	GridBagConstraints labelConstraints = new GridBagConstraints(), 
		fieldConstraints, buttonConstraints, radioConstraints;

	protected void buildLayout()
	{
		startTimeField.setAccessibleName3(startLabel.getText() );
		endTimeField.setAccessibleName3(endLabel.getText() );
		
		final int bevel = BevelBorder.RAISED;

		JPanel mainPane = new JPanel(new BorderLayout(5, 5));
		mainPane.setBorder(BorderFactory.createBevelBorder(bevel));
		
		/* Report details panel */
		
		JPanel reportPanel = new JPanel(new GridBagLayout());

		{
			Border b = BorderFactory.createEtchedBorder();
			reportPanel.setBorder(BorderFactory.createTitledBorder(b, RmPlugin.getString("SUMMARY_REPORT_REP_DETAILS") ));
		}
		
		reportPanel.add(ComponentFactory.createLabel("SUMMARY_REPORT_SERVER", serverBox), labelConstraints);
		reportPanel.add(serverBox, fieldConstraints);
		reportPanel.add(ComponentFactory.createLabel("SUMMARY_REPORT_USER", userBox), labelConstraints);
		reportPanel.add(userBox, fieldConstraints);
		reportPanel.add(ComponentFactory.createLabel("SUMMARY_REPORT_PROCESS", processBox), labelConstraints);
		reportPanel.add(processBox, fieldConstraints);

		/* Duration panel */

		JPanel durationPanel = new JPanel(new GridBagLayout());
		
		{
			Border b = BorderFactory.createEtchedBorder();
			durationPanel.setBorder(BorderFactory.createTitledBorder(b, RmPlugin.getString("SUMMARY_REPORT_DURATION") ));
		}
		
		ButtonGroup durationGroup = new ButtonGroup();
		
		durationGroup.add(allDurationRadio);
		durationGroup.add(selectDurationRadio);
		
		allDurationRadio.setSelected(true);
		
		// Both selectors use a zero-offset SimpleTimeZone, so the millis they set and return are
		// read in that zone, not the local one.
		startTimeField.getCalendar().setTimeZone(new SimpleTimeZone(0, "IMA_Server_Local_Time"));
		endTimeField.getCalendar().setTimeZone(new SimpleTimeZone(0, "IMA_Server_Local_Time"));
		
		durationPanel.add(allDurationRadio, radioConstraints);
		durationPanel.add(selectDurationRadio, radioConstraints);
		durationPanel.add(startLabel, labelConstraints);
		durationPanel.add(startTimeField, fieldConstraints);
		durationPanel.add(endLabel, labelConstraints);
		durationPanel.add(endTimeField, fieldConstraints);

		{
			JPanel p = new JPanel(new BorderLayout() );

			p.add(reportPanel, BorderLayout.CENTER);
			p.add(durationPanel, BorderLayout.SOUTH);
			
			mainPane.add(p, BorderLayout.CENTER);
		}
		
		// The time fields start disabled to match the default all-duration choice; restoreOptions
		// may re-enable them afterwards.
		setDurationEnabled(false);

		/* display options panel */
		
		String displayLabel = RmPlugin.getString("SUMMARY_REPORT_REP_OPTIONS");
		JPanel userOptionsPanel = new JPanel(new GridLayout(0, 1));
		userOptionsPanel.getAccessibleContext().setAccessibleName(displayLabel);
		JLabel optionsLabel = ComponentFactory.createLabel("SUMMARY_REPORT_DISPLAY_SEC", sessionSummaryCheck);		
		// Each checkbox's accessible name is the section label followed by the checkbox text.
		sessionSummaryCheck.getAccessibleContext().setAccessibleName(optionsLabel.getText() + " " + sessionSummaryCheck.getText());			
		favProcessesCheck.getAccessibleContext().setAccessibleName(optionsLabel.getText() + " " + favProcessesCheck.getText());			
		processSummaryCheck.getAccessibleContext().setAccessibleName(optionsLabel.getText() + " " + processSummaryCheck.getText());			
		serversCheck.getAccessibleContext().setAccessibleName(optionsLabel.getText() + " " + serversCheck.getText());			
		statisticsCheck.getAccessibleContext().setAccessibleName(optionsLabel.getText() + " " + statisticsCheck.getText());			
		userOptionsPanel.add(optionsLabel);
		userOptionsPanel.add(sessionSummaryCheck);
		userOptionsPanel.add(favProcessesCheck);
		userOptionsPanel.add(processSummaryCheck);
		userOptionsPanel.add(serversCheck);
		userOptionsPanel.add(statisticsCheck);
		
		JPanel optionsContainer = new JPanel(new BorderLayout(5, 5));
			
		optionsContainer.add(userOptionsPanel, BorderLayout.NORTH);
		optionsContainer.setBorder(BorderFactory.createTitledBorder(
			BorderFactory.createEtchedBorder(),  
			displayLabel
		));

		mainPane.add(optionsContainer, BorderLayout.EAST);

		/* Generation Panel */

		JPanel generationPanel = new JPanel(new BorderLayout(5, 5));
		generationPanel.add(generateButton, BorderLayout.EAST);

		loadingIndicator = new CountdownProgressPanel(
			RmPlugin.getString("SUMMARY_REPORT_LOADING_DATA"), 
			JProgressBar.HORIZONTAL, 600);
		
		generationPanel.setBorder(BorderFactory.createTitledBorder(
			BorderFactory.createEtchedBorder(),  
			""
		));
		generationPanel.add(loadingIndicator, BorderLayout.CENTER);
		
		mainPane.add(generationPanel, BorderLayout.SOUTH);

		serverBox.setRenderer(new StyledCellRenderer() );
		userBox.setRenderer(new StyledCellRenderer() );

		setLayout(new BorderLayout(5, 5));
		add(mainPane, BorderLayout.CENTER);
		
		// With saved options the previous choices come back; otherwise both times default to the
		// current moment.
		if (hasSavedOptions)
			restoreOptions();
		else
		{
			long now = System.currentTimeMillis();
			
			setStartTime(now);
			setEndTime(now);
		}
	}

	protected void setStartTime(long time)
	 {	startTimeField.setDateMillis(time); }
	protected void setEndTime(long time)
	 {	endTimeField.setDateMillis(time); }
	
	protected void clearServers()
	{
		serverBox.removeAllItems();
	}

	protected void clearUsers()
	{
		userBox.removeAllItems();
	}

	protected void clearProcesses()
	{
		processBox.removeAllItems();
	}

	protected void addServer(ReportLabel server)
	{
		serverBox.addItem(server);
	}

	protected void addAllServersOption()
	{
		serverBox.addItem(
			new ReportLabel(RmPlugin.getString("SUMMARY_REPORT_ALL_SERVERS"), 0)
		);
	}

	protected void addUser(UserLabel user)
	{
		userBox.addItem(user);
	}

	protected void addProcess(String process)
	{
		processBox.addItem(process);
	}

	/**
	 * Returns 0 when the selection is not a ReportLabel, for example when the box is empty. The
	 * all-servers entry is also built with index 0.
	 */
	protected int selectedServerId()
	{
		Object o = serverBox.getSelectedItem();
		
		if (o instanceof ReportLabel)
			return ((ReportLabel)o).index;
		else
			return 0;
	}

	/**
	 * Returns an empty string when nothing usable is selected, so the all-servers comparison in
	 * buildScopeFlags fails.
	 */
	protected String selectedServerName()
	{
		Object o = serverBox.getSelectedItem();
		
		if (o instanceof ReportLabel)
			return ((ReportLabel)o).text;
		else
			return "";
	}

	protected int selectedUserId()
	{
		Object o = userBox.getSelectedItem();
		
		if (o instanceof UserLabel)
			return ((UserLabel)o).userId;
		else
			return 0;
	}

	protected String selectedUserName()
	{
		Object o = userBox.getSelectedItem();
		
		if (o instanceof UserLabel)
			return ((UserLabel)o).text;
		else
			return "";
	}
	
	protected String selectedProcess()
	{
		return (String)processBox.getSelectedItem();
	}

	/**
	 * Each checkbox sets or clears the bit at its constant's index; this is the same layout that
	 * restoreOptions decodes.
	 */
	protected int buildOptionFlags()
	{
		int i = 0;

		i = BitUtil.setBit(i, SESSION_SUMMARY, sessionSummaryCheck.isSelected() );
		i = BitUtil.setBit(i, FAV_PROCESSES, favProcessesCheck.isSelected() );
		i = BitUtil.setBit(i, PROC_SUMMARY, processSummaryCheck.isSelected() );
		i = BitUtil.setBit(i, SERVERS, serversCheck.isSelected() );
		i = BitUtil.setBit(i, STATISTICS, statisticsCheck.isSelected() );
		
		return i;
	}
	
	/**
	 * Bit 6 marks the all-processes choice and bit 2 the all-servers choice. Both are found by
	 * comparing the selected text with the localized labels. The highest index used is 6, so the
	 * value fits in a short.
	 */
	protected short buildScopeFlags()
	{
		int scopeFlags = 0;

		if (
			selectedProcess().equals(RmPlugin.getString("SUMMARY_REPORT_ALL_PROCESSES") ) )
			scopeFlags = BitUtil.setBit(scopeFlags, 6, true);
		
		if (
			selectedServerName().equals(RmPlugin.getString("SUMMARY_REPORT_ALL_SERVERS") ) )
			scopeFlags = BitUtil.setBit(scopeFlags, 2, true);
			
		return (short)scopeFlags;
	}

	/**
	 * This override only toggles the Generate button; the combo boxes, checkboxes and time fields
	 * stay usable while a report loads.
	 */
	public void setEnabled(boolean enabled)
	{
		generateButton.setEnabled(enabled);
	}
	
	/*
	 * 
	 *   Listener interface
	 * 
	 */
	
	protected void addListeners()
	{
		generateButton.addActionListener(this);
		selectDurationRadio.addActionListener(this);
		allDurationRadio.addActionListener(this);
	}
	
	public void actionPerformed(ActionEvent event)
	 {	
	 	Object source = event.getSource();

	 	if (source == generateButton)
		 {
		 	// With a selected range, a click generates only when TimeComparison.isAfter on the
		 	// start and end fields returns true; otherwise the click does nothing.
		 	if (selectDurationRadio.isSelected() )
			{
				if (TimeComparison.isAfter(startTimeField, endTimeField) )
					generateReport();
			}
			else
				generateReport();
		}
		else if (source == selectDurationRadio
			|| source == allDurationRadio)
			setDurationEnabled(selectDurationRadio.isSelected() );
	}

	public void setDurationEnabled(boolean enabled)
	{
		startTimeField.setEnabled(enabled);
		endTimeField.setEnabled(enabled);

		startLabel.setEnabled(enabled);
		endLabel.setEnabled(enabled);
	}

	/*
	 * 
	 *   Report handling
	 * 
	 */
	
	protected UserSummaryReportGenerator currentReport;

	protected void generateReport()
	 {
 		short scopeFlags = buildScopeFlags();		
		
		int 
			serverId = selectedServerId(), 
			userId = selectedUserId();
		String 
			serverName = selectedServerName(), 
			userName = selectedUserName(), 
			procName = selectedProcess();
		int options = buildOptionFlags();
		
		long
			start = startTimeField.getTimeMillis(),
			end = endTimeField.getTimeMillis();

		// With the all-duration choice, both times are sent as 0 whatever the fields show.
		if (!selectDurationRadio.isSelected() )
		{
			start = 0;
			end = 0;
		}
		
		currentReport = new UserSummaryReportGenerator(
			this,
			serverId, 
			userId, 
			serverName, 
			userName, 
			procName, 
			options,
			scopeFlags,
			start, 
			end,
			true, 
			this, 
			true
		);

		// The button is disabled only after the generator has been built. It stays disabled until
		// onReportChanged or onFinished calls enableAfterLoad.
		disableWhileLoading();
		
		// The result of isRunnable is not used here.
		currentReport.isRunnable();
	}
	
	/**
	 * Any report change re-enables the form, whatever its indices or publisher.
	 */
	public void onReportChanged(HexId report, int attrIndex, int dataIndex, ReportPublisher p)
	{
		enableAfterLoad();
	}
	
	public void onFinished()
	{
		enableAfterLoad();
	}
	
	protected void disableWhileLoading()
	{
		setEnabled(false);
		loadingIndicator.start();
	}
	
	protected void enableAfterLoad()
	{
		loadingIndicator.stop();
		setEnabled(true);
	}

	/*
	 * 
	 *   Saving and restoring options
	 * 
	 */
	 
	protected void saveOptions()
	{
		// Stores the range choice, the option bits and the two field dates in the static fields,
		// so they outlive this instance.
		savedUseSelectedRange = selectDurationRadio.isSelected();
		savedOptions = buildOptionFlags();
		
		savedStartTime = startTimeField.getDate().getTime();
		savedEndTime = endTimeField.getDate().getTime();
		
		hasSavedOptions = true;
	}
	
	//NOTE: called once at object construction
	protected void restoreOptions()
	{
		// Enables the time fields and selects the radio first, then sets the times and the
		// checkboxes from the saved bits.
		setDurationEnabled(savedUseSelectedRange);
		
		if (savedUseSelectedRange)
			selectDurationRadio.setSelected(true);
		else
			allDurationRadio.setSelected(true);

		setStartTime(savedStartTime);
		setEndTime(savedEndTime);

		sessionSummaryCheck.setSelected(BitUtil.isBitSet(savedOptions, SESSION_SUMMARY) );
		favProcessesCheck.setSelected(BitUtil.isBitSet(savedOptions, FAV_PROCESSES) );
		processSummaryCheck.setSelected(BitUtil.isBitSet(savedOptions, PROC_SUMMARY) );
		serversCheck.setSelected(BitUtil.isBitSet(savedOptions, SERVERS) );
		statisticsCheck.setSelected(BitUtil.isBitSet(savedOptions, STATISTICS) );
	}

	/**
	 * Add and rename events need no handling in this view.
	 */
	public void onAdd(String message)
	{
	}
	
	public void onRename(String message)
	{
	}
	
	public void onDelete(String message)
	{
		// A delete event moves focus back to the user box.
		onFocus();
	}
	
	public void onSelect(String path)
	{
		// Leaving the view unregisters it, stops the indicator, cancels any running report and
		// saves the current choices for the next instance.
		RmActionFactory.removeView(this);
		loadingIndicator.stop();
		
		if (currentReport != null)
			currentReport.cancel();
			
		saveOptions();
	}
	
	public String toString()
	 { return "UserSummaryView : "; }
}
