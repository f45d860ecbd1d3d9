package com.pelvaro.ima.Plugins.ServerMgrNew.View.panels;

import com.pelvaro.ima.Plugins.ServerMgrNew.View.tables.HotfixTableModel;
import com.pelvaro.ima.Plugins.ServerMgrNew.serverinfo.ServerDocument;
import com.pelvaro.ima.Plugins.ServerMgrNew.serverinfo.ServerEntry;
import com.pelvaro.ima.Plugins.ServerMgrNew.serverinfo.ServerEntry2;

public class HotfixListView extends BaseListView
{
    private HotfixTableModel currentAppItem;

    public HotfixListView(Class t, int[] columns)
    {
        super(t, columns);
    }
    
    /**
     * Replaces all rows with one HotfixTableModel per hotfix entry from the server's settings.
     * Unlike the session views, it restores no selection and does not update the refresh label.
     */
    protected void onThirteenthUpdate()
    {
       ServerEntry2 app = ((ServerDocument)getOwner()).getSettings();
       this.getTable().clearRows();

       for (int i = 0; i < app.getHotfixEntries().size(); i++)
       {
           ServerEntry item = (ServerEntry)app.getHotfixEntries().elementAt(i);
           currentAppItem = new HotfixTableModel(item);
           this.getTable().addRow(currentAppItem);
       }
    }
}
