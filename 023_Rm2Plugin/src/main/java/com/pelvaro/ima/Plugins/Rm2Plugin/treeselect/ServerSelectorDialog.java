/*
 * Works like the application selector but is rooted at the admin object named "Servers", with one
 * container and one leaf type code. The constructors choose between the stored title, a title
 * supplied by the caller, and the stored title plus a name list that limits the leaves offered.
 */
package com.pelvaro.ima.Plugins.Rm2Plugin.treeselect;

import com.pelvaro.ima.Ext.AdminMgrSAL.AdminMgr;
import com.pelvaro.ima.Plugins.Rm2Plugin.RmPlugin;

import java.util.Vector;

public class ServerSelectorDialog extends TreeSelectorDialog {
    public ServerSelectorDialog() {
        super(RmPlugin.getString("SERVER_SELECTOR_DIALOG_TITLE"), AdminMgr.findObjectByName("Servers"), new short[]{25}, new short[]{361});
    }

    public ServerSelectorDialog(String callerMenuText) {
        super(callerMenuText, AdminMgr.findObjectByName("Servers"), new short[]{25}, new short[]{361});
    }

    public ServerSelectorDialog(Vector names) {
        super(RmPlugin.getString("SERVER_SELECTOR_DIALOG_TITLE"), AdminMgr.findObjectByName("Servers"), new short[]{25}, new short[]{361}, names);
    }
}
