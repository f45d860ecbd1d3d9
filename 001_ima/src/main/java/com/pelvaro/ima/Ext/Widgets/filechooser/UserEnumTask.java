/*
 * Runnable that shows a credentials dialog when the owner's chooser can prompt and keeps the
 * dialog's result for getResult. When prompting is not allowed the result is null.
 */
package com.pelvaro.ima.Ext.Widgets.filechooser;

import com.pelvaro.ima.Ext.Widgets.credentials.Credentials;
import com.pelvaro.ima.Ext.Widgets.credentials.CredentialsDialog;

class UserEnumTask implements Runnable {

   private Credentials result;
   private final NetworkFileSystemView owner;

   UserEnumTask(NetworkFileSystemView owner) {
      this.owner = owner;
      this.result = null;
   }

   public void run() {
      if (!NetworkFileSystemView.chooserOf(owner).canPrompt()) {
         result = null;
      } else {
         result = CredentialsDialog.showDialog(null, NetworkFileSystemView.credentialMessageOf(owner), "jatUserEnum",
            false, NetworkFileSystemView.credentialsOf(owner));
      }
   }

   /**
    * Null before run and whenever prompting was not allowed.
    */
   public Credentials getResult() {
      return result;
   }
}
