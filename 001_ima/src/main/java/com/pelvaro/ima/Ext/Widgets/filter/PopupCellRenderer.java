package com.pelvaro.ima.Ext.Widgets.filter;

import java.awt.Component;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JList;

// List cell renderer that never draws the focus border
class PopupCellRenderer extends DefaultListCellRenderer {
   private final FilterPopupHandler owner;

   PopupCellRenderer(FilterPopupHandler owner) {
      this.owner = owner;
   }

   public Component getListCellRendererComponent(JList list,
                                                 Object value,
                                                 int index,
                                                 boolean isSelected,
                                                 boolean cellHasFocus) {
      // Ignore cellHasFocus so no focus border is painted
      return super.getListCellRendererComponent(list, value, index, isSelected, false);
   }
}
