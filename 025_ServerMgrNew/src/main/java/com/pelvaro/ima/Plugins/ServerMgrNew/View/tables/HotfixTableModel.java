/*
 * Presents one ServerEntry as a three-column hotfix row. The static headers, getValue and getModel
 * all work off the single entry passed to the constructor.
 */
package com.pelvaro.ima.Plugins.ServerMgrNew.View.tables;

import com.pelvaro.ima.Plugins.ServerMgrNew.ServerMgrPlugin;
import com.pelvaro.ima.Plugins.ServerMgrNew.serverinfo.BaseEntity;
import com.pelvaro.ima.Plugins.ServerMgrNew.serverinfo.ServerEntry;

public class HotfixTableModel extends AbstractDetailTableModel
{
    ServerEntry hotfix;

    public HotfixTableModel(ServerEntry hotfix)
    {
        this.hotfix = hotfix;
    }

    /**
     * Column order here must match getValue indices 0..2.
     */
    public static String[] getColumnNames()
    {
        return new String[] {
            ServerMgrPlugin.localize("Hotfix"),
            ServerMgrPlugin.localize("Installed_By"),
            ServerMgrPlugin.localize("Installed_On"),
        };
    }
    /**
     * The Installed_By column is filled from getId. An index other than 0, 1 or 2 returns the
     * string "BAD DATA" rather than raising an error.
     */
    public Object getValue(int col)
    {
        switch (col) {
        case 0:
            return hotfix.getName();
        case 1:
            return hotfix.getId();
        case 2:
            return hotfix.getTimestamp();
        }
        return "BAD DATA";
    }

    public BaseEntity getModel()
    {
        return this.hotfix;
    }
}
