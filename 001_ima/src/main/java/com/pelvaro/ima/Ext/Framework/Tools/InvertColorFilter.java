package com.pelvaro.ima.Ext.Framework.Tools;

import java.awt.image.RGBImageFilter;

/**
 * Inverts the colour of every pixel and keeps its alpha, so dark icon artwork shows up on a dark
 * background.
 */
class InvertColorFilter extends RGBImageFilter
{
    InvertColorFilter()
    {
        // The result depends only on the colour, so an indexed image's palette can be filtered.
        canFilterIndexColorModel = true;
    }

    public int filterRGB(int x, int y, int rgb)
    {
        return (rgb & 0xFF000000) | (~rgb & 0x00FFFFFF);
    }
}
