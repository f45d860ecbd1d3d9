/*
 * Icon wrapper that paints its inner icon 10 pixels to the right per indent level and widens
 * itself by the same amount.
 */
package com.pelvaro.ima.Ext.Widgets.filechooser;

import java.awt.Component;
import java.awt.Graphics;

import javax.swing.Icon;

class IndentedIcon implements Icon {

   private final FileChooserUI2 owner;
   Icon icon;
   int indent;

   IndentedIcon(FileChooserUI2 owner) {
      this.owner = owner;
      icon = null;
      indent = 0;
   }

   public void paintIcon(Component c, Graphics g, int x, int y) {
      // Indent 2 shifts the icon 20 pixels, and icon must be set before painting.
      icon.paintIcon(c, g, x + indent * 10, y);
   }

   public int getIconWidth() {
      return icon.getIconWidth() + indent * 10;
   }

   public int getIconHeight() {
      return icon.getIconHeight();
   }
}
