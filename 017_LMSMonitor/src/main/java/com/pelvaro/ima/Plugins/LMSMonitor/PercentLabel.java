/*
 * Label that paints its owner's load value as a percentage and, on each paint, copies the same
 * figure into its own text and the owner's accessible name.
 */
package com.pelvaro.ima.Plugins.LMSMonitor;

import java.awt.Dimension;
import java.awt.Graphics;

import javax.swing.JLabel;

class PercentLabel extends JLabel {

  private final LoadMonitorPanel owner;

  String text;

  PercentLabel(LoadMonitorPanel owner) {
    this.owner = owner;
    text = "";
  }

  PercentLabel(LoadMonitorPanel owner, String text) {
    super(text);
    this.owner = owner;
    this.text = text;
  }

  /**
   * Painting skips the JLabel default, so only the string drawn at a fixed offset appears, never
   * the label text set in paintText.
   */
  protected void paintComponent(Graphics g) {
    paintText(g);
  }

  protected void paintText(Graphics g) {
    int x = 0;
    float percentage = owner.loadItem.getValue() / 100;
    String label = "" + percentage + "%";
    g.drawString(label, 1, 27);
    setText(text + " " + label);
    owner.getAccessibleContext().setAccessibleName(text + " " + label);
  }

  public Dimension getMinimumSize() {
    return new Dimension(40, 40);
  }

  public Dimension getMaximumSize() {
    return new Dimension(60, 60);
  }

  public Dimension getPreferredSize() {
    return new Dimension(40, 50);
  }

}
