/*
 * Snapshot of desktop system colours and table fonts, taken once at construction. Later system
 * colour changes are picked up only if initColors runs again.
 */
package com.pelvaro.ima.Plugins.LMSAdmin;

import java.awt.Color;
import java.awt.Font;
import java.awt.SystemColor;
import java.util.Locale;

import javax.swing.table.DefaultTableCellRenderer;

public class ThemeSettings
{
  public boolean flag = false;
  public Color captionBackground = null;
  public Color captionText = null;
  public Color highlight = null;
  public Color text = null;
  public Color lightHighlight = null;
  public Color secondaryText = null;
  public Font boldFont = null;
  public Font baseFont = null;

  public ThemeSettings()
  {
    initColors();
    initFonts();
  }

  public void initColors()
  {
    // new Color(getRGB()) keeps a plain Color holding the current value rather than the
    // SystemColor itself.
    this.captionBackground = new Color(SystemColor.activeCaption.getRGB());
    this.captionText = new Color(SystemColor.activeCaptionText.getRGB());
    this.highlight = new Color(SystemColor.controlHighlight.getRGB());
    this.text = new Color(SystemColor.controlText.getRGB());
    this.lightHighlight = new Color(SystemColor.controlLtHighlight.getRGB());
    this.secondaryText = new Color(SystemColor.controlText.getRGB());
  }

  public void initFonts()
  {
    String language = com.pelvaro.ima.Ext.Framework.Tools.LocaleSettings.getLocale().getLanguage();
    boolean isCjk = (language.equals(Locale.JAPANESE.getLanguage())) || (language.equals(Locale.CHINESE.getLanguage())) || (language.equals(Locale.KOREAN.getLanguage()));
    // The base font is the table renderer's font at plain 10 points. A bold 12-point variant is
    // made only outside Japanese, Chinese and Korean locales; otherwise it is left null, so
    // callers must handle a null bold font.
    this.baseFont = new DefaultTableCellRenderer().getFont().deriveFont(0, 10.0F);
    if (!isCjk)
      this.boldFont = this.baseFont.deriveFont(1, 12.0F);
    else
      this.boldFont = null;
  }
}
