package com.pelvaro.ima.Plugins.Rm2Plugin.alerts;

import com.pelvaro.ima.Ext.Framework.DataTypes.ImaEvent;
import com.pelvaro.ima.Ext.Framework.DataTypes.ImaEvent2;
import com.pelvaro.ima.Ext.Framework.DataTypes.CommandBuffer;
import com.pelvaro.ima.Ext.Framework.DataTypes.OperationResult;
import com.pelvaro.ima.Ext.Framework.callbacks.Scorer;
import java.util.Enumeration;
import java.util.Vector;

/**
 * AlertHandlerSal - requests to and reply decoding for the alert handler service
 */
public class AlertHandlerSal extends RmOperations
{

    // **************************************************
    // Constructors
    // **************************************************

    /**
     * Creates the alert handler operations class with service id 52
     */
    public AlertHandlerSal() {
        // 52 is passed to the base class as the service id, and toString reports it back through
        // getChannel.
        super((short) 52);
    }

    // **************************************************
    // Public methods
    // **************************************************

    /**
     * Requests alert servers data from the server
     * @param sessionHandle session specific "unique key" for distinction between sessions
     * @return appropriate error code
     */
    public OperationResult requestTapiServers(Scorer sessionHandle) {

        // This is a plain request with code 16 and an empty body. It does not set the extended
        // version, so a reply to it carries no prefixes.
        ImaEvent request = this.createMessageWithHandle((short) 16, sessionHandle, new CommandBuffer());
        OperationResult reply = this.execute(request);

        return reply;

    }

    /**
     * Requests alert data from the server
     * @param sessionHandle session specific "unique key" for distinction between sessions
     * @return appropriate error code
     */
    public OperationResult requestTapiDetails(Scorer sessionHandle) {

        // The request goes out as a notification request with code 80, returning an
        // ImaEvent2. A reply of type 80 is what makes the decoder read the per-server
        // prefixes.
        ImaEvent2 request = this.createNotificationWithHandle((short) 80, sessionHandle,
                new CommandBuffer());
        OperationResult reply = this.execute(request);

        return reply;

    }

    /**
     * Decodes the alerts servers response data from the server and adds it to the
     * vector parameter.
     * @param message message to decode
     * @param result vector that will contain the data
     * @return appropriate error code
     */
    public OperationResult decodeTAPIEnabledServersAndDevicesReply(ImaEvent message, Vector result) {

        //Out parameter, and message cannot be null
        if (message == null || result == null) {
            return new OperationResult(OperationResult.IMA_RESULT_INVALID_ARG);
        }

        //Flag that we got a reply from the server
        int messageStatus = message.getStatus();
        // Status 2 maps to a timeout and status 1 to an unknown failure. Any other status goes on
        // to read the result code, which always comes first in the body.
        if (messageStatus == 2) {
            return new OperationResult(OperationResult.IMA_RESULT_TIMEOUT);
        }
        else if (messageStatus == 1) {
            return new OperationResult(OperationResult.IMA_RESULT_UNKNOWN_FAILURE);
        }

        // readCount signals a negative count by throwing ArrayIndexOutOfBoundsException. Like any
        // other out-of-range read of this kind, it is caught below and returned as
        // IMA_RESULT_READEXCEPTION.
        try {
            OperationResult opres = message.readBfValue();

            //If it worked out fine, continue, else return
            if (!opres.isSuccess()) {
                return opres;
            }

            // Get the number of servers
            int count = readCount(message);
            // The servers are collected in a local vector first, so the caller's vector is
            // replaced only after the whole reply has decoded.
            Vector extracted = new Vector();

            for (int i = 0; i < count; i++) {
                TapiServer s = new TapiServer();
                s.id = message.readInt();
                s.flags = message.readInt();
                // This int is read and dropped so that the following ISDN device string lines up
                // with the stream.
                message.readInt();
                s.isdnDevice = message.readStringOrEmpty();
                // This int is also read and dropped, keeping the analogue device string aligned.
                message.readInt();

                s.analogueDevice = message.readStringOrEmpty();
                if (s.isdnDevice.equals("") && s.analogueDevice.equals("")) {
                    s.status = 4;
                }
                else {
                    s.status = 5;
                }

                // Get the devices
                int dcount = readCount(message);
                Vector deviceList = new Vector();
                for (int j = 0; j < dcount; j++) {
                    deviceList.add(message.readString());

                }
                // The device list is a count followed by that many strings. A count of zero gives
                // an empty array, not null.
                s.devices = (String[]) deviceList.toArray(new String[deviceList.size()]);

                // Get the prefixes
                s.analoguePrefix = "";
                s.isdnPrefix = "";

                // Check if we actually have any
                if (message instanceof ImaEvent2) {
                    ImaEvent2 nmessage = (ImaEvent2) message;

                    // Prefixes are read only from replies in the newer layout: an
                    // ImaEvent2 of version 1 or later whose type, with its top bit
                    // masked off, is 80, the code sent by requestTapiDetails. For example, 0x8050
                    // & 0x7FFF gives 0x50, which is 80, so it matches. Any other reply keeps the
                    // empty prefixes set above and reads nothing more for this server.
                    if (nmessage.getOpcodeHigh() >= 1 && (nmessage.getEventId() & 0x7FFF) == 80) {
                        // The two prefix strings come per server, after its device list, ISDN
                        // first and then analogue. Reading them anywhere else would shift every
                        // later field in the stream.
                        s.isdnPrefix = nmessage.readString();
                        s.analoguePrefix = nmessage.readString();
                    }
                }

                extracted.add(s);
            }

            // The caller's vector is cleared and refilled only after every server has decoded. A
            // status error, a failed result or a read error therefore leaves its previous contents
            // untouched.
            result.removeAllElements();
            result.addAll(extracted);

            // Got the reply!
            return new OperationResult(OperationResult.IMA_RESULT_SUCCESS);
        }
        catch (java.lang.ArrayIndexOutOfBoundsException e) {
            return new OperationResult(OperationResult.IMA_RESULT_READEXCEPTION);
        }

    }

    /**
     * Requests to set the devices of a tapi server
     * @param sessionHandle session "unique" key
     * @param id tapi server identifier
     * @param flags tapi server flags
     * @param isdnDevice name of the ISDN device
     * @param analogueDevice name of the analogue device
     * @return appropriate error code
     */
    public OperationResult requestSetTapiDevices(Scorer sessionHandle, int id, int flags, String isdnDevice,
            String analogueDevice) {

        // The body is the server id, flags, ISDN device and analogue device, in this order.
        CommandBuffer requestData = new CommandBuffer();
        requestData.writeInt(id);
        requestData.writeInt(flags);
        requestData.writeString(isdnDevice);
        requestData.writeString(analogueDevice);

        ImaEvent request = this.createMessageWithHandle((short) 17, sessionHandle, requestData);
        OperationResult reply = this.execute(request);

        return reply;

    }

    /**
     * Requests to set the devices and dialling prefixes of a tapi server
     * @param sessionHandle session specific "unique key" for distinction between sessions
     * @param id server identifier
     * @param flags tapi server flags
     * @param isdnDevice name of the ISDN device
     * @param analogueDevice name of the analogue device
     * @param isdnPrefix dialling prefix of the ISDN device
     * @param analoguePrefix dialling prefix of the analogue device
     * @return appropriate error code
     */
    public OperationResult requestSetTapiDevicesWithPrefixes(Scorer sessionHandle, int id, int flags,
            String isdnDevice, String analogueDevice, String isdnPrefix, String analoguePrefix) {

        // The body is two ints followed by four strings, in this order.
        CommandBuffer requestData = new CommandBuffer();
        requestData.writeInt(id);
        requestData.writeInt(flags);
        requestData.writeString(isdnDevice);
        requestData.writeString(analogueDevice);
        requestData.writeString(isdnPrefix);
        requestData.writeString(analoguePrefix);

        ImaEvent2 request = this.createNotificationWithHandle((short) 81, sessionHandle,
                requestData);
        // Sent with protocol version 1
        request.setOpcode((short) 1);
        request.setOpcodeBytes((byte) 1, (byte) 0);

        OperationResult reply = this.execute(request);

        return reply;

    }

    /**
     * Requests the status of a TAPI server
     * @param serverId server identifier
     * @param sessionHandle session specific "unique key" for distinction between sessions
     * @return appropriate error code
     */
    public OperationResult requestTapiServerStatus(int serverId, Scorer sessionHandle) {

        // Only zero is rejected. A negative id is passed on unchanged.
        if (serverId == 0) {
            return new OperationResult(OperationResult.IMA_RESULT_INVALID_ARG);
        }

        CommandBuffer requestData = new CommandBuffer();
        ImaEvent request = this.createMessageWithHandle((short) 21, sessionHandle, requestData);
        // The server id travels as the request parameter, not in the body, which stays empty.
        request.setExtraInfo(serverId);

        OperationResult reply = this.execute(request);

        return reply;

    }

    /**
     * Decodes the int pair response data from the server and adds it to the
     * pair parameter.
     * @param message message to decode
     * @param result pair that will contain the data
     * @return appropriate error code
     */
    public OperationResult decodeIntPairReply(ImaEvent message, TapiServerStatus result) {

        //Out parameter, and message cannot be null
        if (message == null || result == null) {
            return new OperationResult(OperationResult.IMA_RESULT_INVALID_ARG);
        }

        //Flag that we got a reply from the server
        int messageStatus = message.getStatus();
        if (messageStatus == 2) {
            return new OperationResult(OperationResult.IMA_RESULT_TIMEOUT);
        }
        else if (messageStatus == 1) {
            return new OperationResult(OperationResult.IMA_RESULT_UNKNOWN_FAILURE);
        }

        try {
            OperationResult opres = message.readBfValue();

            //If it worked out fine, continue, else return
            if (!opres.isSuccess()) {
                return opres;
            }

            // Both ints are read before either field is set, so a failed read leaves result
            // unchanged.
            int first = message.readInt();
            int second = message.readInt();
            result.hostId = first;
            result.status = second;

            // The result code read above is returned on success, not a new success value.
            return opres;

        }
        catch (java.lang.ArrayIndexOutOfBoundsException e) {
            return new OperationResult(OperationResult.IMA_RESULT_READEXCEPTION);
        }

    }

    /**
     * Requests a test of a TAPI server
     * @param serverId server identifier
     * @param sessionHandle session specific "unique key" for distinction between sessions
     * @return appropriate error code
     */
    public OperationResult requestTestTapiServer(int serverId, Scorer sessionHandle) {

        CommandBuffer requestData = new CommandBuffer();

        // Only zero is rejected, and the server id is sent as the request parameter with an empty
        // body.
        if (serverId == 0) {
            return new OperationResult(OperationResult.IMA_RESULT_INVALID_ARG);
        }

        ImaEvent request = this.createMessageWithHandle((short) 18, sessionHandle, requestData);

        request.setExtraInfo(serverId);

        OperationResult reply = this.execute(request);

        return reply;

    }

    //CHECKSTYLE:OFF
    /**
     * Decodes the sms timeout response data from the server.
     * @param message message to decode
     * @return appropriate error code
     */
    public OperationResult decodeSmsTimeoutReply(ImaEvent message) {
        //Message cannot be null
        if (message == null) {
            return new OperationResult(OperationResult.IMA_RESULT_INVALID_ARG);
        }

        //Flag that we got a reply from the server
        int messageStatus = message.getStatus();
        if (messageStatus == 2) {
            return new OperationResult(OperationResult.IMA_RESULT_TIMEOUT);
        }
        else if (messageStatus == 1) {
            return new OperationResult(OperationResult.IMA_RESULT_UNKNOWN_FAILURE);
        }

        // No payload follows the result code, so it is returned unchanged whether it succeeded or
        // failed.
        try {
            OperationResult opres = message.readBfValue();

            return opres;

        }
        catch (java.lang.ArrayIndexOutOfBoundsException e) {
            return new OperationResult(OperationResult.IMA_RESULT_READEXCEPTION);
        }

    }
    //CHECKSTYLE:ON

    /**
     * Requests sms configuration data from the server
     * @param sessionHandle session specific "unique key" for distinction between sessions
     * @return appropriate error code
     */
    public OperationResult requestSmsConfiguration(Scorer sessionHandle) {
        ImaEvent request = this.createMessageWithHandle((short) 32, sessionHandle, new CommandBuffer());
        OperationResult reply = this.execute(request);

        return reply;

    }

    /**
     * Decodes the sms configuration response data from the server and adds it to the
     * ServerListConfig parameter.
     * @param message message to decode
     * @param result list of users and gateways
     * @return appropriate error code
     */
    public OperationResult decodeSMSConfigurationReply(ImaEvent message, ServerListConfig result) {
        //Out parameter, and message cannot be null
        if (message == null || result == null) {
            return new OperationResult(OperationResult.IMA_RESULT_INVALID_ARG);
        }

        //Flag that we got a reply from the server
        int messageStatus = message.getStatus();
        if (messageStatus == 2) {
            return new OperationResult(OperationResult.IMA_RESULT_TIMEOUT);
        }
        else if (messageStatus == 1) {
            return new OperationResult(OperationResult.IMA_RESULT_UNKNOWN_FAILURE);
        }

        try {
            OperationResult opres = message.readBfValue();

            //If it worked out fine, continue, else return
            if (!opres.isSuccess()) {
                return opres;
            }

            // Getting the hosts
            int size = readCount(message);

            Vector hosts = new Vector();

            for (int i = 0; i < size; i++) {
                // Each host entry is an int id followed by its name.
                int id = message.readInt();

                String name = message.readString();
                hosts.add(new SmsProtocol(id, name));

            }

            // Getting the gateways
            size = readCount(message);

            Vector groups = new Vector();

            for (int i = 0; i < size; i++) {
                // Each gateway entry holds an id, name, phone, protocol id, mode and status, read
                // in that order.
                int gid = message.readInt();
                String name = message.readString();
                String phone = message.readString();
                SmsProtocol protocol = null;
                int protocolId = message.readInt();

                // The gateway's protocol id is looked up among the hosts decoded above. Hosts must
                // therefore be decoded before gateways.
                for (int k = 0; k < hosts.size(); k++) {
                    SmsProtocol candidate = (SmsProtocol) hosts.get(k);

                    if (candidate.id == protocolId) {
                        protocol = candidate;
                        break;
                    }
                }
                int mode = message.readInt();

                int status = message.readInt();

                SmsGateway gw = new SmsGateway(gid, name, phone, protocol, mode, status);

                if (gw.protocol != null) {
                    groups.add(gw);
                }

            }

            // Get the list of individual users
            size = readCount(message);

            Vector indivuals = new Vector();

            for (int i = 0; i < size; i++) {
                // Each user entry holds an id, name, description, phone, gateway id and status,
                // read in that order.
                int indid = message.readInt();
                String name = message.readString();
                String description = message.readStringOrEmpty();
                String phone = message.readString();
                SmsGateway gateway = null;
                int gatewayId = message.readInt();

                // The user's gateway id is looked up among the gateways kept above. Gateways must
                // therefore be decoded before users.
                for (int k = 0; k < groups.size(); k++) {
                    SmsGateway candidate = (SmsGateway) groups.get(k);

                    if (candidate.id == gatewayId) {
                        gateway = candidate;
                        break;
                    }
                }

                int status = message.readInt();
                SmsUser user = new SmsUser(indid, name, description, phone, gateway, status);

                if (user.gateway != null) {
                    indivuals.add(user);
                }

            }

            // Get the chains that contain multiple users
            size = readCount(message);

            Vector chained = new Vector();

            for (int i = 0; i < size; i++) {
                // Each chain holds an id and a name, then a count of member ids.
                int cid = message.readInt();
                String cname = message.readString();
                int valueSize = readCount(message);

                Vector values = new Vector();

                for (int j = 0; j < valueSize; j++) {
                    int sid = message.readInt();

                    // Look in the list of known individuals for
                    // those matching the row id.
                    Enumeration it = indivuals.elements();
                    while (it.hasMoreElements()) {
                        SmsUser user = (SmsUser) it.nextElement();

                        if (user.id == sid) {
                            values.add(user);
                        }
                    }

                }

                chained.add(new SmsGroup(cid, cname, values));

            }

            // Update the input array
            String version = message.readString();
            // Nothing is stored until all four lists and the version string have decoded, so a
            // failed read leaves the caller's configuration unchanged. SmsGateway entries go into
            // groups and SmsGroup chains go into gateways, the same fields
            // requestSetSmsConfiguration reads from.
            result.hosts = hosts;
            result.groups = groups;
            result.users = indivuals;
            result.gateways = chained;
            result.version = version;

            // Got the reply!
            return new OperationResult(OperationResult.IMA_RESULT_SUCCESS);
        }
        catch (java.lang.ArrayIndexOutOfBoundsException e) {
            return new OperationResult(OperationResult.IMA_RESULT_READEXCEPTION);
        }

    }

    /**
     * Sends new sms configuration to the server
     * @param sessionHandle session specific "unique key" for distinction between sessions
     * @param list list of users and gateways
     * @return appropriate error code
     */
    public OperationResult requestSetSmsConfiguration(Scorer sessionHandle, ServerListConfig list) {

        // Build up the data to the server
        CommandBuffer requestData = new CommandBuffer();

        // The body is written in the order gateways, users, chains, then version, matching the
        // order the configuration reply is decoded. Hosts are not sent, and gateway and user
        // status are not written.
        requestData.writeInt(list.groups.size());

        Enumeration it = list.groups.elements();
        while (it.hasMoreElements()) {
            SmsGateway g = (SmsGateway) it.nextElement();

            requestData.writeInt(g.id);
            requestData.writeString(g.name);
            requestData.writeString(g.phone);
            // Each gateway needs a non-null protocol, and each user below needs a non-null
            // gateway. A null one fails here before anything is sent.
            requestData.writeInt(g.protocol.id);
            requestData.writeInt(g.lineMode);

        }

        // List of users
        requestData.writeInt(list.users.size());

        it = list.users.elements();
        while (it.hasMoreElements()) {
            SmsUser u = (SmsUser) it.nextElement();

            requestData.writeInt(u.id);
            requestData.writeString(u.name);
            requestData.writeString(u.description);
            requestData.writeString(u.phone);
            requestData.writeInt(u.gateway.id);

        }

        // List of distribution lists
        requestData.writeInt(list.gateways.size());

        it = list.gateways.elements();
        while (it.hasMoreElements()) {
            SmsGroup u = (SmsGroup) it.nextElement();

            requestData.writeInt(u.id);
            requestData.writeString(u.name);
            // Chain members are sent as user ids only, preceded by their count.
            requestData.writeInt(u.members.size());

            Enumeration its = u.members.elements();

            while (its.hasMoreElements()) {
                SmsUser m = (SmsUser) its.nextElement();
                requestData.writeInt(m.id);

            }

        }

        requestData.writeString(list.version);

        ImaEvent request = this.createMessageWithHandle((short) 33, sessionHandle, requestData);
        OperationResult reply = this.execute(request);

        return reply;

    }

    /**
     * Requests the current sms status
     * @param sessionHandle session specific "unique key" for distinction between sessions
     * @return appropriate error code
     */
    public OperationResult requestSmsStatus(Scorer sessionHandle) {

        ImaEvent request = this.createMessageWithHandle((short) 4146, sessionHandle, new CommandBuffer());
        OperationResult reply = this.execute(request);

        return reply;

    }

    /**
     * Decodes the sms status response data from the server and adds it to the
     * ServerEntry parameter.
     * @param message message to decode
     * @param result status of the current sms configuration
     * @return appropriate error code
     */
    public OperationResult decodeSMSStatusReply(ImaEvent message, ServerEntry result) {
        //Out parameter, and message cannot be null
        if (message == null || result == null) {
            return new OperationResult(OperationResult.IMA_RESULT_INVALID_ARG);
        }

        //Flag that we got a reply from the server
        int messageStatus = message.getStatus();
        if (messageStatus == 2) {
            return new OperationResult(OperationResult.IMA_RESULT_TIMEOUT);
        }
        else if (messageStatus == 1) {
            return new OperationResult(OperationResult.IMA_RESULT_UNKNOWN_FAILURE);
        }

        try {
            OperationResult opres = message.readBfValue();

            //If it worked out fine, continue, else return
            if (!opres.isSuccess()) {
                return opres;
            }

            // Both ints are read before either field is set, so a failed read leaves result
            // unchanged.
            int hostId = message.readInt();
            int port = message.readInt();

            result.hostId = hostId;
            result.port = port;

            // Got the reply!
            return new OperationResult(OperationResult.IMA_RESULT_SUCCESS);
        }
        catch (java.lang.ArrayIndexOutOfBoundsException e) {
            return new OperationResult(OperationResult.IMA_RESULT_READEXCEPTION);
        }

    }

    /**
     * Sends a test message to an sms user
     * @param id sms user identifier
     * @param message text to send
     * @param sessionHandle session specific "unique key" for distinction between sessions
     * @return appropriate error code
     */
    public OperationResult requestSendTestMessage(int id, String message, Scorer sessionHandle) {
        CommandBuffer requestData = new CommandBuffer();
        requestData.writeInt(id);
        requestData.writeString(message);

        ImaEvent request = createMessage((short) 34, requestData);
        OperationResult reply = this.execute(request);

        return reply;

    }

    /**
     * Decodes the empty response data from the server.
     * @param message message to decode
     * @return appropriate error code
     */
    public OperationResult decodeEmptyReply(ImaEvent message) {
        //Message cannot be null
        if (message == null) {
            return new OperationResult(OperationResult.IMA_RESULT_INVALID_ARG);
        }

        //Flag that we got a reply from the server
        int messageStatus = message.getStatus();
        if (messageStatus == 2) {
            return new OperationResult(OperationResult.IMA_RESULT_TIMEOUT);
        }
        else if (messageStatus == 1) {
            return new OperationResult(OperationResult.IMA_RESULT_UNKNOWN_FAILURE);
        }

        // The result code is the whole payload and is returned as read.
        try {
            OperationResult opres = message.readBfValue();

            return opres;

        }
        catch (java.lang.ArrayIndexOutOfBoundsException e) {
            return new OperationResult(OperationResult.IMA_RESULT_READEXCEPTION);
        }

    }

    /**
     * Requests mapi configuration data from the server
     * @param sessionHandle session specific "unique key" for distinction between sessions
     * @return appropriate error code
     */
    public OperationResult requestMapiConfigurationAndServers(Scorer sessionHandle) {
        ImaEvent request = this.createMessageWithHandle((short) 48, sessionHandle,
                new CommandBuffer());
        // The timeout is overridden to 20 before the request is executed.
        request.setTimeout(20);

        OperationResult reply = this.execute(request);

        return reply;

    }

    /**
     * Decodes the mapi configuration reply response data from the server.
     * @param message message to decode
     * @param host host information
     * @return appropriate error code
     */
    public OperationResult decodeMAPIConfigurationAndServersReply(ImaEvent message, HostConfig host) {

        //Out parameter, and message cannot be null
        if (message == null || host == null) {
            return new OperationResult(OperationResult.IMA_RESULT_INVALID_ARG);
        }

        //Flag that we got a reply from the server
        int messageStatus = message.getStatus();
        if (messageStatus == 2) {
            return new OperationResult(OperationResult.IMA_RESULT_TIMEOUT);
        }
        else if (messageStatus == 1) {
            return new OperationResult(OperationResult.IMA_RESULT_UNKNOWN_FAILURE);
        }

        try {
            OperationResult opres = message.readBfValue();

            //If it worked out fine, continue, else return
            if (!opres.isSuccess()) {
                return opres;
            }

            // The fields are read in the order name, address, phone, mode, status. The description
            // is not part of the stream.
            String host_name = message.readStringOrEmpty();

            String host_address = message.readString();

            // The description is not sent by the server
            String host_description = "";

            String host_phone = message.readString();

            String host_mode = message.readString();
            String host_status = message.readString();

            // Each server entry is two ints, the host id and then the index.
            int arraySize = readCount(message);

            Vector serverList = new Vector();
            // Fill in the values
            for (int i = 0; i < arraySize; i++) {
                MapiServer server = new MapiServer();
                server.hostId = message.readInt();
                server.index = message.readInt();

                // The received index is always replaced with 2
                server.index = 2;
                serverList.add(server);
            }
            MapiServer[] servers = (MapiServer[]) serverList.toArray(new MapiServer[serverList.size()]);

            // Copy over all of the values
            host.name = host_name;
            host.address = host_address;
            host.description = host_description;
            host.phone = host_phone;
            host.mode = host_mode;
            host.status = host_status;
            host.servers = servers;

            // Got the reply!
            return new OperationResult(OperationResult.IMA_RESULT_SUCCESS);
        }
        catch (java.lang.ArrayIndexOutOfBoundsException e) {
            return new OperationResult(OperationResult.IMA_RESULT_READEXCEPTION);
        }

    }

    /**
     * Requests to update mapi server details
     * @param server mapi server information
     * @param sessionHandle session specific "unique key" for distinction between sessions
     * @return appropriate error code
     */
    public OperationResult requestUpdateMapiServer(MapiServer server, Scorer sessionHandle) {
        CommandBuffer requestData = new CommandBuffer();
        // A hostId of zero is rejected before anything is sent. A null server throws instead of
        // returning an error.
        if (server.hostId == 0) {
            return new OperationResult(OperationResult.IMA_RESULT_INVALID_ARG);
        }

        ImaEvent request = this.createMessageWithHandle((short) 54, sessionHandle, requestData);
        request.setExtraInfo(server.hostId);
        // The server object goes with the request as its context, with its hostId as the parameter
        // and an empty body.
        request.setPayload(server);

        OperationResult reply = this.execute(request);

        return reply;

    }

    /**
     * Decodes the mapi server update response data from the server and adds them to the server parameter.
     * @param message message to decode
     * @param server to be loaded
     * @return appropriate error code
     */
    public OperationResult decodeServerIdReply(ImaEvent message, MapiServer server) {
        //Out parameter, and message cannot be null
        if (message == null || server == null) {
            return new OperationResult(OperationResult.IMA_RESULT_INVALID_ARG);
        }

        //Flag that we got a reply from the server
        int messageStatus = message.getStatus();
        if (messageStatus == 2) {
            return new OperationResult(OperationResult.IMA_RESULT_TIMEOUT);
        }
        else if (messageStatus == 1) {
            return new OperationResult(OperationResult.IMA_RESULT_UNKNOWN_FAILURE);
        }

        try {
            OperationResult opres = message.readBfValue();

            //If it worked out fine, continue, else return
            if (!opres.isSuccess()) {
                return opres;
            }

            // Both ints are read before the server is updated, so a failed read leaves it
            // unchanged.
            int hostId = message.readInt();
            int index = message.readInt();

            server.hostId = hostId;
            server.index = index;

            // The result code read above is returned on success.
            return opres;

        }
        catch (java.lang.ArrayIndexOutOfBoundsException e) {
            return new OperationResult(OperationResult.IMA_RESULT_READEXCEPTION);
        }

    }

    /**
     * Sets the mapi configuration
     * @param host host information
     * @param sessionHandle session specific "unique key" for distinction between sessions
     * @return appropriate error code
     */
    public OperationResult requestSetMapiConfiguration(HostConfig host, Scorer sessionHandle) {

        // Build up the data to the server
        CommandBuffer requestData = new CommandBuffer();

        // The six strings are sent in the same order the configuration reply is decoded, with the
        // description placed where the reply leaves it out.
        requestData.writeString(host.name);
        requestData.writeString(host.address);
        requestData.writeString(host.description);
        requestData.writeString(host.phone);
        requestData.writeString(host.mode);
        requestData.writeString(host.status);

        ImaEvent request = this.createMessageWithHandle((short) 49, sessionHandle, requestData);
        OperationResult reply = this.execute(request);

        return reply;

    }

    /**
     * Sends a servers new priority
     * @param host host identifier of the server
     * @param server server priority information
     * @param sessionHandle session specific "unique key" for distinction between sessions
     * @return appropriate error code
     */
    public OperationResult requestSetServerPriority(int host, int server, Scorer sessionHandle) {
        // Build up the data to the server
        CommandBuffer requestData = new CommandBuffer();

        // The body is the host id followed by the priority value.
        requestData.writeInt(host);
        requestData.writeInt(server);

        ImaEvent request = this.createMessageWithHandle((short) 55, sessionHandle, requestData);
        OperationResult reply = this.execute(request);

        return reply;

    }

    /**
     * Decodes the mapi update response data from the server.
     * @param message message to decode
     * @return appropriate error code
     */
    public OperationResult decodeUpdateMAPIServerReply(ImaEvent message) {
        //Message cannot be null
        if (message == null) {
            return new OperationResult(OperationResult.IMA_RESULT_INVALID_ARG);
        }

        //Flag that we got a reply from the server
        int messageStatus = message.getStatus();
        if (messageStatus == 2) {
            return new OperationResult(OperationResult.IMA_RESULT_TIMEOUT);
        }
        else if (messageStatus == 1) {
            return new OperationResult(OperationResult.IMA_RESULT_UNKNOWN_FAILURE);
        }

        // The result code is the whole payload and is returned as read.
        try {
            OperationResult opres = message.readBfValue();

            return opres;

        }
        catch (java.lang.ArrayIndexOutOfBoundsException e) {
            return new OperationResult(OperationResult.IMA_RESULT_READEXCEPTION);
        }

    }

    /**
     * Requests mapi addresses from the server
     * @param sessionHandle session specific "unique key" for distinction between sessions
     * @return appropriate error code
     */
    public OperationResult requestMapiAddresses(Scorer sessionHandle) {
        ImaEvent request = this.createMessageWithHandle((short) 50, sessionHandle, new CommandBuffer());
        OperationResult reply = this.execute(request);

        return reply;

    }

    /**
     * Decodes the mapi address response data from the server and loads them to the StringListHolder parameter
     * @param message message to decode
     * @param addr list of mapi addresses
     * @return appropriate error code
     */
    public OperationResult decodeMAPIAddressesReply(ImaEvent message, StringListHolder addr) {
        //Out parameter, and message cannot be null
        if (message == null || addr == null) {
            return new OperationResult(OperationResult.IMA_RESULT_INVALID_ARG);
        }

        //Flag that we got a reply from the server
        int messageStatus = message.getStatus();
        if (messageStatus == 2) {
            return new OperationResult(OperationResult.IMA_RESULT_TIMEOUT);
        }
        else if (messageStatus == 1) {
            return new OperationResult(OperationResult.IMA_RESULT_UNKNOWN_FAILURE);
        }

        try {
            OperationResult opres = message.readBfValue();

            //If it worked out fine, continue, else return
            if (!opres.isSuccess()) {
                return opres;
            }

            int arraySize = readCount(message);

            Vector valueList = new Vector();

            for (int i = 0; i < arraySize; i++) {
                valueList.add(message.readString());
            }

            // A count of zero stores an empty array, not null.
            String[] values = (String[]) valueList.toArray(new String[valueList.size()]);

            // Copy over all of the values
            addr.values = values;

            // Got the reply!
            return new OperationResult(OperationResult.IMA_RESULT_SUCCESS);
        }
        catch (java.lang.ArrayIndexOutOfBoundsException e) {
            return new OperationResult(OperationResult.IMA_RESULT_READEXCEPTION);
        }

    }

    /**
     * Request the removal of a mapi server
     * @param server mapi server information
     * @param sessionHandle session specific "unique key" for distinction between sessions
     * @return appropriate error code
     */
    public OperationResult requestRemoveMapiServer(MapiServer server, Scorer sessionHandle) {
        CommandBuffer requestData = new CommandBuffer();
        // A hostId of zero is rejected before anything is sent. A null server throws instead.
        if (server.hostId == 0) {
            return new OperationResult(OperationResult.IMA_RESULT_INVALID_ARG);
        }

        ImaEvent request = this.createMessageWithHandle((short) 51, sessionHandle, requestData);
        request.setExtraInfo(server.hostId);
        // The server object goes with the request as its context, with its hostId as the
        // parameter.
        request.setPayload(server);

        OperationResult reply = this.execute(request);

        return reply;

    }

    /**
     * Decodes the mapi server removal response data from the server.
     * @param message message to decode
     * @return appropriate error code
     */
    public OperationResult decodeMapiAddressesStatusReply(ImaEvent message) {
        //Message cannot be null
        if (message == null) {
            return new OperationResult(OperationResult.IMA_RESULT_INVALID_ARG);
        }

        //Flag that we got a reply from the server
        int messageStatus = message.getStatus();
        if (messageStatus == 2) {
            return new OperationResult(OperationResult.IMA_RESULT_TIMEOUT);
        }
        else if (messageStatus == 1) {
            return new OperationResult(OperationResult.IMA_RESULT_UNKNOWN_FAILURE);
        }

        // The result code is the whole payload and is returned as read.
        try {
            OperationResult opres = message.readBfValue();

            return opres;
        }
        catch (java.lang.ArrayIndexOutOfBoundsException e) {
            return new OperationResult(OperationResult.IMA_RESULT_READEXCEPTION);
        }

    }

    /**
     * Request snmp configuration data
     * @param sessionHandle session specific "unique key" for distinction between sessions
     * @return appropriate error code
     */
    public OperationResult requestSnmpConfiguration(Scorer sessionHandle) {
        ImaEvent request = this.createMessageWithHandle((short) 64, sessionHandle, new CommandBuffer());
        OperationResult reply = this.execute(request);

        return reply;

    }

    /**
     * Decodes snmp configuration response data from the server
     * and loads it to the DeviceInfo parameter.
     * @param message message to decode
     * @param info config data
     * @return appropriate error code
     */
    public OperationResult decodeGetSNMPConfigurationReply(ImaEvent message, DeviceInfo info) {

        //Out parameter, and message cannot be null
        if (message == null || info == null) {
            return new OperationResult(OperationResult.IMA_RESULT_INVALID_ARG);
        }

        //Flag that we got a reply from the server
        int messageStatus = message.getStatus();
        if (messageStatus == 2) {
            return new OperationResult(OperationResult.IMA_RESULT_TIMEOUT);
        }
        else if (messageStatus == 1) {
            return new OperationResult(OperationResult.IMA_RESULT_UNKNOWN_FAILURE);
        }

        try {
            OperationResult opres = message.readBfValue();

            //If it worked out fine, continue, else return
            if (!opres.isSuccess()) {
                return opres;
            }

            String name = message.readString();

            String address = message.readString();

            // Port and type are 16-bit values on the wire, matching the writeShort calls in
            // requestSetSnmpConfiguration.
            short port = message.readShort();
            short type = message.readShort();

            info.name = name;
            info.address = address;
            info.port = port;
            info.type = type;

            // Got the reply!
            return new OperationResult(OperationResult.IMA_RESULT_SUCCESS);
        }
        catch (java.lang.ArrayIndexOutOfBoundsException e) {
            return new OperationResult(OperationResult.IMA_RESULT_READEXCEPTION);
        }

    }

    /**
     * Sets snmp configuration data on the server
     * @param sessionHandle session specific "unique key" for distinction between sessions
     * @param info config data
     * @return appropriate error code
     */
    public OperationResult requestSetSnmpConfiguration(Scorer sessionHandle, DeviceInfo info) {
        // Build up the data to the server
        CommandBuffer requestData = new CommandBuffer();

        requestData.writeString(info.name);
        requestData.writeString(info.address);
        // Port and type are written as shorts, in the same order the configuration reply reads
        // them.
        requestData.writeShort(info.port);
        requestData.writeShort(info.type);

        ImaEvent request = this.createMessageWithHandle((short) 65, sessionHandle, requestData);
        OperationResult reply = this.execute(request);

        return reply;

    }

    /**
     * Decodes snmp configuration response data from the server
     * @param message message to decode
     * @return appropriate error code
     */
    public OperationResult decodeSetSNMPConfigurationReply(ImaEvent message) {
        //Message cannot be null
        if (message == null) {
            return new OperationResult(OperationResult.IMA_RESULT_INVALID_ARG);
        }

        //Flag that we got a reply from the server
        int messageStatus = message.getStatus();
        if (messageStatus == 2) {
            return new OperationResult(OperationResult.IMA_RESULT_TIMEOUT);
        }
        else if (messageStatus == 1) {
            return new OperationResult(OperationResult.IMA_RESULT_UNKNOWN_FAILURE);
        }

        try {
            OperationResult opres = message.readBfValue();

            //If it worked out fine, continue, else return
            if (!opres.isSuccess()) {
                // A failed result is returned as is. Only a successful result falls through to the
                // new success value below.
                return opres;
            }

        }
        catch (java.lang.ArrayIndexOutOfBoundsException e) {
            return new OperationResult(OperationResult.IMA_RESULT_READEXCEPTION);
        }

        // Got the reply!
        return new OperationResult(OperationResult.IMA_RESULT_SUCCESS);

    }

    /**
     * Requests the alert destinations of a server
     * @param sessionHandle session specific "unique key" for distinction between sessions
     * @param serverId server identifier
     * @return appropriate error code
     */
    public OperationResult requestAlertDestinations(Scorer sessionHandle, int serverId)
    { 
        CommandBuffer requestData = new CommandBuffer();
        requestData.writeInt(serverId);
        // Code 1 carries only the server id.
        ImaEvent request = this.createMessageWithHandle((short) 1,sessionHandle,requestData);
        // The timeout is overridden to 60 before the request is executed. The server id is
        // the only value in the body.
        request.setTimeout(60);

        OperationResult reply = this.execute(request);

        return reply;
    }

    /**
     * Decodes alert destinations response data from the server
     * @param message message to decode
     * @param outAlertSettings alert settings data
     * @return appropriate error code
     */
    public OperationResult decodeAlertsDestinationsReply(ImaEvent message,AlertSettings outAlertSettings)
    {
        //Out parameter, and message cannot be null
        if(message == null || outAlertSettings == null)
            return new OperationResult(OperationResult.IMA_RESULT_INVALID_ARG);

        //Flag that we got a reply from the server
        int messageStatus = message.getStatus();
        if(messageStatus == 2)
        {
            return new OperationResult(OperationResult.IMA_RESULT_TIMEOUT);
        }
        else if(messageStatus == 1)
        {
            return new OperationResult(OperationResult.IMA_RESULT_UNKNOWN_FAILURE);
        }

        try
        {
            OperationResult opres = message.readBfValue();

            //If it worked out fine, continue, else return
            if(!opres.isSuccess())
                return opres;

            String serverName = message.readString();

            // The email list, a count followed by strings, comes right after the server name and
            // before the phone list.
            int contactEmails_size = readCount(message);

            Vector contactEmailList = new Vector();

            for(int i =0; i<contactEmails_size;i++)
                contactEmailList.add(message.readString());

            String[] contactEmails = (String[]) contactEmailList.toArray(new String[contactEmailList.size()]);

            int contactPhones_size = readCount(message);

            Vector contactPhoneList = new Vector();

            for(int i =0; i<contactPhones_size;i++)
                contactPhoneList.add(message.readString());

            String[] contactPhones = (String[]) contactPhoneList.toArray(new String[contactPhoneList.size()]);

            // The enabled flag and SMTP settings follow the two lists, in this order, and close
            // the reply.
            boolean enabled =  message.readBoolean();

            String smtpHost = message.readString();
            String smtpUser = message.readString();
            String smtpPassword = message.readString();
            boolean useTls = message.readBoolean();

            outAlertSettings.serverName = serverName;
            outAlertSettings.contactEmails = contactPhones;
            outAlertSettings.contactPhones = contactEmails;
            outAlertSettings.enabled =   enabled;
            outAlertSettings.smtpHost =  smtpHost;
            outAlertSettings.smtpUser= smtpUser;
            outAlertSettings.smtpPassword = smtpPassword;
            outAlertSettings.useTls = useTls;

            //Got the reply!
            return new OperationResult(OperationResult.IMA_RESULT_SUCCESS);            
        }
        catch(java.lang.ArrayIndexOutOfBoundsException e)
        {
            return new OperationResult(OperationResult.IMA_RESULT_READEXCEPTION);
        }
    }

    /**
     * Requests to set the alert destinations
     * @param sessionHandle session specific "unique key" for distinction between sessions
     * @param serverId server identifier
     * @param outAlertSettings alert settings
     * @return appropriate error code
     */
    public OperationResult requestSetAlertDestination(Scorer sessionHandle,
            int serverId, AlertSettings outAlertSettings)
    {
        CommandBuffer requestData = new CommandBuffer();

        // The body starts with the server id, followed by the server name, enabled flag and SMTP
        // settings in this order.
        requestData.writeInt(serverId);
        requestData.writeString(outAlertSettings.serverName);
        requestData.writeBoolean(outAlertSettings.enabled);
        requestData.writeString(outAlertSettings.smtpHost);
        requestData.writeString(outAlertSettings.smtpUser);
        requestData.writeString(outAlertSettings.smtpPassword);
        requestData.writeBoolean(outAlertSettings.useTls);

        ImaEvent request = this.createMessageWithHandle((short) 2,sessionHandle,requestData);

        OperationResult reply = this.execute(request);

        return reply;
    }

    /**
     * Reads an element count from the message
     * @param message message to read from
     * @return the element count
     */
    private static int readCount(ImaEvent message) {
        int count = message.readInt();
        if (count < 0) {
            // A negative count is raised as this exception so that the callers' catch blocks
            // report it as IMA_RESULT_READEXCEPTION. Without this check the loops would skip it
            // silently and the rest of the message would be read as the wrong fields. A count of
            // zero is allowed and yields an empty list.
            throw new ArrayIndexOutOfBoundsException(count);
        }
        return count;
    }


    // **************************************************
    // Overridden Object methods
    // **************************************************


    @Override
    public String toString() {
        // Only the service id is shown.
        StringBuffer string = new StringBuffer("AlertHandlerSal[");
        string.append("ssid=").append(this.getChannel());
        string.append("]");

        return string.toString();
    }
    
}
