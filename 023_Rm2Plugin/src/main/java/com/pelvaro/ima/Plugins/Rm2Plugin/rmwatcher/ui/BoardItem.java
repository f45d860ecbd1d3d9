/*
 * Table row at a given indent level that holds a name, a description and an optional HexId value,
 * plus an optional link to a RmWatcherTableModel with further detail.
 */
package com.pelvaro.ima.Plugins.Rm2Plugin.rmwatcher.ui;

import com.pelvaro.ima.Ext.Framework.DataTypes.HexId;
import com.pelvaro.ima.Plugins.Rm2Plugin.ui.table.StatusRow;

public class BoardItem extends StatusRow
{
    /**
     * Null until setDetail is called; neither constructor sets it.
     */
    RmWatcherTableModel detail;
    String name;
    String description;
    HexId value;

    /**
     * Leaves value null, so getValue returns null until setValue is called.
     */
    public BoardItem(int indent, String name, String decription)
    {
        super(indent);
        this.name = name;
        this.description = decription;
        this.value = null;
    }

    public BoardItem(int indent, String name, String decription, HexId folderId)
    {
        super(indent);
        this.name = name;
        this.description = decription;
        this.value = folderId;
    }

    public void setName(String name)
    {
        this.name = name;
    }

    public String getName()
    {
        return name;
    }

    public String getDescription()
    {
        return description;
    }

    public void setValue(HexId folderId)
    {
        this.value = folderId;
    }

    public HexId getValue()
    {
        return value;
    }

    public void setDetail(RmWatcherTableModel detail)
    {
        this.detail = detail;
    }

    public RmWatcherTableModel getDetail()
    {
        return detail;
    }

}
