/*
 * A double-click on the license table presses wizard button 2 only when the page's assignable flag
 * is false and exactly one row is selected. That is the same test LicenseTablePage.refresh uses to
 * enable the button.
 */
package com.pelvaro.ima.Plugins.LicenseMgr;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class TableDoubleClickListener extends MouseAdapter {
  private final LicenseAssignModel wizard;
  private final LicenseTablePage page;

  TableDoubleClickListener(LicenseTablePage page, LicenseAssignModel wizard) {
    this.page = page;
    this.wizard = wizard;
  }

  public void mouseClicked(MouseEvent e) {
    if ((e.getClickCount() == 2) &&
            (!page.assignable) &&
            (page.licenseTable.getSelectedRowCount() == 1)) {
      wizard.getNavigator().pressButton(2);
    }
  }
}
