/*
 * Shows a popup menu when a mouse release is the platform's popup trigger, and runs an optional
 * action on a double click. On a table, a trigger over an unselected row first selects only that
 * row, so the menu's actions see the clicked row. A text component gets focus instead.
 */
package com.pelvaro.ima.Plugins.LicenseMgr.pubtab;

import java.awt.Component;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JTable;
import javax.swing.text.JTextComponent;

/**
 * This class handles popup requests for the table components.
 * It sets the correct selection before posting the popup menu.
 *
 *
 */

public class TableMouseHandler extends MouseAdapter {

   private com.pelvaro.ima.Ext.Widgets.popupmenu.CachingPopupMenu popupMenu;
   /**
    * Stays null with the one-argument constructor, and then double clicks do nothing.
    */
   Runnable doubleClickAction = null;

    /**
     * Constructor
     *
     * @param popupMenu the popup menu to show
     */
   public TableMouseHandler (final com.pelvaro.ima.Ext.Widgets.popupmenu.CachingPopupMenu popupMenu) {
      this.popupMenu = popupMenu;
   }

   public TableMouseHandler (final com.pelvaro.ima.Ext.Widgets.popupmenu.CachingPopupMenu popupMenu, Runnable doubleClickAction) {
      this.popupMenu = popupMenu;
      this.doubleClickAction = doubleClickAction;
   }

    /**
     * @param e MouseEvent
     */
   public void mouseReleased (final MouseEvent e) {
      // Only releases are checked, because mousePressed is not overridden here.
      if (e.isPopupTrigger()) {
         final Component comp = e.getComponent();
         if (comp instanceof JTextComponent) {
            comp.requestFocus();
         }
         else
         if (comp instanceof JTable) {
            final JTable table = (JTable)comp;
            final int row = table.rowAtPoint(e.getPoint());
            // rowAtPoint returns -1 outside any row, which keeps the current selection; a row that
            // is already selected also leaves a multi-row selection intact.
            if (row != -1) {
               if (!table.isRowSelected(row)) {
                  table.setRowSelectionInterval(row, row);
               }
            }
         }
	   this.popupMenu.show(comp, e.getX(), e.getY());
      e.consume();
      }
   }
    /**
     * @param e MouseEvent
     */
    public void mouseClicked(MouseEvent e) {
        if(doubleClickAction != null) {
            // Fires on the click whose count is 2, so the first click of a double click does
            // nothing here.
            if (e.getClickCount() == 2)
                doubleClickAction.run();
        }
    }
}
//-----------------------------------------------------------------
