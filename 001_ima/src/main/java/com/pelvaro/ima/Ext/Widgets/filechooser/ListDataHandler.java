/*
 * List data listener that handles every model change the same way. While the owner is busy, the
 * focused file list has no selection and the model is not empty, it selects and reveals the first
 * entry; otherwise it sets the file name to empty.
 */
package com.pelvaro.ima.Ext.Widgets.filechooser;

import javax.swing.event.ListDataEvent;
import javax.swing.event.ListDataListener;

class ListDataHandler implements ListDataListener {

   private final FileChooserUI2 owner;

   ListDataHandler(FileChooserUI2 owner) {
      this.owner = owner;
   }

   public void intervalAdded(ListDataEvent e) {
      contentsChanged(e);
   }

   public void intervalRemoved(ListDataEvent e) {
      contentsChanged(e);
   }

   public void contentsChanged(ListDataEvent e) {
      if (FileChooserUI2.isBusyOf(owner)
         && FileChooserUI2.fileListOf(owner).getSelectedIndex() == -1
         && FileChooserUI2.fileListOf(owner).hasFocus()
         && owner.getModel().getSize() > 0) {
         FileChooserUI2.fileListOf(owner).setSelectedIndex(0);
         FileChooserUI2.fileListOf(owner).ensureIndexIsVisible(0);
      }
      else {
         owner.setFileName("");
      }
   }

}
