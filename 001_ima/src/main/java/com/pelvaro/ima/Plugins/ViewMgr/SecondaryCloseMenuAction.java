package com.pelvaro.ima.Plugins.ViewMgr;

import com.pelvaro.ima.Ext.Framework.DataTypes.BaseAction;

import java.awt.event.ActionEvent;

import javax.swing.MenuElement;
import javax.swing.MenuSelectionManager;

/**
 * menu action needed to close a dialog
 *
 */

 class SecondaryCloseMenuAction extends BaseAction
 {
   /** action owner */
    final private ViewFrame owner;

   /**
    * Class constructor, which needs an owner frame
    * @param owner reference to frame that registered the callback
    */
    SecondaryCloseMenuAction(ViewFrame owner)
    {
        this.owner = owner;
    }

   /**
    * Runs the first available callback action (4, then 16)
    * @param evt ActionEvent object
    */
   public void actionPerformed(ActionEvent evt)
   {
       // Without a callback nothing happens. Action 4 is tried before 16.
       if (owner.buttonBar != null)
       {   //default action closure

           if (owner.buttonBar.hasButton(4))
               owner.buttonBar.clickButtons(4);
           else if (owner.buttonBar.hasButton(16))
               owner.buttonBar.clickButtons(16);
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
           // Disabled while any menu is open. The state is computed on each call, not stored.
           MenuElement selPath[] = MenuSelectionManager.defaultManager().getSelectedPath();
           return selPath == null || selPath.length == 0;
      }

  }

 };
