package com.pelvaro.ima.Plugins.ViewMgr;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JComponent;
import javax.swing.SwingUtilities;

import com.pelvaro.ima.Ext.Framework.DataTypes.ComponentItem;
import com.pelvaro.ima.Ext.Framework.Tools.ImaContext;
import com.pelvaro.ima.Ext.Framework.Tools.TabFocusManager;
import com.pelvaro.ima.Ext.Widgets.wizard.WizardPanel;

/**
 * Window listener of the ViewDialog: handles closing, activation,
 * deactivation and opening of the dialog
 *
 */

class MainWindowListener extends WindowAdapter
{
    /** backpointer to the dialog instance */

    final private ViewDialog owner;

    /**
     * Constructor only used in ViewDialog class
     * @param owner pointer to owning ViewDialog instance
     */

    MainWindowListener(ViewDialog owner)
    {
        this.owner = owner;
    }

    /**
     * Window close request: runs the first available callback action
     * (4, then 16), or closes the dialog item when no callback is set
     * @param evt window related event
     */

    public void windowClosing(WindowEvent evt)
    {
      // A set callback takes precedence over the wizard and status paths. If neither action 4 nor
      // 16 is available, the close request does nothing.
      if (owner.buttonBar != null)
      {
           if (owner.buttonBar.hasButton(4))
               owner.buttonBar.clickButtons(4);
           else if (owner.buttonBar.hasButton(16))
               owner.buttonBar.clickButtons(16);
       }
       else if (owner.dialogInfo instanceof ComponentItem)
       {
           // Without a callback, a wizard panel gets button 4 pressed. Any other item is closed
           // only when bit 0x02 of its status is set, and otherwise stays open.
           JComponent panel = ((ComponentItem)owner.dialogInfo).getComponent();
           if (panel instanceof WizardPanel)
               ((WizardPanel)panel).pressButton(4);
           else if ((0x02 & owner.dialogInfo.getStatus()) != 0)
               ImaContext.getService().closeDialog((ComponentItem)owner.dialogInfo);
       }
    }

    /**
     * Notifies the tracker and sets tab focus depending on the
     * availability of a TabbedViewPane attached to the frame
     *
     * @param evt window related event
     */

    public void windowActivated(WindowEvent evt)
    {
        if (owner.tracker!= null)
            owner.tracker.onAdd(owner.getTitle());

        // Points the shared TabFocusManager at this dialog's tabs, or clears it so another
        // window's pane is not kept.
        if (owner.tabs != null)
            TabFocusManager.getInstance().setTabPane(owner.tabs);
        else
            TabFocusManager.getInstance().clearTabPane();
    }

    /**
     * Only the tracker is told. The TabFocusManager keeps this pane until another window
     * activates.
     */
    public void windowDeactivated(WindowEvent evt)
    {
        if (owner.tracker != null)
            owner.tracker.onRename(owner.getTitle());
    }

    /**
     * worker code to be executed after window is shown
     * @param evt window related event
     */

    public void windowOpened(WindowEvent evt)
    {
        //task queued on the event thread, later to be invoked
        if (owner.callback != null)
            SwingUtilities.invokeLater(owner.callback.getView());
    }
};
