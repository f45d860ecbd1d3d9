/*
 * Adapts one ServerDetailsRecord into a four-column file-list row. The static column headers and
 * getValue share one index order, and getModel hands back the wrapped record.
 */
package com.pelvaro.ima.Plugins.ServerMgrNew.View.tables;

import com.pelvaro.ima.Plugins.ServerMgrNew.ServerMgrPlugin;
import com.pelvaro.ima.Plugins.ServerMgrNew.serverinfo.BaseEntity;
import com.pelvaro.ima.Plugins.ServerMgrNew.serverinfo.ServerDetailsRecord;

public class FileTableModel extends AbstractFileTableModel
{
    ServerDetailsRecord file;

    public FileTableModel(ServerDetailsRecord file)
    {
        this.file = file;
    }
    /**
     * Column order must match getValue indices 0..3.
     */
    public static String[] getColumnNames()
    {
        return new String[] {
            ServerMgrPlugin.localize("Filename"),
            ServerMgrPlugin.localize("File_Date_Time"),
            ServerMgrPlugin.localize("Size"),
            ServerMgrPlugin.localize("Versions"),
        };
    }
    /**
     * Column 2 (Size) is filled from getWidget and column 3 (Versions) from getDescription. Any
     * index outside 0..3 yields the literal string "BAD DATA" instead of throwing.
     */
    public Object getValue(int col)
    {
        switch (col) {
        case 0:
            return file.getLabel();
        case 1:
            return file.getTimestamp();
        case 2:
            return file.getWidget();
        case 3:
            return file.getDescription();
        }
        return "BAD DATA";
    }

    public BaseEntity getModel()
    {
        return this.file;
    }
}
