package com.pelvaro.ima.Ext.Widgets.filechooser;

import java.awt.Dimension;

import javax.swing.JTextField;

// this is used to get the resize behavior
class FileNameTextField extends JTextField {
   private final FileChooserUI2 owner;

   FileNameTextField(FileChooserUI2 impl) {
      owner = impl;
   }
   
   /**
    * The field stretches horizontally up to Short.MAX_VALUE, but its height is held at its
    * preferred height.
    */
   public Dimension getMaximumSize() {
      return new Dimension(Short.MAX_VALUE, super.getPreferredSize().height);
   }
   
}
