/*
 * Wraps one ProcessInfo as a five-column detail-pane row. getColumnNames supplies the headers in
 * the same index order in which getValue reads the process fields.
 */
package com.pelvaro.ima.Plugins.ServerMgrNew.View.tables;

import com.pelvaro.ima.Plugins.ServerMgrNew.ServerMgrPlugin;
import com.pelvaro.ima.Plugins.ServerMgrNew.serverinfo.BaseEntity;
import com.pelvaro.ima.Plugins.ServerMgrNew.serverinfo.ProcessInfo;

public class ProcessTableModel extends AbstractDetailTableModel
{
    ProcessInfo process;

    public ProcessTableModel(ProcessInfo process)
    {
        this.process = process;
    }

    public static String[] getColumnNames()
    {
        return new String[] {
            ServerMgrPlugin.localize("User"),
            ServerMgrPlugin.localize("Image"),
            ServerMgrPlugin.localize("Session_ID"),
            ServerMgrPlugin.localize("State"),
            ServerMgrPlugin.localize("Process_ID"),
        };
    }

    /**
     * Order is user, image, session id, state, process id. The icon subclass reorders these, so
     * its headers must come from its own getColumnNames; unknown indices give "BAD DATA".
     */
    public Object getValue(int col)
    {
        switch (col) {
        case 0:
            return process.getUserName();
        case 1:
            return process.getImageName();
        case 2:
            return process.getSessionId();
        case 3:
            return process.getState();
        case 4:
            return process.getProcessId();
        }
        return "BAD DATA";
    }

    public BaseEntity getModel()
    {
        return this.process;
    }
}
