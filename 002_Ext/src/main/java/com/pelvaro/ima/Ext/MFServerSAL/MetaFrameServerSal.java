/*
 * Builds outgoing command messages for a session service and decodes the replies that come back.
 * Each setter writes its arguments, if any, in a fixed order into a CommandBuffer and wraps it
 * with createNotificationWithHandle under its own command code. It then sets service id 4, a
 * timeout of 60, the caller's payload object and opcode bytes 1 and 0, and passes the message to
 * sendMessage; a shorter overload of each setter passes null as that payload. Each reply reader
 * takes an ImaEvent and rejects null arguments, status 2 as a timeout and status 1 as an unknown
 * failure. It then reads a leading byte and a result value in sequence, and the query forms go on
 * to fill caller-supplied holders in a fixed order.
 */
package com.pelvaro.ima.Ext.MFServerSAL;

import com.pelvaro.ima.Ext.Framework.DataTypes.HexId;
import com.pelvaro.ima.Ext.Framework.DataTypes.DataValue;
import com.pelvaro.ima.Ext.Framework.DataTypes.ImaEvent;
import com.pelvaro.ima.Ext.Framework.DataTypes.CommandBuffer;
import com.pelvaro.ima.Ext.Framework.DataTypes.OperationResult;
import com.pelvaro.ima.Ext.Framework.DataTypes.ImaEvent2;
import com.pelvaro.ima.Ext.Framework.connection.EventPlugin;
import com.pelvaro.ima.Ext.Framework.callbacks.Scorer;
import com.pelvaro.ima.Ext.Framework.sal.ServiceAccessLayer;

import java.util.Vector;

/**
 * The class declares only a constant and no instance fields, so each method works from its
 * arguments and the inherited createNotificationWithHandle and sendMessage.
 */
public class MetaFrameServerSal extends ServiceAccessLayer implements SessionCommandSet {
    /**
     * Equals the literal 60 that each setter passes to setTimeout, but the setters do not read
     * this constant, so changing it alone leaves their timeout unchanged.
     */
    public static final int TIMEOUT_SECONDS = 60;

    /**
     * Both constructors pass 8 as the base class's second argument; this one takes the EventPlugin
     * connection.
     */
    public MetaFrameServerSal(EventPlugin connection) {
        super(connection, (short)8);
    }

    /**
     * Takes a short in place of a connection and passes the same second argument 8 as the other
     * constructor.
     */
    public MetaFrameServerSal(short s) {
        super(s, (short)8);
    }

    /**
     * Returns a fixed label that never reflects connection or session state.
     */
    public String toString() {
        return "MetaFrameServerSAL4";
    }

    /**
     * Delegates with a null payload object; use the four-argument form to attach a caller value to
     * the request.
     */
    public OperationResult setSessionState(Scorer sessionRef, boolean foregroundConnect, boolean nonBlocking) {
        return this.setSessionState(sessionRef, foregroundConnect, nonBlocking, null);
    }

    /**
     * The result wraps whatever sendMessage returns, so it reports the send itself and carries
     * nothing decoded from a reply.
     */
    public OperationResult setSessionState(Scorer sessionRef, boolean foregroundConnect, boolean nonBlocking, Object useridentifier) {
        CommandBuffer temp = new CommandBuffer();
        // The two flags go in argument order, foregroundConnect first; the order of the writes
        // fixes the layout of the body.
        temp.writeBoolean(foregroundConnect);
        temp.writeBoolean(nonBlocking);
        // Command code 514 marks this request; the setters use 514, 516, 519 to 524, 539 to 543,
        // 548 and 550, and no two setters share a code.
        ImaEvent2 rm = createNotificationWithHandle((short)514, sessionRef, temp);
        rm.setServiceId((short)4);
        rm.setTimeout(60);
        rm.setPayload(useridentifier);
        rm.setOpcodeBytes((byte)1, (byte)0);
        return new OperationResult(sendMessage(rm));
    }

    /**
     * Decodes a reply into three holders. The null check runs first, so getStatus is never called
     * on a null event. Status 2 maps to a timeout and status 1 to an unknown failure, and in both
     * cases nothing is read from the body. Any other status goes on to the body.
     */
    public OperationResult querySessionInfo(ImaEvent rr, DataValue srr, DataValue sse, DataValue _cred) {
        if (rr == null || srr == null || sse == null || _cred == null) {
            return new OperationResult(OperationResult.IMA_RESULT_POINTER_IS_NULL);
        }
        if (rr.getStatus() == 2) {
            return new OperationResult(OperationResult.IMA_RESULT_TIMEOUT);
        }
        if (rr.getStatus() == 1) {
            return new OperationResult(OperationResult.IMA_RESULT_UNKNOWN_FAILURE);
        }
        try {
            // The leading byte is signed in Java, so a count byte of 0x80 or above is negative and
            // fails the >= 1 test just as 0 does.
            byte bytNumSessions = rr.readByte();
            OperationResult imaret = rr.readBfValue();
            // A failure result is returned before any holder is touched, so on failure the holders
            // keep their earlier contents.
            if (imaret.isFailure()) {
                return imaret;
            }
            // the records are only present when the reply carries at least one entry
            if (bytNumSessions >= (byte)1) {
                // Each readFrom continues from where the previous read stopped, so the order srr,
                // sse, _cred must match the body layout; reordering these calls would feed each
                // holder another holder's bytes.
                srr.readFrom(rr);
                sse.readFrom(rr);
                _cred.readFrom(rr);
            }
            return imaret;
        }
        catch (ArrayIndexOutOfBoundsException e) {
            return new OperationResult(OperationResult.IMA_RESULT_READEXCEPTION);
        }
    }

    /**
     * Delegates with a null payload object.
     */
    public OperationResult setSessionProperty(Scorer sessionRef, boolean shadowable, String _domain, int _level, boolean foregroundConnect) {
        return this.setSessionProperty(sessionRef, shadowable, _domain, _level, foregroundConnect, null);
    }

    /**
     * The body holds the shadowable flag, the _domain string, the _level int and the
     * foregroundConnect flag, in that order, under command code 516.
     */
    public OperationResult setSessionProperty(Scorer sessionRef, boolean shadowable, String _domain, int _level, boolean foregroundConnect, Object useridentifier) {
        CommandBuffer temp = new CommandBuffer();
        temp.writeBoolean(shadowable);
        temp.writeString(_domain);
        temp.writeInt(_level);
        temp.writeBoolean(foregroundConnect);
        ImaEvent2 rm = createNotificationWithHandle((short)516, sessionRef, temp);
        rm.setServiceId((short)4);
        rm.setTimeout(60);
        rm.setPayload(useridentifier);
        rm.setOpcodeBytes((byte)1, (byte)0);
        return new OperationResult(sendMessage(rm));
    }

    /**
     * Reader for a reply that carries only a status and a result value; it fills no holders.
     */
    public OperationResult processRequest(ImaEvent rr) {
        if (rr == null) {
            return new OperationResult(OperationResult.IMA_RESULT_POINTER_IS_NULL);
        }
        if (rr.getStatus() == 2) {
            return new OperationResult(OperationResult.IMA_RESULT_TIMEOUT);
        }
        if (rr.getStatus() == 1) {
            return new OperationResult(OperationResult.IMA_RESULT_UNKNOWN_FAILURE);
        }
        try {
            // The leading byte is read and dropped only to move past it, so that readBfValue
            // starts at the right position; removing this read would misalign the result.
            rr.readByte();
            OperationResult imaret = rr.readBfValue();
            // Both branches return the same object, so the caller gets the decoded result whether
            // or not it is a failure.
            if (imaret.isFailure()) {
                return imaret;
            }
            return imaret;
        }
        catch (ArrayIndexOutOfBoundsException e) {
            return new OperationResult(OperationResult.IMA_RESULT_READEXCEPTION);
        }
    }

    /**
     * Delegates with a null payload object.
     */
    public OperationResult setSessionLevel(Scorer sessionRef, int _level) {
        return this.setSessionLevel(sessionRef, _level, null);
    }

    /**
     * The body is the single int _level, under command code 519.
     */
    public OperationResult setSessionLevel(Scorer sessionRef, int _level, Object useridentifier) {
        CommandBuffer temp = new CommandBuffer();
        temp.writeInt(_level);
        ImaEvent2 rm = createNotificationWithHandle((short)519, sessionRef, temp);
        rm.setServiceId((short)4);
        rm.setTimeout(60);
        rm.setPayload(useridentifier);
        rm.setOpcodeBytes((byte)1, (byte)0);
        return new OperationResult(sendMessage(rm));
    }

    /**
     * Runs the same checks as querySessionInfo and fills four holders in the order sess, s27e,
     * sessionRef, uintblk. The DataValue named sessionRef here is a holder being filled, not the
     * Scorer the setters take.
     */
    public OperationResult queryMultipleSessionInfo(ImaEvent rr, DataValue sess, DataValue s27e, DataValue sessionRef, DataValue uintblk) {
        if (rr == null || sess == null || s27e == null || sessionRef == null || uintblk == null) {
            return new OperationResult(OperationResult.IMA_RESULT_POINTER_IS_NULL);
        }
        if (rr.getStatus() == 2) {
            return new OperationResult(OperationResult.IMA_RESULT_TIMEOUT);
        }
        if (rr.getStatus() == 1) {
            return new OperationResult(OperationResult.IMA_RESULT_UNKNOWN_FAILURE);
        }
        try {
            byte bytNumSessions = rr.readByte();
            OperationResult imaret = rr.readBfValue();
            if (imaret.isFailure()) {
                return imaret;
            }
            // With a count byte of 0 or less, the result value read above is still returned and
            // none of the four holders is touched.
            if (bytNumSessions >= (byte)1) {
                sess.readFrom(rr);
                s27e.readFrom(rr);
                sessionRef.readFrom(rr);
                uintblk.readFrom(rr);
            }
            return imaret;
        }
        catch (ArrayIndexOutOfBoundsException e) {
            return new OperationResult(OperationResult.IMA_RESULT_READEXCEPTION);
        }
    }

    /**
     * Delegates with a null payload object.
     */
    public OperationResult setSessionOptions(Scorer sessionRef, int encryption, boolean bInheritClientLevel, boolean bUseTemplateOptions, boolean bUseTemplateLevel, int flOptions) {
        return this.setSessionOptions(sessionRef, encryption, bInheritClientLevel, bUseTemplateOptions, bUseTemplateLevel, flOptions, null);
    }

    /**
     * The body holds the encryption int, the three flags in argument order, then the flOptions
     * int, under command code 520.
     */
    public OperationResult setSessionOptions(Scorer sessionRef, int encryption, boolean bInheritClientLevel, boolean bUseTemplateOptions, boolean bUseTemplateLevel, int flOptions, Object useridentifier) {
        CommandBuffer temp = new CommandBuffer();
        temp.writeInt(encryption);
        temp.writeBoolean(bInheritClientLevel);
        temp.writeBoolean(bUseTemplateOptions);
        temp.writeBoolean(bUseTemplateLevel);
        temp.writeInt(flOptions);
        ImaEvent2 rm = createNotificationWithHandle((short)520, sessionRef, temp);
        rm.setServiceId((short)4);
        rm.setTimeout(60);
        rm.setPayload(useridentifier);
        rm.setOpcodeBytes((byte)1, (byte)0);
        return new OperationResult(sendMessage(rm));
    }

    /**
     * Runs exactly the same steps as processRequest and returns the same kind of result.
     */
    public OperationResult processListRequest(ImaEvent rr) {
        if (rr == null) {
            return new OperationResult(OperationResult.IMA_RESULT_POINTER_IS_NULL);
        }
        if (rr.getStatus() == 2) {
            return new OperationResult(OperationResult.IMA_RESULT_TIMEOUT);
        }
        if (rr.getStatus() == 1) {
            return new OperationResult(OperationResult.IMA_RESULT_UNKNOWN_FAILURE);
        }
        try {
            rr.readByte();
            OperationResult imaret = rr.readBfValue();
            if (imaret.isFailure()) {
                return imaret;
            }
            return imaret;
        }
        catch (ArrayIndexOutOfBoundsException e) {
            return new OperationResult(OperationResult.IMA_RESULT_READEXCEPTION);
        }
    }

    /**
     * Delegates to closeSessionWithContext with a null payload object.
     */
    public OperationResult closeSession(Scorer sessionRef) {
        return this.closeSessionWithContext(sessionRef, (Object) null);
    }

    public OperationResult closeSessionWithContext(Scorer sessionRef, Object useridentifier) {
        CommandBuffer temp = new CommandBuffer();
        // The buffer is left empty, so the message carries only command code 521 and the handle
        // made from sessionRef.
        ImaEvent2 rm = createNotificationWithHandle((short)521, sessionRef, temp);
        rm.setServiceId((short)4);
        rm.setTimeout(60);
        rm.setPayload(useridentifier);
        rm.setOpcodeBytes((byte)1, (byte)0);
        return new OperationResult(sendMessage(rm));
    }

    /**
     * Fills three holders in the order s27e, sessionRef, uintblk, which is the
     * queryMultipleSessionInfo layout without the leading sess record.
     */
    public OperationResult queryTwoSessionInfo(ImaEvent rr, DataValue s27e, DataValue sessionRef, DataValue uintblk) {
        if (rr == null || s27e == null || sessionRef == null || uintblk == null) {
            return new OperationResult(OperationResult.IMA_RESULT_POINTER_IS_NULL);
        }
        if (rr.getStatus() == 2) {
            return new OperationResult(OperationResult.IMA_RESULT_TIMEOUT);
        }
        if (rr.getStatus() == 1) {
            return new OperationResult(OperationResult.IMA_RESULT_UNKNOWN_FAILURE);
        }
        try {
            byte bytNumSessions = rr.readByte();
            OperationResult imaret = rr.readBfValue();
            if (imaret.isFailure()) {
                return imaret;
            }
            if (bytNumSessions >= (byte)1) {
                s27e.readFrom(rr);
                sessionRef.readFrom(rr);
                uintblk.readFrom(rr);
            }
            return imaret;
        }
        catch (ArrayIndexOutOfBoundsException e) {
            return new OperationResult(OperationResult.IMA_RESULT_READEXCEPTION);
        }
    }

    /**
     * Delegates with a null payload object.
     */
    public OperationResult setSessionMode(Scorer sessionRef, boolean mode, boolean consoleLogin, int _level) {
        return this.setSessionMode(sessionRef, mode, consoleLogin, _level, null);
    }

    /**
     * The body holds the mode flag, the consoleLogin flag and the _level int, in that order, under
     * command code 522.
     */
    public OperationResult setSessionMode(Scorer sessionRef, boolean mode, boolean consoleLogin, int _level, Object useridentifier) {
        CommandBuffer temp = new CommandBuffer();
        temp.writeBoolean(mode);
        temp.writeBoolean(consoleLogin);
        temp.writeInt(_level);
        ImaEvent2 rm = createNotificationWithHandle((short)522, sessionRef, temp);
        rm.setServiceId((short)4);
        rm.setTimeout(60);
        rm.setPayload(useridentifier);
        rm.setOpcodeBytes((byte)1, (byte)0);
        return new OperationResult(sendMessage(rm));
    }

    /**
     * Runs exactly the same steps as processRequest.
     */
    public OperationResult processStatusRequest(ImaEvent rr) {
        if (rr == null) {
            return new OperationResult(OperationResult.IMA_RESULT_POINTER_IS_NULL);
        }
        if (rr.getStatus() == 2) {
            return new OperationResult(OperationResult.IMA_RESULT_TIMEOUT);
        }
        if (rr.getStatus() == 1) {
            return new OperationResult(OperationResult.IMA_RESULT_UNKNOWN_FAILURE);
        }
        try {
            rr.readByte();
            OperationResult imaret = rr.readBfValue();
            if (imaret.isFailure()) {
                return imaret;
            }
            return imaret;
        }
        catch (ArrayIndexOutOfBoundsException e) {
            return new OperationResult(OperationResult.IMA_RESULT_READEXCEPTION);
        }
    }

    /**
     * Delegates with a null payload object.
     */
    public OperationResult setSessionUser(Scorer sessionRef, HexId userName, boolean bBlock) {
        return this.setSessionUser(sessionRef, userName, bBlock, null);
    }

    public OperationResult setSessionUser(Scorer sessionRef, HexId userName, boolean bBlock, Object useridentifier) {
        CommandBuffer temp = new CommandBuffer();
        // userName is written through writePayload rather than a numeric or string write, and the
        // bBlock flag follows it; together they form the body for command code 523.
        temp.writePayload(userName);
        temp.writeBoolean(bBlock);
        ImaEvent2 rm = createNotificationWithHandle((short)523, sessionRef, temp);
        rm.setServiceId((short)4);
        rm.setTimeout(60);
        rm.setPayload(useridentifier);
        rm.setOpcodeBytes((byte)1, (byte)0);
        return new OperationResult(sendMessage(rm));
    }

    /**
     * Fills the single holder sess, and only when the count byte is at least 1.
     */
    public OperationResult querySession(ImaEvent rr, DataValue sess) {
        if (rr == null || sess == null) {
            return new OperationResult(OperationResult.IMA_RESULT_POINTER_IS_NULL);
        }
        if (rr.getStatus() == 2) {
            return new OperationResult(OperationResult.IMA_RESULT_TIMEOUT);
        }
        if (rr.getStatus() == 1) {
            return new OperationResult(OperationResult.IMA_RESULT_UNKNOWN_FAILURE);
        }
        try {
            byte bytNumSessions = rr.readByte();
            OperationResult imaret = rr.readBfValue();
            if (imaret.isFailure()) {
                return imaret;
            }
            if (bytNumSessions >= (byte)1) {
                sess.readFrom(rr);
            }
            return imaret;
        }
        catch (ArrayIndexOutOfBoundsException e) {
            return new OperationResult(OperationResult.IMA_RESULT_READEXCEPTION);
        }
    }

    /**
     * Delegates with a null payload object.
     */
    public OperationResult disconnectSessionUser(Scorer sessionRef, HexId userName, boolean bBlock) {
        return this.disconnectSessionUser(sessionRef, userName, bBlock, null);
    }

    /**
     * The body layout matches setSessionUser, userName then bBlock, so only command code 524 tells
     * the two requests apart.
     */
    public OperationResult disconnectSessionUser(Scorer sessionRef, HexId userName, boolean bBlock, Object useridentifier) {
        CommandBuffer temp = new CommandBuffer();
        temp.writePayload(userName);
        temp.writeBoolean(bBlock);
        ImaEvent2 rm = createNotificationWithHandle((short)524, sessionRef, temp);
        rm.setServiceId((short)4);
        rm.setTimeout(60);
        rm.setPayload(useridentifier);
        rm.setOpcodeBytes((byte)1, (byte)0);
        return new OperationResult(sendMessage(rm));
    }

    /**
     * Runs exactly the same steps as processRequest.
     */
    public OperationResult processDisconnectRequest(ImaEvent rr) {
        if (rr == null) {
            return new OperationResult(OperationResult.IMA_RESULT_POINTER_IS_NULL);
        }
        if (rr.getStatus() == 2) {
            return new OperationResult(OperationResult.IMA_RESULT_TIMEOUT);
        }
        if (rr.getStatus() == 1) {
            return new OperationResult(OperationResult.IMA_RESULT_UNKNOWN_FAILURE);
        }
        try {
            rr.readByte();
            OperationResult imaret = rr.readBfValue();
            if (imaret.isFailure()) {
                return imaret;
            }
            return imaret;
        }
        catch (ArrayIndexOutOfBoundsException e) {
            return new OperationResult(OperationResult.IMA_RESULT_READEXCEPTION);
        }
    }

    /**
     * Delegates to resetSessionWithContext with a null payload object.
     */
    public OperationResult resetSession(Scorer sessionRef) {
        return this.resetSessionWithContext(sessionRef, (Object) null);
    }

    public OperationResult resetSessionWithContext(Scorer sessionRef, Object useridentifier) {
        // The buffer is left empty, so the message carries only command code 543 and the handle
        // from sessionRef.
        CommandBuffer temp = new CommandBuffer();
        ImaEvent2 rm = createNotificationWithHandle((short)543, sessionRef, temp);
        rm.setServiceId((short)4);
        rm.setTimeout(60);
        rm.setPayload(useridentifier);
        rm.setOpcodeBytes((byte)1, (byte)0);
        return new OperationResult(sendMessage(rm));
    }

    /**
     * Fills only sse, and only when the count byte is at least 1; otherwise sse keeps its earlier
     * contents.
     */
    public OperationResult queryClientInfo(ImaEvent rr, DataValue sse) {
        if (rr == null || sse == null) {
            return new OperationResult(OperationResult.IMA_RESULT_POINTER_IS_NULL);
        }
        if (rr.getStatus() == 2) {
            return new OperationResult(OperationResult.IMA_RESULT_TIMEOUT);
        }
        if (rr.getStatus() == 1) {
            return new OperationResult(OperationResult.IMA_RESULT_UNKNOWN_FAILURE);
        }
        try {
            byte bytNumSessions = rr.readByte();
            OperationResult imaret = rr.readBfValue();
            if (imaret.isFailure()) {
                return imaret;
            }
            if (bytNumSessions >= (byte)1) {
                sse.readFrom(rr);
            }
            return imaret;
        }
        catch (ArrayIndexOutOfBoundsException e) {
            return new OperationResult(OperationResult.IMA_RESULT_READEXCEPTION);
        }
    }

    /**
     * Delegates with a null payload object.
     */
    public OperationResult setSessionApps(Scorer sessionRef, Vector apps) {
        return this.setSessionApps(sessionRef, apps, null);
    }

    public OperationResult setSessionApps(Scorer sessionRef, Vector apps, Object useridentifier) {
        CommandBuffer temp = new CommandBuffer();
        // The entry count is written before the entries. For two ids the body is int 2, then int 8
        // and the first id's long value, then int 8 and the second id's long value. An empty
        // vector writes only int 0.
        temp.writeInt(apps.size());
        // The unchecked cast fails per element: a non-HexId entry throws ClassCastException
        // inside the loop, before anything is sent. A null vector throws at size().
        for (HexId application : (Vector<HexId>) apps) {
            temp.writeInt(8);
            temp.writeLong(application.value);
        }
        ImaEvent2 rm = createNotificationWithHandle((short)542, sessionRef, temp);
        rm.setServiceId((short)4);
        rm.setTimeout(60);
        rm.setPayload(useridentifier);
        rm.setOpcodeBytes((byte)1, (byte)0);
        return new OperationResult(sendMessage(rm));
    }

    /**
     * Reads a list of strings into v. v is cleared only after the count int has been read, so on a
     * failure result or a count byte below 1, v keeps what it held before. An exception partway
     * through the loop leaves only the strings read up to that point.
     */
    public OperationResult queryAppList(ImaEvent rr, Vector v) {
        if (rr == null || v == null) {
            return new OperationResult(OperationResult.IMA_RESULT_POINTER_IS_NULL);
        }
        if (rr.getStatus() == 2) {
            return new OperationResult(OperationResult.IMA_RESULT_TIMEOUT);
        }
        if (rr.getStatus() == 1) {
            return new OperationResult(OperationResult.IMA_RESULT_UNKNOWN_FAILURE);
        }
        try {
            byte bytNumSessions = rr.readByte();
            OperationResult imaret = rr.readBfValue();
            if (imaret.isFailure()) {
                return imaret;
            }
            if (bytNumSessions >= (byte)1) {
                // This int, separate from the leading count byte, sets how many entries follow;
                // the byte only decides whether the list is read at all.
                int count = rr.readInt();
                v.clear();
                for (int i = 0; i < count; ++i) {
                    // slen is taken as the entry's full length in bytes, and the skip below is
                    // derived from it.
                    int slen = rr.readInt();
                    String s = rr.readString();
                    // skip whatever of the entry remains after the null-terminated two-byte string
                    rr.skipBytes(slen - 2 * (s.length() + 1));
                    // Worked example: slen 12 with the string "abc" gives a skip of 12 - 2 * (3 +
                    // 1) = 4 bytes before the next entry. When slen equals 2 * (length + 1),
                    // nothing is skipped.
                    v.add(s);
                }
            }
            return imaret;
        }
        catch (ArrayIndexOutOfBoundsException e) {
            return new OperationResult(OperationResult.IMA_RESULT_READEXCEPTION);
        }
    }

    /**
     * Delegates with a null payload object.
     */
    public OperationResult setAppList(Scorer sessionRef, Vector apps, String name) {
        return this.setAppList(sessionRef, apps, name, null);
    }

    public OperationResult setAppList(Scorer sessionRef, Vector apps, String name, Object useridentifier) {
        CommandBuffer temp = new CommandBuffer();
        temp.writeInt(apps.size());
        // Entries use the same layout as in setSessionApps, a count and then int 8 plus the long
        // value for each id. A non-HexId element throws ClassCastException here, before anything
        // is sent.
        for (HexId application : (Vector<HexId>) apps) {
            temp.writeInt(8);
            temp.writeLong(application.value);
        }
        // The name string comes after all entries, so the body ends with it under command code
        // 541.
        temp.writeString(name);
        ImaEvent2 rm = createNotificationWithHandle((short)541, sessionRef, temp);
        rm.setServiceId((short)4);
        rm.setTimeout(60);
        rm.setPayload(useridentifier);
        rm.setOpcodeBytes((byte)1, (byte)0);
        return new OperationResult(sendMessage(rm));
    }

    /**
     * Runs exactly the same steps as processRequest.
     */
    public OperationResult processAppRequest(ImaEvent rr) {
        if (rr == null) {
            return new OperationResult(OperationResult.IMA_RESULT_POINTER_IS_NULL);
        }
        if (rr.getStatus() == 2) {
            return new OperationResult(OperationResult.IMA_RESULT_TIMEOUT);
        }
        if (rr.getStatus() == 1) {
            return new OperationResult(OperationResult.IMA_RESULT_UNKNOWN_FAILURE);
        }
        try {
            rr.readByte();
            OperationResult imaret = rr.readBfValue();
            if (imaret.isFailure()) {
                return imaret;
            }
            return imaret;
        }
        catch (ArrayIndexOutOfBoundsException e) {
            return new OperationResult(OperationResult.IMA_RESULT_READEXCEPTION);
        }
    }

    /**
     * Delegates to logoffSessionWithContext with a null payload object.
     */
    public OperationResult logoffSession(Scorer sessionRef) {
        return this.logoffSessionWithContext(sessionRef, (Object) null);
    }

    public OperationResult logoffSessionWithContext(Scorer sessionRef, Object useridentifier) {
        // The buffer is left empty, so the message carries only command code 540 and the handle
        // from sessionRef.
        CommandBuffer temp = new CommandBuffer();
        ImaEvent2 rm = createNotificationWithHandle((short)540, sessionRef, temp);
        rm.setServiceId((short)4);
        rm.setTimeout(60);
        rm.setPayload(useridentifier);
        rm.setOpcodeBytes((byte)1, (byte)0);
        return new OperationResult(sendMessage(rm));
    }

    /**
     * Fills sess, serverInfo and roundTripSpeed in that order once the count byte is at least 1. A
     * failure result or a short body leaves them as described for querySessionInfo.
     */
    public OperationResult queryServerInfo(ImaEvent rr, DataValue sess, DataValue serverInfo, DataValue roundTripSpeed) {
        if (rr == null || sess == null || serverInfo == null || roundTripSpeed == null) {
            return new OperationResult(OperationResult.IMA_RESULT_POINTER_IS_NULL);
        }
        if (rr.getStatus() == 2) {
            return new OperationResult(OperationResult.IMA_RESULT_TIMEOUT);
        }
        if (rr.getStatus() == 1) {
            return new OperationResult(OperationResult.IMA_RESULT_UNKNOWN_FAILURE);
        }
        try {
            byte bytNumSessions = rr.readByte();
            OperationResult imaret = rr.readBfValue();
            if (imaret.isFailure()) {
                return imaret;
            }
            if (bytNumSessions >= (byte)1) {
                sess.readFrom(rr);
                serverInfo.readFrom(rr);
                roundTripSpeed.readFrom(rr);
            }
            return imaret;
        }
        catch (ArrayIndexOutOfBoundsException e) {
            return new OperationResult(OperationResult.IMA_RESULT_READEXCEPTION);
        }
    }

    /**
     * Delegates with a null payload object.
     */
    public OperationResult setSessionPort(Scorer sessionRef, boolean listenSpeedBrowser, short listenPortNum, int SpeedBrowserStack) {
        return this.setSessionPort(sessionRef, listenSpeedBrowser, listenPortNum, SpeedBrowserStack, null);
    }

    public OperationResult setSessionPort(Scorer sessionRef, boolean listenSpeedBrowser, short listenPortNum, int SpeedBrowserStack, Object useridentifier) {
        CommandBuffer temp = new CommandBuffer();
        temp.writeBoolean(listenSpeedBrowser);
        // listenPortNum is a signed Java short, so a port above 32767 has to be cast to it; for
        // example (short)40000 is -25536.
        temp.writeShort(listenPortNum);
        temp.writeInt(SpeedBrowserStack);
        // The body holds the listenSpeedBrowser flag, the port short and the SpeedBrowserStack
        // int, in that order, under command code 539.
        ImaEvent2 rm = createNotificationWithHandle((short)539, sessionRef, temp);
        rm.setServiceId((short)4);
        rm.setTimeout(60);
        rm.setPayload(useridentifier);
        rm.setOpcodeBytes((byte)1, (byte)0);
        return new OperationResult(sendMessage(rm));
    }

    /**
     * Runs exactly the same steps as processRequest.
     */
    public OperationResult processPortRequest(ImaEvent rr) {
        if (rr == null) {
            return new OperationResult(OperationResult.IMA_RESULT_POINTER_IS_NULL);
        }
        if (rr.getStatus() == 2) {
            return new OperationResult(OperationResult.IMA_RESULT_TIMEOUT);
        }
        if (rr.getStatus() == 1) {
            return new OperationResult(OperationResult.IMA_RESULT_UNKNOWN_FAILURE);
        }
        try {
            rr.readByte();
            OperationResult imaret = rr.readBfValue();
            if (imaret.isFailure()) {
                return imaret;
            }
            return imaret;
        }
        catch (ArrayIndexOutOfBoundsException e) {
            return new OperationResult(OperationResult.IMA_RESULT_READEXCEPTION);
        }
    }

    /**
     * Delegates to setSessionDomainWithContext with a null payload object.
     */
    public OperationResult setSessionDomain(Scorer sessionRef, String Name) {
        return this.setSessionDomainWithContext(sessionRef, Name, null);
    }

    public OperationResult setSessionDomainWithContext(Scorer sessionRef, String Name, Object useridentifier) {
        CommandBuffer temp = new CommandBuffer();
        // The body is the single Name string, under command code 548.
        temp.writeString(Name);
        ImaEvent2 rm = createNotificationWithHandle((short)548, sessionRef, temp);
        rm.setServiceId((short)4);
        rm.setTimeout(60);
        rm.setPayload(useridentifier);
        rm.setOpcodeBytes((byte)1, (byte)0);
        return new OperationResult(sendMessage(rm));
    }

    /**
     * Fills four holders in the order sess, cftxt, shwintxt, t2; each readFrom continues where the
     * previous one stopped, so this order must match the body.
     */
    public OperationResult queryDetailedInfo(ImaEvent rr, DataValue sess, DataValue cftxt, DataValue shwintxt, DataValue t2) {
        if (rr == null || sess == null || cftxt == null || shwintxt == null || t2 == null) {
            return new OperationResult(OperationResult.IMA_RESULT_POINTER_IS_NULL);
        }
        if (rr.getStatus() == 2) {
            return new OperationResult(OperationResult.IMA_RESULT_TIMEOUT);
        }
        if (rr.getStatus() == 1) {
            return new OperationResult(OperationResult.IMA_RESULT_UNKNOWN_FAILURE);
        }
        try {
            byte bytNumSessions = rr.readByte();
            OperationResult imaret = rr.readBfValue();
            if (imaret.isFailure()) {
                return imaret;
            }
            if (bytNumSessions >= (byte)1) {
                sess.readFrom(rr);
                cftxt.readFrom(rr);
                shwintxt.readFrom(rr);
                t2.readFrom(rr);
            }
            return imaret;
        }
        catch (ArrayIndexOutOfBoundsException e) {
            return new OperationResult(OperationResult.IMA_RESULT_READEXCEPTION);
        }
    }

    /**
     * Delegates with a null payload object.
     */
    public OperationResult setSessionCredentials(Scorer sessionRef, String __password, boolean brwsPassword, byte bytNumSessions, byte relAddr, boolean fBreakIntoConsole) {
        return this.setSessionCredentials(sessionRef, __password, brwsPassword, bytNumSessions, relAddr, fBreakIntoConsole, null);
    }

    public OperationResult setSessionCredentials(Scorer sessionRef, String __password, boolean brwsPassword, byte bytNumSessions, byte relAddr, boolean fBreakIntoConsole, Object useridentifier) {
        CommandBuffer temp = new CommandBuffer();
        // The body holds the __password string, the brwsPassword flag, two single bytes and the
        // fBreakIntoConsole flag, under command code 550. The byte argument named bytNumSessions
        // is written as given and has no tie to the count byte the readers decode.
        temp.writeString(__password);
        temp.writeBoolean(brwsPassword);
        temp.writeByte(bytNumSessions);
        temp.writeByte(relAddr);
        temp.writeBoolean(fBreakIntoConsole);
        ImaEvent2 rm = createNotificationWithHandle((short)550, sessionRef, temp);
        rm.setServiceId((short)4);
        rm.setTimeout(60);
        rm.setPayload(useridentifier);
        rm.setOpcodeBytes((byte)1, (byte)0);
        return new OperationResult(sendMessage(rm));
    }

    /**
     * Runs exactly the same steps as processRequest.
     */
    public OperationResult processCredentialRequest(ImaEvent rr) {
        if (rr == null) {
            return new OperationResult(OperationResult.IMA_RESULT_POINTER_IS_NULL);
        }
        if (rr.getStatus() == 2) {
            return new OperationResult(OperationResult.IMA_RESULT_TIMEOUT);
        }
        if (rr.getStatus() == 1) {
            return new OperationResult(OperationResult.IMA_RESULT_UNKNOWN_FAILURE);
        }
        try {
            rr.readByte();
            OperationResult imaret = rr.readBfValue();
            if (imaret.isFailure()) {
                return imaret;
            }
            return imaret;
        }
        catch (ArrayIndexOutOfBoundsException e) {
            return new OperationResult(OperationResult.IMA_RESULT_READEXCEPTION);
        }
    }
}
