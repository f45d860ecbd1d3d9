package com.pelvaro.ima.Plugins.ViewMgr;

import com.pelvaro.ima.Ext.Framework.DataTypes.BaseAction;

import java.awt.event.ActionEvent;

/**
 * action forwarding action 32 to the frame callback
 *
 */

class SecondaryShowAction extends BaseAction
{
  /* action owner **/
    final private ViewFrame owner;

   /**
    * Class constructor, which needs an owner frame
    * @param owner reference to the frame that registered the callback
    */
    SecondaryShowAction(ViewFrame owner)
    {
        this.owner = owner;
    }

   /**
    * Runs callback action 32, if a callback is set
    * @param evt ActionEvent object
    */
   public void actionPerformed(ActionEvent evt)
   {
       // Action 32 is performed without checking hasButton first.
       if (owner.buttonBar != null)
           owner.buttonBar.clickButtons(32);
   }

 };
