/*
 * Carries a string that crosses the wire as bytes in a named encoding, ISO-8859-1 by default. read
 * skips one int, takes a length int and that many bytes, drops trailing NUL bytes and decodes the
 * rest; write emits only a length int and the encoded bytes.
 */
package com.pelvaro.ima.Plugins.Rm2Plugin.renderer;

import java.io.ByteArrayOutputStream;
import java.io.UnsupportedEncodingException;

import com.pelvaro.ima.Ext.Framework.DataTypes.ImaEvent;
import com.pelvaro.ima.Ext.Framework.DataTypes.CommandBuffer;

class ReportString {
    static final String DEFAULT_ENCODING = "iso-8859-1";
    String value;
    String encoding;

    public ReportString() {
        this("iso-8859-1");
    }

    public ReportString(String s) {
        encoding = s;
    }

    public void read(ImaEvent datamessage, short word0) {
        try {
            datamessage.readInt();
            // The first int is read and discarded; the second is the payload byte count.
            int j = datamessage.readInt();
            // A zero length, or a payload of nothing but NUL bytes, runs the strip loop to index
            // -1; that ArrayIndexOutOfBoundsException is caught below and value keeps its earlier
            // content. Five bytes 'a','b',0,0,0 decode as "ab".
            byte abyte0[] = readBlock(datamessage, j);
            // Strip trailing NUL bytes
            for (; abyte0[j - 1] == 0; j--)
                ;
            // Decodes with the same encoding field that write uses.
            value = new String(abyte0, 0, j, encoding);
        } catch (ArrayIndexOutOfBoundsException arrayindexoutofboundsexception) {
            // Negative lengths arrive here as well, since readBlock reports them with the same
            // exception.
            return;
        } catch (UnsupportedEncodingException unsupportedencodingexception) {
            // An unknown encoding name also leaves value unchanged.
            return;
        }
    }

    // Reads the block piece by piece so that memory grows only with the data actually present
    private static byte[] readBlock(ImaEvent datamessage, int length) {
        if (length < 0)
            throw new ArrayIndexOutOfBoundsException(length);
        // Chunks hold at most 8192 bytes; length 10000 reads 8192 then 1808.
        byte chunk[] = new byte[Math.min(length, 8192)];
        ByteArrayOutputStream out = new ByteArrayOutputStream(chunk.length);
        int remaining = length;
        while (remaining > 0) {
            int n = Math.min(remaining, chunk.length);
            datamessage.readBytes(chunk, n);
            out.write(chunk, 0, n);
            remaining -= n;
        }
        return out.toByteArray();
    }

    public void write(CommandBuffer writer, short word0) {
        byte abyte0[];
        try {
            // A null value throws NullPointerException here, while an unknown encoding makes write
            // emit nothing at all.
            abyte0 = value.getBytes(encoding);
        } catch (UnsupportedEncodingException unsupportedencodingexception) {
            return;
        }
        // No leading int is written before the length, and the NUL bytes read strips are not added
        // back.
        writer.writeInt(abyte0.length);
        for (int i = 0; i < abyte0.length; i++)
            writer.writeByte(abyte0[i]);

    }

    public String getValue() {
        return value;
    }

    public String toString() {
        return "RMReportString[string=" + value + "]";
    }
}
