package com.pelvaro.ima.Plugins.MetaFramePubAppMgr.clientsettings;

import com.pelvaro.ima.Ext.Framework.tabs.BaseView;
import com.pelvaro.ima.Ext.Framework.tabs.BasePanel;
import com.pelvaro.ima.Ext.Framework.controls.LabeledControl;
import com.pelvaro.ima.Ext.Framework.controls.ComboControl;
import com.pelvaro.ima.Ext.Framework.controls.StyledLabel;
import com.pelvaro.ima.Ext.Framework.controls.IntegerControl;
import com.pelvaro.ima.Ext.Framework.Tools.MnemonicUtil;
import com.pelvaro.ima.Ext.Widgets.labeltext.LabelTextArea;
import com.pelvaro.ima.Plugins.MetaFramePubAppMgr.MetaFramePubAppPlugin;
import com.pelvaro.ima.Plugins.MetaFramePubAppMgr.Resources.ResourceManager;
import com.pelvaro.ima.Plugins.MetaFramePubAppMgr.document.ApplicationDocument;
import com.pelvaro.ima.Plugins.MetaFramePubAppMgr.dialogs.LayoutConstants;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionListener;
import java.awt.event.ItemListener;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.border.Border;
import javax.swing.border.TitledBorder;

/**
 * Panel for the concurrent instance limit, the one-instance-per-user flag and the CPU priority of
 * an ApplicationDocument. The values are stored through setPreferredIcon, setAllowPublish and
 * setCacheMode.
 */
public class ResourceLimitsPanel extends BaseView {

	/**
	 * Create the panel with the given mode flags and the resource key
	 * of its title.
	 */
	public ResourceLimitsPanel(int flags, String titleKey) {
		super(flags, true, true);
		
		this.titleKey = titleKey;
		// The controls are built and wired before the panel is marked ready.
		this.buildUi();
		
		init();
	}
	

	/**
	 * Called when the panel settings are about to be displayed.
	 */
	@Override
	public void activate() {
		loadSettings();
		super.activate();
		limitsPanel.revalidate();
	}

	/** Copy the document's setting into the receiving object */
	public void loadSettings() {
		ApplicationDocument doc = (ApplicationDocument)getOwner();
		
		maxInstances = doc.getPreferredIcon();
		// A value of -1 marks the limit as disabled
		limitEnabled = (maxInstances != -1); 
		if (!limitEnabled) maxInstances = 1; // Default count while the limit is disabled
		// The flag is stored inverted: allowPublish true loads as onePerUser false.
		onePerUser = !doc.isAllowPublish();
			
		// Expected range is 1 (Low) to 5 (High), matching the combo mapping in transferData.
		priorityLevel = doc.getCacheModeValue();
				
	}
	
	/** Copy the receiving settings object into the document */
	public boolean saveSettings() {
		boolean success = true;
		ApplicationDocument doc = (ApplicationDocument)getOwner();
		// -1 stores a disabled limit
		if (limitEnabled) {
			// When the limit is disabled, maxInstances is kept in memory but -1 is written
			// instead.
			doc.setPreferredIcon(maxInstances);
			}
		else
			doc.setPreferredIcon(-1);
		// Inverted back, so a load followed by a save leaves allowPublish unchanged.
		doc.setAllowPublish(!onePerUser);
		
		doc.setCacheMode(priorityLevel);
		
		return success;
	}
	
	
	/** Transfer data to or from the screen */
	public void setActive2(boolean toScreen) {
		if (toScreen) {
			// Listeners are detached while the controls are filled, so these programmatic changes
			// do not trigger them. addListeners restores them below.
			this.removeListeners();
			limitEnableBox.setChecked(limitEnabled);
			updateLimitDependents();
			// Outside mode 2 a disabled limit shows the "NA" text instead of the default count of
			// 1.
			if (!limitEnabled && getViewType() != 2) {
              maxInstancesSpinner.setText6(ResourceManager.getFallbackString("NA"));
            } else {
              maxInstancesSpinner.setValue(maxInstances);
            }
			onePerUserBox.setChecked(onePerUser);
			
			// Level n maps to combo index n - 1. A level outside 1..5 (for example 0) falls back
			// to index 2, Normal.
			int priSelection = 2; // Normal
			switch (priorityLevel) {
			case 1: priSelection = 0; break; // Low
			case 2: priSelection = 1; break; // Below Normal
			case 3: priSelection = 2; break; // Normal
			case 4: priSelection = 3; break; // Above Normal
			case 5: priSelection = 4; break; // High
			}
			priorityCombo.setSelectedIndex2(priSelection);
			
			addListeners();
		}
		else {
			// If the box is unchecked, maxInstances keeps its previous value. saveSettings still
			// writes -1.
			limitEnabled = limitEnableBox.isChecked();
			
			if (limitEnabled)
				maxInstances = maxInstancesSpinner.getValue();
			
			onePerUser = onePerUserBox.isChecked();
			
			// Index i maps to level i + 1. Any other index, including -1 for no selection, leaves
			// priorityLevel unchanged.
			switch (priorityCombo.getSelectedIndex2()) {
			case 0: priorityLevel = 1; break; // Low
			case 1: priorityLevel = 2; break; // Below Normal
			case 2: priorityLevel = 3; break; // Normal
			case 3: priorityLevel = 4; break; // Above Normal
			case 4: priorityLevel = 5; break; // High
			}
			saveSettings();
		}
	}
	

	/** Necessary object method. Always true for this class. */
	public boolean setExpanded(boolean allTabs) {
		// Nothing to validate.
		
		return true;
	}
	
	
	/** 
	 * Add all listeners 
	 */ 
	public void addListeners() {
		initChildren(this);
  		initChildren(limitsPanel);
	    }


	/** 
	 * Remove all listeners 
	 */
	public void removeListeners() {
		disposeChildren(this);
  		disposeChildren(limitsPanel);
		  }


	/** Request focus for this panel, if any */
	public void onFocus() {
		limitEnableBox.requestFocus2();
		}


	/** Release the listeners and controls of this panel. */
	public void clearChildren() {
		super.clearChildren();
		
		if (limitEnableBox != null)
			limitEnableBox.removeItemListener2(limitListener);
		if (priorityCombo != null)	
			priorityCombo.removeActionListener2(priorityListener);
		
		// After release, transferData, requestInitialFocus and the listener methods would throw
		// NullPointerException.
		limitsPanel = null;
		limitEnableBox = null;
		onePerUserBox = null;
		maxInstancesSpinner = null;
		priorityCombo = null;
	}
	


	/** Build the ui with all components */
	void buildUi() {
		LabelTextArea titleLabel = new LabelTextArea();
		StyledLabel priorityLabel = new StyledLabel(this);
		new StyledLabel(this);
		StyledLabel maxInstancesLabel = new StyledLabel(this);


		setLayout(new GridBagLayout());
		// Preferred, maximum and minimum are all the same size, which fixes the panel size.
		setPreferredSize(new Dimension(MetaFramePubAppPlugin.DEFAULT_DIALOG_WIDTH, MetaFramePubAppPlugin.DEFAULT_DIALOG_HEIGHT));
		setMaximumSize(new Dimension(MetaFramePubAppPlugin.DEFAULT_DIALOG_WIDTH, MetaFramePubAppPlugin.DEFAULT_DIALOG_HEIGHT));
		setMinimumSize(new Dimension(MetaFramePubAppPlugin.DEFAULT_DIALOG_WIDTH, MetaFramePubAppPlugin.DEFAULT_DIALOG_HEIGHT));
		
		// Set up limits panel with border
		Border etched = BorderFactory.createEtchedBorder(Color.white, new Color(134, 134, 134));
		TitledBorder title = new TitledBorder(etched, ResourceManager.getString("Concurrent_App_Limits")); 
		limitsPanel.setLayout(new GridBagLayout());
		limitsPanel.setBorder(title);
		
		// Set title for this Panel
		titleLabel.setText(ResourceManager.getString(titleKey));
		// Load the priority selections
		Vector choices = new Vector(priorityKeys.length);
		for (int i = 0; i < priorityKeys.length; ++i) {
      		choices.add(ResourceManager.getFallbackString(priorityKeys[i]));
    	    }
	    // Unlike the other controls, priorityCombo exists only from here on. Before this it is
	    // null, which release checks for.
	    priorityCombo = new ComboControl(choices, this);
		// This local String shadows the int field maxInstances for the rest of buildUi.
		String maxInstances = ResourceManager.getFallbackString("Max_Number_Of_Instances");
	    limitEnableBox.setText2(MnemonicUtil.stripMnemonics(maxInstances));
		maxInstancesSpinner.clear();
		String maxLabel = ResourceManager.getFallbackString("Max_Concurrent_Instances");
		maxInstancesLabel.setText(MnemonicUtil.stripMnemonics(maxLabel));
		String unlimited = ResourceManager.getFallbackString("Only_One_Instance_Per_User");
		onePerUserBox.setText2(MnemonicUtil.stripMnemonics(unlimited));
		String priority = ResourceManager.getFallbackString("CPU_Priority_Level");
	    priorityLabel.setText(MnemonicUtil.stripMnemonics(priority));
		
	    // Obtain listeners 
		limitListener = new ItemStateEnableListener(this);
		priorityListener = new PriorityWarningListener(this);
		
		// Set the initial state of the controls
		limitEnableBox.setChecked(true);
		
		// Attach listeners to the controls
		limitEnableBox.addItemListener2(limitListener);
		priorityCombo.addActionListener2(priorityListener);

		// Load label -> control relationships
		priorityLabel.setLabelFor(priorityCombo.getComponent());
		maxInstancesLabel.setLabelFor(maxInstancesSpinner.getComponent());
		
		// Mnemonics are applied only in mode 2.
		if (getViewType() == 2) {
			MnemonicUtil.setHotKey(limitEnableBox, maxInstances);
			MnemonicUtil.setHotKey(maxInstancesLabel, maxLabel);
			MnemonicUtil.setHotKey(onePerUserBox, unlimited);
			MnemonicUtil.setHotKey(priorityLabel, priority);
		}

		// gridx and gridy of -1 mean RELATIVE, and gridwidth 0 means REMAINDER. Each component
		// closes its row, so the order of these add calls is the top-to-bottom order on screen.
		add(LayoutConstants.createSpacer(), new GridBagConstraints(-1, -1, 0, 1, 1.0, 0.0, GridBagConstraints.CENTER,
				GridBagConstraints.BOTH, LayoutConstants.insetsNone, 0, 0));
		add(titleLabel, new GridBagConstraints(-1, -1, 0, 1, 1.0, 0.0, GridBagConstraints.CENTER,
				GridBagConstraints.BOTH, LayoutConstants.insetsNoTop, 0, 0));		
		add(Box.createRigidArea(new Dimension(1,   24)), new GridBagConstraints(-1, -1, 0, 1, 1.0, 0.0, 
				GridBagConstraints.CENTER, GridBagConstraints.BOTH, LayoutConstants.insetsNone, 0, 0));
		add(limitsPanel, new GridBagConstraints(-1, -1, 0, 1, 1.0, 0.2, GridBagConstraints.NORTH, 
				GridBagConstraints.BOTH, LayoutConstants.insetsNoTop, 0, 0));
		limitsPanel.add(Box.createRigidArea(new Dimension(1, 1)), new GridBagConstraints(-1, -1, 0, 1, 1.0, 0.5, 
				GridBagConstraints.CENTER, GridBagConstraints.BOTH, LayoutConstants.insetsNone, 0, 0));
		limitsPanel.add(limitEnableBox.getComponent(), new GridBagConstraints(-1, -1, 0, 1, 1.0, 0.0, 
				GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 12, 0, 0), 0, 0));
		// gridwidth 1 leaves the row open, so the spinner added next (REMAINDER) sits on the same
		// row as this label.
		limitsPanel.add(maxInstancesLabel,  new GridBagConstraints(-1, -1, 1, 1, 0.0, 0.0, 
				GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, LayoutConstants.insetsIndent20, 0, 0));
		limitsPanel.add(maxInstancesSpinner.getComponent(),  new GridBagConstraints(-1, -1, 0, 1, 1.0, 0.0, 
				GridBagConstraints.WEST, GridBagConstraints.NONE, LayoutConstants.insetsNoTopAlt, 0, 0));
		limitsPanel.add(Box.createRigidArea(new Dimension(1,1)), new GridBagConstraints(-1, -1, 0, 1, 1.0, 1.0, 
				GridBagConstraints.CENTER, GridBagConstraints.BOTH, LayoutConstants.insetsNone, 0, 0));
		limitsPanel.add(onePerUserBox.getComponent(), new GridBagConstraints(-1, -1, 0, 1, 1.0, 0.0, 
				GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, LayoutConstants.insetsNoTopAlt, 0, 0));
		limitsPanel.add(Box.createRigidArea(new Dimension(1,1)), new GridBagConstraints(-1, -1, 0, -1, 1.0, 0.5, 
				GridBagConstraints.CENTER, GridBagConstraints.BOTH, LayoutConstants.insetsNone, 0, 0));
		
		// Second region of the panel
		add(Box.createRigidArea(new Dimension(1, 24)), new GridBagConstraints(-1, -1, 0, 1, 1.0, 0.0, 
				GridBagConstraints.CENTER, GridBagConstraints.BOTH, LayoutConstants.insetsNone, 0, 0));
		add(priorityLabel, new GridBagConstraints(-1, -1, 0, 1, 1.0, 0.0, 
				GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, LayoutConstants.insetsNoTopAlt, 0, 0));
		add(priorityCombo.getComponent(), new GridBagConstraints(-1, -1, 0, 1, 1.0, 0.0,
				GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, LayoutConstants.insetsIndent20Top3Alt, 0, 0));
		// gridheight REMAINDER with weighty 1.0 takes up all extra height, which keeps the content
		// at the top.
		add(Box.createRigidArea(new Dimension(1, 1)), new GridBagConstraints(-1, -1, 0, 0, 1.0, 1.0, 
				GridBagConstraints.CENTER, GridBagConstraints.BOTH, LayoutConstants.insetsNone, 0, 0));

		// Components governed by the limit checkbox
		Vector unlimitedCheck = new Vector(1);
		// Only the max-instances spinner is registered as a dependent of limitEnableBox. The
		// one-per-user checkbox is not in this list.
		unlimitedCheck.add(maxInstancesSpinner.getComponent());
		limitDependents = unlimitedCheck;


		// Listeners are live once the UI is built. transferData(true) detaches them and reattaches
		// them around its updates.
		addListeners();
		}
	
	
	/** Obtain string representation of this panel */
	public String toString() {
		return "MFPubApp:ResourceLimitsPanel";
	}

	public String getTabId() {
		return "jatAppLimitsTab";
	}

	// ____________________________________________________________________
	// Private members & constants

	// Panel enclosure
	private BasePanel limitsPanel = new BasePanel();
	private BasePanel spareBox = new BasePanel();
	
	// Controls attached to this panel
	protected LabeledControl limitEnableBox = new LabeledControl(this, 0);
	protected LabeledControl onePerUserBox = new LabeledControl(this, 0);
	protected IntegerControl maxInstancesSpinner = new IntegerControl(0, 5, this);
	protected ComboControl priorityCombo;
	protected ActionListener priorityListener;

	// Resource key of the title for this panel
	private String titleKey;
	
	// Settings shown by the panel
	boolean limitEnabled;
	boolean onePerUser;
	int maxInstances;
	byte priorityLevel;
	
	// Text keys
	static String[] priorityKeys = { 
		"Priority_Level_Low", "Priority_Level_Below_Normal", "Priority_Level_Normal",
		"Priority_Level_Above_Normal", "Priority_Level_High" };
	
	private ItemListener limitListener = null;
	/** Components that are enabled only while the limit box is checked. */
	private Vector limitDependents = new Vector();

	/** Enables the components that depend on the limit box as the box is checked or not. */
	void updateLimitDependents() {
		for (int i = 0; i < limitDependents.size(); i++)
			((java.awt.Component) limitDependents.elementAt(i)).setEnabled(limitEnableBox.isChecked());
	}

	
}
