/*
 * Combo-box model that lists the file system roots and, under the root that holds the current
 * directory, each folder on the way down to it. setDirectory rebuilds that chain. It removes the
 * chain added before, walks up from the canonical directory to its top, and then inserts the
 * folders after the root entry. selectedIndex marks that root entry and childCount counts the
 * entries after it, which clearChildren later removes.
 */
package com.pelvaro.ima.Ext.Widgets.filechooser;

import java.io.File;
import java.io.IOException;
import java.util.Vector;

import javax.swing.AbstractListModel;
import javax.swing.ComboBoxModel;

public class DirectoryComboModel extends AbstractListModel implements ComboBoxModel {

   private final FileChooserUI2 chooser;
   Vector items;
   int selectedIndex;
   int childCount;
   File selectedFile;

   public DirectoryComboModel(FileChooserUI2 chooser) {
      this.chooser = chooser;
      items = new Vector();
      selectedIndex = -1;
      childCount = 0;
      selectedFile = null;
      File[] roots = chooser.getFileChooser().getFileSystemView().getRoots();
      for (int i = 0; i < roots.length; i++) {
         items.addElement(roots[i]);
      }
      setDirectory(chooser.getFileChooser().getCurrentDirectory());
   }

   private void clearChildren() {
      if (selectedIndex >= 0) {
         // Each removal shifts the later items up, so removing at selectedIndex + 1 a total of
         // childCount times drops exactly the chain.
         for (int i = selectedIndex; i < selectedIndex + childCount; i++) {
            items.removeElementAt(selectedIndex + 1);
         }
      }
      selectedIndex = -1;
      childCount = 0;
      selectedFile = null;
   }

   private void prepareFile(File f) {
      if (f instanceof RemoteFile) {
         ((RemoteFile) f).markNestedPath();
      }
   }

   private void setDirectory(File f) {
      if (f == null) {
         return;
      }

      // Drop the previously expanded path
      if (selectedFile != null) {
         clearChildren();
      }

      File dir = null;
      try {
         // The walk starts from the canonical path. On IOException the old chain is already gone
         // and nothing is selected.
         dir = chooser.getFileChooser().getFileSystemView().createFileObject(f.getCanonicalPath());
         prepareFile(dir);
      } catch (IOException ex) {
         return;
      }

      File selectedDir = dir;
      File path = selectedDir;

      // First create our tree backwards...
      Vector newElements = new Vector(10);
      // For /a/b this collects /a/b and then /a, and stops at /, whose parent is null.
      while (path.getParent() != null) {
         newElements.addElement(path);
         if (items.contains(path)) {
            selectedIndex = items.indexOf(path);
         }
         path = chooser.getFileChooser().getFileSystemView().createFileObject(path.getParent());
         prepareFile(path);
      }

      childCount = newElements.size();

      // Has it already been created?
      if (selectedIndex < 0) {
         if (items.contains(path)) {
            selectedIndex = items.indexOf(path);
         } else {
            items.addElement(path);
            selectedIndex = items.size() - 1;
         }
      }

      // Each insert goes right after the root entry, so the collected order flips. With / at index
      // 0 the items become /, /a, /a/b.
      for (int i = 0; i < newElements.size(); i++) {
         items.insertElementAt(newElements.elementAt(i), selectedIndex + 1);
      }
      setSelectedItem(dir);
   }

   public void setSelectedItem(Object o) {
      selectedFile = (File) o;
      fireContentsChanged(this, -1, -1);
   }

   public Object getSelectedItem() {
      return selectedFile;
   }

   public int getSize() {
      return items.size();
   }

   public Object getElementAt(int index) {
      return items.elementAt(index);
   }

   static void setDirectoryOf(DirectoryComboModel model, File f) {
      model.setDirectory(f);
   }
}
