/*
 * The constructor copies the node's id into the application data and leaves the widgets empty and
 * read-only. startLoad then calls readApplication, and its completion marks readCompleted, binds
 * the data wrapper and application info to the widgets and runs checkReady, which returns false
 * until that read is done. OnOK validates input on the panel view before delegating to the base
 * OnOK. setControlsEnabled also sets tree node flags 4, 0x10 and 0x20 from the inverse of the
 * enabled flag.
 */
package com.pelvaro.ima.Plugins.MetaFramePubAppMgr.document;

import com.pelvaro.ima.Ext.CommAppSAL.CommAppService;
import com.pelvaro.ima.Ext.Framework.DataTypes.DataWrapper;
import com.pelvaro.ima.Ext.Framework.DataTypes.ImaResult;
import com.pelvaro.ima.Ext.Framework.DataTypes.NodeItem;
import com.pelvaro.ima.Ext.Framework.DataTypes.Releasable;
import com.pelvaro.ima.Ext.Framework.DataTypes.TreeNode;
import com.pelvaro.ima.Ext.Framework.Tools.ConsoleContext;
import com.pelvaro.ima.Ext.UserSAL.UserService;
import com.pelvaro.ima.Plugins.MetaFramePubAppMgr.a.bq;

import java.util.Vector;

/**
 * Document for renaming an existing application. It reads the application into the widgets and
 * frees the data wrapper once a write succeeds or the user cancels.
 */
public class RenameApplicationDocument extends ApplicationDocument {


    public RenameApplicationDocument(NodeItem appNodeItem, UserService userSAL, CommAppService commSAL, ServerDocument serverDoc) {
        super(appNodeItem, userSAL, commSAL, serverDoc, null, null);
        // The id must be set before startLoad, because readApplication is given this same
        // application data object.
        getAppSal().getAppData().id = appNodeItem.getIdentifier().id;

        getWidgetsController().clear();
        getWidgetsController().setEditable(false);
    }

    protected void startLoad() {
        setControlsEnabled(true);
        super.startLoad();
        readApplication(getAppSal().getAppData());
    }

    protected void ReadApplicationCompleted(ImaResult reason) {
        // Set before the base handler runs, so any checkReady reached during it passes the guard.
        readCompleted = true;

        super.ReadApplicationCompleted(reason);

        setDataWrapper(getAppSal().getDataWrapper());
        getWidgetsController().setApplication(applicationInfo);
        updateControls();
        checkReady();
    }

    protected boolean checkReady() {
        // Until the read completes, reports not ready and leaves the controls unchanged.
        if (!readCompleted)
            return false;
        setControlsEnabled(false);
        return super.checkReady();
    }

    protected void WriteApplicationCompleted(ImaResult reason, Vector v) {
        setControlsEnabled(false);
        super.WriteApplicationCompleted(reason, v);
        // The wrapper is freed and the document closed only after a successful write; after a
        // failure it stays open, so the name can be corrected and written again.
        if (reason.code == ImaResult.IMA_RESULT_SUCCESS) {
            clearDocument();
            finish();
        }
    }

    public void OnCancel() {
        super.OnCancel();
        // Cancelling also releases the wrapper and marks the document unloaded, as a successful
        // write does.
        clearDocument();
    }

    protected void OnOK() {
        bq panel = (bq)getView(renamePanelClass == null ? (renamePanelClass = loadClass("com.pelvaro.ima.Plugins.MetaFramePubAppMgr.a.bq")) : renamePanelClass);
        // Status and error text are cleared before validation so messages from an earlier attempt
        // do not stay visible.
        setStatusText("");
        getAppSal().setErrorText("");
        // Invalid input stops here and the base OnOK is not called.
        if(panel.checkInput()) {
             super.OnOK();
        }
    }

    protected void setControlsEnabled(boolean flag) {
        super.setControlsEnabled(flag);
        TreeNode nodeItem = getTreeNode();
        if (nodeItem != null)
            nodeItem.setFlags(4 | 0x10 | 0x20, !flag);
    }

    private void clearDocument() {
        DataWrapper dataWrapper = getDataWrapper();
        if (dataWrapper != null) {
            // The application data wrapper has to be freed here
            ConsoleContext.getInstance().release((Releasable)dataWrapper);
        }
        // Marking unloaded and dropping the reference means the next load reads fresh data instead
        // of the released wrapper.
        setLoaded(false);
        setDataWrapper((DataWrapper)null);
    }


    private boolean readCompleted = false;

    public String toString() {
        return "RenameApplicationDocument";
    }

    static Class renamePanelClass;

    static Class loadClass(String s)
    {
        try
        {
            return Class.forName(s);
        }
        catch(ClassNotFoundException classnotfoundexception)
        {
            throw new NoClassDefFoundError(classnotfoundexception.getMessage());
        }
    }
}
