package com.pelvaro.ima.Plugins.MetaFramePubAppMgr.document;

import com.pelvaro.ima.Ext.AdminMgrSAL.AdminManager;
import com.pelvaro.ima.Ext.CommAppSAL.CommAppHandler;
import com.pelvaro.ima.Ext.CommAppSAL.CommAppStub;
import com.pelvaro.ima.Ext.Framework.DataTypes.BatchJob;
import com.pelvaro.ima.Ext.Framework.DataTypes.ImaObject;
import com.pelvaro.ima.Ext.Framework.DataTypes.MethodCall;
import com.pelvaro.ima.Ext.Framework.DataTypes.PanelState;
import com.pelvaro.ima.Ext.Framework.DataTypes.ReplyMessage;
import com.pelvaro.ima.Ext.Framework.DataTypes.ResultBuffer;
import com.pelvaro.ima.Ext.Framework.DataTypes.Uid;
import com.pelvaro.ima.Ext.Framework.Tools.Services;
import com.pelvaro.ima.Ext.Framework.errors.ErrorCodes;
import com.pelvaro.ima.Ext.Framework.ui.Document;
import com.pelvaro.ima.Ext.Framework.ui.PropertyPanel;
import com.pelvaro.ima.Ext.IMSSAL.ImsStub;
import com.pelvaro.ima.Ext.MFPubAppSAL.FileType;
import com.pelvaro.ima.Ext.UserSAL.UserStub;
import com.pelvaro.ima.Ext.Widgets.application.ApplicationView;
import com.pelvaro.ima.Plugins.MetaFramePubAppMgr.PublishedAppPlugin;
import com.pelvaro.ima.Plugins.MetaFramePubAppMgr.Resources.ResourceManager;
import com.pelvaro.ima.Plugins.MetaFramePubAppMgr.wizardsteps.FileTypeTableModel;

import java.util.Enumeration;
import java.util.Vector;

/**
 * The PSApplicationDocument class is a subclass of the ApplicationDocument class used to
 * edit the properties of an existing application.
 */
public class PSApplicationDocument
        extends ApplicationDocument {

    //
    // constructors
    //

    /**
     * This is the constructor of the class.
     *
     * @param app        the application object being edited
     * @param userSal    plugin exposing User API calls
     * @param rsStub     plugin exposing non-user API calls
     * @param docFactory the server document
     * @param imsFedLog  plugin exposing IMS api methods
     */
    public PSApplicationDocument(ImaObject app,
                                 UserStub userSal,
                                 CommAppStub rsStub,
                                 ServerDocument docFactory,
                                 ImsStub imsFedLog) {
        // No assign target is given, while the IMS stub is passed on.
        super(app, userSal, rsStub, docFactory, null, imsFedLog);

        discardChanges = false;

        // make sure the document points to the apps details.
        getApplication().getUid().id = app.getUid().id;

        // True only when the console selection is this same application. Only then is AdminManager
        // told of the change after a write or assign.
        if (Services.getConsole().getSelectedObject().getUid().id == app.getUid().id) {
            ownedByCurrentUser = true;
        }
    }

    //
    // public methods
    //

    /**
     * This function overrides the functionality given to it by the base class. In this case, in
     * order to manage the panels disabled logic we need to intercept the loaded method to insure
     * the panel is enabled when needed.
     */
    protected void onAppLoaded(ImaObject loaded) {
        super.onAppLoaded(loaded);

        // create a command handler
        commandHandler = new CommandHandler(this);

        // The same rights test as in confirmChanges: right 12 on the effective object, or global
        // right 14, selects flags 20, and otherwise 0.
        if (Services.getRights().hasRight(PublishedAppPlugin.getEffectiveObject(loaded).getUid(), 12) ||
                Services.getRights().hasGlobalRight(14))
            getPanelState().setFlags(20);
        else
            getPanelState().setFlags(0);
    }

    /**
     * Hooks the reply of the assign call before the base class prepares the write.
     */
    protected void prepareAssign() {
        // The reply handler for 29/56 is registered before the base prepares the assign, so the
        // reply reaches assignApplicationToServersCompleted by name. Renaming that method breaks
        // the routing.
        super.registerReplyHandler(29,
                (short) 56, "assignApplicationToServersCompleted");
        super.prepareAssign();
    }

    /**
     * This function also overrides the functionality given to it by the base class. It
     * disables the panel the first time through and starts reading the application.
     */
    protected void initialize() {
        // Busy is set only on the first pass. It is cleared, and initialized reset, either by the
        // first successful canApply or by a failed read.
        if (!initialized) {
            setBusy(true);
            initialized = true;
        }

        super.initialize();
        readApplication(getApplication().getUid());
    }

    /**
     * This function is use to reset the loaded state of the of the property page.
     */
    public void refresh() {
        // loaded is reset so that canApply returns false until the next read completes.
        loaded = false;
        super.refresh();
    }

    /**
     * This is the complete method for the document. When this callback is passed a success,
     * the universal panel is loaded and file associations are loaded if applicable.
     *
     * @param result -this binary buffer contains the error code and specific error
     *               string passed back from the plugins.
     */
    protected void ReadApplicationCompleted(ResultBuffer result) {
        // On failure the status is reset, busy is cleared if this was the first load, and the
        // error is reported. loaded stays false.
        if (result.code != ResultBuffer.IMA_RESULT_SUCCESS) {
            Services.getConsole().resetStatus();

            if (initialized == true) {
                setBusy(false);
                initialized = false;
            }

            String errorMessage = ResourceManager.getString("ReadApplicationError");
            int[] errorCodes = {ResultCodes.READ_ERROR, result.code};
            Services.getConsole().reportError(errorMessage, errorCodes);
            return;
        }

        // status is OK now load the data of the universal tab.
        // get file types if they have not been loaded yet
        if (PublishedAppPlugin.isMultiServerEnabled() && PublishedAppPlugin.supportsPolicy() &&
            !hasFileTypesLoaded()) {
            // File types are fetched only once, as one batch: suggested types for the executable,
            // then the types already associated.
            BatchJob batch = new BatchJob(this);

            // add the methods to the batch job
            batch.add(new MethodCall(this,
                    "GetSuggestedFileTypesByExecutable",
                    null));

            batch.add(new MethodCall(this,
                    "GetAssociatedFileTypesByAppUID",
                    null));

            batch.start();
        }
        ApplicationView uiLibrary = getApplicationView();

        // An empty server list also lets canApply go ahead without waiting for listsChanged.
        if (getServerList().size() == 0)
            uiLibrary.setServerListEmpty(true);
        else
            setServerListEnabled(false);

        loadProperties(getApplication().getProperties());
        getApplicationView().setApplicationData(applicationData);

        getApplicationView().setLoaded(true);
        // Set only after the view holds the data, so canApply sees a fully loaded document.
        loaded = true;
        updateHasAssociations();

        setActive(isActive());

        // trigger an event to update the OK and Apply Buttons.
        updateButtons();
        // Called for its side effect of ending the initial busy state. The result is ignored.
        canApply();
    }


    /**
     * This method is called in response to a user input request and will apply the changes
     * if the user has the rights to do so, otherwise it cancels.
     *
     * @return Returns true if the document should also close, false otherwise
     */
    public boolean confirmChanges() {
        boolean canClose = true;

        // Without right 12 on the effective object and without global right 14, the edits are
        // discarded through OnCancel and true is returned.
        if (!Services.getRights().hasRight(PublishedAppPlugin.getEffectiveObject(getApplicationObject()).getUid(), 12) &&
            !Services.getRights().hasGlobalRight(14)) {
            // nothing may be changed, we can close immediately
            OnCancel();
        } else {
            cancelled = false;

            canClose = applyChanges();
        }
        return (canClose);
    }

    /**
     * Validates the panels and writes out the changes of the application.
     *
     * @return Returns false if the validation of the panels failed, true otherwise.
     */
    protected boolean applyChanges() {
        // An unmodified document counts as a cancel and returns true.
        boolean closing = true;

        if (isModified()) {
            // before closing the frame, just be certain the contents of the editable fields
            // are fully validated
            closing = validateFileTypes();

            if (closing) {
                // before writing out the application ensure we push out any changes to the file type settings.
                if (PublishedAppPlugin.isMultiServerEnabled() && PublishedAppPlugin.supportsPolicy() &&
                    canAssociateFileTypes()) {
                    // Stored in fields because sendFileTypeChanges uses them after the write
                    // completes.
                    fileTypesToAdd = GetFileTypesToBeAdded();
                    fileTypesToRemove = getFileTypesToBeRemoved();

                    // The command line is rewritten when associations change, or when it was
                    // edited while at least one file type is still associated.
                    boolean hasFileTypeChanges = (fileTypesToAdd != null && !fileTypesToAdd.isEmpty() ||
                                                  fileTypesToRemove != null && !fileTypesToRemove.isEmpty());
                    boolean hasCommandLineChanges = (HasCommandLineChanged() && hasFileTypeSelection());

                    if (hasFileTypeChanges || hasCommandLineChanges) {
                        updateCommandLine();
                    }
                }

                writeApplication();
            }
        } else {
            // treat this as a cancel.
            cancelled = true;
            discardChanges = true;
        }

        return (closing);
    }

    protected void writeApplication() {
        CommAppHandler commHandler = PublishedAppPlugin.getServiceForType(
                getApplication().getType());

        // without rights on the application, only the schedule changes are written
        if (!Services.getRights().hasRight(
                PublishedAppPlugin.getEffectiveObject(getApplicationObject()).getUid(), 12) &&
            Services.getRights().hasGlobalRight(14) &&
            (getApplication().getType() == 9)) {
            // This path submits through the type's handler directly. The operation status and busy
            // state are set only when the submission starts successfully.
            collectChanges();

            // track current app Id
            PublishedAppPlugin.getInstance();
            PublishedAppPlugin.trackAppId(getApplication().getUid());

            if (commHandler.submitApplication(getApplication(), this).code == ResultBuffer.IMA_RESULT_SUCCESS) {
                // successfully started batch job, fill the status bar with this message
                beginOperation(ApplicationDocument.WriteAppOperation);
                setBusy(true);
            }
        } else {

            super.writeApplication();
        }
    }

    /**
     * This function is the complete routine for the assignApplicationToServers call. It interprets
     * the reply, reports the warnings if any and closes the document.
     */
    public void assignApplicationToServersCompleted(ReplyMessage reply) {
        // Filled by interpretAssignApplicationToServersReply.
        Vector warnings = new Vector();
        ResultBuffer buffer = new ResultBuffer(ResultBuffer.IMA_RESULT_SUCCESS);
        CommAppHandler commHandler = PublishedAppPlugin.getServiceForType(getApplication().getType());

        buffer = commHandler.interpretAssignApplicationToServersReply(reply,
                getApplication(), warnings);

        // end the write operation
        endOperation(ApplicationDocument.WriteAppOperation);

        // When the reply code equals this mapped value, notifyAdmin runs and busy is not cleared
        // here. Any other code clears busy.
        long error = ErrorCodes.map(getApplication().getContext(), -2147479292);

        if (buffer.code == error) {
            notifyAdmin(buffer, warnings);
        } else {
            setBusy(false);
        }

        // clear the apply flag
        applyPending = false;

        // done with the document, so close it down
        close();

        // The admin manager is notified only for the application selected in the console.
        if (ownedByCurrentUser == true) {
            // inform admin manager of changes made to our application
            AdminManager.applicationChanged(AdminManager.toAppKey(getApplication().getUid()));
        }
    }

    //
    // private methods
    //

    /**
     * <summary>
     * This functions does delta update of the file type associations previously obtained
     * from the server and those that are to be made and calls appropriate functions to
     * add or remove associations depending on newly added or removed file types.
     * </summary>
     */
    private void sendFileTypeChanges() {
        // check to see whether the file association view was ever open. If not,
        // there's no point updating the file type lists.
        if (wasFileTypeViewOpened() == true) {
            // get an instance of the document (if opened)
            Document doc =
                    PublishedAppPlugin.getInstance().getDocumentRegistry().lookup(
                    Services.getConsole().getSelectedObject());
            // Only a FileTypeDocument registered for the console selection with the file type tab
            // open takes the batch route.
            FileTypeDocument typeDoc = null;

            if (doc instanceof FileTypeDocument)
                typeDoc = (FileTypeDocument) doc;

            // Get the file association panel
            com.pelvaro.ima.Plugins.MetaFramePubAppMgr.a.a.b farmTab = null;
            // The tab class is looked up once and cached in a static field.
            if (typeDoc != null)
                farmTab = (com.pelvaro.ima.Plugins.MetaFramePubAppMgr.a.a.b) (typeDoc.getTab(fileTypeClass == null
                        ? (fileTypeClass = loadClass("com.pelvaro.ima.Plugins.MetaFramePubAppMgr.a.a.b"))
                        : fileTypeClass));

            // The batch runs add, then remove, then re-enumerates so the open file type document
            // shows the result.
            if (farmTab != null) {
                // create the batch job
                BatchJob batch = new BatchJob(this);

                // add to the batch job
                if (!fileTypesToAdd.isEmpty()) {
                    Object[] argument = {fileTypesToAdd};
                    batch.add(new MethodCall(this,
                            "AddAppUIDToFileType_Wrapper",
                            argument));
                }

                if (!fileTypesToRemove.isEmpty()) {
                    Object[] argument = {fileTypesToRemove};
                    batch.add(new MethodCall(this,
                            "RemoveAppUIDFromFileType_Wrapper",
                            argument));
                }

                // Nothing is started when both lists are empty.
                if (!(fileTypesToAdd.isEmpty() &&
                      fileTypesToRemove.isEmpty())) {
                    batch.add(new MethodCall(typeDoc,
                            typeDoc,
                            "EnumerateAssociatedFileTypes_Wrapper",
                            null));

                    batch.start();
                }
            } else {
                // Without the open tab the changes are sent directly, with no re-enumeration.
                if (!fileTypesToAdd.isEmpty())
                    addFileTypes(getApplication().getUid().id,
                            fileTypesToAdd);
                if (!fileTypesToRemove.isEmpty())
                    removeFileTypes(getApplication().getUid().id,
                            fileTypesToRemove);
            }
            // The changed flag is cleared even when both lists were empty.
            setFileTypesChanged(false);
        }
    }

    /**
     * Returns null when there are no rows. Ticked rows not yet associated are added once each.
     * With associated {A,B} and ticked {B,C,C}, the result is {C}. The changed flag is set when
     * the result is non-empty and never cleared here.
     */
    public Vector GetFileTypesToBeAdded() {
        Vector listToAdd = new Vector();

        // get the reference to the tablemodel
        Vector filetypes =
                getFileTypeRows();

        if (filetypes == null)
            return (null);

        // get the size of the file type vector
        int vectorSize = filetypes.size();

        FileTypeTableModel curItem = null;

        FileType curFileTypeItem = null;

        for (int i = 0; i < vectorSize; i++) {
            curItem = (FileTypeTableModel)
                      filetypes.get(i);

            curFileTypeItem =
                    curItem.getFileType();

            if (curItem.getAssociated() == true) {
                if (!(containsFileType(curFileTypeItem.getId(),
                        getAssociatedFileTypes())))
                    // we have found a new one -- and we need to make sure we don't have
                    // duplicates in the add list
                    if (!containsFileType(curFileTypeItem.getId(),
                            listToAdd))
                        listToAdd.addElement(new Uid(curFileTypeItem.getId()));
            }
        }

        // see if we have action
        if (!(listToAdd.isEmpty()))
            setFileTypesChanged(true);

        return (listToAdd);
    }

    /**
     * Returns null when there are no rows. Associated types that are not ticked are returned as
     * new Uid copies. With associated {A,B} and ticked {B,C}, the result is {A}.
     */
    public Vector getFileTypesToBeRemoved() {
        Vector listToRemove = new Vector();

        // get the reference to the tablemodel
        Vector filetypes =
                getFileTypeRows();

        if (filetypes == null)
            return (null);

        // get the size of the file type vector
        int vectorSize = filetypes.size();

        FileTypeTableModel curItem = null;

        FileType curFileTypeItem = null;

        Uid bogusItem = null;

        // doesn't matter about the duplicates situation here
        Vector selectedAssocs = new Vector();

        // collect all the file types that user has selected the association for
        for (int i = 0; i < vectorSize; i++) {
            curItem = (FileTypeTableModel)
                      filetypes.get(i);

            if (curItem.getAssociated()) {
                curFileTypeItem =
                        curItem.getFileType();

                selectedAssocs.add(new Uid(curFileTypeItem.getId()));
            }
        }

        // Process the File Types Associated with the Application
        Vector associated = getAssociatedFileTypes();
        vectorSize = associated.size();
        for (int i = 0; i < vectorSize; i++) {
            bogusItem = (Uid)
                        associated.get(i);

            // If the file type is not in the "selected" list, add
            // it to the remove list
            if (!containsFileType(bogusItem.id, selectedAssocs))
                listToRemove.add(new Uid(bogusItem));
        }

        // see if we have action
        if (!(listToRemove.isEmpty()))
            setFileTypesChanged(true);

        return (listToRemove);
    }

    /**
     * True when at least one row is ticked. No rows means false.
     */
    private boolean hasFileTypeSelection() {
        // get the reference to the tablemodel
        Vector filetypes =
                getFileTypeRows();

        if (filetypes == null)
            return (false);

        // get the size of the file type vector
        int vectorSize = filetypes.size();
        boolean selectedAssocs = false;

        FileTypeTableModel curItem = null;

        // look for a file type that user has selected the association for
        for (int i = 0; i < vectorSize; i++) {
            curItem = (FileTypeTableModel)
                      filetypes.get(i);

            curItem.getFileType();

            if (curItem.getAssociated()) {
                selectedAssocs = true;
                break;
            }
        }

        return selectedAssocs;
    }

    /**
     * With a ticked row the base rule applies. Otherwise the quoted "%*" and the character before
     * it are cut off, so `app.exe "%*"` (pos 8) becomes `app.exe`.
     */
    protected void updateCommandLine() {
        int pos = 0;

        String cmd = getCommandLine();

        if (hasFileTypeSelection()) {
            super.updateCommandLine();
        }
        // strip the "%*" argument from the command line
        else if ((pos = cmd.indexOf("\"%*\"")) != -1) {
            setCommandLine(cmd.substring(0, pos - 1));
            HasCommandLineChanged(false);
        }

        // The view is always told of the data change, even when the command line was left as it
        // was.
        DataUpdated();
    }


    protected boolean validateFileTypes() {
        boolean status = true;
        // applyPending is set before validating and cleared only in
        // assignApplicationToServersCompleted.
        applyPending = true;

        // validate each panel of the document
        Enumeration e = getPanels().elements();

        PropertyPanel panel;
        // Every panel is validated, without stopping at the first failure, and each has its busy
        // state cleared first.
        while (e.hasMoreElements()) {
            panel = (PropertyPanel) e.nextElement();

            panel.onBusyChanged(false);

            if (panel.isValidInput() == false)
                status = false;
        }

        return (status);
    }

    /**
     * The function is used to make sure the selection changes as the GUI activates and
     * inactivates.
     */
    public void setActive(boolean active) {
        super.setActive(active);
        // Keeps the plugin's selection tracker in step with this document's activation.
        PublishedAppPlugin.getInstance().getSelectionTracker().setActive(active);
    }

    //
    // protected methods
    //

    /**
     * Updates whether there are associations in the document: the server list is not empty
     * and the user has the rights on the application.
     */
    private void updateHasAssociations() {
        // True only with a non-empty server list and right 12. Global right 14 is not enough here.
        if (((ServerList)
                getServerList()).size() != 0 &&
            Services.getRights().
                hasRight(PublishedAppPlugin.getEffectiveObject(getApplicationObject()).getUid(), 12)) {
            hasAssociations = true;
        } else {
            hasAssociations = false;
        }
    }

    /**
     * This function is overridden to allow for the complete logic to be modified for
     * the publishing plugin. It only asks the base class once the ReadApplication call has
     * completed and the server lists are ready or empty.
     */
    protected boolean canApply() {
        // Apply requires a completed read, and either a list change reply or an empty server list.
        boolean flag = false;

        // make sure the read completed first
        if (loaded &&
            (listsChanged ||
             (getServerList().size() == 0))) {
            flag = super.canApply();

            // the first time this becomes true, end the busy state
            if (flag && initialized == true) {
                setBusy(false);
                initialized = false;
            }
        }

        return (flag);
    }

    /**
     * This is the callback method for the selected/unselected method
     */
    public void onFileTypesChanged(boolean select,
                                   Vector itemsToAdd,
                                   Vector itemsToRemove) {
        // An empty add list only marks the lists as changed. The view is not updated and the base
        // is not called.
        if (itemsToAdd.isEmpty()) {
            listsChanged = true;
            return;
        }

        // The view data class is looked up once and cached. false is passed here and true in
        // onAppUidAdded.
        ViewDataUpdated(viewDataClass == null ?
                        (viewDataClass = loadClass("com.pelvaro.ima.Plugins.MetaFramePubAppMgr.a.b.h")) : viewDataClass,
                        new Boolean(false));
        super.onFileTypesChanged(select,
                itemsToAdd, itemsToRemove);
    }

    /**
     * This method is called when the reply of the list changes has been received.
     */
    public void onAppUidAdded(ReplyMessage reply) {

        super.onAppUidAdded(reply);
        listsChanged = true;

        ViewDataUpdated(viewDataClass == null ?
                        (viewDataClass = loadClass("com.pelvaro.ima.Plugins.MetaFramePubAppMgr.a.b.h")) : viewDataClass,
                        new Boolean(true));

        // Re-evaluated now that listsChanged is set, which can end the initial busy state.
        canApply();
    }

    /**
     * Called when the application has been written. Pushes out the file type changes
     * if needed and closes the document.
     */
    protected void WriteApplicationCompleted(ResultBuffer result,
                                             Vector warnings) {
        // Changes are committed only on success. updateHasAssociations runs before the base so
        // that it reads the state after the write.
        if (result.code == ResultBuffer.IMA_RESULT_SUCCESS)
            super.commitChanges();
        updateHasAssociations();
        super.WriteApplicationCompleted(result, warnings);

        if (PublishedAppPlugin.isMultiServerEnabled() && PublishedAppPlugin.supportsPolicy() &&
            canAssociateFileTypes()) {
            sendFileTypeChanges();
            // Cleared so the next apply recomputes both lists.
            fileTypesToAdd = null;
            fileTypesToRemove = null;
        }

        // For the mapped result code the document stays open. Otherwise it closes and the admin
        // manager may be told.
        if (result.code != ErrorCodes.map(getApplication().getContext(), -2147479292)) {
            // done with the document, so close it down
            close();
            if (ownedByCurrentUser == true) {
                // inform admin manager of changes made to our application
                AdminManager.applicationChanged(AdminManager.toAppKey(getApplication().getUid()));
            }
        }
    }

    protected void notifyAdmin(ResultBuffer result, Vector warnings) {
        super.notifyAdmin(result, warnings);
        Services.getConsole().notifyChange(AdminManager.toAppKey(getApplication().getUid()), 2);
    }

    public PanelState getPanel() {
        return (getPanelState());
    }


    /**
     * The OnCancel function is the handler for when the panel is canceled. The document
     * resets its active state once it has been canceled.
     */
    public void OnCancel() {
        // discardChanges is set before the base cancel runs.
        discardChanges = true;
        super.OnCancel();

        // this will inform what to do when the panel is returned to focus.
        setActive(isActive());
    }

    /**
     * The function returns if there are file type associations or not.
     */
    public boolean hasFileAssociations() {
        return (hasAssociations);
    }

    /**
     * <summary>
     * The toString method is overriden to return the name of this document class
     * </summary>
     *
     * @return string Returns the text "PSApplicationDocument"
     */
    public String toString() {
        return ("PSApplicationDocument");
    }

    //
    // data members
    //
    private Vector fileTypesToAdd = null;

    private Vector fileTypesToRemove = null;

    private boolean loaded = false;

    private boolean hasAssociations = false;

    private boolean ownedByCurrentUser = false;

    private boolean listsChanged = false;

    private boolean initialized = false;


    static Class fileTypeClass;
    static Class viewDataClass;

    /**
     * A missing class is rethrown as NoClassDefFoundError, an Error that catch blocks for
     * Exception do not intercept.
     */
    static Class loadClass(String name) {
        try {
            return Class.forName(name);
        } catch (ClassNotFoundException cnfe) {
            throw new NoClassDefFoundError(cnfe.getMessage());
        }
    }
}
