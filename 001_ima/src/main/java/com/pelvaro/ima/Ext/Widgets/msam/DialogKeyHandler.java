/*
 * Input binding for the zone edit dialog that records every handle it receives and closes the
 * dialog. Handle 16, sent for Enter, closes it only after the panel validates with errors shown;
 * handle 4 closes it without validation. After the dialog service returns, ZoneEditPanel reads
 * wasEnterPressed to decide whether to use the input.
 */
package com.pelvaro.ima.Ext.Widgets.msam;

import com.pelvaro.ima.Ext.Framework.DataTypes.ComponentItem;
import com.pelvaro.ima.Ext.Framework.DataTypes.InputBinding;
import com.pelvaro.ima.Ext.Framework.Tools.ImaContext;

class DialogKeyHandler extends InputBinding
{
  ComponentItem dialog;
  int lastKey;
  private final ZoneEditPanel panel;

  public DialogKeyHandler(ZoneEditPanel panel)
  {
    super(20);
    this.panel = panel;
  }

  public void setDialog(ComponentItem dialog)
  {
    this.dialog = dialog;
  }

  public boolean wasEnterPressed()
  {
    return (this.lastKey == 16);
  }

  public boolean matches(int handle)
  {
    this.lastKey = handle;

    // handle 16 closes the dialog only when the input is valid
    if (handle == 16)
    {
      if (ZoneEditPanel.runValidation(this.panel, true)) {
        ImaContext.getService().closeDialog(this.dialog);
        return true;
      }

      return false;
    }
    else
    {
      if (handle == 4)
      {
        ImaContext.getService().closeDialog(this.dialog);
        return true;
      }

      // Any other handle counts as matched but leaves the dialog open.
      return true;
    }
  }
}
