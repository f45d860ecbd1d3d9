/*
 * Sends printer connection commands to the server over service 4 of the event plugin and decodes
 * the replies. Each sendX method serializes its arguments into a CommandBuffer and wraps them in a
 * notification with a request code, Scorer and timeout before sending it. The matching X_R method
 * first runs the reply through checkReplyStatus, then reads the body in the field order the
 * request side implies. The static fetchConnections and openConnection calls go instead to a
 * PrinterConnectionService, which is loaded from the settings on first use and kept in a static
 * field.
 */
package com.pelvaro.ima.Ext.printer;

import com.pelvaro.ima.Ext.Framework.DataTypes.CommandBuffer;
import com.pelvaro.ima.Ext.Framework.DataTypes.Descriptor;
import com.pelvaro.ima.Ext.Framework.DataTypes.HexId;
import com.pelvaro.ima.Ext.Framework.DataTypes.ImaEvent;
import com.pelvaro.ima.Ext.Framework.DataTypes.ImaEvent2;
import com.pelvaro.ima.Ext.Framework.DataTypes.OperationResult;
import com.pelvaro.ima.Ext.Framework.DataTypes.StringValue;
import com.pelvaro.ima.Ext.Framework.Tools.ImaContext;
import com.pelvaro.ima.Ext.Framework.callbacks.Scorer;
import com.pelvaro.ima.Ext.Framework.connection.EventPlugin;
import com.pelvaro.ima.Ext.Framework.sal.ServiceAccessLayer;
import com.pelvaro.ima.Ext.Framework.tabs.BaseView;
import com.pelvaro.ima.Ext.Widgets.credentials.Credentials;

import java.util.Enumeration;
import java.util.Vector;

public class PrinterConnections extends ServiceAccessLayer
{
    //////////////////////////////////////////////////////////////////////////////////
    //  service
    //////////////////////////////////////////////////////////////////////////////////
    private static PrinterConnectionService service = null;
    
    /**
     * Looks up settings panel 16403 and caches its handler as the service. It returns false when
     * there are no settings or no such panel, leaving service null so the next call tries again.
     */
    private static boolean loadService()
    {
        if (ImaContext.getSettings() != null) {
            Descriptor entry = ImaContext.getSettings().getPanel(16403);
            if (entry != null) {
                service = (PrinterConnectionService)entry.getHandler();
                return true;
            }
        }
        return false;
    }
    
    public static void fetchConnections(PrinterConnectionCallback callback)
    {
        // With no loadable service the callback is still called, with a plugin-entry-not-found
        // result and a null list, so callbacks must accept a null Vector.
        if (service == null && !loadService()) {
            callback.onComplete(new OperationResult(OperationResult.IMA_RESULT_PLUGIN_ENTRY_NOT_FOUND), null);
            return;
        }
        service.fetchConnections(callback);
    }
    
    public static BaseView openConnection(PrinterConnection printer, int connectionSpeed)
    {
        // Returns null when no service can be loaded.
        if (service == null && !loadService()) {
            return null;
        }
        return service.openConnection(printer, connectionSpeed);
    }
    
    
    //////////////////////////////////////////////////////////////////////////////////
    //  2-way comm gateway
    //////////////////////////////////////////////////////////////////////////////////
    
    public PrinterConnections(final EventPlugin eventPlugin)
    {
        super(eventPlugin, (short) 38);
    }
    
    public OperationResult sendCreatePrinterConnections(Vector connections, Scorer scorer)
    {
        if (connections == null) {
            return new OperationResult(OperationResult.IMA_RESULT_POINTER_IS_NULL);
        }
        
        CommandBuffer buffer = new CommandBuffer();
        
        // Each connection is written as printer, server, port and driver names and a selected
        // flag. The persistent flag and options follow only when the connection is selected, so
        // any reader must branch on that same flag.
        int size = connections.size();
        buffer.writeInt(size);
        for (int i = 0 ; i < size ; i++) {
            PrinterConnection connection = (PrinterConnection)connections.get(i);
            buffer.writeString(connection.getPrinterName());
            buffer.writeString(connection.getServerName());
            buffer.writeString(connection.getPortName());
            buffer.writeString(connection.getDriverName());
            
            final boolean selected = connection.isSelected();
            buffer.writeBoolean(selected);
            if(selected) {
                buffer.writeBoolean(connection.isPersistent());
                connection.getOptions().writeTo(buffer);
            } 
        }
        
        // The sent Vector is attached as the event payload, where CreatePrinterConnections_R looks
        // for it. The timeout grows with the count: 3 connections give 60 + 30 = 90.
        ImaEvent2 event = createNotificationWithHandle((short) -31989, scorer, buffer);
        event.setServiceId((short) 4);
        event.setPayload(connections);
        event.setTimeout(60 + 10 * size);
        
        return new OperationResult(sendMessage(event));
    }
    
    public OperationResult CreatePrinterConnections_R(ImaEvent reply)
    {
        try {
            OperationResult result = checkReplyStatus(reply);
            if (result.isFailure()) {
                return result;
            }
            else {
                // The count in the reply must match the attached list. A null list gives a
                // null-pointer result and a mismatch gives a buffer-too-small result; in both
                // cases no ids are assigned.
                int size = reply.readInt();
                Vector connections = (Vector)reply.getPayload();
                if ((connections == null) || (size != connections.size())) {
                    if (connections == null) {
                        System.out.println("CreatePrinterConnections_R: null reply object");
                        result = new OperationResult(OperationResult.IMA_RESULT_POINTER_IS_NULL);
                    }
                    else {
                        System.out.println("CreatePrinterConnections_R: different sizes: " + size + " != " + connections.size());
                        result = new OperationResult(OperationResult.IMA_RESULT_BUFFER_TOO_SMALL);
                    }
                }
                else {
                    // Assigns four HexId values to each connection of the attached list, in list
                    // order, matching the order in which they were sent.
                    for(int i = 0 ; i < size ; i++) {
    	                PrinterConnection connection = (PrinterConnection)connections.get(i);
                        
    	                connection.setPrimaryData(reply.readBoValue());
    	                connection.setSecondaryData(reply.readBoValue());
    	                connection.setTertiaryData(reply.readBoValue());
    	                connection.setQuaternaryData(reply.readBoValue());
                    }
                }
                return result;
            }
        } catch (ArrayIndexOutOfBoundsException e) {
            // An ArrayIndexOutOfBoundsException while reading becomes a read-exception result;
            // connections updated before it keep their new ids.
            return new OperationResult(OperationResult.IMA_RESULT_READEXCEPTION);
        }
    }
    
    /**
     * Requests the connections for the given ids, and the two leading flags are always written as
     * false. ids must not be null, because its size is read without a check.
     */
    public OperationResult sendGetPrinterConnections(Vector ids, Scorer scorer)
    {
        CommandBuffer buffer = new CommandBuffer();
        
        boolean isClientPrinterData = false;
        buffer.writeBoolean(isClientPrinterData);
        
        boolean fromReconnect = false;
        buffer.writeBoolean(fromReconnect);
        
        int size = ids.size();
        buffer.writeInt(size);
        for (Enumeration e =  ids.elements() ; e.hasMoreElements() ;) {
            HexId id = (HexId)e.nextElement();
            buffer.writePayload(id);
        }
        
        ImaEvent2 event = createNotificationWithHandle((short) -31995, scorer, buffer);
        event.setServiceId((short) 4);
        
        return new OperationResult(sendMessage(event));
    }
    
    public OperationResult GetPrinterConnections_R(ImaEvent reply, Vector connections)
    {
        try {
            OperationResult result = checkReplyStatus(reply);
            if (result.isFailure()) {
                return result;
            }
            else {
                int size = reply.readInt();
                
                // Reads each entry as four ids, four names and a selected flag, then the
                // persistent flag and options only when selected. Each new PrinterConnection is
                // appended to the caller's Vector, which is not cleared first and keeps entries
                // added before a read failure.
                for(int i = 0 ; i < size ; i++) {
	                PrinterConnection connection = new PrinterConnection();
                    
	                connection.setPrimaryData(reply.readBoValue());
	                connection.setSecondaryData(reply.readBoValue());
	                connection.setTertiaryData(reply.readBoValue());
	                connection.setQuaternaryData(reply.readBoValue());
                    connection.setPrinterName(reply.readStringOrEmpty());
                    connection.setServerName(reply.readStringOrEmpty());
	                connection.setPortName(reply.readStringOrEmpty());
	                connection.setDriverName(reply.readStringOrEmpty());
                    boolean isSelected = reply.readBoolean();
                    connection.setSelected(isSelected);
                    if (isSelected) {
                        connection.setPersistent(reply.readBoolean());
                        connection.getOptions().readFrom(reply);
                    }
					
                    connections.addElement(connection);
               }
                return result;
            }
        } catch (ArrayIndexOutOfBoundsException e) {
            return new OperationResult(OperationResult.IMA_RESULT_READEXCEPTION);
        }
    }
    
    public OperationResult sendSetPrinterConnections(Vector connections, Scorer scorer)
    {
        if (connections == null) {
            return new OperationResult(OperationResult.IMA_RESULT_POINTER_IS_NULL);
        }
        
        CommandBuffer buffer = new CommandBuffer();
        
        // Each connection is identified only by primaryData, with no names. Its selection state
        // follows, and when selected, its persistence flag and options; the timeout is 60 plus 10
        // per connection.
        int size = connections.size();
        buffer.writeInt(size);
        for (int i = 0 ; i < size ; i++) {
            PrinterConnection connection = (PrinterConnection)connections.get(i);
            buffer.writePayload(connection.getPrimaryData());
            final boolean selected = connection.isSelected();
            buffer.writeBoolean(selected);
            if(selected) {
                buffer.writeBoolean(connection.isPersistent());
                connection.getOptions().writeTo(buffer);
            } 
        }
        
        ImaEvent2 event = createNotificationWithHandle((short) -31988, scorer, buffer);
        event.setServiceId((short) 4);
        event.setPayload(connections);
        event.setTimeout(60 + 10 * size);
        
        return new OperationResult(sendMessage(event));
    }
    
    public OperationResult SetPrinterConnections_R(ImaEvent reply)
    {
        try {
            // Only the status is checked; no further fields are read.
            return checkReplyStatus(reply);
        } catch (ArrayIndexOutOfBoundsException e) {
            return new OperationResult(OperationResult.IMA_RESULT_READEXCEPTION);
        }
    }
    
    public OperationResult sendDeletePrinterConnections(Vector ids, Scorer scorer)
    {
        if (ids == null) {
            return new OperationResult(OperationResult.IMA_RESULT_POINTER_IS_NULL);
        }
        
        CommandBuffer buffer = new CommandBuffer();
        
        int size = ids.size();
        buffer.writeInt(size);
        for (int i = 0 ; i < size ; i++) {
            // Every element of ids must be a HexId, or the cast throws ClassCastException.
            buffer.writePayload((HexId)ids.get(i));
        }
        
        ImaEvent2 event = createNotificationWithHandle((short) -31987, scorer, buffer);
        event.setServiceId((short) 4);
        event.setTimeout(60 + 10 * size);
        
        return new OperationResult(sendMessage(event));
    }
    
    public OperationResult DeletePrinterConnections_R(ImaEvent reply)
    {
        try {
            return checkReplyStatus(reply);
        } catch (ArrayIndexOutOfBoundsException e) {
            return new OperationResult(OperationResult.IMA_RESULT_READEXCEPTION);
        }
    }
    
    public OperationResult sendAddPrinterConnection(Credentials credentials, String hostname, String printerName, Scorer scorer)
    {
        CommandBuffer buffer = new CommandBuffer();
        
        // The ticket is used when present, otherwise the encrypted password, written as a length
        // and then the bytes; one of the two must be non-null. printerName is written before
        // hostname, the reverse of the parameter order.
        buffer.writeString(credentials.getUserName());
        byte[] password = credentials.getTicket();
        if (password == null) {
            password = credentials.getEncryptedPassword();
        }
        buffer.writeInt(password.length);
        buffer.writeBytes(password);
        buffer.writeString(printerName);
        buffer.writeString(hostname);
        
        ImaEvent2 event = createNotificationWithHandle((short) -31991, scorer, buffer);
        event.setTimeout(120);
        event.setServiceId((short) 4);
        
        return new OperationResult(sendMessage(event));
    }
    
    public OperationResult GetPrinterInfo_R(ImaEvent reply, StringValue printerName, StringValue driverName, StringValue portName)
    {
        try {
            // Reads printer name, driver name and port name, in that order, into the caller's
            // holders; these stay untouched when the status check fails.
            OperationResult result = checkReplyStatus(reply);
            if (result.isFailure()) {
                return result;
            }
            else {
                printerName.readFrom(reply);
                driverName.readFrom(reply);
                portName.readFrom(reply);
                return result;
            }
        } catch (ArrayIndexOutOfBoundsException e) {
            return new OperationResult(OperationResult.IMA_RESULT_READEXCEPTION);
        }
    }
    
    /**
     * Returns the request without sending it; sendEnumNetworkPrinters is the shown caller that
     * sends it. Credentials are encoded as in sendAddPrinterConnection, then the NetworkPrinter
     * writes its name and type as the node to list, with a timeout of 3600.
     */
    public ImaEvent2 buildEnumNetworkPrintersRequest(Credentials credentials, NetworkPrinter path, Scorer scorer)
    {
        CommandBuffer buffer = new CommandBuffer();
        
        buffer.writeString(credentials.getUserName());
        byte[] password = credentials.getTicket();
        if (password == null) {
            password = credentials.getEncryptedPassword();
        }
        buffer.writeInt(password.length);
        buffer.writeBytes(password);
        path.write(buffer);
        
        ImaEvent2 event = createNotificationWithHandle((short) -31990, scorer, buffer);
        event.setTimeout(3600);
        event.setServiceId((short) 4);
        
        return event;
    }
    
    public OperationResult sendEnumNetworkPrinters(Credentials credentials, NetworkPrinter path, Scorer scorer)
    {
        ImaEvent2 event = buildEnumNetworkPrintersRequest(credentials, path, scorer);
        
        return new OperationResult(sendMessage(event));
    }
    
    public OperationResult EnumNetworkPrinters_R(ImaEvent reply, Vector printers)
    {
        try {
            OperationResult result = checkReplyStatus(reply);
            if (result.isFailure()) {
                return result;
            }
            else {
                // Each entry is read by NetworkPrinter.read, which takes two more strings for
                // printer entries, and is appended to the caller's Vector.
                int size = reply.readInt();
                
                for(int i = 0 ; i < size ; i++) {
	                NetworkPrinter printer = new NetworkPrinter();
                    
                    printer.read(reply);
					
                    printers.addElement(printer);
               }
                return result;
            }
        } catch (ArrayIndexOutOfBoundsException e) {
            return new OperationResult(OperationResult.IMA_RESULT_READEXCEPTION);
        }

    }
    
    /**
     * Status 2 maps to a timeout and 1 to an unknown failure; any other status reads the result
     * from the reply ahead of the fields the callers read next. Any exception in this step becomes
     * an invalid-argument result, so it never reaches the callers' ArrayIndexOutOfBoundsException
     * handlers.
     */
    private static OperationResult checkReplyStatus(ImaEvent reply)
    {
        try {
            if (reply.getStatus() == 2) {
                return new OperationResult(OperationResult.IMA_RESULT_TIMEOUT);
            }
            if (reply.getStatus() == 1) {
                return new OperationResult(OperationResult.IMA_RESULT_UNKNOWN_FAILURE);
            }
            return reply.readBfValue();
        }
        catch (Exception e) {
            return new OperationResult(OperationResult.IMA_RESULT_INVALID_ARG);
        }
    }
}
