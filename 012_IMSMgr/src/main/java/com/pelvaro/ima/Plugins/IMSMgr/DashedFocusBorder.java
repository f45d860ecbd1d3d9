package com.pelvaro.ima.Plugins.IMSMgr;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Insets;

import javax.swing.border.Border;
import javax.swing.plaf.basic.BasicGraphicsUtils;

/**
  *	<p>Helper class to draw a dashed border around a component while it has the focus.</p>
  */
class DashedFocusBorder implements Border
{
    private final CalendarPanel owner;

    /**
      * Constructor.
      * @param owner Owning instance of the {@link CalendarPanel} class.
      */
    DashedFocusBorder(CalendarPanel owner)
    {
        this.owner = owner;
    }

    /**
      * Returns insets of 2 pixels on every side.
      * @param component Component the border shall be drawn around.
      */
    public Insets getBorderInsets(Component component)
    {
        // The insets stay at 2 pixels whether or not the component has focus, so gaining focus
        // never shifts the layout.
        return new Insets(2, 2, 2, 2);
    }

    /**
      * Always returns false.
      * @return Boolean value representing whether the border is opaque: always returns false.
      */
    public boolean isBorderOpaque()
    {
        // The border is not opaque, so Swing paints whatever lies behind the border area when no
        // rectangle is drawn.
        return false;
    }

    /**
      * The actual border rectangle is drawn here, if the component has the focus.
      * @param component The component around which the border is drawn.
      * @param graphics Graphics context the border is painted on.
      * @param x X-coordinate of the location where the border should be drawn.
      * @param y Y-coordinate of the location where the border should be drawn.
      * @param width Width of the border.
      * @param height Height of the border.
      */
    public void paintBorder(Component component, Graphics graphics, int x, int y, int width, int height)
    {
         // Nothing is drawn while the component is unfocused. The component must be repainted on
         // each focus change for the rectangle to appear and clear.
         if(component.hasFocus())
          BasicGraphicsUtils.drawDashedRect(graphics, x, y, width, height);
    }
}
