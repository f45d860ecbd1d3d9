/*
 * Checks the console's framing both ways. A request with one field of each writer type is
 * serialized into a Packet. Its raw bytes are checked for the length words and for a body that
 * does not carry its text in plain UTF-16LE, then parsed back into an event whose ids and fields
 * must match. A reply with unrelated ids, built on an owned request's channel, is dispatched
 * through IMAPluginManager and must reach the request's owner once and only once.
 */
package com.pelvaro.ima.Plugins.PluginMgr;

import static org.junit.Assert.*;

import com.pelvaro.ima.Ext.Framework.DataTypes.CommandBuffer;
import com.pelvaro.ima.Ext.Framework.DataTypes.HexId;
import com.pelvaro.ima.Ext.Framework.DataTypes.ImaEvent;
import com.pelvaro.ima.Ext.Framework.DataTypes.ImaEvent2;
import com.pelvaro.ima.Ext.Framework.DataTypes.OperationResult;
import com.pelvaro.ima.Ext.Framework.DataTypes.Packet;
import com.pelvaro.ima.Ext.Framework.callbacks.Scorer;
import java.nio.charset.StandardCharsets;
import java.util.Vector;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;
import org.junit.Test;

/** The frames every job rests on: built by the console's writers, read back by its readers. */
public class WireFormatTest {

    private static int le32(byte[] b, int at) {
        // Reads a little-endian 32-bit int; masking each byte stops sign extension, so bytes 0x10
        // 0x00 0x00 0x00 give 16.
        return (b[at] & 0xFF) | (b[at + 1] & 0xFF) << 8 | (b[at + 2] & 0xFF) << 16 | (b[at + 3] & 0xFF) << 24;
    }

    private static boolean contains(byte[] hay, byte[] needle) {
        outer:
        for (int i = 0; i + needle.length <= hay.length; i++) {
            for (int j = 0; j < needle.length; j++) {
                // On a mismatch the labelled continue moves on to the next start offset.
                if (hay[i + j] != needle[j]) continue outer;
            }
            return true;
        }
        return false;
    }

    @Test
    public void requestFrameReadsBackAsWritten() {
        Vector names = new Vector();
        names.add("Servers");
        names.add("Äpps");
        CommandBuffer body = new CommandBuffer();
        body.writeInt(-123456);
        body.writeString("FARM\\admin");
        body.writePayload(new HexId(0x1122334455667788L));
        body.writeShort((short) 513);
        body.writeBoolean(true);
        body.writeLong(1L << 40);
        body.writeStringList(names);
        body.writeString("");
        // The arguments are destination, source and event id, as the read-back asserts show: 32,
        // 16386 and 64.
        ImaEvent2 request = new ImaEvent2((short) 32, (short) 16386, (short) 64, body);
        request.setServiceId((short) 2);
        request.setChannelId(5007);
        request.serialize();
        Packet frame = new Packet(request);
        byte[] bytes = frame.getBuffer();

        assertEquals(frame.getLength(), le32(bytes, 0));
        assertEquals(frame.getLength() - 28, le32(bytes, 8));
        assertFalse("body goes out enciphered",
                contains(bytes, "FARM".getBytes(StandardCharsets.UTF_16LE)));

        // Parses the bytes as a receiver would, with the length taken from the built frame, giving
        // back an ImaEvent2 whose ids are asserted below.
        ImaEvent read = new Packet(bytes, frame.getLength()).getBody();
        assertEquals(64, read.getEventId());
        assertEquals(16386, read.getSrcId());
        assertEquals(32, read.getDstId());
        assertEquals(5007, read.getChannelId());
        assertEquals(2, ((ImaEvent2) read).getServiceId());
        // Reads follow the write order one for one, starting with the int.
        assertEquals(-123456, read.readInt());
        assertEquals("FARM\\admin", read.readString());
        assertEquals(0x1122334455667788L, read.readBoValue().value);
        assertEquals(513, read.readShort());
        assertTrue(read.readBoolean());
        assertEquals(1L << 40, read.readLong());
        assertEquals(names, read.readStringVector());
        assertNull("an empty string reads back as null", read.readString());
    }

    @Test
    public void replyFrameIsDispatchedToTheOwnerOfItsRequest() throws Exception {
        // The queue holds the one event that the owner's compare method receives; polling with a
        // timeout waits for the dispatch.
        final BlockingQueue<ImaEvent> delivered = new ArrayBlockingQueue<ImaEvent>(1);
        IMAPluginManager manager = new IMAPluginManager();
        ImaEvent request = new ImaEvent((short) 22, (short) 16386, (short) 0x800C, new CommandBuffer());
        request.setOwner(new Scorer() {
            public int compare(ImaEvent event) {
                delivered.add(event);
                return 0;
            }
        });
        manager.routeEvent(request);
        assertTrue("an owned request gets a channel", request.getChannelId() >= 5000);

        CommandBuffer body = new CommandBuffer();
        body.writeInt(OperationResult.IMA_RESULT_NODE_NOT_EMPTY);
        body.writeString("Folder");
        // Ids 999 and 998 match nothing in the request, so only the shared channel can route the
        // reply.
        ImaEvent reply = new ImaEvent((short) 999, (short) 998, (short) 0x800C, body);
        reply.setChannelId(request.getChannelId());
        reply.serialize();
        Packet frame = new Packet(reply);
        manager.dispatchToPlugin(new Packet(frame.getBuffer(), frame.getLength()).getBody());

        ImaEvent got = delivered.poll(5, TimeUnit.SECONDS);
        assertNotNull("the reply reaches the request's owner whatever its ids", got);
        // readBfValue reads back the result code that was written first as an int.
        assertEquals(OperationResult.IMA_RESULT_NODE_NOT_EMPTY, got.readBfValue().value);
        assertEquals("Folder", got.readString());

        manager.dispatchToPlugin(new Packet(frame.getBuffer(), frame.getLength()).getBody());
        assertNull("a channel answers once", delivered.poll(1200, TimeUnit.MILLISECONDS));
    }
}
