/*
 * Accessibility context for a LoadMonitorPanel that reports exactly one accessible child, the
 * owner's valuePanel, whatever index is requested.
 */
package com.pelvaro.ima.Plugins.LMSMonitor;

import javax.accessibility.Accessible;
import javax.swing.JComponent;

class AccessibleMonitor extends JComponent.AccessibleJComponent {

  private final LoadMonitorPanel owner;

  AccessibleMonitor(LoadMonitorPanel owner) {
    owner.super();
    this.owner = owner;
  }

  public int getAccessibleChildrenCount() {
    return 1;
  }

  public Accessible getAccessibleChild(int i) {
    return owner.valuePanel;
  }

}
