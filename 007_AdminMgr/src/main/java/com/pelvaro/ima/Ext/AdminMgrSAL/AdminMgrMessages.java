package com.pelvaro.ima.Ext.AdminMgrSAL;

/**
 * Command codes of the admin manager's requests and events on service 22 (0x16).
 */
public class AdminMgrMessages {
    /** Enumerate the members of a group (folder); the body is the group path. */
    public static final short ENUMERATE_GROUP = (short) 0x8003;

    /** Enumerate a group for the logged-on user: the group path, then the user name or SID. */
    public static final short ENUMERATE_GROUP_AUTH = (short) 0x8004;

    /** Event sent by the farm when the members of a group change; same layout as the reply. */
    public static final short ENUMERATE_GROUP_REPLY = 0x0011;

    /** Ask which members of a static group the user may see; sent with the 0x8000 bit set. */
    public static final short STATIC_GROUP_PERMISSIONS = 0x0012;

    /**
     * Ask a plug-in whether a node may be removed; the body is the node's path. Sent from 16385
     * with the 0x8000 bit clear, so the plug-ins' handlers match it on that source id.
     */
    public static final short NOTIFY = 0x0014;
}
