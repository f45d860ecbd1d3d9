/*
 * Decodes an image from a reply ImaEvent: a length int followed by that many bytes, which
 * ImageIcon turns into the icon. Writing is refused with an exception.
 */
package com.pelvaro.ima.Plugins.Rm2Plugin.renderer;

import java.io.ByteArrayOutputStream;

import javax.swing.ImageIcon;

import com.pelvaro.ima.Ext.Framework.DataTypes.ImaEvent;
import com.pelvaro.ima.Ext.Framework.DataTypes.CommandBuffer;

class ReportImage {
    ImageIcon icon;

    public ReportImage() {
    }

    public void read(ImaEvent datamessage, short word0) {
        try {
            int i = datamessage.readInt();
            byte abyte0[] = readBlock(datamessage, i);
            icon = new ImageIcon(abyte0);
        } catch (ArrayIndexOutOfBoundsException arrayindexoutofboundsexception) {
            return;
        }
    }

    // Reads the block piece by piece so that memory grows only with the data actually present
    private static byte[] readBlock(ImaEvent datamessage, int length) {
        if (length < 0)
            throw new ArrayIndexOutOfBoundsException(length);
        // With length 20000 the chunk is 8192 bytes and the loop reads 8192, 8192 and 3616; a zero
        // length skips the loop and gives an empty array.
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

    public void write(CommandBuffer writer, short word0) throws Exception {
        throw new Exception("cannot serialize RMReportImage");
    }

    public ImageIcon getIcon() {
        return icon;
    }

    public String toString() {
        // Needs a successful read first, since icon is null until then.
        return "RMReportImage[size=" + icon.getIconWidth() + "x" + icon.getIconHeight() + "]";
    }
}
