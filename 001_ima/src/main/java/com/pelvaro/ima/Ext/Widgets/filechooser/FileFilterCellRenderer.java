/*
 * List cell renderer that labels each FileFilter entry with its description.
 */
package com.pelvaro.ima.Ext.Widgets.filechooser;

import java.awt.Component;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JList;
import javax.swing.filechooser.FileFilter;

public class FileFilterCellRenderer extends DefaultListCellRenderer {

   private final FileChooserUI2 chooser;

   public FileFilterCellRenderer(FileChooserUI2 chooser) {
      this.chooser = chooser;
   }

   public Component getListCellRendererComponent(JList list, Object value, int index,
            boolean isSelected, boolean cellHasFocus) {
      super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
      FileFilter filter = (FileFilter) value;
      // For a null value the default renderer has already set empty text, so an empty selection
      // renders blank.
      if (filter != null) {
         setText(filter.getDescription());
      }
      return this;
   }
}
