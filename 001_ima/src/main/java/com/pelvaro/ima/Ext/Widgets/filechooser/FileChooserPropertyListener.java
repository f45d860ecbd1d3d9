package com.pelvaro.ima.Ext.Widgets.filechooser;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;

import javax.swing.JComponent;
import javax.swing.JFileChooser;

import com.pelvaro.ima.Ext.Framework.Tools.MnemonicUtil;

/**
 * Keeps the fields, list, combo and approve button in step with JFileChooser property changes.
 * Every selection, directory, filter or selection-mode change first ends any in-place edit.
 */
class FileChooserPropertyListener
  implements PropertyChangeListener
{
  private final bo owner;
  
  FileChooserPropertyListener(bo paramUi)
  {
    owner = paramUi;
  }
  
  public void propertyChange(PropertyChangeEvent paramPropertyChangeEvent)
  {
    String str = paramPropertyChangeEvent.getPropertyName();
    // equals is used for some names and == for others. The == checks match only because the
    // chooser fires with interned literal constants. A name built at runtime would not match.
    if (str.equals("SelectedFileChangedProperty"))
    {
      bo.cancelEditOf(owner);
      
      File localFile = (File)paramPropertyChangeEvent.getNewValue();
      // The name is shown for plain files, and for directories only when directory selection is
      // enabled.
      if ((localFile != null) && ((!owner.getFileChooser().isTraversable(localFile)) || (owner.getFileChooser().isDirectorySelectionEnabled()))) {
        owner.setFileName(owner.getFileChooser().getName(localFile));
      } else {
        owner.setFileName(null);
      }
      owner.syncListSelection();
    }
    else
    {
      if (str.equals("directoryChanged"))
      {
        bo.cancelEditOf(owner);
        bo.clearEditIndexOf(owner);
        
        owner.clearIconCache();
        
        bo.fileListOf(owner).clearSelection();
        File localFile1 = owner.getFileChooser().getCurrentDirectory();
        if (localFile1 != null)
        {
          DirectoryComboModel.setDirectoryOf(bo.directoryComboModelOf(owner), localFile1);
          
          // Creating a folder is enabled only when the new current directory is writable.
          owner.getNewFolderAction().setEnabled(localFile1.canWrite());
        }
        // A directory change skips the remaining checks.
        return;
      }
      if ((str.equals("fileFilterChanged")) || (str.equals("fileSelectionChanged")))
      {
        bo.cancelEditOf(owner);
        bo.clearEditIndexOf(owner);
        
        owner.clearIconCache();
        bo.fileListOf(owner).clearSelection();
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
          
          // The text may contain a mnemonic marker. The stripped form becomes the label, and
          // setHotKey receives the raw text.
          String str1 = owner.getApproveButtonText(localJFileChooser);
          
          String str2 = MnemonicUtil.stripMnemonics(str1);
          
          bo.approveButtonOf(owner).setText(str2);
          bo.approveButtonOf(owner).setToolTipText(owner.getApproveButtonToolTipText(localJFileChooser));
          bo.approveButtonOf(owner).setMnemonic(owner.getApproveButtonMnemonic(localJFileChooser));
          
          MnemonicUtil.setHotKey(bo.approveButtonOf(owner), str1);
        }
        else if (str.equals("ApproveButtonMnemonicChangedProperty"))
        {
          bo.approveButtonOf(owner).setMnemonic(owner.getApproveButtonMnemonic(owner.getFileChooser()));
        }
      }
    }
    return;
  }
}
