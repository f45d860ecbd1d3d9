/*
 * Builds printer-management requests, sends them over an EventPlugin transport and decodes the
 * replies. Each request method writes its arguments into a CommandBuffer and passes it to
 * completeCall. Most go through sendRequest or sendTimedRequest; connects use sendConnectRequest
 * and printer queries use sendPrinterQuery. completeCall raises the busy state when the call has
 * an owner. Each method ending in R is later handed the reply ImaEvent and first passes it through
 * translateResult, which clears busy and maps the reply status. List replies are decoded by
 * readItems into caller-supplied Vectors, one item per entry, from a model class that is loaded by
 * name and cached in a static field shared by every instance. Every call uses message type 38 with
 * the opcode's 0x8000 bit set, and its timeout is either scaled by the EnumTimeoutMul profile
 * setting or computed from the request size.
 */
package com.pelvaro.ima.Plugins.PrinterMgr;

import com.pelvaro.ima.Ext.Framework.DataTypes.IntValue;
import com.pelvaro.ima.Ext.Framework.DataTypes.HexId;
import com.pelvaro.ima.Ext.Framework.DataTypes.ImaEvent;
import com.pelvaro.ima.Ext.Framework.DataTypes.CommandBuffer;
import com.pelvaro.ima.Ext.Framework.DataTypes.OperationResult;
import com.pelvaro.ima.Ext.Framework.DataTypes.DataValue;
import com.pelvaro.ima.Ext.Framework.Tools.ImaContext;
import com.pelvaro.ima.Ext.Framework.callbacks.Scorer;
import com.pelvaro.ima.Ext.Framework.connection.EventPlugin;
import com.pelvaro.ima.Plugins.PluginMgr.FarmStore;
import com.pelvaro.ima.Plugins.PrinterMgr.core.PrinterPrefsTask;
import com.pelvaro.ima.Plugins.PrinterMgr.model.DisplayItem;
import com.pelvaro.ima.Plugins.PrinterMgr.model.NamedPrinter;
import com.pelvaro.ima.Plugins.PrinterMgr.model.Platform;
import com.pelvaro.ima.Plugins.PrinterMgr.model.PortMapping;
import com.pelvaro.ima.Plugins.PrinterMgr.model.Printer;
import com.pelvaro.ima.Plugins.PrinterMgr.model.PrinterItem;
import com.pelvaro.ima.Plugins.PrinterMgr.model.ServerItem;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.Collection;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.SwingUtilities;

/**
 * The PrinterSal class sends Printer-related requests. Each request has a
 * method of its own; the methods ending in R read the matching replies.
 */
public class PrinterSal
        implements Scorer {
    /**
     * Zero flag value used by the overloads without a flags argument; because the flags end up in
     * setDeadline, those calls always get a deadline of 0.
     */
    private static final byte DEFAULT_FLAGS = 0;
    /**
     * Directory sent by sendConnectRequest when the target is empty and the data holds fewer than
     * four bytes; the file name is then sent as an empty string.
     */
    private static final String ANONYMOUS_USER = "**CITRIX_ANONYMOUS**";
    /**
     * Creates and sends every call event; set once in the constructor.
     */
    private EventPlugin transport;
    /**
     * Counter of outstanding calls; it is private, and within this class it changes only through
     * the static helpers at the end, which other classes in the package can call.
     */
    private int pendingCalls = 0;

    /**
     * No check is made on t; a null transport fails with NullPointerException on the first request
     * rather than here.
     */
    public PrinterSal(EventPlugin t) {
        transport = t;
    }

    /**
     * Sends a Printer operation with the default flags and timeout.
     */
    private OperationResult sendRequest(short op, CommandBuffer req,
                               Scorer h) {
        // Forwards DEFAULT_FLAGS and, one level down, a timeout multiplier of 1, so the event
        // keeps the default timeout it was created with.
        return sendRequest(op, DEFAULT_FLAGS, req, h);
    }

    /**
     * Callers passing explicit flags (1 or 2 in this class) get that value stored as the call's
     * deadline.
     */
    private OperationResult sendRequest(short op, short flags, CommandBuffer req,
                               Scorer h) {
        // No payload is attached; a multiplier of 1 leaves the event's own timeout as it was.
        return sendTimedRequest(op, flags, req, h, null, 1);
    }

    /**
     * Sends a Printer operation carrying a payload, with the default flags
     * and timeout.
     */
    private OperationResult sendRequest(short op, CommandBuffer req,
                               Scorer h, Object payload) {
        // The payload travels on the event rather than in the buffer; EnumBandwidthForServerR
        // reads it back with getPayload.
        return sendRequest(op, DEFAULT_FLAGS, req, h, payload);
    }

    private OperationResult sendRequest(short op, short flags, CommandBuffer req,
                               Scorer h, Object payload) {
        return sendTimedRequest(op, flags, req, h, payload, 1);
    }

    /**
     * Sends a Printer operation with the default flags and the default
     * timeout scaled by timeMul.
     */
    private OperationResult sendTimedRequest(short op, CommandBuffer req,
                                    Scorer h, Object payload, float timeMul) {
        return sendTimedRequest(op, DEFAULT_FLAGS, req, h, payload, timeMul);
    }

    private OperationResult sendTimedRequest(short op, short flags, CommandBuffer req,
                                    Scorer h, Object payload, float timeMul) {
        // Sets the 0x8000 bit on the opcode, so op 13 goes out as 0x800D; eventName removes this
        // bit again when turning a code into a name.
        ImaEvent call = transport.createMessageWithHandler((short) 38,
                (short) (0x8000 | op), req, h);
        call.setPayload(payload);
        // The product is truncated to int: a default of 30 with timeMul 3 gives 90, and a
        // multiplier below 1 would shorten the timeout.
        call.setTimeout((int) (timeMul * call.getTimeout()));
        // The flags argument is what becomes the call's deadline here.
        call.setDeadline(flags);
        return completeCall(call);
    }

    /**
     * Executes the call and sets the Busy flag accordingly.
     */
    private OperationResult completeCall(ImaEvent call) {
        OperationResult res;

        // Busy is raised only for calls with an owner, but translateResult clears it for every
        // reply it decodes, whatever the owner.
        if (call.getOwner() != null) {
            setBusy(true);
        }

        // The transport's return code becomes the result returned to the request method's caller;
        // the server's answer is read afterwards by the matching R method.
        res = new OperationResult(transport.sendEvent(call));
        // If it is a local error, clear the Busy flag
        if (!res.isSuccess()) {
            setBusy(false);
        }

        return res;
    }

    /**
     * Clears busy before anything else, so busy is dropped even when the reply then fails to
     * decode. Each method ending in R calls this before reading further data. Status 2 maps to
     * IMA_RESULT_TIMEOUT and status 1 to IMA_RESULT_UNKNOWN_FAILURE. Any other status is treated
     * as a reply with a body: readBfValue gives the result, and the R methods read their data
     * after it.
     */
    private OperationResult translateResult(ImaEvent reply) {
        setBusy(false);

        OperationResult res = new OperationResult(OperationResult.IMA_RESULT_UNKNOWN_FAILURE);
        try {
            // Status 2 is a timeout, status 1 a failure
            if (reply.getStatus() == 2) {
                res = new OperationResult(OperationResult.IMA_RESULT_TIMEOUT);
            } else if (reply.getStatus() == 1) {
                res = new OperationResult(OperationResult.IMA_RESULT_UNKNOWN_FAILURE);
            } else {
                res = reply.readBfValue();
            }
        } catch (Exception e) {
            // Any exception while reading the result value, such as a reply too short to hold it,
            // is reported as IMA_RESULT_INVALID_ARG instead of propagating.
            res = new OperationResult(OperationResult.IMA_RESULT_INVALID_ARG);
        }
        return res;
    }

    /**
     * Reads an int count, then creates that many objectClass instances through the no-argument
     * constructor and lets each read itself from the reply, appending to v in wire order.
     * objectClass must be a DisplayItem with an accessible no-argument constructor, or newInstance
     * or the cast throws into the catch. A count of zero or below adds nothing and still reports
     * success. On any exception the items already added stay in v and the result is
     * IMA_RESULT_INVALID_ARG.
     */
    private OperationResult readItems(ImaEvent reply, Class objectClass,
                             Vector v) {
        OperationResult res = new OperationResult(OperationResult.IMA_RESULT_SUCCESS);
        int count = 0;

        try {
            count = reply.readInt();
            // Reserves room for the whole list at once; for a negative count this does nothing and
            // the loop below does not run.
            v.ensureCapacity(count);
            while (count-- > 0) {
                DisplayItem di = (DisplayItem) objectClass.newInstance();
                di.readFrom(reply);
                v.add(di);
            }
        } catch (Exception e) {
            // The trace goes to standard error; callers only see the result code.
            e.printStackTrace();
            res = new OperationResult(OperationResult.IMA_RESULT_INVALID_ARG);
        }
        return res;
    }

    public OperationResult connectNetworkServer(String source, String target,
                             byte[] data,
                             Scorer h) {
        // This uses the same fixed flags as connectNetworkServerVia; callers that need other flags use
        // the WithTimeout variant.
        return connectNetworkServerWithTimeout(-2147483647, source, target, data, h);
    }

    /**
     * Writes the source name as the leading field and then defers to sendConnectRequest with
     * opcode 1. connectNetworkServerViaWithTimeout builds the same request with a HexId as the
     * leading field and opcode 15.
     */
    public OperationResult
    connectNetworkServerWithTimeout(int flags, String source,
                          String target,
                          byte[] data,
                          Scorer h) {
        // The source name is the leading field; sendConnectRequest appends the rest.
        CommandBuffer req = new CommandBuffer();

        req.writeString(source);

        return sendConnectRequest((short) 1, flags, req,
                target, data, h);
    }

    /**
     * Same as connectNetworkServer except that the source is given by HexId, so the request goes
     * out with opcode 15.
     */
    public OperationResult connectNetworkServerVia(HexId serverId,
                                      String target,
                                      byte[] data,
                                      Scorer h) {
        return connectNetworkServerViaWithTimeout(-2147483647, serverId, target, data, h);
    }

    public OperationResult
    connectNetworkServerViaWithTimeout(int flags, HexId serverId,
                                   String target,
                                   byte[] data,
                                   Scorer h) {
        CommandBuffer req = new CommandBuffer();

        req.writePayload(serverId);

        return sendConnectRequest((short) 15, flags, req,
                target, data, h);
    }

    /**
     * CommandBuffer layout: the caller's leading field, file name, byte count, each byte, then
     * directory. The call is sent with completeCall and carries no payload.
     */
    private OperationResult sendConnectRequest(short opCode, int flags, CommandBuffer req,
                                  String target,
                                  byte[] data,
                                  Scorer h) {
        // Both parts are assigned on every path below. target must not be null, because equals and
        // lastIndexOf are called on it.
        String fileName = null;
        String dir = null;

        // No target and no data: connect as the anonymous user
        if (data == null) {
            // A null array is sent as a zero count with no bytes following.
            data = new byte[0];
        }
        // Halves the byte count and subtracts one: 0 to 3 bytes give 0 or less and 4 bytes give 1,
        // so the anonymous branch needs an empty target and fewer than four bytes.
        int realLen = (data.length >> 1) - 1;
        if (target.equals("") && (realLen <= 0)) {
            dir = ANONYMOUS_USER;
            fileName = "";
        } else {
            // Splits on the last backslash: a target of A\B\C gives directory A\B and file name C.
            // A target with no backslash becomes the file name, with an empty directory.
            int lastSep = target.lastIndexOf('\\');

            dir = (lastSep == -1) ? "" : target.substring(0, lastSep);
            fileName = (lastSep == -1) ? target : target.substring(lastSep + 1, target.length());
        }

        // The bytes are written one at a time right after their count, so the count always equals
        // the number of bytes that follow.
        req.writeString(fileName);
        req.writeInt(data.length);
        for (int i = 0; i < data.length; i++) {
            req.writeByte(data[i]);
        }
        req.writeString(dir);

        // Unlike sendTimedRequest, no payload is set, and the timeout is computed here rather than
        // from a multiplier argument.
        ImaEvent call = transport.createMessageWithHandler((short) 38,
                (short) (0x8000 | opCode), req, h);
        call.setDeadline(flags);
        // The EnumTimeoutMul setting is raised to at least 5 here, so a connect waits at least five
        // default timeouts. A setting of 8 gives 8 times the default.
        call.setTimeout(Math.max(ImaContext.getProfile().getInt(FarmStore.storeName,
                "Printer", "EnumTimeoutMul", 10, 1), 5)
                * call.getTimeout());

        return completeCall(call);
    }

    /**
     * Nothing beyond the result value is read from connect, refresh or disconnect replies.
     */
    public OperationResult ConnectNetworkServerR(ImaEvent result) {
        return translateResult(result);
    }

    public OperationResult RefreshNetworkServerR(ImaEvent result) {
        return translateResult(result);
    }

    /**
     * Uses opcode 13 with the server id. The EnumTimeoutMul setting is raised to at least 3 here,
     * so a setting of 1 still gives three default timeouts.
     */
    public OperationResult refreshServerInfo(HexId id, Scorer h) {
        CommandBuffer req = new CommandBuffer();

        req.writePayload(id);
        return sendTimedRequest((short) 13, req, h,
                null, Math.max(ImaContext.getProfile().getInt(FarmStore.storeName,
                        "Printer", "EnumTimeoutMul", 10, 1), 3));
    }

    public OperationResult DisconnectNetworkServerR(ImaEvent result) {
        return translateResult(result);
    }

    /**
     * Enumeration requests raise EnumTimeoutMul to at least 1, so the event's default timeout is
     * the shortest they can get.
     */
    public OperationResult enumNetworkServers(Scorer h) {
        return sendTimedRequest((short) 19,
                new CommandBuffer(), h, null, Math.max(ImaContext.getProfile().getInt(FarmStore.storeName,
                        "Printer", "EnumTimeoutMul", 10, 1), 1));
    }

    /**
     * Items are read only when translateResult's result is not a failure; otherwise v is left
     * untouched and the translated result is returned.
     */
    public OperationResult EnumNetworkServersR(ImaEvent reply, Vector v) {
        OperationResult r = translateResult(reply);
        if (!r.isFailure()) {
            // Each item class is loaded on first use and cached in a static field. A missing class
            // surfaces as NoClassDefFoundError, not as a OperationResult, because loadClass runs outside
            // readItems' try block.
            r = readItems(reply, networkServerType != null ?
                    networkServerType : (networkServerType = loadClass("com.pelvaro.ima.Plugins.PrinterMgr.model.NetworkServerItem")), v);
        }
        return r;
    }

    public OperationResult queryPrinterInfo(Scorer h) {
        return sendTimedRequest((short) 3,
                new CommandBuffer(), h, null, Math.max(ImaContext.getProfile().getInt(FarmStore.storeName,
                        "Printer", "EnumTimeoutMul", 10, 1), 1));
    }

    /**
     * Decodes PrinterItem2 instances. The class is resolved by name on the first call and then
     * reused by every later call and every PrinterSal instance.
     */
    public OperationResult EnumFarmPrintersR(ImaEvent reply, Vector v) {
        OperationResult r = translateResult(reply);
        if (!r.isFailure()) {
            r = readItems(reply, farmPrinterType != null ?
                    farmPrinterType : (farmPrinterType = loadClass("com.pelvaro.ima.Plugins.PrinterMgr.model.PrinterItem2")), v);
        }
        return r;
    }

    /**
     * Unlike the other enumerations this one passes flags 2, which becomes the call's deadline.
     */
    public OperationResult enumFarmPrinters2(Scorer h) {
        return sendTimedRequest((short) 37, (short) 2,
                new CommandBuffer(), h, null, Math.max(ImaContext.getProfile().getInt(FarmStore.storeName,
                        "Printer", "EnumTimeoutMul", 10, 1), 1));
    }

    public OperationResult EnumFarmPrinters2R(ImaEvent reply, Vector v) {
        OperationResult r = translateResult(reply);
        if (!r.isFailure()) {
            r = readItems(reply, farmPrinter2Type != null ?
                    farmPrinter2Type : (farmPrinter2Type = loadClass("com.pelvaro.ima.Plugins.PrinterMgr.model.ExtendedPrinterItem")), v);
        }
        return r;
    }

    public OperationResult enumFarmDrivers(Scorer h) {
        return sendTimedRequest((short) 5,
                new CommandBuffer(), h, null, Math.max(ImaContext.getProfile().getInt(FarmStore.storeName,
                        "Printer", "EnumTimeoutMul", 10, 1), 1));
    }

    public OperationResult EnumFarmDriversR(ImaEvent reply, Vector v) {
        OperationResult r = translateResult(reply);
        if (!r.isFailure()) {
            r = readItems(reply, farmDriverType != null ?
                    farmDriverType : (farmDriverType = loadClass("com.pelvaro.ima.Plugins.PrinterMgr.model.Driver")), v);
        }
        return r;
    }

    /**
     * Sends the server id in the buffer only; no payload is attached, so the reply event carries
     * no copy of the id.
     */
    public OperationResult queryPrintersForServer(HexId id, Scorer h) {
        CommandBuffer req = new CommandBuffer();

        req.writePayload(id);
        return sendTimedRequest((short) 7, req, h,
                null, Math.max(ImaContext.getProfile().getInt(FarmStore.storeName,
                        "Printer", "EnumTimeoutMul", 10, 1), 1));
    }

    public OperationResult EnumPrintersForServerR(ImaEvent reply, Vector v) {
        OperationResult r = translateResult(reply);
        if (!r.isFailure()) {
            r = readItems(reply, serverPrinterType != null ?
                    serverPrinterType : (serverPrinterType = loadClass("com.pelvaro.ima.Plugins.PrinterMgr.model.SessionPrinterItem")), v);
        }
        return r;
    }

    public OperationResult queryDriversForServer(HexId id, Scorer h) {
        CommandBuffer req = new CommandBuffer();

        req.writePayload(id);
        return sendTimedRequest((short) 9, req, h,
                null, Math.max(ImaContext.getProfile().getInt(FarmStore.storeName,
                        "Printer", "EnumTimeoutMul", 10, 1), 1));
    }

    /**
     * Per-server driver lists use the same Driver item class and decoding as the farm-wide list.
     */
    public OperationResult EnumDriversForServerR(ImaEvent reply, Vector v) {
        return EnumFarmDriversR(reply, v);
    }

    /**
     * Uses the default timeout unscaled, unlike the per-server printer and driver queries, which
     * scale it by EnumTimeoutMul.
     */
    public OperationResult queryServersForDriver(HexId id, Scorer h) {
        CommandBuffer req = new CommandBuffer();

        req.writePayload(id);
        return sendRequest((short) 11, req, h);
    }

    public OperationResult EnumServersForDriverR(ImaEvent reply, Vector v) {
        OperationResult r = translateResult(reply);

        if (!r.isFailure()) {
            try {
                // The count comes first. A count of zero or below yields no ids and keeps the
                // translated result.
                int count = reply.readInt();

                v.ensureCapacity(count);
                while (count-- > 0) {
                    // The list holds bare HexIds, not DisplayItems. Ids read before a failure
                    // stay in v.
                    v.add(reply.readBoValue());
                }
            } catch (Exception e) {
                r = new OperationResult(OperationResult.IMA_RESULT_INVALID_ARG);
            }
        }
        return r;
    }

    public OperationResult queryDriverNameForPrinter(HexId id, Scorer h) {
        CommandBuffer req = new CommandBuffer();

        req.writePayload(id);
        return sendRequest((short) 23, req, h);
    }

    /**
     * value is read in place only when translateResult did not fail. A read error is reported as
     * IMA_RESULT_INVALID_ARG instead of propagating.
     */
    public OperationResult GetDriverNameForPrinterR(ImaEvent reply, DataValue value) {
        OperationResult res = translateResult(reply);

        if (!res.isFailure()) {
            try {
                value.readFrom(reply);
            } catch (Exception e) {
                res = new OperationResult(OperationResult.IMA_RESULT_INVALID_ARG);
            }
        }
        return res;
    }

    public OperationResult queryServerByName(String name, Scorer h) {
        CommandBuffer req = new CommandBuffer();

        req.writeString(name);
        return sendRequest((short) 17, req, h);
    }

    /**
     * Decodes the same layout as EnumServersForDriverR: a count followed by that many raw HexIds.
     */
    public OperationResult EnumServersForDriverAllPlatformsR(ImaEvent reply, Vector v) {
        OperationResult r = translateResult(reply);

        if (!r.isFailure()) {
            try {
                int count = reply.readInt();

                v.ensureCapacity(count);
                while (count-- > 0) {
                    v.add(reply.readBoValue());
                }
            } catch (Exception e) {
                r = new OperationResult(OperationResult.IMA_RESULT_INVALID_ARG);
            }
        }
        return r;
    }

    /**
     * The root is addressed by the zero id, and the query goes out through queryInfo with no
     * handler.
     */
    public OperationResult queryRootInfo() {
        return queryInfo(new HexId(0L));
    }

    public OperationResult queryInfo(HexId id) {
        CommandBuffer req = new CommandBuffer();

        req.writePayload(id);
        // The null handler goes straight to the transport; whether completeCall raises busy then
        // depends on the created event's owner.
        return sendRequest((short) 21, req, null);
    }

    public OperationResult enumerateAutoCreatedUsersForPrinter(HexId printerID,
                                                      Scorer h) {
        CommandBuffer req = new CommandBuffer();

        req.writePayload(printerID);
        return sendRequest((short) 516,
                req, h);
    }

    public OperationResult EnumAutoCreatedUsersForPrinterR(ImaEvent reply, Vector v) {
        OperationResult r = translateResult(reply);

        if (!r.isFailure()) {
            // Auto-created users are decoded as PrinterItem, the type setAutoCreateUsers writes
            // for each element.
            r = readItems(reply, autoCreateUserType != null ?
                    autoCreateUserType : (autoCreateUserType = loadClass("com.pelvaro.ima.Plugins.PrinterMgr.model.PrinterItem")), v);
        }
        return r;
    }

    /**
     * Writes the id, the list size and then each element's own encoding. Every element must be a
     * PrinterItem, or the cast throws while the buffer is being built and nothing is sent. The id
     * is also attached as the event payload.
     */
    public OperationResult setAutoCreateUsers(HexId id, Collection list,
                                     Scorer h) {
        CommandBuffer req = new CommandBuffer();

        req.writePayload(id);
        req.writeInt(list.size());
        Iterator it = list.iterator();
        while (it.hasNext()) {
            PrinterItem pi = (PrinterItem) it.next();

            pi.writeTo(req);
        }

        return sendRequest((short) 518, req, h, id);
    }

    public OperationResult SetAutoCreatePrinterUserListR(ImaEvent reply) {
        return translateResult(reply);
    }

    /**
     * Buffer: printer id, server count, then the server ids. The printer id is also attached to
     * the event as its payload.
     */
    public OperationResult copyAutoCreateUsers(HexId printerID, Vector serverIDs,
                                      Scorer h) {
        CommandBuffer req = new CommandBuffer();

        req.writePayload(printerID);
        req.writeInt(serverIDs.size());
        Enumeration e = serverIDs.elements();
        while (e.hasMoreElements()) {
            // The elements must be HexIds. The count is written first, then the ids in Vector
            // order.
            req.writePayload((HexId) e.nextElement());
        }

        return sendRequest((short) 524, req, h,
                printerID);
    }

    public OperationResult CopyAutoCreatedUsersForPrinterR(ImaEvent reply) {
        return translateResult(reply);
    }

    /**
     * Same layout and payload as copyAutoCreateUsers; only the opcode differs, 530 instead of 524.
     */
    public OperationResult copyAutoCreateSettingsAndUsers(HexId printerID,
                                                 Vector serverIDs, Scorer h) {
        CommandBuffer req = new CommandBuffer();

        req.writePayload(printerID);
        req.writeInt(serverIDs.size());
        Enumeration e = serverIDs.elements();
        while (e.hasMoreElements()) {
            req.writePayload((HexId) e.nextElement());
        }

        return sendRequest((short) 530, req, h,
                printerID);
    }

    public OperationResult CopyACPrefsNUsersForPrinterR(ImaEvent reply) {
        return translateResult(reply);
    }

    /**
     * Requests the printers of a server without a list of printer IDs.
     *
     * @param h provide a Scorer for this, or null to use this object.
     */
    public OperationResult queryPrinters(ServerItem serverSourceID,
                                HexId sampleElementIDForIcon,
                                boolean expandHierarchy, Scorer h) {
        if (h == null) {
            h = this;
        }
        // Bit 2 is set only on this list-less path, and bit 1 only when expandHierarchy is true:
        // with expansion the flags are 3, without it 2.
        short flags = DEFAULT_FLAGS;

        flags |= 2;
        if (expandHierarchy) {
            flags |= 1;
        }
        return sendPrinterQuery(flags, sampleElementIDForIcon,
                serverSourceID, new Vector(), h);
    }

    /**
     * Sends the caller's list with bit 2 clear, so the flags are 1 with expandHierarchy and 0
     * without. Each element of printerIDs must be a ServerItem, because sendPrinterQuery casts
     * each one to read its id.
     */
    public OperationResult queryPrintersWithList(ServerItem serverSourceID,
                                        HexId sampleElementIDForIcon,
                                        Vector printerIDs,
                                        boolean expandHierarchy, Scorer h) {
        if (h == null) {
            h = this;
        }
        CommandBuffer req = new CommandBuffer();
        short flags = DEFAULT_FLAGS;

        if (expandHierarchy) {
            flags |= 1;
        }
        return sendPrinterQuery(flags, sampleElementIDForIcon,
                serverSourceID, printerIDs, h);
    }

    /**
     * CommandBuffer layout: flags, sample id, server id, count, then one id per element. The timeout is
     * set directly in this method rather than scaled from the default.
     */
    private OperationResult sendPrinterQuery(short flags,
                                    HexId sampleElementIDForIcon,
                                    ServerItem serverSourceID,
                                    Vector printerIDs,
                                    Scorer h) {
        CommandBuffer req = new CommandBuffer();

        // Flags go first as a short, followed by the sample id, the source server's id, the
        // element count and one id per element.
        req.writeShort(flags);
        req.writePayload(sampleElementIDForIcon);
        req.writePayload(serverSourceID.getId());
        req.writeInt(printerIDs.size());
        Enumeration e = printerIDs.elements();
        while (e.hasMoreElements()) {
            req.writePayload(((ServerItem) e.nextElement()).getId());
        }

        // As a short, -32512 is 0x8100: the 0x8000 bit set on 256, matching what the other
        // builders do to their opcodes.
        ImaEvent call = transport.createMessageWithHandler((short) 38, (short) -32512,
                req, h);
        // The whole ServerItem, not just its id, is attached as the payload.
        call.setPayload(serverSourceID);
        // For the zero id the deadline stays as the event was created; otherwise the low part of
        // the id becomes the deadline.
        if (serverSourceID.getId().value != 0L) {
            call.setDeadline(serverSourceID.getId().getLow());
        }

        // 10 per printer, kept between 30 and 300; 300 when no list is given
        call.setTimeout(Math.min(Math.max(printerIDs.size() == 0 ? 30 * 10 : printerIDs.size() * 10, 30), 300));
        return completeCall(call);
    }

    public OperationResult ReplicateDriverR(ImaEvent reply) {
        return translateResult(reply);
    }

    public OperationResult queryAutoreplicateList(Scorer h) {
        return sendRequest((short) 265, new CommandBuffer(), h);
    }

    public OperationResult EnumAutoreplicateR(ImaEvent reply, Vector v) {
        OperationResult r = translateResult(reply);

        if (!r.isFailure()) {
            r = readItems(reply, autoreplicateType != null ?
                    autoreplicateType : (autoreplicateType = loadClass("com.pelvaro.ima.Plugins.PrinterMgr.model.AutorepEntry")), v);
        }
        return r;
    }

    /**
     * The op is held as an int and narrowed to short when sent. The buffer is a count followed by
     * HexIds, so any other element type throws ClassCastException before the call is sent.
     */
    public OperationResult removeAutoreplicate(Vector ids, Scorer h) {
        CommandBuffer req = new CommandBuffer();
        int op = 263;

        req.writeInt(ids.size());
        Enumeration e = ids.elements();
        while (e.hasMoreElements()) {
            req.writePayload((HexId) e.nextElement());
        }

        return sendRequest((short) op, req, h);
    }

    public OperationResult RemoveAutoreplicateR(ImaEvent reply) {
        return translateResult(reply);
    }

    public OperationResult queryMappings(Scorer h) {
        return sendRequest((short) 390, new CommandBuffer(), h);
    }

    public OperationResult EnumMappingsR(ImaEvent reply, Vector v) {
        OperationResult r = translateResult(reply);

        if (!r.isFailure()) {
            r = readItems(reply, mappingType != null ?
                    mappingType : (mappingType = loadClass("com.pelvaro.ima.Plugins.PrinterMgr.model.PortMapping")), v);
        }
        return r;
    }

    /**
     * Same count-then-ids layout as removeAutoreplicate, with opcode 388.
     */
    public OperationResult removeMappings(Vector toBeDeleted, Scorer h) {
        CommandBuffer req = new CommandBuffer();
        int op = 388;

        req.writeInt(toBeDeleted.size());
        Enumeration e = toBeDeleted.elements();
        while (e.hasMoreElements()) {
            req.writePayload((HexId) e.nextElement());
        }

        return sendRequest((short) op, req, h);
    }

    public OperationResult RemoveMappingsR(ImaEvent reply) {
        return translateResult(reply);
    }

    /**
     * The mapping writes its own encoding, and unlike the list methods there is no count prefix.
     */
    public OperationResult editMapping(PortMapping mapping, Scorer h) {
        CommandBuffer req = new CommandBuffer();
        int op = 386;

        mapping.writeTo(req);
        return sendRequest((short) op, req, h);
    }

    public OperationResult EditMappingR(ImaEvent reply) {
        return translateResult(reply);
    }

    /**
     * Count, then each PortMapping's own encoding. An element of any other type throws
     * ClassCastException while the buffer is built, before anything is sent.
     */
    public OperationResult addMappings(Vector toBeAdded, Scorer h) {
        CommandBuffer req = new CommandBuffer();
        int op = 384;

        req.writeInt(toBeAdded.size());
        Enumeration e = toBeAdded.elements();
        while (e.hasMoreElements()) {
            PortMapping pm = (PortMapping) e.nextElement();

            pm.writeTo(req);
        }

        return sendRequest((short) op, req, h);
    }

    public OperationResult AddMappingsR(ImaEvent reply) {
        return translateResult(reply);
    }

    public OperationResult queryBandwidthLimits(Scorer h) {
        return sendRequest((short) 642, new CommandBuffer(), h);
    }

    public OperationResult EnumBandwidthLimitsR(ImaEvent reply, Vector v) {
        OperationResult r = translateResult(reply);

        if (!r.isFailure()) {
            r = readItems(reply, bandwidthLimitType != null ?
                    bandwidthLimitType : (bandwidthLimitType = loadClass("com.pelvaro.ima.Plugins.PrinterMgr.model.ConnectionItem")), v);
        }
        return r;
    }

    /**
     * The id goes both into the buffer and onto the event as payload; EnumBandwidthForServerR
     * casts that payload back to HexId.
     */
    public OperationResult queryBandwidthForServer(HexId id, Scorer h) {
        CommandBuffer req = new CommandBuffer();

        req.writePayload(id);
        return sendRequest((short) 645, req, h, id);
    }

    /**
     * extra is filled from the event payload before the status is checked, so it is set even when
     * the reply reports a timeout or failure. A reply whose payload is not a HexId throws here
     * instead of returning a result.
     */
    public OperationResult EnumBandwidthForServerR(ImaEvent reply, HexId extra,
                                          IntValue bandwidthValue) {
        // Copy the server id that was sent along with the call
        extra.value = ((HexId) reply.getPayload()).value;
        OperationResult r = translateResult(reply);

        if (!r.isFailure()) {
            // Not wrapped in try like the other readers, so a read error propagates to the caller
            // instead of becoming IMA_RESULT_INVALID_ARG.
            bandwidthValue.readFrom(reply);
        }
        return r;
    }

    /**
     * Count, then each element's own encoding; every element must be a ServerItem.
     */
    public OperationResult setBandwidthLimits(Vector v, Scorer h) {
        CommandBuffer req = new CommandBuffer();
        int op = 640;

        req.writeInt(v.size());
        Enumeration e = v.elements();
        while (e.hasMoreElements()) {
            ((ServerItem) e.nextElement()).writeTo(req);
        }

        return sendRequest((short) op, req, h);
    }

    public OperationResult SetBandwidthLimitsR(ImaEvent reply) {
        return translateResult(reply);
    }

    /**
     * The first flag pair is sent with flags 1 and the second pair with flags 2; these values
     * become the calls' deadlines.
     */
    public OperationResult queryPrinterFlag(Scorer h) {
        return sendRequest((short) 656,
                (short) 1, new CommandBuffer(), h);
    }

    /**
     * flag.value is assigned only when translateResult did not fail and the int could be read. A
     * short reply leaves it unchanged and reports IMA_RESULT_INVALID_ARG.
     */
    public OperationResult GetPrinterFlagR(ImaEvent reply, IntValue flag) {
        OperationResult r = translateResult(reply);

        if (!r.isFailure()) {
            try {
                flag.value = reply.readInt();
            } catch (Exception e) {
                r = new OperationResult(OperationResult.IMA_RESULT_INVALID_ARG);
            }
        }

        return r;
    }

    public OperationResult setPrinterFlag(int flag, Scorer h) {
        CommandBuffer req = new CommandBuffer();

        req.writeInt(flag);
        return sendRequest((short) 658,
                (short) 1, req, h);
    }

    public OperationResult SetPrinterFlagR(ImaEvent reply) {
        return translateResult(reply);
    }

    public OperationResult queryPrinterFlag2(Scorer h) {
        return sendRequest((short) 912,
                (short) 2, new CommandBuffer(), h);
    }

    public OperationResult GetPrinterFlag2R(ImaEvent reply, IntValue flag) {
        OperationResult r = translateResult(reply);

        if (!r.isFailure()) {
            try {
                flag.value = reply.readInt();
            } catch (Exception e) {
                r = new OperationResult(OperationResult.IMA_RESULT_INVALID_ARG);
            }
        }

        return r;
    }

    public OperationResult setPrinterFlag2(int flag, Scorer h) {
        CommandBuffer req = new CommandBuffer();

        req.writeInt(flag);
        return sendRequest((short) 914,
                (short) 2, req, h);
    }

    public OperationResult SetPrinterFlag2R(ImaEvent reply) {
        return translateResult(reply);
    }

    public OperationResult queryPrintPrefs(HexId id, Scorer h) {
        CommandBuffer req = new CommandBuffer();

        req.writePayload(id);
        return sendRequest((short) 916, (short) 2,
                req, h);
    }

    /**
     * Each set bit in the leading mask means one field follows, read in ascending bit order:
     * shorts for 0x1, 0x2, 0x4, 0x8, 0x100, 0x400 and 0x8000, then a string for 0x10000. A mask of
     * 0x8503, for example, reads orientation, paper size, copies, print quality and collate as
     * five shorts. Other bits are ignored, and fields set before an exception stay on task.prefs.
     */
    public OperationResult GetPrintPrefsR(ImaEvent reply, PrinterPrefsTask task) {
        OperationResult r = translateResult(reply);

        if (!r.isFailure()) {
            try {
                int bitmask = reply.readInt();
                if ((bitmask & 0x1) == 0x1) {
                    task.prefs.setOrientation(reply.readShort());
                }
                if ((bitmask & 0x2) == 0x2) {
                    task.prefs.setPaperSize(reply.readShort());
                }
                if ((bitmask & 0x4) == 0x4) {
                    task.prefs.setPaperLength(reply.readShort());
                }
                if ((bitmask & 0x8) == 0x8) {
                    task.prefs.setPaperWidth(reply.readShort());
                }
                if ((bitmask & 0x100) == 0x100) {
                    task.prefs.setCopies(reply.readShort());
                }
                if ((bitmask & 0x400) == 0x400) {
                    task.prefs.setPrintQuality(reply.readShort());
                }
                if ((bitmask & 0x8000) == 0x8000) {
                    task.prefs.setCollate(reply.readShort());
                }
                if ((bitmask & 0x10000) == 0x10000) {
                    task.prefs.setFormName(reply.readString());
                }
            } catch (Exception e) {
                r = new OperationResult(OperationResult.IMA_RESULT_INVALID_ARG);
            }
        }
        return r;
    }

    public OperationResult setPrintPrefs(HexId id, PrinterPrefsTask task, Scorer h) {
        CommandBuffer req = new CommandBuffer();

        // 0x8503 selects orientation, paper size, copies, print quality and collate. OR-ing in 0xC
        // adds paper length and width, giving 0x850F when the paper size is 0. The form-name bit
        // 0x10000 is never set, so the form name is not sent.
        int bitmask = 0x8503;

        if (task.prefs.getPaperSize() == 0) {
            bitmask |= 0xC;
        }

        req.writePayload(id);
        req.writeInt(bitmask);
        // Fields are written in the same bit order that GetPrintPrefsR reads, so the mask and the
        // writes below must change together.
        req.writeShort(task.prefs.getOrientation());
        req.writeShort(task.prefs.getPaperSize());
        // Length and width are written only for paper size 0, matching the 0xC bits added above.
        // Writing them without those bits would shift every later field.
        if (task.prefs.getPaperSize() == 0) {
            req.writeShort(task.prefs.getPaperLength());
            req.writeShort(task.prefs.getPaperWidth());
        }
        req.writeShort(task.prefs.getCopies());
        req.writeShort(task.prefs.getPrintQuality());
        req.writeShort(task.prefs.getCollate());

        return sendRequest((short) 918, (short) 2,
                req, h);
    }

    public OperationResult SetPrintPrefsR(ImaEvent reply) {
        return translateResult(reply);
    }

    public OperationResult queryClientPrinters(Scorer h) {
        return sendRequest((short) 560, new CommandBuffer(), h);
    }

    /**
     * Client printers are decoded as Printer, the type addClientPrinters and editClientPrinters
     * write.
     */
    public OperationResult EnumClientPrintersR(ImaEvent reply, Vector v) {
        OperationResult r = translateResult(reply);

        if (!r.isFailure()) {
            r = readItems(reply, clientPrinterType != null ?
                    clientPrinterType : (clientPrinterType = loadClass("com.pelvaro.ima.Plugins.PrinterMgr.model.Printer")), v);
        }
        return r;
    }

    public OperationResult deleteClientPrinters(Vector toDelete, Scorer h) {
        CommandBuffer req = new CommandBuffer();
        int op = 564;

        req.writeInt(toDelete.size());
        Enumeration e = toDelete.elements();
        while (e.hasMoreElements()) {
            req.writePayload((HexId) e.nextElement());
        }

        return sendRequest((short) op, req, h);
    }

    public OperationResult DeleteClientPrintersR(ImaEvent reply) {
        return translateResult(reply);
    }

    /**
     * Add and edit share one layout, a count followed by each Printer's own encoding, and differ
     * only in opcode: 562 and 566.
     */
    public OperationResult addClientPrinters(Vector toAdd, Scorer h) {
        CommandBuffer req = new CommandBuffer();
        int op = 562;

        req.writeInt(toAdd.size());
        Enumeration e = toAdd.elements();
        while (e.hasMoreElements()) {
            ((Printer) e.nextElement()).writeTo(req);
        }

        return sendRequest((short) op, req, h);
    }

    public OperationResult AddClientPrintersR(ImaEvent reply) {
        return translateResult(reply);
    }

    public OperationResult editClientPrinters(Vector toEdit, Scorer h) {
        CommandBuffer req = new CommandBuffer();
        int op = 566;

        req.writeInt(toEdit.size());
        Enumeration e = toEdit.elements();
        while (e.hasMoreElements()) {
            ((Printer) e.nextElement()).writeTo(req);
        }

        return sendRequest((short) op, req, h);
    }

    public OperationResult EditClientPrintersR(ImaEvent reply) {
        return translateResult(reply);
    }

    /**
     * Reset (572) and mark-for-deletion (574) send only the printer id, and their R methods read
     * nothing beyond the result value.
     */
    public OperationResult resetClientPrinter(HexId printerID, Scorer h) {
        CommandBuffer req = new CommandBuffer();
        int op = 572;

        req.writePayload(printerID);

        return sendRequest((short) op, req, h);
    }

    public OperationResult ResetClientPrinterR(ImaEvent reply) {
        return translateResult(reply);
    }

    public OperationResult markClientPrinterForDeletion(HexId printerID, Scorer h) {
        CommandBuffer req = new CommandBuffer();
        int op = 574;

        req.writePayload(printerID);

        return sendRequest((short) op, req, h);
    }

    public OperationResult MarkClientPrinterForDeletionR(ImaEvent reply) {
        return translateResult(reply);
    }

    public OperationResult querySecurities(Scorer h) {
        return sendRequest((short) 422, new CommandBuffer(), h);
    }

    /**
     * Entries are decoded as NamedPrinter, the type that editSecurity and addSecurities write.
     */
    public OperationResult EnumSecuritiesR(ImaEvent reply, Vector v) {
        OperationResult r = translateResult(reply);

        if (!r.isFailure()) {
            r = readItems(reply, securityType != null ?
                    securityType : (securityType = loadClass("com.pelvaro.ima.Plugins.PrinterMgr.model.NamedPrinter")), v);
        }
        return r;
    }

    public OperationResult removeSecurities(Vector ids, Scorer h) {
        CommandBuffer req = new CommandBuffer();
        int op = 420;

        req.writeInt(ids.size());
        Enumeration e = ids.elements();
        while (e.hasMoreElements()) {
            req.writePayload((HexId) e.nextElement());
        }

        return sendRequest((short) op, req, h);
    }

    public OperationResult RemoveSecuritiesR(ImaEvent reply) {
        return translateResult(reply);
    }

    /**
     * writeAll sends the whole item, while addSecurities sends only each item's name through
     * writeName.
     */
    public OperationResult editSecurity(NamedPrinter item, Scorer h) {
        CommandBuffer req = new CommandBuffer();
        int op = 418;

        item.writeAll(req);

        return sendRequest((short) op, req, h);
    }

    public OperationResult EditSecurityR(ImaEvent reply) {
        return translateResult(reply);
    }

    /**
     * Buffer: allow flag, platform id narrowed to one byte, count, then each NamedPrinter's name.
     * The narrowing keeps only the low eight bits, so an id value of 258 would be sent as 2.
     */
    public OperationResult addSecurities(Platform plat, boolean isAllow,
                                Vector list, Scorer h) {
        CommandBuffer req = new CommandBuffer();
        int op = 416;

        req.writeBoolean(isAllow);
        req.writeByte((byte) (int) plat.getId().value);
        req.writeInt(list.size());
        Enumeration e = list.elements();
        while (e.hasMoreElements()) {
            ((NamedPrinter) e.nextElement()).writeName(req);
        }

        return sendRequest((short) op, req, h);
    }

    public OperationResult AddSecuritiesR(ImaEvent reply) {
        return translateResult(reply);
    }

    /**
     * Same leading boolean and platform byte as addSecurities but with no list. The Platform
     * object itself is attached as the payload.
     */
    public OperationResult changeAllowList(Platform plat, boolean enabled,
                                  Scorer h) {
        CommandBuffer req = new CommandBuffer();
        int op = 428;

        req.writeBoolean(enabled);
        req.writeByte((byte) (int) plat.getId().value);

        return sendRequest((short) op, req, h, plat);
    }

    public OperationResult ChangeAllowListR(ImaEvent reply) {
        return translateResult(reply);
    }

    /**
     * Reads a HexId from the reply and returns result 0 without checking the reply status or
     * touching the busy state; a read error propagates as an exception.
     */
    public OperationResult readValue(ImaEvent reply, HexId out) {
        out.readFrom(reply);
        return new OperationResult(0);
    }

    /**
     * Behaves exactly like readValue.
     */
    public OperationResult readSecondValue(ImaEvent reply, HexId out) {
        out.readFrom(reply);
        return new OperationResult(0);
    }

    /**
     * Reads the id only when the reply's high opcode part is at least 2. A reply too short for it
     * prints a trace and may leave out unset. The result is 0 either way.
     */
    public OperationResult readIfPresent(ImaEvent reply, HexId out) {
        if (reply.getOpcodeHigh() >= 2) {
            try {
                out.readFrom(reply);
            } catch (ArrayIndexOutOfBoundsException e) {
                e.printStackTrace();
            }
        }
        return new OperationResult(0);
    }


    /**
     * Ignores the reply and reports success; it reads nothing and does not clear busy.
     */
    public OperationResult acknowledge(ImaEvent reply) {
        return new OperationResult(0);
    }

    public String toString() {
        return "PrinterSAL";
    }

    /**
     * Returns 0 for every reply without reading it.
     */
    public int compare(ImaEvent reply) {
        return 0;
    }

    /**
     * Looks for a public static short field of the class loaded below whose value equals the code
     * with the 0x8000 bit removed, so 0x800D is looked up as 13. The first match in getFields
     * order wins, no match gives UnknownEvent, and fields that cannot be read are skipped. The
     * name is right-padded with spaces to 30 characters; longer names are returned unchanged.
     */
    private String eventName(short val) {
        Field[] fs;
        String name = "UnknownEvent";

        // Ensure leading bit is not set
        val &= 0x7fff;
        fs = (eventCodeType != null ?
                eventCodeType : (eventCodeType = loadClass("com.pelvaro.ima.Ext.c.g"))).getFields();
        for (short i = 0; i < fs.length; i++) {
            Field f = fs[i];

            if (Modifier.isStatic(f.getModifiers()) &&
                    f.getType().equals(Short.TYPE)) {
                try {
                    Short event;

                    // getShort returns a primitive, which is boxed into Short here before the
                    // comparison.
                    event = (Short) f.getShort(null);
                    if (event.shortValue() == val) {
                        name = f.getName();
                        break;
                    }
                } catch (Exception e) {
                    // Could not get the value of this field, try the next one
                }

            }
        }

        // Pad the name to 30 characters
        int len = name.length();
        for (int i = len; i < 30; i++) {
            name += " ";
        }
        return name;
    }

    /**
     * Passes the busy state to the Swing event thread.
     */
    protected void setBusy(boolean flag) {
        // Returns at once. The RefCountUpdater built with this object and the flag runs later on
        // the Swing event thread, so busy changes posted from any thread are applied there in
        // posting order.
        SwingUtilities.invokeLater(new RefCountUpdater(this, flag));
    }


    /**
     * Item classes are resolved on first use by the R methods and then reused; being static, each
     * cache is shared by every PrinterSal instance.
     */
    static Class networkServerType;
    static Class farmPrinterType;
    static Class farmPrinter2Type;
    static Class farmDriverType;
    static Class serverPrinterType;
    static Class autoCreateUserType;
    static Class autoreplicateType;
    static Class mappingType;
    static Class bandwidthLimitType;
    static Class clientPrinterType;
    static Class securityType;
    /**
     * Holds the class that eventName scans for field names, cached like the item classes.
     */
    static Class eventCodeType;

    /**
     * Turns the checked ClassNotFoundException into the unchecked NoClassDefFoundError, keeping
     * its message, so this can be called inside the conditional expressions of the R methods.
     */
    static Class loadClass(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException ex) {
            throw new NoClassDefFoundError(ex.getMessage());
        }
    }

    /**
     * The counter helpers are static and take the instance explicitly; none of them synchronizes.
     */
    static int getPendingCalls(PrinterSal sal) {
        return sal.pendingCalls;
    }

    /**
     * Postfix decrement returns the count before the change: with 3 pending this returns 3 and
     * leaves 2.
     */
    static int decrementPendingCalls(PrinterSal sal) {
        return sal.pendingCalls--;
    }

    /**
     * Also returns the value before the change: with 2 pending this returns 2 and leaves 3.
     */
    static int incrementPendingCalls(PrinterSal sal) {
        return sal.pendingCalls++;
    }

    /**
     * Unlike the other two, this returns the count after adding: with 3 pending, an amount of 2
     * returns 5.
     */
    static int addPendingCalls(PrinterSal sal, int amount) {
        return sal.pendingCalls += amount;
    }
}
