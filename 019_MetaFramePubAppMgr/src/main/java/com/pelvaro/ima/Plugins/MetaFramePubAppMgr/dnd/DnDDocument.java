package com.pelvaro.ima.Plugins.MetaFramePubAppMgr.dnd;

import com.pelvaro.ima.Ext.CommAppSAL.CommAppStub;
import com.pelvaro.ima.Ext.Framework.DataTypes.ImaObject;
import com.pelvaro.ima.Ext.Framework.DataTypes.ReplyMessage;
import com.pelvaro.ima.Ext.Framework.DataTypes.ResultBuffer;
import com.pelvaro.ima.Ext.Framework.DataTypes.Uid;
import com.pelvaro.ima.Ext.Framework.ui.Document;
import com.pelvaro.ima.Ext.UserSAL.UserStub;
import com.pelvaro.ima.Plugins.MetaFramePubAppMgr.PublishedAppPlugin;
import com.pelvaro.ima.Plugins.MetaFramePubAppMgr.document.ApplicationDocument;
import com.pelvaro.ima.Plugins.MetaFramePubAppMgr.document.ServerDocument;
import com.pelvaro.ima.Plugins.MetaFramePubAppMgr.document.ServerItem;
import com.pelvaro.ima.Plugins.MetaFramePubAppMgr.document.ServerList;

import java.util.Enumeration;
import java.util.Vector;

/**
 * This class is used during a drag and drop event. It loads each dropped object in turn,
 * adds the extra items to its server list and writes it back.
 */
public class DnDDocument extends ApplicationDocument implements ApplicationObserver {


    public DnDDocument(ProgressPanel progressPanel, Vector fileList, Vector extraFilesList,
                       UserStub userSal,
                       CommAppStub commAppSal,
                       ServerDocument serverDocument) {
        // No application object is passed in, because each dropped file is read into this one
        // document in turn by initialize.
        super(null, userSal, commAppSal, serverDocument, null, null);

        this.fileList = fileList;
        this.extraFileList = extraFilesList;
        // The enumerator is taken once, here. Each call to initialize advances it by one file, so
        // the file list must stay unchanged while the drop is being processed.
        fileEnumerator = this.fileList.elements();
        this.progressPanel = progressPanel;
        // Attached before open() so that the progress calls made from ReadApplicationCompleted
        // reach a panel already bound to this document.
        this.progressPanel.attachCommand(this);
        dragDropMode = true;
        getApplicationView().suspendUpdates();
        open();
    }

    /**
     * Called on each file loaded into the document.
     */
    protected void onAppLoaded(ImaObject file) {
        // call the super method
        super.onAppLoaded(file);

        // The flags are reset to 0 for every dropped file. The single-application editor instead
        // picks 20 or 0 from the user's rights.
        getPanelState().setFlags(0);
    }

    /**
     * Override of initialize in the parent class. This is called each time the next file
     * of the list has to be loaded.
     */
    protected void initialize() {
        super.initialize();

        // load the next file of our list, if any.
        if (fileEnumerator.hasMoreElements()) {
            // Kept so that onAppUidAdded can find and refresh the open document of the file read
            // last.
            currentFile = (ImaObject) fileEnumerator.nextElement();
            // Once the enumerator is exhausted nothing more is read, which ends the read, merge,
            // write chain.
            readApplication(currentFile.getUid());
        }
    }

    /**
     * Adds the extra items that are missing from the server list of the loaded file
     * and updates the document.
     */

    protected void ReadApplicationCompleted(ResultBuffer result) {
        // Advanced once per file read. The panel compares its value against getFileCount to detect
        // the end.
        progressPanel.advanceProgress();

        getApplicationView().setApplicationData(applicationData);
        getApplicationView().setLoaded(true);

        // get the server list from the document
        ServerList list = (ServerList) getServerList();

        // loop though the extra file list and add items that are not already in the list
        Enumeration e = extraFileList.elements();
        while (e.hasMoreElements()) {
            ImaObject file = (ImaObject) e.nextElement();

            // retrieve the app UID
            Uid uid = file.getUidAttribute((short) 12);

            // The presence check and the lookup below both use the app Uid from attribute 12.
            // Entries already in the list are skipped, so no duplicates are added.
            if (!list.containsServerKey(uid)) {
                // try to resolve the item by finding the App Uid in the application list
                ServerItem item = getAppList().find(uid);

                // check that we got a value
                if (item == null) {
                    // ask for the AppIds to be reloaded
                    getAppList().reload(uid);
                    // re-resolve
                    item = getAppList().find(uid);
                }

                // add the items to the list
                list.add(new ServerItem(item));
            }
        }

        // done now update the document
        setServerList(list, true);
    }

    public void onAppUidAdded(ReplyMessage reply) {
        writeApplication();

        // we need to refresh the original document
        Document originalDocument = PublishedAppPlugin.getInstance().findDocument(currentFile);
        if (originalDocument != null) {
            originalDocument.refresh();
        }
    }

    protected void WriteApplicationCompleted(ResultBuffer result, Vector warnings) {
        super.WriteApplicationCompleted(result, warnings);
        // Re-entering initialize after each write reads the next file, so files are handled
        // strictly one after another.
        initialize();
    }

    /**
     * Used both as the progress bar maximum and in the completion test of ProgressPanel.
     */
    public int getFileCount() {
        return fileList.size();
    }

    //
    // data members
    //
    private Vector fileList;
    private Vector extraFileList;
    private Enumeration fileEnumerator;
    private ImaObject currentFile = null;
    ProgressPanel progressPanel;

    public String toString() {
        return ("DnDDocument");
    }

}
