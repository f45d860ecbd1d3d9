/*
 * Action listener that sets the chooser's current directory to the File selected in the owner's
 * directory combo box.
 */
package com.pelvaro.ima.Ext.Widgets.filechooser;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

public class DirectoryComboListener implements ActionListener {

   private final FileChooserUI2 owner;

   protected DirectoryComboListener(FileChooserUI2 owner) {
      this.owner = owner;
   }

   public void actionPerformed(ActionEvent e) {
      // The cast assumes the combo holds only File items, and a null selection is passed on as is.
      owner.getFileChooser().setCurrentDirectory((File) FileChooserUI2.directoryComboOf(owner).getSelectedItem());
   }
}
