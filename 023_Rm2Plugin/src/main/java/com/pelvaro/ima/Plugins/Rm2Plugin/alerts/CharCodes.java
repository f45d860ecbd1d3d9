/*
 * Groups short constants holding values 97 to 109. They are held as short so they match
 * short-typed fields without widening.
 */
package com.pelvaro.ima.Plugins.Rm2Plugin.alerts;

public class CharCodes {
    public static final short CHAR_CODE_01 = 97;

    public static final short CHAR_CODE_02 = 98;

    public static final short CHAR_CODE_03 = 99;

    public static final short CHAR_CODE_04 = 100;

    public static final short CHAR_CODE_05 = 101;

    public static final short CHAR_CODE_06 = 102;

    public static final short CHAR_CODE_07 = 103;

    public static final short CHAR_CODE_08 = 104;

    public static final short CHAR_CODE_09 = 105;

    /**
     * This tenth code is 109, out of sequence, while the eleventh to thirteenth codes take 106 to
     * 108.
     */
    public static final short CHAR_CODE_10 = 109;

    public static final short CHAR_CODE_11 = 106;

    public static final short CHAR_CODE_12 = 107;

    public static final short CHAR_CODE_13 = 108;
}
