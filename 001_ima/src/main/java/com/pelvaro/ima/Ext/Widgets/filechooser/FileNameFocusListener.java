/*
 * Ends an in-place rename through cancelEdit, which also calls the rename handler, when the
 * watched component loses focus while the owning UI is still editing.
 */
package com.pelvaro.ima.Ext.Widgets.filechooser;

import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

class FileNameFocusListener
  implements FocusListener
{
  private final FileListMouseListener owner;
  
  FileNameFocusListener(FileListMouseListener paramFileListMouseListener)
  {
    owner = paramFileListMouseListener;
  }
  
  public void focusGained(FocusEvent paramFocusEvent) {}
  
  public void focusLost(FocusEvent paramFocusEvent)
  {
    if (FileListMouseListener.getUi(owner).editing) {
      FileChooserUI2.cancelEditOf(FileListMouseListener.getUi(owner));
    }
  }
}
