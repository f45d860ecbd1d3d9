package com.pelvaro.ima.Ext.Widgets.filechooser;

import java.awt.Dimension;

import javax.swing.JButton;

   // this is used to make the cancel and approve buttons be the same size
   class SizedButton2 extends JButton {
      private final  bo owner;
      SizedButton2(bo impl, String text) {
         super(text);
         owner = impl;
      }
      /**
       * Both buttons report the preferred size of the wider one, so they cap at the same size; on
       * a tie the cancel button's size is used.
       */
      public Dimension getMaximumSize() {
         return (
            bo.approveButtonOf(owner).getPreferredSize().width >
            bo.cancelButtonOf(owner).getPreferredSize().width ?
               bo.approveButtonOf(owner).getPreferredSize() :
               bo.cancelButtonOf(owner).getPreferredSize());
      }
   }
