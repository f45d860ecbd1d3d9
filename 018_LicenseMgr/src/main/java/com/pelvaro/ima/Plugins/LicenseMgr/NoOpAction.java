/*
 * Named action whose actionPerformed is empty, so invoking it does nothing.
 */
package com.pelvaro.ima.Plugins.LicenseMgr;

import com.pelvaro.ima.Ext.Framework.DataTypes.BaseAction;

import java.awt.event.ActionEvent;

class NoOpAction extends BaseAction {
    public NoOpAction(String name) {
      super(name);
    }

    public void actionPerformed(ActionEvent actionEvent) {

    }
  }
