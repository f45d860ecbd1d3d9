package com.pelvaro.ima.Ext.Widgets.filechooser;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

public class DirectoryComboListener implements ActionListener {

   private final bo owner;

   protected DirectoryComboListener(bo owner) {
      this.owner = owner;
   }

   public void actionPerformed(ActionEvent e) {
      // Any combo action moves the chooser there; the cast assumes the combo holds only File
      // items.
      owner.getFileChooser().setCurrentDirectory((File) bo.directoryComboOf(owner).getSelectedItem());
   }
}
