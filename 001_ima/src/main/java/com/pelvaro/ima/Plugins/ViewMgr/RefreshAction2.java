package com.pelvaro.ima.Plugins.ViewMgr;

import com.pelvaro.ima.Ext.Framework.DataTypes.BaseAction;

import java.awt.event.ActionEvent;

/**
 * This class encloses the code needed to execute the refresh
 * operation for the View Manager
 *
 */

class RefreshAction2 extends BaseAction
{
  final private ViewMgrPanel owner;

  /**
  * Action constructor
  * @param owner ViewMgrPanel to refresh
  */
  RefreshAction2(ViewMgrPanel owner)
  {
      this.owner = owner;
  }

  /**
  * method to execute on activation of the refresh action
  *
  * @param evt action-related event object
  */
  public void actionPerformed(ActionEvent evt)
  {
      // Any trigger of this action, menu or key, refreshes the whole panel.
      owner.showHelp();
  }

};
