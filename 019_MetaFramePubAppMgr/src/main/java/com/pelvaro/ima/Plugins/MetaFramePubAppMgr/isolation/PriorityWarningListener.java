/*
 * On an action, warns with a localized message dialog over the panel when the priority combo's
 * selected level is 0. Any other level does nothing.
 */
package com.pelvaro.ima.Plugins.MetaFramePubAppMgr.isolation;

import com.pelvaro.ima.Ext.Framework.Tools.UiHelper;
import com.pelvaro.ima.Plugins.MetaFramePubAppMgr.Resources.ResourceManager;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JOptionPane;

class PriorityWarningListener implements ActionListener {

    private final ResourceLimitsPanel owner;

    PriorityWarningListener(ResourceLimitsPanel owner) {
	this.owner = owner;
    }

    public void actionPerformed(ActionEvent e) {
	if (owner.priorityCombo.getSelectedLevel() == 0) {
	    String msg = ResourceManager.getText("Priority_Level_High_Warning");
	    String title = ResourceManager.getText("Priority_Level_High_Warning_Title");
	    UiHelper.getInstance().showMessage(owner, msg, title, JOptionPane.WARNING_MESSAGE);
	}
    }

}
