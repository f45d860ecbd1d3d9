package com.pelvaro.ima.Plugins.ViewMgr;

import com.pelvaro.ima.Ext.Framework.DataTypes.BaseAction;
import com.pelvaro.ima.Ext.Framework.Tools.IMAHelpMgr;

import java.awt.event.ActionEvent;

/**
 * This class is the action to link to the online help section for
 * the welcome screen
 *
 */

class WelcomeHelpAction extends BaseAction
{
  /** action owner */
    final private ViewManagerPlugin owner;

  /**
  * Class constructor, with action name
  * @param owner reference to ViewManagerPlugin
  * @param name label for this action
  */
   WelcomeHelpAction(ViewManagerPlugin owner, String name)
   {
       super(name);
       this.owner = owner;
   }

  /**
   * requests the help viewer to show the welcome topic
   *
   * @param evt event object (not used by this method)
   */
   public void actionPerformed(ActionEvent evt)
   {
        // The topic key is fixed. The name given to the constructor only labels the action.
        IMAHelpMgr.showHelp("welcome_html");
   }

 };
