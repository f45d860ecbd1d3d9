package com.pelvaro.ima.Plugins.PrinterMgr;

import com.pelvaro.ima.Ext.Framework.DataTypes.IntHolder;
import com.pelvaro.ima.Ext.Framework.DataTypes.ItemId;
import com.pelvaro.ima.Ext.Framework.DataTypes.OutgoingCall;
import com.pelvaro.ima.Ext.Framework.DataTypes.Reply;
import com.pelvaro.ima.Ext.Framework.DataTypes.Request;
import com.pelvaro.ima.Ext.Framework.DataTypes.Result;
import com.pelvaro.ima.Ext.Framework.DataTypes.ValueReader;
import com.pelvaro.ima.Ext.Framework.Tools.DialogManager;
import com.pelvaro.ima.Ext.Framework.callback.ResponseHandler;
import com.pelvaro.ima.Ext.Framework.transport.Transport;
import com.pelvaro.ima.Plugins.PluginMgr.PluginMgr;
import com.pelvaro.ima.Plugins.PrinterMgr.core.PrinterPrefsTask;
import com.pelvaro.ima.Plugins.PrinterMgr.core.model.DisplayItem;
import com.pelvaro.ima.Plugins.PrinterMgr.core.model.NamedPrinter;
import com.pelvaro.ima.Plugins.PrinterMgr.core.model.Platform;
import com.pelvaro.ima.Plugins.PrinterMgr.core.model.PortMapping;
import com.pelvaro.ima.Plugins.PrinterMgr.core.model.Printer;
import com.pelvaro.ima.Plugins.PrinterMgr.core.model.PrinterItem;
import com.pelvaro.ima.Plugins.PrinterMgr.core.model.ServerItem;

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
        implements ResponseHandler {
    private static final byte DEFAULT_FLAGS = 0;
    private static final String ANONYMOUS_USER = "**CITRIX_ANONYMOUS**";
    private Transport transport;
    /**
     * Only the static helpers at the end of the class read or change this counter.
     */
    private int pendingCalls = 0;

    public PrinterSal(Transport t) {
        transport = t;
    }

    /**
     * Sends a Printer operation with the default flags and timeout.
     */
    private Result sendRequest(short op, Request req,
                               ResponseHandler h) {
        return sendRequest(op, DEFAULT_FLAGS, req, h);
    }

    private Result sendRequest(short op, short flags, Request req,
                               ResponseHandler h) {
        return sendTimedRequest(op, flags, req, h, null, 1);
    }

    /**
     * Sends a Printer operation carrying a payload, with the default flags
     * and timeout.
     */
    private Result sendRequest(short op, Request req,
                               ResponseHandler h, Object payload) {
        return sendRequest(op, DEFAULT_FLAGS, req, h, payload);
    }

    private Result sendRequest(short op, short flags, Request req,
                               ResponseHandler h, Object payload) {
        return sendTimedRequest(op, flags, req, h, payload, 1);
    }

    /**
     * Sends a Printer operation with the default flags and the default
     * timeout scaled by timeMul.
     */
    private Result sendTimedRequest(short op, Request req,
                                    ResponseHandler h, Object payload, float timeMul) {
        return sendTimedRequest(op, DEFAULT_FLAGS, req, h, payload, timeMul);
    }

    private Result sendTimedRequest(short op, short flags, Request req,
                                    ResponseHandler h, Object payload, float timeMul) {
        // All calls go to component 38, with 0x8000 set on the operation code. Op 13 goes out as
        // 0x800D, which is negative as a short; eventName masks the bit off again.
        OutgoingCall call = transport.createCall((short) 38,
                (short) (0x8000 | op), req, h);
        call.setPayload(payload);
        // The timeout is truncated to an int. A default of 60 with timeMul 1.5 gives 90; the plain
        // overloads pass 1, which keeps the default.
        call.setTimeout((int) (timeMul * call.getDefaultTimeout()));
        call.setFlags(flags);
        return completeCall(call);
    }

    /**
     * Executes the call and sets the Busy flag accordingly.
     */
    private Result completeCall(Reply call) {
        Result res;

        // Busy is raised only for calls that have an owner. A reply lowers it again in
        // translateResult; a failed execute lowers it below instead.
        if (call.getOwner() != null) {
            setBusy(true);
        }

        res = new Result(transport.execute(call));
        // If it is a local error, clear the Busy flag
        if (!res.isSuccess()) {
            setBusy(false);
        }

        return res;
    }

    /**
     * Every R method starts here, so each reply lowers the busy state before its status is
     * examined.
     */
    private Result translateResult(Reply reply) {
        setBusy(false);

        Result res = new Result(Result.IMA_RESULT_UNKNOWN_FAILURE);
        try {
            // Status 2 is a timeout, status 1 a failure
            if (reply.getStatus() == 2) {
                res = new Result(Result.IMA_RESULT_TIMEOUT);
            } else if (reply.getStatus() == 1) {
                res = new Result(Result.IMA_RESULT_UNKNOWN_FAILURE);
            } else {
                // Any other status takes the result carried in the reply itself.
                res = reply.getResult();
            }
        } catch (Exception e) {
            // A reply whose status or result cannot be read is reported as IMA_RESULT_INVALID_ARG.
            res = new Result(Result.IMA_RESULT_INVALID_ARG);
        }
        return res;
    }

    /**
     * Reads a count and then that many items into v. v is not cleared first, and items read before
     * a failure stay in it. objectClass needs a public no-argument constructor and must produce
     * DisplayItem instances.
     */
    private Result readItems(Reply reply, Class objectClass,
                             Vector v) {
        Result res = new Result(Result.IMA_RESULT_SUCCESS);
        int count = 0;

        try {
            count = reply.readInt();
            v.ensureCapacity(count);
            // A count of zero or less adds nothing; ensureCapacity ignores a negative value.
            while (count-- > 0) {
                DisplayItem di = (DisplayItem) objectClass.newInstance();
                di.readFrom(reply);
                v.add(di);
            }
        } catch (Exception e) {
            e.printStackTrace();
            res = new Result(Result.IMA_RESULT_INVALID_ARG);
        }
        return res;
    }

    public Result uploadFile(String source, String target,
                             byte[] data,
                             ResponseHandler h) {
        // This uses the same fixed flags as uploadFileForServer; callers that need other flags use
        // the WithTimeout variant.
        return uploadFileWithTimeout(-2147483647, source, target, data, h);
    }

    public Result
    uploadFileWithTimeout(int flags, String source,
                          String target,
                          byte[] data,
                          ResponseHandler h) {
        // The source name is the leading field; sendFileUpload appends the rest.
        Request req = new Request();

        req.write(source);

        return sendFileUpload((short) 1, flags, req,
                target, data, h);
    }

    public Result uploadFileForServer(ItemId serverId,
                                      String target,
                                      byte[] data,
                                      ResponseHandler h) {
        return uploadFileForServerWithTimeout(-2147483647, serverId, target, data, h);
    }

    public Result
    uploadFileForServerWithTimeout(int flags, ItemId serverId,
                                   String target,
                                   byte[] data,
                                   ResponseHandler h) {
        Request req = new Request();

        req.write(serverId);

        return sendFileUpload((short) 15, flags, req,
                target, data, h);
    }

    /**
     * Request layout: the caller's leading field, file name, byte count, each byte, then
     * directory. The call is sent with sendCall and carries no payload.
     */
    private Result sendFileUpload(short opCode, int flags, Request req,
                                  String target,
                                  byte[] data,
                                  ResponseHandler h) {
        String fileName = null;
        String dir = null;

        // No target and no data: upload as the anonymous user
        if (data == null) {
            // Null data is sent as a zero-length array, so the count written is 0.
            data = new byte[0];
        }
        // Worked example: 10 bytes give 4, 3 bytes give 0, and 0 bytes give -1. The anonymous
        // branch is therefore taken for an empty target with data of at most 3 bytes. The target
        // must not be null, because equals is called on it.
        int realLen = (data.length >> 1) - 1;
        if (target.equals("") && (realLen <= 0)) {
            dir = ANONYMOUS_USER;
            fileName = "";
        } else {
            // The target is split at its last backslash: "C:\drv\a.inf" gives dir "C:\drv" and
            // file "a.inf". A target with no backslash gives dir "" and the whole target as the
            // file name.
            int lastSep = target.lastIndexOf('\\');

            dir = (lastSep == -1) ? "" : target.substring(0, lastSep);
            fileName = (lastSep == -1) ? target : target.substring(lastSep + 1, target.length());
        }

        req.write(fileName);
        req.write(data.length);
        for (int i = 0; i < data.length; i++) {
            req.write(data[i]);
        }
        // The directory goes last, after the raw bytes.
        req.write(dir);

        Reply call = transport.sendCall((short) 38,
                (short) (0x8000 | opCode), req, h);
        call.setFlags(flags);
        // The EnumTimeoutMul setting is raised to at least 5 here, so uploads wait at least five
        // default timeouts. A setting of 8 gives 8 times the default.
        call.setTimeout(Math.max(DialogManager.getInstance().getInt(PluginMgr.settingsRoot,
                "Printer", "EnumTimeoutMul", 10, 1), 5)
                * call.getDefaultTimeout());

        return completeCall(call);
    }

    public Result ConnectNetworkServerR(Reply result) {
        return translateResult(result);
    }

    public Result RefreshNetworkServerR(Reply result) {
        return translateResult(result);
    }

    public Result refreshServerInfo(ItemId id, ResponseHandler h) {
        Request req = new Request();

        req.write(id);
        return sendTimedRequest((short) 13, req, h,
                null, Math.max(DialogManager.getInstance().getInt(PluginMgr.settingsRoot,
                        "Printer", "EnumTimeoutMul", 10, 1), 3));
    }

    public Result DisconnectNetworkServerR(Reply result) {
        return translateResult(result);
    }

    public Result enumNetworkServers(ResponseHandler h) {
        // With a floor of 1, a setting of 0 or less still gives the plain default timeout rather
        // than zero.
        return sendTimedRequest((short) 19,
                new Request(), h, null, Math.max(DialogManager.getInstance().getInt(PluginMgr.settingsRoot,
                        "Printer", "EnumTimeoutMul", 10, 1), 1));
    }

    public Result EnumNetworkServersR(Reply reply, Vector v) {
        Result r = translateResult(reply);
        if (!r.isFailure()) {
            // Each item class is loaded on first use and cached in a static field. A missing class
            // surfaces as NoClassDefFoundError, not as a Result, because loadClass runs outside
            // readItems' try block.
            r = readItems(reply, networkServerType != null ?
                    networkServerType : (networkServerType = loadClass("com.pelvaro.ima.Plugins.PrinterMgr.a.b.v")), v);
        }
        return r;
    }

    public Result queryPrinterInfo(ResponseHandler h) {
        return sendTimedRequest((short) 3,
                new Request(), h, null, Math.max(DialogManager.getInstance().getInt(PluginMgr.settingsRoot,
                        "Printer", "EnumTimeoutMul", 10, 1), 1));
    }

    public Result EnumFarmPrintersR(Reply reply, Vector v) {
        Result r = translateResult(reply);
        if (!r.isFailure()) {
            r = readItems(reply, farmPrinterType != null ?
                    farmPrinterType : (farmPrinterType = loadClass("com.pelvaro.ima.Plugins.PrinterMgr.a.b.j")), v);
        }
        return r;
    }

    public Result enumFarmPrinters2(ResponseHandler h) {
        // This request passes flags 2 explicitly instead of the default flags.
        return sendTimedRequest((short) 37, (short) 2,
                new Request(), h, null, Math.max(DialogManager.getInstance().getInt(PluginMgr.settingsRoot,
                        "Printer", "EnumTimeoutMul", 10, 1), 1));
    }

    public Result EnumFarmPrinters2R(Reply reply, Vector v) {
        Result r = translateResult(reply);
        if (!r.isFailure()) {
            r = readItems(reply, farmPrinter2Type != null ?
                    farmPrinter2Type : (farmPrinter2Type = loadClass("com.pelvaro.ima.Plugins.PrinterMgr.a.b.l")), v);
        }
        return r;
    }

    public Result enumFarmDrivers(ResponseHandler h) {
        return sendTimedRequest((short) 5,
                new Request(), h, null, Math.max(DialogManager.getInstance().getInt(PluginMgr.settingsRoot,
                        "Printer", "EnumTimeoutMul", 10, 1), 1));
    }

    public Result EnumFarmDriversR(Reply reply, Vector v) {
        Result r = translateResult(reply);
        if (!r.isFailure()) {
            r = readItems(reply, farmDriverType != null ?
                    farmDriverType : (farmDriverType = loadClass("com.pelvaro.ima.Plugins.PrinterMgr.a.b.f")), v);
        }
        return r;
    }

    public Result queryPrintersForServer(ItemId id, ResponseHandler h) {
        Request req = new Request();

        req.write(id);
        return sendTimedRequest((short) 7, req, h,
                null, Math.max(DialogManager.getInstance().getInt(PluginMgr.settingsRoot,
                        "Printer", "EnumTimeoutMul", 10, 1), 1));
    }

    public Result EnumPrintersForServerR(Reply reply, Vector v) {
        Result r = translateResult(reply);
        if (!r.isFailure()) {
            r = readItems(reply, serverPrinterType != null ?
                    serverPrinterType : (serverPrinterType = loadClass("com.pelvaro.ima.Plugins.PrinterMgr.a.b.k")), v);
        }
        return r;
    }

    public Result queryDriversForServer(ItemId id, ResponseHandler h) {
        Request req = new Request();

        req.write(id);
        return sendTimedRequest((short) 9, req, h,
                null, Math.max(DialogManager.getInstance().getInt(PluginMgr.settingsRoot,
                        "Printer", "EnumTimeoutMul", 10, 1), 1));
    }

    public Result EnumDriversForServerR(Reply reply, Vector v) {
        // Drivers for one server come back in the same layout as the farm driver list.
        return EnumFarmDriversR(reply, v);
    }

    public Result queryServersForDriver(ItemId id, ResponseHandler h) {
        Request req = new Request();

        req.write(id);
        // This uses the plain default timeout, with no EnumTimeoutMul scaling.
        return sendRequest((short) 11, req, h);
    }

    public Result EnumServersForDriverR(Reply reply, Vector v) {
        Result r = translateResult(reply);

        if (!r.isFailure()) {
            try {
                int count = reply.readInt();

                v.ensureCapacity(count);
                while (count-- > 0) {
                    // The list holds bare ItemIds, not DisplayItems. Ids read before a failure
                    // stay in v.
                    v.add(reply.readItemId());
                }
            } catch (Exception e) {
                r = new Result(Result.IMA_RESULT_INVALID_ARG);
            }
        }
        return r;
    }

    public Result queryDriverNameForPrinter(ItemId id, ResponseHandler h) {
        Request req = new Request();

        req.write(id);
        return sendRequest((short) 23, req, h);
    }

    public Result GetDriverNameForPrinterR(Reply reply, ValueReader value) {
        Result res = translateResult(reply);

        if (!res.isFailure()) {
            try {
                value.read(reply);
            } catch (Exception e) {
                res = new Result(Result.IMA_RESULT_INVALID_ARG);
            }
        }
        return res;
    }

    public Result queryServerByName(String name, ResponseHandler h) {
        Request req = new Request();

        req.write(name);
        return sendRequest((short) 17, req, h);
    }

    /**
     * This reply has the same layout as EnumServersForDriverR.
     */
    public Result EnumServersForDriverAllPlatformsR(Reply reply, Vector v) {
        Result r = translateResult(reply);

        if (!r.isFailure()) {
            try {
                int count = reply.readInt();

                v.ensureCapacity(count);
                while (count-- > 0) {
                    v.add(reply.readItemId());
                }
            } catch (Exception e) {
                r = new Result(Result.IMA_RESULT_INVALID_ARG);
            }
        }
        return r;
    }

    public Result queryRootInfo() {
        // The root is addressed as id 0.
        return queryInfo(new ItemId(0L));
    }

    public Result queryInfo(ItemId id) {
        Request req = new Request();

        req.write(id);
        // No response handler is supplied for this request.
        return sendRequest((short) 21, req, null);
    }

    public Result enumerateAutoCreatedUsersForPrinter(ItemId printerID,
                                                      ResponseHandler h) {
        Request req = new Request();

        req.write(printerID);
        return sendRequest((short) 516,
                req, h);
    }

    public Result EnumAutoCreatedUsersForPrinterR(Reply reply, Vector v) {
        Result r = translateResult(reply);

        if (!r.isFailure()) {
            r = readItems(reply, autoCreateUserType != null ?
                    autoCreateUserType : (autoCreateUserType = loadClass("com.pelvaro.ima.Plugins.PrinterMgr.a.b.c")), v);
        }
        return r;
    }

    public Result setAutoCreateUsers(ItemId id, Collection list,
                                     ResponseHandler h) {
        Request req = new Request();

        req.write(id);
        req.write(list.size());
        Iterator it = list.iterator();
        while (it.hasNext()) {
            // Every element must be a PrinterItem; anything else throws ClassCastException before
            // the call is sent.
            PrinterItem pi = (PrinterItem) it.next();

            pi.writeTo(req);
        }

        // The printer id rides along as the payload of the call.
        return sendRequest((short) 518, req, h, id);
    }

    public Result SetAutoCreatePrinterUserListR(Reply reply) {
        return translateResult(reply);
    }

    public Result copyAutoCreateUsers(ItemId printerID, Vector serverIDs,
                                      ResponseHandler h) {
        Request req = new Request();

        req.write(printerID);
        req.write(serverIDs.size());
        Enumeration e = serverIDs.elements();
        while (e.hasMoreElements()) {
            // The elements must be ItemIds. The count is written first, then the ids in Vector
            // order.
            req.write((ItemId) e.nextElement());
        }

        return sendRequest((short) 524, req, h,
                printerID);
    }

    public Result CopyAutoCreatedUsersForPrinterR(Reply reply) {
        return translateResult(reply);
    }

    public Result copyAutoCreateSettingsAndUsers(ItemId printerID,
                                                 Vector serverIDs, ResponseHandler h) {
        Request req = new Request();

        req.write(printerID);
        req.write(serverIDs.size());
        Enumeration e = serverIDs.elements();
        while (e.hasMoreElements()) {
            req.write((ItemId) e.nextElement());
        }

        return sendRequest((short) 530, req, h,
                printerID);
    }

    public Result CopyACPrefsNUsersForPrinterR(Reply reply) {
        return translateResult(reply);
    }

    /**
     * Requests the printers of a server without a list of printer IDs.
     *
     * @param h provide a ResponseHandler for this, or null to use this object.
     */
    public Result queryPrinters(ServerItem serverSourceID,
                                ItemId sampleElementIDForIcon,
                                boolean expandHierarchy, ResponseHandler h) {
        // A null handler makes this object the handler for the reply.
        if (h == null) {
            h = this;
        }
        short flags = DEFAULT_FLAGS;

        // Flag 2 marks the form without a list, and expandHierarchy adds 1. Example: an expanded
        // query sends 3, a plain one 2.
        flags |= 2;
        if (expandHierarchy) {
            flags |= 1;
        }
        return sendPrinterQuery(flags, sampleElementIDForIcon,
                serverSourceID, new Vector(), h);
    }

    public Result queryPrintersWithList(ServerItem serverSourceID,
                                        ItemId sampleElementIDForIcon,
                                        Vector printerIDs,
                                        boolean expandHierarchy, ResponseHandler h) {
        if (h == null) {
            h = this;
        }
        Request req = new Request();
        short flags = DEFAULT_FLAGS;

        // The list form sends 0, or 1 when expanding.
        if (expandHierarchy) {
            flags |= 1;
        }
        return sendPrinterQuery(flags, sampleElementIDForIcon,
                serverSourceID, printerIDs, h);
    }

    /**
     * Request layout: flags, sample id, server id, count, then one id per element. The timeout is
     * set directly in this method rather than scaled from the default.
     */
    private Result sendPrinterQuery(short flags,
                                    ItemId sampleElementIDForIcon,
                                    ServerItem serverSourceID,
                                    Vector printerIDs,
                                    ResponseHandler h) {
        Request req = new Request();

        req.write(flags);
        req.write(sampleElementIDForIcon);
        req.write(serverSourceID.getId());
        req.write(printerIDs.size());
        Enumeration e = printerIDs.elements();
        while (e.hasMoreElements()) {
            // The elements are ServerItems; only their ids are written.
            req.write(((ServerItem) e.nextElement()).getId());
        }

        // -32512 is 0x8100 as a short, which is op 256 with the same 0x8000 bit that
        // sendTimedRequest adds.
        Reply call = transport.sendCall((short) 38, (short) -32512,
                req, h);
        call.setPayload(serverSourceID);
        // A server id of 0 keeps the call's own flags; any other id supplies its code as the
        // flags.
        if (serverSourceID.getId().value != 0L) {
            call.setFlags(serverSourceID.getId().getCode());
        }

        // 10 per printer, kept between 30 and 300; 300 when no list is given
        call.setTimeout(Math.min(Math.max(printerIDs.size() == 0 ? 30 * 10 : printerIDs.size() * 10, 30), 300));
        return completeCall(call);
    }

    public Result ReplicateDriverR(Reply reply) {
        return translateResult(reply);
    }

    public Result queryAutoreplicateList(ResponseHandler h) {
        return sendRequest((short) 265, new Request(), h);
    }

    public Result EnumAutoreplicateR(Reply reply, Vector v) {
        Result r = translateResult(reply);

        if (!r.isFailure()) {
            r = readItems(reply, autoreplicateType != null ?
                    autoreplicateType : (autoreplicateType = loadClass("com.pelvaro.ima.Plugins.PrinterMgr.a.b.d")), v);
        }
        return r;
    }

    public Result removeAutoreplicate(Vector ids, ResponseHandler h) {
        Request req = new Request();
        int op = 263;

        req.write(ids.size());
        Enumeration e = ids.elements();
        while (e.hasMoreElements()) {
            req.write((ItemId) e.nextElement());
        }

        return sendRequest((short) op, req, h);
    }

    public Result RemoveAutoreplicateR(Reply reply) {
        return translateResult(reply);
    }

    public Result queryMappings(ResponseHandler h) {
        return sendRequest((short) 390, new Request(), h);
    }

    public Result EnumMappingsR(Reply reply, Vector v) {
        Result r = translateResult(reply);

        if (!r.isFailure()) {
            r = readItems(reply, mappingType != null ?
                    mappingType : (mappingType = loadClass("com.pelvaro.ima.Plugins.PrinterMgr.a.b.h")), v);
        }
        return r;
    }

    public Result removeMappings(Vector toBeDeleted, ResponseHandler h) {
        Request req = new Request();
        int op = 388;

        req.write(toBeDeleted.size());
        Enumeration e = toBeDeleted.elements();
        while (e.hasMoreElements()) {
            req.write((ItemId) e.nextElement());
        }

        return sendRequest((short) op, req, h);
    }

    public Result RemoveMappingsR(Reply reply) {
        return translateResult(reply);
    }

    public Result editMapping(PortMapping mapping, ResponseHandler h) {
        Request req = new Request();
        int op = 386;

        mapping.writeTo(req);
        return sendRequest((short) op, req, h);
    }

    public Result EditMappingR(Reply reply) {
        return translateResult(reply);
    }

    public Result addMappings(Vector toBeAdded, ResponseHandler h) {
        Request req = new Request();
        int op = 384;

        req.write(toBeAdded.size());
        Enumeration e = toBeAdded.elements();
        while (e.hasMoreElements()) {
            PortMapping pm = (PortMapping) e.nextElement();

            pm.writeTo(req);
        }

        return sendRequest((short) op, req, h);
    }

    public Result AddMappingsR(Reply reply) {
        return translateResult(reply);
    }

    public Result queryBandwidthLimits(ResponseHandler h) {
        return sendRequest((short) 642, new Request(), h);
    }

    public Result EnumBandwidthLimitsR(Reply reply, Vector v) {
        Result r = translateResult(reply);

        if (!r.isFailure()) {
            r = readItems(reply, bandwidthLimitType != null ?
                    bandwidthLimitType : (bandwidthLimitType = loadClass("com.pelvaro.ima.Plugins.PrinterMgr.a.b.u")), v);
        }
        return r;
    }

    public Result queryBandwidthForServer(ItemId id, ResponseHandler h) {
        Request req = new Request();

        req.write(id);
        return sendRequest((short) 645, req, h, id);
    }

    public Result EnumBandwidthForServerR(Reply reply, ItemId extra,
                                          IntHolder bandwidthValue) {
        // Copy the server id that was sent along with the call
        extra.value = ((ItemId) reply.readObject()).value;
        Result r = translateResult(reply);

        if (!r.isFailure()) {
            // Unlike most R methods, a read error here is not turned into IMA_RESULT_INVALID_ARG.
            // It propagates to the caller.
            bandwidthValue.read(reply);
        }
        return r;
    }

    public Result setBandwidthLimits(Vector v, ResponseHandler h) {
        Request req = new Request();
        int op = 640;

        req.write(v.size());
        Enumeration e = v.elements();
        while (e.hasMoreElements()) {
            ((ServerItem) e.nextElement()).writeTo(req);
        }

        return sendRequest((short) op, req, h);
    }

    public Result SetBandwidthLimitsR(Reply reply) {
        return translateResult(reply);
    }

    public Result queryPrinterFlag(ResponseHandler h) {
        // Flag requests use flags 1, while flag2 and print preference requests use flags 2.
        return sendRequest((short) 656,
                (short) 1, new Request(), h);
    }

    public Result GetPrinterFlagR(Reply reply, IntHolder flag) {
        Result r = translateResult(reply);

        if (!r.isFailure()) {
            try {
                flag.value = reply.readInt();
            } catch (Exception e) {
                r = new Result(Result.IMA_RESULT_INVALID_ARG);
            }
        }

        return r;
    }

    public Result setPrinterFlag(int flag, ResponseHandler h) {
        Request req = new Request();

        req.write(flag);
        return sendRequest((short) 658,
                (short) 1, req, h);
    }

    public Result SetPrinterFlagR(Reply reply) {
        return translateResult(reply);
    }

    public Result queryPrinterFlag2(ResponseHandler h) {
        return sendRequest((short) 912,
                (short) 2, new Request(), h);
    }

    public Result GetPrinterFlag2R(Reply reply, IntHolder flag) {
        Result r = translateResult(reply);

        if (!r.isFailure()) {
            try {
                flag.value = reply.readInt();
            } catch (Exception e) {
                r = new Result(Result.IMA_RESULT_INVALID_ARG);
            }
        }

        return r;
    }

    public Result setPrinterFlag2(int flag, ResponseHandler h) {
        Request req = new Request();

        req.write(flag);
        return sendRequest((short) 914,
                (short) 2, req, h);
    }

    public Result SetPrinterFlag2R(Reply reply) {
        return translateResult(reply);
    }

    public Result queryPrintPrefs(ItemId id, ResponseHandler h) {
        Request req = new Request();

        req.write(id);
        return sendRequest((short) 916, (short) 2,
                req, h);
    }

    public Result GetPrintPrefsR(Reply reply, PrinterPrefsTask task) {
        Result r = translateResult(reply);

        if (!r.isFailure()) {
            try {
                // Each set bit is followed by one value, in ascending bit order, so the checks
                // below must stay in this order. Example: 0x8503 reads option1, option2,
                // option256, option1024 and option32768, then stops.
                int bitmask = reply.readInt();
                if ((bitmask & 0x1) == 0x1) {
                    task.prefs.setOption1(reply.readNext());
                }
                if ((bitmask & 0x2) == 0x2) {
                    task.prefs.setOption2(reply.readNext());
                }
                if ((bitmask & 0x4) == 0x4) {
                    task.prefs.setOption4(reply.readNext());
                }
                if ((bitmask & 0x8) == 0x8) {
                    task.prefs.setOption8(reply.readNext());
                }
                if ((bitmask & 0x100) == 0x100) {
                    task.prefs.setOption256(reply.readNext());
                }
                if ((bitmask & 0x400) == 0x400) {
                    task.prefs.setOption1024(reply.readNext());
                }
                if ((bitmask & 0x8000) == 0x8000) {
                    task.prefs.setOption32768(reply.readNext());
                }
                if ((bitmask & 0x10000) == 0x10000) {
                    task.prefs.setOptionText(reply.readString());
                }
            } catch (Exception e) {
                r = new Result(Result.IMA_RESULT_INVALID_ARG);
            }
        }
        return r;
    }

    public Result setPrintPrefs(ItemId id, PrinterPrefsTask task, ResponseHandler h) {
        Request req = new Request();

        // 0x8503 sets bits 0x1, 0x2, 0x100, 0x400 and 0x8000. These match the five values always
        // written below. Text (0x10000) is never sent.
        int bitmask = 0x8503;

        if (task.prefs.getOption2() == 0) {
            // When option2 is 0, bits 0x4 and 0x8 are added (0x850F) and their two values go
            // between option2 and option256. The values must be written in ascending bit order,
            // because that is the order GetPrintPrefsR reads them.
            bitmask |= 0xC;
        }

        req.write(id);
        req.write(bitmask);
        req.write(task.prefs.getOption1());
        req.write(task.prefs.getOption2());
        if (task.prefs.getOption2() == 0) {
            req.write(task.prefs.getOption4());
            req.write(task.prefs.getOption8());
        }
        req.write(task.prefs.getOption256());
        req.write(task.prefs.getOption1024());
        req.write(task.prefs.getOption32768());

        return sendRequest((short) 918, (short) 2,
                req, h);
    }

    public Result SetPrintPrefsR(Reply reply) {
        return translateResult(reply);
    }

    public Result queryClientPrinters(ResponseHandler h) {
        return sendRequest((short) 560, new Request(), h);
    }

    public Result EnumClientPrintersR(Reply reply, Vector v) {
        Result r = translateResult(reply);

        if (!r.isFailure()) {
            r = readItems(reply, clientPrinterType != null ?
                    clientPrinterType : (clientPrinterType = loadClass("com.pelvaro.ima.Plugins.PrinterMgr.a.b.e")), v);
        }
        return r;
    }

    public Result deleteClientPrinters(Vector toDelete, ResponseHandler h) {
        Request req = new Request();
        int op = 564;

        req.write(toDelete.size());
        Enumeration e = toDelete.elements();
        while (e.hasMoreElements()) {
            req.write((ItemId) e.nextElement());
        }

        return sendRequest((short) op, req, h);
    }

    public Result DeleteClientPrintersR(Reply reply) {
        return translateResult(reply);
    }

    public Result addClientPrinters(Vector toAdd, ResponseHandler h) {
        Request req = new Request();
        int op = 562;

        req.write(toAdd.size());
        Enumeration e = toAdd.elements();
        while (e.hasMoreElements()) {
            ((Printer) e.nextElement()).writeTo(req);
        }

        return sendRequest((short) op, req, h);
    }

    public Result AddClientPrintersR(Reply reply) {
        return translateResult(reply);
    }

    public Result editClientPrinters(Vector toEdit, ResponseHandler h) {
        Request req = new Request();
        int op = 566;

        req.write(toEdit.size());
        Enumeration e = toEdit.elements();
        while (e.hasMoreElements()) {
            ((Printer) e.nextElement()).writeTo(req);
        }

        return sendRequest((short) op, req, h);
    }

    public Result EditClientPrintersR(Reply reply) {
        return translateResult(reply);
    }

    public Result resetClientPrinter(ItemId printerID, ResponseHandler h) {
        Request req = new Request();
        int op = 572;

        req.write(printerID);

        return sendRequest((short) op, req, h);
    }

    public Result ResetClientPrinterR(Reply reply) {
        return translateResult(reply);
    }

    public Result markClientPrinterForDeletion(ItemId printerID, ResponseHandler h) {
        Request req = new Request();
        int op = 574;

        req.write(printerID);

        return sendRequest((short) op, req, h);
    }

    public Result MarkClientPrinterForDeletionR(Reply reply) {
        return translateResult(reply);
    }

    public Result querySecurities(ResponseHandler h) {
        return sendRequest((short) 422, new Request(), h);
    }

    public Result EnumSecuritiesR(Reply reply, Vector v) {
        Result r = translateResult(reply);

        if (!r.isFailure()) {
            r = readItems(reply, securityType != null ?
                    securityType : (securityType = loadClass("com.pelvaro.ima.Plugins.PrinterMgr.a.b.r")), v);
        }
        return r;
    }

    public Result removeSecurities(Vector ids, ResponseHandler h) {
        Request req = new Request();
        int op = 420;

        req.write(ids.size());
        Enumeration e = ids.elements();
        while (e.hasMoreElements()) {
            req.write((ItemId) e.nextElement());
        }

        return sendRequest((short) op, req, h);
    }

    public Result RemoveSecuritiesR(Reply reply) {
        return translateResult(reply);
    }

    public Result editSecurity(NamedPrinter item, ResponseHandler h) {
        Request req = new Request();
        int op = 418;

        item.writeAll(req);

        return sendRequest((short) op, req, h);
    }

    public Result EditSecurityR(Reply reply) {
        return translateResult(reply);
    }

    public Result addSecurities(Platform plat, boolean isAllow,
                                Vector list, ResponseHandler h) {
        Request req = new Request();
        int op = 416;

        req.write(isAllow);
        // The platform id is narrowed to a byte, so a value of 260 would be sent as 4.
        req.write((byte) (int) plat.getId().value);
        req.write(list.size());
        Enumeration e = list.elements();
        while (e.hasMoreElements()) {
            ((NamedPrinter) e.nextElement()).writeName(req);
        }

        return sendRequest((short) op, req, h);
    }

    public Result AddSecuritiesR(Reply reply) {
        return translateResult(reply);
    }

    public Result changeAllowList(Platform plat, boolean enabled,
                                  ResponseHandler h) {
        Request req = new Request();
        int op = 428;

        req.write(enabled);
        req.write((byte) (int) plat.getId().value);

        // The Platform rides along as the payload of the call.
        return sendRequest((short) op, req, h, plat);
    }

    public Result ChangeAllowListR(Reply reply) {
        return translateResult(reply);
    }

    /**
     * This method always reports success; read errors propagate to the caller.
     */
    public Result readValue(Reply reply, ItemId out) {
        out.read(reply);
        return new Result(0);
    }

    public Result readSecondValue(Reply reply, ItemId out) {
        out.read(reply);
        return new Result(0);
    }

    /**
     * The value is read only from replies of major version 2 or later. A reply too short for it is
     * logged, and the result is still success.
     */
    public Result readIfPresent(Reply reply, ItemId out) {
        if (reply.getMajorVersion() >= 2) {
            try {
                out.read(reply);
            } catch (ArrayIndexOutOfBoundsException e) {
                e.printStackTrace();
            }
        }
        return new Result(0);
    }


    public Result acknowledge(Reply reply) {
        return new Result(0);
    }

    public String toString() {
        return "PrinterSAL";
    }

    /**
     * This method always reports status 0, whatever the reply.
     */
    public int getStatus(Reply reply) {
        return 0;
    }

    /**
     * Returns the name of the first static short field in the loaded class whose value equals the
     * code with 0x8000 removed. If none matches, it returns "UnknownEvent".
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
        // Names shorter than 30 characters are padded with spaces; longer names are returned
        // unchanged.
        for (int i = len; i < 30; i++) {
            name += " ";
        }
        return name;
    }

    /**
     * Passes the busy state to the Swing event thread.
     */
    protected void setBusy(boolean flag) {
        // Each change is queued as a RefCountUpdater on the Swing event thread, so it takes effect
        // later, in posting order, not on return.
        SwingUtilities.invokeLater(new RefCountUpdater(this, flag));
    }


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
    static Class eventCodeType;

    /**
     * A missing class is rethrown as NoClassDefFoundError with the same message. Callers' catch
     * (Exception) blocks do not stop it.
     */
    static Class loadClass(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException ex) {
            throw new NoClassDefFoundError(ex.getMessage());
        }
    }

    static int getPendingCalls(PrinterSal sal) {
        return sal.pendingCalls;
    }

    static int decrementPendingCalls(PrinterSal sal) {
        // This returns the count before the decrement, as does incrementPendingCalls for its
        // increment.
        return sal.pendingCalls--;
    }

    static int incrementPendingCalls(PrinterSal sal) {
        return sal.pendingCalls++;
    }

    static int addPendingCalls(PrinterSal sal, int amount) {
        // Unlike the increment and decrement helpers, this returns the count after the change.
        return sal.pendingCalls += amount;
    }
}
