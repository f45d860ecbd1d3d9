/*
 * Runnable that turns a numeric error status into a message and title looked up in the owner's
 * resource bundle, then shows them in an info dialog over the owner's chooser component. The text
 * is chosen once in the constructor, so run only displays it.
 */
package com.pelvaro.ima.Ext.Widgets.filechooser;

import com.pelvaro.ima.Ext.Framework.Tools.ImaContext;
import com.pelvaro.ima.Ext.Framework.Tools.ResourceUtils;

class ErrorDialogTask implements Runnable {

   private final NetworkFileSystemView owner;
   private String message;
   private String title;

   public ErrorDialogTask(NetworkFileSystemView owner, int err) {
      // found stays true only for the listed codes. Any other code falls back to the unknown-error
      // keys.
      boolean found = true;

      this.owner = owner;
      String mess = "UnknowErrorMsg";
      String ttl = "UnknowErrorTitle";
      switch (err) {
         case 5:                    // status_access_denied
            mess = "AccessDeniedMsg";
            ttl = "AccessDeniedTitle";
            break;

         case 2:                    // status_network_timeout
            mess = "NetworkTimeoutMsg";
            ttl = "NetworkTimeoutTitle";
            break;

         case 53:                   // status_network_path_not_found
            mess = "NetworkPathNotFoundMsg";
            ttl = "NetworkPathNotFoundTitle";
            break;

         case 67:                   // status_network_name_not_found
            mess = "NetworkNameNotFoundMsg";
            ttl = "NetworkNameNotFoundTitle";
            break;

         case 3:                    // status_path_not_found
            mess = "PathNotFoundMsg";
            ttl = "PathNotFoundTitle";
            break;

         case -2146238462:  // status_invalid_account
            mess = "InvalidAccountMsg";
            ttl = "InvalidAccountTitle";
            break;

         case 1326:                 // status_logon_failed
            mess = "LogonFailMsg";
            ttl = "LogonFailTitle";
            break;

         default:
            found = false;
      }
      message = ResourceUtils.getLocalizedString(NetworkFileSystemView.resourceBundleOf(owner), mess, mess);
      title = ResourceUtils.getLocalizedString(NetworkFileSystemView.resourceBundleOf(owner), ttl, ttl);

      // For an unlisted code the status is appended in hex. For example, err 1234 adds 4d2, and a
      // negative code such as -1 adds eight digits, ffffffff.
      if (!found) {
         message += Integer.toHexString(err);
      }
   }

   public void run() {
      ImaContext.getService().showInfoIn(NetworkFileSystemView.chooserOf(owner).getComponent(), message, title, 1);
   }
}
