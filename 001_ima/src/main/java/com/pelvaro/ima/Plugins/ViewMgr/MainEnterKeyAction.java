package com.pelvaro.ima.Plugins.ViewMgr;

import com.pelvaro.ima.Ext.Framework.DataTypes.BaseAction;

import java.awt.Component;
import java.awt.event.ActionEvent;

import javax.swing.JButton;
import javax.swing.MenuElement;
import javax.swing.MenuSelectionManager;

/**
 * shortcut (for ENTER key) needed to close a dialog
 *
 */

 class MainEnterKeyAction extends BaseAction
 {
   /* action owner **/
    final private ViewDialog owner;

   /**
    * Class constructor, which needs an owner dialog
    * @param owner reference to dialog that registered the callback
    */
    MainEnterKeyAction(ViewDialog owner)
    {
        this.owner = owner;
    }

   /**
    * Clicks the focused button, or runs the first available
    * callback action (16, then 4)
    * @param evt ActionEvent object
    */
   public void actionPerformed(ActionEvent evt)
   {
       // A focused button takes precedence, so Enter activates it instead of the callback.
       Component cmp = owner.getFocusOwner();

       if ( cmp instanceof JButton )
           ((JButton)cmp).doClick();
       else if (owner.buttonBar != null)
       {
           // The order is the reverse of the close action: 16 is tried before 4.
           if (owner.buttonBar.hasButton(16))
               owner.buttonBar.clickButtons(16);
           else if (owner.buttonBar.hasButton(4))
               owner.buttonBar.clickButtons(4);
       }
   }

  /**
   * Overridden to enable this action only if the selection path
   * has no menu selected
   */

   public boolean isEnabled()
   {
      if (!super.isEnabled())
          return false;
      else
      {
           // Enter is disabled while a menu is open. It is rechecked on every call.
           MenuElement selPath[] = MenuSelectionManager.defaultManager().getSelectedPath();
           return (selPath == null || selPath.length == 0);
      }

  }

 };
