/*
 * Numeric codes held as short and options held as int, laid out in small runs. Values repeat
 * across names: CODE_04, CODE_23 and CODE_27 all hold 4, and the OPTION runs restart at 0 or -1,
 * so a value alone does not tell which constant produced it.
 */
package com.pelvaro.ima.Plugins.Rm2Plugin.alerts;

public class ProtocolConstants {
  public static final short CODE_01 = 1;
  
  public static final short CODE_02 = 2;
  
  public static final short CODE_03 = 3;
  
  public static final short CODE_04 = 4;
  
  public static final short CODE_05 = 5;
  
  public static final short CODE_06 = 6;
  
  public static final short CODE_07 = 7;
  
  public static final short CODE_08 = 8;
  
  public static final short CODE_09 = 9;
  
  public static final short CODE_10 = 10;
  
  public static final short CODE_11 = 11;
  
  public static final short CODE_12 = 12;
  
  public static final short CODE_13 = 13;
  
  public static final short CODE_14 = 14;
  
  public static final short CODE_15 = 15;
  
  public static final short CODE_16 = 16;
  
  public static final short CODE_17 = 17;
  
  public static final short CODE_18 = 18;
  
  public static final short CODE_19 = 19;
  
  public static final short CODE_20 = 20;
  
  /**
   * The CODE run goes from 20 to 22, so no constant here holds 21.
   */
  public static final short CODE_21 = 22;

  public static final short CODE_22 = 23;
  
  /**
   * Holds 4 like CODE_04 and CODE_27, so a switch over these values cannot carry two of them as
   * separate case labels, since Java rejects duplicate case constants.
   */
  public static final short CODE_23 = 4;
  
  /**
   * CODE_24 to CODE_27 restart at 1 and repeat the values of CODE_01 to CODE_04.
   */
  public static final short CODE_24 = 1;
  
  public static final short CODE_25 = 2;
  
  public static final short CODE_26 = 3;
  
  public static final short CODE_27 = 4;
  
  public static final short CODE_28 = 24;
  
  public static final short CODE_29 = 25;
  
  /**
   * OPTION runs restart as 0 to 1, 0 to 2, 0 to 2, 0 to 3, -1 to 3, -1 to 5 and 0 to 2, so two
   * OPTION names from different runs can compare equal.
   */
  public static final int OPTION_01 = 0;
  
  public static final int OPTION_02 = 1;
  
  public static final int OPTION_03 = 0;
  
  public static final int OPTION_04 = 1;
  
  public static final int OPTION_05 = 2;
  
  public static final int OPTION_06 = 0;
  
  public static final int OPTION_07 = 1;
  
  public static final int OPTION_08 = 2;
  
  public static final int OPTION_09 = 0;
  
  public static final int OPTION_10 = 1;
  
  public static final int OPTION_11 = 2;
  
  public static final int OPTION_12 = 3;
  
  public static final short CODE_30 = 26;
  
  public static final short CODE_31 = 27;
  
  public static final short CODE_32 = 28;
  
  public static final short CODE_33 = 29;
  
  /**
   * This run and the one from OPTION_18 start at -1 rather than 0.
   */
  public static final int OPTION_13 = -1;
  
  public static final int OPTION_14 = 0;
  
  public static final int OPTION_15 = 1;
  
  public static final int OPTION_16 = 2;
  
  public static final int OPTION_17 = 3;
  
  public static final int OPTION_18 = -1;
  
  public static final int OPTION_19 = 0;
  
  public static final int OPTION_20 = 1;
  
  public static final int OPTION_21 = 2;
  
  public static final int OPTION_22 = 3;
  
  public static final int OPTION_23 = 4;
  
  public static final int OPTION_24 = 5;
  
  public static final int OPTION_25 = 0;
  
  public static final int OPTION_26 = 1;
  
  public static final int OPTION_27 = 2;
  
  public static final short CODE_34 = 30;
  
  public static final short CODE_35 = 31;
  
  /**
   * After 31 the codes skip 32 and 33, then continue unevenly with 34, 36 to 39 and 41.
   */
  public static final short CODE_36 = 34;
  
  public static final short CODE_37 = 36;
  
  public static final short CODE_38 = 37;
  
  public static final short CODE_39 = 38;
  
  public static final short CODE_40 = 39;
  
  public static final short CODE_41 = 41;
  
  /**
   * 512 and 513 sit far above their neighbours but still fit in a short, whose maximum is 32767.
   */
  public static final short CODE_42 = 512;
  
  public static final short CODE_43 = 513;
  
  public static final short CODE_44 = 48;
  
  public static final short CODE_45 = 49;
  
  public static final short CODE_46 = 50;
  
  public static final short CODE_47 = 51;
  
  public static final short CODE_48 = 52;
  
  public static final short CODE_49 = 53;
  
  public static final short CODE_50 = 54;
}
