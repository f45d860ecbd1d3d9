package com.pelvaro.ima.Plugins.ViewMgr;

import com.pelvaro.ima.Ext.Framework.DataTypes.BaseAction;

import java.awt.event.ActionEvent;

/**
 * This class encloses the code needed to show the help
 * of the selected tab for the View Manager
 *
 */

class HelpPressedAction extends BaseAction
{
  final private ViewMgrPanel owner;

  /**
  * Action constructor
  * @param owner ViewMgrPanel whose help to show
  */
  HelpPressedAction(ViewMgrPanel owner)
  {
      this.owner = owner;
  }

  /**
  * method to execute on activation of the help action
  *
  * @param evt action-related event object
  */
  public void actionPerformed(ActionEvent evt)
  {
      // Any trigger of this action, menu or key, shows the help of the selected tab.
      owner.showHelp();
  }

};
