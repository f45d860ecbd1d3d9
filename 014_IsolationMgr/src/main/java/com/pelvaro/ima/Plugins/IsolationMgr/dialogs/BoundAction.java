package com.pelvaro.ima.Plugins.IsolationMgr.dialogs;

import com.pelvaro.ima.Ext.Framework.DataTypes.ComponentItem;
import com.pelvaro.ima.Ext.Framework.Tools.ImaContext;
import com.pelvaro.ima.Ext.Framework.callbacks.StringEventListener;

/**
 * Action that tracks a text value of its model;
 * it enables itself only while the value is non-empty.
**/
public class BoundAction extends com.pelvaro.ima.Ext.Framework.DataTypes.InputBinding implements StringEventListener
{
	protected ComponentItem target;
    protected RootsEditor model;
    
    /**
     * Defaults to enabled.
     */
    public BoundAction (RootsEditor aModel)
    {
		this (aModel, true);
	}
    
    public BoundAction (RootsEditor aModel, boolean enabled)
    {
        // 0x14 combines 4 and 16; enabled adds 32, giving 0x34 (52).
        super(0x14 | (enabled ? 32 : 0));
        model = aModel;
    }
    
    /**
    * Set the action's target dialog; it is closed when the action is invoked
    * @param dialog the dialog to link to
    */
    public void setTarget(ComponentItem dialog)
    {
		target = dialog;
	}
    
	/**
	* Method run upon the Action invocation
	**/
    public boolean matches (int how)
    {
    	// Only 16 commits the model, before closing; with no target set, neither case closes
    	// anything.
    	switch (how)
		{
			case 4 : 
				if (target != null)
	            	ImaContext.getService().closeDialog(target);
	            break;
			case 16 :
                model.markModified();
                if (target != null)
	            	ImaContext.getService().closeDialog(target);
                break;
                
            default :
                break;
		}
		return true;
	}
    

    /**
     * Method run upon a Text value update
     * Used in this context to enable / disable this action
     * (enabled while the text is not empty)
     **/
    public void onAdd(String newValue)
    {
        // newValue is ignored and the model's text decides; only action 16 is toggled, so empty
        // text disables it.
        setButtonsEnabled (16, model.getValue().length() > 0);
    }
    
    /**
     * Dummy Method
     **/
    public void onRename(String newValue)
    {
    }
    
    /**
     * Dummy Method
     **/
    public void onDelete(String newValue)
    {
    
    }
    
    /**
     * Dummy Method
     * @param newValue the new value of the text.
     */
    public void onSelect(String newValue)
    {
    }
    
}
