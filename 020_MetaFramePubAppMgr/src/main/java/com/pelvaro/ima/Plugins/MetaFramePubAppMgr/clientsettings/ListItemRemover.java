/*
 * Combo control that removes the first item whose ImsAppInfo uid value equals the given HexId's
 * value, scanning items in index order.
 */
package com.pelvaro.ima.Plugins.MetaFramePubAppMgr.clientsettings;

import com.pelvaro.ima.Ext.Framework.DataTypes.HexId;
import com.pelvaro.ima.Ext.Framework.tabs.BaseView;
import com.pelvaro.ima.Ext.Framework.controls.ComboControl;
import com.pelvaro.ima.Ext.IMSSAL.ImsAppInfo;

public class ListItemRemover extends ComboControl
{

    public ListItemRemover(BaseView page)
    {
        super(page);
    }

    public void removeItem(HexId identifier)
    {
        for(int index = 0; index < getItemCount2(); index++)
        {
            // Every item must be an ImsAppInfo, or the cast throws.
            ImsAppInfo entry = (ImsAppInfo)getItemAt2(index);
            if(entry.getUid().value != identifier.value)
                continue;
            ((javax.swing.JComboBox)getComponent()).removeItem(entry);
            // Stopping after one removal means later items with the same uid stay in the list.
            break;
        }

    }
}
