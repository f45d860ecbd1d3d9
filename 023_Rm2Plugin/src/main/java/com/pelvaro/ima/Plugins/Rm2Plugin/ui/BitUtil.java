/*
 * Sets, clears or tests one bit of an int by masking with 1 shifted left by the bit index; e.g.
 * setBit(0, 3, true) gives 8.
 */
package com.pelvaro.ima.Plugins.Rm2Plugin.ui;

public class BitUtil
{
    public static int setBit (int original, int bit, boolean set)
    {
        int newI = 1 << bit;
        if (set == false)
        {
            return original & (~newI);
        }
        return original | newI;
    }

    public static boolean isBitSet (int i, int bit)
    {
        int newI = 1 << bit;
        return ((i & newI) != 0);
    }
}
