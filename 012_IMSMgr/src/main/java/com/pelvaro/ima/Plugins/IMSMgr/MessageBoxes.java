package com.pelvaro.ima.Plugins.IMSMgr;

import com.pelvaro.ima.Ext.Framework.DataTypes.ImaResult;
import com.pelvaro.ima.Ext.Framework.Tools.ConsoleServices;
import com.pelvaro.ima.Ext.Framework.Tools.TextTools;

/**
 * Methods to encapsulate all of the IMS Manager message boxes.
 */
public class MessageBoxes {

  // Enable this - and rebuild - to show all the various message boxes
  // to verify content and translation
  protected static boolean testEnabled = false;

  /**
   * The message starts empty but both branches replace it. The icon stays 0 on failure and becomes
   * 1 on success.
   */
  protected static void showSetDefaultPackage (int response) {
    String message = "";
    int icon = 0;
    if (response != ImaResult.IMA_RESULT_SUCCESS) {
      message = PluginContext.getString("SetDefaultPackageFailedMessage");
    } else {
      message = PluginContext.getString("SetDefaultPackageSuccessMessage");
      icon = 1;
    }
    ConsoleServices.getInstance().showMessage(message, TextTools.formatTitle(PluginContext.getString("InstallationManagement")),
        icon);
  }

  /**
   * Builds the add-package outcome message. On failure it may append a reason after a blank line;
   * on success it tells the controller first.
   */
  protected static void showAddPackageResult(int response, String packageName, String reason) {
    String message = null;
    String displayReason = null;
    int icon = 0;
    if (response != ImaResult.IMA_RESULT_SUCCESS) {
      message = PluginContext.formatString("AddPackageFailedMessage", packageName, false);
      // The raw failure status goes to standard output as well as the dialog, so the numeric code
      // is visible where the dialog text does not carry it.
      System.out.println("AddPackageReply status = " + response);
      // These two codes use a fixed localized reason and ignore the reason argument. Any other
      // failure uses the server-supplied reason.
      if (response == ImaResult.IMA_RESULT_FINDEXIST) {
        displayReason = PluginContext.getString("PACKAGE_NAME_NOT_UNIQUE_MESSAGE");
      } else if (response == PluginContext.RESULT_NOT_A_PACKAGE) {
        displayReason = PluginContext.getString("FileNotAValidPackage");
      } else {
        // display the error message
        if (reason == null)
          displayReason = "";
        else
          displayReason = reason;
      }

      // displayReason is never null here, because a null reason was turned into an empty string
      // above. An empty reason adds no blank lines.
      if (displayReason.length() > 0)
        message = message + "\n\n" + displayReason;

    } else {      // success
      // The controller is notified before the dialog is built. Failure paths never call it.
      PluginContext.getController().onPackageAdded();
      message = PluginContext.formatString("AddPackageSuccessMessage", packageName, false);
      icon = 1;
    }

    // Display the message
    ConsoleServices.getInstance().showMessage(message,
        TextTools.formatTitle(PluginContext.getString("InstallationManagement")),
        icon);
  }

  /**
   * Shared by folder create and folder change. A successful change shows no dialog at all.
   */
  protected static void showFolderResult(boolean createFolder,
      int response, String folderName, String reason) {
    String message = null;
    String displayReason = null;
    int icon = 0;
    if (response != ImaResult.IMA_RESULT_SUCCESS) {
      if (createFolder)
        message = PluginContext.formatString("CreateFolderFailedMessage", folderName, false);
      else
        message = PluginContext.formatString("ChangeFolderFailedMessage", folderName, false);

      // A duplicate folder name gets the fixed localized text. Every other failure falls back to
      // the caller's reason, or to nothing if that is null.
      if (response == ImaResult.IMA_RESULT_FINDEXIST) {
        displayReason = PluginContext.getString("FOLDER_NAME_NOT_UNIQUE_MESSAGE");
      } else {
        // display the error message
        if (reason == null)
          displayReason = "";
        else
          displayReason = reason;
      }

      if (displayReason.length() > 0)
        message = message + "\n\n" + displayReason;

    } else {      // success
      // Only a successful create sets a message. A successful change leaves the message null, and
      // the display check below skips it.
      if (createFolder) {
        message = PluginContext.formatString("CreateFolderSuccessMessage", folderName, false);
        icon = 1;
      }
    }

    // Display the message
    if (response != ImaResult.IMA_RESULT_SUCCESS || createFolder) {
      // Reached on any failure, or on a successful create, so the message is never null here.
      ConsoleServices.getInstance().showMessage(message,
          TextTools.formatTitle(PluginContext.getString("InstallationManagement")),
          icon);
    }
  }

  protected static void showRemovePackageResult(int response, String packageName) {
    String message = null;
    int icon = 0;
    if (response != ImaResult.IMA_RESULT_SUCCESS) {
      message = PluginContext.formatString("RemovePackageFailedMessage", packageName, false);
    } else {      // success
      message = PluginContext.formatString("RemovePackageSuccessMessage", packageName, false);
      icon = 1;
    }

    // Display the message
    ConsoleServices.getInstance().showMessage(message,
        TextTools.formatTitle(PluginContext.getString("InstallationManagement")),
        icon);
  }

  protected static void showRemoveFolderResult(int response, String folderName) {
    String message = null;
    int icon = 0;
    if (response != ImaResult.IMA_RESULT_SUCCESS) {
      message = PluginContext.formatString("RemoveFolderFailedMessage", folderName, false);
    } else {      // success
      message = PluginContext.formatString("RemoveFolderSuccessMessage", folderName, false);
      icon = 1;
    }

    // Display the message
    ConsoleServices.getInstance().showMessage(message,
        TextTools.formatTitle(PluginContext.getString("InstallationManagement")),
        icon);
  }

  protected static void showDeleteJobResult(int response, String jobName) {
    String message = null;
    int icon = 0;
    if (response != ImaResult.IMA_RESULT_SUCCESS) {
      message = PluginContext.formatString("DeleteJobFailedMessage", jobName, false);
    } else {      // success
      message = PluginContext.formatString("DeleteJobSuccessMessage", jobName, false);
      icon = 1;
    }

    // Display the message
    ConsoleServices.getInstance().showMessage(message,
        TextTools.formatTitle(PluginContext.getString("InstallationManagement")),
        icon);
  }

  /**
   * These configuration errors use icon 2, while the validation errors below use 0.
   */
  protected static void showInvalidAccountConfig () {
    ConsoleServices.getInstance().showMessage(PluginContext.getString("InvalidAccountConfiguration"),
        TextTools.formatTitle(PluginContext.getString("InstallationManagement")),
        2);
  }

  protected static void showInvalidFileShareConfig () {
    ConsoleServices.getInstance().showMessage(PluginContext.getString("InvalidFileShareConfiguration"),
        TextTools.formatTitle(PluginContext.getString("InstallationManagement")),
        2);
  }

  protected static void showInvalidPackageFile () {
    ConsoleServices.getInstance().showMessage(PluginContext.getString("InvalidPackageFile"),
        TextTools.formatTitle(PluginContext.getString("InstallationManagement")),
        0);
  }

  protected static void showInvalidTransformFile () {
    ConsoleServices.getInstance().showMessage(PluginContext.getString("InvalidTransformFile"),
        TextTools.formatTitle(PluginContext.getString("InstallationManagement")),
        0);
  }

  protected static void showEditScheduleBlocked () {
    ConsoleServices.getInstance().showMessage(PluginContext.getString("EditScheduleBlockedMessage"),
        TextTools.formatTitle(PluginContext.getString("InstallationManagement")),
        0);
  }

  /**
   * Access denied gets its own text only when scheduling a new job. Edit failures always show the
   * generic edit message.
   */
  protected static void showScheduleResult(int response, boolean isEditing) {
    String message = "";
    int icon = 0;
    if (response != ImaResult.IMA_RESULT_SUCCESS) {
      if (isEditing) {
        message = PluginContext.getString("EditScheduleFailedMessage");
      } else {
        if (response == ImaResult.IMA_RESULT_ACCESS_DENIED) {
          message = PluginContext.getString("SchedulePackageAccessDenied");
        } else {
          message = PluginContext.getString("SchedulePackageFailedMessage");
        }
      }
    } else {
      if (isEditing) {
        message = PluginContext.getString("EditScheduleSuccessMessage");
      } else {
        message = PluginContext.getString("SchedulePackageSuccessMessage");
      }
      // Both success cases share icon 1, whether editing or creating.
      icon = 1;
    }
    ConsoleServices.getInstance().showMessage(message, TextTools.formatTitle(PluginContext.getString("InstallationManagement")), icon);
  }

  protected static void showNumberFormatError() {
    ConsoleServices.getInstance().showMessage(PluginContext.getString("NumberFormatError"),
        TextTools.formatTitle(PluginContext.getString("InstallationManagement")),
        0);
  }

  protected static void showEmptyJobNameError() {
    ConsoleServices.getInstance().showMessage(PluginContext.getString("EmptyJobNameError"),
        TextTools.formatTitle(PluginContext.getString("InstallationManagement")),
        0);
  }

  protected static void showJobNameLengthError() {
    ConsoleServices.getInstance().showMessage(PluginContext.getString("JobNameLengthError"),
        TextTools.formatTitle(PluginContext.getString("InstallationManagement")),
        0);
  }

  /**
   * The caller supplies the dialog title, so the same text can appear under different captions,
   * such as the add-package and package-properties captions used in the test run.
   */
  protected static void showPackageNameLengthError(String title) {
    ConsoleServices.getInstance().showMessage(PluginContext.getString("PackageNameLengthError"),
        title,
        0);
  }

  public static void showFolderNameLengthError(String title) {
    ConsoleServices.getInstance().showMessage(PluginContext.getString("FolderNameLengthError"),
        title,
        0);
  }

  public static void showPackageNotChanged(String title) {
    ConsoleServices.getInstance().showMessage(PluginContext.getString("PackageNotChanged"),
        title,
        0);
  }

  protected static void showIllegalFolderNameError(String title) {
    ConsoleServices.getInstance().showMessage(PluginContext.getString("IllegalFolderNameError"),
        title,
        0);
  }

  protected static void showIllegalPackageNameError(String title) {
    ConsoleServices.getInstance().showMessage(PluginContext.getString("IllegalPackageNameError"),
        title,
        0);
  }

  protected static void showEmptyPackageNameError (String title) {
    // Empty package name; not allowed
    ConsoleServices.getInstance().showMessage(PluginContext.getString("EmptyPackageNameError"),
        title,
        0);
  }

  protected static void showEmptyFolderNameError (String title) {
    // Empty folder name; not allowed
    ConsoleServices.getInstance().showMessage(PluginContext.getString("EmptyFolderNameError"),
        title,
        0);
  }

  /**
   * PACKAGE_NAME_NOT_UNIQUE_MESSAGE is also the reason text that showAddPackageResult uses for
   * IMA_RESULT_FINDEXIST.
   */
  protected static void showPackageNameNotUnique (String title) {
    // Not allowed
    ConsoleServices.getInstance().showMessage(PluginContext.getString("PACKAGE_NAME_NOT_UNIQUE_MESSAGE"),
        title,
        0);
  }

  protected static void showFolderNameNotUnique (String title) {
    // Not allowed
    ConsoleServices.getInstance().showMessage(PluginContext.getString("FOLDER_NAME_NOT_UNIQUE_MESSAGE"),
        title,
        0);
  }

  /**
   * This uses a different string key from showPackageNameNotUnique. It is used when a pasted
   * package collides in the target folder.
   */
  protected static void showPackageNameExists (String title) {
    // Not allowed
    ConsoleServices.getInstance().showMessage(PluginContext.getString("PACKAGE_NAME_EXIST_MESSAGE"),
        title,
        0);
  }

  protected static void showEnumerateAccountsError() {
    ConsoleServices.getInstance().showMessage(PluginContext.getString("EnumerateAccountsError"),
        TextTools.formatTitle(PluginContext.getString("InstallationManagement")),
        0);
  }

  protected static void showChangeSystemAccountError() {
    ConsoleServices.getInstance().showMessage(PluginContext.getString("FailedToChangeSystemAccount"),
        TextTools.formatTitle(PluginContext.getString("InstallationManagement")),
        0);
  }

  protected static void showChangeFileShareAccountError() {
    ConsoleServices.getInstance().showMessage(PluginContext.getString("FailedToChangeFileShareAccount"),
        TextTools.formatTitle(PluginContext.getString("InstallationManagement")),
        0);
  }

  protected static void showChangeConfigError() {
    ConsoleServices.getInstance().showMessage(PluginContext.getString("FailedToChangeConfiguration"),
        TextTools.formatTitle(PluginContext.getString("InstallationManagement")),
        0);
  }

  public static void showFileBrowserPasswordError() {
    String title = TextTools.formatTitle(PluginContext.getString("InstallationManagement"));
    String message = PluginContext.getString("FileBrowserPasswordError");
    ConsoleServices.getInstance().showMessage(message, title, 0);
  }
  public static void showFileBrowserFolderAccessError() {
    String title = TextTools.formatTitle(PluginContext.getString("InstallationManagement"));
    String message = PluginContext.getString("FileBrowserFolderAccessError");
    ConsoleServices.getInstance().showMessage(message, title, 0);
  }
  public static void showFileBrowserConnectionError() {
    String title = TextTools.formatTitle(PluginContext.getString("InstallationManagement"));
    String message = PluginContext.getString("FileBrowserConnectionError");
    ConsoleServices.getInstance().showMessage(message, title, 0);
  }
  /**
   * The code goes on its own line. For example, 123 gives the FileBrowserFailureError text, a
   * newline, then the FileBrowserErrorCode text, a space and "123".
   */
  public static void showFileBrowserFailureWithCode(int errorCode) {
    String title = TextTools.formatTitle(PluginContext.getString("InstallationManagement"));
    String message = PluginContext.getString("FileBrowserFailureError") + "\n" +
                     PluginContext.getString("FileBrowserErrorCode") + " " +
                     errorCode;
    ConsoleServices.getInstance().showMessage(message, title, 0);
  }
  public static void showFileBrowserFailure() {
    String title = TextTools.formatTitle(PluginContext.getString("InstallationManagement"));
    String message = PluginContext.getString("FileBrowserFailureError");
    ConsoleServices.getInstance().showMessage(message, title, 0);
  }


  /**
   * A period and newline are inserted after the characteristic. For example, "X" gives
   * NoMatchingOS1 + "X.\n" + NoMatchingOS2.
   */
  protected static void showNoMatchingOS(String uniqueChararcteristic) {
    String errorMessage = new String(
      PluginContext.getString("NoMatchingOS1") + uniqueChararcteristic + ".\n" + PluginContext.getString("NoMatchingOS2"));
    ConsoleServices.getInstance().showMessage(errorMessage,
        TextTools.formatTitle(PluginContext.getString("InstallationManagement")),
        0);
  }

  protected static void showTimeIntervalInvalid () {
    ConsoleServices.getInstance().showMessage(PluginContext.getString("TimeIntervalInvalid"),
            TextTools.formatTitle(PluginContext.getString("InstallationManagement")),
            0);
  }

  protected static void showMultipleDatesSelected () {
    ConsoleServices.getInstance().showMessage(PluginContext.getString("MultipleDatesSelected"),
      TextTools.formatTitle(PluginContext.getString("InstallationManagement")),
      0);
  }

  protected static void showAieNotSpecified() {
    ConsoleServices.getInstance().showMessage(PluginContext.getString("AieNotSpecified"),
        TextTools.formatTitle(PluginContext.getString("InstallationManagement")),
        0);
  }

  protected static void showCreateAieError() {
    ConsoleServices.getInstance().showMessage(PluginContext.getString("Create_AIE_Error"),
        TextTools.formatTitle(PluginContext.getString("InstallationManagement")),
        0);
  }

  protected static void showPackageGroupTargetDeleted(String taskTitle, String groupName) {
    // The group name is wrapped in the left and right accent strings
    String L = PluginContext.getString("ObjectNameAccentL");
    String R = PluginContext.getString("ObjectNameAccentR");
    // For the group "Sales" this gives L + "Sales" + R + " " + the deleted text. The accent
    // strings must carry any quoting themselves.
    String message = L + groupName + R + " " + PluginContext.getString("PackageGrpTargetPackageDeleted");
    ConsoleServices.getInstance().showMessage(message,
            taskTitle,
            2);
  }

  /**
   * The title is the raw group-task string, not passed through formatTitle like most other dialogs
   * here.
   */
  protected static void showEmptyServerGroupError() {
    // Attempting to install a package into an empty server group, which is not allowed
    ConsoleServices.getInstance().showMessage(PluginContext.getString("EmptyServerGroupInstallError"),
        PluginContext.getString("InstallationManagerGroupTask"), 0);
  }

  protected static void showPackageOsWarning(String packageName) {

    // A space is added only before the package name. PackageOSWarning2 is appended directly, so it
    // must start with its own spacing or punctuation.
    String message = PluginContext.getString("PackageOSWarning1") + " " +
                     packageName +
                     PluginContext.getString("PackageOSWarning2");

    ConsoleServices.getInstance().showMessage(message,
            TextTools.formatTitle(PluginContext.getString("InstallationManagement")),
            2);
  }

  /**
   * Does nothing unless testEnabled is set, so calls can stay in place without showing any
   * dialogs.
   */
  protected static void showAllTestMessages() {
    if (!testEnabled)
      return;

    showSetDefaultPackage(ImaResult.IMA_RESULT_SUCCESS);
    showSetDefaultPackage(ImaResult.IMA_RESULT_FAILURE);

    showAddPackageResult(ImaResult.IMA_RESULT_SUCCESS, PluginContext.getString("TestPackageName"),
                         PluginContext.getString("TestServerMessage"));
    showAddPackageResult(ImaResult.IMA_RESULT_FINDEXIST, PluginContext.getString("TestPackageName"),
                         PluginContext.getString("TestServerMessage"));
    showAddPackageResult(PluginContext.RESULT_NOT_A_PACKAGE,
                         PluginContext.getString("TestPackageName"),PluginContext.getString("TestServerMessage"));
    showAddPackageResult(ImaResult.IMA_RESULT_FAILURE, PluginContext.getString("TestPackageName"),
                         PluginContext.getString("TestServerMessage"));
    // A null server reason must still show the bare failure message without extra blank lines.
    showAddPackageResult(ImaResult.IMA_RESULT_FAILURE, PluginContext.getString("TestPackageName"), null);

    showRemovePackageResult(ImaResult.IMA_RESULT_SUCCESS, PluginContext.getString("TestPackageName"));
    showRemovePackageResult(ImaResult.IMA_RESULT_FAILURE, PluginContext.getString("TestPackageName"));

    showDeleteJobResult(ImaResult.IMA_RESULT_SUCCESS, PluginContext.getString("TestJobName"));
    showDeleteJobResult(ImaResult.IMA_RESULT_FAILURE, PluginContext.getString("TestJobName"));

    showInvalidFileShareConfig();
    showInvalidPackageFile();
    showInvalidTransformFile();

    showEditScheduleBlocked();

    showScheduleResult(ImaResult.IMA_RESULT_SUCCESS, false);
    showScheduleResult(ImaResult.IMA_RESULT_FAILURE, false);
    showScheduleResult(ImaResult.IMA_RESULT_SUCCESS, true);
    showScheduleResult(ImaResult.IMA_RESULT_FAILURE, true);

    showEmptyJobNameError();

    showJobNameLengthError();

    showPackageNameLengthError(PluginContext.getString("AddPackageCaption"));
    showPackageNameLengthError(PluginContext.getString("PackagePropertiesCaption"));

    showIllegalPackageNameError(PluginContext.getString("AddPackageCaption"));
    showIllegalPackageNameError(PluginContext.getString("PackagePropertiesCaption"));

    showEmptyPackageNameError(PluginContext.getString("AddPackageCaption"));
    showEmptyPackageNameError(PluginContext.getString("PackagePropertiesCaption"));

    showPackageNameNotUnique(PluginContext.getString("AddPackageCaption"));
    showPackageNameNotUnique(PluginContext.getString("PackagePropertiesCaption"));

    showEnumerateAccountsError();

    showChangeSystemAccountError();
    showChangeFileShareAccountError();
    showChangeConfigError();

    showFileBrowserPasswordError();
    showFileBrowserFolderAccessError();
    showFileBrowserConnectionError();
    showFileBrowserFailureWithCode(123);
    showFileBrowserFailure();
    
    ConsoleServices.getInstance().showQuestion(PluginContext.formatString("RemovePackageQuestion", PluginContext.getString("TestPackageName"), true),
        TextTools.formatTitle(PluginContext.getString("InstallationManagement")), 0);
    ConsoleServices.getInstance().showQuestion(PluginContext.formatString("DeleteJobQuestion", PluginContext.getString("TestJobName"), true),
        TextTools.formatTitle(PluginContext.getString("InstallationManagement")), 0);

    // Leaves the status text set to an empty string after the test dialogs.
    PluginContext.setStatus("");
  }
}
