/*
 * Edits a server document's SNMP settings through a farm check box, an agent check box, and a
 * titled group of four trap check boxes plus a session count spinner. setActive2 copies data
 * between these controls and the document, packing the four trap boxes into one bit mask. The item
 * listeners that keep enabled states consistent are attached only when the settings' canOpen check
 * passes for the resolved container type. onThirteenthUpdate applies the same check to choose
 * between recomputing enabled states and disabling the whole panel.
 */
package com.pelvaro.ima.Plugins.ServerMgrNew.View.panels;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JLabel;
import javax.swing.border.TitledBorder;

import com.pelvaro.ima.Ext.Framework.DataTypes.ResourceTreeNode;
import com.pelvaro.ima.Ext.Framework.Tools.ImaContext;
import com.pelvaro.ima.Ext.Framework.Tools.MnemonicUtil;
import com.pelvaro.ima.Ext.Framework.controls.LabeledControl;
import com.pelvaro.ima.Ext.Framework.controls.NumericField;
import com.pelvaro.ima.Plugins.ServerMgrNew.ServerMgrPlugin;
import com.pelvaro.ima.Plugins.ServerMgrNew.serverinfo.OptionValues;
import com.pelvaro.ima.Plugins.ServerMgrNew.serverinfo.ServerDocument;

/**
 * Acts as the item listener for three of its own check boxes, so itemStateChanged tells them apart
 * by the event source.
 */
public class SnmpTrapsPanel2 extends BasePanel implements ItemListener
{
	/**
	 * Bordered inner container for the trap rows. It is registered and unregistered together with
	 * the panel and is disabled as a unit through disableAll.
	 */
	private com.pelvaro.ima.Ext.Framework.tabs.BasePanel trapsGroup = new com.pelvaro.ima.Ext.Framework.tabs.BasePanel(false, false);
	private TitledBorder trapsBorder;
    
	private BorderLayout   borderLayout  = new BorderLayout();
	private GridBagLayout  gridLayout    = new GridBagLayout();
	private GridBagLayout  trapsLayout   = new GridBagLayout();
	
	private LabeledControl enableAgentCheck   = new LabeledControl(this, 0);
	private LabeledControl logonCheck         = new LabeledControl(this, 0);
	private LabeledControl logoffCheck        = new LabeledControl(this, 0);
	private LabeledControl disconnectCheck    = new LabeledControl(this, 0);
	private LabeledControl thresholdCheck     = new LabeledControl(this, 0);

	private JLabel            sessionCountLabel   = new JLabel();
	/**
	 * The spinner starts at 5 and is bounded by NumericField(1, 65536).
	 */
	private NumericField    sessionCountSpinner = new NumericField(1, 65536, this);
	
	private LabeledControl farmCheck          = new LabeledControl(this, 0);
	
	/**
	 * Used only to resolve the container whose type value feeds the canOpen checks in
	 * layoutComponents and onThirteenthUpdate.
	 */
	private ResourceTreeNode               serverData;
	
	
	/**
	 * serverData is stored before layoutComponents runs, because layout needs it for the canOpen
	 * check.
	 */
	public SnmpTrapsPanel2(ResourceTreeNode serverData)
	{
		this.serverData = serverData;
		
		layoutComponents();
	}
	
		
	private void layoutComponents() 
	{
		trapsBorder = new TitledBorder(ServerMgrPlugin.localize("SNMP_Traps"));
		
		trapsGroup.setBorder(trapsBorder);
		trapsGroup.setLayout(trapsLayout);
		
		String enableKey = ServerMgrPlugin.localizeKey("Enable_SNMP_Agent_Server");
		String logonKey = ServerMgrPlugin.localizeKey("Session_Logon");
		String logoffKey = ServerMgrPlugin.localizeKey("Session_Logoff");
		String disconnectKey = ServerMgrPlugin.localizeKey("Session_Disconnect");
		String thresholdKey = ServerMgrPlugin.localizeKey("Session_Threshold_Exceeded");
		String sessionCountKey = ServerMgrPlugin.localizeKey("Number_of_Sessions");
		String farmKey = ServerMgrPlugin.localizeKey("SNMP_USE_FARM");
		
		enableAgentCheck.setText2(MnemonicUtil.stripMnemonics(enableKey));
		logonCheck.setText2(MnemonicUtil.stripMnemonics(logonKey));
		logoffCheck.setText2(MnemonicUtil.stripMnemonics(logoffKey));
		disconnectCheck.setText2(MnemonicUtil.stripMnemonics(disconnectKey));
		thresholdCheck.setText2(MnemonicUtil.stripMnemonics(thresholdKey));
		sessionCountLabel.setText(MnemonicUtil.stripMnemonics(sessionCountKey));

		MnemonicUtil.setHotKey(enableAgentCheck, enableKey);
		MnemonicUtil.setHotKey(logonCheck, logonKey);
		MnemonicUtil.setHotKey(logoffCheck, logoffKey); 
		MnemonicUtil.setHotKey(disconnectCheck, disconnectKey);
		MnemonicUtil.setHotKey(thresholdCheck, thresholdKey);
		MnemonicUtil.setHotKey(sessionCountLabel, sessionCountKey);
		
		sessionCountSpinner.setValue(5);
		sessionCountLabel.setLabelFor(sessionCountSpinner.getEditorComponent());
		
		// Inside the group, a gridwidth of 0 (REMAINDER) gives each check box a full row. The
		// session count label and spinner share row 4, indented by 30 under the threshold box.
		trapsGroup.add(logonCheck.getComponent(),
		        new GridBagConstraints(0, 0, 0, 1, 1.0, 0.0, 
		        						GridBagConstraints.WEST, 
										GridBagConstraints.NONE, 
										new Insets(5, 10, 0, 10), 0, 0));
		
		trapsGroup.add(logoffCheck.getComponent(),
		        new GridBagConstraints(0, 1, 0, 1, 1.0, 0.0, 
										GridBagConstraints.WEST, 
										GridBagConstraints.NONE, 
										new Insets(0, 10, 0, 10), 0, 0));
		
		trapsGroup.add(disconnectCheck.getComponent(),
		        new GridBagConstraints(0, 2, 0, 1, 1.0, 0.0, 
										GridBagConstraints.WEST, 
										GridBagConstraints.NONE, 
										new Insets(0, 10, 0, 10), 0, 0));
		
		trapsGroup.add(thresholdCheck.getComponent(),
		        new GridBagConstraints(0, 3, 0, 1, 1.0, 0.0, 
										GridBagConstraints.WEST, 
										GridBagConstraints.NONE, 
										new Insets(0, 10, 0, 10), 0, 0));
		
		trapsGroup.add(sessionCountLabel,
		        new GridBagConstraints(0, 4, 1, 1, 0.0, 0.0, 
										GridBagConstraints.WEST, 
										GridBagConstraints.NONE, 
										new Insets(5, 30, 5, 10), 0, 0));
		
		trapsGroup.add(sessionCountSpinner,
		        new GridBagConstraints(1, 4, 0, 1, 1.0, 0.0, 
										GridBagConstraints.WEST, 
										GridBagConstraints.NONE, 
										new Insets(5, 0, 5, 10), 0, 0));
		
		// add listener to check licensing
		if (ImaContext.getSettings().canOpen(ServerMgrPlugin.resolveContainer(
				serverData).getTypeValue(), 82))
		{
			// Only these three boxes change other controls' enabled states, so only they get the
			// listener.
			farmCheck.addItemListener2(this);
			enableAgentCheck.addItemListener2(this);
			thresholdCheck.addItemListener2(this);
		}
		
		farmCheck.setText2(MnemonicUtil.stripMnemonics(farmKey));
		MnemonicUtil.setHotKey(farmCheck, farmKey);
		
		// The outer panel stacks the farm box, the agent box and the group in rows 0 to 2. Only
		// the group has a weighty of 1.0, so it takes the extra height.
		this.setLayout(gridLayout);
		
		add(farmCheck.getComponent(),
		        new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0, 
										GridBagConstraints.NORTHWEST, 
										GridBagConstraints.NONE, 
										new Insets(5, 10, 0, 10), 0, 0));
		
		add(enableAgentCheck.getComponent(),
		        new GridBagConstraints(0, 1, 1, 1, 1.0, 0.0, 
		                                GridBagConstraints.NORTHWEST, 
		                                GridBagConstraints.NONE, 
		                                new Insets(0, 10, 5, 10), 0, 0));
		
		add(trapsGroup,
		        new GridBagConstraints(0, 2, 1, 1, 1.0, 1.0, 
		                                GridBagConstraints.NORTHWEST, 
		                                GridBagConstraints.HORIZONTAL, 
		                                new Insets(5, 10, 5, 10), 0, 0));
		
		// Registration comes last, once every control is in place.
		addListeners();
	}
	
	
	/**
	 * Applies the enable cascade. A checked farm box disables the agent box, the session count
	 * label and everything in the group. Otherwise the agent box is enabled, its state enables the
	 * four trap boxes, and the count row is enabled only when both the agent and threshold boxes
	 * are checked. For example, agent checked with threshold unchecked leaves the trap boxes
	 * enabled and the count row disabled. The farm box itself is re-enabled on every call.
	 */
	private void updateEnabledStates()
	{
		farmCheck.setEnabled2(true);
		if (farmCheck.isChecked())
		{
			trapsGroup.disableAll();
			enableAgentCheck.setEnabled2(false);
			sessionCountLabel.setEnabled(false);
		}
		else
		{
			enableAgentCheck.setEnabled2(true);
			boolean enabled = enableAgentCheck.isChecked();
	     
			logonCheck.setEnabled2(enabled);
			logoffCheck.setEnabled2(enabled);
			disconnectCheck.setEnabled2(enabled);
			thresholdCheck.setEnabled2(enabled);
			enabled = enabled && thresholdCheck.isChecked();
			sessionCountLabel.setEnabled(enabled);
			sessionCountSpinner.setEnabled(enabled);
		}
	}
	
	
	/**
	 * Dispatches on the event source, and an event from any other component is ignored.
	 */
	public void itemStateChanged(ItemEvent e)
	{
		if (e.getSource() == farmCheck.getComponent())
		{
			updateEnabledStates();
		}
		else if (e.getSource() == enableAgentCheck.getComponent())
		{
			if (!farmCheck.isChecked())    	  // otherwise done by updateEnabledStates
				updateEnabledStates();
		}
		else if (e.getSource() == thresholdCheck.getComponent())
		{
			if (!farmCheck.isChecked() && enableAgentCheck.isChecked())   // otherwise done by updateEnabledStates
			{
				// Changes only the count row, because that is all a threshold change affects while
				// the agent is checked and the farm box is clear.
				boolean enabled = thresholdCheck.isChecked();
				sessionCountLabel.setEnabled(enabled);
				sessionCountSpinner.setEnabled(enabled);
			}
		}
	}

	
	/**
	 * Loads the controls from the document and sets their enabled states.
	 */
	protected void onThirteenthUpdate()
	{
		// Loads first, so the enabled states below reflect the freshly loaded check boxes.
		setActive2(true);
		
		if (ImaContext.getSettings().canOpen(ServerMgrPlugin.resolveContainer(
				serverData).getTypeValue(), 82))
		{	
			updateEnabledStates();				
		}
		else
		{	
			// When canOpen fails, the panel and the group are disabled whatever values were just
			// loaded.
			onDisable();
			trapsGroup.disableAll();
			sessionCountLabel.setEnabled(false);
		}
	}
	
	/**
	 * Called at the end of layout and after each load in setActive2; removeListeners is its exact
	 * counterpart.
	 */
	public void addListeners() 
	{
		registerPanel(this);
		registerPanel(trapsGroup);
	}
	
	public void removeListeners() 
	{
		unregisterPanel(this);
		unregisterPanel(trapsGroup);
	}

	
	/**
	 * Synchronizes the farm option panel to/from the server settings.
	 */
	public void setActive2(boolean isBusy)
	{
		// A null owner makes both directions do nothing. A non-null owner must be a
		// ServerDocument.
		ServerDocument doc = (ServerDocument) getOwner();
		
		if (doc == null)
			return;
		
		// A load is skipped while the panel is dirty, so the current control values survive. A
		// save always goes ahead.
		if (isBusy && isDirty())
			return;

		// Fetched before the branch because both directions use it. When it or its auto-connect
		// value is null, only the farm box is transferred.
		OptionValues options = doc.getSettings().getServerStats();
		
		// Transfer data from the document to the controls.
		if (isBusy)
		{
			// Registration is dropped while the controls are set from the document and restored
			// right after.
			removeListeners();
			
			farmCheck.setChecked(doc.isSnmpEnabled());
			
			if (options != null && options.getAutoConnect() != null)
			{
				enableAgentCheck.setChecked(options.getAutoConnect().booleanValue()); 
				
				// The four trap boxes are bits 1, 2, 4 and 8 of one integer: 9 checks logon and
				// threshold only, and 15 checks all four. When auto-connect is present, the
				// retries and timeout values must be non-null too.
				logonCheck.setChecked((options.getMaxRetries().intValue() & 1) != 0);
				logoffCheck.setChecked((options.getMaxRetries().intValue() & 2) != 0);
				disconnectCheck.setChecked((options.getMaxRetries().intValue() & 4) != 0);
				thresholdCheck.setChecked((options.getMaxRetries().intValue() & 8) != 0);
				sessionCountSpinner.setValue(options.getTimeoutSeconds().intValue());
			}	
			addListeners();
		}
		
		else
		{
			doc.setSnmpEnabled(farmCheck.isChecked());
			
			if (options != null && options.getAutoConnect() != null)
			{
				options.setAutoConnect(new Boolean(
						enableAgentCheck.isChecked()));
				options.setTimeoutSeconds(new Integer(
						sessionCountSpinner.getValue()));
	 
				// The mask is rebuilt from zero, so only bits 1, 2, 4 and 8 are written. Logon
				// plus threshold saves as 9.
				int flag = 0;
				if (logonCheck.isChecked())
					flag = flag | 1;
				if (logoffCheck.isChecked())
					flag = flag | 2;
				if (disconnectCheck.isChecked())
					flag = flag | 4;
				if (thresholdCheck.isChecked())
					flag = flag | 8;
				options.setMaxRetries(new Integer(flag));
			}
		}
	}
	
	/**
	 * Does nothing with update notifications; the panel reads its document through getOwner in
	 * setActive2 instead.
	 */
	public void updateData(String updateId, ResourceTreeNode data)
	{
	}

}
