/*
 * Combo-box model over the chooser's choosable file filters. Its selection is the chooser's
 * current filter, not state held here. A property change that brings a new filter list replaces
 * the array, and a change of the current filter only notifies views.
 */
package com.pelvaro.ima.Ext.Widgets.filechooser;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.AbstractListModel;
import javax.swing.ComboBoxModel;
import javax.swing.JFileChooser;
import javax.swing.filechooser.FileFilter;

public class FileFilterComboModel extends AbstractListModel implements ComboBoxModel, PropertyChangeListener {

   protected FileFilter[] filters;
   private final FileChooserUI2 chooser;

   protected FileFilterComboModel(FileChooserUI2 chooser) {
      this.chooser = chooser;
      filters = chooser.getFileChooser().getChoosableFileFilters();
   }

   public void propertyChange(PropertyChangeEvent e) {
      String prop = e.getPropertyName();
      // Names are compared by reference, so only the JFileChooser constant strings themselves
      // match.
      if (prop == JFileChooser.CHOOSABLE_FILE_FILTER_CHANGED_PROPERTY) {
         filters = (FileFilter[]) e.getNewValue();
         fireContentsChanged(this, -1, -1);
      } else if (prop == JFileChooser.FILE_FILTER_CHANGED_PROPERTY) {
         fireContentsChanged(this, -1, -1);
      }
   }

   public void setSelectedItem(Object filter) {
      if (filter != null) {
         chooser.getFileChooser().setFileFilter((FileFilter) filter);
         fireContentsChanged(this, -1, -1);
      }
   }

   public Object getSelectedItem() {
      FileFilter currentFilter = chooser.getFileChooser().getFileFilter();
      boolean found = false;
      if (currentFilter != null) {
         for (int i = 0; i < filters.length; i++) {
            if (filters[i] == currentFilter) {
               found = true;
            }
         }
         // A current filter missing from the array, by identity, is added to the chooser's
         // choosable filters before it is returned.
         if (found == false) {
            chooser.getFileChooser().addChoosableFileFilter(currentFilter);
         }
      }
      return chooser.getFileChooser().getFileFilter();
   }

   public int getSize() {
      if (filters != null) {
         return filters.length;
      } else {
         return 0;
      }
   }

   public Object getElementAt(int index) {
      // With 3 filters, any index of 3 or more returns the chooser's current filter instead of
      // throwing.
      if (index > getSize() - 1) {
         // This shouldn't happen. Try to recover gracefully.
         return chooser.getFileChooser().getFileFilter();
      }
      if (filters != null) {
         return filters[index];
      } else {
         return null;
      }
   }
}
