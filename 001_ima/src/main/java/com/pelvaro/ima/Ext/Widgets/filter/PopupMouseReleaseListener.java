/*
 * When a mouse button is released over the popup list, the handler hides the popup and applies the
 * highlighted value.
 */
package com.pelvaro.ima.Ext.Widgets.filter;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JList;
import javax.swing.JPopupMenu;

// Select Row on Release
class PopupMouseReleaseListener extends MouseAdapter {
   private final JList list;
   private final JPopupMenu popupMenu;
   private final FilterPopupHandler owner;

   PopupMouseReleaseListener(FilterPopupHandler owner, JList list, JPopupMenu popupMenu) {
      this.owner = owner;
      this.list = list;
      this.popupMenu = popupMenu;
   }

   public void mouseReleased(MouseEvent e) {
      owner.onItemChosen(list, popupMenu);
   }
}
