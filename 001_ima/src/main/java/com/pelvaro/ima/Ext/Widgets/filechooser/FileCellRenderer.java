/*
 * List cell renderer that shows each File with the chooser's name and icon for it. It also records
 * on the chooser the gap taken by the selected row's icon.
 */
package com.pelvaro.ima.Ext.Widgets.filechooser;

import java.awt.Component;
import java.io.File;

import javax.swing.DefaultListCellRenderer;
import javax.swing.Icon;
import javax.swing.JList;

public class FileCellRenderer extends DefaultListCellRenderer {

   private final FileChooserUI2 chooser;

   protected FileCellRenderer(FileChooserUI2 chooser) {
      this.chooser = chooser;
   }

   public Component getListCellRendererComponent(JList list, Object value, int index,
            boolean isSelected, boolean cellHasFocus) {
      super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
      File f = (File) value;
      setText(chooser.getFileChooser().getName(f));
      Icon icon = chooser.getFileChooser().getIcon(f);
      setIcon(icon);
      if (isSelected) {
         // The gap is the icon width plus 4 pixels, so a 16-pixel icon gives 20.
         chooser.gapWidth = icon.getIconWidth() + 4;
      }
      return this;
   }
}
