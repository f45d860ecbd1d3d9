/*
 * Three short bit flags, 1, 2 and 4, each a separate bit.
 */
package com.pelvaro.ima.Plugins.Rm2Plugin.alerts;

public class MessageFlags {
  public static final short FLAG_FIRST = 1;
  
  public static final short FLAG_SECOND = 2;
  
  public static final short FLAG_THIRD = 4;
}
