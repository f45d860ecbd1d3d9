package com.pelvaro.ima.Ext.Widgets.labeltext;

import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.util.StringTokenizer;

import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.SwingUtilities;
import javax.swing.plaf.basic.BasicGraphicsUtils;
import javax.swing.plaf.basic.BasicLabelUI;

/**
 * TextIconLabelUI is a set of routines for laying out a Text string with an
 * Icon String. Supports multi-line strings.
 * <p>
 * In most cases you will only care about the layoutCL() method, which
 * actually calls the other methods.
 *
 * @see  javax.swing.plaf.basic.BasicGraphicsUtils
 * @see  javax.swing.plaf.basic.BasicLabelUI
 */
public class TextIconLabelUI
extends BasicLabelUI
{
  /**
   * Loading this class stores an instance in BasicLabelUI's shared labelUI field, replacing the
   * one BasicLabelUI placed there.
   */
  static
  {
    BasicLabelUI.labelUI = new TextIconLabelUI();
  }

  /**
   * These values equal the matching SwingConstants. BOTTOM (3) has no constant here because the
   * layout code treats every unmatched position as bottom.
   */
  static final int LEADING = 10;
  static final int TRAILING = 11;
  static final int LEFT = 2;
  static final int RIGHT = 4;
  static final int TOP = 1;
  static final int CENTER = 0;

  /**
   * Cache for splitLines. lines holds the split form of lastText and is returned again, unchanged,
   * for equal text.
   */
  protected String lastText;
  protected String lines[];

  /**
   * The entry points is layoutCL().
   * This uses the layout methods in this class to breakup the text 
   * and position the icon and text.
   */
  protected String layoutCL(JLabel label, FontMetrics fontMetrics,
                               String text, Icon icon, Rectangle viewR,
                               Rectangle iconR, Rectangle textR)
  {
    // A label with only an icon has no text to split
    String clippedText = layoutResolvingOrientation
                    (label, fontMetrics, (text == null) ? null : splitLines(text), icon,
                     label.getVerticalAlignment(),
                     label.getHorizontalAlignment(),
                     label.getVerticalTextPosition(),
                     label.getHorizontalTextPosition(), 
                     viewR, iconR, textR,
                     label.getIconTextGap());
    // An empty result means nothing was clipped, so the original text is returned with its
    // newlines intact.
    return clippedText.equals("") ? text : clippedText;
  }

  /**
   * Maps LEADING and TRAILING to LEFT or RIGHT using the component's orientation; a null component
   * counts as left-to-right. Other values pass through unchanged.
   */
  public static String layoutResolvingOrientation(
             JComponent label,
             FontMetrics fontMetrics,
             String[] text,
             Icon icon,
             int verticalAlignment,
             int horizontalAlignment,
             int verticalTextPosition,
             int horizontalTextPosition,
             Rectangle viewR,
             Rectangle iconR,
             Rectangle textR,
             int iconTextGap)
  {
    boolean leftToRight = true;
    if (label != null) {
        if (!label.getComponentOrientation().isLeftToRight()) {
	    leftToRight = false;
        }
    }
    
    int hAlign = horizontalAlignment;
    switch (hAlign)
        {
        case LEADING:
            hAlign = (leftToRight) ? LEFT : RIGHT;
            break;
            
        case TRAILING:
            hAlign = (leftToRight) ? RIGHT : LEFT;
            break;
        default:
        }
    int hTextPos = horizontalTextPosition;
    switch (hTextPos)
        {
        case LEADING:
            hTextPos = (leftToRight) ? LEFT : RIGHT;
            break;
            
        case TRAILING:
            hTextPos = (leftToRight) ? RIGHT : LEFT;
            break;
        default:
        }
    return layoutText(fontMetrics, text, icon,
                      verticalAlignment,
                      hAlign,
                      verticalTextPosition,
                      hTextPos, 
                      viewR, iconR, textR,
                      iconTextGap);
  }
  
  /**
   * Sets iconR and textR in place and returns the clipped text, or "" when nothing was clipped.
   * Text offsets are computed against an icon at 0,0, then both rectangles move together into
   * viewR. LEADING and TRAILING must already be resolved, or they fall into the centered branch.
   */
  public static String layoutText(
             FontMetrics fontMetrics,
             String[] text,
             Icon icon,
             int verticalAlignment,
             int horizontalAlignment,
             int verticalTextPosition,
             int horizontalTextPosition,
             Rectangle viewR,
             Rectangle iconR,
             Rectangle textR,
             int iconTextGap)
  {
    if (icon != null)
    {
        iconR.width = icon.getIconWidth();
        iconR.height = icon.getIconHeight();
    }
    else
    {
        iconR.height = 0;
        iconR.width = 0;
    }

    // Text counts as empty when the array is null or empty, or holds a single null or "" line.
    boolean textIsEmpty = (text == null || text.length == 0 ||
                           (text.length == 1 && (text[0] == null || 
                                                 text[0].equals(""))));

    String clippedText = "";

    if (textIsEmpty)
    {
        textR.width = textR.height = 0;
    }
    else
    {
        /* Find the smallest rectangle that contains all the text lines */
        Dimension minDim = measureLines(fontMetrics, text);
        textR.width = minDim.width;
        textR.height = minDim.height;
    }
    // The gap separates icon and text only when both are present.
    int gap = (textIsEmpty || (icon == null)) ? 0 : iconTextGap;


    if (!textIsEmpty)
    {
        /* If the label text string is too wide to fit within the available
         * space "..." and as many characters as fit will be
         * displayed instead.
         */
        int availTextWidth;
        // Centered text sits over or under the icon, so it may use the full view width.
        if (horizontalTextPosition == CENTER)
        {
            availTextWidth = viewR.width;
        }
        else
        {
            availTextWidth = viewR.width - (iconR.width + gap);
        }
        // Only single-line text is clipped; multi-line text keeps its measured width even when
        // wider than the space. Example: 50 px available, "..." at 9 px and 8 px per character
        // gives 17, 25, 33, 41, 49, then 57 breaks, so 5 characters are kept.
        if (textR.width > availTextWidth && text.length == 1)
        {
            String clipString = "...";
            int totalWidth =
                SwingUtilities.computeStringWidth(fontMetrics,clipString);
            int nChars;
            for(nChars = 0; nChars < text[0].length(); nChars++)
            {
                totalWidth += fontMetrics.charWidth(text[0].charAt(nChars));
                if(totalWidth > availTextWidth)
                {
                    break;
                }
            }
            clippedText = text[0].substring(0, nChars) + clipString;
            textR.width = SwingUtilities.computeStringWidth(fontMetrics,clippedText);
        }
    }

    /* Compute textR.x,textR.y.
     */
    if (verticalTextPosition == TOP) {
       // Beside the icon, TOP lines up the tops; above the icon, the text ends one gap over it.
       if (horizontalTextPosition != CENTER) {
          textR.y = 0;
       } else {
          textR.y = -(textR.height + gap);
       }
    } else if (verticalTextPosition == CENTER) {
       // Example: a 16 px icon and 30 px text give y = 8 - 15 = -7.
       textR.y = (iconR.height / 2) - (textR.height / 2);
    } else { // (verticalTextPosition == BOTTOM)
       // Beside the icon, the bottoms line up; below the icon, the text starts one gap under it.
       if (horizontalTextPosition != CENTER) {
          textR.y = (iconR.height - textR.height);
       } else {
          textR.y = (iconR.height + gap);
       }
    }
    // The gap always lies on the side of the text that faces the icon.
    if (horizontalTextPosition == LEFT) {
       textR.x = -(textR.width + gap);
    } else if (horizontalTextPosition == CENTER) {
       textR.x = (iconR.width / 2) - (textR.width / 2);
    } else { // (horizontalTextPosition == RIGHT)
       textR.x = (iconR.width + gap);
    }

    /* labelR is the rectangle that contains iconR and textR.
     * Move it to its proper position given the labelAlignment
     * properties.
     */
    int labelR_x = Math.min(iconR.x, textR.x);
    int labelR_width = Math.max(iconR.x + iconR.width,
                                textR.x + textR.width) - labelR_x;
    int labelR_y = Math.min(iconR.y, textR.y);
    int labelR_height = Math.max(iconR.y + iconR.height, 
                                 textR.y + textR.height) - labelR_y;

    int dx, dy;
    // The bounding box of icon and text is aligned within viewR as one unit. Any vertical value
    // other than TOP or CENTER is treated as BOTTOM.
    if (verticalAlignment == TOP) {
        dy = viewR.y - labelR_y;
    } else if (verticalAlignment == CENTER) {
        dy = (viewR.y + (viewR.height / 2)) - (labelR_y + (labelR_height / 2));
    } else { //(verticalAlignment == BOTTOM)
        dy = (viewR.y + viewR.height) - (labelR_y + labelR_height);
    }

    // Any value other than LEFT or RIGHT centers the box horizontally.
    if (horizontalAlignment == LEFT) {
        dx = viewR.x - labelR_x;
    } else if (horizontalAlignment == RIGHT) {
        dx = (viewR.x + viewR.width) - (labelR_x + labelR_width);
    } else {
        dx = (viewR.x + (viewR.width / 2)) - (labelR_x + (labelR_width / 2));
    }

    // Both rectangles shift by the same amount, so their relative placement is kept.
    textR.x += dx;
    textR.y += dy;

    iconR.x += dx;
    iconR.y += dy;

    return clippedText;
  }

  /**
   * Paint the label text in the color specified by the label's foreground 
   * field. If the label is enabled then this method is 
   * invoked, otherwise the 
   * {@link BasicLabelUI#paintDisabledText paintDisabledText} method 
   * is invoked. 
   * @see #paint
   * @see #paintDisabledText
   */
  protected void paintEnabledText(JLabel l, Graphics g, String s, int textX, int textY)
  {        
    // The mnemonic is underlined only on the first line; see drawText.
    int accChar = l.getDisplayedMnemonic();
    g.setColor(l.getForeground());
    drawText(g, s, accChar, textX, textY);
  }

  /**
   * Paint the label text in the graphics context of its background color. 
   * If this label is disabled then this method is invoked.
   * Subclasses should subclass this method 
   * if they don't call super.paint 
   * to paint the label text.
   * @see #paintEnabledText
   * @see javax.swing.JComponent#paintComponent
   */
  protected void paintDisabledText(JLabel l, Graphics g, String s, int textX, int textY)
  {
    int accChar = l.getDisplayedMnemonic();
    // Disabled text is drawn in the label's background color.
    g.setColor(l.getBackground());
    drawText(g, s, accChar, textX, textY);
  }

  /**
   * y is the baseline of the first line. Each later line goes one font height lower and is drawn
   * without a mnemonic.
   */
  protected void drawText(Graphics g, String str, int accChar, int x, int y)
  {
    if (str.indexOf('\n') != -1) // String contains newline chars ?
    {
      String lines[] = splitLines(str);
      int fontHeight = g.getFontMetrics().getHeight();
      BasicGraphicsUtils.drawString(g, lines[0], accChar, x, y);
      for (int i=1; i<lines.length; i++)
        g.drawString(lines[i], x, y + (fontHeight*i));
    }
    else
      BasicGraphicsUtils.drawString(g, str, accChar, x, y);
  }

  /**
   * Return the smallest rectangle big enough to contain all the text lines
   * all in the same font.
   */
  public static Dimension measureLines(FontMetrics fontMetrics, String[] lines)
  {
    // Width is that of the widest line, and height is one font height per line. For example, 3
    // lines at 15 px give 45 px; an empty array gives 0 by 0.
    int width = 0;
    for (String s: lines)
      width = Math.max(width, SwingUtilities.computeStringWidth(fontMetrics, s));
    Dimension bounds = new Dimension(width, 
                                     (fontMetrics.getHeight() * lines.length));

    return bounds;
  }

  /**
   * Return an array of strings by splitting the 
   * parameter at newline boundaries.
   */
  public String[] splitLines(String text)
  {
    // text must be non-null; layoutCL checks for null before calling. The cached array is shared
    // by every caller with equal text, so callers must not modify it.
    if (text.equals(lastText))
      return lines;

    lastText = text;
    // A string with n newlines needs n + 1 slots.
    int nLines = 1;
    int length = text.length();
    for (int i=0; i<length; i++)
      if (text.charAt(i) == '\n') nLines++;

    lines = new String[nLines];
    StringTokenizer st = new StringTokenizer(text, "\n", true);
    int i=0;
    lines[0] = "";
    while (st.hasMoreTokens())
    {
      String tok = st.nextToken();
      if (tok.equals("\n"))
        lines[++i] = "";
      else
        lines[i] = tok;
    }

    return lines;
  }
}
