/*
 * Draws a column header as the delegate renderer's component plus a filter button. Columns with
 * filtering turned off get the delegate's component unchanged. For the others, the shared panel is
 * refilled on each call with the delegate component and the button. The text colour and the button
 * icon then show whether that column currently has an active filter.
 */
package com.pelvaro.ima.Ext.Widgets.filter;

import java.awt.Color;
import java.awt.Component;
import java.awt.GridBagConstraints;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumnModel;

// Wraps the delegate renderer's component in a panel with a filter button
// for columns that can be filtered
class FilterHeaderRenderer implements TableCellRenderer {

   private final GridBagConstraints buttonConstraints;
   private final GridBagConstraints rendererConstraints;
   private final JButton button;
   private final Color highlightColor;
   private final TableCellRenderer delegate;
   private final JPanel panel;

   private final FilterTableHeader owner;

   FilterHeaderRenderer(FilterTableHeader owner,
                        JPanel panel,
                        TableCellRenderer delegate,
                        Color highlightColor,
                        JButton button,
                        GridBagConstraints rendererConstraints,
                        GridBagConstraints buttonConstraints) {
      this.owner = owner;
      this.panel = panel;
      this.delegate = delegate;
      this.highlightColor = highlightColor;
      this.button = button;
      this.rendererConstraints = rendererConstraints;
      this.buttonConstraints = buttonConstraints;
   }

   public Component getTableCellRendererComponent(JTable table,
                                                  Object value,
                                                  boolean isSelected,
                                                  boolean hasFocus,
                                                  int row, int col) {
      // The panel and button are shared by every header cell, so anything left over from the
      // previous call has to be removed first.
      panel.removeAll();
      Component comp = delegate.getTableCellRendererComponent(table, value,
         isSelected, hasFocus, row, col);
      TableColumnModel colModel = table.getColumnModel();
      FilterTableColumn column = (FilterTableColumn) colModel.getColumn(col);
      // The column model must hold FilterTableColumn instances, because this cast fails for any
      // other column type.
      if (!column.getFilterEnabled()) {
         return comp;
      }

      boolean isColumnFiltered = ((FilterTable) table).isColumnFiltered(col);
      if (comp instanceof JComponent) {
         JComponent jcomp = (JComponent) comp;
         // Moves the delegate's border onto the panel so that it frames both the label and the
         // button, and stops the label drawing it a second time.
         panel.setBorder(jcomp.getBorder());
         jcomp.setBorder(null);
         jcomp.setForeground(isColumnFiltered ? highlightColor : panel.getForeground());
      }
      // A filtered column shows the funnel icon; every other filterable column shows the triangle.
      button.setIcon(isColumnFiltered ? FilterTableHeader.funnelIcon : FilterTableHeader.triangleIcon);
      panel.add(comp, rendererConstraints);
      panel.add(button, buttonConstraints);
      return panel;
   }
}
