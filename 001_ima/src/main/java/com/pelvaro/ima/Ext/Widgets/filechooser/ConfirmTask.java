/*
 * Runnable that shows the owner's cannot-connect message and title in a confirm dialog over its
 * chooser component.
 */
package com.pelvaro.ima.Ext.Widgets.filechooser;

import com.pelvaro.ima.Ext.Framework.Tools.ImaContext;

class ConfirmTask implements Runnable {

   private final NetworkFileSystemView owner;

   ConfirmTask(NetworkFileSystemView owner) {
      this.owner = owner;
   }

   public void run() {
      // Option type 0 is passed. A returned 1 clears the owner's retry flag, and any other answer
      // leaves it as it was.
      if (ImaContext.getService().showConfirmIn(NetworkFileSystemView.chooserOf(owner)
            .getComponent(), NetworkFileSystemView.cannotConnectMessageOf(owner), NetworkFileSystemView
            .cannotConnectTitleOf(owner), 0) == 1) {
         NetworkFileSystemView.setAllowRetry(owner, false);
      }
   }
}
