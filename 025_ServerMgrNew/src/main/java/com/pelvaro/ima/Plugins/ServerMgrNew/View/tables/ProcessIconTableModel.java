/*
 * Extends the plain process row with a leading icon cell. The same ProcessInfo is kept both in the
 * parent's field and in process2, and the session id is written once into a blank-icon text cell
 * during construction.
 */
package com.pelvaro.ima.Plugins.ServerMgrNew.View.tables;

import com.pelvaro.ima.Ext.Widgets.table.TextCell;
import com.pelvaro.ima.Plugins.ServerMgrNew.ServerMgrPlugin;
import com.pelvaro.ima.Plugins.ServerMgrNew.serverinfo.BaseEntity;
import com.pelvaro.ima.Plugins.ServerMgrNew.serverinfo.ProcessInfo;

import javax.swing.ImageIcon;

public class ProcessIconTableModel extends ProcessTableModel
{
    static ImageIcon blankIcon = loadIcon("BlankIcon.gif");

    ProcessInfo process2;

    public ProcessIconTableModel(ProcessInfo process)
    {
        super(process);
        this.process2 = process;
        iconCell.setText(process2.getSession().getSessionId().toString());
    }

    public static String[] getColumnNames()
    {
        return new String[] {
            ServerMgrPlugin.localize("Session_ID"),
            ServerMgrPlugin.localize("State"),
            ServerMgrPlugin.localize("Process_ID"),
            ServerMgrPlugin.localize("Image"),
        };
    }

    /**
     * Field initializers run after super(process) but before the rest of the constructor body, so
     * this cell already exists when the constructor sets its text. getValue returns this one
     * instance on every call.
     */
    final TextCell iconCell = new TextCell(blankIcon);

    public Object getValue(int col)
    {
        switch (col) {
        case 0:
            return iconCell;
        case 1:
            return process2.getState();
        case 2:
            return process2.getProcessId();
        case 3:
            return process2.getImageName();
        }
        return "BAD DATA";
    }

    public BaseEntity getModel()
    {
        return this.process2;
    }
}
