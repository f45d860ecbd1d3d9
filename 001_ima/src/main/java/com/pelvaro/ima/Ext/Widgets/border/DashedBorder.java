/*
 * Swing border that paints a black dashed rectangle; FocusBorderPanel installs it while its
 * watched component holds focus.
 */
package com.pelvaro.ima.Ext.Widgets.border;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;

import javax.swing.border.LineBorder;
import javax.swing.plaf.basic.BasicGraphicsUtils;

class DashedBorder extends LineBorder
{
  private final FocusBorderPanel panel;

  public DashedBorder(FocusBorderPanel panel)
  {
    super(Color.black);
    this.panel = panel;
  }

  public DashedBorder(FocusBorderPanel panel, Color color) {
    super(color);
    this.panel = panel;
  }

  /**
   * Restores the caller's Graphics color after drawing so painting that follows is unaffected.
   */
  public void paintBorder(Component c, Graphics g, int x, int y, int width, int height) {
    Color oldColor = g.getColor();
    g.setColor(Color.black);
    BasicGraphicsUtils.drawDashedRect(g, x, y, width, height);
    g.setColor(oldColor);
  }
}
