/*
 * Input binding that opens help for key code 32, taking the help key from the most specific source
 * the owning ViewDialog offers.
 */
package com.pelvaro.ima.Plugins.ViewMgr;

import com.pelvaro.ima.Ext.Framework.DataTypes.InputBinding;
import com.pelvaro.ima.Ext.Framework.Tools.IMAHelpMgr;

class HelpKeyHandler extends InputBinding {
    private final ViewDialog owner;

    HelpKeyHandler(ViewDialog owner, int bindMethods) {
	    super(bindMethods);
	    this.owner=owner;
    }

    public boolean matches(int keyCode) {
    	if (keyCode == 32) {
    		String index;
            // Tries in order: the selected tab's help tag, the active view's id, the parent view's
            // id, then the dialog default. Each getter is called once for the null test and once
            // for the value.
            if (ViewDialog.getSelectedTab(owner)!=null) {
            index = ViewDialog.getSelectedTab(owner).getHelpTag();
            } else if (ViewDialog.getActiveView(owner)!=null) {
                index = ViewDialog.getActiveView(owner).getCurrentId();
            } else if (ViewDialog.getParentView(owner)!=null) {
                index = ViewDialog.getParentView(owner).getCurrentId();
            } else {
            	index = ViewDialog.getDefaultHelpTag(owner);
            }
            IMAHelpMgr.showHelp(index);    	
    	}
    	// Returns true for every code, handled or not.
    	return true;
    }
}
