/*
 * Wraps a SpeedFlashOptionsPanel under a check box: while the box is checked, the option controls
 * are disabled, and unchecking it makes them editable. All enabling is gated by a permission test
 * on the container resolved from the farm node. That test is repeated in the constructor, enable,
 * itemStateChanged and setActive2. setActive2(true) loads a ServerDocument's SpeedFlashInfo into
 * the box and the options panel once per data load. setActive2(false) writes both back and stores
 * the info on the document.
 */
package com.pelvaro.ima.Plugins.ServerMgrNew.View.panels;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import com.pelvaro.ima.Ext.Framework.DataTypes.ResourceTreeNode;
import com.pelvaro.ima.Ext.Framework.Tools.Log;
import com.pelvaro.ima.Ext.Framework.Tools.ImaContext;
import com.pelvaro.ima.Ext.Framework.Tools.MnemonicUtil;
import com.pelvaro.ima.Ext.Framework.controls.LabeledControl;
import com.pelvaro.ima.Ext.MFServerSAL.SpeedFlashInfo;
import com.pelvaro.ima.Plugins.ServerMgrNew.ServerMgrPlugin;
import com.pelvaro.ima.Plugins.ServerMgrNew.serverinfo.ServerDocument;

public class SpeedFlashPanel extends BasePanel implements ItemListener
{
	SpeedFlashOptionsPanel optionsPanel;
	
	GridBagLayout layout = new GridBagLayout();
		
	LabeledControl enableBox;
	
	private ResourceTreeNode farm;
	
	public SpeedFlashPanel(ResourceTreeNode inFarm, boolean isOptimizeEnabled)
	{
		farm = inFarm;
		optionsPanel = new SpeedFlashOptionsPanel(isOptimizeEnabled);
		enableBox = new LabeledControl(this, 2);
		
		String enableStr = ServerMgrPlugin.localizeKey("SpeedFlash_Use_Farm");

		// The box starts checked and the options panel starts disabled, matching the rule that a
		// checked box locks the options. Loading then replaces the checked state.
		enableBox.setChecked(true);
			
		enableBox.addItemListener2(this);

		// Set the text and label the editable fields
		enableBox.setText2(MnemonicUtil.stripMnemonics(enableStr));
		MnemonicUtil.setHotKey(enableBox, enableStr);
		optionsPanel.disable();
		setLayout(layout);
		
		add(enableBox.getComponent(), new GridBagConstraints(
				GridBagConstraints.RELATIVE, GridBagConstraints.RELATIVE, 0, 1, 1.0, 0.0
			, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(0, 10, 0, 10), 0, 0));

		add(optionsPanel, new GridBagConstraints(
				GridBagConstraints.RELATIVE, GridBagConstraints.RELATIVE, 0, 0, 1.0, 1.0
			, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
		
		// Permission 83, tested against the resolved container's type, decides whether the panel
		// starts enabled or disabled.
		if (ImaContext.getSettings().canOpen(ServerMgrPlugin.resolveContainer(farm).getTypeValue(), 83))
		  enable();
		else
		  disable();
	}

	public boolean setExpanded(boolean skipVisible)
	{
		// SpeedFlashOptionsPanel.setExpanded always returns true, so this result is true in every
		// case. A checked box only skips the call.
		return enableBox.isChecked() || optionsPanel.setExpanded(skipVisible);
	}

	public void itemStateChanged(ItemEvent e)
	{
		// Without the permission, toggling the box leaves the options panel untouched.
		if (!ImaContext.getSettings().canOpen(ServerMgrPlugin.resolveContainer(farm).getTypeValue(), 83) )
			return;
		
		Object obj = e.getSource();
		boolean itemSelected = (e.getStateChange() == ItemEvent.SELECTED);
		boolean itemDeselected = (e.getStateChange() == ItemEvent.DESELECTED);

		// If the enableBox is checked then none of the other controls are
		// available, but if it's not checked, they are.

        if (obj == enableBox.getComponent())
        {
			if ( itemSelected )
				optionsPanel.disable();
			else if ( itemDeselected && enableBox.isEnabled2() ) // Only while the box itself is enabled
				optionsPanel.enable();
        }
	}

	public void setActive2(boolean isBusyLoading)
	{
		// A null owner or info ends the transfer, and it is only logged.
		try
		{
			ServerDocument doc = (ServerDocument)getOwner();
	
			if (isBusyLoading)
			{
				if(!isDataLoaded())	//dont bother loading if pane has data already
                {
					// The box is set before the options panel fills its controls. The options are
					// then enabled or disabled from the final box state, but only when permitted.
					beginUpdate();	
					SpeedFlashInfo info = doc.getSpeedFlashInfo();
					enableBox.setChecked(info.isFlagged());
					optionsPanel.transferData(isBusyLoading, info);

					// keep consistent with enable()
					if (ImaContext.getSettings().canOpen(ServerMgrPlugin.resolveContainer(farm).getTypeValue(), 83) )
					{
						if(!enableBox.isChecked())
							optionsPanel.enable();
						else            
							optionsPanel.disable();            
					}
	                endUpdate();
                }
			}
	
			else		//get data
			{
				// The options panel writes the enabled state and mode into the document's own info
				// object first. The box state is then added as the flag, and the same object is
				// stored back.
				SpeedFlashInfo info = doc.getSpeedFlashInfo();
						
				optionsPanel.transferData(isBusyLoading, info);				
				info.setFlagged(enableBox.isChecked());
				doc.setSpeedFlashInfo(info);
			}
		}
		catch (NullPointerException e)
		{
			Log.log("NullPointerException", "CIMAObjectView_InfoPanel_Server_SpeedFlashPanel", "TransferData");
		}
	}

	protected void onThirteenthUpdate()
	{
	}
	public void enable() 
	{
		// Returns before super.enable() when permission is missing, so the base class is not
		// enabled either.
		if (!ImaContext.getSettings().canOpen(ServerMgrPlugin.resolveContainer(farm).getTypeValue(), 83) )
			return;

		super.enable();			
		
		enableBox.setEnabled2(true);
			
		if(enableBox.isChecked())
			optionsPanel.disable();
		else           
			optionsPanel.enable();
	}

	public void disable() 
	{
		super.disable();			
		
		enableBox.setEnabled2(false);
		optionsPanel.disable();
	}

	public void setReadOnly(boolean readOnly)
	{
		// Read before the base call. The reload below only loads if setActive2(true) then finds
		// isDataLoaded() false.
		boolean data = isDataLoaded();
		super.setReadOnly(readOnly);
		// If data is already loaded and we're now becoming NOT readonly,
		// load the data
		if (data && !readOnly)
    		setActive2(true);
	}

	public boolean applyChanges(String siteId
		, ResourceTreeNode siteInfo)
	{
		setActive2(false);
		return setExpanded(true);
	}

	public void onSiteChanged(String siteId, ResourceTreeNode siteInfo) { }
}
