package com.pelvaro.ima.Plugins.MetaFramePubAppMgr.clientsettings;

import com.pelvaro.ima.Ext.Framework.DataTypes.Identifier;
import com.pelvaro.ima.Ext.Framework.pages.SettingsPage;
import com.pelvaro.ima.Ext.Framework.pages.controls.ComboBoxControl;
import com.pelvaro.ima.Ext.IMSSAL.Entity;

class ListItemRemover extends ComboBoxControl
{

    public ListItemRemover(SettingsPage page)
    {
        super(page);
    }

    public void removeItem(Identifier identifier)
    {
        for(int index = 0; index < getItemCount(); index++)
        {
            // Every item must be an Entity, or the cast throws.
            Entity entry = (Entity)getItemAt(index);
            if(entry.getIdentifier().value != identifier.value)
                continue;
            remove(entry);
            // Only the first match is removed. Stopping here keeps the loop from reading indexes
            // shifted by the removal.
            break;
        }

    }
}
