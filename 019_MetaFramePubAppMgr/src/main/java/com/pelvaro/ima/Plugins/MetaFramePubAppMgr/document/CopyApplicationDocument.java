package com.pelvaro.ima.Plugins.MetaFramePubAppMgr.document;

import com.pelvaro.ima.Ext.CommAppSAL.CommAppStub;
import com.pelvaro.ima.Ext.Framework.DataTypes.ImaObject;
import com.pelvaro.ima.Ext.Framework.DataTypes.ReplyMessage;
import com.pelvaro.ima.Ext.Framework.DataTypes.ResultBuffer;
import com.pelvaro.ima.Ext.Framework.Tools.Services;
import com.pelvaro.ima.Ext.Framework.console.Console;
import com.pelvaro.ima.Ext.UserSAL.UserStub;
import com.pelvaro.ima.Plugins.MetaFramePubAppMgr.Resources.ResourceManager;

import java.util.Vector;

/**
 * The CopyApplicationDocument class copies an existing application under a new name.
 */

public class CopyApplicationDocument
        extends ApplicationDocument {
    public CopyApplicationDocument(ImaObject app,
                                   UserStub userSal,
                                   CommAppStub commAppSal,
                                   ServerDocument serverDocument) {
        // The uid of the source application is kept so that the first read loads the original. It
        // is cleared again before the copy is written.
        super(app, userSal, commAppSal, serverDocument, null, null);

        // make sure the document points to the application being copied
        getApplication().getUid().id = app.getUid().id;
    }

    /**
     * This function overrides the functionality given to it by the base class. Since we
     * know we're making a copy, we can immediately move on to our first api call, ReadApplication.
     * This function also makes sure the panel is busy while copying.
     */
    protected void initialize() {
        // call the base class function
        prepareAssign();

        // this will make sure that the panel is disabled for the first call
        setBusy(true);

        super.initialize();
        // This read uses the source uid. ReadApplicationCompleted then continues the copy.
        readApplication(getApplication().getUid());

        // Applications of type 400 get no file types fetched, and WriteApplicationCompleted skips
        // assigning them for the same type.
        if (getApplication().getType() != 400) {
            GetAssociatedFileTypesByAppUID(null);
        }
    }

    /**
     * The base class defines this function to allow the can apply logic to be overriden.
     * For the CopyApplicationDocument, we check to see if the ReadApplication call has completed
     * or not.
     */
    protected boolean canApply() {
        if (!readComplete)
            return (false);

        return (super.canApply());
    }

    /**
     * The complete method of the base class is also overriden. Once the original application
     * has been read, it is written out again under a new name.
     */
    protected void ReadApplicationCompleted(ResultBuffer result) {
        // On a failed read the copy is abandoned. Busy is cleared, the error is shown with
        // COPY_ERROR and the returned code, the document closes, and nothing is written.
        if (result.code != ResultBuffer.IMA_RESULT_SUCCESS) {
            setBusy(false);
            Console reporter = Services.getConsole();
            int[] severityCodes = {ResultCodes.COPY_ERROR, result.code};
            String message = ResourceManager.getString("CopyApplicationCouldNotRead");
            reporter.showError(reporter.getFrame(),
                    message, severityCodes);

            close();
        }

        // status is OK now create a new UID and name and load the data.
        else {
            readComplete = true;
            // The new name is the localized prefix, a space, then the original name.
            String newName = ResourceManager.getString("Copy_Of") + " " + getApplicationName();

            // check the length and truncate if appropriate
            int maxLength = newName.length();
            // Capped at 255 characters, so a 260-character candidate is cut to its first 255
            // before it is passed to createName.
            if (maxLength > 255)
                maxLength = 255;

            loadProperties(getApplication().getProperties());
            setApplicationName(createName(newName.substring(0, maxLength)));
            // From here on the document becomes a new application. The view data is refreshed, the
            // uid is zeroed so the write creates a new entry instead of overwriting the source,
            // and then it is written.
            setDescription("");

            // now we just set it up for the Write Method
            getApplicationView().setApplicationData(applicationData);

            // clear the app uid to avoid overwriting the original application.
            getApplication().getUid().id = 0;

            // now write out the application
            writeApplication();
        }
    }

    /**
     * We also override this function. Once the copy is written, the file types of the
     * original application are assigned to it.
     */
    protected void WriteApplicationCompleted(ResultBuffer status, Vector warnings) {
        // After the write, the file types read from the source are assigned to the new uid. In
        // that case closing waits for AddAppUIDToFileTypeCompleted.
        super.WriteApplicationCompleted(status, warnings);

        // assign current file types to the application.
        Vector fileTypes = getAssociatedFileTypes();
        if (fileTypes.size() > 0 &&
                getApplication().getType() != 400) {
            addFileTypes(getApplication().getUid().id, fileTypes);
        } else {
            setBusy(false);
            close();
        }
    }

    /**
     * The last step of a copy with file types: busy is cleared and the document closes.
     */
    public synchronized Object AddAppUIDToFileTypeCompleted(ReplyMessage result) {
        super.AddAppUIDToFileTypeCompleted(result);

        setBusy(false);
        close();
        return (null);
    }

    /**
     * Returns just a string representation of the document
     *
     * @return Returns the text "CopyApplicationDocument"
     */
    public String toString() {
        return ("CopyApplicationDocument");
    }

    //
    // data members
    //

    private boolean readComplete = false;
}
