/*
 * Defines thirty-one public static final short constants, CODE_1 through CODE_31, each equal to
 * the number in its name, with no methods and no other state.
 */
package com.pelvaro.ima.Plugins.Rm2Plugin.billing3;

/**
 * These are compile-time constants, so Java inlines their values into any class that uses them,
 * and changing one means recompiling those classes. No BillingService signature takes a short.
 */
public class ReportCodes
{
    public static final short CODE_1 = 1;

    public static final short CODE_2 = 2;

    public static final short CODE_3 = 3;

    public static final short CODE_4 = 4;

    public static final short CODE_5 = 5;

    public static final short CODE_6 = 6;

    public static final short CODE_7 = 7;

    public static final short CODE_8 = 8;

    public static final short CODE_9 = 9;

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

    public static final short CODE_21 = 21;

    public static final short CODE_22 = 22;

    public static final short CODE_23 = 23;

    public static final short CODE_24 = 24;

    public static final short CODE_25 = 25;

    public static final short CODE_26 = 26;

    public static final short CODE_27 = 27;

    public static final short CODE_28 = 28;

    public static final short CODE_29 = 29;

    public static final short CODE_30 = 30;

    public static final short CODE_31 = 31;
};
