package com.pelvaro.ima.Plugins.IMSMgr;

import com.pelvaro.ima.Ext.Profile.ByteConverter;
import com.pelvaro.ima.Ext.Widgets.fields.CharArrayField;

public class BytesToCharsField extends CharArrayField
{
    public BytesToCharsField()
    {
        super();
    }

    public void setBytes(byte[] s)
    {
        setChars(convert(s));
    }

    /**
     * Turns each byte pair into one char, low byte first. Empty input returns null, not an empty
     * array. With an odd length, the last byte is dropped.
     */
    public char[] convert(byte bytes[])
    {
        char[] pChars;
        char[] rgResult = null;

        if (0 < bytes.length)
        {
            // adjust the byte order of the buffer before decoding
            ByteConverter.convert(83, bytes, bytes.length);

            // now promote to unicode
            pChars = new char[bytes.length / 2];

            // using the incoming buffer - construct a string
            for (int i = 0, j = 0; j < pChars.length; i += 2, j++)
            {
                // promote bytes to chars
                // takes care of the negative byte values
                char cWordLow = (char) (((char) ((byte) bytes[i]) & 0x0FF) & 0x0ff);
                // Masking with 0xFF stops sign extension, so byte -1 becomes 0x00FF rather than
                // 0xFFFF.
                char cWordHigh = (char) (((char) ((byte) bytes[i + 1]) & 0x0FF) & 0x0ff);
                char cWord = (char) (cWordHigh << 8);
                // For example, bytes 0x41 then 0x00 give 0x0041, which is 'A'.
                cWord = (char) (cWord | cWordLow);

                pChars[j] = cWord;
            } // for

            rgResult = pChars;
        }

        return rgResult;
    }
}
