/*
 * JLabel that can take keyboard focus when the profile setting labelsGetFocus is true, reading
 * that setting once from every constructor through configureFocus. While focused, it draws a
 * dashed outline over its bounds. It also keeps its accessible name as the prefix, a space and the
 * label text, and refreshes it when either part changes.
 */
package com.pelvaro.ima.Ext.Widgets.label;

import com.pelvaro.ima.Ext.Framework.Tools.ImaContext;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.event.FocusEvent;

import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.plaf.basic.BasicGraphicsUtils;

public class FocusLabel extends JLabel
{
  private String accessiblePrefix;

  public FocusLabel()
  {
    this.accessiblePrefix = "";
    configureFocus();
  }

  public FocusLabel(Icon icon)
  {
    super(icon);
    this.accessiblePrefix = "";
    configureFocus();
  }

  public FocusLabel(Icon icon, int horizontalAlignment)
  {
    super(icon, horizontalAlignment);
    this.accessiblePrefix = "";
    configureFocus();
  }

  public FocusLabel(String text)
  {
    super(text);
    this.accessiblePrefix = "";
    configureFocus();
  }

  public FocusLabel(String text, Icon icon, int horizontalAlignment)
  {
    super(text, icon, horizontalAlignment);
    this.accessiblePrefix = "";
    configureFocus();
  }

  public FocusLabel(String text, int horizontalAlignment)
  {
    super(text, horizontalAlignment);
    this.accessiblePrefix = "";
    configureFocus();
  }

  protected void configureFocus()
  {
    if (ImaContext.getProfile().getBoolean("labelsGetFocus", false))
    {
      setFocusable(true);
      // receive focus events
      enableEvents(4L);
    }
  }

  /**
   * Focus events reach the superclass first, and outlines are drawn only for focusable labels.
   * FOCUS_GAINED (1004) draws the dashed rectangle over the full size. FOCUS_LOST (1005) repaints
   * the outer edge in the background color, and only while the label is on screen.
   */
  protected void processFocusEvent(FocusEvent fe)
  {
    super.processFocusEvent(fe);

    if (!(isFocusable())) {
      return;
    }
    if (fe.getID() == 1004) {
      Graphics g = getGraphics();
      Color c = g.getColor();
      g.setColor(Color.black);
      BasicGraphicsUtils.drawDashedRect(g, 0, 0, getWidth(), getHeight());
      g.setColor(c);
      update(g);
      g.dispose();
    } else if ((fe.getID() == 1005) && (isShowing())) {
      Graphics g = getGraphics();

      Color c = g.getColor();
      g.setColor(getBackground());
      g.drawRect(0, 0, getWidth() - 1, getHeight() - 1);
      g.setColor(c);
      update(g);
      g.dispose();
    }
  }

  /**
   * The null check is needed because JLabel's text constructors call setText before this class's
   * field initializers run, so accessiblePrefix is still null then. Example: prefix "Name" and
   * text "Bob" give "Name Bob"; an empty prefix gives " Bob".
   */
  public void setText(String text)
  {
    super.setText(text);

    String pre = (this.accessiblePrefix != null) ? this.accessiblePrefix : "";

    getAccessibleContext().setAccessibleName(pre + " " + getText());
  }

  public void setAccessiblePrefix(String pre)
  {
    this.accessiblePrefix = pre;

    getAccessibleContext().setAccessibleName(((pre != null) ? pre : "") + " " + getText());
  }
}
