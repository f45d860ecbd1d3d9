package com.pelvaro.ima.Plugins.MetaFramePubAppMgr.wizardsteps;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Insets;

import javax.swing.Box;

/**
 * All of the UI wizard panels  provide consistent padding and spacing. This will control the  layouts used to place both a line of text  followed by an attached control, and then as many of those that are needed to fit in a panel.
 */
public class Spacing {
  //Default screen category panels.
  public static final Insets sectionInsets = new Insets(0,12,5,12);
  /**
   * Insets are top, left, bottom, right. This gives 12 pixels on each side and no vertical gap.
   */
  public static final Insets defaultInsets = new Insets(0,12,0,12);
  /**
   * The left inset is 12 + 20 = 32 pixels. smallIndentInsets and indentFieldInsets use 12 + 8 =
   * 20.
   */
  public static final Insets indentedInsets = new Insets(0,12+20,0,12);    // Indent for section elements
  /**
   * The "Top" variants add 3, 6 or 9 pixels above, keeping 12 pixels on each side.
   */
  public static final Insets smallTopInsets = new Insets(3,12,0,12);
  public static final Insets smallIndentInsets = new Insets(3,12+8,0,12);    // Indent for second level of section elements
  public static final Insets deepIndentInsets = new Insets(3,12+20,0,12);    // Indent for third level of section elements
  public static final Insets mediumTopInsets = new Insets(6,12,0,12);
  public static final Insets largeTopInsets = new Insets(9,12,0,12);
  public static final Insets fieldInsets = new Insets(0,12,0,12);
  public static final Insets indentFieldInsets = new Insets(3,12+8,0,12);    // Indent for fields under sections when there is a label.
  public static final Insets indentInsets = new Insets(0,12+8,0,12);    // Indent for fields under sections, except there is no label, like a big checkbox.
  public static final Insets noInsets = new Insets(0,0,0,0);
  public static final Insets paddedInsets = new Insets(12,12,12,12); // For a panel with a border
  public static final Insets indentPaddedInsets = new Insets(12,12+8,12,12); // For a panel with a border
  public static final Dimension spacerSize = new Dimension(1,1);
  
  /**
   * Creates the invisible widget that provides the best spacing
   * for layouts. Too much spacing is obviously bad, too little isn't
   * as good.
   * @return A component that can be used to space layouts.
   */
  public static Component createSpacer() {
    // A fixed 1x1 area that takes part in layout without drawing anything.
    return Box.createRigidArea(spacerSize);
  }
}
