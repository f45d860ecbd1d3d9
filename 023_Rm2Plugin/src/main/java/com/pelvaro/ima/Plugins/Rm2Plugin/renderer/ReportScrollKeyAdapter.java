/*
 * Keyboard scrolling for a report view's scroll pane. Left and Right step the horizontal bar by
 * its unit increment, Up and Down step the vertical bar, and Page Up and Page Down move it by its
 * block increment. Home and End jump to the vertical bar's minimum or maximum. Each handled key is
 * consumed so the focused component does not also act on it, and other keys pass through.
 */
package com.pelvaro.ima.Plugins.Rm2Plugin.renderer;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.JScrollBar;

class ReportScrollKeyAdapter extends KeyAdapter {
  private final ReportRendererView reportView;
  ReportScrollKeyAdapter(ReportRendererView reportView) {
    this.reportView = reportView;
  }

  public void keyPressed(KeyEvent e) {
    JScrollBar hBar = reportView.scrollPane.getHorizontalScrollBar();
    JScrollBar vBar = reportView.scrollPane.getVerticalScrollBar();
    // Values and increments are read once before the switch; for example, a value of 100 with a
    // unit of 16 becomes 84 on Up. setValue clamps any result to the bar's range.
    int hValue = hBar.getValue();
    int vValue = vBar.getValue();
    int hUnit = hBar.getUnitIncrement();
    int vUnit = vBar.getUnitIncrement();
    int vBlock = vBar.getBlockIncrement();

    switch (e.getKeyCode()) {
      case KeyEvent.VK_LEFT:
      hBar.setValue(hValue - hUnit);
      e.consume();
      break;

      case KeyEvent.VK_RIGHT:
      hBar.setValue(hValue + hUnit);
      e.consume();
      break;

      case KeyEvent.VK_PAGE_DOWN:
      vBar.setValue(vValue + vBlock);
      e.consume();
      break;

      case KeyEvent.VK_UP:
      vBar.setValue(vValue - vUnit);
      e.consume();
      break;

      case KeyEvent.VK_HOME:
      vBar.setValue(vBar.getMinimum());
      e.consume();
      break;

      case KeyEvent.VK_END:
      vBar.setValue(vBar.getMaximum());
      e.consume();
      break;

      case KeyEvent.VK_PAGE_UP:
      vBar.setValue(vValue - vBlock);

      e.consume();
      break;

      case KeyEvent.VK_DOWN:
      vBar.setValue(vValue + vUnit);
      e.consume();
      break;

      default:
      break;
    }
  }
}
