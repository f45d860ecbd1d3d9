/*
 * Context-menu action that opens the server metric properties view for the current object and the
 * first selected row, once a feature flag check passes.
 */
package com.pelvaro.ima.Plugins.Rm2Plugin.lbserverview;

import com.pelvaro.ima.Ext.Framework.DataTypes.BaseAction;
import com.pelvaro.ima.Ext.Framework.DataTypes.ResourceTreeNode;
import com.pelvaro.ima.Ext.Framework.Tools.MnemonicUtil;
import com.pelvaro.ima.Ext.Framework.Tools.ImaContext;
import com.pelvaro.ima.Plugins.Rm2Plugin.RmPlugin;
import com.pelvaro.ima.Plugins.Rm2Plugin.copymetrics.ServerMetricPropertiesView;
import com.pelvaro.ima.Plugins.Rm2Plugin.ui.table.StatusRow;
import com.pelvaro.ima.Plugins.Rm2Plugin.ui.FeatureFlags;

import java.awt.event.ActionEvent;

class PropertiesAction extends com.pelvaro.ima.Ext.Framework.DataTypes.BaseAction {
    private final ServerLightBoard owner;

    public PropertiesAction(ServerLightBoard self)
    {
	super(RmPlugin.getString("LB_POPUP_MENU_PROPERTIES"));
	owner = self;
        MnemonicUtil.setHotKey(this, RmPlugin.lookupString("LB_POPUP_MENU_PROPERTIES"));
    }

    public void actionPerformed(ActionEvent e)
    {
	StatusRow[] rows = owner.getSelectedNodes();
	ResourceTreeNode session = RmPlugin.getInstance().getCurrentObject();

	// Any flag value other than 1 shows a not-supported info dialog and returns before any view is
	// built.
	int mode =
	    FeatureFlags.getFlag(0, (short)23, (short)4);

	if (mode != 1)
	  {
	    ImaContext.getService().showInfo(
	      RmPlugin.getString("METRIC_PROPS_2_NOT_SUPPORTED_TEXT"),
	      RmPlugin.getString("METRIC_PROPS_2_NOT_SUPPORTED_TITLE"),
	      2);
	    return;
	  }

	// Empty names are passed when nothing is selected, so the view is still built; with several
	// rows only the first counts, its name as server and its host as counter.
	String serverName = "";
	String counterName = "";

	if (rows.length > 0)
	  {
	    ServerEntry entry = (ServerEntry)rows[0];
	    serverName = entry.getName();
	    counterName = entry.getHost();
	  }

	new ServerMetricPropertiesView(session, serverName, counterName);
    }
}
