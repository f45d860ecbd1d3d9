/*
 * Input binding that opens help for key code 32 in a ViewFrame. It uses the selected tab's help
 * tag, else the active view's id, else the frame's default tag; the chosen getter is called twice.
 */
package com.pelvaro.ima.Plugins.ViewMgr;

import com.pelvaro.ima.Ext.Framework.DataTypes.InputBinding;
import com.pelvaro.ima.Ext.Framework.Tools.IMAHelpMgr;

class SecondaryHelpKeyHandler extends InputBinding {
    private final ViewFrame owner;

    SecondaryHelpKeyHandler(ViewFrame owner, int bindMethods) {
	    super(bindMethods);
	    this.owner=owner;
    }

    public boolean matches(int keyCode) {
    	if (keyCode == 32) {
    		String index;
            if (ViewFrame.getSelectedTab(owner)!=null) {
            index = ViewFrame.getSelectedTab(owner).getHelpTag();
            } else if (ViewFrame.getActiveView(owner)!=null) {
                index = ViewFrame.getActiveView(owner).getCurrentId();
            } else {
            	index = ViewFrame.getDefaultHelpTag(owner);
            }
            IMAHelpMgr.showHelp(index);    	
    	}
    	return true;
    }
}
