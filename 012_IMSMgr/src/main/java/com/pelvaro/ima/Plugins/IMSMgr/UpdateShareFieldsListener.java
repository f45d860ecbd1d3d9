/*
 * Forwards the action to its PackageGroupProperties owner's updateShareFields; the event itself is
 * not used.
 */
package com.pelvaro.ima.Plugins.IMSMgr;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class UpdateShareFieldsListener implements ActionListener {

  private final PackageGroupProperties parent;

  UpdateShareFieldsListener(PackageGroupProperties parent) {
    super();
    this.parent = parent;
  }

  /* (non-Javadoc)
   * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
   */
  public void actionPerformed(ActionEvent ae) {
    parent.updateShareFields();

  }
}
