/*
 * List cell renderer for the directory combo. It shows each File's name with an icon shifted right
 * by one step per ancestor, and one IndentedIcon serves every cell.
 */
package com.pelvaro.ima.Ext.Widgets.filechooser;

import java.awt.Component;
import java.io.File;

import javax.swing.DefaultListCellRenderer;
import javax.swing.Icon;
import javax.swing.JList;

class IndentedFileCellRenderer extends DefaultListCellRenderer {

   /**
    * Shared by all cells, so its icon and indent are overwritten on each call.
    */
   IndentedIcon indentIcon;
   private final FileChooserUI2 chooser;

   IndentedFileCellRenderer(FileChooserUI2 chooser) {
      this.chooser = chooser;
      indentIcon = new IndentedIcon(this.chooser);
   }

   public Component getListCellRendererComponent(JList list, Object value, int index,
            boolean isSelected, boolean cellHasFocus) {
      super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
      File f = (File) value;
      // A null value gives blank text and keeps the icon the default renderer set.
      if (f == null) {
         setText("");
         return this;
      } else {
         setText(chooser.getFileChooser().getName(f));
         int indent = 0;

         // Index -1 is the combo's closed display, which stays unindented. In the list, /a/b gets
         // indent 2 because /a and / are its parents.
         if (index != -1) {
            File path = f;
            while (path.getParent() != null) {
               indent++;
               path = chooser.getFileChooser().getFileSystemView().createFileObject(path.getParent());
            }
         }

         Icon icon = chooser.getFileChooser().getIcon(f);
         indentIcon.icon = icon;
         indentIcon.indent = indent;
         setIcon(indentIcon);

         return this;
      }
   }
}
