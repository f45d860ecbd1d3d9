/*
 * Turns the outcome of installation-management operations and input checks into localized dialogs
 * shown through the shared MessageService instance. Fixed wording comes from AppServices.localize
 * or AppServices.buildObjectLabel keyed by a resource name, so changing a text means changing
 * resources, not this class. The result methods treat ImaResultCodes.IMA_RESULT_SUCCESS as the
 * only success value and pick a success or failure key from it; the other methods show one fixed
 * message. The caption is usually the formatted InstallationManagement title, while the
 * name-validation dialogs take their caption from the caller. The self-test switch is the only
 * state kept here.
 */
package com.pelvaro.ima.Plugins.IMSMgr;

import javax.swing.JOptionPane;

import com.pelvaro.ima.Ext.Framework.DataTypes.ImaResultCodes;
import com.pelvaro.ima.Ext.Framework.gui.MessageService;
import com.pelvaro.ima.Ext.Framework.gui.TitleFormatter;

public class MessageBox {
	
    /**
     * Starts false, so runMessageSelfTest does nothing until some caller sets it to true; being
     * static, one value is shared by every caller.
     */
    static protected boolean testingEnabled = false;

    /**
     * Any result other than IMA_RESULT_SUCCESS gives an error dialog; either way the message is
     * the bare localized text, with no package name or server detail added.
     */
    static protected void showSetDefaultPackageResult(int result) {

	if (result != ImaResultCodes.IMA_RESULT_SUCCESS) {
	    MessageService.getInstance().showMessage(AppServices.localize("SetDefaultPackageFailedMessage"),
	        TitleFormatter.format(AppServices.localize("InstallationManagement")), JOptionPane.ERROR_MESSAGE);
	} else {
	    MessageService.getInstance().showMessage(AppServices.localize("SetDefaultPackageSuccessMessage"),
	        TitleFormatter.format(AppServices.localize("InstallationManagement")), JOptionPane.INFORMATION_MESSAGE);
	}
    }

    /**
     * On failure the message starts with the AddPackageFailedMessage label built around
     * packageName, and a detail paragraph may follow after a blank line. The detail is chosen in
     * order: the not-unique text for IMA_RESULT_FINDEXIST, the not-a-valid-package text for
     * AppServices.INSTALL_ERROR_C, otherwise the server text passed in, with null treated as
     * empty. Example: FINDEXIST with server text "disk full" shows the label, two newlines, then
     * the localized not-unique text, and the server text is dropped. On success the server text is
     * ignored entirely.
     */
    static protected void showAddPackageResult(int result, String packageName, String ima_message) {

    	String message = null;
	
    	if (result != ImaResultCodes.IMA_RESULT_SUCCESS) {
	    message = AppServices.buildObjectLabel("AddPackageFailedMessage", packageName, false);
	    // Known codes replace the server text rather than adding to it, so ima_message is
	    // overwritten here.
	    if (result == ImaResultCodes.IMA_RESULT_FINDEXIST ) {
	        ima_message = AppServices.localize("PACKAGE_NAME_NOT_UNIQUE_MESSAGE");
	    } else if (result == AppServices.INSTALL_ERROR_C ) {
            ima_message = AppServices.localize("FileNotAValidPackage");
        }
	    else if (ima_message == null) {
	        ima_message = ""; 
	    }
	    // Only a non-empty detail adds the blank-line separator, so a failure without detail shows
	    // just the label.
	    if (ima_message.length() > 0) {
	        message = message + "\n" + "\n" + ima_message;
	    }
	    MessageService.getInstance().showMessage(message, TitleFormatter.format(AppServices.localize("InstallationManagement")), JOptionPane.ERROR_MESSAGE);
	} else {
            // The settings are reloaded before the success dialog is shown, and only on success;
            // no failure code reaches this call.
            AppServices.getSettings().reload();	        
	    // Success (no server message to display)
	    message = AppServices.buildObjectLabel("AddPackageSuccessMessage", packageName, false);	    
	    MessageService.getInstance().showMessage(message, TitleFormatter.format(AppServices.localize("InstallationManagement")), JOptionPane.INFORMATION_MESSAGE);
	}
    }

    /**
     * Serves both creating and changing a folder: on failure create picks the CreateFolder keys
     * and otherwise the ChangeFolder keys. The failure detail follows the same rule as
     * showAddPackageResult but without an INSTALL_ERROR_C case, so only IMA_RESULT_FINDEXIST
     * replaces the server text. On success only a create shows a dialog; a successful change
     * returns with nothing shown.
     */
    static protected void showFolderResult(boolean create, int result, String folderName, String ima_message) {

    	String message = null;
	
    	if (result != ImaResultCodes.IMA_RESULT_SUCCESS) {
	    if (create) {
	        message = AppServices.buildObjectLabel("CreateFolderFailedMessage", folderName, false);
	    } else {
	        message = AppServices.buildObjectLabel("ChangeFolderFailedMessage", folderName, false);
	    }
	    // FOLDER_NAME_NOT_UNIQUE_MESSAGE is the same key showFolderNameNotUniqueError uses, so
	    // both places show identical wording.
	    if (result == ImaResultCodes.IMA_RESULT_FINDEXIST ) {
	        ima_message = AppServices.localize("FOLDER_NAME_NOT_UNIQUE_MESSAGE");
	    }
	    else if (ima_message == null) {
	        ima_message = ""; 
	    }
	    if (ima_message.length() > 0) {
	        message = message + "\n" + "\n" + ima_message;
	    }
	    MessageService.getInstance().showMessage(message, TitleFormatter.format(AppServices.localize("InstallationManagement")), JOptionPane.ERROR_MESSAGE);
	} else {
	    // With create false and a success code no branch shows anything, so callers get no
	    // confirmation for a changed folder.
	    if (create) {
	        message = AppServices.buildObjectLabel("CreateFolderSuccessMessage", folderName, false);
	        MessageService.getInstance().showMessage(message, TitleFormatter.format(AppServices.localize("InstallationManagement")), JOptionPane.INFORMATION_MESSAGE);
	    }
	}
    }

    /**
     * Takes no server text, so every non-success code, IMA_RESULT_FINDEXIST included, gives the
     * same failure label around packageName; the two branches differ only in key and dialog type.
     */
    static protected void showRemovePackageResult(int result, String packageName) {

	String message = null;

	if (result != ImaResultCodes.IMA_RESULT_SUCCESS) {
	    message = AppServices.buildObjectLabel("RemovePackageFailedMessage", packageName, false);
	    MessageService.getInstance().showMessage(message, TitleFormatter.format(AppServices.localize("InstallationManagement")), JOptionPane.ERROR_MESSAGE);
	} else {
	    // Success (no server message to display)
	    message = AppServices.buildObjectLabel("RemovePackageSuccessMessage", packageName, false);
	    MessageService.getInstance().showMessage(message, TitleFormatter.format(AppServices.localize("InstallationManagement")), JOptionPane.INFORMATION_MESSAGE);
	}
    }

    /**
     * Same two-way split as showRemovePackageResult with folder keys; any non-success code shows
     * RemoveFolderFailedMessage around folderName as an error.
     */
    static protected void showRemoveFolderResult(int result, String folderName) {

	String message = null;

	if (result != ImaResultCodes.IMA_RESULT_SUCCESS) {
	    message = AppServices.buildObjectLabel("RemoveFolderFailedMessage", folderName, false);
	    MessageService.getInstance().showMessage(message, TitleFormatter.format(AppServices.localize("InstallationManagement")), JOptionPane.ERROR_MESSAGE);
	} else {
	    // Success (no server message to display)
	    message = AppServices.buildObjectLabel("RemoveFolderSuccessMessage", folderName, false);
	    MessageService.getInstance().showMessage(message, TitleFormatter.format(AppServices.localize("InstallationManagement")), JOptionPane.INFORMATION_MESSAGE);
	}
    }
    
    /**
     * Tests for success first, the reverse of the neighbouring methods, but the outcome matches
     * them: success gives an information dialog and every other code an error dialog naming the
     * job.
     */
    static protected void showDeleteJobResult(int result, String jobName) {

	if (result == ImaResultCodes.IMA_RESULT_SUCCESS) {
	    // Success (no server message to display)
	    String message = AppServices.buildObjectLabel("DeleteJobSuccessMessage", jobName, false);
	    MessageService.getInstance().showMessage(message, TitleFormatter.format(AppServices.localize("InstallationManagement")), JOptionPane.INFORMATION_MESSAGE);
	} else {
    	    String message = AppServices.buildObjectLabel("DeleteJobFailedMessage", jobName, false);
	    MessageService.getInstance().showMessage(message, TitleFormatter.format(AppServices.localize("InstallationManagement")), JOptionPane.ERROR_MESSAGE);
	}
    }

    /**
     * Shown as a warning rather than an error, as is showInvalidFileShareConfiguration; the
     * message has no variable part.
     */
    static protected void showInvalidAccountConfiguration() {
	String caption = TitleFormatter.format(AppServices.localize("InstallationManagement"));
	String message = AppServices.localize("InvalidAccountConfiguration");
	MessageService.getInstance().showMessage(message, caption, JOptionPane.WARNING_MESSAGE);
    }

    static protected void showInvalidFileShareConfiguration() {
	String caption = TitleFormatter.format(AppServices.localize("InstallationManagement"));
	String message = AppServices.localize("InvalidFileShareConfiguration");
	MessageService.getInstance().showMessage(message, caption, JOptionPane.WARNING_MESSAGE);
    }

    static protected void showInvalidPackageFile() {
	String caption = TitleFormatter.format(AppServices.localize("InstallationManagement"));
	String message = AppServices.localize("InvalidPackageFile");
	MessageService.getInstance().showMessage(message, caption, JOptionPane.ERROR_MESSAGE);
    }
    
    static protected void showInvalidTransformFile() {
    	String caption = TitleFormatter.format(AppServices.localize("InstallationManagement"));
    	String message = AppServices.localize("InvalidTransformFile");
    	MessageService.getInstance().showMessage(message, caption, JOptionPane.ERROR_MESSAGE);
    }

    static protected void showEditScheduleBlocked() {

	String caption = TitleFormatter.format(AppServices.localize("InstallationManagement"));
	String message = AppServices.localize("EditScheduleBlockedMessage");

        MessageService.getInstance().showMessage(message, caption, JOptionPane.ERROR_MESSAGE);
    }

    /**
     * Picks one of four keys from the two inputs: edit chooses the EditSchedule texts and
     * otherwise the SchedulePackage texts, while the result code chooses success or failure.
     * messageType starts as ERROR_MESSAGE and becomes INFORMATION_MESSAGE only in the success
     * branch, so any unrecognised code is reported as an error. Example: IMA_RESULT_SUCCESS with
     * edit false shows SchedulePackageSuccessMessage as information.
     */
    static protected void showScheduleResult(int result, boolean edit) {

	int messageType = JOptionPane.ERROR_MESSAGE;
	String caption = TitleFormatter.format(AppServices.localize("InstallationManagement"));
	// The empty start value never reaches the dialog, because each of the four inner branches
	// assigns message.
	String message = "";

	if (result != ImaResultCodes.IMA_RESULT_SUCCESS) {
	    if (edit) {
	        message = AppServices.localize("EditScheduleFailedMessage");
	    } else {
	        message = AppServices.localize("SchedulePackageFailedMessage");
	    }
	} else {
	    if (edit) {
	        message = AppServices.localize("EditScheduleSuccessMessage");
	    } else {
	        message = AppServices.localize("SchedulePackageSuccessMessage");
	    }
	    messageType = JOptionPane.INFORMATION_MESSAGE;
	}

	MessageService.getInstance().showMessage(message, caption, messageType);
    }

    static protected void showNumberFormatError() {

	String caption = TitleFormatter.format(AppServices.localize("InstallationManagement"));
	String message = AppServices.localize("NumberFormatError");

	MessageService.getInstance().showMessage(message, caption, JOptionPane.ERROR_MESSAGE);
    }

    static protected void showEmptyJobNameError() {

	String caption = TitleFormatter.format(AppServices.localize("InstallationManagement"));
	String message = AppServices.localize("EmptyJobNameError");

	MessageService.getInstance().showMessage(message, caption, JOptionPane.ERROR_MESSAGE);
    }

    static protected void showJobNameLengthError() {

	String caption = TitleFormatter.format(AppServices.localize("InstallationManagement"));
	String message = AppServices.localize("JobNameLengthError");

	MessageService.getInstance().showMessage(message, caption, JOptionPane.ERROR_MESSAGE);
    }

    // caption is "Add Package" or "Package Properties"
    static protected void showPackageNameLengthError(String caption) {

	// The caller's caption is passed through without TitleFormatter.format, unlike the result
	// dialogs; the self-test supplies the localized AddPackageCaption and
	// PackagePropertiesCaption.
	String message = AppServices.localize("PackageNameLengthError");

	MessageService.getInstance().showMessage(message, caption, JOptionPane.ERROR_MESSAGE);
    }

    /**
     * Public, unlike most methods here, so code outside the package can call it; like the other
     * name checks it uses the caller's caption unformatted.
     */
    static public void showFolderNameLengthError(String caption) {
        MessageService.getInstance().showMessage(AppServices.localize("FolderNameLengthError"), caption, JOptionPane.ERROR_MESSAGE);
    }

    /**
     * Same shape as showFolderNameLengthError: a fixed localized text under the caller's caption,
     * shown as an error.
     */
    static public void showPackageNotChanged(String caption) {
        MessageService.getInstance().showMessage(AppServices.localize("PackageNotChanged"), caption, JOptionPane.ERROR_MESSAGE);
    }

    static protected void showIllegalFolderNameError(String caption) {

	String message = AppServices.localize("IllegalFolderNameError");

	MessageService.getInstance().showMessage(message, caption, JOptionPane.ERROR_MESSAGE);
    }
    
    // caption is "Add Package" or "Package Properties"
    static protected void showIllegalPackageNameError(String caption) {

	String message = AppServices.localize("IllegalPackageNameError");

	MessageService.getInstance().showMessage(message, caption, JOptionPane.ERROR_MESSAGE);
    }
   
    // caption is "Add Package" or "Package Properties"
    static protected void showEmptyPackageNameError(String caption) {

	String message = AppServices.localize("EmptyPackageNameError");

	MessageService.getInstance().showMessage(message, caption, JOptionPane.ERROR_MESSAGE);
    }

    static protected void showEmptyFolderNameError(String caption) {

	String message = AppServices.localize("EmptyFolderNameError");

	MessageService.getInstance().showMessage(message, caption, JOptionPane.ERROR_MESSAGE);
    }

    // caption is "Add Package" or "Package Properties"
    static protected void showPackageNameNotUniqueError(String caption) {

	// Shares its key with the FINDEXIST detail in showAddPackageResult, so this dialog and that
	// failure detail always read the same.
	String message = AppServices.localize("PACKAGE_NAME_NOT_UNIQUE_MESSAGE");

	MessageService.getInstance().showMessage(message, caption, JOptionPane.ERROR_MESSAGE);
    }
    static protected void showFolderNameNotUniqueError(String caption) {

	String message = AppServices.localize("FOLDER_NAME_NOT_UNIQUE_MESSAGE");

	MessageService.getInstance().showMessage(message, caption, JOptionPane.ERROR_MESSAGE);
    }

    static protected void showPackageNameExistsError(String caption) {

	// PACKAGE_NAME_EXIST_MESSAGE is a separate key from the not-unique one above, so the two texts
	// can be worded independently.
	String message = AppServices.localize("PACKAGE_NAME_EXIST_MESSAGE");

	MessageService.getInstance().showMessage(message, caption, JOptionPane.ERROR_MESSAGE);
    }

    // message shown when enumeration of accounts failed
    static protected void showEnumerateAccountsError() {

	String caption = TitleFormatter.format(AppServices.localize("InstallationManagement"));
	String message = AppServices.localize("EnumerateAccountsError");

	MessageService.getInstance().showMessage(message, caption, JOptionPane.ERROR_MESSAGE);
    }

    // message shown when unable to change system account
    static protected void showSystemAccountChangeFailed() {

	String caption = TitleFormatter.format(AppServices.localize("InstallationManagement"));
	String message = AppServices.localize("FailedToChangeSystemAccount");

	MessageService.getInstance().showMessage(message, caption, JOptionPane.ERROR_MESSAGE);
    }
    
    // message shown when unable to change fileshare account
    static protected void showFileShareAccountChangeFailed() {

	String caption = TitleFormatter.format(AppServices.localize("InstallationManagement"));
	String message = AppServices.localize("FailedToChangeFileShareAccount");

	MessageService.getInstance().showMessage(message, caption, JOptionPane.ERROR_MESSAGE);
    }

    // message shown when unable to change the configuration
    static protected void showConfigurationChangeFailed() {

	String caption = TitleFormatter.format(AppServices.localize("InstallationManagement"));
	String message = AppServices.localize("FailedToChangeConfiguration");

	MessageService.getInstance().showMessage(message, caption, JOptionPane.ERROR_MESSAGE);
    }
    
    /**
     * File Browser 
     */
    
    //Display the file browser password error.
    public static void showFileBrowserPasswordError() {
        // All five file-browser methods are public static and use the formatted
        // InstallationManagement title as caption.
        String caption = TitleFormatter.format(AppServices.localize("InstallationManagement"));
        String message = AppServices.localize("FileBrowserPasswordError");
        MessageService.getInstance().showMessage(message, caption, JOptionPane.ERROR_MESSAGE);        
    }

    //Display the error shown when the browsed folder cannot be accessed.
    public static void showFileBrowserFolderAccessError() {
        String caption = TitleFormatter.format(AppServices.localize("InstallationManagement"));
        String message = AppServices.localize("FileBrowserFolderAccessError");
        MessageService.getInstance().showMessage(message, caption, JOptionPane.ERROR_MESSAGE);
    }
    
    //Display the error shown when the file browser cannot connect.
    public static void showFileBrowserConnectionError() {
        String caption = TitleFormatter.format(AppServices.localize("InstallationManagement"));
        String message = AppServices.localize("FileBrowserConnectionError");
        MessageService.getInstance().showMessage(message, caption, JOptionPane.ERROR_MESSAGE);          
    }

    //Display the generic file browser error together with the given error code.
    public static void showFileBrowserFailureError(int errorCode) {
        String caption = TitleFormatter.format(AppServices.localize("InstallationManagement"));
        String message = AppServices.localize("FileBrowserFailureError");
        // Example: errorCode 123, as in the self-test, yields the failure text, a newline, the
        // localized FileBrowserErrorCode label, a space and 123; plain concatenation keeps any
        // minus sign of a negative code.
        message = message + "\n" + AppServices.localize("FileBrowserErrorCode") + " " + errorCode; 
        MessageService.getInstance().showMessage(message, caption, JOptionPane.ERROR_MESSAGE);
    }

    //Display a generic file browser error message
    public static void showFileBrowserFailure() {
        String caption = TitleFormatter.format(AppServices.localize("InstallationManagement"));
        String message = AppServices.localize("FileBrowserFailureError");
        MessageService.getInstance().showMessage(message, caption, JOptionPane.ERROR_MESSAGE);  
    }

    // message shown when the selected directory contains no TSE packages
    static protected void showNoTSEPackages() {

	String caption = TitleFormatter.format(AppServices.localize("InstallationManagement"));
	String message = AppServices.localize("NoTSEPackages");

	MessageService.getInstance().showMessage(message, caption, JOptionPane.ERROR_MESSAGE);
    }

    // message shown when the selected directory contains no W2k packages
    static protected void showNoW2KPackages() {

	String caption = TitleFormatter.format(AppServices.localize("InstallationManagement"));
	String message = AppServices.localize("NoW2KPackages");

	MessageService.getInstance().showMessage(message, caption, JOptionPane.ERROR_MESSAGE);
    }

    // message shown when the schedule time interval is invalid
    static protected void showTimeIntervalInvalid() {

	String caption = TitleFormatter.format(AppServices.localize("InstallationManagement"));
	String message = AppServices.localize("TimeIntervalInvalid");

	MessageService.getInstance().showMessage(message, caption, JOptionPane.ERROR_MESSAGE);
    }

    // message shown when the date portion of the schedule contains multiple
    // dates
    static protected void showMultipleDatesSelected() {

	String caption = TitleFormatter.format(AppServices.localize("InstallationManagement"));
	String message = AppServices.localize("MultipleDatesSelected");

	MessageService.getInstance().showMessage(message, caption, JOptionPane.ERROR_MESSAGE);
    }

    // warning shown when the target package of a package group was deleted
    static protected void showPackageGroupTargetDeleted(String jobName, String packageName) {

	// Wraps packageName in the localized left and right accent strings, then adds a space and the
	// deleted-target text; for a package named Pkg the message is left accent, Pkg, right accent,
	// space, text. The job name becomes the dialog caption and the type is a warning rather than
	// an error.
	String leftobj = AppServices.localize("ObjectNameAccentL");
	String rightobj = AppServices.localize("ObjectNameAccentR");
	String message = leftobj 
	                    + packageName
	                    + rightobj 
	                    + " " 
	                    + AppServices.localize("PackageGrpTargetPackageDeleted");
	MessageService.getInstance().showMessage(message, jobName, JOptionPane.WARNING_MESSAGE);
    }

    // message shown when a server group install is empty
    static protected void showEmptyServerGroupInstallError() {

	// Uses its own InstallationManagerGroupTask caption, taken unformatted, instead of the
	// formatted InstallationManagement title.
	String message = AppServices.localize("EmptyServerGroupInstallError");
	String caption = AppServices.localize("InstallationManagerGroupTask");
	MessageService.getInstance().showMessage(message, caption, JOptionPane.ERROR_MESSAGE);
    }
    
    // shows every message once when testing is enabled
    static protected void runMessageSelfTest() {
	
	// Does nothing unless testingEnabled is true; when enabled it walks the success and failure
	// paths in a fixed order, including each failure-detail branch of showAddPackageResult and all
	// four combinations of showScheduleResult.
	if (testingEnabled) {
	    showSetDefaultPackageResult(ImaResultCodes.IMA_RESULT_SUCCESS);
	    showSetDefaultPackageResult(ImaResultCodes.IMA_RESULT_FAILURE);
	    // This success call reloads the settings as a side effect, exactly as a real successful
	    // add would.
	    showAddPackageResult(ImaResultCodes.IMA_RESULT_SUCCESS, AppServices.localize("TestPackageName"), AppServices.localize("TestServerMessage"));
	    showAddPackageResult(ImaResultCodes.IMA_RESULT_FINDEXIST, AppServices.localize("TestPackageName"), AppServices.localize("TestServerMessage"));
	    showAddPackageResult(AppServices.INSTALL_ERROR_C, AppServices.localize("TestPackageName"), AppServices.localize("TestServerMessage"));
	    showAddPackageResult(ImaResultCodes.IMA_RESULT_FAILURE, AppServices.localize("TestPackageName"), AppServices.localize("TestServerMessage"));
	    // Null server text exercises the branch that maps null to empty, so the dialog shows only
	    // the failure label.
	    showAddPackageResult(ImaResultCodes.IMA_RESULT_FAILURE, AppServices.localize("TestPackageName"), null);
	    showRemovePackageResult(ImaResultCodes.IMA_RESULT_SUCCESS, AppServices.localize("TestPackageName"));
	    showRemovePackageResult(ImaResultCodes.IMA_RESULT_FAILURE, AppServices.localize("TestPackageName"));
	    showDeleteJobResult(ImaResultCodes.IMA_RESULT_SUCCESS, AppServices.localize("TestJobName"));
	    showDeleteJobResult(ImaResultCodes.IMA_RESULT_FAILURE, AppServices.localize("TestJobName"));
	    showInvalidFileShareConfiguration();
	    showInvalidPackageFile();
	    showInvalidTransformFile();
	    showEditScheduleBlocked();
	    showScheduleResult(ImaResultCodes.IMA_RESULT_SUCCESS, false);
	    showScheduleResult(ImaResultCodes.IMA_RESULT_FAILURE, false);
	    showScheduleResult(ImaResultCodes.IMA_RESULT_SUCCESS, true);
	    showScheduleResult(ImaResultCodes.IMA_RESULT_FAILURE, true);
	    showEmptyJobNameError();
	    showJobNameLengthError();
	    showPackageNameLengthError(AppServices.localize("AddPackageCaption"));
	    showPackageNameLengthError(AppServices.localize("PackagePropertiesCaption"));
	    showIllegalPackageNameError(AppServices.localize("AddPackageCaption"));
	    showIllegalPackageNameError(AppServices.localize("PackagePropertiesCaption"));
	    showEmptyPackageNameError(AppServices.localize("AddPackageCaption"));
	    showEmptyPackageNameError(AppServices.localize("PackagePropertiesCaption"));
	    showPackageNameNotUniqueError(AppServices.localize("AddPackageCaption"));
	    showPackageNameNotUniqueError(AppServices.localize("PackagePropertiesCaption"));
	    showEnumerateAccountsError();
	    showSystemAccountChangeFailed();
	    showFileShareAccountChangeFailed();
	    showConfigurationChangeFailed();
	    showFileBrowserPasswordError();
	    showFileBrowserFolderAccessError();
            showFileBrowserConnectionError();
	    showFileBrowserFailureError(123);
	    showFileBrowserFailure();
	    // The two question dialogs pass true to buildObjectLabel where the result dialogs pass
	    // false, and their answers are not used.
	    MessageService.getInstance().showQuestion(AppServices.buildObjectLabel("RemovePackageQuestion", AppServices.localize("TestPackageName"), true),
	        TitleFormatter.format(AppServices.localize("InstallationManagement")), JOptionPane.YES_NO_OPTION);
	    MessageService.getInstance().showQuestion(AppServices.buildObjectLabel("DeleteJobQuestion", AppServices.localize("TestJobName"), true),
	        TitleFormatter.format(AppServices.localize("InstallationManagement")), JOptionPane.YES_NO_OPTION);

            AppServices.checkNetworkFilePath("");
	}
    }
}
