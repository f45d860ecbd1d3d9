/*
 * On a mouse press in the report list, clears keyNavigating while the view is enabled, so
 * executePending later gives focus to the editor.
 */
package com.pelvaro.ima.Plugins.Rm2Plugin.renderer;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class ReportListMouseAdapter extends MouseAdapter {
  private final ReportListRendererView reportView;

  ReportListMouseAdapter(ReportListRendererView reportView) {
    this.reportView = reportView;
  }

  public void mousePressed(MouseEvent e) {
    if (reportView.readEnabled(reportView)) {
      reportView.keyNavigating = false;
    }
  }
}
