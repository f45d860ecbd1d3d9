package com.pelvaro.ima.Plugins.ServerMgrNew.View.panels;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import com.pelvaro.ima.Ext.Framework.DataTypes.ResourceTreeNode;
import com.pelvaro.ima.Ext.Framework.Tools.Log;
import com.pelvaro.ima.Ext.Framework.Tools.ImaContext;
import com.pelvaro.ima.Ext.MFServerSAL.SpeedFlashInfo;
import com.pelvaro.ima.Plugins.ServerMgrNew.ServerMgrPlugin;
import com.pelvaro.ima.Plugins.ServerMgrNew.serverinfo.FarmDocument;

/**
 * Container for the SpeedFlash settings panel of a farm
 * Wraps a SpeedFlashOptionsPanel object and passes it data to display
 *
 * @see SpeedFlashOptionsPanel
 * @see BasePanel
 */
public class FarmSpeedFlashPanel extends BasePanel
{
	SpeedFlashOptionsPanel graph;
	GridBagLayout layout= new GridBagLayout();

	//the version of the farm; the options panel is only shown from version 3 on
	int viewLevel = ServerMgrPlugin.getFarmVersion();

	/**
	 * Create the panel
	 *
	 * @param historyMode passed to the wrapped options panel
	 */
	public FarmSpeedFlashPanel(boolean historyMode)
	{
		// Created even when the farm version is below 3, so the delegating methods below never
		// meet a null panel.
		graph= new SpeedFlashOptionsPanel(historyMode);

		setLayout(layout);
		if (viewLevel >= 3) {
			// Relative position with remainder width and height makes the options panel the only
			// cell. Weight 1.0 on both axes gives it all extra space.
			add(graph, new GridBagConstraints(-1, -1, 0, 0, 1.0, 1.0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
		}

		// Controls start enabled only when feature 64 is licensed. enableControls repeats the
		// check, so later calls cannot enable an unlicensed panel.
		if (ImaContext.getSettings().isVisible(64)) {
			enableAll();
		}
		else {
			disableAll();
		}
	}

	/**
	 * Delegates to the wrapped options panel
	 * @see BasePanel#setExpanded(boolean)
	 */
	public boolean setExpanded(boolean pbPrompt)
	{
		return graph.setExpanded(pbPrompt);
	}

	public void setActive2(boolean pbIsBusy)
	{
		try
		{
			FarmDocument farmDoc= (FarmDocument)getOwner();
			if(pbIsBusy)
			{
				// Skips the reload while an update is already in progress, so loads never nest.
				if(!isUpdating())
				{
					beginUpdate();
					try
					{
						graph.transferData(pbIsBusy, farmDoc.getSpeedFlashInfo());
					}
					finally
					{
						endUpdate();
					}
				}
			}
			else
			{
				// Passing false lets the options panel write its values into info, which is then
				// stored back on the document.
				SpeedFlashInfo info= farmDoc.getSpeedFlashInfo();
				graph.transferData(pbIsBusy, info);
				farmDoc.setSpeedFlashInfo(info);
			}
		}
		catch (NullPointerException e)
		{
			Log.log("NullPointerException", "CIMAObjectView_InfoPanel_Farm_SpeedFlashPanel", "TransferData");
		}
	}

	/**
	 * Do other things when EditControl is updated
	 */
	protected void  onThirteenthUpdate()
	{
	}

	public void handleNotification(String pstrMessage, ResourceTreeNode ppdData)
	{

	}

	public void enableAll()
	{
		if (!ImaContext.getSettings().isVisible(64))
			return;

		super.enableAll();
		graph.enableAll();
	}

	public void disableAll()
	{
		super.disableAll();
		graph.disableAll();
	}

	/**
	 * @see BasePanel#setDirty(boolean)
	 */
	public void setEditing(boolean pbEditing)
	{
		boolean wasUpdating = isUpdating();
		super.setDirty(pbEditing);

		// When editing ends during an update, the panel reloads from the document. setActive2(true)
		// reloads only if super.setDirty has left the update state.
		if (wasUpdating && !pbEditing)
			setActive2(true);
	}

	public boolean commitChanges(String strPath, ResourceTreeNode ppdData)
	{
		// Values are written back before canClose is asked.
		setActive2(false);
		return setExpanded(true);
	}

}
