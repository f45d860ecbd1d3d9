package com.pelvaro.ima.Plugins.Rm2Plugin.lbserverview;

import com.pelvaro.ima.Ext.Framework.DataTypes.BaseAction;
import com.pelvaro.ima.Ext.Framework.DataTypes.HexId;
import com.pelvaro.ima.Ext.Framework.Tools.MnemonicUtil;
import com.pelvaro.ima.Ext.Framework.Tools.ImaContext;
import com.pelvaro.ima.Plugins.Rm2Plugin.RmPlugin;

import java.awt.event.ActionEvent;

class RestoreAllAction extends com.pelvaro.ima.Ext.Framework.DataTypes.BaseAction {
    private final ServerLightBoard owner;

    public RestoreAllAction(ServerLightBoard self)
    {
	super(RmPlugin.getString("LB_POPUP_MENU_RESTORE_ALL"));
	owner = self;
        MnemonicUtil.setHotKey(this, RmPlugin.lookupString("LB_POPUP_MENU_RESTORE_ALL"));
    }

    public void actionPerformed(ActionEvent e)
    {
	String m1 = RmPlugin.getString("RM_SERVER_LB_RESTORE_ALL_CONF");
	String m2 = RmPlugin.getString("RM_SERVER_LB_RESTORE_ALL_TITLE");
	int result =
	    ImaContext.getService().showConfirm(m1, m2, 0);

	// Only a dialog result of 0 goes on to restore.
	if (result == 0)
	  {
	    // The folder id starts at 0 and carries only the owner's server id. The same status object
	    // goes to encodeObjectAltWithData and to the progress dialog, so both track one request.
	    HexId fid = new HexId(0L);
	    fid.setLow(ServerLightBoard.getServerId(owner));
	    EventReplyStatus stat = new EventReplyStatus(owner);
	    ServerLightBoard.getLbStatusModel(owner).encodeObjectAltWithData(new RestoreAllCallback(this), fid, stat);
	    new RestoreProgressDialog(owner, stat);

	  }
    }

    /**
     * Gives RestoreAllCallback access to the owner.
     */
    static ServerLightBoard getOwner(RestoreAllAction action)
    {
	return action.owner;
    }
}
