package com.pelvaro.ima.Plugins.Rm2Plugin.ui;

import com.pelvaro.ima.Ext.Widgets.table.ReflectiveTableModel;

/**
 * One cached service level of the debug view: the host, service and option of the key, the flag,
 * and the key itself in the last column.
 */
class ServerRow extends ReflectiveTableModel
{
    private final long key;
    private final Boolean flag;

    ServerRow(long key, Boolean flag)
    {
        this.key = key;
        this.flag = flag;
    }

    public static String[] getColumnNames()
    {
        return new String[] { "Host Id", "Service", "Option", "Enabled", "Key" };
    }

    public Object getValue(int column)
    {
        switch (column)
        {
        case 0:
            return new Integer((int) (key >> 32));
        case 1:
            return new Integer((int) ((key >> 16) & 0xffff));
        case 2:
            return new Integer((int) (key & 0xffff));
        case 3:
            return flag;
        default:
            return new Long(key);
        }
    }
}
