/*
 * Reacts to window events of a ViewFrame through the frame's buttonBar, dialogInfo, tracker and
 * tabs. Closing prefers button bar actions 4 then 16; without a bar, a wizard gets button 4, and
 * any other component item is closed through the service only when status bit 0x02 is set.
 * Activation and deactivation report the frame title to the tracker, and activation points the
 * shared tab focus manager at this frame's tabs.
 */
package com.pelvaro.ima.Plugins.ViewMgr;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JComponent;

import com.pelvaro.ima.Ext.Framework.DataTypes.ComponentItem;
import com.pelvaro.ima.Ext.Framework.Tools.ImaContext;
import com.pelvaro.ima.Ext.Framework.Tools.TabFocusManager;
import com.pelvaro.ima.Ext.Widgets.wizard.WizardPanel;

/**
 * Window listener of the ViewFrame: handles closing, activation
 * and deactivation of the frame
 *
 */

 class SecondaryWindowListener extends WindowAdapter
{
    final private ViewFrame owner;

    SecondaryWindowListener(ViewFrame owner)
    {
        this.owner = owner;
    }

    public void windowClosing(WindowEvent evt)
    {
        //action-click resolution

      if (owner.buttonBar != null)
      {
           // Action 4 is tried first, so a bar holding both 4 and 16 runs only 4.
           if (owner.buttonBar.hasButton(4))
               owner.buttonBar.clickButtons(4);
           else if (owner.buttonBar.hasButton(16))
               owner.buttonBar.clickButtons(16);
       }
       else if (owner.dialogInfo instanceof ComponentItem)
       {
           JComponent panel = ((ComponentItem)owner.dialogInfo).getComponent();
           // A wizard panel gets button 4 whatever its status bits are.
           if (panel instanceof WizardPanel)
               ((WizardPanel)panel).pressButton(4);
           else if ((0x02 & owner.dialogInfo.getStatus()) != 0)
               ImaContext.getService().closeDialog((ComponentItem)owner.dialogInfo);
       }
    }

    public void windowActivated(WindowEvent evt)
    {
        if (owner.tracker!= null)
            owner.tracker.onAdd(owner.getTitle());

        // Clearing when there are no tabs keeps the shared manager from holding the pane of a
        // previously active window.
        if (owner.tabs != null)
            TabFocusManager.getInstance().setTabPane(owner.tabs);
        else
            TabFocusManager.getInstance().clearTabPane();
    }

    public void windowDeactivated(WindowEvent evt)
    {
        if (owner.tracker != null)
            owner.tracker.onRename(owner.getTitle());
    }

};
