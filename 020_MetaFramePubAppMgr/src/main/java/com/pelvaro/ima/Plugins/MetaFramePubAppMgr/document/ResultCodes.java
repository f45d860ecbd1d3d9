/*
 * Holds the plugin's result codes. Each one is made by OperationResult.makeResult with the same
 * first two arguments and a running index as the last. The RESULT_n constants use indexes up to
 * 39, and the named message codes continue from 40 to 57, so a new code needs the next free index
 * to stay distinct. The values are computed when the class loads, so they are not compile-time
 * constants and cannot serve as switch case labels.
 */
package com.pelvaro.ima.Plugins.MetaFramePubAppMgr.document;

import com.pelvaro.ima.Ext.Framework.DataTypes.OperationResult;
public class ResultCodes
{
  /**
   * Only the last argument differs between codes; resultCode(42) is the value stored as
   * FILE_READ_ERROR.
   */
  public static int resultCode(int value)
  {
    return OperationResult.makeResult(Integer.MIN_VALUE, 16389, value) ;
  }

  /**
   * Index 0 starts the unnamed run; each following constant takes the next index.
   */
  public static final int RESULT_0 = resultCode(0);
  public static final int RESULT_1 = resultCode(1);
  public static final int RESULT_2 = resultCode(2);
  public static final int RESULT_3 = resultCode(3);
  public static final int RESULT_4 = resultCode(4);
  public static final int RESULT_5 = resultCode(5);
  public static final int RESULT_6 = resultCode(6);
  public static final int RESULT_7 = resultCode(7);
  public static final int RESULT_8 = resultCode(8);
  public static final int RESULT_9 = resultCode(9);
  public static final int RESULT_10 = resultCode(10);
  public static final int RESULT_11 = resultCode(11);
  public static final int RESULT_12 = resultCode(12);
  public static final int RESULT_13 = resultCode(13);
  public static final int RESULT_14 = resultCode(14);
  public static final int RESULT_15 = resultCode(15);
  public static final int RESULT_16 = resultCode(16);
  public static final int RESULT_17 = resultCode(17);
  public static final int RESULT_18 = resultCode(18);
  public static final int RESULT_19 = resultCode(19);
  public static final int RESULT_20 = resultCode(20);
  public static final int RESULT_21 = resultCode(21);
  public static final int RESULT_22 = resultCode(22);
  public static final int RESULT_23 = resultCode(23);
  public static final int RESULT_24 = resultCode(24);
  public static final int RESULT_25 = resultCode(25);
  public static final int RESULT_26 = resultCode(26);
  public static final int RESULT_27 = resultCode(27);
  public static final int RESULT_28 = resultCode(28);
  public static final int RESULT_29 = resultCode(29);
  public static final int RESULT_30 = resultCode(30);
  /**
   * Built from index 30 as well, so it holds the same value as RESULT_30 and an equality test
   * cannot tell them apart.
   */
  public static final int RESULT_30_ALT = resultCode(30);
  public static final int RESULT_32 = resultCode(32);
  public static final int RESULT_33 = resultCode(33);
  public static final int RESULT_34 = resultCode(34);
  public static final int RESULT_35 = resultCode(35);
  public static final int RESULT_36 = resultCode(36);
  public static final int RESULT_37 = resultCode(37);
  public static final int RESULT_38 = resultCode(38);
  public static final int RESULT_39 = resultCode(39);
  /**
   * Named message codes, numbered after the last RESULT_n.
   */
  public static final int ENCRYPTION_LEVEL_TOO_LOW = resultCode(40);
  /**
   * Indexes rise by one per constant from here through WINDOW_SIZE_TOO_SMALL at 50.
   */
  public static final int ERROR = resultCode(41);
  public static final int FILE_READ_ERROR = resultCode(42);
  public static final int INVALID_FILE_PATH = resultCode(43);
  public static final int INVALID_FRIENDLY_NAME = resultCode(44);
  public static final int NAME_NOT_UNIQUE = resultCode(45);
  public static final int NAME_REQUIRED = resultCode(46);
  public static final int NO_SERVER_SPECIFIED = resultCode(47);
  public static final int PORT_OUT_OF_RANGE = resultCode(48);
  public static final int WINDOW_SIZE_TOO_LARGE = resultCode(49);
  public static final int WINDOW_SIZE_TOO_SMALL = resultCode(50);
  /**
   * A second group starts at 51 and again rises by one per constant, ending with WRITE_TIMEOUT at
   * 57.
   */
  public static final int DELETE_APPLICATION_ERROR = resultCode(51);
  public static final int DUPLICATE_BROWSER_NAME = resultCode(52);
  public static final int DUPLICATE_NAME = resultCode(53);
  public static final int READ_APPLICATION_ERROR = resultCode(54);
  public static final int VERSION_NOT_SUPPORTED = resultCode(55);
  public static final int WRITE_APPLICATION_ERROR = resultCode(56);
  public static final int WRITE_TIMEOUT = resultCode(57);
}
