/*
 * Part of a stand-in for the farm server, used to run and test the console on one machine.
 * It is not the real farm server and commands no other machine.
 */
package standin;

import com.pelvaro.ima.Ext.Framework.DataTypes.CommandBuffer;
import com.pelvaro.ima.Ext.Framework.DataTypes.ImaEvent;
import com.pelvaro.ima.Ext.Framework.DataTypes.ImaEvent2;
import com.pelvaro.ima.Ext.Framework.DataTypes.OperationResult;
import com.pelvaro.ima.Ext.Framework.DataTypes.Packet;
import com.pelvaro.ima.Ext.Widgets.credentials.Credentials;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.Socket;

/**
 * One console connection: reads its frames, hands each request to the handler registered for its
 * service and command, and writes the replies. Until a logon succeeds only logon requests are
 * answered.
 */
public class Session implements Runnable
{
    /** Frame header (28 bytes) plus the smallest event header (28 bytes). */
    private static final int MIN_FRAME = 56;
    private static final int MAX_FRAME = 16 * 1024 * 1024;

    private final FarmServer server;
    private final Socket socket;
    private final OutputStream out;
    private volatile boolean open = true;
    private Credentials user;

    Session(FarmServer server, Socket socket) throws IOException
    {
        this.server = server;
        this.socket = socket;
        this.out = socket.getOutputStream();
    }

    public FarmServer getServer()
    {
        return server;
    }

    public Farm getFarm()
    {
        return server.getFarm();
    }

    /** The logged-on user, or null before logon. */
    public synchronized Credentials getUser()
    {
        return user;
    }

    synchronized void setUser(Credentials user)
    {
        this.user = user;
    }

    public boolean isOpen()
    {
        return open;
    }

    /** Closes the connection; the console sees it drop. */
    public void close()
    {
        open = false;
        try
        {
            socket.close();
        }
        catch (IOException e)
        {
        }
        server.removeSession(this);
    }

    public void run()
    {
        try
        {
            DataInputStream in = new DataInputStream(socket.getInputStream());
            byte[] lengthBytes = new byte[4];
            while (open)
            {
                in.readFully(lengthBytes);
                int length = (lengthBytes[0] & 0xFF) | ((lengthBytes[1] & 0xFF) << 8)
                    | ((lengthBytes[2] & 0xFF) << 16) | ((lengthBytes[3] & 0xFF) << 24);
                if (length < MIN_FRAME || length > MAX_FRAME)
                {
                    server.log("bad frame length " + length + ", closing the connection");
                    break;
                }
                byte[] frame = new byte[length];
                System.arraycopy(lengthBytes, 0, frame, 0, 4);
                in.readFully(frame, 4, length - 4);
                dispatch((ImaEvent2) new Packet(frame, length).getBody());
            }
        }
        catch (IOException e)
        {
            // the console closed the connection, or close() was called
        }
        catch (RuntimeException e)
        {
            if (open)
                server.log("closing the connection after a malformed frame: " + e);
        }
        close();
    }

    private void dispatch(ImaEvent2 request) throws IOException
    {
        int service = request.getDstId() & 0xFFFF;
        int command = request.getEventId() & 0x7FFF;
        Handler handler = server.findHandler(service, command);
        if (getUser() == null && !server.isLogonRequest(service, command))
        {
            server.log("ignored before logon: " + describe(request));
            return;
        }
        CommandBuffer body;
        if (handler == null)
        {
            server.log("unknown request, answered with success: " + describe(request));
            body = result(OperationResult.IMA_RESULT_SUCCESS);
        }
        else
        {
            try
            {
                body = handler.handle(this, request);
            }
            catch (RuntimeException e)
            {
                server.log("request could not be read (" + e + "): " + describe(request));
                body = result(OperationResult.IMA_RESULT_FAILURE);
            }
        }
        if (body != null)
            reply(request, body);
    }

    /** Sends the body back with the request's ids swapped, its event id, opcode and channel. */
    private void reply(ImaEvent2 request, CommandBuffer body) throws IOException
    {
        ImaEvent reply;
        if (request.getServiceId() >= 1)
        {
            ImaEvent2 reply2 = new ImaEvent2(request.getSrcId(), request.getDstId(), request.getEventId(), body);
            reply2.setServiceId(request.getServiceId());
            reply = reply2;
        }
        else
        {
            reply = new ImaEvent(request.getSrcId(), request.getDstId(), request.getEventId(), body);
        }
        reply.setChannelId(request.getChannelId());
        reply.setOpcode(request.getOpcode());
        send(reply);
    }

    /** Writes an event to the console: a reply, or an unsolicited event (channel 0). */
    public void send(ImaEvent event) throws IOException
    {
        event.serialize();
        Packet packet = new Packet(event);
        synchronized (out)
        {
            out.write(packet.getBuffer(), 0, packet.getLength());
            out.flush();
        }
    }

    /** A reply body holding only a result code. */
    public static CommandBuffer result(int code)
    {
        CommandBuffer body = new CommandBuffer();
        body.writeInt(code);
        return body;
    }

    static String describe(ImaEvent2 request)
    {
        return "service " + (request.getDstId() & 0xFFFF) + " (serviceId " + request.getServiceId()
            + "), command " + (request.getEventId() & 0x7FFF)
            + " (0x" + Integer.toHexString(request.getEventId() & 0xFFFF) + "), from " + request.getSrcId()
            + ", channel " + request.getChannelId();
    }
}
