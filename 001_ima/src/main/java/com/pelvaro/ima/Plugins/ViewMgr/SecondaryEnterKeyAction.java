package com.pelvaro.ima.Plugins.ViewMgr;

import com.pelvaro.ima.Ext.Framework.DataTypes.BaseAction;

import java.awt.Component;
import java.awt.event.ActionEvent;

import javax.swing.JButton;
import javax.swing.MenuElement;
import javax.swing.MenuSelectionManager;

/**
 * "ENTER-key" needed to close a dialog
 *
 */

 class SecondaryEnterKeyAction extends BaseAction
 {
   /* action owner **/
    final private ViewFrame owner;

   /**
    * Class constructor, which needs an owner frame
    * @param owner reference to frame that registered the callback
    */
    SecondaryEnterKeyAction(ViewFrame owner)
    {
        this.owner = owner;
    }

   /**
    * Clicks the focused button, or runs callback action 16
    * @param evt ActionEvent object
    */

   public void actionPerformed(ActionEvent evt)
   {
       Component cmp = owner.getFocusOwner();

       // A focused button is clicked first. Otherwise action 16 runs with no availability check
       // and no fallback to 4, unlike the dialog version.
       if ( cmp instanceof JButton )
           ((JButton)cmp).doClick();
       else if (owner.buttonBar != null)
           owner.buttonBar.clickButtons(16);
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
           // Enter is disabled while a menu path is selected. It is rechecked every call.
           MenuElement selPath[] = MenuSelectionManager.defaultManager().getSelectedPath();
           return (selPath == null || selPath.length == 0);
      }

  }

 };
