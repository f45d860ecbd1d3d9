package com.pelvaro.ima.Ext.Framework.Tools;

import java.awt.Image;
import java.awt.image.BufferedImage;
import javax.swing.ImageIcon;

/**
 * Decodes and encodes the icon bitmaps the farm sends: a square 16-colour icon, as the 1-bit transparency mask
 * followed by the 4-bit colour bitmap (128 + 512 bytes for 32 x 32). Both are stored bottom row
 * first, each row padded to a multiple of four bytes, leftmost pixel in the high bits, and the
 * colours index the standard 16-colour palette. A set mask bit makes the pixel transparent.
 */
public class IconCodec
{
    private static final int[] PALETTE = {
        0x000000, 0x800000, 0x008000, 0x808000, 0x000080, 0x800080, 0x008080, 0xC0C0C0,
        0x808080, 0xFF0000, 0x00FF00, 0xFFFF00, 0x0000FF, 0xFF00FF, 0x00FFFF, 0xFFFFFF
    };

    /**
     * Returns the image held in data, size pixels wide and high. A buffer shorter than the mask
     * and bitmap throws ArrayIndexOutOfBoundsException.
     */
    public static Image toImage(byte[] data, int size)
    {
        int maskStride = (size + 31) / 32 * 4;
        int colorStride = (size * 4 + 31) / 32 * 4;
        int colorStart = maskStride * size;
        BufferedImage image = new BufferedImage(size, size, BufferedImage.TYPE_INT_ARGB);
        for (int row = 0; row < size; row++) {
            int y = size - 1 - row;
            for (int x = 0; x < size; x++) {
                int mask = (data[row * maskStride + x / 8] >> (7 - x % 8)) & 1;
                int color = (data[colorStart + row * colorStride + x / 2] >> (x % 2 == 0 ? 4 : 0)) & 0x0F;
                image.setRGB(x, y, mask != 0 ? 0 : 0xFF000000 | PALETTE[color]);
            }
        }
        return image;
    }

    /**
     * Returns the 32 x 32 block of icon (mask, then colours) that toImage reads. Each pixel takes
     * the nearest palette colour; a pixel less than half opaque is transparent.
     */
    public static byte[] toBytes(ImageIcon icon)
    {
        int size = 32;
        int maskStride = (size + 31) / 32 * 4;
        int colorStride = (size * 4 + 31) / 32 * 4;
        int colorStart = maskStride * size;
        BufferedImage image = new BufferedImage(size, size, BufferedImage.TYPE_INT_ARGB);
        image.getGraphics().drawImage(icon.getImage(), 0, 0, size, size, null);
        byte[] data = new byte[colorStart + colorStride * size];
        for (int row = 0; row < size; row++) {
            int y = size - 1 - row;
            for (int x = 0; x < size; x++) {
                int argb = image.getRGB(x, y);
                if ((argb >>> 24) < 0x80) {
                    data[row * maskStride + x / 8] |= 1 << (7 - x % 8);
                    continue;
                }
                int best = 0;
                long bestDistance = Long.MAX_VALUE;
                for (int i = 0; i < PALETTE.length; i++) {
                    long distance = 0;
                    for (int shift = 0; shift <= 16; shift += 8) {
                        int d = ((argb >> shift) & 0xFF) - ((PALETTE[i] >> shift) & 0xFF);
                        distance += d * d;
                    }
                    if (distance < bestDistance) {
                        bestDistance = distance;
                        best = i;
                    }
                }
                data[colorStart + row * colorStride + x / 2] |= best << (x % 2 == 0 ? 4 : 0);
            }
        }
        return data;
    }
}
