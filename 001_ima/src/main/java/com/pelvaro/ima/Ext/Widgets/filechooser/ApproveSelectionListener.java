package com.pelvaro.ima.Ext.Widgets.filechooser;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

   /**
    *  Approves the selection when the file name is empty and directories may be selected.
    */
   class ApproveSelectionListener implements ActionListener {
      private final FileChooserUI2 owner;
      
      ApproveSelectionListener(FileChooserUI2 impl) {
         owner =  impl;
      }
      
      public void actionPerformed(ActionEvent e) {
         // Acts only on an exactly empty file name with directory selection enabled; a null or
         // non-empty name does nothing here.
         if (owner.getFileName() != null && owner.getFileName().equals("") && owner.getFileChooser().isDirectorySelectionEnabled()) {
            owner.getFileChooser().approveSelection();
         }
      }
      
   }
