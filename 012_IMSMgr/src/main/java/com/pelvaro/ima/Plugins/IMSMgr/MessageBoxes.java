/*
 * Shows the plugin's message boxes through the context service's showInfo, building each text from
 * localized resource strings. The result methods compare a code with the success code to pick a
 * failure or success text, passing icon 1 on success and 0 otherwise. The remaining methods show
 * one fixed error or warning text. Most titles are the "InstallationManagement" string with
 * mnemonics stripped, and some methods take the title from the caller. showAllTestMessages steps
 * through many of these boxes in turn, but only when testEnabled is set.
 */
package com.pelvaro.ima.Plugins.IMSMgr;

import com.pelvaro.ima.Ext.Framework.DataTypes.OperationResult;
import com.pelvaro.ima.Ext.Framework.Tools.ImaContext;
import com.pelvaro.ima.Ext.Framework.Tools.MnemonicUtil;

/**
 * Methods to encapsulate all of the IMS Manager message boxes.
 */
public class MessageBoxes {

  // Enable this - and rebuild - to show all the various message boxes
  // to verify content and translation
  protected static boolean testEnabled = false;

  /**
   * Any code other than success gives the failure text with icon 0. Success gives the success text
   * with icon 1. No object name is formatted into either text.
   */
  protected static void showSetDefaultPackage (int response) {
    String message = "";
    int icon = 0;
    if (response != OperationResult.IMA_RESULT_SUCCESS) {
      message = ResourceStrings.getString("SetDefaultPackageFailedMessage");
    } else {
      message = ResourceStrings.getString("SetDefaultPackageSuccessMessage");
      icon = 1;
    }
    // Mnemonics are stripped from the title string before it is shown, as in most boxes here.
    ImaContext.getService().showInfo(message, MnemonicUtil.stripMnemonics(ResourceStrings.getString("InstallationManagement")),
        icon);
  }

  /**
   * On failure the message names the package and may add a reason after a blank line. FINDEXIST
   * and RESULT_CODE_6 each get a fixed text. Any other code uses the caller's reason, and a null
   * reason is treated as empty.
   */
  protected static void showAddPackageResult(int response, String packageName, String reason) {
    String message = null;
    String displayReason = null;
    int icon = 0;
    if (response != OperationResult.IMA_RESULT_SUCCESS) {
      message = ResourceStrings.formatObjectName("AddPackageFailedMessage", packageName, false);
      // Every failure status is also printed to standard output.
      System.out.println("AddPackageReply status = " + response);
      if (response == OperationResult.IMA_RESULT_FINDEXIST) {
        displayReason = ResourceStrings.getString("PACKAGE_NAME_NOT_UNIQUE_MESSAGE");
      } else if (response == ResourceStrings.RESULT_CODE_6) {
        displayReason = ResourceStrings.getString("FileNotAValidPackage");
      } else {
        // display the error message
        if (reason == null)
          displayReason = "";
        else
          displayReason = reason;
      }

      // An empty reason leaves the headline alone. Otherwise two newlines put a blank line between
      // the headline and the reason.
      if (displayReason.length() > 0)
        message = message + "\n\n" + displayReason;

    } else {      // success
      // Only the success path refreshes the folder view, and it does so before the box is shown.
      ResourceStrings.getViews().refreshFolderView();
      message = ResourceStrings.formatObjectName("AddPackageSuccessMessage", packageName, false);
      icon = 1;
    }

    // Display the message
    ImaContext.getService().showInfo(message,
        MnemonicUtil.stripMnemonics(ResourceStrings.getString("InstallationManagement")),
        icon);
  }

  /**
   * createFolder chooses between the create and change failure texts. On success only a create
   * sets a message. The final check skips the box for a successful change, whose message would
   * still be null.
   */
  protected static void showFolderResult(boolean createFolder,
      int response, String folderName, String reason) {
    String message = null;
    String displayReason = null;
    int icon = 0;
    if (response != OperationResult.IMA_RESULT_SUCCESS) {
      if (createFolder)
        message = ResourceStrings.formatObjectName("CreateFolderFailedMessage", folderName, false);
      else
        message = ResourceStrings.formatObjectName("ChangeFolderFailedMessage", folderName, false);

      // Only FINDEXIST maps to the fixed not-unique text. Every other failure falls back to the
      // caller's reason, with null treated as empty.
      if (response == OperationResult.IMA_RESULT_FINDEXIST) {
        displayReason = ResourceStrings.getString("FOLDER_NAME_NOT_UNIQUE_MESSAGE");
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
      // A successful change leaves message null and icon 0. The display check below relies on this
      // by not calling showInfo in that case.
      if (createFolder) {
        message = ResourceStrings.formatObjectName("CreateFolderSuccessMessage", folderName, false);
        icon = 1;
      }
    }

    // Display the message
    if (response != OperationResult.IMA_RESULT_SUCCESS || createFolder) {
      ImaContext.getService().showInfo(message,
          MnemonicUtil.stripMnemonics(ResourceStrings.getString("InstallationManagement")),
          icon);
    }
  }

  /**
   * Uses the same pattern as the other result boxes: the package name is formatted into the
   * failure or success text, and icon 1 is used only on success.
   */
  protected static void showRemovePackageResult(int response, String packageName) {
    String message = null;
    int icon = 0;
    if (response != OperationResult.IMA_RESULT_SUCCESS) {
      message = ResourceStrings.formatObjectName("RemovePackageFailedMessage", packageName, false);
    } else {      // success
      message = ResourceStrings.formatObjectName("RemovePackageSuccessMessage", packageName, false);
      icon = 1;
    }

    // Display the message
    ImaContext.getService().showInfo(message,
        MnemonicUtil.stripMnemonics(ResourceStrings.getString("InstallationManagement")),
        icon);
  }

  /**
   * Uses the same pattern as the package removal box, with the folder name formatted into the
   * text.
   */
  protected static void showRemoveFolderResult(int response, String folderName) {
    String message = null;
    int icon = 0;
    if (response != OperationResult.IMA_RESULT_SUCCESS) {
      message = ResourceStrings.formatObjectName("RemoveFolderFailedMessage", folderName, false);
    } else {      // success
      message = ResourceStrings.formatObjectName("RemoveFolderSuccessMessage", folderName, false);
      icon = 1;
    }

    // Display the message
    ImaContext.getService().showInfo(message,
        MnemonicUtil.stripMnemonics(ResourceStrings.getString("InstallationManagement")),
        icon);
  }

  /**
   * Uses the same pattern, with the job name formatted in. The code only decides which of the two
   * texts is shown.
   */
  protected static void showDeleteJobResult(int response, String jobName) {
    String message = null;
    int icon = 0;
    if (response != OperationResult.IMA_RESULT_SUCCESS) {
      message = ResourceStrings.formatObjectName("DeleteJobFailedMessage", jobName, false);
    } else {      // success
      message = ResourceStrings.formatObjectName("DeleteJobSuccessMessage", jobName, false);
      icon = 1;
    }

    // Display the message
    ImaContext.getService().showInfo(message,
        MnemonicUtil.stripMnemonics(ResourceStrings.getString("InstallationManagement")),
        icon);
  }

  /**
   * Shown with icon 2, while most fixed error boxes here use 0.
   */
  protected static void showInvalidAccountConfig () {
    ImaContext.getService().showInfo(ResourceStrings.getString("InvalidAccountConfiguration"),
        MnemonicUtil.stripMnemonics(ResourceStrings.getString("InstallationManagement")),
        2);
  }

  /**
   * Uses icon 2, the same as the account configuration box.
   */
  protected static void showInvalidFileShareConfig () {
    ImaContext.getService().showInfo(ResourceStrings.getString("InvalidFileShareConfiguration"),
        MnemonicUtil.stripMnemonics(ResourceStrings.getString("InstallationManagement")),
        2);
  }

  /**
   * A fixed text with icon 0 and no file name formatted in.
   */
  protected static void showInvalidPackageFile () {
    ImaContext.getService().showInfo(ResourceStrings.getString("InvalidPackageFile"),
        MnemonicUtil.stripMnemonics(ResourceStrings.getString("InstallationManagement")),
        0);
  }

  protected static void showInvalidTransformFile () {
    ImaContext.getService().showInfo(ResourceStrings.getString("InvalidTransformFile"),
        MnemonicUtil.stripMnemonics(ResourceStrings.getString("InstallationManagement")),
        0);
  }

  protected static void showEditScheduleBlocked () {
    ImaContext.getService().showInfo(ResourceStrings.getString("EditScheduleBlockedMessage"),
        MnemonicUtil.stripMnemonics(ResourceStrings.getString("InstallationManagement")),
        0);
  }

  /**
   * Editing and scheduling have separate texts. ACCESS_DENIED is singled out only when scheduling.
   * A failed edit gets one generic text whatever the code. Both successes use icon 1.
   */
  protected static void showScheduleResult(int response, boolean isEditing) {
    String message = "";
    int icon = 0;
    if (response != OperationResult.IMA_RESULT_SUCCESS) {
      if (isEditing) {
        message = ResourceStrings.getString("EditScheduleFailedMessage");
      } else {
        if (response == OperationResult.IMA_RESULT_ACCESS_DENIED) {
          message = ResourceStrings.getString("SchedulePackageAccessDenied");
        } else {
          message = ResourceStrings.getString("SchedulePackageFailedMessage");
        }
      }
    } else {
      if (isEditing) {
        message = ResourceStrings.getString("EditScheduleSuccessMessage");
      } else {
        message = ResourceStrings.getString("SchedulePackageSuccessMessage");
      }
      icon = 1;
    }
    ImaContext.getService().showInfo(message, MnemonicUtil.stripMnemonics(ResourceStrings.getString("InstallationManagement")), icon);
  }

  /**
   * A fixed text. The caller decides which input failed to parse.
   */
  protected static void showNumberFormatError() {
    ImaContext.getService().showInfo(ResourceStrings.getString("NumberFormatError"),
        MnemonicUtil.stripMnemonics(ResourceStrings.getString("InstallationManagement")),
        0);
  }

  protected static void showEmptyJobNameError() {
    ImaContext.getService().showInfo(ResourceStrings.getString("EmptyJobNameError"),
        MnemonicUtil.stripMnemonics(ResourceStrings.getString("InstallationManagement")),
        0);
  }

  protected static void showJobNameLengthError() {
    ImaContext.getService().showInfo(ResourceStrings.getString("JobNameLengthError"),
        MnemonicUtil.stripMnemonics(ResourceStrings.getString("InstallationManagement")),
        0);
  }

  /**
   * From here on the title comes from the caller. showAllTestMessages, for example, passes either
   * the add-package caption or the package properties caption.
   */
  protected static void showPackageNameLengthError(String title) {
    ImaContext.getService().showInfo(ResourceStrings.getString("PackageNameLengthError"),
        title,
        0);
  }

  /**
   * This method is public, unlike the protected package-name variant.
   */
  public static void showFolderNameLengthError(String title) {
    ImaContext.getService().showInfo(ResourceStrings.getString("FolderNameLengthError"),
        title,
        0);
  }

  /**
   * Uses the caller's title with the fixed not-changed text.
   */
  public static void showPackageNotChanged(String title) {
    ImaContext.getService().showInfo(ResourceStrings.getString("PackageNotChanged"),
        title,
        0);
  }

  /**
   * Uses the same caller-title pattern as the package name error.
   */
  protected static void showIllegalFolderNameError(String title) {
    ImaContext.getService().showInfo(ResourceStrings.getString("IllegalFolderNameError"),
        title,
        0);
  }

  protected static void showIllegalPackageNameError(String title) {
    ImaContext.getService().showInfo(ResourceStrings.getString("IllegalPackageNameError"),
        title,
        0);
  }

  protected static void showEmptyPackageNameError (String title) {
    // Empty package name; not allowed
    ImaContext.getService().showInfo(ResourceStrings.getString("EmptyPackageNameError"),
        title,
        0);
  }

  /**
   * Mirrors the empty package name box, with only the string key different.
   */
  protected static void showEmptyFolderNameError (String title) {
    // Empty folder name; not allowed
    ImaContext.getService().showInfo(ResourceStrings.getString("EmptyFolderNameError"),
        title,
        0);
  }

  protected static void showPackageNameNotUnique (String title) {
    // Not allowed
    ImaContext.getService().showInfo(ResourceStrings.getString("PACKAGE_NAME_NOT_UNIQUE_MESSAGE"),
        title,
        0);
  }

  /**
   * Uses the folder counterpart of the not-unique text that showFolderResult adds for FINDEXIST.
   */
  protected static void showFolderNameNotUnique (String title) {
    // Not allowed
    ImaContext.getService().showInfo(ResourceStrings.getString("FOLDER_NAME_NOT_UNIQUE_MESSAGE"),
        title,
        0);
  }

  /**
   * The drop handler calls this with the paste-package caption when the target folder already
   * holds a package of that name. After that it returns without moving or copying.
   */
  protected static void showPackageNameExists (String title) {
    // Not allowed
    ImaContext.getService().showInfo(ResourceStrings.getString("PACKAGE_NAME_EXIST_MESSAGE"),
        title,
        0);
  }

  /**
   * A fixed text under the standard title.
   */
  protected static void showEnumerateAccountsError() {
    ImaContext.getService().showInfo(ResourceStrings.getString("EnumerateAccountsError"),
        MnemonicUtil.stripMnemonics(ResourceStrings.getString("InstallationManagement")),
        0);
  }

  protected static void showChangeSystemAccountError() {
    ImaContext.getService().showInfo(ResourceStrings.getString("FailedToChangeSystemAccount"),
        MnemonicUtil.stripMnemonics(ResourceStrings.getString("InstallationManagement")),
        0);
  }

  protected static void showChangeFileShareAccountError() {
    ImaContext.getService().showInfo(ResourceStrings.getString("FailedToChangeFileShareAccount"),
        MnemonicUtil.stripMnemonics(ResourceStrings.getString("InstallationManagement")),
        0);
  }

  protected static void showChangeConfigError() {
    ImaContext.getService().showInfo(ResourceStrings.getString("FailedToChangeConfiguration"),
        MnemonicUtil.stripMnemonics(ResourceStrings.getString("InstallationManagement")),
        0);
  }

  /**
   * The file browser boxes read the title into a local variable first. Otherwise they behave like
   * the other fixed-text boxes.
   */
  public static void showFileBrowserPasswordError() {
    String title = MnemonicUtil.stripMnemonics(ResourceStrings.getString("InstallationManagement"));
    String message = ResourceStrings.getString("FileBrowserPasswordError");
    ImaContext.getService().showInfo(message, title, 0);
  }
  public static void showFileBrowserFolderAccessError() {
    String title = MnemonicUtil.stripMnemonics(ResourceStrings.getString("InstallationManagement"));
    String message = ResourceStrings.getString("FileBrowserFolderAccessError");
    ImaContext.getService().showInfo(message, title, 0);
  }
  public static void showFileBrowserConnectionError() {
    String title = MnemonicUtil.stripMnemonics(ResourceStrings.getString("InstallationManagement"));
    String message = ResourceStrings.getString("FileBrowserConnectionError");
    ImaContext.getService().showInfo(message, title, 0);
  }
  /**
   * The code follows a newline and the code label. For example, 42 gives the failure text, a line
   * break, then the label, a space and 42.
   */
  public static void showFileBrowserFailureWithCode(int errorCode) {
    String title = MnemonicUtil.stripMnemonics(ResourceStrings.getString("InstallationManagement"));
    String message = ResourceStrings.getString("FileBrowserFailureError") + "\n" +
                     ResourceStrings.getString("FileBrowserErrorCode") + " " +
                     errorCode;
    ImaContext.getService().showInfo(message, title, 0);
  }
  public static void showFileBrowserFailure() {
    String title = MnemonicUtil.stripMnemonics(ResourceStrings.getString("InstallationManagement"));
    String message = ResourceStrings.getString("FileBrowserFailureError");
    ImaContext.getService().showInfo(message, title, 0);
  }


  /**
   * The characteristic sits between the two text halves and is followed by a period and a newline.
   */
  protected static void showNoMatchingOS(String uniqueChararcteristic) {
    String errorMessage = new String(
      ResourceStrings.getString("NoMatchingOS1") + uniqueChararcteristic + ".\n" + ResourceStrings.getString("NoMatchingOS2"));
    ImaContext.getService().showInfo(errorMessage,
        MnemonicUtil.stripMnemonics(ResourceStrings.getString("InstallationManagement")),
        0);
  }

  /**
   * A fixed text with icon 0.
   */
  protected static void showTimeIntervalInvalid () {
    ImaContext.getService().showInfo(ResourceStrings.getString("TimeIntervalInvalid"),
            MnemonicUtil.stripMnemonics(ResourceStrings.getString("InstallationManagement")),
            0);
  }

  protected static void showMultipleDatesSelected () {
    ImaContext.getService().showInfo(ResourceStrings.getString("MultipleDatesSelected"),
      MnemonicUtil.stripMnemonics(ResourceStrings.getString("InstallationManagement")),
      0);
  }

  /**
   * A fixed text with icon 0, the same as the create error below.
   */
  protected static void showAieNotSpecified() {
    ImaContext.getService().showInfo(ResourceStrings.getString("AieNotSpecified"),
        MnemonicUtil.stripMnemonics(ResourceStrings.getString("InstallationManagement")),
        0);
  }

  protected static void showCreateAieError() {
    ImaContext.getService().showInfo(ResourceStrings.getString("Create_AIE_Error"),
        MnemonicUtil.stripMnemonics(ResourceStrings.getString("InstallationManagement")),
        0);
  }

  /**
   * The caller's task title is used as given, without stripping mnemonics, and the box uses icon
   * 2.
   */
  protected static void showPackageGroupTargetDeleted(String taskTitle, String groupName) {
    // The group name is wrapped in the left and right accent strings
    String L = ResourceStrings.getString("ObjectNameAccentL");
    String R = ResourceStrings.getString("ObjectNameAccentR");
    // The accent strings wrap the group name. A space separates the closing accent from the
    // deleted text.
    String message = L + groupName + R + " " + ResourceStrings.getString("PackageGrpTargetPackageDeleted");
    ImaContext.getService().showInfo(message,
            taskTitle,
            2);
  }

  /**
   * The title is the group task string, and mnemonics are not stripped from it, unlike most boxes
   * here.
   */
  protected static void showEmptyServerGroupError() {
    // Attempting to install a package into an empty server group, which is not allowed
    ImaContext.getService().showInfo(ResourceStrings.getString("EmptyServerGroupInstallError"),
        ResourceStrings.getString("InstallationManagerGroupTask"), 0);
  }

  /**
   * A space follows the first text before the package name. The second text is appended directly,
   * with no separator.
   */
  protected static void showPackageOsWarning(String packageName) {

    String message = ResourceStrings.getString("PackageOSWarning1") + " " +
                     packageName +
                     ResourceStrings.getString("PackageOSWarning2");

    ImaContext.getService().showInfo(message,
            MnemonicUtil.stripMnemonics(ResourceStrings.getString("InstallationManagement")),
            2);
  }

  /**
   * Returns at once unless testEnabled is set. Otherwise it shows, in order: both outcomes of the
   * result boxes, each reason branch of the add-package box, the fixed error boxes, the name
   * errors under both captions, the file browser boxes and two confirmation prompts.
   */
  protected static void showAllTestMessages() {
    if (!testEnabled)
      return;

    showSetDefaultPackage(OperationResult.IMA_RESULT_SUCCESS);
    showSetDefaultPackage(OperationResult.IMA_RESULT_FAILURE);

    showAddPackageResult(OperationResult.IMA_RESULT_SUCCESS, ResourceStrings.getString("TestPackageName"),
                         ResourceStrings.getString("TestServerMessage"));
    showAddPackageResult(OperationResult.IMA_RESULT_FINDEXIST, ResourceStrings.getString("TestPackageName"),
                         ResourceStrings.getString("TestServerMessage"));
    showAddPackageResult(ResourceStrings.RESULT_CODE_6,
                         ResourceStrings.getString("TestPackageName"),ResourceStrings.getString("TestServerMessage"));
    showAddPackageResult(OperationResult.IMA_RESULT_FAILURE, ResourceStrings.getString("TestPackageName"),
                         ResourceStrings.getString("TestServerMessage"));
    // A null reason runs the branch where no reason line is appended.
    showAddPackageResult(OperationResult.IMA_RESULT_FAILURE, ResourceStrings.getString("TestPackageName"), null);

    showRemovePackageResult(OperationResult.IMA_RESULT_SUCCESS, ResourceStrings.getString("TestPackageName"));
    showRemovePackageResult(OperationResult.IMA_RESULT_FAILURE, ResourceStrings.getString("TestPackageName"));

    showDeleteJobResult(OperationResult.IMA_RESULT_SUCCESS, ResourceStrings.getString("TestJobName"));
    showDeleteJobResult(OperationResult.IMA_RESULT_FAILURE, ResourceStrings.getString("TestJobName"));

    showInvalidFileShareConfig();
    showInvalidPackageFile();
    showInvalidTransformFile();

    showEditScheduleBlocked();

    showScheduleResult(OperationResult.IMA_RESULT_SUCCESS, false);
    showScheduleResult(OperationResult.IMA_RESULT_FAILURE, false);
    // The editing calls come after the scheduling ones, so all four text branches of
    // showScheduleResult are shown.
    showScheduleResult(OperationResult.IMA_RESULT_SUCCESS, true);
    showScheduleResult(OperationResult.IMA_RESULT_FAILURE, true);

    showEmptyJobNameError();

    showJobNameLengthError();

    showPackageNameLengthError(ResourceStrings.getString("AddPackageCaption"));
    showPackageNameLengthError(ResourceStrings.getString("PackagePropertiesCaption"));

    showIllegalPackageNameError(ResourceStrings.getString("AddPackageCaption"));
    showIllegalPackageNameError(ResourceStrings.getString("PackagePropertiesCaption"));

    showEmptyPackageNameError(ResourceStrings.getString("AddPackageCaption"));
    showEmptyPackageNameError(ResourceStrings.getString("PackagePropertiesCaption"));

    showPackageNameNotUnique(ResourceStrings.getString("AddPackageCaption"));
    showPackageNameNotUnique(ResourceStrings.getString("PackagePropertiesCaption"));

    showEnumerateAccountsError();

    showChangeSystemAccountError();
    showChangeFileShareAccountError();
    showChangeConfigError();

    showFileBrowserPasswordError();
    showFileBrowserFolderAccessError();
    showFileBrowserConnectionError();
    showFileBrowserFailureWithCode(123);
    showFileBrowserFailure();
    
    // These prompts pass true as the last argument of formatObjectName, while every result box
    // passes false.
    ImaContext.getService().showConfirm(ResourceStrings.formatObjectName("RemovePackageQuestion", ResourceStrings.getString("TestPackageName"), true),
        MnemonicUtil.stripMnemonics(ResourceStrings.getString("InstallationManagement")), 0);
    ImaContext.getService().showConfirm(ResourceStrings.formatObjectName("DeleteJobQuestion", ResourceStrings.getString("TestJobName"), true),
        MnemonicUtil.stripMnemonics(ResourceStrings.getString("InstallationManagement")), 0);

    ImaContext.getService().hasProperty("");
  }
}
