/*
 * Reacts to the chooser's property changes on behalf of FileChooserUI2. Each branch that changes
 * what the list shows first ends any in-place rename, then updates the parts that depend on the
 * property: the name field, the directory combo, the icon cache, the accessory panel or the
 * approve button. Property names not tested here are ignored.
 */
package com.pelvaro.ima.Ext.Widgets.filechooser;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;

import javax.swing.JComponent;
import javax.swing.JFileChooser;

import com.pelvaro.ima.Ext.Framework.Tools.MnemonicUtil;

class FileChooserPropertyListener
  implements PropertyChangeListener
{
  private final FileChooserUI2 owner;
  
  FileChooserPropertyListener(FileChooserUI2 paramUi)
  {
    owner = paramUi;
  }
  
  public void propertyChange(PropertyChangeEvent paramPropertyChangeEvent)
  {
    String str = paramPropertyChangeEvent.getPropertyName();
    // A new selected file fills the name field only when it is not traversable, or when
    // directories may be selected.
    if (str.equals("SelectedFileChangedProperty"))
    {
      FileChooserUI2.cancelEditOf(owner);
      
      File localFile = (File)paramPropertyChangeEvent.getNewValue();
      if ((localFile != null) && ((!owner.getFileChooser().isTraversable(localFile)) || (owner.getFileChooser().isDirectorySelectionEnabled()))) {
        owner.setFileName(owner.getFileChooser().getName(localFile));
      } else {
        // setFileName ignores null, so here the field keeps its previous text rather than being
        // cleared.
        owner.setFileName(null);
      }
      // Runs after the name field is updated; it selects the file's row, or clears the list
      // selection when the listing does not contain the file.
      owner.syncListSelection();
    }
    else
    {
      if (str.equals("directoryChanged"))
      {
        FileChooserUI2.cancelEditOf(owner);
        // The edit index is cleared even when no rename was active, because cancelEdit resets it
        // only while editing.
        FileChooserUI2.clearEditIndexOf(owner);
        
        owner.clearIconCache();
        
        FileChooserUI2.fileListOf(owner).clearSelection();
        File localFile1 = owner.getFileChooser().getCurrentDirectory();
        if (localFile1 != null)
        {
          // The combo follows the new directory. The new folder action is enabled only when the
          // directory can be written.
          DirectoryComboModel.setDirectoryOf(FileChooserUI2.directoryComboModelOf(owner), localFile1);
          
          owner.getNewFolderAction().setEnabled(localFile1.canWrite());
        }
        return;
      }
      // A filter or selection-mode change resets edit state, icons and selection the same way a
      // directory change does, but leaves the combo alone.
      if ((str.equals("fileFilterChanged")) || (str.equals("fileSelectionChanged")))
      {
        FileChooserUI2.cancelEditOf(owner);
        FileChooserUI2.clearEditIndexOf(owner);
        
        owner.clearIconCache();
        FileChooserUI2.fileListOf(owner).clearSelection();
      }
      else
      {
        if (str == "AccessoryChangedProperty")
        {
          if (owner.getAccessoryPanel() != null)
          {
            if (paramPropertyChangeEvent.getOldValue() != null) {
              owner.getAccessoryPanel().remove((JComponent)paramPropertyChangeEvent.getOldValue());
            }
            JComponent localJComponent = (JComponent)paramPropertyChangeEvent.getNewValue();
            if (localJComponent != null) {
              owner.getAccessoryPanel().add(localJComponent, "Center");
            }
          }
        }
        else if ((str == "ApproveButtonTextChangedProperty") || (str == "DialogTypeChangedProperty"))
        {
          JFileChooser localJFileChooser = owner.getFileChooser();
          
          // The unstripped text goes to setHotKey while the button shows the text with mnemonics
          // stripped, the same way installComponents first builds the button.
          String str1 = owner.getApproveButtonText(localJFileChooser);
          
          String str2 = MnemonicUtil.stripMnemonics(str1);
          
          FileChooserUI2.approveButtonOf(owner).setText(str2);
          FileChooserUI2.approveButtonOf(owner).setToolTipText(owner.getApproveButtonToolTipText(localJFileChooser));
          FileChooserUI2.approveButtonOf(owner).setMnemonic(owner.getApproveButtonMnemonic(localJFileChooser));
          
          MnemonicUtil.setHotKey(FileChooserUI2.approveButtonOf(owner), str1);
        }
        else if (str.equals("ApproveButtonMnemonicChangedProperty"))
        {
          FileChooserUI2.approveButtonOf(owner).setMnemonic(owner.getApproveButtonMnemonic(owner.getFileChooser()));
        }
      }
    }
    return;
  }
}
