package com.pelvaro.ima.Plugins.Rm2Plugin.serverselector;

import com.pelvaro.ima.Ext.Framework.DataTypes.InputBinding;
import com.pelvaro.ima.Ext.Framework.Tools.ImaContext;

class DialogKeyAction extends InputBinding
{
	private final ServerSelectorDialog dialog;
	
	/**
	 * Constructor
	 * @param dialog
	 * @param key
	 */
	DialogKeyAction(ServerSelectorDialog dialog, int key)
	{
		super(key);
		this.dialog = dialog;
	}
	
	/**
	 * @see InputBinding#buttonPressed(int)
	 */
	public boolean matches(int index)
	{
	    switch (index)
	    {
	    	case 16:
	    		// Keep the selection, then fall through and close the dialog
	            dialog.selectedServers = dialog.selector.getSelectedServers();
	        // Case 16 falls through to this close. Both indices close the dialog, but only 16
	        // stores the selection first.
	        case 4:
	        	ImaContext.getService().closeDialog(dialog.window);
		        break;
	        default:
	            break;
	    }
	
	    // Returns true for every index, including indices that are ignored.
	    return true;
	}
}
