/*
 * Passes each action event on to SoundQualityStep.refreshRaveLabel, using the step it was
 * constructed with.
 */
package com.pelvaro.ima.Plugins.MetaFramePubAppMgr.wizardsteps;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class OwnerActionListener implements ActionListener {
  private final SoundQualityStep owner;
  OwnerActionListener(SoundQualityStep owner) {
    this.owner = owner;
  }
  
  public void actionPerformed(ActionEvent e) {
    SoundQualityStep.refreshRaveLabel(owner);
  }
}
