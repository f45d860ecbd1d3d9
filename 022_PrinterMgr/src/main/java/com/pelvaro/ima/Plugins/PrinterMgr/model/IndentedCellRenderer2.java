package com.pelvaro.ima.Plugins.PrinterMgr.model;

import java.awt.Component;

import javax.swing.JList;
import javax.swing.border.EmptyBorder;

class IndentedCellRenderer2 extends IconCellRenderer {

   /*
    * List rows are indented by their level; the combo box display (index -1) is not indented.
    */
   public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
      // The base call sets colours and enabled state. Text and icon are then set again from the
      // value, which must be a ListEntry; a null value (no selection) renders an empty cell.
      super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);

      if (value == null)
         return this;

      ListEntry entry = (ListEntry) value;
      setIcon(entry.getIcon());
      setText(entry.toString());
      // Example: indent level 2 gives a 40-pixel left inset.
      if (index != -1)
         setBorder(new EmptyBorder(0, entry.getLevel() * 20, 0, 0));
      else
         setBorder(new EmptyBorder(0, 0, 0, 0));

      return this;
   }

}
