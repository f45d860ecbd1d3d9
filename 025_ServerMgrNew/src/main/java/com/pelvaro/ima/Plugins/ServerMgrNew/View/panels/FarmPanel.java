package com.pelvaro.ima.Plugins.ServerMgrNew.View.panels;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.BorderFactory;
import javax.swing.border.TitledBorder;

import com.pelvaro.ima.Ext.Framework.DataTypes.PageData;
import com.pelvaro.ima.Ext.Framework.Tools.ErrorLog;
import com.pelvaro.ima.Ext.Framework.Tools.Licensing;
import com.pelvaro.ima.Ext.MFServerSAL.AutoReconnectInfo;
import com.pelvaro.ima.Plugins.ServerMgrNew.ServerMgrPlugin;
import com.pelvaro.ima.Plugins.ServerMgrNew.serverinfo.FarmDocument;

/**
 * Farm page holding the traffic and auto client reconnect panels. Enabling depends on the licence
 * check for 64.
 */
public class FarmPanel extends BasePanel
{
	FarmTw2Panel trafficPanel;
	AcrOptionsPanel acrPanel;

	GridBagLayout layout = new GridBagLayout();
	
	int tabMode = ServerMgrPlugin.getFarmVersion();

	public FarmPanel()
	{
		trafficPanel = new FarmTw2Panel();
		acrPanel = new AcrOptionsPanel();
			
		setLayout(layout);
		
		String twname = ServerMgrPlugin.localize("TW_Tab_Name");
		String acrname = ServerMgrPlugin.localize("ACR_Tab_Name");

		TitledBorder tw = BorderFactory.createTitledBorder(twname);
		TitledBorder acr = BorderFactory.createTitledBorder(acrname);
		
		trafficPanel.setBorder(tw);
		acrPanel.setBorder(acr);

		// The reconnect panel is laid out only for farm version 1 or later, yet it still takes
		// part in loading, saving and canClose.
		if(tabMode >= 1)
		{
			add(trafficPanel, new GridBagConstraints(
				GridBagConstraints.RELATIVE, GridBagConstraints.RELATIVE, 0, 1, 1.0, 0.0,
				 GridBagConstraints.NORTH, GridBagConstraints.HORIZONTAL, new Insets(5,5,5,5), 0, 0));
			add(acrPanel, new GridBagConstraints(
				GridBagConstraints.RELATIVE, GridBagConstraints.RELATIVE, 0, 0, 1.0, 1.0,
				 GridBagConstraints.NORTH, GridBagConstraints.HORIZONTAL, new Insets(5,5,5,5), 0, 0));
		} else
		{
		add(trafficPanel, new GridBagConstraints(
			GridBagConstraints.RELATIVE, GridBagConstraints.RELATIVE, 0, 0, 1.0, 1.0,
			 GridBagConstraints.NORTH, GridBagConstraints.HORIZONTAL, new Insets(5,5,5,5), 0, 0));
		}

		if (Licensing.getInstance().isLicensed(64))
			enable();
		else
			disable();	
	}

	public boolean canClose(boolean skipVisible)
	{
		// This short-circuits: the reconnect panel is asked only when the traffic panel allows
		// closing.
		boolean returner = trafficPanel.canClose(skipVisible);
		
		if(returner)
			returner = acrPanel.canClose(skipVisible);
			
		
		return returner;
	}

	public void setBusy(boolean isBusyLoading)
	{
		try
		{
			FarmDocument	doc = (FarmDocument)getDocument();
	
			if (isBusyLoading)
			{
				if (!isDataLoaded())
				{
					beginUpdate();
					trafficPanel.qtBox.setSelected(doc.isQtEnabled());
					trafficPanel.alternateCacheBox.setSelected(doc.isAlternateCacheEnabled());
					trafficPanel.alternateCache = doc.getAlternateCache();
					// This rounds to the nearest 1024: 1536 gives (1536+512)/1024 = 2, and 1535
					// gives 1. Saving multiplies back, so a stored 3000 is written as 3072.
					trafficPanel.memorySpinner.setValue((doc.getMemorySize()+(512))/1024);
					
					if(doc.isPreserveDepth())
						trafficPanel.preserveDepthButton.setSelected(true);
					else
						trafficPanel.preserveResolutionButton.setSelected(true);
					
					trafficPanel.notifyUserBox.setSelected(doc.isNotifyUser());
					
					// auto client reconnect; here we load in the data
					acrPanel.transferSettings(isBusyLoading, doc.getAutoReconnectInfo());
				    
					
					endUpdate();
				}
			}
	
			else		//get data
			{
				doc.setTw2Settings(	trafficPanel.qtBox.isSelected(),
									trafficPanel.alternateCacheBox.isSelected(),
									trafficPanel.alternateCache,
									trafficPanel.notifyUserBox.isSelected(),
									trafficPanel.preserveDepthButton.isSelected(),
									trafficPanel.memorySpinner.getValue()*1024);					
				
				// The reconnect panel writes into this info, which is then handed back to the
				// document.
				AutoReconnectInfo refInfo = doc.getAutoReconnectInfo();

				// auto client reconnect; here we set the data
				acrPanel.transferSettings(isBusyLoading, refInfo);
			    
				doc.setAutoReconnectInfo(refInfo);				
				
			}
		}
		catch (NullPointerException e)
		{
			// A null document or field ends the transfer here; it is logged, not thrown.
			ErrorLog.logError("NullPointerException", "CIMAObjectView_InfoPanel_Farm_TW2Panel", "TransferData");
		}
	}
	
	protected void onThirteenthUpdate()
	{
	}
	
	public void enable() 
	{		
		if(!Licensing.getInstance().isLicensed(64))
			return;
			
		super.enable();

		trafficPanel.onActivate();
		acrPanel.setDefaults();
	}

	public void disable() 
	{
		super.disable();	
		trafficPanel.onDeactivate();
		acrPanel.persist();
	}

	public void setReadOnly(boolean readOnly)
	{
		// If we're going back to read-write mode, make sure we load the data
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
		setBusy(false);
			return canClose(true);
	}

	public void onSiteChanged(String siteId, PageData siteInfo) { }
}
