/*
 * Image filter that tints each pixel toward a lightened form of the system text highlight color,
 * using per-channel scales worked out once in the constructor.
 */
package com.pelvaro.ima.Plugins.AdminMgr;

import java.awt.SystemColor;
import java.awt.image.RGBImageFilter;

class HighlightImageFilter extends RGBImageFilter
{
   int     redScale;
   int     greenScale;
   int     blueScale;
   
   public HighlightImageFilter()
   {
      super();
      // The per-pixel work ignores x and y, so palette images can be filtered through their color
      // table.
      canFilterIndexColorModel = true;
      
      // Each channel is averaged with 255 and then turned into a scale of 25500 divided by that
      // value. A channel of 145 gives a blend of 200 and a scale of 127, and because every blend
      // is at least 127, no division is by zero.
      int blendColor = SystemColor.textHighlight.getRGB();
      int redBlend = (blendColor & 0xFF0000) >> 16;
      int greenBlend = (blendColor & 0x00FF00) >> 8;
      int blueBlend = blendColor & 0x0000FF;

      // Make the highlight color a little lighter
      redBlend = (redBlend + 0xFF) / 2;
      greenBlend = (greenBlend + 0xFF) / 2;
      blueBlend = (blueBlend + 0xFF) / 2;

      // Scale to 100 percent
      redScale = (255 * 100) / redBlend;
      greenScale = (255 * 100) / greenBlend;
      blueScale = (255 * 100) / blueBlend;
   }

   // recolor with highlight color
   public int filterRGB(int x, int y, int rgb)
   {
      int a = rgb & 0xFF000000;       // alpha
      int r = (rgb & 0xFF0000) >> 16; // red
      int g = (rgb & 0x00FF00) >>  8; // green
      int b =  rgb & 0x0000FF;        // blue
      // A source channel of 255 comes out at 255*100/127 = 200, which is the blend value, and
      // darker channels scale down in proportion.
      return a | (r * 100 / redScale) << 16 | 
                 (g * 100 / greenScale) << 8 |
                 (b * 100 / blueScale);
   }
}
