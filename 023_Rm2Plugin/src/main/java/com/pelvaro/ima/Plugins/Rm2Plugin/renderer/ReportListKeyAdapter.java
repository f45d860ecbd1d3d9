/*
 * On a key press in the report list, sets keyNavigating while the view is enabled, so
 * executePending later returns focus to the list.
 */
package com.pelvaro.ima.Plugins.Rm2Plugin.renderer;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class ReportListKeyAdapter extends KeyAdapter {
  private final ReportListRendererView reportView;
  ReportListKeyAdapter(ReportListRendererView reportView) {
    this.reportView = reportView;
  }
  public void keyPressed(KeyEvent e) {
    if(reportView.readEnabled(reportView)) {
      reportView.keyNavigating = true;
    }
  }
}
