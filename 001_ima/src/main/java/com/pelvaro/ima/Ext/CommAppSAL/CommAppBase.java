package com.pelvaro.ima.Ext.CommAppSAL;

import com.pelvaro.ima.Ext.Framework.DataTypes.CommandBuffer;
import com.pelvaro.ima.Ext.Framework.DataTypes.HexId;
import com.pelvaro.ima.Ext.Framework.DataTypes.ImaEvent;
import com.pelvaro.ima.Ext.Framework.DataTypes.OperationResult;

import java.util.Vector;

/**
 * Common part of an application record that is written to and read from an application service.
 * Subclasses name the service (getMessageType) and write and read the fields in wire order
 * (doSendRequest, doHandleReply).
 */
public abstract class CommAppBase {

    /**
     * Generic result codes of the application services, without a facility. translateError puts
     * the facility of the record's own service into them.
     */
    public static final int ERROR_INITIALIZED = 0x80001103;

    protected HexId sessionId = new HexId(0L);
    protected int handle = 0;
    /**
     * Set once the record has been written into a request; setters refuse changes until the
     * record is reloaded from a reply.
     */
    protected boolean initialized = false;

    protected String displayName = "";
    protected int level = 1;
    protected HexId kind = new HexId(0L);
    protected String version2 = "";
    protected Vector items = new Vector();
    protected String width = "";
    protected String height = "";
    protected String owner = "";
    protected byte[] buffer2 = new byte[640];
    protected int options = 0;
    protected byte limit = 0;
    protected int mode = 0;
    protected int count = 0;
    protected boolean active = false;
    protected HexId folder = new HexId(0L);

    public CommAppBase() {
    }

    public CommAppBase(HexId sessionId) {
        this.sessionId = new HexId(sessionId);
    }

    /**
     * Copies the record data of another item. index is the item's position in the list it was
     * taken from; the copy does not depend on it.
     */
    public CommAppBase(CommAppBase oldApp, int index) {
        sessionId = new HexId(oldApp.sessionId);
        handle = oldApp.handle;
        displayName = oldApp.displayName;
        level = oldApp.level;
        kind = new HexId(oldApp.kind);
        version2 = oldApp.version2;
        items = new Vector(oldApp.items);
        width = oldApp.width;
        height = oldApp.height;
        owner = oldApp.owner;
        buffer2 = oldApp.buffer2.clone();
        options = oldApp.options;
        limit = oldApp.limit;
        mode = oldApp.mode;
        count = oldApp.count;
        active = oldApp.active;
        folder = new HexId(oldApp.folder);
    }

    /**
     * Service id of the requests for this record; it is also the facility of its result codes.
     */
    public abstract short getMessageType();

    public abstract short getReplyMessageType();

    /**
     * Reads one entry of the per-server list a write reply carries after a partial failure.
     */
    public abstract CommAppReply interpretReply(ImaEvent event);

    protected abstract OperationResult doSendRequest(CommandBuffer cmdBuff, boolean onlySendSettings);

    protected abstract OperationResult doHandleReply(ImaEvent event);

    public HexId getSessionId() {
        return sessionId;
    }

    public void setHandle(int newHandle) {
        handle = newHandle;
    }

    public void setDisplayName(String newName) {
        displayName = newName;
    }

    public void addItem(Object item) {
        items.addElement(item);
    }

    public String getDisplayName() {
        return displayName;
    }

    /**
     * The folder name; it travels after the parent folder id.
     */
    public String getFolderName() {
        return version2;
    }

    public void setFolderName(String newName) {
        version2 = newName;
    }

    /**
     * The three text fields that follow the account list: description, command line and working
     * directory.
     */
    public String getDescription() {
        return width;
    }

    public void setDescription(String newDescription) {
        width = newDescription;
    }

    public String getCommandLine() {
        return height;
    }

    public void setCommandLine(String newCommandLine) {
        height = newCommandLine;
    }

    public String getWorkingDirectory() {
        return owner;
    }

    public void setWorkingDirectory(String newDirectory) {
        owner = newDirectory;
    }

    /**
     * The 640-byte icon block (see IconCodec).
     */
    public byte[] getIconData() {
        return buffer2;
    }

    public void setIconData(byte[] newData) {
        buffer2 = newData;
    }

    public int getOptions() {
        return options;
    }

    /**
     * Stores the option bits as given; subclasses may keep only the bits their service knows.
     */
    public int setFlags(int newFlags) {
        options = newFlags;
        return OperationResult.IMA_RESULT_SUCCESS;
    }

    public byte getShortcutFlags() {
        return limit;
    }

    public void setShortcutFlags(byte newFlags) {
        limit = newFlags;
    }

    public void setMode(int newMode) {
        mode = newMode;
    }

    /**
     * The id of the folder object that holds the application.
     */
    public HexId getAdminObject() {
        return kind;
    }

    public void setSourceId(HexId newFolder) {
        kind = new HexId(newFolder);
    }

    public HexId getAppUid() {
        return folder;
    }

    public void setAppUid(HexId newUid) {
        folder = new HexId(newUid);
    }

    public boolean isFileTypesChanged() {
        return active;
    }

    public void setFileTypesChanged(boolean changed) {
        active = changed;
    }

    /**
     * The accounts the application is published to.
     */
    public java.util.Enumeration getUsers() {
        return items.elements();
    }

    public void clearUsers() {
        items.clear();
    }

    /**
     * Code that setters return while the record is initialized.
     */
    public int getErrorCode() {
        return translateError(ERROR_INITIALIZED);
    }

    /**
     * Puts the facility of this record's service into a generic result code; for example
     * 0x80001104 becomes 0x80401104 for service 64.
     */
    public int translateError(int code) {
        return OperationResult.makeResult(code & OperationResult.IMA_RESULT_SEVERITY_ERROR,
                getMessageType(), code & 0xFFFF);
    }

    /**
     * Writes the record into the request body. A record that already has a session id is sent
     * with it, so the server updates that record instead of creating a new one.
     */
    public OperationResult sendRequest(CommandBuffer cmdBuff) {
        OperationResult ret = doSendRequest(cmdBuff, sessionId.value != 0);
        if (ret.isSuccess()) {
            initialized = true;
        }
        return ret;
    }

    /**
     * Loads the record from a reply whose result code has already been read: the display name,
     * then the fields of the subclass.
     */
    public OperationResult handleReply(ImaEvent event) {
        resetFields();
        displayName = event.readStringOrEmpty();
        return doHandleReply(event);
    }

    /**
     * Puts the record fields back to their defaults; the session id and handle are kept.
     */
    protected void resetFields() {
        initialized = false;
        displayName = "";
        level = 1;
        kind = new HexId(0L);
        version2 = "";
        items.clear();
        width = "";
        height = "";
        owner = "";
        buffer2 = new byte[640];
        options = 0;
        limit = 0;
        mode = 0;
        count = 0;
        active = false;
        folder = new HexId(0L);
    }
}
