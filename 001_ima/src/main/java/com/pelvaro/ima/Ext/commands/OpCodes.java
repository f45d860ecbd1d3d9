/*
 * Names the short command codes that SessionCommands sends. Every one of these values appears
 * there as a literal code passed to createMessageWithHandle or createNotificationWithHandle,
 * rather than through these fields.
 */
package com.pelvaro.ima.Ext.commands;

public class OpCodes
{
  public static final short OP_LIST_ENTRIES = 26;
  public static final short OP_READ_VALUE = 27;
  public static final short OP_RESET = 28;
  public static final short OP_STATUS = 29;
  public static final short OP_SET_ITEMS = 67;
  public static final short OP_SET_ENTRY_LIST = 69;
  public static final short OP_TOUCH_ENTRY = 71;
  public static final short OP_ENABLE = 75;
  public static final short OP_PUSH_ENTRIES = 87;
  public static final short OP_PUSH_ENTRY_LIST = 88;
  public static final short OP_PUSH_ENTRY = 89;
  public static final short OP_DISABLE = 90;
  public static final short OP_FLUSH = 91;
}
