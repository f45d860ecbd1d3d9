/*
 * Short message-type codes running from 1280 to 1307, with no value used twice.
 */
package com.pelvaro.ima.Plugins.Rm2Plugin.alerts;

public class MessageTypes {
  public static final short TYPE_OPEN = 1280;
  
  public static final short TYPE_CLOSE = 1281;
  
  public static final short TYPE_DATA = 1282;
  
  public static final short TYPE_ACK = 1283;
  
  public static final short TYPE_ERROR = 1284;
  
  public static final short TYPE_PING = 1285;
  
  /**
   * Numbering jumps from 1285 to 1291 here and later skips 1293 to 1295 and 1306, so adding a code
   * means checking the whole list rather than taking the next integer.
   */
  public static final short TYPE_QUERY = 1291;
  
  public static final short TYPE_REPLY = 1292;
  
  public static final short TYPE_UPDATE = 1296;
  
  public static final short TYPE_NOTIFY = 1297;
  
  public static final short TYPE_CANCEL = 1298;
  
  public static final short TYPE_RESUME = 1299;
  
  public static final short TYPE_PAUSE = 1300;
  
  public static final short TYPE_RESET = 1301;
  
  public static final short TYPE_SYNC = 1302;
  
  public static final short TYPE_FLUSH = 1303;
  
  public static final short TYPE_STATUS = 1304;
  
  public static final short TYPE_CONFIG = 1305;
  
  public static final short TYPE_LOGOUT = 1307;
}
