/*
 * Builds a settings page with Thinwire traffic options and, when the farm version allows it, auto
 * client reconnect options, each in its own titled sub-panel. setActive2(true) copies a
 * FarmDocument's values into the sub-panels once per data load. setActive2(false) writes the
 * controls back into the same document. applyChanges runs that write-back and then reports whether
 * both sub-panels allow closing. enable and disable pass activation to the sub-panels, and enable
 * is gated by a settings visibility check.
 */
package com.pelvaro.ima.Plugins.ServerMgrNew.View.panels;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.BorderFactory;
import javax.swing.border.TitledBorder;

import com.pelvaro.ima.Ext.Framework.DataTypes.ResourceTreeNode;
import com.pelvaro.ima.Ext.Framework.Tools.Log;
import com.pelvaro.ima.Ext.Framework.Tools.ImaContext;
import com.pelvaro.ima.Ext.MFServerSAL.AutoReconnectInfo;
import com.pelvaro.ima.Plugins.ServerMgrNew.ServerMgrPlugin;
import com.pelvaro.ima.Plugins.ServerMgrNew.serverinfo.FarmDocument;

public class FarmPanel extends BasePanel
{
	FarmTw2Panel trafficPanel;
	AcrOptionsPanel acrPanel;

	GridBagLayout layout = new GridBagLayout();
	
	/**
	 * Read once when the panel is built. A value of 1 or more adds acrPanel to the layout;
	 * anything lower shows only trafficPanel. Both sub-panels are still created and still take
	 * part in loading, saving and setExpanded in either mode.
	 */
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

		if(tabMode >= 1)
		{
			// gridwidth 0 is REMAINDER, so each sub-panel gets its own row. trafficPanel has
			// weighty 0 and acrPanel has weighty 1.0, so all extra height goes to acrPanel's row
			// while trafficPanel keeps its preferred height.
			add(trafficPanel, new GridBagConstraints(
				GridBagConstraints.RELATIVE, GridBagConstraints.RELATIVE, 0, 1, 1.0, 0.0,
				 GridBagConstraints.NORTH, GridBagConstraints.HORIZONTAL, new Insets(5,5,5,5), 0, 0));
			add(acrPanel, new GridBagConstraints(
				GridBagConstraints.RELATIVE, GridBagConstraints.RELATIVE, 0, 0, 1.0, 1.0,
				 GridBagConstraints.NORTH, GridBagConstraints.HORIZONTAL, new Insets(5,5,5,5), 0, 0));
		} else
		{
		// Alone, trafficPanel takes the last row (gridheight 0) and all extra height, anchored to
		// the top.
		add(trafficPanel, new GridBagConstraints(
			GridBagConstraints.RELATIVE, GridBagConstraints.RELATIVE, 0, 0, 1.0, 1.0,
			 GridBagConstraints.NORTH, GridBagConstraints.HORIZONTAL, new Insets(5,5,5,5), 0, 0));
		}

		// enable() repeats this flag 64 test and returns early when it fails, so the else branch
		// is what actually puts the page into the disabled state.
		if (ImaContext.getSettings().isVisible(64))
			enable();
		else
			disable();	
	}

	/**
	 * Returns true only when both sub-panels return true. acrPanel is asked only after
	 * trafficPanel returns true, so a false from trafficPanel means acrPanel is never consulted.
	 */
	public boolean setExpanded(boolean skipVisible)
	{
		boolean returner = trafficPanel.setExpanded(skipVisible);
		
		if(returner)
			returner = acrPanel.setExpanded(skipVisible);
			
		
		return returner;
	}

	public void setActive2(boolean isBusyLoading)
	{
		try
		{
			FarmDocument	doc = (FarmDocument)getOwner();
	
			if (isBusyLoading)
			{
				// Loading runs once per data load: while the base class reports data loaded, the
				// controls keep their current, possibly edited, values. beginUpdate and endUpdate
				// bracket every control change made here.
				if (!isDataLoaded())
				{
					beginUpdate();
					trafficPanel.qtBox.setChecked(doc.isThinwireCompression());
					trafficPanel.alternateCacheBox.setChecked(doc.isThinwireDiffMode());
					trafficPanel.alternateCache = doc.isThinwireCacheEnabled();
					// Rounds the document value to the nearest multiple of 1024: 1536 gives
					// (1536+512)/1024 = 2, and 1535 gives 1. Saving multiplies by 1024, so a
					// stored 1535 comes back as 1024.
					trafficPanel.memorySpinner.setValue((doc.getThinwireBufferSize()+(512))/1024);
					
					// Exactly one of the two buttons is selected per load. On save, only
					// preserveDepthButton is read, as the multi-monitor value.
					if(doc.isThinwireMultiMonitor())
						trafficPanel.preserveDepthButton.setSelected2(true);
					else
						trafficPanel.preserveResolutionButton.setSelected2(true);
					
					trafficPanel.notifyUserBox.setChecked(doc.isThinwireFullScreen());
					
					// auto client reconnect; here we load in the data
					acrPanel.transferSettings(isBusyLoading, doc.getAutoReconnectInfo());
				    
					
					endUpdate();
				}
			}
	
			else		//get data
			{
				// Each argument is the control that was filled from the matching getter on load,
				// in this order: compression, diff mode, cache flag, full screen, multi-monitor,
				// buffer size.
				doc.setThinwireSettings(	trafficPanel.qtBox.isChecked(),
									trafficPanel.alternateCacheBox.isChecked(),
									trafficPanel.alternateCache,
									trafficPanel.notifyUserBox.isChecked(),
									trafficPanel.preserveDepthButton.isSelected2(),
									trafficPanel.memorySpinner.getValue()*1024);					
				
				// acrPanel writes into the document's own AutoReconnectInfo object, which is then
				// handed back through setAutoReconnectInfo.
				AutoReconnectInfo refInfo = doc.getAutoReconnectInfo();

				// auto client reconnect; here we set the data
				acrPanel.transferSettings(isBusyLoading, refInfo);
			    
				doc.setAutoReconnectInfo(refInfo);				
				
			}
		}
		catch (NullPointerException e)
		{
			// A null anywhere above, such as a missing owner, ends the transfer part way. It is
			// only logged, so controls or document can be left partly updated.
			Log.log("NullPointerException", "CIMAObjectView_InfoPanel_Farm_TW2Panel", "TransferData");
		}
	}
	
	protected void onThirteenthUpdate()
	{
	}
	
	public void enable() 
	{		
		// Unlike disable, enable does nothing while visibility flag 64 is off, so the sub-panels
		// are not activated in that case.
		if(!ImaContext.getSettings().isVisible(64))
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
		// data is read before the base call. setActive2(true) skips loading while isDataLoaded()
		// is true, so this reload only takes effect if the base call cleared that state.
		super.setReadOnly(readOnly);
		// If data is already loaded and we're now becoming NOT readonly,
		// load the data
		if (data && !readOnly)
    		setActive2(true);
	}

	public boolean applyChanges(String siteId
		, ResourceTreeNode siteInfo)
	{
		// Writes the controls into the document first, then returns setExpanded(true) as the
		// result.
		setActive2(false);
			return setExpanded(true);
	}

	public void onSiteChanged(String siteId, ResourceTreeNode siteInfo) { }
}
