/*
 * Holds the opcode that fetchPermissions sends for permission requests.
 */
package com.pelvaro.ima.Ext.permissions;

public class RequestCodes {
    public static final short PERMISSIONS_OPCODE = 0x001b;
}
