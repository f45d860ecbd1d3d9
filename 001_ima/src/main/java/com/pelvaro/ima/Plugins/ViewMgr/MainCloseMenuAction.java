package com.pelvaro.ima.Plugins.ViewMgr;

import com.pelvaro.ima.Ext.Framework.DataTypes.BaseAction;

import java.awt.event.ActionEvent;

import javax.swing.MenuElement;
import javax.swing.MenuSelectionManager;

/**
 * menu action needed to close a dialog
 *
 */

 class MainCloseMenuAction extends BaseAction
 {
   /** action owner */
    final private ViewDialog owner;

   /**
    * Class constructor, which needs an owner dialog
    * @param owner reference to dialog that registered the callback
    */
    MainCloseMenuAction(ViewDialog owner)
    {
        this.owner = owner;
    }

   /**
    * Runs the first available callback action (4, then 16)
    * @param evt ActionEvent object
    */
   public void actionPerformed(ActionEvent evt)
   {
       // Without a callback this action does nothing. Action 4 is preferred over 16.
       if (owner.buttonBar != null)
       {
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
           // Enabled only while no menu path is selected, that is, no menu is open. The check runs
           // on every isEnabled call, so the result follows the menu state.
           MenuElement selPath[] = MenuSelectionManager.defaultManager().getSelectedPath();
           return selPath == null || selPath.length == 0;
      }

  }

 };
