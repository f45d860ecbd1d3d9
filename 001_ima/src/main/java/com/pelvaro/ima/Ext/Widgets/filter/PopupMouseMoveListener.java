/*
 * Selects the popup row under the pointer as it moves, so hovering shows which value a release
 * would choose.
 */
package com.pelvaro.ima.Ext.Widgets.filter;

import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;

import javax.swing.JList;

// Select Row on Hover
class PopupMouseMoveListener extends MouseMotionAdapter {
   private final JList list;
   private final FilterPopupHandler owner;

   PopupMouseMoveListener(FilterPopupHandler owner, JList list) {
      this.owner = owner;
      this.list = list;
   }

   public void mouseMoved(MouseEvent e) {
      Point p = e.getPoint();
      Rectangle r = new Rectangle();
      list.computeVisibleRect(r);
      // Points outside the list's visible area are ignored.
      if (r.contains(p)) {
         FilterPopupHandler.selectIndexAt(list, p);
      }
   }
}
