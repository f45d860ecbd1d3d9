package com.pelvaro.ima.Plugins.ServerMgrNew.View.panels;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import com.pelvaro.ima.Ext.Framework.DataTypes.PageData;
import com.pelvaro.ima.Ext.Framework.Tools.ErrorLog;
import com.pelvaro.ima.Ext.Framework.Tools.Licensing;
import com.pelvaro.ima.Ext.Framework.Tools.ListTools;
import com.pelvaro.ima.Ext.Framework.ui.controls.CheckBoxField;
import com.pelvaro.ima.Ext.MFServerSAL.SpeedFlashInfo;
import com.pelvaro.ima.Plugins.ServerMgrNew.ServerMgrPlugin;
import com.pelvaro.ima.Plugins.ServerMgrNew.serverinfo.ServerDocument;

/**
 * Server page for SpeedFlash: while the "use farm settings" box is checked, the nested options
 * panel is greyed out. All enabling depends on the licence check for feature 83 in the farm's
 * licence scope.
 */
public class SpeedFlashPanel extends BasePanel implements ItemListener
{
	SpeedFlashOptionsPanel optionsPanel;
	
	GridBagLayout layout = new GridBagLayout();
		
	CheckBoxField enableBox;
	
	private PageData farm;
	
	public SpeedFlashPanel(PageData inFarm, boolean isOptimizeEnabled)
	{
		farm = inFarm;
		optionsPanel = new SpeedFlashOptionsPanel(isOptimizeEnabled);
		enableBox = new CheckBoxField(this, 2);
		
		String enableStr = ServerMgrPlugin.localizeKey("SpeedFlash_Use_Farm");

		// This is selected before the listener is attached, so the initial state fires no
		// itemStateChanged. The options panel is greyed explicitly below.
		enableBox.setSelected(true);
			
		enableBox.addItemListener(this);

		// Set the text and label the editable fields
		enableBox.setText(ListTools.toLabelText(enableStr));
		ListTools.applyMnemonic(enableBox, enableStr);
		optionsPanel.disable();
		setLayout(layout);
		
		add(enableBox.getComponent(), new GridBagConstraints(
				GridBagConstraints.RELATIVE, GridBagConstraints.RELATIVE, 0, 1, 1.0, 0.0
			, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(0, 10, 0, 10), 0, 0));

		add(optionsPanel, new GridBagConstraints(
				GridBagConstraints.RELATIVE, GridBagConstraints.RELATIVE, 0, 0, 1.0, 1.0
			, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
		
		if (Licensing.getInstance().isFeatureLicensed(ServerMgrPlugin.resolveNode(farm).getLicenseScope(), 83))
		  enable();
		else
		  disable();
	}

	public boolean canClose(boolean skipVisible)
	{
		// A checked farm-settings box always allows closing; otherwise the options panel decides.
		return enableBox.isSelected() || optionsPanel.canClose(skipVisible);
	}

	public void itemStateChanged(ItemEvent e)
	{
		if (!Licensing.getInstance().isFeatureLicensed(ServerMgrPlugin.resolveNode(farm).getLicenseScope(), 83) )
			return;
		
		Object obj = e.getSource();
		boolean itemSelected = (e.getStateChange() == ItemEvent.SELECTED);
		boolean itemDeselected = (e.getStateChange() == ItemEvent.DESELECTED);

		// If the enableBox is checked then none of the other controls are
		// available, but if it's not checked, they are.

        if (obj == enableBox.getComponent())
        {
			// Unchecking re-enables the options only while the box itself is enabled, so a
			// selection change on a disabled panel leaves them greyed.
			if ( itemSelected )
				optionsPanel.disable();
			else if ( itemDeselected && enableBox.isEnabled() ) // Only while the box itself is enabled
				optionsPanel.enable();
        }
	}

	public void setBusy(boolean isBusyLoading)
	{
		try
		{
			ServerDocument doc = (ServerDocument)getDocument();
	
			if (isBusyLoading)
			{
				if(!isDataLoaded())	//dont bother loading if pane has data already
                {
					beginUpdate();	
					SpeedFlashInfo info = doc.getSpeedFlashInfo();
					// This fires itemStateChanged, so the options state is set again below after
					// the data transfer.
					enableBox.setSelected(info.isUseFarmSettings());
					optionsPanel.transferData(isBusyLoading, info);

					// keep consistent with enable()
					if (Licensing.getInstance().isFeatureLicensed(ServerMgrPlugin.resolveNode(farm).getLicenseScope(), 83) )
					{
						if(!enableBox.isSelected())
							optionsPanel.enable();
						else            
							optionsPanel.disable();            
					}
	                endUpdate();
                }
			}
	
			else		//get data
			{
				SpeedFlashInfo info = doc.getSpeedFlashInfo();
						
				// The options panel writes its fields first. The farm-settings flag is then added
				// to the same info before it goes back to the document.
				optionsPanel.transferData(isBusyLoading, info);				
				info.setUseFarmSettings(enableBox.isSelected());
				doc.setSpeedFlashInfo(info);
			}
		}
		catch (NullPointerException e)
		{
			ErrorLog.logError("NullPointerException", "CIMAObjectView_InfoPanel_Server_SpeedFlashPanel", "TransferData");
		}
	}

	protected void onThirteenthUpdate()
	{
	}
	public void enable() 
	{
		if (!Licensing.getInstance().isFeatureLicensed(ServerMgrPlugin.resolveNode(farm).getLicenseScope(), 83) )
			return;

		super.enable();			
		
		enableBox.setEnabled(true);
			
		if(enableBox.isSelected())
			optionsPanel.disable();
		else           
			optionsPanel.enable();
	}

	public void disable() 
	{
		super.disable();			
		
		enableBox.setEnabled(false);
		optionsPanel.disable();
	}

	public void setReadOnly(boolean readOnly)
	{
		// This is read before super.setReadOnly so the check uses the state on entry.
		boolean data = isDataLoaded();
		super.setReadOnly(readOnly);
		// If data is already loaded and we're now becoming NOT readonly,
		// load the data
		if (data && !readOnly)
    		setBusy(true);
	}

	public boolean applyChanges(String siteId
		, PageData siteInfo)
	{
		// Writes the controls back to the document, then reports whether the page may close.
		setBusy(false);
		return canClose(true);
	}

	public void onSiteChanged(String siteId, PageData siteInfo) { }
}
