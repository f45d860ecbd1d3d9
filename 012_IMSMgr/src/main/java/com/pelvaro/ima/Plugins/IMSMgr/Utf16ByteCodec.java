/*
 * Turns a stored byte array into the password chars of the inherited Credentials. The bytes are
 * run through xorDecipher, then read as little-endian 16-bit units up to the first zero unit.
 */
package com.pelvaro.ima.Plugins.IMSMgr;

import com.pelvaro.ima.Ext.Profile.ProfileCodec;
import com.pelvaro.ima.Ext.Widgets.credentials.Credentials;

public class Utf16ByteCodec extends Credentials
{
    public void setBytes(byte[] bytes)
    {
        setPassword(decodeUtf16(bytes));
    }

    public char[] decodeUtf16(byte[] bytes)
    {
        int i;
        int numChars;
        int utf16CharValue;
        char[] output = null;
        if( 0 < bytes.length )
        {
            ProfileCodec.xorDecipher(83, bytes, bytes.length);
        }
        else
        {
            // Empty input returns null before any deciphering, so setPassword receives null.
            return output;
        }
        i = 0;
        numChars = 0;
        // count the 16-bit units up to the terminating zero
        for (utf16CharValue = readUnit(bytes, i); utf16CharValue != 0; utf16CharValue = readUnit(bytes, i))
        {
            numChars++;
            i = i + 2;
        }
        // A zero first unit also gives null, not an empty array.
        if (numChars == 0) return null;

        output = new char[numChars];

        i = 0;
        for (int outCount = 0; outCount < numChars; outCount++)
        {
            // Low byte first, so the pair 0x41, 0x00 becomes the char 0x0041, and the example
            // above decodes to 'A', 'B'.
            output[outCount] = (char) ((bytes[i++] & 0xFF) | (bytes[i++] & 0xFF) << 8);
        }
        return output;
    }

    /**
     * Reads the little-endian 16-bit unit at the given offset.
     */
    private short readUnit(byte[] bytes, int i)
    {
        return (short) ((bytes[i] & 0xFF) | (bytes[i + 1] & 0xFF) << 8);
    }
}
