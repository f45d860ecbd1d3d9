/*
 * Holds int and short constants used as codes, with each name spelling out its numeric value, so
 * changing a value also means renaming the constant. The class has no behavior. These are
 * compile-time constants that get inlined into the code using them, so any code that uses a
 * changed value must be recompiled.
 */
package com.pelvaro.ima.Ext.CommSrvSAL;

public class CommSrvMessageCodes {
    public static final int INT_CODE_1 = 1;
    public static final int INT_CODE_2 = 2;

    /**
     * ALT_INT_CODE_1 and ALT_INT_CODE_2 have the same values as INT_CODE_1 and INT_CODE_2, so a
     * value alone can't tell the two pairs apart; an int code of 1 also equals MSG_CODE_1 once the
     * short is widened.
     */
    public static final int ALT_INT_CODE_1 = 1;
    public static final int ALT_INT_CODE_2 = 2;

    /**
     * Declaration order is not numeric: 2048 (0x0800) comes first, 35 and 36 sit between 4 and 5,
     * and MSG_CODE_0 comes last, so look codes up by value, not by position.
     */
    public static final short MSG_CODE_2048 = 2048;
    public static final short MSG_CODE_1 = 1;
    public static final short MSG_CODE_2 = 2;
    public static final short MSG_CODE_3 = 3;
    public static final short MSG_CODE_4 = 4;
    public static final short MSG_CODE_35 = 35;
    public static final short MSG_CODE_36 = 36;
    public static final short MSG_CODE_5 = 5;
    public static final short MSG_CODE_6 = 6;
    public static final short MSG_CODE_7 = 7;
    public static final short MSG_CODE_8 = 8;
    public static final short MSG_CODE_9 = 9;
    public static final short MSG_CODE_10 = 10;
    public static final short MSG_CODE_11 = 11;
    public static final short MSG_CODE_12 = 12;
    public static final short MSG_CODE_13 = 13;
    public static final short MSG_CODE_14 = 14;
    public static final short MSG_CODE_15 = 15;
    public static final short MSG_CODE_16 = 16;
    public static final short MSG_CODE_17 = 17;
    public static final short MSG_CODE_18 = 18;
    public static final short MSG_CODE_19 = 19;
    public static final short MSG_CODE_20 = 20;
    public static final short MSG_CODE_21 = 21;
    public static final short MSG_CODE_22 = 22;
    public static final short MSG_CODE_23 = 23;
    public static final short MSG_CODE_24 = 24;
    public static final short MSG_CODE_25 = 25;
    public static final short MSG_CODE_26 = 26;
    public static final short MSG_CODE_27 = 27;
    public static final short MSG_CODE_28 = 28;
    public static final short MSG_CODE_29 = 29;
    public static final short MSG_CODE_30 = 30;
    public static final short MSG_CODE_31 = 31;
    public static final short MSG_CODE_32 = 32;
    public static final short MSG_CODE_33 = 33;
    public static final short MSG_CODE_34 = 34;
    public static final short MSG_CODE_37 = 37;
    public static final short MSG_CODE_38 = 38;
    public static final short MSG_CODE_39 = 39;
    public static final short MSG_CODE_40 = 40;
    public static final short MSG_CODE_41 = 41;
    public static final short MSG_CODE_42 = 42;
    public static final short MSG_CODE_43 = 43;
    public static final short MSG_CODE_44 = 44;
    public static final short MSG_CODE_45 = 45;
    public static final short MSG_CODE_46 = 46;
    public static final short MSG_CODE_47 = 47;
    public static final short MSG_CODE_48 = 48;
    public static final short MSG_CODE_49 = 49;
    public static final short MSG_CODE_50 = 50;
    public static final short MSG_CODE_51 = 51;
    public static final short MSG_CODE_52 = 52;
    public static final short MSG_CODE_53 = 53;
    public static final short MSG_CODE_54 = 54;
    public static final short MSG_CODE_55 = 55;
    public static final short MSG_CODE_56 = 56;
    public static final short MSG_CODE_57 = 57;
    public static final short MSG_CODE_58 = 58;
    public static final short MSG_CODE_59 = 59;
    public static final short MSG_CODE_60 = 60;
    /**
     * After 60 the small codes jump to 76 and 77, then run from 82 through 87, and end at 112.
     */
    public static final short MSG_CODE_76 = 76;
    public static final short MSG_CODE_77 = 77;
    public static final short MSG_CODE_82 = 82;
    public static final short MSG_CODE_83 = 83;
    public static final short MSG_CODE_84 = 84;
    public static final short MSG_CODE_85 = 85;
    public static final short MSG_CODE_86 = 86;
    public static final short MSG_CODE_87 = 87;
    public static final short MSG_CODE_112 = 112;
    /**
     * 2049 through 2054 follow MSG_CODE_2048 one by one, forming a block just above 0x0800.
     */
    public static final short MSG_CODE_2049 = 2049;
    public static final short MSG_CODE_2050 = 2050;
    public static final short MSG_CODE_2051 = 2051;
    public static final short MSG_CODE_2052 = 2052;
    public static final short MSG_CODE_2053 = 2053;
    public static final short MSG_CODE_2054 = 2054;
    /**
     * This block starts at 4096 (0x1000); every value in the class stays well inside the short
     * range, which tops out at 32767, so no literal needs a cast.
     */
    public static final short MSG_CODE_4096 = 4096;
    public static final short MSG_CODE_4097 = 4097;
    public static final short MSG_CODE_4099 = 4099;

    public static final short MSG_CODE_4100 = 4100;
    public static final short MSG_CODE_4101 = 4101;
    public static final short MSG_CODE_4102 = 4102;
    /**
     * Zero is a declared code too, so a short field left at its default value compares equal to
     * MSG_CODE_0.
     */
    public static final short MSG_CODE_0 = 0;
}
