package com.pelvaro.ima.Plugins.ViewMgr;

import com.pelvaro.ima.Ext.Framework.DataTypes.BaseAction;

import java.awt.event.ActionEvent;

import javax.swing.Icon;

/**
 * Action asking the View Manager to show the search.
 *
 */

 class LaunchAction extends BaseAction
 {
  /** action owner */
    final private ViewManagerPlugin owner;

   /**
    * Class constructor, with action name
    * @param owner reference to view mgr that registered the callback
    * @param name label for this action
    * @param icon image for this action
    */
   LaunchAction(ViewManagerPlugin owner, String name, Icon icon)
   {
       // The name and icon are held by the base action. This class keeps only the owner.
       super(name,icon);
       this.owner = owner;
   }

     /**
     * asks the owner to show the search
     * @param evt event object (not used by this method)
     */
    public void actionPerformed(ActionEvent evt)
    {
        // Each activation asks the owner again, so repeated triggers call showSearch repeatedly.
        owner.showSearch();
    }
};
