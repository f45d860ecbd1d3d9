package com.pelvaro.ima.Plugins.ServerMgrNew.View.panels;

import com.pelvaro.ima.Ext.Framework.DataTypes.InputBinding;
import com.pelvaro.ima.Ext.Framework.Tools.ImaContext;

/**
 *  Handles the action buttons for the server ranges dialog
 */
class ServerListActions extends InputBinding
{
	/** Parent panel */
	private final VipRangePanel owner;

	/**
	 * Default constructor
	 * @param owner parent panel
	 * @param actionPerformed
	 */
	ServerListActions(VipRangePanel owner, int actionPerformed)
	{
		super(actionPerformed);
		this.owner = owner;
	}

	/**
	 * Code 4 closes and code 16 validates and saves. Any other code is ignored, and the action is
	 * always reported as handled.
	 */
	public boolean matches(int action)
	{
		switch (action) 
		{
			case 4:
				{
					//close the dialog
					ImaContext.getService().closeDialog(VipRangePanel.getIpDialog(owner));
					break;
				}			

			case 16:
				{
					//save the range
					VipRangePanel.validateDialog(owner);
					break;
				}

			default:
				break;
		}

		return true;
	}
}
