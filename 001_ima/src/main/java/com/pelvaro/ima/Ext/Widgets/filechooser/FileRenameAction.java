package com.pelvaro.ima.Ext.Widgets.filechooser;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

/** Action listener for the inline file-name editor of the file chooser.
 * It ends the edit session and can rename the edited file.
 */

class FileRenameAction implements ActionListener {

   private final FileChooserUI2 owner;

   FileRenameAction(FileChooserUI2 owner) {
      this.owner = owner;
   }

	/**
	 * <p>
	 * Triggered when the editor fires an "Action" event.  Cancels the edit
	 * session, gives the focus back to the file list, repaints it and records
	 * the time of this event as the last click time.
	 * </p>
    */

   public void actionPerformed(ActionEvent e) {
      // The edit is ended before focus returns to the list.
      FileChooserUI2.cancelEditOf(owner);

      FileChooserUI2.fileListOf(owner).requestFocus();
      FileChooserUI2.fileListOf(owner).repaint();
      FileChooserUI2.setLastClickTime(owner,System.currentTimeMillis());


   }

	/**
	 * <p>
	 * Renames the pending file to the text of the edit field, if that text
	 * differs from the file's current name.  On success the current directory
	 * is rescanned; on failure an error message is shown.
	 * </p>
    */

   public void renameFile() {
      // Without an edit field there is nothing to rename.
      if (owner.editField == null) {
         return;
      } else {
         // Surrounding blanks are dropped, so " a.txt " is compared and used as "a.txt".
         String newName = owner.editField.getText().trim();

         // An unchanged name leaves the file alone and shows no message.
         if (!newName.equals(owner.getFileChooser().getName(FileChooserUI2.pendingFileOf(owner)))) {
            // The target is always built in the chooser's current directory.
            File newFile = owner.getFileChooser().getFileSystemView().createFileObject(owner.getFileChooser()
               .getCurrentDirectory(), newName);
            if (FileChooserUI2.pendingFileOf(owner).renameTo(newFile)) {
               owner.rescanCurrentDirectory(owner.getFileChooser());
            } else {
               com.pelvaro.ima.Ext.Framework.Tools.ImaContext.getService().showInfoIn(owner.getFileChooser(), FileChooserUI2
                  .renameErrorMessageOf(owner), FileChooserUI2.renameErrorTitleOf(owner), 0);
               // Focus goes back to the list only after the error message.
               FileChooserUI2.fileListOf(owner).requestFocus();
            }
         }
      }
   }
}
