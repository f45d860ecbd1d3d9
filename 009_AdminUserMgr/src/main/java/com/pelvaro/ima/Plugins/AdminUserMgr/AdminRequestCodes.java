/*
 * Holds the short request codes of the administrator user manager;
 * AdminPrivilegeCache.handleResponse masks a reply opcode with 0x7fff and compares it with
 * ENUMERATE_ADMINS and MODIFY_USER_PRIVILEGES to pick its callback.
 */
package com.pelvaro.ima.Plugins.AdminUserMgr;

/** Request codes of the administrator user manager.
 */
public class AdminRequestCodes
{
   public static final short REQUEST_CODE_A = 0x001A;

   public static final short REQUEST_CODE_B = 0x001B;

   public static final short REQUEST_CODE_C = 0x001C;

   public static final short REQUEST_CODE_D = 0x001D;
   
   public static final short REQUEST_CODE_E = 0x0043;

   // Modify administrator privileges
   public static final short MODIFY_USER_PRIVILEGES = 0x0045;  // 69

   public static final short REQUEST_CODE_G = 0x0047;

   // Enumerate administrators
   public static final short ENUMERATE_ADMINS = 0x004b;
}
