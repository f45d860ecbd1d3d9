/*
 * A DefaultTableModel whose isCellEditable returns false for every row and column, so a JTable
 * using it starts no cell editor.
 */
package com.pelvaro.ima.Plugins.Rm2Plugin.alertmail.ui;

import javax.swing.table.DefaultTableModel;

class NonEditableTableModel extends DefaultTableModel
{

    NonEditableTableModel(MailConfigView owner)
    {
        this.owner = owner;
    }

    public boolean isCellEditable(int row, int column)
    {
        return false;
    }

    private final MailConfigView owner;
}
