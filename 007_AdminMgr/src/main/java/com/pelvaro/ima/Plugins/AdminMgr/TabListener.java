package com.pelvaro.ima.Plugins.AdminMgr;

import com.pelvaro.ima.Ext.AdminMgrSAL.AdminMgrService;
import com.pelvaro.ima.Ext.Framework.DataTypes.DataItem;
import com.pelvaro.ima.Ext.Framework.callbacks.TabStateListener;

class TabListener implements TabStateListener {
    private final AdminMgrPlugin panel;

    TabListener (AdminMgrPlugin panel) {
        this.panel = panel;
    }

    public void tabCreated (String panelId, DataItem dataItem) {
    }

    public void tabActivated (String panelId, DataItem dataItem) {
        if (panel.getActions ().getPrimaryMode () == 3) {
            panel.getActions ().setPrimaryMode ((short)2);

            panel.getActions ().setSecondaryMode ((short)2);
            panel.fireDetailsEvent (AdminMgrService.getDetailsSource (), AdminMgrPlugin.EVENT_DETAILS_ACTIVATED);
        }

        AdminMgrService.unregister (AdminMgrPlugin.getRefreshKey (panel));
        AdminMgrService.unregister (AdminMgrPlugin.getRemoveKey (panel));
    }

    public void tabDeactivated (String panelId, DataItem dataItem) {
        panel.getActions ().setPrimaryActionEnabled (true);
        panel.getActions ().setSecondaryActionEnabled (true);
    }

    public boolean tabActivating (String panelId, DataItem dataItem) {
        if (dataItem != null)
            panel.setPrimarySelection (new DataItem[] { dataItem });
        panel.getActions ().setPrimaryActionEnabled (false);
        panel.getActions ().setSecondaryActionEnabled (false);

        return true;
    }
}
