package com.pelvaro.ima.Ext.MFServerSAL;

import com.pelvaro.ima.Ext.Framework.DataTypes.AppReference;
import com.pelvaro.ima.Ext.Framework.DataTypes.ClientRecord;
import com.pelvaro.ima.Ext.Framework.DataTypes.DataReader;
import com.pelvaro.ima.Ext.Framework.DataTypes.DataWriter;
import com.pelvaro.ima.Ext.Framework.DataTypes.ImaResult;
import com.pelvaro.ima.Ext.Framework.DataTypes.RequestMessage;
import com.pelvaro.ima.Ext.Framework.DataTypes.ServerInfoRecord;
import com.pelvaro.ima.Ext.Framework.DataTypes.SessionRecord;
import com.pelvaro.ima.Ext.Framework.DataTypes.TextRecord;
import com.pelvaro.ima.Ext.Framework.DataTypes.UIntBlock;
import com.pelvaro.ima.Ext.Framework.connection.Connection;
import com.pelvaro.ima.Ext.Framework.session.Session;

import java.util.Vector;

/**
 * Every set method writes its arguments into a payload in a fixed order and tags it with a command
 * code, version 4, a 60-second timeout and flags 1 and 0 before sending. The matching query or
 * process method decodes the reply. The order of writes and reads is the wire layout, so
 * reordering either side breaks the exchange.
 */
public class MetaFrameServerSal extends KeepAliveSpeedBrowseRpc implements SessionCommandSet {
    /**
     * The request builders pass the literal 60 to setTimeout, not this constant, so changing it
     * alone leaves their timeout unchanged.
     */
    public static final int TIMEOUT_SECONDS = 60;

    public MetaFrameServerSal(Connection connection) {
        super(connection);
    }

    public MetaFrameServerSal(short s) {
        super(s);
    }

    public String toString() {
        return "MetaFrameServerSAL4";
    }

    /**
     * Sends with no caller context; the user identifier goes out as null.
     */
    public ImaResult setSessionState(Session sessionRef, boolean foregroundConnect, boolean nonBlocking) {
        return this.setSessionState(sessionRef, foregroundConnect, nonBlocking, null);
    }

    /**
     * Payload is the foreground flag, then the non-blocking flag.
     */
    public ImaResult setSessionState(Session sessionRef, boolean foregroundConnect, boolean nonBlocking, Object useridentifier) {
        DataWriter temp = new DataWriter();
        temp.write(foregroundConnect);
        temp.write(nonBlocking);
        RequestMessage rm = createRequest((short)514, sessionRef, temp);
        rm.setVersion((short)4);
        rm.setTimeout(60);
        rm.setUserIdentifier(useridentifier);
        rm.setFlags((byte)1, (byte)0);
        return new ImaResult(this.sendRequest(rm));
    }

    /**
     * Fills the three caller-owned records, all of which must be non-null. Status 2 maps to a
     * timeout and status 1 to an unknown failure, both checked before any byte is read. On a
     * failed result or a count below 1 the records are left untouched.
     */
    public ImaResult querySessionInfo(DataReader rr, SessionRecord srr, ClientRecord sse, UIntBlock _cred) {
        if (rr == null || srr == null || sse == null || _cred == null) {
            return new ImaResult(ImaResult.IMA_RESULT_POINTER_IS_NULL);
        }
        if (rr.getStatus() == 2) {
            return new ImaResult(ImaResult.IMA_RESULT_TIMEOUT);
        }
        if (rr.getStatus() == 1) {
            return new ImaResult(ImaResult.IMA_RESULT_UNKNOWN_FAILURE);
        }
        try {
            // The count byte is signed, so a count of 128 or more arrives negative and fails the
            // check below, leaving the records unread; for example 0x80 reads as -128.
            byte bytNumSessions = rr.readByte();
            // The result sits between the count and the records. It is read first so that a failed
            // reply returns before any record data is parsed.
            ImaResult imaret = rr.readResult();
            if (imaret.failed()) {
                return imaret;
            }
            // the records are only present when the reply carries at least one entry
            if (bytNumSessions >= (byte)1) {
                // Records are consumed from the reader in sequence, so this order must match the
                // reply or every later record starts at the wrong offset.
                srr.read(rr);
                sse.read(rr);
                _cred.read(rr);
            }
            return imaret;
        }
        catch (ArrayIndexOutOfBoundsException e) {
            return new ImaResult(ImaResult.IMA_RESULT_READEXCEPTION);
        }
    }

    public ImaResult setSessionProperty(Session sessionRef, boolean shadowable, String _domain, int _level, boolean foregroundConnect) {
        return this.setSessionProperty(sessionRef, shadowable, _domain, _level, foregroundConnect, null);
    }

    /**
     * Payload order is shadowable, _domain, _level, foregroundConnect.
     */
    public ImaResult setSessionProperty(Session sessionRef, boolean shadowable, String _domain, int _level, boolean foregroundConnect, Object useridentifier) {
        DataWriter temp = new DataWriter();
        temp.write(shadowable);
        temp.write(_domain);
        temp.write(_level);
        temp.write(foregroundConnect);
        RequestMessage rm = createRequest((short)516, sessionRef, temp);
        rm.setVersion((short)4);
        rm.setTimeout(60);
        rm.setUserIdentifier(useridentifier);
        rm.setFlags((byte)1, (byte)0);
        return new ImaResult(this.sendRequest(rm));
    }

    /**
     * Handles a reply with no data beyond the count byte and the result. The count is read only to
     * move the reader to the result, so it must not be dropped.
     */
    public ImaResult processRequest(DataReader rr) {
        if (rr == null) {
            return new ImaResult(ImaResult.IMA_RESULT_POINTER_IS_NULL);
        }
        if (rr.getStatus() == 2) {
            return new ImaResult(ImaResult.IMA_RESULT_TIMEOUT);
        }
        if (rr.getStatus() == 1) {
            return new ImaResult(ImaResult.IMA_RESULT_UNKNOWN_FAILURE);
        }
        try {
            rr.readByte();
            ImaResult imaret = rr.readResult();
            if (imaret.failed()) {
                return imaret;
            }
            return imaret;
        }
        catch (ArrayIndexOutOfBoundsException e) {
            return new ImaResult(ImaResult.IMA_RESULT_READEXCEPTION);
        }
    }

    public ImaResult setSessionLevel(Session sessionRef, int _level) {
        return this.setSessionLevel(sessionRef, _level, null);
    }

    /**
     * Payload is the level alone.
     */
    public ImaResult setSessionLevel(Session sessionRef, int _level, Object useridentifier) {
        DataWriter temp = new DataWriter();
        temp.write(_level);
        RequestMessage rm = createRequest((short)519, sessionRef, temp);
        rm.setVersion((short)4);
        rm.setTimeout(60);
        rm.setUserIdentifier(useridentifier);
        rm.setFlags((byte)1, (byte)0);
        return new ImaResult(this.sendRequest(rm));
    }

    /**
     * Fills the four records in the order sess, s27e, sessionRef, uintblk. All must be non-null,
     * and none is touched when the result fails or the count is below 1.
     */
    public ImaResult queryMultipleSessionInfo(DataReader rr, SessionRecord sess, SessionRecord s27e, SessionRecord sessionRef, UIntBlock uintblk) {
        if (rr == null || sess == null || s27e == null || sessionRef == null || uintblk == null) {
            return new ImaResult(ImaResult.IMA_RESULT_POINTER_IS_NULL);
        }
        if (rr.getStatus() == 2) {
            return new ImaResult(ImaResult.IMA_RESULT_TIMEOUT);
        }
        if (rr.getStatus() == 1) {
            return new ImaResult(ImaResult.IMA_RESULT_UNKNOWN_FAILURE);
        }
        try {
            byte bytNumSessions = rr.readByte();
            ImaResult imaret = rr.readResult();
            if (imaret.failed()) {
                return imaret;
            }
            if (bytNumSessions >= (byte)1) {
                sess.read(rr);
                s27e.read(rr);
                sessionRef.read(rr);
                uintblk.read(rr);
            }
            return imaret;
        }
        catch (ArrayIndexOutOfBoundsException e) {
            return new ImaResult(ImaResult.IMA_RESULT_READEXCEPTION);
        }
    }

    public ImaResult setSessionOptions(Session sessionRef, int encryption, boolean bInheritClientLevel, boolean bUseTemplateOptions, boolean bUseTemplateLevel, int flOptions) {
        return this.setSessionOptions(sessionRef, encryption, bInheritClientLevel, bUseTemplateOptions, bUseTemplateLevel, flOptions, null);
    }

    /**
     * Payload order is encryption, the three template and inheritance flags as listed, then
     * flOptions.
     */
    public ImaResult setSessionOptions(Session sessionRef, int encryption, boolean bInheritClientLevel, boolean bUseTemplateOptions, boolean bUseTemplateLevel, int flOptions, Object useridentifier) {
        DataWriter temp = new DataWriter();
        temp.write(encryption);
        temp.write(bInheritClientLevel);
        temp.write(bUseTemplateOptions);
        temp.write(bUseTemplateLevel);
        temp.write(flOptions);
        RequestMessage rm = createRequest((short)520, sessionRef, temp);
        rm.setVersion((short)4);
        rm.setTimeout(60);
        rm.setUserIdentifier(useridentifier);
        rm.setFlags((byte)1, (byte)0);
        return new ImaResult(this.sendRequest(rm));
    }

    /**
     * Same reply shape as processRequest: count byte, then result, with no records.
     */
    public ImaResult processListRequest(DataReader rr) {
        if (rr == null) {
            return new ImaResult(ImaResult.IMA_RESULT_POINTER_IS_NULL);
        }
        if (rr.getStatus() == 2) {
            return new ImaResult(ImaResult.IMA_RESULT_TIMEOUT);
        }
        if (rr.getStatus() == 1) {
            return new ImaResult(ImaResult.IMA_RESULT_UNKNOWN_FAILURE);
        }
        try {
            rr.readByte();
            ImaResult imaret = rr.readResult();
            if (imaret.failed()) {
                return imaret;
            }
            return imaret;
        }
        catch (ArrayIndexOutOfBoundsException e) {
            return new ImaResult(ImaResult.IMA_RESULT_READEXCEPTION);
        }
    }

    public ImaResult closeSession(Session sessionRef) {
        return this.closeSessionWithContext(sessionRef, (Object) null);
    }

    /**
     * The payload is empty; the request carries only the session reference passed to
     * createRequest.
     */
    public ImaResult closeSessionWithContext(Session sessionRef, Object useridentifier) {
        DataWriter temp = new DataWriter();
        RequestMessage rm = createRequest((short)521, sessionRef, temp);
        rm.setVersion((short)4);
        rm.setTimeout(60);
        rm.setUserIdentifier(useridentifier);
        rm.setFlags((byte)1, (byte)0);
        return new ImaResult(this.sendRequest(rm));
    }

    /**
     * Same as queryMultipleSessionInfo without the leading sess record, reading s27e, sessionRef
     * and uintblk in that order.
     */
    public ImaResult queryTwoSessionInfo(DataReader rr, SessionRecord s27e, SessionRecord sessionRef, UIntBlock uintblk) {
        if (rr == null || s27e == null || sessionRef == null || uintblk == null) {
            return new ImaResult(ImaResult.IMA_RESULT_POINTER_IS_NULL);
        }
        if (rr.getStatus() == 2) {
            return new ImaResult(ImaResult.IMA_RESULT_TIMEOUT);
        }
        if (rr.getStatus() == 1) {
            return new ImaResult(ImaResult.IMA_RESULT_UNKNOWN_FAILURE);
        }
        try {
            byte bytNumSessions = rr.readByte();
            ImaResult imaret = rr.readResult();
            if (imaret.failed()) {
                return imaret;
            }
            if (bytNumSessions >= (byte)1) {
                s27e.read(rr);
                sessionRef.read(rr);
                uintblk.read(rr);
            }
            return imaret;
        }
        catch (ArrayIndexOutOfBoundsException e) {
            return new ImaResult(ImaResult.IMA_RESULT_READEXCEPTION);
        }
    }

    public ImaResult setSessionMode(Session sessionRef, boolean mode, boolean consoleLogin, int _level) {
        return this.setSessionMode(sessionRef, mode, consoleLogin, _level, null);
    }

    /**
     * Payload order is mode, consoleLogin, _level.
     */
    public ImaResult setSessionMode(Session sessionRef, boolean mode, boolean consoleLogin, int _level, Object useridentifier) {
        DataWriter temp = new DataWriter();
        temp.write(mode);
        temp.write(consoleLogin);
        temp.write(_level);
        RequestMessage rm = createRequest((short)522, sessionRef, temp);
        rm.setVersion((short)4);
        rm.setTimeout(60);
        rm.setUserIdentifier(useridentifier);
        rm.setFlags((byte)1, (byte)0);
        return new ImaResult(this.sendRequest(rm));
    }

    /**
     * Same reply shape as processRequest: count byte, then result, with no records.
     */
    public ImaResult processStatusRequest(DataReader rr) {
        if (rr == null) {
            return new ImaResult(ImaResult.IMA_RESULT_POINTER_IS_NULL);
        }
        if (rr.getStatus() == 2) {
            return new ImaResult(ImaResult.IMA_RESULT_TIMEOUT);
        }
        if (rr.getStatus() == 1) {
            return new ImaResult(ImaResult.IMA_RESULT_UNKNOWN_FAILURE);
        }
        try {
            rr.readByte();
            ImaResult imaret = rr.readResult();
            if (imaret.failed()) {
                return imaret;
            }
            return imaret;
        }
        catch (ArrayIndexOutOfBoundsException e) {
            return new ImaResult(ImaResult.IMA_RESULT_READEXCEPTION);
        }
    }

    public ImaResult setSessionUser(Session sessionRef, AppReference userName, boolean bBlock) {
        return this.setSessionUser(sessionRef, userName, bBlock, null);
    }

    /**
     * userName is written before bBlock. disconnectSessionUser uses the same layout under a
     * different command code.
     */
    public ImaResult setSessionUser(Session sessionRef, AppReference userName, boolean bBlock, Object useridentifier) {
        DataWriter temp = new DataWriter();
        temp.write(userName);
        temp.write(bBlock);
        RequestMessage rm = createRequest((short)523, sessionRef, temp);
        rm.setVersion((short)4);
        rm.setTimeout(60);
        rm.setUserIdentifier(useridentifier);
        rm.setFlags((byte)1, (byte)0);
        return new ImaResult(this.sendRequest(rm));
    }

    /**
     * Fills only the session record, and only when the result succeeds and the count is at least
     * 1.
     */
    public ImaResult querySession(DataReader rr, SessionRecord sess) {
        if (rr == null || sess == null) {
            return new ImaResult(ImaResult.IMA_RESULT_POINTER_IS_NULL);
        }
        if (rr.getStatus() == 2) {
            return new ImaResult(ImaResult.IMA_RESULT_TIMEOUT);
        }
        if (rr.getStatus() == 1) {
            return new ImaResult(ImaResult.IMA_RESULT_UNKNOWN_FAILURE);
        }
        try {
            byte bytNumSessions = rr.readByte();
            ImaResult imaret = rr.readResult();
            if (imaret.failed()) {
                return imaret;
            }
            if (bytNumSessions >= (byte)1) {
                sess.read(rr);
            }
            return imaret;
        }
        catch (ArrayIndexOutOfBoundsException e) {
            return new ImaResult(ImaResult.IMA_RESULT_READEXCEPTION);
        }
    }

    public ImaResult disconnectSessionUser(Session sessionRef, AppReference userName, boolean bBlock) {
        return this.disconnectSessionUser(sessionRef, userName, bBlock, null);
    }

    public ImaResult disconnectSessionUser(Session sessionRef, AppReference userName, boolean bBlock, Object useridentifier) {
        DataWriter temp = new DataWriter();
        temp.write(userName);
        temp.write(bBlock);
        RequestMessage rm = createRequest((short)524, sessionRef, temp);
        rm.setVersion((short)4);
        rm.setTimeout(60);
        rm.setUserIdentifier(useridentifier);
        rm.setFlags((byte)1, (byte)0);
        return new ImaResult(this.sendRequest(rm));
    }

    /**
     * Same reply shape as processRequest: count byte, then result, with no records.
     */
    public ImaResult processDisconnectRequest(DataReader rr) {
        if (rr == null) {
            return new ImaResult(ImaResult.IMA_RESULT_POINTER_IS_NULL);
        }
        if (rr.getStatus() == 2) {
            return new ImaResult(ImaResult.IMA_RESULT_TIMEOUT);
        }
        if (rr.getStatus() == 1) {
            return new ImaResult(ImaResult.IMA_RESULT_UNKNOWN_FAILURE);
        }
        try {
            rr.readByte();
            ImaResult imaret = rr.readResult();
            if (imaret.failed()) {
                return imaret;
            }
            return imaret;
        }
        catch (ArrayIndexOutOfBoundsException e) {
            return new ImaResult(ImaResult.IMA_RESULT_READEXCEPTION);
        }
    }

    public ImaResult resetSession(Session sessionRef) {
        return this.resetSessionWithContext(sessionRef, (Object) null);
    }

    /**
     * The payload is empty, as in closeSessionWithContext, but with its own command code.
     */
    public ImaResult resetSessionWithContext(Session sessionRef, Object useridentifier) {
        DataWriter temp = new DataWriter();
        RequestMessage rm = createRequest((short)543, sessionRef, temp);
        rm.setVersion((short)4);
        rm.setTimeout(60);
        rm.setUserIdentifier(useridentifier);
        rm.setFlags((byte)1, (byte)0);
        return new ImaResult(this.sendRequest(rm));
    }

    /**
     * Fills only the client record, under the same success and count rules as querySession.
     */
    public ImaResult queryClientInfo(DataReader rr, ClientRecord sse) {
        if (rr == null || sse == null) {
            return new ImaResult(ImaResult.IMA_RESULT_POINTER_IS_NULL);
        }
        if (rr.getStatus() == 2) {
            return new ImaResult(ImaResult.IMA_RESULT_TIMEOUT);
        }
        if (rr.getStatus() == 1) {
            return new ImaResult(ImaResult.IMA_RESULT_UNKNOWN_FAILURE);
        }
        try {
            byte bytNumSessions = rr.readByte();
            ImaResult imaret = rr.readResult();
            if (imaret.failed()) {
                return imaret;
            }
            if (bytNumSessions >= (byte)1) {
                sse.read(rr);
            }
            return imaret;
        }
        catch (ArrayIndexOutOfBoundsException e) {
            return new ImaResult(ImaResult.IMA_RESULT_READEXCEPTION);
        }
    }

    public ImaResult setSessionApps(Session sessionRef, Vector apps) {
        return this.setSessionApps(sessionRef, apps, null);
    }

    public ImaResult setSessionApps(Session sessionRef, Vector apps, Object useridentifier) {
        DataWriter temp = new DataWriter();
        // The count goes first, so it must equal the number of entries written after it.
        temp.write(apps.size());
        // The unchecked cast fails per element: a non-AppReference entry throws ClassCastException
        // inside the loop, before anything is sent. A null vector throws at size().
        for (AppReference application : (Vector<AppReference>) apps) {
            // Each entry writes the constant 8 ahead of the application id.
            temp.write(8);
            temp.write(application.id);
        }
        RequestMessage rm = createRequest((short)542, sessionRef, temp);
        rm.setVersion((short)4);
        rm.setTimeout(60);
        rm.setUserIdentifier(useridentifier);
        rm.setFlags((byte)1, (byte)0);
        return new ImaResult(this.sendRequest(rm));
    }

    /**
     * Collects application names into v, which must be non-null. Each entry is a length followed
     * by a string, and any bytes the string does not use are skipped.
     */
    public ImaResult queryAppList(DataReader rr, Vector v) {
        if (rr == null || v == null) {
            return new ImaResult(ImaResult.IMA_RESULT_POINTER_IS_NULL);
        }
        if (rr.getStatus() == 2) {
            return new ImaResult(ImaResult.IMA_RESULT_TIMEOUT);
        }
        if (rr.getStatus() == 1) {
            return new ImaResult(ImaResult.IMA_RESULT_UNKNOWN_FAILURE);
        }
        try {
            byte bytNumSessions = rr.readByte();
            ImaResult imaret = rr.readResult();
            if (imaret.failed()) {
                return imaret;
            }
            if (bytNumSessions >= (byte)1) {
                int count = rr.readInt();
                // The vector is cleared only after a positive count byte and the entry count have
                // been read. On a failed result, a timeout or a zero count it keeps its previous
                // contents. If a short reply ends the loop early, it holds only the entries read
                // so far.
                v.clear();
                for (int i = 0; i < count; ++i) {
                    // slen is the entry's full byte length. For example, "abc" takes 2*(3+1) = 8
                    // bytes, so slen 8 skips nothing and slen 12 skips 4.
                    int slen = rr.readInt();
                    String s = rr.readString();
                    // skip whatever of the entry remains after the null-terminated two-byte string
                    rr.skip(slen - 2 * (s.length() + 1));
                    v.add(s);
                }
            }
            return imaret;
        }
        catch (ArrayIndexOutOfBoundsException e) {
            return new ImaResult(ImaResult.IMA_RESULT_READEXCEPTION);
        }
    }

    public ImaResult setAppList(Session sessionRef, Vector apps, String name) {
        return this.setAppList(sessionRef, apps, name, null);
    }

    /**
     * Same list layout as setSessionApps, with name appended after the last entry, so the receiver
     * reads it only once the whole list is consumed.
     */
    public ImaResult setAppList(Session sessionRef, Vector apps, String name, Object useridentifier) {
        DataWriter temp = new DataWriter();
        temp.write(apps.size());
        for (AppReference application : (Vector<AppReference>) apps) {
            temp.write(8);
            temp.write(application.id);
        }
        temp.write(name);
        RequestMessage rm = createRequest((short)541, sessionRef, temp);
        rm.setVersion((short)4);
        rm.setTimeout(60);
        rm.setUserIdentifier(useridentifier);
        rm.setFlags((byte)1, (byte)0);
        return new ImaResult(this.sendRequest(rm));
    }

    /**
     * Same reply shape as processRequest: count byte, then result, with no records.
     */
    public ImaResult processAppRequest(DataReader rr) {
        if (rr == null) {
            return new ImaResult(ImaResult.IMA_RESULT_POINTER_IS_NULL);
        }
        if (rr.getStatus() == 2) {
            return new ImaResult(ImaResult.IMA_RESULT_TIMEOUT);
        }
        if (rr.getStatus() == 1) {
            return new ImaResult(ImaResult.IMA_RESULT_UNKNOWN_FAILURE);
        }
        try {
            rr.readByte();
            ImaResult imaret = rr.readResult();
            if (imaret.failed()) {
                return imaret;
            }
            return imaret;
        }
        catch (ArrayIndexOutOfBoundsException e) {
            return new ImaResult(ImaResult.IMA_RESULT_READEXCEPTION);
        }
    }

    public ImaResult logoffSession(Session sessionRef) {
        return this.logoffSessionWithContext(sessionRef, (Object) null);
    }

    /**
     * The payload is empty; only the session reference and command code identify the logoff.
     */
    public ImaResult logoffSessionWithContext(Session sessionRef, Object useridentifier) {
        DataWriter temp = new DataWriter();
        RequestMessage rm = createRequest((short)540, sessionRef, temp);
        rm.setVersion((short)4);
        rm.setTimeout(60);
        rm.setUserIdentifier(useridentifier);
        rm.setFlags((byte)1, (byte)0);
        return new ImaResult(this.sendRequest(rm));
    }

    /**
     * Reads the session record, the server info and the round-trip block, in that order, when the
     * count is at least 1.
     */
    public ImaResult queryServerInfo(DataReader rr, SessionRecord sess, ServerInfoRecord serverInfo, UIntBlock roundTripSpeed) {
        if (rr == null || sess == null || serverInfo == null || roundTripSpeed == null) {
            return new ImaResult(ImaResult.IMA_RESULT_POINTER_IS_NULL);
        }
        if (rr.getStatus() == 2) {
            return new ImaResult(ImaResult.IMA_RESULT_TIMEOUT);
        }
        if (rr.getStatus() == 1) {
            return new ImaResult(ImaResult.IMA_RESULT_UNKNOWN_FAILURE);
        }
        try {
            byte bytNumSessions = rr.readByte();
            ImaResult imaret = rr.readResult();
            if (imaret.failed()) {
                return imaret;
            }
            if (bytNumSessions >= (byte)1) {
                sess.read(rr);
                serverInfo.read(rr);
                roundTripSpeed.read(rr);
            }
            return imaret;
        }
        catch (ArrayIndexOutOfBoundsException e) {
            return new ImaResult(ImaResult.IMA_RESULT_READEXCEPTION);
        }
    }

    public ImaResult setSessionPort(Session sessionRef, boolean listenSpeedBrowser, short listenPortNum, int SpeedBrowserStack) {
        return this.setSessionPort(sessionRef, listenSpeedBrowser, listenPortNum, SpeedBrowserStack, null);
    }

    /**
     * listenPortNum is a signed short, so ports above 32767 must be passed as their wrapped value;
     * for example, (short)40000 is -25536.
     */
    public ImaResult setSessionPort(Session sessionRef, boolean listenSpeedBrowser, short listenPortNum, int SpeedBrowserStack, Object useridentifier) {
        DataWriter temp = new DataWriter();
        temp.write(listenSpeedBrowser);
        temp.write(listenPortNum);
        temp.write(SpeedBrowserStack);
        RequestMessage rm = createRequest((short)539, sessionRef, temp);
        rm.setVersion((short)4);
        rm.setTimeout(60);
        rm.setUserIdentifier(useridentifier);
        rm.setFlags((byte)1, (byte)0);
        return new ImaResult(this.sendRequest(rm));
    }

    /**
     * Same reply shape as processRequest: count byte, then result, with no records.
     */
    public ImaResult processPortRequest(DataReader rr) {
        if (rr == null) {
            return new ImaResult(ImaResult.IMA_RESULT_POINTER_IS_NULL);
        }
        if (rr.getStatus() == 2) {
            return new ImaResult(ImaResult.IMA_RESULT_TIMEOUT);
        }
        if (rr.getStatus() == 1) {
            return new ImaResult(ImaResult.IMA_RESULT_UNKNOWN_FAILURE);
        }
        try {
            rr.readByte();
            ImaResult imaret = rr.readResult();
            if (imaret.failed()) {
                return imaret;
            }
            return imaret;
        }
        catch (ArrayIndexOutOfBoundsException e) {
            return new ImaResult(ImaResult.IMA_RESULT_READEXCEPTION);
        }
    }

    public ImaResult setSessionDomain(Session sessionRef, String Name) {
        return this.setSessionDomainWithContext(sessionRef, Name, null);
    }

    /**
     * Payload is the name string alone.
     */
    public ImaResult setSessionDomainWithContext(Session sessionRef, String Name, Object useridentifier) {
        DataWriter temp = new DataWriter();
        temp.write(Name);
        RequestMessage rm = createRequest((short)548, sessionRef, temp);
        rm.setVersion((short)4);
        rm.setTimeout(60);
        rm.setUserIdentifier(useridentifier);
        rm.setFlags((byte)1, (byte)0);
        return new ImaResult(this.sendRequest(rm));
    }

    /**
     * Reads the session record, both text records and t2, in that order. All four must be
     * non-null.
     */
    public ImaResult queryDetailedInfo(DataReader rr, SessionRecord sess, TextRecord cftxt, TextRecord shwintxt, SessionRecord t2) {
        if (rr == null || sess == null || cftxt == null || shwintxt == null || t2 == null) {
            return new ImaResult(ImaResult.IMA_RESULT_POINTER_IS_NULL);
        }
        if (rr.getStatus() == 2) {
            return new ImaResult(ImaResult.IMA_RESULT_TIMEOUT);
        }
        if (rr.getStatus() == 1) {
            return new ImaResult(ImaResult.IMA_RESULT_UNKNOWN_FAILURE);
        }
        try {
            byte bytNumSessions = rr.readByte();
            ImaResult imaret = rr.readResult();
            if (imaret.failed()) {
                return imaret;
            }
            if (bytNumSessions >= (byte)1) {
                sess.read(rr);
                cftxt.read(rr);
                shwintxt.read(rr);
                t2.read(rr);
            }
            return imaret;
        }
        catch (ArrayIndexOutOfBoundsException e) {
            return new ImaResult(ImaResult.IMA_RESULT_READEXCEPTION);
        }
    }

    public ImaResult setSessionCredentials(Session sessionRef, String __password, boolean brwsPassword, byte bytNumSessions, byte relAddr, boolean fBreakIntoConsole) {
        return this.setSessionCredentials(sessionRef, __password, brwsPassword, bytNumSessions, relAddr, fBreakIntoConsole, null);
    }

    /**
     * Payload order is __password, brwsPassword, bytNumSessions, relAddr, fBreakIntoConsole.
     */
    public ImaResult setSessionCredentials(Session sessionRef, String __password, boolean brwsPassword, byte bytNumSessions, byte relAddr, boolean fBreakIntoConsole, Object useridentifier) {
        DataWriter temp = new DataWriter();
        temp.write(__password);
        temp.write(brwsPassword);
        temp.write(bytNumSessions);
        temp.write(relAddr);
        temp.write(fBreakIntoConsole);
        RequestMessage rm = createRequest((short)550, sessionRef, temp);
        rm.setVersion((short)4);
        rm.setTimeout(60);
        rm.setUserIdentifier(useridentifier);
        rm.setFlags((byte)1, (byte)0);
        return new ImaResult(this.sendRequest(rm));
    }

    /**
     * Same reply shape as processRequest: count byte, then result, with no records.
     */
    public ImaResult processCredentialRequest(DataReader rr) {
        if (rr == null) {
            return new ImaResult(ImaResult.IMA_RESULT_POINTER_IS_NULL);
        }
        if (rr.getStatus() == 2) {
            return new ImaResult(ImaResult.IMA_RESULT_TIMEOUT);
        }
        if (rr.getStatus() == 1) {
            return new ImaResult(ImaResult.IMA_RESULT_UNKNOWN_FAILURE);
        }
        try {
            rr.readByte();
            ImaResult imaret = rr.readResult();
            if (imaret.failed()) {
                return imaret;
            }
            return imaret;
        }
        catch (ArrayIndexOutOfBoundsException e) {
            return new ImaResult(ImaResult.IMA_RESULT_READEXCEPTION);
        }
    }
}
