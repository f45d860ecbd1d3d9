/*
 * Framework action built with a display name and holding a reference to the MonitorActions
 * instance it belongs to.
 */
package com.pelvaro.ima.Plugins.LMSMonitor;

import com.pelvaro.ima.Ext.Framework.DataTypes.BaseAction;

import java.awt.event.ActionEvent;

class MonitorAction extends BaseAction {

  private final MonitorActions owner;

  MonitorAction(MonitorActions owner, String name) {
    super(name);
    this.owner = owner;
  }

  public void actionPerformed(ActionEvent e) {
  }

}
