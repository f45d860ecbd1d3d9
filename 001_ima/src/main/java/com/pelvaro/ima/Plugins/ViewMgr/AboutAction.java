package com.pelvaro.ima.Plugins.ViewMgr;

import com.pelvaro.ima.Ext.Framework.DataTypes.BaseAction;
import com.pelvaro.ima.Ext.Framework.Tools.ImaContext;

import java.awt.event.ActionEvent;

/**
 * menu action needed to show an informative dialog
 *
 */
class AboutAction extends BaseAction
{
  /** action owner, in this case it's the View Manager** */
    final private ViewManagerPlugin owner;

/**
 * Class constructor, with action name
 * @param owner reference to view mgr that registered the callback
 * @param name label for this action
 */
     AboutAction(ViewManagerPlugin owner, String name)
     {
         super(name);
         this.owner = owner;
     }

  /**
   * passes the event to show the about box to the settings object
   * @param evt event object (not used)
   */
   public void actionPerformed(ActionEvent evt)
   {
     // The dialog comes from the shared settings object, not from the owner. The event itself is
     // ignored.
     ImaContext.getSettings().handleAboutAction();
   }

 };
