/*
 * Lays out and paints a check box the same way a basic check box does, but a paint mode decides
 * whether the label text is drawn in the foreground color or in an embossed, greyed style built
 * from the background color. setPaintMode accepts only the three mode constants, and paint reads
 * the stored mode on each repaint. paint reuses static layout buffers that every instance shares,
 * resetting them at the start of each call before layoutCompoundLabel fills them.
 */
package com.pelvaro.ima.Ext.Widgets.actions;

import javax.swing.plaf.basic.BasicCheckBoxUI;

import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Rectangle;

import javax.swing.AbstractButton;
import javax.swing.ButtonModel;
import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.SwingUtilities;
import javax.swing.plaf.basic.BasicGraphicsUtils;
import javax.swing.text.View;

/**
 * A check box UI whose paint mode decides when the label text is
 * drawn in the foreground color; otherwise the text is drawn as
 * shadowed text.
 **/
public class TriStateCheckBoxUI extends BasicCheckBoxUI {


    /**
     * This mode will show the text only when enabled.
     **/
    public final static int         MODE_ENABLED_ONLY                   = 0;

    /**
     * This mode will show the text only when selected
     * or enabled.
     **/
    public final static int         MODE_SELECTED_OR_ENABLED            = 1;

    /**
     * This mode will always show the text, regardless
     * of enable state.
     **/
    public final static int         MODE_ALWAYS                         = 2;


    /**
     * Default paint mode to use when not specified.
     **/
    private int                     paintMode                           = MODE_SELECTED_OR_ENABLED;



    /**
     * Constructs a new check box ui.
     **/
    public TriStateCheckBoxUI() {
        super();
    }


    /**
     * Returns the current paint mode.
     **/
    public int getPaintMode(){
        return paintMode;
    }


    /**
     * Sets the current paint mode.
     **/
    public void setPaintMode(int paintMode){


        // Any value other than the three mode constants is rejected, so paintMode always holds one
        // of them; for example, passing 3 throws and leaves the old mode in place.
        if (paintMode != MODE_ENABLED_ONLY &&
                paintMode != MODE_SELECTED_OR_ENABLED &&
                paintMode != MODE_ALWAYS) {

            throw new IllegalArgumentException();
        }


        this.paintMode = paintMode;
    }





    /**
     * These buffers are shared by all instances and reused on every paint call instead of being
     * allocated each time, so paint must reset them before it uses them.
     */
    private static Dimension sizeBuffer = new Dimension();
    private static Rectangle viewRect = new Rectangle();
    private static Rectangle iconRect = new Rectangle();
    private static Rectangle textRect = new Rectangle();

    /**
     * {@inheritDoc}
     */
    public synchronized void paint(Graphics g, JComponent c) {
        AbstractButton b = (AbstractButton) c;
        ButtonModel model = b.getModel();

        g.setFont(c.getFont());

        FontMetrics metrics = g.getFontMetrics();

        // getSize fills the given Dimension and returns it, so the view rectangle covers the whole
        // component from its origin.
        sizeBuffer = b.getSize(sizeBuffer);
        Rectangle viewRect = TriStateCheckBoxUI.viewRect;
        viewRect.y = viewRect.x = 0;
        viewRect.width = sizeBuffer.width;
        viewRect.height = sizeBuffer.height;

        Rectangle iconRect = TriStateCheckBoxUI.iconRect;
        // The icon and text rectangles are zeroed here because layoutCompoundLabel writes its
        // results into them, and values left over from an earlier paint must not carry over.
        iconRect.y = iconRect.x = iconRect.width = iconRect.height = 0;

        Rectangle textRect = TriStateCheckBoxUI.textRect;
        textRect.y = textRect.x = textRect.width = textRect.height = 0;

        Icon altIcon = b.getIcon();

        String text = null;
        // The returned text may be shortened to fit textRect. When the button has no icon of its
        // own, the default check icon is laid out instead.
        text = SwingUtilities.layoutCompoundLabel(
            c,
            metrics,
            b.getText(),
            (altIcon != null) ? altIcon : getDefaultIcon(),
            b.getVerticalAlignment(),
            b.getHorizontalAlignment(),
            b.getVerticalTextPosition(),
            b.getHorizontalTextPosition(),
            viewRect,
            iconRect,
            textRect,
            getDefaultTextIconGap(b));

        // fill background
        if(c.isOpaque()) {
            g.setColor(b.getBackground());
            g.fillRect(0, 0, sizeBuffer.width, sizeBuffer.height);
        }

        // Paint the icon
        if(altIcon != null) {
            // The icon is chosen in this order: disabled, then pressed and armed, then selected
            // (using the rollover variant if there is one), then rollover. Any null choice falls
            // back to the plain icon, so a disabled, selected button with no disabled-selected
            // icon paints b.getIcon().
            Icon icon = altIcon;
            if(!model.isEnabled()) {
                if(model.isSelected()) {
                    icon = b.getDisabledSelectedIcon();
                } else {
                    icon = b.getDisabledIcon();
                }
            } else if(model.isPressed() && model.isArmed()) {
                icon = b.getPressedIcon();
                if(icon == null) {
                    // Use selected icon
                    icon = b.getSelectedIcon();
                }
            } else if(model.isSelected()) {
                if(b.isRolloverEnabled() && model.isRollover()) {
                    icon = b.getRolloverSelectedIcon();
                    if(icon == null) {
                        icon = b.getSelectedIcon();
                    }
                } else {
                    icon = b.getSelectedIcon();
                }
            } else if(b.isRolloverEnabled() && model.isRollover()) {
                icon = b.getRolloverIcon();
            }
            if(icon == null) {
                icon = b.getIcon();
            }

            icon.paintIcon(c, g, iconRect.x, iconRect.y);
        } else {
            Icon icon = getDefaultIcon();
            icon.paintIcon(c, g, iconRect.x, iconRect.y);
        }

        // Paint the text
        if(text != null) {
            // When the label is HTML, this client property holds a View that paints it, and the
            // paint mode is not applied.
            View v = (View) c.getClientProperty("html");
            if (v != null) {
                v.paint(g, textRect);
            }
            else {

                // Paint the text according to the paint mode setting.
                //
                boolean paintText = true;

                // For example, a disabled but selected box paints normal text in
                // MODE_SELECTED_OR_ENABLED but not in MODE_ENABLED_ONLY. MODE_ALWAYS matches
                // neither branch, so paintText stays true.
                if (paintMode == MODE_SELECTED_OR_ENABLED) {

                    paintText = model.isSelected() || model.isEnabled();
                }
                else
                if (paintMode == MODE_ENABLED_ONLY) {

                    paintText = model.isEnabled();
                }


                if (paintText) {

                    g.setColor(b.getForeground());
                    BasicGraphicsUtils.drawString(g, text, model.getMnemonic(), textRect.x, textRect.y + metrics.getAscent());
                }
                else {

                    // The greyed style draws a brighter copy one pixel right and one pixel down,
                    // then a darker copy at the normal position on top of it.
                    g.setColor(b.getBackground().brighter());
                    BasicGraphicsUtils.drawString(g, text, model.getMnemonic(), textRect.x + 1, textRect.y + metrics.getAscent() + 1);

                    g.setColor(b.getBackground().darker());
                    BasicGraphicsUtils.drawString(g, text, model.getMnemonic(), textRect.x, textRect.y + metrics.getAscent());
                }


                // The focus mark is drawn around the text only when the text rectangle has a
                // positive width and height.
                if(b.hasFocus() && b.isFocusPainted() &&
                   textRect.width > 0 && textRect.height > 0) {
                    paintFocus(g, textRect, sizeBuffer);
                }
            }
        }
    }
}
