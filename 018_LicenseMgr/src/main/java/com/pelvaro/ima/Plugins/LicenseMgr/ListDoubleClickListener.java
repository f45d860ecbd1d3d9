/*
 * A double-click on the license list presses wizard button 2. It does so only when an entry is
 * selected, the same condition LicenseListPage uses to enable that button.
 */
package com.pelvaro.ima.Plugins.LicenseMgr;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class ListDoubleClickListener extends MouseAdapter {
  private final LicenseAssignModel wizard;
  private final LicenseListPage page;

  ListDoubleClickListener(LicenseListPage page, LicenseAssignModel wizard) {
    this.page = page;
    this.wizard = wizard;
  }

  public void mouseClicked(MouseEvent e) {
    if ((e.getClickCount() == 2) &&
            (!page.licenseList.isSelectionEmpty())) {
      wizard.getNavigator().pressButton(2);
    }
  }
}
