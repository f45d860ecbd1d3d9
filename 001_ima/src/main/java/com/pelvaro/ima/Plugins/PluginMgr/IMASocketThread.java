/*
 * Opens a TCP connection to the farm's host, logs on, then serves as the reader thread for
 * length-prefixed messages. connect opens the socket, starts this thread, waits for run to begin
 * reading and calls sendLogon, which sends a logon packet and waits until processResponse, on the
 * reader thread, sets logonComplete. The flags connected, logonSucceeded, authMode and
 * logonComplete carry the logon outcome between the two threads. A rejected logon can lower
 * authMode and resend in another packet form.
 */
package com.pelvaro.ima.Plugins.PluginMgr;

import com.pelvaro.ima.Ext.Framework.DataTypes.CommandBuffer;
import com.pelvaro.ima.Ext.Framework.DataTypes.HexId;
import com.pelvaro.ima.Ext.Framework.DataTypes.ImaEvent;
import com.pelvaro.ima.Ext.Framework.DataTypes.ImaEvent2;
import com.pelvaro.ima.Ext.Framework.DataTypes.OperationResult;
import com.pelvaro.ima.Ext.Framework.DataTypes.Packet;
import com.pelvaro.ima.Ext.Framework.Tools.ImaContext;
import com.pelvaro.ima.Ext.Framework.Tools.ProgressMonitor;
import com.pelvaro.ima.Ext.RemoteAccessSAL.RemoteAccessClient;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.Socket;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.TimeZone;

import javax.swing.SwingUtilities;

/**
 * Socket control class.
 */
final class IMASocketThread extends Thread
{
    private IMAPluginManager sessionHandler;
    private DataInputStream input;
    private DataOutputStream output;
    private Socket socket;
    /**
     * Supplies the host and the credentials or ticket. It receives the state code, farm name,
     * server filter and messages of the logon.
     */
    private FarmInfo logonInfo;
    /**
     * Shared by both threads: processResponse clears it while handling a logon reply and sets it
     * again only on success or a retry. sendLogon and run both decide by it.
     */
    private boolean connected;
    private boolean readerReady;
    /**
     * While false, replies are handled as logon answers; once true, events go to the plugin
     * manager.
     */
    private boolean logonSucceeded; 
    /**
     * Chooses the logon packet form in sendLogon. It starts at 2 and drops by one on each failure
     * that processResponse treats as retryable.
     */
    private int authMode = 2;
    private boolean logonComplete = false;
    private static int portSettingKey = 2513;
    private ProgressMonitor cancelMonitor;
    
     /**
     * Name of object
     */
    public String toString()
    {
        return "IMAServerSocket";
    }

    /** Indicates if there is an active connection */
    public boolean isConnected()
    {
        return connected;
    }

    /** 
     * Constructor for socket class.
     * 
     * @param farmInfo Logon and farm information of the server
     * @param sessionHandler Handler that receives the events after logon
     * @param monitor Monitor checked for cancellation while logging on
     */
    public IMASocketThread(FarmInfo farmInfo, IMAPluginManager sessionHandler, ProgressMonitor monitor)
    {
        this.logonInfo = farmInfo;
        this.sessionHandler = sessionHandler;
        this.cancelMonitor = monitor;
    }
    
    /**
     * Create the socket and connect to the remote server
     * 
     * @return boolean true if connect was made
     */
    public boolean connect()
    {
        connected = false;

        if (logonInfo == null)
        {
            return false;
        }

        String domainName = logonInfo.getDomain();

        if (null == domainName)
        {
            logonInfo.setState(ERROR_NO_HOST);
            return false;
        }

        try
        {
            int port = ImaContext.getProfile().getInt("port", 10, portSettingKey);
            socket = new Socket(domainName, port);
            socket.setReceiveBufferSize(65535);
            socket.setSendBufferSize(65535);
        }
        catch (IOException e)
        {
        }

        if (null == socket)
        {
            logonInfo.setState(ERROR_SOCKET_FAILED);
            return false;
        }

        try
        {
            input = new DataInputStream(socket.getInputStream());
            output = new DataOutputStream(socket.getOutputStream());

            // Setup the socket's read timeout
            try
            {
                // With a 10 second read timeout, readFully in run throws SocketTimeoutException,
                // an InterruptedIOException, which run ignores. Idle periods therefore do not
                // disconnect, and the loop rechecks connected at least every 10 seconds.
                socket.setSoTimeout(10000);
                connected = true;
                start();
            }
            catch (Exception ex)
            {
            }
        }
        catch (Exception ex)
        {
        }
       
        // Polls every 500 ms until run has set readerReady, so the reader loop is running before
        // the logon is sent; an interrupted sleep clears connected.
        while (connected && !readerReady)
        {
            try
            {
                Thread.sleep(500);
            }catch (Exception ex)
            {
                connected = false;
            }
        }
        
        if (!connected)
        {
            disconnect();
            return false;
        }
        
        logonInfo.setState(OperationResult.IMA_RESULT_INVALID_ACCOUNT);

        return sendLogon();
    }

    /**
     * Send log on information to IMA server 
     * 
     * @return boolean true if there was no error in logon process
     * 
     */
    private boolean sendLogon() 
    {
        logonComplete = false;
        CommandBuffer cmd = new CommandBuffer();
        // For a plain logon the command body is the user name, the encrypted password length as an
        // int, then each password byte.
        if (!logonInfo.isSecure())
        {
            cmd.writeString(logonInfo.getUserProfile().getUserName());
            byte[] password = logonInfo.getUserProfile().getEncryptedPassword();
            cmd.writeInt(password.length);
            
            for (int i = 0; i < password.length; ++i)
            {
                cmd.writeByte(password[i]);
            }    
        }

        ImaEvent imaEvent = null;
        Packet packet = null;
           
        ChannelRequestHandler handler = new ChannelRequestHandler(this);    
        
        // Secure logon sends the farm's ticket instead of credentials: authMode 2 builds the event
        // with reset, any other mode with notify.
        if (logonInfo.isSecure())
        {
            if (authMode == 2)
            {
                imaEvent = (new RemoteAccessClient(sessionHandler)).reset(logonInfo.getTicketLength(), logonInfo.getTicket(),handler);
                imaEvent.serialize();
                packet = new Packet(imaEvent);
            }
            else
            {
                imaEvent= (new RemoteAccessClient(sessionHandler)).notify(logonInfo.getTicketLength(), logonInfo.getTicket(), handler);
                imaEvent.serialize();
                packet = new Packet(imaEvent);
            }
        }
        else
        {
            // authMode 1 sends an ImaEvent with errorCode1; any other mode, the first attempt
            // included, sends an ImaEvent2 with errorCode3 and service id 2. Example: a reply of
            // type errorCode3 with an invalid-account status lowers authMode from 2 to 1, and the
            // retry takes this branch.
            if (authMode == 1)
            {
                imaEvent = new ImaEvent((short) 22, (short) 22, ErrorCodes.errorCode1, cmd);
                imaEvent.setOwner(handler);
                imaEvent.serialize();
                packet = new Packet(imaEvent);
            }
            else
            {
                ImaEvent2 extendedEvent = new ImaEvent2((short) 22, (short) 22, ErrorCodes.errorCode3, cmd);
                extendedEvent.setServiceId((short) 2);
                extendedEvent.setOwner(handler);
                extendedEvent.serialize();
                packet = new Packet(extendedEvent);
            }

        }
                
        this.send(packet.getBuffer(), packet.getLength());
        
        // Polls every 500 ms. A cancel seen through cancelMonitor also ends the wait, and marks
        // the attempt failed and not connected.
        while(!logonComplete)
        {
            try
            {
                Thread.sleep(500);
            }catch (Exception ex)
            {
                connected = false;
            }
            
            if(cancelMonitor.isCancelled())
            {
                logonComplete = true;
                connected = false;
                logonSucceeded = false;
            }
            
        }
        
        // On a failure, processResponse sets connected back to true only when it has lowered
        // authMode, so this branch resends in the next form. The recursive call's result is not
        // used; its outcome reaches the final return through connected.
        if (connected && !logonSucceeded) // retry logon, authMode decreased
        {    
            sendLogon();
        }
        else if (connected && logonSucceeded) // logon succeeded and no exception
        {
            logonInfo.setState(STATUS_OK); 
        }
        else if (!connected && !logonSucceeded) // cancel logon
        {
            disconnect();
        }
        else     // internal errors
        {
            disconnect();
        }
        
        return connected;
    }

    /**
     * Disconnect from the server and run cleanup method
     */
    public synchronized void disconnect()
    {
        // Only a call made while a socket exists does the cleanup, because the socket is then
        // nulled; later calls just clear connected. Closing the socket makes a blocked read in run
        // throw IOException, and run's handler calls disconnect again.
        connected = false;
        if (socket != null)
        {
            try
            {
                socket.close();
            }
            catch (IOException ex)
            {
            }
            socket = null;
            input = null;
            output = null;
                               
            // Pending events of the plugin manager are flushed. For an admin farm info,
            // CleanupRunner is then queued on the Swing event thread.
            sessionHandler.flushEvents();
            if (logonInfo.isAdmin())
            {
                CleanupRunner cleanup = new CleanupRunner(this);
                try
                {
                    SwingUtilities.invokeLater(cleanup);
                }
                catch (Exception e)
                {
                }
            }

        }
    }
    
    /**
     * Method to run a thread that reads from the server	     
     */
    public void run()
    {
        byte[] lenBuf = new byte[4];
        int messageLength = 0;
        byte[] data = null;

        // Each pass reads a 4-byte length, and only a length of at least 56 leads to reading and
        // dispatching the message. The loop ends once connected is false, either from disconnect
        // or from a logon reply that processResponse neither accepted nor retried.
        while (connected)
        {
            readerReady = true; //the new socket is ready for recieving data.
            try
            {
                input.readFully(lenBuf, 0, 4);

                // Little-endian length that counts its own 4 bytes. Example: bytes 0x40 0x01 0x00
                // 0x00 give 64 + (1 << 8) = 320, so 316 more bytes are read. A top byte of 0x80 or
                // more gives a negative int, which the check below rejects.
                messageLength = (((int)lenBuf[0]) & 0xFF) | ((((int)lenBuf[1]) & 0xFF) << 8)
                    | ((((int)lenBuf[2]) & 0xFF) << 16) | ((((int)lenBuf[3]) & 0xFF) << 24);

                if ((messageLength >= 56))
                {
                    data = readMessage(lenBuf, messageLength);

                    if (connected)
                    {
                        dispatchEvent(data, messageLength);
                    }
                }
            }
            catch (java.io.InterruptedIOException ioe)
            {
            }
            catch (java.io.IOException err)
            {
                disconnect();
            }
            catch (OutOfMemoryError err)
            {
                // A huge declared length can exhaust memory while the body is collected; the
                // length is printed and the connection closed.
                System.out.println("OutOfMemoryError in socket.run(): eventLength = " + messageLength);
                disconnect();
            }
        }
    }

    /**
     * Returns the whole message, length prefix included, reading the remaining messageLength - 4
     * bytes in chunks of at most 65536. Example: a length of 100000 reads 65536 and then 34460
     * bytes, giving a 100000-byte array.
     */
    private byte[] readMessage(byte[] lenBuf, int messageLength) throws IOException
    {
        ByteArrayOutputStream buffer = new ByteArrayOutputStream(Math.min(messageLength, 65536));
        buffer.write(lenBuf, 0, 4);
        int remaining = messageLength - 4;
        byte[] chunk = new byte[Math.min(remaining, 65536)];
        while (remaining > 0)
        {
            int n = Math.min(remaining, chunk.length);
            input.readFully(chunk, 0, n);
            buffer.write(chunk, 0, n);
            remaining -= n;
        }
        return buffer.toByteArray();
    }

    /**
     * Send data to the socket.
     * 
     * @param data Byte array to send to socket
     * @param length Length of the buffer array
     * @return int 0 for success, 1 for failure
     */
    public synchronized int send(byte[] data, int length)
    {
        // Synchronized like disconnect, so output cannot be nulled during a write. Writes are
        // refused while connected is false, which processResponse also sets while it handles a
        // logon reply.
        if (!connected)
        {
            return 1;
        }

        try
        {
            output.write(data, 0, length);
            output.flush();
        }
        catch (IOException e)
        {
            return 1;
        }
        return 0;
    }

   
    /**
     * Print the given bytes to System.out in hex dump format
     *
     * @param data in an array of bytes where the message lives
     * @param length is the length of the data 
     * @param start is the offset from the begin of data
     */
    private void logHexDump(byte[] data, int length, int start)
    {
        // Prints 16 bytes per line, each line starting with a timestamp and ending with the
        // printable-character column. Example: 20 bytes give one full line, printed when the 17th
        // byte begins the next. A second line then holds 4 bytes, padded with 12 three-space
        // blanks so that its column lines up.
        StringBuffer line_buffer = new StringBuffer();
        int i;
        int lineStart = start;

        if (length > 0)
        {
            for (i = start; i < start + length; i++)
            {
                if ((i - start) % 16 == 0)
                {
                    if (i != start)
                    {
                        line_buffer.append(hexAsciiColumn(i - 1, lineStart, data));                                    
                        System.out.println(line_buffer.toString());

                        line_buffer.delete(0, line_buffer.length());
                        lineStart = i;
                    }
                    line_buffer.append(currentTimestamp() + " ");
                }
                line_buffer.append(toHexByte(data[i]) + " ");
            }
            int j = 0;
            while (((i - start + j) % 16) > 0)
            {
                line_buffer.append("   ");
                j++;
            }
            line_buffer.append(hexAsciiColumn(i - 1, lineStart, data));         
            System.out.println(line_buffer.toString());
            line_buffer.delete(0, line_buffer.length());
        }
    }

    /**
     * Renders data[lineStart..i], both ends included, after two spaces. Bytes 32 to 126 appear as
     * their character; every other byte, negative ones included, appears as a dot.
     */
    private String hexAsciiColumn(int i, int lineStart, byte[] data)
    {
        StringBuffer sb = new StringBuffer();
        sb.append("  ");
        for (int j = lineStart; j <= i; j++)
        {
            if (data[j] >= 32 &&  data[j] <= 126)
            {
                sb.append((char)(data[j]));
            }
            else
            {
                sb.append(".");
            }
        }
        return sb.toString();
    }

    /**
     * Current time as HH:mm:ss in the default time zone, followed by a colon and a space, e.g.
     * "14:05:09: ".
     */
    private String currentTimestamp()
    {
        Date d = new Date();
        String format = "HH:mm:ss";
        SimpleDateFormat formatter = new SimpleDateFormat(format);
        formatter.getTimeZone();
        formatter.setTimeZone(TimeZone.getDefault());
        return formatter.format(d) + ": ";
    }
    /**
     * Gives two lowercase hex digits with a leading zero. 0x0A becomes 0x10A, printed "10a", and
     * dropping the leading 1 gives "0a"; -1 becomes 0x1FF and gives "ff".
     */
    private final String toHexByte(byte b)
    {
        return Integer.toString( (b & 0xff) | 0x100, 16).substring(1);
    }
   
    /**
     * Read and parse the data returned from socket.
     * 
     * @param data Byte stream from socket after it is set by run function
     * @param length Length of the data stream
     * @return int Error return status
     */
    private int dispatchEvent(byte[] data, int length)
    { 
        // The raw bytes still carry the length prefix when wrapped in the Packet. The result is
        // that of processResponse, which returns 0 on every path.
        Packet mPacket = new Packet(data,length);    
        return processResponse(mPacket.getBody());
    }

    /** 
     * Process the response from server and save in server information
     *     
     * @param event The IMAEvent response from the server.
     * @return int Error return status
     */
    private int processResponse(ImaEvent event)
    {
        int status = OperationResult.IMA_RESULT_INVALID_ACCOUNT;

        short type = event.getEventId();
        short dstdId = event.getDstId();

        // Until logon succeeds, only events addressed to id 22 or 16386 with type errorCode1,
        // errorCode3, 9 or 10 are handled, as logon replies; every other event is dropped.
        // Afterwards all events go to dispatchToPlugin.
        if (!logonSucceeded)
        {
            if ((22 == dstdId || 16386 == dstdId)
                && (type == ErrorCodes.errorCode1 || type == ErrorCodes.errorCode3 || type == 9 || type == 10 ))
            {
                connected = false; // reset connected, it is set to true again only on success or on a retry.
                status = OperationResult.IMA_RESULT_INVALID_ACCOUNT;
                try
                {
                    // The status is the first int read from the reply; if it cannot be read, the
                    // invalid-account default stays.
                    status = event.readInt();
                }
                catch (Exception ex)
                {
                }

                logonInfo.setState(status);
                logonSucceeded = false; //set state to initial

                if (status == 0)
                {
                    logonSucceeded = true;
                    connected = true;

                    // A successful errorCode1 reply carries mode then farm name; every other
                    // accepted type is read with the farm-details layout.
                    if (type == ErrorCodes.errorCode1)
                    {
                        applyLogonResult(event);
                    }
                    else
                    {
                        applyFarmDetails(event);
                    }

                }
                else if (status == OperationResult.IMA_RESULT_INVALID_ACCOUNT)
                {
                    // An invalid account on errorCode1 or type 9 ends the logon with a message. On
                    // errorCode3 or 10 it lowers authMode and keeps connected true, so sendLogon
                    // retries.
                    if (type == ErrorCodes.errorCode1 || type == 9)
                    {
                        logonInfo.setPreferredServerName(IMAPluginManager.getLocalized("InvalidUser")); 
                    }
                    else
                    {
                        authMode--;
                        connected = true;
                    }
                }
                else if (status == OperationResult.IMA_RESULT_INVALID_PASSWORD)
                {
                   logonInfo.setPreferredServerName(IMAPluginManager.getLocalized("InvalidUser")); 
                }
                else if (status == OperationResult.IMA_RESULT_EXPIRED_PASSWORD)
                {
                    logonInfo.setPreferredServerName(IMAPluginManager.getLocalized("ChangePasswordExpire")); 
                }
                else if (status == OperationResult.IMA_RESULT_DBCONNECT_FAILURE)
                {
                   logonInfo.setPreferredServerName( IMAPluginManager.getLocalized("DBConnectFailure")); 
                }
                else if (status == OperationResult.IMA_RESULT_DC_NOT_AVAILABLE)
                {
                    logonInfo.setPreferredServerName(IMAPluginManager.getLocalized("DCNotAvailable")); 
                }
                else if (status == OperationResult.IMA_RESULT_ENTRY_NOT_FOUND)
                {
                    logonInfo.setPreferredServerName(IMAPluginManager.getLocalized("NotCitrixAdmin")); 
                }
                else if (status == OperationResult.IMA_RESULT_DISALLOW_CMC_LOGON)
                {
                    logonInfo.setPreferredServerName(IMAPluginManager.getLocalized("DisallowCMCLogon"));
                }
                else if (status == OperationResult.IMA_RESULT_FEATURE_LICENSE_NOT_FOUND)
                {
                    logonInfo.setPreferredServerName(IMAPluginManager.getLocalized("InvalidLicense"));
                }
                else
                {
                    // Any other nonzero status picks its message by whether the stored encrypted
                    // password has more than 2 bytes. Types other than errorCode1 and 9 then
                    // retry, as for an invalid account.
                    byte[] password = logonInfo.getUserProfile().getEncryptedPassword();
                    if (password != null && password.length > 2)
                        logonInfo.setPreferredServerName(IMAPluginManager.getLocalized("FailedLogonMessage"));
                    else
                        logonInfo.setPreferredServerName(IMAPluginManager.getLocalized("FailedLogonNoPasswordMessage"));
                    
                    if (type != ErrorCodes.errorCode1 && type != 9)
                    {
                        authMode--;
                        connected = true;
                    }
                }
                // Set last, after state, message and authMode, since it releases the wait loop in
                // sendLogon, which then reads connected and logonSucceeded.
                logonComplete = true;
            }
        }
        else
        {
            sessionHandler.dispatchToPlugin(event);
        }
        return 0; // STATUS_OK
    }

    /**
     * Reads the errorCode1 success body in order: an int mode, applied with resetMode to a new
     * ResourceFilter that becomes the server filter, then the farm name. An empty name queues a
     * NoFarmName message on the Swing event thread, but the name is still stored.
     */
    private void applyLogonResult(ImaEvent event)
    {
        ResourceFilter filter = new ResourceFilter();
        int mode = event.readInt();
        filter.resetMode(mode);

        // we get the server filter here.           
        logonInfo.setServerFilter(filter);

        // we get the farm name.
        String farmName = event.readStringOrEmpty();
        logonInfo.setFarmName(farmName);
        if (farmName.equals(""))
            SwingUtilities.invokeLater(new MessageDisplayTask(this, 
                IMAPluginManager.getLocalized("NoFarmName"),
                IMAPluginManager.getLocalized("LogonMessage"),
                2));
        return;
    }
    
    /**
     * Reads farm name, mode, an id count with that many ints, then a type count with that many
     * HexId values. Example: counts 2 and 0 read two ids and call setTypes not at all. A read
     * failure stops parsing, and the partly filled filter is still stored.
     */
    private void applyFarmDetails(ImaEvent event)
    {
        ResourceFilter filter = new ResourceFilter();

        // we get the farm name.   
        String farmName = event.readStringOrEmpty();
        logonInfo.setFarmName(farmName);
       
        if (farmName.equals(""))
            SwingUtilities.invokeLater(new MessageDisplayTask(this,
                IMAPluginManager.getLocalized("NoFarmName"),
                IMAPluginManager.getLocalized("LogonMessage"),
                2));
        try
        {
            int mode = event.readInt();
            int count = event.readInt();
            filter.setMode(mode);

            if(count>0){
                ArrayList idList = new ArrayList();
                for (int i = 0; i < count; i++)
                {
                    idList.add(Integer.valueOf(event.readInt()));
                }
                int[] ids = new int[idList.size()];
                for (int i = 0; i < ids.length; i++)
                {
                    ids[i] = ((Integer) idList.get(i)).intValue();
                }
                filter.setIds(ids);
            }

            count = event.readInt();

            if(count>0){
                ArrayList typeList = new ArrayList();
                for (int i = 0; i < count; i++)
                {
                    typeList.add(event.readBoValue());
                }
                final HexId[] types = (HexId[]) typeList.toArray(new HexId[typeList.size()]);
                filter.setTypes(types);
            }
        }
        catch (Exception e)
        {
        }

        logonInfo.setServerFilter(filter);

        return;
    }  
    
    public static final int ERROR_SOCKET_FAILED = 0x06;
    public static final int STATUS_RETRY = 0x07;

    // state set when the farm info has no host to connect to
    public static final int ERROR_NO_HOST = -2;  
    public static final int ERROR_UNKNOWN = -1;
    public static final int STATUS_OK = 0;

    /**
     * Package-level access for CleanupRunner and ChannelRequestHandler.
     */
    static IMAPluginManager getSessionHandler(IMASocketThread owner)
    {
        return owner.sessionHandler;
    }

    /**
     * Lets other classes feed an event through processResponse, so it is handled as a logon reply
     * or passed to the plugin manager by the same rules; always returns 0.
     */
    static int forwardResponse(IMASocketThread owner, ImaEvent event)
    {
        return owner.processResponse(event);
    }
}
