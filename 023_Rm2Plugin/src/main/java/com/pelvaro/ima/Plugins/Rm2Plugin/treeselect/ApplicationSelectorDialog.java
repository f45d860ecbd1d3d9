/*
 * Opens a tree selector over the admin object named "Applications", with fixed container and leaf
 * type codes. The three constructors differ in whether the title comes from the plugin's string
 * table or from the caller, and in whether a name list limits the leaves offered.
 */
package com.pelvaro.ima.Plugins.Rm2Plugin.treeselect;

import com.pelvaro.ima.Ext.AdminMgrSAL.AdminMgr;
import com.pelvaro.ima.Plugins.Rm2Plugin.RmPlugin;

import java.util.Vector;

public class ApplicationSelectorDialog extends TreeSelectorDialog {
    public ApplicationSelectorDialog() {
        super(RmPlugin.getString("APP_SELECTOR_DIALOG_TITLE"), AdminMgr.findObjectByName("Applications"), new short[]{23}, new short[]{9, 354});
    }

    public ApplicationSelectorDialog(String callerMenuText) {
        super(callerMenuText, AdminMgr.findObjectByName("Applications"), new short[]{23}, new short[]{9, 354});
    }

    public ApplicationSelectorDialog(Vector names) {
        super(RmPlugin.getString("APP_SELECTOR_DIALOG_TITLE"), AdminMgr.findObjectByName("Applications"), new short[]{23}, new short[]{9, 354}, names);
    }
}
