package com.pelvaro.ima.Ext.Widgets.filechooser;

import java.awt.Dimension;

import javax.swing.JButton;

   // this is used to make the cancel and approve buttons be the same size
   class SizedButton2 extends JButton {
      private final  FileChooserUI2 owner;
      SizedButton2(FileChooserUI2 impl, String text) {
         super(text);
         owner = impl;
      }
      /**
       * Both buttons report the preferred size of the wider one, so they cap at the same size; on
       * a tie the cancel button's size is used.
       */
      public Dimension getMaximumSize() {
         return (
            FileChooserUI2.approveButtonOf(owner).getPreferredSize().width >
            FileChooserUI2.cancelButtonOf(owner).getPreferredSize().width ?
               FileChooserUI2.approveButtonOf(owner).getPreferredSize() :
               FileChooserUI2.cancelButtonOf(owner).getPreferredSize());
      }
   }
