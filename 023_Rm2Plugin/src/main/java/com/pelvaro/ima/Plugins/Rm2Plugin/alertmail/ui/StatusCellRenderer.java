package com.pelvaro.ima.Plugins.Rm2Plugin.alertmail.ui;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

import com.pelvaro.ima.Plugins.Rm2Plugin.ui.table.StatusRow;

public class StatusCellRenderer extends DefaultTableCellRenderer
{

    private final MailConfigView owner;

    public StatusCellRenderer(MailConfigView owner)
    {
        this.owner = owner;
    }

    /**
     * A n value is itself reconfigured and returned, so its state changes on every paint.
     * Any other value gets a fresh n(4).
     */
    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column)
    {
        StatusRow row_component;
        if(value instanceof StatusRow)
            row_component = (StatusRow)value;
        else
            row_component = new StatusRow(4);
        // The selection state goes into enabledChanged. The focus state drives highlighting.
        row_component.enabledChanged(isSelected);
        row_component.setHighlighted(hasFocus);
        row_component.setColors(table.getBackground(), table.getForeground(), table.getSelectionBackground(), table.getSelectionForeground(), Color.yellow);
        return row_component;
    }
}
