package com.pelvaro.ima.Ext.Widgets.filechooser;

import javax.swing.event.ListDataEvent;
import javax.swing.event.ListDataListener;

class ListDataHandler implements ListDataListener {

   private final bo owner;

   ListDataHandler(bo owner) {
      this.owner = owner;
   }

   public void intervalAdded(ListDataEvent e) {
      contentsChanged(e);
   }

   public void intervalRemoved(ListDataEvent e) {
      contentsChanged(e);
   }

   public void contentsChanged(ListDataEvent e) {
      // Selects and reveals the first entry only when busy, nothing is selected, the list has
      // focus and is not empty; any other change clears the file name.
      if (bo.isBusyOf(owner)
         && bo.fileListOf(owner).getSelectedIndex() == -1
         && bo.fileListOf(owner).hasFocus()
         && owner.getModel().getSize() > 0) {
         bo.fileListOf(owner).setSelectedIndex(0);
         bo.fileListOf(owner).ensureIndexIsVisible(0);
      }
      else {
         owner.setFileName("");
      }
   }

}
