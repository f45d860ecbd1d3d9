package com.pelvaro.ima.Ext.AdminMgrSAL;

/**
 * Tells apart the object records that may follow the last member of a removal group in an
 * enumeration reply. A record is peeked at by its first short, which is the first character of
 * the object's name.
 */
public class ChildStatus {
    /**
     * True when the peeked value shows no object: a name that is empty (0) carries no node.
     */
    public static boolean isIgnored(short status) {
        return status == 0;
    }
}
