package com.pelvaro.ima.Plugins.AdminMgr;

import com.pelvaro.ima.Ext.Framework.DataTypes.BooleanValue;
import com.pelvaro.ima.Ext.Framework.DataTypes.ResourceTreeNode;

/**
 * Confirms and deletes one folder of a batch on its own thread, so the folders of a batch wait
 * for their turn (and for the answer to "yes to all") without blocking the console.
 */
class DeleteFolderThread extends Thread
{
    private final AdminMgrPlugin host;
    private final ResourceTreeNode folder;
    private final boolean batch;
    private final BooleanValue yesToAll;
    private final BooleanValue cancelAll;
    private final ProgressController progress;

    DeleteFolderThread(AdminMgrPlugin host, ResourceTreeNode folder, boolean batch,
            BooleanValue yesToAll, BooleanValue cancelAll, ProgressController progress)
    {
        super("DeleteFolder");
        this.host = host;
        this.folder = folder;
        this.batch = batch;
        this.yesToAll = yesToAll;
        this.cancelAll = cancelAll;
        this.progress = progress;
    }

    public void run()
    {
        host.getActions().confirmAndDeleteFolder(folder, batch, yesToAll, cancelAll);
    }
}
