package com.pelvaro.ima.Ext.Widgets.table;

/**
 * A Component which can be rendered in a table implements this interface if it is
 * able to keep hold of the name of the column it renders.
 */

public interface ColumnNameHolder
{
    /**
     * Set the name of the column being rendered
     */
    public void setColumnName(String name);

    /**
     * Get the name of the column being rendered.
     */
    public String getColumnName ();
}
