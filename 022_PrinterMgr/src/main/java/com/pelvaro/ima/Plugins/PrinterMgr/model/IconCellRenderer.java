/*
 * Renders list cells as one reused label that shows an item's text and icon, using the list's
 * selection colours only while the list is enabled. Non-null values must be DisplayItem instances,
 * because the icon is read through that cast; a null value gives an empty cell.
 */
package com.pelvaro.ima.Plugins.PrinterMgr.model;

import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.ListCellRenderer;
import javax.swing.border.EmptyBorder;

class IconCellRenderer extends JLabel implements ListCellRenderer {

   /**
    * Static instance that any list can reuse, since the same label is set up again for each cell.
    */
   public static final ListCellRenderer sharedRenderer = new IconCellRenderer();

   public IconCellRenderer() {
      super();
      setOpaque(true);
      setHorizontalAlignment(LEADING);
      setBorder(new EmptyBorder(0, 2, 0, 2));
   }

   public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
      if (value != null) {
         setText(value.toString());
         setIcon(((DisplayItem) value).getIcon());
      } else {
         setText("");
         setIcon(null);
      }

      setBackground(isSelected && list.isEnabled() ? list.getSelectionBackground() : list.getBackground());
      setForeground(isSelected && list.isEnabled() ? list.getSelectionForeground() : list.getForeground());
      setEnabled(list.isEnabled());
      return this;
   }

}
