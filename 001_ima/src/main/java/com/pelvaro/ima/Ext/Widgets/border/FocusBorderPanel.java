/*
 * Panel that changes its own border to show whether one chosen component has keyboard focus. It
 * registers itself as that component's focus listener. focusGained installs the dashed border, and
 * focusLost restores a line border in the panel's background color so the unfocused frame blends
 * in. The two-argument constructor places the given component in the center and, if hasBorder is
 * set, starts watching it.
 */
package com.pelvaro.ima.Ext.Widgets.border;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

import javax.swing.JPanel;
import javax.swing.border.Border;
import javax.swing.border.LineBorder;

public class FocusBorderPanel extends JPanel
  implements FocusListener
{
  private Border normalBorder;
  private Border focusBorder;
  private Component focusedComponent;

  public FocusBorderPanel()
  {
    this.normalBorder = new LineBorder(getBackground());

    this.focusBorder = new DashedBorder(this);
    this.focusedComponent = null;
  }

  public FocusBorderPanel(Component center, boolean hasBorder)
  {
    this.normalBorder = new LineBorder(getBackground());

    this.focusBorder = new DashedBorder(this);
    this.focusedComponent = null;

    setBorder(this.normalBorder);
    setLayout(new BorderLayout());

    add(center, "Center");

    if (hasBorder)
      setFocusedComponent(center);
  }

  /**
   * Unhooks the previously watched component first, so only one component drives the border at a
   * time.
   */
  public void setFocusedComponent(Component c)
  {
    if (this.focusedComponent != null) {
      this.focusedComponent.removeFocusListener(this);
    }
    this.focusedComponent = c;

    this.focusedComponent.addFocusListener(this);
  }

  public void focusGained(FocusEvent fe)
  {
    setBorder(this.focusBorder);
  }

  public void focusLost(FocusEvent fe)
  {
    setBorder(this.normalBorder);
  }
}
