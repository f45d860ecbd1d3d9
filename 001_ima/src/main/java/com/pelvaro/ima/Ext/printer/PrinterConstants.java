/*
 * Holds fixed short command codes as public static constants, with no methods or state of their
 * own. Each name is CODE_ followed by the decimal value of its hexadecimal literal. For example,
 * CODE_516 is 0x0204, which is 2 × 256 + 4.
 */
package com.pelvaro.ima.Ext.printer;

/**
 * Printer command constants.
 */
public class PrinterConstants {

  /**
   * Every value here is positive and fits in a short without a cast. No two constants share a
   * value, so a new code should be checked against the whole list, which is not kept in numeric
   * order.
   */
  public static final short CODE_1 = 0x0001;
  public static final short CODE_15 = 0x000f;
  public static final short CODE_13 = 0x000d;
  public static final short CODE_19 = 0x0013;
  public static final short CODE_3 = 0x0003;
  public static final short CODE_5 = 0x0005;
  public static final short CODE_7 = 0x0007;
  public static final short CODE_9 = 0x0009;
  public static final short CODE_11 = 0x000b;
  public static final short CODE_23 = 0x0017;
  public static final short CODE_17 = 0x0011;
  public static final short CODE_21 = 0x0015;
  public static final short CODE_37 = 0x0025;
  /**
   * From here on the values use the high byte. 0x0204 has high byte 0x02 and low byte 0x04, so a
   * reader taking it as one byte would see only 0x04.
   */
  public static final short CODE_516 = 0x0204;
  public static final short CODE_518 = 0x0206;
  public static final short CODE_524 = 0x020c;
  public static final short CODE_530 = 0x0212;
  public static final short CODE_672 = 0x02a0;
  public static final short CODE_390 = 0x0186;
  public static final short CODE_388 = 0x0184;
  public static final short CODE_386 = 0x0182;
  public static final short CODE_384 = 0x0180;
  public static final short CODE_256 = 0x0100;
  public static final short CODE_265 = 0x0109;
  public static final short CODE_263 = 0x0107;
  public static final short CODE_642 = 0x0282;
  public static final short CODE_640 = 0x0280;
  public static final short CODE_645 = 0x0285;
  public static final short CODE_656 = 0x0290;
  public static final short CODE_658 = 0x0292;
  public static final short CODE_560 = 0x0230;
  public static final short CODE_562 = 0x0232;
  public static final short CODE_564 = 0x0234;
  public static final short CODE_566 = 0x0236;
  public static final short CODE_572 = 0x023c;
  public static final short CODE_574 = 0x023e;
  public static final short CODE_422 = 0x01a6;
  public static final short CODE_416 = 0x01a0;
  public static final short CODE_420 = 0x01a4;
  public static final short CODE_418 = 0x01a2;
  public static final short CODE_428 = 0x01ac;
  /**
   * The 0x03xx group runs from CODE_768 to CODE_781 with gaps at 772, 774 and 775. The 0x039x
   * codes are placed between them.
   */
  public static final short CODE_768 = 0x0300;
  public static final short CODE_769 = 0x0301;
  public static final short CODE_770 = 0x0302;
  public static final short CODE_771 = 0x0303;
  public static final short CODE_912 = 0x0390;
  public static final short CODE_914 = 0x0392;
  public static final short CODE_916 = 0x0394;
  public static final short CODE_918 = 0x0396;
  public static final short CODE_773 = 0x0305;
  public static final short CODE_776 = 0x0308;
  public static final short CODE_777 = 0x0309;
  public static final short CODE_778 = 0x030a;
  public static final short CODE_779 = 0x030b;
  public static final short CODE_780 = 0x030c;
  public static final short CODE_781 = 0x030d;
}
